/*
 * Keeps one shared message hub that turns incoming XMPP chat packets, system notices and
 * demand-confirmation IQs into stored rows, and tells registered listeners about each change.
 * Packets enter through the handler field or demandListener and are mapped into XmppMsg or
 * SystemMsgBean objects. They then pass to addMsgCenter, which writes the raw message to its own
 * table, builds a message-center summary row with an unread count, writes that row, and fires
 * RECEIVE_MSG. Demand confirmations first fetch profile data over HTTP and build their messages in
 * the response callback. Most other public methods hand straight through to the shared dataBase
 * helper, and the delete methods fire REMOVE_MSG so that screens can reload.
 */
package com.qualarel.didi.client.msgcenter;

import com.qualarel.didi.client.AppManager;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.database.CenterMsgDataBaseOperation;
import com.qualarel.didi.client.database.ImMsgDataBaseOperation;
import com.qualarel.didi.client.database.LHEDBOperationMethod;
import com.qualarel.didi.client.database.RequestmentDataBaseOperation;
import com.qualarel.didi.client.database.SysMsgDataBaseOperation;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.didi.DiDiRequestInterface;
import com.qualarel.didi.client.login.MemberModel;
import com.qualarel.didi.client.merchant.MerchantRequestImpl;
import com.qualarel.didi.client.personal.MerchantDetailBean;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.util.TimeHelper;
import com.qualarel.didi.client.xmpp.CouponIQ;
import com.qualarel.didi.client.xmpp.CouponManager;
import com.qualarel.didi.client.xmpp.DemandIQ;
import com.qualarel.didi.client.xmpp.DemandManager;
import com.mellalix.xmpp.core.handler.XmppMessageHandler;
import com.mellalix.xmpp.core.manager.LoginManager;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页消息管理器
 * 
 * **/
public class MsgCenterManager {
	
	/**
	 * Single shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static MsgCenterManager instance;
	/**
	 * Binds the database helper once. Every method that uses dataBase depends on it being
	 * non-null, including the synchronized blocks in addMsgCenter and updateMerchantsStatus.
	 */
	private MsgCenterManager(){
		dataBase = LHEDBOperationMethod.getInstance();
		
	}
	
	/**
	 * Creates the manager lazily on the first call and returns that same object on every later
	 * call; creation is not guarded by a lock.
	 */
	public static MsgCenterManager getInstance(){
		if(instance == null){
			instance = new MsgCenterManager();
		}
		return instance;
	}
	
	
	
	/************************************* variable *****************************************/
	
	String tag = "MsgCenterManager";
	
	
	/**
	 * Shared database helper. It is also the monitor for the blocks in addMsgCenter and
	 * updateMerchantsStatus, so storing a new message and updating a merchant status never run at
	 * the same time.
	 */
	private LHEDBOperationMethod dataBase = null;
	
	/** 是否触发界面更新 */
	public boolean trigeed = true;
	
	/**
	 * Holds the most recent HTTP request built by addXmppDemandMsg or demandListener; each new
	 * demand replaces it, and the callback it carries does the real work.
	 */
	private  DiDiRequestInterface request;
	
	
	ClientApplication mApp = ClientApplication.getApplication();
	
	
	
	/************************************* variable--end ****************************************/

	
	/*********************************** listener ***********************************************/
	/** 消息更新事件监听器 */
	private List<OnMessageChangedListener> listeners = new ArrayList<OnMessageChangedListener>();
	
	/**
	 * 消息更新事件监听器
	 * **/
	public interface OnMessageChangedListener{
		/**
		 * Tells listeners what kind of change happened. The Msg passed with it may be null
		 * (deleteMsgCenterById) or a stub carrying only a type or a mid, so listeners should
		 * reload rather than rely on its fields.
		 */
		public enum MessageEvent {
			/** 接收到新消息 */
			RECEIVE_MSG,
			/** 删除消息 */
			REMOVE_MSG,
			/** 修改消息 */
			UPDATE_MSG,
			/** 取消登录 */
			CANCEL_LOGIN
		};
		
