/*
 * Activity that shows the user's position and a merchant on a Baidu map and starts navigation to
 * the merchant. initData needs mapView from initLayout, and initEvents needs baiduMap from
 * initData and the buttons from initLayout, so the three must run in that order. initData centres
 * the map on the stored location, adds the user's marker and asks MyPurseApiClient for the
 * merchant's coordinates, with NavigateLocationListener taking the reply; addMerchantMarker
 * records those coordinates and draws the merchant pin. showInfoWindow saves the tapped address,
 * and navigateToMerchant uses the saved centre and merchant coordinates to open MerchantNaviDialog
 * or, when no map app is installed, Baidu web navigation.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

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
import com.qualarel.didi.client.appmode.my.purse.MyPurseApiClient;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.MapHelper;

import java.io.Serializable;
import java.util.Map;

/**
 * 商家导航界面
 */
public class MerchantNavigate extends BaseActivity {
    /**
     * Coordinates are kept as strings; an empty string means not known yet, which
     * navigateToMerchant checks before building points.
     */
    String centerLatitude = "";
    String centerLongitude = "";
    String merLatitude = "";
    String merLongitude = "";
    protected ImageView zoomInButton, zoomOutButton;
    /**
     * addCenterPoint passes this value to addMarker as its overlayType argument.
     */
    protected int zoomLevel = 7; // 地图缩放等级
    protected MapView mapView = null;
    protected BaiduMap baiduMap = null;
    protected String name = "";

    public String merchantId = ""; // 商家id
    protected Map markerMap = null;

    /**
     * Set by showInfoWindow and passed as the name to MerchantNaviDialog; while it is empty the
     * dialog adds no header item.
     */
    private String address = "";

    @Override
    public void initLayout() {

        // The map SDK is initialised before setContentView inflates the layout that holds the
        // MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.merchant_navigate);
        // 地图相关
        mapView = (MapView) findViewById(R.id.mapview);
        zoomInButton = (ImageView) findViewById(R.id.btMapZoomIn);
        zoomOutButton = (ImageView) findViewById(R.id.btMapZoomOut);

        CommonTitleBar.addSimpleTitle(this, "商家导航",
                new NavigateFinishClickListener(this));

    }

    @Override
    public void initData() {

        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        // 隐藏缩放控件
        MapHelper.hideControls(mapView, true, true);
        MapHelper.zoomTo(16.0F, baiduMap);
        // Prefixing an empty string turns the double into text; for example 30.5 becomes "30.5".
        centerLatitude = "" + ClientApplication.getLocationInfo().getLatitude();
        centerLongitude = ""
                + ClientApplication.getLocationInfo().getLongitude();
        // Null if the intent has no mid; it is passed on to the merchant lookup unchanged.
        merchantId = getIntent().getStringExtra("mid");
        // 添加中心点（用户所在地）
        MarkerInfo markerInfo = new MarkerInfo(new LatLng(
                ClientApplication.getLocationInfo().getLatitude(),
                ClientApplication.getLocationInfo().getLongitude()),
                ClientApplication.getLocationInfo().getAddStr(), 0);
        addCenterPoint(true, true, centerLatitude,
                centerLongitude, markerInfo);
        // merLatitude and merLongitude stay empty until addMerchantMarker is called.
        requestMerchantInfo();

    }

    @Override
    public void initEvents() {
        zoomInButton.setOnClickListener(new NavigateRouteClickListener(this));
        zoomOutButton.setOnClickListener(new NavigateRefreshClickListener(this));
        baiduMap.setOnMarkerClickListener(new NavigateMarkerClickListener(this));
        baiduMap.setOnMapClickListener(new NavigateMapClickListener(this));
    }

    /**
     * 添加标记点( 中心点 ：自己所在地)
     * 
     * @param moveToCenter
     *            是否移动到当前位置
     */
    public void addCenterPoint(boolean isclear, boolean moveToCenter,
            String latitude, String longitude, MarkerInfo markerInfo) {

        DebugLog.logDebug("MerchantNavigate", "添加中心点1" + latitude + ";"
                + longitude);
        // Empty coordinates skip both the marker and the camera move.
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
            return;
        }

