/*
 * Extends EditText with a character counter drawn in its bottom-right corner, an input length
 * limit, and emoji removal. The counter text mPaintStr is set in init and setMaxCount and
 * refreshed in afterTextChanged, and onDraw paints it on every draw. A LengthFilter in the filters
 * array enforces maxCount, and reaching exactly maxCount triggers the listener and a Toast.
 */
package com.qualarel.didi.client.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.utils.EmojiFilter;

/**
 * 
 * EditText的其他扩展功能 如计算输入字数 最大字符限制等
 * 
 */
public class DiDiSupplementEditText extends EditText implements TextWatcher {

	// 文本框最大输入数量
	int maxCount = 50;

	// 绘制文本x坐标偏移量
	int xOffset = 30;

	// 绘制文本y坐标偏移量
	int yOffset = 20;

	// 绘制字体画笔
	Paint mPaint = null;
	/**
	 * Counter text in the form "length/maxCount", e.g. "12/50".
	 */
	String mPaintStr = "";

	// 过滤器数组
	InputFilter[] filters = null;
	InputFilter mLenInputFilter = null;

	// 字体宽度，高度
	int mFontTotalWidth, mFontHeight;

	private OnMaxValueListener listener = null;

	public DiDiSupplementEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registers itself as a TextWatcher so that afterTextChanged can keep the counter current.
		this.addTextChangedListener(this);
		init();

		// This single LengthFilter replaces any filters set earlier, so input is capped at 50
		// characters until setMaxCount changes it.
		filters = new InputFilter[1];
		mLenInputFilter = new InputFilter.LengthFilter(maxCount);
		filters[0] = mLenInputFilter;
		this.setFilters(filters);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// 获取需要绘制文本的宽度，根据宽度设置绘制字体的x坐标
		mFontTotalWidth = getTextLen(mPaintStr);
		// x = width - text width - xOffset right-aligns the counter 30px from the edge, and y sits
		// 20px above the bottom, inside the padding added in init.
		canvas.drawText(mPaintStr, getWidth() - mFontTotalWidth - xOffset,
				getHeight() - yOffset, mPaint);

		super.onDraw(canvas);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		// The counter updates only while the length is within maxCount; at exactly maxCount the
		// listener is told and a Toast is shown.
		if (s.length() <= maxCount) {
			mPaintStr = getEditableText().length() + "/" + maxCount;

			if (s.length() == maxCount) {

				if (listener != null)
					listener.onMaxValue(maxCount);

				Toast.makeText(getContext(),
						"已经达到最大输入啦",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore,
			int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		String editable = getText().toString();
		String str = EmojiFilter.filter(editable);
		// setText re-enters this method, but the filtered text then matches, so the replacement
		// happens only once; the cursor is then moved to the end.
		if (!editable.equals(str)) {
			setText(str);
			setSelection(str.length());
		}
	}

	/**
	 * 重新设置字体的画笔颜色
	 * 
	 * @param colorResId
	 */
	public void setHitColor(int colorResId) {
		// Expects a color resource id, which is resolved here, not a color value.
		mPaint.setColor(getResources().getColor(colorResId));
	}

	/**
	 * 设置文本框最大输入数字
	 * 
	 * @param maxCount
	 */
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
		// The counter is rebuilt here because no text change occurs that would refresh it.
		mPaintStr = getEditableText().length() + "/" + maxCount;
		mLenInputFilter = new InputFilter.LengthFilter(maxCount);
		filters[0] = mLenInputFilter;
		this.setFilters(filters);
	}

	/**
	 * 设置输入最大值监听器
	 */
	public void setMaxValueListener(OnMaxValueListener l) {
		listener = l;
	}

	/**
	 * 定义输入最大值监听器
	 * 
	 */

	public interface OnMaxValueListener {
		public void onMaxValue(int length);
	}

	/**
	 * 初始化
	 */
	private void init() {

		// 绘制文本的画笔
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setAntiAlias(true);
		mPaint.setColor(getResources().getColor(R.color.draw_line_color));
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setTextSize(getTextSize());
		mPaint.setStrokeWidth(1);

		mPaintStr = 0 + "/" + maxCount;
		mFontTotalWidth = getTextLen(mPaintStr);

		// Bottom padding under 30 is raised by 50 so the counter has room below the text; e.g. 10
		// becomes 60.
		if (getPaddingBottom() < 30)
			setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
					getPaddingBottom() + 50); // 设置底部间距，用来绘制文本

		Paint.FontMetrics fm = mPaint.getFontMetrics();
		mFontHeight = (int) (Math.ceil(fm.descent - fm.top) + 2);
	}

	/**
	 * 获取需要绘制的字符串的宽度
	 * 
	 * @param text
	 *            需要绘制字符串
	 * @return 绘制字符串的总长度
	 */
	private int getTextLen(String text) {
		int w = 0;
		if (text != null)
			w = (int) mPaint.measureText(text, 0, text.length());

		return w;
	}

}
