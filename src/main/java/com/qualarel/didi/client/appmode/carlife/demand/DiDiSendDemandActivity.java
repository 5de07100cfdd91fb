/*
 * Publishes a service demand. The screen locates the user and shows nearby businesses in either a
 * list fragment or a map fragment, and the user describes the need by text or by a recorded voice
 * clip before sending it. Setup has three steps: initLayout reads the service id and name and
 * creates both fragments, initData starts location, and initEvents attaches listeners to the views
 * and to the map fragment. Location, address, car ids, remark and voiceUrl live in fields that
 * callbacks and listeners fill in, and submitDemand reads them to build the request. The map
 * fragment's select mode chooses text (0) or voice (non-zero).
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife._beans.CarHelpTypeBean;
import com.qualarel.didi.client.appmode.carlife.demand2.DemandApi;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CarServiceNames;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.LocationBean;
import com.qualarel.didi.client.common.chat.beans.RequestmentMsgBean;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.modelselection.SelectCarInfo;
import com.qualarel.didi.client.common.utils.DateUtils;
import com.qualarel.didi.client.common.utils.IntentHelper;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.MapHelper;
import com.qualarel.didi.client.common.utils.PreferencesWrapper;
import com.qualarel.didi.client.common.views.AudioRecordView;
import com.qualarel.didi.client.common.views.RecordPlayBackView;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.mellalix.xmpp.core.helper.XmppFileHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity
 * 发布需求
 */
public class DiDiSendDemandActivity extends BaseActivity {
    /**
     * Values for mode; toggleListMap compares against these two constants.
     */
    public static int MODE_LIST = 0;
    public static int MODE_MAP = 1;

    private Button sendButton;

    private TextView remarkText;
    private TextView recordLabel;
    private TextView serviceTypeText;
    private TextView carTypeText;
    private TextView changeCarTypeText;

    /**
     * Help types parsed from the "cartype" intent extra. It is filled only when sid is "8".
     */
    private List carHelpTypes;

    private AroundBusinessListFragment listFragment;

    AroundMapFragment mapFragment;

    private DemandApi demandApi;
    /**
     * Names the fragment the next toggleListMap call will show, which is the opposite of the one
     * on screen. It starts as MODE_MAP because initFragments shows the list first.
     */
    private int mode = DiDiSendDemandActivity.MODE_MAP;

    List merchantList;

    AudioRecordView recordView;

    /**
     * Passed to stopRecording on finger-up. onTouchEvent sets it to false while the finger is
     * dragged well above the record icon, so that release counts as a cancel.
     */
    boolean recordConfirmed = true;
    /**
     * True between a finger-down that lands on the record icon and the next finger-up.
     */
    boolean recording = false;
    /**
     * Set when a nearby-merchant request starts; while it is true, requestMerchantList drops
     * further calls.
     */
    boolean requesting = false;
    boolean carSelected = false;
    boolean recordFailed = false;

    private Drawable[] soundDrawables = null;

    RecordPlayBackView playbackView = null;
    private LinearLayout sendLayout;

    /**
     * Car ids sent with the demand. An empty string means no car is chosen; they are filled from
     * the login info or from the car-selection result.
     */
    private String brandId = "";
    private String modelId = "";
    private String detailId = "";

    String city = "";
    /**
     * Zero means no position yet: submitDemand refuses to send if either value is 0, and
     * parseRequestMsg falls back to the app-wide location.
     */
    double latitude = 0d, longitude = 0d;
    /**
     * Service id from the "sid" extra. loadCarTypes may replace it with the first help type's sid,
     * and parseRequestMsg parses it as an int, so it must be numeric by then.
     */
    String sid = "";

    /**
     * Text description returned by the text-edit screen (request code 3). Together with voiceUrl,
     * at least one of the two must be non-empty before submitDemand sends anything.
     */
    private String remark ="";

    String voiceUrl = "";

    String address = "";

    private DemandApi voiceApi;

