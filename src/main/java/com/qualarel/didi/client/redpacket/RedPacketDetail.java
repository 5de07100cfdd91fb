/*
 * Shows the details of one red packet, whose id comes from the "id" intent extra. initView binds
 * the views and hides the scroll view. initData sets the "get" success badge and posts a runnable
 * to the activity's handler. queryRedPacket and deleteRedPacket each send a RedPacketRequest whose
 * callback receives this activity. Both adapters fill the same row layout: one with service
 * values, one with combos whose button depends on status and view mode. onDestroy stops the latest
 * request, drops pending handler work and releases the views.
 */
package com.qualarel.didi.client.redpacket;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.merchant.MerchantDetailWebView;
import com.qualarel.didi.client.common.share.ShareDialog;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.ListViewForScrollView;
import com.qualarel.didi.client.view.ToastUtil2;

import java.util.ArrayList;

public class RedPacketDetail extends BaseActivity {
	static String TAG = "RedPacketDetail";
	ScrollView scrollView;
	ImageView titleIcon;
	CircleImageView avatar;
	TextView storeName,redbagYuan;
	TextView title;
	ImageView getSuccess;
	TextView expireTime;
	RelativeLayout scanLayout;
	ImageView keIco,pingIco;
	ImageView imgDown,useImgDown;
	ListViewForScrollView listView;
	LinearLayout useInstructions,bottomLayout;
	TextView instructionsText;
	/**
	 * Shared loader instance; the field is set to null in onDestroy.
	 */
	ImageLoader appManager = ImageLoader.getInstance();
	boolean loaded = false;
	/**
	 * Holds only the most recent request, because query and delete both overwrite it, so onDestroy
	 * can stop only that one.
	 */
	RedPacketRequest requestTask;
	TextView xianjinTip;
	RedBagBean redBag;
	boolean refreshing = false, expanded = false;
	private String titleText = "";
	String redPacketId = "";
	private View titleBar;
	private RelativeLayout useLayout;
	TextView scanMore;
	ShareDialog shareHelper;

