/*
 * Shows one gift order and the actions allowed on it. start packs ids and status codes into an
 * Intent. initData reads them back, picks which action buttons and the status bar are visible,
 * sets the state label, and, for a logged-in user, asks OrderRequest for the order detail. A
 * successful response fills serveDetail and goodsList on the UI thread, and showDetail then
 * renders the amounts and one row per goods item. The click handlers set in initListener read
 * serveDetail, orderId and mergeNo to dial phones, open the shop, chat, logistics or payment
 * screens, or send confirm-receipt, remind-address, remind-shipment and cancel requests through
 * GiftApi and OrderActionHelper.
 */
package com.qualarel.didi.client.appmode.my.gift;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.screen.ScreenUtils;
import com.qualarel.didi.client.appmode.my._beans.ServeDetailBean;
import com.qualarel.didi.client.appmode.my._beans.ServeDetailListBean;
import com.qualarel.didi.client.appmode.my.order.OrderRequest;
import com.qualarel.didi.client.appmode.my.order.OrderActionHelper;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop.confirmorder.ShopPayActivity;
import com.qualarel.didi.client.appmode.shop.shop.ShopMerchantActivity;
import com.qualarel.didi.client.appmode.shop.shop.detail.GoodsDetailsActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.ConfirmDialog;
import com.qualarel.didi.client.common.views.MessageDialog;
import com.qualarel.didi.client.common.views.RoundedImageView;
import com.qualarel.didi.client.common.views.StatusToast;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物订单详情界面
 */
public class SGiftOrderDetail extends BaseActivity{
    /**
     * The view fields below are bound once in bindViews and read later by initData, showDetail and
     * the click handlers, so none of those may run before initView.
     */
    LinearLayout  callSellerLayout ;
    LinearLayout   callPlatformLayout;
    LinearLayout   shopLayout;
    ImageView  consultIcon;
    /**
     * Container that showDetail appends one inflated row to for each entry in goodsList.
     */
    LinearLayout   itemsLayout;
    private LinearLayout  topLayout;
    private RelativeLayout    logisticsLayout;
    private RelativeLayout  infoLayout;
    /**
     * Bottom action bar: initData makes it visible whenever at least one action button is shown,
     * and nothing in this class ever hides it again.
     */
    RelativeLayout   statusLayout;
    TextView    remindShipButton;
    TextView  payButton;
    TextView   cancelButton;
    TextView     logisticsButton;
    TextView confirmReceiveButton;
    TextView   remindAddressButton;
    TextView  shopNameText;
    /**
     * Server order id taken from the Intent; the info-layout handler treats "0" or "" as absent
     * and uses mergeNo for logistics instead.
     */
    private String orderId;
    private String brandId;
    /**
     * Stays null until loadMallDetail succeeds, so the seller-call, platform-call and consult
     * handlers return or do nothing while it is null.
     */
    private  ServeDetailBean  serveDetail;
    private String shopName;
    TextView serveStateText;
    TextView  totalText;
    TextView   freightHintText;
    TextView  infoText;
    TextView  sendTimeText;
    TextView   goodsContentText;
    TextView  specificationText;
    TextView     priceText;
    RoundedImageView goodsImage;
    TextView  goodsNumText;
    TextView  shopDiscountText;
    TextView shopCouponText;
    TextView  platformCouponText;
    TextView   realPayText;
    TextView     orderCodeText;
    TextView  createTimeText;
    TextView   goodsCountText;
    TextView    freightText;
    private String userId;
    private  String payStatus;
    private String orderStatus;
    /**
     * When non-empty, the pay handler sends this to ShopPayActivity instead of orderId, and
     * cancelOrder always sends it as merge_no.
     */
    private String mergeNo;
    /**
     * The "" defaults are overwritten in initData by the Intent extras, which become null if the
     * caller left them out.
     */
    private String giftStatus = "";
    private String distributionStatus = "";
    private String spare = "";
    /**
     * Items are appended by each successful load and never cleared, and showDetail adds one row
     * for every entry present when it runs.
     */
    private List<ServeDetailListBean> goodsList;
    /**
     * Kept in a field so the RECONNECT branch of the response callback can reset it before issuing
     * the request again.
     */
    private OrderRequest orderLoader;
    private GiftApi giftRequest;

