package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.view.View;

class TagClickListener implements View.OnClickListener {
	final TagCloudLinkView tagView;

	TagClickListener(TagCloudLinkView tagcloudlinkview) {
		this.tagView = tagcloudlinkview;
	}

	public void onClick(View view) {
		this.tagView.tagSelectListener.onTagClick();
	}
}
