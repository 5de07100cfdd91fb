/*
 * Shows the privacy terms as a static layout, with no data loaded and no listeners set.
 */
package com.qualarel.didi.client.personal;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;

/**
 * 隐私条款
 *
 */
public class PersonalSettingPR extends BaseActivity {

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.personal_setting_pr);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }
}
