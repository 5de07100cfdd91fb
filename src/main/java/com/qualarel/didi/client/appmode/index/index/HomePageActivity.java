package com.qualarel.didi.client.appmode.index.index;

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
import com.qualarel.didi.client.appmode.index.index.viewutil.FollowRequest;
import com.qualarel.didi.client.appmode.index.index.viewutil.FragmentTabAdapter;
import com.qualarel.didi.client.appmode.index.index.viewutil.HomePageUpdater;
import com.qualarel.didi.client.appmode.index.index.viewutil.MyViewPager;
import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;
import com.qualarel.didi.client.appmode.my.my.MsgNoticeHelper;
import com.qualarel.didi.client.appmode.my.my.PersonalInfo;
import com.qualarel.didi.client.appmode.my.my.PersonalMyRank;
import com.qualarel.didi.client.appmode.my.my.PersonalProfitRecord;
import com.qualarel.didi.client.appmode.my.my.PersonalRecommanded;
import com.qualarel.didi.client.appmode.tabhome.BaseTabActivity;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.manager.DynamicMsgManager;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.web.webview.CommonNetWebview;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：头条、首发、动态三个选项卡，顶部为用户信息
 */
public class HomePageActivity extends BaseTabActivity implements View.OnClickListener {

	private TabLayout tabLayout;
	MyViewPager viewPager;
	TuijianFragment headlineFragment;
	TuijianFragment firstReleaseFragment;
	DynamicListFragment dynamicFragment;

	private PullToRefreshLayout refreshLayout; // 滚动刷新容器
	private TextView dynamicDot; // 动态消息提示
	private LinearLayout headLayout; // 头部导航栏
	private ImageView userIcon; // 用户头像
	private TextView userNameView; // 用户名称
	TextView redNumText;
	View myRedView;
	TextView fansText;
	TextView followText;
	TextView rewardText;
	String url;

	public interface RefreshCallback {
		void onComplete();
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_homepage);
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		tabLayout = (TabLayout) findViewById(R.id.tabs);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_ll);
		dynamicDot = (TextView) findViewById(R.id.dongtai_dot);
		msgIcon = (ImageView) findViewById(R.id.iv_my_msg);
		msgNumView = (TextView) findViewById(R.id.iv_msgNum);
		headLayout = (LinearLayout) findViewById(R.id.head_ll);
		userIcon = (ImageView) findViewById(R.id.tv_first_user_icon);
		userNameView = (TextView) findViewById(R.id.tv_first_user_name);
		redNumText = (TextView) findViewById(R.id.tv_red_num);
		myRedView = findViewById(R.id.iv_my_red);
		fansText = (TextView) findViewById(R.id.tv_first_fensi);
		followText = (TextView) findViewById(R.id.tv_first_guanzhu);
		rewardText = (TextView) findViewById(R.id.tv_first_jiangli);
		bindMsgIcon(this);
	}

	@Override
	public void initData() {
		MsgManager.getInstance().addListener(this);
		setupTabs(); // 三个选项卡
		updateUnreadBadge();
		new HomePageUpdater(this, headLayout).checkUpdate();
	}

	@Override
	public void initEvents() {
		refreshLayout.setOnRefreshListener(new HomeRefreshListener(this)); // 刷新
		findViewById(R.id.home_page_fenxiang).setOnClickListener(this); // 分享
		findViewById(R.id.ll_first_user_info).setOnClickListener(this);
		fansText.setOnClickListener(this);
		followText.setOnClickListener(this);
		rewardText.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Every header view requires login; when logged out, any click goes to the login screen.
		if (!LoginHelper.isLoggedIn()) {
			LoginNavigator.toLogin(this);
		} else if (view.getId() == R.id.ll_first_user_info) { // 个人中心
			startActivity(new Intent(this, PersonalInfo.class));
		} else if (view.getId() == R.id.home_page_fenxiang) { // 我分享
			startActivity(new Intent(this, PersonalMyRank.class));
		} else if (view.getId() == R.id.tv_first_fensi) { // 我的粉丝
			startActivity(new Intent(this, PersonalRecommanded.class));
		} else if (view.getId() == R.id.tv_first_guanzhu && !TextUtils.isEmpty(url)) { // 关注
			startActivity(new Intent(this, CommonNetWebview.class).putExtra("url", url));
		} else if (view.getId() == R.id.tv_first_jiangli) { // 奖励
			startActivity(new Intent(this, PersonalProfitRecord.class));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshMsgCount();
		MemberModel memberModel = ClientApplication.getInstance().getLoginInfo();
		loadUserStats(memberModel == null ? "" : memberModel.getUserId());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MsgManager.getInstance().removeListener(this);
	}

	@Override
	public void onMsgEvent(Msg msg, MsgManager.MsgListener.MsgEventType event) {
		runOnUiThread(new MessageEventRunnable(this, event, msg));
	}

	private void setupTabs() {
		viewPager.setOffscreenPageLimit(2);
		List<String> titles = new ArrayList<>();
		titles.add("头条");
		titles.add("首发");
		titles.add("动态");
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		ArrayList<Fragment> fragments = new ArrayList<>();
		headlineFragment = new TuijianFragment();
		firstReleaseFragment = new TuijianFragment();
		dynamicFragment = new DynamicListFragment();
		fragments.add(headlineFragment);
		fragments.add(firstReleaseFragment);
		fragments.add(dynamicFragment);
		viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments, titles));
		tabLayout.setupWithViewPager(viewPager);
	}

	/**
	 * 首页统计及用户信息，结果由UserInfoCallback显示
	 */
	public void loadUserStats(String userId) {
		new FollowRequest(new UserInfoCallback(this, userId)).requestCircleHome(userId);
	}

	void showUserInfo(MemberModel user) {
		userNameView.setText(user.getNickName());
		if (user.getPhoto() != null && !"".equals(user.getPhoto())) {
			ImageLoader.getInstance().displayImage(user.getPhoto(), userIcon);
		}
	}

	/**
	 * 这三类系统消息弹出提示
	 */
	void handleResultCode(int type) {
		if (type == 320 || type == 321 || type == 400) {
			new MsgNoticeHelper().showNotice(this);
		}
	}

	public void updateUnreadBadge() {
		// The dot shows only when logged in with unread messages.
		int count = LoginJudge.isLoggedIn() ? DynamicMsgManager.getInstance().getMsgCount() : 0;
		if (count > 0) {
			dynamicDot.setVisibility(View.VISIBLE);
			dynamicDot.setText(count < 100 ? count + "" : "99+");
		} else {
			dynamicDot.setVisibility(View.GONE);
		}
	}

	public void clearUnreadBadge() {
		DynamicMsgManager.getInstance().clearAll();
		dynamicDot.setVisibility(View.GONE);
	}
}
