/*
 * Sends one typed text over XMPP to every merchant in the "list" extra, tagging each message with
 * the "demandid" extra. The send button checks the text, the login state and the network, then
 * starts a worker thread that calls sendTextMessage for each merchant in turn and reports progress
 * through sendHandler. sendHandler runs on the main thread: message 1 updates the loading dialog's
 * count, and message 0 closes the dialog, shows a notice and finishes. Any failure calls
 * exceptionHandle, which closes the dialog, shows an error and logs into XMPP again, and the final
 * success message is then not sent.
 */
package com.qualarel.didi.client.didi;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;
import com.qualarel.didi.client.msgcenter.RequestmentMsgBean;
import com.qualarel.didi.client.msgcenter.XmppMsg;
import com.qualarel.didi.client.notice.CommonTips;
import com.qualarel.didi.client.notice.EffectNotify;
import com.qualarel.didi.client.util.TimeHelper;
import com.qualarel.didi.client.view.DialogLoading;
import com.qualarel.didi.client.xmpp.SubMessage;
import com.qualarel.didi.client.xmpp.XmppPropetity;
import com.mellalix.xmpp.core.helper.XmppNetworkHelper;
import com.mellalix.xmpp.core.login.XmppLogin;
import com.mellalix.xmpp.core.manager.ConnectionManager;
import com.mellalix.xmpp.core.manager.LoginManager;

import java.util.ArrayList;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPException;

