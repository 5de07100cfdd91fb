/*
 * Shows the user's saved collections as two swipeable tabs, goods and merchants, each backed by a
 * PersonalMyCollectList of a different collect type. initView finds the ViewPager and the
 * FragmentRadioGroup tab bar. initData adds both fragments through FragmentRadioGroup, attaches
 * its adapter to the pager, and opens the page named by the intent's COLLECT_VP_INDEX extra.
 */
package com.qualarel.didi.client.personal;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.view.FragmentRadioGroup;
import com.qualarel.didi.client.view.TipsToast;
import com.qualarel.didi.client.view.TipsToast.DialogType;

public class PersonalMyCollectCenter extends BaseActivity {

	private Context mContext;

	private ViewPager viewPager;

	private FragmentRadioGroup mFragmentRadioGroup = null;

	private PersonalMyCollectList store;

	private PersonalMyCollectList shop;
	
	private int collectVPIndex;
	
	/**
	 * Intent extra holding the starting page index: 0 for goods, 1 for merchants. When the extra
	 * is missing it defaults to 0.
	 */
	public static final String COLLECT_VP_INDEX = "collect_viewpager_index";

	/**
	 * Type codes passed to PersonalMyCollectList to choose which collections each tab loads.
	 */
	public static final int COLLECT_TYPE_STORE = 1,COLLECT_TYPE_MERCHANT = 2;

	@Override
	public void initView() {
		mContext = this;
		setContentView(R.layout.personal_mycollects);
		CommonTitleBar.addLeftBackAndMidTitle(this,
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						
						onBackPressed();
						
					}
				}, "我的收藏");

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		mFragmentRadioGroup = (FragmentRadioGroup) findViewById(R.id.tabGroup);
		
	}

	@Override
	public void initData() {
		collectVPIndex = getIntent().getIntExtra(COLLECT_VP_INDEX, 0);
		mFragmentRadioGroup.init(this, viewPager);
		store = new PersonalMyCollectList(COLLECT_TYPE_STORE);
		shop = new PersonalMyCollectList(COLLECT_TYPE_MERCHANT);
		// The order in which fragments are added sets the page indexes, so goods is page 0 and
		// merchants is page 1, matching COLLECT_VP_INDEX.
		mFragmentRadioGroup.addFragment(store, "商品");
		mFragmentRadioGroup.addFragment(shop, "商户");
		viewPager.setAdapter(mFragmentRadioGroup.getAdapter());
		// Runs after the adapter is attached, so an extra of 1 opens the merchants tab directly.
		viewPager.setCurrentItem(collectVPIndex);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void showToast(String content, DialogType type) {
		TipsToast.showToast(mContext, content, 0, type);
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	/**
	 * Back only closes this screen, unlike the balance screen, which also opens DiDiIndex.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
