/*
 * Base activity for screens that show nearby merchants for a service id, switching between a map
 * fragment and a list fragment inside one container. getNearBusinesses stores the coordinates and
 * runs GainAsyncTask, which posts them to the near endpoint off the UI thread and passes the
 * parsed merchants to onLoadNetworkFinish. On a normal result the data and MyHandler go to the map
 * fragment; handler message 3 then adds one marker at a time and message 4 zooms and recenters.
 * mLoadNearFinish blocks new requests from the start of marker loading until message 4. Subclasses
 * supply the right button, the address bar toggle, the location timeout and extra message
 * handling.
 */
package com.qualarel.didi.client.didi;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.HttpClientUtil;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.login.LoginJudge;
import com.qualarel.didi.client.util.StringHelpUtil;
import com.qualarel.didi.client.view.DiDiAroundBusinessDialog;
import com.qualarel.didi.client.view.DialogLoading;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DiDiAround extends DiDiAudioRecordActivity {
	/**
	 * A sid of "8" switches to car help mode, where the sid actually sent comes from the cartype
	 * extra.
	 */
	public static final String CarHelpTypeSID = "8";
	public boolean isCarHelp = false;
	
	DiDiAroundBusinessMapFragment mapFragment;
	DiDiAroundBusinessListFragment listFragment;
	public static final int MAP_FRAGMENT = 0;
	public static final int LIST_FRAGMENT = 1;
	/**
	 * Which fragment is visible. showFragment keeps it current, and onRightBtnClick reads it to
	 * decide which way to toggle.
	 */
	int selectionFragmentIndex = MAP_FRAGMENT;
	DialogLoading loadingDialog = null;
	private static final String TAG = "DiDiAround";
	GainAsyncTask aroundTaskThread = null;

	/**
	 * Coordinates of the latest request. They are sent as parameters and place the center overlay
	 * in the VIP and failure cases.
	 */
	double lastLon = 0;
	double lastLat = 0;
	String sid = "1";
	String sname = "none";
	String slabelid = "0";
	String city = "";
	String mid = "";
	String currCardHelpTeyp = "";
	/**
	 * Service phone number. GainAsyncTask writes it from the response data for status 0 or 2, and
	 * it is shown in the result dialog.
	 */
	private String tel = "";

	/**
	 * Largest merchant distance of the current load. It is reset to 0 per request and passed to
	 * the map to choose the zoom.
	 */
	float maxDistance = 0;

	/**
	 * True while a new request may start. It is set false once marker loading begins, and set true
	 * again by loadBusinesserFinish or the VIP path.
	 */
	boolean mLoadNearFinish = true;
	private Timer mlocationTimer = new Timer();
	private DidiNewConnectionTimerTask mlocationTimerTask;
	protected List<DiDiAroundMerchantBean> data = null;
	
	protected MyHandler mUpdateHandler = null;
    List<CarHelpTypeBean> carHelpTypeList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		sid = getIntent().getStringExtra("sid");
		sname = getIntent().getStringExtra("sname");
		slabelid = getIntent().getStringExtra("slabelid");
		 // The extra is overwritten, so labelid is sent as "0" whatever the caller passed.
		 slabelid = "0";
		mUpdateHandler = new  MyHandler(this);

		// Each cartype array entry yields a name and a sid. The first entry's sid replaces the
		// intent's sid, and its name becomes currCardHelpTeyp.
		if (CarHelpTypeSID.equals(sid)) {
			isCarHelp = true;
			carHelpTypeList = new ArrayList<CarHelpTypeBean>();
            String cartype=  getIntent().getStringExtra("cartype");
            try {
	            JSONArray jsonA = new JSONArray(cartype);
	            for(int j=0;j<jsonA.length();j++) {
	                JSONObject arrayObject = jsonA.getJSONObject(j);
	                CarHelpTypeBean carHelpTypeBean= new CarHelpTypeBean();
	                arrayObject.getString("name");
	                carHelpTypeBean.setName(arrayObject.getString("name"));
	                carHelpTypeBean.setSid(arrayObject.getString("sid"));
	                carHelpTypeList.add(carHelpTypeBean);
	            }
				sid = carHelpTypeList.get(0).getSid();
				currCardHelpTeyp = carHelpTypeList.get(0).getName();
            } catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			isCarHelp = false;
		}
		// Fragments are built only after sid is final, so in car help mode both receive the car
		// help sid.
		createSubFragment();

		super.onCreate(savedInstanceState);
		// After recreation the fragment manager brings back the saved fragments. They are removed
		// first so that addStubFragment does not put a second pair into the container.
		if (savedInstanceState != null) {
			removeRestoredFragments();
		}
		addStubFragment();

		if (getRightBtn() != null) {
			getRightBtn().setOnClickListener(rightTextClickListener);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CancelTiming();
		// Clearing queued messages stops pending marker messages from running after teardown.
		// MyHandler also checks mapFragment, which is nulled below.
		if (mUpdateHandler != null) {
			mUpdateHandler.removeCallbacksAndMessages(null);
			mUpdateHandler = null;
		}
		mlocationTimer.cancel();
		mlocationTimer = null;
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// A running request is cancelled so that its result is not applied to the torn-down
		// fragments.
		if (aroundTaskThread != null
				&& aroundTaskThread.getStatus() != AsyncTask.Status.FINISHED) {
			aroundTaskThread.cancel(true);
		}
		aroundTaskThread = null;

		if (getRightBtn() != null) {
			ImageButton mTopRightTitleBtn = (ImageButton) getRightBtn();
			mTopRightTitleBtn.setImageBitmap(null);
			mTopRightTitleBtn.setImageResource(0);
			mTopRightTitleBtn.setBackgroundResource(0);
		}
		mapFragment = null;
		listFragment = null;
	}

	public void setlocationAddress(String add) {}

	/**
	 * Blocking POST, called from GainAsyncTask.doInBackground. userid is sent only when logged in
	 * and the radius is fixed at 1000. Network failures propagate as exceptions to the task's
	 * catch. The body is decoded with the platform default charset.
	 */
	public String requestAroundBusiness() throws Exception {
		Debug.d(TAG, "requestAroundBusiness is run");
		Map<String, String> params = new HashMap<String, String>();
		if (LoginJudge.hasLogined()) {
			String userid = ClientApplication.getApplication().getLoginInfo().getUserId();
			params.put("userid", userid);
		}
		params.put("sid",sid);
		params.put("labelid", slabelid == null ? "0" : slabelid);
		params.put("longitude", "" + lastLon);
		params.put("latitude", "" + lastLat);
		params.put("radius", "1000");
		params.put("ver", ClientApplication.getApplication().getVersionName());
		params.put("ismap", "1");
		Debug.d(TAG, "userid == sid==" + sid + " labelid==" + slabelid+ " longitude==" + lastLon + " latitude==" + lastLat + " radius==1000 ver==2.0");
		Debug.d(TAG, "sid==" + sid);
		
		byte[] bytes = HttpClientUtil.httpPostBytes("http://203.0.113.10:9997/api4/demand/near", params);
		Debug.d(TAG, "get request data size===" + bytes.length);
		String nearContent = new String(bytes);
		Debug.d(TAG, "nearContent="+nearContent);
		return nearContent;
	}

	
	protected void loadSingleBusinesser(DiDiAroundMerchantBean bean) {
			// Distances pass through getIntString before the comparison, so after merchants whose
			// converted distances are 300 and 1200, maxDistance is 1200.
			maxDistance = Math.max(maxDistance, Float.valueOf(StringHelpUtil.getIntString(bean.getDistance()))); 
			Debug.d("json", "start load sigle merchant maxdistance:" + bean.getDistance());
		// A comboid of "0" gives a normal marker; any other value gives a combo marker.
		if("0".equals(bean.getComboid())) {
			Debug.d("json", "start load sigle merchant:" + bean.getComboid());
			mapFragment.addNormalMerchantMark(bean);
		}
		else {
			Debug.d("json", "start load sigle merchant Comboid:" + bean.getComboid());
			mapFragment.addCombleMerchantMark(bean);
		}
	}

	/**
	 * Runs on message 4 once all markers are in. It draws the device location as the center, zooms
	 * by maxDistance, moves the map, and then lets the next request start.
	 */
	protected void loadBusinesserFinish() {
		print("map", "get max distance=====" + maxDistance);

		setCenterPoint();
		mapFragment.setZoomSizeAccordingDistance(maxDistance);
		mapFragment.refreshMoveToLocationCenter();
		mLoadNearFinish = true;
	}


	/**
	 * Handles three outcomes. VIP shows a dialog with the first merchant, or with none, and loads
	 * no markers. Success hands the data to the map for marker loading and blocks new requests.
	 * Failure marks the request point and shows the dialog with the service number. The dialog's
	 * callback finishes the activity.
	 */
	protected void onLoadNetworkFinish(boolean succ, Object object, boolean needrefreshCenterPoint, boolean vip) {
		data = (List<DiDiAroundMerchantBean>) object;
		if (succ) {
			if (vip == true) {
				mLoadNearFinish = true;
				mapFragment.addLocationCenterOvelay(true, true, ""+lastLat,""+lastLon);
				if (data.size() > 0) {
					new DiDiAroundBusinessDialog(this, data.get(0), true, tel, new DialogClickCallBack()).show();
				} else {
					new DiDiAroundBusinessDialog(this, null, false, tel, new DialogClickCallBack()).show();
				}
				return;
			}

			listFragment.setData(sid);
			boolean refreshCenterP = needrefreshCenterPoint;
			mLoadNearFinish = false;
			mapFragment.addAllNearBusinessesCount(mUpdateHandler, data);
			// For refreshes started from the center point, the map centre is set to the device
			// location rather than the request point.
			if (refreshCenterP == true) {
				if (ClientApplication.getLocationBean() !=null) {
					mapFragment.setCenterLatiude(""+ClientApplication.getLocationBean().getLatitude());
					mapFragment.setCenterLongtiude(""+ClientApplication.getLocationBean().getLongitude());
				}
				mapFragment.refreshMoveToLocationCenter();
			}
		} else {
			mapFragment.addLocationCenterOvelay(true, true, ""+lastLat,""+lastLon);		
			Debug.d(TAG, "------------客服电话--" + tel);
			new DiDiAroundBusinessDialog(this, null, false, tel, new DialogClickCallBack()).show();
		}
	}

	class DialogClickCallBack implements DiDiAroundBusinessDialog.IClickCallBack {
		@Override
		public void callfinish() {
			DiDiAround.this.finish();
		}
	}

	/**
	 * The three flags are written in doInBackground and read in onPostExecute, which runs after it
	 * on the UI thread.
	 */
	protected class GainAsyncTask extends AsyncTask<Void, Integer, List<DiDiAroundMerchantBean>> {
		private boolean refreshFormCenterPoint = false;
		private boolean requestSucc = false;
		private boolean isVip = false;
		@Override
		protected List<DiDiAroundMerchantBean> doInBackground(Void... params) {

			try {
				// Half-second pause before the request. cancel(true) interrupts it, but the
				// request still runs; AsyncTask then calls onCancelled rather than onPostExecute.
				Thread.sleep(500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			List<DiDiAroundMerchantBean> tmpList = new ArrayList<DiDiAroundMerchantBean>();
			try {
				String nearContent = requestAroundBusiness();
				print("json", "get near json str==" + nearContent);
				JSONObject jo = new JSONObject(nearContent);
				// Status 1 is a normal result, 2 a VIP result with merchants and a phone number,
				// and 0 a failure with a phone number. Any other status, and any exception, leaves
				// requestSucc false and returns an empty list.
				if (jo.getInt("status") == 1) {
					requestSucc = true;
					isVip = false;			
					tmpList = DiDiAroundMerchantBean.getNearMerchants(jo, sid);
				} else if (jo.getInt("status") == 2) {
					tmpList = DiDiAroundMerchantBean.getNearMerchants(jo, sid);
					isVip = true;
					JSONObject data = jo.getJSONObject("data");
					tel = data.getString("tel");
					requestSucc = true;
				} else if (jo.getInt("status") == 0) {
					JSONObject data = jo.getJSONObject("data");
					tel = data.getString("tel");
					requestSucc = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Debug.d("json", "get near exception:" + e.getMessage());
				requestSucc = false;
				return tmpList;
			}
			return tmpList;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<DiDiAroundMerchantBean> result) {
			super.onPostExecute(result);
			// Hidden first, so the dialog closes on every path below.
			hideLoadDialog();
			if (isCancelled()) {
				return;

			}

			if (getRightBtn() != null) {
				ImageButton mTopRightBtn = (ImageButton) getRightBtn();
				if (result.size() > 0) {
					// When a merchant id is set, the button is hidden and the method returns
					// before the old markers are cleared and before onLoadNetworkFinish runs.
					if (!"".equals(mid)) {
						mTopRightBtn.setVisibility(View.GONE);
						return;
					}
					mTopRightBtn.setVisibility(View.VISIBLE);
					mTopRightBtn.setEnabled(true);
				} else {
					mTopRightBtn.setImageResource(0);
					mTopRightBtn.setEnabled(false);
				}
			}

			mapFragment.removeAlllastNearBusinessCount();
			Debug.d("json", "get near size:" + result.size());
			onLoadNetworkFinish(requestSucc, result, refreshFormCenterPoint, isVip);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			hideLoadDialog();
		}

		public void setIsFromCenterPointRefresh(boolean frommcenterpoint) {
			this.refreshFormCenterPoint = frommcenterpoint;
		}
	}

	protected abstract ImageView getRightBtn();

	/**
	 * While loading, back or home cancels the request and closes the dialog. Returning true stops
	 * the dialog from handling the key itself.
	 */
	private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
					|| event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
				if (aroundTaskThread != null
						&& !aroundTaskThread.isCancelled()) {
					aroundTaskThread.cancel(true);
					aroundTaskThread = null;
				}
				hideLoadDialog();
				return true;
			}
			return false;
		}
	};

	View.OnClickListener rightTextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getRightBtn();
			onRightBtnClick();
		}
	};

	/**
	 * Toggles between map and list. hideAndShowTopAddr receives the index of the view being left,
	 * and the button image is swapped to match.
	 */
	protected void onRightBtnClick() {
		if (selectionFragmentIndex == MAP_FRAGMENT) {
			hideFragment(mapFragment, MAP_FRAGMENT);
			showFragment(listFragment, LIST_FRAGMENT);
			hideAndShowTopAddr(MAP_FRAGMENT);
			selectionFragmentIndex = LIST_FRAGMENT;
			getRightBtn().setImageResource(R.drawable.top_map_btn);
		} else {
			hideFragment(listFragment, LIST_FRAGMENT);
			showFragment(mapFragment, MAP_FRAGMENT);
			hideAndShowTopAddr(LIST_FRAGMENT);
			selectionFragmentIndex = MAP_FRAGMENT;
			getRightBtn().setImageResource(R.drawable.top_list_btn);
		}

	}

	public void setCenterPoint() {
		mapFragment.state = -1;
		
		if(mapFragment !=null && ClientApplication.getLocationBean() !=null){
			mapFragment.addLocationCenterOvelay(true, true, ""+ClientApplication.getLocationBean().getLatitude(),""+ClientApplication.getLocationBean().getLongitude());
		}
	}


	/**
	 * Ignored while a marker load is in progress. Otherwise it resets maxDistance, stops the map's
	 * marker loading, cancels any earlier request and starts a new task with these coordinates.
	 */
	public void getNearBusinesses(double latitude, double longitude, boolean isfromCetenterPointrefresh) {
		if (mLoadNearFinish) {
			maxDistance = 0;
			mUpdateHandler.loadCenterFinish = false;
			mapFragment.stopLoadmarkThread();

			lastLat= latitude;
			lastLon = longitude;

			if (null != aroundTaskThread && !aroundTaskThread.isCancelled()) {
				aroundTaskThread.cancel(true);
			}
			aroundTaskThread = null;
			aroundTaskThread = new GainAsyncTask();
			aroundTaskThread.setIsFromCenterPointRefresh(isfromCetenterPointrefresh);
			aroundTaskThread.execute();
		}
	}

	/**
	 * Both fragments stay in the container. Switching later only hides and shows them, and the map
	 * is shown first.
	 */
	protected void addStubFragment() {
		addToContainer(listFragment);
		addToContainer(mapFragment);
		hideFragment(listFragment, LIST_FRAGMENT);
		showFragment(mapFragment, MAP_FRAGMENT);

	}

	private void removeRestoredFragments() {
		FragmentManager fragManager = getSupportFragmentManager();
		Fragment fg;
		// executePendingTransactions applies each removal at once. Without it, findFragmentById
		// would keep returning the same fragment and the loop would not end.
		while ((fg = fragManager.findFragmentById(R.id.frame_aroundbusiness_container)) != null) {
			fragManager.beginTransaction().remove(fg).commit();
			fragManager.executePendingTransactions();
		}
	}

	protected void addToContainer(Fragment fg) {
		if (fg == null) {
			return;
		}
		FragmentManager fragManager = getSupportFragmentManager();
		FragmentTransaction ft = fragManager.beginTransaction();
		ft.add(R.id.frame_aroundbusiness_container, fg);
		ft.commit();
	}

	protected void showFragment(Fragment fg, int type) {
		if (fg == null) {
			return;

		}
		FragmentManager fragManager = getSupportFragmentManager();
		FragmentTransaction ft = fragManager.beginTransaction();
		// The map uses the left animations and the list the right ones. The fragment being shown
		// becomes selectionFragmentIndex.
		if (type == MAP_FRAGMENT) {
			ft.setCustomAnimations(R.anim.fg_left_in, R.anim.fg_left_out);
			selectionFragmentIndex = MAP_FRAGMENT;
		} else {
			ft.setCustomAnimations(R.anim.fg_right_in, R.anim.fg_right_out);
			selectionFragmentIndex = LIST_FRAGMENT;

		}
		ft.show(fg);
		ft.commit();

	}

	protected void hideFragment(Fragment fg, int type) {
		if (fg == null) {
			return;
		}
		FragmentManager fragManager = getSupportFragmentManager();
		FragmentTransaction ft = fragManager.beginTransaction();
		ft.hide(fg);
		ft.commit();
	}


	protected void showLoadDialog() {
		// One dialog is reused across loads. The key listener is set again on each show because
		// hideLoadDialog clears it.
		if (loadingDialog == null) {
			loadingDialog = new DialogLoading(this, getString(
					R.string.around_map_findbusiness));
		}
		loadingDialog.setOnKeyListener(keyListener);
		loadingDialog.show();
	}

	protected void hideLoadDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.setOnKeyListener(null);
			loadingDialog.hide();
		}
	}

	protected void startTiming() {
		mlocationTimerTask = new DidiNewConnectionTimerTask();
		// One-shot timeout of 30000 ms (30 s), cancelled by CancelTiming.
		mlocationTimer.schedule(mlocationTimerTask, 30000);
	}

	protected void CancelTiming() {
		if (mlocationTimerTask != null) {
			mlocationTimerTask.cancel();
			mlocationTimerTask = null;
		}
	}

	private void createSubFragment() {
		// The map fragment's type follows the concrete subclass. Any subclass not listed here gets
		// the cooperation type.
		if (this instanceof DiDiAroundBusiness) {
			mapFragment = DiDiAroundBusinessMapFragment.newInstance(AroundType.AroundBusiness);
		} else if (this instanceof DiDiAroundBuyCar) {
			mapFragment = DiDiAroundBusinessMapFragment.newInstance(AroundType.AroundBuyCar);
		} else if (this instanceof DiDiAroundSellCar) {
			mapFragment = DiDiAroundBusinessMapFragment.newInstance(AroundType.AroundSellCar);

		} else {
			mapFragment = DiDiAroundBusinessMapFragment.newInstance(AroundType.AroundCooperationBusiness);
		}
		mapFragment.setCurrenSid(sid);
		listFragment = new DiDiAroundBusinessListFragment(sid);
	}

	class DidiNewConnectionTimerTask extends TimerTask {
		@Override
		public void run() {
			// A TimerTask runs on the timer's own thread, so hiding the dialog and the subclass
			// callback are moved to the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					hideLoadDialog();
					onLocationTimeOut();
				}

			});

		}
	}

	protected abstract void onLocationTimeOut();

	protected abstract void handleMyMessage(Message msg);

	protected abstract void hideAndShowTopAddr(int showLayout);



	/**
	 * Holds the activity weakly so queued messages do not keep a finished activity alive. Messages
	 * are ignored once the activity is gone or onDestroy has cleared mapFragment. Every message
	 * that passes that check also goes to handleMyMessage after the cases below.
	 */
	public static class MyHandler extends Handler {
		WeakReference<Activity> weak = null;
		boolean loadCenterFinish = false;

		public MyHandler(Activity weakActivity) {
			weak = new WeakReference<Activity>(weakActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DiDiAround activity = (DiDiAround) weak.get();
			if (activity == null || activity.mapFragment == null) {
				return;
			}

			// 3: one merchant marker to add, 4: all markers added
			switch (msg.what) {
		

			case 3: {
				DiDiAroundMerchantBean bean = (DiDiAroundMerchantBean) msg.obj;
				Debug.d("json", "start load sigle merchant mid:"+bean.getMid());
				activity.loadSingleBusinesser(bean);
				break;
			}

			case 4: {
				activity.loadBusinesserFinish();
				break;
			}
			}

			activity.handleMyMessage(msg);

		}

	}

}
