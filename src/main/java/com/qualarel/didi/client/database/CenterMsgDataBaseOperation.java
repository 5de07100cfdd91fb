package com.qualarel.didi.client.database;

import android.content.ContentValues;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.msgcenter.MsgCenterMsgBean;
import com.qualarel.didi.client.msgcenter.XmppMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Creates one shared instance on the first getInstance call. Several methods reassign the factory
 * field, so it holds whichever factory was used last.
 */
public class CenterMsgDataBaseOperation
{
	
	public static CenterMsgDataBaseOperation getInstance(){
		if(instance==null)
			instance = new CenterMsgDataBaseOperation();
		return instance;
	}

	/**
	 * 增加消息中心消息
	 * @param mMsgCenterBean
	 */
	public void addMsgCenter(final MsgCenterMsgBean mMsgCenterBean)
	{
		Debug.d("CenterMsgDataBaseOperation", "CenterMsgDataBaseOperation is success");
		factory = new InsertDatabaseFactory();
		final InsertDatabaseOpertion<MsgCenterMsgBean> implInsert = (InsertDatabaseOpertion<MsgCenterMsgBean>) factory.createImpl();
		// If the bean has no usable userId, the logged-in user's id is used as mid; otherwise the
		// bean's own mid is used.
		String mid = null;
		if (mMsgCenterBean.getUserId() == null || mMsgCenterBean.getUserId().equals("") || mMsgCenterBean.getUserId().equals("null"))
		{
			mid = ClientApplication.getApplication().getLoginInfo().getUserId();
		} else
		{
			mid = mMsgCenterBean.getMid();
		}
		// With a non-null mid, the older row for that mid and the current user is deleted before
		// the insert. With a null mid, the insert goes ahead without deleting anything.
		if (mid != null)
		{
			factory = new DeleteDatabaseFactory();
			DeleteDatabaseOperation implDelete = (DeleteDatabaseOperation) factory.createImpl();
			implDelete.deleteOneData("tb_msgcenter", " mid = ? and userid = ?", new String[]
			{ mid, ClientApplication.getApplication().getLoginInfo().getUserId() });
			mMsgCenterBean.setMid(mid);
		}
		implInsert.pubInsert(MsgCenterMsgBean.class, mMsgCenterBean, "tb_msgcenter", new String[]
		{ "_id" });
	}
	
	/**
	 * 更新消息中心消息类型为系统消息，而不是来自商家消息或无系统消息，则需要删除消息中心原来的类型为系统消息，而新增为现在这条
	 * @param mMsgCenterBean
	 */
	public void addMsgCenterForSyStemMsg(final MsgCenterMsgBean mMsgCenterBean)
	{
		// A null bean does nothing. Otherwise every row of this type for the current user is
		// deleted and the bean is inserted, leaving one row per type. The insert runs even if
		// nothing was deleted.
		if(mMsgCenterBean!=null){
			Debug.d("CenterMsgDataBaseOperation", "addMsgCenterForSyStemMsg:sucess");
			IDatabaseFactory factory = new DeleteDatabaseFactory();
			DeleteDatabaseOperation impl = (DeleteDatabaseOperation) factory.createImpl();
			boolean flag = impl.deleteOneData("tb_msgcenter", "type = ? and userid = ?", new String[]
			{ mMsgCenterBean.getType()+"", ClientApplication.getApplication().getLoginInfo().getUserId() });
			Debug.d("CenterMsgDataBaseOperation", "flag = "+flag);
			IDatabaseFactory factory_1 = new InsertDatabaseFactory();
			InsertDatabaseOpertion<MsgCenterMsgBean> implInsert = (InsertDatabaseOpertion<MsgCenterMsgBean>) factory_1.createImpl();
			implInsert.pubInsert(MsgCenterMsgBean.class, mMsgCenterBean, "tb_msgcenter", new String[]
			{ "_id" });
		}
	}
	
