/*
 * Shows one refund or return request for an order item and lets the buyer or the seller act on it,
 * depending on the from extra. initView binds the views. initData then reads the intent extras and
 * calls refundDetail. Its success callback fills the text fields and stores refundId, money,
 * refundType, serviceHotline and joinStatus. It then lays out buttons and panels through
 * updateButtonVisibility, followed by updateStatus. Taps go through onClick, which does nothing
 * until a load has succeeded; each server action either reloads the page or closes it. Every close
 * in this class goes through onBackPressed, which either returns changed to the caller or reopens
 * the order detail screen.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ConsultResponse;
import com.qualarel.didi.client.appmode.my.gift.LogisticsDetail;
import com.qualarel.didi.client.appmode.my.my.PersonalAddressManagement;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.cityselection.AddressInfo;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.views.ConfirmDialog;
import com.qualarel.didi.client.common.views.InputDialog2;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.HashMap;

/***
 * 退货  退款  详情
 */
public class OrderSubmitRefundDetail extends BaseActivity implements View.OnClickListener,MsgManager.MsgListener {

    /**
     * Becomes true after a successful server action, a result with request code 3, or a system
     * message of type 146. onBackPressed returns it to the caller as isChange, except on its
     * requestCode 3 path, where no result is set.
     */
    public boolean changed;
    private String orderId, goodsId;
    /**
     * Copied from the requestcode extra, not from the request code handed to onActivityResult. The
     * value 3 makes onBackPressed reopen the order detail screen instead of returning a result.
     */
    private int requestCode;
    /**
     * Refreshed on every load. It is shown in, and dialled from, the platform dialog whenever
     * joinStatus is not "0".
     */
    private String serviceHotline;//联系热线
    private OrderApi orderApi;
    private String userId;
    private View topLayout;
    private LinearLayout clientLayout;//买家布局（买家操作）
    private LinearLayout businessLayout;//卖家布局（卖家受理）
    private LinearLayout editLogisticLayout;//编辑物流单号按钮布局
    private LinearLayout confirmReceiveLayout;//卖家确认收货布局
    private RelativeLayout consultLayout;
    private TextView shopNameText;//商店名称
    private TextView refundTypeText;//退款类型
    private TextView refundCauseText;//退款原因
    private TextView refundMoneyText;//退款金额
    private TextView refundDisText;//退款说明
    private TextView refundNumberText;//退款编号
    private TextView refundDateText;//申请日期
    private TextView moneyText;//退款金额
    private TextView refundTimeText;//退款时间
    private TextView statusText;//退款状态
    private TextView cancelRefundButton;//取消退款
    private TextView platformJoinButton;//平台介入
    private TextView refundApplyButton;//退款申请
    private TextView refundAgreeButton;//同意退款
    private TextView editLogisticButton;//编辑物流单号按钮
    private TextView confirmReceiveButton;//确认收货按钮
    private TextView modifyRefundButton;//修改申请按钮
    private TextView expressInfoText;//物流单号
    private TextView expressTimeText;//物流时间
    private TextView addressText;//地址
    private TextView nicknameText;//姓名
    private TextView mobileText;//手机
    private TextView digitTipsText;//退款地址提示
    private TextView refundTipText;//申请中提示
    private TextView closeTipText;//拒绝给与提示
    private TextView checkMoneyText;//查看退款金额去向
    private ImageView statusIcon;
    private LinearLayout refundOneLayout;//提示布局
    private RelativeLayout refundTwoLayout;//物流信息布局
    private LinearLayout refundThreeLayout;//退货提示布局
    private LinearLayout refundFourLayout;//退款成功布局
    private LinearLayout refundFiveLayout;//拒绝申请布局
    /**
     * Gate for onClick. It is false until refundDetail succeeds and is set back to false by a
     * failed reload, so every tap is ignored while no usable detail is loaded.
     */
    private boolean loaded = false;
    /**
     * Server id of the refund. Every action sends it as rid, and it is passed to each follow-up
     * screen.
     */
    private String refundId;
    /**
     * Amount string exactly as the server sends it. It is shown in the agree dialog and passed to
     * RefundDialogActivity.
     */
    private String money;
    /**
     * Set from getRefundStatus on each load and read only by the agree dialog.
     */
    private String refundType;
    /**
     * Created once in initData and reused. Each edit_logistic tap installs a new listener on it
     * before showing it.
     */
    private InputDialog2 inputDialog;
    /*入口来源，"0" 时按买家显示操作按钮，否则按卖家显示*/
    private String fromSource = "0";
    /*平台介入状态,判断是否为0时,可以跳转平台介入页面*/
    private String joinStatus;

