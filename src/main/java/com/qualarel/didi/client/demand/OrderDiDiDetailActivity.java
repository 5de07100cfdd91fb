/*
 * Shows one demand's details, with its location marked on a Baidu map. initView reads the demand
 * id from the Intent, sets the title, binds the views and sets zoom level 16. initData hides the
 * body and calls requestOrderDetail, which prepares a MerchantRequest and posts
 * MerchantLoadRunnable. fillData then fills the views from order and places the map marker. Ending
 * a demand runs showPopup → RemarkCallback → endDemand, while cancelDemand sends a deleteDemand
 * request. onDestroy releases images and the map before calling super.
 */
package com.qualarel.didi.client.demand;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.didi.OrderInfo;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.util.LocationHelper;
import com.qualarel.didi.client.util.VoiceDownloader;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.ConfirmDialog;
import com.qualarel.didi.client.view.RecordPlayBackView;
import com.qualarel.didi.client.view.RemarkPopup;

import java.util.ArrayList;

public class OrderDiDiDetailActivity extends BaseActivity {
    private ImageLoader imageLoader;
    /**
     * 头像
     */
    private CircleImageView userIcon;
    /**
     * 用户名称
     */
    private TextView userName;
    /**
     * 发送时间
     */
    private TextView sendTimeText;
    /**
     * 服务类型
     */
    private TextView serverTypeText;
    
    /**
     * 响应商户数量
     */
    private TextView responseCountText;
    
    /**
     * Car type
     */
    private TextView carTypeText;

    /**
     * Demand id
     */
    String did;

    /**
     * 事件地址
     */
    private TextView addressText;

    /**
     * 放大
     */
    private ImageView zoomInButton;
    /**
     * 缩小
     */
    private ImageView zoomOutButton;

    private TextView remarkText;
    
    private LinearLayout orderLayout;
    
    /**
     * Demand data
     */
    OrderInfo order;
    
    /**
     * Map view
     */
    private MapView mapView;
    
    /**
     * Voice playback view
     */
    RecordPlayBackView voicePlayer;
	
	/**
	 * Labels displays car information
	 */
	private LinearLayout carTypeLayout;
	
	/**
	 * Merchant response	
	 */
	private Button checkButton;
	
    /**
     * Delete demand
     */
    TextView deleteText;
    
    /**
     * EndDemand demand
     */
    TextView endDemandText;
    
    private ImageView locateButton;
    
    /**
     * Returned to the caller as the "flag" extra in goBack's result.
     */
    String flag = "";
    
    LinearLayout shadeLayout;
    private com.qualarel.didi.client.view.RemarkPopup popup;
    private String cid;
    private String remark;
    
    /**
     * Null until showLocationMarker assigns it, which is why onDestroy checks it.
     */
    protected BaiduMap baiduMap = null;
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
    public void initView() {
        setContentView(R.layout.activity_didiorder_detail);
        imageLoader = ImageLoader.getInstance();
        did = getIntent().getStringExtra("did");//通过Intent得到数据模块的id，然后通过requestOrderDetail根据did查询该数据模块的全部详细信息
        TitleBarHelper.initTitle(this, getResources().getString(R.string.didiorder_detail_tittle), new OrderDetailTitleBackListener(this));
        findViews();
        // The zoom is set before any data arrives, so the marker added later appears at level 16.
        LocationHelper.setMapZoom(16, mapView.getMap());
    }

    @Override
    public void initData() {
        // The body stays hidden until fillData makes orderLayout visible.
        orderLayout.setVisibility(View.GONE);
        requestOrderDetail();
    }

