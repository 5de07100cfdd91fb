/*
 * Handles a click on one tag of a TagCloudLinkView, bound to that tag's label and position. It
 * notifies the select listener before checkedPos changes, so the listener sees the old checked
 * state. It then toggles checkedPos and lays the tags out again to move the highlight.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.view.View;

import com.qualarel.didi.client.appmode.carlife._beans.CodeLabel;

class TagCloudItemClickListener implements View.OnClickListener{

	final TagCloudLinkView view;

	final CodeLabel item;

	final int position;

	TagCloudItemClickListener(TagCloudLinkView view,
			CodeLabel item, int position) {
		this.view = view;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (this.view.onTagSelectListener != null){
			this.view.onTagSelectListener.onTagSelected(this.item, this.position);
		}
		// A second click on the checked tag unchecks it
		if (this.view.checkedPos == this.position)
			this.view.checkedPos = -1;
		else {
			this.view.checkedPos = this.position;
		}
		this.view.layoutTags();
	}
}
