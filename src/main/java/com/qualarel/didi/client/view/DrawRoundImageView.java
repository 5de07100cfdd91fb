/*
 * Draws a filled circle, an optional stroked ring and a line of text on top of whatever image the
 * view holds, with the view measured as a square. Measuring takes the text width and font height,
 * squares the result to the larger side and adds a gain margin and the border on every side. setup
 * recomputes both radii from the current size whenever the size, image or border width changes.
 * init must run after the fields are set, because each Paint takes its color, size and stroke
 * width from them at that moment, so later changes go through the setters.
 */
package com.qualarel.didi.client.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.qualarel.didi.client.R;

/**
 * 
 *         圆形背景图布局(先画出背景圆，然后画出字)
 */
public class DrawRoundImageView extends ImageView {

	/**
	 * Created in init; setters change these Paints directly rather than rebuilding them.
	 */
	private Paint mTextPaint = null;
	private Paint mBgCirclePaint = null;
	private Paint mBorderPaint = null;

	/**
	 * Used only inside setup to derive the two radii from the view size.
	 */
	private final RectF mCircleRect = new RectF();
	private final RectF mBorderRect = new RectF();

	private float mCircleRadius = 0.0f;
	private float mBorderRadius = 2.0f;

	private int offsetValue = 0; // 宽高之差
	/**
	 * True when the measured width was smaller and got stretched up to the height; onDraw then
	 * shifts the text right instead of up.
	 */
	private boolean offsetHorizontal = false;
	/**
	 * Added on each side in onMeasure and skipped again when placing the text in onDraw.
	 */
	private int mGainValue = 3; // dip值
	private static final float DEFAULT_TEXTSIZE = 15;// 字体默认为15dip
	
	private static final int DEFAULT_BORDER_WIDTH = 2;// 边框默认为2dip

	private int mBorderWidth = 2;// 边框大小像素值
	private int mBorderColor = Color.TRANSPARENT; // 边框颜色——透
	private int mCircleColor = 0xffff0000; // 背景颜色——红
	private String mText = ""; // 绘制文字

	private int mtextColor = Color.WHITE;// 绘制文字颜色
	/**
	 * The context-only constructor leaves this at 0 and the border at 2 raw pixels; setText
	 * restores a dip default when it finds 0.
	 */
	private int mtextSize = 0; // 绘制文字大小

	/**
	 * Both are filled by measureFontHeight, which measureHeight calls before it reads fontHeight.
	 */
	private int mAscent;
	private int fontHeight;

	public DrawRoundImageView(Context context) {
		super(context);
		init();
	}

