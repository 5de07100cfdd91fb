/*
 * Host activity for password login. initLayout builds the title bar, frame and scroll view;
 * initData picks the fragment by whether a last mobile number is stored in the last_mobile
 * preferences, using SecondLoginFragment when one exists and PwdLoginFragment otherwise. Public
 * static flags shared with other screens drive behaviour: autoLoginExpired produces a one-time
 * toast on resume, and fromBackFlag together with fromHomeFlag redirect Back to TabHomeActivity.
 * Fragments call hideTitleBar, showTitleBar and scrollToTop, and initEvents attaches layout and
 * touch helpers to the scroll view.
 */
package com.qualarel.didi.client.common.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.web.webview.DiDiIndex;

/**
 * 密码登录
 */
public class PwdLogin extends BaseActivity{
    FrameLayout loginFrame;
    private PwdLoginFragment smsFragment;
    private SecondLoginFragment pwdFragment;

    android.support.v4.app.FragmentManager fragmentManager;
    ScrollView scrollView;
    private View titleBar;
    /**
     * Set outside this class. onResume shows the toast once and clears the flag, and onDestroy
     * clears it again.
     */
    public static boolean autoLoginExpired = false;
    public static boolean fromHomeFlag = false;
    public static boolean fromBackFlag = false;
    /**
     * ForgetPwdFragment clears this when it creates its view.
     */
    public static boolean showBackButton = true;

    /**
     * Exactly 11 digits starting with 1: for example, 12345678901 passes and 2345678901 fails.
     */
    public static String MOBILE_REGEX = "^1([0-9]{10})$";

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_verifylogin);
        //普通的标题以及返回键
       TitleBarHelper.addSimpleTitle(this, "密码登录", new LogisticsTitleBackListener(this));
        titleBar = findViewById(R.id.title_bar);
        loginFrame = (FrameLayout) findViewById(R.id.login_frame);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Queued on the scroll view, so LogisticsDelayedLoad runs later on the UI thread, after
        // the current layout work.
        scrollView.post(new LogisticsDelayedLoad(this));
        getWindow().setBackgroundDrawableResource(R.color.color_000000);
    }

    @Override
    public void initData() {
        fragmentManager = getSupportFragmentManager();
        // Both fragments go into login_frame, and replace removes whatever fragment was there.
        if (getLastMobile() != null) {
            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The null checks only stop a second fragment on the same instance; after the activity
            // is re-created the fields start null again.
            if (pwdFragment == null) {
                pwdFragment = new SecondLoginFragment(this, fragmentManager);
                fragmentTransaction.replace(R.id.login_frame, pwdFragment);
                fragmentTransaction.commit();
            }
        } else {
            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (smsFragment == null) {
                smsFragment = new PwdLoginFragment(this, fragmentManager);
                fragmentTransaction.replace(R.id.login_frame, smsFragment);
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    public void initEvents() {
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new LogisticsHandler(this));
        scrollView.setOnTouchListener(new LogisticsLoadCallback(this));
    }

    public void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }
    int scrollOffset = 0;

    @Override
    protected void onResume() {
        super.onResume();
        if (autoLoginExpired) {
            ToastUtil.showToast(this, "自动登录失效", 0, ToastUtil.ToastStyle.LOAD_NOIMG);
            autoLoginExpired = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        autoLoginExpired = false;
    }
//最近登录的手机号码
    public String getLastMobile() {
        // Returns null when no mobile has been saved under the key mobile.
        SharedPreferences sp = getSharedPreferences("last_mobile", Context.MODE_PRIVATE);
        String mobile = sp.getString("mobile", null);
        return mobile;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
//隐藏/显示标题（头部）
    public void hideTitleBar() {
        // The null check covers calls made before initLayout has found the title bar.
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    public void showTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        Logger.logDebug("PwdLogin", "onBackPressed is run");
        // Only when both flags are set does Back open TabHomeActivity. CLEAR_TOP with SINGLE_TOP
        // reuses an existing instance and finishes the activities above it, and the two DiDiIndex
        // flags ask that page to reload on resume. fromHomeFlag is cleared, but fromBackFlag stays
        // set.
        if (fromBackFlag && fromHomeFlag) {
            Intent intent = new Intent(this, TabHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            DiDiIndex.setCarOnResume = true;
            DiDiIndex.reloadOnResume = true;
            startActivity(intent);
            fromHomeFlag = false;
        } else {
            super.onBackPressed();
        }
    }
}
