/*
 * Shows one demand's position on a map. initView attaches a DemandMapFragment to the main_fragment
 * container and reads the DemandInfo passed under "bean". onResume, which runs after initView and
 * again on every return to the screen, wraps that info's coordinates and address in a
 * LatLngAddress and asks the fragment to draw a marker carrying it.
 */
package com.qualarel.didi.client.didi;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.baidu.mapapi.model.LatLng;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.util.CoordUtil;
import com.qualarel.didi.client.view.DemandMapFragment;

import java.io.Serializable;

public class DemandLocationBaiDuMap extends BaseActivity{

	private DemandMapFragment mapFragment;
	private DemandInfo demandInfo;
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.baidumap_demandlocation);
		mapFragment = new DemandMapFragment();
		addFragment(mapFragment);
		// This is null when the extra is absent, and onResume then draws nothing.
		demandInfo = (DemandInfo) getIntent().getSerializableExtra("bean");
		
    	TitleBarHelper.initTitle(this,"需求地址", new TitleBackListener(this), null, null);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		
	}

	protected void addFragment(Fragment fragment) {
		if (fragment != null) {
			android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.main_fragment, fragment);
			fragmentTransaction.commit();
		}
	}
	/**
	 * It is Serializable so it can travel in the marker's Bundle under "bean".
	 */
	public class LatLngAddress implements Serializable{
		public LatLng latLng;
		public String address;
		public LatLngAddress(LatLng latLng,String address) {
			this.latLng=latLng;
			this.address=address;
		}
		
		@Override
		public String toString() {
			return "Me [latLng=" + latLng + ", address=" + address + "]";
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(demandInfo != null){
			Bundle bundleData=new Bundle();
			DemandLocationBaiDuMap.LatLngAddress me=new DemandLocationBaiDuMap.LatLngAddress(new LatLng(CoordUtil.toDouble(demandInfo.getLatitude()),CoordUtil.toDouble(demandInfo.getLongitude())),demandInfo.getAddress());
        	bundleData.putSerializable("bean", me);
			mapFragment.showMarker(demandInfo.getLatitude(), demandInfo.getLongitude(), R.drawable.dian_ico,7,bundleData);
		}
	}
	
}
