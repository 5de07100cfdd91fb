/*
 * Loads one shop order by the id passed in the intent and shows it as a detail page: header, buyer
 * address, fees, a row per purchased item and a status label with the matching action buttons.
 * initLayout binds every view before initData hides the detail body and starts the load, and
 * showOrderDetail fills those views once an order is available. The fields orderBean, goodsList,
 * businessName and orderRequest are shared between the display code and the action methods.
 * Cancel, close, delete and confirm-receipt actions first show a RemindDialog and then send a
 * request through a new OrderRequest, each with its own listener.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ServeDetailBean;
import com.qualarel.didi.client.appmode.my._beans.ServeDetailListBean;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.common.views.RemindDialog;
import com.qualarel.didi.client.web.webview.CommonNetWebview;
import com.qualarel.didi.client.web.webview.UrlRouter;

import java.util.ArrayList;
import java.util.List;

/*
 订单详情页面
 */
public class OrderMallDetailActivity extends BaseActivity {

    /**
     * Set to INVISIBLE in initData and to VISIBLE in showOrderDetail, so the detail body stays
     * hidden until an order is shown.
     */
    private LinearLayout mallDetailLayout;

    private LinearLayout shopLayout;

    private LinearLayout logisticsMailLayout;

    private LinearLayout addressLayout, foreignAddressLayout;

    private TextView checkLogisticsText;

    private TextView logisticsInfoText, logisticsTimeText, userNameText, userMobileText, userAddressText, orderNumText, orderTimeText, goodsNumText, discountText, realPayText, stateText;

    private TextView totalText, shopNameText, monthlyFeeText, messageText, shippingFeeText;

    private TextView cancelOrderButton, payButton, deleteButton, confirmButton, viewCommentButton, evaluateButton,noticeText;

    private LinearLayout itemListLayout, foreignMessageLayout, callSellerLayout, callPlatformLayout;

    /**
     * Hidden and revealed together with mallDetailLayout, so no status bar is visible before data
     * arrives.
     */
    private RelativeLayout statusLayout;

    private ImageView addressIcon;

    private ImageLoader imageLoader;

    /**
     * Cached from the login info in initData and used for the first load; cancelOrder and
     * deleteOrder read the user id from ClientApplication again instead of using this field.
     */
    String userId;

    /**
     * Read by openLogisticsDetail and by the order-type checks in showOrderDetail, so it must be
     * set before either of them runs.
     */
    ServeDetailBean orderBean;

    /**
     * Raw list whose entries are cast to ServeDetailListBean when rows are built, so every entry
     * must be of that type. initData starts it empty.
     */
    List goodsList;

    /**
     * Copied from the order in showOrderDetail and then written into the shop-name header while
     * the item rows are built.
     */
    String businessName;
    ShareManager shareHelper;

    /**
     * Replaced by every load or action method with a new request that has its own listener, so it
     * only ever holds the request sent most recently.
     */
    OrderRequest orderRequest;

