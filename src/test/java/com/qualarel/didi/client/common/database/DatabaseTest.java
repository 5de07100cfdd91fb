package com.qualarel.didi.client.common.database;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.chat.manager.LoginPrefs;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.database.DBHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The client database as DatabaseManager opens it (version 5) and as the DAOs read and write it. */
@RunWith(StandInRunner.class)
public class DatabaseTest {

    /** A file of its own, so the app's open database (DatabaseManager) is left alone. */
    private static final String DB = "didi_client_test.db";
    private final Context context = RuntimeEnvironment.getApplication();

    private SQLiteDatabase open() {
        return new DatabaseHelper(context, DB, 5).getReadableDatabase();
    }

    private static int count(SQLiteDatabase db, String sql, String... args) {
        Cursor c = db.rawQuery(sql, args);
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    @Test
    public void firstOpenCreatesTheTablesAndLoadsTheAreas() {
        SQLiteDatabase db = open();
        for (String table : new String[] {"tb_msgcenter", "tb_requestment", "tb_system_msg",
                "tb_merchant_xmpp_msg", "tb_consult", "tb_order", "tb_dynamic_msg", "areas"}) {
            assertEquals(table, 1, count(db, "select count(*) from sqlite_master where type='table' and name=?", table));
        }
        assertEquals(1, count(db, "select count(*) from areas where parent_id = 0 and area_name = ?", "北京市"));
        assertTrue(count(db, "select count(*) from areas where parent_id = 2") > 0);
        db.close();
    }

    private static XmppMsgBean message(String msgid, String time, String from, String to, String logo) {
        XmppMsgBean bean = new XmppMsgBean();
        bean.setMsgid(msgid);
        bean.setContent("hello " + msgid);
        bean.setMsgtime(time);
        bean.setMid("dao7");
        bean.setFromSubJid(from);
        bean.setToSubJid(to);
        bean.setUserlogo(logo);
        bean.setContentType(XmppMsgBean.CONTENT_TYPE_TEXT_RECEIVE);
        bean.isPlayAudio = "1";
        return bean;
    }

    @Test
    public void chatMessagesAreSavedAndReadBackForTheSignedInUser() {
        MemberModel user = new MemberModel();
        user.setUserId("42");
        ClientApplication.getInstance().saveLoginInfo(user);
        String me = "42_1_dd@" + LoginPrefs.getServiceName(context);
        String shop = "dao7_2_dd@" + LoginPrefs.getServiceName(context);
        XmppMsgDao dao = XmppMsgDao.getInstance();
        dao.saveMessage(message("m1", "2024-01-01 10:00:00", shop, me, "/upload/old.png"));
        dao.saveMessage(message("m2", "2024-01-01 10:05:00", me, shop, "/upload/new.png"));

        XmppMsgBean last = dao.findByMid("dao7");
        assertEquals("m2", last.getMsgid());
        assertEquals("42", last.getUid());
        assertEquals("1", last.isPlayAudio);
        assertEquals("2", dao.countByMid("dao7"));
        List history = dao.getChatHistory("dao7", 0, 20);
        assertEquals(2, history.size());
        XmppMsgBean first = (XmppMsgBean) history.get(0);
        assertEquals("m1", first.getMsgid());
        assertEquals("hello m1", first.getContent());
        assertEquals("/upload/new.png", first.getUserlogo());
        assertNotEquals(first.get_id(), last.get_id());
    }

    @Test
    public void databaseOfVersion4GainsTheDynamicMessageTableAndKeepsItsRows() {
        context.deleteDatabase(DB);
        SQLiteDatabase old = new DBHelper(context, DB, 4).getWritableDatabase();
        old.execSQL("insert into tb_system_msg(userid, title) values('42', 'hello')");
        old.close();

        SQLiteDatabase db = open();
        assertEquals(5, db.getVersion());
        assertEquals(1, count(db, "select count(*) from sqlite_master where type='table' and name='tb_dynamic_msg'"));
        assertEquals(1, count(db, "select count(*) from tb_system_msg where userid = ?", "42"));
        db.close();
    }
}
