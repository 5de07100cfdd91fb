/*
 * Shows one demand in detail, together with the merchants that have responded to it. initView
 * binds the views and posts SmallListLayoutRunnable. initData registers messageListener with
 * XmppManager, reads the demand id and the is_from_send_demand flag from the launching Intent, and
 * attaches an empty adapter. It then starts the merchant-list request through MerchantCallback.
 * fillData fills the header from demand, and refreshStatusView switches the list background by the
 * demand's status. Ending a demand runs showPopup → RemarkCallback → sendCancelDemand.
 * messageListener stays registered until onDestroy removes it.
 */
package com.qualarel.didi.client.demand;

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
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.order.PromoteListView;
import com.qualarel.didi.client.util.VoiceDownloader;
import com.qualarel.didi.client.common.views.ConfirmDialog;
import com.qualarel.didi.client.common.views.DashLineBgView;
import com.qualarel.didi.client.view.MusicLoading;
import com.qualarel.didi.client.view.RecordPlayBackView;
import com.qualarel.didi.client.view.RemarkPopup;
import com.qualarel.didi.client.view.SendDemandDialog;
import com.qualarel.didi.client.xmpp.XmppManager;

import java.util.ArrayList;
import java.util.List;

public class OrderDemandDetail extends BaseActivity{
	
	private TextView merchantNumText;
    private TextView sendTimeText;
    private TextView contentText;
    private ImageView demandIcon;
    private ImageView demandTypeIcon;
    private LinearLayout orderLayout;
    private DashLineBgView dashBg;
    private ImageView actionButton;
    private ImageView clipIcon;
    private LinearLayout listBg;
    private MusicLoading loadingView;
    
    /*************************************State views in List Background******************************/
    LinearLayout shadeLayout;
    LinearLayout allListLayout;
    TextView validityText;
    private LinearLayout listBgLayout;
    LinearLayout smallListLayout;
    private ImageView listBgImage;
    private TextView listBgText;
    /*********************************************************************************/
    
    private com.qualarel.didi.client.view.RemarkPopup popup;
    /**
     * Set by RemarkCallback just before sendCancelDemand sends them with the endDemand request.
     */
    private String cid;
    private String remark;
 
	/**
	 * Read by refreshStatusView, which skips all work while it is null, and by fillData, which
	 * dereferences it without a check, so it must be assigned before fillData runs.
	 */
	DemandBean demand;
	/**
	 * Returned to the caller as the "flag" extra when goBack finishes normally.
	 */
	String flag = "";
	private String statusCode = "0";
	private boolean hasLoaded = false;
	/**
	 * Read once from the Intent in initData; decides which of the two exit routes goBack takes.
	 */
	private boolean fromSendDemand = false;
	com.qualarel.didi.client.msgcenter.MerchantRequest responseRequest = null;
	/**
	 * Built lazily by initSoundFrames and then reused for the voice player's animation.
	 */
	private Drawable[] soundFrames = null;
	/**
	 * Handed to every RemarkPopup that showPopup creates.
	 */
	ArrayList popupItems = new ArrayList();
	
	/**
	 * Raw list backing DemandListAdapter; getView casts each element to DemandItem, so only
	 * DemandItem objects may be added.
	 */
	List merchants;
	DemandListAdapter adapter;
	PromoteListView listView;
	
	String did;
	
