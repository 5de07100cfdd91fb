/*
 * Builds and runs the personal account tab: it lays out the profile header, balance row, order and
 * function grids and settings rows, and resizes them through ScreenUtils. Each time the screen
 * resumes, is pulled to refresh, or returns with result code 0, refreshUserInfo copies the
 * logged-in MemberModel into the header and asks BalanceLoader for fresh amounts. The loader's
 * callback writes those amounts back on the UI thread. Most click handlers first check LoginHelper
 * and send a logged-out user to the login screen. The shop row runs a network status check whose
 * JSON reply chooses the screen to open.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.screen.ScreenUtils;
import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;
import com.qualarel.didi.client.appmode.my.adapter.FunctionGridAdapter;
import com.qualarel.didi.client.appmode.my.adapter.MyOrderAdapter;
import com.qualarel.didi.client.appmode.my.order.OrderAllActivity;
import com.qualarel.didi.client.appmode.my.order.OrderNew;
import com.qualarel.didi.client.appmode.my.purse.BalanceLoader;
import com.qualarel.didi.client.appmode.my.purse.Recharge;
import com.qualarel.didi.client.appmode.my.setting.PersonalSettingCenter;
import com.qualarel.didi.client.appmode.my.shopmanager.NoShopActivity;
import com.qualarel.didi.client.appmode.my.shopmanager.ShopManagerActivity;
import com.qualarel.didi.client.appmode.tabhome.BaseTabActivity;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.LineGridView;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalMain extends BaseTabActivity{
	private View fl_one;
	private FrameLayout fl_lever, fl_back;
	private RelativeLayout center, addr, settings, shopManger, shareFriend, order;
	private LinearLayout mainLayout, layout;
	private ImageView yingy, lever, sex, bac;
	private CircleImageView photo;
	private PullToRefreshLayout layout_pull;
	private TextView mt_last, tv_lever, tv_vipLever, tv_mt, tv_change, tv_dk, dk, shop, tv_shop, settext, cn, tv_myOrder, tv_share, share, tv_addrs, change, nichen;
	/**
	 * Cached profile values shared between refreshUserInfo, the balance callback and the click
	 * handlers: rechargeMoney is passed to the Recharge screen and shopStatus decides whether the
	 * shop row does anything.
	 */
	private String sex_int, nullString = "0.00", nullMoney = "0.00", nickname, levelName, levelCode, shopStatus, avatarUrl, rechargeMoney, cashMoney, jiFen;
	private ShareDialog sharePow;
	private LineGridView orderGrid, functionGrid;
	private MyOrderAdapter adapterOrder;
	private FunctionGridAdapter adapterFunction;
	private MemberModel loginUser;
	private ImageUploader shopStatusLoader;
	private BalanceLoader balanceLoader;
	/**
	 * Makes the first balance load pass this activity to BalanceLoader, and every later load pass
	 * null.
	 */
	private boolean isBalanceLoaded = false;

	@Override
	public void initLayout() {
		setContentView(R.layout.personal_main_layout);
		fl_one = findViewById(R.id.v_one);
		fl_lever = (FrameLayout) findViewById(R.id.fl_lever);
		yingy = (ImageView) findViewById(R.id.yingy);
		center = (RelativeLayout) findViewById(R.id.rl_center);
		mainLayout = (LinearLayout) findViewById(R.id.ll_paesonal_main);
		layout_pull = (PullToRefreshLayout) findViewById(R.id.mine_refresh);
		mt_last = (TextView) findViewById(R.id.mt_last);
		tv_lever = (TextView) findViewById(R.id.tv_lever);
		tv_vipLever = (TextView) findViewById(R.id.tv_vip);
		tv_mt = (TextView) findViewById(R.id.tv_mt);
		tv_change = (TextView) findViewById(R.id.tv_change);
		tv_dk = (TextView) findViewById(R.id.tv_dk);
		dk = (TextView) findViewById(R.id.dk0);
		change = (TextView) findViewById(R.id.change0);
		cn = (TextView) findViewById(R.id.mt0);
		tv_myOrder = (TextView) findViewById(R.id.tv_my_order);
		layout = (LinearLayout) findViewById(R.id.ll_one);
		orderGrid = (LineGridView) findViewById(R.id.kinds_order);
		functionGrid = (LineGridView) findViewById(R.id.kinds_fuction);
		order = (RelativeLayout) findViewById(R.id.rl_order);
		bac = (ImageView)findViewById(R.id.img_back);
		fl_back = (FrameLayout) findViewById(R.id.fl_back);
		nichen = (TextView) findViewById(R.id.nickname);
		sex = (ImageView) findViewById(R.id.sex_img);
		photo =(CircleImageView) findViewById(R.id.img_photo);
		lever = (ImageView) findViewById(R.id.img_lever);
		addr = (RelativeLayout) findViewById(R.id.rl_addr);
		tv_addrs = (TextView) findViewById(R.id.all_addr);
		shareFriend = (RelativeLayout) findViewById(R.id.rl_share_friend);
		share = (TextView) findViewById(R.id.share_friend);
		shopManger = (RelativeLayout) findViewById(R.id.rl_shop_manager);
		tv_shop = (TextView) findViewById(R.id.tv_shop_manager);
		shop = (TextView) findViewById(R.id.shop_manager);
		settings = (RelativeLayout) findViewById(R.id.rl_set);
		settext = (TextView) findViewById(R.id.tv_set);
		tv_share = (TextView) findViewById(R.id.tv_share_friend);

		// ScreenUtils.scale converts a design-size value into pixels for this screen, so each
		// fixed size below keeps the same proportion on any display.
		yingy.getLayoutParams().height = ScreenUtils.scale(152);
		yingy.getLayoutParams().width = ScreenUtils.scale(152);
		center.getLayoutParams().height = ScreenUtils.scale(300);
		// Text sizes use COMPLEX_UNIT_PX because scale already returns pixels; an sp unit would
		// apply density a second time.
		tv_dk.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(24));
		tv_change.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(24));
		mt_last.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(22));
		tv_mt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(24));
		layout.getLayoutParams().height = ScreenUtils.scale(144);
		order.getLayoutParams().height = ScreenUtils.scale(72);
		fl_back.getLayoutParams().height = ScreenUtils.scale(300);
		bac.getLayoutParams().height = ScreenUtils.scale(300);
		nichen.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(30));
		photo.getLayoutParams().height = ScreenUtils.scale(144);
		photo.getLayoutParams().width = ScreenUtils.scale(144);
		tv_lever.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(18));
		tv_vipLever.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(21));
		addr.getLayoutParams().height = ScreenUtils.scale(82);
		tv_addrs.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(28));
		shareFriend.getLayoutParams().height = ScreenUtils.scale(82);
		tv_share.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(28));
		share.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(22));
		shopManger.getLayoutParams().height = ScreenUtils.scale(82);
		tv_shop.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(28));
		shop.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(22));
		settings.getLayoutParams().height = ScreenUtils.scale(82);
		settext.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(28));

	}

	@Override
	public void initData() {
		// Both grids draw their row and column divider lines in the same light grey.
		orderGrid.setColorRow(this.getResources().getColor(R.color.color_eeeeee));
		orderGrid.setColorColum(this.getResources().getColor(R.color.color_eeeeee));
		functionGrid.setColorColum(this.getResources().getColor(R.color.color_eeeeee));
		functionGrid.setColorRow(this.getResources().getColor(R.color.color_eeeeee));
		adapterOrder = new MyOrderAdapter(this);
		adapterFunction = new FunctionGridAdapter(this);
		orderGrid.setAdapter(adapterOrder);
		functionGrid.setAdapter(adapterFunction);
		// loadBalance uses this loader, so it has to exist before refreshUserInfo runs on resume.
		balanceLoader = new BalanceLoader();
		
		sharePow = new ShareDialog(this, mainLayout);
	}
	
	/**
	 * Sets the whole part of an amount, from start to the dot, at 14dp and the part after the dot at
	 * 12dp; the dot keeps the default size. An amount without a dot is all 14dp.
	 */
	private static void sizeAmount(SpannableString amount, int start) {
		// Example: "￥12.50" with start 1 finds the dot at index 3, so "12" (1..3) gets 14dp and
		// "50" (4..6) gets 12dp, while the currency sign and the dot keep the default size.
		int dot = amount.toString().indexOf(".");
		amount.setSpan(new AbsoluteSizeSpan(14, true), start, dot < 0 ? amount.length() : dot, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (dot >= 0) amount.setSpan(new AbsoluteSizeSpan(12, true), dot + 1, amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	private void loadBalance(Activity runOnUiThreadActivity) {
		// The callback moves every view update onto the UI thread with runOnUiThread, whichever
		// thread delivers the result.
		balanceLoader.load(runOnUiThreadActivity, null, new DataCallback<List<String>>() {

			@Override
			public void onSuccess(List<String> data) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// The result list is positional: index 0 is the cash balance, 1 the
						// recharge balance and 2 the points, so the list needs at least three
						// entries.
						cashMoney = data.get(0);
						SpannableString ss = new SpannableString("￥" + cashMoney);
						sizeAmount(ss, 1);
						change.setText(ss);
						// Level name comes from the field that refreshUserInfo filled from the
						// member model, not from the loader's data.
						tv_lever.setText(levelName);
						
						jiFen = data.get(2);
						SpannableString ss_jiFen = new SpannableString(jiFen);
						sizeAmount(ss_jiFen, 0);
						cn.setText(ss_jiFen);
						
						rechargeMoney = data.get(1);
						SpannableString ss_recharge = new SpannableString("￥" + rechargeMoney);
						sizeAmount(ss_recharge, 1);
						dk.setText(ss_recharge);
					}
				});
			}

			@Override
			public void onError(final String errorMsg) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ToastUtil.show(PersonalMain.this, errorMsg, Toast.LENGTH_SHORT);
					}
				});
			}
		});
	}

	private void refreshUserInfo() {
		loginUser = ClientApplication.getInstance().getLoginUser();
		// If the session counts as logged in but there is no MemberModel, nothing here changes and
		// the header keeps its previous contents.
		if (LoginHelper.isLoggedIn()) {
			if (loginUser != null) {
				fl_one.setVisibility(View.VISIBLE);
				fl_lever.setVisibility(View.VISIBLE);
				layout.setVisibility(View.VISIBLE);
				sex.setVisibility(View.VISIBLE);
				sex_int = loginUser.getSexCode();
				// These starting values from the member model are replaced when the balance
				// callback runs.
				jiFen = loginUser.getPointsBalance();
				cashMoney = loginUser.getCashBalance();

				// Only the first refresh after the activity is created takes the branch that
				// passes this activity; each later refresh passes null.
				if (!isBalanceLoaded) {
					loadBalance(this);
					isBalanceLoaded = true;
				} else {
					loadBalance((Activity) null);
				}
				nickname = loginUser.getNickname();
				shopStatus = loginUser.getShopStatus();
				levelName = loginUser.getLevelName();
				levelCode = loginUser.getLevelCode();
				avatarUrl = loginUser.getAvatar();
				nichen.setText(nickname);
				// The login user is fetched again here and the nickname set again from it; the
				// avatar only loads when the model has an avatar value.
				MemberModel loginUser = ClientApplication.getInstance().getLoginUser();
				if (loginUser!= null) {
					nichen.setText(loginUser.getNickname());
					if (loginUser.getAvatar() != null) {
						if (loginUser.getAvatar().startsWith("http://") || loginUser.getAvatar().startsWith("https://")) {
							ImageLoader2.loadWithSize(this, loginUser.getAvatar(), photo, 144, 144);
						} else {
							ImageLoader2.loadWithSize(this, "https://img.example/res" + loginUser.getAvatar(),  photo, 144, 144);
						}
					}
				}
				// When shopStatus is "1" the shop label is hidden; any other value shows it.
				if (shopStatus.equals("1")) {
					shop.setVisibility(View.GONE);
				} else {
					shop.setVisibility(View.VISIBLE);
				}
				// Level codes 1 to 5 map to badges v0 to v4; any other number leaves the badge
				// image as it was.
				switch (Integer.valueOf(levelCode)) {
				case 1:
					lever.setImageDrawable(getResources().getDrawable(R.drawable.v0));
					break;
				case 2:
					lever.setImageDrawable(getResources().getDrawable(R.drawable.v1));
					break;
				case 3:
					lever.setImageDrawable(getResources().getDrawable(R.drawable.v2));
					break;
				case 4:
					lever.setImageDrawable(getResources().getDrawable(R.drawable.v3));
					break;
				case 5:
					lever.setImageDrawable(getResources().getDrawable(R.drawable.v4));
					break;
				}
				// Sex code 1 shows the male icon and 2 the female icon; any other number keeps the
				// previous icon.
				switch (Integer.valueOf(sex_int)) {
				case 1:
					sex.setImageDrawable(getResources().getDrawable(R.drawable.man_ico));
					break;
				case 2:
					sex.setImageDrawable(getResources().getDrawable(R.drawable.women_ico));
					break;
				}
			}
		} else {
			// Logged-out state: hides the member-only rows, resets the badge to v0 and puts a
			// placeholder label and the default head image in the header.
			layout.setVisibility(View.GONE);
			fl_lever.setVisibility(View.GONE);
			fl_one.setVisibility(View.GONE);
			lever.setImageDrawable(getResources().getDrawable(R.drawable.v0));
			sex.setVisibility(View.GONE);
			nichen.setText("未登录");
			photo.setImageResource(R.drawable.user_head);
		}
		
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	protected void onResume() {
		// The profile is refreshed before super.onResume, so each return to this tab reloads the
		// header and balances.
		refreshUserInfo();
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request code 0 triggers a refresh; any other result or code
		// is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0:
					refreshUserInfo();
					break;
			}
		}
		
	}

	@Override
	public void initListener() {
		layout_pull.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(final PullToRefreshLayout layout_pull) {
				// A Handler posts the refresh one second later. refreshComplete then closes the
				// pull header once refreshUserInfo has started the balance load, without waiting
				// for it to finish.
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						refreshUserInfo();
						layout_pull.refreshComplete(0);
					};
				}.sendEmptyMessageDelayed(0, 1000);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout layout_pull) {

			}
		});
		photo.setOnClickListener(new SafeClickListener(){

			@Override
			public void onSafeClick(View safeView) {
				// Every entry below except settings follows the same rule: open the target screen
				// when logged in, otherwise go to login.
				if (LoginHelper.isLoggedIn()) {
					Intent intent = new Intent(PersonalMain.this, OrderNew.class);
					startActivity(intent);
				} else {
					LoginNavigator.navigateToLogin(PersonalMain.this);
				}
			}
		});
		tv_vipLever.setOnClickListener(new SafeClickListener(){

			@Override
			public void onSafeClick(View safeView) {
				if (LoginHelper.isLoggedIn()) {
					Intent intent = new Intent(PersonalMain.this, PersonalMyRank.class);
					startActivity(intent);
				} else {
					LoginNavigator.navigateToLogin(PersonalMain.this);
				}
			}
			
		});
		tv_myOrder.setOnClickListener(new SafeClickListener(){

			@Override
			public void onSafeClick(View safeView) {
				if (LoginHelper.isLoggedIn()) {
					// The cached recharge balance goes along under the "Recharge" key; it holds
					// whatever the last balance load stored, or null if none has finished.
					Intent intent = new Intent(PersonalMain.this, Recharge.class);
					intent.putExtra("Recharge", rechargeMoney);
					startActivity(intent);
				} else {
					LoginNavigator.navigateToLogin(PersonalMain.this);
				}
			}
			
		});
		order.setOnClickListener(new SafeClickListener(){

			@Override
			public void onSafeClick(View safeView) {
				if (LoginHelper.isLoggedIn()) {
					Intent intent = new Intent(PersonalMain.this, OrderAllActivity.class);
					startActivity(intent);
				} else {
					LoginNavigator.navigateToLogin(PersonalMain.this);
				}
			}
		});
		orderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (LoginHelper.isLoggedIn()) {
					// Grid taps are passed to the adapter, which picks the screen to open for each
					// position.
					adapterOrder.onItemClick(parent, view, position, id);
				} else {
					LoginNavigator.navigateToLogin(PersonalMain.this);
				}
			}
		});
		functionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (LoginHelper.isLoggedIn()) {
					adapterFunction.onItemClick(parent, view, position, id);
				} else {
					LoginNavigator.navigateToLogin(PersonalMain.this);
				}
			}
		});
		addr.setOnClickListener(new SafeClickListener(){

			@Override
			public void onSafeClick(View safeView) {
				if (LoginHelper.isLoggedIn()) {
					Intent intent = new Intent();
					intent.putExtra("from", 3);
					intent.setClass(PersonalMain.this, PersonalAddressManagement.class);
					startActivity(intent);
				} else {
					LoginNavigator.navigateToLogin(PersonalMain.this);
				}
			}
		});
		shareFriend.setOnClickListener(new SafeClickListener(){

			@Override
			public void onSafeClick(View v) {
				if (LoginHelper.isLoggedIn()) {
					// The share link comes from the current login user at tap time; the other
					// share arguments are left null.
					sharePow.show(null, null, ClientApplication.getInstance().getLoginUser().getShareUrl(), null);
				} else {
					LoginNavigator.navigateToLogin(PersonalMain.this);
				}
			}
		});
		shopManger.setOnClickListener(new SafeClickListener(){

			@Override
			public void onSafeClick(View safeView) {
				if (!LoginHelper.isLoggedIn()) {
					LoginNavigator.navigateToLogin(PersonalMain.this);
					return;
				}
				// A logged-in user whose cached shopStatus is not "1" gets no response from this
				// tap.
				if ("1".equals(shopStatus)) {
					checkShopStatus();
				}
			}
			
		});
		settings.setOnClickListener(new SafeClickListener(){

			@Override
			public void onSafeClick(View safeView) {
				// Settings opens whether or not the user is logged in.
				Intent intent = new Intent(PersonalMain.this, PersonalSettingCenter.class);
				startActivity(intent);
			}
			
		});
	}
	
	private void checkShopStatus() {
		// The callback parses the response body as JSON before looking at the status. A body that
		// is not JSON throws JSONException, so even a FAILED reply then shows no toast.
		shopStatusLoader = new ImageUploader(new ResponseCallback() {
			
			@Override
			public void onResponse(final Response response) {
				try {
					String status_str, url_str, message_str;
					JsonWrapper json = new JsonWrapper(new JSONObject(response.getBody()));
					message_str = response.getMessage();
					switch (response.getStatus()) {
					case OK:
						JsonWrapper json_data = new JsonWrapper(json.getObject("data"));

						status_str = json_data.getString("status");
						url_str = json_data.getString("type");
						
						Intent intent = null;
						// Data status "1" opens shop management with the "type" value as an extra,
						// "0" only shows the server message, and any other value opens the no-shop
						// screen.
						switch (status_str) {
						case "1":
							intent = new Intent(PersonalMain.this, ShopManagerActivity.class);
							intent.putExtra("type", url_str);
							break;
						// This case leaves intent null, so openIntentSafely starts nothing and
						// only the toast appears.
						case "0":
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									Toast.makeText(PersonalMain.this, message_str, Toast.LENGTH_SHORT).show();
								}
							});
							break;
						default:
							intent = new Intent(PersonalMain.this, NoShopActivity.class);
							break;
						}
						
						// Starting the activity goes through the UI thread because the response
						// may arrive on another thread.
						openIntentSafely(intent);
						break;

					case FAILED:
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(PersonalMain.this, message_str, Toast.LENGTH_SHORT).show();
							}
						});
						break;
					default:
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(PersonalMain.this, message_str, Toast.LENGTH_SHORT).show();
							}
						});
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// The activity is bound to the loader before the GET request is launched.
		shopStatusLoader.bindActivity(this);
		shopStatusLoader.launchGet();
	}
	
	private void openIntentSafely(final Intent intent) {
		// A null intent is skipped, which lets callers pass the result of a branch that chose no
		// screen.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (intent != null) {
					startActivity(intent);
				}
			}
		});
	}
}
