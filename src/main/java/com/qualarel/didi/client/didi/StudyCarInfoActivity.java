/*
 * Shows one demand's detail and merchant-response screen, chosen by the "did" and "sid" intent
 * extras, and changes its layout to match a state code from "1" to "7". initView binds the views,
 * styles them by service type and starts loading the demand. The button, text and layout clicks
 * open chat, the comment web page, payment, the order page or the map. The methods
 * updateDemandView, updateStatus, createPopup, handleAction and cancelDemand are not called in
 * this file. They are left to the helper objects that receive this activity, such as the request
 * callbacks and the XMPP listener.
 */
package com.qualarel.didi.client.didi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.demand.DemandRequest;
import com.qualarel.didi.client.demand.OrderDemand;
import com.qualarel.didi.client.order.OrderServeDetail;
import com.qualarel.didi.client.util.ConfirmDialogs;
import com.qualarel.didi.client.util.LoginRedirect;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.DashLineBgView;
import com.qualarel.didi.client.view.MusicLoading;
import com.qualarel.didi.client.view.RemarkPopup;
import com.qualarel.didi.client.view.SendDemandDialog;
import com.qualarel.didi.client.web.webview.CommonWebview;
import com.qualarel.didi.client.xmpp.XmppManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 学车详情
 */
public class StudyCarInfoActivity extends BaseActivity implements View.OnClickListener {
    private DashLineBgView dashLineBg;//虚线背景
    private ImageView demandIcon;//需求图标
    private ImageView hxzImage;
    TextView sendTimeText;//发布时间
    ImageView demandTypeIcon;//需求标志
    TextView demandConditionText;//需求状态
    private TextView timeStrText;//时间说明文字
    TextView startTimeText;//开始时间
    TextView costText;//费用
    TextView locationText;//位置
    CircleImageView busIcon;//商家头像
    TextView busNameText;//商家名称
    TextView favorableText;//好评率
    TextView commentNumText;//评价数目
    TextView orderNumText;//接单数目
    CircleImageView commentUserIcon;//评价用户头像
    TextView commentNameText;//评价用户名称
    TextView commentTimeText;//评价时间
    TextView commentContentText;//评价内容
    private LinearLayout checkMoreLayout;//查看更多布局
    private RelativeLayout loadLayout;//加载布局
    private RelativeLayout infoLayout;//信息布局
    private Button payButton;//去支付按钮
    LinearLayout commentLayout;//评论布局
    private MusicLoading loadingView;//等待商家响应的加载布局
    private ImageView imIcon;//im图标
    private TextView gotoOrderText;//去订单页
    private LinearLayout locationLayout;//查看地图定位
    TextView endTimeText;//结束时间
    private RelativeLayout payLayout;//支付布局
    private RelativeLayout cancelLayout;//已取消或已过期布局
    private RelativeLayout demandCancelDelLayout;//需求删除或取消布局
    private ImageView demandStatus1Icon;//需求状态图标1
    private ImageView demandStatus2Icon;//需求状态图标2
    private TextView demandStatus1Text;//需求状态提示文字1
    private TextView demandStatus2Text;//需求状态提示文字2
    private RemarkPopup popupWindow;
    private ImageButton actionButton;//右上角通用按钮（取消，删除）
    /**
     * Starts as an empty string but is overwritten in initView with the "did" extra, so it is null
     * when that extra is absent.
     */
    String demandId = "";//需求ID
    String serviceType = "";//服务类型
    ImageLoader manager;//图片加载对象
    DemandInfo demandInfo;//需求数据实体类
    ArrayList items;
    /**
     * Each request method replaces this with a new DemandRequest bound to its own callback, so
     * only the most recent request is held here.
     */
    private DemandRequest demandRequest = null;
    /**
     * Static, so every instance shares it; RemarkListener writes it just before submitRemark reads
     * it.
     */
    public static String cid;
    public static String remark;// 备注 remark
    public ArrayList dataList = new ArrayList();
    /**
     * Sent as the "lasttime" parameter of loadDemand; nothing in this class changes it from "0".
     */
    private String lastTime = "0";
    private SubmitRequest submitRequest = null;
    /**
     * Decides whether a success dialog is shown on open and where the back key leads.
     */
    private boolean fromSendDemand = false;//是否刚刚发布成功