    private String serviceName = "";
    /**
     * When true, the next switch back to the list pushes the current coordinates and address to
     * the list fragment, and the switch then clears the flag.
     */
    boolean locationChanged = false;
    boolean listLoaded = false;



    @Override
    public boolean isDebugEnabled() {
        return false;
    }



    @Override
    public void initLayout() {

        setContentView(R.layout.activity_didisenddemand);
        sid = getIntent().getStringExtra("sid");
        serviceName = getIntent().getStringExtra("sname");
        CommonTitleBar.addTitleWithImages(this, serviceName,
                new SendDemandBackClickListener(this),
                R.drawable.top_map_btn_search_selector,
                new ShopResearchClickListener(this),
                R.drawable.top_map_btn_selector,
                new SendDemandSubmitClickListener(this));

        recordView = (AudioRecordView) findViewById(R.id.arv);
        sendLayout = (LinearLayout) findViewById(R.id.ll_send);

        sendButton = (Button) findViewById(R.id.btn_didi_send);
        playbackView = (RecordPlayBackView) findViewById(R.id.record);

        remarkText = (TextView) findViewById(R.id.tv_remark);
        sendLayout = (LinearLayout) findViewById(R.id.ll_send);
        recordLabel = (TextView) findViewById(R.id.tv_record);

        serviceTypeText = (TextView) findViewById(R.id.tv_service_type);
        carTypeText = (TextView) findViewById(R.id.tv_car_type_xiangxi);
        changeCarTypeText = (TextView) findViewById(R.id.tv_change_cartype);

        playbackView.setTimeTextViewColor(getResources().getColor(R.color.color_333333));

        // Runs last because it may replace sid and serviceName and it creates both fragments,
        // which initEvents needs before it can register the address callback.
        loadCarTypes();


    }

    @Override
    public void initData() {
        // The location result comes back through SendDemandLocationCallback, not through a return
        // value.
        requestLocation();

    }

    @Override
    public void initEvents() {
        // Depends on initLayout having run loadCarTypes, since mapFragment is only assigned in
        // initFragments.
        mapFragment.setAddressCallback(new SendDemandActivityListener(this));
        recordView.setRecordChangeListener(new AudioRecordListener(this));
        recordView.setOnTouchListener(new SendDemandTouchBlocker(this));
        sendLayout.setOnTouchListener(new SendDemandTouchBlockerAlt(this));
        changeCarTypeText.setOnClickListener(new SendDemandLoginClickListener(this));
        sendButton.setOnClickListener(new SendDemandConfirmClickListener(this));

    }

    /**
     * Adds both fragments to the same container, each in its own committed transaction, then shows
     * the list and hides the map. The list fragment gets the sid and the top view from the layout.
     */
    private void initFragments() {
        mapFragment = new AroundMapFragment();
        listFragment = new AroundBusinessListFragment(sid, findViewById(R.id.top));
        addFragment(mapFragment);
        addFragment(listFragment);


        showFragment(listFragment);
        hideFragment(mapFragment);

    }

    /**
     * Swaps which fragment is visible. The switch button container is shown only with the list,
     * and the top-right icon offers the other view. Switching to the list forwards the location
     * only if locationChanged was set while the map was up.
     */
    final void toggleListMap() {
        if (mode == MODE_LIST) {
            showFragment(listFragment);
            hideFragment(mapFragment);
            findViewById(R.id.switch_btn_container).setVisibility(View.VISIBLE);
            ((ImageButton) findViewById(R.id.top_right_img)).setImageResource(R.drawable.top_map_btn_selector);
            mode = MODE_MAP;
            if (locationChanged) {
                listFragment.pushLocationInfo(sid, latitude + "", longitude + "", city, address);
            }
            locationChanged = false;

        } else {
            showFragment(mapFragment);
            hideFragment(listFragment);
            findViewById(R.id.switch_btn_container).setVisibility(View.GONE);
            ((ImageButton) findViewById(R.id.top_right_img)).setImageResource(R.drawable.top_list_btn_selector);
            mode = MODE_LIST;

        }
    }

