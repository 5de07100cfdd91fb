/*
 * Gives every screen a shared lifecycle. onCreate removes the title, records the display size once
 * and runs the layout, data and event hooks. It then pushes the activity onto ActivityStack and
 * registers a receiver for home-key broadcasts. Static flags are shared by all activities:
 * activityVisible gates the toast helpers, and homeKeyPressed, set by the receiver, makes the next
 * onResume post a delayed message to the application's bellHandler. onDestroy removes the stack
 * entry and the receiver registration, so subclasses must call through to super in each lifecycle
 * override.
 */
package com.qualarel.didi.client.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.chat.chat.NotificationHelper;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.StatisticsHelper;
import com.qualarel.didi.client.common.views.TipsToast;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.screen.ScreenScale;

public abstract class BaseActivity extends FragmentActivity {

	public String tag = "";
	/**
	 * Static, so it reflects whichever activity paused or resumed last rather than this instance;
	 * showToast and showMessage stay silent while it is false.
	 */
	public static boolean activityVisible = true;
	/**
	 * Set by any HomeKeyReceiver and cleared by the next onResume of any activity, so one home-key
	 * press yields one delayed bell message.
	 */
	public static boolean homeKeyPressed = false;
	private HomeKeyReceiver homeKeyReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initComponents, because window features cannot be requested once content
		// has been set, which the layout hook may do.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Only the first activity to find either static dimension unset queries the display; later
		// activities reuse the stored values.
		if (ScreenScale.screenHeight == 0 || ScreenScale.screenWidth == 0) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			ScreenScale.screenWidth = wm.getDefaultDisplay().getWidth();
			ScreenScale.screenHeight = wm.getDefaultDisplay().getHeight();
		}
		initComponents();

		Logger.logDebug("BaseActivity", "activity是否存在"
				+ ActivityStack.getInstance().containsActivity(this));

		// Keeps the same activity from being pushed twice onto the shared stack.
		if (!ActivityStack.getInstance().containsActivity(this)) {
			ActivityStack.getInstance().push(this);
		}
		/* 捕获用户点击home键请求 */
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// Each activity registers its own receiver here and unregisters it in onDestroy; the pair
		// must stay balanced, or the unregister call throws.
		homeKeyReceiver = new HomeKeyReceiver();
		registerReceiver(homeKeyReceiver, intentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		ClientApplication.getInstance().setForeground(false);
		ClientApplication.getInstance().setKeepAlive(false);
    	ClientApplication.getInstance().setOnline(false);
    	ClientApplication.getInstance().setXmppConnected(false);
    	NotificationHelper.getInstance().cancelNotification(0);
    	NotificationHelper.getInstance().cancelNotification(NotificationHelper.getInstance().getNotificationId());
		
		StatisticsHelper.onResume(this);
		activityVisible = true;

		/* 捕获用户点击home键响应 */
		if (homeKeyPressed == true) {
			// The flag was raised while the app was left by the home key. On return, the bell
			// handler gets message 0 after 1000 ms, and the flag is cleared so later resumes do
			// not repeat it.
			ClientApplication.getInstance().bellHandler.sendEmptyMessageDelayed(0,
					1000);
			homeKeyPressed = false;
		}

	}

	@Override
	protected void onPause() {
		activityVisible = false;
		StatisticsHelper.onPause(this);
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removes this instance from the shared stack and cancels any toast still showing before
		// the receiver is dropped.
		ActivityStack.getInstance().removeActivity(this);
		ToastUtil.cancel();
		unregisterReceiver(homeKeyReceiver);
		homeKeyReceiver = null;
		System.gc();

	}

	/**
	 * Fixed order: the layout runs first so that the data and event hooks can find the views it
	 * creates.
	 */
	protected void initComponents() {
		initLayout();
		initData();
		initEvents();
	}

	/**
	 * 查找界面控件
	 * */
	protected View findView(int id) {
		return findViewById(id);
	}


	/**
	 * 当前是否启用调试日切
	 * */
	public boolean isDebugEnabled() {
		return false;
	}

	/**
	 * 初始化界面相关. Screens write this hook as initLayout or as initView.
	 * */
	public void initLayout() {
		// A subclass that overrides initLayout without calling super skips initView.
		initView();
	}

	public void initView() {
	}

	/**
	 * 初始化数据
	 * */
	public void initData() {
	}

	/**
	 * 初始化控件事件. Screens write this hook as initEvents, initListener, initEvent,
	 * initListeners or setListeners.
	 * */

	public void initEvents() {
		// Calls all four alternate hooks in this order. Each is empty here, so a subclass
		// overrides whichever name it uses.
		initListener();
		initEvent();
		initListeners();
		setListeners();
	}

	public void initListener() {
	}

	public void initEvent() {
	}

	public void initListeners() {
	}

	public void setListeners() {
	}

	/**
	 * 启用调试时输出日志
	 */
	public void logDebug(String logInfo, String msg) {

		// isDebugEnabled returns false in this class, so nothing is logged unless a subclass
		// overrides it.
		if (this.isDebugEnabled()) {
			Log.d(logInfo, "msg:" + msg);
		}
	}

	public void showToast(Context context, String resStr, int duration) {

		// Shows the tip through the application context, and only while some activity is marked
		// visible.
		if (activityVisible) {
			TipsToast.showTips(ClientApplication.getInstance(), resStr,
					duration);
		}
	}

	public void showMessage(String message, int length,
			ToastUtil.ToastStyle toastStyle) {
		if (activityVisible) {
			ToastUtil.show(ClientApplication.getInstance(), message, length, toastStyle);
		}
	}

	
	/**
	 * 隐藏输入法键盘
	 * @param editText
	 */
	public void hideKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				INPUT_METHOD_SERVICE);
		// isActive reports whether the input method is active at all; the window token of editText
		// selects the window it is hidden from.
		if (imm.isActive())
			imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
	}
	
	public void hideSoftInput(){
		// With no focused view there is no window token to pass, so nothing is hidden.
		if(this.getCurrentFocus() != null){
			InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(
					INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	/**
	 * Whether the input method is active, as hideKeyboard checks before hiding it.
	 */
	public boolean isKeyboardShown() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		return imm.isActive();
	}


	
	protected void releaseBackground(View view){
		if(view != null){
			// Resource id 0 clears the background drawable so it can be collected; a null view is
			// ignored.
			view.setBackgroundResource(0);
			System.gc();
		}
	}

	
	protected void releaseImage(ImageView view){
		if(view != null){
			// Clears both the resource and any bitmap set directly; the gc request below runs even
			// when view is null.
			view.setImageResource(0);
			view.setImageBitmap(null);
		}
		System.gc();
	}

	
	
	/**
	 * Static, so it holds no reference to the activity that registered it. It sets the shared
	 * homeKeyPressed flag only when the close-system-dialogs broadcast carries the reason homekey;
	 * any other or missing reason leaves the flag unchanged.
	 */
	private static class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
            {
                String reason = intent.getStringExtra("reason");
                if (reason != null)
                {
                    if (reason.equals("homekey"))
                    {
                        if (homeKeyPressed == false)
                        {
                            homeKeyPressed = true;
                        }
                    }
                }
            }
        }
    }
	
}
