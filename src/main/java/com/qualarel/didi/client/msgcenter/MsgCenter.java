/*
 * Shows the message center list as swipeable rows. The rows are built from MsgCenterManager and
 * the message database, and the list is reloaded when a new message or a delivery receipt arrives.
 * The shared static msgCenterList feeds MsgCenterAdapter, and row positions key the adapter's
 * selection map. In edit mode, taps and checkboxes toggle that map and update selectedCount, and
 * the bottom delete bar removes every checked row. Outside edit mode, a tap opens a chat or a
 * system-message screen, and the swipe-revealed delete button removes one row after a short delay.
 */
package com.qualarel.didi.client.msgcenter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.database.CenterMsgDataBaseOperation;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.msgcenter.MsgCenterManager.OnMessageChangedListener;
import com.qualarel.didi.client.msgcenter.MsgCenterManager.OnMessageChangedListener.MessageEvent;
import com.qualarel.didi.client.msgcenter.MsgCenterMsgBean.TimeComparatorImpl;
import com.qualarel.didi.client.util.TimeHelper;
import com.qualarel.didi.client.view.SlideListView;
import com.qualarel.didi.client.view.SlideListView.MyOnItemOnClickListener;
import com.qualarel.didi.client.view.SlideView;
import com.qualarel.didi.client.xmpp.PersonalChat;
import com.qualarel.didi.client.xmpp.XmppIntentBean;
import com.qualarel.didi.client.xmpp.XmppPropetity;
import com.mellalix.xmpp.core.handler.MessageManagerHandler;
import com.mellalix.xmpp.core.handler.XmppMessageReceiptListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 消息中心
 *
 */
public class MsgCenter extends BaseActivity implements SlideView.OnSlideListener, OnMessageChangedListener,XmppMessageReceiptListener {

	private static final String tag = "MsgCenter";
	/**
	 * The list view also reports the width of the right-hand delete area that each row's SlideView
	 * uses.
	 */
	private SlideListView lvMessageCenter = null;
	private MsgCenterAdapter mMsgCenterAdapter = null; // 消息中心的adapter
	/**
	 * Row whose delete area was last swiped open, so it can be collapsed when another row slides
	 * or its delete button is pressed.
	 */
	private SlideView mLastSlideViewWithStatusOn = null; // 滑动控制
	/**
	 * Static, so it is shared by every instance of this screen; it is set to null in onDestroy and
	 * recreated in refreshMsgListAndAdapter.
	 */
	public static List<MsgCenterMsgBean> msgCenterList = null;

	private RelativeLayout llMCBottom = null;
	private TextView tvMCDelete = null;
	private CheckBox cbMCAllSelect = null;

	private AsyncImageLoader loader = null;
	private boolean isEditing = false;
	/**
	 * Number of rows checked in edit mode; the click handlers keep it in step with the adapter's
	 * isSelected map.
	 */
	private int selectedCount = 0;
	private TextView tvMCEdit = null;
	public static final String MSG_CENTER_ID = "msg_center_id";

	public static final String MSG_CENTER_ITEMS = "msg_center_item";
    private  LinearLayout message_list_bg;
	private final int REFRESH_MSGCENTER = 0;

	/**
	 * 删除延迟 毫秒值
	 */
	public static final int DELAY_TO_REMOVE = 300;

