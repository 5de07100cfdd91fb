/*
 * Moves the selection of a CarHelpTypeSelectLinelayout one step per horizontal fling and redraws
 * it through updateSelection, while the other gestures only print trace output.
 */
package com.qualarel.didi.client.common.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

class CarHelpGestureListener implements GestureDetector.OnGestureListener {
	final CarHelpTypeSelectLinelayout layout;

	CarHelpGestureListener(CarHelpTypeSelectLinelayout layout) {
		this.layout = layout;
	}

	/*
	 * 用户按下触摸屏、快速移动后松开即触发这个事件 参数1：down 事件参数 参数2：up 事件参数
	 * 参数3：x轴方向的移动速度，像素/秒。左向右位正，右向左为负。 参数4：y波动方向的移动速度，像素/秒。上向下位正，下向上为负
	 */
	@Override
	public boolean onFling(MotionEvent e1, // down
							MotionEvent moveEvent, // up
							float velocityX, float velocityY) {
		System.out.println("onFling");
		// 向左
		if ((moveEvent.getX() - e1.getX()) > 100) {
			System.out.println("");
			// A fling that ends more than 100 pixels right of its start decrements offset, but
			// never below selectedIndex. For example, a start x of 300 and an end x of 450 give
			// 150, which is over 100.
			if (layout.offset > layout.selectedIndex) {
				layout.offset--;
			}

		}
		// 向右
		if ((e1.getX() - moveEvent.getX()) > 100) {
			System.out.println("");
			// A fling that ends more than 100 pixels left of its start increments offset, but no
			// higher than itemCount - 1.
			if (layout.offset < (layout.itemCount - 1)) {
				layout.offset++;
			}
		}
		System.out.println("------selectIndex--" + layout.offset);

		// This runs even when neither threshold was passed, so a short fling redraws with offset
		// unchanged.
		layout.updateSelection(layout.offset);
		// Returns false, so the fling is not reported as consumed.
		return false;
	}

	/**
	 * 手指按在持续一段时间，并且没有松开。
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		// 长按
	}

	/* 滚动 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// 这里的distanceX ，distanceY 指的是滚动时每个轮刷新的距离总和
		System.out.println("onScroll");
		return false;
	}

	/*
	 * 用户轻触触摸屏，由1个MotionEvent ACTION_DOWN触发
	 * 注意和onDown()的区别，强调的是没有松开/抬起这个动作
	 */
	@Override
	public void onShowPress(MotionEvent e) {

		System.out.println("onShowPress");
	}

	/*
	 * 用户（轻触触摸屏后）松开，由一个1个MotionEvent ACTION_UP触发
	 *
	 * 轻击一下屏幕，立刻抬起来
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		System.out.println("");
		return false;

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
}
