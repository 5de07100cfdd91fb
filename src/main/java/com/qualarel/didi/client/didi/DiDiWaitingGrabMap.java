/*
 * Shows a published demand while merchants are found and answer it, drawing them on a map and
 * offering ways to end or leave the wait. It reads the demand from the launching intent and loads
 * its header details over the network. If the demand already carries a stored merchant list, it
 * replays that list. Otherwise it registers the demand and starts a 30 s recommend timeout and a 5
 * s end-button delay. Demand events from DemandManager and background threads both feed the shared
 * merchant lists and counters, and reach the map through WaitingbaiHandler messages on the main
 * thread. initView must run before initData, because initData needs msg and the map fragment that
 * initView sets up.
 */
package com.qualarel.didi.client.didi;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.OperateCallBack;
import com.qualarel.didi.client.common.OperateCallBackBean;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.database.LHEDBOperationMethod;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.msgcenter.MerchantReplyBeanMsg;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;
import com.qualarel.didi.client.msgcenter.MsgRequestImpl;
import com.qualarel.didi.client.msgcenter.RequestmentMsgBean;
import com.qualarel.didi.client.msgcenter.RequestmentMsgBean.Merchant;
import com.qualarel.didi.client.notice.AnimationDialogClickListener;
import com.qualarel.didi.client.notice.DialogFactoryBuilder;
import com.qualarel.didi.client.notice.EffectNotify;
import com.qualarel.didi.client.notice.ThreeBtnAnimationDialog;
import com.qualarel.didi.client.notice.ThreeBtnDialogFactoryBuilder;
import com.qualarel.didi.client.order.Order;
import com.qualarel.didi.client.personal.MerchantDetailBean;
import com.qualarel.didi.client.util.BaiduMapUtilByRacer;
import com.qualarel.didi.client.util.JumpUtil;
import com.qualarel.didi.client.util.StringToJsonObject;
import com.qualarel.didi.client.util.XMLPropertyReader;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.view.CloseDemandPopupWindow;
import com.qualarel.didi.client.view.MultiChoicDialog;
import com.qualarel.didi.client.view.RecordPlayBackView;
import com.qualarel.didi.client.xmpp.DemandIQ;
import com.qualarel.didi.client.xmpp.DemandManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 滴滴等待抢单页面
 */
public class DiDiWaitingGrabMap extends BaseActivity {
    /**
     * Intent extra key for the parcelable demand. The extra must be present, because initView
     * reads msg.getMsgid() with no null check.
     */
    public final static String MSG_ENTITY = "msg";
    public static final String CAR_Type = "";
    private String currCarType = "";
    private DiDiWaitingGrabMapFragment mWaitingMapFragment = null;
    /**
     * Shared by both MyTimerTask kinds (30 s recommend, 5 s end-enable). stopTimer cancels it and
     * sets it to null, so startTimer and startFiveTimer only work before the first stopTimer call.
     */
    private Timer timer = new Timer();
    /**
     * Used only for the 3 s auto-close of the send-success dialog. onDestroy cancels it so the
     * task cannot post to a handler that has been set to null.
     */
    private Timer closeDialogTimer = new Timer();
    /**
     * Number of merchants the demand went to. It is set from the stored list size, or summed from
     * the count of each result event. delayShowSendMsg compares it with SendCountTmp to stop the
     * counter, and endDemandJump compares it with 0 to pick a target screen.
     */
    private int totalCount = 0;
    /**
     * Set when reopened from a stored list or for a one-to-one demand. In showDialog it sends the
     * left button to the message center instead of BackgroundWait.
     */
    private boolean isGoingfromMsgCenter = false;
    /**
     * Stays false while delayShowSendMsg is still counting merchants. While it is false,
     * showDialog and BackgroundWait do nothing.
     */
    private boolean anmitaionEnd = true;
    DiDiRequestInterface requestInterface = null;
    private RequestmentMsgBean msg;
    public String demandid;
    private DiDiOperate mOperate = null;
    private WaitingbaiHandler handler = null;
    /**
     * All merchants the demand reached, in arrival order; delayShowSendMsg reads it by index. It
     * is also the lock object shared by delayShowSendMsg and handlereceiveOrder.
     */
    private ArrayList<MerchantDetailBean> totalMerchants;
    /**
     * Merchants reported online. endDemandJump forwards them to DidiSendedList when nobody
     * answered.
     */
    private ArrayList<MerchantDetailBean> onlineMerchants;
    /**
     * Merchants that answered. The group-send dialog maps its checkbox positions to indices in
     * this list.
     */
    private ArrayList<MerchantDetailBean> responsedMerchants;
    private TextView groupSendTextView;
    /**
     * 30,000 ms after startTimer, the DEFAULT_TASK posts JUMP_RECOMANDLIST_WHAT, unless a result
     * event has already stopped the timer.
     */
    public final static long DELAY_RECOMAND_TIMEOUT = 30 * 1000;
    /**
     * Largest merchant distance seen so far, passed to setZoomSizeAccordingDistance;
     * getMaxDistance can reset it to -1.
     */
    int maxDistance = 0;
    private boolean mEndDemanding = false;//是否正在结束需求中
    /**
     * Becomes true 5 s after a fresh demand starts, when any result event arrives, or at once for
     * a stored list. showDialog requires it.
     */
    private boolean mEndCancelEnableUsed = false;

    private String temRecordFilePath;

    private Drawable[] playDrawables = null;
    private RecordPlayBackView rpb = null;
    private MsgRequestImpl request = null;
    private TextView tv_wait;
    private boolean FromList = false;//从滴滴列表中跳转过来，不弹出提示层

