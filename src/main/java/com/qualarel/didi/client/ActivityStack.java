/*
 * Keeps a process-wide stack of weak references to open activities, so screens can be found,
 * finished by class or all closed at once. It also bundles app-wide actions: background XMPP
 * login, logout to the password screen or to the home tab, relaunch, and the forced-upgrade
 * dialog. Activities enter through push and leave through removeActivity, finishActivity or
 * finishAll, and every caller shares the static activities and currentRef fields. Only getInstance
 * and push create the stack, so one of them must run before the query methods. VersionUpgradeTask
 * builds the upgrade dialog once on the UI thread and reuses it afterward.
 */
package com.qualarel.didi.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.ImageView;

import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.common.chat.manager.LoginPrefs;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.IntentHelper;
import com.qualarel.didi.client.common.views.NoticeDialog;
import com.qualarel.didi.client.web.webview.DiDiIndex;
import com.mellalix.xmpp.core.helper.XmppFileHelper;
import com.mellalix.xmpp.core.login.XmppLogin;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

public class ActivityStack {
	/**
	 * Holds whichever reference was pushed or read last; getTopActivity and finishAll overwrite it
	 * as they go.
	 */
	private static WeakReference currentRef = null;
	private static ActivityStack instance = null;
	/**
	 * Entries are WeakReference wrappers, so a listed activity can still be garbage-collected; a
	 * cleared reference stays in the stack until it is removed or the stack is cleared.
	 */
	private static Stack activities;
	static NoticeDialog upgradeDialog;
	
	private ActivityStack()
	{
	}

