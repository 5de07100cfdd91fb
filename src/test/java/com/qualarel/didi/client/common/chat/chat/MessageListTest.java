package com.qualarel.didi.client.common.chat.chat;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.chat.beans.DynamicMsgBean;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.chat.manager.MsgCenterManager;
import com.qualarel.didi.client.common.database.DynamicMsgDao;
import com.qualarel.didi.client.common.database.XmppMsgDao;
import com.qualarel.didi.client.common.login.MemberModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The message centre and the message list: the chats kept in the database, and the notices page. */
@RunWith(StandInRunner.class)
public class MessageListTest {

    /** Each test signs in as its own user: the database outlives a test. */
    private void logIn(String userId) {
        MemberModel user = new MemberModel();
        user.setUserId(userId);
        user.setMobile("13900000000");
        ClientApplication.getInstance().saveLoginInfo(user);
    }

    /** A merchant's message as the chat service stores it, with the message-centre row it makes. */
    private void chatFrom(String mid, String shop, String text) {
        XmppMsgBean in = new XmppMsgBean();
        in.setMsgid("m" + mid);
        in.setMid(mid);
        in.setFromname(shop);
        in.setUserlogo("");
        in.setContent(text);
        in.setMsgtime("2024-01-01 10:00:00");
        in.setMsgtype(Msg.MsgKind.XMPP.toString());
        XmppMsgDao.getInstance().saveMessage(in);
        MsgCenterManager.getInstance().addXmppMsg(in, true);
    }

    private MessageListActivity open() {
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private <T extends Fragment> T page(MessageListActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @Test
    public void chatPageListsTheStoredConversationsOpensOneAndDeletesTheChosenRows() {
        logIn("61");
        chatFrom("161", "Car Spa", "your car is ready");
        SystemMsgBean notice = new SystemMsgBean();
        notice.setType(-23);
        notice.setContent("welcome");
        MsgCenterManager.getInstance().addSystemMsg(notice, false);

        MessageListActivity activity = open();
        ChatFragment chat = page(activity, ChatFragment.class);
        ListView list = chat.msgListView;
        assertEquals(2, list.getAdapter().getCount());
        int chatRow = chat.msgList.get(0).getType() == 2 ? 0 : 1;
        View row = list.getAdapter().getView(chatRow, null, list);
        assertEquals("Car Spa", ((TextView) row.findViewById(R.id.tvMCITitle)).getText().toString());
        assertEquals("your car is ready", ((TextView) row.findViewById(R.id.tvMCILastContent)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tvMCIMsgCount)).getText().toString());
        assertEquals("系统消息", ((TextView) list.getAdapter().getView(1 - chatRow, null, list)
                .findViewById(R.id.tvMCITitle)).getText().toString());

        shadowOf(list).performItemClick(chatRow);
        assertEquals(PersonalChat.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Edit, pick the system row, delete: only the chat stays.
        activity.findViewById(R.id.message_list_edit).performClick();
        assertTrue(chat.isEditing());
        shadowOf(list).performItemClick(1 - chatRow);
        chat.tvDelete.performClick();
        assertFalse(chat.isEditing());
        assertEquals(1, MsgCenterManager.getInstance().getMsgCenterList().size());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void noticesPageListsTheNoticesAndOpeningItMarksThemRead() throws Exception {
        logIn("62");
        chatFrom("162", "Tyre Shop", "new tyres in stock");
        DynamicMsgBean gift = new DynamicMsgBean();
        gift.setTitle("A gift for you");
        gift.setContent("Car Spa sent you flowers");
        gift.setMsgtime("2024-01-02 09:00:00");
        DynamicMsgDao.getInstance().saveMessage(gift);

        MessageListActivity activity = open();
        TextView dynamicTip = (TextView) activity.findViewById(R.id.message_list_dynamic_tip);
        TextView chatTip = (TextView) activity.findViewById(R.id.message_list_msg_tip);
        assertEquals(View.VISIBLE, dynamicTip.getVisibility());
        assertEquals("1", dynamicTip.getText().toString());
        assertEquals(View.GONE, chatTip.getVisibility());

        activity.findViewById(R.id.message_list_dynamic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dynamicTip.getVisibility());
        assertEquals("1", chatTip.getText().toString());

        DynamicFragment notices = page(activity, DynamicFragment.class);
        for (int i = 0; i < 200 && notices.messages.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("A gift for you", ((DynamicMsgBean) notices.messages.get(0)).getTitle());

        // Seen on the notices page, so back on the chats page no notice badge shows.
        activity.findViewById(R.id.message_list_msg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dynamicTip.getVisibility());
        assertEquals(View.GONE, chatTip.getVisibility());
    }
}
