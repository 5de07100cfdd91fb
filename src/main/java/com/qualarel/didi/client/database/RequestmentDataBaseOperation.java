/*
 * Stores requirement messages in tb_requestment and their merchant entries in
 * tb_requestment_merchant_item, using the same factory-and-cast pattern as the other database
 * helpers. Inserts run only while a user is logged in; lookups and deletes by msgid or rid do not
 * check login. Finds use the pub mapping variant.
 */
package com.qualarel.didi.client.database;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.msgcenter.RequestmentMsgBean;
import com.qualarel.didi.client.msgcenter.RequestmentMsgBean.Merchant;

import java.util.Iterator;
import java.util.List;

/**
 * 需求消息本地数据库操作
 * 
 */
public class RequestmentDataBaseOperation {

	IDatabaseFactory factory;
	private static RequestmentDataBaseOperation instance = null;

	/**
	 * Creates the single instance on the first call and returns that same instance afterwards.
	 */
	public static RequestmentDataBaseOperation getInstance() {
		return (instance == null) ? instance = new RequestmentDataBaseOperation()
				: instance;
	}

	// 添加一条需求消息
	public void addRequestment(RequestmentMsgBean rmb) {
		if (ClientApplication.getApplication().getLoginInfo() != null) {
			factory = new InsertDatabaseFactory();
			InsertDatabaseOpertion<RequestmentMsgBean> impl = (InsertDatabaseOpertion<RequestmentMsgBean>) factory
					.createImpl();
			// A null identifyString sends the insert through the three-argument transformation
			// path in InsertOperationImpl, unlike merchant items, which pass "_id".
			impl.pubInsert(RequestmentMsgBean.class, rmb, "tb_requestment",
					null);
		}

	}

	public RequestmentMsgBean findRequestmentDetailById(String rid) {
		factory = new FindDatabaseFactory();
		FindDatabaseOperation<RequestmentMsgBean> impl = (FindDatabaseOperation<RequestmentMsgBean>) factory
				.createImpl();
		// Matches the msgid column against the given rid and returns the first row as a bean, or
		// null when none matches.
		RequestmentMsgBean mRequestmentMsgBean = impl.pubFindInfo(
				RequestmentMsgBean.class, "tb_requestment",
				"msgid = ?", new String[]{ rid },null);
		return mRequestmentMsgBean;
	}
	// 根据ID删除一条需求消息
	public boolean deleteRequestmentById(String rid) {
		factory = new DeleteDatabaseFactory();
		DeleteDatabaseOperation impl = (DeleteDatabaseOperation) factory
				.createImpl();
		
			boolean isDelete = impl.deleteOneData("tb_requestment",
					"msgid = ?", new String[] { rid });
			return isDelete;
	}


	public void addMerchantList(List<Merchant> list){
		// A missing login, a null list or an empty list skips all inserts. Otherwise each merchant
		// is inserted separately, and each insert runs its own table query and insert.
		if (ClientApplication.getApplication().getLoginInfo() != null && list != null && list.size() > 0) {
			factory = new InsertDatabaseFactory();
			InsertDatabaseOpertion<Merchant> impl = (InsertDatabaseOpertion<Merchant>) factory
					.createImpl();
			Iterator<Merchant> iterator = list.iterator();
			while (iterator.hasNext()) {
				Merchant mMerchant = (Merchant) iterator.next();
				// "_id" is passed as identifyString, the same choice made for chat messages.
				impl.pubInsert(Merchant.class, mMerchant, "tb_requestment_merchant_item", new String[] { "_id" });
				
			}
		}
	}
	

	public List<Merchant> getRMerchantListByRid(String rid){
		factory = new FindDatabaseFactory();
		FindDatabaseOperation<Merchant> impl = (FindDatabaseOperation<Merchant>) factory
				.createImpl();
		// With orderBy null, rows come back in whatever order the database returns them. The
		// result is an empty list when no item has this rid.
		List<Merchant> list = impl.pubFindList(Merchant.class, "tb_requestment_merchant_item", "rid = ?", new String[] {rid}, null, null, null, null);
		return list;
	}
}