		/**
		 * 消息事件被触发
		 * @param message : 消息
		 * @param event : 事件
		 * */
		public void onMessageChanged(Msg message, MessageEvent event);
	}
	/****************************************listener--end*************************************/
	
	
	
	
	
	
	
	
	/**
	 * 添加消息到消息中心、并自动触发消息更新事件
	 * @param {@link Msg} mMsg 消息
	 * ***/
	public synchronized void addMsgCenter(Msg mMsg){
		
		// Without a logged-in user nothing is stored. The later conversion steps read
		// getLoginInfo().getUserId(), and this guard is what keeps that call from failing.
		if(ClientApplication.getApplication().getLoginInfo() == null)
			return;
		
		if (mMsg==null)
			return;
		
		Debug.d(tag, "Data base");
		
		// Holding the dataBase lock keeps the raw insert, the unread-count read and the summary
		// write for one message together, so they cannot interleave with another message or with a
		// merchant status update.
		synchronized (dataBase) {
				// Placeholder only; each branch replaces it. For a Msg that is neither a system
				// notice nor a chat message nothing is written, but listeners are still told
				// RECEIVE_MSG when trigeed is set.
				MsgCenterMsgBean mMsgCenterBean = new MsgCenterMsgBean();
				
				if( mMsg instanceof SystemMsgBean){
					SystemMsgBean mSystemMsgBean = (SystemMsgBean) mMsg;
					Debug.d(tag, "mMsg instanceof SystemMsgBean");
					// A notice with systemType 310 sets the member's IsSetWalletPsw flag and saves
					// the login info. This runs before the ifAddMsg filter, so the flag is saved
					// even if the notice itself is not stored.
					if(mSystemMsgBean.getSystemType() ==  310){
						MemberModel loginInfo = ClientApplication.getApplication().getLoginInfo();
						loginInfo.setIsSetWalletPsw(true);
						ClientApplication.getApplication().saveLoginInfo(loginInfo);
					}
					
					
					// Only the grouped types -23, -25 and -27 produced by parseMsgType are stored.
					// A notice whose type mapped to 0 is not written, though listeners below still
					// fire.
					if(ifAddMsg(mSystemMsgBean.getType())){
						
						SysMsgDataBaseOperation.getInstance().addSystemMsg(mSystemMsgBean);
						Debug.d(tag, "systemMsg.success");
						
						// Built after the insert so that the unread count read inside
						// systemToMsgCenter already includes the notice just stored.
						mMsgCenterBean = systemToMsgCenter(mSystemMsgBean, true);
						CenterMsgDataBaseOperation.getInstance().addMsgCenterForSyStemMsg(mMsgCenterBean);
						
					}
					
				}
				else if(mMsg instanceof XmppMsg){
					
					XmppMsg mXmppMsg = (XmppMsg) mMsg;
					Debug.d(tag, "mMsg instanceof XmppMsg");
					
					// Same order as the system branch: the chat message is stored first, so
					// findCountMsgUnRead counts it in the summary row built next.
					ImMsgDataBaseOperation.getInstance().addXmppMsg(mXmppMsg);
					mMsgCenterBean = xmppToMsgCenter(mXmppMsg, true);
					CenterMsgDataBaseOperation.getInstance().addMsgCenter(mMsgCenterBean);
				}
				
				// trigeed is a public flag. Callers can clear it to store messages without
				// notifying listeners.
				if(trigeed){
					trigeedMessageChanged(mMsg, OnMessageChangedListener.MessageEvent.RECEIVE_MSG);
				}
				
				
		}
	}
	
	
	
	/**
	 * 系统消息封装成消息中心消息对象
	 * @param mSystemBeanMsg : {@link SystemMsgBean} 系统消息 
	 * @param icGetUnreadCount : true:在消息中心消息中添加一个未读数,false：不添加
	 * @return {@link MsgCenterMsgBean} 消息中心对象  
	 * **/
	public MsgCenterMsgBean systemToMsgCenter(SystemMsgBean mSystemBeanMsg, boolean icGetUnreadCount){
		// Builds one summary row per system-message group rather than one per notice. All notices
		// of the same type map onto the same row.
		MsgCenterMsgBean mMsgCenterBean = new MsgCenterMsgBean();
		mMsgCenterBean.setTitle(mSystemBeanMsg.getTitle());
		mMsgCenterBean.setContent(mSystemBeanMsg.getContent());
		mMsgCenterBean.setSendTime(mSystemBeanMsg.getMsgtime());
		mMsgCenterBean.setType(mSystemBeanMsg.getType());
		// Every system summary gets the center id "-23" whatever its type, and mid carries the
		// type as text; for example, type -27 gives mid "-27".
		mMsgCenterBean.setMsgCenterId(String.valueOf(-23));
		mMsgCenterBean.setMid(String.valueOf(mSystemBeanMsg.getType())); 
	    // Requires a logged-in user, because getLoginInfo() is dereferenced here; addMsgCenter
	    // checks this before calling.
	    mMsgCenterBean.setUserId(ClientApplication.getApplication().getLoginInfo().getUserId());
	    if(icGetUnreadCount){
	    	// The unread count covers the whole group: every unread stored system message of the
	    	// same type, not just this one.
	    	mMsgCenterBean.setUnReadCount(SysMsgDataBaseOperation.getInstance().getSystemMsgUnReadCount(mMsgCenterBean.getType()));
	    }
	    String pic = mSystemBeanMsg.getPic();
	    mMsgCenterBean.setPhoto(pic);
		return mMsgCenterBean;
	}
	
	
	/**
	 * Xmpp消息封装成消息中心消息对象
	 * @param mXmppMsg : {@link XmppMsg} Xmpp消息 
	 * @param icGetUnreadCount : true:在消息中心消息中添加一个未读数,false：不添加
	 * @return {@link MsgCenterMsgBean} 消息中心对象  
	 * **/
	public MsgCenterMsgBean xmppToMsgCenter(XmppMsg mXmppMsg, boolean icGetUnreadCount){
		// Builds the summary row for one chat partner from a single chat message, using the
		// sender's name as the title.
		MsgCenterMsgBean mMsgCenterBean = new MsgCenterMsgBean();
		mMsgCenterBean.setTitle(mXmppMsg.getFromname());
		String content = "";
		// Content types map in pairs: 3 or 4 show the voice label, 5 or 6 the picture label, and 1
		// or 2 the text itself, or the no-record label when it is null. Type 11 shows its text
		// only when present. Anything else, including the type 9 demand card, shows the no-record
		// label.
		if(mXmppMsg.getContentType() == 3 || mXmppMsg.getContentType() == 4){
			content = ClientApplication.getApplication().getString(R.string.msg_voice);	
		}else if(mXmppMsg.getContentType() == 5 || mXmppMsg.getContentType() == 6){
			content = ClientApplication.getApplication().getString(R.string.msg_picture);	
		}else if(mXmppMsg.getContentType() == 1 || mXmppMsg.getContentType() == 2){
			if(mXmppMsg.getContent() != null){
				content = mXmppMsg.getContent();
			}else{
				content = ClientApplication.getApplication().getString(R.string.msg_no_chat_record);	
			}
		}else if(mXmppMsg.getContentType() == 11 && mXmppMsg.getContent() != null){
			content = mXmppMsg.getContent();
		}else{
			content = ClientApplication.getApplication().getString(R.string.msg_no_chat_record);	
		}
		mMsgCenterBean.setContent(content);
		mMsgCenterBean.setSendTime(mXmppMsg.getMsgtime());
		// Type 2 marks chat summaries. The demand id becomes the center id, and mid keys the
		// unread count, so unread counts are per partner mid.
		mMsgCenterBean.setType(2);
		mMsgCenterBean.setMsgCenterId(mXmppMsg.getDid());
		mMsgCenterBean.setMid(mXmppMsg.getMid());
		mMsgCenterBean.setUserId(ClientApplication.getApplication().getLoginInfo().getUserId());
	    if(icGetUnreadCount){
	    	mMsgCenterBean.setUnReadCount(ImMsgDataBaseOperation.getInstance().findCountMsgUnRead(mXmppMsg.getMid()));
	    }
	    // A null logo is stored as an empty string, so the photo field is never null for chat
	    // summaries.
	    mMsgCenterBean.setPhoto((mXmppMsg.getUserlogo() == null)?"":mXmppMsg.getUserlogo());
		return mMsgCenterBean;
	}
	
