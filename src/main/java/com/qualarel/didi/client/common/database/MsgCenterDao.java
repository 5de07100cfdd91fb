package com.qualarel.didi.client.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.chat.beans.MsgCenterMsgBean;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.login.LoginJudge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * @ClassName: MsgCenterDao.java
 * @Description: 消息中心 
 *
 */
public class MsgCenterDao {
	private static MsgCenterDao instance = null;
	
	public static MsgCenterDao getInstance() {
		if (instance == null) {
			instance = new MsgCenterDao();
		}
		return instance;
	}
	
	OperationFactory dbHelper;
	public void save(final MsgCenterMsgBean u) {
		Logger.logDebug("CenterMsgDataBaseOperation",
				"CenterMsgDataBaseOperation is success");
		dbHelper = new InsertFactory();
		InsertOperation dic = (InsertOperation) dbHelper.createOperation();
		String msgCenterId = null;
		if(u.getUserId() == null || u.getUserId().equals("") || u.getUserId().equals("null")){
			msgCenterId = ClientApplication.getInstance().getLoginInfo().getUserId();
		}else{
			msgCenterId = u.getMid();
		}
		
		if (msgCenterId != null) {
			dbHelper = new DeleteFactory();
			DeleteOperation operation = (DeleteOperation) dbHelper
					.createOperation();
			operation.delete(
					"tb_msgcenter",
					" mid = ? and userid = ?",
					new String[] {msgCenterId, ClientApplication.getInstance().getLoginInfo().getUserId()});
			u.setMid(msgCenterId);
		}
		dic.insert(MsgCenterMsgBean.class, u,
				"tb_msgcenter", new String[] { "_id" });
	}

	/**
	 * @Title: MsgCenterDao.java
	 * @Description:添加系统消息到消息中心
	 *
	 */
	public void saveSystemMsg(MsgCenterMsgBean msg){
		if (msg != null) {
			Logger.logDebug("CenterMsgDataBaseOperation",
					"addMsgCenterForSyStemMsg:sucess");
			DeleteOperation operation = (DeleteOperation) new DeleteFactory()
					.createOperation();
			boolean flag = operation.delete("tb_msgcenter",
					"type = ? and userid = ?",
					new String[] { msg.getType()+"", ClientApplication.getInstance().getLoginInfo().getUserId()});
			Logger.logDebug("CenterMsgDataBaseOperation", "flag = "+ flag);
			((InsertOperation) (new InsertFactory()).createOperation())
					.insert(MsgCenterMsgBean.class, msg,
							"tb_msgcenter",
							new String[] { "_id" });
		}
	}

	@SuppressWarnings("unused")
	public List getAllMsgCenter() {
		List allMsgCenterList = new ArrayList();
		dbHelper = new QueryFactory();
		QueryOperation dic = (QueryOperation) dbHelper.createOperation();
		if (ClientApplication.getInstance().getLoginInfo() != null) {
			List<MsgCenterMsgBean> msgList = dic.queryList(
					MsgCenterMsgBean.class, "tb_msgcenter",

					"userid = ?", new String[] {ClientApplication
							.getInstance().getLoginInfo().getUserId() },
          null, null,
					"sendtime desc", null);
			MsgCenterMsgBean msg = null;
			for (int i = 0; i < msgList.size(); i++) {
				msg = msgList.get(i);
				if (msg != null) {
					allMsgCenterList.add(msg);
				}
			}
		}
		Logger.logDebug("CenterMsgDataBaseOperation", "allMsgCenterList.size()"
				+ allMsgCenterList.size());

		 Collections.sort(allMsgCenterList,new MsgCenterMsgBean.MsgComparator());
		return allMsgCenterList;
	}

