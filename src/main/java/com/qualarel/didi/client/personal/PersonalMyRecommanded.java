/*
 * Hosts two tabs of recommended members, direct and indirect, each a fragment paged through a
 * ShopViewPager and switched by a FragmentRadioGroup. All setup happens in initView through
 * initFragments, while initData and initEvent do nothing.
 */
package com.qualarel.didi.client.personal;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.view.FragmentRadioGroup;
import com.qualarel.didi.client.view.ShopViewPager;

public class PersonalMyRecommanded extends BaseActivity {
	/**
	 * Each name serves both as its fragment's constructor argument and as its tab label.
	 */
	private static final String DIRECTNAME = "直接推荐";

	private static final String INDIRECTNAME = "间接推荐";
	private FragmentRadioGroup personFragmentRadioGroup;
	private ShopViewPager personViewPager;

	@Override
	public void initView() {
		setContentView(R.layout.activity_personalrecommand);
		CommonTitleBar.setBgColor(this,
				getResources().getColor(R.color.main_theme_color));
		CommonTitleBar.addLeftBackAndMidTitle(this,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}, "我推荐的");
		initFragments();
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
	}

	private void initFragments() {
		personViewPager = (ShopViewPager) findViewById(R.id.personal_recommand_viewPager);
		personFragmentRadioGroup = (FragmentRadioGroup) findViewById(R.id.personal_recommand_tabGroup);
		// The group is bound to the pager before the fragments are added. The pager's adapter is
		// taken from the group only after both adds, so both pages exist when it is attached.
		personFragmentRadioGroup.init(this, personViewPager);
		personViewPager.setOffscreenPageLimit(0);
		directFragment = new DirectFragment(DIRECTNAME);
		inDirectFragment = new InDirectFragment(INDIRECTNAME);
		personFragmentRadioGroup.addFragment(directFragment, DIRECTNAME);
		personFragmentRadioGroup.addFragment(inDirectFragment, INDIRECTNAME);
		personViewPager.setAdapter(personFragmentRadioGroup.getAdapter());
	}
	
	private DirectFragment directFragment;
	private InDirectFragment inDirectFragment;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

}