	/**
	 * Linear scan over every requirement id known to the message center. rid must be non-null,
	 * because equals is called on it.
	 */
	private boolean isRidHas(String rid){
		List<String> ridList = dataBase.getMsgCenterRequestmentIdList();
		for(String r : ridList){
			if(rid.equals(r))
				return true;
		}
		
		return false;
		
	}
	
	
	/**
	 * Reports whether merchant mid is already recorded under requirement rid. mid must be
	 * non-null. updateMerchantsStatus uses the result to choose between fetching the merchant's
	 * details and updating its status.
	 */
	public boolean isMerchantHasByRid(int rid, String mid){
		List<String> midList = dataBase.getRMerchantIdByRid(rid);
		for(String r : midList){
			if(mid.equals(r))
				return true;
		}
		return false;
	}
	
	
	/**
	 * 更新商家状态
	 * @param mMsg : mMsg 消息
	 * ***/
	public synchronized  void updateMerchantsStatus(final Msg mMsg, boolean isTrigeed){
		
			synchronized (dataBase) {
				if(mMsg instanceof MerchantReplyBeanMsg ){
					
					MerchantReplyBeanMsg o =  (MerchantReplyBeanMsg)mMsg;
					// Integer.valueOf throws NumberFormatException for a non-numeric rid, and
					// nothing here catches it.
					if(!(isMerchantHasByRid(Integer.valueOf(o.getRid()), o.getMid()))){
						
				    	// For a merchant not yet recorded, the details are fetched over HTTP and
				    	// inserted in the callback. That callback runs later, outside this lock,
				    	// and the status carried in o is not written on this path.
				    	MerchantRequestImpl request = new MerchantRequestImpl( new IInfoReceive() {
							
							@Override
							public void onMsgReceiver(ResponseObj receiveInfo) {
								JSONObject json;
								try {
									json = new JSONObject(receiveInfo.getJsonStr());
									
									switch (receiveInfo.getMsgType()) {
									case OK:
										// On OK the "data" object is parsed and stored. Any parse
										// failure is only printed, which leaves the merchant
										// unrecorded.
										JSONObject obj = json.getJSONObject("data");
										MerchantDetailBean mDetail = MerchantDetailBean.getMerchantDetail(obj);
										
										dataBase.addRMerchantItem(mDetail);
								
										break;
									default:
										break;
									}
									
									
								} catch (Exception e) {
									e.printStackTrace();
								}
								
							}
						});
				    	// A null user id or mid is sent as an empty string instead.
				    	request.getMerchantDetail(ClientApplication.getApplication().getLoginInfo().getUserId() == null ? "":ClientApplication.getApplication().getLoginInfo().getUserId(), o.getMid() == null ? "" : o.getMid());
						
					}else{
						// For a known merchant the status row is updated in place; both mid and
						// rid must be numeric strings.
						dataBase.updateMerchantStatus(Integer.valueOf(o.getMid()), Integer.valueOf(o.getRid()), o.getStatus());	
					}
					
				}

			
				// Listeners get UPDATE_MSG straight away, even while a detail fetch is still
				// pending, so a screen may reload before the new merchant row exists.
				if(isTrigeed){
					trigeedMessageChanged(mMsg, OnMessageChangedListener.MessageEvent.UPDATE_MSG);
				}
				
		}
	}
	/**
	 * 添加需求
	 * @param mMsg : {@link Msg} 消息对象
	 * **/
	public void addRequestment(Msg mMsg){
		// Anything that is not a RequestmentMsgBean, including null, is ignored. The merchant list
		// is written only when it has at least one entry.
		if(mMsg != null && mMsg instanceof RequestmentMsgBean ){
			RequestmentMsgBean requestment = (RequestmentMsgBean) mMsg;
			RequestmentDataBaseOperation.getInstance().addRequestment(requestment);
			if(requestment.getMerchantsList() != null && requestment.getMerchantsList().size() > 0)
				RequestmentDataBaseOperation.getInstance().addMerchantList(requestment.getMerchantsList());
		}
	}
	
	
	/**
	 * 更新消息中心某个人的消息
	 * @param mid 商家mid
	 * **/
	public void updateCenterLastMsg(String mid){
		// Precondition: mid has at least one stored chat message, because the result is cast to
		// XmppMsg and read field by field. The summary row is rewritten with that latest content
		// and a fresh unread count, and no listener is notified.
		Msg msg = ImMsgDataBaseOperation.getInstance().findLastMsg(mid);
		MsgCenterMsgBean mMsgCenterBean = xmppToMsgCenter((XmppMsg)msg, true);
		CenterMsgDataBaseOperation.getInstance().addMsgCenter(mMsgCenterBean);
	}
	
	
	/**
	 * 获取所有消息
	 * @return {@link MsgCenterMsgBean} 消息中心消息对象集合
	 * **/
	public List<MsgCenterMsgBean> getAllCenterMsg(){
		
		return CenterMsgDataBaseOperation.getInstance().findAllMsgCenter();
	}
	
	
	
	
	
