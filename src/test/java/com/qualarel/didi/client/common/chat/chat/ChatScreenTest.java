package com.qualarel.didi.client.common.chat.chat;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.chat.beans.XmppIntentBean;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.chat.manager.LoginPrefs;
import com.qualarel.didi.client.common.database.XmppMsgDao;
import com.qualarel.didi.client.common.login.MemberModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Opening a chat with a merchant from the message centre. */
@RunWith(StandInRunner.class)
public class ChatScreenTest {

    @Test
    public void chatWithAMerchantShowsTheStoredConversation() {
        ClientApplication app = ClientApplication.getInstance();
        MemberModel user = new MemberModel();
        user.setUserId("42");
        user.setMobile("13900000000");
        app.saveLoginInfo(user);
        String me = "42_1_dd@" + LoginPrefs.getServiceName(app);
        String shop = "55_2_dd@" + LoginPrefs.getServiceName(app);
        XmppMsgBean in = new XmppMsgBean();
        in.setMsgid("c1");
        in.setMid("55");
        in.setContent("your car is ready");
        in.setMsgtime("2024-01-01 10:00:00");
        in.setFromSubJid(shop);
        in.setToSubJid(me);
        XmppMsgDao.getInstance().saveMessage(in);

        // What MsgCenterItemClickListener puts in the intent for a chat row.
        XmppIntentBean bean = new XmppIntentBean();
        bean.setName(shop);
        bean.setTime("55");
        bean.setContent("Car Spa");
        bean.setType("");
        Intent intent = new Intent(app, PersonalChat.class).putExtra("bean", bean);
        PersonalChat chat = Robolectric.buildActivity(PersonalChat.class, intent).setup().get();

        assertEquals(1, chat.messages.size());
        assertEquals("your car is ready", ((XmppMsgBean) chat.messages.get(0)).getContent());
    }
}
