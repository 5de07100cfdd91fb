package com.qualarel.didi.client.common.chat.beans;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.xmlpull.v1.XmlPullParser;

/** Chat messages: the stanza the app sends, and the message handed to the chat screen. */
@RunWith(StandInRunner.class)
public class ChatMessageTest {

    /** Reads a stanza as the receiving side's smack connection does, inside a jabber:client stream. */
    public static Message receive(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader("<stream xmlns='jabber:client'>" + xml + "</stream>"));
        parser.next();
        parser.next();
        return (Message) PacketParserUtils.parseMessage(parser);
    }

    @Test
    public void sentChatMessageIsReadBackByTheReceiver() throws Exception {
        ChatMessage sent = new ChatMessage();
        sent.setTo("7_2_dd@s");
        sent.setBody("wash <today> & tomorrow");
        sent.setTime("2024-01-01 10:00:00");
        sent.setMsgType(new ChatMessage.MsgType());
        ChatMessage.MsgInfo info = new ChatMessage.MsgInfo();
        info.image = "/upload/logo.png";
        info.text = "Li";
        sent.setInfo(info);

        Message got = receive(sent.toXML());
        assertEquals(Message.Type.chat, got.getType());
        assertEquals("7_2_dd@s", got.getTo());
        assertEquals("wash <today> & tomorrow", got.getBody());
        assertEquals("2024-01-01 10:00:00", got.getTime());
        assertEquals(Message.ContentType.ContentTypeEnum.TEXT, got.getContentType().type);
        assertEquals("0", got.getContentType().demandId);
        assertEquals("Li", got.getInfo().nickName);
        assertEquals("/upload/logo.png", got.getInfo().logoUrl);
        assertTrue(got.isRequestReceipt());
    }

    @Test
    public void chatScreenIntentCarriesTheWholeMessage() {
        XmppMsgBean msg = new XmppMsgBean();
        msg.setMsgid("m1");
        msg.setContent("hello");
        msg.setReadstate(XmppMsgBean.MESSAGE_STATE_READED);
        msg.set_id(9);
        msg.setStatus(XmppMsgBean.ERROR);
        msg.setFromSubJid("42_1_dd@s");
        msg.setMid("7");
        msg.setDid("d3");
        msg.setContentType(XmppMsgBean.CONTENT_TYPE_CONSULT_SEND);
        msg.setIsDownLoadOver("1");
        msg.setTime("30");
        msg.setTitle("wash");
        msg.setLastMoney("99");
        msg.setIsReadDemand(1);
        msg.setSid("s5");
        XmppIntentBean sent = new XmppIntentBean();
        sent.setTime("t");
        sent.setMsg(msg);
        sent.setName("Li");
        sent.setContent("c");

        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        XmppIntentBean got = (XmppIntentBean) XmppIntentBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("t", got.getTime());
        assertEquals("Li", got.getName());
        assertEquals("c", got.getContent());
        XmppMsgBean m = got.getMsg();
        assertEquals("m1", m.getMsgid());
        assertEquals("hello", m.getContent());
        assertEquals(XmppMsgBean.MESSAGE_STATE_READED, m.getReadstate());
        assertEquals(9, m.get_id());
        assertEquals(XmppMsgBean.ERROR, m.getStatus());
        assertEquals("42_1_dd@s", m.getFromSubJid());
        assertEquals("7", m.getMid());
        assertEquals("d3", m.getDid());
        assertEquals(XmppMsgBean.CONTENT_TYPE_CONSULT_SEND, m.getContentType());
        assertEquals("1", m.getIsDownLoadOver());
        assertEquals("30", m.getTime());
        assertEquals("wash", m.getTitle());
        assertEquals("99", m.getLastMoney());
        assertEquals(1, m.getIsReadDemand());
        assertEquals("s5", m.getSid());
    }

    @Test
    public void demandMessageCarriesItsMerchantsIds() {
        RequestmentMsgBean.Merchant merchant = new RequestmentMsgBean.Merchant();
        merchant.setName("Li");
        merchant.setMid("7");
        merchant.setDid("d3");
        RequestmentMsgBean sent = new RequestmentMsgBean();
        List merchants = new ArrayList();
        merchants.add(merchant);
        sent.setMerchantsList(merchants);

        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        RequestmentMsgBean got = (RequestmentMsgBean) RequestmentMsgBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        RequestmentMsgBean.Merchant m = (RequestmentMsgBean.Merchant) got.getMerchantsList().get(0);
        assertEquals("Li", m.getName());
        assertEquals("7", m.mid);
        assertEquals("d3", m.did);
    }
}