	/**
	 * The total unread count comes back from the database layer as text, not as a number.
	 */
	public String getAllMsgCenterUnreadCount(){
		return CenterMsgDataBaseOperation.getInstance().findAllMsgCenterUnreadCount();
	}
	
	
	public void updateXmppMsgsReadeds(String mid, String rid, boolean isNormalChat){
		dataBase.updateXmppMsgsReaded(mid, rid, isNormalChat);
	}
	
	
	public void updateAllSystemMsgReaded(){
		dataBase.updateAllSystemMsgReaded();
	}
	
	public void updateSystemMsgReadedByTitle(String title){
		dataBase.updateSystemMsgReadedByTitle(title);
	}
	
	public void updateSystemMsgReadedByType(int type){
		dataBase.updateSystemMsgReadedByType(type);
	}
	
	
	/**
	 * Guarded like addMsgCenter: nothing is stored when no user is logged in.
	 */
	public void addRequestmentDetail(RequestmentMsgBean mRequestmentBeanMsg){
		if(ClientApplication.getApplication().getLoginInfo() == null)
			return;
		
		dataBase.addRequirementDetail(mRequestmentBeanMsg);
		
	}
	
	
	public void updateRequirementTimeById(String rid, String demandtime){
		dataBase.updateRequirementTimeById(rid, demandtime);
	}
	
	
	public RequestmentMsgBean getRequestmentDetail(String rid){
		return dataBase.getRequestmentDetailById(rid);
	}
	
	
	public List<String> getSystemMsgAllIdListBySystemType(int systemType){
		return dataBase.getSystemMsgAllIdListBySystemType(systemType);
	}
	
	
	
	/**
	 * 判断系统消息红点是否存在
	 * 
	 * @param systemType 系统消息类型
	 * @param id 系统消息id或类型
	 * @return True：有红点,false:无红点
	 * ****/
	public boolean isSystemMsgShowRedPointBySystemType(int systemType, String id){
		return dataBase.isSystemMsgShowRedPointBySystemType(systemType, id);
	}
	
	
	
	/**
	 * 修改系统消息红点状态，将状态修改为已读
	 * @param systemType 系统消息类型
	 * @param id 系统消息id或类型
	 * ****/
	public void updateSystemMsgBySystemType(int systemType, String id){
		dataBase.updateSystemMsgRedPointBysystemType(systemType, id);
	}
	
	
	
	/**
	 * 获取某个商家消息总数
	 * @param mid ：表示mid（对方mid）
	 * @return 消息总数 **/
	public int getCountOfImMessages(String mid){
		// Parses the count returned by the lookup; text that is not numeric throws
		// NumberFormatException.
		return Integer.valueOf(ImMsgDataBaseOperation.getInstance().findMsgCountToMerchant(mid));
	}
	
	/**
	 * 跟新商家数据
	 * **/
	public boolean updateMerchantData(RequestmentMsgBean.Merchant mMerchant){
		
		return dataBase.updateMerchantData(mMerchant);
	}
	
	
	
	
	
	/** 
	 * 更新音频下载状态
	 * @param msgid : 此音频的唯一标示
	 * @return true:更新成功，false:更新失败
	 * ***/
	public boolean updateAudioDownloadStatus(String msgid){
		return dataBase.updateAudioDownloadStatus(msgid);
	}
	
	/**
	* 更新下载成功的音频阅读状态
	* @param msgid : 此音频的唯一标示
	* **/
	public boolean updateDownloadedAudioReadStatus(String msgid){
		return dataBase.updateDownloadedAudioReadStatus(msgid);
	}
	
	
	
	/**
	 * 根据Mid  Rid获取图片消息集合
	 * **/
	public List<String> getXmppMsgPictureByMidAndRid(String mid, String rid){
		return dataBase.getXmppMsgPictureByMidAndRid(mid, rid);
	}
	
	
	
	/**
	 * 根据MsgCenter的_ID,删除MsgCenter消息对象，成功时触发消息事件
	 * @param db_id: MsgCenter的_ID
	 * @param msgType : 消息类型
	 * @param isKeepMidDing : 是否保留商家Mid电
	 * @return true:成功；False:不成功
	 * ***/
	public boolean deleteMsgCenterById(String db_id, int msgType, boolean isKeepMidDing){
		
		// On success listeners get REMOVE_MSG with a null message, so they must handle null.
		// Nothing fires when the delete fails.
		Boolean result = dataBase.deleteMsgCenterById(db_id , msgType , isKeepMidDing);
		if(result){
			trigeedMessageChanged(null, OnMessageChangedListener.MessageEvent.REMOVE_MSG);
		}
		return result;
	}
	
	
	/**
	 * 根据类型删除消息中心中的系统消息
	 * @param type : 消息类型
	 * 	@param isTrigeed : true:删除消息中心中此类消息通知刷新界面
	 * 	@return true：成功；false：失败
	 * ****/
	public boolean deleteMsgCenterByType(int type, boolean isTrigeed){
		
		// Unlike deleteMsgCenterById, the event fires whether or not the delete succeeded. The
		// stub bean carries only the type, so listeners can tell which group was removed.
		boolean result = dataBase.deleteMsgCenterByType(type);
		
		MsgCenterMsgBean systemBean = new MsgCenterMsgBean();
		systemBean.setType(type);
		
		if(isTrigeed){
			trigeedMessageChanged(systemBean, OnMessageChangedListener.MessageEvent.REMOVE_MSG);
		}
		
		return result;
	}
	
	
	
