/*
 * Keeps one process-wide stack of weak references to activities, so screens can be looked up and
 * finished in bulk. It also wraps app-level flows built on that stack: exit, XMPP login, logout,
 * forced logout, resource cleanup, restart and a forced-upgrade dialog. getAppManager lazily
 * creates the singleton together with the stack, and addActivity pushes each new screen. After
 * destoryStatck, call getAppManager before the other methods, since only it and addActivity
 * recreate the stack. The logout flows clear stored login data, finish every activity on a
 * background thread and open the login screen.
 */
package com.qualarel.didi.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.qualarel.didi.client.common.NewVersionService;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.jpush.JpushService;
import com.qualarel.didi.client.personal.PersonalRequestImpl;
import com.qualarel.didi.client.common.utils.MapHelper;
import com.qualarel.didi.client.common.utils.IntentHelper;
import com.qualarel.didi.client.view.APopupWindow;
import com.qualarel.didi.client.view.DialogForOneButtonView;
import com.qualarel.didi.client.view.TipsToast;
import com.qualarel.didi.client.common.chat.manager.PushRegistrar;
import com.qualarel.didi.client.common.chat.manager.LoginPrefs;
import com.mellalix.xmpp.core.helper.XmppNetworkHelper;
import com.mellalix.xmpp.core.login.XmppLogin;
import com.mellalix.xmpp.core.manager.LoginManager;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

/**
 * Activity 栈管理
 *
 */
public class AppManager {

	public static final String TAG = "AppManager";
	
	/**
	 * Weak references let finished activities be collected even if their entry is never removed,
	 * so an entry may yield null and every reader checks get().
	 */
	private static Stack<WeakReference<Activity>> activityStack;
	private static AppManager instance;
	/**
	 * Holds the last entry pushed or looked at; addActivity, currentActivity, the static
	 * finishActivity and finishAllActivity all overwrite it.
	 */
	private static WeakReference<Activity> curractivity = null;

	private AppManager() {
	}

	/**
	 * get instance
	 */
	public static AppManager getAppManager() {
		// The stack is created only together with the instance, so later calls keep the existing
		// entries.
		if (instance == null) {
			instance = new AppManager();
			activityStack = new Stack<>();
		}
		return instance;
	}

	/**
	 * add Activity in stack
	 */
	public void addActivity(Activity activity) {
		// Recreates a stack that destoryStatck set to null while a caller still held the instance.
		if (activityStack == null) {
			activityStack = new Stack<>();
		}
		curractivity = new WeakReference<>(activity);
		activityStack.add(curractivity);
	}

	/**
	 *
	 * 获取当前启动时activity 即时上一页
	 */
	public Activity currentActivity() {
		Activity activity = null;
		// An empty stack gives null, and so does a collected top entry; lower entries are not
		// searched.
		if (activityStack.size() > 0) {
			curractivity = activityStack.lastElement();
			activity = curractivity.get();
		}
		return activity;
	}

