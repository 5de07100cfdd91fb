/*
 * Shows one study-car or accompany-driving demand with its responding merchant, and lets the user
 * pay, cancel, delete, chat, or open the map, order and review pages. initLayout reads did, sid
 * and isFromSendDemand from the intent, binds the views and requests the detail. The answer passes
 * through ResponseDispatcher, DemandInfoParser and refreshUi to DemandInfoBinder, which fills the
 * views and calls updateStatusView. Status codes 1 to 7 decide which layouts and which action icon
 * appear, and handleStatusAction maps the same codes to a cancel-cause popup or a delete
 * confirmation. Service id 38 picks one colour and icon set; any other id picks the second.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife._beans.StudyCarBean;
import com.qualarel.didi.client.appmode.carlife.carlife.EndDemandContract;
import com.qualarel.didi.client.appmode.carlife.carlife.EndDemandPresenter;
import com.qualarel.didi.client.appmode.carlife.demand.DemandLocationBaiDuMap;
import com.qualarel.didi.client.appmode.carlife.demand.DemandRequest;
import com.qualarel.didi.client.appmode.carlife.demand.OrderDemand;
import com.qualarel.didi.client.appmode.my.order.OrderServeDetail;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.chat.manager.DemandManager;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.DialogFactory;
import com.qualarel.didi.client.common.utils.IntentHelper;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.CloseDemandPopup;
import com.qualarel.didi.client.common.views.CountdownDialog;
import com.qualarel.didi.client.common.views.DashLineBgView;
import com.qualarel.didi.client.view.MusicLoading;
import com.qualarel.didi.client.web.webview.CommonWebview;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 需求详情界面
 */