	/**
	 * 根据标题删除消息中心中的系统消息
	 * @param title : 系统消息标题
	 * @return true：成功；false：失败
	 * ****/
	public boolean deleteMsgCenterByTitle(String title, int type, boolean isTrigeed){
		// Rows are chosen by title alone; type only labels the stub sent to listeners, and the
		// event fires whatever result is.
		boolean result = dataBase.deleteMsgCenterByTitle(title);
		MsgCenterMsgBean systemBean = new MsgCenterMsgBean();
		systemBean.setType(type);
		if(isTrigeed){
			trigeedMessageChanged(systemBean, OnMessageChangedListener.MessageEvent.REMOVE_MSG);
		}
		
		return result;
	}
	
	/**
	 * 根据mid值删除消息中心的消息
	 * 1. 删除消息中心
	 * 2. 删除Xmpp消息
	 * @param mid : 消息Id
	 * @param isrigeed : 是够触发改变事件
	 * @return true：有消息；false：无消息
	 * ****/
	public boolean deleteMsgCenterByMid(String mid, boolean isrigeed){
		// Chat history for mid is deleted only after a summary row was removed, so a mid with no
		// summary row keeps its stored messages. The event stub carries only the mid.
		boolean result = dataBase.deleteMsgCenterByMid(mid);
		if(result){
			dataBase.deleteAllXmppMsgByMid(mid);
			XmppMsg msgXmppBean = new XmppMsg();
			msgXmppBean.setMid(mid);
			if(isrigeed){
				trigeedMessageChanged(msgXmppBean, OnMessageChangedListener.MessageEvent.REMOVE_MSG);
			}
			
		}
		
		return result;
	}
	
	
	
	/**
	 * 根据id值删除Xmpp消息
	 * @param _id : 消息Id
	 * @param isrigeed : 是够触发改变事件
	 * ****/
	public  void deleteXmppMsgById( int _id, boolean isrigeed){
		
		// Deletes one stored chat message by row id; no listener is notified by this method.
		dataBase.deleteXmppMsgById(_id);
	
	}
	
	/**
	 * 根据Did值删除Xmpp消息
	 * @param did : 消息Did
	 *  @param contentType: 消息类型
	 * @param isrigeed : 是够触发改变事件
	 * ****/
	public  void deleteXmppMsgByDid(String did,int contentType, boolean isrigeed){
		
		// Deletes stored chat messages matching did and contentType; no listener is notified by
		// this method.
		dataBase.deleteXmppMsgByDid(did,contentType);
	
	}
	
	/**
	 * 获取界面数据 
	 * @param mid ：表示mid（对方mid）
	 * @param startIndex ：索引值
	 * @param size ：取出的数据数量
	 * @return List 数据 
	 * ****/
	public List<XmppMsg> getImMessagesByMid(String mid, int startIndex, final int size){
		
		// Paging values are handed to the database layer unchanged.
		return ImMsgDataBaseOperation.getInstance().findAllXmppMsgToMerchant(mid, startIndex, size);
	}
	
	
	/**
	 * 修改这个消息的状态为已读
	 * **/
	public  void updateXmppStatusRead(XmppMsg mXmppMsg, String mid){
		// mXmppMsg must be non-null; only its msgid is used to pick the row to mark as read.
		ImMsgDataBaseOperation.getInstance().updateXmppMsgReadedByMsgid(mXmppMsg.getMsgid(), mid);
	}
	
	
	/**
	 * 根据消息中心Id获取商家Mid电
	 * @param demandid : 消息中心Id
	 * @return String： 商家Mid电
	 * **/
	public String getMidDingByMsgCenterId(String demandid){
		
		String midDing = dataBase.getMidDingByDId(demandid);
		
		// A missing value becomes an empty string, so callers never receive null.
		return midDing == null ? "" : midDing;
	}
	
	
	/**
	 * 根据商家的Mid， 获取到消息的发送状态
	 * @param mid : 商家Mid
	 * @return 消息状态status
	 * */
	public int getXmppMsgStatusByMid(String mid){
		return dataBase.getXmppMsgStatusByMid(mid);
	}
	
	
	
