/*
 * Shows one shop order to the seller: it fetches the order by the id passed in the launching
 * Intent, fills a fixed set of text views and an item list from the result, and shows the action
 * buttons that the numeric order status allows. loadOrder is the single refresh path. It runs at
 * start, after an express shipment is submitted, when the refund screen reports a change, and when
 * MsgManager delivers either of two system message types. Each successful load replaces the shared
 * order field and installs a fresh OrderAdapter, and updateStatus resets the buttons before
 * showing the allowed ones. A successful shipment sets expressSent, which makes the back action
 * return result code 2 to the caller.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.OrderInfo;
import com.qualarel.didi.client.appmode.my.gift.LogisticsDetail;
import com.qualarel.didi.client.appmode.my.order.OrderMallChakanComment;
import com.qualarel.didi.client.appmode.my.order.OrderSubmitRefundDetail;
import com.qualarel.didi.client.appmode.shop.shop.ActionMenu;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.animation.AnimatedDialog;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.InputDialog2;
import com.qualarel.didi.client.common.views.ListViewForScrollView;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.screen.ScreenUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Implements MsgManager.MsgListener so that system messages can trigger a reload. The listener is
 * registered in initData and removed again in onDestroy.
 */
public class OrderDetailsActivity extends BaseActivity implements MsgManager.MsgListener {


    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Builds the title bar with a back action and a more button, then binds and scales the views.
     * initViews must run before setViewSizes, because setViewSizes dereferences the bound fields
     * and would hit nulls otherwise.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_order_details);
        // The back click goes through onBackPressed rather than finish, so the expressSent result
        // code is set the same way as with the system back key.
        TitleBarHelper.setup(this, "订单详情", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, R.drawable.selector_bt_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action menu is anchored on the more button view that received the click.
                ActionMenu.create(OrderDetailsActivity.this, v).show();
            }
        });

        initViews();
        setViewSizes();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful returns are handled. Request code 2 is the same number the item rows
        // pass as the last argument to OrderSubmitRefundDetail.start.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2: {
                    // A missing isChange extra reads as false, so a return without it does not
                    // reload.
                    if (data.getBooleanExtra("isChange", false)) {
                        // The shown items stay until the reload succeeds. On success, loadOrder
                        // replaces the order and installs a new adapter, so the rows are rebuilt
                        // from the fresh data.
                        loadOrder();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Every size is a design value passed through ScreenUtils.scale. Text sizes use
     * COMPLEX_UNIT_PX, so the scaled number is applied as raw pixels and is not converted again as
     * sp.
     */
    private void setViewSizes() {
        // The status header is 150 units tall, twice the 75 units of each summary and time row
        // that follows.
        statusLayout.getLayoutParams().height = ScreenUtils.scale(150);
        discountLayout.getLayoutParams().height = ScreenUtils.scale(75);
        freightLayout.getLayoutParams().height = ScreenUtils.scale(75);
        totalLayout.getLayoutParams().height = ScreenUtils.scale(75);
        privilegeLayout.getLayoutParams().height = ScreenUtils.scale(75);
        fullLayout.getLayoutParams().height = ScreenUtils.scale(75);
        fundLayout.getLayoutParams().height = ScreenUtils.scale(75);
        serviceLayout.getLayoutParams().height = ScreenUtils.scale(75);
        expandLayout.getLayoutParams().height = ScreenUtils.scale(75);
        closingLayout.getLayoutParams().height = ScreenUtils.scale(75);
        orderNumLayout.getLayoutParams().height = ScreenUtils.scale(75);
        downTimeLayout.getLayoutParams().height = ScreenUtils.scale(75);
        paymentTimeLayout.getLayoutParams().height = ScreenUtils.scale(75);
        sendTimeLayout.getLayoutParams().height = ScreenUtils.scale(75);

        freightLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        freightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        totalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        totalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        privilegeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        privilegeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        fullLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        fullText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        fundLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        fundText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        serviceLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        serviceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        expandLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        expandText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));

        closingLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        closingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        orderNumLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        orderNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        downTimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        downTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        paymentTimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        paymentTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        sendTimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        sendTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        discountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        discountValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));

        // The remark, buyer and action rows are taller than the summary rows. The address block,
        // which holds both the user info and the location text, is the tallest at 200 units.
        remarkLayout.getLayoutParams().height = ScreenUtils.scale(88);
        buyerInfoLayout.getLayoutParams().height = ScreenUtils.scale(88);
        actionLayout.getLayoutParams().height = ScreenUtils.scale(110);
        addressLayout.getLayoutParams().height = ScreenUtils.scale(200);


        remarkText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(28));
        expressInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(28));
        expressTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(22));
        userInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(28));
        locText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));


        // All four buttons share the same size, 160 by 70 units, with 26-unit text.
        checkLogisticsButton.getLayoutParams().height = ScreenUtils.scale(70);
        checkCommentButton.getLayoutParams().height = ScreenUtils.scale(70);
        sendButton.getLayoutParams().height = ScreenUtils.scale(70);
        copyButton.getLayoutParams().height = ScreenUtils.scale(70);
        checkLogisticsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        checkCommentButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));
        copyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(26));

        copyButton.getLayoutParams().width = ScreenUtils.scale(160);
        checkLogisticsButton.getLayoutParams().width = ScreenUtils.scale(160);
        checkCommentButton.getLayoutParams().width = ScreenUtils.scale(160);
        sendButton.getLayoutParams().width = ScreenUtils.scale(160);

    }

    /**
     * Result code 2 is set only after a shipment succeeded during this visit. A caller that used
     * the plain start overload never receives it.
     */
    @Override
    public void onBackPressed() {
        if (expressSent)
            setResult(2);
        super.onBackPressed();
    }

    /**
     * Registers for messages before the first load, reads the id that both start overloads store
     * under orderid, and then loads. loadOrder's callback writes to the view fields, so those
     * fields must already be bound by initViews when a response arrives.
     */
    @Override
    public void initData() {
        MsgManager.getInstance().addListener(this);

        orderId = getIntent().getStringExtra("orderid");
        imageLoader = ImageLoader.getInstance();
        orderApi = new OrderApi();
        loadOrder();
    }

    /**
     * Undoes the addListener call made in initData, so the MsgManager singleton is no longer
     * handed this activity as a listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MsgManager.getInstance().removeListener(this);
    }

    /**
     * Requests the order detail for orderId and, on success, writes every displayed field. The
     * member id is sent as mid only for a logged-in user; otherwise the request goes out with just
     * the order id. A failure or a null result leaves whatever is already shown unchanged.
     */
    private void loadOrder() {
        HashMap<String, String> params = new HashMap<>();
        if (LoginHelper.isLogin()) {
            params.put("mid", ClientApplication.getInstance().getLoginInfo().getId());
        }
        params.put("id", orderId);
        orderApi.getOrderDetail(params, new ResultCallback<OrderInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final OrderInfo orderInfo) {
                // All view updates are wrapped in runOnUiThread, so they run on the UI thread
                // whichever thread the API calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (orderInfo != null) {
                            // The order field is replaced here and read later by buildOrderText
                            // for the item names.
                            order = orderInfo;
                            orderNumText.setText(order.getOrderNo());
                            downTimeText.setText(order.getDownTime());
                            paymentTimeText.setText(order.getPaymentTime());
                            sendTimeText.setText(order.getSendTime());
                            // Name and phone are concatenated directly, with no separator between
                            // them.
                            userInfoText.setText(order.getAddress().getName() + order.getAddress().getPhone());
                            locText.setText(order.getAddress().getDetailAddress());
                            // Statuses "2" and "3" show a pending-settlement label in the closing
                            // row instead of an amount. Every other status shows the order price;
                            // for example, a price of 88.00 displays as ￥88.00.
                            switch (order.getStatus()) {
                                case "2":
                                case "3":
                                    closingText.setText("待结算");
                                    break;
                                default:
                                    closingText.setText("￥" + order.getPrice());
                                    break;
                            }

                            // An empty remark is replaced with a no-remark placeholder, so the row
                            // never appears blank.
                            remarkText.setText(order.getRemark().equals("") ? " 无买家备注" : order.getRemark());
                            // For a pay amount of 98 and freight of 10, the line reads
                            // 实付款：98元(含运费￥10), which states the freight as included in the paid
                            // amount.
                            orderPriceText.setText("实付款：" + order.getPayAmount() + "元(含运费￥" + order.getFreight() + ")");
                            imageLoader.displayImage(order.getHeadUrl(), headIcon);
                            userNameText.setText(order.getUserName());
                            freightText.setText("￥" + order.getFreight());
                            // Promotion and service fees get a leading minus to show them as
                            // deductions. The fund row repeats the pay amount without a sign.
                            expandText.setText("-￥" + order.getExpandFee());
                            serviceText.setText("-￥" + order.getServiceFee());
                            fundText.setText("￥" + order.getPayAmount());

                            // A new adapter is built on every load; this is how the list picks up
                            // changed items. The adapter keeps its own reference to this order
                            // object.
                            shopList.setAdapter(new OrderAdapter(OrderDetailsActivity.this, order));
                            String expressInfo = order.getExpress().getExpressInfo();
                            // An empty express text falls back to a no-logistics-info placeholder,
                            // while the express time is shown as given.
                            expressInfoText.setText(expressInfo.equals("") ? "暂无物流信息" : expressInfo);
                            expressTimeText.setText(order.getExpress().getExpressTime());
                            totalText.setText("￥" + order.getTotal());
                            // These three rows show reductions with a minus prefix and a yuan
                            // suffix; for example, a privilege of 5 shows as -5元.
                            privilegeText.setText("-" + order.getPrivilege() + "元");//	优惠
                            fullText.setText("-" + order.getFullReduce() + "元");//满减
                            discountValue.setText("-" + order.getDiscount() + "元");//折扣价
                            // A status that is not an integer is logged and left at 0. Status 0
                            // matches no case in updateStatus, so all action buttons stay hidden
                            // and statusText keeps its previous text.
                            int status = 0;
                            try {
                                status = Integer.parseInt(order.getStatus());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            updateStatus(status, order.getSendFlag());

                        }
                    }
                });
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Maps the numeric status to its label and to the buttons it allows. Buttons are hidden first,
     * so a reload after a status change cannot leave buttons from the earlier status visible.
     * Cases that only set text therefore end with no buttons shown.
     */
    private void updateStatus(int status, String sendEnable) {
        hideActionButtons();
        switch (status) {
            case 1://"等待买家付款"
                statusText.setText("等待买家付款");
                break;
            case 2://"等待卖家发货"
                statusText.setText("等待卖家发货");
                sendButton.setVisibility(View.VISIBLE);
                // For status 2 the send button is shown in every case. A sendFlag of exactly "1"
                // gives the white-on-pink look; any other value, null included, gives the grey
                // look.
                if ("1".equals(sendEnable)) {
                    sendButton.setTextColor(getResources().getColor(R.color.color_ffffff));
                    sendButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_common_btn_bg_pink_solid));
                } else {
                    sendButton.setTextColor(getResources().getColor(R.color.color_cccccc));
                    sendButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_shop_order_send));
                }
                break;

            // Statuses 3 to 6 each show the logistics button and the tappable express row, and
            // both of these open LogisticsDetail.
            case 3://"卖家已发货"
                statusText.setText("卖家已发货");
                checkLogisticsButton.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.VISIBLE);
                break;
            case 4://"待评价"
                statusText.setText("待评价");
                checkLogisticsButton.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.VISIBLE);
                break;
            case 5://"买家已评价待卖家回复"
                statusText.setText("买家已评价待卖家回复");
                checkLogisticsButton.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.VISIBLE);
                break;
            case 6://"已完成"
                statusText.setText("已完成");
                checkLogisticsButton.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.VISIBLE);
                break;
            case 7://"退款中"
                statusText.setText("退款中");
                break;
            case 8:// "退款已关闭"
                statusText.setText("退款已关闭");
                break;
            case 9://"交易已关闭"
                statusText.setText("交易已关闭");
                break;
        }
    }

    /**
     * Use this overload when the caller needs the result code 2 that onBackPressed sets after a
     * shipment.
     */
    public static void start(Activity context, int requestCode, String orderId) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("orderid", orderId);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts without requesting a result, so the setResult call in onBackPressed has no effect for
     * this caller.
     */
    public static void start(Activity context, String orderId) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("orderid", orderId);
        context.startActivity(intent);
    }

    /**
     * Sets the four action elements to GONE, which takes them out of the layout instead of leaving
     * blank space. updateStatus then turns back on only what the current status needs.
     */
    private void hideActionButtons() {
        actionLayout.setVisibility(View.GONE);
        checkCommentButton.setVisibility(View.GONE);
        checkLogisticsButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
    }

    /**
     * Wires the buttons. Apart from send, each one reads only orderId or the text already
     * displayed, so they work even before the first load finishes.
     */
    @Override
    public void initListener() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on every click and stored in inputDialog.
                inputDialog = new InputDialog2(OrderDetailsActivity.this);
                inputDialog.setInputListener(new InputDialog2.InputListener() {
                    @Override
                    public void onInput(String number, String company) {
                        // Both the tracking number and the company value are required. If either
                        // is empty, a toast reports incomplete express info and no request is
                        // sent.
                        if ("".equals(number) || "".equals(company)) {
                            ToastUtil.show(OrderDetailsActivity.this, "快递信息不全", 0);
                        } else {

                            HashMap<String, String> params = new HashMap<>();
                            // The user id is added only for a logged-in user. The company value is
                            // sent as expressid and the tracking number as deliverycode.
                            if (LoginHelper.isLogin())
                                params.put("userid", ClientApplication.getInstance().getLoginInfo().getId() + "");
                            params.put("orderid", orderId + "");
                            params.put("expressid", company);
                            params.put("deliverycode", number);
                            orderApi.sendExpress(params, new ResultCallback() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(Object object) {
                                    // The success payload is expected to be the String message to
                                    // display.
                                    onSuccessMessage((String) object);
                                }

                                public void onSuccessMessage(final String message) {
                                    // Shows the server message, then reloads so the status, send
                                    // time and buttons reflect the shipment. It also sets
                                    // expressSent so that going back returns result code 2.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.show(OrderDetailsActivity.this, message, 0);
                                            loadOrder();
                                            expressSent = true;
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(final String msg) {
                                    // On failure the server message is shown, the order is not
                                    // reloaded, and expressSent stays unchanged.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.show(OrderDetailsActivity.this, msg, 0);
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
                inputDialog.show();
            }
        });
        checkLogisticsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the logistics detail for this order. The express row wired below opens the
                // same screen.
                LogisticsDetail.start(OrderDetailsActivity.this, orderId);
            }
        });
        checkCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the id under the key order_id, which differs from the orderid key this
                // screen reads.
                Intent intent = new Intent(OrderDetailsActivity.this, OrderMallChakanComment.class);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
            }
        });
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The summary builder is converted to a String by the + "" before it is handed to
                // the copy dialog.
                CopyDialog dialog = new CopyDialog(OrderDetailsActivity.this);
                dialog.setContentText(buildOrderText() + "");
                dialog.show();

            }
        });
        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogisticsDetail.start(OrderDetailsActivity.this, orderId);
            }
        });
    }

    /**
     * Builds a plain-text summary, one label per line, from the values currently in the views
     * rather than from order, so it copies exactly what is on screen. Before the first load, order
     * is null, so joinItemNames receives null and the goods line is empty. The other lines then
     * hold whatever text the layout gave those views.
     */
    private StringBuilder buildOrderText() {
        StringBuilder sb = new StringBuilder();
        sb.append("订单编号:" + orderNumText.getText() + "\n")
                .append("下单时间:" + downTimeText.getText() + "\n")
                .append("收货人信息:" + userInfoText.getText() + "\n")
                .append(locText.getText() + "\n")
                .append("商品信息:" + joinItemNames(order != null ? order.getItems() : null) + "\n")
                .append("付款时间:" + paymentTimeText.getText() + "\n")
                .append("发货时间:" + sendTimeText.getText() + "\n")
                .append("运费:" + freightText.getText() + "\n")
                .append("总价:" + totalText.getText() + "\n")
                .append("优惠:" + privilegeText.getText() + "\n")
                .append("实付款:" + fundText.getText() + "\n")
                .append("支出服务费:" + serviceText.getText() + "\n")
                .append("支出推广费:" + expandText.getText() + "\n")
                .append("订单结算:" + closingText.getText() + "\n");
        return sb;
    }

    private InputDialog2 inputDialog;
    private OrderApi orderApi;
    /**
     * Read once from the orderid extra. Every request and every screen opened from here uses it.
     */
    private String orderId;
    /**
     * Null until the first successful load, then replaced on each reload.
     */
    private OrderInfo order;
    private TextView statusText;
    private TextView orderPriceText;
    private RelativeLayout statusLayout;
    private LinearLayout expressContainer;
    private RelativeLayout addressLayout;
    private LinearLayout addressInfoLayout;
    private LinearLayout buyerLayout;
    private RelativeLayout buyerInfoLayout;
    private LinearLayout expressInfoLayout;
    private ImageLoader imageLoader;
    private CircleImageView headIcon;
    private TextView userNameText;
    private ListViewForScrollView shopList;
    private RelativeLayout freightLayout;
    private RelativeLayout totalLayout;
    private RelativeLayout privilegeLayout;
    private RelativeLayout fullLayout;
    private TextView freightLabel;
    private TextView freightText;
    private TextView totalLabel;
    private TextView totalText;
    private TextView privilegeLabel;
    private TextView privilegeText;
    private TextView fullLabel;
    private TextView fullText;
    private RelativeLayout fundLayout;
    private TextView fundLabel;
    private TextView fundText;
    private LinearLayout serviceContainer;
    private RelativeLayout serviceLayout;
    private RelativeLayout expandLayout;
    private RelativeLayout closingLayout;
    private TextView serviceLabel;
    private TextView serviceText;
    private TextView expandLabel;
    private TextView expandText;
    private TextView closingLabel;
    private TextView closingText;
    private LinearLayout orderNumContainer;
    private RelativeLayout orderNumLayout;
    private RelativeLayout downTimeLayout;
    private RelativeLayout paymentTimeLayout;
    private RelativeLayout sendTimeLayout;
    private TextView orderNumLabel;
    private TextView orderNumText;
    private TextView downTimeLabel;
    private TextView downTimeText;
    private TextView paymentTimeLabel;
    private TextView paymentTimeText;
    private TextView sendTimeLabel;
    private TextView sendTimeText;
    private RelativeLayout discountLayout;
    private TextView discountText;
    private TextView discountValue;
    private TextView expressInfoText;
    private TextView expressTimeText;
    private TextView userInfoText;
    private TextView locText;
    private RelativeLayout remarkLayout;
    private TextView remarkText;
    private LinearLayout buttonContainer;
    private Button sendButton;
    private Button checkLogisticsButton;
    private Button checkCommentButton;
    private Button copyButton;
    private RelativeLayout actionLayout;
    private ImageView carIcon;
    private ImageView rightArrowIcon;
    private ImageView locIcon;
    private ImageView remarkIcon;
    /**
     * Set once a shipment succeeds and never cleared afterwards; onBackPressed turns it into
     * result code 2.
     */
    private boolean expressSent = false;

    /**
     * Binds every view field from activity_order_details. It must run before setViewSizes and
     * before loadOrder's callback uses these fields.
     */
    private void initViews() {
        discountLayout = (RelativeLayout) findViewById(R.id.rl_discount);
        discountText = (TextView) findViewById(R.id.tv_discount_text);
        discountValue = (TextView) findViewById(R.id.tv_discount_value);

        statusLayout = (RelativeLayout) findViewById(R.id.ll_1);
        statusText = (TextView) findViewById(R.id.tv_status);
        orderPriceText = (TextView) findViewById(R.id.tv_order_price);

        expressContainer = (LinearLayout) findViewById(R.id.ll_2);

        actionLayout = (RelativeLayout) findViewById(R.id.rl_1);
        carIcon = (ImageView) findViewById(R.id.iv_car_icon);
        expressInfoLayout = (LinearLayout) findViewById(R.id.ll_1_1);
        expressInfoText = (TextView) findViewById(R.id.tv_express_info);
        expressTimeText = (TextView) findViewById(R.id.tv_express_time);
        rightArrowIcon = (ImageView) findViewById(R.id.iv_right);

        addressLayout = (RelativeLayout) findViewById(R.id.rl_2);
        locIcon = (ImageView) findViewById(R.id.iv_loc_icon);
        addressInfoLayout = (LinearLayout) findViewById(R.id.ll_1_2);
        userInfoText = (TextView) findViewById(R.id.tv_user_info);
        locText = (TextView) findViewById(R.id.tv_loc);

        remarkLayout = (RelativeLayout) findViewById(R.id.rl_3);
        remarkIcon = (ImageView) findViewById(R.id.iv_remark_icon);
        remarkText = (TextView) findViewById(R.id.tv_remark_text);

        buyerLayout = (LinearLayout) findViewById(R.id.ll_3);
        buyerInfoLayout = (RelativeLayout) findViewById(R.id.rl_31);
        headIcon = (CircleImageView) findViewById(R.id.iv_head_icon);
        userNameText = (TextView) findViewById(R.id.tv_user_name);
        shopList = (ListViewForScrollView) findViewById(R.id.lv_shop_list);
        freightLayout = (RelativeLayout) findViewById(R.id.rl_33);
        freightLabel = (TextView) findViewById(R.id.tv_freight_text);
        freightText = (TextView) findViewById(R.id.tv_freight_value);

        totalLayout = (RelativeLayout) findViewById(R.id.rl_34);
        totalLabel = (TextView) findViewById(R.id.tv_total_text);
        totalText = (TextView) findViewById(R.id.tv_total_value);

        privilegeLayout = (RelativeLayout) findViewById(R.id.rl_35);
        privilegeLabel = (TextView) findViewById(R.id.tv_privilege_text);
        privilegeText = (TextView) findViewById(R.id.tv_privilege_value);

        fullLayout = (RelativeLayout) findViewById(R.id.rl_45);
        fullLabel = (TextView) findViewById(R.id.tv_full_text);
        fullText = (TextView) findViewById(R.id.tv_full_value);

        fundLayout = (RelativeLayout) findViewById(R.id.rl_36);
        fundLabel = (TextView) findViewById(R.id.tv_fund_text);
        fundText = (TextView) findViewById(R.id.tv_fund_value);

        serviceContainer = (LinearLayout) findViewById(R.id.ll_4);
        serviceLayout = (RelativeLayout) findViewById(R.id.rl_41);
        serviceLabel = (TextView) findViewById(R.id.tv_server_text);
        serviceText = (TextView) findViewById(R.id.tv_server_value);
        expandLayout = (RelativeLayout) findViewById(R.id.rl_42);
        expandLabel = (TextView) findViewById(R.id.tv_expand_text);
        expandText = (TextView) findViewById(R.id.tv_expand_value);
        closingLayout = (RelativeLayout) findViewById(R.id.rl_43);
        closingLabel = (TextView) findViewById(R.id.tv_closing_text);
        closingText = (TextView) findViewById(R.id.tv_closing_value);

        orderNumContainer = (LinearLayout) findViewById(R.id.ll_5);
        orderNumLayout = (RelativeLayout) findViewById(R.id.rl_51);
        orderNumLabel = (TextView) findViewById(R.id.tv_order_num_text);
        orderNumText = (TextView) findViewById(R.id.tv_order_num_value);
        downTimeLayout = (RelativeLayout) findViewById(R.id.rl_52);
        downTimeLabel = (TextView) findViewById(R.id.tv_down_time_text);
        downTimeText = (TextView) findViewById(R.id.tv_down_time_value);

        paymentTimeLayout = (RelativeLayout) findViewById(R.id.rl_53);
        paymentTimeLabel = (TextView) findViewById(R.id.tv_payment_time_text);
        paymentTimeText = (TextView) findViewById(R.id.tv_payment_time_value);
        sendTimeLayout = (RelativeLayout) findViewById(R.id.rl_54);
        sendTimeLabel = (TextView) findViewById(R.id.tv_send_time_text);
        sendTimeText = (TextView) findViewById(R.id.tv_send_time_value);

        buttonContainer = (LinearLayout) findViewById(R.id.ll_6);
        sendButton = (Button) findViewById(R.id.bt_send);
        checkLogisticsButton = (Button) findViewById(R.id.bt_check);
        checkCommentButton = (Button) findViewById(R.id.bt_check_comment);
        copyButton = (Button) findViewById(R.id.bt_copy);
    }

    /**
     * Appends each item title followed by a space; for example, titles A and B give "A B " with a
     * trailing space. A null or empty list gives an empty string.
     */
    private String joinItemNames(List<OrderInfo.OrderItem> items) {
        String str = "";
        if (items != null)
            for (int i = 0; i < items.size(); i++) {
                str += items.get(i).getTitle() + " ";
            }
        return str;
    }

    /**
     * Adapter for the order's item list. It holds the order it was built with, so the list changes
     * only when loadOrder installs a new adapter. getCount expects getItems() to return a list,
     * not null.
     */
    class OrderAdapter extends BaseAdapter {
        LayoutInflater inflater;
        OrderInfo order;
        ImageLoader imageLoader;

        public OrderAdapter(Context context, OrderInfo order) {
            this.inflater = LayoutInflater.from(context);
            this.order = order;
            imageLoader = ImageLoader.getInstance();
        }


        @Override
        public int getCount() {
            return order.getItems().size();
        }

        @Override
        public Object getItem(int position) {
            return order.getItems().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        /**
         * Uses the view-holder pattern. The child lookups, the strike-through and the scaled sizes
         * are applied once when a row is inflated, and a recycled row gets only its data rebound.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ItemViewHolder();
                convertView = inflater.inflate(R.layout.order_details_list_item, null);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.order_mall_item_icon);
                viewHolder.orderNumText = (TextView) convertView.findViewById(R.id.order_num);
                viewHolder.titleText = (TextView) convertView.findViewById(R.id.order_mall_item_title);
                viewHolder.priceText = (TextView) convertView.findViewById(R.id.order_mall_item_price);
                viewHolder.oldPriceText = (TextView) convertView.findViewById(R.id.order_mall_item_old_price);
                // Draws the old price struck through, so it reads as the price before reduction.
                viewHolder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.refundStatusText = (TextView) convertView.findViewById(R.id.refund_status);
                viewHolder.refundLayout = (RelativeLayout) convertView.findViewById(R.id.rl_refund);
                viewHolder.icon.getLayoutParams().height = ScreenUtils.scale(128);
                viewHolder.icon.getLayoutParams().width = ScreenUtils.scale(128);
                viewHolder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(32));
                viewHolder.oldPriceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(24));
                viewHolder.orderNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(32));
                viewHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(32));
                viewHolder.refundStatusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(24));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder) convertView.getTag();
            }
            final OrderInfo.OrderItem item = order.getItems().get(position);
            // Both branches set the image, so a recycled row never keeps the previous item's
            // picture. A null or empty icon gets the default image.
            if (item.getIcon() != null && !item.getIcon().equals(""))
                imageLoader.displayImage(item.getIcon(), viewHolder.icon);
            else
                viewHolder.icon.setImageResource(R.drawable.default_img_96x96);
            viewHolder.titleText.setText(item.getTitle());
            viewHolder.priceText.setText("￥" + item.getPrice());
            viewHolder.oldPriceText.setText("￥" + item.getOldPrice());
            viewHolder.orderNumText.setText(item.getOrderNum());


            // The refund row is hidden only when both statuses are exactly "0". A null in either
            // one does not equal "0", so the row stays visible.
            if ("0".equals(item.getConfirmStatus()) && "0".equals(item.getRefundStatus())) {
                viewHolder.refundLayout.setVisibility(View.GONE);
            } else {
                viewHolder.refundLayout.setVisibility(View.VISIBLE);
            }

            // Refund status codes 1 to 4 choose the label, while 0 and null skip this block.
            if (item.getRefundStatus() != null && !"0".equals(item.getRefundStatus())) {
                switch (Integer.valueOf(item.getRefundStatus())) {
                    case 1:
                        viewHolder.refundStatusText.setText("买家申请退款");
                        break;
                    case 2:
                        viewHolder.refundStatusText.setText("卖家同意退款");
                        break;
                    case 3:
                        viewHolder.refundStatusText.setText("退款成功");
                        break;
                    case 4:
                        viewHolder.refundStatusText.setText("卖家拒绝退款");
                        break;
                }
            }

            // The confirm status is checked after the refund status, so when both are set its
            // label wins. For example, refund 1 with confirm 3 shows the receipt-confirmed label.
            // Its codes differ from the refund codes: 3 means receipt confirmed, and 4 and 5 give
            // the success and rejection labels.
            if (item.getConfirmStatus() != null && !"0".equals(item.getConfirmStatus())) {
                switch (Integer.valueOf(item.getConfirmStatus())) {
                    case 1:
                        viewHolder.refundStatusText.setText("买家申请退款");
                        break;
                    case 2:
                        viewHolder.refundStatusText.setText("卖家同意退款");
                        break;
                    case 3:
                        viewHolder.refundStatusText.setText("确认收货");
                        break;
                    case 4:
                        viewHolder.refundStatusText.setText("退款成功");
                        break;
                    case 5:
                        viewHolder.refundStatusText.setText("卖家拒绝退款");
                        break;
                }
            }


            // A new listener is set on each bind, so it captures this row's item. It opens the
            // refund detail, and the trailing 2 matches the case in onActivityResult, which
            // reloads when isChange is true.
            viewHolder.refundStatusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderSubmitRefundDetail.start(OrderDetailsActivity.this, order.getId(), item.getItemId(), "1", 2);

                }
            });

            return convertView;
        }

        /**
         * Caches a row's child views so that recycled rows skip findViewById.
         */
        class ItemViewHolder {
            ImageView icon;
            TextView titleText;
            TextView priceText;
            TextView oldPriceText;
            TextView orderNumText;
            TextView refundStatusText;
            RelativeLayout refundLayout;
        }

    }

    /**
     * Dialog that shows the order summary with a close button. Its content view is built in the
     * constructor, so setContentText can be called right after construction.
     */
    class CopyDialog extends AnimatedDialog {

        View rootView;
        TextView contentText;
        Button closeButton;

        public CopyDialog(Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            // The layout is inflated without a parent and then set as the dialog content once the
            // close button is wired.
            rootView = View.inflate(context, R.layout.dialog_copy_window, null);
            contentText = (TextView) rootView.findViewById(R.id.et);
            closeButton = (Button) rootView.findViewById(R.id.bt_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            setContentView(rootView);
        }

        public void setContentText(String content) {
            // Does nothing if the inflated layout has no view with id et.
            if (contentText != null) contentText.setText(content);
        }

        @Override
        protected View getAnimatedView() {
            return rootView;
        }
    }

    /**
     * Reacts only to received messages that are SystemMsgBean instances. System types 221 and 249
     * trigger a reload, and every other type or event is ignored.
     */
    @Override
    public void onMsgEvent(Msg msg, MsgManager.MsgListener.MsgEventType event) {
        if (MsgManager.MsgListener.MsgEventType.RECEIVE_MSG == event && msg instanceof SystemMsgBean) {
            SystemMsgBean systemMsgbean = (SystemMsgBean) msg;
            switch (systemMsgbean.getSystemType()) {
                case 221:
                case 249: {
                    loadOrder();
                    break;
                }
            }
        }
    }
}