    @Override
    public void initListener() {
        // Each control gets its own listener object built with this activity, wired exactly as
        // listed here; to change what a control does, change the class assigned to it on this line
        // or the next few.
        zoomInButton.setOnClickListener(new SupplierBackListener(this));
        zoomOutButton.setOnClickListener(new SupplierRefreshTask(this));
        endDemandText.setOnClickListener(new SupplierPullListener(this));
        deleteText.setOnClickListener(new SupplierHandler(this));
        locateButton.setOnClickListener(new SupplierLoadCallback(this));
        checkButton.setOnClickListener(new SupplierDirectClickListener(this));
    }
    

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    private void findViews() {
        userIcon = (CircleImageView) findViewById(R.id.civ_usericon);
        userName = (TextView) findViewById(R.id.tv_username);
        sendTimeText = (TextView) findViewById(R.id.tv_sendtime);
        voicePlayer = (RecordPlayBackView) findViewById(R.id.video);
        addressText = (TextView) findViewById(R.id.tv_addr);
        carTypeText = (TextView) findViewById(R.id.tv_car_type);
        serverTypeText = (TextView) findViewById(R.id.tv_server_type);
        responseCountText = (TextView) findViewById(R.id.tv_server_number);
        mapView = (MapView) findViewById(R.id.order_didi_aroundmapfragment_mapview);
        zoomInButton = (ImageView) findViewById(R.id.order_didi_particulars_btMapZoomIn);
        zoomOutButton = (ImageView) findViewById(R.id.order_didi_particulars_btMapZoomOut);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        shadeLayout = (LinearLayout) findViewById(R.id.ll_shade);
        endDemandText = (TextView) findViewById(R.id.order_endDemand);
        deleteText = (TextView) findViewById(R.id.order_delete);
        carTypeLayout = (LinearLayout) findViewById(R.id.order_cartype_linearlayout);
        locateButton = (ImageView) findViewById(R.id.bd_image_loc);
        checkButton = (Button) findViewById(R.id.bt_check);
        orderLayout = (LinearLayout) findViewById(R.id.order_didi_ll);
    }
    
    /**
     * Saves the chosen cid and remark, then sends the end request through endDemand.
     */
    class RemarkCallback implements RemarkPopup.OnRemarkListener {
        @Override
        public void onRemarkConfirmed(String cid, String remark) {
            OrderDiDiDetailActivity.this.cid = cid;
            OrderDiDiDetailActivity.this.remark = remark;
            endDemand();
        }
       }
    
