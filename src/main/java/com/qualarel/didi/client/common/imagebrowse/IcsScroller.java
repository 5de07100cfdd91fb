/*
 * Variant of GingerScroller targeted at API level 14, which advances the wrapped OverScroller
 * directly on every call.
 */
package com.qualarel.didi.client.common.imagebrowse;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public class IcsScroller extends GingerScroller {

	public IcsScroller(Context context) {
		super(context);
	}

	@Override
	public boolean advanceScroll() {
		// Skips the parent's first-scroll flag handling and just steps the OverScroller.
		return mScroller.computeScrollOffset();
	}

}
