/*
 * Lists the merchants who replied to one message-center entry, whose id rid comes from the
 * MsgCenterMsgBean passed under MsgCheckSystemMsg.MSG_CENTER_ITEMS. The list is reloaded from the
 * database on resume and whenever MsgHandler receives a message; onMessageChanged posts one for
 * relevant XMPP or reply events. The right title-bar button switches a static select mode in which
 * taps toggle checkboxes in the adapter's static selection map. Leaving that mode sends the
 * checked merchants to DidiMsgGroupSend; outside it, a tap opens PersonalChat with that merchant.
 */
package com.qualarel.didi.client.msgcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.database.LHEDBOperationMethod;
import com.qualarel.didi.client.didi.DidiMsgGroupSend;
import com.qualarel.didi.client.msgcenter.RequestmentMsgBean.Merchant;
import com.qualarel.didi.client.view.TipsToast;
import com.qualarel.didi.client.xmpp.PersonalChat;
import com.qualarel.didi.client.xmpp.XmppIntentBean;
import com.qualarel.didi.client.xmpp.XmppPropetity;

import java.util.ArrayList;
import java.util.List;

public class MsgMerchants extends BaseActivity implements MsgCenterManager.OnMessageChangedListener {

	private ListView lvMRMerchants;
	private List<Merchant> merchantList = null;
	private MsgMerchantsAdapter mMsgMerchantsAdapter;
	private TextView tvRight;
	/**
	 * Static, so the select mode survives across instances of this screen; it is read by the
	 * click, back and message handlers.
	 */
	public static boolean isShowSelect = false;
	private ArrayList<Merchant> selectedMerchantList = null;// 所有选中的进行群发的商户列表

	private TextView tvMiddle;

	/**
	 * Stays -1 if the id in the intent bean cannot be parsed.
	 */
	private int rid = -1;
	private MsgHandler mMsgHandler;
	private Context mContext;

	private MsgCenterMsgBean mMsgCenterBean;

	public boolean debug() {
		return false;
	}

	public void initData() {
		mMsgCenterBean = (MsgCenterMsgBean) getIntent().getSerializableExtra(MsgCheckSystemMsg.MSG_CENTER_ITEMS);
		// A non-numeric or missing id calls onBackPressed, but the method keeps running with rid
		// still -1.
		try {
			rid = Integer.valueOf(mMsgCenterBean.getMsgCenterId());
		} catch (Exception e) {
			onBackPressed();
		}

		MsgCenterManager.getInstance().addOnMessageChangedListener(this);

		mMsgHandler = new MsgHandler();
		tvMiddle.setText(mMsgCenterBean.getTitle());
		tvRight.setVisibility(View.GONE);
	}

	protected void onResume() {
		updateMsgMerchants();
		super.onResume();
	}

