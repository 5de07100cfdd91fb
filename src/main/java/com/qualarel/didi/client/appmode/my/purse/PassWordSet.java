/*
 * Payment settings screen with two rows. Modify opens PersonVerificationPwd marked fromModify, and
 * forget opens PersonSetSecurity marked fromLoginInfo, so each target knows which flow it serves.
 * start is the entry point used by other screens.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;

public class PassWordSet extends BaseActivity implements View.OnClickListener {
	private RelativeLayout modifyPwRow;
	private RelativeLayout forgetPwRow;

	@Override
	public void initView() {
		setContentView(R.layout.pass_word_set_layout);
		TitleBarHelper.initTitle(this, "支付设置");
		modifyPwRow = (RelativeLayout) findViewById(R.id.rl_modify_pw);
		forgetPwRow = (RelativeLayout) findViewById(R.id.rl_forget_pw);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		modifyPwRow.setOnClickListener(this);
		forgetPwRow.setOnClickListener(this);
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_modify_pw:
			Intent intent = new Intent(this, PersonVerificationPwd.class);
			// The "from" extra tells the verification screen which flow it was opened for.
			intent.putExtra("from", PersonVerificationPwd.fromModify);
			startActivity(intent);
			break;
		case R.id.rl_forget_pw:
			Intent forgetIntent = new Intent(this, PersonSetSecurity.class);
			forgetIntent.putExtra("from", PersonSetSecurity.fromLoginInfo);
			startActivity(forgetIntent);
			break;
		}
	}

	/**
	 * Description:跳转到支付密码设置界面
	 *
	 * @param context 页面跳转对象
	 */
	public static void start(Context context) {
		// Starts the screen with no extras, since this screen reads none.
		Intent intent = new Intent();
		intent.setClass(context, PassWordSet.class);
		context.startActivity(intent);
	}
}
