package com.mellalix.xmpp.core.service;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.mellalix.xmpp.core.handler.MessageManagerHandler;
import com.mellalix.xmpp.core.handler.XmppMessageHandler;
import com.mellalix.xmpp.core.handler.XmppMessageReceiptListener;
import com.mellalix.xmpp.core.login.XMPPConnectStatus;
import com.mellalix.xmpp.core.login.XmppLogin;
import com.mellalix.xmpp.core.manager.ConnectionManager;
import com.mellalix.xmpp.core.manager.LoginManager;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.chat.beans.ChatMessageTest;
import com.qualarel.didi.client.common.chat.beans.MsgCenterMsgBean;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.database.MsgCenterDao;
import com.qualarel.didi.client.common.database.XmppMsgDao;
import com.qualarel.didi.client.common.login.MemberModel;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StreamError;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The chat service: logging in, messages and receipts coming in, and the connection being lost. */
@RunWith(StandInRunner.class)
public class ChatServiceTest {

    /** Stands where the app's ChatMessageHandler stands. */
    static class Inbox implements XmppMessageHandler, XmppMessageReceiptListener {
        final List<Message> messages = new ArrayList<>();
        final List<String> heard = new ArrayList<>();

        public void addXmppMessage(Message message) {
            messages.add(message);
        }

        public boolean updateReceipt(String id, int confirmType, boolean isSuccess) {
            return true;
        }

        public void onreceiptReceived(String id) {
            heard.add(id);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Inbox inbox = new Inbox();
    private ImService service;

    @Before
    public void setUp() {
        service = Robolectric.buildService(ImService.class).create().get();
        MessageManagerHandler.getInstance(app).setXmppMessageHandler(inbox);
        MessageManagerHandler.getInstance(app).addOnMessageReceiptListener(inbox);
    }

    @After
    public void tearDown() {
        MessageManagerHandler.getInstance(app).removeOnMessageReceiptListener(inbox);
        MessageManagerHandler.getInstance(app).setXmppMessageHandler(null);
    }

    private void arrives(String xml) throws Exception {
        new ChatMessageListener(new ChatCreatedListener(service)).processMessage(null, ChatMessageTest.receive(xml));
    }

    private int lastStatus() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("client.im.xmppchanged", last.getAction());
        return last.getIntExtra("status", 0);
    }

    @Test
    public void chatMessageFromAMerchantIsStoredForTheChatScreenAndReceiptsMarkSentOnes() throws Exception {
        appIsOpenFor("42");

        arrives("<message from='77_2_dd@s/didi' to='42_1_dd@s/didi' type='chat' id='in1'><body>hello</body>"
                + "<time>2024-01-01 10:00:00</time><type id='0'>text</type><info image='/upload/l.png'>Shop</info>"
                + "<request xmlns='urn:xmpp:receipts'/></message>");
        XmppMsgBean stored = XmppMsgDao.getInstance().findByMid("77");
        assertEquals("in1", stored.getMsgid());
        assertEquals("hello", stored.getContent());
        assertEquals("2024-01-01 10:00:00", stored.getMsgtime());
        assertEquals("77_2_dd@s", stored.getFromSubJid());
        assertEquals("Shop", stored.getFromname());
        assertEquals("/upload/l.png", stored.getUserlogo());
        assertEquals(XmppMsgBean.CONTENT_TYPE_TEXT_RECEIVE, stored.getContentType());
        assertEquals("", stored.getDid());
        MsgCenterMsgBean row = null;
        for (Object o : MsgCenterDao.getInstance().getAllMsgCenter()) {
            if ("77".equals(((MsgCenterMsgBean) o).getMid())) {
                row = (MsgCenterMsgBean) o;
            }
        }
        assertEquals("Shop", row.getTitle());
        assertEquals("hello", row.getContent());
        assertEquals("1", row.getUnReadCount());

        XmppMsgBean sent = new XmppMsgBean();
        sent.setMsgid("out1");
        sent.setMid("78");
        sent.setMsgtime("2024-01-01 10:01:00");
        sent.setStatus(XmppMsgBean.SENDING);
        XmppMsgDao.getInstance().saveMessage(sent);
        arrives("<message from='78_2_dd@s' id='r1'><received xmlns='urn:xmpp:receipts' id='out1'/></message>");
        XmppMsgBean delivered = XmppMsgDao.getInstance().findByMid("78");
        assertEquals("out1", delivered.getMsgid());
        assertEquals(XmppMsgBean.SUCCESS, delivered.getStatus());
        assertEquals("[out1]", inbox.heard.toString());
    }

