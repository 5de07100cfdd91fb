/*
 * Hosts two RecommendFragment tabs, built with the arguments "1" and "2", in a ShopViewPager
 * driven by a FragmentRadioGroup. initLayout sets the content, adds the title with
 * RecommandedCloseListener and builds the tabs; initData and initEvents do nothing.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.views.FragmentRadioGroup;
import com.qualarel.didi.client.view.ShopViewPager;

/**
 * 推荐直粉一级、二级
 *
 */
public class PersonalRecommanded extends BaseActivity {

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_personal_recommand);
		CommonTitleBar.addSimpleTitle(this, getResources().getString(R.string.personal_info_myrecommanded_title),
				new RecommandedCloseListener(this));
		// tabGroupView and tabRadioGroup are looked up from the same view id, once as a plain View
		// and once as the group.
		tabGroupView = findViewById(R.id.personal_recommand_tabGroup);
		initViews();
	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvents() {

	}

	View tabGroupView;
	private ShopViewPager viewPager;
	private FragmentRadioGroup tabRadioGroup;
	private RecommendFragment directFragment;
	private RecommendFragment indirectFragment;

	private void initViews() {
		viewPager = (ShopViewPager) findViewById(R.id.personal_recommand_viewPager);
		tabRadioGroup = (FragmentRadioGroup) findViewById(R.id.personal_recommand_tabGroup);
		// The group is bound to the pager before tabs are added. The pager takes the group's
		// adapter only after both addTab calls, so the adapter already holds both fragments when
		// attached.
		tabRadioGroup.bindViewPager(this, viewPager);
		viewPager.setOffscreenPageLimit(0);
		directFragment = new RecommendFragment("1");
		indirectFragment = new RecommendFragment("2");
		tabRadioGroup.addTab(directFragment, getResources().getString(R.string.personal_info_mydirectfragment_title));
		tabRadioGroup.addTab(indirectFragment, getResources().getString(R.string.personal_info_myindirectfragment_title));
		viewPager.setAdapter(tabRadioGroup.getAdapter());
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

}
