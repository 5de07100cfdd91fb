package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.util.AttributeSet;

import com.qualarel.didi.client.appmode.my.publish.publishtxt.richeditor.RichEditor;

/**
 * 商品描述编辑器：RichEditor加上编辑区高度、字体颜色和内容变化监听
 */
public class GoodsEditor extends RichEditor {

	public interface OnTextChangeListener {
		void onTextChange(String text);
	}

	private OnTextChangeListener textChangeListener;

	public GoodsEditor(Context context) {
		super(context);
	}

	public GoodsEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEditorHeight(int px) {
		exec("document.body.style.minHeight='" + px + "px';");
	}

	public void setEditorFontColor(int color) {
		exec("document.body.style.color='" + String.format("#%06X", 0xFFFFFF & color) + "';");
	}

	/** 编辑区可在触摸时获得焦点，不显示滚动条 */
	public void applyDefaultSettings() {
		setFocusableInTouchMode(true);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
	}

	public void focusEditor() {
		requestFocus();
		exec("RE.editor.focus();");
	}

	public void setOnTextChangeListener(OnTextChangeListener listener) {
		textChangeListener = listener;
	}

	@Override
	protected void onContentsChanged(String html) {
		if (textChangeListener != null) {
			textChangeListener.onTextChange(html);
		}
	}
}
