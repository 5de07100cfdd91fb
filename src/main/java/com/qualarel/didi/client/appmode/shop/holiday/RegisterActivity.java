/*
 * Hosts a three-page pager for one item, with activity, comment and photo fragments in that order.
 * initData builds the fragments, binds them to the pager, passes the ids from the launch intent as
 * fragment arguments and picks the opening page. A timer thread polls the activity fragment for
 * the shop detail that the share menu needs. Pressing back returns RESULT_OK with the launch
 * intent, and a static flag on RegisterSuccessActivity closes the screen on resume.
 */
package com.qualarel.didi.client.appmode.shop.holiday;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.ShopInfoBean;
import com.qualarel.didi.client.appmode.shop.shop.ActionMenu;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.listener.BaseClickListener;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.utils.LoginNavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity {

	private ImageView backButton, moreButton;
	private ViewPager viewPager;
	private TabLayout tabLayout;
	private ShareDialog shareHelper;
	private ShopInfoBean shopInfo;

	// 标记是否第一次进入
	private int resumeCount = 0;
	// 启动时显示的页面，2 为晒图
	private int startPage = 0;
	private String from;
	private String itemId;
	private String articleId;
	private String itemType;
	private Timer pollTimer;

	private CommentFragment commentFragment;
	private ActivityFragment activityFragment;
	private PhotoFragment photoFragment;
	private int pageIndex;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_register);
		backButton = (ImageView) findViewById(R.id.register_back);
		moreButton = (ImageView) findViewById(R.id.register_more);
		viewPager = (ViewPager) findViewById(R.id.register_viewpager);
		tabLayout = (TabLayout) findViewById(R.id.register_tab);
	}

	private void share() {
		// A new dialog is built on every call, anchored to the tab layout.
		shareHelper = new ShareDialog(this, tabLayout);
		if (shopInfo != null)
			shareHelper.showShare(shopInfo.getShareTitle(), shopInfo.getShareContent(), shopInfo.getShareImage(),
					shopInfo.getShareUrl());
	}

	@Override
	public void initData() {
		commentFragment = new CommentFragment();// 初始化三个fragment
		activityFragment = new ActivityFragment();
		photoFragment = new PhotoFragment();

		// Polls activityFragment every 1000 ms, starting after 200 ms, until a detail comes back;
		// onDestroy cancels the timer and ends its thread.
		// share() does nothing until shopInfo is set.
		pollTimer = new Timer();
		pollTimer.schedule(new ShopInfoPollTask(), 200, 1000);

		setupTabs(); // 加载tab数据

		from = getIntent().getStringExtra("from");
		itemId = getIntent().getStringExtra("id");
		articleId = getIntent().getStringExtra("article_id");
		itemType = getIntent().getStringExtra("itemType");
		startPage = getIntent().getIntExtra("two", 0);// 获取启动的页面
		// When from is "0" the comment page (1) is also selected here, and onResume shows its
		// input once; in both branches the activity fragment gets the same id, itemType and
		// article_id arguments.
		if ("0".equals(from)) {
			Bundle bundle = new Bundle();
			bundle.putString("id", itemId);
			bundle.putString("itemType", itemType);
			bundle.putString("article_id", articleId);
			activityFragment.setArguments(bundle);
			viewPager.setCurrentItem(1);// 评论点过来标记
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("id", itemId);
			bundle.putString("article_id", articleId);
			bundle.putString("itemType", itemType);
			activityFragment.setArguments(bundle);

		}

		Bundle commentArgs = new Bundle();
		commentArgs.putString("type", "0");
		commentArgs.putString("article_id", articleId);
		commentArgs.putString("id", itemId);
		commentFragment.setArguments(commentArgs);

		Bundle photoArgs = new Bundle();
		photoArgs.putString("id", itemId);
		photoArgs.putString("index", "0");
		photoFragment.setArguments(photoArgs);

		// Only page 2 is honoured here. Example: startWithPage with 1 sets no "from", so the
		// screen still opens on page 0.
		if (startPage == 2) {
			viewPager.setCurrentItem(startPage);
		}

	}

	public String getItemId() {
		return itemId;
	}

	public String getArticleId() {

		return articleId;

	}

	public int getPageIndex() {
		return pageIndex;
	}

	// 轮询活动详情，拿到后停止
	class ShopInfoPollTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the timer thread, not the main thread. Example: if getDetail first returns
			// non-null on the third run (2200 ms), shopInfo is set then and the task cancels
			// itself on the next run at 3200 ms.
			if (shopInfo == null) {
				shopInfo = activityFragment.getDetail();
			} else {
				this.cancel();
			}
		}

	}

	@Override
	public void initListeners() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Leaving the comment page for any other page hides the comment input.
				if (viewPager.getCurrentItem() != 1 && commentFragment != null)
					commentFragment.hideInput();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
		});
		backButton.setOnClickListener(new BaseClickListener() {
			@Override
			public void onViewClick(View v) {
				onBackPressed();
			}
		});
		moreButton.setOnClickListener(new BaseClickListener() {

			@Override
			public void onViewClick(View v) {
				ActionMenu.create(RegisterActivity.this, v).addItem(R.drawable.fenxiang_ico, "分享", new ActionMenu.ActionMenuListener() {

					@Override
					public void onItemClick(View v) {
						// Logged-out users go to login instead of sharing; share itself still
						// needs shopInfo from the poll.
						if (LoginHelper.isLoggedIn()) {
							share();
						} else {
							LoginNavigator.toLogin(RegisterActivity.this);
						}
					}
				}).show();
			}
		});

	}

	class TabPagerAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> fragments;
		private List<String> titles;

		public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
			super(fm);
			this.fragments = fragments;
			this.titles = titles;
		}

		@Override
		public Fragment getItem(int position) {
			// An out-of-range position yields null instead of throwing, and getCount is 0 when
			// there is no list.
			return fragments != null && fragments.size() > position ? fragments.get(position) : null;
		}

		@Override
		public int getCount() {
			return fragments == null ? 0 : fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Assumes titles has an entry for every fragment position.
			return titles.get(position);
		}

	}

	/**
	 * 加载tab数据
	 */
	private void setupTabs() {
		List<String> titles = new ArrayList<>();
		titles.add("活动");
		titles.add("评论");
		titles.add("晒图");
		tabLayout.setTabMode(TabLayout.MODE_FIXED);

		tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
		tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
		tabLayout.addTab(tabLayout.newTab().setText(titles.get(2)));
		List<Fragment> fragments = new ArrayList<>();
		// This order fixes the page numbers (0 activity, 1 comment, 2 photo), and initData,
		// onPageSelected and openCommentTab all rely on 1 being the comment page.
		fragments.add(activityFragment);

		fragments.add(commentFragment);
		fragments.add(photoFragment);
		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
		viewPager.setAdapter(adapter);
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabsFromPagerAdapter(adapter);

		// With three pages a limit of 3 keeps every page alive once created, so switching tabs
		// does not tear down the fragments this activity calls into.
		viewPager.setOffscreenPageLimit(3);

	}

	public static void start(Context context, String id, String itemType, String articleId) {
		Intent intent = new Intent(context, RegisterActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("article_id", articleId);
		// The cast requires an Activity context, and results come back under request code 7005, as
		// in the other two launchers.
		intent.putExtra("itemType", itemType);
		((Activity) context).startActivityForResult(intent, 7005);
	}

	public static void startWithPage(Context context, String id, String itemType, String articleId, int initPosition) {
		Intent intent = new Intent(context, RegisterActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("article_id", articleId);
		intent.putExtra("itemType", itemType);
		intent.putExtra("two", initPosition);
		((Activity) context).startActivityForResult(intent, 7005);
	}

	public static void startFrom(Context context, String id, String from, String itemType, String articleId) {
		Intent intent = new Intent(context, RegisterActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("article_id", articleId);
		intent.putExtra("from", from);
		intent.putExtra("itemType", itemType);
		((Activity) context).startActivityForResult(intent, 7005);
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public View getTabLayout() {
		return tabLayout;
	}

	public void openCommentTab() {
		// Does nothing when the comment fragment is not built; otherwise it moves to page 1 and
		// opens the input.
		if (commentFragment != null) {
			viewPager.setCurrentItem(1);
			commentFragment.showInput();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only on the first resume of a launch with from "0": the post runs showInput after the
		// current main-thread work, and resumeCount rises inside it.
		if ("0".equals(from) && resumeCount == 0) {
			viewPager.post(new Runnable() {
				@Override
				public void run() {
					resumeCount++;
					if (commentFragment != null) {
						commentFragment.showInput();
					}
				}
			});
		}
		// The static flag is cleared before finishing, so one setting closes just one screen.
		if (RegisterSuccessActivity.holidayDone) {
			RegisterSuccessActivity.holidayDone = false;
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (pollTimer != null) {
			pollTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Intent intent = getIntent();
		// When the activity fragment has a non-empty inform list and itemId is set, itemId is put
		// at the front of that same list before it is returned. Example: [a, b] with itemId x
		// returns [x, a, b] under "inform". Otherwise the intent goes back without that extra, and
		// RESULT_OK is set either way.
		if (activityFragment != null && activityFragment.getInformList() != null
				&& activityFragment.getInformList().size() > 0 && !TextUtils.isEmpty(itemId)) {
			activityFragment.getInformList().add(0, itemId);
			intent.putStringArrayListExtra("inform", activityFragment.getInformList());
		}
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}
}