	/**
	 * Creates the singleton and a fresh stack on the first call; later calls return the same
	 * instance.
	 */
	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
			activities = new Stack();
		}
		return instance;
	}

	/**
	 * Wraps the activity weakly and appends it at the top; pushing the same activity twice leaves
	 * two entries.
	 */
	public void push(Activity activity) {
		if (activities == null) {
			activities = new Stack();
		}
		currentRef = new WeakReference(activity);
		activities.add(currentRef);
	}

	/**
	 * Returns null when the stack is empty or when the top activity has been collected.
	 */
	public Activity getTopActivity() {
		Activity topActivity = null;
		if (activities.size() > 0) {
			currentRef = (WeakReference) activities.lastElement(); 
			topActivity = (Activity) currentRef.get();
		}
		return topActivity;
	}

	/**
	 * Matches by fully qualified component class name rather than identity, so any live instance
	 * of the same activity class counts; cleared references are skipped.
	 */
	public boolean containsActivity(Activity activity) {
		String className = activity.getComponentName().getClassName();  
		if (activities.size() > 0) {
			Iterator iterator = activities.iterator();
			while (true) { 
				if(!iterator.hasNext()){
					return false;
				}else{
					WeakReference reference = (WeakReference) iterator
					.next();
					if ((reference.get() != null) && ((Activity) reference.get()).getComponentName().getClassName().equals(className)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Removes only the first live entry whose class simple name equals the activity's. It then
	 * finishes the passed activity whether or not an entry matched; a null activity does nothing.
	 */
	public void removeActivity(Activity activity) {
		if (activity != null) {
			Iterator iterator = activities.iterator();
			while (iterator.hasNext()) {
				WeakReference weak = (WeakReference) iterator.next();
				if ((weak.get() != null)
						&& (activity.getClass().getSimpleName()
								.equals(((Activity) weak.get()).getClass().getSimpleName()))) {
					iterator.remove();
					break;
				}
			}
			activity.finish();
		}
	}

	/**
	 * Finishes the first instance of claz and every activity pushed after it. Example: for a stack
	 * A, B, C, D with claz B, it collects B, C and D into tempStack, then removes and finishes
	 * each, leaving A.
	 */
	public void finishActivity(Class claz) {
		boolean found = false;
		Stack tempStack = new Stack();
		Iterator iterator = activities.iterator();
		while (iterator.hasNext()) {
			WeakReference weak = (WeakReference) iterator.next();
			Logger.logDebug("", "getCurrentStackSize();:" + size());
			Logger.logDebug("", "finishActivity:" + claz.getName() + "weak.get().getClass():"
					+ (weak.get() != null ? ((Activity) weak.get()).getClass().getName() : null));
			if (weak.get() != null && ((Activity) weak.get()).getClass().equals(claz)) {
				Logger.logDebug("", claz.getName() + "weak.get().getClass():"
						+ ((Activity) weak.get()).getClass().getName());
				found = true;
			}
			// Once a match is found, every later entry is collected too, including cleared
			// references.
			if (found) {
				tempStack.add(weak);
			}
		}
		if (found) {
			Logger.logDebug("", "kill one");
			try {
				iterator = tempStack.iterator();
				while (iterator.hasNext()) {
					WeakReference weak = (WeakReference) iterator.next();
					// Each entry is dropped from tempStack before removeActivity; a cleared
					// reference passes null, which removeActivity ignores.
					iterator.remove();
					removeActivity((Activity) weak.get());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Finishes every live activity in push order, then empties the stack; null slots and cleared
	 * references are skipped.
	 */
	public void finishAll() {
		int stackSize = activities.size();
		for (int i = 0; i < stackSize; i++) {
			if (activities.get(i) != null) {
				currentRef = (WeakReference) activities.get(i);
				if (currentRef.get() != null)
					((Activity) currentRef.get()).finish();
			}
		}
		activities.clear();
	}

	/**
	 * Returns -1 rather than 0 when no stack has been created yet.
	 */
	public int size() {
		return activities != null ? activities.size() : -1;
	}

	//背景登陆
	public static void loginInBackground(Context context, String account)
	  {
	    // A null account starts no thread; otherwise LoginThread logs in off the caller's thread.
	    if (account != null)
	      new LoginThread(account).start();
	  }
	
	/**
	 * Ends the XMPP session and stores a newly generated login tag, which LoginThread reads at its
	 * next login. It then clears the member info, avatar and token, and opens the password login
	 * screen.
	 */
	public static void logout(Context context)
	  {
	    XmppLogin.loginout(ClientApplication.getInstance(), "");
	    LoginPrefs.saveLoginTag(context, LoginPrefs.generateLoginTag());
	    ClientApplication.getInstance().saveLoginInfo((MemberModel)null);
	    ClientApplication.getInstance().saveAvatar((ImageView)null);
	    ClientApplication.getInstance().setToken(null);
	    IntentHelper.openPwdLogin(context);
	  }

	/**
	 * Runs the same sign-out steps as logout but returns to TabHomeActivity. CLEAR_TOP with
	 * SINGLE_TOP finishes the activities above an existing home tab and reuses that tab, and the
	 * two DiDiIndex resume flags are set before it starts.
	 */
	public static void logoutToHome(Context context)
	  {
	    XmppLogin.loginout(ClientApplication.getInstance(), "");
	    LoginPrefs.saveLoginTag(context, LoginPrefs.generateLoginTag());
	    ClientApplication.getInstance().saveLoginInfo((MemberModel)null);
	    ClientApplication.getInstance().saveAvatar((ImageView)null);
	    ClientApplication.getInstance().setToken(null);
	    Intent intent = new Intent(context, TabHomeActivity.class);
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    DiDiIndex.setCarOnResume = true;
	    DiDiIndex.reloadOnResume = true;
	    context.startActivity(intent);
	  }
	
	/**
	 * Relaunches the package's launcher activity with CLEAR_TOP, so activities above it in the
	 * task are closed.
	 */
	public static void restartApp(Context context) {
		  PackageManager packageManager = context.getPackageManager();
		  Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
		  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  context.startActivity(intent);
	 }
	
	/**
	 * Takes the last path segment of the URL and prefixes it with "1" inside the version cache
	 * dir. Example: a URL ending in /app/didi.apk gives <sdcard>/htCache/VersionCache/1didi.apk.
	 */
	static String buildVersionFilePath(String url){
		String[] cells = url.split("/");  
		String filename = cells[cells.length - 1];
		String sCachePath = getVersionCacheDir();
		String sFile = sCachePath + File.separator + "1" + filename;
		return sFile;
	}
	
	public static String getVersionCacheDir() {
	    return XmppFileHelper.getSDCardPath() + File.separator + "htCache/VersionCache";
	}
	
	/**
	 * context is cast to Activity without a check, and the dialog work is posted to that
	 * activity's UI thread.
	 */
	public static void showUpgradeDialog(Context context, String url){
		Log.i("huan", "VersionUpgradeDialog");
		Logger.logDebug("", "url:" + url);
		((Activity)context).runOnUiThread(new VersionUpgradeTask(context,url));
	}
}