	/**
	 * 判断当前类是否存在堆栈中
	 */
	public boolean isExists(Activity activity) {
		// Matches by fully qualified class name, so any instance of the same activity class
		// counts, including the passed activity itself once it has been added.
		String className = activity.getComponentName().getClassName();

		if (activityStack.size() > 0) {
			for (WeakReference<Activity> curractivity : activityStack) {
				if (curractivity.get() != null && curractivity.get().getComponentName().getClassName().equals(className)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * finish Current activity ,can be call in activity.
	 */
	public static void finishActivity() {
		// Finishes only the top activity and leaves its entry on the stack; on an empty stack
		// lastElement throws NoSuchElementException.
		curractivity = activityStack.lastElement();

		if (curractivity.get() != null) {
			curractivity.get().finish();
		}
	}

	/**
	 * remove item activity from stack ,can be call in activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {

			//不能用foreach 遍历否则会出现 异常java.util.ConcurrentModificationException
			Iterator<WeakReference<Activity>> it = activityStack.iterator();
			while (it.hasNext()){
				WeakReference<Activity> tmp=it.next();
				if (tmp.get()!=null){
					// Compares simple class names, so the first entry of the same class is
					// removed, not necessarily this exact instance: with two stacked instances of
					// one class, the lower one goes. Collected entries are skipped and stay in
					// place.
					if (activity.getClass().getSimpleName().equals(tmp.get().getClass().getSimpleName())) {
						it.remove();
						break;
					}
				}
			}
		}
	}

	/**
	 * finish item activity ,can be call in activity
	 */
	public void finishActivity(Class<?> cls) {
		// Exact class equality, scanning from the bottom, so only the oldest live instance of cls
		// is finished and subclasses don't match.
		for (WeakReference<Activity> curractivity : activityStack) {
			if(curractivity.get() != null){
				if (curractivity.get().getClass().equals(cls)) {
					Activity activity = curractivity.get();
					activity.finish();
					// Breaking right after the removal stops the for-each before it touches the
					// modified stack, which would throw ConcurrentModificationException.
					finishActivity(activity);
					break;
				}
			}
		}
	}

	/**
	 * finish all activity,can be call in activity
	 */
	@SuppressWarnings("PMD")
	public void finishAllActivity() {
		// The size is read once; finish() removes nothing here, and the single clear() afterwards
		// empties the stack.
		int size = activityStack.size();
		for (int i = 0; i < size; i++) {
			if (activityStack.get(i) != null) {
				curractivity = activityStack.get(i);
				if (curractivity.get() != null) {
					curractivity.get().finish();
				}
			}
		}

		activityStack.clear();
	}

	public int getCurrentStackSize() {
		// -1 tells a destroyed stack apart from an empty one, which gives 0.
		return (activityStack != null) ? activityStack.size() : -1;
	}

	/**
	 * Resets all static state, so the next getAppManager builds a fresh instance and stack.
	 */
	public void destoryStatck() {
		if (activityStack != null) {
			activityStack.clear();
			activityStack = null;
		}
		curractivity = null;
		instance = null;
	}

	/**
	 * 退出程序
	 */
	public static void AppExit(final Context context) {

		JpushService.removeJpushServiceUser(ClientApplication.getApplication());

		getAppManager().finishAllActivity();
		// System.exit ends the process, so nothing after this call runs.
		System.exit(0);
	}

	/**
	 * 登录程序
	 */
	public static void AppLogin(final Context context, final String mid) {
		// A null mid does nothing; otherwise login runs on a new thread so the caller isn't
		// blocked, and is skipped when LoginManager already reports logined.
		if(mid!=null){
			new Thread() {
				@Override
				public void run() {
					if (LoginManager.getInstance().getLoginStatus() != LoginManager.LoginStatus.logined) {
						// The account name is mid followed by "_1_dd", e.g. mid "42" gives
						// "42_1_dd", and the stored login tag is passed along.
						XmppLogin.login(ClientApplication.getApplication(), mid + "_" + "1" + "_" + "dd", "android", "android",
								LoginPrefs.getLoginTag(ClientApplication.getApplication()));
					}
				}
			}.start();
		}
	}

	/**
	 * 退出登录
	 */
	public static void AppLoginOut(final Context context,String info) {
		//定位停止
		MapHelper.stopLocation();

		//下线
		PushRegistrar.registerPush("2", "1");
		//退出xmpp
		XmppLogin.loginout(ClientApplication.getApplication(),"");
		// A newly generated login tag replaces the stored one, which AppLogin passes to
		// XmppLogin.login.
		String loginTag = LoginPrefs.generateLoginTag();
		LoginPrefs.saveLoginTag(context, loginTag);
		//清除最后一次登录资料
		ClientApplication.getApplication().saveLoginInfo(null);
		ClientApplication.getApplication().saveAvatar(null);
		ClientApplication.getApplication().setSocialId(null);
		JpushService.removeJpushServiceUser(ClientApplication.getApplication());
		// Activities are finished on a background thread while openLogin runs at once on the
		// caller's thread, so the two are not ordered.
		new Thread(new Runnable() {

			@Override
			public void run() {
				AppManager.getAppManager().finishAllActivity();
			}
		}).start();
		//重新进入登录页面获取数据
		IntentHelper.openLogin(context);
	}

	/**
	 * 同时登录被踢时退出登录
	 */
	public static void AppConfictLoginOut(final Context context) {
		//定位停止
		MapHelper.stopLocation();
		// Same steps as AppLoginOut minus the push registration call, with the XMPP logout moved
		// after clearing the stored data.
		String loginTag = LoginPrefs.generateLoginTag();
		LoginPrefs.saveLoginTag(context, loginTag);
		//清除最后一次登录资料
		ClientApplication.getApplication().saveLoginInfo(null);
		ClientApplication.getApplication().saveAvatar(null);
		ClientApplication.getApplication().setSocialId(null);
		JpushService.removeJpushServiceUser(ClientApplication.getApplication());
		XmppLogin.loginout(ClientApplication.getApplication(),"");
		new Thread(new Runnable() {

			@Override
			public void run() {
				AppManager.getAppManager().finishAllActivity();
			}
		}).start();
		//重新进入登录页面获取数据
		IntentHelper.openLogin(context);
	}

	/**
	 * 退出程序--清除缓存（清除细节）
	 */
	public static void AppExitNoActivity(final Context context) {
		// Each resource is set to null after it is released, so a repeat call skips it; activities
		// are not finished here.
		if (ClientApplication.getApplication().vibrator != null) {
			ClientApplication.getApplication().vibrator.cancel();
			ClientApplication.getApplication().vibrator = null;
		}
		if (ClientApplication.getApplication().bellPlayer != null) {
			// The player is stopped only while playing but always released.
			if (ClientApplication.getApplication().bellPlayer.isPlaying()) {
				ClientApplication.getApplication().bellPlayer.stop();
			}
			ClientApplication.getApplication().bellPlayer.release();
			ClientApplication.getApplication().bellPlayer = null;
		}

		//定位停止
		MapHelper.stopLocation();
		//清除商户详情缓存数据
		ClientApplication.getApplication().cleanMerchantDetailBeanList();
		//清除该界面的缓存（逻辑缓存，json缓存）
		ClientApplication.getApplication().clearJSONData();
	}

	/**
	 * 重启应用
	 */
	public static void restartApp(final Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// CLEAR_TOP removes any activities above an existing launch activity in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	/**
	 * 版本过低提示框
	 */
	public  static void VersionUpgradeDialog(final Context context) {
		// context must be an Activity, since every UI step casts it to run on its UI thread.
		Log.i("huan","VersionUpgradeDialog");
		((Activity)context).runOnUiThread(new Runnable(){
			@Override
			public void run() {
				//版本过老需要更新
				new DialogForOneButtonView(context,context.getString(R.string.notice), context.getString(R.string.download_version_too_old), context.getString(R.string.upgrade_now), false, new APopupWindow.onClickItemListener() {
					@Override
					public void clickItem(View item) {
						// On click, connectivity is checked first; when offline only a network
						// error toast shows.
						if (XmppNetworkHelper.isConnectingToInternet(context)) {
							// When getBackground() is true, only a downloading toast shows and no
							// request is sent.
							if (ClientApplication.getApplication().getBackground()) {
								((Activity)context).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										TipsToast.showToast(context, context.getString(R.string.newest_version_download_ing), 0, TipsToast.DialogType.LOAD_SUCCESS);
									}
								});
							} else {
								// Otherwise the server is asked with the current version name, and
								// the callback switches on the response type.
								PersonalRequestImpl request = new PersonalRequestImpl(new IInfoReceive() {
									@Override
									public void onMsgReceiver(ResponseObj receiveInfo) {
										try {

											JSONObject json = new JSONObject(receiveInfo.getJsonStr());
											switch (receiveInfo.getMsgType()) {
												case OK: {
													// An OK response reads data.url and hands it to
													// NewVersionService as the "url" extra; a JSON error
													// is caught and shows nothing.
													JSONObject data = json.getJSONObject("data");
													((Activity)context).runOnUiThread(new Runnable() {
														@Override
														public void run() {
															TipsToast.showToast(context, context.getString(R.string.download_now), 0, TipsToast.DialogType.LOAD_SUCCESS);
														}
													});
													// 后台更新新版本
													Intent intent = new Intent(context, NewVersionService.class);
													intent.putExtra("url", data.getString("url"));
													context.startService(intent);

												} break;
												case FAILED: {
													((Activity)context).runOnUiThread(new Runnable() {
														@Override
														public void run() {
															TipsToast.showToast(context, context.getString(R.string.exception), 0, TipsToast.DialogType.LOAD_SUCCESS);
														}
													});
												} break;
												case TIMEOUT:
													((Activity)context).runOnUiThread(new Runnable() {
														@Override
														public void run() {
															TipsToast.showToast(context, context.getString(R.string.time_out), 0, TipsToast.DialogType.LOAD_SUCCESS);
														}
													});
													break;
												default: {
													((Activity)context).runOnUiThread(new Runnable() {
														@Override
														public void run() {
															TipsToast.showToast(context, context.getString(R.string.exception), 0, TipsToast.DialogType.LOAD_SUCCESS);
														}
													});
												} break;
											}
										} catch (Exception e) {

										}
									}

								});
								// Activity and dialog title are set before upgradeVersion sends
								// the request.
								request.setActivity((Activity)context);
								request.setDialogTitle(context.getString(R.string.download_compare_version));
								request.upgradeVersion(ClientApplication.getApplication().getVersionName());
							}
						} else {
							((Activity)context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									TipsToast.showToast(context, context.getString(R.string.network_error), 0, TipsToast.DialogType.LOAD_SUCCESS);
								}
							});
						}
						// Runs in every branch right after the click, without waiting for the
						// request, and finishes the top activity of the stack.
						AppManager.finishActivity();
					}
				});

			}
		});
	}
}
