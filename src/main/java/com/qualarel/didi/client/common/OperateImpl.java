/*
 * Sends a modify request through DiDiRequestInterface and reports the result to an
 * OperateCallBack. fix builds a receiver and starts the request. When the reply arrives, the
 * receiver reads the JSON "info" field, updates the message center on success, and posts the
 * matching callback to the UI thread. stop cancels the pending request and clears the callback so
 * that later replies are dropped. The context must be an Activity, because it is cast for
 * runOnUiThread and for setActivity.
 */
package com.qualarel.didi.client.common;

import android.app.Activity;
import android.content.Context;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.base.BaseRequestInterface;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.didi.DiDiRequestInterface;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;

import org.json.JSONException;
import org.json.JSONObject;

public class OperateImpl implements Operate {
	
	protected OperateCallBack mCallback = null;
	
	protected BaseRequestInterface requestInterface = null;
	
	protected Context mContext = null;
	
	public OperateImpl(Context context,OperateCallBack callback){
		this.mCallback = callback;
		this.mContext = context;
	}
	
	@Override
	public void fix(final String mid,final String demandid) {
		IInfoReceive receive = new IInfoReceive() {
			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				try {
					JSONObject jb = new JSONObject(receiveInfo.getJsonStr());
					
					final String info = jb.getString("info");
					final OperateCallBackBean bean = new OperateCallBackBean();
					
					bean.setInfo(info);
					
					// Only an OK reply updates the message center, and only while a callback is
					// still set; any other type reports failure. A reply that is not JSON or lacks
					// "info" throws JSONException, which is only printed, so no callback fires.
					if (receiveInfo.getMsgType() == ReceiveMsgType.OK) {
						if(mCallback != null){
							MsgCenterManager.getInstance().updateMsgCenterMidDingBymsgCenterId(demandid,mid);
							((Activity) mContext).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Checked again inside the runnable, because stop may clear
									// mCallback between posting this and its running on the UI
									// thread.
									if(mCallback != null){
										mCallback.onSuccessful(bean);
									}
								}
							});
							
						}
						return;
					} else {
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(mCallback != null){
									mCallback.onFailure(bean);
								}
							}
						});
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		String userid = ClientApplication.getApplication().getLoginInfo().getUserId();
		requestInterface = new DiDiRequestInterface(receive);
		requestInterface.setActivity((Activity)mContext);
		((DiDiRequestInterface) requestInterface)
		.setDemandBusinesser(demandid,userid,mid, true);
	}	
	
	@Override
	public void stop() {
		// Nulling the field makes a repeated stop a no-op for the request; clearing mCallback
		// silences receivers already in flight.
		if(requestInterface != null){
			requestInterface.stop();
			requestInterface = null;
		}
		mCallback = null;
	}
}
