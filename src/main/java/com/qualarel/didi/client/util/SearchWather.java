/*
 * Limits an EditText to maxCount characters and strips emoji as the user types. On each change it
 * filters the whole text, trims it to the limit with a toast, writes it back, then moves the
 * cursor near the edit point. The isChange flag keeps the nested change caused by setText from
 * running this logic again.
 */
package com.qualarel.didi.client.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;
import com.qualarel.didi.client.common.utils.EmojiFilter;

public class SearchWather implements TextWatcher {

	private EditText editText;

	private int maxCount = 0;

	private boolean isChange=true;
	private Context context;
	public SearchWather(EditText str, int maxCount, Context context) {
		this.editText = str;
		this.maxCount = maxCount;
		this.context=context;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (isChange) {
			isChange = false;
			String editable = editText.getText().toString();
			String str = EmojiFilter.filter(editable);
			int ct=count;
			int sta=start;
			int bef=before;
			if (!editable.equals(str)) {
				// Once emoji are removed the inserted count no longer fits the text, so it is
				// zeroed and the cursor falls back to start.
				ct=0;
			}
			int strTmpL = str.length();
			if (str.length() > maxCount) {
				Toast.makeText(context,
						"最多输入"+maxCount+"个字符",
						Toast.LENGTH_SHORT).show();
				// Cuts the overflow from the newly inserted text. For example, with maxCount 10
				// and 3 characters typed at 4, the length is 13, delete(4, 7) removes exactly
				// those 3 characters, and ct becomes 0.
				if (sta<=maxCount && ct - str.length() + maxCount + sta >= 0) {
					StringBuffer bf = new StringBuffer(str);
					str = bf
							.delete(ct - str.length() + maxCount + sta, sta + ct)
							.toString();
					ct = ct - strTmpL + maxCount;

				}else{
					str=str.substring(0, maxCount);
				}
			}

			editText.setText(str);
			if(bef>0){

				if (sta-bef+1>=0) {
					editText.setSelection(sta-bef+1);
				}else{
					editText.setSelection(str.length());
				}
			}
				// Puts the cursor after the inserted text, capped at maxCount; with nothing
				// inserted it stays at start.
				if (ct > 0) {
					if (sta + ct >= maxCount) {
						editText.setSelection(maxCount);
					} else {
						editText.setSelection(sta + ct);
					}
				} else {
					editText.setSelection(sta);
				}



		}
		// Also runs at the end of the nested call, so the watcher is ready again for the next user
		// edit.
		isChange = true;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