    /**
     * Binds every view, applies the service-type styling, then starts loading the demand; the
     * views must be bound before loadDemand runs, because its callback may update them.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_studycarinfo);
        demandId = getIntent().getStringExtra("did");
        serviceType = getIntent().getStringExtra("sid");
        fromSendDemand = getIntent().getBooleanExtra("isFromSendDemand", false);
        manager = ImageLoader.getInstance();
        // The red delete selector passed here is later swapped for the cancel or delete image by
        // updateStatus.
        TitleBarHelper.setup(this, "商户响应", new TitleBackListener(this), R.drawable.selector_del_red_btn, new TitleRightListener(this));
        dashLineBg = (DashLineBgView) findViewById(R.id.dlb);
        // The view found with this id is held as actionButton and stays hidden until updateStatus
        // shows it once a state is known.
        actionButton = (ImageButton) findViewById(3);
        actionButton.setVisibility(View.GONE);
        demandIcon = (ImageView) findViewById(R.id.iv_demandIcon);
        hxzImage = (ImageView) findViewById(R.id.iv_hxz);
        sendTimeText = (TextView) findViewById(R.id.tv_sendDemandTime);
        demandTypeIcon = (ImageView) findViewById(R.id.iv_demandType);
        demandConditionText = (TextView) findViewById(R.id.tv_demandCondition);
        timeStrText = (TextView) findViewById(R.id.tv_timeStr);
        startTimeText = (TextView) findViewById(R.id.tv_DemandStartTime);
        costText = (TextView) findViewById(R.id.tv_demandCost);
        locationText = (TextView) findViewById(R.id.tv_loaction);
        busIcon = (CircleImageView) findViewById(R.id.civ_busIcon);
        busNameText = (TextView) findViewById(R.id.tv_busName);
        favorableText = (TextView) findViewById(R.id.tv_favorable);
        commentNumText = (TextView) findViewById(R.id.tv_commentNum);
        orderNumText = (TextView) findViewById(R.id.tv_orderNum);
        commentUserIcon = (CircleImageView) findViewById(R.id.civ_comment_usericon);
        commentNameText = (TextView) findViewById(R.id.tv_commentName);
        commentTimeText = (TextView) findViewById(R.id.tv_commentTime);
        commentContentText = (TextView) findViewById(R.id.tv_commentContent);
        checkMoreLayout = (LinearLayout) findViewById(R.id.ll_checkMore);
        loadLayout = (RelativeLayout) findViewById(R.id.rl_load);
        infoLayout = (RelativeLayout) findViewById(R.id.rl_info);
        payButton = (Button) findViewById(R.id.bt_gotoPay);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        loadingView = (MusicLoading) findViewById(R.id.ml_loading);
        imIcon = (ImageView) findViewById(R.id.iv_im);
        gotoOrderText = (TextView) findViewById(R.id.tv_gotoOrder);
        locationLayout = (LinearLayout) findViewById(R.id.ll_loaction);
        endTimeText = (TextView) findViewById(R.id.tv_demandEndTime);
        payLayout = (RelativeLayout) findViewById(R.id.rl_pay);
        cancelLayout = (RelativeLayout) findViewById(R.id.rl_xy_canceldel);
        demandCancelDelLayout = (RelativeLayout) findViewById(R.id.rl_demand_cancel_del);
        demandStatus1Icon = (ImageView) findViewById(R.id.iv_demandStatus1);
        demandStatus2Icon = (ImageView) findViewById(R.id.iv_demandStatus2);
        demandStatus1Text = (TextView) findViewById(R.id.tv_demandStatus1);
        demandStatus2Text = (TextView) findViewById(R.id.tv_demandStatus2);
        //根据类型设置相应资源文件及文字
        if ("38".equals(serviceType)) {
            dashLineBg.setColorId(getResources().getColor(R.color.color_ade076));
            demandIcon.setImageResource(R.drawable.xueche_ico50);
            hxzImage.setImageResource(R.drawable.hxz_xueche);
            timeStrText.setText(getString(R.string.stucar_kaishijian));
        } else {
            dashLineBg.setColorId(getResources().getColor(R.color.color_82e4c0));
            demandIcon.setImageResource(R.drawable.peijia_ico50);
            hxzImage.setImageResource(R.drawable.hxz_peijia);
            timeStrText.setText(getString(R.string.stucar_yuyueshijian));
        }
        // Shown only when the caller marks the screen as opened straight after publishing.
        if (fromSendDemand) {
            new SendDemandDialog(this, 3).show();
        }
        loadDemand(demandId);
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * After a fresh publish, back opens the demand list with a flag and finishes this screen, so
     * the publish form is not returned to; otherwise normal back handling applies.
     */
    @Override
    public void onBackPressed() {
        if (fromSendDemand) {
            Intent intent = new Intent(this, OrderDemand.class);
            intent.putExtra("is_from_send_demand", true);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Registers the instance's XMPP listener, which already exists because the field initializer
     * runs at construction; onDestroy removes the same object.
     */
    @Override
    public void initData() {
        XmppManager.getInstance().addListener(xmppListener);
        // setFlags replaces the paint's whole flag set with the underline flag alone.
        gotoOrderText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        gotoOrderText.setText(getString(R.string.gotoorder));
        gotoOrderText.setTextColor(Color.BLUE);
    }

    @Override
    public void initListener() {
        checkMoreLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        imIcon.setOnClickListener(this);
        gotoOrderText.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
    }

    /**
     * Unregistering keeps the singleton XmppManager from holding this destroyed activity through
     * its listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        XmppManager.getInstance().removeListener(xmppListener);
    }

    XmppManager.XmppListener xmppListener = new StudyCarXmppListener(this);


    /**
     * Does nothing until a demand has been loaded; otherwise it posts the refresh to the UI
     * thread, so callers on background threads may use it.
     */
    final void updateDemandView() {
        if (demandInfo != null) {
            runOnUiThread(new RefreshRunnable(this));
        }
    }

    /**
     * Every branch except the pay button's reads demandInfo, so these clicks assume a demand has
     * already been loaded.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_im:
                //im图标点击
                LoginRedirect.redirect(this, demandInfo.getId(), demandInfo.getNickname(), demandInfo.getAvatar(), demandInfo.getPhone());
                break;
            case R.id.ll_checkMore:
                //点击更多
                Logger.debug("lisi", "点击了更多");
                // Builds a JavaScript call that passes a JSON-like object to the page's set
                // function: the shared host parameters, a fixed ver string and the demand's id as
                // "mid".
                String loadurl = "javascript:set('{\"host\":" + ApiConfig.commonParams + ",\"ver\":\"1.6.1\",\"mid\":" + demandInfo.getId() + "}')";
                intent = new Intent();
                intent.setClass(this, CommonWebview.class);
                intent.putExtra("title", "评价");
                // The page is loaded from a copy under the app's private files directory, not from
                // the APK assets.
                intent.putExtra("url", "file://" + this.getFilesDir().toString() + File.separator + "assets/combo/Judge.html");
                intent.putExtra("loadurl", loadurl);
                Logger.debug("StudyCarInfoActivity", loadurl);
                startActivity(intent);
                break;
            case R.id.bt_gotoPay:
                // Payment is only submitted when the loaded demand carries an id, which becomes
                // the "mid" parameter.
                if (demandInfo.getId() != null) {
                    submitPayment(demandInfo.getId());
                }
                break;
            case R.id.tv_gotoOrder:
                intent = new Intent(this, OrderServeDetail.class);
                intent.putExtra("order_id", demandInfo.getOrderId());
                startActivity(intent);
                break;
            case R.id.ll_loaction:
                intent = new Intent(this, DemandLocationBaiDuMap.class);
                // This putExtra overload requires DemandInfo to be Serializable or Parcelable so
                // it can travel in the intent.
                intent.putExtra("bean", demandInfo);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends the demand id, the logged-in user id and lastTime; the result reaches
     * LoadDemandCallback, which receives this activity.
     */
    private void loadDemand(String did) {
        demandRequest = new DemandRequest(new LoadDemandCallback(this));
        demandRequest.attach(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("did", did);
        params.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        params.put("lasttime", lastTime);
        Logger.debug("StudyCarInfoActivity", "params=" + params);
        demandRequest.fetch(params, true);
    }

    /**
     * 提交支付的方法
     */
    private void submitPayment(String mid) {
        // Combines the screen's demand id ("did") with the id argument ("mid"), so both must
        // belong to the same loaded demand.
        demandRequest = new DemandRequest(new PayCallback(this));
        demandRequest.attach(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("did", demandId);
        params.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        params.put("mid", mid);
        Logger.debug("StudyCarInfoActivity", "参数：" + params);
        demandRequest.pay(params, true);
    }

    /**
     * 设置弹窗关闭监听
     */
    private void bindPopupDismiss() {
        // The dismiss listener receives this activity, the same object whose window showPopup
        // dims.
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * Must run before showPopup, which dereferences popupWindow; the popup is built from the
     * current contents of dataList.
     */
    final void createPopup() {
        popupWindow = new RemarkPopup(this, dataList, new RemarkListener());
        bindPopupDismiss();
    }

    private void showPopup() {
        // Anchored at the bottom centre of the root layout, and the window is then dimmed to 60%
        // opacity behind it.
        popupWindow.showAtLocation(findViewById(R.id.ll_mian), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        setWindowAlpha(this, 0.6f);
    }

    /**
     * 提交所选的cid和备注
     */
    private void submitRemark() {
        // Reads the static cid and remark that RemarkListener has just set, together with this
        // screen's demand id.
        submitRequest = new PayOrderLoadCallbackOne(this, new SubmitRemarkCallback(this));
        System.out.println("----------" + demandId + "cid" + cid + ";remark:" + remark);
        submitRequest.submit(demandId, cid, remark);
    }

    /**
     * Window alpha ranges from 0 (transparent) to 1 (opaque) and applies to the whole activity
     * window.
     */
    private void setWindowAlpha(Context context, float alpha) {
        WindowManager.LayoutParams params = StudyCarInfoActivity.this.getWindow().getAttributes();
        params.alpha = alpha;
        StudyCarInfoActivity.this.getWindow().setAttributes(params);
    }

    /**
     * Each state check is an independent if, so one call shows the layouts of at most one state;
     * an unknown state leaves the layouts as they are but still reveals the action button. For
     * example "4" shows the info layout, hides payment, shows the cancelled layout with the
     * cancelled icon, and sets the delete image.
     */
    final void updateStatus(String state) {
        //显示等待商户响应状态
        if ("1".equals(state)) {
            loadLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            demandCancelDelLayout.setVisibility(View.GONE);
            loadingView.startLoading();
            actionButton.setImageResource(R.drawable.selector_bt_cancel);
        } else {
            // Any state other than "1", null included, stops the waiting animation.
            loadingView.stopLoading();
        }
        //显示已取消需求状态
        if ("2".equals(state)) {
            loadLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            demandCancelDelLayout.setVisibility(View.VISIBLE);
            demandStatus2Icon.setImageResource(R.drawable.yiquxiao_ico);
            demandStatus2Text.setText("你已取消该需求\n周边商户将无法收到该需求");
            actionButton.setImageResource(R.drawable.selector_del_red_btn);
        }
        //显示有商户回复需求状态
        if ("3".equals(state)) {
            loadLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            demandCancelDelLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.VISIBLE);
            gotoOrderText.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.GONE);
            actionButton.setImageResource(R.drawable.selector_bt_cancel);
        }
        //显示用户取消需求支付状态
        if ("4".equals(state)) {
            loadLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            demandCancelDelLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);
            gotoOrderText.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.VISIBLE);
            demandStatus1Icon.setImageResource(R.drawable.yiquxiao_ico);
            demandStatus1Text.setText("您已取消该需求支付\n如有需求请再次发布需求");
            actionButton.setImageResource(R.drawable.selector_del_red_btn);
        }
        //显示支付完成状态
        if ("5".equals(state)) {
            loadLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            demandCancelDelLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);
            gotoOrderText.setVisibility(View.VISIBLE);
            cancelLayout.setVisibility(View.GONE);
            actionButton.setImageResource(R.drawable.selector_del_red_btn);
        }
        //显示需求过期状态
        if ("6".equals(state)) {
            loadLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            demandCancelDelLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);
            gotoOrderText.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.VISIBLE);
            demandStatus1Icon.setImageResource(R.drawable.yiguoqi_ico);
            demandStatus1Text.setText("如有需求请再次发布需求");
            actionButton.setImageResource(R.drawable.selector_del_red_btn);
        }
        //显示无商户响应已过期状态
        if ("7".equals(state)) {
            loadLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            demandCancelDelLayout.setVisibility(View.VISIBLE);
            demandStatus2Icon.setImageResource(R.drawable.yiguoqi_ico);
            demandStatus2Text.setText("该需求无商户响应已过期\n如有需求请再次发布需求");
            actionButton.setImageResource(R.drawable.selector_del_red_btn);
        }
        // The button becomes visible whatever the state, after the image for that state has been
        // chosen.
        actionButton.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the popup's selected cid and remark through the shared static fields and submits them
     * at once.
     */
    class RemarkListener implements RemarkPopup.OnRemarkListener {
        public RemarkListener() {
        }

