/*
 * Saves the image shown on the current pager page when clicked, using a cached local file when the
 * entry is a remote URL.
 */
package com.qualarel.didi.client.common.imagebrowse;

import android.view.View;

class ImageClickListener implements View.OnClickListener {

	final String[] urls;
	final ImageBrowserAct activity;

	ImageClickListener(ImageBrowserAct activity, String[] urls) {
		this.activity = activity;
		this.urls = urls;
	}

	@Override
	public void onClick(View v) {
		// urls is indexed by pager position, so it must line up with the adapter's pages.
		String url = urls[activity.viewPager.getCurrentItem()];
		// Any entry containing "http" anywhere counts as remote and is mapped to its local copy;
		// other entries are already file paths.
		String path = url.contains("http") ? activity.getLocalPath(url) : url;
		activity.saveImage(path);
	}

}
