package com.qualarel.didi.client.common.chat.manager;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.login.MemberModel;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The message centre's chat row: the preview line each kind of message leaves. */
@RunWith(StandInRunner.class)
public class MsgCenterTest {

    private static String preview(int contentType, String content) {
        XmppMsgBean msg = new XmppMsgBean();
        msg.setMid("m" + contentType);
        msg.setDid("d" + contentType);
        msg.setFromname("Car Spa");
        msg.setMsgtime("2024-01-01 10:00:00");
        msg.setMsgtype(Msg.MsgKind.XMPP.toString());
        msg.setContentType(contentType);
        msg.setContent(content);
        return MsgCenterManager.getInstance().addXmppMsg(msg, false).getContent();
    }

    @Test
    public void chatRowPreviewFollowsTheKindOfTheLastMessage() {
        MemberModel user = new MemberModel();
        user.setUserId("42");
        ClientApplication.getInstance().saveLoginInfo(user);
        ClientApplication app = ClientApplication.getInstance();

        assertEquals(app.getString(R.string.msg_voice), preview(4, "voice.amr"));
        assertEquals(app.getString(R.string.msg_picture), preview(5, "a.jpg"));
        assertEquals("到店了吗", preview(2, "到店了吗"));
        assertEquals("下单提醒", preview(11, "下单提醒"));
        assertEquals(app.getString(R.string.msg_consult_service), preview(12, "{\"goodsType\":\"1\"}"));
        assertEquals(app.getString(R.string.msg_consult_goods), preview(13, "{\"goodsType\":\"2\"}"));
        assertNull(preview(13, "not json"));
        assertEquals(app.getString(R.string.msg_no_chat_record), preview(1, null));
    }
}
