/*
 * A TextView that registers itself as its own TextWatcher in every constructor. Subclasses see
 * each change through handleTextChanged without adding a listener of their own. The before and
 * after callbacks are left empty.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 *  监听自身文本变化的TextView
 */
public abstract class BaseTextView extends TextView implements TextWatcher {
	
	public BaseTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addTextChangedListener(this);
	}

	public BaseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(this);
	}

	public BaseTextView(Context context) {
		super(context);
		addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		handleTextChanged(s, start, before, count);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	
	/**
	 * Receives the changed text and the range of the change: count new characters at start
	 * replaced before old ones.
	 */
	protected abstract void handleTextChanged(CharSequence s, int start, int before, int count);
}