    /**
     * Each helper ignores null and commits its own transaction, so the add, show and hide calls in
     * a sequence are separate commits.
     */
    protected void addFragment(Fragment fragment) {
        if (null == fragment) {
            return;
        }
        FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
        fTransaction.add(R.id.main_fragment, fragment);
        fTransaction.commit();
    }

    protected void showFragment(Fragment fragment) {
        if (null == fragment) {
            return;
        }
        FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
        fTransaction.show(fragment);
        fTransaction.commit();
    }

    protected void hideFragment(Fragment fragment) {
        if (null == fragment) {
            return;
        }
        FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
        fTransaction.hide(fragment);
        fTransaction.commit();
    }


    /**
     * Starts a POI location through MapHelper; the numeric arguments are passed through as they
     * stand.
     */
    public void requestLocation() {
        Logger.logDebug("map", "定位开始");
        MapHelper.startPoiLocation(this, 0, new SendDemandLocationCallback(this), 1);



    }


    /**
     * Fetches businesses near the given coordinates. The radius argument is not put into the
     * request. userid is included only for a logged-in user, and ismap is always "1". Each call
     * builds a new DemandApi whose callback keeps the sid.
     */
    void requestMerchantList(String sid, String longtitude, String latitude, String radius) {
        if (requesting) {
            Logger.logDebug("map", "正在getNear");
            return;
        }
        requesting = true;
        demandApi = new DemandApi(new SendDemandListCallback(this,sid));
        HashMap params = new HashMap();
        if (LoginJudge.isLoggedIn()) {
            params.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        }
        params.put("sid", sid);
        params.put("longitude", "" + longtitude);
        params.put("latitude", "" + latitude);
        params.put("ismap", "1");
        Logger.logDebug("DiDiSendDemandActivity","参数params=" + params);
        demandApi.setActivity(this);
        //获取附近商家接口
        demandApi.nearDemands(params, false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK){
            if(requestCode==2){
                LocationBean locationBean = (LocationBean) data.getExtras().getSerializable("result");
                if(locationBean != null){
                    Logger.logDebug("map","locationBean=" + locationBean);
                    // The picked location is marked valid, its address is shown, and the map is
                    // moved there. Moving the map is what updates the activity's position fields,
                    // through the map fragment's callbacks.
                    locationBean.valid = true;
                    mapFragment.setAddressText(""+locationBean.addStr);
                    mapFragment.moveMapTo(new LatLng(locationBean.latitude,locationBean.longitude));
                }
            }

            if(requestCode==3){
                remark = data.getStringExtra("send");
                Logger.logDebug("map", "文字需求" + remark);
                showSendView();
            }

            if(requestCode==5){
                SelectCarInfo selectCarInfo = (SelectCarInfo) data
                        .getSerializableExtra("result_key");
                Logger.logDebug("DiDiSendDemandActivity", "车辆信息=" + selectCarInfo);
                if(selectCarInfo != null){
                    // Each name gets a trailing space, so brand "A", model "B" and detail "C" show
                    // as "A B C ".
                    String brandName = selectCarInfo.getBrandName() + " ";
                    String modelName = selectCarInfo.getModelName() + " ";
                    String detailName = selectCarInfo.getDetailName() + " ";

                    brandId = selectCarInfo.getBrandId();
                    modelId = selectCarInfo.getModelId();
                    detailId = selectCarInfo.getDetailId();
                    carTypeText.setText(""+brandName+modelName+detailName);
                    carTypeText.setTextColor(getResources().getColor(R.color.color_666666));
                    changeCarTypeText.setText(""+getString(R.string.didi_aroundbus_change2));
                    carSelected = true;
                }else{
                    brandId = "";
                    modelId = "";
                    detailId = "";
                    carTypeText.setText(getString(R.string.didi_map_demand_addcar));
                    carTypeText.setTextColor(getResources().getColor(R.color.color_999999));
                    changeCarTypeText.setText(""+getString(R.string.didi_aroundbus_change));
                    carSelected = false;
                }
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(XmppFileHelper.getSDCardPath()==null){
            return false;
        }
        if (mapFragment.getSelectMode() != 0) {
            System.out.println("onTouch 按下" + mapFragment.getStatusIcon().getVisibility());
            int[] location = new int[2];
            // Window coordinates of the icon, compared against the event's own X and Y to decide
            // whether a finger-down hit the icon's rectangle.
            mapFragment.getStatusIcon().getLocationInWindow(location); //获取在当前窗口内的绝对坐标
            int btn_rc_Y = location[1];
            int btn_rc_X = location[0];


            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                System.out.println("onTouch 按下event.getY()：" + event.getY() + "" +
                        "event.getX():" + event.getX());
                System.out.println("onTouch 按下btn_rc_Y：" + btn_rc_Y + "btn_rc_X:" + btn_rc_X);
                System.out.println("onTouch 按下bt_start.getHeight()：" + mapFragment.getStatusIcon().getHeight() + "bt_start.getWidth():" + mapFragment.getStatusIcon().getWidth());

                if (event.getY() > btn_rc_Y
                        && event.getX() > btn_rc_X
                        && event.getY() < btn_rc_Y + mapFragment.getStatusIcon().getHeight()
                        && event.getX() < btn_rc_X + mapFragment.getStatusIcon().getWidth()) {
                    recordView.startRecording();
                    recording = true;
                    System.out.println("onTouch 开始录音");
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Finger-up is handled before the drag check below, so recording is already false
                // on release and the last drag decision in recordConfirmed is what stopRecording
                // receives.
                if (recording) {
                    System.out.println("onTouch 停止录音");
                    recordView.stopRecording(recordConfirmed);
                    recording = false;
                }
            }
            if (recording) {
                // Dragging more than 150 pixels above the icon's top switches to cancel. For
                // example, with the icon top at Y 1200, a finger at Y 1000 is below the 1050
                // limit, so it cancels; at Y 1100 it keeps recording.
                if (event.getY() < (btn_rc_Y - 150)) {
                    recordConfirmed = false;
                    recordView.showCancelUi();

                    System.out.println("onTouch 松开取消录音");
                } else {
                    recordConfirmed = true;
                    recordView.showRecordingUi();

                    System.out.println("onTouch 上滑取消录音");
                }
            }
            return super.onTouchEvent(event);
        }
        return false;
    }



    @Override
    public void onBackPressed() {
        if (sendLayout.getVisibility() == View.VISIBLE) {
            sendLayout.setVisibility(View.GONE);
            recordView.deleteRecordFile();
            remark = "";
            voiceUrl = "";
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Checks run in order and each failure stops the send: not logged in opens login; an empty sid
     * returns silently; a zero coordinate, an empty address, or empty voice and remark together
     * each show a toast.
     */
    final void submitDemand() {
        if (!LoginJudge.isLoggedIn()) {
            IntentHelper.openLogin(this);
            return;
        } else {

            if (sid == null || "".equals(sid )) {
                return;
            }
            if (latitude == 0d || longitude == 0d) {
                ToastUtil.show(this, "获取经纬度失败，请重新地位", Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_NOIMG);
                return;
            }
            if ("".equals(address) || address.length() == 0) {
                ToastUtil.show(this, "获取的地址为空,请检查", Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_NOIMG);
                return;
            }
            if ("".equals(voiceUrl) && "".equals(remark)) {
                ToastUtil.show(this, "您的录音内容或者需求描述内容为空，请检查", Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_NOIMG);
            } else {
                demandApi = new DemandApi(new SendDemandSubmitCallback(this));
                Map params = new HashMap();

                params.put("sid", "" + sid);
                params.put("userid", "" + ClientApplication.getInstance().getLoginInfo().getUserId());
                params.put("city", "" + city);
                params.put("location", "" + address);
                params.put("longitude", "" + longitude);
                params.put("latitude", "" + latitude);
                // Only one content field is sent: remark in text mode (select mode 0), otherwise
                // the uploaded voice URL.
                if (mapFragment.getSelectMode() == 0) {
                    params.put("remark", "" + remark);
                } else {
                    params.put("voice", "" + voiceUrl);
                }
                params.put("brandid", "" + brandId);
                params.put("modelid", "" + modelId);
                params.put("detailid", "" + detailId);

                demandApi.setActivity(this);
                demandApi.releaseDemand(params, true);

            }
        }

    }

    /**
     * Loads the three sound animation frames once; later calls reuse the same array.
     */
    private void initDrawables() {
        if (soundDrawables == null) {
            soundDrawables = new Drawable[3];

            soundDrawables[0] = getResources().getDrawable(R.drawable.new_sound);
            soundDrawables[1] = getResources().getDrawable(R.drawable.new_sound1);
            soundDrawables[2] = getResources().getDrawable(R.drawable.new_sound2);
        }
    }

    /**
     * Uploads the temporary record file from the recorder's path; SendDemandDataCallback handles
     * the server reply.
     */
    private void startVoiceUpload() {
        voiceApi = new DemandApi(new SendDemandDataCallback(this));
        voiceApi.setActivity(this);
        voiceApi.uploadVoice(recordView.getTmpRecordFileName(), recordView.getRecordFilePath(), true);

    }

    /**
     * Opens the confirmation panel. It first fills the car line from the login info, which
     * overrides any earlier car choice, and then shows either the recorded clip or the typed text,
     * based on the select mode.
     */
    final void showSendView() {
        sendLayout.setVisibility(View.VISIBLE);

        if(ClientApplication.getInstance().getLoginInfo()!=null){

            StringBuilder sb = new StringBuilder();
            sb.append(""+ClientApplication.getInstance().getLoginInfo().getBrandName());
            sb.append(""+ClientApplication.getInstance().getLoginInfo().getModelName());
            sb.append(""+ClientApplication.getInstance().getLoginInfo().getDetailName());
            // With login info present, the names are joined directly, with no separator between
            // them, before being shown.
            if(sb != null && !"".equals(sb.toString())){
                carTypeText.setText(""+sb);
                carTypeText.setTextColor(getResources().getColor(R.color.color_666666));
                changeCarTypeText.setText(""+getString(R.string.didi_aroundbus_change2));
                Logger.logDebug("DiDiSendDemandActivity", "车型：" + sb);

                brandId = ClientApplication.getInstance().getLoginInfo().getBrandId();
                modelId = ClientApplication.getInstance().getLoginInfo().getModelId();
                detailId = ClientApplication.getInstance().getLoginInfo().getDetailId();
                carSelected = true;
            }else{
                carTypeText.setText(getString(R.string.didi_map_demand_addcar));
                carTypeText.setTextColor(getResources().getColor(R.color.color_999999));
                changeCarTypeText.setText(""+getString(R.string.didi_aroundbus_change));
                carSelected = false;
            }

        }else{

            carTypeText.setText(getString(R.string.didi_map_demand_addcar));
            carTypeText.setTextColor(getResources().getColor(R.color.color_999999));
            changeCarTypeText.setText(""+getString(R.string.didi_aroundbus_change));
            carSelected = false;
        }
        // Voice mode shows a playback control for the local recording file rather than the
        // uploaded URL.
        if (mapFragment.getSelectMode() == 1) {
            showVoicePlayback(recordView.getRecordFilePath());
            recordLabel.setText("录音 :");
            remarkText.setVisibility(View.GONE);
            playbackView.setVisibility(View.VISIBLE);

        }
        if (mapFragment.getSelectMode() == 0) {
            recordLabel.setText("描述 :");
            remarkText.setText("" + remark);
            remarkText.setVisibility(View.VISIBLE);
            playbackView.setVisibility(View.GONE);

        }


        serviceTypeText.setText("" + serviceName);




    }

    /**
     * Entry point for the listeners: action 0 submits the demand, 1 uploads the recording, and any
     * other value does nothing.
     */
    void getRequest(int action) {

        if (action == 0) {
            submitDemand();
            ////提交需求， 扔到服务器上
        }
        if (action == 1) {
            startVoiceUpload();
        }

    }

    private void showVoicePlayback(String filePath) {
        playbackView.setOnClickListener(new SendDemandToggleClickListener(this));
        playbackView.setPlaySourceUrl(filePath);
        initDrawables();
        playbackView.setAnimationDrawables(soundDrawables);
    }

    /**
     * After a successful release, the message thread is started with the built message and the
     * demand detail screen is opened with its id. This activity is then finished, so back does not
     * return to the form.
     */
    void startSendThread(RequestmentMsgBean response) {

        new SendDemandMessageThread(this, response).start();

        Intent intent = new Intent();
        intent.setClass(this, OrderDemandDetail.class);
        intent.putExtra("did", response.getMsgid());
        intent.putExtra("is_from_send_demand", true);
        DiDiSendDemandActivity.this.startActivity(intent);

        DiDiSendDemandActivity.this.finish();


    }

    /**
     * Builds the chat message for a released demand. The id comes from the response's "data"
     * field, the position falls back to the app-wide location when either field is zero, and the
     * content is remark or voice depending on the select mode. It returns null if the response is
     * not valid JSON; a non-numeric sid makes Integer.parseInt throw instead.
     */
    RequestmentMsgBean parseRequestMsg(String response, String sid) {
        RequestmentMsgBean reqMsg = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JsonWrapper jsonWrapper = new JsonWrapper(jsonObject);
            String did = jsonWrapper.getString("data");
            reqMsg = new RequestmentMsgBean();
            reqMsg.setMsgid(did);

            if (latitude != 0d && longitude != 0d) {
                reqMsg.setLatitude(latitude + "");
                reqMsg.setLongitude(longitude + "");
            } else {
                reqMsg.setLatitude(ClientApplication.getLocationInfo().getLatitude() + "");
                reqMsg.setLongitude(ClientApplication.getLocationInfo().getLongitude() + "");
            }

            if (mapFragment.getSelectMode() == 0) {
                reqMsg.setRemark("" + remark);
            } else {
                reqMsg.setVoice("" + voiceUrl);
            }
            reqMsg.setMsgtime(DateUtils.currentTimeString());
            reqMsg.setServiceName(CarServiceNames.getServiceName(Integer.parseInt(sid)));
            reqMsg.setSid(Integer.parseInt(sid));
            reqMsg.setType(1);
            reqMsg.setLocation(address);
            reqMsg.setCartype(ClientApplication.getInstance().getLoginInfo().getBrandName() +
                    ClientApplication.getInstance().getLoginInfo().getModelName() +
                    ClientApplication.getInstance().getLoginInfo().getDetailName());




        } catch (JSONException e) {
            e.printStackTrace();
        }

        return reqMsg;

    }

    /**
     * For sid "8", the help types come from the "cartype" JSON array extra. The first type becomes
     * the active sid, service name and title, and the list is then handed to the map fragment. For
     * any other sid the fragments are created directly.
     */
    private void loadCarTypes() {

        if("8".equals(sid)){

            carHelpTypes = new ArrayList();
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(getIntent().getStringExtra("cartype"));
                for(int i = 0; i < jsonArray.length(); i ++){
                    JsonWrapper jsonWrapper = new JsonWrapper(jsonArray.getJSONObject(i));
                    CarHelpTypeBean carHelpTypeBean = new CarHelpTypeBean();
                    jsonWrapper.getString("name");
                    carHelpTypeBean.setName(jsonWrapper.getString("name"));
                    carHelpTypeBean.setSid(jsonWrapper.getString("sid"));
                    carHelpTypeBean.setIcon(jsonWrapper.getString("icon"));
                    carHelpTypes.add(carHelpTypeBean);
                }


                // The array must contain at least one entry, since get(0) on an empty list throws
                // IndexOutOfBoundsException, which is not caught here.
                sid = ((CarHelpTypeBean) carHelpTypes.get(0)).getSid();
                serviceName = ((CarHelpTypeBean) carHelpTypes.get(0)).getName();
                ((TextView) findViewById(R.id.tv_title_lable)).setText("" + serviceName);
                // Must come before setCarHelpTypes, because mapFragment is only created inside
                // initFragments.
                initFragments();

                mapFragment.setCarHelpTypes(carHelpTypes);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            initFragments();

        }


    }

    /**
     * Sends a like request for the current service and location. The two views are passed to
     * PraiseCallback so it can update them. The demandApi field is replaced by this request's
     * instance.
     */
    public void praise(LinearLayout ll_listchild_praise, View item_praised) {

        demandApi = new DemandApi(new PraiseCallback(this,ll_listchild_praise,item_praised));
        demandApi.setActivity(this);
        HashMap params = new HashMap();
        params.put("sid", sid);
        if (LoginJudge.isLoggedIn()) {
            params.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        }
        params.put("city", city);
        params.put("address", address);
        params.put("longitude", "" + longitude);
        params.put("latitude", "" + latitude);
        Logger.logDebug("wzhb", "赞一下接口" + params);
        demandApi.likeDemand(params, true);
    }

    /**
     * Pairs a map point with its address text so both can travel together as one Serializable
     * value.
     */
    public class LocationPoint implements Serializable {
        LatLng latLng;
        String address;

        public LocationPoint(LatLng latLng, String address) {
            this.latLng = latLng;
            this.address = address;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showGuide();
        refreshCarInfo();
    }

    /**
     * Shows a guide anchored to the top-right icon while the stored counter is below 1. The guide
     * is posted 1000 ms later, and the counter is then raised by one.
     */
    private void showGuide(){
        final PreferencesWrapper  preferencesWrapper = new PreferencesWrapper(this, "guide_setting");
        int showCount = preferencesWrapper.getInt("guide_recommand_send");
        if (showCount < 1) {
            final View anchor = findViewById(R.id.top_right_img);
            anchor.postDelayed(new GuideShowRunnable(this, anchor), 1000L);
            showCount = showCount + 1;
            preferencesWrapper.saveString("guide_recommand_send", String.valueOf(showCount));
        }
    }

    /**
     * Same car-line logic as in showSendView, except that without login info it leaves the current
     * labels and ids untouched.
     */
    private void refreshCarInfo(){
        if(ClientApplication.getInstance().getLoginInfo()!=null){

            StringBuilder sb = new StringBuilder();
            sb.append(""+ClientApplication.getInstance().getLoginInfo().getBrandName());
            sb.append(""+ClientApplication.getInstance().getLoginInfo().getModelName());
            sb.append(""+ClientApplication.getInstance().getLoginInfo().getDetailName());
            if(sb != null && !"".equals(sb.toString())){
                carTypeText.setText(""+sb);
                carTypeText.setTextColor(getResources().getColor(R.color.color_666666));
                changeCarTypeText.setText(""+getString(R.string.didi_aroundbus_change2));
                Logger.logDebug("DiDiSendDemandActivity", "车型：" + sb);

                brandId = ClientApplication.getInstance().getLoginInfo().getBrandId();
                modelId = ClientApplication.getInstance().getLoginInfo().getModelId();
                detailId = ClientApplication.getInstance().getLoginInfo().getDetailId();
                carSelected = true;
            }else{
                carTypeText.setText(getString(R.string.didi_map_demand_addcar));
                carTypeText.setTextColor(getResources().getColor(R.color.color_999999));
                changeCarTypeText.setText(""+getString(R.string.didi_aroundbus_change));
                carSelected = false;
            }

        }
    }

    /**
     * Events the map fragment reports back to the activity: map drags with the new point, location
     * and text-edit requests, cancellations, and help-type picks. initEvents registers
     * SendDemandActivityListener as the implementation.
     */
    public interface AddressCallback {

        void onMapDragged(String province, String city, LatLng point);

        void onLocationRequest();

        void onLocationCancelled();

        void onAroundServiceRequest();

        void onTextEditRequest();

        void onCarHelpTypeSelected(CarHelpTypeBean carHelpType);
    }
}