	/**
	 * Debug logging (logDebug) is off for this screen.
	 */
	@Override
	public boolean isDebugEnabled() {
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking the repeat count means holding Back triggers goBack once, not once per key
		// repeat.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	RecordPlayBackView voicePlayer;

	@Override
	public void initView() {
		setContentView(R.layout.activity_order_demand_detail);
		
    	TitleBarHelper.initTitleWithRightButton(this, "商户响应", new TitleBarBackListener(this), R.drawable.selector_bt_cancel, new TitleBarRightListener(this));
   
        actionButton = (ImageView) findViewById(3);
        orderLayout = (LinearLayout) findViewById(R.id.order_didi_ll);
        listView = (PromoteListView) findViewById(R.id.all_list);
        dashBg = (DashLineBgView) findViewById(R.id.v_demandBgView);
        voicePlayer = (RecordPlayBackView) findViewById(R.id.v_demandVoice);
        clipIcon = (ImageView) findViewById(R.id.iv_demandClip);
        demandIcon = (ImageView) findViewById(R.id.iv_demandIcon);
        demandTypeIcon = (ImageView) findViewById(R.id.iv_demandType);
        sendTimeText = (TextView) findViewById(R.id.tv_sendDemandTime);
        contentText = (TextView) findViewById(R.id.tv_demandContent);//if demands have remark
        merchantNumText = (TextView) findViewById(R.id.order_didi_shanghu_num);//Merchant number
        listBg = (LinearLayout) findViewById(R.id.order_list_bg);
        loadingView = (MusicLoading) findViewById(R.id.ml_loading);
        shadeLayout = (LinearLayout) findViewById(R.id.ll_shade);	
        validityText = (TextView) findViewById(R.id.tv_validity_time);
        allListLayout = (LinearLayout) findViewById(R.id.demand_list_all_ll);
        listBgLayout = (LinearLayout) findViewById(R.id.demand_list_bg_ll);
        smallListLayout = (LinearLayout) findViewById(R.id.demand_list_small_ll);
        listBgImage = (ImageView) findViewById(R.id.demand_list_bg_img);
        listBgText = (TextView) findViewById(R.id.demand_list_bg_text);
       
        // Posting defers the runnable until after initView returns and the view is attached to the
        // window.
        smallListLayout.post(new SmallListLayoutRunnable(this));
	}

	@Override
	public void initListener() {
		
	}
	
	@Override
	public void initData() {
		// Registered before any request is sent; the same listener instance is removed in
		// onDestroy.
		XmppManager.getInstance().addListener(messageListener);
		did = getIntent().getStringExtra("did");//Gets the demand id through Intent
		fromSendDemand = getIntent().getBooleanExtra("is_from_send_demand", false);
		if (fromSendDemand) {
			SendDemandDialog dialog = new SendDemandDialog(this, 3);
			dialog.show();
		}
		
		// The list is created before the adapter is attached, because getCount reads
		// merchants.size() as soon as the ListView asks.
		merchants = new ArrayList();
		adapter = new DemandListAdapter();
		listView.setAdapter(adapter);
		
		// demand has not been assigned at this point, so this call changes no views.
		refreshStatusView();
		// The header and the action button stay hidden until fillData makes them visible.
		orderLayout.setVisibility(View.INVISIBLE);
		actionButton.setVisibility(View.GONE);
		dashBg.setInsets(12, 12, 12, 24);
		
		// The top view is passed to both the callback and the request, which receive the same View
		// object.
		requestMerchants(findViewById(R.id.loPSCTop));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		XmppManager.getInstance().removeListener(messageListener);
	}
	
	/**
	 * Builds a confirm dialog from string resources and gives DeleteConfirmListener the demand id
	 * to act on.
	 */
	private void showDeleteDialog(String did) {
        ConfirmDialog dialog = new ConfirmDialog(this, getResources().getString(R.string.didiorder_detail_del_didi_or_not), 
                getResources().getString(R.string.serve_detail_canle),
                getResources().getString(R.string.serve_detail_sure), 
                new DeleteConfirmListener(this, did));
        dialog.show();
    }
	
	/**
	 * Creates a new popup on each call. The shade is handled by RemarkShowRunnable after a 500 ms
	 * delay, and by RemarkDismissListener when the popup closes.
	 */
	public void showPopup() {
   	 	popup = new com.qualarel.didi.client.view.RemarkPopup(this, popupItems, new RemarkCallback());
   	 	popup.setOnDismissListener(new RemarkDismissListener(this));
   	 	popup.showAtLocation(findViewById(R.id.ll_mian), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
   	 	shadeLayout.postDelayed(new RemarkShowRunnable(this), 500);
   	}
	
	/**
	 * After sending a demand, this opens OrderDemand with the same flag and finishes without
	 * setting a result. Otherwise it returns result code 210 with flag and did, then finishes.
	 */
	final void goBack() {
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
	 * Sends a deleteDemand request for the given id with the current user id; CancelDemandCallback
	 * receives the same id to handle the reply.
	 */
	public void cancelDemand(String did) {
		DemandRequest request = new DemandRequest(new CancelDemandCallback(this, did));
		request.setContext(this);
		request.deleteDemand(ClientApplication.getInstance().getUserInfo().getUserId(), did);
	}
	
	/**
	 * Sends endDemand with the cid and remark last stored by RemarkCallback, so those fields must
	 * be set before this is called.
	 */
	public void sendCancelDemand() {
		DemandRequest request = new DemandRequest(new SendRemarkCallback(this));
		request.setContext(this);
		request.endDemand(ClientApplication.getInstance().getUserInfo().getUserId(), did, cid, remark);
		
		Logger.debug("tester", "cid222:" + cid + "  remark222:" + remark);
	}
	
	/**
	 * Worked cases: status "0" with no merchants shows listBg and starts the loading animation.
	 * Status "1" with isend "0" and grabnum "0" shows the expired icon and the "no merchant
	 * responded" text. Status "1" with isend "1" shows the cancelled icon. Any other status string
	 * leaves every view as it was.
	 */
	public void refreshStatusView() {
		if (demand != null){
			if (demand.getStatus().equals("0")) {
				listBgLayout.setVisibility(View.GONE);
				if (merchants.size() == 0) {
					listBg.setVisibility(View.VISIBLE);
					loadingView.startLoading();
				} else {
					listBg.setVisibility(View.GONE);
				}
			} else if (demand.getStatus().equals("1")) {
				listBgLayout.setVisibility(View.VISIBLE);
				listBg.setVisibility(View.GONE);
				validityText.setVisibility(View.GONE);
				if (demand.getIsend().equals("0")) {
					listBgImage.setImageResource(R.drawable.yiguoqi_ico);
					if (demand.getGrabnum().equals("0")) {
						listBgText.setText("该需求无商户响应已过期\n如有需求请再次发布需求");
					} else {
						listBgText.setText("如有需求请再次发布需求");
					}
				} else if (demand.getIsend().equals("1")) {
					listBgImage.setImageResource(R.drawable.yiquxiao_ico);
					listBgText.setText("您已取消该需求\n周边商户将无法收到该需求");
				}
			}
		}
	}
	/**
	 * A null user id is sent as an empty string; the request and MerchantCallback both hold the
	 * given view.
	 */
	private void requestMerchants(View view) {
		responseRequest = new com.qualarel.didi.client.msgcenter.MerchantRequest(new MerchantCallback(this, view));
        responseRequest.setContext(this); 
        String uid = ClientApplication.getInstance().getUserInfo().getUserId() == null ? "" : ClientApplication.getInstance().getUserInfo().getUserId();
        responseRequest.requestMerchantList(uid, did, view);
        Logger.debug("tester", "did:" + did);
	}
	
    /**
     * Reads merchants directly on every call, so any change to the list is visible to the ListView
     * only after notifyDataSetChanged.
     */
    class DemandListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return merchants.size();
		}

		@Override
		public Object getItem(int position) {
			return merchants.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DemandViewHolder holder;
			final DemandItem item = (DemandItem) merchants.get(position);
			// Rows are inflated only when no recycled view is offered; a recycled row carries its
			// DemandViewHolder in the tag, which avoids repeated findViewById lookups.
			if (convertView == null) {
				holder = new DemandViewHolder();
				convertView = LayoutInflater.from(OrderDemandDetail.this).inflate(R.layout.order_demand_list_item, null);
				holder.merchantLayout = (LinearLayout)convertView.findViewById(R.id.tv_business_ll);
				holder.iconView = (ImageView)convertView.findViewById(R.id.iv_business_icon);
				holder.contactView = (ImageView)convertView.findViewById(R.id.tv_business_contact);
				holder.nameText = (TextView)convertView.findViewById(R.id.tv_business_name);
				holder.pointText = (TextView)convertView.findViewById(R.id.tv_business_point);
				holder.commentText = (TextView)convertView.findViewById(R.id.tv_business_comment);
				holder.orderNumText = (TextView)convertView.findViewById(R.id.tv_business_ordernum);
				convertView.setTag(holder);
			} else {
				holder = (DemandViewHolder) convertView.getTag();
			}
			
            if (!TextUtils.isEmpty(item.getIconUrl())) {
            	ImageLoader.getInstance().displayImage(item.getIconUrl(), holder.iconView);
            }
            
            holder.nameText.setText(item.getName());
            holder.pointText.setText(item.getPoint());
            holder.commentText.setText(item.getComment());
            holder.orderNumText.setText(item.getOrderNum());
            
            // New listeners are made on each bind so that a recycled row's click handlers refer to
            // the item now shown, not the one it showed before.
            holder.merchantLayout.setOnClickListener(new MerchantClickListener(this, item));
            holder.contactView.setOnClickListener(new ContactClickListener(this, item));
			
			return convertView;
		}
    	
    }
    
    /**
     * Caches the row's child views; it is stored as the row view's tag.
     */
    class DemandViewHolder {
    	LinearLayout merchantLayout;
    	ImageView iconView;
    	ImageView contactView;
    	TextView nameText;
    	TextView pointText;
    	TextView commentText;
    	TextView orderNumText;
    }
    
    /**
     * Saves the chosen cid and remark into the activity's fields, then sends the end request
     * through sendCancelDemand.
     */
    class RemarkCallback implements RemarkPopup.OnRemarkListener {
        @Override
        public void onRemarkConfirmed(String cid, String remark) {
        	OrderDemandDetail.this.cid = cid;
        	OrderDemandDetail.this.remark = remark;
            sendCancelDemand();
        }
       }
    
	/**
	 * Shows the header, then picks the action icon: status "0" uses the cancel selector and status
	 * "1" the delete selector.
	 */
	final void fillData() {
		orderLayout.setVisibility(View.VISIBLE);
		actionButton.setVisibility(View.VISIBLE);

		if (demand.getStatus().equals("0")) {
			actionButton.setImageResource(R.drawable.selector_bt_cancel);
		} else if (demand.getStatus().equals("1")) {
			actionButton.setImageResource(R.drawable.selector_address_info_del);
		}
		
        try {
            // Takes characters 5–6, 8–9 and 10–15 of the release time and joins them with the
            // month and day labels. A string shorter than 16 characters throws here; the catch
            // leaves sendTimeText unchanged.
            String time = demand.getReleasetime().substring(5, 7) 
                    + getResources().getString(R.string.item_order_didi_yue) 
                    + demand.getReleasetime().substring(8, 10) 
                    + getResources().getString(R.string.item_order_didi_ri) 
                    + demand.getReleasetime().substring(10, 16);
            sendTimeText.setText(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // The numeric sid picks the icon, type label, dash-line colour and clip image. A value
        // outside 27, 22, 35, 36 and 26 leaves these as the layout set them, and non-numeric text
        // throws NumberFormatException here, which nothing catches.
        if (!TextUtils.isEmpty(demand.getSid())) {
        	int sid = Integer.valueOf(demand.getSid());
        	if (sid == 27) {
        		demandIcon.setImageResource(R.drawable.dadian_ico50);
        		demandTypeIcon.setImageResource(R.drawable.dadian_lab);
        		dashBg.setColorId(getResources().getColor(R.color.color_ffafb9));
        		clipIcon.setImageResource(R.drawable.hxz_dadian);
        	} else if (sid == 22) {
        		demandIcon.setImageResource(R.drawable.luntai_ico50);
        		demandTypeIcon.setImageResource(R.drawable.luntai_lab);
        		dashBg.setColorId(getResources().getColor(R.color.color_ffc288));
        		clipIcon.setImageResource(R.drawable.hxz_luntai);
        	} else if (sid == 35) {
        		demandIcon.setImageResource(R.drawable.meirong_ico50);
        		demandTypeIcon.setImageResource(R.drawable.meirong_lab);
        		dashBg.setColorId(getResources().getColor(R.color.color_cbb4e6));
        		clipIcon.setImageResource(R.drawable.hxz_meirong);
        	} else if (sid == 36) {
        		demandIcon.setImageResource(R.drawable.baoyan_ico50);
        		demandTypeIcon.setImageResource(R.drawable.baoyang_lab);
        		dashBg.setColorId(getResources().getColor(R.color.color_a5dffa));
        		clipIcon.setImageResource(R.drawable.hxz_baoyang);
        	} else if (sid == 26) {
        		demandIcon.setImageResource(R.drawable.daiban_ico50);
        		demandTypeIcon.setImageResource(R.drawable.daiban__lab);
        		dashBg.setColorId(getResources().getColor(R.color.color_fbbaa1));
        		clipIcon.setImageResource(R.drawable.hxz_daiban);
        	}
        }
        
        // Both views are hidden first so that at most one shows; a voice clip takes precedence
        // over the text remark.
        voicePlayer.setVisibility(View.GONE);
        contentText.setVisibility(View.GONE);
        if (demand.getVoice() != null && !demand.getVoice().equals("")) {
            voicePlayer.setVisibility(View.VISIBLE);
            // 0xff333333 is a fully opaque dark grey in ARGB.
            voicePlayer.setTimeTextViewColor(0xff333333);
            VoiceDownloader.download(this, demand.getVoice());
            voicePlayer.setPlaySourceUrl(demand.getVoice());
            initSoundFrames();
            voicePlayer.setAnimationDrawables(soundFrames);
            voicePlayer.setOnClickListener(new VoicePlayClickListener(this));
        } else if (demand.getRemark() != null && !demand.getRemark().equals("")) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText("" + demand.getRemark());
        }
        
        // For example, a list_count of "5" shows the prefix string, "5" and the suffix string. "0"
        // hides the label, and non-numeric text throws NumberFormatException.
        if (Integer.parseInt(demand.getList_count()) != 0) {
            merchantNumText.setText(getResources().getString(R.string.didiorder_detail_xiangying_pre)
                    + demand.getList_count()
                    + getResources().getString(R.string.didiorder_detail_xiangying_bot));
            merchantNumText.setVisibility(View.VISIBLE);
        } else {
        	merchantNumText.setVisibility(View.GONE);
        }
        
        validityText.setText("该需求将于" + demand.getValidity() + "自动结束");
	}
	
	/**
	 * Creates the three frames only on the first call; later calls reuse the same array.
	 */
	private void initSoundFrames() {
        if (soundFrames == null) {
            soundFrames = new Drawable[3];
            soundFrames[0] = this.getResources().getDrawable(R.drawable.new_sound);
            soundFrames[1] = this.getResources().getDrawable(R.drawable.new_sound1);
            soundFrames[2] = this.getResources().getDrawable(R.drawable.new_sound2);
        }
    }
	
	/**
	 * Created with the activity, so it already exists when initData registers it; onDestroy
	 * removes this same instance.
	 */
	com.qualarel.didi.client.xmpp.XmppManager.XmppListener messageListener = new DemandMessageListener(this);
}
