/*
 * Activity that shows one demand, identified by the "did" extra, together with the merchant
 * responses it has drawn. initView binds every view and queues InitRunnable, and initData
 * registers the XMPP listener, reads the extras and creates the empty response list and its
 * adapter. initData then starts the share request through DemandShareHelper. bindDemand and
 * refreshStatus both read the demand field, so the demand card is filled only once that field has
 * been set. The back key and goBack decide where the user lands, and onDestroy unregisters the
 * same listener instance that initData added.
 */
package com.qualarel.didi.client.order;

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
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.logging.LogUtil;
import com.qualarel.didi.client.msgcenter.DemandShareHelper;
import com.qualarel.didi.client.util.VoiceUtil;
import com.qualarel.didi.client.common.views.DashLineBgView;
import com.qualarel.didi.client.view.DeleteDialog;
import com.qualarel.didi.client.view.DemandPopupWindow;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.view.MusicLoading;
import com.qualarel.didi.client.view.RecordPlayBackView;
import com.qualarel.didi.client.xmpp.XmppManager;

import java.util.ArrayList;
import java.util.List;

public class OrderDemandDetail extends BaseActivity {

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of a back press is taken over; key-repeat events fall through
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private ImageView statusIcon;
	private LinearLayout didiLayout;
	PromoteListView listView;
	private DashLineBgView dashLineBg; // 虚线框
	RecordPlayBackView voicePlayback; // 语音进度条
	DemandBean demand; // 需求
	private ImageView clipIcon; // 左上角回形针
	private ImageView demandIcon; // 需求图标
	private ImageView typeIcon; // 需求类型标签图标
	private TextView sendTime; // 发布需求时间
	private TextView content; // 留言内容
	private TextView responseCount; // 响应商家数
	private LinearLayout listBg; // 商家响应列表背景布局
	private MusicLoading loading; // 商家响应列表加载过程动画

	LinearLayout shade; // 灰色阴影层
	TextView validityTime; // 需求自动结束提示
	LinearLayout allList; // 滚动条整个列表，包括空白背景布局和商家响应列表
	private LinearLayout listBgLayout; // 滚动条中间空白布局
	LinearLayout smallListLayout; // 商家响应列表
	private ImageView emptyImage;
	private TextView emptyText;

	private DemandPopupWindow popupWindow;
	private String cid;
	private String remark;
	String demandId;
	/**
	 * Returned as the "flag" extra by goBack.
	 */
	String resultFlag = "";

	private String statusCode = "0";
	private boolean initialized = false;
	private boolean fromSendDemand = false;
	DemandShareHelper helper = null;

	@Override
	public void initView() {
		setContentView(R.layout.activity_order_demand_detail);
		TitleBarHelper.initTitleWithRight(this, "商户响应", new TitleLeftClickListener(this),
				R.drawable.selector_bt_cancel, new TitleRightClickListener(
						this));
		statusIcon = (ImageView) findViewById(R.id.iv_right);
		didiLayout = (LinearLayout) findViewById(R.id.order_didi_ll);
		listView = (PromoteListView) findViewById(R.id.all_list);
		dashLineBg = (DashLineBgView) findViewById(R.id.v_demandBgView);
		voicePlayback = (RecordPlayBackView) findViewById(R.id.v_demandVoice);
		clipIcon = (ImageView) findViewById(R.id.iv_demandClip);
		demandIcon = (ImageView) findViewById(R.id.iv_demandIcon);
		typeIcon = (ImageView) findViewById(R.id.iv_demandType);
		sendTime = (TextView) findViewById(R.id.tv_sendDemandTime);
		content = (TextView) findViewById(R.id.tv_demandContent);
		responseCount = (TextView) findViewById(R.id.order_didi_shanghu_num);
		listBg = (LinearLayout) findViewById(R.id.order_list_bg);
		loading = (MusicLoading) findViewById(R.id.ml_loading);
		shade = (LinearLayout) findViewById(R.id.ll_shade);
		validityTime = (TextView) findViewById(R.id.tv_validity_time);
		allList = (LinearLayout) findViewById(R.id.demand_list_all_ll);
		listBgLayout = (LinearLayout) findViewById(R.id.demand_list_bg_ll);
		smallListLayout = (LinearLayout) findViewById(R.id.demand_list_small_ll);
		emptyImage = (ImageView) findViewById(R.id.demand_list_bg_img);
		emptyText = (TextView) findViewById(R.id.demand_list_bg_text);
		// post queues InitRunnable on the UI thread, so it runs after initView has returned and
		// not inline.
		smallListLayout.post(new InitRunnable(this));
	}

