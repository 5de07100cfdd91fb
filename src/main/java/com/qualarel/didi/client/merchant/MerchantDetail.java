/*
 * Shows one merchant's details and lets the user collect or uncollect it, contact it, or hand it
 * back to the calling screen. initData reads the intent extras and, when the merchant id is
 * usable, starts the detail request. Each request callback posts a Message to MerchantHandler,
 * with arg1 set to the operation code, so each response is handled by that operation's case. A
 * successful detail response fills merchant and calls showMerchantDetail, which writes into the
 * view fields bound in initView, so those views must be found before a response arrives. Combo
 * rows are recycled through a view stack. onBackPressed reports the collect state back to the
 * caller as the activity result.
 */
package com.qualarel.didi.client.merchant;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.common.http.IInfoReceive.ReceiveMsgType;
import com.qualarel.didi.client.common.http.IInfoReceive.ResponseObj;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.imagebrowse.ImageBrowserAct;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.merchant.MerchantDetailBean.Combo;
import com.qualarel.didi.client.merchant.MerchantDetailBean.Service;
import com.qualarel.didi.client.util.JumpUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.view.HGridView;
import com.qualarel.didi.client.view.HZSVGridView;
import com.qualarel.didi.client.view.HZSVGridView.onGvItemClickListener;
import com.qualarel.didi.client.view.TipsToast;
import com.qualarel.didi.client.view.TipsToast.DialogType;
import com.qualarel.didi.client.xmpp.XmppIntentBean;
import com.qualarel.didi.client.xmpp.XmppPropetity;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 商户详情Activity
 */
public class MerchantDetail extends BaseActivity {

	/**
	 * Holds the most recently created request; each MerchantNetOperation call replaces it, and
	 * onDestroy stops whichever one it holds at that time.
	 */
	private MerchantRequestImpl request = null;
	private AsyncImageLoader loader = null;
	/**
	 * Null until a detail response succeeds; the click handlers and the COLLECT_OPERATE path
	 * dereference it without a check.
	 */
	private MerchantDetailBean merchant = null;
	private MerchantHandler mMerchantHandler = null;

	/**
	 * Read from the "did" extra and may be null; the order button treats null and empty alike.
	 */
	private String demandId = "";
	
	/**
	 * Caches a combo row's child views as the row's tag, so getComboView can fill a reused row
	 * without looking its children up again.
	 */
	private class Holder {
		LinearLayout llComboMain;
		TextView tvComboMoney,tvComboContent;
	}

	public static final String MERCHANT_ID = "merchant_id";
	public static final String IS_ONETOONE = "is_one_to_one";
	public static final String FROM_COLLECT_LIST = "from_collect_list";
	public static final String FROM_MERCHANT_CHAT = "is_from_chat";
	public static final String DEMAND_SID = "sid";
	public static final String IS_COLLECT = "is_collect";
	public static final String COLLECTED_MID = "collect_mid";
	private boolean isFromCollectList;
	private boolean isFromMap;

	private boolean isOneToOne;
	private String mid = null;
	/**
	 * initData overwrites this with the DELETE_TYPE extra, which is null when the extra is absent;
	 * the value is passed straight to removeCollect.
	 */
	private String delType = "1";

	public MerchantDetail() {
		super();
	}

	@Override
	public void initData() {
		mMerchantHandler = new MerchantHandler();
		loader = AsyncImageLoader.getInstance();
		isFromCollectList = getIntent()
				.getBooleanExtra(FROM_COLLECT_LIST, false);
		demandId = getIntent().getStringExtra("did");
		mid = getIntent().getStringExtra(MERCHANT_ID);
		isFromMap = getIntent().getBooleanExtra(IS_FROM_MAP, false);
		isOneToOne = getIntent().getBooleanExtra(IS_ONETOONE, false);
		delType = getIntent().getStringExtra(DELETE_TYPE);

		/** mid 无效时直接关闭界面 **/
		if (null == mid || mid.equals("") || mid.equals("null")) {
			Debug.d("merchant_dbg", "mid" + mid);
			finish();
		} else
			MerchantNetOperation(GET_MERCHANT_DETAIL);

	}

	/**
	 * Operation codes that travel in Message.arg1 and pick the handler case for a response.
	 */
	private final int GET_MERCHANT_DETAIL = 0x00;
	private final int TAKE_ORDER = 0x01;
	private final int COLLECT_OPERATE = 0x02;