        @Override
        public void onRemark(String cid, String remark) {
            StudyCarInfoActivity.cid = cid;
            StudyCarInfoActivity.remark = remark;
            submitRemark();
        }
    }


    /**
     * States "1" (waiting) and "3" (merchant responded) open the remark popup, which needs
     * createPopup to have run; "2" and "4" to "7" ask for delete confirmation through
     * CancelConfirmListener; any other value does nothing.
     */
    final void handleAction(String state) {

            /*
             * 1 等待商户响应 2 已取消 3 有商户响应 4用户取消需求支付 5支付完成跳转订单页 6需求过期 7无商户响应已过期
			 */
        if ("1".equals(state)) {
            showPopup();
        }
        if ("2".equals(state)) {
            ConfirmDialogs.create(this, "你是否确认删除该需求", "取消", "确认", new CancelConfirmListener(this)).show();
        }
        if ("3".equals(state)) {
            showPopup();
        }
        if ("4".equals(state)) {
            ConfirmDialogs.create(this, "你是否确认删除该需求", "取消", "确认", new CancelConfirmListener(this)).show();
        }
        if ("5".equals(state)) {
            ConfirmDialogs.create(this, "你是否确认删除该需求", "取消", "确认", new CancelConfirmListener(this)).show();
        }
        if ("6".equals(state)) {
            ConfirmDialogs.create(this, "你是否确认删除该需求", "取消", "确认", new CancelConfirmListener(this)).show();
        }
        if ("7".equals(state)) {
            ConfirmDialogs.create(this, "你是否确认删除该需求", "取消", "确认", new CancelConfirmListener(this)).show();
        }
    }

    /**
     * The parameter shadows the demandId field, so the caller chooses which demand is cancelled,
     * and the result goes to CancelDemandCallback.
     */
    final void cancelDemand(String demandId) {
        demandRequest = new DemandRequest(new CancelDemandCallback(this));
        demandRequest.attach(this);
        demandRequest.cancel(ClientApplication.getInstance().getLoginInfo().getUserId(), demandId);
    }
}
