/*
 * Runs one HTTP request per start call on a daemon thread and reports through the listener, which
 * is wrapped in an InfoReceiver with a weak reference to the calling activity. A start method adds
 * the common fields version, appid, platform and logintoken to params. The RequestThread
 * constructor then signs params into didisign, and run dispatches on requestType to a get, form
 * post, byte upload or postText call through a new HttpRequest. url, params and httpTask are
 * fields shared by the caller and the worker thread. cancel interrupts the worker and releases the
 * current HttpRequest.
 */
package com.qualarel.didi.client.base;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.http.HttpRequest;
import com.qualarel.didi.client.common.http.InfoReceiver;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.logging.NetRecordLogger;
import com.qualarel.didi.client.common.utils.SessionState;
import com.qualarel.didi.client.common.utils.SignUtil;
import com.mellalix.xmpp.core.manager.LoginManager;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpRequester {
	private ResponseListener listener;

	private String url;

	/**
	 * The caller's own map: the start methods add the common fields and the signature to it in
	 * place.
	 */
	private Map params;

	private boolean showProgress = false;
	
	private String tag;
	
	/**
	 * Milliseconds handed to each HttpRequest; the constructor fixes it at 5000.
	 */
	private int timeoutMs;

	private View loadingView;
	
	// 哪个activity中发起网络请求就传入哪个activity
	WeakReference activityRef = null;

	public HttpRequester(ResponseListener listener) {
		// A listener that is an activity also becomes the bound activity; any other listener
		// leaves activityRef null until setActivity is called.
		if (listener instanceof Activity) {
			this.activityRef = new WeakReference(listener);
		}
		this.listener = new InfoReceiver(listener, activityRef);
		timeoutMs=5000;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Map getParams() {
		return params;
	}

	public void setParams(Map params) {
		this.params = params;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public void setActivity(Activity activity) {
		// The first non-null activity wins; later calls, including the setContext and bindActivity
		// aliases, are ignored once one is held.
		if (activityRef == null && activity != null) {
			activityRef = new WeakReference(activity);
		}
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Stored as tag, which the worker passes to HttpRequest as the loading text when showProgress
	 * is true.
	 */
	public void setLoadingMessage(String message) {
		setTag(message);
	}

	public void setContext(Activity activity) {
		setActivity(activity);
	}

	public void bindActivity(Activity activity) {
		setActivity(activity);
	}

	/**
	 * On a RECONNECT answer the screens call this before sending the request again.
	 */
	public void reset() {
		// Only closes the current loading dialog; url, params and the thread field are left as
		// they are.
		hideLoading();
	}

	public void reconnect() {
		hideLoading();
	}
	
	private RequestThread requestThread = null;
	HttpRequest httpTask = null;

	
	public void cancel() {
		// Interrupting does not stop a request already sent: each worker checks Thread.interrupted
		// once, just before calling HttpRequest.
		if(requestThread != null && !requestThread.isInterrupted()) {
			try {
				requestThread.interrupt();
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				requestThread = null;
			}
		}
		
		// The HttpRequest is released even when no thread was running, then nulled so that
		// hideLoading later finds no dialog to close.
		if(httpTask !=null) {
			httpTask.release();
			httpTask = null;
		}	
	}
	
	@Deprecated
	protected void startGet(String url, Map params, boolean showProgress) {
		this.url = url;
		this.params = params;
		this.showProgress = showProgress;
		launchGet();
	}
	
	/**
	 * Sets all request fields, then launchGet adds the common fields and starts the worker as type
	 * 0.
	 */
	protected void startGet(String url, Map params, boolean showProgress, View loadingView) {
		this.url = url;
		this.params = params;
		this.showProgress = showProgress;
		this.loadingView=loadingView;
		launchGet();
	}

	@Deprecated 
	protected void startPost(String url, Map params, boolean showProgress) {
		this.url = url;
		this.params = params;
		this.showProgress = showProgress;
		launchPost();
	}
	
	public void  startPost(String url, Map params, boolean showProgress, View loadingView) {
		this.url = url;
		this.params = params;
		this.showProgress = showProgress;
		this.loadingView=loadingView;
		launchPost();
	}
	

	/**
	 * params must already hold a map from setParams, since the common fields are put into it.
	 * Unlike get and post, this path does no background-login check. It runs as type 2, passing
	 * bytes, fileName and key through to HttpRequest.uploadBytes.
	 */
	protected void startFileUpload(String url, String fileName, byte[] bytes, String key) {
		setUrl(url);
		
		params.put("version", ClientApplication.getInstance().getVersionName());
		params.put("appid", "1");
		params.put("platform", "android");
		params.put("logintoken", 
				ClientApplication.getInstance().getLoginToken());
		
		
		requestThread = new RequestThread(null, key, null, bytes, fileName);
		requestThread.setRequestType(2);
		requestThread.setDaemon(true);
		requestThread.start();
	}
	
	/**
	 * Has the same preconditions as startFileUpload; it runs as type 3, which sends params with
	 * fileType and key through HttpRequest.postText.
	 */
	protected void startVoiceUpload(String url, String fileName, String fileType, String key) {
		setUrl(url);
		
		params.put("version", ClientApplication.getInstance().getVersionName());
		params.put("appid", "1");
		params.put("platform", "android");
		params.put("logintoken", ClientApplication.getInstance().getLoginToken());
		
		requestThread = new RequestThread(null, key, fileType, null, fileName);
		NetRecordLogger.skipNetRecord("postVoice method start process thread start...");
		requestThread.setRequestType(3);
		requestThread.setDaemon(true);
		requestThread.start();
	}

	/**
	 * Synchronized on this requester, so two launches from different threads do not interleave
	 * their puts and thread setup; the previous thread field is simply replaced.
	 */
	private synchronized void launchGet() {
		// If LoginJudge says the user is logged in but LoginManager is not logined or the session
		// is invalid, a background login starts from the top activity. The request is still sent
		// without waiting for it.
		if(LoginJudge.isLoggedIn() && !isLoggedIn()) {
			if(ActivityStack.getInstance().getTopActivity() != null)
				ActivityStack.loginInBackground(ActivityStack.getInstance().getTopActivity(), 
						ClientApplication.getInstance().getLoginInfo().getUserId());
		}
		
		// These puts overwrite any caller value under the same keys, and they happen before
		// RequestThread is built, so the signature covers them.
		params.put("version", ClientApplication.getInstance().getVersionName());
		params.put("appid", "1");
		params.put("platform", "android");
		params.put("logintoken", 
				ClientApplication.getInstance().getLoginToken());

		requestThread = new RequestThread(null, null, null, null, null);
		requestThread.setRequestType(0);
		requestThread.setDaemon(true);
		requestThread.start();
	}

	/**
	 * Follows the same steps as launchGet, but the worker runs as type 1, the form post.
	 */
	private synchronized void launchPost() {
		if(LoginJudge.isLoggedIn() && !isLoggedIn()) {
			if(ActivityStack.getInstance().getTopActivity() != null)
				ActivityStack.loginInBackground(ActivityStack.getInstance().getTopActivity(), 
						ClientApplication.getInstance().getLoginInfo().getUserId());
		}
		
		params.put("version", ClientApplication.getInstance().getVersionName());
		params.put("appid", "1");
		params.put("platform", "android");
		params.put("logintoken", 
				ClientApplication.getInstance().getLoginToken());

		requestThread = new RequestThread(null, null, null, null, null);
		requestThread.setRequestType(1);
		requestThread.setDaemon(true);
		requestThread.start();
	}
	
	public void hideLoading(){
		Logger.logDebug("zyx", "http request hide is true");
		if (this.httpTask!=null) {
			
			Logger.logDebug("zyx", "http request hide is true2");
			this.httpTask.closeDialog();
		}
	}
	
	/**
	 * Both the LoginManager status and SessionState must agree for the user to count as logged in.
	 */
	private boolean isLoggedIn() {
		return LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.logined && SessionState.isSessionValid();
	}

	private class RequestThread extends Thread {

		private int requestType = 0;
		private List fileList = null;
		private String fileKey = null;
		private String fileType = null;
		private byte[] fileBytes;
		private String fileName;
		
		/**
		 * Runs on the caller's thread, so the signature reflects params exactly as they stand at
		 * this moment, including the common fields just added.
		 */
		public RequestThread(List fileList, String fileKey, String fileType, byte[] bytes, String fileName) {
			this.fileList = fileList;
			this.fileKey = fileKey;
			this.fileType = fileType;
			this.fileBytes = bytes;
			this.fileName = fileName;
			
			params.put("didisign", String.valueOf(SignUtil.getSign(params)));
		}

		public void setRequestType(int requestType) {
			this.requestType = requestType;
		}

		@Override
		public void run() {
			// requestType picks the method: 0 get, 1 form post, 2 byte upload, 3 postText, 4
			// file-list upload; any other value does nothing.
			super.run();
			switch (requestType) {
			case 0:
				doGet();
				break;
			case 1:
				doPost();
				break;
			case 2:
				doFileUpload();
				break;
			case 3:
				doFileUriPost();
				break;
			case 4:
				doMultiFilePost();
				break;
			default:
				break;
			}
		}

		private void doGet() {
			try {
				httpTask = new HttpRequest(listener);

				httpTask.setTimeout(timeoutMs);

				// With progress on, the request gets the loading text, the anchor view and the
				// activity if it is still alive; with progress off, the activity is explicitly
				// unbound.
				if (showProgress == true) {
					if (tag!=null) {
						
						httpTask.setLoadingMessage(tag);
					}
					httpTask.setAnchorView(loadingView);
					if (activityRef!=null&&activityRef.get()!=null) {						
						httpTask.bindActivity((Activity) activityRef.get());
					}
				} else {
					httpTask.bindActivity(null);
				}
				
				//拼接url请求参数
				String u=url;
				StringBuilder sb=new StringBuilder(u);
				// Appends each entry as key=value& after a question mark, then drops the trailing
				// ampersand. For example, base /a with appid=1 and platform=android gives
				// /a?appid=1&platform=android, in the map's iteration order. A null or empty map
				// leaves the url unchanged.
				if(params!=null&&!params.isEmpty()){
					sb.append("?");
					for (Iterator ite=params.entrySet().iterator();ite.hasNext();) {
						Map.Entry entry=(Map.Entry) ite.next();
						// Keys and values are cast to String, so a non-String entry throws and is
						// handled as a disconnect below.
						String key=(String) entry.getKey();
						String value=(String) entry.getValue();
						
						//url编码,防止含特殊符号的参数导致http请求时的url路径出错,即路径不变,却因参数值含特殊符号而导致http请求时的url路径变长
						//传过来的中文值必须得经过转码
						value=URLEncoder.encode(value, "utf-8");
						
						sb.append(key).append('=').append(value).append('&');
					}
					//去除url最后的'&'
					sb.deleteCharAt(sb.length()-1);
				}
				String nullurl=sb.toString();
				Logger.logInfo("http", "http_get="+u);	
				// The full query url replaces the url field, and getUrl below reads it back; the
				// log above shows only the base url.
				HttpRequester.this.setUrl(nullurl);

				// The one interruption check: a cancel before this point hides the dialog and ends
				// the request through the catch block below.
				if (Thread.interrupted()) {
					httpTask.hideDialog();
					throw new InterruptedException();
				}
				httpTask.get(getUrl());
				
			} catch (Exception e) {
				// Any failure, including interruption or a bad parameter cast, closes the dialog
				// and reports through notifyDisconnect.
				e.printStackTrace();
				if (httpTask!=null) {
					httpTask.hideDialog();
					httpTask.notifyDisconnect();
				}

			}
		}

		private void doPost() {
			try {
				httpTask = new HttpRequest(listener);

				httpTask.setTimeout(timeoutMs);

				if (showProgress == true) {
					if (tag!=null) {
						
						httpTask.setLoadingMessage(tag);
					}
					httpTask.setAnchorView(loadingView);
					if (activityRef!=null&&activityRef.get()!=null) {						
						httpTask.bindActivity((Activity) activityRef.get());
					}
				} else {
					httpTask.bindActivity(null);
				}

				if (Thread.interrupted()) {
					httpTask.hideDialog();
					throw new InterruptedException();
				}
				Logger.logInfo("http", "http_post="+url);	
				// Passes url and params as they are; unlike doGet, no query string is built here.
				httpTask.post(url, params);

			} catch (Exception e) {
				e.printStackTrace();
				if (httpTask!=null) {
					httpTask.hideDialog();
					httpTask.notifyDisconnect();
				}

			}
		}

		private void doFileUpload() {
			try {
				httpTask = new HttpRequest(listener);
				httpTask.setTimeout(timeoutMs);
				
				if (showProgress == true) {
					if (tag!=null) {
						
						httpTask.setLoadingMessage(tag);
					}
					httpTask.setAnchorView(loadingView);
					if (activityRef!=null&&activityRef.get()!=null) {						
						httpTask.bindActivity((Activity) activityRef.get());
					}
				} else {
					httpTask.bindActivity(null);
				}

				if (Thread.interrupted()) {
					httpTask.hideDialog();
					throw new InterruptedException();
				}
				// Reads url and params through the getters, so values changed after the start call
				// but before this point are the ones sent.
				httpTask.uploadBytes(getUrl(),
						HttpRequester.this.getParams(),
						fileBytes, fileName, fileKey);
				
			} catch (Exception e) {
				e.printStackTrace();
				if (httpTask!=null) {
					httpTask.hideDialog();
					httpTask.notifyDisconnect();
				}

			}
		}

		private void doFileUriPost() {
			try {
				httpTask = new HttpRequest(listener);
				httpTask.setTimeout(timeoutMs);
				
				if (showProgress == true) {
					if (tag!=null) {
						
						httpTask.setLoadingMessage(tag);
					}
					
					httpTask.setAnchorView(loadingView);
					if (activityRef!=null&&activityRef.get()!=null) {						
						httpTask.bindActivity((Activity) activityRef.get());
					}
				} else {
					httpTask.bindActivity(null);
				}

				if (Thread.interrupted()) {
					httpTask.hideDialog();
					throw new InterruptedException();
				}
				NetRecordLogger.skipNetRecord("fileUriHttpPost start doPost method...");
				httpTask.postText(getUrl(), HttpRequester.this.getParams(), fileType, fileKey);
			
			} catch (Exception e) {
				e.printStackTrace();
				if (httpTask!=null) {
					NetRecordLogger.skipNetRecord("post faliued Exception:" + e.getMessage());
					NetRecordLogger.skipNetRecord("post faliued hideProgressDialog");
					httpTask.hideDialog();
					httpTask.notifyDisconnect();
				}

			}
		}
		
		private void doMultiFilePost() {
			try {
				httpTask = new HttpRequest(listener);
				
				httpTask.setTimeout(timeoutMs);
				
				if (showProgress == true) {
					if (tag!=null) {						
						httpTask.setLoadingMessage(tag);
					}
					httpTask.setAnchorView(loadingView);
					if (activityRef!=null&&activityRef.get()!=null) {						
						httpTask.bindActivity((Activity) activityRef.get());
					}
				} else {
					httpTask.bindActivity(null);
				}

				if (Thread.interrupted()) {
					httpTask.hideDialog();
					throw new InterruptedException();
				}
				// fileList comes from the constructor, and requestType 4 is the only dispatch that
				// reaches this upload.
				httpTask.upload(getUrl(),
						HttpRequester.this.getParams(),
						fileList, fileKey);
			} catch (Exception e) {
				e.printStackTrace();
				if (httpTask!=null) {
					httpTask.hideDialog();
					httpTask.notifyDisconnect();
				}

			}
		}
	}

}
