/*
 * Runs a ripple "scanning" animation and, 2 seconds after each scan starts, posts a
 * SearchRedPacketFirstSearchRunnable through the activity's handler. searchRedPacket cancels any
 * previous request, then sends a location-based search whose result goes to
 * SearchRedPacketResponseCallback. initData registers a receiver for FINISH_ACTION, and onDestroy
 * unregisters it. The static needScanRefresh flag lets another screen ask for a fresh scan the
 * next time this activity resumes.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.skyfishjy.library.RippleBackground;

public class SearchRedPacket extends BaseActivity {

    static String TAG = SearchRedPacket.class.getSimpleName();

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Static, so it is shared by every instance. onResume starts a scan when it is set and then
     * clears it.
     */
    public static boolean needScanRefresh = false;//是否需要扫描刷新

    @Override
    public void initView() {
        setContentView(R.layout.activity_search_red_packet);

        backButton = (ImageView) findViewById(R.id.back);
        backText = (TextView) findViewById(R.id.tvback);
        redCardListButton = (ImageView) findViewById(R.id.red_card_list);
        searchButton = (ImageView) findViewById(R.id.search_red_card);
        rippleView = (RippleBackground) findViewById(R.id.content);
        noRedBagTip = (LinearLayout) findViewById(R.id.bottom_no_hb_tip);
        bottomImage = (ImageView) findViewById(R.id.bottom_view);
    }

    @Override
    public void initData() {
        // Defaults to -1 when the launching Intent has no "selectType".
        selectType = getIntent().getIntExtra("selectType", -1);
        Logger.logDebug(TAG, "selectType=" + selectType);
        // The finish receiver is registered here and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(FINISH_ACTION);
        registerReceiver(finishReceiver, filter);
        startScan();
    }

    final void startScan() {
        Logger.logDebug(TAG, "选择扫描类型后自动开始扫描红包");
        // The search button is shown but disabled while the ripple runs.
        searchButton.setEnabled(false);
        searchButton.setVisibility(View.VISIBLE);
        rippleView.startRippleAnimation();
        noRedBagTip.setVisibility(View.GONE);
        bottomImage.setVisibility(View.GONE);
        // The scan callback fires 2000 ms later, and only if the handler exists.
        if (null != handler)
            handler.postDelayed(new SearchRedPacketFirstSearchRunnable(this), 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after startScan, so one request causes exactly one rescan.
        if (needScanRefresh) {
            startScan();
            needScanRefresh = false;
        }
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new SearchRedPacketBackClickListener(this));
        backText.setOnClickListener(new SearchRedPacketBackAltClickListener(this));
        redCardListButton.setOnClickListener(new SearchRedPacketRecordClickListener(this));
        searchButton.setOnClickListener(new SearchRedPacketRefreshClickListener(this));
    }

    /**
     * The type and page are passed as strings. Without location info no request is sent and only a log
     * line is written, though `request` has already been replaced.
     */
    public void searchRedPacket(String type, String page) {
        if (request != null) {
            request.cancel();
        }
        request = new RedPacketApi(new SearchRedPacketResponseCallback(this));//！注意，将当前活动传入，获取上下文
        if (ClientApplication.getLocationInfo()!=null) {
            Logger.logDebug(TAG, "定位城市=" + ClientApplication.getLocationInfo().getCity());
            // Sends the user id, longitude, latitude and city from the current location along with
            // type and page, then null and false.
            request.searchRedPacket(ClientApplication.getInstance().getUserInfo().getUserId(), ClientApplication.getLocationInfo().getLongitude(), ClientApplication.getLocationInfo().getLatitude(),
                    ClientApplication.getLocationInfo().getCity(), type, page, null, false);
        } else {
            Logger.logDebug(TAG, "没有定位信息");
        }
    }

    void showPrompt(String message, ToastUtil.ToastStyle style) {
        runOnUiThread(new SearchRedPacketErrorRunnable(this,message,style));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.logDebug(TAG, "onDestroy is run");
        // Both flags are reset before the request is cancelled.
        isRunning = false;
        isCancelled = false;
        if(request != null){
            Logger.logDebug(TAG, "request stop is run");
            request.cancel();//停止请求
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, such as when initData never ran; the catch only logs it.
        try {
            unregisterReceiver(finishReceiver);
        } catch (Exception e) {
            Logger.logDebug(TAG, "广播没有注册");
        }
        releaseImage(backButton);
        releaseImage(redCardListButton);
        releaseImage(searchButton);
        rippleView.stopRippleAnimation();
        rippleView.clearAnimation();
        // Drops the pending delayed scan callback, along with anything else posted on the handler.
        handler.removeCallbacksAndMessages(null);
    }

    ImageView backButton;
    TextView backText;
    ImageView redCardListButton;
    ImageView searchButton;
    LinearLayout noRedBagTip;
    ImageView bottomImage;

    private RedPacketApi request;

    int selectType = -1;

    boolean isRunning = false;
    boolean isCancelled = false;

    Handler handler = new SearchRedPacketHandler(this);

    RippleBackground rippleView;

    /**
     * Action string the finish receiver listens for. A broadcast with this action reaches
     * SearchRedPacketFinishReceiver.
     */
    public static String FINISH_ACTION = "finish";

    private BroadcastReceiver finishReceiver = new SearchRedPacketFinishReceiver(this);
}