	public DrawRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Styled attributes are read before init so the Paints it builds take these values; the
		// TypedArray is recycled afterwards.
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.DrawRoundImageView);
		final String text = a.getString(R.styleable.DrawRoundImageView_text);

		if (text != null) {
			mText = text.toString();
		}

		mtextColor = a
				.getColor(R.styleable.DrawRoundImageView_textcolor, Color.WHITE);
		mCircleColor = a.getColor(R.styleable.DrawRoundImageView_circlecolor,
				0xffff0000);
		mBorderColor = a.getColor(R.styleable.DrawRoundImageView_bordercolor,
				Color.WHITE);
		// A missing or non-positive size falls back to 15dip, e.g. 30px at density 2.
		int i = a.getDimensionPixelOffset(
				R.styleable.DrawRoundImageView_textsize, 0);
		if (i > 0)
			mtextSize = i;
		else
			mtextSize = (int) dipToPix(DEFAULT_TEXTSIZE);

		// Same fallback as the text size: 2dip becomes 4px at density 2.
		int borderWidth = a.getDimensionPixelOffset(
				R.styleable.DrawRoundImageView_borderwidth, 0);
		if (borderWidth > 0)
			mBorderWidth = borderWidth;
		else
			mBorderWidth = (int) dipToPix(DEFAULT_BORDER_WIDTH);

		init();

		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Log.d("draw", "-----------------------onMeasure-----------------------");

		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		// Keep |width - height| from before the sides are squared. onDraw shifts the text by this
		// amount.
		offsetValue = Math.abs(width - height);
		offsetHorizontal = width < height;

		Log.d("draw", "get height and width offset:" + offsetValue);

		if (width < height) {
			width = height;
		} else {
			height = width;
		}

		// Example at density 2 with border 4px: text 40px wide, font height 20 gives offset 20,
		// both sides squared to 40, then 40 + 6*2 + 4*2 = 60 for each side.
		setMeasuredDimension(width + (int) dipToPix(mGainValue) * 2
				+ mBorderWidth * 2, height + (int) dipToPix(mGainValue) * 2
				+ mBorderWidth * 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		Log.d("draw", "get mCircleRadius" + mCircleRadius);
		// The filled circle goes first so the ring and the text are painted over it; both circles
		// share the view centre.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, mCircleRadius,
				mBgCirclePaint);
		// The ring is drawn only for a non-zero border; its radius is inset by half the stroke so
		// the stroke stays inside the view.
		if (mBorderWidth != 0) {
			Log.d("draw", "get mBorderRadius" + mBorderRadius);
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, mBorderRadius,
					mBorderPaint);
		}
		Log.d("draw", "ondarw draw font height:" + fontHeight);
		// x skips left padding, gain and border, plus half the offset when the width was
		// stretched. Otherwise the baseline sits above the bottom by the same gain and border plus
		// the width-height offset.
		if (mText != null) {
			// 加上borderWidth宽度（border在padding外面）
			canvas.drawText(
					mText,
					getPaddingLeft() + dipToPix(mGainValue) + mBorderWidth + (offsetHorizontal ? offsetValue / 2.0f : 0),
					getHeight() - (offsetHorizontal ? 0 : offsetValue) - dipToPix(mGainValue)
							- mBorderWidth, mTextPaint);
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The radii depend on the final size, so they are recomputed here once layout has given
		// the view its real width and height.
		setup();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		setup();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		setup();
	}

	/**
	 * Also runs setup, but before layout getWidth and getHeight are still 0, so the radii only
	 * become correct after onSizeChanged.
	 */
	private void init() {
		mTextPaint = new Paint();
		// 抗锯齿
		mTextPaint.setAntiAlias(true);
		// 文字大小
		mTextPaint.setTextSize(mtextSize);
		mTextPaint.setColor(mtextColor);

		mBgCirclePaint = new Paint();
		mBgCirclePaint.setAntiAlias(true);
		mBgCirclePaint.setColor(mCircleColor);
		mBgCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);

		mBorderPaint = new Paint();
		// 设置画笔样式为描边
		mBorderPaint.setStyle(Paint.Style.STROKE);
		// 关闭抗锯齿
		mBorderPaint.setAntiAlias(false);
		mBorderPaint.setColor(mBorderColor);
		mBorderPaint.setStrokeWidth(mBorderWidth);

		setup();
	}

	/**
	 * EXACTLY keeps the given size; AT_MOST falls through into UNSPECIFIED to use the text width
	 * plus horizontal padding, and AT_MOST then caps it, e.g. text 40 with a limit of 30 gives 30.
	 */
	private int measureWidth(int pWidthMeasureSpec) {
		int result = 0;
		int widthMode = MeasureSpec.getMode(pWidthMeasureSpec);// 得到模式
		int widthSize = MeasureSpec.getSize(pWidthMeasureSpec);// 得到尺寸

		switch (widthMode) {
		/**
		 * mode共有三种情况，取值分别为MeasureSpec.UNSPECIFIED,
		 * MeasureSpec.EXACTLY, MeasureSpec.AT_MOST。
		 * 
		 * 
		 * MeasureSpec.EXACTLY是精确尺寸，
		 * 当我们将控件的layout_width或layout_height指定为具体数值时如andorid
		 * :layout_width
		 * ="50dip"，或者为FILL_PARENT是都是控件大小已经确定的情况，都是精确尺寸。
		 * 
		 * MeasureSpec.AT_MOST是最大尺寸， 当控件的layout_width或layout_height指定为WRAP_CONTENT时
		 * ，
		 * 控件大小一般随着控件的子空间或内容进行变化，此时控件尺寸只要不超过父控件允许的最大尺寸即可。
		 * 因此，此种情况下，mode是AT_MOST,size给出了父控件允许的最大尺寸。
		 * 
		 * MeasureSpec
		 * .UNSPECIFIED是未指定尺寸，这种情况不多，一般都是父控件是AdapterView
		 * ，通过measure方法传入的模式。
		 */

		case MeasureSpec.EXACTLY:
			result = widthSize;
			break;

		case MeasureSpec.AT_MOST:

		case MeasureSpec.UNSPECIFIED:

			result = (int) mTextPaint.measureText(mText) + getPaddingLeft()
					+ getPaddingRight();

			if (widthMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, widthSize);
			}

			break;
		}
		Log.d("draw", "draw width==" + result);

		return result;
	}

	/**
	 * Same scheme as measureWidth, using font height plus vertical padding as the content size.
	 */
	private int measureHeight(int pHeightMeasureSpec) {
		int result = 0;
		int heightMode = MeasureSpec.getMode(pHeightMeasureSpec);
		int heightSize = MeasureSpec.getSize(pHeightMeasureSpec);

		measureFontHeight();

		switch (heightMode) {
		case MeasureSpec.EXACTLY:

			result = heightSize;

			break;

		case MeasureSpec.AT_MOST:

		case MeasureSpec.UNSPECIFIED:
			result = fontHeight + getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, heightSize);
			}

			break;
		}
		Log.d("draw", "draw height==" + result);

		return result;
	}

	/**
	 * 转化dip到屏幕像素
	 */
	private float dipToPix(float dip) {

		// Example: 3dip at density 2.0 gives 6.0 pixels; callers truncate with an int cast.
		return getResources().getDisplayMetrics().density * dip;
	}

	/**
	 * 获取文字的高度
	 */
	private void measureFontHeight() {

		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// mAscent实际存放的是descent
		mAscent = (int) fm.descent;

		Log.d("draw", "get font descent height==" + mAscent);
		// Uses top to bottom rather than ascent to descent, so the height covers the font's full
		// extent, rounded up.
		fontHeight = (int) Math.ceil(fm.bottom - fm.top);
		Log.d("draw", "get font height==" + fontHeight);

	}

	private void setup() {
		Log.d("draw", "setup getWidth()" + getWidth());
		Log.d("draw", "setup getHeight()" + getHeight());

		mBorderRect.set(0, 0, getWidth(), getHeight());

		// Example for a 60x60 view with a 4px border: (60 - 4) / 2 = 28, so the 4px stroke centred
		// on 28 spans 26 to 30 and reaches the edge.
		mBorderRadius = Math.min((mBorderRect.height() - mBorderWidth) / 2,
				(mBorderRect.width() - mBorderWidth) / 2);

		mCircleRect.set(mBorderWidth, // 左
				mBorderWidth, // 上
				mBorderRect.width() - mBorderWidth, // 右
				mBorderRect.height() - mBorderWidth); // 下
		// In the same example the inner rectangle runs 4 to 56, giving radius 26, which meets the
		// inner edge of the ring.
		mCircleRadius = Math.min((mCircleRect.height() / 2),
				(mCircleRect.width() / 2));

		invalidate();
	}

	/**
	 * 描述 : 设置图片背景颜色
	 * 
	 * @param color
	 */
	public void setCircleBgColor(int color) {
		if (color == mCircleColor) {
			return;
		}
		mCircleColor = color;
		mBgCirclePaint.setColor(color);
		invalidate();
	}

	/**
	 * 描述 : 设置圆形边框大小
	 * 
	 * @param BorderWidth
	 */
	public void setBorderWidth(int BorderWidth) {
		// Takes pixels, not dip. setup redraws with new radii, but no requestLayout is made, so
		// the measured size keeps the old border until the next layout pass.
		if (BorderWidth == mBorderWidth) {
			return;
		}

		mBorderWidth = BorderWidth;
		mBorderPaint.setStrokeWidth(mBorderWidth);
		setup();
	}

	/**
	 * 描述 : 设置圆形边框颜色
	 * 
	 * @param color
	 */
	public void setBorderColor(int color) {
		if (mBorderColor == color) {
			return;
		}

		mBorderColor = color;
		mBorderPaint.setColor(color);
		setup();
	}

	/**
	 * 描述 : 设置标签内容
	 * 
	 * @param text
	 */
	public void setText(String text) {
		Log.d("draw", "setText ======================" + text);
		// null and identical text are ignored. A zero size is restored to its dip default before
		// relayout.
		if (text == null || mText.equals(text)) {
			return;
		}

		if (mtextSize == 0) {
			mtextSize = (int) dipToPix(DEFAULT_TEXTSIZE);
			mTextPaint.setTextSize(mtextSize);
		}

		mText = text;
		// A new string changes the measured width, so layout is requested as well as a redraw.
		requestLayout();
		invalidate();
	}

	/**
	 * 描述 : 设置文字大小
	 * 
	 * @param size
	 */
	public void setTextSize(int size) {
		// Takes pixels and has no equality check, so every call triggers a relayout.
		mtextSize = size;
		mTextPaint.setTextSize(size);
		requestLayout();
		invalidate();
	}

	/**
	 * 描述 : 设置文字颜色
	 * 
	 * @param color
	 */
	public void setTextColor(int color) {
		// Only the paint color changes; size is unaffected, so a redraw is enough.
		if (mtextColor == color) {
			return;
		}
		mtextColor = color;
		mTextPaint.setColor(color);
		invalidate();
	}
}
