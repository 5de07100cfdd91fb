package com.qualarel.didi.client.common.imagebrowse;

/**
 * 图片惯性滑动的滚动器，由GingerScroller / IcsScroller用OverScroller实现
 */
public abstract class Scroller {

	public abstract boolean advanceScroll();

	public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
			int minY, int maxY, int overX, int overY);

	public abstract void forceFinished(boolean finished);

	public abstract boolean isFinished();

	public abstract int getCurrX();

	public abstract int getCurrY();
}