    /**
     * 完全已读消息
     * @param demandid
     */
    public void markRead(String demandid){
        UpdateDao update = (UpdateDao) new UpdateFactory().createOperation();
        ContentValues map = new ContentValues();
        map.put("readstate",1 );
        map.put("isreaddemand", "1");
        String where = "(isreaddemand = ? or readstate = ?) and mid = ? and uid = ?";
        String[] whereArgs = {	"0",0+"",demandid, ClientApplication.getInstance().getLoginInfo().getUserId() };
        update.update("tb_merchant_xmpp_msg", map,where, whereArgs);
        updateUnreadCount(demandid);
    }
	/**
	 * 找到消息中心所有未读消息的条数
	 * 
	 * @return
	 */
	@SuppressWarnings("unused")
	public String getUnreadTotal() {
		OperationFactory queryFactory = new QueryFactory();
		int unReadCount = 0;
		if (LoginJudge.isLoggedIn()) {
			QueryOperation queryDao = (QueryOperation) queryFactory.createOperation();
			List<MsgCenterMsgBean> countList = queryDao.queryList(
					MsgCenterMsgBean.class, "tb_msgcenter",
					"userid = ?",
					new String[] { ClientApplication.getInstance()
							.getLoginInfo().getUserId() }, null, null,
					"sendtime desc", null);
			MsgCenterMsgBean t = null;
			for (int i = 0; i < countList.size(); i++) {
				t = countList.get(i);
				if (t.getUnReadCount() == null) {
					t.setUnReadCount("0");
				}
				unReadCount = Integer.valueOf(t.getUnReadCount()) > 0 ? Integer
						.valueOf(t.getUnReadCount()) + unReadCount : unReadCount;
			}
		}
		return unReadCount + "";
	}
	public boolean updateUnreadCount(String mid) {
		UpdateDao dbHelper = (UpdateDao) new UpdateFactory().createOperation();
		ContentValues values = new ContentValues();
		
		values.put("unreadcount", countUnread(mid));
        Logger.logDebug("zyx", "getXmppMsgUnReadCount(uid):"+countUnread(mid));
        return dbHelper.update("tb_msgcenter", values, "userid = ? and mid = ?",
                new String[] {ClientApplication.getInstance().getLoginInfo().getUserId(),mid});
    }
	
    /**
     * 用uid 获取用户未读的条数
     * @param uid
     * @return
     */
    public String countUnread(String uid){
         QueryOperation queryDao = (QueryOperation) new QueryFactory().createOperation();
         return queryDao.count("tb_merchant_xmpp_msg","uid = ? and (readstate = ? or isreaddemand = ?)",
                                 new String[]{uid,0+"","0"})+"";
    }

	/**
	 * 更新某条需求的时间
	 */
	public void updateDemandTime(String msgid, String demandtime) {
		dbHelper = new UpdateFactory();
		UpdateDao update = (UpdateDao) dbHelper.createOperation();
		ContentValues map = new ContentValues();
		map.put("demandtime", demandtime);
		String where = "msgid = ? ";
		String[] whereArgs = { msgid };

		update.update("tb_requestment", map, where, whereArgs);
	}

	/**
	 * 更新未读条数
	 * 
	 * @param typeOrMid
	 * @return
	 */

	@SuppressWarnings("unused")
	public boolean refreshUnread(String typeOrMid) {
		boolean msgCount = true;
		if (ClientApplication.getInstance().getLoginInfo() == null) {
			msgCount = false;
		} else {
			ContentValues values = new ContentValues();
			dbHelper = new UpdateFactory();
			UpdateDao dic = (UpdateDao) dbHelper.createOperation();
			if (typeOrMid.equals(String.valueOf(-23))) {

				values.put("unreadcount",
						SystemMsgDataOperation.getInstance().countUnread(ClientApplication
										.getInstance().getLoginInfo()
										.getUserId()));
				msgCount = dic.update("tb_msgcenter",
						values, "msgcenterid = ? and userid = ?",
						new String[] { typeOrMid ,ClientApplication.getInstance()
								.getLoginInfo().getUserId()});

			} else {

				values.put(
						"unreadcount",
						XmppMsgDao.getInstance().getUnreadCountByMid(typeOrMid));
				Logger.logDebug("zyx",
						"ImMsgDataBaseOperation.getInstance().findCountMsgUnRead(typeOrMid):"+XmppMsgDao.getInstance().getUnreadCountByMid(typeOrMid));
				msgCount = dic
						.update("tb_msgcenter",
								values,
								 "userid = ? and mid = ?",
								new String[] { ClientApplication.getInstance().getLoginInfo().getUserId(), typeOrMid });
			}
		}
		return msgCount;
	}

