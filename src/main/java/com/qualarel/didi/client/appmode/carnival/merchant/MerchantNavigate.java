/*
 * Shows a Baidu map with a marker at the device's current location and another at a merchant or
 * event location, and offers navigation to the latter. When a merchant id (extra mid) is given,
 * the coordinates and address are fetched by a request; otherwise they come from the a_latitude,
 * a_longitude and a_addr extras. Coordinates are kept as strings, with empty meaning unknown.
 * Tapping a merchant marker opens an info window whose button starts navigation from the stored
 * centre to the stored merchant point.
 */
package com.qualarel.didi.client.appmode.carnival.merchant;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife.merchant.MerchantNaviDialog;
import com.qualarel.didi.client.appmode.my.purse.BalanceRequest;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.NumberUtil;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.MapHelper;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家导航
 */
public class MerchantNavigate extends BaseActivity {

	/**
	 * The device location as strings, filled in by initData; startNavigation uses it as the start
	 * point.
	 */
	String centerLatitude = "";
	String centerLongitude = "";
	/**
	 * The merchant point; it is set from the extras in initView and overwritten by
	 * addMerchantMarker.
	 */
	String merchantLatitude = "";
	String merchantLongitude = "";
	protected int zoomLevel = 7;
	protected MapView mapView = null;
	protected BaiduMap baiduMap = null;
	protected ImageView zoomInButton;
	protected ImageView zoomOutButton;
	protected String markerKey = "";
	public String merchantId = "";
	protected Map<String, Marker> markers = null;
	private BalanceRequest infoRequest;
	private String address = "";
	private String title = "商家导航";
	private InfoWindow infoWindow;

