/*
 * An EditText that caps input length with a LengthFilter, strips characters that XmlCharFilter
 * rejects as the text changes, and paints a grey "typed/max" counter in its bottom-right corner.
 * The view registers itself as its own TextWatcher. afterTextChanged rebuilds the counter string
 * that onDraw paints, and setMaxCount swaps the filter and the counter together. A listener and a
 * toast fire when the length lands exactly on the limit.
 */
package com.qualarel.didi.client.common.views;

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
import com.qualarel.didi.client.common.utils.XmlCharFilter;

public class DiDiSupplementEditText extends EditText implements TextWatcher{

	/**
	 * Field initializers run before the constructor body, so setupPaint already sees 50 when it
	 * builds the first "0/50" counter.
	 */
	int maxCount = 50;
	
	String countText;
	Paint paint;
	int rightMargin = 30;
	int bottomMargin = 20;
	int textWidth,textHeight;
	
	InputFilter filters[] = null;
	InputFilter lengthFilter = null;
	
	private MaxValueListener maxValueListener = null;
	
	public DiDiSupplementEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		countText = "";
		paint = null;
		
		addTextChangedListener(this);
		setupPaint();
		
		// setFilters replaces any filters set from XML. The array is kept so setMaxCount can put a
		// new LengthFilter in slot 0.
		filters = new InputFilter[1];
		lengthFilter = new InputFilter.LengthFilter(maxCount);
		filters[0] = lengthFilter;
		setFilters(filters);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The counter is drawn before super.onDraw, so the text renders on top of it. x
		// right-aligns the counter: with width 600 and counter width 60, x = 600 - 60 - 30 = 510,
		// and the baseline sits 20 px above the bottom.
		textWidth = measureText(countText);
		canvas.drawText(countText, getWidth() - textWidth - rightMargin, getHeight() - bottomMargin, paint);
		
		super.onDraw(canvas);
	}
	
	private int measureText(String str){
		int result = 0;
		if(str != null){
			result = (int) paint.measureText(str, 0, str.length());
		}
		return result;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The counter only refreshes while the length is within the limit. Reaching exactly
		// maxCount (for example the 50th character with the default) notifies the listener and
		// shows a toast.
		if(s.length() <= maxCount){
			countText = new StringBuilder().append(
					getEditableText().length()).append("/").append(maxCount)
					.toString();
			if(s.length() == maxCount){
				if(maxValueListener != null)	maxValueListener.onMaxValueReached(maxCount);
				Toast.makeText(getContext(), "已经达到最大输入啦", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		super.onTextChanged(s, start, before, count);
		String str = getText().toString();
		String removedInvalidStr = XmlCharFilter.removeInvalidChars(str);
		// setText fires the watchers again, including this method. The rewrite only happens while
		// the text differs from its filtered form, and afterwards the cursor moves to the end.
		if (!str.equals(removedInvalidStr)) {
			setText(removedInvalidStr);
			setSelection(removedInvalidStr.length());
		}
	}
	
	/**
	 * Takes a color resource id, not a color value; it is resolved through getResources().
	 */
	public void setHitColor(int colorId){
		paint.setColor(getResources().getColor(colorId));
	}
	
	public void setMaxCount(int count){
		maxCount = count;
		countText = new StringBuilder().append(
				getEditableText().length()).append("/").append(maxCount)
				.toString();
		
		lengthFilter = new InputFilter.LengthFilter(maxCount);
		filters[0] = lengthFilter;
		setFilters(filters);
	}
	
	public interface MaxValueListener{
		public void onMaxValueReached(int value);
	}
	
	public void setMaxValueListener(MaxValueListener listener){
		maxValueListener = listener;
	}
	
	private void setupPaint(){
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(R.color.color_d4d4d4));
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setTextSize(getTextSize());
		paint.setStrokeWidth(1);
		
		countText = new StringBuilder().append("0")
				.append("/").append(maxCount)
				.toString();
		textWidth = measureText(countText);
		
		// Reserves room under the text for the counter: any bottom padding under 30 px grows by 50
		// px.
		if(getPaddingBottom() < 30){
			setPadding(getPaddingLeft(), 
					   getPaddingTop(), 
					   getPaddingRight(), 
					   getPaddingBottom() + 50);
		}
		
		Paint.FontMetrics fm = paint.getFontMetrics();
		textHeight = (int) (Math.ceil(fm.descent - fm.top) + 2);
	}
}
