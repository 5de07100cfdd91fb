/*
 * Runs blocking HTTP GET and POST requests through HttpClientUtil, turns each JSON reply into a
 * ResponseObj and passes it to one IInfoReceive listener, while an optional Activity, held weakly,
 * hosts a loading dialog and toasts. Every request first checks connectivity, and when offline it
 * skips the network and delivers a made-up status 503 reply at once. Otherwise a TimeoutTask on a
 * Timer races the request, and operation() uses TimeoutTask.cancel() to pick the winner, so a real
 * reply arriving after the timer fired only hides the dialog. Version-low and offline statuses go
 * to AppManager instead of the listener.
 */
package com.qualarel.didi.client.common.http;

import android.app.Activity;

import com.qualarel.didi.client.AppManager;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.http.IInfoReceive.ReceiveMsgType;
import com.qualarel.didi.client.common.http.IInfoReceive.ResponseObj;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.debug.NetRequestRecord;
import com.qualarel.didi.client.notice.CommonTips;
import com.qualarel.didi.client.view.DialogLoading;
import com.qualarel.didi.client.view.TipsToast;
import com.qualarel.didi.client.view.TipsToast.DialogType;
import com.mellalix.xmpp.core.helper.XmppNetworkHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求操作类
 */
public class HttpRequestTool {
	String tag = this.getClass().getSimpleName();
	IInfoReceive mIInfoReceive = null;
	WeakReference<Activity> weakActivity = null;
	DialogLoading mProgressDialog = null;
	/**
	 * In milliseconds; it is both the starting timeout and the floor that setTimeout enforces.
	 */
	int default_timeout = 30 * 1000;
	/**
	 * Used for the connect timeout, the read timeout and the delay of the TimeoutTask.
	 */
	int timeout = default_timeout;
	boolean isRequesting = false;
	/**
	 * When true, doGet shows the dialog, and the GET and offline paths hide it; the doPost
	 * overloads show the dialog and hide it after a finished reply regardless of this flag.
	 */
	boolean isAutoMode = true;
	/**
	 * Text used by the no-argument showProgressDialog().
	 */
	String DialogTitle = CommonTips.getDialogLoading();

	public DialogLoading getmProgressDialog() {
		return mProgressDialog;
	}

	public HttpRequestTool(IInfoReceive inIInfoReceive) {
		mIInfoReceive = inIInfoReceive;
	}

	public void setIInfoReceive(IInfoReceive inIInfoReceive) {
		mIInfoReceive = inIInfoReceive;
	}

	public boolean isAutoMode() {
		return isAutoMode;
	}

	public void setAutoMode(boolean isAutoModel) {
		this.isAutoMode = isAutoModel;
	}

	public int getTimeout() {
		return timeout;
	}

	/**
	 * Values at or below the default are raised to it: setTimeout(10000) gives 30000, while
	 * setTimeout(45000) keeps 45000.
	 */
	public void setTimeout(int timeout) {
		if (timeout > default_timeout) {
			this.timeout = timeout;
		} else {
			this.timeout = default_timeout;
		}
	}

	/**
	 * 设置上下文，用于显示loading等操作例如提交动作
	 * 
	 * @param activity
	 */
	public void setProgressDialog(Activity activity) {
		// Only the first non-null activity is kept; later calls are ignored until Release() clears
		// the reference.
		if(weakActivity == null && activity != null){
			weakActivity = new WeakReference<Activity>(activity);
		}
	}

	/**
	 * 设置Loading提示语
	 * 
	 * @param mDialogTitle
	 */
	public void setProgressDialogTitle(String mDialogTitle) {
		DialogTitle = mDialogTitle;
	}

	public void showProgressDialog() {
		showProgressDialog(DialogTitle);
	}

