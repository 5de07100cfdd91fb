/*
 * Adapts an OverScroller to the Scroller abstraction, targeted at API level 9. A caller starts
 * motion with fling(), then calls advanceScroll() repeatedly and reads getCurrX()/getCurrY() until
 * it returns false or isFinished() is true. All state lives in the wrapped OverScroller.
 */
package com.qualarel.didi.client.common.imagebrowse;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
public class GingerScroller extends Scroller {

	private boolean mFirstScroll = false;
	/**
	 * Protected so subclasses can drive the same OverScroller directly.
	 */
	protected final OverScroller mScroller;

	public GingerScroller(Context context) {
		mScroller = new OverScroller(context);
	}

	@Override
	public boolean advanceScroll() {
		// When the flag is set, one extra offset step runs first and the flag is cleared, so the
		// extra step happens at most once.
		if (mFirstScroll) {
			mScroller.computeScrollOffset();
			mFirstScroll = false;
		}
		// Returns true while the scroll is still moving; the new position is then read through
		// getCurrX() and getCurrY().
		return mScroller.computeScrollOffset();
	}

	@Override
	public void fling(int startX, int startY, int velocityX,
			int velocityY, int minX, int maxX, int minY,
			int maxY, int overX, int overY) {
		// The overX and overY values are passed straight through as the over-scroll ranges allowed
		// beyond the min/max bounds.
		mScroller.fling(startX, startY, velocityX, velocityY, minX,
				maxX, minY, maxY, overX, overY);
	}

	@Override
	public void forceFinished(boolean finished) {
		mScroller.forceFinished(finished);
	}

	@Override
	public int getCurrX() {
		return mScroller.getCurrX();
	}

	@Override
	public int getCurrY() {
		return mScroller.getCurrY();
	}

	@Override
	public boolean isFinished() {
		return mScroller.isFinished();
	}
}
