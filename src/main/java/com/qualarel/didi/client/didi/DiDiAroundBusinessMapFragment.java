/*
 * Shows nearby merchants on a Baidu map inside a DiDiAround host activity. Setup reads the around
 * type from the arguments and starts a Baidu location request. On success the activity gets the
 * city and coordinates and is asked to fetch nearby businesses. The merchant list it hands back
 * through addAllNearBusinessesCount is drawn by a marker loading thread. Each merchant marker is
 * keyed by merchant id in markerIdMap and gets a z-index equal to its point's position in geoList.
 * onMapMarkerClick uses that z-index as an index into nearMerchantsList, so it relies on markers
 * being added in list order.
 */
package com.qualarel.didi.client.didi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.LocationBean;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.imgloader.OnAsyncLoadImageListener;
import com.qualarel.didi.client.appmode.carlife.merchant.MerchantDetailWebView;
import com.qualarel.didi.client.util.BaiduMapUtilByRacer;
import com.qualarel.didi.client.util.StringHelpUtil;
import com.qualarel.didi.client.util.XMLPropertyReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DiDiDescription("周边商家地图")
public class DiDiAroundBusinessMapFragment extends DiDiMapFragment {

	private View locationLayout;
	private TextView locatinText;

	// 商户mark
	private View merchantLayout;
	private LinearLayout ll_business_parent;
	private TextView mMerchantName;
	private TextView mMerchantStars;
	private TextView mMerchantDistance;
	private TextView mMerchantAddr;
	private ImageView iv_special_icon;

	boolean locationSucc = false;

	/**
	 * Holds the merchants now on the map, by reference to the list passed to
	 * addAllNearBusinessesCount; marker z-indexes are used as indexes into it, and recover empties
	 * and nulls it.
	 */
	private List<DiDiAroundMerchantBean> nearMerchantsList = null;

	private LocationBean mLocationBean = null;

	public int demandMaxDistance = 0;

	/**
	 * Set by refreshLongPointerAsCenterPoint and read only in onMapMarkerClick, together with the
	 * pin's z-index of 5000.
	 */
	private boolean mHasLoadedPin = false;
	
