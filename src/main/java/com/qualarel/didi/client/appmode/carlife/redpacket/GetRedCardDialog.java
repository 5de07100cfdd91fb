/*
 * Shows a dialog-style list of red packets that arrive in the launching intent, drawn as voucher
 * cards when the "type" extra is 1 and as cash cards when it is 2. The inner adapter binds each
 * bean to one of three layouts according to its id, its show-none flag and its status. Listener,
 * callback and handler objects are all built with a reference to this activity. The
 * package-visible fields page, hasMore and loading hold the paging state. The static needRefresh
 * flag makes the next onResume clear the list and fetch page 1 again.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife._beans.RedBagBean;
import com.qualarel.didi.client.appmode.carlife.merchant.MerchantDetailWebView;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;

public class GetRedCardDialog extends BaseActivity{
	
	static String TAG = "GetRedCardDialog";
	
	private TextView searchButton;
	XListView resultList;
	RelativeLayout emptyView;
	
	/**
	 * Replaced on every request, so it only refers to the most recently started call.
	 */
	private RedPacketApi requestHelper;
	
	private RedCardAdapter adapter;
	
	/**
	 * Static, so it can be set without an instance; onResume and onDestroy both clear it, so one
	 * raised flag causes at most one reload.
	 */
	public static boolean needRefresh = false;
	@Override
	public boolean isDebugEnabled() {
		return false;
	}
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_get_red_card_dialog);
		// A missing extra gives -1; only 1 and 2 pick a title, so any other value keeps the empty
		// title from the field initializer.
		type = getIntent().getIntExtra("type", -1);
		if (type == 1) {
			title = getString(R.string.search_redbag_qdjj);
		} else if (type == 2) {
			title = getString(R.string.search_redbag_qxjhb);
		}
		CommonTitleBar.addTitleWithImage(
				this, 
				title, 
				new GetRedCardDialogCloseClickListener(this),
				R.drawable.selector_red_card_list,
				new GetRedCardDialogRecordClickListener(this));
		searchButton = (TextView) findViewById(R.id.research);
		resultList =  (XListView) findViewById(R.id.xlistview);
		emptyView = (RelativeLayout) findViewById(R.id.no_search_redbag);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing and notifying first empties the list on screen before page 1 is requested; the
		// flag is reset only after the request has been started.
		if(needRefresh){
			redBags.clear();
			updateAdapter();
			loadRedBags(String.valueOf(type), "1", true);
			needRefresh = false;			
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared here so that a later instance of this screen does not start with a reload left
		// over from this one.
		GetRedCardDialog.needRefresh = false;
	}

	int type = -1;
	private String title = "";
	/**
	 * The adapter is given this same list object, so clearing or refilling redBags changes what
	 * the adapter shows without passing the list again.
	 */
	ArrayList<RedBagBean> redBags;
	@Override
	public void initData() {
		this.setFinishOnTouchOutside(true);
		redBags = this.getIntent().getParcelableArrayListExtra("listBeams");
		// The list from the intent is used without a null check, so the "listBeams" extra must be
		// present.
		int size = redBags.size();
		// Only load-more at the bottom is offered; pull-down refresh stays off.
		this.resultList.setPullRefreshEnable(false);
		// hasMore is still false here, so load-more starts disabled.
		this.resultList.setPullLoadEnable(hasMore);
		adapter = new RedCardAdapter(this, redBags);
		resultList.setAdapter(adapter);
		// Exactly 10 items counts as a full page that may have more behind it: a list of 10 turns
		// load-more on, while a list of 7 leaves it off.
		if(size == 10){
			hasMore = true;
			resultList.setPullLoadEnable(hasMore);
		}
	}

	@Override
	public void initEvents() {
		searchButton.setOnClickListener(new GetRedCardDialogSearchClickListener(this));
		resultList.setXListViewListener(new GetRedCardDialogLoadListener(this));
	}

	/**
	 * Starts at 2, while the reload in onResume asks for page "1" directly.
	 */
	int page = 2;
	boolean hasMore = false;
	boolean loading = false;
	
	/**
	 * Built with this activity so it can call back into it.
	 */
	Handler handler = new GetRedCardHandler(this);
	
	void receiveRedBag(String mid, RedCardAdapter.ViewHolder holder, int position){
		// Each call gets a fresh callback carrying the row position and its view holder, so the
		// result can be tied back to the tapped row.
		requestHelper = new RedPacketApi(new ReceiveRedPacketCallback(this, position, holder));
		requestHelper.setActivity(this);
    	requestHelper.setTag("领取红包中");
    	requestHelper.takeRedPacket(
    			ClientApplication.getInstance().getLoginInfo().getUserId(),
    			mid,
    			null, true);
	}
	
	/**
	 * All arguments travel as strings, and the user id comes from the current login info.
	 */
	public void loadRedBags(String type, String page, boolean showRefreshTip){
		requestHelper = new RedPacketApi(new SearchRedPacketCallback(this));
		// With no location info, no request is sent and only a debug line is logged.
		if (ClientApplication.getLocationInfo() != null) {
			DebugLog.logDebug(TAG, "定位城市=" + ClientApplication.getLocationInfo().getCity());
			requestHelper.setActivity(this);
	    	requestHelper.setTag("正努力加载...");
			requestHelper.searchRedPacket(
					ClientApplication.getInstance().getLoginInfo().getUserId(),
					ClientApplication.getLocationInfo().getLongitude(),
					ClientApplication.getLocationInfo().getLatitude(),
					ClientApplication.getLocationInfo().getCity(),
					type,
					page,
					null, showRefreshTip);
		} else {
			DebugLog.logDebug(TAG, "没有定位信息");
		}
	}
	
	/**
	 * Besides redrawing the rows, it stops both the refresh and load-more indicators and clears
	 * loading, so it is the one place that ends an in-progress load.
	 */
	final void updateAdapter() {
		if (adapter != null) {
			DebugLog.logDebug(TAG, "updateAdapter is run");
			adapter.notifyDataSetChanged();
		}
		resultList.stopRefresh();
		resultList.stopLoadMore();
		loading = false;
	}
	
	void openMerchantDetail(String mid, String rid){
		DebugLog.logDebug(TAG, "mid=" + mid + ",rid=" + rid);
		// Passes the merchant id and record id as the "mid" and "rid" extras of the detail screen.
		Intent intent = new Intent(this, MerchantDetailWebView.class);
		intent.putExtra("mid", mid);
		intent.putExtra("rid", rid);
		startActivity(intent);
	}

	/**
	 * Chooses the row layout from the enclosing activity's type, so every row on one screen uses
	 * the same layout kind.
	 */
	class RedCardAdapter extends BaseAdapter{

		private android.content.Context context;
		ArrayList<RedBagBean> beans;
		GetRedCardDialog dialog = GetRedCardDialog.this;
		public RedCardAdapter(android.content.Context context,ArrayList beans) {
			this.context = context;
			this.beans = beans;
		}

		@Override
		public int getCount() {
			// A null list gives zero rows instead of throwing.
			return beans==null?0:beans.size();
		}

		@Override
		public Object getItem(int position) {
			return beans.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they change whenever the list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(type == 1){
				ViewHolder holder ;
				// Inflates once per recycled view and keeps the looked-up views in its tag;
				// because type is fixed per screen, a reused view always carries the matching
				// holder fields.
				if(convertView == null){
					holder = new ViewHolder();
					
					convertView = View.inflate(this.context, R.layout.item_search_redbag_list_djq, null);
					holder.djqLayout = (RelativeLayout) convertView.findViewById(R.id.item_djq);
					holder.djqGrayLayout = (RelativeLayout) convertView.findViewById(R.id.item_djq_gray);
					holder.djqEmptyLayout = (LinearLayout) convertView.findViewById(R.id.item_none_ll);
					holder.djqTitle = (TextView) convertView.findViewById(R.id.djq_title);
					holder.djqBusinessName = (TextView) convertView.findViewById(R.id.djq_businessname);
					holder.djqState = (TextView) convertView.findViewById(R.id.djq_state);
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder) convertView.getTag();
				}
				// A null or empty id shows only the gray placeholder. Otherwise isShowNone decides
				// between the empty layout and the normal card, so exactly one of the three
				// layouts is visible.
				if(beans.get(position).getId()!=null&&!"".equals(beans.get(position).getId())){
					if(beans.get(position).isShowNone()){
						holder.djqEmptyLayout.setVisibility(View.VISIBLE);
						holder.djqLayout.setVisibility(View.GONE);
						holder.djqGrayLayout.setVisibility(View.GONE);
					}else{
						holder.djqLayout.setVisibility(View.VISIBLE);
						holder.djqGrayLayout.setVisibility(View.GONE);
						holder.djqEmptyLayout.setVisibility(View.GONE);
					}
					holder.djqTitle.setText(beans.get(position).getTitle());
					holder.djqBusinessName.setText(beans.get(position).getBusinessname());
					// Status "1" enables the card with the pink background, while "2" and "3"
					// disable it with the invalid background. Any other value leaves the label,
					// background and enabled state as they were on the reused view.
					if("1".equals(beans.get(position).getStatus())){
						holder.djqState.setText("抢");
						holder.djqState.setBackgroundResource(R.drawable.selector_common_btn_bg_pink_solid);
						holder.djqLayout.setEnabled(true);
					}
					if("2".equals(beans.get(position).getStatus())){
						holder.djqState.setText("已抢完");
						holder.djqState.setBackgroundResource(R.drawable.selector_common_btn_bg_invalid_solid);
						holder.djqLayout.setEnabled(false);
					}
					if("3".equals(beans.get(position).getStatus())){
						holder.djqState.setText("已抢完");
						holder.djqState.setBackgroundResource(R.drawable.selector_common_btn_bg_invalid_solid);
						holder.djqLayout.setEnabled(false);
					}
					// New listeners are made on every bind so that they carry the current position
					// and holder, not those of an earlier row in a recycled view.
					holder.djqLayout.setOnClickListener(new OpenRedPacketClickListener(this, position, holder));
					holder.djqEmptyLayout.setOnClickListener(new EmptyClickListener22(this));
				}else{
					holder.djqLayout.setVisibility(View.GONE);
					holder.djqEmptyLayout.setVisibility(View.GONE);
					holder.djqGrayLayout.setVisibility(View.VISIBLE);
					holder.djqGrayLayout.setOnClickListener(new EmptyClickListener2(this));
				}
			}else if(type == 2){
				ViewHolder holder ;
				if(convertView == null){
					holder = new ViewHolder();
					
					convertView = View.inflate(this.context, R.layout.item_search_redbag_list_xjhb, null);
					
					holder.xjhbLayout = (RelativeLayout) convertView.findViewById(R.id.item_xjhb);
					holder.xjhbGrayLayout = (RelativeLayout) convertView.findViewById(R.id.item_xjhb_gray);
					holder.xjhbEmptyLayout = (LinearLayout) convertView.findViewById(R.id.item_none_ll);
					holder.xjhbBusinessName = (TextView) convertView.findViewById(R.id.xjhb_businessname);
					holder.xjhbTitle = (TextView) convertView.findViewById(R.id.xjhb_title);
					holder.xjhbState = (TextView) convertView.findViewById(R.id.xjhb_state);
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder) convertView.getTag();
				}
				if(beans.get(position).getId()!=null&&!"".equals(beans.get(position).getId())){
					if(beans.get(position).isShowNone()){
						holder.xjhbEmptyLayout.setVisibility(View.VISIBLE);
						holder.xjhbLayout.setVisibility(View.GONE);
						holder.xjhbGrayLayout.setVisibility(View.GONE);
					}else{
						holder.xjhbLayout.setVisibility(View.VISIBLE);
						holder.xjhbGrayLayout.setVisibility(View.GONE);
						holder.xjhbEmptyLayout.setVisibility(View.GONE);
					}
					holder.xjhbBusinessName.setText(beans.get(position).getBusinessname());
					holder.xjhbTitle.setText(beans.get(position).getTitle());
					if("1".equals(beans.get(position).getStatus())){
						holder.xjhbState.setText("抢");
						holder.xjhbState.setBackgroundResource(R.drawable.selector_common_btn_bg_pink_solid);
						holder.xjhbLayout.setEnabled(true);
					}
					if("2".equals(beans.get(position).getStatus())){
						holder.xjhbState.setText("已抢完");
						holder.xjhbState.setBackgroundResource(R.drawable.selector_common_btn_bg_invalid_solid);
						holder.xjhbLayout.setEnabled(false);
					}
					if("3".equals(beans.get(position).getStatus())){
						holder.xjhbState.setText("已抢完");
						holder.xjhbState.setBackgroundResource(R.drawable.selector_common_btn_bg_invalid_solid);
						holder.xjhbLayout.setEnabled(false);
					}
					holder.xjhbLayout.setOnClickListener(new RedPacketTypeClickListener(this, position, holder));
					holder.xjhbEmptyLayout.setOnClickListener(new EmptyClickListener4(this));
				}else{
					holder.xjhbLayout.setVisibility(View.GONE);
					holder.xjhbEmptyLayout.setVisibility(View.GONE);
					holder.xjhbGrayLayout.setVisibility(View.VISIBLE);
					holder.xjhbGrayLayout.setOnClickListener(new EmptyClickListener3(this));
				}
			}else{
				// Any type other than 1 or 2 yields no row view.
				convertView = null;
			}
			return convertView;
		}
		/**
		 * Holds fields for both layouts, but only the set that matches the screen's type is
		 * filled.
		 */
		class ViewHolder{
			TextView djqTitle;
			TextView djqBusinessName;
			TextView djqState;
			RelativeLayout djqLayout;
			RelativeLayout djqGrayLayout;
			LinearLayout djqEmptyLayout;
			
			TextView xjhbTitle;
			TextView xjhbBusinessName;
			TextView xjhbState;
			RelativeLayout xjhbLayout;
			RelativeLayout xjhbGrayLayout;
			LinearLayout xjhbEmptyLayout;
		}
		
	}


	/**
	 * Posts the toast to the UI thread, so it can be called from a background callback.
	 */
	void postResult(String text, ToastUtil.ToastStyle alert){
		this.runOnUiThread(new ToastTask(this, text, alert));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The first animator turns the card from 0 to 90 degrees so that it is edge-on; the animators
	 * that run from -90 to 0 finish the turn from that edge-on point. The listener receives both
	 * of these, one for the card and one for the empty layout.
	 */
	void flipCard(final RedCardAdapter.ViewHolder holder) {
        if(type==1){ // 代金券
            ObjectAnimator animatorBefore = ObjectAnimator.ofFloat(
                            holder.djqLayout, "rotationX", 0, 90);//翻转前
            final ObjectAnimator animatorAfter = ObjectAnimator.ofFloat(
            	            holder.djqLayout, "rotationX", -90, 0);//翻转后
            final ObjectAnimator animatorAfterEmpty = ObjectAnimator.ofFloat(
            		holder.djqEmptyLayout, "rotationX", -90, 0);//翻转后
            animatorBefore.addListener(new FlipAnimatorListener2(this, holder, animatorAfter, animatorAfterEmpty));
            animatorBefore.start();
        }
        if(type == 2){ // 现金红包
            ObjectAnimator animatorBefore = ObjectAnimator.ofFloat(
                            holder.xjhbLayout, "rotationX", 0, 90);//翻转前
            final ObjectAnimator animatorAfter = ObjectAnimator.ofFloat(
            	            holder.xjhbLayout, "rotationX", -90, 0);//翻转后
            final ObjectAnimator animatorAfterEmpty = ObjectAnimator.ofFloat(
            		holder.xjhbEmptyLayout, "rotationX", -90, 0);//翻转后
            animatorBefore.addListener(new FlipAnimatorListener(this, holder, animatorAfter, animatorAfterEmpty));
            animatorBefore.start();
        }
    }
}