	/**
	 * 更新商家Mid电
	 * @param demandid : 消息中心Id
	 * @param midDing : 商家Mid电
	 * @return boolean： true:更新成功;false:更新失败
	 * **/
	public boolean updateMsgCenterMidDingBymsgCenterId(String demandid, String midDing){
		return dataBase.updateMsgCenterMidDingBymsgCenterId(demandid, midDing);
				
	}
	
	
	/**
	 * 触发消息变更事件
	 * 
	 * @param message : 消息
	 * @param event : 触发事件
	 * **/
	public void trigeedMessageChanged(Msg message, OnMessageChangedListener.MessageEvent event) {
		// Copying the list under its lock lets listeners add or remove themselves during dispatch
		// without a ConcurrentModificationException. It also means callbacks do not run while the
		// lock is held.
		OnMessageChangedListener[] listenerArray;
		synchronized (listeners) {
			listenerArray = new OnMessageChangedListener[listeners.size()];
			listeners.toArray(listenerArray);
		}
		for (int i = 0; i < listenerArray.length; i++) {
			// Listeners run one after another on the thread that fired the event. An exception
			// thrown by one listener stops the ones after it.
			listenerArray[i].onMessageChanged(message, event);
		}
	}
	
	
	/**
	 * 判断系统消息能否添加
	 *@param type
	 * **/
	private boolean ifAddMsg(int type){
				// Accepts exactly the three group values parseMsgType can return besides 0, so any
				// unmapped type fails this check.
				return  (type == -23 || type == -25 || type == -27 );
		
	}
	
	/**
	 * 根据消息类型获取消息类型
	 * @param type
	 * **/
	private int parseMsgType(String type){
		// 系统消息
		int mType = 0;
		// Maps the raw server type string to a group. For example, "128" gives -25, "315" gives
		// -27 and "310" gives -23. Any unlisted string, or null, gives 0, which ifAddMsg rejects.
		if("125".equals(type)||
					"128".equals(type)||
					"129".equals(type)){
				mType = -25;
				
		}else if("308".equals(type)|| "311".equals(type)|| "312".equals(type)|| "313".equals(type)|| "314".equals(type)|| 
				"315".equals(type)|| "316".equals(type)|| "317".equals(type)|| "318".equals(type)){
				mType = -27;
				
		}else if("304".equals(type)|| "305".equals(type)|| "310".equals(type)|| "100".equals(type)|| "200".equals(type)|| "400".equals(type)){
				mType = -23;
					
		}
		return mType;
	}
	
	/**
	 * 添加事件监听器
	 * @param listener : 事件监听器
	 * **/
	public void addOnMessageChangedListener(OnMessageChangedListener listener) {
		// Null is ignored and duplicates are allowed, so a listener added twice receives every
		// event twice.
		if(listener != null){
			synchronized (listeners) {
				listeners.add(listener);
			}
		}
	}
	
	/**
	 * 删除监听
	 * @param listener : 监听
	 * **/
	public void removeOnMessageChangedListener(OnMessageChangedListener listener) {
		// List.remove takes out only the first matching entry, so a listener added twice must be
		// removed twice.
		if(listener != null){
			synchronized (listeners) {
				listeners.remove(listener);
			}
		}
	}
	
	private boolean isSilentSystemMsg(Message msg){
		// A packet counts as silent only when it is not a demand, has the subject system_message,
		// and its JSON body has type "205". A body that fails to parse counts as not silent, so
		// the bell still rings.
		if(msg.getDemand() != null || !"system_message".equals(msg.getSubject()))
			return false;
		try {
			return "205".equals(new JSONHelpUtil(new JSONObject(msg.getBody())).getString("type"));
		} catch (JSONException e) {
			return false;
		}
	}
	
