/*
 * Shows one demand's detail screen with a map. initLayout reads the demand id from the "did"
 * extra, finds the views and zooms the map to 16. initData hides the detail layout and calls
 * initChat, which builds a DemandRequest and posts LocationRunnable to the title view. Once
 * demandInfo is set, showDemandInfo reveals the layout and fills the text, voice playback and a
 * map marker. Ending a demand runs through showRemarkPopup, RemarkSelectCallback and submitRemark;
 * deleting runs through confirmDelete and deleteDemand. Leaving with the back key returns flag and
 * did with result code 210.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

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
import com.qualarel.didi.client.appmode.carlife._beans.DemandBean2;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.appmode.carlife.demand.DemandRequest;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.MapHelper;
import com.qualarel.didi.client.common.utils.VoiceCache;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.CloseDemandPopup;
import com.qualarel.didi.client.common.views.RecordPlayBackView;
import com.qualarel.didi.client.common.views.RemindDialog;

import java.util.ArrayList;

/**
 * 供需详情主界面
 */
public class OrderDiDiDetailActivity extends BaseActivity {

    //组件引用
    private ImageView zoomInButton;
    private ImageView zoomOutButton;
    private MapView mapView;
    protected BaiduMap baiduMap = null;
    private TextView userNameView;
    private TextView sendTimeView;
    private TextView carTypeView;
    private TextView serverTypeView;
    private TextView addressView;
    private TextView serverNumberView;
    private TextView remarkView;
    private ImageView locationButton;
    private CircleImageView userIcon;
    private Button checkButton;
    /**
     * These views are package-visible so the listeners in this package can reach them.
     */
    TextView endDemandView;
    TextView deleteView;
    LinearLayout shadeLayout;

    private LinearLayout detailLayout;
    /**
     * Sent back as the "flag" extra by finishWithResult. It starts empty.
     */
    String flag = "";

    //数据引用
    private ImageLoader imageLoader;
    /**
     * Both values are set only by RemarkSelectCallback, immediately before submitRemark sends
     * them.
     */
    private String selectedCid,selectedRemark;
    private CloseDemandPopup remarkPopup;
    /**
     * Stays null until initDrawables builds the three sound frames. After that, the same array is
     * reused.
     */
    private Drawable[] animationDrawables = null;
    DemandBean2 demandInfo;
    /**
     * This is the option list given to each new CloseDemandPopup.
     */
    ArrayList remarkList = new ArrayList();
    /**
     * Holds the id taken from the intent. getStringExtra gives null when the extra is missing, and
     * that null is then sent back in the result.
     */
    String didId;
    DemandRequest chatHelper = null;

