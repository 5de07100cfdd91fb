/*
 * Checks the three password fields of the change-password screen in a fixed order. It either shows
 * the first error found as a toast or sends the change request. Every check works on trimmed text,
 * and the chain stops at the first rule that fails. Only when all rules pass are the trimmed old
 * and new passwords handed to requestChangePassword, with request code 0.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.ToastUtil;

class ModifyPasswordSubmitListener implements View.OnClickListener {

	final PersonalSettingModifyPassword activity;
	ModifyPasswordSubmitListener(PersonalSettingModifyPassword activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The error tips area is made visible on every click, before any check runs, even when the
		// request goes through.
		activity.errorTipsLayout.setVisibility(View.VISIBLE);
		if (activity.oldPwdInput.getText().toString().trim().equals("")||activity.oldPwdInput.getText().toString().trim()==null) {
			activity.showToast(activity.getString(R.string.didi_setting_cen_logout_toast6), ToastUtil.ToastStyle.LOAD_NOIMG);
		}else if (activity.oldPwdInput.getText().toString().trim().length()<6) {
			activity.showToast(activity.getString(R.string.didi_setting_cen_logout_toast7), ToastUtil.ToastStyle.LOAD_NOIMG);
		}else if (activity.newPwdInput.getText().toString().trim().equals("")||activity.oldPwdInput.getText().toString().trim()==null) {
			activity.showToast(activity.getString(R.string.didi_setting_cen_logout_toast8), ToastUtil.ToastStyle.LOAD_NOIMG);
		}else if (activity.newPwdInput.getText().toString().trim().length()<6) {
			activity.showToast(activity.getString(R.string.didi_setting_cen_logout_toast9), ToastUtil.ToastStyle.LOAD_NOIMG);
		}else if (activity.confirmPwdInput.getText().toString().trim().equals("")||activity.oldPwdInput.getText().toString().trim()==null) {
			activity.showToast(activity.getString(R.string.didi_setting_cen_logout_toast10), ToastUtil.ToastStyle.LOAD_NOIMG);
		}else if (activity.confirmPwdInput.getText().toString().trim().length()<6) {
			activity.showToast(activity.getString(R.string.didi_setting_cen_logout_toast13), ToastUtil.ToastStyle.LOAD_NOIMG);
		}else if (!activity.newPwdInput.getText().toString().trim().equals(activity.confirmPwdInput.getText().toString().trim())) {
			activity.showToast(activity.getString(R.string.didi_setting_cen_logout_toast11), ToastUtil.ToastStyle.LOAD_NOIMG);
		}else if (activity.oldPwdInput.getText().toString().trim().equals(activity.confirmPwdInput.getText().toString().trim())) {
			activity.showToast(activity.getString(R.string.didi_setting_cen_logout_toast12), ToastUtil.ToastStyle.LOAD_NOIMG);
		}else {
			activity.requestChangePassword(0, activity.oldPwdInput.getText().toString().trim(), activity.newPwdInput.getText().toString().trim());
		}
	}

}