	@Override
	public void initData() {
		// Registers for message-change and receipt callbacks after the first load; onDestroy
		// removes both registrations.
		loader = AsyncImageLoader.getInstance();
		MsgCenterManager.getInstance().addOnMessageChangedListener(this);
		refreshMsgListAndAdapter();
		messageListBg();
		MessageManagerHandler.getInstance(this).addOnMessageReceiptListener(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
	}
	@Override
	protected void onResume() {
		// Skips the reload while no adapter exists yet, because the first load is made in
		// initData.
		if (mMsgCenterAdapter != null) {
			refreshMsgListAndAdapter();
		}
		MsgCenterManager.getInstance().trigeed = true;
		super.onResume();
	}
	@Override
	public void initEvent() {

		lvMessageCenter.setMyOnItemOnClickListener(new MyOnItemOnClickListener() {

			@Override
			public void onMyItemClick(View view, int position) {
				// In edit mode a row tap only flips that position's selection and updates the
				// counter, delete label and select-all box.
				if (isEditing) {
					mMsgCenterAdapter.isSelected.put(
							position,
							!mMsgCenterAdapter.isSelected.get(position));

					if (mMsgCenterAdapter.isSelected.get(position)) { // 说明选中了
						selectedCount++;
					} else {
						selectedCount--;
					}

					mMsgCenterAdapter.notifyDataSetChanged();
					tvMCDelete.setText("删除(" + selectedCount + ")");

					setAllSelectedStatus(); // 因为每有点击一次CheckBox，就要检测全选状态
				} else {

					Intent intent = new Intent();
					// Type 2 rows are chats; the JID is built as mid, "_2_dd@" and the service
					// name, so mid 15 with service "host" gives "15_2_dd@host". A photo that is
					// null or the text "null" is passed as an empty string.
					if (Integer.valueOf(msgCenterList.get(position).getType()) == 2) {//判断跳转到聊天或者是消息列表
						MsgCenterMsgBean m = msgCenterList.get(position);
						XmppIntentBean bean = new  XmppIntentBean();
						String serviceDemain = XmppPropetity.getXmppServiceName(getApplicationContext());
						bean.setDemandId(m.getMsgCenterId());
						bean.setUserJid(new StringBuilder().append(m.getMid()).append("_").append(2).append("_dd").append("@").append(serviceDemain).toString());
						bean.setUserName(m.getTitle());
						bean.setUserLogo(m.getPhoto() == null || m.getPhoto().equals("null")?"":m.getPhoto());
						intent.putExtra("bean", bean);
						intent.setClass(getApplicationContext(), PersonalChat.class);
						startActivity(intent);
					} else {
						// Every other type opens MsgSystems, which receives the row's type as the
						// "type" extra.
						intent.putExtra("type",msgCenterList.get(position).getType());
						intent.setClass(getApplicationContext(), MsgSystems.class);
						startActivity(intent);
					}
				}
			}
		});

		// 删除时全选的点击事件
		cbMCAllSelect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// setAllSelected and initIsSelected rebuild the whole map, so the counter is set
				// directly to the list size or to zero.
				if (cbMCAllSelect.isChecked()) {
					// 需要设置所有选项为选中状态
					mMsgCenterAdapter.setAllSelected(msgCenterList);
					selectedCount = msgCenterList.size();
				} else {
					// 需要设置所有选项为未选中状态
					mMsgCenterAdapter.initIsSelected(msgCenterList);
					selectedCount = 0;
				}
				tvMCDelete.setText("删除(" + selectedCount + ")");
				// The setChecked call flips the box and toggle flips it back, so the box ends in
				// the state the click left it.
				cbMCAllSelect.setChecked(cbMCAllSelect.isChecked() ? false : true);
				cbMCAllSelect.toggle();

				mMsgCenterAdapter.notifyDataSetChanged();
			}
		});

		// 删除的点击事件
		tvMCDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 需要删除
				for (int i = msgCenterList.size() - 1; i >= 0; i--) {

					if (mMsgCenterAdapter.isSelected.get(i)) {
						// 需要删除的项
						MsgCenterMsgBean centerBean = msgCenterList.get(i);
						deleteMsgCenterMsgBean(centerBean);

						msgCenterList.remove(i);
					}
				}
				// setNewAdapter resets every position to unselected for the shortened list, and
				// setEditStatus(true) then leaves edit mode.
				updateMsgCenterAdapter();

				setEditStatus(isEditing);
				messageListBg();
			}
		});
	}


	/**
	 * 改变msgCenterList里对应消息体的值
	 * 
	 * @param msgCenter
	 *            要改变的消息体
	 * @param position
	 *            所在集合的中的哪个位置
	 */
	private void changeMsgCenterList(MsgCenterMsgBean msgCenter, int position) {

		// Copies title, content and time into the existing bean and adds one to its unread count.
		// A count that is null, "-1" or "null" becomes "1", and "4" becomes "5". The list is then
		// re-sorted by time.
		msgCenterList.get(position).setTitle(msgCenter.getTitle());
		msgCenterList.get(position).setContent(msgCenter.getContent());
		msgCenterList.get(position).setSendTime(msgCenter.getSendTime());
		if (msgCenter.getUnReadCount() == null
				|| msgCenter.getUnReadCount().equals("-1")
				|| msgCenter.getUnReadCount().equals("null")) {
			msgCenterList.get(position).setUnReadCount("1");
		} else {
			msgCenterList.get(position).setUnReadCount(String.valueOf(Integer.valueOf(msgCenter.getUnReadCount()) + 1));
		}
		Collections.sort(msgCenterList, new TimeComparatorImpl());
	}

	private void updateMsgCenterAdapter() {
		// First call creates the adapter and attaches it; later calls hand over the current list,
		// which also clears all selections.
		if (mMsgCenterAdapter == null) {
			// 创建adapter并设置给listview
			mMsgCenterAdapter = new MsgCenterAdapter(msgCenterList);
			lvMessageCenter.setAdapter(mMsgCenterAdapter);
		} else {
			mMsgCenterAdapter.setNewAdapter(msgCenterList);
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.msg_center);
		lvMessageCenter = (SlideListView) findViewById(R.id.lvMessageCenter);
		lvMessageCenter.setVisibility(View.VISIBLE);
		llMCBottom = (RelativeLayout) findViewById(R.id.llMCBottom);
		tvMCDelete = (TextView) findViewById(R.id.tvMCDelete);
		cbMCAllSelect = (CheckBox) findViewById(R.id.cbMCAllSelect);
		message_list_bg = (LinearLayout) findViewById(R.id.message_list_bg);
		CommonTitleBar.addTitle(this, new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, getString(R.string.msg_text), "编辑", new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Edit mode cannot be entered while the list is null or empty.
				if (msgCenterList == null || msgCenterList.size() <= 0) {
					return;
				}

				if (tvMCEdit == null) {
					// The title bar's right-hand TextView is captured on the first click so that
					// setEditStatus can switch its text.
					tvMCEdit = (TextView) v;
				}

				// Passes the current state, which setEditStatus inverts; the adapter is then
				// rebound so row checkboxes appear or hide.
				setEditStatus(isEditing);

				updateMsgCenterAdapter();
			}
		}, false);

		CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));
	}

	/**
	 * 设置是否全部为选中状态
	 */
	public void setAllSelectedStatus() {
		// The box is checked when the counter equals the map size, for example 3 of 3 rows
		// selected.
		if ((mMsgCenterAdapter != null)
				&& (mMsgCenterAdapter.isSelected.size() == selectedCount)) { // 说明全选了
			cbMCAllSelect.setChecked(true);
		} else {
			cbMCAllSelect.setChecked(false);
		}
	}

	/**
	 * 设置adapter和title的显示控制状态
	 */
	private void setEditStatus(boolean status) {
		// The argument is the current editing flag: true leaves edit mode and re-enables sliding,
		// false enters it with the counter at zero.
		if (status) {
			tvMCEdit.setText("编辑");
			isEditing = false;
			llMCBottom.setVisibility(View.GONE);
			cbMCAllSelect.setChecked(false);
			lvMessageCenter.setCanSlide(true); // 设置可以侧滑动
		} else {
			tvMCEdit.setText("取消"); // 修改标题的值
			isEditing = true;
			llMCBottom.setVisibility(View.VISIBLE);
			selectedCount = 0;
			tvMCDelete.setText("删除(" + selectedCount + ")");
			lvMessageCenter.setCanSlide(false); // 设置不可以侧滑动
		}
	}

	@Override
	public void onBackPressed() {
		// While editing, Back only leaves edit mode instead of closing the screen.
		if (isEditing) { // 首先根据当前的编辑状态，设置为相反的状态
			setEditStatus(isEditing);
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters both listeners and releases the image loader, then clears the static list so
		// that the next instance starts from a fresh list.
		MsgCenterManager.getInstance().trigeed = true;
		MsgCenterManager.getInstance().removeOnMessageChangedListener(this);
		MessageManagerHandler.getInstance(this).removeOnMessageReceiptListener(this);
		if (loader != null) {
			loader.resetImageParms();
			loader.release();
		}
		mMsgCenterAdapter = null;
		msgCenterList = null;
		super.onDestroy();
	}

	@Override
	public boolean isDebugEnabled() {
		return true;
	}

	/**
	 * Binds msgCenterList to SlideView rows; isSelected maps each row position to its checked
	 * state and is rebuilt whenever the list is replaced.
	 */
	private class MsgCenterAdapter extends BaseAdapter {

		private List<MsgCenterMsgBean> msgList = null;
		private HashMap<Integer, Boolean> isSelected = null;
		private LayoutInflater mInflater = null;;

		public MsgCenterAdapter(List<MsgCenterMsgBean> msgList) {
			this.msgList = msgList;
			isSelected = new HashMap<Integer, Boolean>();
			mInflater = getLayoutInflater();

			initIsSelected(msgList);
		}

		public void setNewAdapter(List<MsgCenterMsgBean> msgList) {
			this.msgList = msgList;

			initIsSelected(this.msgList);

			notifyDataSetChanged();
		}

		/**
		 * Does nothing on a null list; otherwise it sets one false entry per position, from 0 to
		 * size-1.
		 */
		public void initIsSelected(List<MsgCenterMsgBean> list) {
			if (list != null) {
				isSelected.clear();

				for (int i = 0; i < list.size(); i++) {
					isSelected.put(i, false);
				}
			}
		}

		public void setAllSelected(List<MsgCenterMsgBean> list) {
			if (list != null) {
				isSelected.clear();

				for (int i = 0; i < list.size(); i++) {
					isSelected.put(i, true);
				}
			}
		}

		@Override
		public int getCount() {
			return msgList != null ? msgList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return msgList != null ? msgList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;

			// Recycled rows are SlideViews carrying their ViewHolder as tag; new ones wrap the
			// inflated item layout together with the right-hand delete part.
			SlideView slideView = (SlideView) convertView;
			if (slideView == null) {
				View itemView = mInflater.inflate(R.layout.msg_center_lv_item, null);

				slideView = new SlideView(MsgCenter.this, R.layout.msg_center_lv_item_right_part, R.id.view_content);

				slideView.setMainContentView(itemView);

				holder = new ViewHolder(slideView);
				slideView.setmHolderWidth(lvMessageCenter.getRightViewWidth(), holder.llRightPart);
				slideView.setOnSlideListener(MsgCenter.this);
				slideView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MsgCenterMsgBean msg = (MsgCenterMsgBean) getItem(position);
			// The bean keeps a reference to its current row, which is collapsed here so a recycled
			// row never appears half open.
			msg.slideView = slideView;
			msg.slideView.shrink();
			String title = "";
			switch (msg.getType()) {
			case -23: //系统消息类型
				title = "系统消息";
				holder.tvMCILastContent.setCompoundDrawables(null, null, null, null);
				break;
			case -25: //订单消息类型
				title = "订单助手";
				holder.tvMCILastContent.setCompoundDrawables(null, null, null, null);
				break;
			case -27: //钱包消息
				title = "钱包助手";
				holder.tvMCILastContent.setCompoundDrawables(null, null, null, null);
				break;
			// For chat rows, a status of -1 or 0 from the manager puts an error icon before the
			// last content. setCompoundDrawables uses the drawable's own bounds, so they are set
			// first.
			case 2: //即时通讯聊天信息

				title = msg.getTitle();
				int status =MsgCenterManager.getInstance().getXmppMsgStatusByMid(msg.getMid());
				if( status == -1||status == 0){
					Drawable img = getResources().getDrawable(R.drawable.send_error_ico);
					img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
					holder.tvMCILastContent.setCompoundDrawables(img, null, null, null);
				}else{
					holder.tvMCILastContent.setCompoundDrawables(null, null, null, null);
				}
				break;
			default: //后台推送
				title = "后台推送";
				break;
			}

			holder.tvMCITitle.setText(title); //标题
			holder.tvMCILastContent.setText(msg.getContent());  //内容

			if (msg.getSendTime() == null
					|| msg.getSendTime().equals("")
					|| msg.getSendTime().equals("null")) {

				holder.tvMCIDate.setVisibility(View.GONE);
			} else {
				holder.tvMCIDate.setVisibility(View.VISIBLE);
				holder.tvMCIDate.setText(TimeHelper.friendly_time(msg.getSendTime()));

			}

			// Chooses the avatar by type: fixed icons for -23, -27 and -25; for type 2 the photo
			// is loaded asynchronously when present, otherwise a default head; the system icon for
			// any other type.
			if(Integer.valueOf(msg.getType()) == -23) { //如果是系统消息

				holder.ivMCIMsgImg.setImageResource(R.drawable.xitongxiaoxi_ico);
			} else if(Integer.valueOf(msg.getType()) == -27){
				holder.ivMCIMsgImg.setImageResource(R.drawable.wallet_ico);

			} else if(Integer.valueOf(msg.getType()) == -25){

				holder.ivMCIMsgImg.setImageResource(R.drawable.dingdanzhushou_ico);
			} else if(Integer.valueOf(msg.getType()) == 2) {
				if ((msg.getPhoto() != null && !msg.getPhoto().equals("") && !msg.getPhoto().equals("null"))) {
					loader.addTask(msg.getPhoto(), holder.ivMCIMsgImg);
				} else {
					holder.ivMCIMsgImg.setImageResource(R.drawable.login_defaulthead_android);
				}
			} else{
				holder.ivMCIMsgImg.setImageResource(R.drawable.xitongxiaoxi_ico);
			}


			// The badge shows only for a count above zero and caps the text, so "120" is displayed
			// as "99+" while "7" stays "7".
			if (msg != null
					&& (msg.getUnReadCount() != null
							&& !msg.getUnReadCount().equals("")
							&& !msg.getUnReadCount().equals("null") && Integer.valueOf(msg.getUnReadCount()) > 0)) {

				holder.tvMCIMsgCount.setVisibility(View.VISIBLE);

				holder.tvMCIMsgCount.setText(Integer.valueOf(msg.getUnReadCount())>99?"99+":msg.getUnReadCount());
			} else {
				holder.tvMCIMsgCount.setVisibility(View.GONE);
			}

			if (isEditing) {
				holder.cbMCISelect.setVisibility(View.VISIBLE);
			} else {
				holder.cbMCISelect.setVisibility(View.GONE);
			}

			// Listeners are set again on every bind because a recycled row may now show a
			// different position.
			holder.tvMCIRDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Collapses the open row first; the removal runs DELAY_TO_REMOVE milliseconds
					// later through delayToRemoveHandler, carrying both the position and the bean.
					if (mLastSlideViewWithStatusOn != null) {
						mLastSlideViewWithStatusOn.smoothScrollTo(0, 0);
						lvMessageCenter.setViewStatus(0);
					}

					if (delayToRemoveHandler != null) {
						Message msg = delayToRemoveHandler.obtainMessage();
						msg.arg1 = position;
						msg.obj = getItem(position);

						delayToRemoveHandler.sendMessageDelayed(msg,DELAY_TO_REMOVE);
					}
				}
			});

			holder.cbMCISelect.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same toggle and counting as the edit-mode row tap, but without a rebind
					// because the checkbox already shows its new state.
					isSelected.put(position, !isSelected.get(position));

					if (isSelected.get(position)) { // 说明选中了
						selectedCount++;
					} else {
						selectedCount--;
					}

					tvMCDelete.setText("删除(" + selectedCount + ")");

					setAllSelectedStatus(); // 因为每有点击一次CheckBox，就要检测全选状态
				}
			});

			holder.cbMCISelect.setChecked(isSelected.get(position));

			return slideView;
		}

		public class ViewHolder {
			public ImageView ivMCIMsgImg = null;
			public TextView tvMCIMsgCount = null;
			public TextView tvMCIDate = null;
			public TextView tvMCITitle = null;
			public TextView tvMCILastContent = null;
			public LinearLayout llRightPart = null;
			public CheckBox cbMCISelect = null;
			public TextView tvMCIRDelete = null;

			ViewHolder(View view) {
				ivMCIMsgImg = (ImageView) view.findViewById(R.id.ivMCIMsgImg);
				tvMCIMsgCount = (TextView) view.findViewById(R.id.tvMCIMsgCount);
				tvMCIDate = (TextView) view.findViewById(R.id.tvMCIDate);
				tvMCITitle = (TextView) view.findViewById(R.id.tvMCITitle);
				tvMCILastContent = (TextView) view.findViewById(R.id.tvMCILastContent);
				tvMCIRDelete = (TextView) view.findViewById(R.id.tvMCIRDelete);
				llRightPart = (LinearLayout) view.findViewById(R.id.llRightPart);
				cbMCISelect = (CheckBox) view.findViewById(R.id.cbMCISelect);
			}
		}
	}

	private void refreshMsgListAndAdapter() {

		// Without login info the list stays as it was, or empty if it was null; with login it is
		// replaced by the manager's list.
		if (msgCenterList == null) {
			msgCenterList = new ArrayList<MsgCenterMsgBean>();
		}
        if(ClientApplication.getApplication().getLoginInfo()!=null){
        	msgCenterList = MsgCenterManager.getInstance().getAllCenterMsg();
        }

		updateMsgCenterAdapter();
	}

	@Override
	public void onMessageChanged(Msg message, MessageEvent event) {
		// Only RECEIVE_MSG events reload the list from the database, on the UI thread. Replacing
		// the list clears every selection, so the edit-mode counter and select-all box are reset
		// to match.
		if (event == MessageEvent.RECEIVE_MSG) {
			Debug.d("ImMessageAdapter", "center onmessagechanged is success");
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					msgCenterList = CenterMsgDataBaseOperation.getInstance().findAllMsgCenter();
					updateMsgCenterAdapter();
					if (isEditing) {
						selectedCount = 0;
						tvMCDelete.setText("删除(" + selectedCount + ")");
						cbMCAllSelect.setChecked(false);
					}
					messageListBg();
				}
			});

		}
	}

	@Override
	public void onSlide(View view, int status) {
		// When a different row slides, the previously opened one is collapsed; status 2 marks a
		// row as opened, and the list view is told the new status.
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		if (status == 2) { // 侧滑展开
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
		lvMessageCenter.setViewStatus(status);
	}

	private void deleteMsgCenterMsgBean(MsgCenterMsgBean centerBean) {
		// Chat rows (type 2) are deleted by mid; every other type, including unknown ones, is
		// deleted by its type value.
		if (centerBean.getType() == 2) {//即时通讯
			MsgCenterManager.getInstance().deleteMsgCenterByMid(centerBean.getMid(),false);
		} else if (centerBean.getType() == -23) {//系统通知
			MsgCenterManager.getInstance().deleteMsgCenterByType(centerBean.getType(),false);
		} else if (centerBean.getType() == -25) {//订单助手
			MsgCenterManager.getInstance().deleteMsgCenterByType(centerBean.getType(),false);
		} else if (centerBean.getType() == -27) {//钱包助手
			MsgCenterManager.getInstance().deleteMsgCenterByType(centerBean.getType(),false);
		} else {//后台推送
			MsgCenterManager.getInstance().deleteMsgCenterByType(centerBean.getType(),false);
		}
	}

	public Handler delayToRemoveHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// The list may have been reloaded or shortened during the delay, so removal goes ahead
			// only if the position is still in range and still holds the same bean object.
			if (msg.arg1 >= msgCenterList.size() || msgCenterList.get(msg.arg1) != msg.obj) {
				return;
			}
			MsgCenterMsgBean centerBean = msgCenterList.get(msg.arg1);
			deleteMsgCenterMsgBean(centerBean);

			msgCenterList.remove(msg.arg1);

			mMsgCenterAdapter.notifyDataSetChanged();
            messageListBg();
		}

	};
	/*
	 * 是否有消息，显示空页面图
	 */
	public void messageListBg(){
		/*
		 * 判断是否有数据
		 */
		if (msgCenterList.size() == 0) {
			// Shows the empty-state background when the list has no rows, and hides it otherwise.
			message_list_bg.setVisibility(View.VISIBLE);
		}else{
			message_list_bg.setVisibility(View.GONE);
		}
	}

	@Override
	public void onreceiptReceived(String receiptId) {
		// A delivery receipt reloads the list from the database on the UI thread, so the
		// send-status icons of chat rows are redrawn.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				msgCenterList = CenterMsgDataBaseOperation.getInstance().findAllMsgCenter();
				updateMsgCenterAdapter();
				messageListBg();
			}
		});
	}
}