	private class MsgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			updateMsgMerchants();
		}
	}

	/**
	 * The right button appears only when there are at least two replies, for example 2 shows it
	 * and 1 hides it. An empty result shows a toast and keeps the adapter as it was.
	 */
	private void updateMsgMerchants() {
		merchantList = LHEDBOperationMethod.getInstance().getRMerchantReplyListByRid(rid);
		if (merchantList != null && merchantList.size() > 1) {
			tvRight.setVisibility(View.VISIBLE);
		} else {
			tvRight.setVisibility(View.GONE);
		}

		if (merchantList != null && merchantList.size() > 0) {

			if (mMsgMerchantsAdapter == null) {
				// The adapter is built once and then only given the new list together with the
				// current result of getMidDingByDId for this rid.
				mMsgMerchantsAdapter = new MsgMerchantsAdapter(mContext, merchantList, LHEDBOperationMethod.getInstance().getMidDingByDId(String.valueOf(rid)));
				lvMRMerchants.setAdapter(mMsgMerchantsAdapter);
			} else {
				mMsgMerchantsAdapter.setNewAdapter(merchantList, LHEDBOperationMethod.getInstance().getMidDingByDId(String.valueOf(rid)));
			}
		} else {
			showToast(getString(R.string.msg_no_merchant_reply), TipsToast.DialogType.LOAD_FAILURE);
		}
	}

	public void initEvent() {
		lvMRMerchants.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isShowSelect) {
					// In select mode a tap flips the row's checkbox and stores its state under the
					// row position in the shared selection map.
					MsgMerchantsAdapter.MsgMerchantsHolder holder = (MsgMerchantsAdapter.MsgMerchantsHolder) view.getTag();
					holder.cbMMISelect.toggle();
					MsgMerchantsAdapter.getIsSelected().put(position, holder.cbMMISelect.isChecked());
				} else {
					Intent intent = new Intent(MsgMerchants.this, PersonalChat.class);

					RequestmentMsgBean.Merchant m = merchantList.get(position);
					XmppIntentBean bean = new XmppIntentBean();
					bean.setDemandId(m.getrId());
					// Any value other than "0" marks the chat as one-to-one.
					bean.setIsOneToOne(!mMsgCenterBean.getIsOneToOne().equals("0"));
					String serviceDemain = XmppPropetity.getXmppServiceName(mContext);
					// The jid is the merchant's mid, then "_2_dd@", then the XMPP service name; a
					// mid of 42 gives "42_2_dd@" followed by that name.
					bean.setUserJid(m.getMid() + "_2_dd" + "@" + serviceDemain);
					bean.setUserName(m.getBusinessName());
					bean.setUserLogo(m.getPhoto() == null ? "" : m.getPhoto());
					intent.putExtra("bean", bean);
					intent.putExtra("mobile", m.getMobile());
					intent.putExtra("sid", mMsgCenterBean.getRequestTypeId());
					startActivity(intent);
				}
			}
		});
	}

	public void initView() {
		mContext = this;
		setContentView(R.layout.msg_merchants);

		CommonTitleBar.addRightTextToTitleBar(this, 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, "", getString(R.string.msg_group_send_msg), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the replies from the database again; selected indices are matched against
				// this list by position.
				List<Merchant> list = LHEDBOperationMethod.getInstance().getRMerchantReplyListByRid(rid);
				if (list != null && list.size() > 0) {

					isShowSelect = !isShowSelect;
					if (isShowSelect) {
						// Entering select mode only redraws the current rows; leaving it reloads
						// them through updateMsgMerchants.
						mMsgMerchantsAdapter.notifyDataSetChanged();
					} else {
						updateMsgMerchants();
					}

					if (!isShowSelect) { // 点击事件done
						tvRight.setText(getString(R.string.msg_group_send_msg));
						if (selectedMerchantList == null) {
							selectedMerchantList = new ArrayList<Merchant>();
						}
						selectedMerchantList.clear();
						// Collects every merchant whose index is true in the selection map. The
						// map is then reset to false, so the next selection starts empty.
						for (int i = 0; i < MsgMerchantsAdapter.getIsSelected().size(); i++) {

							if (MsgMerchantsAdapter.getIsSelected().get(i)) {
								Merchant bean = list.get(i);
								selectedMerchantList.add(bean);
							}
						}
						if (selectedMerchantList.size() > 0) {
							Intent intent = new Intent();
							intent.putParcelableArrayListExtra("list", selectedMerchantList);
							intent.putExtra("demandid", String.valueOf(rid));
							intent.setClass(mContext, DidiMsgGroupSend.class);
							startActivity(intent);
						} else {
							showToast(getString(R.string.merchant_select), TipsToast.DialogType.LOAD_FAILURE);
						}
						for (int i = 0; i < MsgMerchantsAdapter.getIsSelected().size(); i++) {
							MsgMerchantsAdapter.getIsSelected().put(i, false);
						}
					} else {
						tvRight.setText(getString(R.string.finish));// 点击事件update
					}

				} else {
					showToast(getString(R.string.msg_no_merchant_to_select), TipsToast.DialogType.LOAD_FAILURE);
				}
			}
		});
		// These views are looked up only after addRightTextToTitleBar, because the two text views
		// are created by that call.
		lvMRMerchants = (ListView) findViewById(R.id.lvMRMerchants);
		// title bar text views added by CommonTitleBar
		tvMiddle = (TextView) findViewById(1);
		tvRight = (TextView) findViewById(3);
	}

	private void showToast(String content, TipsToast.DialogType type) {
		showTipToast(content, 0, type);
	}

	public void onBackPressed() {
		// In select mode, Back leaves the mode without sending anything, clears the selections and
		// reloads the list; otherwise the screen closes.
		if (isShowSelect) {
			tvRight.setText(getString(R.string.msg_group_send_msg));
			if (selectedMerchantList != null) {
				selectedMerchantList.clear();
			}
			isShowSelect = !isShowSelect;
			for (int i = 0; i < MsgMerchantsAdapter.getIsSelected().size(); i++) {
				MsgMerchantsAdapter.getIsSelected().put(i, false);
			}
			updateMsgMerchants();
		} else {
			finish();
			super.onBackPressed();
		}
	}

	@Override
	public void onMessageChanged(Msg message, MessageEvent event) {
		// Events are ignored during select mode, so the list is not reloaded under the user's
		// checkboxes.
		if (!isShowSelect) {
			if (message instanceof XmppMsg && event.equals(MsgCenterManager.OnMessageChangedListener.MessageEvent.RECEIVE_MSG)) {
				XmppMsg mXmppMsg = (XmppMsg) message;
				// XMPP messages sent by the logged-in user do not trigger a reload; messages from
				// others do.
				if (!mXmppMsg.getUid().equals(ClientApplication.getApplication().getLoginInfo().getUserId())) {
					mMsgHandler.sendEmptyMessage(1);
				}
			}
			if (message instanceof MerchantReplyBeanMsg && event.equals(MsgCenterManager.OnMessageChangedListener.MessageEvent.UPDATE_MSG)) {
				MerchantReplyBeanMsg m = (MerchantReplyBeanMsg) message;
				// A reply update triggers a reload only when its status is below 4.
				if (m.getStatus() < 4) {
					mMsgHandler.sendEmptyMessage(1);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {

		MsgCenterManager.getInstance().removeOnMessageChangedListener(this);
		// Queued reload messages are removed so that none runs after the adapter and list view are
		// released.
		if (mMsgHandler != null) {
			mMsgHandler.removeCallbacksAndMessages(null);
		}
		if (mMsgMerchantsAdapter != null) {
			mMsgMerchantsAdapter.loadrRelease();
			mMsgMerchantsAdapter = null;
		}

		if (lvMRMerchants != null) {
			lvMRMerchants.setAdapter(null);
			lvMRMerchants = null;
		}
		super.onDestroy();
	}

}
