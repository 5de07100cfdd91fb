/*
 * An edit field built on BaseEditText that strips characters XmlCharFilter rejects and shows a
 * toast when the text length reaches exactly maxCount.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.utils.XmlCharFilter;

public class DidiRemarkEditText extends BaseEditText{
		
	/**
	 * Read only by the equality check in afterTextChanged; setMaxCount changes just that
	 * threshold.
	 */
	int maxCount = 40;
	
	public DidiRemarkEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onTextChanged2(CharSequence s, int start, int before, int count) {
		String str = getText().toString();
		String removedInvalidStr = XmlCharFilter.removeInvalidChars(str);
		// setText fires the change callbacks again. The rewrite stops once the text equals its
		// filtered form, and the cursor returns to the end.
		if (!str.equals(removedInvalidStr)) {
			setText(removedInvalidStr);
			setSelection(removedInvalidStr.length());
		}
	}
	
	public void setMaxCount(int count){
		maxCount = count;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		super.afterTextChanged(s);
		String text = s.toString();
		int length = text.length();
		if(length == maxCount){
			// The message is the current length placed between two string resources.
			Toast.makeText(getContext(), getContext().getString(R.string.remark_edit_tip1) + length + getContext().getString(R.string.remark_edit_tip2), Toast.LENGTH_SHORT).show();
		}
	}
}
