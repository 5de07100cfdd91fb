/*
 * Runs on the UI thread after a successful goods-list response. It merges the parsed products into
 * the fragment's list and decides whether load-more stays available. FinishTask then redraws the
 * list.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import java.util.List;

import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.ProductBean;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class SuccessTask implements Runnable {
	final GoodsResponseListener parent;
	final JsonWrapper json;

	SuccessTask(GoodsResponseListener parent, JsonWrapper json) {
		this.parent = parent;
		this.json = json;
	}

	@Override
	public void run() {
		parent.fragment.hideContent();
		parent.fragment.listContainer.setVisibility(View.VISIBLE);
		List list = ProductBean.parseList(json.getArray("data"));
		// Page 1 replaces the current goods, and later pages are appended. For example, after a
		// refresh page 1 clears the list, and page 2 adds its items after page 1's.
		if (parent.fragment.page == 1) {
			parent.fragment.beans.clear();
		}
		parent.fragment.beans.addAll(list);
		// Exactly 10 items turn load-more on, and any other count, including 0, turns it off. So
		// page 2 returning 4 items ends paging.
		if (list.size() == 10) {
			// Logs the previous value, before it is changed below.
			Logger.logDebug(parent.fragment.tag, "pullLoadEnable:"
					+ parent.fragment.pullLoadEnabled);
			parent.fragment.pullLoadEnabled = true;
		} else {
			parent.fragment.pullLoadEnabled = false;
		}
		Logger.logDebug(parent.fragment.tag, "pullLoadEnable:>>"
				+ parent.fragment.pullLoadEnabled);
		parent.fragment.listView
				.setPullLoadEnable(parent.fragment.pullLoadEnabled);
	}

}
