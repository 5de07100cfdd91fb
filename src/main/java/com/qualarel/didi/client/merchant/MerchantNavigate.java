/*
 * Shows a Baidu map with the user's current position and a merchant's position, and starts
 * navigation between them. initView must initialise the SDK before it inflates the layout holding
 * the MapView. initData then centres on the application's stored location, reads the merchant id
 * from the "mid" extra and asks a BalanceLoader for the merchant info, with
 * MerchantLocationCallback receiving the reply. The four coordinate strings are shared state that
 * startNavigation turns into route points. Resume, pause and destroy are forwarded to the map
 * view.
 */
package com.qualarel.didi.client.merchant;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.purse.BalanceLoader;
import com.qualarel.didi.client.util.LocationHelper;

import java.io.Serializable;
import java.util.Map;

public class MerchantNavigate extends BaseActivity {

	/**
	 * Decimal strings built in initData from the application's latitude and longitude doubles. An
	 * empty string means unknown and keeps startNavigation from building route points.
	 */
	String centerLatitude = "";
	String centerLongitude = "";
	/**
	 * Written only by addMerchantMarker, and written even when the values are empty.
	 */
	String merchantLatitude = "";
	String merchantLongitude = "";
	/**
	 * Passed to LocationHelper.addMarker as the category argument for the centre marker.
	 */
	protected int zoomLevel = 7;
	protected MapView mapView = null;
	protected BaiduMap baiduMap = null;
	protected String pendingText = "";
	public String merchantId = "";
	protected ImageView zoomInButton;
	protected ImageView zoomOutButton;
	protected Map markers = null;
	private BalanceLoader dataLoader;
	private InfoWindow infoWindow;
	/**
	 * Address from the last info window shown. startNavigation hands it to NaviChooser.
	 */
	private String currentAddress = "";

	@Override
	public void initView() {
		// 先初始化百度地图
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.merchant_navigate);
		mapView = (MapView) findViewById(R.id.mapview);
		zoomInButton = (ImageView) findViewById(R.id.btMapZoomIn);
		zoomOutButton = (ImageView) findViewById(R.id.btMapZoomOut);

