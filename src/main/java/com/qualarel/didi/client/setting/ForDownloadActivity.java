/*
 * Activity that closes itself as soon as it is created: onCreate calls finish() right after the
 * base setup, and the view, data and listener hooks stay empty.
 */
package com.qualarel.didi.client.setting;

import android.os.Bundle;

import com.qualarel.didi.client.base.BaseActivity;

/**
 * 启动后立即关闭的界面
 */
public class ForDownloadActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
