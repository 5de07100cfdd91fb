package com.qualarel.didi.client.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.database.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The client database as DatabaseManager opens it (version 5) and as the DAOs read and write it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private static final String DB = "shenma_didi_client.db";
    private final Context context = RuntimeEnvironment.getApplication();
    private final CursorFieldMapper mapper = new ReflectionFieldMapper();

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

    /** What XmppMsgDao.saveMessage does through DbInsertOperation: the bean's public fields, _id left out. */
    private static void save(SQLiteDatabase db, XmppMsgBean bean, CursorFieldMapper mapper) {
        Cursor columns = db.query("tb_merchant_xmpp_msg", null, null, null, null, null, null);
        db.insert("tb_merchant_xmpp_msg", null,
                mapper.getContentValuesExcept(new XmppMsgBean(), bean, columns, new String[] {"_id"}));
        columns.close();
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

    @Test
    public void chatMessageIsSavedAndReadBackByItsFields() {
        SQLiteDatabase db = open();
        XmppMsgBean sent = new XmppMsgBean();
        sent.setMsgid("m1");
        sent.setContent("/upload/a.jpg");
        sent.setMsgtime("2024-01-01 10:00:00");
        sent.setContentType(XmppMsgBean.CONTENT_TYPE_PICTURE_SEND);
        sent.setStatus(XmppMsgBean.SUCCESS);
        sent.setMid("7");
        sent.setUid("42");
        sent.setFromSubJid("42_1_dd@s");
        sent.setToSubJid("7_2_dd@s");
        sent.isPlayAudio = "1";
        sent.isReadDemand = 1;
        save(db, sent, mapper);
        save(db, sent, mapper);

        Cursor c = db.query("tb_merchant_xmpp_msg", null, "mid = ? and uid = ?", new String[] {"7", "42"},
                null, null, "msgtime desc");
        assertEquals(2, c.getCount());
        c.moveToFirst();
        XmppMsgBean read = new XmppMsgBean();
        mapper.setFieldsFromCursor(read, c);
        c.moveToNext();
        XmppMsgBean other = new XmppMsgBean();
        mapper.setFieldsFromCursor(other, c);
        c.close();

        assertEquals("m1", read.getMsgid());
        assertEquals("/upload/a.jpg", read.getContent());
        assertEquals(XmppMsgBean.CONTENT_TYPE_PICTURE_SEND, read.getContentType());
        assertEquals(XmppMsgBean.SUCCESS, read.getStatus());
        assertEquals("42_1_dd@s", read.getFromSubJid());
        assertEquals("1", read.isPlayAudio);
        assertEquals("-1", read.isDownLoadOver);
        assertEquals(1, read.isReadDemand);
        assertNull(read.getFromname());
        assertTrue(read._id > 0);
        assertNotEquals(read._id, other._id);
        db.close();
    }

    @Test
    public void databaseOfVersion4GainsTheDynamicMessageTableAndKeepsItsRows() {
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
