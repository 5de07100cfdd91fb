/*
 * Tab screen for the signed-in member's profile: it shows the nickname and avatar taken from the
 * application's user info and sends taps on each entry to its own listener object. initView finds
 * the views, initData fills them through loadUserInfo, initListener registers with MessageCenter
 * and attaches the listeners, and onDestroy unregisters. onResume re-reads the user info every
 * time the screen comes back and refreshes the unread count. onActivityResult with request 0
 * reloads the profile and redraws the avatar when the result says it changed. openPurse opens the
 * wallet page with a setup script for a signed-in user, or sends the user to login otherwise.
 */
package com.qualarel.didi.client.personal;

import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.msgcenter.MessageCenter;
import com.qualarel.didi.client.appmode.my.purse.PersonMyPurse;
import com.qualarel.didi.client.appmode.tabhome.BaseTabActivity;
import com.qualarel.didi.client.util.LoginRedirect;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

/**
 * 我的主界面
 * */
public class PersonalMainActivity extends BaseTabActivity {

	private ImageView settingIcon;// 系统设置按钮
	private ImageView cartIcon;// 购物车按钮

	private FrameLayout mineContainer;

	private MemberModel currentUser;
	private TextView userNameText;// 用户昵称
	private CircleImageView headImage;// 用户头像
	private RelativeLayout orderEntryLayout;// 订单入口按钮
	private RelativeLayout messageLayout;// 消息入口按钮
	private RelativeLayout growPlanLayout;// 成长计划按钮
	private RelativeLayout receiveGiftLayout;// 领取礼品按钮
	private RelativeLayout sendGiftLayout;// 发放礼品按钮
	private RelativeLayout shopManagerLayout;// 商家管理按钮
	private RelativeLayout purseLayout;// 我的钱包按钮
	private RelativeLayout couponLayout;// 优惠券按钮
	private RelativeLayout originalLayout;
	private RelativeLayout myOrderLayout;// 我的订单按钮
	private ImageLoader imageLoader;

	private ImageView homeTabIcon;
	
