/*
 * Shows the details of one received gift, fetched by the id passed to start. initView binds the
 * views, and initData hides the detail block, scales sizes and sends the request. The success
 * callback fills the sender, message, order, time, address and logistics fields and reveals the
 * block. A failure shows the server message as a toast and leaves the block hidden. Tapping the
 * logistics picture opens LogisticsDetail for the same gift id.
 */
package com.qualarel.didi.client.appmode.my.gift;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.GiftDetailBean2;
import com.qualarel.didi.client.appmode.my.adapter.GiftGoodsAdapter;
import com.qualarel.didi.client.appmode.shop.shop.ActionMenu;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.ListViewForScrollView;
import com.qualarel.didi.client.screen.ScreenUtils;

import java.util.HashMap;

/**
 * 收礼详情
 */
public class GetGiftDetail extends BaseActivity {
	
	private ListViewForScrollView goodsListView;
	private CircleImageView userImage;
	private GiftGoodsAdapter adapter;
	private GiftApi api;
	/**
	 * Read from the "ID" extra; sent as "id" and handed to LogisticsDetail.
	 */
	private String giftId;
	/**
	 * Logistics part of the last successful response; null until one arrives.
	 */
	private GiftDetailBean2.GiftLogistics logisticsInfo;

	private LinearLayout receiveLayout;
	private TextView stateText;
	private TextView logisticsText;
	private TextView logisticsDesc;
	private LinearLayout logisticsImageLayout;
	private RelativeLayout userLayout;
	private TextView userName;
	private TextView userText;
	private LinearLayout orderNumLayout;
	private TextView orderNumLabel;
	private TextView orderNumText;
	private LinearLayout orderTimeLayout;
	private TextView orderTimeLabel;
	private LinearLayout getTimeLayout;
	private TextView getTimeLabel;
	private TextView orderTimeText;//订单时间
	private TextView getTimeText;//收礼时间
	private RelativeLayout addressLayout;
	private TextView consignee;
	private TextView addressName;
	private TextView addressPhone;
	private TextView consigneeLabel;
	private TextView addressConsignee;
	private LinearLayout typeLayout;
	private TextView confirmButton;
	private View topBar;
	private LinearLayout detailLayout;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.receive_gift_detail);
		
		// Back finishes this screen; the menu button opens an ActionMenu through a
		// SafeClickListener.
		TitleBarHelper.setTitleWithBackAndMenu(this, getResources().getString(R.string.receive_gift_detail), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, R.drawable.selector_bt_more, new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				ActionMenu.create(GetGiftDetail.this,findViewById(3)).show();
			}
		});

		receiveLayout = (LinearLayout) findViewById(R.id.receive_gift_ll);
		stateText = (TextView) findViewById(R.id.receive_gift_state);
		logisticsText = (TextView) findViewById(R.id.receive_gift_logistic_tv);
		logisticsDesc = (TextView) findViewById(R.id.receive_gift_logistic_desc);
		logisticsImageLayout = (LinearLayout) findViewById(R.id.receive_gift_logistic_image_ll);
		userLayout = (RelativeLayout) findViewById(R.id.receive_gift_user_rl);
		userImage = (CircleImageView) findViewById(R.id.receive_gift_user_image);
		userName = (TextView) findViewById(R.id.receive_gift_user_name);
		userText = (TextView) findViewById(R.id.receive_gift_user_tv);
		orderNumLayout = (LinearLayout) findViewById(R.id.receive_gift_order_num_ll);
		orderNumLabel = (TextView) findViewById(R.id.receive_gift_order_tv);
		orderNumText = (TextView) findViewById(R.id.receive_gift_order);
		orderTimeLayout = (LinearLayout) findViewById(R.id.receive_gift_order_time_ll);
		orderTimeLabel = (TextView) findViewById(R.id.receive_gift_order_time_tv);
		orderTimeText = (TextView) findViewById(R.id.receive_gift_order_time);
		getTimeLayout = (LinearLayout) findViewById(R.id.receive_gift_get_time_ll);
		getTimeLabel = (TextView) findViewById(R.id.receive_gift_get_time_tv);
		getTimeText = (TextView) findViewById(R.id.receive_gift_get_time);
		addressLayout = (RelativeLayout) findViewById(R.id.my_address_rl);
		consignee = (TextView) findViewById(R.id.consignee);
		addressName = (TextView) findViewById(R.id.address_name);
		addressPhone = (TextView) findViewById(R.id.address_phone);
		consigneeLabel = (TextView) findViewById(R.id.address_consignee_tv);
		addressConsignee = (TextView) findViewById(R.id.address_consignee);
		typeLayout = (LinearLayout) findViewById(R.id.receive_gift_type_ll);
		confirmButton = (TextView) findViewById(R.id.receive_gift_confim_reception);
		goodsListView = (ListViewForScrollView) findViewById(R.id.receive_gift_list);
		topBar = findViewById(R.id.topBarLayout);
		detailLayout = (LinearLayout) findViewById(R.id.get_gift_detail_ll);
	}

	@Override
	public void initData() {
		// Kept hidden until a response has filled the fields; onSuccess is the only place that
		// shows it.
		detailLayout.setVisibility(View.GONE);
		// Reads the views bound by initView, so it must run after it.
		setViewSizes();
		// Must be set before loadDetail, which sends it.
		giftId = getIntent().getStringExtra("ID");
		api = new GiftApi(this);

		// The title bar view is passed to the request as its view argument.
		loadDetail(topBar);
	}

	@Override
	public void initListener() {
		// Needs only giftId, so it works whether or not the detail load succeeded.
		logisticsImageLayout.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				LogisticsDetail.start(GetGiftDetail.this, giftId);
			}
		});
	}

	public static void start(Context context, String giftId) {
		final Intent intent = new Intent(context, GetGiftDetail.class);
		// The id travels under "ID", the key initData reads back.
		intent.putExtra("ID", giftId);
		context.startActivity(intent);
	}

	private void loadDetail(View view) {
		// Keys sent: "id" always, "userid" only when a user is logged in.
		HashMap<String, String> params = new HashMap();
		params.put("id", giftId);
		if (LoginHelper.isLoggedIn()) {
			params.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
		}

		this.api.getReceivedGiftDetail(new DataCallback<GiftDetailBean2>() {
			@Override
			public void onSuccess(final GiftDetailBean2 data) {
				detailLayout.setVisibility(View.VISIBLE);
				logisticsInfo = data.getLogistics();
				// A new adapter is built from the whole response on each successful load.
				adapter = new GiftGoodsAdapter(GetGiftDetail.this, data);
				goodsListView.setAdapter(adapter);
				
				String name = GetGiftDetail.this.getResources().getString(R.string.receive_gift_detail_nickname);
				// The nickname is inserted into a format string resource, which must hold a
				// matching placeholder.
				userName.setText(String.format(name, data.getNickname()));
				// The default picture is set first, so it stays when the avatar URL is empty.
				userImage.setImageResource(R.drawable.morengoods_shouye);
				if (!TextUtils.isEmpty(data.getAvatar())) {
					// Requested at 114 by 114, the same unscaled value that setViewSizes passes to
					// ScreenUtils.scale for the view height.
					ImageLoader2.loadWithSize(GetGiftDetail.this, data.getAvatar(), userImage, 114, 114);
				}
				// An empty logistics description falls back to a string resource.
				if (!TextUtils.isEmpty(logisticsInfo.getDescription())) {
					logisticsDesc.setText(logisticsInfo.getDescription());
				} else {
					logisticsDesc.setText(GetGiftDetail.this.getResources().getString(R.string.receive_gift_detail_no));
				}

				userText.setText(data.getMessage());
				orderNumText.setText(data.getOrderNumber());
				orderTimeText.setText(data.getOrderTime());
				getTimeText.setText(data.getReceiveTime());

				addressName.setText(data.getAddressName());
				addressPhone.setText(data.getAddressPhone());
				addressConsignee.setText(data.getAddressConsignee());
			}

			@Override
			public void onError(String info) {
				// The message is shown as given, and the detail block stays hidden.
				Toast.makeText(GetGiftDetail.this, info, Toast.LENGTH_SHORT).show();
			}
		}, params, view);
	}

	private void setViewSizes() {
		receiveLayout.getLayoutParams().height = ScreenUtils.scale(104);
		stateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(28));
		logisticsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(28));
		logisticsDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
		logisticsImageLayout.getLayoutParams().height = ScreenUtils.scale(264);
		userLayout.getLayoutParams().height = ScreenUtils.scale(162);
		userImage.getLayoutParams().height = ScreenUtils.scale(114);
		userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(28));
		userText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(28));
		orderNumLayout.getLayoutParams().height = ScreenUtils.scale(100);
		orderNumLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(28));
		orderNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(28));
		orderTimeLayout.getLayoutParams().height = ScreenUtils.scale(100);
		orderTimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(28));
		orderTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(28));
		getTimeLayout.getLayoutParams().height = ScreenUtils.scale(100);
		getTimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(28));
		getTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(28));
		addressLayout.getLayoutParams().height = ScreenUtils.scale(194);
		consignee.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
		addressName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
		addressPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
		consigneeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
		addressConsignee.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
		typeLayout.getLayoutParams().height = ScreenUtils.scale(96);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(30));
		// The confirm button is the only view given both a height and a width.
		confirmButton.getLayoutParams().height = ScreenUtils.scale(70);
		confirmButton.getLayoutParams().width = ScreenUtils.scale(168);
	}
}