	@Override
	public void initView() {
		// The Baidu SDK has to be initialised before the layout holding the MapView is inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.merchant_navigate);
		mapView = (MapView) findViewById(R.id.mapview);
		zoomInButton = (ImageView) findViewById(R.id.btMapZoomIn);
		zoomOutButton = (ImageView) findViewById(R.id.btMapZoomOut);

		// Missing extras leave these null, and TextUtils.isEmpty treats null as empty.
		merchantId = getIntent().getStringExtra("mid");
		merchantLatitude = getIntent().getStringExtra("a_latitude");
		merchantLongitude = getIntent().getStringExtra("a_longitude");
		address = getIntent().getStringExtra("a_addr");

		// No merchant id means an event location supplied in the extras, shown under a different
		// title.
		if (TextUtils.isEmpty(merchantId)) {
			title = "活动地点";
		}
		TitleBarHelper.setTitleBar(this, title, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	@Override
	public void initData() {
		// Depends on the mapView found in initView.
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		MapHelper.hideControls(mapView, true, true);
		MapHelper.zoomTo(16.0f, baiduMap);
		// Stored as strings so the later emptiness checks and parsing treat them like the extras.
		centerLatitude = "" + ClientApplication.getLocationInfo().getLatitude();
		centerLongitude = "" + ClientApplication.getLocationInfo().getLongitude();
		// Type 0 marks the user's own position, and showInfoWindow does nothing for it.
		MerchantMarkerInfo info = new MerchantMarkerInfo(new LatLng(
				ClientApplication.getLocationInfo().getLatitude(),
				ClientApplication.getLocationInfo().getLongitude()), ClientApplication
				.getLocationInfo().getAddStr(), 0);
		addCenterMarker(true, true, centerLatitude, centerLongitude, info);
		// Merchant mode waits for the request before placing its marker; event mode places it at
		// once from the extras.
		if (!TextUtils.isEmpty(merchantId)) {
			loadMerchantInfo();
		} else {
			showMerchantMarker();
		}
	}

	/**
	 * Does nothing if either string is empty; a non-numeric value makes Double.valueOf throw
	 * NumberFormatException.
	 */
	private void moveToLocation(String latitude, String longitude) {
		if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
			LatLng center = new LatLng(Double.valueOf(latitude),
					Double.valueOf(longitude));
			MapHelper.animateToLatLng(center, baiduMap);
		}
	}

	@Override
	public void initListener() {
		zoomInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zoomIn();
			}
		});
		zoomOutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zoomOut();
			}
		});
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// Every marker added in this class carries its MerchantMarkerInfo under the key
				// bean. Returning false leaves the click unconsumed.
				Bundle bundle = marker.getExtraInfo();
				Object obj = bundle.getSerializable("bean");
				if (obj instanceof MerchantMarkerInfo) {
					showInfoWindow(((MerchantMarkerInfo) obj).position,
							((MerchantMarkerInfo) obj).address,
							((MerchantMarkerInfo) obj).type);
				}
				return false;
			}
		});
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng latLng) {
				// Tapping empty map closes any open info window.
				baiduMap.hideInfoWindow();
			}
		});
	}

	public void addCenterMarker(boolean isFirstLoc, boolean isCenterMarker,
								String lat, String lng, MerchantMarkerInfo info) {
		Logger.debug("MerchantNavigate", "添加中心点1" + lat + ";" + lng);
		// Adds a marker only when both coordinates are present, and forwards zoomLevel to
		// MapHelper.
		if (!TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat)) {
			LatLng center = new LatLng(Double.valueOf(lat),
					Double.valueOf(lng));
			Logger.debug("MerchantNavigate", "添加中心点" + center.latitude + ";"
					+ center.longitude);
			addMarker("" + center.latitude, "" + center.longitude,
					R.drawable.current_point, zoomLevel, info);
		}
	}

	protected Marker addMarker(String latitude, String longitude, int resId,
							   int mapZoomLevel, MerchantMarkerInfo info) {

		Marker marker = null;
		// A zero resource id adds nothing and returns null.
		if (resId != 0) {
			LatLng latLng = new LatLng(Double.parseDouble(latitude),
					Double.parseDouble(longitude));
			marker = MapHelper.addMarker(latLng.latitude, latLng.longitude, resId,
					baiduMap, mapZoomLevel, false);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", info);
			marker.setExtraInfo(bundle);
		}

		return marker;
	}

	/**
	 * Event mode: places the marker and centres the map using the coordinates from the intent
	 * extras.
	 */
	public void showMerchantMarker() {
		MerchantMarkerInfo info = new MerchantMarkerInfo(new LatLng(
				NumberUtil.parseDouble(merchantLatitude),
				NumberUtil.parseDouble(merchantLongitude)), address, 1);
		addMerchantMarker(merchantLatitude, merchantLongitude, info);
		moveToLocation(merchantLatitude, merchantLongitude);
	}

	/**
	 * Serializable so it can be stored in a marker's Bundle. Type 0 is the user's position and
	 * type 1 a merchant or event point.
	 */
	public class MerchantMarkerInfo implements Serializable {
		LatLng position;
		String address;
		int type;

		public MerchantMarkerInfo(LatLng position, String address,
								  int type) {
			this.position = position;
			this.address = address;
			this.type = type;
		}
	}

	public void loadMerchantInfo() {
		// The response callback moves to the UI thread before touching map overlays, then reads
		// latitude, longitude and address from the data object.
		infoRequest = new BalanceRequest(new ResponseCallback() {
			@Override
			public void onResponse(final Response response) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Logger.debug("MerchantNavigate",
								"gjowjgowjgo:" + response.getBody());
						// Only the OK status is handled; any other status leaves just the user's
						// marker on the map.
						switch (response.getStatus()) {
							case OK:
								try {
									JSONObject object = new JSONObject(
											response.getBody());
									JsonWrapper jw = new JsonWrapper(object);
									JsonWrapper dataWrapper = new JsonWrapper(
											jw.getJSONObject("data"));
									// These locals shadow the fields; addMerchantMarker copies
									// them into the fields that startNavigation reads.
									String merchantLatitude = dataWrapper
											.getString("latitude");
									String merchantLongitude = dataWrapper
											.getString("longitude");
									String merchantAddress = dataWrapper.getString("address");
									MerchantMarkerInfo info = new MerchantMarkerInfo(
											new LatLng(
													NumberUtil
															.parseDouble(merchantLatitude),
													NumberUtil
															.parseDouble(merchantLongitude)),
											merchantAddress, 1);
									addMerchantMarker(merchantLatitude,
											merchantLongitude, info);
									moveToLocation(merchantLatitude,
											merchantLongitude);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								break;
						}
					}
				});
			}
		});
		// Sends the request for this merchant id; the result arrives in the callback above.
		infoRequest.setActivity(this);
		infoRequest.loadMerchantLongitude(merchantId);
	}

	public void addMerchantMarker(String merchantLatitude,
								  String merchantLongitude, MerchantMarkerInfo info) {
		// The fields are updated before the emptiness check, so empty values also clear what
		// startNavigation will use.
		this.merchantLatitude = merchantLatitude;
		this.merchantLongitude = merchantLongitude;
		Logger.debug("MerchantNavigate",
				"-------------merLatiude" + this.merchantLatitude
						+ ";merLongtiude" + this.merchantLongitude);
		if (!TextUtils.isEmpty(merchantLatitude)
				&& !TextUtils.isEmpty(merchantLongitude)) {
			LatLng point = new LatLng(Double.parseDouble(merchantLatitude),
					Double.parseDouble(merchantLongitude));
			// Merchant mode uses map_point and event mode uses ac_map_p.
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.ac_map_p);
			if (!TextUtils.isEmpty(merchantId)) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.map_point);
			}
			MarkerOptions option = new MarkerOptions().position(point).icon(
					bitmap);
			Marker marker = (Marker) baiduMap.addOverlay(option);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", info);

			marker.setExtraInfo(bundle);
		}
	}

	protected void zoomIn() {
		if (mapView != null) {
			MapHelper.zoomIn(mapView);
		}
	}

	protected void zoomOut() {
		if (mapView != null) {
			MapHelper.zoomOut(mapView);
		}
	}

	/**
	 * MapView has to follow the activity lifecycle, so resume, pause and destroy are forwarded to
	 * it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the overlays before the MapView is destroyed.
		if (baiduMap != null) {
			baiduMap.clear();
		}
		if (mapView != null) {
			mapView.onDestroy();
		}
	}

	/**
	 * startPoint and endPoint stay null unless all four coordinates are non-empty. The external launcher is
	 * preferred, with Baidu web navigation as the fallback.
	 */
	private void startNavigation() {
		LatLng startPoint = null;
		LatLng endPoint = null;
		if (!TextUtils.isEmpty(centerLatitude)
				&& !TextUtils.isEmpty(centerLongitude)
				&& !TextUtils.isEmpty(merchantLatitude)
				&& !TextUtils.isEmpty(merchantLongitude)) {
			startPoint = new LatLng(Double.valueOf(centerLatitude),
					Double.valueOf(centerLongitude));
			endPoint = new LatLng(Double.valueOf(merchantLatitude),
					Double.valueOf(merchantLongitude));
		}
		// With a map app installed, the address and points go to MerchantNaviDialog; otherwise
		// Baidu web navigation opens with fixed start and end labels.
		if (MerchantNaviDialog.hasMapApp()) {
			new MerchantNaviDialog(this, address, startPoint, endPoint,
					findViewById(R.id.mapview)).dismiss();
		} else {
			Logger.info("MerchantNavigate", "---centerLatiude:" + centerLatitude
					+ "---centerLongtiude:" + centerLongitude
					+ "---merLatiude:" + merchantLatitude + "---merLongtiude"
					+ merchantLongitude);
			NaviParaOption paraOption = new NaviParaOption();
			paraOption.startPoint(startPoint);
			paraOption.startName("从这里开始");
			paraOption.endPoint(endPoint);
			paraOption.endName("到这里结束");
			BaiduMapNavigation.openWebBaiduMapNavi(paraOption, this);
		}
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@SuppressLint("NewApi")
	private void showInfoWindow(final LatLng position, String address, int type) {
		// Type 0, the user's own marker, gets no info window.
		if (type == 0) {
		} else {
			View view = View.inflate(this, R.layout.nav_ll, null);
			TextView merchant = (TextView) view.findViewById(R.id.tv_merchantaddr);
			TextView nav = (TextView) view.findViewById(R.id.tv_nav);
			final LinearLayout ll_merchant =
					(LinearLayout) view.findViewById(R.id.ll_merchant);
			Logger.debug("MerchantNavigate", "type" + type);
			Logger.debug("MerchantNavigate", "address" + address);
			merchant.setText("" + address);
			// Stores the tapped address so startNavigation passes it on to the dialog.
			this.address = address;
			nav.setText("导航");

			// -60 is the window's vertical offset from the marker position.
			infoWindow = new InfoWindow(view, position, -60);
			nav.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.debug("MerchantNavigate", "点击导航");
					startNavigation();
				}
			});
			// Mirrors the button's pressed state onto the surrounding layout. Returning false lets
			// the click listener still run.
			nav.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						ll_merchant.setPressed(true);
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						ll_merchant.setPressed(false);
					}
					return false;
				}
			});
			baiduMap.showInfoWindow(infoWindow);
		}

	}

}
