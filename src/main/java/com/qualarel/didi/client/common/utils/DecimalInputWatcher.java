/*
 * Restricts an EditText to a decimal amount. It drops leading zeros that are not followed by a
 * point, keeps at most two digits after the last point, and puts "0" in front of a leading point.
 * The idle flag is false while the watcher's own setText runs, so the callbacks it triggers are
 * ignored. lastText holds the text from before the user's edit so that afterTextChanged can tell
 * whether a point was just typed.
 */
package com.qualarel.didi.client.common.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class DecimalInputWatcher implements TextWatcher {
	final EditText editText;
	String lastText;
	boolean idle;

	DecimalInputWatcher(EditText editText) {
		this.editText = editText;
		this.lastText = "";
		this.idle = true;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int before,
			int count) {
		if (idle)
			lastText = editText.getText().toString().trim();
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (idle) {
			idle = false;
			String str = editText.getText().toString().trim();
			int len = str.length();
			//记录输入框光标的位置
			int position = editText.getSelectionStart();
			// Running the checks once per original character removes repeated leading zeros one
			// per pass: "007" becomes "07" and then "7".
			for (int i = 0; i < len; i++) {
				if (!str.startsWith("0.")) {

					//屏蔽0后面不输入小数点而 输入0.的情况
					if (str.startsWith("0") && str.length() >= 2) {
						str = str.substring(1, str.length());
					}
				}
				//只能输入小数点后两位
				if (str.contains(".")) {
					int index = str.lastIndexOf(".");
					// Cuts the text two characters after the last point; for example "3.456"
					// (point at 1, length 5) becomes "3.45".
					if (str.length() >= index + 3) {
						str = str.substring(0, index + 3);
					}
				}
			}


			// A leading point gets a zero in front, so ".5" becomes "0.5"; this branch always
			// calls setText.
			if (str.startsWith(".")) {	

				str = "0" + str;
				editText.setText(str);
			} else {
				
				// Otherwise the text is only rewritten when filtering changed it.
				if(!str.equals(editText.getText().toString().trim())){
					editText.setText(str);
				}
			}
			
			//光标移动到更改过的地方
			int newPosition=position-(len-str.length());
			// When this edit introduced the first point, the cursor goes right after the point
			// instead.
			if(!lastText.contains(".")&&str.contains(".")){
				editText.setSelection(str.indexOf(".")+1);
			}else{
				editText.setSelection(newPosition);

				
			}
			
			idle = true;
		}
	}
}
