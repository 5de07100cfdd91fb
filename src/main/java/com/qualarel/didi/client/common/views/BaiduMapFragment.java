/*
 * Builds a map screen from a layout and wires its three image buttons and the map's marker, load
 * and click events to small listener classes in this package. It then starts a location request
 * whose callback recenters the map. createContentView must run before initData, because initData
 * attaches listeners to the views and map object that createContentView stores in inherited
 * fields. A marker tap comes back through showInfoBubble, which draws an address label above the
 * tapped point.
 */
package com.qualarel.didi.client.common.views;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.MapHelper;

public class BaiduMapFragment extends  BaseMapFragment {
	private View fragmentView;
	private  InfoWindow mInfoWindow;
	private TextView location;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the container argument is not used and the root's layout
		// params are not resolved against it.
		fragmentView  = inflater.inflate(R.layout.comm_basebaidumap, null);
		mapView = (MapView) fragmentView.findViewById(R.id.didi_fragment_mapview);
		baiduMap = mapView.getMap();
		MapHelper.hideControls(mapView, true, true);
		iconView = (ImageView) fragmentView.findViewById(R.id.bd_image_1);
		overlayView = (ImageView) fragmentView.findViewById(R.id.btMapZoomIn);
		bottomView = (ImageView) fragmentView.findViewById(R.id.btMapZoomOut);
		return fragmentView;
	}

	@Override
	public void initViews() {
		initialize();
	}

	@Override
	public void initData() {
//定位
		iconView.setOnClickListener(new LocateClickListener(this));
//定位放大
		overlayView.setOnClickListener(new ZoomInClickListener(this));
//定位缩小
		bottomView.setOnClickListener(new ZoomOutClickListener(this));
//标记点击事件
		baiduMap.setOnMarkerClickListener(new MapMarkerClickListener(this));
//地图加载完成监听
		baiduMap.setOnMapLoadedCallback(new MapLoadedListener(this));
//地图点击监听
		baiduMap.setOnMapClickListener(new MapClickListener(this));
	}

	/**
	 * 显示气泡
	 */
	@SuppressLint("NewApi")
	final void showInfoBubble(LatLng ll, String address) {
		location = new TextView(getActivity());
		location.setBackground(getActivity().getResources().getDrawable(R.drawable.popbox));
		// Prefixing an empty string turns a null address into the text "null" instead of passing
		// null to setText.
		location.setText("" + address);
		location.setGravity(Gravity.CENTER_VERTICAL);
		location.setSingleLine(true);
		location.setEllipsize(TextUtils.TruncateAt.END);
		// 将 View 转换为 BitmapDescriptor
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(location);
		// The label TextView is rendered into a bitmap and anchored at ll with a vertical offset
		// of -47 pixels (-50 + 3).
		mInfoWindow = new InfoWindow(bitmap, ll, -50 + 3, new InfoWindowClickListener(this));
		baiduMap.showInfoWindow(mInfoWindow);
	}


	public  void initialize() {
		Logger.logDebug("map","");
		// LocateClickListener also calls this, so each tap starts a new request, and every result
		// arrives in LocateCallback.
		MapHelper.startPoiLocation(getActivity(),0,  new LocateCallback(this),1);

	}







}
