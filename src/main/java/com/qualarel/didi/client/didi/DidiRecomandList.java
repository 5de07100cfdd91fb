/*
 * Lists recommended merchants passed in the "list" extra, sorted with
 * MerchantDetailBean.DistanceCompator before being handed to DidiRecomandListAdapter. init sets up
 * the title bar, sizes two containers from the screen size and looks up the list view that
 * initData and initEvent then use. Taps on list items are received but do nothing.
 */
package com.qualarel.didi.client.didi;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.personal.MerchantDetailBean;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 显示推荐的商家列表
 */
public class DidiRecomandList extends BaseActivity implements AdapterView.OnItemClickListener{
	private String demandId;
	private ArrayList<MerchantDetailBean> data;
	private DidiRecomandListAdapter enddemandAdapter_s;
	private ListView listView;
	private LinearLayout eRelativeLayout;
	private LinearLayout enLinearLayout;
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}
	
	@Override
	public void initView() {
		demandId = getIntent().getStringExtra("demandid");
		data = getIntent().getParcelableArrayListExtra("list");
		setContentView(R.layout.didi_recomandlist);
		init();
	}
	
	@Override
	public void initData() {
		// The list is sorted in place, so the adapter receives it already in sorted order.
		Collections.sort(data, new MerchantDetailBean.DistanceCompator());
		enddemandAdapter_s = new DidiRecomandListAdapter(this, data);
		listView.setAdapter(enddemandAdapter_s);
	}
	
	@Override
	public void initEvent() {
		listView.setOnItemClickListener(this);
	}
	
	private void init() {
		CommonTitleBar.addLeftBackAndMidTitle(this,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}, getString(R.string.publish_demand_recomandlist_title));
		
		eRelativeLayout = (LinearLayout) findViewById(R.id.enddrel);
		enLinearLayout = (LinearLayout) findViewById(R.id.enddlen);

		// Both containers get the full screen width and about half its height in pixels; on a
		// screen 1920 pixels high, enddlen becomes 910 and enddrel 925.
		WindowManager wm = getWindowManager();
		int height = wm.getDefaultDisplay().getHeight();
		int width = wm.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams lParams;
		ViewGroup.LayoutParams lParams2;
		lParams = enLinearLayout.getLayoutParams();
		lParams2 = eRelativeLayout.getLayoutParams();
		lParams.height = height / 2 - 50;
		lParams.width = width;
		
		lParams2.height = height / 2 - 35;
		lParams2.width = width;
		enLinearLayout.setLayoutParams(lParams);
		eRelativeLayout.setLayoutParams(lParams2);
		// listView is assigned only here, so initData and initEvent rely on init having run first.
		listView = (ListView) findViewById(R.id.enddlistview);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
