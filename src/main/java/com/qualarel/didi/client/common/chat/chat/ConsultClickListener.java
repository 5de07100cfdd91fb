/*
 * Click handler for consult cards in the IM message list, and each constructor sets up one mode.
 * Given a saved MsgConsultBean, it opens the hot goods page for that bean's message id. Otherwise
 * it saves a new consult row built from the XmppMsgBean, reads back the latest row for its id and
 * sends the card as JSON through the chat activity.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.view.View;
import android.widget.TextView;

import com.qualarel.didi.client.common.chat.beans.MsgConsultBean;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.database.MsgConsultDao;

import org.jivesoftware.smack.XMPPException;
import org.json.JSONException;
import org.json.JSONObject;

class ConsultClickListener implements View.OnClickListener{
    final ImMessageAdapter adapter;
    final TextView textView;
    final XmppMsgBean message;
	/** 消息详情 */
	final MsgConsultBean msgConsultBean;

    /**
     * Send mode: textView is the view disabled while sending, and msgConsultBean stays null.
     */
    ConsultClickListener(ImMessageAdapter adapter, TextView textView, XmppMsgBean message){
        this.adapter = adapter;
        this.textView = textView;
        this.message = message;
        this.msgConsultBean = null;
    }

	/**
	 * Open mode: no text view is kept, so onClick must return before it touches textView.
	 */
	ConsultClickListener(ImMessageAdapter adapter, MsgConsultBean msg, XmppMsgBean xmppMsgBean) {
		this.adapter = adapter;
		this.textView = null;
		this.msgConsultBean = msg;
		this.message = xmppMsgBean;
	}
    
    @Override
    public void onClick(View v) {
		if (msgConsultBean != null) {
			adapter.openHotGoods(msgConsultBean.getMsgid(), message.getCarType());
			return;
		}
        // Disabled before sending so a second tap cannot send the card again. A failed send enables
        // it again.
        textView.setEnabled(false);
        // Only a PersonalChat context sends; its sessionId becomes both the saved row's msgid and
        // the goodsId key.
        if (adapter.context instanceof PersonalChat) {
            // 插入数据
            try {
                MsgConsultBean message2 = new MsgConsultBean();
                message2.setMsgid(((PersonalChat) adapter.context).sessionId);
                // Fields are mapped as stored: the message time goes into goodName and the user
                // logo into goodIcon, matching the goodsName and goodsIcon keys below.
                message2.setGoodName(message.getTime());
                message2.setContent(message.getContent());
                message2.setGoodPrice(message.getNowMoney());
                message2.setGoodOriginal(message.getLastMoney());
                message2.setGoodIcon(message.getUserlogo());
                MsgConsultDao.getInstance().save(message2);
                // 获得插入的数据
                message2 = MsgConsultDao.getInstance().getLatest();
                JSONObject obj = new JSONObject();
                obj.put("goodsId", ((PersonalChat) adapter.context).sessionId);
                obj.put("goodsIcon", message.getUserlogo());
                obj.put("goodsName", message.getTime());
                obj.put("goodsContent", message.getContent());
                obj.put("goodsPrice", message.getNowMoney());
                obj.put("goodsOriginal", message.getLastMoney());
                obj.put("goodsType", message.getCarType());
                String content = obj.toString();
                // XMPP and JSON errors are printed and the view is enabled again; a row saved above
                // stays saved.
                adapter.chatActivity.sendCarInfoMessage(true, content, message2.get_id(), message.getCarType());
            } catch (XMPPException e) {
                e.printStackTrace();
                textView.setEnabled(true);
            } catch (JSONException e) {
                e.printStackTrace();
                textView.setEnabled(true);
            }
        }
    }
}