    /**
     * Creates a new popup on each call; OrderDetailRemarkShowRunnable runs 500 ms later and
     * OrderDetailRemarkDismissListener runs when the popup closes.
     */
    public void showPopup() {
	   	 popup = new com.qualarel.didi.client.view.RemarkPopup(this, popupItems, new RemarkCallback());
	   	 popup.setOnDismissListener(new OrderDetailRemarkDismissListener(this));
	   	 popup.showAtLocation(findViewById(R.id.ll_mian), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	   	 shadeLayout.postDelayed(new OrderDetailRemarkShowRunnable(this), 500);
   	}
	
	/**
     * Demand fill in data
     */
    final void fillData() {
        orderLayout.setVisibility(View.VISIBLE);
        Logger.info("-----", "-----" + order);
        if (order != null) {
        	// Only the matching button is made visible; the other keeps whatever visibility the
        	// layout gave it. A non-numeric status throws NumberFormatException.
        	if(Integer.parseInt(order.getStatus()) == 0) {
	        	endDemandText.setVisibility(View.VISIBLE);
	        } else if(Integer.parseInt(order.getStatus()) == 1) {
	        	deleteText.setVisibility(View.VISIBLE);	
	        }
	        carTypeText.setText(order.getCarBrand()+order.getCarModel()+order.getCarYear());
	        sendTimeText.setText(""+order.getSendTime());//Demand time
	        addressText.setText(""+order.getAddress());//Detail address
	        if (order.getRemark() != null && !order.getRemark().equals("")) {//Demand remark
	            remarkText.setText("" + order.getRemark());
	            remarkText.setVisibility(View.VISIBLE);
	        }
	        if (order.getUserIcon() != null && !order.getUserIcon().equals("")) {//User icon
	            imageLoader.displayImage(order.getUserIcon(), userIcon);
	        }
	        userName.setText("" + order.getUserName());//Demand's user name
	        serverTypeText.setText("" + order.getServiceType());//Service type
	        // For example, a count of "3" shows the prefix string, "3" and the suffix string, and
	        // reveals checkButton. "0" shows the waiting text and hides the button.
	        if (Integer.parseInt(order.getResponseCount()) != 0) {//Number of merchants that have replied
	            responseCountText.setText(getResources().getString(R.string.didiorder_detail_xiangying_pre)
	                    + order.getResponseCount()
	                    + getResources().getString(R.string.didiorder_detail_xiangying_bot));
	            checkButton.setVisibility(View.VISIBLE);
	        } else {
	            responseCountText.setText(getResources().getString(R.string.didiorder_detail_xiangying_dengdai));
	            checkButton.setVisibility(View.GONE);
	        }
	        
	        if (order.getVoice() != null && !order.getVoice().equals("")) {//If demands have voice 
	        	voicePlayer.setTimeTextViewColor(0xff333333);
	            voicePlayer.setVisibility(View.VISIBLE);
	            VoiceDownloader.download(this, order.getVoice());
	            voicePlayer.setPlaySourceUrl(order.getVoice());
	            initSoundFrames();
	            voicePlayer.setAnimationDrawables(soundFrames);
	        }
	        
	        // initSoundFrames builds the frames only once, so calling it again here reuses the
	        // same array; the player gets the frames whether or not a voice clip exists.
	        initSoundFrames();
           	voicePlayer.setAnimationDrawables(soundFrames);
	        
	        // Both coordinates are parsed from strings; null or non-numeric values throw here,
	        // before the click listener on the next line is set.
	        showLocationMarker(Double.parseDouble(order.getLatitude()), Double.parseDouble(order.getLongitude()));//Demand latitude and longitude
	        voicePlayer.setOnClickListener(new SupplierDemandClickListener(this));
        }
    }
  
    /**
     * Forwards to LocationHelper only when mapView exists; pauseMap and moveMapTo follow the same
     * null guard.
     */
    protected void resumeMap() {
		if (mapView != null)
			LocationHelper.resumeMapView(mapView);
	}

	protected void pauseMap() {
		if (mapView != null)
			LocationHelper.pauseMapView(mapView);
	}

	private void moveMapTo(double lat, double lng) {
		if (mapView != null)
			LocationHelper.moveToLocation(lat, lng, mapView.getMap());
	}
	
	/**
	 * Turns on the location layer, which onDestroy turns off again. It then adds one marker and
	 * gives that marker to the click listener.
	 */
	private void showLocationMarker(double latitude, double longitude) {
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		LocationHelper.setupMapView(mapView, true, true);
		Marker marker = LocationHelper.addMarker(latitude, longitude, R.drawable.current_point, baiduMap, 1, true);
		
		baiduMap.setOnMarkerClickListener(new SupplierTrustClickListener(this, marker));
	}
    
    /**
     * Initialising voice player animation frames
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
     * Filled lazily by initSoundFrames and shared by every later call.
     */
    private Drawable[] soundFrames = null;
  
    /**
     * Request for the merchants responding to the demand
     */
    com.qualarel.didi.client.msgcenter.MerchantRequest responseRequest = null;
    ArrayList popupItems = new ArrayList();

    /**
     * Stores the configured request in responseRequest. The load is handed to
     * MerchantLoadRunnable, posted on the title view so it runs on the UI thread after this method
     * returns.
     */
    final void requestOrderDetail() {
    	responseRequest = new com.qualarel.didi.client.msgcenter.MerchantRequest(new MerchantRequestCallback(this));
    	responseRequest.setContext(this); 
        findViewById(R.id.ct_didi_particulars_title).post(new MerchantLoadRunnable(this));
        Logger.debug("tester", "did:" + did);
    }


    /**
     * Sends the cid and remark last stored by RemarkCallback, so those must be set before this is
     * called.
     */
    public void endDemand() {//Close response
    	DemandRequest request = new DemandRequest(new EndDemandCallback(this));
		request.setContext(this);
		request.endDemand(ClientApplication.getInstance().getUserInfo().getUserId(), did, cid, remark);
		Logger.debug("tester", "cid222:" + cid + "  remark222:" + remark);
    }
   
    public void cancelDemand(String did) {//Delete the demand
		// OrderDetailCancelDemandCallback receives the same id to handle the reply.
		DemandRequest request = new DemandRequest(new OrderDetailCancelDemandCallback(this, did));
		request.setContext(this);
		request.deleteDemand(ClientApplication.getInstance().getUserInfo().getUserId(), did);
	}
    
    final void goBack() {//Goes back and returns the demand id to the caller
		Intent intent = new Intent();
		intent.putExtra("flag", flag);
		intent.putExtra("did", did);
		setResult(210, intent);
		finish();
	}

    /**
     * Builds a confirm dialog from string resources and passes the demand id to
     * OrderDetailDeleteConfirmListener.
     */
    private void showDeleteDialog(String did) {

        ConfirmDialog dialog = new ConfirmDialog(this, getResources().getString(R.string.didiorder_detail_del_didi_or_not), getResources().getString(R.string.serve_detail_canle), getResources().getString(R.string.serve_detail_sure), new OrderDetailDeleteConfirmListener(this, did));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Images are released and the map is shut down before super.onDestroy, while the views
        // still exist.
        releaseImage(userIcon);
        releaseImage(zoomInButton);
        releaseImage(zoomOutButton);
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        if (mapView != null) {
            mapView.onDestroy();
        }

        super.onDestroy();
    }
    
}