	/**
	 * Re-reads currentUser and the nickname, and changes the avatar only when a stored avatar
	 * exists. With ischangedIcon false nothing is drawn, so the image set earlier stays. With no
	 * stored avatar the default head drawable is shown. initView must have run first, because the
	 * views are used here.
	 */
	private void loadUserInfo(boolean ischangedIcon) {
		currentUser = ClientApplication.getInstance().getUserInfo();
		imageLoader = ImageLoader.getInstance();
		if (null != currentUser) {
			userNameText.setText(currentUser.getNickName());
			// 用户的头像信息
			if (ClientApplication.getInstance().loadAvatar() != null) {
				if (ischangedIcon) {
					// Stores the new head image path as the avatar URL before drawing it.
					ClientApplication.getInstance().setAvatarUrl(
							ClientApplication.getInstance().getUserInfo().getHeadImage());
					if (currentUser.getHeadImage() != null
							&& !currentUser.getHeadImage().equals("")) {
						// A full http address is drawn as given; any other path is rebuilt under
						// the resource base address.
						if (currentUser.getHeadImage().startsWith("http://")) {
							imageLoader.displayImage(currentUser.getHeadImage(), headImage);
						} else {
							// Keeps the first 7 characters of the path and drops characters 7
							// through 20, so the path must be at least 21 characters long or
							// substring throws; a 30-character path gives characters 0–6 plus
							// 21–29, 16 in all.
							imageLoader.displayImage(
									"http://src.app.example/res"
											+ currentUser.getHeadImage().substring(0, 7)
											+ currentUser.getHeadImage().substring(21,
													currentUser.getHeadImage().length()),
									headImage);
						}
					}
				}
			} else {
				headImage.setImageResource(R.drawable.user_head);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled, and request code 0 is the only one acted on; a null
		// intent or a missing extra counts as no avatar change.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				boolean ischangedIcon = false;
				if (data != null) {
					ischangedIcon = data.getBooleanExtra("ischangedIcon",
							false);
				}
				loadUserInfo(ischangedIcon);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_mine_main);

		settingIcon = (ImageView) findViewById(R.id.im_setting);
		cartIcon = (ImageView) findViewById(R.id.im_gouwuche);
		// tabIcon and unreadBadge are not declared here, so they are fields inherited from
		// BaseTabActivity.
		tabIcon = (ImageView) findViewById(R.id.im_xinxi);

		unreadBadge = (TextView) findViewById(R.id.iv_msgNum);
		messageLayout = (RelativeLayout) findViewById(R.id.rl_personal_xinxi);

		homeTabIcon = (ImageView) findViewById(R.id.me_tabhome_ll);
		headImage = (CircleImageView) findViewById(R.id.me_main_comm_image);
		userNameText = (TextView) findViewById(R.id.tv_user_name);
		// orderEntryLayout and myOrderLayout both look up rl_my_order, so they hold the same view;
		// its click listener is attached through orderEntryLayout.
		orderEntryLayout = (RelativeLayout) findViewById(R.id.rl_my_order);
		growPlanLayout = (RelativeLayout) findViewById(R.id.rl_growup_plan);
		receiveGiftLayout = (RelativeLayout) findViewById(R.id.rl_receive_gift);
		sendGiftLayout = (RelativeLayout) findViewById(R.id.rl_send_gift);
		shopManagerLayout = (RelativeLayout) findViewById(R.id.rl_shop_manager);
		purseLayout = (RelativeLayout) findViewById(R.id.rl_my_purse);
		couponLayout = (RelativeLayout) findViewById(R.id.rl_coupon);
		originalLayout = (RelativeLayout) findViewById(R.id.rl_original);
		myOrderLayout = (RelativeLayout) findViewById(R.id.rl_my_order);
		mineContainer = (FrameLayout) findViewById(R.id.mine_fl);

		bindTabClick(this);
	}

	@Override
	public void initData() {
		// Passing false updates only the nickname and the default-avatar case; the remote avatar
		// is drawn by onResume.
		loadUserInfo(false);
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	private ImageUploader userTask;

	/**
	 * The result goes to a UserInfoCallback built around this activity; each call replaces the
	 * uploader held in userTask.
	 */
	final void loadUserData() {
		userTask = new ImageUploader(new UserInfoCallback(this));
		userTask.setActivity(this);
		userTask.requestUserInfo();
	}

	@Override
	protected void onResume() {
		// 更新消息条数
		refreshUnreadBadge();

		// Runs on every return to the screen. Unlike loadUserInfo, it needs no stored avatar, and
		// a relative avatar path is appended whole to the resource base.
		if (LoginHelper.isLogin()) {
			// 初始化页面数据
			MemberModel user = ClientApplication.getInstance().getUserInfo();
			if (user != null) {
				userNameText.setText(user.getNickName());
				if (user.getHeadImage() != null) {
					if (user.getHeadImage().startsWith("http://")) {
						ImageLoader.getInstance().displayImage(user.getHeadImage(), headImage);
					} else {
						ImageLoader.getInstance().displayImage(
								"http://src.app.example/res"
										+ user.getHeadImage(), headImage);
					}
				}
			}
		} else {
			// Signed-out state: a fixed label and the default head image.
			userNameText.setText("未登录");
			headImage.setImageResource(R.drawable.user_head);
		}

		// super.onResume is called only after the views have been updated.
		super.onResume();
	}

	@Override
	public void initListener() {
		// Paired with the unregister call in onDestroy.
		MessageCenter.getInstance().register(this);
		
		/* 系统设置的事件绑定 */
		settingIcon.setOnClickListener(new SettingClickListener(this));
		/* 购物车的事件绑定 */
		cartIcon.setOnClickListener(new CartClickListener(this));
		mineContainer.setOnClickListener(new MineContainerClickListener(this));

		/* 订单入口事件绑定 */
		orderEntryLayout.setOnClickListener(new OrderEntryClickListener(this));
		/* 成长计划点击事件 */
		growPlanLayout.setOnClickListener(new GrowPlanClickListener(this));
		/* 领取礼品点击事件 */
		receiveGiftLayout
				.setOnClickListener(new ReceiveGiftClickListener(this));
		/* 发放礼品点击事件 */
		sendGiftLayout.setOnClickListener(new SendGiftClickListener(this));
		/* 商家管理点击事件 */
		shopManagerLayout
				.setOnClickListener(new ShopManagerClickListener(this));
		/* 我的钱包点击事件 */
		purseLayout.setOnClickListener(new PurseClickListener(this));
		/* 优惠券点击事件 */
		couponLayout.setOnClickListener(new CouponClickListener(this));
	}

	/**
	 * The page is a local HTML file under the app's files directory. The loadurl extra carries a
	 * javascript: call for PersonMyPurse that passes a JSON object with the common host
	 * parameters, app version, longitude, latitude and user id. While logged in, getUserInfo and
	 * getLocationInfo must not return null, or building the string throws.
	 */
	final void openPurse() {
		if (LoginHelper.isLogin()) {
			String params = "javascript:set('{\"host\":" + ApiConfig.commonParams
					+ ",\"ver\":\"1.6.1\",\"longitude\":"
					+ ClientApplication.getLocationInfo().getLongitude() + ",\"latitude\":"
					+ ClientApplication.getLocationInfo().getLatitude() + ",\"userid\":"
					+ ClientApplication.getInstance().getUserInfo().userId + "}')";

			Intent intent = new Intent();
			intent.setClass(this, PersonMyPurse.class);
			intent.putExtra("url", "file://" + getFilesDir().toString()
					+ File.separator + "assets/member/Purse.html");
			intent.putExtra("loadurl", params);
			startActivity(intent);
		} else {
			LoginRedirect.toLogin(this);

		}
	}

	/**
	 * runOnUiThread can be called from any thread, so the IntentResultRunnable work always runs on
	 * the UI thread.
	 */
	private void handleIntentResult(final Intent data) {
		runOnUiThread(new IntentResultRunnable(this, data));
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in initListener.
		MessageCenter.getInstance().unregister(this);
	}

}
