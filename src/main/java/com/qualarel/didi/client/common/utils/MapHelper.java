/*
 * Wraps the Baidu location client, geocoder and POI search behind static methods that share static
 * fields. Each flow stores its caller's callback in a field, starts an asynchronous request, and
 * lets a listener build LocationBean objects from the reply. After reporting, the listener calls
 * the matching stopLocation, destroyGeoCoder or destroyPoiSearch, which releases the client and
 * nulls its callbacks. So each kind of request has only one caller at a time, and a new call
 * replaces the callback of any pending one. Marker bitmaps are tracked through weak references so
 * that recycleBitmaps can release those still alive.
 */
package com.qualarel.didi.client.common.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.LocationBean;
import com.qualarel.didi.client.common.logging.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MapHelper {

	// 记录可回收的Bitmap引用地址，以迭代上的弱引用的方式保存和回收
	public static List bitmapDescriptors = null;

	/**
	 * Created lazily by either start method and set back to null by stopLocation, so it lasts for
	 * one locating session.
	 */
	public static LocationClient locationClient = null;
	/**
	 * Built only when null, so within one session the scan span from the first start call stays in
	 * effect. For example, startLocation with 2000 and then startPoiLocation with 500 leaves the
	 * option at 2000, while the scanSpan field becomes 500.
	 */
	public static LocationClientOption locationOption = null;
	/**
	 * Overwritten by each start call and read by LocationListener on every fix.
	 */
	public static LocationCallback locationCallback = null;
	/**
	 * Its stop behaviour is fixed by whichever start method created it, until stopLocation nulls
	 * it.
	 */
	public static LocationListener locationListener = null;
	// 定位扫描间隔
	public static int scanSpan = 500;

	public static SuggestionSearch suggestionSearch = null;
	public static SuggestionListener suggestionListener = null;

	// 地址和坐标的互相转换
	public static GeoCoder geoCoder = null;
	/**
	 * Read by GeoCoderListener and cleared by destroyGeoCoder; reverseGeocode does not set it.
	 */
	public static GeoCallback geoCallback = null;
	/**
	 * Set by reverseGeocode and cleared after the reply is reported.
	 */
	public static ReverseGeoCallback reverseGeoCallback = null;
	/**
	 * When non-empty, it replaces the street as the location name of the reverse geocode result.
	 */
	public static String placeName = null;

	// 关键字搜索
	public static PoiSearch poiSearch = null;
	/**
	 * Set by searchPoi and cleared by destroyPoiSearch once a result or failure has been reported.
	 */
	public static PoiSearchCallback poiCallback = null;
	/**
	 * Read when a POI detail result arrives, and cleared together with poiCallback.
	 */
	public static PoiDetailCallback poiDetailCallback = null;

	/**
	 * 添加地图标记
	 * 
	 * @param lat
	 * @param lon
	 * @param markerRes
	 * @param mMap
	 */
	public static Marker addMarker(double lat, double lon, int markerRes,
			BaiduMap mMap, int zIndex, boolean move) {
		// Each call builds a new descriptor from the resource id, and trackBitmap records it for
		// later release.
		BitmapDescriptor markerBitmap = BitmapDescriptorFactory
				.fromResource(markerRes);
		// 对位图进行弱引用，用于以后的回收处理
		trackBitmap(markerBitmap);
		// zIndex decides which overlay draws on top when markers overlap.
		MarkerOptions markerOptions = new MarkerOptions()
				.position(new LatLng(lat, lon)).icon(markerBitmap)
				.zIndex(zIndex).draggable(false);

		// The camera pans to the marker's point but keeps the current zoom.
		if (move) {
			animateTo(lat, lon, mMap);
		}
		// addOverlay returns a general Overlay, and marker options produce a Marker, which is why
		// the cast holds.
		return (Marker) mMap.addOverlay(markerOptions);
	}

	/**
	 * 添加带附加信息的地图标记
	 */
	public static Marker addMarkerWithInfo(double lat, double lon,
			int markerRes, BaiduMap mMap, int zIndex, boolean move, Bundle info) {
		BitmapDescriptor markerBitmap = BitmapDescriptorFactory
				.fromResource(markerRes);
		// 对位图进行弱引用，用于以后的回收处理
		trackBitmap(markerBitmap);
		// The extra bundle goes onto the marker, so a click handler can read it back from the
		// Marker.
		MarkerOptions markerOptions = new MarkerOptions()
				.position(new LatLng(lat, lon)).icon(markerBitmap)
				.zIndex(zIndex).draggable(false).extraInfo(info);

		if (move) {
			animateTo(lat, lon, mMap);
		}
		return (Marker) mMap.addOverlay(markerOptions);
	}

	/**
	 * 设置为弱引用的Bitmap
	 */
	public static void trackBitmap(BitmapDescriptor markerBitmap) {
		// Created on first use, and again after recycleBitmaps has set it to null.
		if (bitmapDescriptors == null) {
			bitmapDescriptors = new ArrayList();
		}

		// 对可以回收的bitmap对象，利用弱引用保存处理，以便在不用的时候回收
		synchronized (bitmapDescriptors) {
			// A weak reference does not keep the descriptor alive, so only descriptors that are
			// still reachable get recycled.
			WeakReference weakRef = new WeakReference(markerBitmap);
			bitmapDescriptors.add(weakRef);
		}
	}

	/**
	 * 对管理的Bitmap对象进行回收
	 */
	public static void recycleBitmaps() {
		// Recycles each descriptor still alive, then drops the list so the next trackBitmap starts
		// a new one.
		if (bitmapDescriptors != null) {
			for (Object bitmapDescriptor : bitmapDescriptors) {
				WeakReference ref = (WeakReference) bitmapDescriptor;
				if (ref.get() != null) {
					Log.d("aaaa", "recyle bitmapDescriptor");
					((BitmapDescriptor) ref.get()).recycle();
				}
			}
			bitmapDescriptors.clear();
			bitmapDescriptors = null;
		}

		// Only asks the VM to collect the descriptors released above.
		System.gc();
	}

	/**
	 * 动画移动到指定坐标
	 */
	public static void animateTo(double lat, double lon, BaiduMap mMap) {
		mMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat,
				lon)));
	}

	/**
	 * 动画移动到指定坐标
	 * 
	 * @param ltlg
	 */
	public static void animateToLatLng(LatLng ltlg, BaiduMap mMap) {
		mMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ltlg));
	}

	/**
	 * 缩放到指定级别
	 */
	public static void zoomTo(float level, BaiduMap mMap) {
		// The level is absolute, so zoomIn and zoomOut pass the current zoom plus or minus one.
		mMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(level));
	}

	/**
	 * 放大
	 */
	public static void zoomIn(MapView mapView) {
		try {
			// Steps one level from the current zoom, for example from 15 to 16.
			float f = mapView.getMap().getMapStatus().zoom;
			zoomTo(f + 1, mapView.getMap());
		} catch (NumberFormatException e) {
		}
	}

	/**
	 * 缩小
	 */
	public static void zoomOut(MapView mapView) {
		try {
			float f = mapView.getMap().getMapStatus().zoom;
			zoomTo(f - 1, mapView.getMap());
		} catch (NumberFormatException e) {

		}
	}

	/**
	 * 隐藏地图原生的控件，包括放大、缩小按钮等
	 */
	public static void hideControls(MapView view, boolean hideZoomCtrl,
			boolean hideScaleDim) {
		// Only direct children of the MapView are checked.
		int count = view.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = view.getChildAt(i);
			// ImageView children follow hideScaleDim, while ZoomControls children follow
			// hideZoomCtrl.
			if (((child instanceof ImageView)) && hideScaleDim) {
				child.setVisibility(View.GONE);
			}

			if ((child instanceof ZoomControls)) {
				if (hideZoomCtrl) {
					// The background is cleared before the controls are hidden.
					child.setBackgroundResource(0);
					child.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 开始定位
	 */
	public static void startLocation(Context ctx, int scan,
			LocationCallback locationCallback) {
		// The callback and scan span are replaced on every call, even when a client already
		// exists.
		MapHelper.locationCallback = locationCallback;
		MapHelper.scanSpan = scan;
		// 未初始化时，才会进行初始化
		if (locationClient == null) {
			locationClient = new LocationClient(ctx);
		}
		// 注册百度地图的监听回调
		if (locationListener == null) {
			locationListener = new LocationListener();
		}
		// The listener is registered on every call, including a reused listener.
		locationClient.registerLocationListener(locationListener);

		// 定位设置
		if (locationOption == null) {
			locationOption = new LocationClientOption();
			locationOption.setOpenGps(true); // 打开GPS
			locationOption.setCoorType("bd09ll"); // 设置百度地址坐标类型
			locationOption.setScanSpan(scan); // 扫描时间的设置
			locationOption.setTimeOut(30000);
			locationOption.setAddrType("all");
		}
		// A plain location asks for no nearby POIs, which undoes values left by startPoiLocation
		// in the same session.
		locationOption.setPoiDistance(0);
		locationOption.setPoiNumber(0);
		locationClient.setLocOption(locationOption);
		// start is called whether or not the client is already running.
		locationClient.start();
	}

	/**
	 * 周边POI开始定位
	 * 
	 * @param ctx
	 * @param scan
	 *            用户发出定位请求间隔
	 * @param locationCallback
	 * @param poiNumber
	 *            周边的个数
	 */
	public static void startPoiLocation(Context ctx, int scan,
			LocationCallback locationCallback, int poiNumber) {
		MapHelper.locationCallback = locationCallback;
		MapHelper.scanSpan = scan;
		// 未初始化时，才会进行初始化
		if (locationClient == null) {
			locationClient = new LocationClient(ctx);
		}
		// 注册百度地图的监听回调
		if (locationListener == null) {
			// The flag makes fixes keep the session running until a POI reply arrives, as the
			// check in onReceiveLocation shows.
			locationListener = new LocationListener(true);
		}
		locationClient.registerLocationListener(locationListener);

		// 定位设置
		if (locationOption == null) {
			locationOption = new LocationClientOption();
			locationOption.setOpenGps(true); // 打开GPS
			locationOption.setCoorType("bd09ll"); // 设置百度地址坐标类型
			locationOption.setScanSpan(scan); // 扫描时间的设置
			locationOption.setTimeOut(30000);
			locationOption.setAddrType("all");
			locationOption.setPoiExtraInfo(true);
		}
		// Every call sets the POI search distance and count, whether the option is new or reused.
		locationOption.setPoiDistance(500); // poi查询距离
		locationOption.setPoiNumber(poiNumber); // 设置获取的Poi个数
		locationClient.setLocOption(locationOption);
		// A running client is only asked for a new fix, which starts a new result cycle for the
		// listener.
		if (locationClient.isStarted()) {
			locationClient.requestLocation();
		} else {
			locationClient.start();
		}
	}

	/**
	 * 停止定位,同时无论是否已经获取到用户位置
	 */
	public static void stopLocation() {
		// Restoring 500 matters to the fallback in onReceiveLocation, which stops only when
		// scanSpan is below 1000.
		scanSpan = 500;
		if (locationClient != null) {
			if (locationListener != null) {
				// The listener is unregistered before stop so that a later client does not get it.
				locationClient.unRegisterLocationListener(locationListener);
			}
			locationClient.stop();
		}

		// Nulling every field makes the next start call build a new client, listener and option.
		locationListener = null;
		locationCallback = null;
		locationClient = null;
		locationOption = null;
	}

	/**
	 * 自动补全查询的监听器
	 */
	public static interface SuggestionListener {

	}

	/**
	 * 停止监听,并把相关的监听器给销毁掉并设置为空
	 */
	public static void destroySuggestion() {
		if (suggestionSearch != null) {
			suggestionSearch.destroy();
			suggestionSearch = null;
		}
		suggestionListener = null;
	}

	/**
	 * 地址和坐标相互转换的接口回调
	 */
	public static interface GeoCallback {
		public void onResult(LocationBean locationBean);

		public void onFailure();
	}

	/**
	 * 逆编码查询位置描述
	 * 
	 * @param lat
	 * @param lng
	 * @param placeName
	 * @param callback
	 */
	public static void reverseGeocode(double lat, double lng, String placeName,
			ReverseGeoCallback callback) {
		// Replaces the callback of any pending request, whose reply will then go to this caller.
		reverseGeoCallback = callback;
		MapHelper.placeName = placeName;

		if (geoCoder == null) {
			geoCoder = GeoCoder.newInstance();
		}
		// A new listener is attached on every call; it reads its callbacks and placeName from the
		// static fields.
		geoCoder.setOnGetGeoCodeResultListener(new GeoCoderListener());
		// Runs asynchronously, and the reply arrives in
		// GeoCoderListener.onGetReverseGeoCodeResult.
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(
				lat, lng)));
	}

	public static class GeoCoderListener implements OnGetGeoCoderResultListener {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			// A successful forward geocode is turned into a reverse geocode at its point, so its
			// result also reaches onGetReverseGeoCodeResult.
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(result
						.getLocation()));
			} else {
				if (geoCallback != null) {
					geoCallback.onFailure();
				}
				// After a failure the coder is destroyed and the callbacks are cleared, so nothing
				// more is reported.
				destroyGeoCoder();
			}
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// Builds one LocationBean from the address detail and gives it to whichever callbacks
			// are set.
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				LocationBean locationBean = new LocationBean();
				locationBean.setProvince(result.getAddressDetail().province);
				locationBean.setCity(result.getAddressDetail().city);
				locationBean.setDistrict(result.getAddressDetail().district);
				// The literal text "null" counts as missing, the same as null or empty, so the
				// street is used instead.
				if (placeName == null || placeName.equals("")
						|| placeName.equals("null"))
					locationBean.setLocName(result.getAddressDetail().street);
				else
					locationBean.setLocName(placeName);
				locationBean.setStreet(result.getAddressDetail().street);
				locationBean.setStreetNum(result.getAddressDetail().streetNumber);
				locationBean.setLatitude(result.getLocation().latitude);
				locationBean.setLongitude(result.getLocation().longitude);
				locationBean.setAddStr(result.getAddress());
				if (geoCallback != null) {
					geoCallback.onResult(locationBean);// 地理编码成功
				}

				// The first POI's name becomes the address description and the full list is passed
				// along; with no POI, it passes an empty string and a null list.
				if (reverseGeoCallback != null) {
					if (result.getPoiList() != null
							&& !result.getPoiList().isEmpty()
							&& result.getPoiList().get(0) != null) {
						reverseGeoCallback.onResult(result.getPoiList().get(0).name,
								locationBean, result.getPoiList());
					} else {
						reverseGeoCallback.onResult("", locationBean, null);
					}
				}
				// Each request is handled once, so a new lookup needs a new reverseGeocode call.
				destroyGeoCoder();
			} else {
				if (geoCallback != null) {
					geoCallback.onFailure();
				}
				if (reverseGeoCallback != null) {
					reverseGeoCallback.onFailure();
				}
				destroyGeoCoder();
			}
		}

	}

	/**
	 * 关于逆地址查询，需要地址描述时使用
	 */
	public static interface ReverseGeoCallback {
		public void onResult(String addressDescription,
				LocationBean locationBean, List poiList);

		public void onFailure();
	}

	/**
	 * 用完以后需要对回调的结果进行销毁处理，并把相关的数据结构和回调置为空
	 */
	public static void destroyGeoCoder() {
		// Clears all three callbacks and placeName so a late reply cannot reach an earlier caller.
		if (geoCoder != null) {
			geoCoder.destroy();
			geoCoder = null;
		}
		geoCallback = null;
		reverseGeoCallback = null;
		placeName = null;
	}

	/**
	 * 在指定城市中进行POI关键字查询
	 * 
	 * @param cityName
	 * @param keyName
	 * @param pageNum
	 * @param callback
	 */
	public static void searchPoi(String cityName, String keyName, int pageNum,
			PoiSearchCallback callback) {
		Log.d("hhh", "cityName==" + cityName);
		Log.d("hhh", "keyName==" + keyName);
		Log.d("hhh", "pageNum==" + pageNum);
		Log.d("hhh", "PoiSearchListener==" + callback);
		// Stored before the check so the failure branch can report to this caller.
		MapHelper.poiCallback = callback;
		// A null or empty city or keyword fails at once, on the calling thread, without a search.
		if (cityName == null || keyName == null || "".equals(keyName)
				|| "".equals(cityName)) {
			// 接口回调
			if (poiCallback != null) {
				poiCallback.onFailure();
			}
			destroyPoiSearch();
		} else {
			if (poiSearch == null) {
				poiSearch = PoiSearch.newInstance();
			}

			// The listener reports through the static callbacks, so a second search before the
			// reply replaces the first caller.
			poiSearch.setOnGetPoiSearchResultListener(new PoiSearchListener());
			poiSearch.searchInCity(new PoiCitySearchOption().city(cityName)
					.keyword(keyName).pageNum(pageNum)); // 检索城市
		}
	}

	/**
	 * 搜索结果的回调方法，用于上层接口的调用
	 */
	public static interface PoiSearchCallback {
		/**
		 * 查询结果的回调
		 * 
		 * @param locationList
		 */
		void onResult(List<LocationBean> locationList);

		/**
		 * 失败
		 */
		void onFailure();
	}

	/**
	 * POI详情查询的回调
	 */
	public static interface PoiDetailCallback {
		void onSuccess(LocationBean l);

		void onFailure();
	}

	public static class PoiSearchListener implements OnGetPoiSearchResultListener {

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				LocationBean l = new LocationBean();
				l.setLocName(result.getName());
				l.setAddStr(result.getAddress());
				l.setLatitude(result.getLocation().latitude);
				l.setLongitude(result.getLocation().longitude);
				l.setUid(result.getUid());

				if (poiDetailCallback != null) {
					poiDetailCallback.onSuccess(l);
				}

				destroyPoiSearch();
			} else {
				if (poiDetailCallback != null)
					poiDetailCallback.onFailure();
				destroyPoiSearch();
			}
		}

		@Override
		public void onGetPoiResult(PoiResult result) {
			// Any error except RESULT_NOT_FOUND is accepted as long as a POI list exists.
			if (result != null && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND
					&& result.getAllPoi() != null) {
				List locationList = new ArrayList();
				for (PoiInfo poiInfo : result.getAllPoi()) {
					LocationBean l = new LocationBean();
					l.setAddStr(poiInfo.address);
					l.setCity(poiInfo.city);
					// A POI without a location is given the coordinates 0,0 instead of being
					// skipped.
					l.setLatitude(poiInfo.location == null ? 0d
							: poiInfo.location.latitude);
					l.setLongitude(poiInfo.location == null ? 0d
							: poiInfo.location.longitude);
					l.setUid(poiInfo.uid);
					l.setLocName(poiInfo.name);
					locationList.add(l);
				}
				// 接口回调
				if (poiCallback != null) {
					poiCallback.onResult(locationList);
				}

				// destroyPoiSearch also clears poiDetailCallback.
				destroyPoiSearch();
			} else {
				// 接口回调
				if (poiCallback != null) {
					poiCallback.onFailure();
				}

				destroyPoiSearch();
			}
		}

	}

	/**
	 * 对poi关健字查询进行销毁
	 */
	public static void destroyPoiSearch() {
		if (poiSearch != null) {
			poiSearch.destroy();
			poiSearch = null;
		}
		poiCallback = null;
		poiDetailCallback = null;
	}

	public static class LocationListener implements BDLocationListener {

		/**
		 * Set by onReceivePoi and checked when later fixes arrive.
		 */
		private boolean hasReceivedPoi = false;
		/**
		 * When true, a fix stops the session only once a POI reply has come in.
		 */
		private boolean stopAfterFirstFix = false;

		public LocationListener() {

		}

		public LocationListener(boolean stopAfterFirstFix) {
			this.stopAfterFirstFix = stopAfterFirstFix;
		}

		@Override
		public void onReceiveLocation(BDLocation loc) {
			// 百度地图返回的对象属性
			if (loc != null && loc.getProvince() != null && loc.getCity() != null
					&& MapHelper.locationCallback != null) {
				// Asks for nearby POIs on every usable fix, and the answer comes to onReceivePoi.
				locationClient.requestPoi();
				LocationBean locationBean = new LocationBean();
				locationBean.setProvince(loc.getProvince());
				locationBean.setCity(loc.getCity());
				locationBean.setCityId(loc.getCityCode());
				locationBean.setDistrict(loc.getDistrict());
				locationBean.setStreet(loc.getStreet());
				locationBean.setStreetNum(loc.getStreetNumber());
				Logger.logDebug("zyx", "location.getLatitude():" + loc.getLatitude());
				Logger.logDebug("zyx", "location.getLongitude():" + loc.getLongitude());
				locationBean.setLatitude(loc.getLatitude());
				locationBean.setLongitude(loc.getLongitude());
				locationBean.setTime(loc.getTime());
				locationBean.setLocType(loc.getLocType());
				locationBean.setRadius(loc.getRadius());
				locationBean.setAddStr(loc.getAddrStr());
				// 如果是GPS的时候需要进行速度信息的打包
				if (loc.getLocType() == BDLocation.TypeGpsLocation) {
					locationBean.setSpeed(loc.getSpeed());
					locationBean.setSatellite(loc.getSatelliteNumber());
				} else if (loc.getLocType() == BDLocation.TypeNetWorkLocation) {
					locationBean.setLocName(loc.getStreet());
				}
				// The fix is kept in the application and also saved, and the fallback branch reads
				// the saved copy.
				ClientApplication.setLocationInfo(locationBean);
				// 保存上一次的地址
				ClientApplication.getInstance().saveLocationInfo(locationBean);

				if (locationCallback != null) {
					// 立即回调
					locationCallback.onLocation(locationBean);
				}

				// A listener built by startLocation stops after its first fix. One built by
				// startPoiLocation keeps running until onReceivePoi sets hasReceivedPoi, and
				// onReceivePoi stops the session itself.
				if (!stopAfterFirstFix || hasReceivedPoi) {
					Logger.logDebug("map", "location succ stop locate");
					stopLocation();
				}
			} else {
				// The callback gets a clone of the last saved location, if it has a province and a
				// city. With nothing saved, no callback is made and the client keeps running.
				if (ClientApplication.getInstance().loadLocationInfo() != null
						&& ClientApplication.getInstance().loadLocationInfo().getProvince() != null
						&& ClientApplication.getInstance().loadLocationInfo().getCity() != null) {

					LocationBean lb = (LocationBean) ClientApplication
							.getInstance().loadLocationInfo().clone();
					if (MapHelper.locationCallback != null) {
						MapHelper.locationCallback.onLastKnownLocation(lb);
					}
					// With the default span of 500 the session ends here; with a span such as 2000
					// it keeps waiting for a real fix.
					if (scanSpan < 1000) {
						stopLocation();
					}
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation location) {
			Logger.logDebug("map", "onReceivePoi method call");
			hasReceivedPoi = true;
			if (location != null) {
				if (MapHelper.locationCallback != null) {
					locationCallback.onPoi(location);
				}
			}
			// The session stops even when the POI reply is null.
			stopLocation();
		}
	}

	/**
	 * 定位回调接口，定位结果封装在LocationBean中
	 */
	public static interface LocationCallback {

		/**
		 * 定位成功时回调此方法
		 * 
		 * @param lb
		 */
		void onLocation(LocationBean lb);

		/**
		 * 定位失败时回调上一次保存的地址
		 */
		void onLastKnownLocation(LocationBean lb);

		/**
		 * 周边POI
		 * 
		 * @param location
		 */
		void onPoi(BDLocation location);
	}

}
