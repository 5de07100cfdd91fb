/*
 * A map screen for picking a location. It shows a Baidu map centred on the user, lists nearby POIs
 * below it and offers a keyword search of POIs in the selected place's city. createContentView
 * binds the views and the map, initViews configures the map and starts locating, and initData
 * attaches the listeners. The listener and callback objects are given this fragment and report
 * back through showPoiList, showCityPoiList, switchList and the other static helpers. Many views
 * and data sit in static fields so those helpers can reach them without an instance, and
 * onDestroyView clears them and stops the map services.
 */
package com.qualarel.didi.client.common.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseFragment;
import com.qualarel.didi.client.common.LocationBean;
import com.qualarel.didi.client.common.utils.MapHelper;

import java.util.List;

public class BDMapFragment extends BaseFragment{
	public static LinearLayout mainLayout; //页面主容器
	static Activity activity;
	static ImageView loadingView;
	static LoadingDialog progressDialog;
	public static LocationBean selectedPoi = null; //选中后的地点
	/**
	 * Static so that static helpers such as switchList and showProgress can use it; onDestroyView
	 * sets it back to null.
	 */
	static ListView poiListView = null;
	static Handler handler = new LoadingHandler();

	/* 以下是显示城市搜索结果需要的控件 */
	private static ListView cityPoiListView = null;
	static DidiRemarkEditText cityEditText = null;
	static Animation loadingAnim = null;
	PoiSelectedListener listener; //定位结果监听器
	/**
	 * A single holder field is reused by every getView call; it only points at the row being
	 * bound.
	 */
	private PoiListAdapter.PoiViewHolder holder;

	/* 以下是显示城市搜索结果需要的数据 */
	static List<LocationBean> poiList;
	List pendingList;
	private PoiAdapter poiAdapter;
	private PoiListAdapter cityAdapter;

	/* 以下是显示地图的控件 */
	BaiduMap baiduMap = null;
	Marker marker = null;
	TextView locationText = null;
			MapView mapView = null;
	private ImageButton locateButton = null;
	private Button zoomInButton,zoomOutButton;




