/*
 * Static screen that only inflates its layout; initData and initListener are empty, so everything
 * it shows comes from personal_setting_pr.
 */
package com.qualarel.didi.client.setting;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;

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
    public void initListener() {
    }
}
