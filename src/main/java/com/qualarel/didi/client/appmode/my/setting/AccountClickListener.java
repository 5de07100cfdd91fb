package com.qualarel.didi.client.appmode.my.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.ToastUtil;

/**
 * 账户管理：未登录时提示并去登录
 */
class AccountClickListener implements View.OnClickListener {
	final PersonalSettingCenter center;

	AccountClickListener(PersonalSettingCenter center) {
		this.center = center;
	}

	@Override
	public void onClick(View v) {
		if (LoginHelper.isLoggedIn()) {
			center.startActivity(new Intent(center.context, PersonalSettingAccountManage.class));
		} else {
			ToastUtil.show(center.context, "请先登录", Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_FAILURE);
			LoginNavigator.toLogin(center.context);
		}
	}
}
