package com.qualarel.didi.client.common.chat.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.Start;
import com.qualarel.didi.client.appmode.carlife.merchant.MerchantDetailWebView;
import com.qualarel.didi.client.appmode.my.my.PersonalMainNew;
import com.qualarel.didi.client.appmode.my.setting.PersonalSettingNotice;
import com.qualarel.didi.client.common.chat.beans.ChatMessage;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.database.DatabaseManager;
import com.qualarel.didi.client.common.database.XmppMsgDao;
import com.mellalix.xmpp.core.manager.ConnectionManager;
import com.mellalix.xmpp.core.manager.LoginManager;
import com.mellalix.xmpp.core.manager.PresenceManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

/**
 * Chat with the seeded merchant (shop 401): the app's messages reach the merchant's chat account,
 * the merchant's reach the app. The merchant is a second chat connection, as its own app would be.
 */
public class ChatWithMerchantTest extends ScreenTestCase {

    private static final String MOBILE = "13800000001";
    private final BlockingQueue<Message> merchantInbox = new LinkedBlockingQueue<>();
    private final BlockingQueue<Presence> merchantPresences = new LinkedBlockingQueue<>();
    private XMPPConnection merchant;

    @Before
    public void noChatConnectionIsLeftFromAnEarlierTest() throws Exception {
        ConnectionManager.getInstance().disconnect();
        LoginManager.getInstance().setLoginStatus(LoginManager.LoginStatus.unlogined);
        // Its database, too, is this test's application's (opened now: its idle monitor is no
        // work of a later command).
        DatabaseManager.instance = null;
        DatabaseManager.getInstance();
        // An earlier test's chat screens still listen for messages (one open on the merchant
        // reads each message at once): this test's screens listen to a new message manager.
        ReflectionHelpers.setStaticField(MsgManager.class, "instance", null);
        // The support library's local broadcasts outlive a test's application: this test's
        // application registers its chat-state receiver again with a new one.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.callInstanceMethod(ClientApplication.getInstance(), "registerXmppReceiver");
    }

    /**
     * The merchant's own chat client logs in. The chat stand-in's TLS (Vysper on MINA 2.0.2) now
     * and then answers a session's stream twice, which ends that login: the client tries once more.
     */
    private void merchantLogsIn() throws Exception {
        try {
            merchant = new XMPPConnection(new ConnectionConfiguration(server.Xmpp.DOMAIN, server.Xmpp.PORT));
            merchant.connect();
            merchant.login("401_2_dd", "android", "shop");
        } catch (XMPPException e) {
            merchant.disconnect();
            merchant = new XMPPConnection(new ConnectionConfiguration(server.Xmpp.DOMAIN, server.Xmpp.PORT));
            merchant.connect();
            merchant.login("401_2_dd", "android", "shop");
        }
        merchant.addPacketListener(packet -> merchantInbox.add((Message) packet), new PacketTypeFilter(Message.class));
        merchant.addPacketListener(packet -> merchantPresences.add((Presence) packet), new PacketTypeFilter(Presence.class));
    }

    @After
    public void merchantLogsOut() {
        if (merchant != null) {
            merchant.disconnect();
        }
    }

    /** The user's chat name, as the app logs in with it. */
    private static String userJid() {
        return server.Xmpp.account(server.Store.find("users", "mobile", MOBILE).optString("id")) + "@" + server.Xmpp.DOMAIN;
    }

