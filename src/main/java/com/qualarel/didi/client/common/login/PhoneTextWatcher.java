/*
 * Watches the phone field of ForgetPwdFragment and sets the background of its next button after
 * every edit.
 */
package com.qualarel.didi.client.common.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.qualarel.didi.client.R;

class PhoneTextWatcher implements TextWatcher {
	final ForgetPwdFragment fragment;

	PhoneTextWatcher(ForgetPwdFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only an input of exactly 11 characters takes this branch. Any other length, including 0
		// or 12, takes the else branch.
		if (s.toString().length() == 11) {
			fragment.nextButton.setBackgroundResource(R.drawable.selector_common_btn_bg_gray_hollow);
		} else {
			fragment.nextButton.setBackgroundResource(R.drawable.selector_common_btn_bg_gray_hollow);
		}
	}
}
