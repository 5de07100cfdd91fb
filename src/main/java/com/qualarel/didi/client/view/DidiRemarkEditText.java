/*
 * An EditText, extending BaseEditText, that removes emoji on each change with EmojiFilter and
 * shows a toast when the length reaches maxCount, which defaults to 40. Nothing in this class
 * stops input beyond that count.
 */
package com.qualarel.didi.client.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.utils.EmojiFilter;
import com.qualarel.didi.client.xmpp.BaseEditText;

/**
 *	编辑留言信息
 */
public class DidiRemarkEditText extends BaseEditText{
	int maxCount=40;
	public DidiRemarkEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void filterText(CharSequence s, int start, int before, int count) {
		String editable = getText().toString();
		String s3 = EmojiFilter.filter(editable);
		// The text is replaced only when the filter removed something, and the cursor is then
		// moved to the end. The equality check stops a repeated setText when nothing changed.
		if (!editable.equals(s3)) {
			setText(s3);
			setSelection(s3.length()); // 光标移动到末尾
		}
	}
    public void setMaxCount(int maxCount){
		this.maxCount=maxCount;
	}
	@Override
	public void afterTextChanged(Editable s) {
		super.afterTextChanged(s);
		int count=s.toString().length();
		// The toast appears only at exactly maxCount characters. With the default of 40, typing a
		// 41st character shows nothing more.
		if(count==maxCount){
			Toast.makeText(this.getContext(),getContext().getString(R.string.remark_edit_tip1)+count+getContext().getString(R.string.remark_edit_tip2),Toast.LENGTH_SHORT).show();
		}
	}
}
