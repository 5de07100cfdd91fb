/*
 * Attaches this package's input watchers to an EditText: card-number grouping with a digit-count
 * toast, or decimal amount filtering.
 */
package com.qualarel.didi.client.common.utils;

import android.content.Context;
import android.widget.EditText;

public class TextInputHelper{

	/**
	 * 银行卡号盘
	 * @param editText
	 */
	public static void addMaxLengthWatcher(Context context, EditText editText,int length) {
		// length becomes maxDigits, the digit count at which the toast appears; input is not cut
		// at that count.
		editText.addTextChangedListener(new CardNumberWatcher(editText, length,context));
	}
	/**
	 * 输入框输入小数 屏蔽以0开的、0.开头的、多位小数、开头没有输入0而输入.的情况
	 * @param editText
	 */
	public static void addDecimalWatcher(EditText editText) {
		editText.addTextChangedListener(new DecimalInputWatcher(editText));
	}
	
	
	

	
}
