/*
 * Handles a tap on the photo view by closing the activity that hosts the fragment, if the fragment
 * is still attached to one.
 */
package com.qualarel.didi.client.common.imagebrowse;

import android.app.Activity;
import android.view.View;

class ExitOnTapListener implements PhotoAttacher.ViewTapListener {
	final ImageDetailFragment fragment;

	ExitOnTapListener(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		Activity activity;
		// getActivity() returns null once the fragment is detached, so the check keeps a late tap
		// from calling finish() on nothing.
		if (fragment.getActivity() != null) {
			activity = fragment.getActivity();
			activity.finish();
		}
	}
}
