package com.qualarel.didi.client.common.chat.chat;

import android.widget.CompoundButton;

import com.qualarel.didi.client.R;

/**
 * Checking select-all selects every row, unchecking it clears them. selectAllFlag tells which one
 * is next, so updateSelectAll's own setChecked calls select nothing.
 */
class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MsgCenterActivity activity;

	SelectAllCheckListener(MsgCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (activity.adapter == null || isChecked != activity.selectAllFlag) {
			return;
		}
		if (isChecked) {
			activity.adapter.selectAll(MsgCenterActivity.msgList);
			activity.selectedCount = MsgCenterActivity.msgList.size();
			activity.selectAllFlag = false;
			activity.tvMsgCenterSelectAll.setText(activity.getResources().getString(R.string.publish_demand_express_cacnel));
		} else {
			activity.adapter.selectNone(MsgCenterActivity.msgList);
			activity.selectedCount = 0;
			activity.selectAllFlag = true;
			activity.tvMsgCenterSelectAll.setText(activity.getResources().getString(R.string.msg_center_selectall));
		}
		activity.tvDelete.setText("删除" + "(" + activity.selectedCount + ")");
		activity.adapter.notifyDataSetChanged();
	}
}
