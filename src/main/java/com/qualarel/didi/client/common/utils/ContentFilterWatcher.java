package com.qualarel.didi.client.common.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入过滤：每次输入后用filter的结果替换输入框内容，光标移到末尾
 */
public abstract class ContentFilterWatcher implements TextWatcher {

	private final EditText editText;
	private boolean filtering = false;

	public ContentFilterWatcher(EditText editText) {
		this.editText = editText;
	}

	public abstract String filter(String content);

	/**
	 * 默认过滤：去掉表情符号
	 */
	public String defaultFilter(String content) {
		return EmojiFilter.filter(content);
	}

	/**
	 * 价格格式：以"."开头时补"0"，去掉多余的前导0，小数点后最多两位
	 */
	public static String formatPrice(String s) {
		String str = s.trim();
		if (str.startsWith(".")) {
			str = "0" + str;
		}
		while (str.startsWith("0") && str.length() >= 2 && !str.startsWith("0.")) {
			str = str.substring(1);
		}
		int index = str.indexOf(".");
		if (index >= 0 && str.length() > index + 3) {
			str = str.substring(0, index + 3);
		}
		return str;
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
		String content = s.toString();
		String result = filter(content);
		if (result != null && !result.equals(content)) {
			filtering = true;
			editText.setText(result);
			editText.setSelection(result.length());
			filtering = false;
		}
	}
}
