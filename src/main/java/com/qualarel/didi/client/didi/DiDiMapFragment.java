/*
 * Abstract base for map screens that wires marker taps, map taps and three image buttons to
 * subclass hooks or zoom helpers, and forwards resume, pause and destroy to the map view.
 * mMapView, mBaiduMap and the three image views must be non-null once super.onActivityCreated
 * returns, because the rest of that method dereferences them. Markers are placed through addMark,
 * which parses string coordinates. The last center point passed to addLocationCenterOvelay is kept
 * as strings and reused by refreshMoveToLocationCenter. Marker data is fed to a Handler in batches
 * by a DiDiMapLoadMarkThread, and recover tears down the map, helpers, collections and buttons.
 */
package com.qualarel.didi.client.didi;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseFragment;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.util.BaiduMapUtilByRacer;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * baidu map fragment,公共定位请求之类
 */
public abstract class DiDiMapFragment extends BaseFragment {
	protected MapView mMapView = null;
	protected BaiduMap mBaiduMap = null;
	/**
	 * Set by startLoadMarkThread and cleared by stopLoadmarkThread, which ends the thread before
	 * dropping the reference.
	 */
	private DiDiMapLoadMarkThread loadmarkThread = null;  //分批把marker数据发送到UI线程
	/**
	 * Written by addLocationCenterOvelay even when the value is invalid, so
	 * refreshMoveToLocationCenter later sees the same value and shows the same failure toast.
	 */
	String centerLatiude = "";
	String centerLongtiude = "";

	protected int LOCAL_POINT=123123;  //定位点marker的层级
	protected Map<String,Marker> markerIdMap = null;   //按id存放marker，方便寻找marker
	protected Map<String,LatLng> geoMaps = new HashMap<String, LatLng>(); //专门做存储地址的
	protected List<LatLng> geoList;
	protected String sid = "";
	protected int state = LOCATION_STATE;  //默认的模式
	public final static int LOCATION_STATE = -1;
	public final static int REMARK_STATE = 0;
	public final static int VOICE_STATE = 1;
	public final static int ONETOONE_PUBLISH_STATE = 2;

	protected Marker locationMarker = null;
	protected AsyncImageLoader mLoader = null;

	protected abstract boolean onMapMarkerClick(Marker marker);  //map marker的点击事件，各个map自定义

	protected abstract void onMapClickEvent(LatLng point);

