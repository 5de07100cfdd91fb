/*
 * Shows the system-message list in a ListView backed by MsgCenterAdapter, which reads the static
 * msgCenterList; initData fills that list with ten generated entries, and updateMessageCenter can
 * swap in the database copy. Work reaches MsgHandler as queued messages whose arg1 names the
 * action: refreshes from onPause, onResume and onMessageChanged, and request results from msgGet.
 * The activity registers with MsgCenterManager in initData and unregisters in onDestroy, which
 * also stops any request, clears the shared list and drops queued messages. A double press of Back
 * within one second closes the screen.
 */
package com.qualarel.didi.client.msgcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.database.LHEDBOperationMethod;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.util.JumpUtil;
import com.qualarel.didi.client.view.NormalToast;
import com.qualarel.didi.client.view.SwipeListView;
import com.qualarel.didi.client.view.TipsToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 * 
 */
public class MsgCheckSystemMsg extends BaseActivity implements MsgCenterManager.OnMessageChangedListener {
	/** 开始动画 **/
	private static final int START_ANIMETION = 8;
	/** 数据获取成功的消息值 **/
	private static final int GET_REQUESTMENT_LIST = 9;
	/** 结束需求成功的消息值 **/
	private static final int END_REQUESTMENT = 10;

	public static final String MSG_CENTER_ITEMS = "msg_center_item";

	public static final String MSG_CENTER_ID = "msg_center_id";

	private ListView lvMessageCenter;
	private boolean isGotData = false;
	public static List<MsgCenterMsgBean> msgCenterList;
	private Context mContext;
	private MsgRequestImpl request = null;
	private MsgHandler mMsgHandler = null;
	private Animation hyperspaceJumpAnimation = null;
	private MsgCenterAdapter mMsgCenterAdapter;
	private AsyncImageLoader loader;
	/**
	 * What value in arg1 of a handler message means; START_ANIMETION, GET_REQUESTMENT_LIST,
	 * END_REQUESTMENT and REFRESH_MSGCENTER share this role and must stay distinct.
	 */
	private static final int ITEM_DELETE = 11;
	/**
	 * Milliseconds that msgGet waits before delivering a result when itemType is 1.
	 */
	public static final int DELAY_FOR_DELETE = 500;
	private static final int REFRESH_MSGCENTER = 12;

	@Override
	public boolean isDebugEnabled() {
		return true;
	}

	@Override
	public void initData() {
		mMsgHandler = new MsgHandler();
		loader = AsyncImageLoader.getInstance();
		// Registered here and removed in onDestroy, so change events reach this instance only
		// while it exists.
		MsgCenterManager.getInstance().addOnMessageChangedListener(this);

		// 创建适配器对象
		msgCenterList = new ArrayList<MsgCenterMsgBean>();
		if (mMsgCenterAdapter == null) {
			mMsgCenterAdapter = new MsgCenterAdapter(msgCenterList);
		} else {
			mMsgCenterAdapter.setNewAdapter(msgCenterList);
		}
		lvMessageCenter.setAdapter(mMsgCenterAdapter);

		// Adds ten entries whose content ends in 0 to 9, all with the same send time, and then
		// redraws the list once.
		for(int i=0;i<10;i++){
			MsgCenterMsgBean model=new MsgCenterMsgBean();
			model.setContent("神马嘀嘀v2.0版本全新升级，豪华套餐任你选择，还有全新玩法，更多体验等你发现"+i);
			model.setSendTime("6月22日 晚上20:30");
			msgCenterList.add(model);
		}
		mMsgCenterAdapter.notifyDataSetChanged();

	}