	/**
	 * 查询所有消息中心(按照时间戳排序)
	 */
	public List<MsgCenterMsgBean> findAllMsgCenter()
	{
		List<MsgCenterMsgBean> allMsgCenterList = new ArrayList<MsgCenterMsgBean>();
		factory = new FindDatabaseFactory();
		FindDatabaseOperation<MsgCenterMsgBean> impl = (FindDatabaseOperation<MsgCenterMsgBean>) factory.createImpl();
		// Returns an empty list when there is no login info. Null rows are skipped.
		if (ClientApplication.getApplication().getLoginInfo()!=null) {
			List<MsgCenterMsgBean> msgList = impl.pubFindList(MsgCenterMsgBean.class, "tb_msgcenter", "userid = ?", new String[]
				{ ClientApplication.getApplication().getLoginInfo().getUserId() }, null, null, "sendtime desc", null);
			for (MsgCenterMsgBean msgCenter : msgList)
			{
				if (msgCenter != null)
				{
					allMsgCenterList.add(msgCenter);
				}
			}
		}
		Debug.d("CenterMsgDataBaseOperation", "allMsgCenterList.size()" + allMsgCenterList.size());
		// The final order comes from TimeComparatorImpl, not from the SQL "sendtime desc".
		Collections.sort(allMsgCenterList, new MsgCenterMsgBean.TimeComparatorImpl());

		return allMsgCenterList;
	}

	/**
	 * 查询所有未读消息
	 */
	public String findAllMsgCenterUnreadCount()
	{
		// Returns "0" when not logged in. A null count is treated as "0", only positive counts are
		// added, and a non-numeric count makes Integer.valueOf throw.
		int count = 0;
		IDatabaseFactory factory = new FindDatabaseFactory();
		if(LoginJudge.isLoggedIn()){
			FindDatabaseOperation<MsgCenterMsgBean> impl = (FindDatabaseOperation<MsgCenterMsgBean>) factory.createImpl();
			List<MsgCenterMsgBean> msgCenterBeans = impl.pubFindList(MsgCenterMsgBean.class, "tb_msgcenter", "userid = ?", new String[]
				{ ClientApplication.getApplication().getLoginInfo().getUserId() }, null, null, "sendtime desc", null);
			for (MsgCenterMsgBean bean : msgCenterBeans)
			{
				if (bean.getUnReadCount() == null)
				{
					bean.setUnReadCount("0");
				}
				if (Integer.valueOf(bean.getUnReadCount()) > 0)
				{
					count = count + Integer.valueOf(bean.getUnReadCount());
				}
			}
		}
		return count + "";
	}

	/**
	 * 更新消息中心未读消息数量
	 */
	public boolean updateMsgCenterXmppUnReadCount(String uid)
	{
		IDatabaseFactory factory = new UpdateDatabaseFactory();
		UpdateDatabaseOperation<MsgCenterMsgBean> impl = (UpdateDatabaseOperation<MsgCenterMsgBean>) factory.createImpl();
		ContentValues cv = new ContentValues();
		cv.put("unreadcount", getXmppMsgUnReadCount(uid));
		return impl.valueUpdate("tb_msgcenter", cv, "userid = ?", new String[]
		{ uid });
	}
	
	/**
	 * Updates every row of this type whatever its userid, using the count for the current user.
	 */
	public boolean updateMsgCenterSystemUnReadCount(int type){
		IDatabaseFactory factory = new UpdateDatabaseFactory();
		UpdateDatabaseOperation<MsgCenterMsgBean> impl = (UpdateDatabaseOperation<MsgCenterMsgBean>) factory.createImpl();
		ContentValues cv = new ContentValues();
		cv.put("unreadcount", getSystemMsgUnReadCount(type));
		return impl.valueUpdate("tb_msgcenter", cv, "type = ?", new String[]{String.valueOf(type)});
	}

	/**
	 * 根据系统消息类型查询其未读消息
	 * @param type
	 * @return
	 */
	public String getSystemMsgUnReadCount(int type)
	{
		IDatabaseFactory factory = new FindDatabaseFactory();
		FindDatabaseOperation<MsgCenterMsgBean> impl = (FindDatabaseOperation<MsgCenterMsgBean>) factory.createImpl();
		// Counts rows in tb_system_msg with readstate 0 whose mid is the current user's id. Login
		// info must be non-null.
		int count = impl.getConditionCount("tb_system_msg",
				"readstate = 0 and mid= ? and type = ?", new String[]
				{ ClientApplication.getApplication().getLoginInfo().getUserId(), String.valueOf(type) });
		return count + "";
	}

	/**
	 * 查询当前联系人xmpp消息未读数量
	 * @param uid
	 * @return
	 */
	public String getXmppMsgUnReadCount(String uid)
	{
		IDatabaseFactory factory = new FindDatabaseFactory();
		FindDatabaseOperation<XmppMsg> impl = (FindDatabaseOperation<XmppMsg>) factory.createImpl();
		return impl.getConditionCount("tb_merchant_xmpp_msg", "uid = ? and readstate = ?", new String[]
				{ uid, 0 + "" }) + "";
	}