    @Override
    public void initView() {
        // Inflates the layout and sets the title before bindViews, because every findViewById
        // there depends on this content view.
        setContentView(R.layout.order_gift_detail);
        TitleBarHelper.initTitle(this,"订单详情")  ;
        bindViews();
    }
    private void bindViews() {
        callSellerLayout = (LinearLayout) findViewById(R.id.detail_call_seller);
        callPlatformLayout = (LinearLayout) findViewById(R.id.detail_call_platform);
        shopLayout = (LinearLayout) findViewById(R.id.order_dianpu_ll);
        consultIcon = (ImageView) findViewById(R.id.img_zixun);
        itemsLayout = (LinearLayout) findViewById(R.id.rl_parent);
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        logisticsLayout = (RelativeLayout) findViewById(R.id.rl_logistics);
        infoLayout = (RelativeLayout) findViewById(R.id.rl_info);
        statusLayout = (RelativeLayout) findViewById(R.id.shop_detail_statue);
        remindShipButton = (TextView) findViewById(R.id.fa_huo);
        payButton = (TextView) findViewById(R.id.pay_now);
        cancelButton = (TextView) findViewById(R.id.delate_order);
        logisticsButton = (TextView) findViewById(R.id.goods_wuliu);
        confirmReceiveButton = (TextView) findViewById(R.id.confirm_receive);
        remindAddressButton = (TextView) findViewById(R.id.notice_tv);
        shopNameText = (TextView) findViewById(R.id.detail_shop_name);
        serveStateText = (TextView) findViewById(R.id.serve_state);
        totalText = (TextView) findViewById(R.id.mall_order_totle);
        freightHintText = (TextView) findViewById(R.id.mall_order_yuefei);
        infoText = (TextView) findViewById(R.id.info);
        sendTimeText = (TextView) findViewById(R.id.time);
        goodsContentText = (TextView) findViewById(R.id.goods_content);
        specificationText = (TextView) findViewById(R.id.specification);
        priceText = (TextView) findViewById(R.id.price);
        goodsImage = (RoundedImageView) findViewById(R.id.goods_img);
        goodsNumText = (TextView) findViewById(R.id.goods_num);
        shopDiscountText = (TextView) findViewById(R.id.shop_discount);
        shopCouponText = (TextView) findViewById(R.id.shop_coupon);
        platformCouponText = (TextView) findViewById(R.id.platform_coupon);
        realPayText = (TextView) findViewById(R.id.mall_order_realpay);
        orderCodeText = (TextView) findViewById(R.id.mall_order_num);
        createTimeText = (TextView) findViewById(R.id.mall_order_time);
        goodsCountText = (TextView) findViewById(R.id.mall_order_goodsnum);
        freightText = (TextView) findViewById(R.id.mall_order_yunfei);
        // Fixed heights for the top, logistics and info blocks are applied after binding, passing
        // 160, 320 and 96 through ScreenUtils.scale.
        topLayout.getLayoutParams().height = ScreenUtils.scale(160);
        logisticsLayout.getLayoutParams().height = ScreenUtils.scale(320);
        infoLayout.getLayoutParams().height = ScreenUtils.scale(96);
    }
    /**
     * The extra keys written here must match the getStringExtra keys in initData. All status
     * values travel as strings and are compared as strings there.
     */
    public static void start(Context context,String userId,String giftStatus, String distributionStatus,String shopName,String status,String payStatus,String orderId,String mergeNo){
        Intent  intent = new Intent();
        intent.putExtra("userid",userId);
        intent.putExtra("gift_status",giftStatus);
        intent.putExtra("name",shopName);
        intent.putExtra("distribution_status",distributionStatus);
        intent.putExtra("status",status);
        intent.putExtra("pay_status",payStatus);
        intent.putExtra("orderid",orderId);
        intent.putExtra("merge_no",mergeNo);
        intent.setClass(context, SGiftOrderDetail.class);
        context.startActivity(intent);
    }
    @Override
    public void initData() {
        goodsList = new ArrayList<>();
        userId = getIntent().getStringExtra("userid");
        orderId = getIntent().getStringExtra("orderid");
        mergeNo = getIntent().getStringExtra("merge_no");
        payStatus = getIntent().getStringExtra("pay_status");
        orderStatus = getIntent().getStringExtra("status");
        giftRequest = new  GiftApi(this);
        distributionStatus = getIntent().getStringExtra("distribution_status");
        giftStatus = getIntent().getStringExtra("gift_status");
        // The detail request uses the current logged-in user's id, not the userid extra. When
        // nobody is logged in, no request is made and serveDetail stays null.
        if (LoginHelper.isLogin()) {
            loadMallDetail(ClientApplication.getInstance().getUserInfo().getUserId(), orderId);
        }
      // Pay shows only while unpaid and status is not "3". For example payStatus "0" with status
      // "1" shows pay and cancel, and status "2" shows pay but hides cancel.
      if("0".equals(payStatus) && !"3".equals(orderStatus)){
          payButton.setVisibility(View.VISIBLE);
          statusLayout.setVisibility(View.VISIBLE);
      }else {
          payButton.setVisibility(View.GONE);
      }

        if("0".equals(payStatus) &&"1".equals(orderStatus) ){
            cancelButton.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.VISIBLE);
        }else{
            cancelButton.setVisibility(View.GONE);
        }