    /** A finger's touch at the middle of the view, as the window hands it on. */
    private static MotionEvent finger(View view, int action) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
    }

    /** Signs in, turns the notice sound on in the settings and opens the chat from the merchant's page. */
    private String openChat() throws Exception {
        signIn(MOBILE);
        merchantLogsIn();
        open(PersonalSettingNotice.class, null);
        View sound = top().findViewById(R.id.sbPSNBellNotice);
        sound.dispatchTouchEvent(finger(sound, MotionEvent.ACTION_UP));
        open(MerchantDetailWebView.class, "mid=401");
        return run("tap 3");
    }

    private static android.app.Activity top() {
        return Start.activity();
    }

    private Message merchantReceives() throws InterruptedException {
        Message got = merchantInbox.poll(15, TimeUnit.SECONDS);
        assertNotNull("the merchant got no message", got);
        return got;
    }

    private void merchantSends(String text) {
        ChatMessage message = new ChatMessage();
        message.setTo(userJid());
        message.setBody(text);
        message.setTime("2024-01-01 10:00:00");
        message.setMsgType(new ChatMessage.MsgType());
        ChatMessage.MsgInfo info = new ChatMessage.MsgInfo();
        info.text = "精洗车行";
        message.setInfo(info);
        merchant.sendPacket(message);
    }

    /** Lets the app run until the condition holds (a message over the network), at most 10 s. */
    private static String waitFor(java.util.function.BooleanSupplier condition) {
        String screen = run("wait 100");
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            screen = run("wait 200");
        }
        return run("wait 100");
    }

    private static List<String> stored() {
        List<String> contents = new ArrayList<>();
        for (Object message : XmppMsgDao.getInstance().getChatHistory("401", 0, 15)) {
            contents.add(((XmppMsgBean) message).getContentType() + ":" + ((XmppMsgBean) message).getContent());
        }
        return contents;
    }

    @Test
    public void signInLogsTheChatServiceInAsTheUser() {
        signIn(MOBILE);
        assertEquals(LoginManager.LoginStatus.logined, LoginManager.getInstance().getLoginStatus());
        assertTrue(LoginManager.getInstance().getImuser(), LoginManager.getInstance().getImuser().startsWith(userJid() + "/"));
    }

    @Test
    public void textPictureAndVoiceShowAreStoredAndReachTheMerchant() throws Exception {
        String screen = openChat();
        assertTrue(screen, screen.contains("#5 \"精洗车行\""));

        screen = run("type edit_chatacitivity_main_edittext 今天能洗车吗", "tap btn_chatactivity_main_sendmsg");
        assertTrue(screen, screen.contains("\"今天能洗车吗\""));
        Message text = merchantReceives();
        assertEquals("今天能洗车吗", text.getBody());
        assertEquals(Message.ContentType.ContentTypeEnum.TEXT, text.getContentType().type);

        // The camera's picture, uploaded, then sent as its address.
        run("tap iv_chatactivity_main_textmore", "item gv_chatactivity_gridview 1");
        Message picture = merchantReceives();
        assertEquals(Message.ContentType.ContentTypeEnum.IMAGE, picture.getContentType().type);
        assertTrue(picture.getBody(), picture.getBody().startsWith("http://im.example:8090/Upload/"));

        // Voice: press and hold the voice button, the microphone records, release after 2 s.
        run("tap iv_chatactivity_main_voice");
        PersonalChat chat = (PersonalChat) top();
        chat.dispatchTouchEvent(finger(chat.voiceLongLayout, MotionEvent.ACTION_DOWN));
        // Held past the 600 ms long press: the recording's sampling threads start here, not inside
        // a command, so the start's wait counts their sleeps as no work.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        ShadowMediaRecorder microphone = Shadows.shadowOf((android.media.MediaRecorder) ReflectionHelpers.getField(chat.soundRecorder, "recorder"));
        Files.write(new File(microphone.getOutputPath()).toPath(), "#!AMR\n".getBytes("US-ASCII"));
        run("wait 2000");
        chat.dispatchTouchEvent(finger(chat.voiceLongLayout, MotionEvent.ACTION_UP));
        run("wait 200");
        Message voice = merchantReceives();
        assertEquals(Message.ContentType.ContentTypeEnum.AUDIO, voice.getContentType().type);
        assertTrue(voice.getBody(), voice.getBody().startsWith("http://im.example:8090/Upload/"));

        List<String> stored = stored();
        assertEquals(stored.toString(), 3, stored.size());
        assertEquals("2:今天能洗车吗", stored.get(0));
        assertTrue(stored.toString(), stored.get(1).startsWith("6:") && stored.get(2).startsWith("4:"));
    }

    @Test
    public void merchantsMessageShowsIsStoredAndRings() throws Exception {
        openChat();
        merchantSends("可以，下午来");
        String screen = waitFor(() -> !stored().isEmpty());
        assertTrue(screen, screen.contains("\"可以，下午来\""));
        assertEquals("[1:可以，下午来]", stored().toString());
        ShadowMediaPlayer bell = Shadows.shadowOf(ClientApplication.getInstance().bellPlayer);
        assertTrue(String.valueOf(bell.getState()), bell.getState() == ShadowMediaPlayer.State.STARTED
                || bell.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
    }

    @Test
    public void messageCentreListsTheChatWithItsUnreadCountAndOpeningItMarksItRead() throws Exception {
        signIn(MOBILE);
        merchantLogsIn();
        merchantSends("在吗");
        merchantSends("可以，下午来");
        String screen = waitFor(() -> stored().size() == 2);
        assertTrue(screen, screen.contains("#iv_msgNum \"2\""));
        // The My tab's message centre, then the new My page's message list.
        screen = run("tap im_xinxi");
        assertTrue(screen, screen.contains("#tvMCITitle \"精洗车行\"") && screen.contains("#tvMCIMsgCount \"2\""));

        open(PersonalMainNew.class, null);
        screen = run("tap rl_msg");
        assertTrue(screen, screen.contains("#tvMCITitle \"精洗车行\"") && screen.contains("#tvMCIMsgCount \"2\""));
        screen = run("item lvMessageCenter 0");
        assertTrue(screen, screen.contains("#5 \"精洗车行\"") && screen.contains("#txt_chatactivity_item_msg_text_username \"精洗车行\""));
        screen = run("back");
        assertTrue(screen, screen.contains("#tvMCITitle \"精洗车行\"") && !screen.contains("#tvMCIMsgCount"));
    }

    @Test
    public void pictureTheUploadRefusesShowsAsNotSent() throws Exception {
        openChat();
        // Signed in again elsewhere: the token the app holds is no longer the user's.
        server.Store.find("users", "mobile", MOBILE).put("logintoken", "another-device");
        String screen = run("tap iv_chatactivity_main_textmore", "item gv_chatactivity_gridview 1");
        assertTrue(screen, screen.contains("#linear_xmpp_chat_item_failuer"));
        assertEquals(null, merchantInbox.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void merchantsPresenceIsKeptAsOnlineThenOffline() throws Exception {
        signIn(MOBILE);
        merchantLogsIn();
        Presence online = new Presence(Presence.Type.available);
        online.setTo(userJid());
        merchant.sendPacket(online);
        waitFor(() -> PresenceManager.getInstance().ispresenced("401_2_dd@" + server.Xmpp.DOMAIN));
        assertTrue(PresenceManager.getInstance().ispresenced("401_2_dd@" + server.Xmpp.DOMAIN));
        // Merchant 1's JID is the tail of merchant 401's, but merchant 1 sent no presence.
        assertEquals(false, PresenceManager.getInstance().ispresenced("1_2_dd@" + server.Xmpp.DOMAIN));
        Presence offline = new Presence(Presence.Type.unavailable);
        offline.setTo(userJid());
        merchant.sendPacket(offline);
        waitFor(() -> !PresenceManager.getInstance().ispresenced("401_2_dd@" + server.Xmpp.DOMAIN));
        assertEquals(false, PresenceManager.getInstance().ispresenced("401_2_dd@" + server.Xmpp.DOMAIN));
    }
}
