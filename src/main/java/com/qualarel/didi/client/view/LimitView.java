/*
 * Draws a ring gauge filled with bgColor: a full outer circle, an inner arc sweeping clockwise
 * from the top in proportion to progress / total, and three centred lines of text. onSizeChanged
 * derives the centre and radius that onDraw uses. startAnimation runs a 2-second ValueAnimator
 * from 0 to amount and hands each update to LimitAnimatorListener, which is given this view. The
 * colour setters only store values, so they show on the next draw.
 */
package com.qualarel.didi.client.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class LimitView extends View {

	/** 画笔对象 */
	private Paint ringPaint;
	/**
	 * Uses STROKE style, so the text is drawn as outlined glyphs.
	 */
	private Paint textPaint;
	/**动画*/
	private ValueAnimator animator;
	/**背景色、外环色、内环色、文字颜色*/
	private int bgColor, outerColor, insideColor, textColor;
	/**View的宽高*/
	private float viewWidth, viewHeight;
	/**当前进度，动画中变化*/
	float progress = 0;
	/**大环圆半径*/
	private float radius;
	/**小环圆半径*/
	private float innerRadius;
	/**总额度与动画目标额度*/
	private float total = 100, amount = 65.80f;
	/**圆环的宽度*/
	private float outerStrokeWidth = 25, insideStrokeWidth = 18;
	/**圆内显示的文字*/
	private String textTop = "可用额度(元)";
	String textCenter = "0";
	private String textBottom = "总额度";
	
	/**
	 * 构造方法
	 */
	public LimitView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initPaints(context);
	}

	/**
	 * 构造函数
	 */
	public LimitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initPaints(context);
	}

	/**
	 * 构造方法
	 */
	public LimitView(Context context) {
		super(context);
		this.initPaints(context);
	}

	/**
	 * 初始化画笔参数等
	 */
	private void initPaints(Context context) {
		ringPaint = new Paint();
		ringPaint.setStyle(Style.STROKE);
		ringPaint.setAntiAlias(true);
		ringPaint.setTextSize(30f);

		textPaint = new Paint();
		textPaint.setStyle(Style.STROKE);
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);

		textColor = Color.WHITE;
		bgColor = 0xFFFF5555;
		outerColor = 0xFFE54848;
		insideColor = 0xFFFFFFFF;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		// The radius is tied to height only. A 400 px tall view gets radius 150 around (w/2, 200),
		// and innerRadius 145.
		radius = viewHeight / 2 - 50;
		innerRadius = radius - 5;
	}

	/**
	 * 绘制背景、外环、按进度绘制的内环圆弧以及三行文字
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Anti-alias and bitmap-filter flags are forced on for everything drawn on this canvas.
		PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.setDrawFilter(pfd);
		canvas.drawColor(bgColor);

		ringPaint.setColor(outerColor);
		ringPaint.setStrokeWidth(outerStrokeWidth);
		canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, ringPaint);

		ringPaint.setColor(insideColor);
		ringPaint.setStrokeWidth(insideStrokeWidth);
		// This drawArc overload with bare float bounds needs API 21, hence the TargetApi. Starting
		// at -90 degrees puts the arc's origin at the top. progress 65.8 of total 100 sweeps
		// 236.88 degrees, so total must be non-zero.
		canvas.drawArc(viewWidth / 2 - radius, viewHeight / 2 - radius,
				viewWidth / 2 + radius, viewHeight / 2 + radius, -90,
				360 * (progress / total), false, ringPaint);

		textPaint.setTextSize(30f);
		// Each line is centred horizontally with measureText. Baselines sit 50 px above, at, and
		// 50 px below the vertical centre, so a 400 px view puts them at 150, 200 and 250.
		canvas.drawText(textTop,
				viewWidth / 2 - textPaint.measureText(textTop) / 2,
				viewHeight / 2 - 50, textPaint);
		
		textPaint.setTextSize(50f);
		canvas.drawText(textCenter,
				viewWidth / 2 - textPaint.measureText(textCenter) / 2,
				viewHeight / 2, textPaint);
		
		textPaint.setTextSize(30f);
		canvas.drawText(textBottom,
				viewWidth / 2 - textPaint.measureText(textBottom) / 2,
				viewHeight / 2 + 50, textPaint);
	}
	
	
	/**
     * 设置总额度，圆弧按 progress / total 的比例绘制
     * 
     * @param total
     *            总额度
     */
    public void setTotal(float total) {
        this.total = total;
    }

    /**
     * 设置动画结束时的额度
     * 
     * @param amount
     *            额度
     */
    public void setAmount(float amount) {
        this.amount = amount;
    }

    /**
     * 设置大圆内顶部显示文字
     * 
     * @param textTop
     *            顶部文字
     */
    public void setTextTop(String textTop) {
        this.textTop = textTop;
    }

    /**
     * 设置大圆内中部显示文字
     * 
     * @param textCenter
     *            中部文字
     */
    public void setTextCenter(String textCenter) {
        this.textCenter = textCenter;
    }

    /**
     * 设置大圆内底部显示文字
     * 
     * @param textBottom
     *            底部文字
     */
    public void setTextButtom(String textBottom) {
        this.textBottom = textBottom;
    }

    /**
     * 设置大圆内字体颜色
     * 
     * @param textColor
     *            字体颜色
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        this.textPaint.setColor(textColor);
    }

    /**
     * 设置背景颜色
     * 
     * @param bgColor
     *            背景颜色
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * 设置外环圆弧颜色
     * 
     * @param outerColor
     *            外环圆弧颜色
     */
    public void setOuterColor(int outerColor) {
        this.outerColor = outerColor;
    }

    /**
     * 设置内环圆弧颜色
     * 
     * @param insideColor
     *            内环圆弧颜色
     */
    public void setInsideColor(int insideColor) {
        this.insideColor = insideColor;
    }

    /**
     * 启动动画效果
     */
    public void startAnimation() {
		// A new animator is built on each call from the current amount, so setAmount must come
		// first to change the target.
		animator = ValueAnimator.ofFloat(0, amount).setDuration(2000);
		animator.addUpdateListener(new LimitAnimatorListener(this));
		animator.start();
    }

}