		// 设置标题
		TitleBarHelper.initTitle(this, "商家导航", new NavigateBackClickListener(this));

	}

	@Override
	public void initData() {
		// Needs mapView from initView. The returned BaiduMap is used by every marker, info-window
		// and listener call.
		baiduMap = mapView.getMap();
		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);
		LocationHelper.setupMapView(mapView, true, true);
		LocationHelper.setZoom(16.0f, baiduMap);

		// Concatenation with "" turns the doubles into strings, so 39.9 becomes "39.9".
		// addCenterMarker and startNavigation parse them back.
		centerLatitude = ClientApplication.getInstance().getLatitude() + "";
		centerLongitude = ClientApplication.getInstance().getLongitude() + "";
		merchantId = getIntent().getStringExtra("mid");
		// The centre marker's bean has type 0, and showMerchantInfoWindow does nothing for type 0.
		MerchantInfo bean = new MerchantInfo(new LatLng(ClientApplication
				.getInstance().getLatitude(), ClientApplication.getInstance().getLongitude()), ClientApplication.getInstance()
				.getAddress(), 0);
		addCenterMarker(true, true, centerLatitude, centerLongitude, bean);
		loadMerchantData();
	}

	@Override
	public void initListener() {
		// 放大
		zoomInButton.setOnClickListener(new ZoomInClickListener(this));
		// 缩小
		zoomOutButton.setOnClickListener(new ZoomOutClickListener(this));
		// 设置地图上覆盖物的点击事件
		baiduMap.setOnMarkerClickListener(new NavigateMarkerClickListener(this));
		// 设置点击地图事件
		baiduMap.setOnMapClickListener(new NavigateMapClickListener(this));
	}

	/**
	 * 使用百度地图api绘制中心点
	 * 
	 * @param centerMapToCenterPoint
	 *            未使用
	 * @param useAggregateCenterPoint
	 *            是否将地图中心移到该点
	 * @param centerlatitude
	 *            中心点纬度
	 * @param centerlongitude
	 *            中心点经度
	 * @param bean
	 *            附加到覆盖物上的信息
	 */
	public void addCenterMarker(boolean centerMapToCenterPoint,
			boolean useAggregateCenterPoint, String centerlatitude,
			String centerlongitude, MerchantInfo bean) {
		Logger.debug("MerchantNavigate", "添加中心点1" + centerlatitude + ";"
				+ centerlongitude);
		// Empty coordinates add no marker and leave the map where it is. Text that is not a number
		// makes Double.valueOf throw NumberFormatException.
		if (TextUtils.isEmpty(centerlongitude)
				|| TextUtils.isEmpty(centerlatitude)) {

		} else {
			// 在地图中心点添加覆盖物
			LatLng center = new LatLng(Double.valueOf(centerlatitude),
					Double.valueOf(centerlongitude));

			Logger.debug("MerchantNavigate", "添加中心点" + center.latitude + ";"
					+ center.longitude);

			// The coordinates go back to strings because createMarker takes strings.
			createMarker(center.latitude + "",
					center.longitude + "", R.drawable.current_point, zoomLevel,
					bean);
			if (useAggregateCenterPoint) {
				LocationHelper.setMapCenter(center, baiduMap);
			}
		}
	}

	protected Marker createMarker(String markerLatitude, String markerLongitude,
			int markerResource, int markerCategory, MerchantInfo bean) {
		// A drawable id of 0 adds no marker, and the caller gets null.
		if (markerResource == 0)
			return null;
		// 创建覆盖物坐标
		LatLng markerPoint = new LatLng(Double.parseDouble(markerLatitude),
				Double.parseDouble(markerLongitude));
		// 在地图上添加覆盖物
		Marker markera = LocationHelper.addMarker(markerPoint.latitude,
				markerPoint.longitude, markerResource, baiduMap, markerCategory,
				false);
		// The MerchantInfo travels in the marker's extra Bundle under "bean", so a click handler
		// can read it back. This is why MerchantInfo is Serializable.
		Bundle bundle = new Bundle();
		bundle.putSerializable("bean", bean);
		markera.setExtraInfo(bundle);

		return markera;

	}

	/* 获取商家的地址和经纬度 */
	public void loadMerchantData() {
		// A new loader is made on each call. bindActivity ties it to this activity before the
		// request for merchantId is sent.
		dataLoader = new BalanceLoader(new MerchantLocationCallback(this));
		dataLoader.bindActivity(this);
		dataLoader.requestMerchantInfo(merchantId);
	}

	/* 在地图上添加商家位置的覆盖物 */
	public void addMerchantMarker(String merLatitude, String merLongitude,
			MerchantInfo bean) {
		// These are stored before the empty check, so an empty reply clears an earlier merchant
		// position and leaves startNavigation without an end point.
		merchantLatitude = merLatitude;
		merchantLongitude = merLongitude;
		Logger.debug("MerchantNavigate", "-------------merLatiude"
				+ merchantLatitude + ";merLongtiude" + merchantLongitude);
		if (TextUtils.isEmpty(merLatitude) || TextUtils.isEmpty(merLongitude)) {

		} else {
			// Built directly with MarkerOptions and the map_point icon rather than through
			// createMarker. It still gets the same "bean" extra, so both kinds of marker can be
			// read the same way.
			LatLng point = new LatLng(Double.parseDouble(merLatitude),
					Double.parseDouble(merLongitude));
			// 构建Marker图标
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.map_point);
			// 构建MarkerOption，用于在地图上添加Marker
			MarkerOptions option = new MarkerOptions().position(point).icon(
					bitmap);
			// 在地图上添加Marker，并显示
			final Marker marker = (Marker) (baiduMap.addOverlay(option));
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", bean);
			marker.setExtraInfo(bundle);
		}
	}

	/**
	 * 销毁地图
	 * 
	 */
	protected void destroyMap() {
		// The null check covers calls made before initView has found the view.
		if (mapView != null)
			LocationHelper.destroyMapView(mapView);
	}

	/**
	 * 恢复地图
	 */
	protected void restoreMap() {
		if (mapView != null)
			LocationHelper.restoreMapView(mapView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mapView != null)
			mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (mapView != null)
			mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Overlays are cleared first, then the view is destroyed. Both are null-checked in case
		// initView or initData never ran.
		if (baiduMap != null)
			baiduMap.clear();
		if (mapView != null)
			mapView.onDestroy();
	}

	final void startNavigation() {
		LatLng startPoint = null;
		LatLng endPoint = null;
		// If any of the four strings is empty, both points stay null and are passed on as null.
		// For example, before the merchant reply arrives merchantLatitude is "", so neither point
		// is built.
		if (TextUtils.isEmpty(centerLatitude)
				|| TextUtils.isEmpty(centerLongitude)
				|| TextUtils.isEmpty(merchantLatitude)
				|| TextUtils.isEmpty(merchantLongitude)) {

		} else {
			startPoint = new LatLng(Double.valueOf(centerLatitude),
					Double.valueOf(centerLongitude));
			endPoint = new LatLng(Double.valueOf(merchantLatitude),
					Double.valueOf(merchantLongitude));
		}

		// When NaviChooser is available it gets currentAddress, both points and the map view.
		// Otherwise Baidu's web navigation opens with fixed start and end labels.
		if (NaviChooser.isAvailable()) {
			NaviChooser ai = new NaviChooser(
					this, currentAddress,
					startPoint, endPoint,
					findViewById(R.id.mapview));
			ai.show();
		} else {

			Logger.info("MerchantNavigate", "---centerLatiude:" + centerLatitude
					+ "---centerLongtiude:" + centerLongitude + "---merLatiude:"
					+ merchantLatitude + "---merLongtiude" + merchantLongitude);
			NaviParaOption para = new NaviParaOption();
			para.startPoint(startPoint);
			para.startName("从这里开始");
			para.endPoint(endPoint);
			para.endName("到这里结束");
			BaiduMapNavigation.openWebBaiduMapNavi(para, this);
		}

	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	/**
	 * 创建自定义的商家信息窗口
	 * 
	 * @param ll
	 * @param address
	 * @param type
	 */
	@SuppressLint("NewApi")
	private void showMerchantInfoWindow(LatLng ll, String address, int type) {
		// Type 0 marks the current-position marker, which gets no window.
		if (type == 0) {

		} else {
			View view = View.inflate(this, R.layout.nav_ll, null);
			TextView addressText = (TextView) view
					.findViewById(R.id.tv_merchantaddr);
			TextView navText = (TextView) view.findViewById(R.id.tv_nav);
			final LinearLayout background = (LinearLayout) view
					.findViewById(R.id.ll_merchant);
			Logger.debug("MerchantNavigate", "type" + type);
			Logger.debug("MerchantNavigate", "address" + address);

			addressText.setText(address + "");
			// Kept so that startNavigation can pass the merchant address to NaviChooser.
			currentAddress = address;
			navText.setText("导航");
			/**
			 * 显示自定义InfoWindow窗口
			 */
			infoWindow = new InfoWindow(view, ll, -60);
			navText.setOnClickListener(new NaviButtonClickListener(this));
			navText.setOnTouchListener(new NaviButtonTouchListener(this, background));
			baiduMap.showInfoWindow(infoWindow);
		}

	}

	/**
	 * Payload attached to each marker: its position, address and type. Type 0 is the current
	 * position; any other value makes showMerchantInfoWindow open the merchant window.
	 */
	public class MerchantInfo implements Serializable {
		LatLng latLng;
		String address;
		int type;

		public MerchantInfo(LatLng latLng, String address, int type) {
			this.latLng = latLng;
			this.address = address;
			this.type = type;
		}
	}

}
