package com.qualarel.didi.client.common.imagebrowse;

import android.view.MotionEvent;

/**
 * 多点触控事件中的指针序号
 */
class PointerUtils {

	static int getPointerIndex(int action) {
		return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	}
}
