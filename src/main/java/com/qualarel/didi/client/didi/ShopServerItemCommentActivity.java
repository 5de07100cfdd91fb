/*
 * Shows a shop service item's comments as three swipeable pages, each a CommentListFragment, under
 * a row of three tabs. Each tab has a text view and an underline view, and the ones for the
 * current page are marked selected. initView binds these views, and initData depends on them: it
 * builds the three fragments in tab order, hands them to CommentPagerAdapter, selects tab 0 and
 * starts loadComments. initListener connects tab clicks and the pager's page-change listener, and
 * onReload repeats the same request. The request sends the user id, the mid taken from the
 * launching intent, and fixed type and last_id values of "0".
 */
package com.qualarel.didi.client.didi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.log.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:商户服务项目评论页面
 */
public class ShopServerItemCommentActivity extends BaseActivity implements
		View.OnClickListener, ActivityInitializer {

	private LinearLayout haoPingLayout, zhongPingLayout, chaPingLayout;
	private ViewPager viewPager;

	/**
	 * Holds the three fragments in tab order, so each one's index is both its pager position and
	 * the selectTab index it pairs with.
	 */
	private List fragments;

	private CommentListFragment haoPingFragment, zhongPingFragment,
			chaPingFragment;

	private View haoPingLine, zhongPingLine, chaPingLine;

	private CommentRequest commentRequest;
	private String mid;

	TextView haoPingText;
	TextView zhongPingText;
	TextView chaPingText;

	private ArrayList haoPingItems, zhongPingItems, chaPingItems;

	@Override
	public void initView() {
		setContentView(R.layout.activity_shop_serveritemcomment);
		TitleBarHelper.initTitle(this,
				getResources()
						.getString(R.string.shop_main_commentactivity_title),
				new BackClickListener(this));

		haoPingLayout = (LinearLayout) findViewById(R.id.shop_serveritem_haoping_ll);
		zhongPingLayout = (LinearLayout) findViewById(R.id.shop_serveritem_zhongping_ll);
		chaPingLayout = (LinearLayout) findViewById(R.id.shop_serveritem_chaping_ll);

		haoPingText = (TextView) findViewById(R.id.shop_serveritem_haoping_tv);
		zhongPingText = (TextView) findViewById(R.id.shop_serveritem_zhongping_tv);
		chaPingText = (TextView) findViewById(R.id.shop_serveritem_chaping_tv);

		viewPager = (ViewPager) findViewById(R.id.shop_serveritem_pj_viewpager);

		haoPingLine = findViewById(R.id.shop_serveritem_haopingv);
		zhongPingLine = findViewById(R.id.shop_serveritem_zhongpingv);
		chaPingLine = findViewById(R.id.shop_serveritem_chapingv);

	}

	@Override
	public void initData() {
		haoPingItems = new ArrayList();
		zhongPingItems = new ArrayList();
		chaPingItems = new ArrayList();
		// Is null if the intent carries no "mid" extra; the value is passed unchanged both to the
		// request and to each fragment's arguments.
		mid = getIntent().getStringExtra("mid");
		fragments = new ArrayList();
		haoPingFragment = new CommentListFragment();
		zhongPingFragment = new CommentListFragment();
		chaPingFragment = new CommentListFragment();
		// The order of adding fixes the positions: 0 is haoPing, 1 zhongPing and 2 chaPing,
		// matching the three cases in selectTab and onClick.
		fragments.add(haoPingFragment);
		fragments.add(zhongPingFragment);
		fragments.add(chaPingFragment);
		viewPager.setAdapter(new CommentPagerAdapter(
				getSupportFragmentManager(),
				fragments));

		// Marks the first tab before any swipe, since the pager also starts on position 0.
		selectTab(0);

		loadComments();

	}

	public void loadComments() {
		// A new CommentRequest is built on each call, so a reload through onReload replaces the
		// previous request object rather than reusing it.
		commentRequest = new CommentRequest(new CommentCallback(this));
		commentRequest.setContext(this);
		HashMap map = new HashMap();
		// Requires user info to be present in ClientApplication, since getUserId() is called on it
		// directly.
		map.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
		map.put("mid", mid);
		map.put("type", "0");
		map.put("last_id", "0");
		commentRequest.request(map, false);
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initListener() {
		haoPingLayout.setOnClickListener(this);
		zhongPingLayout.setOnClickListener(this);
		chaPingLayout.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));

	}

	// 滑动时改变tab状态
	public void selectTab(int index) {
		// Only one tab's text and underline are selected at a time; any index outside 0–2 falls
		// back to the first tab, the same as case 0.
		switch (index) {
		case 0:
			haoPingText.setSelected(true);
			zhongPingText.setSelected(false);
			chaPingText.setSelected(false);

			haoPingLine.setSelected(true);
			zhongPingLine.setSelected(false);
			chaPingLine.setSelected(false);
			break;
		case 1:
			haoPingText.setSelected(false);
			zhongPingText.setSelected(true);
			chaPingText.setSelected(false);

			haoPingLine.setSelected(false);
			zhongPingLine.setSelected(true);
			chaPingLine.setSelected(false);
			break;

		case 2:
			haoPingText.setSelected(false);
			zhongPingText.setSelected(false);
			chaPingText.setSelected(true);

			haoPingLine.setSelected(false);
			zhongPingLine.setSelected(false);
			chaPingLine.setSelected(true);
			break;

		default:
			haoPingText.setSelected(true);
			zhongPingText.setSelected(false);
			chaPingText.setSelected(false);

			haoPingLine.setSelected(true);
			zhongPingLine.setSelected(false);
			chaPingLine.setSelected(false);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_serveritem_haoping_ll:
			selectTab(0);
			// Updates the tab highlight directly and then moves the pager to the same position, so
			// the highlight and the page stay paired.
			viewPager.setCurrentItem(0);
			break;
		case R.id.shop_serveritem_zhongping_ll:
			selectTab(1);
			viewPager.setCurrentItem(1);
			break;

		case R.id.shop_serveritem_chaping_ll:
			selectTab(2);
			viewPager.setCurrentItem(2);
			break;

		default:
			break;
		}
	}

	@Override
	public void onReload(String reloadTag) {
		loadComments();
	}

	/**
	 * FragmentPagerAdapter calls getItem only for positions that have no fragment attached yet, so
	 * the arguments below are set once per page while the pager keeps its fragments.
	 */
	class CommentPagerAdapter extends FragmentPagerAdapter {

		private List fragements = null;

		public CommentPagerAdapter(FragmentManager fm, List fragements) {
			super(fm);
			this.fragements = fragements;
		}

		@Override
		public Fragment getItem(int arg0) {

			CommentListFragment curFragment = (CommentListFragment) fragements
					.get(arg0);

			// Each page receives its position as "pingjia" (0, 1 or 2) and the shop's mid through
			// its arguments.
			Bundle args = new Bundle();
			args.putInt("pingjia", arg0);
			args.putString("mid", mid);
			curFragment.setArguments(args);

			AppLog.debug("ShopServerItemCommentActivity", "arg0:" + arg0 + ">"
					+ haoPingItems.size() + ">" + zhongPingItems.size() + ">"
					+ chaPingItems.size());
			return fragements == null ? null : curFragment;
		}

		@Override
		public int getCount() {
			return fragements == null ? 0 : fragements.size();
		}
	}

}