	/**
	 * Starts a request chosen by type; its result is posted to MsgHandler with arg1 set to type
	 * and obj set to the response. When itemType is 1, dbId_or_demandId is parsed into arg2 and
	 * the message is delayed by DELAY_FOR_DELETE, so a non-numeric id throws NumberFormatException
	 * inside the callback.
	 */
	private void msgGet(final int type, final int itemType, String demandid, final String dbId_or_demandId) {

		request = new MsgRequestImpl(new IInfoReceive() {

			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				// The handler is null after onDestroy, so a response arriving later is dropped.
				if (mMsgHandler != null) {
					Message msg = mMsgHandler.obtainMessage();
					msg.arg1 = type;
					msg.obj = receiveInfo;
					if (itemType == 1) {
						msg.arg2 = Integer.valueOf(dbId_or_demandId);
						mMsgHandler.sendMessageDelayed(msg, DELAY_FOR_DELETE);
					} else {
						mMsgHandler.sendMessage(msg);
					}
				}
			}
		});
		if (type == GET_REQUESTMENT_LIST) {
			// A null user id is sent as an empty string; the same rule applies to the end request
			// below.
			request.requestmentsGet(ClientApplication.getApplication().getLoginInfo().getUserId() == null ? "" : ClientApplication.getApplication().getLoginInfo().getUserId());
		} else if (type == END_REQUESTMENT) {
			// Only the end request gets the activity and a dialog title; the list request is sent
			// without them.
			request.setActivity(this);
			request.setDialogTitle(getString(R.string.end_ing));
			request.endRequestment(ClientApplication.getApplication().getLoginInfo().getUserId() == null ? "" : ClientApplication.getApplication().getLoginInfo().getUserId(), demandid);
		}
	}

	@SuppressLint("HandlerLeak")
	private class MsgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
		}
	}

	/**
	 * Reloads the list from the database, only while a user is logged in. After onPause has
	 * cleared the adapter, a new one is built and bound to the list view; otherwise the existing
	 * adapter takes the new list and redraws.
	 */
	private void updateMessageCenter() {
		if (ClientApplication.getApplication().getLoginInfo() != null) {
			msgCenterList = LHEDBOperationMethod.getInstance().getAllMsgCenter();
			if (mMsgCenterAdapter == null) {
				mMsgCenterAdapter = new MsgCenterAdapter(msgCenterList);
				if (lvMessageCenter != null) {
					lvMessageCenter.setAdapter(mMsgCenterAdapter);
				}
			} else {
				mMsgCenterAdapter.setNewAdapter(msgCenterList);
			}
		}
	}

	@Override
	public void initEvent() {
		lvMessageCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	@Override
	public void initView() {
		mContext = this;
		print("tian", "进入消息中心");
		setContentView(R.layout.msg_checksystem_msg);
		lvMessageCenter = (ListView) findViewById(R.id.lvMessageCenter);

		CommonTitleBar.addTitle(MsgCheckSystemMsg.this, null, getString(R.string.msg_system_msg),"清空",new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		}, true);
	}

	/**
	 * Cleared in onPause and set again in onResume, so showToast shows nothing while the screen is
	 * paused.
	 */
	private boolean isShowTips = true;

	private void showToast(String content, TipsToast.DialogType type) {
		if (isShowTips) {
			showTipToast(content, 0, type);
		}
	}
	 @Override
	 protected void onPause() {
	 isShowTips = false;
		 // Dropping the adapter makes the next updateMessageCenter build and bind a fresh one.
		 mMsgCenterAdapter = null;
		 if (mMsgHandler != null) {
			 Message msg = mMsgHandler.obtainMessage();
			 msg.arg1 = REFRESH_MSGCENTER;
		 mMsgHandler.sendMessageDelayed(msg, 150);
		 }
	 super.onPause();
	
	 }
	
	 @Override
	 protected void onResume() {
		 // With no login the activity opens the login screen and queues no message.
		 if (ClientApplication.getApplication().getLoginInfo() != null) {
				isShowTips = true;
				SwipeListView.mIsStopIsCanShow = true;

		 print("tian", "msgcenter onResume");
		lvMessageCenter.setVisibility(View.VISIBLE);
		// If the last user id matches the current one, the data counts as already loaded and only
		// a refresh is queued after 150 ms; otherwise START_ANIMETION is queued after 500 ms.
		if (ClientApplication.getApplication().getLastUserid() != null && ClientApplication.getApplication().getLastUserid().equals(ClientApplication.getApplication().getLoginInfo().getUserId()))
		 {
			isGotData = true;
		 }
		else {
		 isGotData = false;
		}
		 if (isGotData == false){
		 if (mMsgHandler != null) {
		 Message msg = mMsgHandler.obtainMessage();
		 msg.arg1 = START_ANIMETION;
		 mMsgHandler.sendMessageDelayed(msg, 500);
		 }
		 }else {
		 if (mMsgHandler != null) {
		 Message msg = mMsgHandler.obtainMessage();
		 msg.arg1 = REFRESH_MSGCENTER;
		 mMsgHandler.sendMessageDelayed(msg, 150);
		 }
		 }
		}else {
		print("tian", "就此跳转到登录");
		JumpUtil.callLoginUi(this);
		 }
	 super.onResume();
	 }

	/**
	 * Holds its own reference to a list, so a newly loaded list shows up only after setNewAdapter.
	 */
	private class MsgCenterAdapter extends BaseAdapter {
		private List<MsgCenterMsgBean> list;
		public MsgCenterAdapter(List<MsgCenterMsgBean> lsit) {
			this.list = lsit;
		}

		public void setNewAdapter(List<MsgCenterMsgBean> list) {
			this.list = list;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so getItem and getView are not called for it.
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list != null ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.msg_checksystem_msg_lv_item, parent, false);
				holder = new ViewHolder();
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				convertView.setTag(holder);
				// The id records the position the row was first inflated for; when the row is
				// recycled it is read back into positionSec, and it can differ from the position
				// now being bound.
				convertView.setId(position);
			} else {
				holder = (ViewHolder) convertView.getTag();
				positionSec = convertView.getId();
			}

			MsgCenterMsgBean model = (MsgCenterMsgBean) getItem(position);
			holder.tv_time.setText(model.getSendTime());
			holder.tv_content.setText(model.getContent());

			return convertView;
		}

		public class ViewHolder {
			public TextView tv_time;
			public TextView tv_content;
		}
	}
	/**
	 * -1 until a recycled row has been bound.
	 */
	private int positionSec = -1;

	@Override
	protected void onDestroy() {
		// Cleanup runs in this order: stop the request, unregister from the manager, clear the
		// shared list, detach the adapter, release the loader, and drop queued messages before the
		// handler is set to null.
		if (request != null) {
			request.stop();
			request = null;
		}

		MsgCenterManager.getInstance().removeOnMessageChangedListener(this);

		// The list is static, so clearing it empties it for every holder of that reference.
		if (msgCenterList != null) {
			msgCenterList.clear();
			msgCenterList = null;
		}

		if (lvMessageCenter != null) {
			lvMessageCenter.setAdapter(null);
			lvMessageCenter = null;
		}

		mMsgCenterAdapter = null;
		if (loader != null) {
			loader.release();
			loader = null;
		}
		mMsgHandler.removeCallbacksAndMessages(null);
		mMsgHandler = null;

		hyperspaceJumpAnimation = null;
		mContext = null;
		super.onDestroy();
	}

	@Override
	public void onMessageChanged(Msg message, MessageEvent event) {
		if (event == MessageEvent.RECEIVE_MSG || event == MessageEvent.UPDATE_MSG || event == MessageEvent.REMOVE_MSG) {
			if (mMsgHandler != null) {
				Message msg = mMsgHandler.obtainMessage();
				msg.arg1 = REFRESH_MSGCENTER;
				mMsgHandler.sendMessageDelayed(msg, 300);
			}
		}
	}

	/**
	 * Set by the first Back press and cleared one second later by a posted Runnable.
	 */
	private boolean flags = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 监控/拦截/屏蔽返回键
			// A second Back press within 1000 ms closes the screen; the first press only shows the
			// again-to-exit toast. Returning true consumes the Back key in both cases.
			if (flags) {
				NormalToast.dismiss();
				finish();
			} else {
				flags = true;
				NormalToast.showToast(this, getString(R.string.again_to_exit), 0);
				(new Handler(getMainLooper())).postDelayed(new Runnable() {
					@Override
					public void run() {
						flags = false;
					}
				}, 1000);
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
}
