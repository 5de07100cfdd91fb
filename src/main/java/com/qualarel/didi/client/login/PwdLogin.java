/*
 * Password-login screen that fills its login_frame container with one of two fragments and sets up
 * the title bar. initData reads the mobile number saved under key "mobile" in the "last_mobile"
 * preferences: when one exists it shows SecondLoginFragment, otherwise it shows PwdLoginFragment
 * and hides the view with id 3. The title bar's right-hand action swaps in a fresh
 * PwdLoginFragment, so it relies on fragmentManager having been set by initData.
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
 * 密码登录界面
 */
public class PwdLogin extends BaseActivity {

	private static final String TAG = "PwdLogin";
	private FrameLayout login_frame;
	private FragmentManager fragmentManager;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_verifylogin);
		CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));
		CommonTitleBar.addTitle(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, "密码登录", "切换帐号", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				// Added to the back stack, so Back returns to the previous fragment instead of
				// closing the activity.
				transaction.replace(R.id.login_frame, new PwdLoginFragment(PwdLogin.this, fragmentManager));
				transaction.addToBackStack(null);
				transaction.commit();
				hideChangeAccount();
			}
		}, false);
	}

	@Override
	public void initData() {
		fragmentManager = getSupportFragmentManager();
		String lastMobile = getLastMobile();
		// A null result means no number has been saved yet; SecondLoginFragment writes this value
		// after a successful login.
		if (lastMobile != null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.login_frame, new SecondLoginFragment(this, fragmentManager));
			transaction.commit();
		} else {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.login_frame, new PwdLoginFragment(this, fragmentManager));
			transaction.commit();
			hideChangeAccount();
		}


	}

	@Override
	public void initEvent() {

	}

	/**
	 * 读取最后登录的手机号
	 *
	 * @return 手机号
	 */
	public String getLastMobile() {
		return getSharedPreferences("last_mobile", MODE_PRIVATE).getString("mobile", null);
	}

	/**
	 * 隐藏切换账号
	 */
	private void hideChangeAccount() {
		findViewById(3).setVisibility(View.GONE);
	}

	/**
	 * 显示切换账号
	 */
	public void showChangeAccount() {
		findViewById(3).setVisibility(View.VISIBLE);
	}
}
