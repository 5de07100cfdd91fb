/*
 * Stores, counts, marks and deletes system messages in tb_system_msg, scoped to a user id. Each
 * method builds its own query, insert, update or delete operation from a factory. Every method
 * except saveSystemMsg and countUnread reads the user id from the current login info, so those
 * methods need a logged-in user. markRead also keeps the per-type unread counter in tb_msgcenter
 * in step with the messages.
 */
package com.qualarel.didi.client.common.database;

import android.content.ContentValues;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;
import com.qualarel.didi.client.common.logging.Logger;

import java.util.List;

public class SystemMsgDataOperation {
    private static SystemMsgDataOperation instance = null;
    OperationFactory operation;

    public static SystemMsgDataOperation getInstance() {
        if (instance == null)
            instance = new SystemMsgDataOperation();
        return instance;
    }

    /**
     * 保存系统信息数据
     *
     * @param bean
     */
    public void saveSystemMsg(SystemMsgBean bean) {
        Logger.logDebug("SysMsgDataBaseOperation", "SysMsgDataBaseOperation:" + "success");
        operation = new InsertFactory();
        InsertOperation insertDao = (InsertOperation) operation
                .createOperation();
        if (ClientApplication.getInstance().getLoginInfo() != null) {
            // A logged-in user whose id is null is stored with an empty user id.
            bean.setUserId(ClientApplication.getInstance().getLoginInfo().getUserId() == null ? "" : ClientApplication.getInstance().getLoginInfo().getUserId());
        } else {
            // Without login info, the message's msgid is written into the userid column instead.
            bean.setUserId(bean.getMsgid());
        }
        // The _id column is skipped so it is not copied from the bean.
        insertDao.insert(SystemMsgBean.class, bean, "tb_system_msg", new String[]{"_id"});
    }

    public List queryByType(int type) {
        QueryOperation queryDao = (QueryOperation) new QueryFactory().createOperation();
        // Returns the user's messages of one type, newest first by msgtime. The type is passed as
        // a string argument, so type 3 is bound as "3".
        return queryDao.queryList(SystemMsgBean.class, "tb_system_msg", "userid = ? and type = ?",
                new String[]{ClientApplication.getInstance().getLoginInfo().getUserId(), type + ""}, null, null, "msgtime desc", null);
    }

    /**
     * 查询系统信息的未读信息条数
     */
    public String countUnread(String userId) {
        operation = new QueryFactory();
        // Counts unread rows for the given user, limited to the four systemtype values listed. The
        // user id is inserted directly into the clause text rather than bound as an argument.
        int type = ((QueryOperation) operation.createOperation()).count("tb_system_msg", "readstate = 0 and userid =" + userId+" and (systemtype=110 or systemtype=109 or systemtype=105 or systemtype=100)", null);
        // Any count above zero is returned as digits, for example 4 becomes "4". Zero or a
        // negative result becomes "0".
        if (type > 0) {
            return String.valueOf(type);
        } else {
            return "0";
        }
    }

    public String countUnreadByType(int type) {
        // Unlike countUnread, this filters by type instead of systemtype and returns the count
        // string unchanged, even when it is zero.
        int count = ((QueryOperation) new QueryFactory().createOperation()).count("tb_system_msg", "readstate = 0 and userid= " + ClientApplication.getInstance().getLoginInfo().getUserId() + " and type =" + type, null);
        return String.valueOf(count);
    }

    /**
     * 将未读消息标记为已读
     */
    public void markRead(int type) {
        ContentValues values = new ContentValues();
        // Only rows that are unread (readstate 0) for this user and type are switched to 1.
        values.put("readstate", 1);
        operation = new UpdateFactory();
        UpdateDao updateDao = (UpdateDao) operation.createOperation();
        updateDao.update("tb_system_msg", values, "readstate = ? and userid = ? and type = ?",
                new String[]{String.valueOf(0), ClientApplication.getInstance().getLoginInfo().getUserId(), type + ""});
        //清空tb_msgcenter的unread 为0
        ContentValues counterValues = new ContentValues();
        counterValues.put("unreadcount", "0");
        // Runs after the message update, so the summary row for this user and type shows zero
        // unread even if the first update matched nothing.
        updateDao.update("tb_msgcenter", counterValues, "userid = ? and type = ?",
                new String[]{ClientApplication.getInstance().getLoginInfo().getUserId(), type + ""});
    }

    /**
     * Deletes this user's rows of the given type and returns delete's result.
     */
    public boolean hasType(int type) {
        DeleteOperation deleteDao = (DeleteOperation) new DeleteFactory().createOperation();
        return deleteDao.delete("tb_system_msg", "type = ? and userid = ?",
                new String[]{String.valueOf(type), ClientApplication.getInstance().getLoginInfo().getUserId()});
    }
}