	public void showProgressDialog(final String msg) {
		// With no activity set, or one already collected, no dialog is shown and nothing is
		// posted.
		final Activity activity = weakActivity != null ? weakActivity.get() : null;
		if (activity != null) {
			// The dialog is built and shown through runOnUiThread, because these methods are
			// called from worker and Timer threads.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TipsToast.dismiss();
					mProgressDialog = new DialogLoading(activity, msg);

					mProgressDialog.show();
				}
			});

		}
	}

	public void hideProgressDialog() {
		if (weakActivity != null && weakActivity.get() != null) {
			weakActivity.get().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mProgressDialog != null) {
						// If dismiss throws IllegalArgumentException, it is logged and the
						// reference is not cleared.
						try {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						} catch (IllegalArgumentException ex) {
							ex.printStackTrace();
						}
					}
				}
			});

		}
	}

	/**
	 * Blocks the calling thread until the body is read; errors from the request and a
	 * JSONException from parsing the reply both reach the caller.
	 */
	public void doPost(final String url,final Map<String, String> params)
			throws Exception {
		if (!XmppNetworkHelper. isConnectingToInternet(ClientApplication.getApplication())) {

			if(weakActivity != null && weakActivity.get() != null){
				weakActivity.get().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showToast(CommonTips.getNetworkErrorTip(),
								TipsToast.DialogType.LOAD_FAILURE);
					}
				});
			}
			// The made-up 503 reply is delivered synchronously on this thread, and no timer or
			// dialog is started.
			canNotConnectInternetReturn();

		} else {
			// These are static fields, so each request from any instance overwrites the timeouts
			// for the next call.
			HttpClientUtil.connectTimeout = timeout;
			HttpClientUtil.readTimeout = timeout;
			Timer timer = new Timer();
			TimeoutTask timeOutTask = new TimeoutTask();
			// After timeout milliseconds the task runs on the Timer thread and delivers the 503
			// reply itself.
			timer.schedule(timeOutTask,timeout);
			showProgressDialog();
			ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();

			// If this throws, the timer is cancelled and the exception goes to the caller, which
			// delivers the 503 response itself.
			try {
				mByteArrayOutputStream.write(HttpClientUtil.httpPostBytes(url,
						params));
			} finally {
				timer.cancel();
			}
			mByteArrayOutputStream.flush();
			String jsonStr = mByteArrayOutputStream.toString();
			mByteArrayOutputStream.close();
			// With isCompare false, operation() hides the dialog even when isAutoMode is false.
			operation(false, timeOutTask,getJsonResponse(jsonStr),false);
		}
	}


	/***
	 * 提交多文件
	 * @param url
	 * @param params
	 * @param files
	 * @param contentType
	 * @throws Exception
	 */
	public void doPost(final String url, final Map<String, ? extends Object> params,
			final List<Map<String, Object>> files, final String contentType)
			throws Exception {
		if(!XmppNetworkHelper.isConnectingToInternet(ClientApplication.getApplication())) {

			if (weakActivity != null && weakActivity.get() != null) {
				weakActivity.get().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showToast(CommonTips.getNetworkErrorTip(),
								TipsToast.DialogType.LOAD_FAILURE);
					}
				});
			}
			canNotConnectInternetReturn();

		}else{
			HttpClientUtil.connectTimeout = timeout;
			HttpClientUtil.readTimeout = timeout;
			Timer timer = new Timer();
			TimeoutTask timeOutTask = new TimeoutTask();
			timer.schedule(timeOutTask,timeout);
			showProgressDialog();
			final String jsonStr = HttpClientUtil.postFiles(url, params, files,contentType);
			// If postFiles throws, this line is skipped, so the timer still fires and delivers a
			// 503 reply to the listener while the exception also reaches the caller.
			timer.cancel();
			operation(false, timeOutTask,getJsonResponse(jsonStr),false);
		}
	}
	/***
	 * 提交单图片
	 * @param url
	 * @param params
	 * @param image
	 * @param filename
	 * @param contentType
	 */
	public void doPost(final String url, final Map<String, String> params,final byte[] image,final String filename, final String contentType)
			throws Exception {
		if(!XmppNetworkHelper. isConnectingToInternet(ClientApplication.getApplication())) {

			if (weakActivity != null && weakActivity.get() != null) {
				weakActivity.get().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showToast(CommonTips.getNetworkErrorTip(),
								TipsToast.DialogType.LOAD_FAILURE);
					}
				});
			}
			canNotConnectInternetReturn();

		}else{
			HttpClientUtil.connectTimeout = timeout;
			HttpClientUtil.readTimeout = timeout;
			Timer timer = new Timer();
			TimeoutTask timeOutTask = new TimeoutTask();
			timer.schedule(timeOutTask,timeout);
			showProgressDialog();
			final String jsonStr = HttpClientUtil.postFileBytes(url, params, image, filename, contentType);
			// As in the other overloads, an exception from postFileBytes skips timer.cancel(), so
			// the timeout reply still follows.
			timer.cancel();
			operation(false, timeOutTask,getJsonResponse(jsonStr),false);
		}
	}

	/***
	 * 提交单文件
	 * @param url
	 * @param params
	 * @param file
	 * @param contentType
	 * @throws Exception
	 */
	public void doPost(final String url, final Map<String, String> params,final String file,final String contentType)
			throws Exception {
		if(!XmppNetworkHelper. isConnectingToInternet(ClientApplication.getApplication())) {

			// This overload is the only one that logs the offline case.
			NetRequestRecord.writeLog("doPost method check netWork is unaviable...");
			if (weakActivity != null && weakActivity.get() != null) {
				weakActivity.get().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showToast(CommonTips.getNetworkErrorTip(),
								TipsToast.DialogType.LOAD_FAILURE);
					}
				});
			}
			canNotConnectInternetReturn();

		}else{
			HttpClientUtil.connectTimeout = timeout;
			HttpClientUtil.readTimeout = timeout;
			Timer timer = new Timer();
			TimeoutTask timeOutTask = new TimeoutTask();
			timer.schedule(timeOutTask,timeout);
			showProgressDialog();
			final String jsonStr = HttpClientUtil.postFile(url, params, file,contentType);
			// An exception from postFile skips this cancel, so the TimeoutTask still fires later.
			timer.cancel();
			operation(false, timeOutTask,getJsonResponse(jsonStr),false);
		}
	}

	/**
	 * Never throws: a failed read, an empty body or unparseable JSON all end as a TIMEOUT reply
	 * delivered to the listener.
	 */
	public void doGet(final String url) {
		if(!XmppNetworkHelper.isConnectingToInternet(ClientApplication.getApplication())) {

			if (weakActivity != null && weakActivity.get() != null) {
				weakActivity.get().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showToast(CommonTips.getNetworkErrorTip(),
								TipsToast.DialogType.LOAD_FAILURE);
					}
				});
			}
			canNotConnectInternetReturn();

		}else{
			// Unlike the doPost overloads, the dialog is shown here only in auto mode.
			if(isAutoMode){
				showProgressDialog();
			}
			HttpClientUtil.connectTimeout = timeout;
			HttpClientUtil.readTimeout = timeout;
			Timer timer = new Timer();
			TimeoutTask timeOutTask = new TimeoutTask();
			timer.schedule(timeOutTask,timeout);
			// Stays "" when the read fails; parsing "" then throws JSONException, which selects
			// the 503 branch below.
			String jsonStr = "";
			String temp_url = url;
			ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
			ResponseObj mResponseObj = new ResponseObj();
			try {
				mByteArrayOutputStream.write(HttpClientUtil.httpGetBytes(temp_url));
				mByteArrayOutputStream.flush();
				jsonStr = mByteArrayOutputStream.toString();
				mByteArrayOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				
				try {
					Debug.d("HttpRequestImpl", jsonStr.toString());
					mResponseObj = getJsonResponse(jsonStr);
				} catch (JSONException e) {
					// Example: an empty body or one without a numeric "status" lands here, and the
					// reply becomes TIMEOUT with this text as its jsonStr.
					String temp = "{\"data\":\"\","+"\"info\":\""
							+ CommonTips.getNetworkTimeOutTip()
							+ "\",\"status\":503}";
					mResponseObj = new ResponseObj();
					mResponseObj.setJsonStr(temp);

					try {
						mResponseObj = getJsonResponse(temp);
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					e.printStackTrace();
				}
				
				timer.cancel();
				// isCompare true means the dialog is hidden here only in auto mode.
				operation(false, timeOutTask,mResponseObj,true);
			}
			
		}
	}

	/**
	 * The dialog is hidden before weakActivity is cleared, because hideProgressDialog reads it;
	 * afterwards operation() delivers nothing, and setProgressDialog accepts a new activity.
	 */
	public void Release() {
		hideProgressDialog();
		mIInfoReceive = null;
		weakActivity = null;
		System.gc();
	}

	/**
	 * 处理Http返回数据
	 * 
	 * @param jsonStr
	 * @throws JSONException
	 */
	ResponseObj getJsonResponse(String jsonStr) throws JSONException {
		Debug.d("jsonStr", "------jsonStr="+jsonStr);
		// A single leading character with code 65279 is dropped, so parsing starts at the next
		// character.
		if (jsonStr.length() > 0 && (int) jsonStr.charAt(0) == 65279) {
			jsonStr = jsonStr.substring(1, jsonStr.length());
		}
		JSONObject root = new JSONObject(jsonStr);
		// getInt throws JSONException when "status" is missing or not numeric; the int is turned
		// into a string for the comparisons, for example 1 becomes "1" and maps to OK.
		String status = root.getInt("status") + "";
		ResponseObj mResponseObj = new ResponseObj();
		if (status.equals("-2")) {
			mResponseObj.setMsgType(ReceiveMsgType.VERSIONLOW);
		} else if (status.equals("-1")) {
			mResponseObj.setMsgType(ReceiveMsgType.OFFLINE);
			// "info" is read only for status -1, and a missing key throws JSONException.
			mResponseObj.setInfo(root.getString("info") + "");
		}else if (status.equals("0")) {
			mResponseObj.setMsgType(ReceiveMsgType.FAILED);
		} else if (status.equals("1")) {
			mResponseObj.setMsgType(ReceiveMsgType.OK);
		}
		else if(status.equals("503")){
			mResponseObj.setMsgType(ReceiveMsgType.TIMEOUT);
		}
		else if(status.equals("404")){
			mResponseObj.setMsgType(ReceiveMsgType.NOT_FOUND);
		}
		else {
			mResponseObj.setMsgType(ReceiveMsgType.FAILED);
		}
		// The stored text is the string after the leading character has been stripped.
		mResponseObj.setJsonStr(jsonStr);
		return mResponseObj;
	}

	void log(String msg) {
	}

	private void showToast(String msg, DialogType dialgType) {
		TipsToast.showToast(ClientApplication.getApplication(), msg, 500,
				dialgType);
	}

	/**
	 * 当http请求不可用时，走本地数据，并使相应的Http状态为TIME_OUT(超时)，然后 调用回调方法
	 */
	public void canNotConnectInternetReturn() {
		// This fixed body always parses to a TIMEOUT reply whose info is the timeout tip.
		String temp = "{\"data\":\"\"," + "\"info\":\""
				+ CommonTips.getNetworkTimeOutTip()
				+ "\",\"status\":503}";

		try {
			getJsonResponse(temp);

			if (isAutoMode) {
				hideProgressDialog();
			}
			// isCanNull with a null task makes operation() deliver unconditionally when a listener
			// is set; the callback runs on the caller's thread, which is the Timer thread when
			// TimeoutTask calls this.
			operation(true, null, getJsonResponse(temp),true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 超时定时器
	 * 
	 */
	class TimeoutTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread. Once this has started, cancel() returns false, so
			// operation() discards the real response if it arrives later.
			hideProgressDialog();
			canNotConnectInternetReturn();
		}
	}

	/**
	 * 操作逻辑
	 * 
	 * @param isCanNull
	 *            是否允许TimeoutTask 为空,在canNotConnectInternetReturn()方法中，TimeoutTask需设为空，因为没任务取消
	 * @param timeoutTask
	 *            TimeoutTask 任务取消定时器
	 * @param mResponseObj
	 *            ResponseObj 返回的数据
	 */
	private void operation(boolean isCanNull, TimeoutTask timeoutTask,ResponseObj mResponseObj, boolean isCompare) {
		// After Release() the listener is null, so nothing is delivered and the dialog is left as
		// it is.
		if (mIInfoReceive != null) {
			if (isCanNull || timeoutTask != null) {
				// && binds tighter than ||, so this reads (task given and cancelled before it ran) ||
				// isCanNull. Once the timer has fired, the late real response is dropped and only
				// the dialog is hidden.
				if (timeoutTask != null && timeoutTask.cancel() || isCanNull) {
					// Version-low and offline replies never reach the listener; if the activity is
					// gone, they are dropped.
					if (mResponseObj.getMsgType().equals(ReceiveMsgType.VERSIONLOW)) {
						if(weakActivity != null && weakActivity.get() != null){
							AppManager.VersionUpgradeDialog(weakActivity.get());
						}
					}else if (mResponseObj.getMsgType().equals(ReceiveMsgType.OFFLINE)) {
						if(weakActivity != null && weakActivity.get() != null){
							AppManager.AppLoginOut(weakActivity.get(),mResponseObj.getInfo());
						}
					}
					else {
						mIInfoReceive.onMsgReceiver(mResponseObj);
					}
					// With isCompare false (the doPost overloads) the dialog is always hidden;
					// with isCompare true (doGet and the offline path) it is hidden only in auto
					// mode.
					if(!isCompare){
						hideProgressDialog();
					}else{
						if (isAutoMode) {
							hideProgressDialog();
						}
					}
				} else {
					hideProgressDialog();
				}
			}
		}
	}
}