	protected abstract void refreshLocationCenterOvelay();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The shared loader gets its 80x80 size before the parent setup runs.
		mLoader = AsyncImageLoader.getInstance();
		mLoader.setImageParams(80,80);
		super.onActivityCreated(savedInstanceState);
		// Starting zoom level, before any distance-based zoom from setZoomSizeAccordingDistance.
		BaiduMapUtilByRacer.setZoom(16f, mBaiduMap);
		// The subclass hook's boolean is handed straight back to the map as the listener's result.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker arg0) {
				return onMapMarkerClick(arg0);
			}
		});
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
			@Override
			public void onMapClick(LatLng point) {
				onMapClickEvent(point);
			}
		});
		bd_image_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshLocationCenterOvelay();
			}
		});
		btMapZoomIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zoomInMap();
			}
		});
		btMapZoomOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zoomOutMap();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The null checks matter because recover sets mMapView to null, and later lifecycle
		// callbacks must then skip the map.
		if(mMapView!=null)
			mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if(mMapView!=null)
			mMapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mMapView!=null)
			mMapView.onDestroy();
	}


	protected ImageView bd_image_1;
	protected ImageView btMapZoomIn;
	protected ImageView btMapZoomOut;

	/**
	 * 定中心点 
	 * @param isShowLocation 是否要显示定位信息
	 * @param moveCenter 是否移动到坐标点
	 * @param lat
	 * @param lon
	 */
	public void addLocationCenterOvelay(boolean isShowLocation,boolean moveCenter,String lat,String lon){
		// Same as the five-argument form, with an empty content string.
		addLocationCenterOvelay(isShowLocation, moveCenter, lat, lon, "");
	}
	
	/**
	 * @param lat  定位地址的lat
	 * @param lon  定位地址的lon
	 * @param content
	 */
	public void addLocationCenterOvelay(boolean isShowLocation,boolean moveCenter,String lat,String lon,String content){
		centerLatiude = lat;
		centerLongtiude = lon;
		// The literal string "null" counts as missing, the same as a null or empty value.
		if(lat==null||lon==null||"".equals(lat)||"".equals(lon)
				||"null".equals(lat)||"null".equals(lon)){
			showToast(ClientApplication.getApplication(), getString(R.string.publish_demand_centerpoint_faiuler), 0);
		}else{
			// Double.valueOf throws NumberFormatException on non-numeric text, and nothing here
			// catches it.
			LatLng p1 = new LatLng(Double.valueOf(lat), Double.valueOf(lon));
			// The marker goes on layer LOCAL_POINT, and its reference is kept so clearMapMarker
			// can remove it separately from markerIdMap.
			locationMarker = addMark(p1.latitude+"", p1.longitude+"", R.drawable.current_point,LOCAL_POINT);
			if(moveCenter)  BaiduMapUtilByRacer.moveToTarget(p1, mBaiduMap);
		}
	}


	public String getCenterLatiude() {
		return centerLatiude;
	}

	public void setCenterLatiude(String centerLatiude) {
		this.centerLatiude = centerLatiude;
	}

	public String getCenterLongtiude() {
		return centerLongtiude;
	}

	public void setCenterLongtiude(String centerLongtiude) {
		this.centerLongtiude = centerLongtiude;
	}

	/**
	 * 设定目前的sid
	 * @param sid
	 */
	public void setCurrenSid(String sid){
		this.sid = sid;
	}

	/**
	 * 设定显示合理的地图位置，根据远近来设定。
	 * @param distanceM
	 */
	public void setZoomSizeAccordingDistance(float distanceM){
		// Smaller distances give closer zoom. For example, 0 gives 18, 150 gives 19, exactly 200
		// gives 19, 750 gives 15.8 and 20000 gives 12.5. A negative distance matches no range and
		// also falls through to 12.5.
		if(mBaiduMap!=null){
			if(distanceM == 0)BaiduMapUtilByRacer.setZoom(18f, mBaiduMap);
			else if(distanceM>0&&distanceM<=200)BaiduMapUtilByRacer.setZoom(19f, mBaiduMap);
			else if(distanceM>200&&distanceM<=300)BaiduMapUtilByRacer.setZoom(18.5f, mBaiduMap);
			else if(distanceM>300&&distanceM<=500)BaiduMapUtilByRacer.setZoom(17.5f, mBaiduMap);
			else if(distanceM>500&&distanceM<=1000)BaiduMapUtilByRacer.setZoom(15.8f, mBaiduMap);
			else if(distanceM>1000&&distanceM<=2000)BaiduMapUtilByRacer.setZoom(15.2f, mBaiduMap);
			else if(distanceM>2000&&distanceM<=5000)BaiduMapUtilByRacer.setZoom(14.5f, mBaiduMap);
			else if(distanceM>5000&&distanceM<=10000)BaiduMapUtilByRacer.setZoom(13.6f, mBaiduMap);
			else BaiduMapUtilByRacer.setZoom(12.5f, mBaiduMap);
		}
	}

	/**
	 * 设定显示合理的地图位置，直接设定百度级别
	 * @param zoomSize
	 */
	public void setZoomSizeAccordingSize(float zoomSize){
		if(mBaiduMap!=null)BaiduMapUtilByRacer.setZoom(zoomSize, mBaiduMap);
	}

	/**
	 * compare the max between current one and user pick one
	 * @param currMax
	 * @param targetlat
	 * @param targetlon
	 * @return
	 */
	public int getMaxDistance(int currMax,String targetlat,String targetlon){
		// Returns -1 when there is no current location or either target coordinate is the string
		// "null". Otherwise it returns the larger of currMax and the distance from the current
		// location to the target. For example, currMax 800 with a 500 m distance returns 800.
		int max = -1;
		int tmp = currMax;
		if(ClientApplication.getLocationBean()==null||"null".equals(targetlat)||"null".equals(targetlon)) return max;
		max = BaiduMapUtilByRacer.getDistanceWithoutUtil(Double.valueOf(ClientApplication.getLocationBean().getLatitude()), 
				Double.valueOf(ClientApplication.getLocationBean().getLongitude()), 
				Double.valueOf(targetlat), Double.valueOf(targetlon));
		// A tie keeps currMax.
		if(max<=tmp) max = tmp;
		return max;
	}

	/**
	 * 缩小map
	 */
	protected void zoomOutMap(){
		if(mMapView!=null){
			BaiduMapUtilByRacer.zoomOutMapView(mMapView);
		}
	}

	/**
	 * 放大map
	 */
	protected void zoomInMap(){
		if(mMapView!=null){
			BaiduMapUtilByRacer.zoomInMapView(mMapView);
		}
	}

	/**
	 * add marker according to the bitmap instance
	 * 
	 * @param latitude
	 * @param longitude
	 * @param mBitmap:don't need to be recycled,marker will handle itself
	 * @param addIndex:如果添加比其他的仅仅高一层，在需要覆盖在非selld的商家上，因为selected不知道会出现几次。
	 *                       如果选的不是0选择1与0，如果为selected的则选择2、1与0
	 * @return 
	 */
	protected Marker addMark(String latitude,String longitude,Bitmap mBitmap,int addIndex){
		Marker marker = null;
		// A null bitmap adds nothing and returns null, so callers must handle a null marker.
		if(mBitmap!=null){
			LatLng gp = new LatLng( Double.parseDouble(latitude) , Double.parseDouble(longitude) );
			marker = BaiduMapUtilByRacer.showMarkerByBitmap(gp.latitude, 
					gp.longitude, mBitmap, mBaiduMap, addIndex, false);
		}
		return marker;
	}


	/**
	 * add marker according to the image resId,如果添加不在零层上。0为不显示
	 * 
	 * @param latitude
	 * @param longitude
	 * @param resId
	 * @return 
	 */
	protected Marker addMark(String latitude,String longitude,int resId,int addIndex){
		Marker marker = null;
		// resId 0 means "don't show": no marker is added and null is returned.
		if(resId!=0){
			LatLng gp = new LatLng( Double.parseDouble(latitude) , Double.parseDouble(longitude) );
			marker = BaiduMapUtilByRacer.showMarkerByResource(gp.latitude, 
					gp.longitude, resId, mBaiduMap, addIndex, false);
		}
		return marker;
	}

	/**
	 * 移动到某个指定的点
	 * @param point
	 */
	public void moveMark(LatLng point){
		BaiduMapUtilByRacer.moveToTarget(point, mBaiduMap);
	}

	/**
	 * 更新指定marker
	 * @param mMarker
	 */
	protected void updateMark(Marker mMarker){
		if(mMarker==null) return;
		BaiduMapUtilByRacer.updateMarkerIcon(mMarker, R.drawable.receive_location_point);
	}

	/**
	 * 刷新到定位中心
	 */
	public void refreshMoveToLocationCenter(){
		// Uses the same validity test as addLocationCenterOvelay.
		if(centerLatiude==null||centerLongtiude==null
				||"".equals(centerLatiude)||"".equals(centerLongtiude)
				||"null".equals(centerLatiude)||"null".equals(centerLongtiude))
		{
			Toast.makeText(ClientApplication.getApplication(), getString(R.string.publish_demand_centerpoint_faiuler), Toast.LENGTH_SHORT).show();
		}else{
			BaiduMapUtilByRacer.moveToTarget(Double.valueOf(centerLatiude), Double.valueOf(centerLongtiude), mBaiduMap);
		}
	}

	/**
	 * show the poupup bubble at the given position in map
	 * @param gp the position lat/lot
	 * @param view
	 * @param height
	 * @param isMove
	 * @param listener
	 */
	protected void showPopOverlayWindow(LatLng gp,View view,
			int height,boolean isMove,InfoWindow.OnInfoWindowClickListener listener){
		Debug.d("map", "call parent show PopOverlay Window");
		// height and isMove are passed through unchanged to the helper that builds and shows the
		// info window.
		BaiduMapUtilByRacer.showInfoWindowByView(gp.latitude, gp.longitude, view, 
				mBaiduMap,height,isMove,listener);
	}

	/**
	 * load mark to UI thread
	 * @param list
	 */
	protected void startLoadMarkThread(int type,List<? extends Object> list,Handler h){
		// The handler is held weakly inside the thread. The daemon flag means this thread alone
		// does not keep the JVM alive.
		loadmarkThread = new DiDiMapLoadMarkThread(type,list,h);
		loadmarkThread.setDaemon(true);
		loadmarkThread.start();
	}

	protected void stopLoadmarkThread(){
		if(loadmarkThread!=null){
			// end only sets a flag; the thread stops sending at its next check and is not
			// interrupted.
			loadmarkThread.end();
			loadmarkThread = null;
		}
	}

	public void clearMapMarker(){
		// Needs both mBaiduMap and mMapView to be non-null. For that reason recover calls this
		// before nulling them.
		mBaiduMap.hideInfoWindow();
		if(markerIdMap!=null) {
			// Locks on markerIdMap so any other code that synchronizes on the same map never sees
			// it half-emptied.
			synchronized (markerIdMap) {
				Iterator<Map.Entry<String, Marker>> iterator = markerIdMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, Marker> entry = iterator.next();
					// Each marker's icon bitmap is recycled before the marker is removed from the
					// map.
					entry.getValue().getIcon().recycle();
					entry.getValue().remove();
					entry.setValue(null);
				}
				markerIdMap.clear();
			}
		}
		mBaiduMap.clear();
		mMapView.destroyDrawingCache();
		// The location marker is not stored in markerIdMap, so it is removed on its own.
		if(locationMarker!=null){
			locationMarker.remove();
			locationMarker = null;
		}
		BaiduMapUtilByRacer.recyleBdViewList();
	}

	protected void recover(){
		// Stops location and destroys the geocoder and POI search before the map objects are
		// released.
		BaiduMapUtilByRacer.stopAndDestroyLocate();
		BaiduMapUtilByRacer.destroyGeoCode();
		BaiduMapUtilByRacer.destroyPoiSearch();
		BaiduMapUtilByRacer.recyleBdViewList();
		// Must run before mBaiduMap and mMapView are set to null below, since clearMapMarker
		// dereferences both.
		clearMapMarker();
		if(mBaiduMap!=null){
			mBaiduMap.setMyLocationEnabled(false);
			mBaiduMap.clear();
			mBaiduMap = null;
		}

		if(mMapView !=null){
			mMapView.getMap().clear();
			//处理百度定位sdk的内存释放问题
			mMapView.onDestroy();
			mMapView = null;
		}

		if(geoMaps.size()>0){
			geoMaps.clear();
			geoMaps = null;
		}

		if(geoList!=null){
			geoList.clear();
			geoList = null;
		}
		// After recover, the map, the views and these collections are null, so the fragment can't
		// do further map work unless they are reassigned.
		if(markerIdMap!=null){
			markerIdMap.clear();
			markerIdMap = null;
		}

		if(mLoader!=null){
			mLoader.release();
			mLoader = null;
		}
		if(bd_image_1!=null){
			bd_image_1.setImageBitmap(null);
			bd_image_1.setImageResource(0);
			bd_image_1 = null;
		}

		if(btMapZoomIn!=null){
			btMapZoomIn.setBackgroundResource(0);
			btMapZoomIn.setBackgroundDrawable(null);
			btMapZoomIn = null;
		}
		if(btMapZoomOut!=null){
			btMapZoomOut.setBackgroundResource(0);
			btMapZoomOut.setBackgroundDrawable(null);
			btMapZoomOut = null;
		}
		System.gc();
	}

	/**
	 * Formats a distance string with one decimal and a unit, dropping a trailing ".0". Empty,
	 * "null" or any value starting with "0" becomes "0" plus the around_map_mi unit. Below 1000
	 * the around_map_mi unit is used, so "350" gives "350.0" and then "350". At 1000 or more the
	 * value is divided by 1000 and the around_map_kiler unit is used, so "1234" gives "1.2" and
	 * "2000" gives "2".
	 */
	protected String getTwoDouble(String doubleStr){
		String danwei = getString(R.string.around_map_mi);
		if("".equals(doubleStr)||"null".equals(doubleStr)||doubleStr.startsWith("0")){
			doubleStr = "0"+danwei;
		}else{
			DecimalFormat df=new DecimalFormat("#.0");
			Double tmp =  Double.valueOf(doubleStr);
			if(tmp<1000){
				// The test runs before rounding, so 999.96 formats to "1000.0" and becomes "1000"
				// with the around_map_mi unit.
				doubleStr = df.format(tmp);
				if(doubleStr.endsWith(".0")) doubleStr = doubleStr.split("\\.")[0]+danwei;
				else doubleStr+=danwei;
			}else{
				danwei = getString(R.string.around_map_kiler);
				tmp = tmp/1000;
				doubleStr = df.format(tmp);
				if(doubleStr.endsWith(".0")) doubleStr = doubleStr.split("\\.")[0]+danwei;
				else doubleStr+=danwei;
			}
		}
		return doubleStr;
	}

	/**
	 * 有昵称使用昵称，没有则使用我的位置
	 * @return
	 */
	protected String getLocationName(){
		// A null or empty nickname falls back to the publish_demand_mylocation string.
		String nick = ClientApplication.getApplication().getLoginInfo().getNickName();
		if(nick==null||"".equals(nick)){
			nick = getResources().getString(R.string.publish_demand_mylocation);
		}
		return nick;
	}
}
