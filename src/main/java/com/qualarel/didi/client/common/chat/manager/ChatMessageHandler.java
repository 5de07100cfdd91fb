/*
 * Receives incoming XMPP chat packets and routes each one by its shape. Demand packets with a
 * confirm action start a merchant lookup. "system_message" packets are parsed as JSON and become
 * dynamic or system entries, and everything else becomes a chat entry. Each path fills a message
 * bean and passes it to MsgManager.deliverMsg, together with the manager that should take it (IM,
 * dynamic or system). Every path reads the logged-in user id, which is why addXmppMessage returns
 * early when there is no login. Merchant replies arrive later through SendDemandResponseCallback,
 * which reuses the packet captured here.
 */
package com.qualarel.didi.client.common.chat.manager;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.appmode.carlife.carlife.DemandService;
import com.qualarel.didi.client.common.chat.beans.DynamicMsgBean;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.database.MsgCenterDao;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.mellalix.xmpp.core.handler.XmppMessageHandler;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * XMPP消息处理类，处理收到的各种消息
 */
public class ChatMessageHandler implements XmppMessageHandler {

	/**
	 * Holds the most recent DemandService; each confirm packet replaces it, so only the latest
	 * request stays referenced here.
	 */
	private DemandService carLifeRequest;

	/**
	 * 按消息id更新回执状态
	 */
	@Override
	public boolean updateReceipt(String msgId, int deliveredType, boolean isXmppUser) {

		// Ignores deliveredType and isXmppUser and always writes status 1 for the id; the DAO's
		// result is returned as is.
		return MsgCenterDao.getInstance().updateStatus(msgId, 1);
	}

