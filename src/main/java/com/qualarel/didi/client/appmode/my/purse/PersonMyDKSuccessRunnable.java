/*
 * Applies a successful PersonMyDK page on the UI thread: it reveals the layout, shows the balance,
 * appends the entries to the activity's list and updates the paging cursor and load-more state.
 */
package com.qualarel.didi.client.appmode.my.purse;

import java.util.List;

import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.PersonPurseRecordBean;
import com.qualarel.didi.client.appmode.my._beans.PurseLogBean;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class PersonMyDKSuccessRunnable implements Runnable {
	
	final PersonMyDKResponseHandler parent;
	final JsonWrapper json;
	
	PersonMyDKSuccessRunnable(final PersonMyDKResponseHandler parent,
			final JsonWrapper json){
		this.parent = parent;
		this.json = json;
	}

	@Override
	public void run() {
		parent.activity.globalLayout.setVisibility(View.VISIBLE);
		PersonPurseRecordBean bean = PersonPurseRecordBean.parse(json.getObject("data"));
		parent.activity.showBalance(bean);
		DebugLog.logDebug("PersonMyDK", "mt=" + bean.toString());
		List<PurseLogBean> list = bean.getLogs();
		if (list != null && list.size() > 0) {
			// The id of the last entry becomes lastId, the cursor for the next load-more; an empty
			// or null page leaves it unchanged.
			parent.activity.lastId = list.get(list.size() - 1).getId();
		}
		if (list != null) {
			parent.activity.dataList.addAll(list);
		}
		// a full page of 10 entries means more may follow
		if (list != null && list.size() == 10) {
			parent.activity.listView.setPullLoadEnable(true);
		} else {
			// For example, a page of 7 entries or a null list lands here and turns load-more off.
			parent.activity.listView.setPullLoadEnable(false);
		}
	}
}
