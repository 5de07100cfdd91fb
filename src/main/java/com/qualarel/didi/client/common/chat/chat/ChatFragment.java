package com.qualarel.didi.client.common.chat.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseFragment;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.MsgCenterMsgBean;
import com.qualarel.didi.client.common.chat.beans.XmppIntentBean;
import com.qualarel.didi.client.common.chat.manager.LoginPrefs;
import com.qualarel.didi.client.common.chat.manager.MsgCenterManager;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 聊天列表: the first page of MessageListActivity. It lists the message-centre rows kept in
 * SQLite (MsgCenterManager), as MsgCenterActivity does; the title bar's edit button switches a
 * delete mode with a checkbox per row.
 */
public class ChatFragment extends BaseFragment implements MsgManager.MsgListener {
	ListView msgListView;
	LinearLayout llEmpty;
	View llBottom;
	TextView tvDelete;
	ImageView editButton;
	List<MsgCenterMsgBean> msgList = new ArrayList<MsgCenterMsgBean>();
	Set<Integer> selected = new HashSet<Integer>();
	boolean isEditMode = false;
	ChatListAdapter adapter;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat_list, container, false);
		msgListView = (ListView) view.findViewById(R.id.lvMessageCenter);
		llEmpty = (LinearLayout) view.findViewById(R.id.message_list_bg);
		llBottom = view.findViewById(R.id.llMCBottom);
		tvDelete = (TextView) view.findViewById(R.id.tvMCDelete);
		return view;
	}

	@Override
	public void initViews() {
		adapter = new ChatListAdapter();
		msgListView.setAdapter(adapter);
	}

	@Override
	public void initData() {
		MsgManager.getInstance().addListener(this);
		msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemClicked(position);
			}
		});
		tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 2 rows are removed by mid and every other type by type, as in
				// MsgCenterActivity.handleMsgBean.
				for (Integer position : selected) {
					MsgCenterMsgBean msg = msgList.get(position);
					if (msg.getType() == 2) {
						MsgCenterManager.getInstance().removeMsgByMid(msg.getMid(), false);
					} else {
						MsgCenterManager.getInstance().removeMsgByType(msg.getType(), false);
					}
				}
				loadData();
				onEditClick(editButton);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}

	@Override
	public void onDestroy() {
		MsgManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	void loadData() {
		if (ClientApplication.getInstance().getLoginInfo() != null) {
			msgList = MsgCenterManager.getInstance().getMsgCenterList();
		}
		adapter.notifyDataSetChanged();
		llEmpty.setVisibility(msgList.size() == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * In edit mode a tap selects or unselects the row. Otherwise a chat row (type 2) opens the
	 * chat with that merchant and any other row the system messages of its type.
	 */
	void onItemClicked(int position) {
		if (isEditMode) {
			if (!selected.remove(position)) {
				selected.add(position);
			}
			tvDelete.setText("删除" + "(" + selected.size() + ")");
			adapter.notifyDataSetChanged();
			return;
		}
		MsgCenterMsgBean msg = msgList.get(position);
		Intent intent = new Intent();
		if (msg.getType() == 2) {
			XmppIntentBean bean = new XmppIntentBean();
			bean.setName(msg.getMid() + "_2_dd@" + LoginPrefs.getServiceName(getActivity()));
			bean.setTime(msg.getMsgCenterId());
			bean.setContent(msg.getTitle());
			bean.setType("null".equals(msg.getPhoto()) ? "" : msg.getPhoto());
			intent.putExtra("bean", bean);
			intent.setClass(getActivity(), PersonalChat.class);
		} else {
			intent.putExtra("type", msg.getType());
			intent.setClass(getActivity(), MsgSystemsActivity.class);
		}
		startActivity(intent);
	}

	public boolean isEditing() {
		return isEditMode;
	}

	/**
	 * The activity's edit button switches delete mode on or off; entering it clears the selection.
	 */
	public void onEditClick(View view) {
		editButton = (ImageView) view;
		isEditMode = !isEditMode;
		editButton.setImageResource(isEditMode ? R.drawable.selector_bt_cancel : R.drawable.selector_bt_edit);
		llBottom.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
		selected.clear();
		tvDelete.setText("删除" + "(" + selected.size() + ")");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onMsgEvent(Msg msg, MsgManager.MsgListener.MsgEventType eventType) {
		if (eventType == MsgManager.MsgListener.MsgEventType.RECEIVE_MSG && getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadData();
				}
			});
		}
	}

	class ChatListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return msgList.size();
		}

		@Override
		public Object getItem(int position) {
			return msgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.msg_center_lv_item, parent, false);
			}
			MsgCenterMsgBean msg = msgList.get(position);
			String title;
			switch (msg.getType()) {
				case -23:
					title = "系统消息";
					break;
				case -25:
					title = "订单助手";
					break;
				case -27:
					title = "钱包助手";
					break;
				case 2:
					title = msg.getTitle();
					break;
				default:
					title = "后台推送";
					break;
			}
			((TextView) convertView.findViewById(R.id.tvMCITitle)).setText(title);
			((TextView) convertView.findViewById(R.id.tvMCILastContent)).setText(msg.getContent());
			TextView tvDate = (TextView) convertView.findViewById(R.id.tvMCIDate);
			if (msg.getSendTime() != null && !"".equals(msg.getSendTime()) && !"null".equals(msg.getSendTime())) {
				tvDate.setVisibility(View.VISIBLE);
				tvDate.setText(DateUtils.friendlyTime(msg.getSendTime()));
			} else {
				tvDate.setVisibility(View.GONE);
			}
			TextView tvMsgCount = (TextView) convertView.findViewById(R.id.tvMCIMsgCount);
			int unread = msg.getUnReadCount() == null || "".equals(msg.getUnReadCount())
					|| "null".equals(msg.getUnReadCount()) ? 0 : Integer.valueOf(msg.getUnReadCount());
			tvMsgCount.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
			tvMsgCount.setText(unread > 99 ? "99+" : msg.getUnReadCount());
			CheckBox cbSelect = (CheckBox) convertView.findViewById(R.id.cbMCISelect);
			cbSelect.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
			cbSelect.setChecked(selected.contains(position));
			return convertView;
		}
	}
}
