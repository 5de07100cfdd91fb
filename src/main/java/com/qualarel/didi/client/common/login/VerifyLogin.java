/*
 * Host activity for login by SMS code. initLayout sets up the title bar, scroll view and
 * container, and initData adds one VerifyLoginFragment to the container. initData also queues
 * LayoutHeightRunnable on the scroll view, and initEvents attaches KeyboardLayoutListener for
 * layout changes and ScrollLockTouchListener for touches. hideTitleBar, showTitleBar and
 * scrollToTop are called from outside to adjust the screen.
 */
package com.qualarel.didi.client.common.login;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;

/**
 * * 登录窗口 用短信验证码来登录
 */
public class VerifyLogin extends BaseActivity {

    android.support.v4.app.FragmentManager fragmentManager;
    /**
     * 验证登录的父容器
     */
    FrameLayout verifyContainer;
    /**
     * 代表验证登录的碎片
     */
    private VerifyLoginFragment verifyFragment;
    ScrollView scrollView;
    int scrollY = 0;
    private View titleBar;
    public static boolean isFastLoginMode = true;


    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * initLayout()
     *绑定布局
     *初始化标题
     */
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_fastlogin);
        TitleBarHelper.addSimpleTitle(this, getString(R.string.verifyLogin_title), new BackClickListener5(this));
        titleBar = findViewById(R.id.title_bar);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        verifyContainer = (FrameLayout) findViewById(R.id.verify_login_fl);
    }

    /**
     * initData()
     *显示登录页面的内容
     *
     */
    @Override
    public void initData() {
        // Queued on the scroll view, so the runnable runs later on the UI thread, after the
        // current layout pass.
        scrollView.post(new LayoutHeightRunnable(this));
        getWindow().setBackgroundDrawableResource(R.color.color_000000);
        fragmentManager = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Guards against a second fragment on the same instance; after re-creation the field is
        // null, and a new fragment replaces the container's contents.
        if (verifyFragment == null) {
            verifyFragment = new VerifyLoginFragment(this,fragmentManager);//加载碎片
            fragmentTransaction.replace(R.id.verify_login_fl, verifyFragment);//加入指定的布局容器
            fragmentTransaction.commit();
        }
    }

    @Override
    public void initEvents() {
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        scrollView.setOnTouchListener(new ScrollLockTouchListener(this));
    }

    public void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void hideTitleBar() {
        // Must be called after initLayout has set titleBar.
        titleBar.setVisibility(View.GONE);
    }

    public void showTitleBar() {
        // Same precondition as hideTitleBar.
        titleBar.setVisibility(View.VISIBLE);
    }
}