	/**
	 * The anonymous callback captures type, so each response is routed back to the case that
	 * issued its request. A userId that is null, empty or "null" is sent as the empty string. The
	 * collect branch reads merchant, so it can only run after a detail response has succeeded.
	 */
	private void MerchantNetOperation(final int type) {
		Debug.d("merchant_dbg", "------MerchantNetOperation--");
		request = new MerchantRequestImpl(new IInfoReceive() {

			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				// Without a handler the response is dropped.
				if (mMerchantHandler != null) {
					Message msg = mMerchantHandler.obtainMessage();
					msg.arg1 = type;
					msg.obj = receiveInfo;
					mMerchantHandler.sendMessage(msg);
				}
			}
		});
		request.setActivity(this);
		String userId = "";
		/** userId 无效时使用空字符串 **/
		if (ClientApplication.getApplication().getLoginInfo().getUserId() != null
				&& !ClientApplication.getApplication().getLoginInfo()
						.getUserId().equals("")
				&& !ClientApplication.getApplication().getLoginInfo()
						.getUserId().equals("null")) {
			userId = ClientApplication.getApplication().getLoginInfo()
					.getUserId();
		}

		// Only these two codes send anything; any other type builds a request and leaves it idle.
		if (type == GET_MERCHANT_DETAIL) {
			request.setDialogTitle("获取商户详情中...");
			request.getMerchantDetail(userId, mid);
		} else if (type == COLLECT_OPERATE) {
			// Here "0" means not yet collected. The flag is not changed here. The handler flips it
			// only on an OK reply, so a failed call leaves the state and the label as they were.
			if (merchant.getIscollect().equals("0")) {
				request.setDialogTitle("收藏该商户中...");
				request.addCollect(userId, mid, "4");
			} else {
				request.setDialogTitle("取消收藏中...");
				request.removeCollect(userId, "2", mid, delType);
			}
		}
	}

	/**
	 * 返回界面时刷新相册和服务项目列表
	 */
	@Override
	protected void onResume() {
		if (mImagesAdapter != null)
			mImagesAdapter.notifyDataSetChanged();
		if (mServiceTypeAdapter != null)
			mServiceTypeAdapter.notifyDataSetChanged();
		super.onResume();
	}

	/**
	 * Both cases parse the body as JSON before checking the message type, so a body that is not a
	 * JSON object goes to the catch and shows the generic exception toast.
	 */
	private class MerchantHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case GET_MERCHANT_DETAIL:
				Debug.d("merchant_dbg", "---" + msg.arg1);
				ResponseObj responseObj = (ResponseObj) msg.obj;
				// Any failure in the detail case finishes the activity. That includes an exception
				// thrown inside showMerchantDetail, because it is called within this try.
				try {
					JSONObject json = new JSONObject(
							responseObj.getJsonStr());
					if (responseObj.getMsgType() == ReceiveMsgType.OK) {
						// A response with no "data" object throws here and ends in the catch,
						// which finishes the activity.
						merchant = MerchantDetailBean
								.getMerchantDetail(json.getJSONObject("data"));
						showMerchantDetail();
					} else if (responseObj.getMsgType() == ReceiveMsgType.FAILED) {

						showToast(json.getString("info"),
								DialogType.LOAD_FAILURE);
						finish();
					} else if ((responseObj.getMsgType() == ReceiveMsgType.TIMEOUT)) {
						showToast(getString(R.string.time_out),
								DialogType.LOAD_FAILURE);
						finish();
					} else {
						showToast(json.getString("info"),
								DialogType.LOAD_FAILURE);
						finish();
					}
				} catch (Exception e) {
					showToast(getString(R.string.exception),
							DialogType.LOAD_FAILURE);
					finish();
				}

				break;
			// Collect failures only show a toast; the screen stays open.
			case COLLECT_OPERATE:
				ResponseObj responseObj2 = (ResponseObj) msg.obj;
				try {
					JSONObject json = new JSONObject(
							responseObj2.getJsonStr());
					if (responseObj2.getMsgType() == ReceiveMsgType.OK) {
						showToast(json.getString("info"),
								DialogType.LOAD_SUCCESS);
						// Brings the local flag in line with the server. The label shows the
						// action the next tap will take: after collecting, the flag is "1" and the
						// button reads "取消收藏".
						if (merchant.getIscollect().equals("0")) {
							merchant.setIscollect("1");
							tvPMDCollect.setText("取消收藏");
						} else {
							merchant.setIscollect("0");
							tvPMDCollect.setText("收藏商户");
						}
					} else if (responseObj2.getMsgType() == ReceiveMsgType.FAILED) {
						showToast(json.getString("info"),
								DialogType.LOAD_FAILURE);
					} else if ((responseObj2.getMsgType() == ReceiveMsgType.TIMEOUT)) {
						showToast(getString(R.string.time_out),
								DialogType.LOAD_FAILURE);
					} else {
						showToast(json.getString("info"),
								DialogType.LOAD_FAILURE);
					}
				} catch (Exception e) {
					showToast(getString(R.string.exception),
							DialogType.LOAD_FAILURE);
				}
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void initEvent() {
		// Opens the image browser with the full URL list and the tapped index. A tap on an empty
		// URL is ignored. toArray fills the array sized to the list.
		gvMerchantPhoto.setGvItemClickListener(new onGvItemClickListener() {

			@Override
			public void onGvItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!merchant.getImageList().get(position).equals("")) {
					String urls[] = new String[merchant.getImageList().size()];
					Intent intent = new Intent(MerchantDetail.this,
							ImageBrowserAct.class);
					intent.putExtra("image_urls",
							merchant.getImageList().toArray(urls));
					intent.putExtra("image_index", position);
					startActivity(intent);
				}

			}
		});

		tvPMDCheckAllComments.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MerchantDetail.this,
						MerchantCommentCenter.class);
				intent.putExtra("merchant_detail", merchant);
				startActivity(intent);
			}
		});
		// Toggles the intro text and turns the arrow icon to match.
		flPMDMerchantInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tvMerchantInfo.getVisibility() == View.VISIBLE) {
					tvMerchantInfo.setVisibility(View.GONE);
					ivPMDInfo.setImageResource(R.drawable.jiantou_down);
				} else {
					tvMerchantInfo.setVisibility(View.VISIBLE);
					ivPMDInfo.setImageResource(R.drawable.jiantou_up);
				}

			}
		});

		// Opened from the collect list, this starts a chat. Otherwise it returns the merchant id
		// to the caller as RESULT_OK and closes.
		tvPMDOrder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				/** 从收藏列表进入 **/
				if (isFromCollectList) {
					XmppIntentBean bean = new XmppIntentBean();
					// A missing demand id is sent to the chat as an empty string.
					if (demandId == null || demandId.equals("")) {
						bean.setDemandId("");
					} else {
						bean.setDemandId(demandId);
					}
					String serviceDemain = XmppPropetity
							.getXmppServiceName(MerchantDetail.this);
					// mid_2_dd@服务域名
					bean.setUserJid(merchant.getMid() + "_2_dd" + "@"
							+ serviceDemain);
					bean.setIsOneToOne(isOneToOne);
					bean.setUserName(merchant.getBusinessname());
					// A null photo is passed on as an empty string.
					bean.setUserLogo(merchant.getMerchantPhoto() == null ? ""
							: merchant.getMerchantPhoto());
					JumpUtil.callXmppChat(MerchantDetail.this, bean);
					showToast("点击了 在线沟通 按钮", DialogType.LOAD_SUCCESS);
				} else {
					Debug.d("merchant_dbg", "tvPMDOrder onClick");
					Intent intent = new Intent();
					intent.putExtra("mid", merchant.getMid());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		tvPMDPhoneCall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				JumpUtil.callSystemPhone(MerchantDetail.this,
						merchant.getMobile());
			}
		});
		// The result comes back through MerchantHandler's COLLECT_OPERATE case.
		tvPMDCollect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MerchantNetOperation(COLLECT_OPERATE);
			}
		});

	}

	/**
	 * Assumes merchant and its string fields are non-null. The ratings, auth and isenterprise
	 * values are parsed from strings, so a non-numeric value throws. That exception reaches the
	 * handler's catch and closes the screen.
	 */
	private void showMerchantDetail() {

		// The avatar load is queued only for a non-empty URL.
		if (!merchant.getMerchantPhoto().equals("")) {
			loader.addTask(merchant.getMerchantPhoto(), ivMerchantAvator);
		}

		tvMDBusinessName.setText(merchant.getBusinessname());
		tvMDDidiNumber.setText("嘀嘀号：" + merchant.getMid());
		tvMDAddress.setText(merchant.getAddress());
		tvMDBillGotNum.setText("抢单" + merchant.getOrdernum() + "单");

		// Each score string is parsed to a float for the bar; for example "4.5" becomes 4.5f.
		rbMDIntegrityIndex
				.setRating(Float.valueOf(merchant.getScore().getIntegrityindex()));
		rbMDServiceAttitude.setRating(Float.valueOf(merchant.getScore()
				.getAttitude()));
		rbMDServiceQuality.setRating(Float.valueOf(merchant.getScore()
				.getServicequality()));

		// An auth value of 2 gets the official badge and an orange label; every other value gets
		// the uncertified icon and grey.
		if (Integer.valueOf(merchant.getAuth()) == 2) {// 官方认证
			ivPMDAuth.setImageResource(R.drawable.guanfan);
			tvPMDAuthType.setTextColor(getResources().getColor(
					R.color.middleorange));
		} else {// 没认证
			ivPMDAuth.setImageResource(R.drawable.no_certification_ico_android);
			tvPMDAuthType.setTextColor(getResources().getColor(
					R.color.thin_gray_color));
		}
		// An isenterprise value of 1 shows the enterprise string and 2 shows the personal string;
		// any other number shows the unknown string.
		if (Integer.valueOf(merchant.getIsenterprise()) == 1) {
			tvPMDAuthType.setText(getString(R.string.enterprise));
		} else if (Integer.valueOf(merchant.getIsenterprise()) == 2) {
			tvPMDAuthType.setText(getString(R.string.personal));
		}else {
			tvPMDAuthType.setText(getString(R.string.un_know));
		}
		/* 商家相册 */
		if (merchant.getImageList() != null && merchant.getImageList().size() > 0) {
			mImagesAdapter = new ImagesAdapter(merchant.getImageList());
			gvMerchantPhoto.setcWidth(46);
			gvMerchantPhoto.setAdapter(mImagesAdapter);
		} else {
			gvMerchantPhoto.setVisibility(View.GONE);
		}

		/* 套餐 */
		if (merchant.getComboList() != null && merchant.getComboList().size() > 0) {
			refreshComboViews(merchant.getComboList(), llDiscountPackage);
		} else
			llDiscountPackageMain.setVisibility(View.GONE);

		/* 商家评论 */
		if (merchant.getCommentList() != null
				&& merchant.getCommentList().size() > 0) {
			if (!merchant.getCommentList().get(0).getPhoto().equals("")) {
				loader.addTask(merchant.getCommentList().get(0).getPhoto(),
						ivCommentAvator);
			}
			tvCommentUserName.setText(merchant.getCommentList().get(0)
					.getNickName());
			/** 按评论者等级显示对应图标 **/
			Drawable img;
			// Picks the badge by rank id: "2" and "3" each have their own icon, and anything else
			// gets the default.
			if (merchant.getCommentList().get(0).getRankid().equals("2")) {
				img = getResources().getDrawable(R.drawable.mayuan);
			} else if (merchant.getCommentList().get(0).getRankid().equals("3")) {
				img = getResources().getDrawable(R.drawable.madai);
			} else
				img = getResources().getDrawable(R.drawable.huiyuan);
			// setCompoundDrawables draws a drawable using its existing bounds, so the bounds are
			// set to its intrinsic minimum size first.
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());

			tvCommentUserName.setCompoundDrawables(null, null, img, null);

			tvCommentDate.setText(merchant.getCommentList().get(0)
					.getCreate_time());
			rbCommentOverallStarts.setRating(Float.valueOf(merchant
					.getCommentList().get(0).getCc()));
			// An empty comment body is shown as "好评".
			tvCommentContent.setText(merchant.getCommentList().get(0)
					.getContent().equals("") ? "好评" : merchant
					.getCommentList().get(0).getContent());

			// The service name line is hidden when the comment has no name.
			if (!merchant.getCommentList().get(0).getName().equals("")) {
				tvCommentServiceName.setText(merchant.getCommentList().get(0)
						.getName());
			} else {
				tvCommentServiceName.setVisibility(View.GONE);
			}
			tvPMDCheckAllComments.setText("查看全部" + merchant.getCommentCount()
					+ "条评论");
		} else
			llCommentMain.setVisibility(View.GONE);

		/* 商家信息 */
		if (merchant.getIntro() == null || merchant.getIntro().equals("null")
				|| merchant.getIntro().equals(""))
			llMerchantInfoMain.setVisibility(View.GONE);
		else
			tvMerchantInfo.setText(merchant.getIntro());
		/* 服务项目 */
		if (merchant.getServiceList() != null && merchant.getServiceList().size() > 0) {
			mServiceTypeAdapter = new ImagesAdapter(merchant.getServiceList(),
					true);
			gvMerchantServiceType.setAdapter(mServiceTypeAdapter);
		} else {
			llServiceTypeMain.setVisibility(View.GONE);
		}
		// From the collect list the order button becomes "在线沟通" and the phone button is shown.
		if (isFromCollectList) {
			tvPMDOrder.setText("在线沟通");
			tvPMDPhoneCall.setVisibility(View.VISIBLE);
		}
		// Sets the initial collect label from the server flag, using the same rule as the handler.
		if (merchant.getIscollect().equals("0")) {
			tvPMDCollect.setText("收藏商户");
		} else {
			tvPMDCollect.setText("取消收藏");
		}
	}

	/**
	 * Fills at most two rows. Existing children are reused, and a new one comes from the stack
	 * only when row i does not exist yet. For example, three combos with no children add two rows.
	 * The trim loop then compares the child count with list.size(), not with two, so with three
	 * combos both rows stay. With one combo and two old rows, the second row goes back to the
	 * stack.
	 */
	private void refreshComboViews(List<Combo> list, LinearLayout view) {
		if (list == null || list.size() < 0 || view == null) {
			return;
		}
		/** 最多显示两个套餐 */
		for (int i = 0; i < 2 && i < list.size(); i++) {
			View v;
			int count = view.getChildCount();
			if (i >= count) {
				v = comboGetFromStack();
				view.addView(v);
			}
			// Read back by index, so an old row and a row just added are filled the same way.
			v = view.getChildAt(i);
			getComboView(v, list.get(i), i, list.size());
		}
		/** 多余的View */
		while (view.getChildCount() > list.size()) {
			// Always removes the last child. comboPutBackToStack detaches it, which lowers the
			// count and ends the loop.
			final int lastIndex = view.getChildCount() - 1;
			final View v = view.getChildAt(lastIndex);
			comboPutBackToStack(v);
		}
		view.invalidate();
	}
	
	/**
	 * Takes a stored row, or inflates a fresh one and tags it with a Holder, so every row from
	 * here has a Holder tag.
	 */
	private View comboGetFromStack() {
		View view = null;
		if (comboViewStack != null) {
			synchronized (COMBO_STACK) {
				view = comboViewStack.poll();
			}
			if (view == null) {
				view = LayoutInflater
						.from(MerchantDetail.this)
						.inflate(
								R.layout.personal_merchants_detail_discount_package_ll_item,
								null);
				final Holder holder = new Holder();
				holder.llComboMain = (LinearLayout) view.findViewById(R.id.llComboMain);
				holder.tvComboMoney = (TextView) view.findViewById(R.id.tvComboMoney);
				holder.tvComboContent = (TextView) view.findViewById(R.id.tvComboContent);
				view.setTag(holder);
			}
		}
		return view;
	}

	/**
	 * Detached combo rows kept for reuse. poll takes from the head and add appends at the tail, so
	 * rows are reused in the order they were stored.
	 */
	private LinkedList<View> comboViewStack = new LinkedList<View>();
	/**
	 * Lock object guarding comboViewStack.
	 */
	private String COMBO_STACK = "combo_stack";

	/**
	 * Detaches the row from its parent before storing it, because a View that still has a parent
	 * cannot be added to another ViewGroup. A row whose parent is not a ViewGroup is neither
	 * detached nor stored.
	 */
	private void comboPutBackToStack(View v) {
		if (v == null) {
			return;
		}
		if (v.getParent() != null) {
			if (!(v.getParent() instanceof ViewGroup)) {
				return;
			}
			ViewGroup parent = (ViewGroup) v
					.getParent();
			parent.removeView(v);
			parent.invalidate();
		}
		if (comboViewStack != null) {
			synchronized (COMBO_STACK) {
				comboViewStack.add(v);
			}
		}
	}
	
	/**
	 * Writes the combo's price, prefixed with "￥", and its name into the row's Holder; a sell
	 * price of "99" shows as "￥99". A row without a Holder tag is left unchanged. The method
	 * returns the view it was given, or null when that view is null.
	 */
	private View getComboView(View convertView, final Combo combo, final int position, int length) {
		View view = convertView;
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		};
		if (convertView == null) {
			view = null;
		} else {
			final Object tag = convertView.getTag();
			if (tag instanceof Holder) {
				final Holder holder = (Holder) tag;
				holder.tvComboMoney.setText("￥" + combo.getSell_price());
				holder.tvComboContent.setText(combo.getName());
				holder.llComboMain.setOnClickListener(listener);
			}
		}
		return view;
	}

	/**
	 * Serves two grids. Built with a URL list it shows album photos; built with a Service list it
	 * shows service icons and names. Exactly one list is set, and that decides what getCount and
	 * getItem read.
	 */
	class ImagesAdapter extends BaseAdapter {
		List<String> imageList = null;
		List<Service> serviceList = null;
		LayoutInflater mInflater;
		boolean isShowTextView = false;

		public ImagesAdapter(List<String> list) {
			imageList = list;
			mInflater = LayoutInflater.from(MerchantDetail.this);
		}

		public ImagesAdapter(List<Service> list, boolean isShowTextView) {
			serviceList = list;
			mInflater = LayoutInflater.from(MerchantDetail.this);
			this.isShowTextView = isShowTextView;
		}

		@Override
		public int getCount() {
			// Counts whichever list was given, or zero if neither was.
			return (imageList != null ? imageList.size() : (serviceList != null ? serviceList
					.size() : 0));
		}

		@Override
		public Object getItem(int position) {
			return (imageList != null ? imageList.get(position) : (serviceList != null ? serviceList
					.get(position) : null));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			ImageView mImg;
			TextView mTv;
		}

		/**
		 * Standard holder pattern. The mode is fixed for each adapter, so a reused row always
		 * carries a holder that matches its layout.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				if (isShowTextView) {
					view = mInflater.inflate(
							R.layout.personal_merchant_service_type_gv_itme,
							null);
					holder.mImg = (ImageView) view.findViewById(R.id.ivIcon);
					holder.mTv = (TextView) view.findViewById(R.id.tvText);
				} else {
					view = mInflater.inflate(R.layout.found_main_gv_item, null);
					holder.mImg = (ImageView) view
							.findViewById(R.id.found_main_img);
				}
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			}
			// In service mode the name is always shown and the icon is queued only if non-empty.
			// In album mode an empty URL leaves the image as it was.
			if (isShowTextView) {
				Service ser = (Service) getItem(position);
				holder.mTv.setVisibility(View.VISIBLE);
				holder.mTv.setText(ser.getName());
				if (!ser.getIcon().equals(""))
					loader.addTask(ser.getIcon(), holder.mImg);
			} else if (!imageList.get(position).equals("")) {
				loader.addTask(((String) getItem(position)), holder.mImg);
			}

			return view;
		}
	}

	private ImagesAdapter mImagesAdapter = null;
	private ImagesAdapter mServiceTypeAdapter = null;
	private TextView tvMDBillGotNum;

	/**
	 * Binds every view field that showMerchantDetail and initEvent use. The title bar's back
	 * action goes through onBackPressed, so its result logic runs there too.
	 */
	@Override
	public void initView() {
		Debug.i("view_dbg", "---initView---");
		setContentView(R.layout.merchant_detail);

		CommonTitleBar.addLeftBackAndMidTitle(this, new OnClickListener() {

			@Override
			public void onClick(View v) {
				MerchantDetail.this.onBackPressed();
			}
		}, "商户详情");

		((TextView) (findViewById(R.id.title_bar_content)))
				.setTextColor(Color.BLACK);

		ivMerchantAvator = (CircleImageView) findViewById(R.id.ivMerchantAvatar);
		tvMDBusinessName = (TextView) findViewById(R.id.tvMDBusinessName);
		tvMDDidiNumber = (TextView) findViewById(R.id.tvMDDidiNumber);
		tvMDAddress = (TextView) findViewById(R.id.tvMDAddress);
		tvMDBillGotNum = (TextView) findViewById(R.id.tvMDBillGotNum);
		ivPMDAuth = (ImageView) findViewById(R.id.ivPMDAuth);
		tvPMDAuthType = (TextView) findViewById(R.id.tvPMDAuthType);

		rbMDServiceQuality = (RatingBar) findViewById(R.id.rbMDServiceQuality);
		rbMDServiceAttitude = (RatingBar) findViewById(R.id.rbMDServiceAttitude);
		rbMDIntegrityIndex = (RatingBar) findViewById(R.id.rbMDIntegrityIndex);

		gvMerchantPhoto = (HZSVGridView) findViewById(R.id.gvMerchantPhoto);
		llDiscountPackage = (LinearLayout) findViewById(R.id.llDiscountPackage);
		llDiscountPackageMain = (LinearLayout) findViewById(R.id.llDiscountPackageMain);
		llCommentMain = (LinearLayout) findViewById(R.id.llCommentMain);
		llMerchantInfoMain = (LinearLayout) findViewById(R.id.llMerchantInfoMain);
		llServiceTypeMain = (LinearLayout) findViewById(R.id.llServiceTypeMain);

		ivCommentAvator = (CircleImageView) findViewById(R.id.ivCommentAvator);
		tvCommentUserName = (TextView) findViewById(R.id.tvCommentUserName);
		tvCommentDate = (TextView) findViewById(R.id.tvCommentDate);
		tvCommentContent = (TextView) findViewById(R.id.tvCommentContent);
		tvCommentServiceName = (TextView) findViewById(R.id.tvCommentServiceName);
		tvPMDCheckAllComments = (TextView) findViewById(R.id.tvPMDCheckAllComments);
		rbCommentOverallStarts = (RatingBar) findViewById(R.id.rbCommentOverallStarts);

		flPMDMerchantInfo = (FrameLayout) findViewById(R.id.flPMDMerchantInfo);
		ivPMDInfo = (ImageView) findViewById(R.id.ivPMDInfo);
		tvMerchantInfo = (TextView) findViewById(R.id.tvMerchantInfo);

		gvMerchantServiceType = (HGridView) findViewById(R.id.gvMerchantServiceType);

		tvPMDOrder = (TextView) findViewById(R.id.tvPMDOrder);
		tvPMDPhoneCall = (TextView) findViewById(R.id.tvPMDPhoneCall);
		tvPMDCollect = (TextView) findViewById(R.id.tvPMDCollect);
	}

	private CircleImageView ivMerchantAvator, ivCommentAvator;
	private TextView tvMDBusinessName, tvMDDidiNumber, tvMDAddress;
	private TextView tvPMDAuthType;

	private RatingBar rbMDIntegrityIndex, rbMDServiceAttitude,
			rbMDServiceQuality;

	private HZSVGridView gvMerchantPhoto;
	private LinearLayout llCommentMain, llDiscountPackage,
			llDiscountPackageMain, llMerchantInfoMain, llServiceTypeMain;
	private TextView tvCommentUserName, tvCommentDate, tvCommentContent,
			tvCommentServiceName, tvPMDCheckAllComments;
	private RatingBar rbCommentOverallStarts;
	private FrameLayout flPMDMerchantInfo;

	private TextView tvMerchantInfo;
	private ImageView ivPMDAuth, ivPMDInfo;

	private HGridView gvMerchantServiceType;

	private TextView tvPMDOrder, tvPMDPhoneCall, tvPMDCollect;

	/**
	 * Every toast on this screen goes through TipsToast with the given text and type.
	 */
	private void showToast(String content, DialogType type) {
		TipsToast.showToast(MerchantDetail.this, content, 0,
				type);
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	/**
	 * Stops the held request and resets and releases the image loader before the superclass
	 * teardown.
	 */
	@Override
	protected void onDestroy() {
		if (request != null) {
			request.stop();
			request = null;
		}
		if (loader != null) {
			loader.resetImageParms();
			loader.release();
		}
		super.onDestroy();

	}

	public static final String IS_FROM_MAP = "is_from_map";
	public static final String DELETE_TYPE = "delete_type";

	/**
	 * Opened from the collect list, the screen returns a bare RESULT_OK when the merchant is no
	 * longer collected. Opened from the map, it returns the collected flag and the mid. If both
	 * apply, the second setResult wins. With no merchant loaded, no result is set, and the
	 * activity always finishes.
	 */
	@Override
	public void onBackPressed() {
		Debug.d("merchant_dbg", "onBackPressed()");
		if(isFromCollectList && null != merchant && merchant.getIscollect().equals("0")) {
			setResult(RESULT_OK);
		}
		if (isFromMap && null != merchant) {
			Intent intent = new Intent();
			// Reads the field directly; any value other than "0" reports the merchant as
			// collected.
			intent.putExtra(IS_COLLECT, !merchant.iscollect.equals("0"));
			intent.putExtra(COLLECTED_MID, merchant.getMid());
			setResult(RESULT_OK, intent);
		}
		finish();
	}

}
