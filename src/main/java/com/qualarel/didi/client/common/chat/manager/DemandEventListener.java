/*
 * Handles demand IQs. A confirm action triggers a merchant-info request through DemandService.
 * When the response returns through DemandResponseCallback, handleDemandResult turns a successful
 * reply into two chat entries for the merchant, a response card and a prompt line, both delivered
 * to IMMsgManager through MsgManager.deliverMsg. Other actions and non-OK statuses add nothing.
 */
package com.qualarel.didi.client.common.chat.manager;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.appmode.carlife.carlife.DemandService;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.RequestmentMsgBean;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.database.RequestmentDataOperation;
import com.qualarel.didi.client.common.http.ResponseListener.Response;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.DateUtils;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.mellalix.xmpp.core.manager.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DemandEventListener implements DemandManager.DemandListener {

	/**
	 * Replaced on every confirm IQ, keeping the latest in-flight service referenced.
	 */
	private DemandService demandService;

	@Override
	public void onDemand(final DemandIQ demandIq) {
		Logger.logD("MyOnDemandEventListener", "demand Listener");
		if (ClientApplication.getInstance().getLoginInfo() == null) {
			return;
		}
		if (demandIq.getAction() == DemandIQ.DemandAction.ACTION_CONFIRM) { // 处理商家是否抢单消息

			demandService = new DemandService(new DemandResponseCallback(this, demandIq));
			demandService.setActivity(ActivityStack.getInstance().getTopActivity());
			// The merchant id is the sender text before the first "_"; the flag passed here is
			// false, unlike in ChatMessageHandler.
			demandService.loadMerchantInfo(ClientApplication.getInstance().getLoginInfo().getUserId(), demandIq.getFrom().split("_")[0], false);

		}
	}
	final void handleDemandResult(Response response, DemandIQ demandIq) throws JSONException {
		// The body is parsed before the status is checked, so a body that is not a JSON object
		// throws JSONException on any status; DemandResponseCallback catches and logs it.
		JsonWrapper responseWrapper = new JsonWrapper(new JSONObject(response.getJson()));
		Logger.logD("MyOnDemandEventListener", "help:" + response.getJson());
		JsonWrapper data = new JsonWrapper(responseWrapper.getObject("data"));
		Logger.logD("MyOnDemandEventListener", "addXmppDemandMsg is request");
		Logger.logD("MyOnDemandEventListener", "data:" + data.toString());
		switch (response.getStatus()) {
		// 请求成功
		case OK:
			Logger.logD("MyOnDemandEventListener", "addXmppDemandMsg is success");
			RequestmentDataOperation rDataOper = RequestmentDataOperation.getInstance();
			// Loads the locally stored demand so its car type can become the card's content.
			RequestmentMsgBean requestmentMsg = rDataOper.loadRequestment(demandIq.getDemandId());
			XmppMsgBean demandMsg = new XmppMsgBean();
			// Both timestamps are built from the login time difference; the prompt below adds 1000
			// ms, so it is stamped one second after the card.
			demandMsg.setMsgtime(DateUtils.formatWithOffset(LoginManager.getInstance().getTimedifference()));
			demandMsg.setMsgtype(Msg.MsgKind.DEMANDMSG.toString());
			demandMsg.setReadstate(1);
			demandMsg.setStatus(1);
			demandMsg.setUserlogo(data.getString("photo"));
			// Sids "38" and "40" select the XUECHE card; every other sid, listed or not, gets
			// MEIRONG.
			switch (demandIq.getSid()) {
			case "22":
			case "27":
			case "26":
			case "37":
			case "35":
			case "36":
			case "39":
				demandMsg.setContentType(XmppMsgBean.CONTENT_TYPE_RESPOND_MEIRONG);
				break;
			case "38":
			case "40":
				demandMsg.setContentType(XmppMsgBean.CONTENT_TYPE_RESPOND_XUECHE);
				break;
			default:
				demandMsg.setContentType(XmppMsgBean.CONTENT_TYPE_RESPOND_MEIRONG);
				break;
			}
			demandMsg.setMid(demandIq.getFrom().split("_")[0]);
			demandMsg.setUid(ClientApplication.getInstance().getLoginInfo().getUserId());
			// The id is the server time followed by the demand id as text; the prompt below is
			// given the same id.
			demandMsg.setMsgid(demandIq.getServerTime() + demandIq.getDemandId());
			Logger.logD("MyOnDemandEventListener", "iq.getSid()" + demandIq.getSid());
			demandMsg.setDid(demandIq.getDemandId());
			demandMsg.setFromSubJid(demandIq.getFrom().split("/")[0]);
			demandMsg.setToSubJid(demandIq.getTo().split("/")[0]);

			demandMsg.setFromname(data.getString("nickname"));

			// Content stays unset when the stored demand has no car type.
			if (requestmentMsg.getCartype() != null) {

				demandMsg.setContent(requestmentMsg.getCartype());
			}

			demandMsg.setIsReadDemand(1);
			demandMsg.setSid(demandIq.getSid());
			demandMsg.setType(2);
			Logger.logD("MyOnDemandEventListener", "addXmppDemandMsg demandMsg is success");
			MsgManager.getInstance().deliverMsg(demandMsg, IMMsgManager.getInstance());
			Logger.logD("MyOnDemandEventListener", "addXmppDemandMsg chatMsg is start");
			String time = DateUtils.formatWithOffset(LoginManager.getInstance().getTimedifference() + 1000L);
			XmppMsgBean chatMsg = new XmppMsgBean();
			chatMsg.setType(2);
			chatMsg.setMsgtime(time);
			chatMsg.setMsgtype(Msg.MsgKind.DEMANDMSG.toString());
			chatMsg.setReadstate(1);
			chatMsg.setStatus(1);
			chatMsg.setUserlogo(data.getString("photo"));
			chatMsg.setContentType(XmppMsgBean.CONTENT_TYPE_PROMPT);
			chatMsg.setMid(demandIq.getFrom().split("_")[0]);
			chatMsg.setUid(ClientApplication.getInstance().getLoginInfo().getUserId());
			chatMsg.setMsgid(demandIq.getServerTime() + demandIq.getDemandId());
			chatMsg.setDid(demandIq.getDemandId());
			chatMsg.setFromSubJid(demandIq.getFrom().split("/")[0]);
			chatMsg.setToSubJid(demandIq.getTo().split("/")[0]);
			// The card shows the merchant's "nickname" while the prompt shows "businessname"; the
			// card is marked isReadDemand 1 and the prompt 0.
			chatMsg.setFromname(data.getString("businessname"));
			// The text puts the server time, in short Chinese date form, inside a fixed Chinese
			// phrase.
			chatMsg.setContent("已响应你 " + DateUtils.toChineseShortDateTime(demandIq.getServerTime()) + " 发的");
			chatMsg.setIsReadDemand(0);
			chatMsg.setSid(demandIq.getSid());
			Logger.logD("MyOnDemandEventListener", "addXmppDemandMsg chatMsg is success");
			MsgManager.getInstance().deliverMsg(chatMsg, IMMsgManager.getInstance());
			break;
		default:
			break;
		}

	}
}