        // Double.valueOf throws NumberFormatException for non-numeric text, and nothing here
        // catches it.
        LatLng point = new LatLng(Double.valueOf(latitude),
                Double.valueOf(longitude));
        DebugLog.logDebug("MerchantNavigate", "添加中心点" + point.latitude + ";"
                + point.longitude);
        // The point is turned back into text because addMarker parses strings; "30.5" comes back
        // unchanged as "30.5".
        addMarker("" + point.latitude, "" + point.longitude,
                R.drawable.current_point, zoomLevel, markerInfo);
        if (moveToCenter) {
            // 移动到中心
            MapHelper.animateToLatLng(point, baiduMap);
        }
    }

    protected Marker addMarker(String latitude, String longitude, int markerRes,
            int overlayType, MarkerInfo markerInfo) {
        Marker marker = null;
        // A zero drawable resource adds nothing and returns null, so callers must allow a null
        // marker.
        if (markerRes != 0) {
            LatLng point = new LatLng(Double.parseDouble(latitude),
                    Double.parseDouble(longitude));
            marker = MapHelper.addMarker(point.latitude, point.longitude,
                    markerRes, baiduMap, overlayType, false);
            Bundle bundle = new Bundle();
            // The MarkerInfo is attached to the marker under the key bean so it can be read back
            // from the marker later.
            bundle.putSerializable("bean", markerInfo);
            marker.setExtraInfo(bundle);

        }
        return marker;
    }

    private MyPurseApiClient merchantLoader;

    /**
     * 第一次进入请求商家信息
     */
    public void requestMerchantInfo() {
        // Each call replaces merchantLoader with a new client, and setActivity hands it this
        // activity.
        merchantLoader = new MyPurseApiClient(new NavigateLocationListener(this));
        merchantLoader.setActivity(this);
        merchantLoader.loadMerchantLongitude(merchantId);
    }

    /***
     * 添加商家位置
     * 
     * @param markerInfo
     */
    public void addMerchantMarker(String latitude, String longitude,
            MarkerInfo markerInfo) {
        // Stored before the empty check, so navigateToMerchant sees the latest values even when no
        // pin is drawn.
        merLatitude = latitude;
        merLongitude = longitude;
        DebugLog.logDebug("MerchantNavigate", "-------------merLatiude" + merLatitude + ";merLongtiude" + merLongitude);
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            return;
        }
        LatLng point = new LatLng(Double.parseDouble(latitude),
                Double.parseDouble(longitude));
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.map_point);
        MarkerOptions option = new MarkerOptions().position(point)
                .icon(bitmap);
        // 在地图上添加Marker，并显示
        Marker marker = (Marker) baiduMap.addOverlay(option);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", markerInfo);
        marker.setExtraInfo(bundle);
    }

    protected void resumeMap() {
        if (mapView != null) {
            MapHelper.zoomIn(mapView);
        }
    }

    protected void pauseMap() {
        if (mapView != null) {
            MapHelper.zoomOut(mapView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            // The MapView follows the activity lifecycle, so onResume, onPause and onDestroy are
            // forwarded to it when it exists.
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
        if (baiduMap != null) {
            // Overlays are cleared before the MapView is destroyed.
            baiduMap.clear();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /***
     * 跳转到商家位置
     */
    final void navigateToMerchant() {

        LatLng startPoint = null;
        LatLng endPoint = null;
        // Points are built only when all four strings are non-empty; otherwise both stay null and
        // are passed on as null.
        if (!TextUtils.isEmpty(centerLatitude)
                && !TextUtils.isEmpty(centerLongitude)
                && !TextUtils.isEmpty(merLatitude)
                && !TextUtils.isEmpty(merLongitude)) {
            startPoint = new LatLng(Double.valueOf(centerLatitude),
                    Double.valueOf(centerLongitude));
            endPoint = new LatLng(Double.valueOf(merLatitude),
                    Double.valueOf(merLongitude));
        }

        // MerchantNaviDialog builds its popup in its own constructor.
        if (MerchantNaviDialog.hasMapApp()) {
            MerchantNaviDialog dialog = new MerchantNaviDialog(this, address,
                    startPoint, endPoint, findViewById(R.id.mapview));
            dialog.dismiss();
        } else {// 无地图应用时走web导航
            DebugLog.logError("MerchantNavigate", "---centerLatiude:"
                    + centerLatitude + "---centerLongtiude:" + centerLongitude
                    + "---merLatiude:" + merLatitude + "---merLongtiude"
                    + merLongitude);

            // With no map app, the same possibly null points go to Baidu's web navigation.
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

    private InfoWindow infoWindow;

    /**
     * 显示InfoWindow
     * 
     * @param string
     * 
     * @param type
     */
    @SuppressLint("NewApi")
    void showInfoWindow(LatLng point, String string, int type) {
        // Type 0 is the user's own marker, and it shows no window.
        if (type != 0) {
            View view = View.inflate(this, R.layout.nav_ll, null);
            TextView tv_merchant_address = (TextView) view
                    .findViewById(R.id.tv_merchantaddr);

            TextView tv_nav = (TextView) view.findViewById(R.id.tv_nav);
            LinearLayout ll_merchant = (LinearLayout) view
                    .findViewById(R.id.ll_merchant);
            DebugLog.logDebug("MerchantNavigate", "type" + type);
            DebugLog.logDebug("MerchantNavigate", "address" + string);

            tv_merchant_address.setText("" + string);
            // Saving the address lets navigateToMerchant name the destination in the dialog.
            address = string;
            tv_nav.setText("导航");

            infoWindow = new InfoWindow(view, point, -60);
            tv_nav.setOnClickListener(new NavigateStartClickListener(this));
            // The touch listener only sets the row's pressed state and returns false, so the click
            // listener on tv_nav still fires.
            tv_nav.setOnTouchListener(new TouchHighlightListener(this,
                    ll_merchant));
            baiduMap.showInfoWindow(infoWindow);
        }
    }

    /**
     * Data attached to each marker's Bundle: position, address text and a type where 0 marks the
     * user's own position.
     */
    public class MarkerInfo implements Serializable {
        int type;
        String address;
        LatLng latLng;

        /*
         * 构造方法
         */
        public MarkerInfo(LatLng latLng, String address, int type) {
            this.latLng = latLng;
            this.address = address;
            this.type = type;
        }
    }
}
