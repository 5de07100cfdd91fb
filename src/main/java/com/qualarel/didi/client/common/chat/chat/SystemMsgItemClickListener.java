package com.qualarel.didi.client.common.chat.chat;

import android.view.View;
import android.widget.AdapterView;

import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;

/**
 * A tap on a system message opens the screen its system type points at.
 */
class SystemMsgItemClickListener implements AdapterView.OnItemClickListener {
	final MsgSystemsActivity activity;

	SystemMsgItemClickListener(MsgSystemsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.jumpToTarget((SystemMsgBean) activity.adapter.getItem(position));
	}
}