	/**
	 * initData reads the "type" argument back through AroundType.getType, so the fragment must be
	 * built here; otherwise getArguments returns null there.
	 */
	public static DiDiAroundBusinessMapFragment newInstance(AroundType type) {
		DiDiAroundBusinessMapFragment fragment = new DiDiAroundBusinessMapFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type.toString());
		fragment.setArguments(bundle);
		return fragment;
	}

	public DiDiAroundBusinessMapFragment() {
	}

	boolean isclick = false;
	/**
	 * While true, onMapMarkerClick returns without showing merchant info; locationSucc sets it
	 * back to false.
	 */
	boolean IS_RE_CLICK = false;
	/**
	 * Keeps the last isShowLocation passed to addLocationCenterOvelay; while false, map clicks
	 * reopen the location popup.
	 */
	boolean isShowLocation = false;
	/**
	 * Label for the location popup: first set from the located bean's name, then replaced by the
	 * first POI name if one arrives.
	 */
	public String locationName = "";
	// 周边类型参数
	private AroundType mAroundType = null;
	int states = 0;

	
	public boolean debug() {
		return true;
	}
	
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Binds the zoom buttons and map view inherited from DiDiMapFragment; initData calls
		// mMapView.getMap(), so it depends on this having run first.
		View view=inflater.inflate(R.layout.didi_aroundmapfragment_main, container, false);
		bd_image_1 = (ImageView) view.findViewById(R.id.bd_image_1);
		btMapZoomIn = (ImageView) view.findViewById(R.id.btMapZoomIn);
		btMapZoomOut = (ImageView) view.findViewById(R.id.btMapZoomOut);
		mMapView = (MapView) view.findViewById(R.id.didi_aroundmapfragment_mapview);
		return view;
	}

	@Override
	public void initData() {
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		BaiduMapUtilByRacer.goneMapViewChild(mMapView, true, true);
		BaiduMapUtilByRacer.setZoom(16f, mBaiduMap);
		String type = getArguments().getString("type");
		mAroundType = AroundType.getType(type);
		// Each run of initData starts a new location request, which in turn triggers a new
		// nearby-business fetch.
		locateByBaiduMap();
	}

	@Override
	public void initViews() {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		print("map", "map onDestroy");
		// Stops the marker loading thread first, since it was given nearMerchantsList, which
		// recover then clears.
		stopLoadmarkThread();
		recover();
	}

	/**
	 * Drops a pin and centres the map on the given coordinates. Null, empty or literal "null"
	 * strings are ignored. The pin is added only when both latitude and longitude differ from the
	 * current centre. For example, with centre ("30.1","120.2") and input ("30.1","120.5"), no pin
	 * is added because the latitudes match, but the map still moves.
	 */
	public void refreshLongPointerAsCenterPoint(String lat, String longitude) {
		if (lat != null && longitude != null && !"".equals(lat) && !"".equals(longitude) && !"null".equals(lat)
				&& !"null".equals(longitude)) {
			if (!lat.equals(centerLatiude) && !longitude.equals(centerLongtiude)) {
				// This flag makes onMapMarkerClick ignore clicks on the pin.
				mHasLoadedPin = true;
				addMark(lat, longitude, BitmapFactory.decodeResource(getResources(), R.drawable.big_point_dot), 5000);
			}
			// Double.valueOf throws NumberFormatException for non-numeric strings that pass the
			// checks above.
			BaiduMapUtilByRacer.moveToTarget(Double.valueOf(lat), Double.valueOf(longitude), mBaiduMap);
		}
	}

	/**
	 * Shows the host's loading dialog and starts its timing before the asynchronous request; both
	 * callbacks cancel the timing. Requires the host activity to be a DiDiAround, or the cast
	 * throws.
	 */
	public void locateByBaiduMap() {
		DiDiAround activity = (DiDiAround) getActivity();
		activity.showLoadDialog();
		activity.startTiming();
		BaiduMapUtilByRacer.locateByBaiduMap(getActivity(), 0, new BaiduMapUtilByRacer.LocateListener() {

			@Override
			public void onLocateSucceed(LocationBean locationBean) {
				Debug.d("map", "onLocateSucceed");
				if (mLocationBean == null) {
					mLocationBean = new LocationBean();
				}
				// Keeps a private clone of the located bean, while locationSucc itself reads the
				// application-wide bean from ClientApplication.
				mLocationBean = (LocationBean) locationBean.clone();
				locationSucc();

			}

			@Override
			public void onLocateFiled(LocationBean locationBean) {
				Debug.d("map", "onLocateFiled");
				locationFailure();
			}

			@Override
			public void onLocationReceivePoi(BDLocation location) {
				DiDiAround activity = (DiDiAround) getActivity();
				LocationBean bean = ClientApplication.getLocationBean();
				Debug.d("map", "get poi name:" + location.getPoi());

				try {
					if (location.getPoi() != null) {
						// Expects the POI text to be a JSON object with an array "p", and only the
						// first entry's name is used. With an empty array, locationName keeps its
						// earlier value but the address is still rebuilt. Malformed JSON or
						// missing keys throw JSONException, which is caught before the address is
						// set.
						JSONArray array = new JSONObject(location.getPoi()).getJSONArray("p");
						if (array.length() > 0) {
							JSONObject jo = array.getJSONObject(0);
							locationName = jo.getString("name");
						}
						String lc = StringHelpUtil.getReadyString(
								bean.getCity() + bean.getDistrict() + bean.getLocName() + locationName, 20);
						activity.setlocationAddress(lc);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Debug.d("map", "onLocationReceivePoi exception:" + e.getMessage());
				}

			}

		}, 1);
	}

	/**
	 * Cancels the timing, copies city and coordinates from the application-wide bean into the
	 * activity, and asks it to fetch nearby businesses. It then builds the address from city,
	 * district and location name through getReadyString with 20. Clears IS_RE_CLICK so merchant
	 * clicks work again.
	 */
	private void locationSucc() {
		Debug.e("location", "locationSucc");
		DiDiAround activity = (DiDiAround) getActivity();
		activity.CancelTiming();
		LocationBean bean = ClientApplication.getLocationBean();
		activity.city = bean.getCity();
		activity.lastLon = bean.getLongitude();
		activity.lastLat = bean.getLatitude();
		activity.getNearBusinesses(bean.getLatitude(), bean.getLongitude(), true);
		locationName = bean.getLocName();
		String lc = StringHelpUtil
				.getReadyString(bean.getCity() + bean.getDistrict() + bean.getLocName(), 20);
		activity.setlocationAddress(lc);
		IS_RE_CLICK = false;
	}

	/**
	 * Hides the dialog, cancels the timing and shows a toast. Only when both a last known location
	 * and login info exist does it draw the centre overlay there, labelled with the user's
	 * nickname and without moving the map. Locating is then stopped and destroyed.
	 */
	private void locationFailure() {
		Debug.e("map", "locationFailure");
		DiDiAround activity = (DiDiAround) getActivity();
		activity.hideLoadDialog();
		activity.CancelTiming();
		showToast(getActivity(), getActivity().getString(R.string.around_map_location_failuer), 0);
		if (ClientApplication.getLocationInfo() != null) {
			if (ClientApplication.getApplication().getLoginInfo() != null) {
				addLocationCenterOvelay(true, false,
						"" + ClientApplication.getLocationInfo().getLatitude(),
						"" + ClientApplication.getLocationInfo().getLongitude(),
						ClientApplication.getApplication().getLoginInfo().getNickName());
			}

		}
		BaiduMapUtilByRacer.stopAndDestroyLocate();
	}

	/**
	 * A null bitmap returns null and leaves every map untouched. The point is cached per merchant
	 * id in geoMaps, so later calls with the same mid reuse the first coordinates and ignore new
	 * lat/lon. The z-index is the point's position in geoList. If geoList holds 3 points, a new
	 * point is appended and gets 3; a point equal to the one at index 1 gets 1. The marker
	 * replaces any earlier markerIdMap entry for mid.
	 */
	public Marker addMark(String mid, String latitude, String longitude, Bitmap mBitmap) {
		Marker marker = null;
		if (mBitmap != null) {
			LatLng gp = geoMaps.get(mid);
			if (gp == null) {
				// Double.parseDouble throws for null or non-numeric coordinate strings.
				gp = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
				geoMaps.put(mid, gp);
			}
			if (geoList == null) {
				geoList = new ArrayList<LatLng>();
			}
			int zIndex;
			if(geoList.contains(gp)){
				zIndex = geoList.indexOf(gp);
			}else{
				geoList.add(gp);
				if(geoList.size()-1<0){
					zIndex =0;
				}else{
					zIndex = geoList.size()-1;
				}
			}
			if (markerIdMap == null) {
				markerIdMap = new HashMap<String, Marker>();
			}
			marker = addMark(latitude, longitude, mBitmap, zIndex);
			markerIdMap.put(mid, marker);

		}
		return marker;
	}

	/**
	 * Picks the icon from the business type and the getIsTenIn flag. Type "1" with the flag "1"
	 * gets studycar_point_td, any other type with the flag gets map_point, and anything without it
	 * gets map_moredot. Both getters must be non-null, since equals is called on them.
	 */
	public Marker addNormalMerchantMark(DiDiAroundMerchantBean bean) {
		Marker marker = null;
		if (bean.getBusinessType().equals("1")) {
			if (bean.getIsTenIn().equals("1")) {
				marker = addMark(bean.getMid(), bean.getLat(), bean.getLon(),
						BitmapFactory.decodeResource(getResources(), R.drawable.studycar_point_td));
			} else {
				marker = addMark(bean.getMid(), bean.getLat(), bean.getLon(),
						BitmapFactory.decodeResource(getResources(), R.drawable.map_moredot));
			}
		} else { //其他
			if (bean.getIsTenIn().equals("1")) { //是否属于十佳
				marker = addMark(bean.getMid(), bean.getLat(), bean.getLon(),
						BitmapFactory.decodeResource(getResources(), R.drawable.map_point));
			} else {
				marker = addMark(bean.getMid(), bean.getLat(), bean.getLon(),
						BitmapFactory.decodeResource(getResources(), R.drawable.map_moredot));
			}
		}
		return marker;
	}

	/**
	 * Fills a combo marker view with name and price and queues the photo load. It then renders the
	 * view to a bitmap for the marker and recycles that bitmap after addMark. Returns null when
	 * the view cannot be rendered.
	 */
	public Marker addCombleMerchantMark(DiDiAroundMerchantBean bean) {
		Marker marker = null;
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.didi_map_aroundoffer_mark, null);
		TextView name = (TextView) view.findViewById(R.id.tv_aroundoffer_mark_name);
		TextView price = (TextView) view.findViewById(R.id.tv_aroundoffer_mark_price);
		name.setText(bean.getComboname());
		price.setText(bean.getComboprice());
		ImageView bg = (ImageView) view.findViewById(R.id.iv_aroundoffer_mark_bg);
		mLoader.addTask(bean.getPhoto(), bg, new OnAsyncLoadImageListener() {

			@Override
			public void onStartLoad() {
			}

			@Override
			public void onLoadFinished(Bitmap bitmap) {
				// When the photo arrives, the same view is rendered again as the marker's icon,
				// but only while markerIdMap still holds a marker for this merchant, since
				// hideSomeMarker may have removed it.
				if (markerIdMap != null && markerIdMap.get(bean.getMid()) != null
						&& !"".equals(markerIdMap.get(bean.getMid()))) {
					BaiduMapUtilByRacer.updateMarkerIcon(markerIdMap.get(bean.getMid()), view);
				}
			}

			@Override
			public void onLoadFailed() {
			}
		});
		// The view is rendered here and again in onLoadFinished once the photo arrives.
		Bitmap bitmap = BaiduMapUtilByRacer.getBitmapFromView(view);
		if (bitmap != null) {
			marker = addMark(bean.getMid(), bean.getLat(), bean.getLon(), bitmap);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		return marker;
	}

	/**
	 * Follows the same pattern as addCombleMerchantMark, with name, logo and star rating. The
	 * marker is reachable only through markerIdMap, where addMark stores it.
	 */
	public void addCooperationBusinessMark(DiDiAroundMerchantBean bean) {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.didi_around_cooperationbusiness, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_around_text);
		tv.setText(bean.getName());

		final ImageView imageView = (ImageView) view.findViewById(R.id.image_around_logo);
		mLoader.addTask(bean.getPhoto(), imageView, new OnAsyncLoadImageListener() {

			@Override
			public void onStartLoad() {
			}

			@Override
			public void onLoadFinished(Bitmap bitmap) {
				if (markerIdMap != null && markerIdMap.get(bean.getMid()) != null
						&& !"".equals(markerIdMap.get(bean.getMid()))) {
					BaiduMapUtilByRacer.updateMarkerIcon(markerIdMap.get(bean.getMid()), view);
				}
			}

			@Override
			public void onLoadFailed() {
			}
		});
		RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingbar_around_mark_bar);
		// Float.valueOf throws NumberFormatException for a non-numeric stars string.
		ratingBar.setRating(Float.valueOf(bean.getStars()));
		Bitmap bitmap = BaiduMapUtilByRacer.getBitmapFromView(view);
		if (bitmap != null) {
			addMark(bean.getMid(), bean.getLat(), bean.getLon(), bitmap);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	public void addAllNearBusinessesCount(Handler handler, List<DiDiAroundMerchantBean> merchants) {
		// Stops any running loader before swapping the list. The list is kept by reference, so
		// later clears here also empty the caller's list.
		stopLoadmarkThread();
		nearMerchantsList = merchants;
		startLoadMarkThread(17, nearMerchantsList, handler);
	}

	/**
	 * Clearing geoList makes the next new points start again at z-index 0. geoMaps and markerIdMap
	 * are not cleared in this method.
	 */
	public void removeAlllastNearBusinessCount() {
		if (nearMerchantsList != null) {
			nearMerchantsList.clear();
		}
		if (geoList != null) {
			geoList.clear();
		}
		clearMapMarker();
	}

	/**
	 * 只显示同一个综合体的商家mark，其余的移除
	 * 
	 * @param combleid
	 *            综合体id
	 */
	public void hideSomeMarker(String combleid) {
		// combleid must be non-null, and markerIdMap must exist whenever nearMerchantsList does. A
		// merchant shown again reuses its cached LatLng from geoMaps, which is still in geoList,
		// so it gets back its earlier z-index. A combo id of "0" means a normal marker.
		if (nearMerchantsList != null) {

			for (DiDiAroundMerchantBean bean : nearMerchantsList) {
				String cid = bean.getComboid();
				Marker tmpMarker = markerIdMap.get(bean.getMid());
				Debug.d("map", "hideSomeMarker mid:" + bean.getMid());
				Debug.d("map", "hideSomeMarker cid:" + cid);
				if (!combleid.equals(cid)) {
					if (tmpMarker != null) {
						Debug.d("map", "hideSomeMarker remove marker");
						tmpMarker.remove();
						markerIdMap.remove(bean.getMid());
					}
				} else {
					if (tmpMarker == null) {
						if ("0".equals(bean.getComboid())) {
							tmpMarker = addNormalMerchantMark(bean);
						} else {
							tmpMarker = addCombleMerchantMark(bean);
						}
						markerIdMap.put(bean.getMid(), tmpMarker);
					}
				}
			}
		}
	}

	/**
	 * 补上地图上缺少的商家mark
	 */
	public void showAllMarkerVisible() {
		// Requires nearMerchantsList and markerIdMap to be non-null, so calling it after recover
		// throws NullPointerException.
		for (DiDiAroundMerchantBean bean : nearMerchantsList) {
			Marker tmpMarker = markerIdMap.get(bean.getMid());
			if (tmpMarker == null) {
				if ("0".equals(bean.getComboid())) {
					tmpMarker = addNormalMerchantMark(bean);
				} else {
					tmpMarker = addCombleMerchantMark(bean);
				}
				markerIdMap.put(bean.getMid(), tmpMarker);
			}
		}
	}

	private void initLocationPopOverlay() {

		// Inflated once and reused on every later call.
		if (locationLayout == null) {
			locationLayout = getActivity().getLayoutInflater().inflate(R.layout.didi_map_locpopoverlay, null);
			locatinText = (TextView) locationLayout.findViewById(R.id.tv_locpopoverlay_location);
		}
	}

	private void initMerchantPopOverlay() {

		if (merchantLayout == null) {
			merchantLayout = getActivity().getLayoutInflater().inflate(R.layout.didi_map_arounduser_mark_popup, null);
			ll_business_parent = (LinearLayout) merchantLayout.findViewById(R.id.ll_business_parent);
			mMerchantName = (TextView) merchantLayout.findViewById(R.id.tv_around_popovelay_businessname);
			mMerchantStars = (TextView) merchantLayout.findViewById(R.id.tv_around_popovelay_grade);
			mMerchantDistance = (TextView) merchantLayout.findViewById(R.id.tv_around_popovelay_distance);
			mMerchantAddr = (TextView) merchantLayout.findViewById(R.id.tv_around_popovelay_addr);
			iv_special_icon = (ImageView) merchantLayout.findViewById(R.id.iv_special_icon);
		}
	}

	public void showLocationPopOverlay() {
		initLocationPopOverlay();
		// A name that formats to empty falls back to the default label. The popup is shown only
		// when the centre coordinates are usable strings.
		if ("".equals(StringHelpUtil.getFormatString(locationName))) {
			locationName = "我的位置";
		}
		Log.d("map", "location str==" + locationName);
		locatinText.setText(locationName);
		String lat = centerLatiude;
		String lon = centerLongtiude;
		if (lat != null && lon != null && !"".equals(lat) && !"".equals(lon) && !"null".equals(lat)
				&& !"null".equals(lon)) {
			Log.d("map", "location show popup overlay");
			LatLng gp = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
			showPopOverlayWindow(gp, locationLayout, XMLPropertyReader.getDimenToPix(R.dimen.dimen_waiting_mapview_myself_pop_height), true, null);
		}
	}

	/**
	 * 显示商户的弹出框
	 * 
	 * @param gp
	 *            商户的经纬度
	 * @param index
	 *            商户在集合中的位置
	 */
	private void showMerchantPopOverlay(LatLng gp, int index) {
		initMerchantPopOverlay();
		Debug.d("map", "show mark index :" + index);
		Debug.d("map", "nearMerchantsList :" + nearMerchantsList.size());
		// Requires 0 <= index < nearMerchantsList.size(); otherwise get throws
		// IndexOutOfBoundsException.
		final DiDiAroundMerchantBean bean = nearMerchantsList.get(index);
		mMerchantName.setText(bean.getName());
		mMerchantDistance.setText(getTwoDouble(bean.getDistance()));
		mMerchantAddr.setText(bean.getAddress());
		mMerchantStars.setText("好评率 :" + bean.getStars());
		// The popup view is reused across merchants, so the icon is hidden first and shown only
		// when auth is "2".
		iv_special_icon.setVisibility(View.GONE);
		if (bean.getAuth() != null) {
			if (bean.getAuth().equals("2")) {
				iv_special_icon.setImageResource(R.drawable.mark);
				iv_special_icon.setVisibility(View.VISIBLE);
			}
		}

		if (index < nearMerchantsList.size()) {
			Debug.d("weizhenbin", "添加监听");
			// The listener is replaced on every show, so a tap always opens the merchant now
			// displayed.
			ll_business_parent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					jumpToMerchantDetail(bean.getMid(), false);
				}
			});
			int height = XMLPropertyReader.getDimenToPix(R.dimen.dimen_waiting_mapview_location_pop_height);
			showPopOverlayWindow(gp, merchantLayout, height, true, null);
		}
	}

	private void dismissMarkPopOverlay() {
		if (mBaiduMap != null) {
			// Any exception from hideInfoWindow is caught and printed, so onMapClickEvent still
			// goes on to its location popup logic.
			try {
				mBaiduMap.hideInfoWindow();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 恢复mark对象
	 */
	@Override
	protected void recover() {
		// Because the list is shared by reference with the caller of addAllNearBusinessesCount,
		// clearing it also empties that caller's list.
		if (nearMerchantsList != null) {
			nearMerchantsList.clear();
			nearMerchantsList = null;
		}
		super.recover();

	}

	@Override
	protected boolean onMapMarkerClick(Marker marker) {
		// LOCAL_POINT, or no geoList yet, leads to the location popup with state -1. A z-index
		// above the geoList size wraps by modulo: size 4 and z-index 9 give 1. Always returns
		// true.
		int zIndex = marker.getZIndex();
		print("map", "onMarkerClick index:" + zIndex);
		if (geoList == null || zIndex == LOCAL_POINT) {
			state = -1;
			showLocationPopOverlay();
		} else {

			if (zIndex > geoList.size() && geoList.size() > 0) {
				zIndex = zIndex % geoList.size();
			}

			if (zIndex < geoList.size()) {

				LatLng point = marker.getPosition();
				if (point != null) {
					// 点击已加载的指针不弹出商家信息
					if (nearMerchantsList == null || IS_RE_CLICK || marker.getZIndex() == 5000 && mHasLoadedPin) {
						return true;
					}
					if (mAroundType == AroundType.AroundCooperationBusiness) {
						// Uses the marker's geoList position as the merchant index, relying on
						// geoList order matching nearMerchantsList.
						jumpToMerchantDetail(nearMerchantsList.get(zIndex).getMid(), true);
					} else {
						showMerchantPopOverlay(point, zIndex);
					}
				}
			}
		}
		return true;

	}

	private void jumpToMerchantDetail(String mid, boolean isCooperation) {
		// The merchant id goes to MerchantDetailWebView under the extra "mid".
		Intent intent = new Intent(getActivity().getApplicationContext(), MerchantDetailWebView.class);
		intent.putExtra("mid", mid);
		startActivity(intent);
	}

	private void jumpToCombleDetail(String mid, String combleid) {

	}

	@Override
	protected void refreshLocationCenterOvelay() {
		if (getActivity() instanceof DiDiAroundBusiness) {
			DiDiAroundBusiness around = (DiDiAroundBusiness) getActivity();
			around.mid = "";
			around.mHasRemark = false;
		}
		setZoomSizeAccordingSize(16f);
		locateByBaiduMap();
	}

	/**
	 * Does the same work as refreshLocationCenterOvelay, but is public for outside callers.
	 */
	public void reloadMap() {
		if (getActivity() instanceof DiDiAroundBusiness) {
			DiDiAroundBusiness around = (DiDiAroundBusiness) getActivity();
			around.mid = "";
			around.mHasRemark = false;
		}
		setZoomSizeAccordingSize(16f);
		locateByBaiduMap();
	}

	@Override
	protected void onMapClickEvent(LatLng gp) {
		// Every map click hides the info window; the location popup returns only when the last
		// addLocationCenterOvelay call had isShowLocation false.
		dismissMarkPopOverlay();
		if (isShowLocation) {

		} else {
			showLocationPopOverlay();
		}
	}
	
	@Override
	public void addLocationCenterOvelay(boolean isShowLocation,boolean moveCenter,String lat,String lon,String content ) {
		// The base class draws the overlay first. The flag is stored afterwards so that
		// onMapClickEvent can act on it.
		super.addLocationCenterOvelay(isShowLocation, moveCenter, lat, lon,content);
		if (isShowLocation) {

		} else {
			showLocationPopOverlay();
		}
		this.isShowLocation = isShowLocation;
	}
}