        // The cancel label is set only for unpaid orders with status "1". In every other case the
        // button is hidden and keeps its layout text.
        if("0".equals(payStatus) &&"1".equals(orderStatus) ){
            cancelButton.setText("取消订单");
        }

        //0等待发货 1已发货 2部分发货 3已收货
        if( distributionStatus != null && "1".equals(distributionStatus)){
            confirmReceiveButton.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.VISIBLE);
        }else{
            confirmReceiveButton.setVisibility(View.GONE);
        }
        if("1".equals(distributionStatus) || "2".equals(distributionStatus) || "3".equals(distributionStatus)  ){
            statusLayout.setVisibility(View.VISIBLE);
            logisticsButton.setVisibility(View.VISIBLE);
        }else{
            logisticsButton.setVisibility(View.GONE);
        }

        // Gift status "2" matches the state label set below for a friend who has not yet filled in
        // an address. Only that status offers the remind-address button.
        if( "2".equals(giftStatus)){
            remindAddressButton.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.VISIBLE);
        }else{
            remindAddressButton.setVisibility(View.GONE);
        }

        // Remind shipment needs both a claimed gift ("1") and distribution status "0". For example
        // "1" and "1" hides it and shows confirm receipt instead.
        if( "1".equals(giftStatus) &&  "0".equals( distributionStatus)){
            //提醒发货
            statusLayout.setVisibility(View.VISIBLE);
            remindShipButton.setVisibility(View.VISIBLE);

        }else{
            remindShipButton.setVisibility(View.GONE);
        }

                // The state label is chosen by parsing the status strings. For example giftStatus
                // "1" with distributionStatus "2" selects the partial-shipment text, while a
                // distribution value outside 0 to 3 leaves the label unchanged.
                switch (Integer.valueOf(giftStatus)) {
                    case 0://待领取
                        serveStateText.setText("未领取");
                        break;
                    case 1://已领取
                        switch (Integer.valueOf(distributionStatus)){
                            case 0:
                                serveStateText.setText("等待卖家发货");
                                break;
                            case 1:
                                serveStateText.setText("卖家已发货");
                                break;
                            case 2:
                                serveStateText.setText("卖家部分发货");
                                break;
                            case 3:
                                serveStateText.setText("已收货");
                                break;
                            default:
                                break;
                        }
                        break;
                    case 2:
                        serveStateText.setText("等待好友完善地址");
                        break;
                    case 3:
                        serveStateText.setText("已退款");
                        break;

                    default:
                        serveStateText.setText("未知状态");
                        break;
                }

    }



    /**
     * Sends id and userid through GiftApi. On success only the buttons change: logistics is shown,
     * confirm receipt and remind address are hidden, and the state label and detail are not
     * reloaded.
     */
    private void confirmReceive(String orderId,String userId) {
        GiftApi giftApi=new GiftApi(this);
        HashMap<String,String> params=new HashMap<String,String>();
        params.put("id",orderId);
        params.put("userid",userId);
        DataCallback<String> callback=new DataCallback<String>(){

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                logisticsButton.setVisibility(View.VISIBLE);
                confirmReceiveButton.setVisibility(View.GONE);
                remindAddressButton.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String errorCode) {
                super.onFailure(errorCode);
                // Failure and error both show the returned code string as a toast after the base
                // DataCallback handling runs.
                ToastUtil.show(SGiftOrderDetail.this,errorCode,0);
            }

            @Override
            public void onError(String errorCode) {
                super.onError(errorCode);
                ToastUtil.show(SGiftOrderDetail.this,errorCode,0);
            }
        };
        giftApi.requestConfirmReceive(callback,params);
    }


    /**
     * Builds a fresh OrderRequest with a callback that parses the body as JSON before looking at
     * the state. A body that is not JSON therefore ends in the catch block, whatever the state,
     * and only prints a stack trace.
     */
    public void loadMallDetail(final String userId, final String orderId) {
        orderLoader = new OrderRequest(new ResponseCallback() {
            @Override
            public void onResponse(ResponseCallback.Response response) {
                try {
                    final JsonWrapper jsonWrapper = new JsonWrapper(new JSONObject(response.getBody()));
                    response.getMessage();
                    switch (response.getState()) {
                        case OK:
                            // Building the bean, filling goodsList and touching views all happen
                            // inside runOnUiThread, which keeps the view updates on the main
                            // thread.
                            SGiftOrderDetail.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    serveDetail = ServeDetailBean.getMallDetailBean(jsonWrapper.getObject("data"));
                                    goodsList.addAll(serveDetail.getServeDetailListBeans());
                                    showDetail(serveDetail);
                                }
                            });
                            break;
                        case FAILED:
                            SGiftOrderDetail.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    StatusToast.show(SGiftOrderDetail.this, "该订单不存在", 1, StatusToast.ToastStyle.LOAD_FAILURE);
                                }
                            });
                            break;
                        // Reset, then call this method again with the same ids. That creates a new
                        // OrderRequest and sends the whole request again for each RECONNECT reply.
                        case RECONNECT:
                            orderLoader.reset();
                            loadMallDetail(userId, orderId);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The activity is attached before request is called, and the detail container view is
        // passed along with the ids.
        orderLoader.setActivity(SGiftOrderDetail.this);
        orderLoader.request(userId, orderId, findViewById(R.id.oder_mall_detail));
    }
    /**
     * Fills the header texts and stores shopName and brandId for the shop click handler. It then
     * renders goodsList row by row and finishes with the order codes, amounts and coupon lines.
     */
    private void showDetail(final ServeDetailBean serveDetail) {
        totalText.setText(serveDetail.getOrder_total());
        freightHintText.setText("（含运费￥" + serveDetail.getYunfei() + ")");
        //物流详情
        infoText.setText(serveDetail.getSendContext());
        sendTimeText.setText(serveDetail.getSend_time());
        shopNameText.setText(serveDetail.getBusinessname());
        shopName =serveDetail.getBusinessname();
        brandId = serveDetail.getBrandid();
        // Each pass inflates a new row without a parent, fills it from goodsList at the same
        // index, and appends it to itemsLayout, so rows keep list order.
        for (int i=0;i<goodsList.size();i++) {
            View  view = LayoutInflater.from(SGiftOrderDetail.this).inflate(R.layout.order_shop_item_list_item_two, null);
            ImageView shop_icon = (ImageView) view.findViewById(R.id.order_mall_item_icon);
            TextView item_title = (TextView) view.findViewById(R.id.order_mall_item_title);
                    TextView tv_fu=(TextView) view.findViewById(R.id.tv_fu);//付
            TextView item_explain= (TextView) view.findViewById(R.id.order_mall_item_explain);
            TextView item_price= (TextView) view.findViewById(R.id.order_mall_item_price);
            TextView item_num= (TextView) view.findViewById(R.id.order_mall_item_num);
            TextView refundState=(TextView) view.findViewById(R.id.refund_status);
            view.findViewById(R.id.item_list_item_view);
            LinearLayout mall_item= (LinearLayout) view.findViewById(R.id.order_mall_list_item);
            RelativeLayout mallrefund=(RelativeLayout) view.findViewById(R.id.rl_refund);
            // The refund block of the shared row layout is hidden for every row on this screen.
            mallrefund.setVisibility(View.GONE);
                    // A default drawable is set first, then ImageLoader2.loadWithSize is asked to
                    // load the item image into the same view at 128 by 128.
                    shop_icon.setImageResource(R.drawable.default_img_96x96);
            ImageLoader2.loadWithSize(SGiftOrderDetail.this, goodsList.get(i).getImg(), shop_icon, 128, 128);
            item_num.setText("x"+goodsList.get(i).getGoods_nums());
             item_price.setText("￥" + goodsList.get(i).getGoods_price()); //商品价格
                    item_explain.setText( goodsList.get( i).getSpecification());//商品规格
                    // The marker view is shown only when plan_type is exactly "1". Null or any
                    // other value hides it.
                    if(goodsList.get(i).getPlan_type()==null){
                        tv_fu.setVisibility(View.GONE);
                    }else{
                        if("1".equals(goodsList.get(i).getPlan_type())){
                            tv_fu.setVisibility(View.VISIBLE);
                        }else{
                            tv_fu.setVisibility(View.GONE);
                        }
                    }
                    shopNameText.setText(shopName);
                    item_title.setText(goodsList.get( i).getName());
                    // Copied into a final local on each pass so that each row's click opens the
                    // goods detail for its own item.
                    final String goods_id = goodsList.get( i).getGoods_id();
                    goodsList.get( i).getName();
                    goodsList.get( i).getId();
                    mall_item.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            GoodsDetailsActivity.start(SGiftOrderDetail.this,goods_id);
                        }
                    });
                    itemsLayout.addView(view);
        }

        orderCodeText.setText(serveDetail.getOrder_code());
        createTimeText.setText(serveDetail.getCreate_time());
        goodsCountText.setText(serveDetail.getOrder_amount());
        freightText.setText("￥" + serveDetail.getYunfei());
        realPayText.setText("￥" + serveDetail.getReal_total());
        // The shop coupon line is written only when both amounts are non-null, and otherwise keeps
        // its layout text. One empty value prints the other raw, and two empty values print 0.00.
        if(!(serveDetail.getFull_money() == null) &&  !(serveDetail.getCoupon_money() == null)){
            if("".equals(serveDetail.getFull_money()) && !("".equals(serveDetail.getCoupon_money()))){
                shopCouponText.setText("-￥"+serveDetail.getCoupon_money());
            }else if("".equals(serveDetail.getCoupon_money()) && !("".equals(serveDetail.getFull_money()))){
                shopCouponText.setText("-￥"+serveDetail.getFull_money());
            }else if("".equals(serveDetail.getCoupon_money()) && "".equals(serveDetail.getFull_money())){
                shopCouponText.setText("-￥0.00");
            }else{
                // With both amounts present they are added and cut to two decimals. For example
                // "10" and "2.505" give 12.505, and ROUND_DOWN turns that into "-￥12.50".
                BigDecimal fullMonedy=new BigDecimal(serveDetail.getFull_money());
                BigDecimal couponMonedy=new BigDecimal(serveDetail.getCoupon_money());
                BigDecimal add=fullMonedy.add(couponMonedy);
                String s = add.setScale(2,BigDecimal.ROUND_DOWN).toString();
                shopCouponText.setText("-￥"+s);
            }
        }

        // Red-packet and discount amounts are shown as returned, prefixed with a minus and the
        // currency sign, with no rounding.
        platformCouponText.setText("-￥" +  serveDetail.getRed_money());
        shopDiscountText.setText("-￥" + serveDetail.getDiscount_money());
    }

    @Override
    public void initListener() {
        // Everything from the first "转" character onward is dropped from the number that gets
        // dialed. For example "12345转678" dials "12345", while the dialog text still shows the
        // full string.
        callSellerLayout.setOnClickListener(new View.OnClickListener() {//拨打电话
            @Override
            public void onClick(View view) {
                if (serveDetail == null) {
                    return;
                }
                String phone = null;
                if (serveDetail.getSellerPhone().contains("转")) {
                    int index = serveDetail.getSellerPhone().indexOf("转");
                    phone = serveDetail.getSellerPhone().substring(0, index);
                } else {
                    phone = serveDetail.getSellerPhone();
                }
                SGiftOrderDetail.this.showCallDialog(phone, "联系卖家 " + serveDetail
                        .getBusinessname() + "\n" + serveDetail.getSellerPhone());
            }
        });
        callPlatformLayout.setOnClickListener(new View.OnClickListener() {//拨打平台电话
            @Override
            public void onClick(View view) {
                if (serveDetail == null) {
                    return;
                }
                // Uses the platform phone from the loaded detail both as the number to dial and in
                // the dialog text.
                SGiftOrderDetail.this.showCallDialog(serveDetail.getPlatFormPhone(), "联系不到卖家请联系平台\n" + serveDetail.getPlatFormPhone());
            }
        });
        shopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // brandId is set only in showDetail, so tapping the shop before the detail loads,
                // or when the brand id is empty, does nothing.
                if (null != brandId && !"".equals(brandId)) {
                    ShopMerchantActivity.start(SGiftOrderDetail.this,brandId,shopName);
                }
            }
        });

        consultIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users are sent to login. Once logged in, chat opens only when the
                // detail has a non-empty mid that differs from the current user's id, and
                // otherwise a toast is shown. Before the detail loads, nothing happens.
                if (!LoginHelper.isLogin()) {
                    LoginNavigator.toLogin(SGiftOrderDetail.this);
                } else {
                    if (serveDetail != null) {
                        if (!TextUtils.isEmpty(serveDetail.getMid())
                                && !serveDetail.getMid().equals(ClientApplication.getInstance().getUserInfo().getUserId())) {
                            LoginNavigator.toChat(SGiftOrderDetail.this, serveDetail.getMid(), serveDetail.getBusinessname(), serveDetail.getShopLogo(), serveDetail.getSellerPhone(), serveDetail.getBrandid());
                        } else {
                            ToastUtil.show(SGiftOrderDetail.this, "不支持咨询自家商品", 0);
                        }

                    }
                }
            }
        });
        infoLayout.setOnClickListener(new View.OnClickListener() {//物流详情
            @Override
            public void onClick(View view) {
                // Logistics is looked up by mergeNo when orderId is "0" or empty. A null orderId
                // takes the else branch and is passed on unchanged.
                if ("0".equals(orderId) || "".equals(orderId)) {
                    LogisticsDetail.start(SGiftOrderDetail.this, mergeNo);
                } else {

                    LogisticsDetail.start(SGiftOrderDetail.this, orderId);
                }
            }
        });
        remindShipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new helper is built per click. The success text and the failure code are both
                // shown in the same single-button alert.
                OrderActionHelper   orderActionHelper=new OrderActionHelper(SGiftOrderDetail.this);
                orderActionHelper.remindShipment(orderId, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        showAlert(response);
                    }
                    @Override
                    public void onFailure(String errorCode) {
                        showAlert(errorCode);
                    }
                });

            }
        });



        //查看物流
        logisticsButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Unlike the info block above, this button always passes orderId, even when it is
                // "0" or empty.
                LogisticsDetail.start(SGiftOrderDetail.this, orderId);
            }
        });
        //确认收货
        confirmReceiveButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Uses the logged-in user's id at click time rather than the userid extra from the
                // Intent.
                confirmReceive(orderId, ClientApplication.getInstance().getUserInfo().getUserId());
            }
        });
        //提醒好友收货地址
        remindAddressButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The remind request is sent only from the dialog's confirm callback. Cancel does
                // nothing, and the colour arguments come from app resources.
                new ConfirmDialog(SGiftOrderDetail.this, "确认提醒好友完善收货地址吗", "点错了", "确认", new ConfirmDialog
                        .ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                    }
                    @Override
                    public void onConfirm() {
                        remindFriendAddress(orderId, ClientApplication.getInstance().getUserInfo().getUserId());
                    }
                }, getResources().getColor(R.color.color_999999), getResources().getColor(R.color.color_333333),
                        getResources().getColor(R.color.color_ff5555), 0, 0
                ).show();
            }
        });
        cancelButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Unpaid orders get the cancel dialog and all others the delete dialog. Confirming
                // either one runs the same cancelOrder request.
                if("0".equals(payStatus)){
                    showCancelDialog(orderId,mergeNo);
                }else {
                    showDeleteDialog(orderId,mergeNo);
                }
            }

        });
        payButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // A non-empty mergeNo takes priority over orderId as the payment id. The leading
                // "1" and trailing "" are passed through unchanged.
                if(mergeNo != null && !"".equals(mergeNo)){
                    ShopPayActivity.start(SGiftOrderDetail.this,"1",mergeNo,"");
                }else{
                    ShopPayActivity.start(SGiftOrderDetail.this,"1",orderId,"");
                }

            }
        });
    }

    /**
     * Sends the order id under the key order_id, unlike confirmReceive and cancelOrder, which use
     * id. Success changes nothing on screen beyond the base callback handling.
     */
    private void remindFriendAddress(String orderId, String userId) {
        GiftApi giftApi = new GiftApi(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderId);
        params.put("userid", userId);
        DataCallback<String> callback = new DataCallback<String>() {

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
            }

            @Override
            public void onFailure(String errorCode) {
                // These overrides skip the super calls and only toast the returned code.
                ToastUtil.show(SGiftOrderDetail.this, errorCode, 0);
            }

            @Override
            public void onError(String errorCode) {
                ToastUtil.show(SGiftOrderDetail.this, errorCode, 0);
            }
        };
        giftApi.requestRemindAddress(callback, params);
    }

    private void cancelOrder(String orderId, String mergeNo) {
        GiftApi giftApi = new GiftApi(this);
        HashMap<String, String> params = new HashMap<String, String>();
        // A null merge number is sent as "", so the parameter is always present in the request.
        params.put("merge_no", mergeNo == null || "".equals(mergeNo)?"":mergeNo);
        params.put("id", orderId);
        params.put("userid", ClientApplication.getInstance().getUserInfo().getUserId() );
        DataCallback<String> callback = new DataCallback<String>() {

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // On success the screen is left through onBackPressed, so no view on this page is
                // updated after a cancel.
                onBackPressed();
            }

            @Override
            public void onFailure(String errorCode) {
                super.onFailure(errorCode);
                ToastUtil.show(SGiftOrderDetail.this, errorCode, 0);
            }

            @Override
            public void onError(String errorCode) {
                super.onError(errorCode);
                ToastUtil.show(SGiftOrderDetail.this, errorCode, 0);
            }
        };
        giftApi.requestCancelOrder(callback, params);
    }
    public void showAlert(String message) {
       // Single-button message dialog with an empty title. Its confirm callback does nothing.
       new MessageDialog(this, "", message, "确认", 0, getResources().getColor(R
                       .color.color_666666),
               getResources().getColor(R.color.color_ff5555), 0, new MessageDialog.DialogListener() {
           @Override
           public void onConfirm() {}
       }).show();
   }
    private void showCancelDialog( final String orderId,final String mergeNo) {
        // Confirmation before cancelling. Only onConfirm sends the request, using the ids captured
        // when the dialog was built.
        new ConfirmDialog(this, "是否取消该订单", getResources().getString(R.string.serve_detail_canle), "确定", new
                ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        cancelOrder(orderId, mergeNo);
                    }
                }
        ).show();
    }

   /**
    * Confirming starts ACTION_DIAL with a tel: URI, which opens the dialer with the number filled
    * in rather than placing the call.
    */
   public void showCallDialog(final String phone, String info) {
        new ConfirmDialog(this, info,
                getResources().getString(R.string.serve_detail_canle),
                getResources().getString(R.string.serve_detail_sure), new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        }).show();
    }
        private void showDeleteDialog(final String orderId,final String mergeNo) {
            // Shows delete wording from string resources, yet confirming runs cancelOrder with the
            // same parameters as the cancel dialog.
            new ConfirmDialog(this, getResources().getString(R.string.serve_detail_delete_or_not),
                    getResources().getString(R.string.serve_detail_canle),
                    getResources().getString(R.string.serve_detail_delate), new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    cancelOrder(orderId, mergeNo);
                }
            }).show();
        }
    @Override
    public boolean isDebugEnabled() {
        return false;
    }
}