public class StudyCarInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Both are filled from the did and sid intent extras in initLayout; a missing extra makes them
	 * null, which the equals checks against 38 treat as the non-38 case.
	 */
	String demandId = "";
	String serviceId = "";
	private ImageView demandIcon, hxzIcon;
	TextView sendTimeText, demandConditionText, demandStartTimeText, demandCostText, locationText, busNameText, favorableText, commentNumText, orderNumText, commentNameText, commentTimeText,
			commentContentText, demandEndTimeText;
	CircleImageView busIcon, commentUserIcon;
	private ImageView imIcon;
	ImageLoader imageLoader;
	ImageView demandTypeIcon;

	private DemandRequest demandApi = null;

	private LinearLayout checkMoreLayout;
	LinearLayout commentLayout;
	private Button gotoPayButton;

	private RelativeLayout loadLayout, infoLayout;
	private RelativeLayout payLayout, cancelDeleteLayout, demandCancelDeleteLayout;
	private ImageView demandStatusIcon1, demandStatusIcon2;
	private TextView demandStatusText1, demandStatusText2, timeStrText;
	private MusicLoading loadingView;
	private DashLineBgView dashLineBg;
	private TextView gotoOrderText;
	private LinearLayout locationLayout;
	/**
	 * Stays null until the first detail response parses; refreshUi does nothing before then.
	 */
	StudyCarBean demand;
	/**
	 * Raw list of ValueHolder comments, replaced on every detail response.
	 */
	ArrayList commentList;

	/**
	 * SelectOption cancel causes, cleared and refilled by the parser and handed to the popup in
	 * createCausePopup.
	 */
	public ArrayList causeList = new ArrayList();
	private CloseDemandPopup causePopup;
	/**
	 * Static, so every instance of this screen shares the last chosen cause; CauseSelectListener
	 * sets both fields before submitCancel reads them.
	 */
	public static String selectedCauseId, selectedCauseName;

	/**
	 * Sent as the lasttime request parameter; no code here changes it from 0.
	 */
	private String lastTime = "0";
	private ImageButton actionButton;

	private EndDemandContract causeSubmitter = null;

	/**
	 * True when the screen opens right after a demand is published; it changes the back behaviour
	 * and shows the countdown.
	 */
	private boolean fromSendDemand = false;

	@Override
	protected void onDestroy() {
		// Removes the listener added in initData, so the manager no longer calls into this
		// finished activity.
		super.onDestroy();
		DemandManager.getInstance().removeListener(chatListener);

	}

	/**
	 * Created with the instance, before initLayout can run, so it exists when initData registers
	 * it and onDestroy removes the same object.
	 */
	DemandManager.DemandListener chatListener = new ChatConfirmListener(this);

	@Override
	public void initLayout() {
		// The layout must be set before any findViewById below, or each lookup returns null.
		this.setContentView(R.layout.activity_studycarinfo);
		demandId = getIntent().getStringExtra("did");
		serviceId = getIntent().getStringExtra("sid");
		fromSendDemand = getIntent().getBooleanExtra("isFromSendDemand", false);
		imageLoader = ImageLoader.getInstance();
		CommonTitleBar.addTitleWithImage(this, "商户响应", new InfoBackListener(this), R.drawable.selector_del_red_btn, new PayClickListener(this));
		dashLineBg = (DashLineBgView) this.findViewById(R.id.dlb);

		actionButton = (ImageButton) this.findViewById(R.id.iv_left_icon);
		// Hidden until updateStatusView gives it a status icon and shows it.
		actionButton.setVisibility(View.GONE);
		demandIcon = (ImageView) this.findViewById(R.id.iv_demandIcon);
		hxzIcon = (ImageView) this.findViewById(R.id.iv_hxz);
		sendTimeText = (TextView) this.findViewById(R.id.tv_sendDemandTime);
		demandTypeIcon = (ImageView) this.findViewById(R.id.iv_demandType);
		demandConditionText = (TextView) this.findViewById(R.id.tv_demandCondition);
		timeStrText = (TextView) this.findViewById(R.id.tv_timeStr);
		demandStartTimeText = (TextView) this.findViewById(R.id.tv_DemandStartTime);
		demandCostText = (TextView) this.findViewById(R.id.tv_demandCost);
		locationText = (TextView) this.findViewById(R.id.tv_loaction);
		busIcon = (CircleImageView) this.findViewById(R.id.civ_busIcon);
		busNameText = (TextView) this.findViewById(R.id.tv_busName);
		favorableText = (TextView) this.findViewById(R.id.tv_favorable);
		commentNumText = (TextView) this.findViewById(R.id.tv_commentNum);
		orderNumText = (TextView) this.findViewById(R.id.tv_orderNum);

		commentUserIcon = (CircleImageView) this.findViewById(R.id.civ_comment_usericon);
		commentNameText = (TextView) this.findViewById(R.id.tv_commentName);
		commentTimeText = (TextView) this.findViewById(R.id.tv_commentTime);
		commentContentText = (TextView) this.findViewById(R.id.tv_commentContent);

		checkMoreLayout = (LinearLayout) this.findViewById(R.id.ll_checkMore);
		loadLayout = (RelativeLayout) findViewById(R.id.rl_load);
		infoLayout = (RelativeLayout) findViewById(R.id.rl_info);
		gotoPayButton = (Button) findViewById(R.id.bt_gotoPay);
		commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
		loadingView = (MusicLoading) findViewById(R.id.ml_loading);
		imIcon = (ImageView) this.findViewById(R.id.iv_im);

		gotoOrderText = (TextView) this.findViewById(R.id.tv_gotoOrder);
		locationLayout = (LinearLayout) this.findViewById(R.id.ll_loaction);
		demandEndTimeText = (TextView) this.findViewById(R.id.tv_demandEndTime);
		payLayout = (RelativeLayout) this.findViewById(R.id.rl_pay);
		cancelDeleteLayout = (RelativeLayout) this.findViewById(R.id.rl_xy_canceldel);
		demandCancelDeleteLayout = (RelativeLayout) this.findViewById(R.id.rl_demand_cancel_del);
		demandStatusIcon1 = (ImageView) this.findViewById(R.id.iv_demandStatus1);
		demandStatusIcon2 = (ImageView) this.findViewById(R.id.iv_demandStatus2);
		demandStatusText1 = (TextView) this.findViewById(R.id.tv_demandStatus1);
		demandStatusText2 = (TextView) this.findViewById(R.id.tv_demandStatus2);
		// Service 38 gets its own dash colour, the xueche icons and the start-time label; any
		// other service gets the peijia set and the appointment-time label.
		if ("38".equals(serviceId)) {
			dashLineBg.setColorId(getResources().getColor(R.color.color_ade076));
			demandIcon.setImageResource(R.drawable.xueche_ico50);
			hxzIcon.setImageResource(R.drawable.hxz_xueche);
			timeStrText.setText("" + getString(R.string.stucar_kaishijian));
		} else {
			dashLineBg.setColorId(getResources().getColor(R.color.color_82e4c0));
			demandIcon.setImageResource(R.drawable.peijia_ico50);
			hxzIcon.setImageResource(R.drawable.hxz_peijia);
			timeStrText.setText("" + getString(R.string.stucar_yuyueshijian));
		}
		if (fromSendDemand) {
			// Shown only when the screen opens straight after a demand is published.
			CountdownDialog countdown = new CountdownDialog(this, 3);
			countdown.show();
		}
		// Requested last, after every view is bound, because the response path writes straight
		// into these views.
		loadDemandDetail(demandId);
	}

	@Override
	public void onBackPressed() {
		// After publishing, back opens OrderDemand flagged as coming from publishing and finishes
		// this screen, instead of the default back behaviour.
		if (fromSendDemand) {
			Intent intent = new Intent(this, OrderDemand.class);
			intent.putExtra("is_from_send_demand", true);// 表明是发布需求后跳转过去的
			startActivity(intent);
			this.finish();
		} else {
			super.onBackPressed();
		}

	}

	@Override
	public void initData() {

		// Paired with removeListener in onDestroy.
		DemandManager.getInstance().addListener(chatListener);
		// setFlags replaces the paint's whole flag set with the underline flag.
		gotoOrderText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		gotoOrderText.setText("" + getString(R.string.gotoorder));
		gotoOrderText.setTextColor(Color.BLUE);
	}

	@Override
	public void initEvents() {

		checkMoreLayout.setOnClickListener(this);
		gotoPayButton.setOnClickListener(this);
		imIcon.setOnClickListener(this);

		gotoOrderText.setOnClickListener(this);
		locationLayout.setOnClickListener(this);

	}

	/**
	 * Does nothing while demand is null; when the parser calls it, it is already on the UI thread,
	 * where runOnUiThread runs the binder at once.
	 */
	final void refreshUi() {
		if (demand != null) {
			runOnUiThread(new DemandInfoBinder(this));
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		// Each case reads demand, which is null until the detail response has been parsed.
		switch (view.getId()) {
		case R.id.iv_im:
			IntentHelper.openChatWithBean(this, demand.getMid(), demand.getPhoto(), demand.getBusinessname(), demand.getMobile());
			break;
		case R.id.ll_loaction:// 地图
			intent = new Intent(this, DemandLocationBaiDuMap.class);
			intent.putExtra("bean", demand);

			startActivity(intent);

			break;
		case R.id.tv_gotoOrder:
			intent = new Intent(this, OrderServeDetail.class);
			intent.putExtra("order_id", demand.getOrderId());

			startActivity(intent);
			break;
		case R.id.bt_gotoPay:
			// Pays only when the merchant id is known; payDemand sends that id with this screen's
			// demandId.
			if (demand.getMid() != null) {
				payDemand(demand.getMid());
			}
			break;
		case R.id.ll_checkMore:
			// The review page is a local HTML file under the app's files directory; loadurl is a
			// javascript: call to set() with a JSON-like string of host, version and merchant id.
			String url = "file://" + getFilesDir().toString() + File.separator + "assets/combo/Judge.html";
			String loadUrl = "javascript:set('{\"host\":" + ApiConfig.commonParams + ",\"ver\":\"1.6.1\",\"mid\":" + demand.getMid() + "}')";
			intent = new Intent();
			intent.setClass(this, CommonWebview.class);
			intent.putExtra("title", "评价");
			intent.putExtra("url", url);
			intent.putExtra("loadurl", loadUrl);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 获取需求详情
	 */
	void loadDemandDetail(String did) {
		// Each call builds a fresh DemandRequest whose answer goes to ResponseDispatcher; did,
		// userid and lasttime are the request parameters.
		ResponseListener responseListener = new ResponseDispatcher(this);
		demandApi = new DemandRequest(responseListener);
		demandApi.setActivity(this);
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("did", did);

		paramsMap.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
		paramsMap.put("lasttime", lastTime);

		demandApi.loadBusinessInfo(paramsMap, true);
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	/**
	 * 需求支付接口
	 */

	private void payDemand(String mid) {
		// Sends the screen's demandId field rather than an argument, with the user id and the
		// given merchant id; the result goes to StudyCarPayResponseListener.
		ResponseListener responseListener = new StudyCarPayResponseListener(this);
		demandApi = new DemandRequest(responseListener);
		demandApi.setActivity(this);
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("did", demandId);
		paramsMap.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
		paramsMap.put("mid", mid);
		demandApi.payDemand(paramsMap, true);
	}

	private void setPopupDismissListener() {
		causePopup.setOnDismissListener(new PopupDismissListener(this));
	}

	final void createCausePopup() {
		// Rebuilt on every bind so the popup lists the causes from the latest response; choosing
		// one goes through CauseSelectListener.
		causePopup = new CloseDemandPopup(this, causeList, new CauseSelectListener());
		setPopupDismissListener();
	}

	private void showCausePopup() {
		// Opens at the bottom centre of ll_mian and dims this window to 0.6 alpha;
		// createCausePopup must have run first, or causePopup is null.
		causePopup.showAtLocation((View) findViewById(R.id.ll_mian), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		setWindowAlpha(this, 0.6f);
	}

	class CauseSelectListener implements CloseDemandPopup.RemarkSelectListener {

		@Override
		public void onRemarkSelected(String id, String remark) {
			// The choice is kept in the static fields and then submitted.
			selectedCauseId = id;
			selectedCauseName = remark;
			submitCancel();
		}
	}

	private void submitCancel() {
		// A new presenter for each submission ends demandId with the chosen cause; its callback is
		// StudyCarLoadCallback.
		causeSubmitter = new EndDemandPresenter(this, new StudyCarLoadCallback(this));
		causeSubmitter.endDemand(demandId, selectedCauseId, selectedCauseName);
	}

	/**
	 * Window alpha runs from 0 (transparent) to 1 (opaque); the change takes effect when the
	 * attributes are set back on the window.
	 */
	void setWindowAlpha(Context context, float alpha) {
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = alpha;
		this.getWindow().setAttributes(lp);
	}

	/**
	 * Each code has its own if; codes outside 1 to 7, null included, only stop the loading
	 * animation and show the action button with its previous icon, leaving the layouts as they
	 * were.
	 */
	void updateStatusView(String st) {
		if ("1".equals(st)) {// 寻找中
			// Code 1 shows only the searching layout and starts its animation; every other code
			// stops it.
			loadLayout.setVisibility(View.VISIBLE);
			infoLayout.setVisibility(View.GONE);
			demandCancelDeleteLayout.setVisibility(View.GONE);

			loadingView.startLoading();
			actionButton.setImageResource(R.drawable.selector_bt_cancel);
		} else {
			loadingView.stopLoading();
		}

		// Codes 2 and 7 hide both the loading and info layouts and show only the status-and-delete
		// layout, each with its own icon and text.
		if ("2".equals(st)) {// 已取消
			loadLayout.setVisibility(View.GONE);
			infoLayout.setVisibility(View.GONE);
			demandCancelDeleteLayout.setVisibility(View.VISIBLE);// 只显示状态和删除按钮
			demandStatusIcon2.setImageResource(R.drawable.yiquxiao_ico);
			demandStatusText2.setText("你已取消该需求\n周边商户将无法收到该需求");
			actionButton.setImageResource(R.drawable.selector_del_red_btn);
		}
		// Code 3 shows the info layout with only the pay area; its cancel icon matches
		// handleStatusAction, which opens the cause popup for 1 and 3.
		if ("3".equals(st)) {
			loadLayout.setVisibility(View.GONE);
			infoLayout.setVisibility(View.VISIBLE);
			demandCancelDeleteLayout.setVisibility(View.GONE);

			// 只显示支付布局
			payLayout.setVisibility(View.VISIBLE);
			gotoOrderText.setVisibility(View.GONE);
			cancelDeleteLayout.setVisibility(View.GONE);

			actionButton.setImageResource(R.drawable.selector_bt_cancel);

		}
		// Codes 4 and 6 show the info layout with the cancel/delete area and differ only in icon
		// and message.
		if ("4".equals(st)) {
			loadLayout.setVisibility(View.GONE);
			infoLayout.setVisibility(View.VISIBLE);
			demandCancelDeleteLayout.setVisibility(View.GONE);
			// 只显示取消布局
			payLayout.setVisibility(View.GONE);
			gotoOrderText.setVisibility(View.GONE);
			cancelDeleteLayout.setVisibility(View.VISIBLE);
			demandStatusIcon1.setImageResource(R.drawable.yiquxiao_ico);
			demandStatusText1.setText("您已取消该需求支付\n如有需求请再次发布需求");

			actionButton.setImageResource(R.drawable.selector_del_red_btn);
		}
		// Code 5 shows the info layout with only the link to the order.
		if ("5".equals(st)) {// 已确认下单
			loadLayout.setVisibility(View.GONE);
			infoLayout.setVisibility(View.VISIBLE);
			demandCancelDeleteLayout.setVisibility(View.GONE);

			// 只显示前往订单
			payLayout.setVisibility(View.GONE);
			gotoOrderText.setVisibility(View.VISIBLE);
			cancelDeleteLayout.setVisibility(View.GONE);

			actionButton.setImageResource(R.drawable.selector_del_red_btn);
		}
		if ("6".equals(st)) {
			loadLayout.setVisibility(View.GONE);
			infoLayout.setVisibility(View.VISIBLE);
			demandCancelDeleteLayout.setVisibility(View.GONE);

			// 只显示取消布局
			payLayout.setVisibility(View.GONE);
			gotoOrderText.setVisibility(View.GONE);
			cancelDeleteLayout.setVisibility(View.VISIBLE);
			demandStatusIcon1.setImageResource(R.drawable.yiguoqi_ico);
			demandStatusText1.setText("如有需求请再次发布需求");
			actionButton.setImageResource(R.drawable.selector_del_red_btn);

		}
		if ("7".equals(st)) {// 已过期

			loadLayout.setVisibility(View.GONE);
			infoLayout.setVisibility(View.GONE);
			demandCancelDeleteLayout.setVisibility(View.VISIBLE);
			demandStatusIcon2.setImageResource(R.drawable.yiguoqi_ico);
			demandStatusText2.setText("该需求无商户响应已过期\n如有需求请再次发布需求");
			actionButton.setImageResource(R.drawable.selector_del_red_btn);
		}
		// Made visible for every code, undoing the hide in initLayout.
		actionButton.setVisibility(View.VISIBLE);

	}

	/**
	 * @param st
	 *            需求状态
	 */
	final void handleStatusAction(String st) {

		// Codes 1 and 3 open the cancel-cause popup, and 2 and 4 to 7 ask before deleting; any
		// other code does nothing.
		if ("1".equals(st) || "3".equals(st)) {// 取消需求
			showCausePopup();
		}
		if ("2".equals(st) || "4".equals(st) || "5".equals(st) || "6".equals(st) || "7".equals(st)) { // 删除需求
			Dialog del = DialogFactory.createMessageDialog(this, "你是否确认删除该需求", "取消", "确认", new StudyCarConfirmDialogListener(this));
			del.show();
		}

	}

	final void deleteDemand(String did) {
		// Uses a fresh DemandRequest with the user id and did; the reply goes to
		// OrderDemandListener.
		ResponseListener l = new OrderDemandListener(this);
		demandApi = new DemandRequest(l);
		demandApi.setActivity(this);
		demandApi.deleteDemand(ClientApplication.getInstance().getLoginInfo().getUserId(), did);
	}
}
