/*
 * Formats a card number in an EditText as groups of four digits separated by spaces. It also shows
 * a toast once the digit count reaches maxDigits. beforeTextChanged records the old length and
 * space count and clears the buffer. onTextChanged copies the new text into the buffer and sets
 * the formatting flag. afterTextChanged then strips the spaces, reinserts them, writes the text
 * back and restores the cursor.
 */
package com.qualarel.didi.client.common.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.qualarel.didi.client.common.views.ToastUtil;

/**
 * 银行卡号盘
 * 
 * 
 */
final class CardNumberWatcher implements TextWatcher {
	final EditText editText;
	final int maxDigits;
	final Context context;

	/**
	 * These fields carry state from one callback to the next within a single edit, so they are
	 * only valid in the order before, on, after.
	 */
	int lastLength;
	int currentLength;
	boolean formatting;
	int cursorPosition;
	private StringBuffer buffer;
	int spaceCount;
	private char[] chars;

	CardNumberWatcher(EditText editText, int maxDigits,Context context) {
		this.editText = editText;
		this.maxDigits = maxDigits;
		this.context = context;

		lastLength = 0;
		currentLength = 0;
		formatting = false;
		cursorPosition = 0;
		buffer = new StringBuffer();
		spaceCount = 0;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		lastLength = s.length();

		if (buffer.length() > 0) {
			buffer.delete(0, buffer.length());
		}

		// 空格字符数量
		spaceCount = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == ' ') {
				spaceCount++;
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		String temp1 = editText.getText().toString().trim();
		// Only digits are counted, so the inserted spaces do not count toward maxDigits.
		String temp = temp1.replaceAll("[^0-9]","");
		
		// 输入卡号的位数 超过maxDigits个字
		if (temp.length() >= maxDigits) {
			// The toast fires on every change while the count is at or above maxDigits; the text
			// itself is left as typed.
			ToastUtil.show(context, "不能超过" + maxDigits + "个字", Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_NOIMG);
		}
		currentLength = s.length();
		buffer.append(s.toString());

		// Reformatting is skipped when the length is unchanged, when the text is at most 3
		// characters long, or when formatting is already true. The last case happens when
		// afterTextChanged's own setText re-enters the watcher; the nested call clears the flag,
		// so the nested afterTextChanged does nothing.
		if (currentLength == lastLength || currentLength <= 3 || formatting) {
			formatting = false;
		} else {
			formatting = true;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (formatting) {
			// 记录光标位置
			cursorPosition = editText.getSelectionEnd();

			// 去掉原先有的空格
			for (int i = 0; i < buffer.length();) {
				if (buffer.charAt(i) == ' ') {
					buffer.deleteCharAt(i);
				} else {
					i++;
				}
			}

			// 需要增加的空格
			int increasedCount = 0;

			// 每4位数字插入一个空格
			for (int i = 0; i < buffer.length(); i++) {
				// The positions take already-inserted spaces into account, so a space lands after
				// every fourth digit; for example "12345678" becomes "1234 5678". There are seven
				// positions, so digits after the 32nd are not grouped further.
				if (i == 4 || i == 9 || i == 14 || i == 19 || i == 24 || i == 29|| i == 34) {
					buffer.insert(i, ' ');
					increasedCount++;
				}
			}

			// The cursor moves right by the number of spaces added beyond the old count. For
			// example, typing a fifth digit into "1234" turns cursor 5 into 6 in "1234 5".
			if (increasedCount > spaceCount) {
				cursorPosition += increasedCount - spaceCount;
			}

			chars = new char[buffer.length()];
			buffer.getChars(0, buffer.length(), chars, 0);
			String str = buffer.toString();
			// Clamps the cursor so setSelection always receives an index within the new text.
			if (cursorPosition > str.length()) {
				cursorPosition = str.length();
			} else if (cursorPosition < 0) {
				cursorPosition = 0;
			}
			editText.setText(str);
			Selection.setSelection(editText.getText(), cursorPosition);
			formatting = false;

		}

	}
}
