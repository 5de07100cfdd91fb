/*
 * Activity with no view or data that closes itself during creation; its init hooks are empty and
 * debug is off.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.os.Bundle;

import com.qualarel.didi.client.base.BaseActivity;

/*
* 空的activity，启动后立即结束
* */
public class ForDownloadActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the base class setup still completes before the activity
        // closes.
        finish();
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