    /**
     * The title bar back arrow calls onBackPressed, so it takes the same result path as the system
     * back key. initData needs topLayout from bindViews, so this must run before it.
     */
    @Override
    public void initView() {
        setContentView(R.layout.submit_refund_detail);
        TitleBarHelper.initTitleBar(this, "退款详情", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bindViews();
    }

    /**
     * 打开退款详情页，并以 requestcode 等待返回结果
     */
    public static void start(Activity orderMallDetailActivity,
                             String orderId, String goodsId, String fromSource, int requestcode) {
        // The request code goes both into the requestcode extra, which onBackPressed reads, and
        // into startActivityForResult. The caller therefore receives the isChange result under the
        // same code.
        Intent intent = new Intent();
        intent.putExtra("order_id", orderId);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("from", fromSource);
        intent.putExtra("requestcode", requestcode);
        intent.setClass(orderMallDetailActivity, OrderSubmitRefundDetail.class);
        orderMallDetailActivity.startActivityForResult(intent, requestcode);
    }

    @Override
    public void initData() {
        // Pairs with removeListener in onDestroy. Messages can reach onMsgEvent from here on, even
        // before the first load finishes.
        MsgManager.getInstance().addListener(this);
        // Assumes a logged-in user; this id goes into every request as userid.
        userId = ClientApplication.getInstance().getUserInfo().getUserId();
        inputDialog = new InputDialog2(this);
        orderApi = new OrderApi(OrderSubmitRefundDetail.this);
        requestCode = getIntent().getIntExtra("requestcode", 0);
        goodsId = getIntent().getStringExtra("goods_id");
        orderId = getIntent().getStringExtra("order_id");
        // If the from extra is missing, this becomes null and replaces the "0" default.
        // updateButtonVisibility and updateStatus then both take their seller branches.
        fromSource = getIntent().getStringExtra("from");
        // The first load passes topLayout to requestRefundDetail; every later reload passes null.
        refundDetail(topLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops message callbacks, and so the onBackPressed call on a type 146 message, from
        // reaching this activity after it is destroyed.
        MsgManager.getInstance().removeListener(this);
    }

    @Override
    public void initListeners() {
        // All seven buttons and both tappable rows share onClick, which dispatches on the view id.
        cancelRefundButton.setOnClickListener(this);
        platformJoinButton.setOnClickListener(this);
        refundApplyButton.setOnClickListener(this);
        refundAgreeButton.setOnClickListener(this);
        modifyRefundButton.setOnClickListener(this);
        editLogisticButton.setOnClickListener(this);
        confirmReceiveButton.setOnClickListener(this);
        consultLayout.setOnClickListener(this);
        checkMoneyText.setOnClickListener(this);
        refundTwoLayout.setOnClickListener(this);

    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Colors each run of digits and hyphens in the view's text with color_ff5555 and no underline.
     * The ClickableSpan's onClick is empty, so the spans only change how the text looks. The text
     * is trimmed first, so the spans index into the trimmed text, which replaces the view's
     * content.
     */
    private void highlightPhoneNumbers(TextView tv) {
        String text = tv.getText().toString().trim();
        SpannableString ss = new SpannableString(text);
        // 匹配字符中的数字，并且根据数字划分
        String regEx = "[^0-9^-]+";
        // Each run of other characters becomes one ";", and split keeps the pieces between them.
        // Example: "热线 400-123 或 555" becomes ";400-123;555" and splits into "", "400-123" and
        // "555". The empty piece makes a zero-length span at 0, "400-123" spans 3 to 10, and "555"
        // spans 13 to 16. A "^" inside the class is literal, so carets stay part of a run.
        String result[] = text.replaceAll(regEx, ";").split(";");
        for (String sub : result) {
            // indexOf returns the first match. A piece that also occurs earlier in the text, even
            // inside a longer run, is therefore marked at that earlier place.
            int start = text.indexOf(sub);
            int end = sub.length() + start;
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    // Applied on every draw, so the color follows the resource without the span
                    // storing it.
                    ds.setColor(getResources().getColor(R.color.color_ff5555));
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(ss);
    }

    /**
     * Must run after setContentView. initListeners and the load callback use these fields without
     * null checks.
     */
    private void bindViews() {
        expressInfoText = (TextView) findViewById(R.id.tv_express_info);
        expressTimeText = (TextView) findViewById(R.id.tv_express_time);
        addressText = (TextView) findViewById(R.id.address);
        nicknameText = (TextView) findViewById(R.id.nickname);
        mobileText = (TextView) findViewById(R.id.mobile);
        moneyText = (TextView) findViewById(R.id.tv_money);
        refundTimeText = (TextView) findViewById(R.id.refund_time);
        digitTipsText = (TextView) findViewById(R.id.digitc_tips);
        refundTipText = (TextView) findViewById(R.id.refund_tip);
        closeTipText = (TextView) findViewById(R.id.close_tip);
        refundOneLayout = (LinearLayout) findViewById(R.id.refund_oen);
        refundTwoLayout = (RelativeLayout) findViewById(R.id.refund_two);
        refundThreeLayout = (LinearLayout) findViewById(R.id.refund_three);
        refundFourLayout = (LinearLayout) findViewById(R.id.refund_forth);
        refundFiveLayout = (LinearLayout) findViewById(R.id.refund_fivfth);
        clientLayout = (LinearLayout) findViewById(R.id.ll_client);
        businessLayout = (LinearLayout) findViewById(R.id.ll_business);
        editLogisticLayout = (LinearLayout) findViewById(R.id.ll_edit_logistic);
        confirmReceiveLayout = (LinearLayout) findViewById(R.id.ll_confirm_receive);
        topLayout = findViewById(R.id.loPSATop);
        shopNameText = (TextView) findViewById(R.id.shop_name);
        refundCauseText = (TextView) findViewById(R.id.refund_cause);
        statusText = (TextView) findViewById(R.id.tv_status);
        refundTypeText = (TextView) findViewById(R.id.refund_type);
        refundMoneyText = (TextView) findViewById(R.id.refund_money);
        refundDisText = (TextView) findViewById(R.id.refund_dis);
        refundNumberText = (TextView) findViewById(R.id.refund_numb);
        refundDateText = (TextView) findViewById(R.id.refund_date);
        statusIcon = (ImageView) findViewById(R.id.refund_status);
        consultLayout = (RelativeLayout) findViewById(R.id.rl_consult_detail);
        cancelRefundButton = (TextView) findViewById(R.id.cancel_refund);
        platformJoinButton = (TextView) findViewById(R.id.platform_join);
        refundApplyButton = (TextView) findViewById(R.id.refund_apply);
        refundAgreeButton = (TextView) findViewById(R.id.refund_agree);
        editLogisticButton = (TextView) findViewById(R.id.edit_logistic);
        confirmReceiveButton = (TextView) findViewById(R.id.confirm_receive);
        modifyRefundButton = (TextView) findViewById(R.id.modify_refund);
        checkMoneyText = (TextView) findViewById(R.id.ckeck_money_to);
    }

    /**
     * 修改按与状态对应的布局
     */
    private void updateButtonVisibility(ConsultResponse info, String from) {
        // A from value of "0" selects the buyer rules; any other value, null included, selects the
        // seller rules. In both branches the refund status switch runs first and the return status
        // switch second. When both statuses hit a case, the return status decides the shared
        // layouts. A status that matches no case leaves them as they were. Integer.valueOf throws
        // NumberFormatException on a null or non-numeric status.
        if ("0".equals(from)) {
            //买家视角
            switch (Integer.valueOf(info.getRefundStatus())) {
                // Pending refund: the buyer can only cancel, so the modify button is hidden.
                case 1:
                    clientLayout.setVisibility(View.VISIBLE);
                    cancelRefundButton.setVisibility(View.VISIBLE);
                    modifyRefundButton.setVisibility(View.GONE);
                    businessLayout.setVisibility(View.GONE);
                    confirmReceiveLayout.setVisibility(View.GONE);
                    editLogisticLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    clientLayout.setVisibility(View.GONE);
                    businessLayout.setVisibility(View.GONE);
                    confirmReceiveLayout.setVisibility(View.GONE);
                    editLogisticLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    clientLayout.setVisibility(View.GONE);
                    businessLayout.setVisibility(View.GONE);
                    confirmReceiveLayout.setVisibility(View.GONE);
                    editLogisticLayout.setVisibility(View.GONE);
                    break;
                case 4:
                    //取消退货申请、修改申请
                    clientLayout.setVisibility(View.VISIBLE);
                    cancelRefundButton.setVisibility(View.GONE);
                    modifyRefundButton.setVisibility(View.VISIBLE);
                    businessLayout.setVisibility(View.GONE);
                    confirmReceiveLayout.setVisibility(View.GONE);
                    editLogisticLayout.setVisibility(View.GONE);
                    break;
            }
            switch (Integer.valueOf(info.getReturnStatus())) {
                case 1:
                    // Shows the buyer layout but leaves cancelRefundButton and modifyRefundButton
                    // as the layout or the refund switch set them.
                    clientLayout.setVisibility(View.VISIBLE);
                    businessLayout.setVisibility(View.GONE);
                    confirmReceiveLayout.setVisibility(View.GONE);
                    editLogisticLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    clientLayout.setVisibility(View.GONE);
                    businessLayout.setVisibility(View.GONE);
                    confirmReceiveLayout.setVisibility(View.GONE);
                    // At return status 2 the buyer keeps only the edit logistics button, matching
                    // updateStatus, which asks for a tracking number in this state.
                    editLogisticLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    clientLayout.setVisibility(View.GONE);
                    businessLayout.setVisibility(View.GONE);
                    confirmReceiveLayout.setVisibility(View.GONE);
                    editLogisticLayout.setVisibility(View.GONE);
                    break;
                case 4:
                    clientLayout.setVisibility(View.GONE);
                    businessLayout.setVisibility(View.GONE);
                    confirmReceiveLayout.setVisibility(View.GONE);
                    editLogisticLayout.setVisibility(View.GONE);
                    break;
                // Same button set as refund status 4: modify is shown and cancel is hidden.
                case 5:
                    clientLayout.setVisibility(View.VISIBLE);
                    cancelRefundButton.setVisibility(View.GONE);
                    modifyRefundButton.setVisibility(View.VISIBLE);
                    businessLayout.setVisibility(View.GONE);
                    confirmReceiveLayout.setVisibility(View.GONE);
                    editLogisticLayout.setVisibility(View.GONE);
                    break;
            }
        } else {
            //卖家视角
            switch (Integer.valueOf(info.getRefundStatus())) {
                // On the seller side, businessLayout is shown only for status 1 of either switch,
                // and confirmReceiveLayout only for return status 3.
                case 1:
                    clientLayout.setVisibility(View.GONE);
                    businessLayout.setVisibility(View.VISIBLE);
                    confirmReceiveLayout.setVisibility(View.GONE);
                    editLogisticLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    clientLayout.setVisibility(View.GONE);
                    businessLayout.setVisibility(View.GONE);
                    confirmReceiveLayout.setVisibility(View.GONE);
                    editLogisticLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    clientLayout.setVisibility(View.GONE);
                    businessLayout.setVisibility(View.GONE);
                    confirmReceiveLayout.setVisibility(View.GONE);
                    editLogisticLayout.setVisibility(View.GONE);
                    break;
                case 4:
                    clientLayout.setVisibility(View.GONE);
                    businessLayout.setVisibility(View.GONE);
                    confirmReceiveLayout.setVisibility(View.GONE);
                    editLogisticLayout.setVisibility(View.GONE);
                    break;
            }
            switch (Integer.valueOf(info.getReturnStatus())) {
                case 1:
                    clientLayout.setVisibility(View.GONE);
                    businessLayout.setVisibility(View.VISIBLE);
                    confirmReceiveLayout.setVisibility(View.GONE);
                    editLogisticLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    clientLayout.setVisibility(View.GONE);
                    businessLayout.setVisibility(View.GONE);
                    confirmReceiveLayout.setVisibility(View.GONE);
                    editLogisticLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    clientLayout.setVisibility(View.GONE);
                    businessLayout.setVisibility(View.GONE);
                    confirmReceiveLayout.setVisibility(View.VISIBLE);
                    editLogisticLayout.setVisibility(View.GONE);
                    break;
                case 4:
                    clientLayout.setVisibility(View.GONE);
                    businessLayout.setVisibility(View.GONE);
                    confirmReceiveLayout.setVisibility(View.GONE);
                    editLogisticLayout.setVisibility(View.GONE);
                    break;
                case 5:
                    clientLayout.setVisibility(View.GONE);
                    businessLayout.setVisibility(View.GONE);
                    confirmReceiveLayout.setVisibility(View.GONE);
                    editLogisticLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 修改按与状态对应的状态文本
     */
    private void updateStatus(ConsultResponse info) {
        //退款状态
        switch (Integer.valueOf(info.getRefundStatus())) {
            // Each case shows one of the five panels, hides the other four, and sets the title
            // text and icon. The return status switch below runs second and overrides all of these
            // when it also hits a case.
            case 1:
                statusText.setText("等待卖家处理退款申请");
                refundOneLayout.setVisibility(View.VISIBLE);
                refundTwoLayout.setVisibility(View.GONE);
                refundThreeLayout.setVisibility(View.GONE);
                refundFourLayout.setVisibility(View.GONE);
                refundFiveLayout.setVisibility(View.GONE);
                // The tip is re-read and re-spanned on every load, so reloads give the same
                // coloring.
                highlightPhoneNumbers(refundTipText);
                statusIcon.setImageResource(R.drawable.xx_wait);
                break;
            case 2:
                statusText.setText("退款成功");
                refundOneLayout.setVisibility(View.GONE);
                refundTwoLayout.setVisibility(View.GONE);
                refundThreeLayout.setVisibility(View.GONE);
                refundFourLayout.setVisibility(View.VISIBLE);
                refundFiveLayout.setVisibility(View.GONE);
                statusIcon.setImageResource(R.drawable.xx_success);
                break;
            case 3:
                statusText.setText("退款成功");
                refundOneLayout.setVisibility(View.GONE);
                refundTwoLayout.setVisibility(View.GONE);
                refundThreeLayout.setVisibility(View.GONE);
                refundFourLayout.setVisibility(View.VISIBLE);
                refundFiveLayout.setVisibility(View.GONE);
                statusIcon.setImageResource(R.drawable.xx_success);
                break;
            case 4:
                statusText.setText("卖家拒绝退款申请");
                refundOneLayout.setVisibility(View.GONE);
                refundTwoLayout.setVisibility(View.GONE);
                refundThreeLayout.setVisibility(View.GONE);
                refundFourLayout.setVisibility(View.GONE);
                refundFiveLayout.setVisibility(View.VISIBLE);
                highlightPhoneNumbers(closeTipText);
                statusIcon.setImageResource(R.drawable.xx_jintanhao);
                break;
        }
        //退货状态
        switch (Integer.valueOf(info.getReturnStatus())) {
            case 1:
                statusText.setText("等待卖家处理退款申请");
                refundOneLayout.setVisibility(View.VISIBLE);
                refundTwoLayout.setVisibility(View.GONE);
                refundThreeLayout.setVisibility(View.GONE);
                refundFourLayout.setVisibility(View.GONE);
                refundFiveLayout.setVisibility(View.GONE);
                highlightPhoneNumbers(refundTipText);
                statusIcon.setImageResource(R.drawable.xx_wait);
                break;
            case 2:
                statusText.setText("等待买家填写物流单号");
                refundOneLayout.setVisibility(View.GONE);
                refundTwoLayout.setVisibility(View.GONE);
                refundThreeLayout.setVisibility(View.VISIBLE);
                refundFourLayout.setVisibility(View.GONE);
                refundFiveLayout.setVisibility(View.GONE);
                // Only the buyer sees the return address tip. It is recolored even when it is
                // hidden for the seller.
                if ("0".equals(fromSource)) {
                    digitTipsText.setVisibility(View.VISIBLE);
                } else {
                    digitTipsText.setVisibility(View.GONE);
                }
                highlightPhoneNumbers(digitTipsText);
                statusIcon.setImageResource(R.drawable.xx_wait);
                break;
            case 3:
                statusText.setText("等待卖家确认收货");
                refundOneLayout.setVisibility(View.GONE);
                // This is the only case that shows refundTwoLayout, the row that onClick opens as
                // LogisticsDetail.
                refundTwoLayout.setVisibility(View.VISIBLE);
                refundThreeLayout.setVisibility(View.GONE);
                refundFourLayout.setVisibility(View.GONE);
                refundFiveLayout.setVisibility(View.GONE);
                statusIcon.setImageResource(R.drawable.xx_wait);
                break;
            case 4:
                statusText.setText("退款成功");
                refundOneLayout.setVisibility(View.GONE);
                refundTwoLayout.setVisibility(View.GONE);
                refundThreeLayout.setVisibility(View.GONE);
                refundFourLayout.setVisibility(View.VISIBLE);
                refundFiveLayout.setVisibility(View.GONE);
                statusIcon.setImageResource(R.drawable.xx_success);
                break;
            case 5:
                statusText.setText("卖家拒绝退款申请");
                refundOneLayout.setVisibility(View.GONE);
                refundTwoLayout.setVisibility(View.GONE);
                refundThreeLayout.setVisibility(View.GONE);
                refundFourLayout.setVisibility(View.GONE);
                refundFiveLayout.setVisibility(View.VISIBLE);
                highlightPhoneNumbers(closeTipText);
                statusIcon.setImageResource(R.drawable.xx_jintanhao);
                break;
        }
    }

    /**
     * Public, and called again with null as v after each successful action that does not close the
     * page. The success callback stores the ids and flags, sets loaded, and lays out buttons
     * before the status panels. A failure clears loaded and shows the server message as a toast.
     */
    public void refundDetail(final View v) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", userId);
        params.put("orderid", orderId);
        params.put("id", goodsId);
        orderApi.requestRefundDetail(v, params, new DataCallback<ConsultResponse>() {
            @Override
            public void onSuccess(ConsultResponse backData) {
                refundId = backData.getRefundId();
                money = backData.getMoney();
                refundType = backData.getRefundStatus();
                serviceHotline = backData.getServiceHotline();
                loaded = true;
                joinStatus = backData.getJoinStatus();
                nicknameText.setText(backData.getNickname());
                mobileText.setText(backData.getMobile());
                addressText.setText(backData.getAddress());
                // These two run before the text fields below are filled. A status that
                // Integer.valueOf cannot parse throws here and leaves the shop name, reason,
                // amounts and logistics text unset.
                updateButtonVisibility(backData, fromSource);
                updateStatus(backData);
                shopNameText.setText(backData.getShopName());
                // Refund status "0" labels the request as a return of goods; any other value, or
                // null, labels it as a refund only.
                if (backData.getRefundStatus() != null && "0".equals(backData.getRefundStatus())) {
                    refundTypeText.setText("我要退货");
                } else {
                    refundTypeText.setText("我要退款");
                }
                refundCauseText.setText(backData.getRefundCause());
                // The amount appears here with a ￥ prefix, and as the bare string in moneyText.
                refundMoneyText.setText("￥" + backData.getMoney());
                refundDisText.setText(backData.getRefundDescription());
                refundNumberText.setText(backData.getRefundNumber());
                refundDateText.setText(backData.getApplyDate());
                moneyText.setText(backData.getMoney());
                // The refund time row shows the apply date, the same value as refundDateText.
                refundTimeText.setText(backData.getApplyDate());
                expressInfoText.setText(backData.getExpressInfo());
                expressTimeText.setText(backData.getExpressTime());
            }

            @Override
            public void onFailure(String error) {
                loaded = false;
                ToastUtil.show(OrderSubmitRefundDetail.this, error, 0);
            }
        });
    }

    /**
     * Used both by the seller's confirm receipt button, without an address, and by the agree flow.
     * An address is sent only when the return address picker returned one. On success the page
     * reloads instead of closing, and changed tells the caller to refresh.
     */
    private void confirmReceive(String refundId, String addressId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("rid", refundId);
        params.put("userid", userId);
        // A return is agreed with the address the goods go back to.
        if (addressId != null) params.put("address_id", addressId);
        orderApi.requestConfirmReceive(params, new DataCallback<String>() {
            @Override
            public void onSuccess(String backData) {
                changed = true;
                refundDetail(null);
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.show(OrderSubmitRefundDetail.this, error, 0);
            }
        });
    }

    /**
     * On success the page closes at once through onBackPressed, with changed already true, so the
     * caller receives isChange as true.
     */
    private void cancelRefund(String rid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("rid", rid);
        params.put("userid", userId);
        orderApi.requestCancelRefund(params, new DataCallback<String>() {
            @Override
            public void onSuccess(String backData) {
                changed = true;
                onBackPressed();
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.show(OrderSubmitRefundDetail.this, error, 0);
            }
        });
    }

    /**
     * expressname goes out as express_id and expressCode as delivery_code. InputDialog2's callback
     * gives the code first, so its caller must swap the order to match this signature.
     */
    private void submitExpress(String rid, String expressname, String expressCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("rid", rid);
        params.put("userid", userId);
        params.put("delivery_code", expressCode);
        params.put("express_id", expressname);
        orderApi.requestSubmitExpress(params, new DataCallback<String>() {
            @Override
            public void onSuccess(String backData) {
                changed = true;
                refundDetail(null);
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.show(OrderSubmitRefundDetail.this, error, 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // refundId, money and joinStatus all come from a successful load, so nothing runs before
        // one.
        if (!loaded) return;
        // A fresh Intent is built per tap but used only by the cases that start an activity
        // directly.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.confirm_receive:
                // The seller confirms receipt of returned goods; no address is sent.
                confirmReceive(refundId, null);
                break;
            case R.id.refund_two:
                //物流查询跳转
                intent.putExtra("rid",refundId);
                intent.setClass(this,LogisticsDetail.class);
                startActivity(intent);
                break;
            case R.id.cancel_refund:
                // 取消退货申请
                new ConfirmDialog(this, "是否取消退款申请", "点错了",
                        "确认", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // 取消退货申请
                        cancelRefund(refundId);
                    }

                    @Override
                    public void onCancel() {
                    }
                }, getResources().getColor(R.color.color_666666), getResources().getColor(R.color.color_333333), getResources().getColor(R.color.color_ff5555)
                        , 0, 0).show();
                break;
            case R.id.modify_refund:
                OrderSubmitRefund.start(this, orderId, refundId, goodsId, "1");
                break;
            case R.id.platform_join:
                // A null joinStatus also takes the dialog branch below.
                if ("0".equals(joinStatus)) {
                    PlatformJoin.start(this, refundId);
                } else {
                    new ConfirmDialog(this, "您的申诉已提交，将在一个工作日内受理\n客服服务热线：" + serviceHotline, "取消", "联系客服", new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            // ACTION_DIAL only fills in the dialer with the number and the user
                            // places the call, so no call permission is needed.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + serviceHotline));
                            startActivity(intent);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, getResources().getColor(R.color.color_999999), getResources().getColor(R.color.color_333333), getResources().getColor(R.color.color_ff5555), 0, 0).show();
                }
                break;
            case R.id.refund_apply:
                // Started without a result, so this page does not reload when RefundDialogActivity
                // closes.
                intent.putExtra("rid", refundId);
                intent.putExtra("money", money);
                intent.setClass(this, RefundDialogActivity.class);
                startActivity(intent);
                break;
            case R.id.refund_agree:
                // 同意申请退货/退款
                new ConfirmDialog(this, "退款金额为：￥" + money + "，请再次确认是否同意退款", "取消",
                        "确定", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // refundType holds the refund status. "0" is the 退货 case, which needs a
                        // return address first. The address screen is opened with request code 2,
                        // and a RESULT_OK from it sends the agreement in onActivityResult.
                        if (!"0".equals(refundType)) {
                            confirmReceive(refundId, null);
                        } else {
                            // 退货时先选择收货地址
                            Intent addressIntent = new Intent();
                            addressIntent.putExtra("rid", refundId);
                            addressIntent.putExtra("from", 6);
                            addressIntent.setClass(OrderSubmitRefundDetail.this, PersonalAddressManagement.class);
                            OrderSubmitRefundDetail.this.startActivityForResult(addressIntent, 2);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }, getResources().getColor(R.color.color_666666), getResources().getColor(R.color.color_333333), getResources().getColor(R.color.color_ff5555)
                        , 0, 0).show();
                break;
            case R.id.edit_logistic:
                // 编辑物流信息
                inputDialog.setInputListener(new InputDialog2.InputListener() {
                    @Override
                    public void onInput(String expressCode, String expressname) {
                        // Both values must be non-empty; otherwise a toast appears and nothing is
                        // sent.
                        if (!"".equals(expressCode) && !"".equals(expressname))
                            submitExpress(refundId, expressname, expressCode);
                        else
                            ToastUtil.show(OrderSubmitRefundDetail.this, "快递信息不全", 0);
                    }
                });
                inputDialog.show();
                break;
            case R.id.rl_consult_detail:
                // Passes the same order, goods and refund ids and fromSource to the consult
                // screen.
                RefundConsultDetail.start(this, orderId, goodsId, refundId, fromSource);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as backing out of the address picker, is ignored,
        // and no agreement is sent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // The seller chose the return address: the agreement is sent with it.
                    confirmReceive(refundId, ((AddressInfo) data.getSerializableExtra("address")).getId());
                    break;
                case 3:
                    // A result for request code 3 marks the page changed and reloads it in place.
                    changed = true;
                    refundDetail(null);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // This reads the field from the requestcode extra, not an activity result code. With 3,
        // the order detail screen is brought back with CLEAR_TOP, which closes the activities
        // above it, and this page finishes without setting a result. Any other value returns
        // RESULT_OK with isChange.
        if(requestCode ==3){
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("order_id",orderId);
            intent.setClass(this, OrderMallDetailActivity.class);
            startActivity(intent);
            finish();
        }else {
            Intent intent = new Intent();
            intent.putExtra("isChange", changed);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onMsgEvent(Msg result, MsgManager.MsgListener.MsgEventType messageEvent) {
        // 收到类型为 146 的系统消息时刷新标记并关闭页面
        if (MsgManager.MsgListener.MsgEventType.RECEIVE_MSG == messageEvent && result instanceof SystemMsgBean) {
            // Other event types, non-system messages and other system types are ignored.
            switch (((SystemMsgBean) result).getSystemType()) {
                case 146:
                    changed = true;
                    onBackPressed();
                    break;
            }
        }
    }
}