	// 修改mid_ding字段
	public boolean updateDingMid(String mid, String mid_ding) {
		dbHelper = new UpdateFactory();
		UpdateDao update = (UpdateDao) dbHelper.createOperation();
		ContentValues map = new ContentValues();
		map.put("mid_ding", mid_ding);
		String where = "msgcenterid = ?";
		String[] whereArgs = { mid };
		boolean updateFlag = update.update("tb_msgcenter", map, where, whereArgs);
		return updateFlag;
	}

	/**
	 * 更新消息状态
	 */
	public boolean updateStatus(String msgid, int status) {
		dbHelper = new UpdateFactory();
		UpdateDao update = (UpdateDao) dbHelper.createOperation();
		ContentValues map = new ContentValues();
		map.put("status", status);
		return update.update("tb_merchant_xmpp_msg", map,
				"msgid = ?", new String[] { msgid });
	}

	public boolean deleteByType(int type) {
		DeleteOperation operation = (DeleteOperation) new DeleteFactory()
				.createOperation();
		boolean isDelete = operation.delete("tb_msgcenter",
				"type = ? and userid = ?",
				new String[] {String.valueOf(type),ClientApplication.getInstance()
						.getLoginInfo().getUserId()  });
		Logger.logInfo("wuu", "isDelete="+isDelete);
		if(isDelete){
			Logger.logInfo("wuu", "delete="+SystemMsgDataOperation.getInstance().hasType(type));
		}
		return isDelete;
	}

	/**
	 * @param msgCenterId
	 * @return
	 */
	public boolean deleteByMid(String msgCenterId) {
		DeleteOperation operation = (DeleteOperation) new DeleteFactory()
				.createOperation();
		boolean isDeleted = operation.delete("tb_msgcenter",
				"mid = ? and userid = ?",
				new String[] { msgCenterId +"",ClientApplication.getInstance().getLoginInfo().getUserId() });
		if(isDeleted){
			XmppMsgDao.getInstance().existsByMid(msgCenterId);
		}
		return isDeleted;
	}
	
	/**
	 * 从数据库获取订单序号
	 * @param msgcenterid
	 * @return null if didn't find.
	 */
	public String getDingMid(String msgcenterid){
		String _mid =null;
		if(msgcenterid != null && !msgcenterid.equals("") && !msgcenterid.equals("null")){
			Cursor cr = query("tb_msgcenter", null, "msgCenterId = ? and type = 1" , new String[] { msgcenterid }, null, null, null, null,false,DatabaseManager
					.getInstance().getDatabase());
			
			if(cr.getCount() > 0){
				_mid = cr.getString(cr.getColumnIndexOrThrow("mid_ding"));
			}
            cr.close();
		}
		
		return _mid;
	}
	/**
	 * 查询订单状态
	 * @param msgid
	 * @return 未找到时为-2
	 */
	public int getOrderStatus(String msgid){
		int status =-2;
		if(msgid != null && !msgid.equals("") && !msgid.equals("null")){
			Cursor cr = query("tb_merchant_xmpp_msg", null, " mid = ? and uid = ?"
                    , new String[] { msgid, ClientApplication.getInstance().getLoginInfo().getUserId() }, "mid" , null,
							"_id", null,false,
							DatabaseManager.getInstance().getDatabase());
			if(cr.getCount() > 0){
				int contentType = cr.getInt(cr.getColumnIndexOrThrow("contentType"));
				if(contentType ==XmppMsgBean.CONTENT_TYPE_TEXT_SEND|| contentType==XmppMsgBean.CONTENT_TYPE_AUDIO_SEND ||contentType==XmppMsgBean.CONTENT_TYPE_PICTURE_SEND||contentType==XmppMsgBean.CONTENT_TYPE_LOCATION_SEND){
					status = cr.getInt(cr.getColumnIndexOrThrow("status"));
				}

			}
			cr.close();
		}
		
		return status;
	}
	
	protected Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit,boolean Distinct,SQLiteDatabase db){
		 Cursor cr = db.query(Distinct,table, columns, selection,selectionArgs, groupBy, having,
				sortOrder,limit);
		if(cr != null){
			cr.moveToFirst();
		}
		return cr;
	}
	
}
