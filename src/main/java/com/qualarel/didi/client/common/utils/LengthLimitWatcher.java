package com.qualarel.didi.client.common.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入字符限制：charTypes为允许的字符类别（1 汉字，2 字母，4 数字，可相加），
 * extraChars为另外允许的字符；其余字符输入后即被去掉，之后调用onInputChanged
 */
public class LengthLimitWatcher implements TextWatcher {

	private final EditText editText;
	private final int charTypes;
	private final String extraChars;
	private boolean filtering = false;

	public LengthLimitWatcher(EditText editText, int charTypes, String extraChars) {
		this.editText = editText;
		this.charTypes = charTypes;
		this.extraChars = extraChars;
	}

	public LengthLimitWatcher(EditText editText, int charTypes) {
		this(editText, charTypes, "");
	}

	public void onInputChanged(String text) {
	}

	private boolean isAllowed(char c) {
		if ((charTypes & 1) != 0 && c >= 0x4E00 && c <= 0x9FA5) {
			return true;
		}
		if ((charTypes & 2) != 0 && ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
			return true;
		}
		if ((charTypes & 4) != 0 && c >= '0' && c <= '9') {
			return true;
		}
		return extraChars.indexOf(c) >= 0;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (filtering) {
			return;
		}
		String text = s.toString();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			if (isAllowed(text.charAt(i))) {
				sb.append(text.charAt(i));
			}
		}
		String result = sb.toString();
		if (!result.equals(text)) {
			filtering = true;
			editText.setText(result);
			editText.setSelection(result.length());
			filtering = false;
		}
		onInputChanged(result);
	}
}
