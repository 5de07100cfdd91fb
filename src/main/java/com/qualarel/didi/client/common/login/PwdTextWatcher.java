/*
 * Tracks the first password field of SettingPwdFragment. It records whether the entry is long
 * enough, cuts entries longer than 16 characters, and then styles the submit button from both
 * validity flags.
 */
package com.qualarel.didi.client.common.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.ToastUtil;

class PwdTextWatcher implements TextWatcher {
	final SettingPwdFragment fragment;

	PwdTextWatcher(SettingPwdFragment fragment) {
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
		// A valid entry needs at least 8 characters. For example, 7 characters set firstPwdValid
		// to false and 8 set it to true. The second field's watcher keeps secondPwdValid.
		if (s != null && s.toString().length() >= 8) {
			fragment.firstPwdValid = true;
		} else {
			fragment.firstPwdValid = false;
		}
		if (s != null && s.toString().length() > 16) {
			ToastUtil.show(fragment.context, "不能超过16个字", Toast.LENGTH_SHORT,
					ToastUtil.ToastStyle.LOAD_NOIMG);
			// setText calls afterTextChanged again with the 16-character text, which passes this
			// check, so the cut happens only once. A pasted 17-character entry keeps its first 16,
			// and setSelection puts the cursor at the end.
			fragment.firstPwdEdit.setText(s.toString().substring(0, 16));
			fragment.firstPwdEdit.setSelection(16);
		}
		if (fragment.firstPwdValid && fragment.secondPwdValid) {
			fragment.submitButton.setBackgroundResource(R.drawable.selector_common_btn_bg_red_solid);
		} else {
			fragment.submitButton.setBackgroundResource(R.drawable.selector_common_btn_bg_red_solid);
		}
	}
}