	/**
	 * Created once as a field so that addListener in initData and removeListener in onDestroy
	 * receive the same reference.
	 */
	XmppManager.XmppListener listener = new DemandMsgListener(this);

	@Override
	public void initData() {
		XmppManager.getInstance().addListener(listener);
		demandId = getIntent().getStringExtra("did"); // 获取传递的DID参数
		fromSendDemand = getIntent().getBooleanExtra("is_from_send_demand",
				false);
		// The loading dialog appears only when this screen was opened straight after sending a
		// demand.
		if (fromSendDemand) {
			LoadingDialog dialog = new LoadingDialog(this, 3);
			dialog.show();
		}
		// The list is created before the adapter is attached, because getCount reads
		// responseList.size() as soon as the list view asks.
		responseList = new ArrayList<ResponseBean>();
		adapter = new ResponseAdapter();
		listView.setAdapter(adapter);
		// While demand is still null this call changes nothing.
		refreshStatus(); // 刷新滚动条状态
		// The demand card and status icon stay hidden until bindDemand makes them visible.
		didiLayout.setVisibility(View.INVISIBLE);
		statusIcon.setVisibility(View.GONE);
		dashLineBg.setInsets(12.0F, 12.0F, 12.0F, 24.0F);
		shareDemand(findViewById(R.id.loPSCTop));
	}

	private void shareDemand(View v) {
		helper = new DemandShareHelper(new ShareCallback(this, v));
		helper.attach(this);
		// A null user id is sent as an empty string rather than null.
		helper.share(ClientApplication.getInstance().getUserInfo().getUserId() == null ? ""
				: ClientApplication.getInstance().getUserInfo().getUserId(),
				demandId, v);
		LogUtil.log("devuser", "did:" + demandId);
	}

