package com.qualarel.didi.client.appmode.my.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.utils.MapHelper;
import com.qualarel.didi.client.common.views.BaseMapFragment;

/**
 * 违章地点地图：按参数 latitude/longitude 定位并标出
 */
public class MapFragment extends BaseMapFragment {

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(getActivity());
        baiduMap = mapView.getMap();
        return mapView;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        double latitude = args.getDouble("latitude");
        double longitude = args.getDouble("longitude");
        MapHelper.addMarker(latitude, longitude, R.drawable.receive_location_point, baiduMap, 0, false);
        moveMapTo(new LatLng(latitude, longitude));
    }
}
