/*
 * Static screen whose initView sets the recommendation layout, colors the title bar and adds a
 * simple title whose RecommendedCloseListener receives this activity; the data and listener hooks
 * are empty.
 */
package com.qualarel.didi.client.appmode.my.setting;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;

public class PersonSettingRecommended extends BaseActivity {

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_personsetting_recommend);
        CommonTitleBar.setBackgroundColor(PersonSettingRecommended.this, getResources().getColor(R.color.color_ec4018));
        CommonTitleBar.addSimpleTitle(PersonSettingRecommended.this, "精品推荐", new RecommendedCloseListener(this));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