	@Override
	public void addXmppMessage(org.jivesoftware.smack.packet.Message smackmsg) {
		// Without login info nothing happens, not even bell or vibration, so the later getUserId
		// calls are never reached with a null login.
		if (ClientApplication.getInstance().getLoginInfo() == null) {
			return;
		}
		// Bell and vibration fire for every packet past the login check, before its kind is known,
		// including demand packets that are then ignored.
		ClientApplication.getInstance().playBell();
		ClientApplication.getInstance().startVibration();

		final Message.Demand demand = smackmsg.getDemand();
		// A packet carrying any demand is never treated as chat or system; only the confirm action
		// leads anywhere, and other actions are dropped.
		if (smackmsg.getDemand() != null) {
			if (smackmsg.getDemand().getAction() == Message.Demand.DemandMessageAction.ACTION_CONFIRM) { // 处理商家是否抢单消息
				sendDemandReply(demand.getId(), smackmsg);
			}
		} else {
			// 处理系统消息
			if ("system_message".equals(smackmsg.getSubject())) {
				String bodyString = smackmsg.getBody();
				try {
					// The body must be a JSON object holding an "ext" object, whose "position"
					// chooses between the dynamic and system handlers.
					JsonWrapper jsonWrapper = new JsonWrapper(new JSONObject(bodyString));
					JsonWrapper exWrapper = new JsonWrapper(jsonWrapper.getObject("ext"));
					if ("1".equals(exWrapper.getString("position"))) {

						// The return stops the fall-through to handleChatMessage below.
						handleDynamicMessage(smackmsg, jsonWrapper, exWrapper);
						return;
					}
					handleSystemMessage(smackmsg, jsonWrapper, exWrapper);
					return;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// 处理聊天消息
			handleChatMessage(smackmsg);
		}
	}

	private void handleChatMessage(org.jivesoftware.smack.packet.Message smackmsg) {
		XmppMsgBean xmppMsgBean = new XmppMsgBean();
		xmppMsgBean.setMsgid(smackmsg.getPacketID());
		xmppMsgBean.setType(2);
		// The merchant id is the sender text before the first underscore, and the sub-JIDs drop
		// the resource after "/": for "42_1_dd@svc/android", mid is "42" and fromSubJid is
		// "42_1_dd@svc".
		xmppMsgBean.setMid(smackmsg.getFrom().split("_")[0]);
		xmppMsgBean.setUid(ClientApplication.getInstance().getLoginInfo().getUserId());
		xmppMsgBean.setMsgtime(smackmsg.getTime());
		xmppMsgBean.setContent(smackmsg.getBody());
		xmppMsgBean.setFromSubJid(smackmsg.getFrom().split("/")[0]);
		xmppMsgBean.setToSubJid(smackmsg.getTo().split("/")[0]);
		xmppMsgBean.setFromname(smackmsg.getInfo().nickName);
		xmppMsgBean.setUserlogo(smackmsg.getInfo().logoUrl);
		xmppMsgBean.setMsgtype(Msg.MsgKind.XMPP.toString());
		xmppMsgBean.setIsReadDemand(1);
		xmppMsgBean.setSid("0");

		// Maps the packet's content type to the receive-side constant; location, and any type not
		// listed, leave the bean's content type unset.
		if (smackmsg.getContentType().type == Message.ContentType.ContentTypeEnum.TEXT) {

			xmppMsgBean.setContentType(XmppMsgBean.CONTENT_TYPE_TEXT_RECEIVE);

		} else if (smackmsg.getContentType().type == Message.ContentType.ContentTypeEnum.AUDIO) {

			xmppMsgBean.setContentType(XmppMsgBean.CONTENT_TYPE_AUDIO_RECEIVE);

		} else if (smackmsg.getContentType().type == Message.ContentType.ContentTypeEnum.IMAGE) {

			xmppMsgBean.setContentType(XmppMsgBean.CONTENT_TYPE_PICTURE_RECEIVE);

		} else if (smackmsg.getContentType().type == Message.ContentType.ContentTypeEnum.LOCATION) {

			// 位置消息不设置内容类型

		} else if (smackmsg.getContentType().type == Message.ContentType.ContentTypeEnum.CONSULT) {

			xmppMsgBean.setContentType(XmppMsgBean.CONTENT_TYPE_CONSULT_RECEIVE);

		}
		String demandId = smackmsg.getContentType().demandId;
		// A demand id of "0" and a null demand id both mean no demand and are stored as an empty
		// string.
		xmppMsgBean.setDid("0".equals(demandId) || demandId == null ? "" : demandId);
		// Chat beans go to IMMsgManager; deliverMsg notifies listeners afterwards.
		MsgManager.getInstance().deliverMsg(xmppMsgBean, IMMsgManager.getInstance());
	}

	private void handleDynamicMessage(org.jivesoftware.smack.packet.Message smackmsg, JsonWrapper jsonWrapper, JsonWrapper exWrapper) {
		DynamicMsgBean dynamicMsgBean = new DynamicMsgBean();

		// Top-level fields come from the body object and the other fields from the nested "ext"
		// object; the title is ext "top", not a top-level field.
		String content = jsonWrapper.getString("content");
		String type = jsonWrapper.getString("type");
		String pic = jsonWrapper.getString("pic");
		String id = jsonWrapper.getString("id");
		String url = exWrapper.getString("url");
		String extContent = exWrapper.getString("content");
		String extId = exWrapper.getString("id");
		String extData = exWrapper.getString("data");
		String extNote = exWrapper.getString("note");
		String extGift = exWrapper.getString("ico");
		String top = exWrapper.getString("top");

		dynamicMsgBean.setContent(content);
		dynamicMsgBean.setMsgtime(smackmsg.getServertime());
		dynamicMsgBean.setMsgtype(Msg.MsgKind.SYSTEMMSG.toString());
		// type must be a numeric string, since Integer.parseInt throws NumberFormatException
		// otherwise; that is not a JSONException, so addXmppMessage does not catch it. The same
		// number is also stored as systemType.
		dynamicMsgBean.setType(Integer.parseInt(type));
		dynamicMsgBean.setUserId(ClientApplication.getInstance().getLoginInfo().getUserId());
		dynamicMsgBean.setTitle(top);
		dynamicMsgBean.setPic(pic);
		dynamicMsgBean.setId(id);
		dynamicMsgBean.setSystemType(Integer.parseInt(type));
		dynamicMsgBean.setExtUrl(url);
		dynamicMsgBean.setExtContent(extContent);
		dynamicMsgBean.setExtId(extId);
		dynamicMsgBean.setExtData(extData);
		dynamicMsgBean.setExtNote(extNote);
		dynamicMsgBean.setExtGift(extGift);

		MsgManager.getInstance().deliverMsg(dynamicMsgBean, DynamicMsgManager.getInstance());
	}

	/**
	 * 处理系统消息，未分发时返回true
	 */
	private boolean handleSystemMessage(org.jivesoftware.smack.packet.Message smackmsg, JsonWrapper jsonWrapper, JsonWrapper exWrapper) {
		SystemMsgBean systemMsgBean = new SystemMsgBean();

		String type = jsonWrapper.getString("type");
		String pic = jsonWrapper.getString("pic");
		String id = jsonWrapper.getString("id");
		String content = jsonWrapper.getString("content");
		String url = exWrapper.getString("url");
		String data = exWrapper.getString("data");
		String extContent = exWrapper.getString("content");
		String extId = exWrapper.getString("id");
		// Unlike the dynamic path, the title comes from the packet rather than the JSON.
		String title = smackmsg.getTitle();
		// Type 402 delivers nothing: it posts LockDialogLauncher to the top activity's UI thread
		// and returns true.
		if ("402".equals(type)) {

			ActivityStack.getInstance().getTopActivity().runOnUiThread(new LockDialogLauncher(this));
			return true;
		}
		// 过滤邀约红点消息
		if ("205".equals(type)) {
			return true;

		}
		// The raw code is kept in systemType, while type holds the group from mapErrorCode; for
		// "134" that is -27, and for an unlisted code it is 0.
		systemMsgBean.setType(mapErrorCode(type));
		systemMsgBean.setTitle(title);
		systemMsgBean.setSystemType(Integer.parseInt(type));
		systemMsgBean.setId(id);
		systemMsgBean.setMsgtime(smackmsg.getServertime());
		systemMsgBean.setPic(pic);
		systemMsgBean.setUrl(url);
		systemMsgBean.setContent(content);
		systemMsgBean.setUserId(ClientApplication.getInstance().getLoginInfo().getUserId());
		systemMsgBean.setExtId(extId);
		systemMsgBean.setExtContent(extContent);
		systemMsgBean.setData(data);
		systemMsgBean.setMsgtype(Msg.MsgKind.SYSTEMMSG.toString());
		MsgManager.getInstance().deliverMsg(systemMsgBean, SystemMsgManager.getInstance());
		// false means the bean was delivered; true is returned only for the two filtered types.
		return false;
	}

	/**
	 * 将系统消息类型映射为消息分类
	 */
	private int mapErrorCode(String string) {
		// Matches the code as text against three groups that return -25, -27 or -23. For example,
		// "128" gives -25 and "600" gives -23, while an unlisted code such as "999" falls through
		// to 0. Because "x".equals(null) is false, a null type also reaches the final 0 without
		// throwing.
		if ("125".equals(string)) {
			return -25;
		} else if ("128".equals(string)) {
			return -25;
		} else if ("129".equals(string)) {
			return -25;
		} else if ("133".equals(string)) {
			return -25;
		} else if ("136".equals(string)) {
			return -25;
		} else if ("137".equals(string)) {
			return -25;
		} else if ("138".equals(string)) {
			return -25;
		} else if ("139".equals(string)) {
			return -25;
		} else if ("638".equals(string)) {
			return -25;
		} else if ("134".equals(string)) {
			return -27;
		} else if ("135".equals(string)) {
			return -27;
		} else if ("308".equals(string)) {
			return -27;
		} else if ("311".equals(string)) {
			return -27;
		} else if ("312".equals(string)) {
			return -27;
		} else if ("313".equals(string)) {
			return -27;
		} else if ("314".equals(string)) {
			return -27;
		} else if ("315".equals(string)) {
			return -27;
		} else if ("316".equals(string)) {
			return -27;
		} else if ("317".equals(string)) {
			return -27;
		} else if ("318".equals(string)) {
			return -27;
		} else if ("404".equals(string)) {
			return -27;
		} else if ("405".equals(string)) {
			return -27;
		} else if ("238".equals(string)) {
			return -27;
		} else if ("240".equals(string)) {
			return -27;
		} else if ("311".equals(string)) {
			return -27;
		} else if ("304".equals(string)) {
			return -23;
		} else if ("305".equals(string)) {
			return -23;
		} else if ("310".equals(string)) {
			return -23;
		} else if ("100".equals(string)) {
			return -23;
		} else if ("200".equals(string)) {
			return -23;
		} else if ("400".equals(string)) {
			return -23;
		} else if ("130".equals(string)) {
			return -23;
		} else if ("131".equals(string)) {
			return -23;
		} else if ("132".equals(string)) {
			return -23;
		} else if ("600".equals(string)) {
			return -23;
		} else if ("601".equals(string)) {
			return -23;
		} else if ("602".equals(string)) {
			return -23;
		} else if ("603".equals(string)) {
			return -23;
		} else if ("604".equals(string)) {
			return -23;
		} else if ("605".equals(string)) {
			return -23;
		} else if ("606".equals(string)) {
			return -23;
		} else if ("607".equals(string)) {
			return -23;
		} else if ("608".equals(string)) {
			return -23;
		} else if ("609".equals(string)) {
			return -23;
		} else if ("610".equals(string)) {
			return -23;
		} else if ("611".equals(string)) {
			return -23;
		} else if ("612".equals(string)) {
			return -23;
		} else if ("613".equals(string)) {
			return -23;
		} else if ("614".equals(string)) {
			return -23;
		} else if ("615".equals(string)) {
			return -23;
		} else if ("319".equals(string)) {
			return -23;
		} else if ("616".equals(string)) {
			return -23;
		} else if ("617".equals(string)) {
			return -23;
		} else if ("618".equals(string)) {
			return -23;
		} else if ("619".equals(string)) {
			return -23;
		} else if ("620".equals(string)) {
			return -23;
		} else if ("621".equals(string)) {
			return -23;
		} else if ("622".equals(string)) {
			return -23;
		} else if ("623".equals(string)) {
			return -23;
		} else if ("624".equals(string)) {
			return -23;
		} else if ("625".equals(string)) {
			return -23;
		} else if ("626".equals(string)) {
			return -23;
		} else if ("627".equals(string)) {
			return -23;
		} else if ("628".equals(string)) {
			return -23;
		} else if ("629".equals(string)) {
			return -23;
		} else if ("639".equals(string)) {
			return -23;
		} else if ("640".equals(string)) {
			return -23;
		} else if ("641".equals(string)) {
			return -23;
		} else if ("642".equals(string)) {
			return -23;
		} else if ("643".equals(string)) {
			return -23;
		} else if ("644".equals(string)) {
			return -23;
		} else if ("645".equals(string)) {
			return -23;
		} else {
			return 0;
		}
	}

	protected void sendDemandReply(String reqId, org.jivesoftware.smack.packet.Message smackmsg) {
		// Each call builds a new DemandService whose callback keeps reqId and the packet, so the
		// reply handler can fill its bean from the original sender and recipient.
		carLifeRequest = new DemandService(new SendDemandResponseCallback(this, reqId, smackmsg));
		// The service is tied to whatever activity is on top at this moment.
		carLifeRequest.setActivity(ActivityStack.getInstance().getTopActivity());
		// Looks up the merchant named by the sender prefix for the current user, passing true as
		// the last flag where DemandEventListener passes false. The result arrives in
		// SendDemandResponseCallback.onResponse.
		carLifeRequest.loadMerchantInfo(ClientApplication.getInstance().getLoginInfo().getUserId(), smackmsg.getFrom().split("_")[0], true);
	}
}
