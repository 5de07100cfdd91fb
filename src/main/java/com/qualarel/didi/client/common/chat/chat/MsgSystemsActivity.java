/*
 * Lists the stored system notifications of one type, read from the "type" intent extra, and opens
 * detail screens for them. initData loads the list from SystemMsgDataOperation, clears that type
 * in SystemMsgManager, registers with MsgManager and binds SystemMsgAdapter. initData and
 * initEvents use views that initLayout looks up, so initLayout has to run before them. msgList is
 * shared by the activity and the adapter. Edit mode shows a bottom bar with a delete count.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife.redpacket.RedPacketDetail;
import com.qualarel.didi.client.appmode.my.bonus.MyBountNew;
import com.qualarel.didi.client.appmode.my.my.PersonalMyRank;
import com.qualarel.didi.client.appmode.my.my.PersonalRecommanded;
import com.qualarel.didi.client.appmode.my.order.OrderServeDetail;
import com.qualarel.didi.client.appmode.my.purse.PersonMyChange;
import com.qualarel.didi.client.appmode.my.purse.PersonMyDK;
import com.qualarel.didi.client.appmode.my.purse.PersonMyMt;
import com.qualarel.didi.client.appmode.my.setting.PersonalSettingAbout;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.chat.manager.SystemMsgManager;
import com.qualarel.didi.client.common.database.SystemMsgDataOperation;
import com.qualarel.didi.client.common.utils.DateUtils;
import com.qualarel.didi.client.web.webview.CommonNetWebview;
import com.qualarel.didi.client.web.webview.DianShiWeb;

import java.util.ArrayList;
import java.util.List;

public class MsgSystemsActivity extends BaseActivity implements MsgManager.MsgListener {
	private ListView msgListView;
	SystemMsgAdapter adapter = null;
	private ImageLoader chatConfig = null;
	/**
	 * Raw list of SystemMsgBean items that the adapter reads directly; updateEmptyView calls size
	 * on it, so it must be non-null by then.
	 */
	List msgList = null;
	// 是否为编辑模式
	boolean editMode = false;
	/**
	 * Count shown in the delete button label as 删除(n); entering edit mode resets it to 0.
	 */
	int selectedCount = 0;
	private TextView editToggleView = null;
	TextView deleteButton;
	CheckBox selectAllBox;
	private RelativeLayout bottomBar;
	private LinearLayout listBackground;
	private boolean isFirstLoad = true;

	@Override
	public boolean isDebugEnabled() {
		return true;
	}

	@Override
	public void initData() {
		this.chatConfig = ImageLoader.getInstance();

		// Without a "type" extra the query runs with -23.
		int type = this.getIntent().getIntExtra("type", -23);
		msgList = new ArrayList();
		msgList = SystemMsgDataOperation.getInstance().queryByType(type);
		SystemMsgManager.getInstance().clearType(type);
		// Paired with removeListener in onDestroy; onMsgEvent is empty, so events do not refresh
		// this list.
		MsgManager.getInstance().addListener(this);
		refreshAdapter();
		// Runs after refreshAdapter, which makes sure msgList is non-null even when the query
		// returned null.
		updateEmptyView();
	}

	// 刷新数据
	final void refreshAdapter() {
		// A null list, for example from the query, becomes an empty list so the adapter and
		// updateEmptyView can call size on it.
		if (msgList == null) {
			msgList = new ArrayList();
		}
		// The first call creates the adapter and attaches it to the ListView; later calls hand
		// msgList to setItems, which tells the list to redraw.
		if (adapter == null) {
			adapter = new SystemMsgAdapter(msgList);
			this.msgListView.setAdapter(adapter);
		} else {
			adapter.setItems(msgList);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initEvents() {
		msgListView.setOnItemClickListener(new SystemMsgItemClickListener(this));
		selectAllBox.setOnClickListener(new SystemSelectAllClickListener(this));
		deleteButton.setOnClickListener(new SystemEditClickListener(this));

	}

	@Override
	public void initLayout() {
		this.setContentView(R.layout.msg_center);

		msgListView = (ListView) findViewById(R.id.lvSystemMsg);
		msgListView.setVisibility(View.VISIBLE);
		bottomBar = (RelativeLayout) findViewById(R.id.llMCBottom);
		deleteButton = (TextView) findViewById(R.id.tvMCDelete);
		selectAllBox = (CheckBox) findViewById(R.id.cbMCAllSelect);
		listBackground = (LinearLayout) findViewById(R.id.message_list_bg);
		CommonTitleBar.addSimpleTitle(this, this.getString(R.string.msg_text), new SystemBackClickListener(this));
	}

	public void onDataLoaded() {
	}

	/**
	 * The argument is the current mode, not the target. True leaves edit mode by hiding the bar
	 * and clearing select-all; false enters it by showing the bar and resetting the count.
	 * editToggleView text changes only when that view is set.
	 */
	final void setEditMode(boolean edit) {
		if (edit) {

			if (editToggleView != null) {
				editToggleView.setText("编辑");
			}
			editMode = false;
			bottomBar.setVisibility(View.GONE);
			selectAllBox.setChecked(false);
		} else {
			if (editToggleView != null) {
				editToggleView.setText("完成");
			}
			editMode = true;
			bottomBar.setVisibility(View.VISIBLE);
			selectedCount = 0;
			// With the count reset, the label reads 删除(0).
			deleteButton.setText("删除" + "(" + selectedCount + ")");
		}

	}

	@Override
	public void onBackPressed() {
		if (editMode) {
			// editMode is true in this branch, so setEditMode(true) leaves edit mode and the
			// screen stays open.
			setEditMode(editMode);
		} else {
			finish();
		}
	}

	/**
	 * Adapter over the raw list; getView casts each item to SystemMsgBean, so the list may only
	 * hold that type.
	 */
	class SystemMsgAdapter extends BaseAdapter {

		private List items;
		private LayoutInflater inflater;

		public SystemMsgAdapter(List items) {
			this.items = items;
			inflater = getLayoutInflater();
			prepareItems(this.items);
		}

		/**
		 * Replaces the list reference and calls notifyDataSetChanged so the ListView reads the
		 * count and rows again.
		 */
		public void setItems(List items) {
			this.items = items;
			prepareItems(this.items);
			this.notifyDataSetChanged();
		}

		public void prepareItems(List items) {
		}

		public void filterItems(List items) {
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items != null ? items.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Keeps a row's child views on the row's tag, so a recycled row skips the findViewById
		 * lookups.
		 */
		public class ViewHolder {
			public TextView titleView;
			public TextView dateView;
			public TextView contentView;
			public TextView timeView;
			public RelativeLayout detailLayout;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(MsgSystemsActivity.this).inflate(R.layout.msg_system_item, null);
				holder.dateView = (TextView) convertView.findViewById(R.id.tvMCIDate);
				holder.titleView = (TextView) convertView.findViewById(R.id.tvMCITitle);
				holder.contentView = (TextView) convertView.findViewById(R.id.tvMCILastContent);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_msgsys_time);
				holder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.rl_systemmsg_detail_look);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SystemMsgBean msg = (SystemMsgBean) items.get(position);
			String title = msg.getTitle();
			holder.titleView.setText(title);
			holder.contentView.setText(msg.getContent());
			// The raw msgtime text is set here even when it is empty or "null"; only dateView
			// below checks it.
			holder.timeView.setText(msg.getMsgtime());
			// The friendly date shows only for a msgtime that is non-null, non-empty and not the
			// literal "null"; otherwise the view is hidden so a recycled row does not keep an old
			// date.
			if (msg.getMsgtime() != null && !msg.getMsgtime().equals("") && !msg.getMsgtime().equals("null"))
			{
				holder.dateView.setVisibility(View.VISIBLE);
				holder.dateView.setText(DateUtils.friendlyTime(msg.getMsgtime()));
			} else
			{
				holder.dateView.setVisibility(View.GONE);
			}
			// 以下类型的消息不显示查看详情入口
		    if (msg.getSystemType() != 305
		    		&& msg.getSystemType() != 310
		    		&& msg.getSystemType() != 311
		    		&& msg.getSystemType() != 314
		    		&& msg.getSystemType() != 134
		    		&& msg.getSystemType() != 600
		    		&& msg.getSystemType() != 601
		    		&& msg.getSystemType() != 602
		    		&& msg.getSystemType() != 603
		    		&& msg.getSystemType() != 604
		    		&& msg.getSystemType() != 605
		    		&& msg.getSystemType() != 606
		    		&& msg.getSystemType() != 607
		    		&& msg.getSystemType() != 608
		    		&& msg.getSystemType() != 609
		    		&& msg.getSystemType() != 610
		    		&& msg.getSystemType() != 611
		    		&& msg.getSystemType() != 612
		    		&& msg.getSystemType() != 613
		    		&& msg.getSystemType() != 614
		    		&& msg.getSystemType() != 615
		    		&& msg.getSystemType() != 616
		    		&& msg.getSystemType() != 311
		    		&& msg.getSystemType() != 139
		    		&& msg.getSystemType() != 617
		    		&& msg.getSystemType() != 618
		    		&& msg.getSystemType() != 619
		    		&& msg.getSystemType() != 620
		    		&& msg.getSystemType() != 621
		    		&& msg.getSystemType() != 622
		    		&& msg.getSystemType() != 623
		    		&& msg.getSystemType() != 624
		    		&& msg.getSystemType() != 625
		    		&& msg.getSystemType() != 626
		    		&& msg.getSystemType() != 627
		    		&& msg.getSystemType() != 629
		    		)
			{
				// Types not in the list above keep the detail entry; for example 628 shows it,
				// while 626 and 629 hide it.
				holder.detailLayout.setVisibility(View.VISIBLE);
			} else
			{
				// Set in both branches because rows are recycled; without this, a reused row could
				// keep the previous item's visibility.
				holder.detailLayout.setVisibility(View.GONE);
			}

			return convertView;
		}

	}

	@Override
	public void onMsgEvent(Msg msg, MsgManager.MsgListener.MsgEventType type) {
	}

	@Override
	protected void onDestroy() {
		// Detaches the adapter and drops the list view reference, then removes this listener and
		// calls super.
		if (msgListView != null) {
			msgListView.setAdapter(null);
			msgListView = null;
		}
		MsgManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	public void updateEmptyView() {
		// Shows the empty background when the list has size 0 and hides it otherwise; msgList must
		// be non-null here.
		if (msgList.size() == 0) {
			listBackground.setVisibility(View.VISIBLE);
		} else {
			listBackground.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the screen that matches a message's system type; types with no case, such as 305, do
	 * nothing.
	 */
	void jumpToTarget(SystemMsgBean bean) {
		Intent intent = new Intent();
		switch (bean.getSystemType()) {
		case 100:
			intent.setClass(MsgSystemsActivity.this, PersonalSettingAbout.class);
			startActivity(intent);
			break;
		case 125:
		case 128:
		case 129:
		case 132:
		case 133:
		case 136:
			// These order-related types pass getExtId as order_id to OrderServeDetail.
			intent.putExtra("order_id", bean.getExtId());
			intent.setClass(MsgSystemsActivity.this, OrderServeDetail.class);
			startActivity(intent);
			break;
		case 130:
			intent.putExtra("id", bean.getExtId());
			intent.setClass(MsgSystemsActivity.this, RedPacketDetail.class);
			startActivity(intent);
			break;
		case 135:
		case 318:
			intent.setClass(MsgSystemsActivity.this, PersonMyMt.class);
			startActivity(intent);
			break;
		case 200:
			intent.setClass(MsgSystemsActivity.this, PersonalSettingAbout.class);
			startActivity(intent);
			break;
		case 304:
			intent.setClass(MsgSystemsActivity.this, DianShiWeb.class);
			// Type 304 opens the notice URL in DianShiWeb with the fixed title 通知内容 and titletype
			// "-1".
			intent.putExtra("title", "通知内容");
			intent.putExtra("url", bean.getUrl());
			intent.putExtra("titletype", "-1");
			startActivity(intent);
			break;
		case 308:
			intent.setClass(MsgSystemsActivity.this, PersonMyDK.class);
			startActivity(intent);
			break;
		case 312:
			intent.setClass(MsgSystemsActivity.this, PersonMyMt.class);
			startActivity(intent);
			break;
		case 313:
			intent.setClass(MsgSystemsActivity.this, PersonMyMt.class);
			startActivity(intent);
			break;
		case 315:
		case 404:
		case 405:
			intent.setClass(MsgSystemsActivity.this, PersonMyChange.class);
			startActivity(intent);
			break;
		case 316:
			intent.setClass(MsgSystemsActivity.this, PersonMyMt.class);
			startActivity(intent);
			break;
		case 317:
			intent.setClass(MsgSystemsActivity.this, PersonMyChange.class);
			startActivity(intent);
			break;
		case 319:
			intent.setClass(MsgSystemsActivity.this, PersonalRecommanded.class);
			startActivity(intent);
			break;
		case 400:
			intent.setClass(MsgSystemsActivity.this, PersonalMyRank.class);
			startActivity(intent);
			break;
		case 628:
		case 639:
		case 640:
		case 641:
		case 642:
		case 643:
		case 644:
		case 645:
			// Type 628 and types 639 to 645 all open MyBountNew with no extras.
			intent.setClass(MsgSystemsActivity.this, MyBountNew.class);
			startActivity(intent);
			break;
		case 638:
			intent.setClass(MsgSystemsActivity.this, CommonNetWebview.class);
			// Type 638 passes only the URL, with no title extra, unlike 304.
			intent.putExtra("url", bean.getUrl());
			startActivity(intent);
			break;
		default:
			break;
		}

	}

}
