/*
 * Forwards a tag click to the view's OnTagSelectListener, which must be set beforehand with
 * setOnTagSelectListener.
 */
package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.view.View;

class TagClickListener implements View.OnClickListener {
	final TagCloudLinkView tagView;

	TagClickListener(TagCloudLinkView tagCloudLinkView) {
		this.tagView = tagCloudLinkView;
	}

	public void onClick(View view) {
		this.tagView.tagSelectListener.onTagClick();
	}
}
