/*
 * Custom view that draws a centred background bitmap and a second bitmap whose top-right corner is
 * pinned to the view's centre. While searching, it rotates that bitmap around the centre by 3
 * degrees each frame, and onDraw re-invalidates to keep the animation going. It consumes down,
 * move and up touches.
 */
package com.qualarel.didi.client.redpacket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.qualarel.didi.client.R;

public class SearchDevicesView extends BaseView {
	private long rotateDuration = 1500;
	private float rotateAngle = 0;

	private boolean searching = false;
	private Bitmap searchBg;
	private Bitmap searchArgs;

	public SearchDevicesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadBitmaps();
	}

	public SearchDevicesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadBitmaps();
	}

	public void setSearching(boolean searching) {
		this.searching = searching;
		// Each call restarts the sweep from 0 degrees and forces a redraw.
		rotateAngle = 0;
		invalidate();
	}

	/**
	 * `context` comes from BaseView; the null checks prevent a second decode of a bitmap that
	 * already exists.
	 */
	private void loadBitmaps() {
		if (searchBg == null)
			searchBg = Bitmap.createBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.gplus_search_bg));
		if (searchArgs == null)
			searchArgs = Bitmap.createBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.gplus_search_args));
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//背景图片
		canvas.drawBitmap(searchBg, getWidth() / 2 - searchBg.getWidth() / 2, getHeight() / 2 - searchBg.getHeight() / 2, null);
		//开始扫描旋转
		if (searching == true) {
			// In a 400×400 view with a 100×100 bitmap, the destination rectangle is
			// (100,200)-(200,300), so rotating around (200,200) sweeps the bitmap about the
			// centre.
			Rect mDst = new Rect(getWidth() / 2 - searchArgs.getWidth(), getHeight() / 2, getWidth() / 2, getHeight() / 2 + searchArgs.getHeight());
			canvas.rotate(rotateAngle, getWidth() / 2, getHeight() / 2);
			canvas.drawBitmap(searchArgs, null, mDst, null);
			// The angle grows without limit; after 120 frames it reaches 360, which draws the same
			// as 0.
			rotateAngle += 3;
		} else {
			canvas.drawBitmap(searchArgs, getWidth() / 2 - searchArgs.getWidth(), getHeight() / 2, null);
		}

		// Invalidating from onDraw requests the next frame, so the animation stops only when
		// searching is false.
		if (searching == true ) {
			// 扫描中持续刷新界面
			invalidate();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			result = true;
			break;
		case MotionEvent.ACTION_MOVE:
			result = true;
			break;
		case MotionEvent.ACTION_UP:
			result = true;
			break;
		default:
			break;
		}
		// Only actions other than down, move and up are passed to the superclass.
		if (!result) {
			result = super.onTouchEvent(event);
		}
		return result;
	}
}
