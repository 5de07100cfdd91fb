/*
 * Home tab screen: a header with the user's avatar, name, id, sex and member icons and fan, follow
 * and reward counts, above three fragment tabs in a pager inside a pull-to-refresh container.
 * initView looks up views, initData builds the header controller and tabs and shows logged-out
 * placeholders, and initListeners wires clicks, page changes and refresh. onResume compares the
 * login flag and user id with those it saw last time, and on any change reloads all three
 * fragments, updates the dynamic badge and fetches fresh user info. Message-center callbacks are
 * forwarded to the UI thread, and the registration from initData is undone in onDestroy.
 */
package com.qualarel.didi.client.homepage;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.homepage.viewutil.HeaderController;
import com.qualarel.didi.client.homepage.viewutil.MyViewPager;
import com.qualarel.didi.client.homepage.viewutil.PullToRefreshLayout;
import com.qualarel.didi.client.homepage.viewutil.TabPagerAdapter;
import com.qualarel.didi.client.homepage.viewutil.UserInfoFetcher;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.msgcenter.MessageCenter;
import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.msgcenter.MsgCounter;
import com.qualarel.didi.client.personal.LoginErrorHandler;
import com.qualarel.didi.client.personal.PersonalInfo;
import com.qualarel.didi.client.personal.PersonalMyRank;
import com.qualarel.didi.client.personal.PersonalProfitRecord;
import com.qualarel.didi.client.personal.PersonalRecommanded;
import com.qualarel.didi.client.appmode.tabhome.BaseTabActivity;
import com.qualarel.didi.client.util.LoginRedirect;
import com.qualarel.didi.client.web.webview.CommonNetWebview;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomePageActivity extends BaseTabActivity implements View.OnClickListener, MessageCenter.MessageListener {

	private static String TAG = "HomePageActivity";

	private LinearLayout userInfoLayout; // 用户信息栏
	private ImageView userIcon; // 用户头像
	private TextView userNameView; // 用户名称
	private TextView userIdView; // 用户ID
	private ImageView sexIcon;  // 用户性别
	private ImageView memberIcon; // 会员类型
	TextView fansView;
	TextView followView;
	TextView rewardView;

	/**
	 * Target of the follow click; that click does nothing while this is null or empty.
	 */
	String shareUrl;

	private TabLayout tabLayout;
	MyViewPager viewPager;
	ArticleFragment articleFragment;
	NewsFragment newsFragment;
	DynamicFragment dynamicFragment;

	private PullToRefreshLayout refreshLayout;  // 滚动刷新容器
	private TextView dynamicDot;  // 动态消息提示
	private LinearLayout headLayout;  // 头部导航栏
	private LinearLayout shareLayout;

	/**
	 * Login flag and user id seen at the last change in onResume, used to detect a login change or
	 * a user switch. lastUserId starts empty, so the first resume with a non-empty user id
	 * triggers a reload.
	 */
	private boolean loggedIn = false;
	private String lastUserId = "";

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_homepage);
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		tabLayout = (TabLayout) findViewById(R.id.tabs);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_ll);
		dynamicDot = (TextView) findViewById(R.id.dongtai_dot);
		tabIcon = (ImageView) findViewById(R.id.iv_my_msg);
		unreadBadge = (TextView) findViewById(R.id.iv_msgNum);
		headLayout = (LinearLayout) findViewById(R.id.head_ll);
		shareLayout = (LinearLayout) findViewById(R.id.home_page_fenxiang);
		userInfoLayout = (LinearLayout) findViewById(R.id.ll_first_user_info);
		userIcon = (ImageView) findViewById(R.id.tv_first_user_icon);
		userNameView = (TextView) findViewById(R.id.tv_first_user_name);
		userIdView = (TextView) findViewById(R.id.tv_first_user_id);
		sexIcon = (ImageView) findViewById(R.id.iv_first_user_sex);
		memberIcon = (ImageView) findViewById(R.id.iv_first_user_huiyuan);
		fansView = (TextView) findViewById(R.id.tv_first_fensi);
		followView = (TextView) findViewById(R.id.tv_first_guanzhu);
		rewardView = (TextView) findViewById(R.id.tv_first_jiangli);
	}

	@Override
	public void initData() {
		new HeaderController(this, headLayout).init(); // 顶部导航栏
		MessageCenter.getInstance().register(this);
		bindTabClick(this);
		setupTabs(); // 三个选项卡

		updateMsgBadge();
		// Starts from placeholders; onResume fills in real user data when it is present.
		showLoggedOutState();
	}

	@Override
	public void initListeners() {
		shareLayout.setOnClickListener(this); // 分享绑定事件
		userInfoLayout.setOnClickListener(this);
		fansView.setOnClickListener(this);
		followView.setOnClickListener(this);
		rewardView.setOnClickListener(this);
		viewPager.addOnPageChangeListener(new PageChangeListener(this));
		refreshLayout.setOnRefreshListener(new RefreshHandler(this)); // 刷新
	}

	@Override
	public void onClick(View view) {
		// Every handled click needs a login; any click while logged out goes to the login screen
		// instead.
		if (LoginHelper.isLoggedIn()) {
			switch (view.getId()) {
				case R.id.ll_first_user_info: // 个人中心
					startActivity(new Intent(this, PersonalInfo.class));
					break;
				case R.id.home_page_fenxiang: // 我分享
					startActivity(new Intent(this, PersonalMyRank.class));
					break;
				case R.id.tv_first_fensi: // 我的粉丝
					startActivity(new Intent(this, PersonalRecommanded.class));
					break;
				case R.id.tv_first_guanzhu: // 关注
					if (!TextUtils.isEmpty(shareUrl)) {
						Intent intent = new Intent(this, CommonNetWebview.class);
						intent.putExtra("url", shareUrl);
						startActivity(intent);
					}
					break;


				case R.id.tv_first_jiangli: // 奖励
					startActivity(new Intent(this, PersonalProfitRecord.class));
					break;
			}
		} else {
			LoginRedirect.toLogin(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshUnreadBadge();
		MemberModel userInfo = ClientApplication.getInstance().getUserInfo();
		if (userInfo != null) {
			// Cached data is shown at once on every resume; a fresh fetch follows only when the
			// check below finds a change.
			updateUserInfo(userInfo);
		}
		// Reloads when the login flag flipped or a different user is now present; when userInfo is
		// null, only the flag comparison can trigger it.
		if (loggedIn != LoginHelper.isLoggedIn() || (userInfo != null && !lastUserId.equals(userInfo.getUserId()))) {
			loggedIn = LoginHelper.isLoggedIn();
			// The new state is stored first, so later resumes with no change skip this block.
			lastUserId = (userInfo == null) ? "" : userInfo.getUserId();
			newsFragment.reload(null);
			articleFragment.reload(null);
			dynamicFragment.reload(null);
			// Page 2 is the third tab, built from dynamicFragment in setupTabs; while it is
			// showing, the unread count is cleared instead of displayed.
			if (viewPager.getPage() == 2) {
				clearMsgBadge();
			} else {
				updateMsgBadge();
			}
			// With no user info the header goes back to placeholders; otherwise user info is
			// fetched again.
			if (userInfo != null) {
				loadUserInfo(userInfo.getUserId());
			} else {
				showLoggedOutState();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageCenter.getInstance().unregister(this);
		// Also clears the application-wide flag that marks the home page as running.
		ClientApplication.getInstance().setHomePageRunning(false);
	}

	@Override
	public void onMsgReceived(Msg msg, MessageCenter.MessageListener.MessageType
			messageType) {
		// MessageUiTask gets the message and its type; runOnUiThread runs it at once when already
		// on the main thread and posts it otherwise.
		runOnUiThread(new MessageUiTask(this, messageType, msg));
	}

	/**
	 * 错误提示
	 *
	 * @param errorCode 错误码
	 */
	final void handleErrorCode(int errorCode) {
		// Only these three codes are passed to LoginErrorHandler; after that, any code triggers a
		// new user-info fetch if a user is cached.
		if (errorCode == 320 || errorCode == 321 || errorCode == 400) {
			LoginErrorHandler loginerrorhandler = new LoginErrorHandler();
			loginerrorhandler.handle(this);
		}
		MemberModel userInfo = ClientApplication.getInstance().getUserInfo();
		if (userInfo != null) {
			loadUserInfo(userInfo.getUserId());
		}
	}

	/**
	 * 选项卡
	 */
	private void setupTabs() {
		// 设置viewpager
		viewPager.setOffscreenPageLimit(2);
		// 填充数据
		List<String> titles = new ArrayList<>();
		// Title indexes 0, 1 and 2 match the fragment list built below, and the same list is given
		// to the adapter.
		titles.add("头条");
		titles.add("首发");
		titles.add("动态");

		// Fixed mode spreads the three tabs evenly across the width.
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
		tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
		tabLayout.addTab(tabLayout.newTab().setText(titles.get(2)));

		// The fragments are kept in fields so that onResume can reload each one; with an offscreen
		// limit of 2, all three pages stay alive at once.
		ArrayList<Fragment> fragments = new ArrayList<>();
		articleFragment = new ArticleFragment();
		newsFragment = new NewsFragment();
		dynamicFragment = new DynamicFragment();

		fragments.add(articleFragment);
		fragments.add(newsFragment);
		fragments.add(dynamicFragment);

		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
		viewPager.setAdapter(adapter);
		// Links the tabs and the pager so that tab taps and swipes stay in step.
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabsFromPagerAdapter(adapter);
	}

	private void showLoggedOutState() {
		// Placeholders for a missing user: default avatar, no id line, no icons and zero counts.
		userNameView.setText("未登录");
		userIdView.setText("");
		userIdView.setVisibility(View.GONE);
		userIcon.setImageResource(R.drawable.user_head);
		sexIcon.setImageDrawable(null);
		memberIcon.setImageDrawable(null);
		fansView.setText("粉丝  0");
		followView.setText("关注  0");
		rewardView.setText("奖励  0.00");
	}

	private void updateUserInfo(MemberModel userInfo) {
		// The avatar changes only when a URL is present; otherwise the previous image stays.
		if (!TextUtils.isEmpty(userInfo.getAvatarUrl())) ImageLoader.getInstance().display(userInfo.getAvatarUrl(), userIcon);
		userNameView.setText(userInfo.getNickname());
		userIdView.setText("嘻嘻号：" + userInfo.getUserId());
		userIdView.setVisibility(View.VISIBLE);

		// Sex codes "1" and "2" each pick an icon, and any other value clears it; getSex must not
		// return null, since equals is called on it.
		if (userInfo.getSex().equals("1")) {
			sexIcon.setImageResource(R.drawable.nan_ico);
		} else if (userInfo.getSex().equals("2")) {
			sexIcon.setImageResource(R.drawable.nv_ico);
		} else {
			sexIcon.setImageDrawable(null);
		}

		// Levels "1" to "5" each map to one badge; any other value leaves the current badge
		// unchanged, and getMemberLevel must not return null.
		if (userInfo.getMemberLevel().equals("1")) {
			memberIcon.setImageResource(R.drawable.putong_big);
		} else if (userInfo.getMemberLevel().equals("2")) {
			memberIcon.setImageResource(R.drawable.yingka_big);
		} else if (userInfo.getMemberLevel().equals("3")) {
			memberIcon.setImageResource(R.drawable.jinka_big);
		} else if (userInfo.getMemberLevel().equals("4")) {
			memberIcon.setImageResource(R.drawable.bojin_big);
		} else if (userInfo.getMemberLevel().equals("5")) {
			memberIcon.setImageResource(R.drawable.zuanshi_big);
		}
	}

	public void updateMsgBadge() {
		// The dot is hidden first, so it shows only for a logged-in user with a positive unread
		// count.
		dynamicDot.setVisibility(View.GONE);
		if (LoginHelper.isLoggedIn()) {
			int msgCount = MsgCounter.getInstance().getUnreadCount();
			if (msgCount > 0) {
				dynamicDot.setVisibility(View.VISIBLE);
				String count;
				// Counts of 100 or more are capped, e.g. 42 shows "42" and 150 shows "99+".
				if (msgCount < 100)
					count = msgCount + "";
				else
					count = "99+";
				dynamicDot.setText(count);
			}
		}
	}

	/**
	 * Resets the shared unread counter, not just the dot, and does nothing when logged out.
	 */
	public void clearMsgBadge() {
		if (LoginHelper.isLoggedIn()) {
			MsgCounter.getInstance().clearUnread();
			dynamicDot.setVisibility(View.GONE);
		}
	}

	/**
	 * Hands the fetch to UserInfoFetcher with a UserInfoCallback bound to this activity.
	 */
	public void loadUserInfo(String userId) {
		(new UserInfoFetcher(new UserInfoCallback(this))).fetch(userId);
	}

	public interface HomePageCallback {
		void onCallback();
	}

}