	// 绑定数据
	final void bindDemand() {
		// Precondition: demand is non-null. Status "0" shows the cancel icon and "1" the delete
		// icon; any other status keeps whatever image the icon already had.
		didiLayout.setVisibility(View.VISIBLE);
		statusIcon.setVisibility(View.VISIBLE);
		if (demand.getStatus().equals("0")) { // 展开状态取消按钮
			statusIcon
					.setImageResource(R.drawable.selector_bt_cancel);
		} else if (demand.getStatus().equals("1")) { // 收缩状态删除按钮
			statusIcon
					.setImageResource(R.drawable.selector_address_info_del);
		}
		// Assumes a "yyyy-MM-dd HH:mm" style release time: indices 5–6 give the month, 8–9 the
		// day, and 10–15 the space plus HH:mm. A shorter or null string throws, is caught, and
		// leaves sendTime unchanged.
		try {
			String time = demand.getReleasetime().substring(5, 7)
					+ getResources().getString(R.string.item_order_didi_yue)
					+ demand.getReleasetime().substring(8, 10)
					+ getResources().getString(R.string.item_order_didi_ri)
					+ demand.getReleasetime().substring(10, 16);
			sendTime.setText(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A non-empty sid must be numeric, because Integer.valueOf throws on anything else.
		if (!TextUtils.isEmpty(demand.getSid())) {
			int id = Integer.valueOf(demand.getSid());
			// Each recognised service id picks a matching icon, type label, dash colour and clip
			// image. Id 37 and any unlisted id keep the images and colours from the layout.
			if (id == 27) {
				demandIcon.setImageResource(R.drawable.dadian_ico50);
				typeIcon.setImageResource(R.drawable.dadian_lab);
				dashLineBg.setColorId(getResources().getColor(
						R.color.xuxian_dadian));
				clipIcon.setImageResource(R.drawable.hxz_dadian);
			} else if (id == 22) {
				demandIcon.setImageResource(R.drawable.luntai_ico50);
				typeIcon.setImageResource(R.drawable.luntai_lab);
				dashLineBg
						.setColor(getResources().getColor(R.color.xuxian_luntai));
				clipIcon.setImageResource(R.drawable.hxz_luntai);
			} else if (id == 37) {
			} else if (id == 35) {
				demandIcon.setImageResource(R.drawable.meirong_ico50);
				typeIcon.setImageResource(R.drawable.meirong_lab);
				dashLineBg.setColorId(getResources().getColor(
						R.color.xuxian_meirong));
				clipIcon.setImageResource(R.drawable.hxz_meirong);
			} else if (id == 36) {
				demandIcon.setImageResource(R.drawable.baoyan_ico50);
				typeIcon.setImageResource(R.drawable.baoyang_lab);
				dashLineBg.setColorId(getResources().getColor(
						R.color.xuxian_baoyang));
				clipIcon.setImageResource(R.drawable.hxz_baoyang);
			} else if (id == 26) {
				demandIcon.setImageResource(R.drawable.daiban_ico50);
				typeIcon.setImageResource(R.drawable.daiban__lab);
				dashLineBg.setColorId(getResources().getColor(
						R.color.xuxian_daiban));
				clipIcon.setImageResource(R.drawable.hxz_daiban);
			}
		}
		// Both views are hidden first so that at most one shows: the voice player when a voice URL
		// exists, otherwise the text remark when it is non-empty.
		voicePlayback.setVisibility(View.GONE);
		content.setVisibility(View.GONE);
		if (demand.getVoice() != null && !demand.getVoice().equals("")) { // 存在语音则显示语音
			voicePlayback.setVisibility(View.VISIBLE);
			// Opaque ARGB dark grey for the playback bar.
			voicePlayback.setColor(0xff333333);
			VoiceUtil.prepare(this, demand.getVoice());
			voicePlayback.setVoiceUrl(demand.getVoice());
			// Frames are loaded before setFrames so that soundFrames is non-null when it is handed
			// over.
			loadSoundFrames();
			voicePlayback.setFrames(soundFrames);
			voicePlayback.setOnClickListener(new VoiceClickListener(this));
		} else if (demand.getRemark() != null && !demand.getRemark().equals("")) { // 否则则显示文字
			content.setVisibility(View.VISIBLE);
			content.setText("" + demand.getRemark());
		}
		// list_count must parse as an int. For example, "3" yields the prefix string, then "3",
		// then the suffix string, and the count becomes visible; "0" hides it.
		if (Integer.parseInt(demand.getList_count()) != 0) {
			responseCount.setText(getResources().getString(
					R.string.didiorder_detail_xiangying_pre)
					+ demand.getList_count()
					+ getResources().getString(
							R.string.didiorder_detail_xiangying_bot)); // 商家响应数
			responseCount.setVisibility(View.VISIBLE);
		} else {
			responseCount.setVisibility(View.GONE);
		}
		validityTime.setText("该需求将于" + demand.getValidity() + "自动结束");
	}

	/**
	 * Filled lazily by loadSoundFrames and reused on later binds, so the three drawables are
	 * loaded at most once.
	 */
	private Drawable[] soundFrames = null; // 录音帧动画图片数组

	private void loadSoundFrames() {
		if (soundFrames == null) {
			soundFrames = new Drawable[3];
			soundFrames[0] = getResources().getDrawable(R.drawable.new_sound);
			soundFrames[1] = getResources().getDrawable(R.drawable.new_sound1);
			soundFrames[2] = getResources().getDrawable(R.drawable.new_sound2);
		}
	}

	/**
	 * Given to each new DemandPopupWindow as it is.
	 */
	ArrayList popupItems = new ArrayList();
	ResponseAdapter adapter;
	/**
	 * Raw list of ResponseBean read by ResponseAdapter and refreshStatus.
	 */
	List responseList;

	// 展开当前滚动条
	public void showPopup() {
		// Each call builds a new popup window anchored to the bottom centre of the main layout.
		popupWindow = new DemandPopupWindow(this, popupItems,
				new SubmitListener());
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		popupWindow.showAtLocation(findViewById(R.id.ll_mian),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// ShowPopupRunnable is posted on the shade view with a 500 ms delay, so it runs after the
		// popup has begun showing.
		shade.postDelayed(new ShowPopupRunnable(this), 500L);
	}

	/**
	 * The text argument is passed on to DeleteConfirmListener, which runs when the user confirms.
	 */
	final void showDeleteDialog(String text) {
		new DeleteDialog(this,
				getResources().getString(
						R.string.didiorder_detail_del_didi_or_not), getResources()
						.getString(R.string.serve_detail_canle), getResources()
						.getString(R.string.serve_detail_sure),
				new DeleteConfirmListener(this, text)).show();
	}

	class SubmitListener implements DemandPopupWindow.DemandPopupCallback {
		@Override
		public void onSubmit(String userId, String text) {
			// cid and remark must be stored before submitRemark is called, because submitRemark
			// reads these fields and not the arguments.
			cid = userId;
			remark = text;
			submitRemark();
		}
	}

	public void cancelDemand(String msg) {
		// The message is given both to the callback and to the request along with the user id.
		DemandRequest request = new DemandRequest(new CancelCallback(this, msg));
		request.attach(this);
		request.cancelDemand(ClientApplication.getInstance().getUserInfo()
				.getUserId(), msg);
	}

	public void submitRemark() {
		// Sends the user id, the current demandId and the cid and remark stored by SubmitListener.
		DemandRequest request = new DemandRequest(new SubmitCallback(this));
		request.attach(this);
		request.submitRemark(ClientApplication.getInstance().getUserInfo()
				.getUserId(), demandId, cid, remark);
		LogUtil.log("devuser", "cid222:" + cid + "  remark222:" + remark);
	}

	public void refreshStatus() {
		// Does nothing while demand is null.
		if (demand != null) {
			// Active demand: the blank background is hidden, and the loading animation runs only
			// while no response has been listed.
			if (demand.getStatus().equals("0")) {
				listBgLayout.setVisibility(View.GONE);
				if (responseList.size() == 0) { // 如果未响应加载动画
					listBg.setVisibility(View.VISIBLE);
					loading.startLoading();
				} else {
					listBg.setVisibility(View.GONE);
				}
			} else if (demand.getStatus().equals("1")) { // 如果输出需求失效或者已取消
				listBgLayout.setVisibility(View.VISIBLE);
				listBg.setVisibility(View.GONE);
				validityTime.setVisibility(View.GONE);
				if (demand.getIsend().equals("0")) { // 需求失效
					emptyImage.setImageResource(R.drawable.yiguoqi_ico);
					if (demand.getGrabnum().equals("0")) {
						emptyText.setText("该需求无商户响应已过期\n如有需求请再次发布需求");
					} else {
						emptyText.setText("如有需求请再次发布需求");
					}
				} else if (demand.getIsend().equals("1")) { // 需求已取消
					emptyImage.setImageResource(R.drawable.yiquxiao_ico);
					emptyText.setText("您已取消该需求\n周边商户将无法收到该需求");
				}
			}
		}
	}

	class ResponseAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Backed directly by responseList; the row id is simply the position.
			return responseList.size();
		}

		@Override
		public Object getItem(int id) {
			return responseList.get(id);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ResponseBean bean = (ResponseBean) responseList.get(position);
			ResponseViewHolder holder = null;
			// View-holder pattern: the row is inflated once, its child views are cached in the
			// tag, and they are reused when the row is recycled.
			if (convertView == null) {
				holder = new ResponseViewHolder();
				convertView = LayoutInflater.from(OrderDemandDetail.this)
						.inflate(R.layout.order_demand_list_item, null);
				holder.container = (LinearLayout) convertView
						.findViewById(R.id.tv_business_ll);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.iv_business_icon);
				holder.contactIcon = (ImageView) convertView
						.findViewById(R.id.tv_business_contact);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.tv_business_name);
				holder.pointText = (TextView) convertView
						.findViewById(R.id.tv_business_point);
				holder.commentText = (TextView) convertView
						.findViewById(R.id.tv_business_comment);
				holder.orderNumText = (TextView) convertView
						.findViewById(R.id.tv_business_ordernum);
				convertView.setTag(holder);
			} else {
				holder = (ResponseViewHolder) convertView.getTag();
			}
			// An empty icon URL skips the image load.
			if (!TextUtils.isEmpty(bean.getIconUrl())) {
				ImageLoader.getInstance().display(bean.getIconUrl(),
						holder.icon);
			}
			holder.nameText.setText(bean.getName()); // 商家名称
			holder.pointText.setText(bean.getPoint());
			holder.commentText.setText(bean.getComment());
			holder.orderNumText.setText(bean.getOrderNum()); // 服务单数量
			// New listeners are set on every bind, so a recycled row always points at the bean for
			// its current position.
			holder.container.setOnClickListener(new ItemClickListener(this,
					bean));
			holder.contactIcon.setOnClickListener(new ContactClickListener(
					this, bean));
			return convertView;
		}
	}

	class ResponseViewHolder {
		LinearLayout container;
		ImageView icon;
		TextView nameText;
		ImageView contactIcon;
		TextView pointText;
		TextView commentText;
		TextView orderNumText;
	}

	@Override
	public void initEvents() {

	}

	final void goBack() {
		// After a send, this starts OrderDemand and finishes this screen. Otherwise it
		// returns result code 210 with the flag and demand id, and the flag is empty unless
		// something set it.
		if (fromSendDemand) {
			Intent intent = new Intent();
			intent.setClass(this, OrderDemand.class);
			// Marks the relaunched OrderDemand as reached from a send.
			intent.putExtra("is_from_send_demand", true);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent();
			intent.putExtra("flag", resultFlag);
			intent.putExtra("did", demandId);
			setResult(210, intent);
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the field instance so that the listener added in initData is the one dropped.
		XmppManager.getInstance().removeListener(listener);
	}
}