    /**
     * Extras are read before setContentView, and views are looked up after it. The popup is built
     * before the title bar, so the "结束" button's showPop always has mPopwind ready.
     */
    @Override
    public void initView() {
        this.msg = getIntent().getParcelableExtra(MSG_ENTITY);
        this.currCarType = getIntent().getStringExtra(CAR_Type);
        FromList = getIntent().getBooleanExtra("fromList", false);

        this.temRecordFilePath = getIntent().getStringExtra("tmpRecordFileName");
        setContentView(R.layout.merchantswaitingbai);
        mLoader = AsyncImageLoader.getInstance();
        findView();
        initPopupW();
        CommonTitleBar.addTitle(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiDiWaitingGrabMap.this.finish();
            }
        }, msg == null ? getString(R.string.publish_waitmap_title) : msg.getServiceName(), "结束", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        }, R.drawable.top_list_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不需要列表
            }
        });
        // 设置标题
        TextView tv = (TextView) findViewById(R.id.common_title_bar_content_middle);
        tv.setTextColor(getResources().getColor(R.color.black));
        rpb = (RecordPlayBackView) findViewById(R.id.record_ui);
        // Every incoming demand event id is compared with this value, so only events for this
        // demand change the screen.
        demandid = msg.getMsgid();
        // The map fragment comes from the inflated layout, so this lookup must follow
        // setContentView. The fragment then gets the demand id, sid and the mid stored for this
        // demand.
        mWaitingMapFragment = (DiDiWaitingGrabMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.merchantsWaitiangabaiMapFragmentMap);
        mWaitingMapFragment.setCurrenDemandId(demandid);

        // sid is joined with an empty literal only to turn it into a String for the setter.
        mWaitingMapFragment.setCurrenSid("" + msg.getSid());
        mWaitingMapFragment.setDingMid(MsgCenterManager.getInstance().getMidDingByMsgCenterId(demandid));
        setLocationCenterPoint();
        // Fills the header views asynchronously; see requestmentDetailGet.
        requestmentDetailGet(demandid);
    }

    private TextView tv_username;
    private TextView tv_sendtime;
    private TextView tv_demand_type;
    private TextView tv_car_type;
    private TextView tv_addr;
    private CircleImageView userIcon;
    private TextView tv_demand_text;
    private AsyncImageLoader mLoader;
    private CloseDemandPopupWindow mPopwind;
    private LinearLayout ll_shade;


    /**
     * Hides the dark shade that showPop reveals, whichever way the popup closes.
     */
    private void setPopUpDismissListener() {
        mPopwind.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ll_shade.setVisibility(View.GONE);
            }
        });
    }

    private TextView tv_car_typexiangxi;

    /**
     * Caches the header views that requestmentDetailGet later fills. It must run after
     * setContentView.
     */
    private void findView() {
        userIcon = (CircleImageView) findViewById(R.id.iv_usericon);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_sendtime = (TextView) findViewById(R.id.tv_sendtime);
        tv_demand_type = (TextView) findViewById(R.id.tv_demand_type);
        tv_wait = (TextView) findViewById(R.id.tv_wait);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_car_typexiangxi = (TextView) findViewById(R.id.tv_car_typexiangxi);

        tv_addr = (TextView) findViewById(R.id.tv_addr);
        tv_demand_text = (TextView) findViewById(R.id.tv_demand_text);
        ll_shade = (LinearLayout) findViewById(R.id.ll_shade);
    }

    /**
     * A tap toggles playback, stopping if playing and starting otherwise. The source is the
     * temporary recording path from the intent.
     */
    private void initRecord() {
        rpb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rpb.isPlaying()) {
                    rpb.stop();
                } else {
                    rpb.start();
                }
            }
        });
        rpb.setPlaySourceUrl(temRecordFilePath);
        initVoicePlayResouce();
        rpb.setAnimationDrawables(playDrawables);
    }

    /**
     * Loads the four animation frames only on the first call and reuses them afterwards.
     */
    private void initVoicePlayResouce() {
        if (playDrawables == null) {
            playDrawables = new Drawable[4];
            playDrawables[0] = getResources().getDrawable(R.drawable.requirement_voice_1);
            playDrawables[1] = getResources().getDrawable(R.drawable.requirement_voice_2);
            playDrawables[2] = getResources().getDrawable(R.drawable.requirement_voice_3);
            playDrawables[3] = getResources().getDrawable(R.drawable.requirement_voice_4);
        }
    }


    @Override
    public void initData() {
        handler = new WaitingbaiHandler(this);
        if (msg.getMerchantsList() != null && msg.getMerchantsList().size() > 0) {
            // Starting the counter at the list size makes SendCountTmp equal totalCount, so
            // delayShowSendMsg finishes at its first tick and no count-up animation plays.
            SendCountTmp = msg.getMerchantsList().size();
            isGoingfromMsgCenter = true;
            mEndCancelEnableUsed = true;
            // getIsOneToOneDemand must be non-null, because equals is called on it.
            if (msg.getIsOneToOneDemand().equals("1")) {
                mWaitingMapFragment.setOneToOne(true);
            }
            // The list conversion and database read run off the main thread. SHOW_ALLMERCHANT_WHAT
            // is sent only after all three lists and totalCount are assigned, so the handler sees
            // them filled.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    totalMerchants = getlocalList(msg.getMerchantsList());
                    onlineMerchants = getlocalSendedList(msg.getMerchantsList());
                    // Reads stored replies for this demand. demandid must parse as an int.
                    responsedMerchants = getlocalResponsedList(demandid);
                    totalCount = totalMerchants.size();
                    handler.sendEmptyMessageDelayed(WaitingbaiHandler.SHOW_ALLMERCHANT_WHAT, 5);
                }
            };
            thread.setDaemon(true);
            thread.start();
        } else {
            //汽车类型
            if (msg.getCartype() != null) {
                tv_car_typexiangxi.setText(msg.getCartype() + "");
            }

            // Schedules the 30 s and 5 s tasks on the shared timer and adds the demand to the
            // message center, all on a new thread.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    startTimer();
                    startFiveTimer();
                    MsgCenterManager.getInstance().addRequestment(msg);
                }
            };
            thread.start();
        }
        initRecord();//滴滴录音
        // When not opened from the list, shows the send-success dialog and schedules its dismissal
        // 3 s later.
        if (!FromList) {
            showDlg();
            closeDialog();//提示框3s自动消失
        }
    }

    @Override
    public void initEvent() {
        // Registered here and removed in onDestroy. Without the removal, the manager would keep
        // calling into a destroyed activity whose handler is null.
        DemandManager.getInstance().addDemandEventListener(demandListener);
        setPopUpDismissListener();
    }

    public boolean debug() {
        return true;
    }

    /**
     * Routes events by action. Result and one-to-one events for this demand go to
     * handlereceiveOrder. A confirm for this demand makes sure responsedMerchants exists and takes
     * the merchant id from the sender: text before "@", then before "_". For example "42_x@host"
     * gives "42". Match events go to handleBuyOrSellCarMatch with no id check.
     */
    DemandManager.OnDemandEventListener demandListener = new DemandManager.OnDemandEventListener() {

        @Override
        public void onReceive(DemandIQ iq) {
            Debug.d("demand", "iq Action======================" + iq.getAction().toString());
            if (iq.getAction() == DemandIQ.DemandAction.ACTION_RESULTDEMAND || iq.getAction() == DemandIQ.DemandAction.ACTION_ALONE) {//需求返回的结果。该结果指示需求最终的状态或者是被推荐的商户列表。可以返回多次
                if (demandid.equals(iq.getId())) {
                    handlereceiveOrder(iq);
                }
            } else if (iq.getAction() == DemandIQ.DemandAction.ACTION_CONFIRM) {//某商户抢单

                if (demandid.equals(iq.getId())) {
                    if (responsedMerchants == null) {
                        responsedMerchants = new ArrayList<MerchantDetailBean>();
                    }
                    String businessId = iq.getFrom().split("@")[0].split("_")[0];
                    Debug.d("demand", "confirm business id:" + businessId);
                }
            } else if (iq.getAction() == DemandIQ.DemandAction.ACTION_MATCH) {
                handleBuyOrSellCarMatch(iq);
            }
        }
    };

    /**
     * Shows the group-send button in white. A click opens the selection dialog only when at least
     * one merchant has answered.
     */
    private void setGroupTextEnable() {
        groupSendTextView.setEnabled(true);
        groupSendTextView.setVisibility(View.VISIBLE);
        groupSendTextView.setText(getString(R.string.publish_demand_mulsend_title));
        groupSendTextView.setTextColor(XMLPropertyReader.getColor(R.color.white));
        groupSendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (responsedMerchants != null && responsedMerchants.size() > 0) {
                    showGroupSendDialog();
                }
            }
        });
    }

    /**
     * Hides the group-send button and greys it, so it cannot be clicked.
     */
    private void setGroupTextUnEnable() {
        groupSendTextView.setEnabled(false);
        groupSendTextView.setVisibility(View.GONE);
        groupSendTextView.setTextColor(XMLPropertyReader.getColor(R.color.common_unenable_color));
    }

    /**
     * Returns the larger of currMax and the distance from the demand point to the target. It
     * returns -1 when any coordinate is null or the literal "null", which replaces the earlier
     * maximum. Example: currMax 500 with a target 800 away gives 800. A target 300 away keeps 500.
     * A "null" latitude gives -1, and the next target 300 away then gives 300.
     */
    private int getMaxDistance(int currMax, String targetlat, String targetlon) {
        int max;
        if (msg.getLatitude() != null && msg.getLongitude() != null && targetlat != null && targetlon != null
                && !"null".equals(targetlat) && !"null".equals(targetlon)) {
            int tmp = currMax;
            max = BaiduMapUtilByRacer.getDistanceWithoutUtil(Double.valueOf(msg.getLatitude()),
                    Double.valueOf(msg.getLongitude()), Double.valueOf(targetlat), Double.valueOf(targetlon));
            if (max <= tmp) {
                max = tmp;
            }
        } else {
            max = -1;
        }
        return max;
    }

    /**
     * Index in totalMerchants of the next merchant to count as sent. It starts at 0 for a live
     * demand, or at the stored list size when reopened.
     */
    int SendCountTmp = 0;

    /**
     * Marks the counter as running before the first tick, so showDialog and BackgroundWait wait
     * until every merchant has been counted.
     */
    private void delayShowSendedMsg() {
        anmitaionEnd = false;//控制如果机器速度太慢，当收到的消息包不为空的情况下，等待动画播放完
        handler.postDelayed(delayShowSendMsg, 10);
    }

    /**
     * Each 50 ms tick shows SendCountTmp+1 and marks the merchant at index SendCountTmp as sent,
     * then advances, until SendCountTmp equals totalCount. Example with totalCount 3 from 0: ticks
     * show 1, 2, 3 for indices 0, 1, 2, and the fourth tick sets anmitaionEnd true. It locks
     * totalMerchants so appends in handlereceiveOrder cannot interleave with an index read. If
     * totalCount grows meanwhile, counting simply continues further.
     */
    Runnable delayShowSendMsg = new Runnable() {
        @Override
        public void run() {
            Debug.d("map", "delayShowSendMsg totalMerchants size:" + totalCount);
            synchronized (totalMerchants) {
                Debug.d("map", "delayShowSendMsg SendCountTmp :" + SendCountTmp);
                if (SendCountTmp == totalCount) {//动画是否结束
                    // Drops any queued repeat of this runnable, so counting stops at totalCount.
                    handler.removeCallbacks(this);
                    anmitaionEnd = true;
                } else {
                    anmitaionEnd = false;
                    mWaitingMapFragment.showSendedMsg(SendCountTmp + 1);
                    if (SendCountTmp <= totalCount - 1) {
                        MerchantDetailBean bean = totalMerchants.get(SendCountTmp);
                        mWaitingMapFragment.updateSendedBusiness(bean.getMid());
                        SendCountTmp++;
                    }
                    handler.postDelayed(this, 50);
                }
            }

        }
    };

    /**
     * Checks the fragment for null because onDestroy clears the field.
     */
    private void removeShowSendMsg() {
        if (mWaitingMapFragment != null) {
            mWaitingMapFragment.invisibleSendedMsg();
        }
    }

    /**
     * Hands the whole merchant list and the handler to the fragment, which draws every merchant on
     * the map.
     */
    private void showSendedAndResponsedMerchant() {
        mWaitingMapFragment.addAllSendedBusinesserFromMap(handler, totalMerchants);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Stops everything that could post to the handler (listener, request objects, timers, dialog
     * timer) before pending messages are removed and the handler is set to null.
     * DownloadBusinessInfoThread checks handler for null before posting.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DemandManager.getInstance().removeDemandEventListener(demandListener);
        if (requestInterface != null) {
            requestInterface.stop();
            requestInterface = null;
        }
        if (mOperate != null) {
            mOperate.stop();
            mOperate = null;
        }
        stopTimer();
        closeDialogTimer.cancel();
        // The dialog field is static, so it is dismissed and cleared here to stop it from holding
        // this destroyed activity.
        if (sendSuccDialog != null) {
            sendSuccDialog.dismiss();
            sendSuccDialog = null;
        }
        handler.removeCallbacksAndMessages(null);
        handler = null;

        if (totalMerchants != null) {
            totalMerchants.clear();
        }
        if (onlineMerchants != null) {
            onlineMerchants.clear();
        }
        callback = null;

        mWaitingMapFragment = null;
        System.gc();
    }

    /**
     * Uses the demand's coordinates as the map centre; skipped when there is no demand.
     */
    private void setLocationCenterPoint() {
        if (msg != null) {
            mWaitingMapFragment.centerLatiude = msg.latitude;
            mWaitingMapFragment.centerLongtiude = msg.longitude;
        }
    }

    /**
     * A static class holding only a weak reference, so queued messages do not keep a finished
     * activity in memory. Messages are dropped once the activity is collected or if it is not this
     * class.
     */
    public static class WaitingbaiHandler extends Handler {

        /**
         * Message codes, compared only by equality, so they just need to be distinct; 3 and 4 are
         * declared out of numeric order.
         */
        public final static int SHOW_ALLMERCHANT_WHAT = 0;
        public final static int SHOW_SENDED_MERCHANT_WHAT = 1;
        public final static int JUMP_RECOMANDLIST_WHAT = 2;
        public final static int SHOW_RESPONSEDMERCHAN_FROMMSGCENTER_WHAT = 4;
        public final static int SHOW_SENDEDMERCHAN_FROMMSGCENTER_WHAT = 3;
        public final static int UPDATE_RESPONSEED_MERCHANT_WHAT = 5;
        public final static int SHOW_SENDED_MERCHANT_FINISHED_WHAT = 6;
        public final static int SHOW_SENDEDMERCHAN_FROMMSGCENTER_FINISHED_WHAT = 7;
        public final static int SHOW_RESPONSEDMERCHAN_FROMMSGCENTER_FINISHED_WHAT = 8;
        public final static int SHOW_SENDED_BUYORSELLCAR_MATCHMODEL_WHAT = 9;
        public final static int SHOW_NOMERCHANT_WHAT = 16;
        public final static int CLOSE_DIALOG = 17;

        WeakReference<Activity> weak;

        public WaitingbaiHandler(Activity activity) {
            weak = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weak.get() == null) {
                return;
            }
            if (!(weak.get() instanceof DiDiWaitingGrabMap)) {
                return;
            }
            DiDiWaitingGrabMap activity = (DiDiWaitingGrabMap) weak.get();
            if (msg.what == SHOW_ALLMERCHANT_WHAT) {
                // With no answered merchants the counter jumps straight to totalCount. The
                // fragment then draws the centre point and all merchants.
                if (activity.responsedMerchants.size() == 0) {
                    activity.mWaitingMapFragment.showSendedMsg(activity.totalCount);
                }
                activity.showSendedAndResponsedMerchant();//显示起始地址中心点和商家
            } else if (msg.what == SHOW_SENDED_MERCHANT_WHAT) {//初始化起址，
                MerchantDetailBean bean = (MerchantDetailBean) msg.obj;
                Debug.d("demand", "start load single merchant id:" + bean.getMid());
                // Widens the zoom distance with this merchant's position and drops a marker using
                // the map_point icon.
                activity.maxDistance = activity.getMaxDistance(activity.maxDistance, bean.getLatitude(), bean.getLongitude());
                activity.mWaitingMapFragment.addMark(bean, BitmapFactory
                        .decodeResource(ClientApplication.getApplication().getResources(), R.drawable.map_point));

            } else if (msg.what == SHOW_SENDED_MERCHANT_FINISHED_WHAT) {
                //汇集完可响应请求商家列表 需求发送完成
                Debug.d("demand", "send load finish...");
                // After all merchants are loaded, resets the fragment state to 0, recentres on the
                // demand, zooms to fit maxDistance, and only then starts the count-up animation.
                activity.mWaitingMapFragment.state = 0;
                activity.mWaitingMapFragment.centerLatiude = activity.msg.getLatitude();
                activity.mWaitingMapFragment.centerLongtiude = activity.msg.getLongitude();
                activity.mWaitingMapFragment.refreshLocationCenterOvelay();
                activity.mWaitingMapFragment.setZoomSizeAccordingDistance(activity.maxDistance);
                activity.delayShowSendedMsg();
            } else if (msg.what == WaitingbaiHandler.SHOW_NOMERCHANT_WHAT) {
                // Sent when a result reports zero merchants; the counter area shows this text
                // instead of a number.
                String emptyTip = "周边暂无服务商";
                activity.mWaitingMapFragment.showSendedMsg(emptyTip);
            } else if (msg.what == WaitingbaiHandler.JUMP_RECOMANDLIST_WHAT) {
                activity.jumpRecomandList();
            } else if (msg.what == WaitingbaiHandler.SHOW_SENDED_BUYORSELLCAR_MATCHMODEL_WHAT) {
                // arg1 holds the match count that handleBuyOrSellCarMatch parsed from the event.
                int count = msg.arg1;
                activity.mWaitingMapFragment.showTopMatchTip(count);
            } else if (msg.what == WaitingbaiHandler.SHOW_SENDEDMERCHAN_FROMMSGCENTER_WHAT) {//初始化起址
                MerchantDetailBean bean = (MerchantDetailBean) msg.obj;
                Debug.d("map", "load single frommsgCenter mid:" + bean.mid);
                // Stored merchants whose coordinates are the literal "null" get no marker and do
                // not change the zoom distance.
                if (!"null".equals(bean.getLatitude()) && !"null".equals(bean.getLongitude())) {
                    activity.maxDistance = activity.getMaxDistance(activity.maxDistance, bean.getLatitude(), bean.getLongitude());
                    activity.mWaitingMapFragment.addMark(bean, BitmapFactory
                            .decodeResource(ClientApplication.getApplication().getResources(), R.drawable.receive_location_point));
                }
            } else if (msg.what == WaitingbaiHandler.SHOW_SENDEDMERCHAN_FROMMSGCENTER_FINISHED_WHAT) {
                activity.mWaitingMapFragment.state = 0;
                // Draws the centre overlay labelled with the logged-in user's nickname, then
                // passes the answered merchants to the fragment.
                activity.mWaitingMapFragment.addLocationCenterOvelay(false, true, activity.msg.getLatitude(),
                        activity.msg.getLongitude(), ClientApplication.getApplication().getLoginInfo().getNickName());
                int sendedCount = activity.responsedMerchants.size();
                activity.mWaitingMapFragment.updateAllResponsedBusinesses(activity.handler, activity.responsedMerchants);
            } else if (msg.what == WaitingbaiHandler.SHOW_RESPONSEDMERCHAN_FROMMSGCENTER_WHAT) {
                MerchantDetailBean bean = (MerchantDetailBean) msg.obj;
                // Marks the stored answered merchant first, then fetches fresh details. With
                // setIsFromMsgCenter the result comes back with arg1 2.
                activity.mWaitingMapFragment.updateResponesedBusiness(bean, false);
                DownloadBusinessInfoThread thread = activity.new DownloadBusinessInfoThread(bean.getMid(), false);
                thread.setDaemon(true);
                thread.setIsFromMsgCenter();
                thread.start();
            } else if (msg.what == WaitingbaiHandler.SHOW_RESPONSEDMERCHAN_FROMMSGCENTER_FINISHED_WHAT) {
                // Recentres and zooms once every stored answered merchant has been handled.
                activity.mWaitingMapFragment.refreshLocationCenterOvelay();
                activity.mWaitingMapFragment.setZoomSizeAccordingDistance(activity.maxDistance);
            } else if (msg.what == WaitingbaiHandler.UPDATE_RESPONSEED_MERCHANT_WHAT) {

                // Handles a downloaded merchant; a failed download sends null and is ignored. arg1
                // 0 means the merchant was not in the online list: it is appended to the answered
                // list and added as a new marker. arg1 2 is a message-center refresh, which only
                // updates the marker because the merchant was already loaded from the database.
                // Any other value appends and updates with the flag true.
                MerchantDetailBean bean = (MerchantDetailBean) msg.obj;
                int arg1 = msg.arg1;
                if (bean != null) {
                    ClientApplication.getApplication().updateMerchantDetailBean(bean);
                    bean.setrId(activity.demandid);
                    MsgCenterManager.getInstance().updateMerchantData(bean);
                    if (arg1 == 0) {
                        activity.responsedMerchants.add(bean);
                        activity.mWaitingMapFragment.addResponsedBusinesser(bean);
                    } else if (arg1 == 2) {
                        activity.mWaitingMapFragment.updateResponesedBusiness(bean);
                    } else {
                        activity.responsedMerchants.add(bean);
                        activity.mWaitingMapFragment.updateResponesedBusiness(bean, true);
                    }
                }

            } else if (msg.what == WaitingbaiHandler.CLOSE_DIALOG) {
                // Dismisses only if still showing, because the confirm button may already have
                // closed it. Reads the static field directly because the handler is a static
                // class.
                if (sendSuccDialog != null && sendSuccDialog.isShowing()) {
                    sendSuccDialog.dismiss();
                    sendSuccDialog = null;
                }
            }
        }
    }

    /**
     * 结束需求跳转
     */
    private void endDemandJump() {
        // Runs on the main thread because it starts activities and finishes. If merchants were
        // reached but none answered, it forwards the online ones to DidiSendedList, or goes to the
        // message center when none were online. If no merchant was reached, it falls back to the
        // recommend list. If someone answered, it does nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (totalCount > 0 && (responsedMerchants == null || responsedMerchants.size() == 0)) {
                    ArrayList<MerchantDetailBean> list = new ArrayList<MerchantDetailBean>();
                    list.addAll(onlineMerchants);
                    if (onlineMerchants.size() < 8) {
                        int recordCount = 8 - onlineMerchants.size();
                    }
                    if (list.size() > 0) {
                        Intent sended = new Intent();
                        sended.putParcelableArrayListExtra("list", list);
                        sended.putExtra("demandid", demandid);
                        sended.setClass(getApplicationContext(), DidiSendedList.class);
                        startActivity(sended);
                        finish();
                    } else {
                        JumpUtil.jumpTabHomeMsgCenter(getApplicationContext());
                    }

                } else if (totalCount == 0) {
                    jumpRecomandList();
                }
            }
        });

    }


    //结束需求
    private void endDemand() {
        print("json", "endDemand anmitaionEnd==" + anmitaionEnd);

        // mOperate is kept so onDestroy can stop an end request still in flight. On success the UI
        // thread opens the order screen and finishes; on failure the returned info is shown. The
        // reason cid and remark are static fields, so ImpInfoCallBack must set them before this
        // call.
        mOperate = new DiDiOperateImpl(this, new OperateCallBack() {

            @Override
            public void onSuccessful(OperateCallBackBean bean) {
                Debug.d("weizhenbin", "结束需求成功");
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // 跳转到订单
                        Intent i = new Intent(DiDiWaitingGrabMap.this, Order.class);
                        startActivity(i);
                        finish();
                    }
                });


            }

            @Override
            public void onFailure(OperateCallBackBean bean) {
                Debug.d("weizhenbin", "结束需求失败");
                EffectNotify.notify(DiDiWaitingGrabMap.this, bean.getInfo() + "", R.id.bd_fragemnt, 0);
            }
        });
        System.out.println("----------" + demandid + "cid" + cid + ";remark:" + remark);
        mOperate.endDeamnd(demandid, cid, remark);
    }

    /**
     * Moves to the recommend list only when totalMerchants is non-empty; otherwise the screen
     * stays. Called from the 30 s timeout message and from endDemandJump.
     */
    private void jumpRecomandList() {
        Intent recomand = new Intent();
        if (totalMerchants != null && totalMerchants.size() != 0) {
            recomand.putParcelableArrayListExtra("list", totalMerchants);
            recomand.putExtra("demandid", demandid);
            recomand.setClass(getApplicationContext(), DidiRecomandList.class);
            startActivity(recomand);
            finish();
        }
    }

    /**
     * All checkboxes start unchecked. Selected positions map to indices in responsedMerchants, so
     * the list must not change while the dialog is open. Each chosen merchant gets the demand id
     * set before the list goes to DidiMsgGroupSend; an empty choice shows a tip instead.
     */
    private void showGroupSendDialog() {
        boolean[] booleans = new boolean[responsedMerchants.size()];
        final MultiChoicDialog mMultiChoicDialog = new MultiChoicDialog(this, responsedMerchants, booleans);
        mMultiChoicDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean[] selItems = mMultiChoicDialog.getSelectItem();
                int size = selItems.length;
                ArrayList<Merchant> sendlist = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    if (selItems[i]) {
                        MerchantDetailBean bean = responsedMerchants.get(i);
                        bean.setrId(demandid);
                        sendlist.add(bean);
                    }
                }
                if (sendlist.size() > 0) {
                    Intent groupSend = new Intent();
                    groupSend.putParcelableArrayListExtra("list", sendlist);
                    groupSend.putExtra("demandid", demandid);
                    groupSend.setClass(getApplicationContext(), DidiMsgGroupSend.class);
                    startActivity(groupSend);
                } else {
                    EffectNotify.notify(DiDiWaitingGrabMap.this, getString(R.string.publish_groupsend_nochoice),
                            R.id.bd_fragemnt, 0);
                }
            }
        });
        mMultiChoicDialog.show();
    }


    /**
     * Static, so they are shared by every instance. ImpInfoCallBack writes them just before
     * endDemand reads them.
     */
    public static String cid, remark;//结束需求中的原因cid,以及备注信息remark

    /**
     * Shows the three-button dialog only after counting has finished and the end button is
     * enabled. The text depends on whether the demand is one-to-one. Left leaves to the message
     * center for one-to-one or reopened demands, and otherwise starts BackgroundWait; middle ends
     * the demand.
     */
    private void showDialog() {
        //需求正常等待超时，或者到30秒结束需求显示的公映对话框
        if (anmitaionEnd && mEndCancelEnableUsed) {
            DialogFactoryBuilder builder = new ThreeBtnDialogFactoryBuilder();
            ThreeBtnAnimationDialog dialog = (ThreeBtnAnimationDialog) builder.build(this);
            String content;
            if (msg.getIsOneToOneDemand().equals("1")) {
                content = getString(R.string.dialog_content_tip1);
            } else {
                content = getString(R.string.dialog_content_tip2);
            }

            dialog.setContentText(content);
            dialog.setLeftListener(new AnimationDialogClickListener() {
                @Override
                public void onAnimationDialogClick(Object oj) {
                    if (msg.getIsOneToOneDemand().equals("1")) {
                        JumpUtil.jumpTabHomeMsgCenter(getApplicationContext());
                    } else if (isGoingfromMsgCenter) {
                        JumpUtil.jumpTabHomeMsgCenter(getApplicationContext());
                    } else {
                        BackgroundWait();
                    }
                }
            });
            dialog.setMiddleListener(new AnimationDialogClickListener() {
                @Override
                public void onAnimationDialogClick(Object oj) {
                    endDemand();
                }
            });
            dialog.show();
        }
    }

    /**
     * 　后台等待
     */
    private void BackgroundWait() {
        print("json", "anmitaionEnd:" + anmitaionEnd);
        if (anmitaionEnd) {
            // Sends the demand id as "did" with the user id. The reply must contain both "info"
            // and "data" keys, or a JSONException is printed and nothing else happens.
            requestInterface = new DiDiRequestInterface(new IInfoReceive() {
                @Override
                public void onMsgReceiver(ResponseObj receiveInfo) {
                    try {
                        JSONObject json = new JSONObject(receiveInfo.getJsonStr());
                        final String info = json.getString("info");
                        final String data = json.getString("data");
                        print("json", "get json str:" + receiveInfo.getJsonStr());
                        if (receiveInfo.getMsgType() == ReceiveMsgType.OK) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a non-empty data value that is not the literal "null"
                                    // leads to the message center and finishes this screen.
                                    if (data != null && !"".equals(data) && !"null".equals(data)) {
                                        int data_int = Integer.parseInt(data);
                                        long days = data_int / 1440;
                                        long hours = (data_int - days * 1440) / 60;
                                        long minutes = data_int - days * 1440 - hours * 60;
                                        String saveTime = "";

                                        if (days != 0) {
                                            saveTime = days + "天";
                                        }

                                        if (hours != 0) {
                                            saveTime = saveTime + hours + "时";
                                        }

                                        if (minutes != 0) {
                                            saveTime = saveTime + minutes + "分";
                                        }

                                        //跳转到消息中心
                                        JumpUtil.jumpTabHomeMsgCenter(getApplicationContext());
                                        finish();
                                    }
                                }
                            });
                        } else if (receiveInfo.getMsgType() == ReceiveMsgType.TIMEOUT) {

                            // A timeout shows the server's info text and stays on this screen.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EffectNotify.notify(DiDiWaitingGrabMap.this, info,
                                            R.id.bd_fragemnt, 0);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EffectNotify.notify(DiDiWaitingGrabMap.this, getString(R.string.publish_demand_hasend),
                                            R.id.bd_fragemnt, 0);
                                }
                            });

                            //需求已结束不进行后台等待，直接跳转消息中心
                            MsgCenterManager.getInstance().deleteMsgCenterById(demandid, 1, true);
                            JumpUtil.jumpTabHomeMsgCenter(getApplicationContext());
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            requestInterface.setActivity(this);
            Map<String, String> params = new HashMap<String, String>();
            String userid = ClientApplication.getApplication().getLoginInfo().getUserId();
            // The local name says business, but the value sent as "did" is the demand id.
            String businessid = demandid;
            params.put("did", businessid);
            params.put("userid", userid);
            requestInterface.setDialogTitle(getString(R.string.publish_demand_handing));
            requestInterface.sendBackgroundWait(params, true);
        }
    }

    /**
     * 收到原创发布方面接入后台，进行解析
     *
     * @param iq
     */
    private void handlereceiveOrder(DemandIQ iq) {
        // Each result event adds its count, so events of 5 and then 3 make totalCount 8; the count
        // string must parse as an int. Both timers stop, so the 30 s recommend jump cannot fire,
        // and stopFiveTimer enables ending at once. Pending stored-list drawing messages and the
        // fragment's marker loading are cancelled so old data does not mix with live results.
        ArrayList<MerchantDetailBean> tmpTotal = new ArrayList<MerchantDetailBean>();
        totalCount += Integer.valueOf(iq.getCount());
        Debug.d("demand", "get totalCount:" + totalCount);
        stopFiveTimer();
        stopTimer();
        handler.removeMessages(WaitingbaiHandler.SHOW_ALLMERCHANT_WHAT);
        handler.removeMessages(WaitingbaiHandler.SHOW_SENDEDMERCHAN_FROMMSGCENTER_WHAT);
        handler.removeMessages(WaitingbaiHandler.SHOW_SENDEDMERCHAN_FROMMSGCENTER_FINISHED_WHAT);
        mWaitingMapFragment.stopLoadmarkThread();
        if (onlineMerchants == null) {
            onlineMerchants = new ArrayList<MerchantDetailBean>();
        }

        // Online merchants build up across result events; onlineMerchants is created on the first
        // one.
        onlineMerchants.addAll(iq.getInstation().onlines);
        Debug.d("demand", "get onlineCount:" + onlineMerchants.size());
        Debug.d("demand", "go on----------------------------");

        // A zero total after this event shows the "no merchants nearby" text 5 ms later through
        // the handler.
        if (totalCount == 0) {
            handler.sendEmptyMessageDelayed(WaitingbaiHandler.SHOW_NOMERCHANT_WHAT, 5);
        }

        if (totalMerchants == null) {
            totalMerchants = new ArrayList<MerchantDetailBean>();
        }

        // Same lock as delayShowSendMsg, so the counter never reads the list halfway through an
        // append.
        synchronized (totalMerchants) {
            tmpTotal.addAll(iq.getInstation().onlines);
            tmpTotal.addAll(iq.getInstation().offlines);
            Debug.d("demand", "get offlinesCount:" + iq.getInstation().offlines.size());
            totalMerchants.addAll(tmpTotal);
            Debug.d("demand", "go on2-----------------------");

            if (mWaitingMapFragment != null) {
                // One-to-one: the answered list is replaced by this event's online merchants, or
                // its offline ones when none are online. Background wait is also turned off, then
                // everything is drawn through SHOW_ALLMERCHANT_WHAT.
                if (iq.getAction() == DemandIQ.DemandAction.ACTION_ALONE) {//一对一接入
                    Debug.d("demand", "one to one getdemand-----------------------");
                    mWaitingMapFragment.setOneToOne(true);
                    isGoingfromMsgCenter = true;//一对一不进行后台等待
                    responsedMerchants = new ArrayList<MerchantDetailBean>();
                    if (iq.getInstation().onlines.size() > 0) {
                        responsedMerchants.addAll(iq.getInstation().onlines);
                    } else {
                        responsedMerchants.addAll(iq.getInstation().offlines);
                    }
                    handler.sendEmptyMessageDelayed(WaitingbaiHandler.SHOW_ALLMERCHANT_WHAT, 5);
                } else {
                    Debug.d("demand", "one to all getdemand-----------------------");
                    if (mWaitingMapFragment != null) {
                        //直接add所有onlines onffines
                        Debug.d("demand", "start add all sendedBusinessCount size:" + tmpTotal.size());
                        // One-to-all: only this event's merchants (online first, then offline) are
                        // passed to the fragment for drawing.
                        mWaitingMapFragment.addAllSendedBusinessCount(handler, tmpTotal);
                        tmpTotal.clear();
                    }
                }
            }
            LHEDBOperationMethod db = LHEDBOperationMethod.getInstance();
            // Saves the full accumulated list, including merchants from earlier events, on every
            // result.
            db.addMerchantList(totalMerchants);

            //更新商家状态
            if (iq.getAction() == DemandIQ.DemandAction.ACTION_ALONE) {
                MerchantDetailBean bean = responsedMerchants.get(0);
                MerchantReplyBeanMsg mMerchantReplyBeanMsg = new MerchantReplyBeanMsg();
                mMerchantReplyBeanMsg.setMid(bean.getMid());
                mMerchantReplyBeanMsg.setRid(demandid);
                mMerchantReplyBeanMsg.setStatus(2);
                MsgCenterManager.getInstance().updateMerchantsStatus(mMerchantReplyBeanMsg, false);
            } else {
                updateMerchantsStatus(iq.getInstation().onlines);
            }
        }

    }


    private void handlegrabOrder(String mid) {
        anmitaionEnd = true;
        //抢单之后不能够在进行更换类型
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mid != null) {
                    if (responsedMerchants.size() > 0) {
                        setGroupTextEnable();
                    }
                    removeShowSendMsg();
                }
            }
        });
        boolean isYao = true;
        if (onlineMerchants == null) {
            onlineMerchants = new ArrayList<MerchantDetailBean>();
        }

        for (MerchantDetailBean bean : onlineMerchants) {
            if (bean.getMid().equals(mid)) {
                Debug.d("demand", "handle grab demand not isYao and mid:" + mid);
                isYao = false;
                DownloadBusinessInfoThread thread = new DownloadBusinessInfoThread(mid, false);
                thread.setDaemon(true);
                thread.start();
                break;
            }
        }

        if (isYao) {
            Debug.d("demand", "handle grab demand isYao and mid:" + mid);
            DownloadBusinessInfoThread thread = new DownloadBusinessInfoThread(mid, true);
            thread.setDaemon(true);
            thread.start();
        }
    }

    private void handleBuyOrSellCarMatch(DemandIQ iq) {
        // The count must parse as an int. It travels in arg1 so the tip is shown on the main
        // thread.
        int count = Integer.parseInt(iq.getCount());
        Message msg = handler.obtainMessage();
        msg.arg1 = count;
        msg.what = WaitingbaiHandler.SHOW_SENDED_BUYORSELLCAR_MATCHMODEL_WHAT;
        handler.sendMessage(msg);
    }

    /**
     * Fetches one merchant's details off the main thread and returns them as
     * UPDATE_RESPONSEED_MERCHANT_WHAT. arg1 is 0 when isYao, else 2 when from the message center,
     * else 1, so isYao wins. For example, isYao false with the message-center flag gives 2. Ids
     * that are null, empty or the literal "null" are skipped. Exceptions are printed and nothing
     * is posted.
     */
    class DownloadBusinessInfoThread extends Thread {
        private String mid;
        private boolean isFromMsgCenter = false;
        private boolean isYao;

        public DownloadBusinessInfoThread(String mid, boolean isYao) {
            this.mid = mid;
            this.isYao = isYao;
        }

        public void setIsFromMsgCenter() {
            isFromMsgCenter = true;
        }

        @Override
        public void run() {
            super.run();
            if (mid != null && !"".equals(mid) && !"null".equals(mid)) {
                try {
                    MerchantDetailBean bean = getBusinessInfo(mid);
                    // Message-center refreshes also store the bean with the demand id in the
                    // message center and the application cache, on this background thread.
                    if (isFromMsgCenter && bean != null) {
                        bean.setrId(demandid);
                        MsgCenterManager.getInstance().updateMerchantData(bean);
                        ClientApplication.getApplication().putMerchantDetailBean(bean.getMid(), bean);
                    }
                    // handler is null after onDestroy, so a download that finishes late posts
                    // nothing.
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.obj = bean;
                        msg.what = WaitingbaiHandler.UPDATE_RESPONSEED_MERCHANT_WHAT;
                        if (isYao) {
                            msg.arg1 = 0;
                        } else if (isFromMsgCenter) {
                            msg.arg1 = 2;//from msg center
                        } else {
                            msg.arg1 = 1;//sended
                        }
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Blocking GET with the user id and mid in the query and a 5 s read timeout. It returns a bean
     * only for HTTP 200 with JSON status 1, and null otherwise. The connection is closed in
     * finally, even when parsing throws.
     */
    private MerchantDetailBean getBusinessInfo(String mid) throws Exception {
        MerchantDetailBean bean = null;
        URL url = null;
        HttpURLConnection connection = null;
        String userid = ClientApplication.getApplication().getLoginInfo().getUserId();
        String path = "http://203.0.113.10:9997/api4/merchant/info?userid=" + userid + "&mid=" + mid;
        url = new URL(path);
        connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setReadTimeout(5000);
            connection.connect();
            if (connection.getResponseCode() == 200) {
                String body = StringToJsonObject.getString(connection.getInputStream());
                JSONObject jo = new JSONObject(body);
                int status = jo.getInt("status");
                if (status == 1) {//返回成功
                    bean = MerchantDetailBean.getMerchantDetail(jo.getJSONObject("data"));
                }
            }
        } finally {
            connection.disconnect();
        }
        return bean;
    }

    /**
     * Keeps merchants whose status is 1 or 2. Example: statuses "0", "1", "2", "3" keep only the
     * middle two. Each status must parse as an int.
     */
    private ArrayList<MerchantDetailBean> getlocalSendedList(List<Merchant> list) {
        ArrayList<MerchantDetailBean> tmp = new ArrayList<MerchantDetailBean>();
        MerchantDetailBean bean = null;
        for (Merchant chant : list) {
            if (Integer.valueOf(chant.getStatus()) > 0 && Integer.valueOf(chant.getStatus()) < 3) {
                bean = ChantToDetailBean(chant);
                tmp.add(bean);
            }
        }
        return tmp;
    }

    /**
     * Converts every stored merchant, keeping its order, which delayShowSendMsg relies on when
     * indexing.
     */
    private ArrayList<MerchantDetailBean> getlocalList(List<Merchant> list) {
        ArrayList<MerchantDetailBean> tmp = new ArrayList<MerchantDetailBean>();
        for (Merchant chant : list) {
            MerchantDetailBean bean = ChantToDetailBean(chant);
            tmp.add(bean);
        }
        return tmp;
    }


    /**
     * Stored reply records are looked up by the demand id parsed as an int.
     */
    private ArrayList<MerchantDetailBean> getlocalResponsedList(String demandid) {
        LHEDBOperationMethod db = LHEDBOperationMethod.getInstance();
        List<Merchant> responsedList = db.getRMerchantReplyListByRid(Integer.valueOf(demandid));
        ArrayList<MerchantDetailBean> tmp = new ArrayList<MerchantDetailBean>();
        for (Merchant chant : responsedList) {
            MerchantDetailBean bean = ChantToDetailBean(chant);
            tmp.add(bean);
        }
        return tmp;
    }

    /**
     * Returns null for null input. Copies only the listed fields; the demand id is not set here,
     * so callers call setrId themselves.
     */
    public static MerchantDetailBean ChantToDetailBean(Merchant chant) {
        MerchantDetailBean bean = null;
        if (chant == null) {
            return bean;
        }
        bean = new MerchantDetailBean();
        bean.setMid(chant.getMid());
        bean.setPhoto(chant.getPhoto());
        bean.setMobile(chant.getMobile());
        bean.setLatitude(chant.getLatitude());
        bean.setLongitude(chant.getLongitude());
        bean.setAddress(chant.getAddress());
        bean.setStars(chant.getStars());
        bean.setBusinessName(chant.getBusinessName());
        bean.setAttitude(chant.getAttitude());
        bean.setServicequality(chant.getServicequality());
        bean.setIntegrityindex(chant.getIntegrityindex());
        bean.setAuth(chant.getAuth());
        bean.setIsenterprise(chant.getIsenterprise());
        return bean;
    }

    /**
     * Marks each merchant with status 1 for this demand. One-to-one results use status 2 instead.
     */
    private void updateMerchantsStatus(List<MerchantDetailBean> list) {
        MerchantReplyBeanMsg mMerchantReplyBeanMsg = null;
        for (MerchantDetailBean bean : list) {
            mMerchantReplyBeanMsg = new MerchantReplyBeanMsg();
            mMerchantReplyBeanMsg.setMid(bean.getMid());
            mMerchantReplyBeanMsg.setRid(demandid);
            mMerchantReplyBeanMsg.setStatus(1);
            MsgCenterManager.getInstance().updateMerchantsStatus(mMerchantReplyBeanMsg, false);
        }
    }

    /**
     * Reads 1024-byte chunks until read returns -1, then decodes using the charset name from the
     * utf8 string resource. Closing the input stream is left to the caller.
     */
    protected String readString(InputStream in) throws Exception {
        byte[] data = new byte[1024];
        int length = -1;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        while ((length = in.read(data)) != -1) {
            bout.write(data, 0, length);
        }
        bout.flush();
        String result = new String(bout.toByteArray(), getResources().getString(R.string.utf8));
        bout.close();
        return result;
    }

    /**
     * Runs on the Timer thread. FIVE_TASK only flips the end-enable flag. DEFAULT_TASK posts to
     * the handler so jumpRecomandList runs on the main thread. Each kind clears its own field once
     * it has run.
     */
    class MyTimerTask extends TimerTask {
        private int mTaskType;
        public static final int FIVE_TASK = 1;
        public static final int DEFAULT_TASK = 2;

        public MyTimerTask(int tasktype) {
            this.mTaskType = tasktype;
        }

        @Override
        public void run() {
            if (mTaskType == FIVE_TASK) {//关闭按钮超过时间点，可使用
                mEndCancelEnableUsed = true;
                mFiveTask = null;
            } else if (mTaskType == DEFAULT_TASK) {
                handler.sendEmptyMessage(WaitingbaiHandler.JUMP_RECOMANDLIST_WHAT);
                timerTask = null;
            }
        }
    }

    private MyTimerTask timerTask;
    private MyTimerTask mFiveTask;

    /**
     * Schedules the recommend timeout once on the shared timer; it must run before any stopTimer.
     */
    private void startTimer() {
        timerTask = new MyTimerTask(MyTimerTask.DEFAULT_TASK);
        timer.schedule(timerTask, DELAY_RECOMAND_TIMEOUT);
    }

    /**
     * Cancels the whole Timer, not just the task. After this no task can be scheduled and neither
     * pending task can run.
     */
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 五秒后可使用结束按钮
     */
    private void startFiveTimer() {
        // Uses the same Timer as startTimer, so it must run before stopTimer cancels it.
        mFiveTask = new MyTimerTask(MyTimerTask.FIVE_TASK);
        timer.schedule(mFiveTask, 5 * 1000);
    }

    /**
     * Cancels the pending 5 s task and enables ending right away, whether or not the task had
     * already run.
     */
    private void stopFiveTimer() {
        if (mFiveTask != null) {
            mFiveTask.cancel();
            mFiveTask = null;
        }
        mEndCancelEnableUsed = true;
    }

    //滴滴响应列表点击收藏按钮,返回对应接口
    public static interface ResultCallback {
        /**
         * isCollected is the new favourite state; mid identifies the merchant it applies to.
         */
        public void onCallbackResult(boolean isCollected, String mid);//点击结果，mid
    }

    /**
     * Receives favourite results from onActivityResult; onDestroy clears it.
     */
    private ResultCallback callback;

    public void setResultCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Acts only on RESULT_OK, where data must be non-null. The favourite flag defaults to false
     * when the extra is absent.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            boolean isCollected = data.getBooleanExtra("is_collect", false);
            String mid = data.getStringExtra("collect_mid");
            if (callback != null) {
                callback.onCallbackResult(isCollected, mid);
            }
        }
    }

    /**
     * 提示框
     */
    private static Dialog sendSuccDialog;

    /**
     * Stored in the static field so the static handler can close it on CLOSE_DIALOG. A touch
     * outside does not close it. The button dismisses it but leaves the field set, which is why
     * the close path checks isShowing.
     */
    private void showDlg() {
        sendSuccDialog = new Dialog(this, R.style.dialog_tran);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_demand_send_succ, null);
        Button bt = (Button) view.findViewById(R.id.bt_confirm);
        sendSuccDialog.setCanceledOnTouchOutside(false);
        sendSuccDialog.setContentView(view);
        sendSuccDialog.show();
        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                sendSuccDialog.dismiss();
            }
        });
    }

    //倒计时3s自动关闭提示框
    private void closeDialog() {
        // Fires once after 3000 ms on the timer thread and hands the dismissal to the main thread
        // through the handler.
        closeDialogTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(WaitingbaiHandler.CLOSE_DIALOG);
            }
        }, 3 * 1000);
    }

    private void initPopupW() {
        // The popup reports the chosen reason and remark through ImpInfoCallBack, which ends the
        // demand.
        mPopwind = new CloseDemandPopupWindow(this, new ImpInfoCallBack());
    }

    private void showPop() {
        // Anchors the popup to the bottom centre of the root layout. The shade appears 500 ms
        // later and is hidden again by the dismiss listener.
        mPopwind.showAtLocation(findViewById(R.id.ll_mian), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ll_shade.postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_shade.setVisibility(View.VISIBLE);
            }
        }, 500);


    }

    /**
     * Stores the chosen reason and remark in the static fields before endDemand reads them.
     */
    class ImpInfoCallBack implements CloseDemandPopupWindow.InfoCallback {

        @Override
        public void callText(String cid, String remark) {
            DiDiWaitingGrabMap.cid = cid;
            DiDiWaitingGrabMap.remark = remark;
            endDemand();
        }

    }

    /*************************对接网络***************************/
    private void requestmentDetailGet(String did) {
        // Only an OK reply updates the header; other replies are ignored. The demand field holds
        // JSON text, so it is parsed a second time. Every getString runs before any view is
        // changed, so one missing key leaves the whole header untouched.
        request = new MsgRequestImpl(new IInfoReceive() {
            @Override
            public void onMsgReceiver(ResponseObj receive) {
                if (receive.getMsgType() == ReceiveMsgType.OK) {
                    Debug.d("weizhenbin", "需求请求成功");
                    JSONObject obj;
                    try {
                        obj = new JSONObject(receive.getJsonStr()).getJSONObject("data");
                        final JSONObject demand = new JSONObject(obj.getString("demand"));
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    String voice = demand.getString("voice");
                                    String location = null;
                                    String remark = null;
                                    String releasetime = demand.getString("releasetime");
                                    String servicename = demand.getString("servicename");
                                    String imgURL = demand.getString("photo");
                                    String nickname = demand.getString("nickname");
                                    location = demand.getString("location");

                                    remark = demand.getString("remark");
                                    // A non-empty voice value shows the recording player in place
                                    // of the remark text; otherwise the remark is shown.
                                    if (voice != null && !voice.equals("") && !voice.equals("null")) {
                                        rpb.setVisibility(View.VISIBLE);
                                        tv_demand_text.setVisibility(View.GONE);
                                    } else {
                                        rpb.setVisibility(View.GONE);
                                        tv_demand_text.setText(remark + "");
                                        tv_demand_text.setVisibility(View.VISIBLE);
                                    }
                                    Debug.d("weizhenbin", "releasetime=" + releasetime + ";");
                                    tv_sendtime.setText(releasetime + "");

                                    tv_demand_type.setText(servicename + "");
                                    tv_addr.setText(location + "");
                                    mLoader.addTask(imgURL, userIcon);
                                    tv_username.setText(nickname);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        // A null user id is sent as an empty string.
        request.requestmentDetailGet(ClientApplication.getApplication().getLoginInfo().getUserId() == null ? "" : ClientApplication.getApplication().getLoginInfo().getUserId(), did);

    }

}
