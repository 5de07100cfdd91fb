/*
 * Saves and looks up chat consult goods rows in tb_consult through insert and query operations
 * made by factories. When no user is logged in, save does nothing and getLatest returns null,
 * whereas getById runs regardless.
 */
package com.qualarel.didi.client.common.database;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.chat.beans.MsgConsultBean;

public class MsgConsultDao {
	private static MsgConsultDao instance = null;
	
	public static MsgConsultDao getInstance() {
		if (instance == null) {
			instance = new MsgConsultDao();
		}
		return instance;
	}
	
	/**
	 * Every method reassigns this field, so the instance keeps whichever factory was used last.
	 */
	OperationFactory dbHelper;
	public void save(MsgConsultBean msg) {
		if (ClientApplication.getInstance().getLoginInfo() != null) {
			dbHelper = new InsertFactory();
			InsertOperation io = (InsertOperation) dbHelper.createOperation();
			io.insert(MsgConsultBean.class, msg, "tb_consult", new String[]{"_id"});
		}
	}

	public MsgConsultBean getById(String _id) {
		MsgConsultBean msg;
		dbHelper = new QueryFactory();
		QueryOperation qo = (QueryOperation) dbHelper.createOperation();
		msg = (MsgConsultBean) qo.queryOne(MsgConsultBean.class, "tb_consult", "_id = ?", new String[]{_id}, null);
		return msg;
	}
	public MsgConsultBean getLatest(){
		MsgConsultBean msg=null;
		dbHelper = new QueryFactory();
		QueryOperation qo =  (QueryOperation)dbHelper.createOperation();
		if(ClientApplication.getInstance().getLoginInfo() != null){
			// Sorting by _id descending makes the most recently inserted row the latest, since _id
			// autoincrements.
			msg = (MsgConsultBean) qo.queryOne(MsgConsultBean.class, "tb_consult",null, null, "_id desc");
		}
		return msg;
	}

}
