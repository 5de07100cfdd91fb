/*
 * Static 精品推荐 screen. initView inflates its layout, paints the title bar with color_ec4018 and
 * sets the title with a back listener. It loads no data and sets no other listeners.
 */
package com.qualarel.didi.client.setting;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;

/**
 * 精品推荐
 *
 */
public class PersonSettingRecommended extends BaseActivity {

    @Override
    public boolean isDebugEnabled() {
        // Debug logging (logDebug) is off for this screen.
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_personsetting_recommend);
        // getColor is looked up from resources at runtime, so the bar colour follows the app's
        // colour resources.
        TitleBarHelper.setTitleBarColor(this,getResources().getColor(R.color.color_ec4018));
        TitleBarHelper.initTitleBar(this, "精品推荐", new RecommendedBackClickListener(this));

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