    /**
     * Taken from the order's mid in showOrderDetail; it stays null until an order has been shown.
     */
    String merchantId;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.order_shop_detail);
        CommonTitleBar.addSimpleTitle(OrderMallDetailActivity.this, getResources().getString(R.string.serve_detail_title), new BackClickListener(this));
        mallDetailLayout = (LinearLayout) findViewById(R.id.mall_detail_ll);
        shopLayout = (LinearLayout) findViewById(R.id.order_dianpu_ll);
        logisticsMailLayout = (LinearLayout) findViewById(R.id.logistics_mail_ll);
        addressLayout = (LinearLayout) findViewById(R.id.dizhi_layout);
        foreignAddressLayout = (LinearLayout) findViewById(R.id.waibu_dizhi_layout);
        checkLogisticsText = (TextView) findViewById(R.id.order_mall_detail_checklogistics);
        logisticsInfoText = (TextView) findViewById(R.id.mall_logistics_info);
        logisticsTimeText = (TextView) findViewById(R.id.mall_logistics_time);
        userNameText = (TextView) findViewById(R.id.mall_orderuser_name);
        userMobileText = (TextView) findViewById(R.id.mall_orderuser_mobile);
        userAddressText = (TextView) findViewById(R.id.mall_orderuser_address);
        orderNumText = (TextView) findViewById(R.id.mall_order_num);
        orderTimeText = (TextView) findViewById(R.id.mall_order_time);
        goodsNumText = (TextView) findViewById(R.id.mall_order_goodsnum);
        discountText = (TextView) findViewById(R.id.mall_order_dikou);
        realPayText = (TextView) findViewById(R.id.mall_order_realpay);
        stateText = (TextView) findViewById(R.id.serve_state);
        totalText = (TextView) findViewById(R.id.mall_order_totle);
        shopNameText = (TextView) findViewById(R.id.detail_shop_name);
        itemListLayout = (LinearLayout) findViewById(R.id.order_mall_detail_itemLay);
        foreignMessageLayout = (LinearLayout) findViewById(R.id.waibu_liuyan_layout);
        messageText = (TextView) findViewById(R.id.mall_order_liuyang);
        cancelOrderButton = (TextView) findViewById(R.id.order_mall_cancelorder);
        payButton = (TextView) findViewById(R.id.order_mall_payoder);
        deleteButton = (TextView) findViewById(R.id.order_mall_delete);
        confirmButton = (TextView) findViewById(R.id.order_mall_confirm);
        viewCommentButton = (TextView) findViewById(R.id.order_chakanComment);
        evaluateButton = (TextView) findViewById(R.id.mall_order_pingjia);
        noticeText = (TextView) findViewById(R.id.mall_order_notice);
        monthlyFeeText = (TextView) findViewById(R.id.mall_order_yuefei);
        shippingFeeText = (TextView) findViewById(R.id.mall_order_yunfei);
        addressIcon = (ImageView) findViewById(R.id.dizhi_iv);
        callSellerLayout = (LinearLayout) findViewById(R.id.detail_call_seller);
        callPlatformLayout = (LinearLayout) findViewById(R.id.detail_call_platform);
        statusLayout = (RelativeLayout) findViewById(R.id.shop_detail_statue);
    }

    /**
     * Needs initLayout to have run first, because it uses mallDetailLayout and statusLayout right
     * away.
     */
    @Override
    public void initData() {
        mallDetailLayout.setVisibility(View.INVISIBLE);
        statusLayout.setVisibility(View.INVISIBLE);
        // A fresh empty list, so an order shown before anything is added to it gets no item rows.
        goodsList = new ArrayList();
        imageLoader = ImageLoader.getInstance();
        userId = ClientApplication.getInstance().getLoginInfo().getUserId();
        // The key "order_id" is the same one openEvaluate puts in its intent; if the extra is
        // absent, null is passed on to the request.
        String orderId = getIntent().getStringExtra("order_id");
        loadOrderData(userId, orderId);
    }




    @Override
    public void initEvents() {
        // Each listener is given this activity; what happens on each click is defined in that
        // listener's own class.
        shopLayout.setOnClickListener(new BrandWebClickListener(OrderMallDetailActivity.this));
        logisticsMailLayout.setOnClickListener(new MallDetailReloadClickListener(OrderMallDetailActivity.this));
        checkLogisticsText.setOnClickListener(new MallDetailRetryClickListener(OrderMallDetailActivity.this));
        evaluateButton.setOnClickListener(new EvaluateClickListener(OrderMallDetailActivity.this));
        payButton.setOnClickListener(new MallDetailPayClickListener(OrderMallDetailActivity.this));
        cancelOrderButton.setOnClickListener(new CancelOrderClickListener(OrderMallDetailActivity.this));
        deleteButton.setOnClickListener(new DeleteClickListener(OrderMallDetailActivity.this));
        confirmButton.setOnClickListener(new MallDetailConfirmClickListener(OrderMallDetailActivity.this));
        viewCommentButton.setOnClickListener(new ViewCommentClickListener(OrderMallDetailActivity.this));
        noticeText.setOnClickListener(new MallDetailRemindClickListener(OrderMallDetailActivity.this));
        callSellerLayout.setOnClickListener(new CallSellerClickListener(OrderMallDetailActivity.this));
        callPlatformLayout.setOnClickListener(new CallPlatformClickListener(OrderMallDetailActivity.this));
    }


    /**
     * The message text comes from the caller; the two buttons use the shared cancel and confirm
     * strings, and the callback receives the order id.
     */
    public void showCancelOrderDialog(String orderId, String remindContent) {
        RemindDialog dialog = new RemindDialog(OrderMallDetailActivity.this, remindContent, getResources().getString(R.string.serve_detail_canle), getResources().getString(R.string.serve_detail_sure), new MallDetailTextCallback(OrderMallDetailActivity.this, orderId));
        dialog.show();
    }


    /**
     * Needs orderBean set. For order id 123 the page opened is the logistics URL ending in
     * "?orderid=123", shown in CommonNetWebview with type 0 and the logistics title.
     */
    public void openLogisticsDetail() {
        UrlRouter.startActivityWithType("http://www.shop.example/web/wechat/wuliu-details.html?orderid=" + orderBean.getOrder_id(), 0, getResources().getString(R.string.order_logiston_detail), OrderMallDetailActivity.this,
                CommonNetWebview.class);

    }


    /**
     * Creates a new OrderRequest whose holder keeps the order id, and hands it this activity and
     * the page root view together with the user and order ids.
     */
    public void loadOrderData(String userId, String orderId) {
        orderRequest = new OrderRequest(new MallDetailHolder(OrderMallDetailActivity.this, orderId));
        orderRequest.setActivity(this);
        orderRequest.request(userId, orderId, findViewById(R.id.oder_mall_detail));
    }

    /**
     * Text views take values straight from the parameter. The order-type checks further down read
     * the orderBean field instead, so both must refer to the same order.
     */
    public void showOrderDetail(ServeDetailBean orderBean) {
        mallDetailLayout.setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.VISIBLE);
        businessName = orderBean.getBusinessname();
        merchantId = orderBean.getMid();
        logisticsInfoText.setText(orderBean.getSendContext());
        logisticsTimeText.setText(orderBean.getSend_time());
        userNameText.setText(orderBean.getAccept_name());
        userMobileText.setText(orderBean.getTelephone());
        userAddressText.setText(orderBean.getAddress());
        orderNumText.setText(orderBean.getOrder_code());
        orderTimeText.setText(orderBean.getCreate_time());
        // For a shipping fee of "10" this line reads "（含运费￥10)" and the next line reads "￥10".
        monthlyFeeText.setText("（含运费￥" + orderBean.getYunfei() + ")");
        shippingFeeText.setText("￥" + orderBean.getYunfei());
        goodsNumText.setText(orderBean.getOrder_amount());
        // The message block is hidden only for an exact empty string; a null message takes the
        // else branch and is passed to setText.
        if ("".equals(orderBean.getLiuyan())) {
            foreignMessageLayout.setVisibility(View.GONE);
        } else {
            foreignMessageLayout.setVisibility(View.VISIBLE);
            messageText.setText(orderBean.getLiuyan());
        }

        // Order type "2" gives the outer address block a different background and hides the
        // address icon and inner layout; any other type shows them.
        if ("2".equals(this.orderBean.getOrder_type())) {
            foreignAddressLayout.setBackground(getResources().getDrawable(R.drawable.mall_order_shouhuodizhi));
            addressIcon.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
        } else {
            addressIcon.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
        }

        // Only the visibility of the discount line changes here; its text is not set in this
        // method.
        if (orderBean.getRed_money() == null || "".equals(orderBean.getRed_money())) {
            discountText.setVisibility(View.GONE);
        } else {
            discountText.setVisibility(View.VISIBLE);
        }

        // A null or non-empty logistics number makes the mail row visible. An empty one leaves the
        // row as it already was, because there is no else branch.
        if (!"".equals(orderBean.getLogisticNum())) {
            logisticsMailLayout.setVisibility(View.VISIBLE);
        }

        // Both the paid amount and the total show order_total, so for "58.00" both read "￥58.00".
        realPayText.setText("￥" + orderBean.getOrder_total());
        totalText.setText("￥" + orderBean.getOrder_total());

        // The label stays empty when sendStatus is null or blank, and button visibility is then
        // left as it already was.
        String state = "";
        if (orderBean.getSendStatus() != null && !"".equals(orderBean.getSendStatus().trim())) {
            // A non-numeric status throws NumberFormatException. A number outside 1 to 12 matches
            // no case and leaves the label empty. Delete is shown for 2, 5, 8 and 11. The notice
            // is shown for 3, 4, 5, 9, 10 and 12 unless the order type is "2".
            switch (Integer.parseInt(orderBean.getSendStatus())) {
                // Unpaid: only cancel and pay are shown.
                case 1:
                    state = "等待买家付款";
                    cancelOrderButton.setVisibility(View.VISIBLE);
                    payButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.GONE);
                    checkLogisticsText.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);
                    viewCommentButton.setVisibility(View.GONE);
                    evaluateButton.setVisibility(View.GONE);
                    noticeText.setVisibility(View.GONE);
                    break;
                case 2:
                    state = "交易已关闭";
                    cancelOrderButton.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.VISIBLE);
                    checkLogisticsText.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);
                    viewCommentButton.setVisibility(View.GONE);
                    evaluateButton.setVisibility(View.GONE);
                    noticeText.setVisibility(View.GONE);
                    break;
                case 3:
                    state = "等待卖家发货";
                    cancelOrderButton.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    checkLogisticsText.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);
                    viewCommentButton.setVisibility(View.GONE);
                    evaluateButton.setVisibility(View.GONE);
                    if("2".equals(this.orderBean.getOrder_type())){
                        noticeText.setVisibility(View.GONE);
                    }else{
                        noticeText.setVisibility(View.VISIBLE);
                    }
                    break;
                // Shipped: the check-logistics link and the confirm-receipt button appear. For
                // example, status "4" on an order of type "1" also shows the notice text.
                case 4:
                    state = "卖家已发货";
                    cancelOrderButton.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    checkLogisticsText.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.VISIBLE);
                    viewCommentButton.setVisibility(View.GONE);
                    evaluateButton.setVisibility(View.GONE);
                    if("2".equals(this.orderBean.getOrder_type())){
                        noticeText.setVisibility(View.GONE);
                    }else{
                        noticeText.setVisibility(View.VISIBLE);
                    }
                    break;
                // Completed: delete and view-comment are shown instead of evaluate.
                case 5:
                    state = "已完成";
                    cancelOrderButton.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.VISIBLE);
                    checkLogisticsText.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);
                    viewCommentButton.setVisibility(View.VISIBLE);
                    evaluateButton.setVisibility(View.GONE);
                    if("2".equals(this.orderBean.getOrder_type())){
                        noticeText.setVisibility(View.GONE);
                    }else{
                        noticeText.setVisibility(View.VISIBLE);
                    }
                    break;
                // Statuses 6 and 7 produce the same refunding label with every action hidden.
                // Status 10 has the same label but may show the notice.
                case 6:
                    state = "退款中";
                    cancelOrderButton.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    checkLogisticsText.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);
                    viewCommentButton.setVisibility(View.GONE);
                    evaluateButton.setVisibility(View.GONE);
                    noticeText.setVisibility(View.GONE);
                    break;
                case 7:
                    state = "退款中";
                    cancelOrderButton.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    checkLogisticsText.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);
                    viewCommentButton.setVisibility(View.GONE);
                    evaluateButton.setVisibility(View.GONE);
                    noticeText.setVisibility(View.GONE);
                    break;
                case 8:
                    state = "已退款";
                    cancelOrderButton.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.VISIBLE);
                    checkLogisticsText.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);
                    viewCommentButton.setVisibility(View.GONE);
                    evaluateButton.setVisibility(View.GONE);
                    noticeText.setVisibility(View.GONE);
                    break;
                case 9:
                    state = "等待卖家发货";
                    cancelOrderButton.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    checkLogisticsText.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);
                    viewCommentButton.setVisibility(View.GONE);
                    evaluateButton.setVisibility(View.GONE);
                    if("2".equals(this.orderBean.getOrder_type())){
                        noticeText.setVisibility(View.GONE);
                    }else{
                        noticeText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 10:
                    state = "退款中";
                    cancelOrderButton.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    checkLogisticsText.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);
                    viewCommentButton.setVisibility(View.GONE);
                    evaluateButton.setVisibility(View.GONE);
                    if("2".equals(this.orderBean.getOrder_type())){
                        noticeText.setVisibility(View.GONE);
                    }else{
                        noticeText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 11:
                    state = "已退款";
                    cancelOrderButton.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.VISIBLE);
                    checkLogisticsText.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);
                    viewCommentButton.setVisibility(View.GONE);
                    evaluateButton.setVisibility(View.GONE);
                    noticeText.setVisibility(View.GONE);
                    break;
                // Awaiting review: only the evaluate button is enabled, plus the notice unless the
                // order type is "2".
                case 12:
                    state = "待评价";
                    cancelOrderButton.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    checkLogisticsText.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);
                    viewCommentButton.setVisibility(View.GONE);
                    evaluateButton.setVisibility(View.VISIBLE);
                    if("2".equals(this.orderBean.getOrder_type())){
                        noticeText.setVisibility(View.GONE);
                    }else{
                        noticeText.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        }

        // Written after the switch, so every path, including the empty-status path, sets the
        // label.
        stateText.setText(state);

        // Rows are appended to itemListLayout without clearing it first, so calling this method a
        // second time adds a second set of rows.
        for (int i = 0; i < goodsList.size(); i++) {
            // A new row is inflated for each goods entry with a null parent, and the row is
            // attached by addView at the end of the iteration.
            View itemView = LayoutInflater.from(OrderMallDetailActivity.this).inflate(R.layout.order_shop_item_list_item, null);
            ImageView icon = (ImageView) itemView.findViewById(R.id.order_mall_item_icon);
            TextView title = (TextView) itemView.findViewById(R.id.order_mall_item_title);
            TextView explain = (TextView) itemView.findViewById(R.id.order_mall_item_explain);
            TextView price = (TextView) itemView.findViewById(R.id.order_mall_item_price);
            TextView num = (TextView) itemView.findViewById(R.id.order_mall_item_num);
            itemView.findViewById(R.id.item_list_item_view);
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.order_mall_list_item);
            // Placeholder image set before displayImage, so the icon is never blank while the
            // image loader has not replaced it.
            icon.setImageResource(R.drawable.default_img_96x96);
            imageLoader.displayImage(((ServeDetailListBean) goodsList.get(i)).getImg(), icon);
            num.setText("x" + ((ServeDetailListBean) goodsList.get(i)).getGoods_nums());

            price.setText("￥" + ((ServeDetailListBean) goodsList.get(i)).getGoods_price());
            // The explanation line of each row is always left blank.
            explain.setText("");
            // Written inside the loop with the same value each time; when goodsList is empty the
            // shop-name header is never set by this method.
            shopNameText.setText(businessName);
            title.setText(((ServeDetailListBean) goodsList.get(i)).getName());
            String goodsId = ((ServeDetailListBean) goodsList.get(i)).getGoods_id();
            String goodsName = ((ServeDetailListBean) goodsList.get(i)).getName();
            // Goods id and name are read here for each row, so each row's click listener carries
            // the data of its own item.
            linearLayout.setOnClickListener(new GoodsWebClickListener(OrderMallDetailActivity.this, goodsId, goodsName));

            itemListLayout.addView(itemView);
        }
    }

    /**
     * Closes the share helper only when one exists, then calls through to the superclass.
     */
    @Override
    protected void onPause() {
        if (shareHelper != null) {
            shareHelper.close();
        }
        super.onPause();
    }


    /**
     * Opens the evaluation screen with the order id under the same "order_id" key this activity
     * reads in initData.
     */
    void openEvaluate(ServeDetailBean bean) {
        Intent intent = new Intent();
        intent.setClass(OrderMallDetailActivity.this, OrderMallEvaluate.class);
        intent.putExtra("order_id", bean.getOrder_id());
        startActivity(intent);
    }


    /**
     * Buttons are the shared cancel string and a delete string; the callback receives the order id
     * for the deletion.
     */
    void showDeleteDialog(String orderId) {
        RemindDialog dialog = new RemindDialog(OrderMallDetailActivity.this, getResources().getString(R.string.serve_detail_delete_or_not), getResources().getString(R.string.serve_detail_canle), getResources().getString(R.string.serve_detail_delate), new OrderDeleteCallback2(OrderMallDetailActivity.this, orderId));
        dialog.show();
    }

    /**
     * The callback gets the whole bean rather than just its id, matching confirmReceipt, which
     * takes a bean.
     */
    void showConfirmReceiptDialog(ServeDetailBean bean) {
        RemindDialog dialog = new RemindDialog(OrderMallDetailActivity.this, getResources().getString(R.string.serve_detail_shouhuo_content), getResources().getString(R.string.serve_detail_canle), getResources().getString(R.string.serve_detail_sure), new MallDetailBeanCallback(OrderMallDetailActivity.this, bean));
        dialog.show();
    }

    /**
     * Same dialog pattern and callback class as showCancelOrderDialog, but with the close-order
     * question as the message.
     */
    void showCloseOrderDialog(String orderId) {
        RemindDialog dialog = new RemindDialog(OrderMallDetailActivity.this, getResources().getString(R.string.serve_detail_close_or_not), getResources().getString(R.string.serve_detail_canle), getResources().getString(R.string.serve_detail_sure), new MallDetailTextCallback(OrderMallDetailActivity.this, orderId));
        dialog.show();
    }

    /**
     * The user id is read from the login info at call time. The listener is constructed with this
     * activity only, without the order id.
     */
    void cancelOrder(String orderId) {
        orderRequest = new OrderRequest(new MallDetailResponseListener(OrderMallDetailActivity.this));
        orderRequest.setActivity(this);
        orderRequest.closeOrder(ClientApplication.getInstance().getLoginInfo().getUserId(), orderId);
    }

    /**
     * Uses the same request pattern as cancelOrder, but with a different listener and deleteOrder.
     */
    void deleteOrder(String orderId) {
        orderRequest = new OrderRequest(new MallDetailLoadHandler(OrderMallDetailActivity.this));
        orderRequest.setActivity(this);
        orderRequest.deleteOrder(ClientApplication.getInstance().getLoginInfo().getUserId(), orderId);
    }

    /**
     * Only the order id is sent; the bean goes to the response handler instead.
     */
    void confirmReceipt(ServeDetailBean bean) {
        orderRequest = new OrderRequest(new ServeDetailLoadHandler(OrderMallDetailActivity.this, bean));
        orderRequest.setActivity(this);
        orderRequest.confirmReceipt(bean.getOrder_id());
    }

}