	/**
	 * 根据id查询消息中心消息
	 */
	public MsgCenterMsgBean findMsgCenterById(String _id)
	{
		MsgCenterMsgBean bean = null;
		// A null or empty id returns null without querying.
		if (_id != null && !_id.equals(""))
		{
			factory = new FindDatabaseFactory();
			FindDatabaseOperation<MsgCenterMsgBean> impl = (FindDatabaseOperation<MsgCenterMsgBean>) factory.createImpl();
			bean = impl.pubFindInfo(MsgCenterMsgBean.class, "tb_msgcenter", "_id = ?", new String[]
			{ _id }, null);
		}
		return bean;
	}

	/**
	 * 更新
	 * @param mMsgCenterBean
	 */
	public boolean updateMsgCenter(MsgCenterMsgBean mMsgCenterBean)
	{
		factory = new UpdateDatabaseFactory();
		UpdateDatabaseOperation<XmppMsg> impl = (UpdateDatabaseOperation<XmppMsg>) factory.createImpl();
		ContentValues cv = new ContentValues();
		cv.put("sendtime", mMsgCenterBean.getSendTime());// 更新时间戳
		// 更新title（如果与自己数据库的title相同，则不更新,获取自己数据库userinfoBean）
		if (mMsgCenterBean.getTitle() != null
				&& (!mMsgCenterBean.getTitle().equals(ClientApplication.getApplication().getLoginInfo().getNickName()) || !mMsgCenterBean
						.getTitle().equals(ClientApplication.getApplication().getLoginInfo().getNickName())))
		{
			cv.put("title", mMsgCenterBean.getTitle());
		}
		// 更新内容
		if (mMsgCenterBean.getContent() != null)
		{
			cv.put("content", mMsgCenterBean.getContent());
		}
		// 更新图片
		if (mMsgCenterBean.getPhoto() != null)
		{
			cv.put("photo", mMsgCenterBean.getPhoto());
		}
		// 更新类型
		cv.put("type", mMsgCenterBean.getType());
		// 更新未读数量
		cv.put("unreadcount", mMsgCenterBean.getUnReadCount());
		// The row must match both type and msgcenterid.
		return impl.valueUpdate("tb_msgcenter", cv, "type = ? and msgcenterid = ?", new String[]{String.valueOf(mMsgCenterBean.getType()),mMsgCenterBean.getMsgCenterId()});
	}

	/**
	 * 更新消息中心未读数量  typeOrMid为系统消息（-23），或是其他的mid——xmpp消息
	 */
	public boolean updateMsgCenterXmppAndSystemMsgUnReadCount(String typeOrMid)
	{
		if(ClientApplication.getApplication().getLoginInfo()==null){
			return false;
		}
		boolean isTrue = false;
		ContentValues cv = new ContentValues();
		factory = new UpdateDatabaseFactory();
		UpdateDatabaseOperation<XmppMsg> impl = (UpdateDatabaseOperation<XmppMsg>) factory.createImpl();
		// Returns false when there is no login info. Only the exact string "-23" is matched
		// against msgcenterid; any other value is matched against mid.
		if (typeOrMid.equals(-23 + ""))
		{
			cv.put("unreadcount", SystemMsgDataOperation.getInstance().countUnread(ClientApplication.getApplication().getLoginInfo().getUserId()));
			isTrue = impl.valueUpdate("tb_msgcenter", cv, "msgcenterid = ? and userid = ?", new String[]
			{ typeOrMid, ClientApplication.getApplication().getLoginInfo().getUserId() });
		} else
		{
			cv.put("unreadcount", ImMsgDataBaseOperation.getInstance().findCountMsgUnRead(typeOrMid));
			isTrue = impl.valueUpdate("tb_msgcenter", cv, "userid = ? and mid = ?", new String[]
					{ ClientApplication.getApplication().getLoginInfo().getUserId(), typeOrMid });
		}
		return isTrue;
	}

	/**
	 * 根据id删除消息中心二级页面
	 * @param _id
	 */
	public boolean deleteMsgCenterBy_Id(String _id, String mid)
	{
		factory = new DeleteDatabaseFactory();
		DeleteDatabaseOperation impl = (DeleteDatabaseOperation) factory.createImpl();
		boolean flag = impl.deleteOneData("tb_msgcenter", "_id = ?", new String[]
		{ _id });
		// Chat messages for mid are deleted only after the center row deletion reports success.
		if (flag)
		{
			ImMsgDataBaseOperation.getInstance().deleteXmppMsgByMid(mid);
		}
		return flag;
	}

	static private CenterMsgDataBaseOperation instance = null;
	IDatabaseFactory factory;
}