	/**
	 * Built with this activity; onDestroy clears its queue and then sets it to null.
	 */
	Handler handler = new SupplierRefreshTask(this);

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_red_packet_detail);
		// The title starts empty, and the right-hand title button uses the delete selector
		// drawable.
		titleText = "";
		TitleBarHelper.setupTitleBar(this, titleText, new SupplierHandler(this),R.drawable.selector_del_red_btn,new SupplierLoadCallback(this));
		titleBar = findViewById(R.id.title_bar);
		scrollView = (ScrollView) findViewById(R.id.sl);
		titleIcon = (ImageView) findViewById(R.id.title_icon);
		// The close button in this layout is not used on this screen.
		findViewById(R.id.red_btn_layout_close).setVisibility(View.GONE);
		storeName = (TextView) findViewById(R.id.store_name);
		avatar = (CircleImageView) findViewById(R.id.icon);
		redbagYuan = (TextView) findViewById(R.id.redbag_yuan);
		title = (TextView) findViewById(R.id.title);
		getSuccess = (ImageView) findViewById(R.id.get_success);
		expireTime = (TextView) findViewById(R.id.expire_time);
		pingIco = (ImageView) findViewById(R.id.ping_ico);
		keIco = (ImageView) findViewById(R.id.ke_ico);
		scanLayout = (RelativeLayout) findViewById(R.id.scan_rl);
		imgDown = (ImageView) findViewById(R.id.img_dwon);
		listView = (ListViewForScrollView) findViewById(R.id.listview);
		useInstructions = (LinearLayout)findViewById(R.id.use_instructions);
		instructionsText = (TextView) findViewById(R.id.instructions_tv);
		useImgDown = (ImageView) findViewById(R.id.use_img_dwon);
		useLayout = (RelativeLayout)findViewById(R.id.use_rl);
		bottomLayout = (LinearLayout)findViewById(R.id.xianjinhongbao_ll_bottom);
		xianjinTip = (TextView)findViewById(R.id.xianjinhongbao_tip);
		scanMore = (TextView)findViewById(R.id.scan_more);
		// Both expand arrows start in the same "up" state, so any toggle logic has to begin from
		// up.
		imgDown.setBackgroundResource(R.drawable.up);
		useImgDown.setBackgroundResource(R.drawable.up);
		// The content area stays hidden; nothing in initView makes it visible again.
		scrollView.setVisibility(View.GONE);
	}
	@Override
	public void initData() {
		// Static flag shared with GetRedCardDialog; this class sets it but never resets it.
		GetRedCardDialog.detailOpened = true;
		// Null when the caller sends no "id" extra; the value is stored as it is.
		redPacketId = getIntent().getStringExtra("id");
		Logger.debug(TAG, "红包id=" + redPacketId);
		// Defaults to false, so the success badge shows only when the caller passes "get" as true.
		if(getIntent().getBooleanExtra("get", false)){
			getSuccess.setVisibility(View.VISIBLE);
			getSuccess.setBackgroundResource(R.drawable.lqcg_ico);
		}else{
			getSuccess.setVisibility(View.GONE);
		}
		// The 5 ms delay runs the runnable after initData returns, on the handler's thread, with
		// every view already bound by initView.
		handler.postDelayed(new SupplierDemandClickListener(this), 5L);
	}

	/**
	 * Lists ServiceBean values with the right-hand label hidden; the list must contain only
	 * ServiceBean items, or the cast in getView fails.
	 */
	class ServiceAdapter extends BaseAdapter {
		private Context context;
		private ArrayList items;

		public ServiceAdapter(Context context, ArrayList items) {
			Logger.debug(TAG, "传给adapter值=" + items.toString());
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			// A null list yields zero rows instead of an exception.
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ServiceViewHolder holder = null;
			// Rows are inflated once and their holder is cached in the tag, so recycled rows skip
			// the findViewById calls.
			if (convertView == null) {
				holder = new ServiceViewHolder();
				convertView = View.inflate(context, R.layout.item_support_project_list, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.rightImg = (TextView) convertView.findViewById(R.id.right_img);
				holder.rlSupport = (RelativeLayout) convertView.findViewById(R.id.rl_support);
				convertView.setTag(holder);
			} else {
				holder = (ServiceViewHolder) convertView.getTag();
			}
			holder.name.setText(((ServiceBean) items.get(position)).getValue());
			holder.rightImg.setVisibility(View.GONE);
			// A fresh listener is attached on every bind, so a recycled row never keeps the
			// previous position's handler.
			holder.rlSupport.setOnClickListener(new PaySubmitCallback(this));
			return convertView;
		}
		class ServiceViewHolder {
			TextView name;
			TextView rightImg;
			RelativeLayout rlSupport;
		}
	}

	/**
	 * Lists Combo items; viewMode only chooses the label shown on active combos.
	 */
	class ComboAdapter extends BaseAdapter {
		ArrayList items;
		private Context context;
		private boolean viewMode = false;

		public ComboAdapter(Context context, ArrayList items, boolean viewMode) {
			Logger.debug(TAG, "传给adapter值=" + items.toString());
			this.context = context;
			this.items =items;
			this.viewMode=viewMode;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ComboViewHolder holder = null;
			if (convertView == null) {
				holder = new ComboViewHolder();
				convertView = View.inflate(context, R.layout.item_support_project_list, null);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.rightImg = (TextView) convertView.findViewById(R.id.right_img);
				holder.rlSupport = (RelativeLayout) convertView.findViewById(R.id.rl_support);
				convertView.setTag(holder);
			} else {
				holder = (ComboViewHolder) convertView.getTag();
			}
			holder.name.setText(((Combo)items.get(position)).getName());
			// Status "1" means active: red button, labelled "查看" in view mode or "前往使用" otherwise.
			// Any other status, including null, shows "已下架" on the invalid background. For
			// example, status "0" gives 已下架.
			if("1".equals(((Combo)items.get(position)).getStatus())){
				holder.rightImg.setBackgroundResource(R.drawable.selector_common_btn_bg_red_solid);
				if(viewMode){
					holder.rightImg.setText("查看");
				}else{
					holder.rightImg.setText("前往使用");
				}
			}else{
				holder.rightImg.setText("已下架");
				holder.rightImg.setBackgroundResource(R.drawable.selector_common_btn_bg_invalid_solid);
			}
			// The listener is given the row position so that it can look up the combo that was
			// clicked.
			holder.rlSupport.setOnClickListener(new PayProductRefreshTask(this,position));
			return convertView;
		}
		class ComboViewHolder {
			TextView name;
			TextView rightImg;
			RelativeLayout rlSupport;
		}
	}
	@Override
	public void initListener() {
		scanLayout.setOnClickListener(new SupplierTrustClickListener(this));
		useLayout.setOnClickListener(new UseInstructionsClickListener(this));
		scanMore.setOnClickListener(new PayBackListener(this));
	}

	private void openMerchantDetail(String merchantId) {
		Intent intent = new Intent(this, MerchantDetailWebView.class);
		// The merchant page reads the id under the "mid" key.
		intent.putExtra("mid", merchantId);
		startActivity(intent);
	}

	/**
	 * Requests the detail for the logged-in user. The result goes to PayOrderLoadCallback, which
	 * also receives the id. The login info must be non-null here.
	 */
	private void queryRedPacket(String redPacketId) {
		requestTask = new RedPacketRequest(new PayOrderLoadCallback(this,redPacketId));
		requestTask.setContext(this);
		requestTask.setLoadingText(getString(R.string.loading));
		requestTask.getRedPacketDetail(ClientApplication.getInstance().getLoginInfo().getUserId(), redPacketId, titleBar, true);
	}

	/**
	 * Same pattern as the query, but with the "删除中" loading text, no anchor view and
	 * DeleteRedPacketCallback as the result handler.
	 */
	final void deleteRedPacket(String redPacketId) {
		requestTask = new RedPacketRequest(new DeleteRedPacketCallback(this));
		requestTask.setContext(this);
		requestTask.setLoadingText("删除中");
		requestTask.deleteRedPacket(ClientApplication.getInstance().getLoginInfo().getUserId(), redPacketId, null, true);
	}

	private void showRedPacketMessage(String message, ToastUtil2.ToastType type) {
		// Routed through runOnUiThread so that it can be called from request callbacks that are
		// not on the main thread.
		runOnUiThread(new SupplierPullListener(this, message, type));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The share dialog is created elsewhere, so it may still be null here.
		if(shareHelper!=null){
			shareHelper.pause();
		}
	}
	
	@Override
	protected void onDestroy() {
		Logger.debug(TAG, "onDestroy is run");
		// The request is stopped before the views below are released.
		if (requestTask != null) {
			Logger.debug(TAG, "request stop is run");
			requestTask.stop();
		}

		// Removes every pending runnable, including the one posted in initData, before the handler
		// reference is dropped.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		// Layouts are emptied and fields are set to null. Any callback that runs after this point
		// will find null fields.
		scrollView.removeAllViews();
		scrollView = null;
		titleBar = null;
		releaseBackground((View) avatar);
		releaseImage(avatar);
		avatar = null;
		storeName = null;
		redbagYuan=null;
		title = null;
		releaseBackground((View) getSuccess);
		releaseImage(getSuccess);
		getSuccess = null;
		expireTime = null;
		scanLayout.removeAllViews();
		scanLayout = null;
		releaseBackground((View) imgDown);
		releaseImage(imgDown);
		imgDown = null;
		redBag = null;
		listView = null;
		releaseBackground((View) pingIco);
		releaseImage(pingIco);
		pingIco=null;
		releaseBackground((View) keIco);
		releaseImage(keIco);
		keIco=null;
		useInstructions.removeAllViews();
		useInstructions = null;
		instructionsText = null;
		releaseBackground((View) useImgDown);
		releaseImage(useImgDown);
		useImgDown = null;
		useLayout.removeAllViews();
		useLayout = null;
		bottomLayout.removeAllViews();
		bottomLayout = null;
		xianjinTip = null;
		scanMore = null;
		appManager = null;
		titleText = null;
		redPacketId = null;
		// The superclass teardown runs last, after all the local cleanup.
		super.onDestroy();
	}

}
