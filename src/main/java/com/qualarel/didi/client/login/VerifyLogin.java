/*
 * Hosts the phone verification screen: initView sets the layout and a themed title bar whose back
 * action finishes the activity, and initData puts a VerifyLoginFragment into the frame.
 */
package com.qualarel.didi.client.login;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;

/**
 * 手机快速登陆的
 */
public class VerifyLogin extends BaseActivity {

    private static final String TAG = "VerifyFastLogin";

    FragmentManager fragmentManager;
    private FrameLayout login_frame;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {

        setContentView(R.layout.activity_fastlogin);
        CommonTitleBar.setBgColor(this,getResources().getColor(R.color.main_theme_color));
        CommonTitleBar.addTitle(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "验证手机", false);

        login_frame = (FrameLayout) findViewById(R.id.verify_login_fl);
    }

    @Override
    public void initData() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // replace leaves only this fragment in the container; the fragment receives this activity
        // and its support FragmentManager.
        ft.replace(R.id.verify_login_fl, new VerifyLoginFragment(this, fragmentManager));
        ft.commit();

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void finish() {
        super.finish();
    }
}
