/*
 * Shows the merchant's notes screen as two swipeable tabs: one with the merchant's own notes and
 * one with recommended notes. initView inflates the layout, sets up the title bar and then calls
 * setupTabs. setupTabs binds the tab group to the pager, registers both fragments as tabs and
 * gives the pager the tab group's adapter. When the activity receives a new intent, the notes list
 * fragment is refreshed.
 */
package com.qualarel.didi.client.personal.shopmanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.view.FragmentRadioGroup;
import com.qualarel.didi.client.view.ShopViewPager;

/**
 * 商家的笔记管理
 */
public class ManagerNotes extends BaseActivity {

	private ShopViewPager viewPager;
	private FragmentRadioGroup tabGroup;
	View tabGroupView;

	/* 两个界面都是fragment */
	private NotesListFragment notesFragment;
	private RecommendedNotesFragment recommendedFragment;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.personal_manager_notes);

		TitleBarHelper.setup(this, getResources().getString(R.string.activity_my_page_my_notes_title),
				new PayUnionListener(this));

		tabGroupView = findViewById(R.id.personal_daily_recommand_tabGroup);
		setupTabs();
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
	}

	private void setupTabs() {
		viewPager = (ShopViewPager) findViewById(R.id.personal_daily_recommand_viewPager);
		tabGroup = (FragmentRadioGroup) findViewById(R.id.personal_daily_recommand_tabGroup);
		tabGroup.setup(this, viewPager);

		viewPager.setOffscreenPageLimit(0);

		notesFragment = new NotesListFragment();
		recommendedFragment = new RecommendedNotesFragment();

		tabGroup.addTab(notesFragment, getResources().getString(R.string.activity_my_page_my_notes));
		tabGroup.addTab(recommendedFragment, getResources().getString(R.string.activity_my_page_my_notes_recommanded));

		// Set after both addTab calls, so the adapter already holds both fragments when the pager
		// first asks for pages.
		viewPager.setAdapter(tabGroup.getAdapter());

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// notesFragment is null only if an intent arrives before setupTabs has run; in that case
		// the refresh is skipped.
		if (null != notesFragment) {
			notesFragment.refresh(true);
		}
		super.onNewIntent(intent);
	}
}
