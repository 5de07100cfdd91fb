/*
 * Shows one demand, chosen by the "did" extra, together with the merchants that responded to it.
 * initData registers a DemandManager listener, which onDestroy removes, and sets up an empty bids
 * list behind BidAdapter. It then calls loadResponders, whose request result goes to
 * DemandReceiveCallback. fillDetail and refreshStatusView draw the demand from the demand field,
 * and refreshStatusView does nothing while that field is null. Cancelling runs from
 * showReasonPopup through ReasonSelectListener to cancelDemand; deleting runs from confirmDelete
 * through a RemindDialog to OrderDemandDetailConfirmCallback. exitPage reports flag and did back
 * to OrderDemand, or reopens it after the send flow.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife._beans.BusinessSummary;
import com.qualarel.didi.client.appmode.carlife._beans.DemandBean;
import com.qualarel.didi.client.appmode.my.order.PromoteListView;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.appmode.carlife.demand.DemandRequest;
import com.qualarel.didi.client.common.chat.manager.DemandManager;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.VoiceCache;
import com.qualarel.didi.client.common.views.CloseDemandPopup;
import com.qualarel.didi.client.common.views.CountdownDialog;
import com.qualarel.didi.client.common.views.DashLineBgView;
import com.qualarel.didi.client.view.MusicLoading;
import com.qualarel.didi.client.common.views.RecordPlayBackView;
import com.qualarel.didi.client.common.views.RemindDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderDemandDetail extends BaseActivity
{
	private ImageView statusIcon;
	LinearLayout allLayout;
	private LinearLayout bgLayout;
	private ImageView bgImage;
	private TextView bgText;
	private DashLineBgView dashBg;
	private ImageView typeIcon;
	private ImageView typeLabel;
	private ImageView clipIcon;
	private TextView sendTime;
	private TextView contentText;
	LinearLayout smallLayout;
	LinearLayout shadeLayout;
	private LinearLayout didiLayout;
	private LinearLayout emptyLayout;
	private MusicLoading loading;
	TextView validityText;
	private TextView responseCount;
	private CloseDemandPopup reasonPopup;
	private String reasonId;
	private String remark;
	RecordPlayBackView voicePlayer;
	List bids;
	BidAdapter bidAdapter;
	PromoteListView listView;
	private String statusCode = "0";
	private boolean loaded = false;
	String did;
	private boolean fromSendDemand = false;
	DemandRequest contactRequest = null;
	private Drawable[] voiceFrames = null;
	DemandBean demand;
	String flag = "";
	/**
	 * Passed to CloseDemandPopup as the list of reasons the user can pick.
	 */
	ArrayList popupItems = new ArrayList();
	DemandManager.DemandListener demandListener = new OrderDemandDetailChatListener(this);

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled; held-key repeats fall through. Returning true
		// skips the default finish so exitPage decides where to go.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitPage();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_order_demand_detail);
		CommonTitleBar.addTitleWithImage(this, "商户响应",
				new OrderDemandDetailActionClickListener(this),
				R.drawable.selector_bt_cancel,
				new OrderDemandDetailStatusClickListener(this));
		statusIcon = ((ImageView)findViewById(3));

		didiLayout = ((LinearLayout)findViewById(R.id.order_didi_ll));
		listView = ((PromoteListView)findViewById(R.id.all_list));
		dashBg = ((DashLineBgView)findViewById(R.id.v_demandBgView));
		voicePlayer = ((RecordPlayBackView)findViewById(R.id.v_demandVoice));//语音描述；
		clipIcon = ((ImageView)findViewById(R.id.iv_demandClip));
		typeIcon = ((ImageView)findViewById(R.id.iv_demandIcon));
		typeLabel = ((ImageView)findViewById(R.id.iv_demandType));//服务类型
		sendTime = ((TextView)findViewById(R.id.tv_sendDemandTime));//发送时间
		contentText = ((TextView)findViewById(R.id.tv_demandContent));//内容

		responseCount = ((TextView)findViewById(R.id.order_didi_shanghu_num));
		emptyLayout = ((LinearLayout)findViewById(R.id.order_list_bg));
		loading = ((MusicLoading)findViewById(R.id.ml_loading));
		shadeLayout = ((LinearLayout)findViewById(R.id.ll_shade));
		validityText = ((TextView)findViewById(R.id.tv_validity_time));

		allLayout = ((LinearLayout)findViewById(R.id.demand_list_all_ll));
		bgLayout = ((LinearLayout)findViewById(R.id.demand_list_bg_ll));
		smallLayout = ((LinearLayout)findViewById(R.id.demand_list_small_ll));

		bgImage = ((ImageView)findViewById(R.id.demand_list_bg_img));
		bgText = ((TextView)findViewById(R.id.demand_list_bg_text));

		// Posting defers the height update until after initLayout returns, rather than running it
		// while the views are still being set up.
		smallLayout.post(new OrderDemandDetailHeightUpdater(this));
	}

	@Override
	public void initData() {
		DemandManager.getInstance().addListener(demandListener);
		did = getIntent().getStringExtra("did");
		fromSendDemand = getIntent().getBooleanExtra("is_from_send_demand", false);
		if (fromSendDemand) {
			// Shown only when the screen was opened from the send-demand flow.
			new CountdownDialog(this, 3).show();
		}
		bids = new ArrayList();
		bidAdapter = new BidAdapter();
		listView.setAdapter(bidAdapter);
		// demand is still null here, so this call changes nothing until the demand is loaded.
		refreshStatusView();
		// INVISIBLE keeps the detail block's space in the layout until fillDetail makes it
		// visible.
		didiLayout.setVisibility(View.INVISIBLE);
		statusIcon.setVisibility(View.GONE);
		dashBg.setInsets(12.0F, 12.0F, 12.0F, 24.0F);
		loadResponders(findViewById(R.id.loPSCTop));
	}

	@Override
	public void initEvents() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DemandManager.getInstance().removeListener(demandListener);
	}

	/**
	 * Both values are stored before cancelDemand is called, because cancelDemand reads them for
	 * the request.
	 */
	class ReasonSelectListener implements CloseDemandPopup.RemarkSelectListener {
		ReasonSelectListener() {
		}

		@Override
		public void onRemarkSelected(String cId, String remark) {
			reasonId = cId;
			// Qualified because the parameter named remark hides the field.
			OrderDemandDetail.this.remark = remark;
			cancelDemand();
		}
	}

	public void showReasonPopup() {
		reasonPopup = new CloseDemandPopup(OrderDemandDetail.this, popupItems,
				new ReasonSelectListener());

		reasonPopup.setOnDismissListener(new OrderDemandDetailPopupDismissListener(
				this));
		// Anchored at the bottom centre of the ll_mian view.
		reasonPopup.showAtLocation((View) findViewById(R.id.ll_mian),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// The runnable is posted on shadeLayout with a 500 ms delay after the popup is shown.
		shadeLayout.postDelayed(new OrderDemandDetailShowPopupRunnable(this), 500);
	}

	/**
	 * After the send-demand flow this opens OrderDemand and finishes this screen. Otherwise
	 * it returns result 210 with flag and did, which OrderDemand uses to delete or mark the demand
	 * ended. The default flag "" matches neither branch there, so the list is left as is.
	 */
	final void exitPage() {
			if (fromSendDemand) {
				Intent intent = new Intent();
				intent.setClass(this, OrderDemand.class);
				intent.putExtra("is_from_send_demand", true);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent();
				intent.putExtra("flag", flag);
				intent.putExtra("did", did);
			    setResult(210, intent);
				finish();
			}

	}

	/**
	 * Asks for confirmation first; did goes to OrderDemandDetailConfirmCallback, which handles the
	 * user's choice.
	 */
	void confirmDelete(String did) {
		new RemindDialog(
				this,
				getResources().getString(R.string.didiorder_detail_del_didi_or_not),
				getResources().getString(R.string.serve_detail_canle),
				getResources().getString(R.string.serve_detail_sure),
				new OrderDemandDetailConfirmCallback(this, did)
		).show();
	}

	/**
	 * The server call uses the logged-in user's id, and the result goes to
	 * OrderDemandDetailDeleteCallback along with did.
	 */
	public void deleteDemand(String did) {
		DemandRequest demandRequest = new DemandRequest(new OrderDemandDetailDeleteCallback(this, did));
		demandRequest.setActivity(this);
		demandRequest.deleteDemand(ClientApplication.getInstance().getLoginInfo().getUserId(), did);
	}

	public void cancelDemand() {
		DemandRequest demandRequest = new DemandRequest(new DemandDetailCallback(this));
		demandRequest.setActivity(this);
		// Sends the reason id and remark chosen in the popup; the result goes to
		// DemandDetailCallback.
		demandRequest.endDemand(ClientApplication.getInstance().getLoginInfo().getUserId(), did, reasonId, remark);
		DebugLog.logError("devtag", "cid222:" + reasonId + "  remark222:" + remark);
	}

	/**
	 * Status "0" means open: the banner is hidden, and the empty layout with its loading animation
	 * shows while there are no bids. Status "1" means ended: the banner shows and the validity
	 * line is hidden. isend "0" shows the expired image, with a longer message when grabnum is
	 * "0"; isend "1" shows the cancelled image. Other values leave the views unchanged.
	 */
	public void refreshStatusView() {
		if(demand!=null){
			if (demand.getStatus().equals("0")) {
				bgLayout.setVisibility(View.GONE);
				if (bids.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					loading.startLoading();
				} else {
					emptyLayout.setVisibility(View.GONE);
				}
			} else if (demand.getStatus().equals("1")) {
				bgLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				validityText.setVisibility(View.GONE);
				if (demand.getIsend().equals("0")) {
					bgImage.setImageResource(R.drawable.yiguoqi_ico);
					if (demand.getGrabnum().equals("0")) {
						bgText.setText("该需求无商户响应已过期\n如有需求请再次发布需求");
					} else {
						bgText.setText("如有需求请再次发布需求");
					}
				} else if (demand.getIsend().equals("1")) {
					bgImage.setImageResource(R.drawable.yiquxiao_ico);
					bgText.setText("您已取消该需求" + "\n周边商户将无法收到该需求");
				}
			}
		}

	}

	class BidAdapter extends BaseAdapter {
		final OrderDemandDetail outer = OrderDemandDetail.this;
		BidAdapter() {
		}

		public int getCount() {
			return bids.size();
		}

		public Object getItem(int position) {
			return bids.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			OrderDemandDetail.BidHolder holder;
			BusinessSummary bidItem = (BusinessSummary) bids.get(position);
			if (convertView == null) {
				holder = new OrderDemandDetail.BidHolder();
				convertView = LayoutInflater.from(OrderDemandDetail.this).inflate(
						R.layout.order_demand_list_item, null);

				holder.businessLayout = ((LinearLayout)convertView
						.findViewById(R.id.tv_business_ll));
				holder.avatar = ((ImageView)convertView
						.findViewById(R.id.iv_business_icon));
				holder.contactButton = ((ImageView)convertView
						.findViewById(R.id.tv_business_contact));

				holder.nameText = ((TextView)convertView
						.findViewById(R.id.tv_business_name));
				holder.pointText = ((TextView)convertView
						.findViewById(R.id.tv_business_point));
				holder.commentText = ((TextView)convertView
						.findViewById(R.id.tv_business_comment));
				holder.orderNumText = ((TextView)convertView
						.findViewById(R.id.tv_business_ordernum));
				convertView.setTag(holder);
			} else {
				holder = (OrderDemandDetail.BidHolder) convertView.getTag();
			}

			// When the photo is empty the image loader is not called.
			if (!TextUtils.isEmpty(bidItem.getPhoto()))
				ImageLoader.getInstance().displayImage(bidItem.getPhoto(),
						holder.avatar);
			holder.nameText.setText(bidItem.getBusinessname());
			holder.pointText.setText(bidItem.getPoint());
			holder.commentText.setText(bidItem.getCommentTotal());
			holder.orderNumText.setText(bidItem.getAllDemandOrder());
			// Both click listeners are set again on every bind, so a recycled row acts on the bid
			// currently shown in it.
			holder.businessLayout
					.setOnClickListener(new MerchantClickListener(this, bidItem));
			holder.contactButton.setOnClickListener(new MerchantNavListener(this, bidItem));
			return convertView;
		}
	}

	class BidHolder {
		LinearLayout businessLayout;
		ImageView avatar;
		ImageView contactButton;
		TextView nameText;
		TextView pointText;
		TextView commentText;
		TextView orderNumText;
		BidHolder() {
		}
	}

	void loadResponders(View viewGroup) {
		contactRequest = new DemandRequest(new DemandReceiveCallback(this, viewGroup));

		contactRequest.setActivity(this);
		// This is the same call OrderDemand makes for its list, but here it gets this did and
		// empty strings where OrderDemand passes "0" and startId. A null user id is sent as "".
		contactRequest.loadDemandList(
				ClientApplication.getInstance().getLoginInfo().getUserId() == null ? "" : ClientApplication.getInstance().getLoginInfo().getUserId(),
				did, "", "",
				viewGroup
		);
		DebugLog.logError("devtag", "did:" + did);
	}

	/**
	 * Needs demand to be non-null, since it is used without a check. The status icon image follows
	 * the status, "0" or "1".
	 */
	final void fillDetail() {
		didiLayout.setVisibility(View.VISIBLE);
		statusIcon.setVisibility(View.VISIBLE);
		if (demand.getStatus().equals("0")) {
			statusIcon.setImageResource(R.drawable.selector_bt_cancel);
		} else if (demand.getStatus().equals("1")) {
			statusIcon.setImageResource(R.drawable.selector_address_info_del);
		}

		String dateTime;
		try {

			// Expects a timestamp shaped like yyyy-MM-dd HH:mm. It takes characters 5–7 as the
			// month, 8–10 as the day, and 10–16 as the space plus HH:mm. A shorter string throws
			// and is caught, so sendTime keeps its previous text.
			dateTime = demand.getReleasetime().substring(5, 7)
					+ getResources().getString(R.string.item_order_didi_yue)
					+ demand.getReleasetime().substring(8, 10)
					+ getResources().getString(R.string.item_order_didi_ri)
					+ demand.getReleasetime().substring(10, 16);
			sendTime.setText(dateTime);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!TextUtils.isEmpty(demand.getSid())) {
			// A non-numeric sid throws NumberFormatException here, and nothing in this method
			// catches it. Values 27, 22, 35, 36 and 26 each set their own icon, label, colour and
			// clip; any other value keeps the layout defaults.
			int type = Integer.valueOf(demand.getSid()).intValue();
			if (type == 27) {
				typeIcon.setImageResource(R.drawable.dadian_ico50);
				typeLabel.setImageResource(R.drawable.dadian_lab);
				dashBg.setColorId(getResources().getColor(R.color.color_ffafb9));
				clipIcon.setImageResource(R.drawable.hxz_dadian);
			} else if (type == 22) {
				typeIcon.setImageResource(R.drawable.luntai_ico50);
				typeLabel.setImageResource(R.drawable.luntai_lab);
				dashBg.setColorId(getResources().getColor(R.color.color_ffc288));
				clipIcon.setImageResource(R.drawable.hxz_luntai);
			} else if (type == 37) {
				// type 37 keeps the layout's default images
			} else if (type == 35) {
				typeIcon.setImageResource(R.drawable.meirong_ico50);
				typeLabel.setImageResource(R.drawable.meirong_lab);
				dashBg.setColorId(getResources().getColor(R.color.color_cbb4e6));
				clipIcon.setImageResource(R.drawable.hxz_meirong);
			} else if (type == 36) {
				typeIcon.setImageResource(R.drawable.baoyan_ico50);
				typeLabel.setImageResource(R.drawable.baoyang_lab);
				dashBg.setColorId(getResources().getColor(R.color.color_a5dffa));
				clipIcon.setImageResource(R.drawable.hxz_baoyang);
			} else if (type == 26) {
				typeIcon.setImageResource(R.drawable.daiban_ico50);
				typeLabel.setImageResource(R.drawable.daiban__lab);
				dashBg.setColorId(getResources().getColor(R.color.color_fbbaa1));
				clipIcon.setImageResource(R.drawable.hxz_daiban);
			}
		}

		// Both views are hidden first and at most one is shown. A voice clip takes priority over
		// the text remark.
		voicePlayer.setVisibility(View.GONE);
		contentText.setVisibility(View.GONE);
		if ((demand.getVoice() != null) && (!demand.getVoice().equals(""))) {
			voicePlayer.setVisibility(View.VISIBLE);
			voicePlayer.setTimeTextViewColor(-13421773);
			// The clip is cached, then set as the player source, and its animation frames are
			// loaded before they are attached.
			VoiceCache.cacheVoice(this, demand.getVoice());
			voicePlayer.setPlaySourceUrl(demand.getVoice());
			loadVoiceFrames();
			voicePlayer.setAnimationDrawables(voiceFrames);
			voicePlayer.setOnClickListener(new OrderDemandDetailToggleClickListener(this));
		} else if ((demand.getRemark() != null)
				&& (!demand.getRemark().equals(""))) {
			contentText.setVisibility(View.VISIBLE);
			contentText.setText(demand.getRemark() + "");
		}

		// parseInt throws on a non-numeric count. A count of 0 hides the response line.
		if(Integer.parseInt(demand.getList_count()) != 0) {
			responseCount
					.setText(getResources().getString(
                            R.string.didiorder_detail_xiangying_pre)
                             + demand.getList_count()
                             + getResources().getString(
							R.string.didiorder_detail_xiangying_bot));
			responseCount.setVisibility(View.VISIBLE);
		}else{
			responseCount.setVisibility(View.GONE);
		}

		// Always set, but refreshStatusView hides this line once the demand has ended.
		validityText.setText("该需求将于" + demand.getValidity() + "自动结束");
	}


	/**
	 * The three frames are created on the first call and reused by later fillDetail calls.
	 */
	private void loadVoiceFrames() {
		if (voiceFrames == null) {
			voiceFrames = new Drawable[3];
			voiceFrames[0] = getResources().getDrawable(R.drawable.new_sound);
			voiceFrames[1] = getResources().getDrawable(R.drawable.new_sound1);
			voiceFrames[2] = getResources().getDrawable(R.drawable.new_sound2);
		}
	}
}
