/*
 * Stores and reads request message beans and their merchant items by building a fresh insert or
 * query operation from a factory on each call. Writes happen only while the application holds
 * login info, while reads do not check login. The shared `operation` field is simply overwritten
 * by whichever method ran last.
 */
package com.qualarel.didi.client.common.database;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.chat.beans.RequestmentMsgBean;

import java.util.List;

public class RequestmentDataOperation {

	private static RequestmentDataOperation instance = null;
	OperationFactory operation;

	public static RequestmentDataOperation getInstance() {
		if (instance == null) {
			instance = new RequestmentDataOperation();
		}
		return instance;
	}

	/**
	 * 同步保存信息数据
	 */
	public void saveRequestment(RequestmentMsgBean msgBean) {
		if (ClientApplication.getInstance().getLoginInfo() != null) {
			operation = new InsertFactory();
			InsertOperation insertDao = (InsertOperation) operation
					.createOperation();
			// Passing null for the skip list maps every column of tb_requestment, including _id,
			// from the bean.
			insertDao.insert(RequestmentMsgBean.class, msgBean,
					"tb_requestment",null);
		}
	}

	public RequestmentMsgBean loadRequestment(String id) {	
		operation = new QueryFactory();
		QueryOperation queryDao=(QueryOperation) operation.createOperation();
		// Looks up the single row whose msgid equals the given id and casts the result to
		// RequestmentMsgBean.
		return (RequestmentMsgBean) queryDao.queryOne(RequestmentMsgBean.class,"tb_requestment", "msgid = ?", new String[]{id}, null);
	}
	
	public void saveMerchants(List mbeans){
		// A missing login, a null list or an empty list all return without touching the database.
		if(ClientApplication.getInstance().getLoginInfo() == null||mbeans==null||mbeans.size()<=0)return;
		operation = new InsertFactory();
		InsertOperation insertDao=(InsertOperation) operation.createOperation();
		for(Object obj:mbeans){
			// Every element must be a Merchant, or this cast throws ClassCastException partway
			// through the loop, leaving the earlier items already inserted.
			RequestmentMsgBean.Merchant mbean=(RequestmentMsgBean.Merchant) obj;
			// Each merchant becomes its own row, and the _id column is left out of the mapped
			// values.
			insertDao.insert(RequestmentMsgBean.Merchant.class, mbean, "tb_requestment_merchant_item", new String[]{"_id"});
		}
	}

}
