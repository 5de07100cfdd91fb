/*
 * Finishes the confirm path started by ChatMessageHandler.sendDemandReply. When the merchant-info
 * request returns OK, it builds a prompt chat entry saying the merchant responded to the demand
 * and delivers it to IMMsgManager. It keeps the demand id and the original packet so the entry
 * carries the packet's sender, recipient and server time. Non-OK statuses add nothing.
 */
package com.qualarel.didi.client.common.chat.manager;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.database.RequestmentDataOperation;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.DateUtils;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class SendDemandResponseCallback implements ResponseListener {
    /**
     * Handler, demand id and packet are fixed at construction, so one instance serves one request.
     */
    final ChatMessageHandler handler;
    final String demandId;
    final org.jivesoftware.smack.packet.Message message;

    SendDemandResponseCallback(final ChatMessageHandler chatHandler, final String demandId, final org.jivesoftware.smack.packet.Message message) {
        this.handler = chatHandler;
        this.demandId = demandId;
        this.message = message;
    }

    @Override
    public void onResponse(Response response) {
        try {
            // The body is parsed before the status switch, so a body that is not a JSON object
            // throws JSONException on any status, which is printed and ends the call.
            JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
            JsonWrapper jsonObject = new JsonWrapper(json.getObject("data"));
            switch (response.getStatus()) {
                // 请求成功
                case OK:
                    XmppMsgBean xmppMsgBean = new XmppMsgBean();
                    RequestmentDataOperation.getInstance().loadRequestment(demandId);

                    new RequestmentDataOperation();
                    // The time is the packet's server time formatted by DateUtils.friendlyTime,
                    // not the local clock.
                    xmppMsgBean.setMsgtime(DateUtils.friendlyTime(message.getServertime()));
                    xmppMsgBean.setMsgtype(Msg.MsgKind.XMPP.toString());
                    xmppMsgBean.setReadstate(1);
                    xmppMsgBean.setStatus(1);
                    xmppMsgBean.setUserlogo(jsonObject.getString("photo"));
                    xmppMsgBean.setContentType(XmppMsgBean.CONTENT_TYPE_PROMPT);
                    // mid is the sender text before the first "_", and the sub-JIDs drop the "/"
                    // resource.
                    xmppMsgBean.setMid(message.getFrom().split("_")[0]);
                    xmppMsgBean.setUid(ClientApplication.getInstance().getLoginInfo().getUserId());
                    xmppMsgBean.setDid(demandId);
                    xmppMsgBean.setFromSubJid(message.getFrom().split("/")[0]);
                    xmppMsgBean.setToSubJid(message.getTo().split("/")[0]);

                    xmppMsgBean.setFromname(jsonObject.getString("nickname"));
                    // The content is the merchant's "nickname" followed by a fixed Chinese phrase,
                    // and the same nickname is used as the sender name.
                    xmppMsgBean.setContent(jsonObject.getString("nickname") + "响应了你的需求");
                    MsgManager.getInstance().deliverMsg(xmppMsgBean, IMMsgManager.getInstance());

                    break;
                default:
                    break;
            }
        } catch (JSONException e1) {

            e1.printStackTrace();
        }
    }

}