	boolean isFirstLocate = true;
	BaiduMap.OnMapStatusChangeListener mapStatusListener = new MapStatusListener(this);
	BaiduMap.OnMapClickListener mapClickListener = new MapClickListener2(this);

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mapview_location_poi, container,false);
		mainLayout=(LinearLayout)v.findViewById(R.id.llMLMain);
        locationText = (TextView) v.findViewById(R.id.tvShowLocation);
		poiListView = (ListView) v.findViewById(R.id.lvPoiList);
		cityPoiListView = (ListView) v.findViewById(R.id.lvMLCityPoi);
        cityEditText = (DidiRemarkEditText) v.findViewById(R.id.etMLCityPoi);
        locateButton = (ImageButton) v.findViewById(R.id.ibMLLocate);
        loadingView = (ImageView) v.findViewById(R.id.ivMLPLoading);
		zoomInButton=(Button)v.findViewById(R.id.btMapZoomIn);
		zoomOutButton=(Button)v.findViewById(R.id.btMapZoomOut);


		// initViews and the static helpers rely on the activity and baiduMap set here, so this
		// must run before them.
		activity = getActivity();
        mapView = (MapView)v.findViewById(R.id.mMapView);
        baiduMap = mapView.getMap();
        return v;
	}

	@Override
	public void initViews() {
		 
		progressDialog = new LoadingDialog(activity,activity.getString(R.string.locate_ing));
		// showProgress also schedules the 30-second timeout message once the dialog is showing.
		showProgress(null,false);

        MapHelper.zoomTo(16f,baiduMap);//放大地图
		// Zoom gestures are turned off and the default controls hidden, so the zoom level stays at
		// the 16 set just above.
		baiduMap.getUiSettings().setZoomGesturesEnabled(false); //去掉地图的缩放事件
		MapHelper.hideControls(mapView,true,true); //隐藏百度默认的缩放和比例控件
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapStatusChangeListener(mapStatusListener);
        baiduMap.setOnMapClickListener(mapClickListener);
        // The saved location is used only when it and both of its coordinates are non-null;
        // otherwise there is no initial animation.
        if (ClientApplication.getInstance().loadLocationInfo()!=null&&ClientApplication.getInstance().loadLocationInfo().getLatitude()!=null&&ClientApplication.getInstance().loadLocationInfo().getLongitude()!=null) {
        	MapHelper.animateTo(ClientApplication.getInstance().loadLocationInfo().getLatitude().doubleValue(), ClientApplication.getInstance().loadLocationInfo().getLongitude().doubleValue(), baiduMap);
		}
        locateMe(true);
	}

	static void showProgress(String msg, boolean isCancelable){
		if(progressDialog != null){
			progressDialog.setMessage(msg);
			progressDialog.setCanceledOnTouchOutside(isCancelable);
			progressDialog.show();
		}
		if(progressDialog != null && progressDialog.isShowing()){
			// Sends message 0 to LoadingHandler 30 seconds later; if the dialog is null or not
			// showing, nothing is scheduled.
			handler.sendEmptyMessageDelayed(0, 30*1000); //30秒后发送超时消息
		}
	}

    /**
     * 定位我所在的位置
     */
    public void locateMe(boolean notifyResult){
        //百度地图SDK开启定位
        MapHelper.startLocation(activity,2000,new MapLocationCallback(this,notifyResult));
    }

	public void setPoiSelectedListener(PoiSelectedListener l){
        this.listener = l;
    }

    /**
     * 按输入的关键字在选中地点的城市内搜索POI
     */
    public void initialize() {
        // Requires selectedPoi to be set, since its city bounds the search; page 0 is requested
        // with the trimmed keyword.
        MapHelper.searchPoi(selectedPoi.getCity(),cityEditText.getText().toString().trim(), 0,new PoiSearchListener(this));
    }

	/**
	 * 发起逆地理编码；
	 * 返回当前位置的POI常用地点、附近热点等信息；
	 */
	public void searchAddress(LatLng latLng, String city, boolean notifyResult) {
        // notifyResult is handed to GeocodeCallback along with this fragment.
        MapHelper.reverseGeocode(latLng.latitude,latLng.longitude,city,new GeocodeCallback(this,notifyResult));
	}

    @Override
    public void initData() {
        cityEditText.setOnClickListener(new SearchClickListener(this));
        cityEditText.addTextChangedListener(new SearchTextWatcher(this));
        locateButton.setOnClickListener(new LocateClickListener2(this));
		zoomInButton.setOnClickListener(new RecenterClickListener(this));
		zoomOutButton.setOnClickListener(new OverlayClickListener(this));

		poiListView.setOnItemClickListener(new PoiListItemClickListener(this));
        cityPoiListView.setOnItemClickListener(new PoiItemClickListener(this));
    }

	final void showPoiList(final List poiList, final int pageNum){
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE); //先把loading去掉。然后显示POI列表
		poiListView.setVisibility(View.VISIBLE);
		// The first result creates the adapter; later results go through setItems with the page
		// number.
		if(poiAdapter == null){
			poiAdapter = new PoiAdapter(activity,poiList);
			poiListView.setAdapter(poiAdapter);
		} else {
			poiAdapter.setItems(poiList, pageNum);
		}
	}

	final void showCityPoiList(){
		if(cityAdapter == null){
			cityAdapter = new PoiListAdapter();
			cityPoiListView.setAdapter(cityAdapter);
		} else {
			cityAdapter.notifyDataSetChanged();
		}
		// A value of 1 shows the city search list in place of the main layout.
		switchList(1);
	}
	
	/**
	 * 城市POI搜索结果的Adapter
	 */
	class PoiListAdapter extends BaseAdapter{

		public class PoiViewHolder{
			public TextView nameView;
			public TextView addressView;
		}
		
		@Override
		public int getCount() {
			return poiList != null ? poiList.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return poiList != null ? poiList.get(i) : null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int index, View view, ViewGroup viewGroup) {

			if(view == null){
				holder = new PoiViewHolder();
				view = LayoutInflater.from(activity).inflate(R.layout.mapview_location_poi_lv_item,null);
				holder.nameView = (TextView) view.findViewById(R.id.tvMLIPoiName);
				holder.addressView = (TextView) view.findViewById(R.id.tvMLIPoiAddress);
				view.setTag(holder);
			} else {
				holder = (PoiViewHolder) view.getTag();
			}
			LocationBean mapPoi = poiList.get(index);
			holder.nameView.setText(mapPoi.getLocName());
			// City and district are joined without a separator.
			holder.addressView.setText(mapPoi.getCity() + mapPoi.getDistrict());
			return view;
		}
	}

	/**
	 * 在两个列表间切换显示
	 * @param which 显示搜索城市用的ListView，或显示附近地图用的ListView
	 */
	public static void switchList(int which){
		// Any value other than 1 shows the main layout again and empties the shared city results.
		if(which == 1){//显示搜索城市用的ListView
			mainLayout.setVisibility(View.GONE);
			cityPoiListView.setVisibility(View.VISIBLE);
		} else {//显示附近地图用的ListView
			cityPoiListView.setVisibility(View.GONE);
			mainLayout.setVisibility(View.VISIBLE);
			if(poiList!=null)
				poiList.clear();
		}
	}

	/**
	 * 隐藏键盘
	 */
	public static void hideKeyboard(Context context){
		// Uses the search box's window token, so cityEditText must still be bound when this is
		// called.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		if(imm.isActive()){
			imm.hideSoftInputFromWindow(cityEditText.getWindowToken(), 0);
		}
	}

	static void showSearchTip(String tip, ToastUtil.ToastStyle style){
		ToastUtil.showToast(activity,tip, Toast.LENGTH_SHORT,style);
	}

    @Override
    public void onDestroyView() {
		// Static fields outlive the fragment, so they are cleared here to drop references to views
		// and the activity.
		selectedPoi = null;
		poiListView = null;
        cityPoiListView = null;
		mainLayout = null;
		loadingView = null;
		zoomInButton.setBackgroundResource(0);
		zoomInButton = null;
		zoomOutButton.setBackgroundResource(0);
		zoomOutButton = null;
		locateButton.setImageBitmap(null);
		locateButton.setImageResource(0);
        locateButton = null;
		if(pendingList != null){
			pendingList.clear();
			pendingList = null;
		}
		poiAdapter = null;
		if(poiList!=null) {
			poiList.clear();
			poiList = null;
		}
		cityAdapter=null;
		progressDialog=null;
		activity = null;
		if(baiduMap!=null)
		{
			baiduMap.setMyLocationEnabled(false);
			baiduMap.clear();
			baiduMap=null;
		}
		if(mapView!=null) {
            mapView.destroyDrawingCache();
            // Releases the map view's resources; the MapHelper location, geocoder and POI search
            // services and its bitmaps are released just after.
            mapView.onDestroy();
			mapView = null;
        }
        MapHelper.stopLocation();
        MapHelper.destroyGeoCoder();
        MapHelper.destroyPoiSearch();
        MapHelper.recycleBitmaps();
        if (cityEditText!=null){
            cityEditText.setBackgroundResource(0);
			cityEditText = null;
		}
		marker = null;
		super.onDestroyView();
		// Requests a garbage collection after the references above are dropped.
		System.gc();
    }

	/**
	 * POI选择回调接口
	 */
	public interface PoiSelectedListener{
        void onPoiSelected(LocationBean bean);
    }
}