    //组件引用
    RecordPlayBackView recordView;
    private LinearLayout carTypeLayout;



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only an unrepeated back press finishes with a result. Repeats from a held key fall
        // through to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            finishWithResult();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_didiorder_detail);
        imageLoader = ImageLoader.getInstance();
        didId = getIntent().getStringExtra("did");
        // The title bar's click handling is given an ActivityClickListener bound to this activity.
        CommonTitleBar.addSimpleTitle(this, getResources().getString(R.string.didiorder_detail_tittle), new ActivityClickListener(this));
        initViews();
        // The zoom is applied at layout time, before any demand data or marker exists.
        MapHelper.zoomTo(16.0F, mapView.getMap());
    }

    @Override
    public void initData() {
        // The details stay hidden until showDemandInfo sets the layout visible, so empty fields
        // are never shown.
        detailLayout.setVisibility(View.GONE);
        initChat();
    }

    @Override
    public void initEvents() {
        zoomInButton.setOnClickListener(new DetailClickListener(this));
        zoomOutButton.setOnClickListener(new DetailActionListener(this));
        endDemandView.setOnClickListener(new DetailMenuListener(this));
        deleteView.setOnClickListener(new DetailViewListener(this));
        locationButton.setOnClickListener(new MapNavigateListener(this));
        checkButton.setOnClickListener(new MsgCenterListener(this));
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

	/*
	 ************************************************************************
	 * UI相关
	 */

    private void initViews() {
        userIcon = (CircleImageView) findViewById(R.id.civ_usericon);
        userNameView = (TextView) findViewById(R.id.tv_username);
        sendTimeView = (TextView) findViewById(R.id.tv_sendtime);
        recordView = (RecordPlayBackView) findViewById(R.id.video);
        addressView = (TextView) findViewById(R.id.tv_addr);
        carTypeView = (TextView) findViewById(R.id.tv_car_type);
        serverTypeView = (TextView) findViewById(R.id.tv_server_type);
        serverNumberView = (TextView) findViewById(R.id.tv_server_number);
        mapView = (MapView) findViewById(R.id.order_didi_aroundmapfragment_mapview);
        zoomInButton = (ImageView) findViewById(R.id.order_didi_particulars_btMapZoomIn);
        zoomOutButton = (ImageView) findViewById(R.id.order_didi_particulars_btMapZoomOut);
        remarkView = (TextView) findViewById(R.id.tv_remark);
        shadeLayout = (LinearLayout) findViewById(R.id.ll_shade);
        endDemandView = (TextView) findViewById(R.id.order_endDemand);
        deleteView = (TextView) findViewById(R.id.order_delete);
        carTypeLayout = (LinearLayout)findViewById(R.id.order_cartype_linearlayout);
        locationButton = (ImageView) findViewById(R.id.bd_image_loc);
        checkButton = (Button) findViewById(R.id.bt_check);
        detailLayout = (LinearLayout)findViewById(R.id.order_didi_ll);
    }

    final void showDemandInfo() {
        detailLayout.setVisibility(View.VISIBLE);
        // demandInfo must not be null on entry, because toString is called before the null check
        // below.
        Logger.logDebug("-----","-----"+demandInfo.toString());
        if (demandInfo != null) {
            // Status "0" shows the end option and "1" shows delete; any other number shows
            // neither. Text that is not a number throws NumberFormatException.
            if (Integer.parseInt(demandInfo.getStatus()) == 0) {
                endDemandView.setVisibility(View.VISIBLE);
            } else if (Integer.parseInt(demandInfo.getStatus()) == 1) {
                deleteView.setVisibility(View.VISIBLE);
            }
            // Brand, model and detail are joined with no separator.
            carTypeView.setText(demandInfo.getBrand() + demandInfo.getModel() + demandInfo.getDeldetail());
            sendTimeView.setText("" + demandInfo.getReleasetime());
            addressView.setText("" + demandInfo.getLocation());
            // The remark view is made visible only for a non-empty remark. Otherwise it keeps the
            // visibility set in the layout.
            if (demandInfo.getRemark() != null && !demandInfo.getRemark().equals("")) {
                remarkView.setText("" + demandInfo.getRemark());
                remarkView.setVisibility(View.VISIBLE);
            }
            if (demandInfo.getPhoto() != null && !demandInfo.getPhoto().equals("")) {
                imageLoader.displayImage(demandInfo.getPhoto(), userIcon);
            }
            userNameView.setText("" + demandInfo.getUserNickname());
            serverTypeView.setText("" + demandInfo.getServicename());

            // For example, grabnum "3" shows the prefix, 3 and the suffix, and reveals the check
            // button. grabnum "0" shows the waiting text and hides the button.
            if (Integer.parseInt(demandInfo.getGrabnum()) != 0) {
                serverNumberView.setText(getResources().getString(R.string.didiorder_detail_xiangying_pre) + demandInfo.getGrabnum() + getResources().getString(R.string.didiorder_detail_xiangying_bot));
                checkButton.setVisibility(View.VISIBLE);
            } else {
                serverNumberView.setText(getResources().getString(R.string.didiorder_detail_xiangying_dengdai));
                checkButton.setVisibility(View.GONE);
            }
            // The voice URL is cached through VoiceCache and then set as the playback source only
            // when it is non-empty.
            if (demandInfo.getVoice() != null && !demandInfo.getVoice().equals("")) {
                recordView.setTimeTextViewColor(0xff333333);
                recordView.setVisibility(View.VISIBLE);
                VoiceCache.cacheVoice(this, demandInfo.getVoice());
                recordView.setPlaySourceUrl(demandInfo.getVoice());

                initDrawables();
                recordView.setAnimationDrawables(animationDrawables);
            }

            // The drawables are built only once even when both calls run, because of the null
            // check in initDrawables.
            initDrawables();
            recordView.setAnimationDrawables(animationDrawables);
            // Latitude and longitude are parsed from strings, so non-numeric text throws here
            // before the click listener below is set.
            addLocationMarker(Double.parseDouble(demandInfo.getLatitude()), Double.parseDouble(demandInfo.getLongitude()));
            recordView.setOnClickListener(new ToggleListener(this));

        }
    }

    /**
     * pauseMap zooms out and resumeMap zooms in. Both do nothing until mapView has been found.
     */
    protected void pauseMap() {
        if (mapView != null) {
            MapHelper.zoomOut(mapView);
        }
    }

    protected void resumeMap() {
        if (mapView != null) {
            MapHelper.zoomIn(mapView);
        }
    }

    void moveMapTo(double lat, double lng) {
        if (mapView != null) {
            MapHelper.animateTo(lat, lng, mapView.getMap());
        }
    }

    /**
     * 定位图钉
     */
    private void addLocationMarker(double latitude, double longitude) {
        // Each call stores the map again, adds a marker and replaces the single marker click
        // listener with one bound to the new marker.
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        MapHelper.hideControls(mapView, true, true);
        Marker marker = MapHelper.addMarker(latitude, longitude,
                R.drawable.current_point, baiduMap, 1, true);
        baiduMap.setOnMarkerClickListener(new DemandMarkerClickListener(this,marker));
    }

    /**
     * 声音动画
     */
    private void initDrawables(){
        if(animationDrawables == null){
            animationDrawables = new Drawable[3];
            animationDrawables[0] = getResources().getDrawable(R.drawable.new_sound);
            animationDrawables[1] = getResources().getDrawable(R.drawable.new_sound1);
            animationDrawables[2] = getResources().getDrawable(R.drawable.new_sound2);
        }
    }

	/*
	 ************************************************************************
	 * 业务逻辑处理
	 */

    /**
     * 初始化聊天
     */
    final void initChat() {
        // The request helper gets DiDiDetailCallback for its results and a reference back to this
        // activity.
        chatHelper = new DemandRequest(new DiDiDetailCallback(this));
        chatHelper.setActivity(this);


        // post runs LocationRunnable later on the UI thread, after initialization has returned.
        findViewById(R.id.ct_didi_particulars_title).post(new LocationRunnable(this));
        Logger.logInfo("asmith","did:"+didId);
    }

    public  void showRemarkPopup() {
        // Each call builds a fresh popup from remarkList. A choice reaches submitRemark through
        // RemarkSelectCallback.
        remarkPopup = new CloseDemandPopup(this,remarkList, new RemarkSelectCallback());
        remarkPopup.setOnDismissListener(new PopupDismissListener(this));
        remarkPopup.showAtLocation((View) findViewById(R.id.ll_mian), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // ShowPopupRunnable runs on the shade layout 500 ms after the popup opens.
        shadeLayout.postDelayed(new ShowPopupRunnable(this), 500L);
    }


    /**
     * 提交备注
     */
    public void submitRemark(){
        // A separate DemandRequest with CancelCallback ends the demand. It sends the logged-in
        // user's id, didId and the chosen cause id and remark.
        DemandRequest demandRequest = new DemandRequest(new CancelCallback(this));
        demandRequest.setActivity(this);
        demandRequest.endDemand(ClientApplication.getInstance().getLoginInfo().getUserId(), didId, selectedCid, selectedRemark);
        Logger.logInfo("asmith", "cid222:" + selectedCid+"  "+"remark222:" + selectedRemark);
    }
    /**
     * 点击删除
     */
    public  void deleteDemand(final String did) {
        // The id to delete comes from the parameter, not from didId, and is also handed to
        // DeleteCallback.
        DemandRequest demandRequest = new DemandRequest(new DeleteCallback(this,did));
        demandRequest.setActivity(this);
        demandRequest.deleteDemand(ClientApplication.getInstance().getLoginInfo().getUserId(), did);
    }
    /**
     * 带结果返回
     */
    final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("flag", flag);
        intent.putExtra("did", didId);
        // The caller has to check result code 210 to read the flag and did extras.
        setResult(210, intent);
        finish();
    }

    /**
     * 确认删除
     */
    final void confirmDelete(final String did) {

        // Nothing is deleted here. The dialog's confirm action goes to ConfirmDeleteListener,
        // which receives the did.
        RemindDialog dgRemind = new RemindDialog(this, getResources()
                .getString(R.string.didiorder_detail_del_didi_or_not), getResources()
                .getString(R.string.serve_detail_canle), getResources()
                .getString(R.string.serve_detail_sure),
                new ConfirmDeleteListener(this, did));
        dgRemind.show();

    }


	/*
	 ************************************************************************
	 * 生命周期相关
	 */

    @Override
    protected void onDestroy() {
        releaseImage(userIcon);
        releaseImage(zoomInButton);
        releaseImage(zoomOutButton);
        // The map's location layer is switched off before the map view is destroyed, and
        // super.onDestroy runs last.
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 备注选择回调
     */
    class RemarkSelectCallback implements CloseDemandPopup.RemarkSelectListener {

        @Override
        public void onRemarkSelected(String cid, String remark) {
            // Both fields are stored before submitRemark runs, because that method reads them.
            selectedCid = cid;
            selectedRemark = remark;
            submitRemark();
        }

    }
}
