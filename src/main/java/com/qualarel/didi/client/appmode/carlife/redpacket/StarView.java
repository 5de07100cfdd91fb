/*
 * Draws a cluster of random dots over the image while drawing is on. setStartDraw(true) triggers a
 * redraw. Each onDraw then places starNum dots at random points inside a circle of radius scope
 * around the view's center. While drawing stays true, every draw also posts a
 * StarViewInvalidateRunnable 400 ms later.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

public class StarView extends ImageView {
	private Paint paint;	//画笔
	private int starNum= 20;//星星数
	/**
	 * 0 means the radius is taken from the view size on the next draw, and once set it is kept.
	 */
	private int scope = 0;//星星分布的半径
	private int viewWidth;
	private int viewHeight;

	private boolean drawing = false;//开启绘制


	public StarView(Context context) {
		super(context);
		initPaint();
	}
	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public StarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
	}

	private void initPaint(){
		paint = new Paint();
		paint.setColor(Color.WHITE);
	}
	/**
	 * @param isDraw true为开始绘制
	 */
	public void setStartDraw(boolean isDraw){
		this.drawing = isDraw;
		invalidate();
	}
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawing errors are swallowed so the next cycle is still scheduled. For example, scope 0
		// on a view under 3 px makes nextInt(0) throw, and no dots are drawn.
		try {
			if(drawing){
				drawStars(canvas);
			}
		} catch (Exception e) {
		}
		if(drawing){
			new Handler().postDelayed(new StarViewInvalidateRunnable(this), 400);
		}
	}
	/**
	 *	绘制闪光点
	 * */
	private void drawStars(Canvas canvas){
		viewWidth = getWidth();
		viewHeight = getHeight();
		//随机数
		Random random = new Random();
		Random random2 = new Random();
		// The automatic radius is a third of the shorter side, so 300x150 gives 50.
		if(scope==0){//没有设置scope则自动设置
			if(viewWidth >viewHeight){
				scope = viewHeight/3;
			}else{
				scope = viewWidth/3;
			}
		}
		for(int i = 0; i < starNum; i++){
			//在圆内随机取点 公式是 (x-a)^2+(y-b)^2 = scope^2
			int x = random.nextInt(scope*2) - scope ;
			// y is limited to the circle's half-height at x. With scope 50 and x 30, sqrt(1600) is
			// 40, so y runs from -40 to 40.
			int y = (int) (random2.nextInt((int) Math.sqrt(scope*scope-x*x)*2 + 1)  - Math.sqrt((scope*scope-x*x)));
			x += (viewWidth /2);
			y += (viewHeight/2);
			// Alpha ranges from 100 to 255, and the dot radius from 1 to 3 px.
			int alpha = random.nextInt(156)+100;//透明度
			paint.setAlpha(alpha);//alpha（透明度）
			canvas.drawCircle(x, y, random.nextInt(3) + 1, paint);//绘制
		}
	}
	/**
	 * Each dot's setAlpha overrides the alpha part of this color.
	 */
	public void setPaintColor(int color){
		if(paint!=null)paint.setColor(color);
	}

	/**
	 * @param starNum  要绘制的星星数
	 */
	public void setStarNum(int starNum) {
		this.starNum = starNum;
	}
	/**
	 * @param scope  范围 值越大离中心越远
	 */
	public void setScope(int scope){
		this.scope = scope;
	}



}