	/**
	 * Entry point for chat packets. It rings and vibrates unless the packet is silent, then routes
	 * demand confirmations, system notices and ordinary merchant messages to their own handling.
	 */
	public XmppMessageHandler handler = new XmppMessageHandler() {
		public void addXmppMessage(org.jivesoftware.smack.packet.Message msg) {
			Debug.d(tag, "xmppMessage is get");
			// When no user is logged in, the packet is dropped before any sound is played.
			if(ClientApplication.getApplication().getLoginInfo() == null)
				return;
			if(!isSilentSystemMsg(msg)){
				ClientApplication.getApplication().playBell();
				ClientApplication.getApplication().startVibration();
			}
		
			XmppMsg xmppMsg = new XmppMsg();
		
			Debug.d(tag, "xmppMessage is get");

			// Demand packets are processed only for ACTION_CONFIRM; other demand actions are
			// discarded after the bell has already played.
			org.jivesoftware.smack.packet.Message.Demand demand = msg.getDemand();
			if(msg.getDemand() != null){
				if(msg.getDemand().getAction() == Message.Demand.DemandMessageAction.ACTION_CONFIRM){
					addXmppDemandMsg(demand.getId(), msg);
				}
				
				
			}else{
				// The system-notice path returns early once the body has parsed. On a
				// JSONException it falls through, and the packet is stored as an ordinary chat
				// message instead.
				if("system_message".equals(msg.getSubject())){
					//系统消息
					Debug.d(tag, "system_message");
					SystemMsgBean systemMsgBean = new SystemMsgBean();
					String body = msg.getBody();
					try {
						
						JSONHelpUtil help = new JSONHelpUtil(new JSONObject(body));
						
						String type = help.getString("type");
						String pic = help.getString("pic");
						String id = help.getString("id");
						String content = help.getString("content");		
						JSONHelpUtil ext = new JSONHelpUtil(help.getJSONObject("ext"));
						String date = ext.getString("date");
						String url = ext.getString("url");
						String did = ext.getString("did");
						String amount = ext.getString("amount");
						String order_id = ext.getString("order_id");
						String title = msg.getTitle();
						
				
						Debug.i(tag,"title = "+title);
						Debug.i(tag,"date = "+date);
						Debug.i(tag,"type = "+type);
						Debug.i(tag,"id = "+id);
						Debug.i(tag,"url = "+url);
						Debug.i(tag,"pic = "+pic);
						Debug.i(tag,"content = "+content);
						
						// 205 类型的消息不进行提醒
						if(!"205".equals(type)){
							if(did != null){
								systemMsgBean.setDid(did);
							}
							if(amount != null && !"".equals(amount)){
								systemMsgBean.setAmount(amount);
							}
							
							if(order_id != null && !"".equals(order_id)){
								systemMsgBean.setOrder_id(order_id);
							}
							// Integer.parseInt(type) below throws NumberFormatException for a
							// non-numeric type, and only JSONException is caught here.
							systemMsgBean.setType(parseMsgType(type));	
							systemMsgBean.setTitle(title);
							systemMsgBean.setSystemType(Integer.parseInt(type));
							systemMsgBean.setId(id);
							systemMsgBean.setMsgtime(msg.getServertime());
							systemMsgBean.setPic(pic);
							systemMsgBean.setUrl(url);
							systemMsgBean.setContent(content);
							systemMsgBean.setUserId(ClientApplication.getApplication().getLoginInfo().getUserId());
							addMsgCenter(systemMsgBean);
						}
						
						return;
					} catch (JSONException e) {
						e.printStackTrace();
					}				
				}
				//商家发送的消息
				xmppMsg.setMsgid(msg.getPacketID());
				xmppMsg.setType(2);
				// The sender mid is the part of the from address before the first underscore; for
				// example, "123_a@host/r" gives "123". The sub-JIDs drop everything after the
				// first "/".
				xmppMsg.setMid(msg.getFrom().split("_")[0]);
				xmppMsg.setUid(ClientApplication.getApplication().getLoginInfo().getUserId());
				xmppMsg.setMsgtime(msg.getTime());
				xmppMsg.setContent(msg.getBody());
				String did;
				xmppMsg.setFromSubJid(msg.getFrom().split("/")[0]);
				xmppMsg.setToSubJid(msg.getTo().split("/")[0]);
				xmppMsg.setFromname(msg.getInfo().nickName);
				xmppMsg.setUserlogo(msg.getInfo().logoUrl);
				// Only TEXT, AUDIO and IMAGE are mapped, to 1, 3 and 5. Any other content type
				// leaves the field unset, and xmppToMsgCenter then shows the no-record label
				// unless the value matches another mapped code.
				if(msg.getContentType().type == Message.ContentType.ContentTypeEnum.TEXT){
					xmppMsg.setContentType(1);
				}else if(msg.getContentType().type == Message.ContentType.ContentTypeEnum.AUDIO){
					xmppMsg.setContentType(3);
				}else if(msg.getContentType().type == Message.ContentType.ContentTypeEnum.IMAGE){
					xmppMsg.setContentType(5);
				}
				did = msg.getContentType().demandId;
				// A null demand id or "0" is stored as an empty string, so the summary's center id
				// is empty for chats not tied to a demand.
				if( did == null || "0".equals(did)){
					did = "";
				}
				xmppMsg.setDid(did);
				addMsgCenter(xmppMsg);
			}
		
			
		}
		
		public boolean updateReceipt(String msgid, int status,
				boolean isBatchSuccess) {
			// Ignores the given status and isBatchSuccess; msgid is always marked with status 1.
			return dataBase.updateMsgSendStatusSuccess(msgid, 1);
		}
	};

	
	/**成功接收到需求回复后，将此条信息添加到消息中心*/
	
