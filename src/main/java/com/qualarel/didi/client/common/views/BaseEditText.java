/*
 * An EditText base that registers itself as its own TextWatcher and passes each text change to the
 * abstract onTextChanged2, so subclasses implement one method instead of three.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public abstract class BaseEditText extends EditText implements TextWatcher{


	public BaseEditText(Context context, AttributeSet set, int defstyle) {
		super(context, set, defstyle);
		this.addTextChangedListener(this);
	}

	public BaseEditText(Context context, AttributeSet set) {
		super(context, set);
		this.addTextChangedListener(this);
	}

	public BaseEditText(Context context) {
		super(context);
		this.addTextChangedListener(this);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		onTextChanged2(s, start, before, count); //子类只需要实现这个方法
	}

	protected abstract void onTextChanged2(CharSequence s, int start, int before, int count);

}