    /** Signed in as the user, with the app open, and the chat service's messages handed to the app. */
    private void appIsOpenFor(String userId) {
        MemberModel user = new MemberModel();
        user.setUserId(userId);
        ClientApplication.getInstance().saveLoginInfo(user);
        // The user has the app open (its screen is the top of its task).
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, "com.qualarel.didi.client.appmode.tabhome.TabHomeActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
        // What XmppReceiver binds once the chat service reports CONNECT_SUCC.
        MessageManagerHandler.getInstance(app).setXmppMessageHandler(MsgManager.getInstance().messageHandler);
    }

    @Test
    public void messagesOfAShopWithoutALogoAreAllStored() throws Exception {
        appIsOpenFor("43");
        arrives("<message from='79_2_dd@s/didi' to='43_1_dd@s/didi' type='chat' id='in2'><body>hello</body>"
                + "<time>2024-01-01 10:00:00</time><type id='0'>text</type><info>Shop</info></message>");
        arrives("<message from='79_2_dd@s/didi' to='43_1_dd@s/didi' type='chat' id='in3'><body>still there?</body>"
                + "<time>2024-01-01 10:05:00</time><type id='0'>text</type><info>Shop</info></message>");
        assertEquals("2", XmppMsgDao.getInstance().countByMid("79"));
        assertEquals("in3", XmppMsgDao.getInstance().findByMid("79").getMsgid());
    }

    @Test
    public void onlyMessagesWithContentOrADemandAreKept() throws Exception {
        arrives("<message from='7_2_dd@s' type='chat'><body></body></message>");
        arrives("<message from='7_2_dd@s' type='error'><body>bounced</body></message>");
        assertTrue(inbox.messages.isEmpty());

        arrives("<message from='7_2_dd@s' type='chat'><demand xmlns='jabber:iq:demand' id='d3' action='confirm'/></message>");
        assertEquals(1, inbox.messages.size());
        assertEquals("d3", inbox.messages.get(0).getDemand().getId());
    }

    @Test
    public void sendThreadSendsTheMessageOverTheServiceConnection() throws Exception {
        final List<Packet> sent = new ArrayList<>();
        service.connection = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 5222)) {
            @Override
            public void sendPacket(Packet packet) {
                sent.add(packet);
            }
        };
        SendMessageThread thread = new SendMessageThread(service, "42_1_dd@s", "77_2_dd@s", "on my way");
        thread.start();
        thread.join();
        Message message = (Message) sent.get(0);
        assertEquals("42_1_dd@s", message.getFrom());
        assertEquals("77_2_dd@s", message.getTo());
        assertEquals("on my way", message.getBody());
    }

    @Test
    public void lostConnectionTellsTheAppWhetherTheUserLoggedInElsewhere() {
        ConnectionManager.getInstance().setConnectionStateListener(service);
        LoginManager.getInstance().setLoginStatus(LoginManager.LoginStatus.logined);
        ConnectionManager.getInstance().connectionClosedOnError(new XMPPException(new StreamError("conflict")));
        assertEquals(XMPPConnectStatus.CONNECT_CONFLICT_ERROR, lastStatus());
        assertEquals(LoginManager.LoginStatus.unlogined, LoginManager.getInstance().getLoginStatus());

        ConnectionManager.getInstance().connectionClosedOnError(new IOException("reset"));
        assertEquals(XMPPConnectStatus.CONNECT_NETWORK_ERROR, lastStatus());
    }

    @Test
    public void loginToAnUnreachableServerLeavesTheUserLoggedOut() throws Exception {
        ServerSocket free = new ServerSocket(0);
        ConnectionManager.host = "127.0.0.1";
        ConnectionManager.port = free.getLocalPort();
        free.close();

        XmppLogin.login(app, "42_1_dd", "pw", "android", "didi");
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull(start);
        Robolectric.buildService(ImService.class, start).create().startCommand(0, 1);
        for (int i = 0; i < 500 && (ConnectionManager.getInstance().getConnection() == null
                || LoginManager.getInstance().getLoginStatus() != LoginManager.LoginStatus.unlogined); i++) {
            Thread.sleep(10);
        }
        assertNotNull(ConnectionManager.getInstance().getConnection());
        assertFalse(ConnectionManager.getInstance().getConnection().isConnected());
        assertEquals(LoginManager.LoginStatus.unlogined, LoginManager.getInstance().getLoginStatus());
    }
}
