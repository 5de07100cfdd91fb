/*
 * Rewrites CloseDemandPopup's remark field after each edit. It strips the characters that
 * ChatEditText.filterInvalidChars removes, caps the text at 70 characters and restores the cursor
 * position.
 */
package com.qualarel.didi.client.common.views;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

class ReasonLengthWatcher implements TextWatcher{
	final CloseDemandPopup popup;
	final Activity activity;

	ReasonLengthWatcher(CloseDemandPopup popup, Activity activity) {
		this.popup = popup;
		this.activity = activity;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// setText below fires this watcher again, and clearing the flag first makes that nested
		// call do nothing.
		if (popup.textWatchEnabled) {
			popup.textWatchEnabled = false;
			String input = ChatEditText.filterInvalidChars(popup.reasonInput.getText().toString());
			int deltaNum = popup.reasonInput.getText().toString().length() - input.length();

			// Moves the cursor left by the number of removed characters; for example, a cursor at
			// 10 with 2 characters removed goes to 8.
			int index = popup.reasonInput.getSelectionStart() - deltaNum;
			if (popup.reasonInput.getText().length() >= 70) {
				// Truncation and the toast need the filtered text to still reach 70. For example,
				// 72 raw characters with 3 removed leave 69, so there is no cut and no toast.
				if (input.length() >= 70) {
					input = input.substring(0, 70);
					if (index > input.length()) {
						index = input.length();
					}
					ToastUtil.showToast(activity,"不能超过70个字",1,ToastUtil.ToastStyle.LOAD_FAILURE);
				}
				popup.reasonInput.setText(input);
				popup.reasonInput.setSelection(index);
			} else {
				popup.reasonInput.setText(input);
				popup.reasonInput.setSelection(index);
			}
			popup.textWatchEnabled = true;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
