/*
 * Shows the member's recommendations on two tabs, direct and indirect. Each tab is a
 * RecommendListFragment, and the tabs are switched through a FragmentRadioGroup bound to a
 * ShopViewPager. initView sets the title with a back handler and builds the tabs, while initData
 * and initListener do nothing.
 */
package com.qualarel.didi.client.personal;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.view.FragmentRadioGroup;
import com.qualarel.didi.client.view.ShopViewPager;

/**
 *个人信息->我的推荐 
 *
 */
public class PersonalRecommanded extends BaseActivity{

	/** 列表切换器 */
	private FragmentRadioGroup tabGroup;

	private ShopViewPager viewPager;
	//直接推荐
	private RecommendListFragment directFragment;
	//间接推荐
	private RecommendListFragment indirectFragment;
	
	View tabGroupLayout;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_personal_recommand);
		TitleBarHelper.initTitleWithBack(this,
				getResources().getString(R.string.personal_info_myrecommanded_title),
				new OrderAddListener(this));
		// tabGroupLayout and tabGroup are found by the same view id, so they are the same view.
		tabGroupLayout = findViewById(R.id.personal_recommand_tabGroup);
		
		initTabs();
	}
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}
	/** 初始化列表切换器以及对应的列表 */
	private void initTabs() {

		viewPager = (ShopViewPager) findViewById(R.id.personal_recommand_viewPager);
		tabGroup = (FragmentRadioGroup) findViewById(R.id.personal_recommand_tabGroup);
		// 将切换器与ViewPager关联
		tabGroup.bindViewPager(this, viewPager); 
		viewPager.setOffscreenPageLimit(0);
		// 加入对应的内容标签项
		directFragment = new RecommendListFragment("1");
		// The string argument picks the list kind: "1" for the direct tab and "2" for the indirect
		// one.
		indirectFragment = new RecommendListFragment("2");

		// 加入切换器和内容
		tabGroup.addTab(directFragment, getResources().getString(R.string.personal_info_mydirectfragment_title));
		tabGroup.addTab(indirectFragment, getResources().getString(R.string.personal_info_myindirectfragment_title));

		// Set after both addTab calls and after bindViewPager, so the pager's adapter starts with
		// both pages.
		viewPager.setAdapter(tabGroup.getAdapter());
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}

}