public class DidiMsgGroupSend extends BaseActivity {
	private ArrayList<RequestmentMsgBean.Merchant> mMultiDataList;
	private EditText editText;
	/**
	 * Sender name and photo are read from the login info when the activity object is built.
	 * fromname may later be replaced by a masked nickname in sendTextMessage.
	 */
	private String fromname = ClientApplication.getApplication()
			.getLoginInfo().nickName;
	private String fromlogo = ClientApplication.getApplication()
			.getLoginInfo().getPhoto();
	DialogLoading dialog;
	private String demandId = "";

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		// Without a "list" extra the screen closes without building any views.
		if (getIntent().getParcelableArrayListExtra("list") == null) {
			finish();
		} else {
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			setContentView(R.layout.consultation);

			editText = (EditText) findViewById(R.id.didiconsultation_text);
			CommonTitleBar.addRightTextToTitleBar(this, 0,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					},
					getString(R.string.publish_demand_mulsend_title),
					getString(R.string.publish_demand_mulsend_send),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Only empty text or a single space is rejected; longer blank text
							// still passes.
							if (!"".equals(editText.getText().toString())
									&& !" ".equals(editText.getText().toString())) {
								if (LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.logined
										&& XmppNetworkHelper
												.isConnectingToInternet(getApplicationContext())) {
									dialog = new DialogLoading(
											DidiMsgGroupSend.this,
											getString(R.string.publish_demand_mulsend_sending));
									dialog.show();
									new Thread() {
										public void run() {
											// Any failure sets this to false. The loop still goes
											// on to the remaining merchants, but the success
											// message is then never sent.
											boolean mSendSucc = true;
											for (int i = 0; i < mMultiDataList
													.size(); i++) {
												try {
													String mid = mMultiDataList
															.get(i).getMid();
													String logo = mMultiDataList
															.get(i).getPhoto();
													String nickname = mMultiDataList
															.get(i)
															.getBusinessName();
													sendTextMessage(mid, logo,
															nickname);
													// Progress is posted after each successful send, so
													// the count shown is the number sent so far; after
													// the third merchant, for example, it shows 3.
													sendSendedMerchant(i);
													Thread.sleep(20);
												} catch (XMPPException e) {
													e.printStackTrace();
													exceptionHandle();
													mSendSucc = false;
												} catch (IllegalStateException e) {
													e.printStackTrace();
													exceptionHandle();
													mSendSucc = false;
												} catch (InterruptedException e) {
													exceptionHandle();
													mSendSucc = false;
													e.printStackTrace();
												}
											}
											if(mSendSucc){
												try {
													Thread.sleep(100);
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
												// The handler is copied to a local first, because
												// onDestroy may set the field to null on the main
												// thread between the check and the send.
												Handler handler = sendHandler;
												if (handler != null) {
													handler.sendEmptyMessage(0);
												}
											}
										};
									}.start();
								} else {
									EffectNotify.notify(
											DidiMsgGroupSend.this,
											CommonTips.getNetworkErrorTip(),
											R.id.linear_msgroupsend_top, 0);
								}
							} else {
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.publish_demand_mulsend_send_tips),
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}
	
	@Override
	public void initData() {
		
	}

	@Override
	public void initEvent() {
		mMultiDataList = getIntent().getParcelableArrayListExtra("list");
		demandId = getIntent().getStringExtra("demandid");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dialog = null;
		// Pending progress and success messages are dropped and the field cleared, so the worker
		// thread's null checks keep it from posting to a destroyed activity.
		sendHandler.removeCallbacksAndMessages(null);
		sendHandler = null;
	}

	Handler sendHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				int count = msg.arg1;
				// The dialog may already be gone after a failure, so later progress updates are
				// skipped.
				if (dialog != null) {
					dialog.setText(getString(R.string.publish_demand_mulsend_hassend1)
							+ count
							+ getString(R.string.publish_demand_mulsend_hassend2));
				}
				break;
			case 0:
				sendSuccHandle();
				break;
			default:
				break;
			}
		};
	};

	private void sendSendedMerchant(int position) {
		Handler handler = sendHandler;
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.arg1 = position + 1;
		handler.sendMessage(msg);
	}

	private void sendSuccHandle() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		EffectNotify.notify(DidiMsgGroupSend.this,
				getString(R.string.publish_demand_mulsend_sended),
				R.id.linear_msgroupsend_top, 0);
		finish();
	}

	private void exceptionHandle() {
		// exceptionHandle is called from the worker thread, so the dialog and notice work is
		// posted to the UI thread, while the XMPP login below runs on the calling thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				EffectNotify.notify(DidiMsgGroupSend.this,
						getString(R.string.publish_demand_mulsend_send_exception),
						R.id.linear_msgroupsend_top, 0);

			}
		});
		// The login name is the user id with the suffix "_1_dd"; recipients in sendTextMessage use
		// "_2_dd".
		String userid = ClientApplication.getApplication()
				.getLoginInfo().getUserId()
				+ "_1_dd";
		XmppLogin.login(getApplicationContext(), userid, "android", "android",
				XmppPropetity.getXmppLoginTag(getApplicationContext()));
	}

	private void sendTextMessage(String mid, String userlogo,
			String businessName) throws XMPPException, IllegalStateException {
		// The recipient address is the merchant id plus "_2_dd", "@" and the XMPP service name. An
		// existing chat thread for that address is reused; otherwise a new chat is created.
		String touser = mid + "_2_dd" + "@"
				+ XmppPropetity.getXmppServiceName(getApplicationContext());
		Chat chat = ConnectionManager.getInstance().getConnection()
				.getChatManager().getThreadChat(touser);
		if (chat == null) {
			chat = ConnectionManager.getInstance().getConnection()
					.getChatManager().createChat(touser, null);
		}
		String content = editText.getText().toString();
		String time = TimeHelper.getStringTime(LoginManager.getInstance()
				.getTimedifference());
		SubMessage message = new SubMessage();

		// A local copy goes into the message center before sending. It has content type 2 and read
		// state 1, and both addresses are cut at the first "/". It takes the outgoing packet's id,
		// so the stored and sent copies share one id.
		XmppMsg newMessage = new XmppMsg();
		newMessage.setContentType(2);
		newMessage.setMsgid(message.getPacketID());
		newMessage.setUserlogo(userlogo);
		newMessage.setFromSubJid(LoginManager.getInstance().getImuser()
				.split("/")[0]);
		newMessage.setMid(mid);
		newMessage.setToSubJid(chat.getParticipant().split("/")[0]);
		newMessage.setContent(content);
		newMessage.setMsgtime(time);
		newMessage.setDid(demandId);
		newMessage.setReadstate(1);
		newMessage.setFromname(businessName);
		MsgCenterManager.getInstance().addMsgCenter(newMessage);

		message.setTime(time);
		// & is escaped as &amp; only in the sent body; the stored copy keeps the raw text.
		if (content.contains("&")) {
			content = content.replace("&", "&amp;");
		}
		message.setBody(content);
		SubMessage.BodyType type = new SubMessage.BodyType();
		type.contenttype = "text";
		type.demandid = demandId;
		message.setBodyType(type);

		SubMessage.InfoNode info = new SubMessage.InfoNode();
		// A missing sender name (null, the text "null" or empty) is rebuilt from the nickname. A
		// nickname of 11 or more characters keeps its first three characters and characters 8 to
		// 11 around "****", so "abcdefghijk" becomes "abc****hijk"; a shorter one gets the
		// unknown-user string. The result is stored in the field, so later merchants reuse it.
		if (fromname == null || "null".equals(fromname) || "".equals(fromname)) {
			String username = ClientApplication.getApplication()
					.getLoginInfo().getNickName();
			if (username.length() >= 11) {
				fromname = username.substring(0, 3) + "****"
						+ username.substring(7, 11);
			} else {
				fromname = getString(R.string.publish_demand_mulsend_unknownuser);
			}
		}
		info.imageInfo = fromlogo;
		info.nickInfo = fromname;
		message.setInfoNode(info);
		message.setFromname(fromname);
		chat.sendMessage(message);
	}
}
