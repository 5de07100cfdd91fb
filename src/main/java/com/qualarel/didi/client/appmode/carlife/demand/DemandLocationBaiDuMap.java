/*
 * Shows a demand's location on a map. The activity puts a map fragment into its layout and reads a
 * StudyCarBean from the "bean" intent extra. On every resume it asks the fragment to add a marker
 * for that bean. The marker's bundle carries a MapLocation that pairs the parsed coordinates with
 * the bean's location text.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.baidu.mapapi.model.LatLng;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife._beans.StudyCarBean;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.utils.NumberUtil;
import com.qualarel.didi.client.common.views.BaiduMapFragment;

import java.io.Serializable;

public class DemandLocationBaiDuMap extends BaseActivity {

	private BaiduMapFragment mapFragment;
	private StudyCarBean demandBean;// 需求信息

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.baidumap_demandlocation);
		mapFragment = new BaiduMapFragment();
		// setContentView runs first so the main_fragment container exists when the transaction
		// adds the map fragment.
		showFragment(mapFragment);
		demandBean = (StudyCarBean) getIntent().getSerializableExtra("bean");

		CommonTitleBar.addTitleWithLabel(this, "需求地址",
				new DemandMapBackListener(this), null, null);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}

	protected void showFragment(Fragment f) {
		if (f != null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.main_fragment, f);
			transaction.commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, so addMarker is called again every time the activity returns to the
		// foreground; with no bean, nothing is drawn.
		if (demandBean != null) {

			Bundle bundle = new Bundle();
			// Latitude comes from the contact field and longitude from the remark field, each
			// through NumberUtil.parseDouble; addMarker itself gets the same two fields as raw
			// strings.
			bundle.putSerializable(
					"bean",
					new MapLocation(new LatLng(NumberUtil.parseDouble(demandBean
							.getContact()), NumberUtil.parseDouble(demandBean
							.getRemark())), demandBean.getLocation()));
			mapFragment
					.addMarker(demandBean.getContact(),
							demandBean.getRemark(), R.drawable.dian_ico,
							7, bundle);
		}
	}
	
	/**
	 * Serializable holder put into the marker bundle under "bean"; toString prints both fields for
	 * logging.
	 */
	public class MapLocation implements Serializable{
		public LatLng latLng;

		public String address;
		public MapLocation(LatLng latLng, String address)
		{
			this.latLng = latLng;
			this.address = address;
		}
		
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			sb.append("Me [latLng=").append(latLng).append(
					", address=").append(address).append("]");
			
			return sb.toString();
		}
	}
	
	

}
