/*
 * Abstract base fragment that owns a Baidu map view and its map controller. It forwards the
 * fragment lifecycle to the map view and keeps a registry of markers keyed by string id.
 * Subclasses assign mapView and baiduMap. onActivityCreated zooms to level 16, and onDestroy
 * releases map services and bitmaps before destroying the view. Markers enter the registry one at
 * a time through addMarkerWithId, or in bulk through a MarkerAddThread started by addMarkers;
 * markersLoading makes addMarkers skip a new list while a batch is running. clearMap empties the
 * registry.
 */
package com.qualarel.didi.client.common.views;

import android.os.Bundle;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.qualarel.didi.client.base.BaseFragment;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.MapHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 百度地图Fragment基类：管理MapView、BaiduMap和地图上的Marker
 * 
 */
public abstract class BaseMapFragment extends BaseFragment {

	/**
	 * Assigned by subclasses. Every lifecycle forward below checks it for null first.
	 */
	public MapView mapView = null;
	public BaiduMap baiduMap = null;
	protected ImageView iconView;
	protected ImageView overlayView;
	protected ImageView bottomView;
	/**
	 * Created lazily on the first id-based add, so it stays null until then and readers must check
	 * for null. addMarkerWithId and MarkerAddThread fill it, and clearMap empties it.
	 */
	protected Map<String, Marker> markerIdMap = null;

	/**
	 * The level-16 zoom is applied to whatever baiduMap holds at this point, so a subclass must
	 * assign it before calling super.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MapHelper.zoomTo(16f, baiduMap);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// releaseMap runs before mapView.onDestroy, so markers and the map controller are cleared
		// while the view still exists.
		releaseMap();
		if (mapView != null) {
			mapView.onDestroy();
		}
	}

	/**
	 * 地图的缩放
	 */
	public void hideMapView() {
		// hideMapView zooms out and showMapView zooms in through MapHelper. Both do nothing until
		// mapView is assigned.
		if (mapView != null) {
			MapHelper.zoomOut(mapView);
		}
	}

	public void showMapView() {
		if (mapView != null) {
			MapHelper.zoomIn(mapView);
		}
	}
	
	/**
	 * Coordinates are parsed with Double.parseDouble, which throws on non-numeric text. An
	 * iconResId of 0 returns null without touching the map. The marker is not recorded in
	 * markerIdMap.
	 */
	public Marker addMarker(String latStr, String lonStr, int iconResId,
			int zIndex, Bundle bundle) {
		Marker marker = null;
		if (iconResId != 0) {
			LatLng latlon = new LatLng(Double.parseDouble(latStr),
					Double.parseDouble(lonStr));
			marker = MapHelper.addMarkerWithInfo(latlon.latitude,
					latlon.longitude, iconResId, baiduMap, zIndex, false,
					bundle);
		}
		return marker;
	}

	/**
	 * Same as addMarker, but the result is stored under id. A repeated id replaces the earlier
	 * entry, so the older marker stays on the map but is no longer in the registry.
	 */
	public Marker addMarkerWithId(String latStr, String lonStr, int iconResId,
			int zIndex, Bundle bundle, String id) {
		Marker marker = null;
		if (iconResId != 0) {
			LatLng latlon = new LatLng(Double.parseDouble(latStr),
					Double.parseDouble(lonStr));
			marker = MapHelper.addMarkerWithInfo(latlon.latitude,
					latlon.longitude, iconResId, baiduMap, zIndex, false,
					bundle);
			if (markerIdMap == null) {
				markerIdMap = new HashMap<String, Marker>();
			}
			markerIdMap.put(id, marker);
		}
		return marker;
	}
	
	public void moveMapTo(LatLng latLng) {
		MapHelper.animateToLatLng(latLng, baiduMap);
	}
	
	/**
	 * Set by MarkerAddThread for the length of a batch; package-private so that thread can write
	 * it.
	 */
	boolean markersLoading = false;

	/**
	 * 清除地图上所有对象
	 */
	public void clearMap() {
		// For each entry, the icon bitmap is recycled and the marker removed before the entry is
		// nulled and the registry cleared. This happens while holding the map's own monitor.
		if (markerIdMap != null) {
			synchronized (markerIdMap) {
				for (Map.Entry<String, Marker> entry : markerIdMap.entrySet()) {
					if (entry != null && entry.getValue() != null) {
						entry.getValue().getIcon().recycle();
						entry.getValue().remove();
						entry.setValue(null);
					}
				}
				markerIdMap.clear();
			}
		}
		if (baiduMap != null) baiduMap.hideInfoWindow();
		if (mapView != null) mapView.destroyDrawingCache();
		MapHelper.recycleBitmaps();
	}
	
	public void addMarkers(List peduList) {
		if (peduList != null) {
			// A list that arrives while a batch runs is dropped with only a debug log; it is not
			// queued.
			if (markersLoading) {
				Logger.logDebug("map", "正在添加marker");
			} else {
				new MarkerAddThread(this, peduList).start();
			}
		}
	}

	/**
	 * 释放地图资源
	 */
	protected void releaseMap() {
		// Stops location and search services and frees shared bitmaps first. baiduMap is then
		// cleared and set to null before clearMap runs, so clearMap skips its hideInfoWindow step.
		MapHelper.stopLocation();
		MapHelper.destroyGeoCoder();
		MapHelper.destroyPoiSearch();
		MapHelper.recycleBitmaps();
		Logger.logDebug("map", "mBaiduMap是否为空" + baiduMap);
		if (null != baiduMap) {
			baiduMap.setMyLocationEnabled(false);
			baiduMap.clear();
			baiduMap = null;
		}
		clearMap();
		// Image references are detached and the fields nulled so the bitmaps and drawables can be
		// reclaimed; System.gc then requests a collection.
		if (iconView != null) {
			iconView.setImageBitmap(null);
			iconView.setImageResource(0);
			iconView = null;
		}
		if (overlayView != null) {
			overlayView.setBackgroundResource(0);
			overlayView.setBackgroundDrawable(null);
			overlayView = null;
		}
		if (bottomView != null) {
			bottomView.setBackgroundResource(0);
			bottomView.setBackgroundDrawable(null);
			bottomView = null;
		}
		System.gc();
	}
}
