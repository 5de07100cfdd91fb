/*
 * Draws a horizontal stroked line with a small upward triangular bump: a left segment, a two-leg
 * peak path and a right segment that runs to the view's width. mXOffset, from attribute 0 or 25 dp
 * by default, sets where the bump begins. The bump is 2 × 6.5 dp wide and 8 dp high, and the
 * colour comes from attribute 1 or a colour resource. For wrap_content, onMeasure ends the width
 * at the end of the bump, capped at the screen width, and sets the height to the bump height plus
 * mYOffset. For example, if these convert to 50, 13 and 16 px, the view measures 76 × 16 and the
 * peak sits at (63, 0).
 */
package com.qualarel.didi.client.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.utils.ScreenScaler;

/**
 * 绘制不规则 上凸 线
 * 
 */
public class UpProtrudView extends View {
	private static final int DEFAULT_OFFSET_SIZE = 25;// dp
	private static final float DEFAULT_XINCRE_SIZE = 6.5f;// dp
	private static final int DEFAULT_YINCRE_SIZE = 8;// dp
	private Paint mPaint = null;
	private Path path = null;
	private int mPaintColor = Color.BLACK;
	private int mXOffset = 0;
	/**
	 * Never changed from 0, so the baseline lies on the bottom edge of the view.
	 */
	private int mYOffset = 0;
	private int mXIncreSize = 0;
	private int mYIncreSize = 0;
	private int screenW = 0;// 获取屏幕宽度，以设置本自定义view的最大width，使用wrap_content时生效
	private int x, y;// 绘制图形参照物(View左上角)相对于屏幕左上角的坐标值

	public UpProtrudView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// defStyleAttr is passed through, so a theme default style can also provide the offset and
		// colour.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UpProtrudView, defStyleAttr, 0);
		mXOffset = ta.getDimensionPixelSize(0, fromDipToPx(DEFAULT_OFFSET_SIZE));
		Log.d("view", "get XOffset size:" + mXOffset);
		int defaultColor = getResources().getColor(R.color.UpProtrudColor);
		mPaintColor = ta.getColor(1, defaultColor);
		ta.recycle();
		init();
	}

	public UpProtrudView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width, height;
		if (widthMode == MeasureSpec.EXACTLY)
			width = widthSize;
		else {
			int firstW = mXOffset + 2 * mXIncreSize;
			// The cap only applies when the width is not EXACTLY, for example with wrap_content.
			width = firstW < screenW ? firstW : screenW;
		}
		if (heightMode == MeasureSpec.EXACTLY)
			height = heightSize;
		else
			height = mYOffset + mYIncreSize;

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int[] location = new int[2];
		getLocationOnScreen(location);// 获取View左上角相对于屏幕左上角的坐标值
		x = location[0];
		y = location[1];
		Log.d("view", "get x:" + x + " get y:" + y);
		// Every y coordinate is measured up from the bottom, so a taller exact height leaves empty
		// space above the line.
		canvas.drawLine(0, getMeasuredHeight() - mYOffset, mXOffset, getMeasuredHeight() - mYOffset, mPaint);// 左水平线
		path.moveTo(mXOffset, getMeasuredHeight() - mYOffset);
		path.lineTo(mXOffset, getMeasuredHeight() - mYOffset);
		// The peak is half the bump width to the right of the offset and mYIncreSize above the
		// baseline.
		path.lineTo(mXOffset + mXIncreSize, getMeasuredHeight() - mYIncreSize - mYOffset);
		path.lineTo(mXOffset + 2 * mXIncreSize, getMeasuredHeight() - mYOffset);
		canvas.drawPath(path, mPaint);// 上凸的线
		// The right segment fills to the measured width, so a wider exact width lengthens only
		// this segment.
		canvas.drawLine(mXOffset + 2 * mXIncreSize, getMeasuredHeight() - mYOffset, getMeasuredWidth(),
				getMeasuredHeight() - mYOffset, mPaint);// 右水平线
	}

	/**
	 * 设置绘制此图形的画笔颜色
	 * 
	 * @param color
	 */
	public void setPaintColor(int color) {
		mPaintColor = color;
		mPaint.setColor(mPaintColor);
		invalidate();
	}

	/**
	 * 设置绘制此图形的画笔线条宽度
	 * 
	 * @param w
	 *            画笔线条宽度
	 */
	public void setPaintWidth(float w) {
		mPaint.setStrokeWidth(w);
		invalidate();
	}

	/**
	 * 设置绘制此图形的X直线长度
	 * 
	 * @param offset
	 */
	public void setXOffset(int offset) {
		mXOffset = offset;
		// Starts a new Path so that later draws use the new offset.
		path.close();// 关闭当前路径中的画笔位置和曲线起点位置，在已绘制的基础上。
		path = new Path();
		invalidate();
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setColor(mPaintColor);
		// Stroke style with a 1 dp width, so only the outline of the bump is drawn and it is never
		// filled.
		mPaint.setStrokeWidth(fromDipToPx(1));
		mPaint.setStyle(Paint.Style.STROKE);
		path = new Path();
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics disp = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(disp);
		// The screen width is read once at construction and only used as the wrap_content width
		// cap.
		screenW = disp.widthPixels;
		Log.d("view", "screenW:" + screenW + " screenH:" + disp.heightPixels);
		mXIncreSize = fromDipToPx(DEFAULT_XINCRE_SIZE);
		mYIncreSize = fromDipToPx(DEFAULT_YINCRE_SIZE);
	}

	private int fromDipToPx(float dip) {
		ScreenScaler util = new ScreenScaler(getContext());
		return util.dpToPx(dip);
	}

}