	private void addXmppDemandMsg(final String id, final  org.jivesoftware.smack.packet.Message msg){
		// Fetches the sender's business info first; the chat line is built and stored only when
		// the response is OK.
		request = new DiDiRequestInterface(new IInfoReceive() {

			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				try {
					
					JSONHelpUtil help = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
					
					JSONHelpUtil data = new JSONHelpUtil(help.getJSONObject("data"));
					
					Debug.d(tag, "addXmppDemandMsg is request");
					
					Debug.d(tag, "data:" + data.toString());
					
					switch (receiveInfo.getMsgType()) {
					case OK:
						
						XmppMsg thisMsg = new XmppMsg();
						Debug.d(tag, "addXmppDemandMsg is success");
						
						RequestmentDataBaseOperation.getInstance().findRequestmentDetailById(id);
						new RequestmentDataBaseOperation();
						
						// The time comes from TimeHelper.friendly_time on the server time. Content
						// type 11 makes the summary show this message's text, and readstate is 1
						// here, unlike the 0 used in demandListener.
						thisMsg.setMsgtime(TimeHelper.friendly_time(msg.getServertime()));
			   			thisMsg.setMsgtype(Msg.MsgType.XMPP);
			   			thisMsg.setReadstate(1);
			   			thisMsg.setStatus(1);
			   			thisMsg.setUserlogo(data.getString("photo"));
			   			thisMsg.setContentType(11);
			   			thisMsg.setMid(msg.getFrom().split("_")[0]);
			   			thisMsg.setUid(ClientApplication.getApplication().getLoginInfo().getUserId());
			   			thisMsg.setDid(id);
			   			thisMsg.setFromSubJid(msg.getFrom().split("/")[0]);
			   			thisMsg.setToSubJid(msg.getTo().split("/")[0]);
			   			thisMsg.setFromname(data.getString("nickname"));
			   			thisMsg.setContent(data.getString("nickname")+"响应了你的需求");
			   			
			   			addMsgCenter(thisMsg);
			   			
						break;
					
					default:
						break;
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		// The request is bound to whatever activity is current; the merchant id is taken again
		// from the from address, before the first underscore.
		request.setActivity(AppManager.getAppManager().currentActivity());
		request.getBusinesserInfo(ClientApplication
				.getApplication().getLoginInfo().getUserId(), msg.getFrom().split("_")[0] , true);
	}
	
	/**
	 * Handles demand IQs. For a confirm action it fetches business info and then stores two
	 * messages for the same demand: a type 9 card followed by a type 11 chat line.
	 */
	public DemandManager.OnDemandEventListener demandListener = new DemandManager.OnDemandEventListener() {
		
		@Override
		public void onReceive(DemandIQ iq) {
			
			Debug.d(tag, "demand Listener");
			
			if(ClientApplication.getApplication().getLoginInfo() == null)
					return;
			
			MerchantReplyBeanMsg mMerchantReplyBeanMsg = new MerchantReplyBeanMsg();
			
			if(iq.getAction() == DemandIQ.DemandAction.ACTION_CONFIRM){
				
				request = new DiDiRequestInterface(new IInfoReceive() {

					@Override
					public void onMsgReceiver(ResponseObj receiveInfo) {
						try {
							
							JSONHelpUtil help = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
							
							
							Debug.d(tag, "help:" + receiveInfo.getJsonStr());
							
							JSONHelpUtil data = new JSONHelpUtil(help.getJSONObject("data"));
							
							Debug.d(tag, "addXmppDemandMsg is request");
							
							Debug.d(tag, "data:" + data.toString());
							
							switch (receiveInfo.getMsgType()) {
							case OK:
								
								Debug.d(tag, "addXmppDemandMsg is success");
								
								// The card's content is the stored requirement's car type, so the
								// requirement with this id must already be saved locally.
								RequestmentMsgBean mRequestmentBean = RequestmentDataBaseOperation.getInstance().findRequestmentDetailById(iq.getId());
								
								XmppMsg demandMsg = new XmppMsg();
								
								// Both timestamps are built from LoginManager's time difference.
								// The chat line gets 1000 ms more, so it sorts after the card.
								String time = TimeHelper.getStringTime(LoginManager.getInstance().getTimedifference());
								demandMsg.setMsgtime(time);
					   			demandMsg.setMsgtype(Msg.MsgType.XMPP);
					   			demandMsg.setReadstate(0);
					   			demandMsg.setStatus(1);
					   			demandMsg.setUserlogo(data.getString("photo"));
					   			demandMsg.setContentType(9);
					   			demandMsg.setMid(iq.getFrom().split("_")[0]);
					   			demandMsg.setUid(ClientApplication.getApplication().getLoginInfo().getUserId());
					   			// Message ids join server time and demand id, and the chat line
					   			// adds "_chat" so the two stay distinct; for example, server time
					   			// 1700 and id "42" give "170042" and "170042_chat".
					   			demandMsg.setMsgid(String.valueOf(iq.getServertime())+iq.getId());
					   			demandMsg.setDid(iq.getId());
					   			demandMsg.setFromSubJid(iq.getFrom().split("/")[0]);
					   			demandMsg.setToSubJid(iq.getTo().split("/")[0]);
					   			demandMsg.setFromname(data.getString("nickname"));
					   			demandMsg.setContent(mRequestmentBean.getCartype());
					   			
					   			Debug.d(tag, "addXmppDemandMsg demandMsg is success");
					   			// Each addMsgCenter call rebuilds the summary for this mid. The
					   			// chat line is added second, so its type 11 text is the content of
					   			// the summary built last.
					   			addMsgCenter(demandMsg);			   			
				   			
					   			Debug.d(tag, "addXmppDemandMsg chatMsg is start");
					   			
					   			XmppMsg chatMsg = new XmppMsg();
					   			
					   			String time2 = TimeHelper.getStringTime((LoginManager.getInstance().getTimedifference()+1000L));
								chatMsg.setMsgtime(time2);
					   			chatMsg.setMsgtype(Msg.MsgType.XMPP);
					   			chatMsg.setReadstate(0);
					   			chatMsg.setStatus(1);
					   			chatMsg.setUserlogo(data.getString("photo"));
					   			chatMsg.setContentType(11);
					   			chatMsg.setMid(iq.getFrom().split("_")[0]);
					   			chatMsg.setUid(ClientApplication.getApplication().getLoginInfo().getUserId());
					   			chatMsg.setMsgid(String.valueOf(iq.getServertime())+iq.getId()+"_chat");
					   			chatMsg.setDid(iq.getId());
					   			chatMsg.setFromSubJid(iq.getFrom().split("/")[0]);
					   			chatMsg.setToSubJid(iq.getTo().split("/")[0]);
					   			chatMsg.setFromname(data.getString("businessname"));
					   			chatMsg.setContent(data.getString("businessname")+"响应了你的需求");
					   			
					   			Debug.d(tag, "addXmppDemandMsg chatMsg is success");
					   			
					   			addMsgCenter(chatMsg);
								
								break;
							
							default:
								break;
							}
							
							
							
						} catch (JSONException e) {
							Debug.d(tag, "addXmppDemandMsg is false");
							e.printStackTrace();
						}
						
					}
				});
				request.setActivity(AppManager.getAppManager().currentActivity());
				request.getBusinesserInfo(ClientApplication
						.getApplication().getLoginInfo().getUserId(), iq.getFrom().split("_")[0], false);
				
			}
			
			// updateMerchantsStatus runs only if this locally created bean reports a non-null mid.
			if(mMerchantReplyBeanMsg.getMid() != null){
				updateMerchantsStatus(mMerchantReplyBeanMsg, true);
			}			
			
		}
	};

	/**
	 * 优惠券接受回调
	 */
	public CouponManager.OnCouponListener couponListener = new CouponManager.OnCouponListener() {
		// Coupon IQs are received and ignored; the callback does nothing.
		@Override
		public void onReceive(CouponIQ iq) {

		}
	};
}
