/*
 * Shows the details of one posted demand. initView reads the demand id and display options from
 * the intent, builds the title bar, binds the views and starts a DemandRequest for that id;
 * loadDemandInfo fills the text, avatar, voice player, grab count and map marker once demandBean
 * is set. initData registers chatListener with DemandManager, and onDestroy removes it, disables
 * the location layer and destroys the map view. Closing a demand goes through the remark popup: a
 * selection writes the static cid and remark, then closeDemand sends them with the demand id to
 * EndDemandPresenter.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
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
import com.qualarel.didi.client.appmode.carlife._beans.DemandBean2;
import com.qualarel.didi.client.appmode.carlife.carlife.EndDemandContract;
import com.qualarel.didi.client.appmode.carlife.carlife.EndDemandPresenter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.chat.beans.RequestmentMsgBean;
import com.qualarel.didi.client.appmode.carlife.demand.DemandRequest;
import com.qualarel.didi.client.common.chat.manager.DemandManager;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.MapHelper;
import com.qualarel.didi.client.common.utils.VoiceCache;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.CloseDemandPopup;
import com.qualarel.didi.client.common.views.CountdownDialog;
import com.qualarel.didi.client.common.views.RecordPlayBackView;

import java.util.ArrayList;

public class DiDiDemandInfoActivity  extends BaseActivity{
		
		String demandId;
		private String serviceName;
		
		DemandBean2 demandBean;
		RequestmentMsgBean msgBean;
		
	    /**
	     * Static, so the last remark selection is shared by every instance of this activity until
	     * it is overwritten.
	     */
	    public static String cid;
	    public static String remark;

	    protected BaiduMap baiduMap = null;
	    private MapView mapView;
	    private ImageView zoomInButton, zoomOutButton;

	    private TextView addressView, sendTimeView, usernameView, carTypeView,serviceTypeView, grabNumView;

	    private CloseDemandPopup remarkDialog;
	    private ImageLoader imageLoader;

	    private CircleImageView userIcon;
	    private TextView remarkView;
	    /**
	     * Filled lazily by loadSoundDrawables with three frames for the voice player animation.
	     */
	    private Drawable[] soundDrawables = null;

	    RecordPlayBackView recordPlayer;

	    private ImageView locateButton;
	    private LinearLayout carTypeLayout;
	    LinearLayout shadeLayout;

	    public ArrayList items = new ArrayList();
	    
	    private Button checkButton;
	    
	    private DemandRequest chatSender = null; // 需求消息请求
		private EndDemandContract demandService = null;
		
		/**
		 * When false (the default), initView shows a countdown dialog and starts ChatSendThread.
		 */
		private boolean fromList = false;
		/**
		 * Defaults to true; decides whether the title bar view with id 3 is visible.
		 */
		private boolean needClose = true;
		
		@Override
		public boolean isDebugEnabled() {
			return false;
		}
	    
	    @Override
	    @SuppressLint("HandlerLeak")
	    public void initView() {
	    	setContentView(R.layout.dididemandinfo);
        imageLoader = ImageLoader.getInstance();
        demandId = getIntent().getStringExtra("did");
        msgBean = (RequestmentMsgBean)getIntent().getParcelableExtra("msg");
        serviceName = getIntent().getStringExtra("service_name");
        fromList = getIntent().getBooleanExtra("fromList", false);
        needClose = getIntent().getBooleanExtra("needclose", true);
        
        // Falls back to the publish_waitmap_title string when no service name was passed.
        CommonTitleBar.addTitleWithImage(this, (serviceName == null) ? getString(R.string.publish_waitmap_title) : serviceName, new SendDemandClickListener(this), R.drawable.top_map_btn_end_selector, new DemandInfoClickListener(this));
        if(needClose)
        {
        	findViewById(3).setVisibility(View.VISIBLE);
        }
        else
        {
        	findViewById(3).setVisibility(View.GONE);
        }
        
        // bindViews must come before the code below that touches mapView and carTypeLayout, such
        // as the zoom call.
        bindViews();
      
        if(!fromList)
        {
        	new CountdownDialog(this, 3).show();
        }
        
        startChat(demandId);
        
        Logger.logDebug( "msg", "msg=" + msgBean);
        if(!fromList)
        {
        	new ChatSendThread(this).start();
        }
        MapHelper.zoomTo(16.0F, mapView.getMap());
        // Only for the service name compared here is the car-type row hidden; every other name
        // keeps it.
        if("学车".equals(serviceName))
        {
        	carTypeLayout.setVisibility(View.GONE);
        }
	    }

	    @Override
	    public void initData() {
	    	// Paired with removeListener in onDestroy; chatListener is created with the instance,
	    	// so it is already set here.
	    	DemandManager.getInstance().addListener(chatListener);
	    }
	    
	    void startChat(String did)
	    {
	    	// A null user id is sent as an empty string.
	    	chatSender = new DemandRequest(new JsonResponseListener(this));
			chatSender.setActivity(this);
			chatSender.loadDemandList(ClientApplication.getInstance().getLoginInfo().getUserId() == null ? "":ClientApplication.getInstance().getLoginInfo().getUserId(), did, "", "", null);
	    }
	    
		private void initRemarkDialogListener() {
	        remarkDialog.setOnDismissListener(new DemandInfoDismissListener(this));
	    }

	    /**
	     * Must run before showRemarkDialog, which uses remarkDialog without a null check;
	     * loadDemandInfo calls it only when a demand is loaded.
	     */
	    private void initRemarkDialog() {
	        remarkDialog = new CloseDemandPopup(DiDiDemandInfoActivity.this, items, new DemandRemarkListener());
	        initRemarkDialogListener();
	    }

	    final void showRemarkDialog() {
	        remarkDialog.showAtLocation((View) findViewById(R.id.ll_mian), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	        // The shade runnable is posted 150 ms after the popup is shown, through the shade
	        // layout's message queue.
	        shadeLayout.postDelayed(new DemandInfoShowRunnable(this), 150);
	    }

	    @Override
	    public void initListener() {
	        zoomInButton.setOnClickListener(new DemandInfoBackClickListener(this));
	        zoomOutButton.setOnClickListener(new DemandInfoRefreshClickListener(this));
	        locateButton.setOnClickListener(new DemandInfoLocationClickListener(this));
	        checkButton.setOnClickListener(new MsgCenterClickListener(this));
	    }
        
	    
	    /*
	     * 初始化控件引用
	     */
	    private void bindViews() {
	        userIcon = (CircleImageView) findViewById(R.id.civ_usericon);
	        usernameView = (TextView) findViewById(R.id.tv_username);
	        sendTimeView = (TextView) findViewById(R.id.tv_sendtime);
	        recordPlayer = (RecordPlayBackView) findViewById(R.id.video);
	        addressView = (TextView) findViewById(R.id.tv_addr);
	        carTypeView = (TextView) findViewById(R.id.tv_car_type);
	        serviceTypeView = (TextView) findViewById(R.id.tv_server_type);
	        mapView = (MapView) findViewById(R.id.order_didi_aroundmapfragment_mapview);
	        zoomInButton = (ImageView) findViewById(R.id.order_didi_particulars_btMapZoomIn);
	        zoomOutButton = (ImageView) findViewById(R.id.order_didi_particulars_btMapZoomOut);
	        remarkView = (TextView) findViewById(R.id.tv_remark);
	        shadeLayout = (LinearLayout) findViewById(R.id.ll_shade);
	        grabNumView = (TextView) findViewById(R.id.tv_grabnum);
	        locateButton = (ImageView) findViewById(R.id.bd_image_loc);
	        carTypeLayout = (LinearLayout) findViewById(R.id.ll_cartype);
	        checkButton = (Button) findViewById(R.id.bt_check);
	        recordPlayer.setTimeTextViewColor(getResources().getColor(R.color.color_333333));
	    }

	    /**
	     * 加载需求相关信息
	     */
	    final void loadDemandInfo() {
	    	Logger.logDebug("-----", "-----" + demandBean);
	        if (demandBean != null) {
	            initRemarkDialog();

	            carTypeView.setText(demandBean.getBrand() + demandBean.getModel() + demandBean.getDeldetail());
	            sendTimeView.setText("" + demandBean.getReleasetime());
	            addressView.setText("" + demandBean.getLocation());
	            if(demandBean.getRemark() != null && !demandBean.getRemark().equals(""))
	            {
	            	 remarkView.setText("" + demandBean.getRemark());
	                 remarkView.setVisibility(View.VISIBLE);
	            }
	            if (demandBean.getPhoto() != null && !demandBean.getPhoto().equals("")) {
	                imageLoader.displayImage(demandBean.getPhoto(), userIcon);
	            }
	            usernameView.setText("" + demandBean.getUserNickname());
	            serviceTypeView.setText("" + demandBean.getServicename());
	            // The voice is cached and set as the player's source only when present; the
	            // animation frames are attached either way, and loadSoundDrawables loads them only
	            // once.
	            if (demandBean.getVoice() != null && !demandBean.getVoice().equals("")) {
	                recordPlayer.setVisibility(View.VISIBLE);
	                VoiceCache.cacheVoice(DiDiDemandInfoActivity.this, demandBean.getVoice());
	                recordPlayer.setPlaySourceUrl(demandBean.getVoice());
	                loadSoundDrawables();
	                recordPlayer.setAnimationDrawables(soundDrawables);
	            }
	            loadSoundDrawables();
	            recordPlayer.setAnimationDrawables(soundDrawables);
	            // Both coordinates must be non-empty; Double.parseDouble throws
	            // NumberFormatException on text that is not a number.
	            if (demandBean.getLatitude() != null && !"".equals(demandBean.getLatitude()) && demandBean.getLongitude() != null && !"".equals(demandBean.getLongitude())) {
	                showLocation(Double.parseDouble(demandBean.getLatitude()), Double.parseDouble(demandBean.getLongitude()));
	            }
	            recordPlayer.setOnClickListener(new ToggleStateClickListener(this));
	            Logger.logDebug("DiDiDemandInfoActivity", "响应商家数" + demandBean.getGrabnum());
	            // A grab count of "0" shows the waiting label and hides the check button; any
	            // other non-empty value shows the count and the button; null or empty leaves both
	            // untouched.
	            if (demandBean.getGrabnum() != null && !"".equals(demandBean.getGrabnum())) {
	                if ("0".equals(demandBean.getGrabnum())) {
	                    grabNumView.setText("[等待商家响应]");
	                    checkButton.setVisibility(View.GONE);
	                } else {
	                    grabNumView.setText("[已有" + demandBean.getGrabnum() + "个商家响应了需求]");
	                    checkButton.setVisibility(View.VISIBLE);
	                }
	            }
	            // Stores the release time under the demand id in MsgManager.
	            MsgManager.getInstance().storeKeyValue(demandBean.getDid(), "" + demandBean.getReleasetime());
	        }
	    }

	    /**
	     * This method and zoomInMap do nothing until bindViews has set mapView.
	     */
	    protected void zoomOutMap() {
	        if (mapView != null) {
	            MapHelper.zoomOut(mapView);
	        }
	    }

	    protected void zoomInMap() {
	        if (mapView != null) {
	            MapHelper.zoomIn(mapView);
	        }
	    }

	    private void moveMapTo(double lat, double lng) {
	        if (mapView != null) {
	            MapHelper.animateTo(lat, lng, mapView.getMap());
	        }
	    }

	    /**
	     * 显示需求位置
	     */
	    void showLocation(final double lat, final double lng) {
	        // Enables the my-location layer, hides the map controls, places a current_point
	        // marker, binds the click listener to that marker, then animates the camera to it.
	        baiduMap = mapView.getMap();
	        baiduMap.setMyLocationEnabled(true);
	        MapHelper.hideControls(mapView, true, true);
	        Marker marker = MapHelper.addMarker(lat, lng, R.drawable.current_point, baiduMap, 1, true);
	        baiduMap.setOnMarkerClickListener(new MarkerClickListener(this,marker));
	        moveMapTo(lat, lng);
	    }
	    
	    private void loadSoundDrawables() {
	        // Built once; later calls reuse the same array.
	        if (soundDrawables == null) {
	            soundDrawables = new Drawable[3];
	            soundDrawables[0] = getResources().getDrawable(R.drawable.new_sound);
	            soundDrawables[1] = getResources().getDrawable(R.drawable.new_sound1);
	            soundDrawables[2] = getResources().getDrawable(R.drawable.new_sound2);
	        }
	    }
	    /**
	     * 关闭需求
	     */
		private void closeDemand() {
			// cid and remark are the statics that DemandRemarkListener sets just before this call;
			// DemandEndCallback receives the result.
			demandService = new EndDemandPresenter(DiDiDemandInfoActivity.this, new DemandEndCallback(this));
			System.out.println("----------" + demandId + "cid" + cid + ";remark:" + remark);
			demandService.endDemand(demandId, cid, remark);
		}
		
		
		/**
		 * Connects the popup to closeDemand; the selected id and remark are stored first because
		 * closeDemand reads them from the statics.
		 */
		class DemandRemarkListener implements CloseDemandPopup.RemarkSelectListener {

	        public DemandRemarkListener() {
	        }

	        @Override
	        public void onRemarkSelected(String selectedId, String selectedRemark) {
	            DiDiDemandInfoActivity.cid = selectedId;
	            DiDiDemandInfoActivity.remark = selectedRemark;
	            closeDemand();
	        }
	    }
		
		

	    @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        DemandManager.getInstance().removeListener(chatListener);
	        if (baiduMap != null) {
	            baiduMap.setMyLocationEnabled(false);
	        }
	        if (mapView != null) {
	            // MapView.onDestroy releases the map view together with the activity.
	            mapView.onDestroy();
	        }
	    }
	    
	    /**
	     * A field initializer, so the listener exists before initData registers it.
	     */
	    DemandManager.DemandListener chatListener = new DemandChatListener(this);
	}
