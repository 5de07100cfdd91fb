/*
 * Shows the full detail of one store order. initData takes the order passed in the intent under
 * ORDER_ITEM and, if it has a non-empty id, orderNetOperation requests the detail. The request
 * callback posts the response as a Message to StoreHandler, which parses the JSON into orderDetail
 * and calls showStoreDetail, or shows a toast and finishes on any failure. showStoreDetail fills
 * the header, recipient, timeline and status views, then refreshOrderViews binds one row per
 * ordered goods through getOrderView. Rows are reused through orderViewStack with
 * orderGetFromStack and orderPutBackToStack, and click listeners open the express, comment and
 * refund screens using orderListItem and orderDetail.
 */
package com.qualarel.didi.client.order;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.common.http.IInfoReceive.ReceiveMsgType;
import com.qualarel.didi.client.common.http.IInfoReceive.ResponseObj;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.order.OrderItemBean.OrderItem;
import com.qualarel.didi.client.util.TimeHelper;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.view.TipsToast;
import com.qualarel.didi.client.view.TipsToast.DialogType;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class OrderStoreDetail extends BaseActivity {
    /**
     * Replaced by a new request object on each orderNetOperation call.
     */
    private OrderRequestImpl request = null;
    private AsyncImageLoader loader = null;
    /**
     * Order summary read from the intent; its id keys the detail request and the express, comment
     * and refund screens.
     */
    private OrderItemBean orderListItem = null;
    /**
     * Stays null until the handler parses a successful response; showStoreDetail and getOrderView
     * read it without a null check, so they may only run after that point.
     */
    private OrderDetailBean orderDetail = null;
    /**
     * Created in initData before the request is sent, so the callback's null check finds it set.
     */
    private StoreHandler mStoreHandler = null;
    /**
     * Pool of detached row views: filled by orderPutBackToStack when the row list shrinks and
     * drained by orderGetFromStack before inflating new rows.
     */
    private LinkedList<View> orderViewStack = new LinkedList<View>();
    /**
     * The string object itself serves as the lock around every pool access.
     */
    private String ORDER_STACK = "order_stack";
    public static final String ORDER_ITEM = "order_item";
    /**
     * Request type carried in Message.arg1 so the handler can tell which response it holds; this
     * is the only type sent.
     */
    private final int GET_ORDER_ITEM_DETAIL = 0;
    // *************控件声明**************
    private TextView tvMerchantName, tvOrderStatus, tvMerchantNameSec,
            tvOrderAcceptName, tvOrderAcceptMobile, tvOrderAcceptAddress,
            tvOrderAcceptPostCode, tvOrderOperate, tvOrderIM, tvOrderEnter,
            tvOrderStoreExpress, tvOrderStoreExpressDate, tvOrderCode,
            tvOrderTakeTime, tvOrderPayTime, tvOrderSendTime,
            tvOrderAcceptTime, tvOrderCommentTime, tvOrderReplyTime;
    private CircleImageView ivMerchantAvator;
    private LinearLayout llStoreOrders;
    private RelativeLayout rlOrderExpress;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        // The layout must be set before the findViewById lookups below, or they return null.
        setContentView(R.layout.order_store_detail);
        // The back button on the title bar uses onClickListener, which ends up in onBackPressed
        // and finishes the screen.
        CommonTitleBar.addLeftBackAndMidTitle(this, onClickListener, "订单详情");
        tvMerchantName = (TextView) findViewById(R.id.tvMerchantName);
        tvOrderStatus = (TextView) findViewById(R.id.tvOrderStatus);
        tvMerchantNameSec = (TextView) findViewById(R.id.tvMerchantNameSec);
        ivMerchantAvator = (CircleImageView) findViewById(R.id.ivMerchantAvator);

        tvOrderAcceptName = (TextView) findViewById(R.id.tvOrderAcceptName);
        tvOrderAcceptMobile = (TextView) findViewById(R.id.tvOrderAcceptMobile);
        tvOrderAcceptAddress = (TextView) findViewById(R.id.tvOrderAcceptAddress);
        tvOrderAcceptPostCode = (TextView) findViewById(R.id.tvOrderAcceptPostCode);

        tvOrderOperate = (TextView) findViewById(R.id.tvOrderOperate);
        tvOrderIM = (TextView) findViewById(R.id.tvOrderIM);
        tvOrderEnter = (TextView) findViewById(R.id.tvOrderEnter);

        // Container that refreshOrderViews fills with one row view per ordered goods.
        llStoreOrders = (LinearLayout) findViewById(R.id.llStoreOrders);

        tvOrderOperate = (TextView) findViewById(R.id.tvOrderOperate);
        tvOrderIM = (TextView) findViewById(R.id.tvOrderIM);
        tvOrderEnter = (TextView) findViewById(R.id.tvOrderEnter);
        // Express row, made visible by showStoreDetail only when the detail carries express text.
        rlOrderExpress = (RelativeLayout) findViewById(R.id.rlOrderExpress);
        tvOrderStoreExpress = (TextView) findViewById(R.id.tvOrderStoreExpress);
        tvOrderStoreExpressDate = (TextView) findViewById(R.id.tvOrderStoreExpressDate);

        tvOrderCode = (TextView) findViewById(R.id.tvOrderCode);
        tvOrderTakeTime = (TextView) findViewById(R.id.tvOrderTakeTime);
        tvOrderPayTime = (TextView) findViewById(R.id.tvOrderPayTime);
        tvOrderSendTime = (TextView) findViewById(R.id.tvOrderSendTime);
        tvOrderAcceptTime = (TextView) findViewById(R.id.tvOrderAcceptTime);
        tvOrderCommentTime = (TextView) findViewById(R.id.tvOrderCommentTime);
        tvOrderReplyTime = (TextView) findViewById(R.id.tvOrderReplyTime);
    }

    @Override
    public void initData() {
        mStoreHandler = new StoreHandler();
        loader = AsyncImageLoader.getInstance();
        // The extra is null when the caller passed no order, which leads to the finish branch
        // below.
        orderListItem = (OrderItemBean) getIntent().getSerializableExtra(
                ORDER_ITEM);
        // Without an order id no detail can be requested, so the screen closes at once.
        if (orderListItem != null
                && (!orderListItem.getOrderId().equals(""))) {
            orderNetOperation(GET_ORDER_ITEM_DETAIL);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void initEvent() {
        // initEvent needs initView to have run, since every listener here is attached to a view
        // looked up there.
        rlOrderExpress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderStoreDetail.this,
                        OrderExpressDetail.class);
                // Passes only the order id, under the key "order_or_refund_id".
                intent.putExtra("order_or_refund_id", orderListItem.getOrderId());
                startActivity(intent);
            }
        });

        // showStoreDetail reveals this button with the review label only for status "5"; the
        // comment screen gets order_type 2 and the whole order bean.
        tvOrderOperate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderStoreDetail.this,
                        OrderComment.class);
                intent.putExtra("order_type", 2);
                intent.putExtra("order_bean", orderListItem);
                startActivity(intent);
            }
        });
        tvOrderIM.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        tvOrderEnter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * The callback wraps the response in a Message with arg1 = type and obj = the response, so
     * parsing and view updates run on the thread that created mStoreHandler rather than inside the
     * callback.
     */
    private void orderNetOperation(final int type) {
        request = new OrderRequestImpl(new IInfoReceive() {
            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {
                if (mStoreHandler != null) {
                    Message msg = mStoreHandler.obtainMessage();
                    msg.arg1 = type;
                    msg.obj = receiveInfo;
                    mStoreHandler.sendMessage(msg);
                }
            }
        });
        // Only the detail type sends a request; the dialog title set just before the call is the
        // loading text shown while fetching details.
        request.setActivity(this);
        if (type == GET_ORDER_ITEM_DETAIL) {
            request.setDialogTitle("获取详情中...");
            request.getOrderDetail("1",orderListItem.getOrderId());
        }
    }

    /**
     * Needs orderDetail to be non-null; it is called only from the handler's success branch.
     */
    private void showStoreDetail() {
        tvMerchantName.setText(orderDetail.getBusinessName());
        
        // Status codes map to labels: "1" awaiting payment, "2" awaiting service, "5" awaiting
        // review (also reveals the review button), "6" completed, "7" closed, "8" refund
        // processing; any other code leaves the status text as it was.
        if (orderDetail.getOrderStatus().equals("1")) {
            tvOrderStatus.setText("待付款");
        } else if (orderDetail.getOrderStatus().equals("2")) {
            tvOrderStatus.setText("待服务");
        } else if (orderDetail.getOrderStatus().equals("5")) {
            tvOrderOperate.setVisibility(View.VISIBLE);
            tvOrderOperate.setText("评价");
            tvOrderStatus.setText("待评价");
        } else if (orderDetail.getOrderStatus().equals("6")) {
            tvOrderStatus.setText("已完成");
        } else if (orderDetail.getOrderStatus().equals("7")) {
            tvOrderStatus.setText("已关闭");
        } else if (orderDetail.getOrderStatus().equals("8")) {
            tvOrderStatus.setText("退款处理");
        }
        tvMerchantNameSec.setText(orderDetail.getBusinessName());
        // An empty photo URL skips loading, so the avatar keeps whatever image the layout gives
        // it.
        if (!orderDetail.getPhoto().equals("")) {
            loader.addTask(orderDetail.getPhoto(), ivMerchantAvator);
        }
        // The express row appears only with express text; its date string goes through
        // TimeHelper.toDate and is then formatted to a day with the formatter returned by get().
        if(!orderDetail.getExpress().equals("")){
            rlOrderExpress.setVisibility(View.VISIBLE);
            tvOrderStoreExpress.setText(orderDetail.getExpress());
            tvOrderStoreExpressDate.setText(TimeHelper.dateDefaultFormaterDay.get().format(TimeHelper.toDate(orderDetail.getExpressDate())));
        }
        tvOrderAcceptName.setText(orderDetail.getAcceptName());
        tvOrderAcceptMobile.setText(orderDetail.getAcceptMobile());
        tvOrderAcceptAddress.setText(orderDetail.getAddress());
        tvOrderAcceptPostCode.setText(orderDetail.getPostCode());

        tvOrderCode.setText("订单号：" + orderDetail.getOrderCode());
        // Each timeline line is made visible only when its time string is non-empty; otherwise its
        // visibility is left as the layout sets it.
        if(!orderDetail.getCreateTime().equals("")){
            tvOrderTakeTime.setVisibility(View.VISIBLE);
            tvOrderTakeTime.setText("下单时间：" + orderDetail.getCreateTime());
        }

        if(!orderDetail.getPayTime().equals("")){
            tvOrderPayTime.setVisibility(View.VISIBLE);
            tvOrderPayTime.setText("付款时间：" + orderDetail.getPayTime());
        }
        if(!orderDetail.getSendTime().equals("")){
            tvOrderSendTime.setVisibility(View.VISIBLE);
            tvOrderSendTime.setText("发货时间：" + orderDetail.getSendTime());
        }
        if(!orderDetail.getAcceptTime().equals("")){
            tvOrderAcceptTime.setVisibility(View.VISIBLE);
            tvOrderAcceptTime.setText("确认收货时间：" + orderDetail.getAcceptTime());
        }
        if(!orderDetail.getCommentTime().equals("")) {
            tvOrderCommentTime.setVisibility(View.VISIBLE);
            tvOrderCommentTime.setText("评价时间：" + orderDetail.getCommentTime());
        }
        if(!orderDetail.getReplyTime().equals("")) {
            tvOrderReplyTime.setVisibility(View.VISIBLE);
            tvOrderReplyTime.setText("商户回复时间：" + orderDetail.getReplyTime());
        }
        // Rows are bound last, since getOrderView reads orderDetail's count and amount for the
        // totals row.
        refreshOrderViews(orderDetail.getOrderList(), llStoreOrders);

    }

    /**
     * Dispatches on arg1. For the detail type, success parses the "data" object and renders it;
     * FAILED and unknown types show the server's "info" text; TIMEOUT shows the time_out string;
     * every non-success path finishes the screen.
     */
    private class StoreHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
            case GET_ORDER_ITEM_DETAIL:
                IInfoReceive.ResponseObj responseObj = (ResponseObj) msg.obj;
                try {
                    // The body is parsed before the message type is checked, so a body that is not
                    // valid JSON lands in the catch block whatever the type was.
                    JSONObject json = new JSONObject(responseObj.getJsonStr());
                    if (responseObj.getMsgType() == ReceiveMsgType.OK) {
                        orderDetail = OrderDetailBean.getOrderDetailBean(json
                                .getJSONObject("data"));
                        // showStoreDetail runs inside the try, so an exception thrown while
                        // rendering also ends in the generic toast and finish.
                        showStoreDetail();
                    } else if (responseObj.getMsgType() == ReceiveMsgType.FAILED) {
                        showToast(json.getString("info"),
                                DialogType.LOAD_FAILURE);
                        finish();
                    } else if (responseObj.getMsgType() == ReceiveMsgType.TIMEOUT) {
                        showToast(getString(R.string.time_out),
                                DialogType.LOAD_FAILURE);
                        finish();
                    } else {
                        showToast(json.getString("info"),
                                DialogType.LOAD_FAILURE);
                        finish();
                    }
                } catch (Exception e) {
                    showToast(getString(R.string.exception),
                            DialogType.LOAD_FAILURE);
                    finish();
                }
                break;
            }
        }
    }

    /**
     * Shared back handler passed to the title bar.
     */
    private OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    // *********显示订单***********
    private void refreshOrderViews(List<OrderItem> list, LinearLayout view) {
        // Reconciles the container's children with the list. For each index it adds a pooled or
        // new view when the container has too few children, then rebinds child i. Afterwards it
        // returns surplus children from the end to the pool. Example: three children and a list of
        // two rebinds rows 0 and 1 and pools row 2; a list of five adds two views. A null list or
        // container does nothing.
        if (list != null && list.size() >= 0 && view != null) {
            for (int i = 0; i < list.size(); i++) {
                int count = view.getChildCount();
                if (i >= count) {
                    final View vi = orderGetFromStack();
                    view.addView(vi);
                }
                View v = view.getChildAt(i);
                getOrderView(v, list.get(i), i, list.size());
            }
            // The loop ends because each pass removes the current last child from the container.
            while (view.getChildCount() > list.size()) {
                int i = view.getChildCount() - 1;
                View v = view.getChildAt(i);
                orderPutBackToStack(v);
            }
            view.invalidate();
        }
    }

    /**
     * A view must be detached from its parent before it can be added to another ViewGroup, or
     * addView throws IllegalStateException. A view whose parent is not a ViewGroup is dropped
     * without being pooled.
     */
    private void orderPutBackToStack(View v) {
        if (v != null) {
            if (v.getParent() != null) {
                if (v.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) v.getParent();
                    parent.removeView(v);
                    parent.invalidate();
                } else {
                    return;
                }
            }
            if (orderViewStack != null) {
                synchronized (ORDER_STACK) {
                    orderViewStack.add(v);
                }
            }
        }
    }

    /**
     * poll returns null on an empty pool, and only then is a new row inflated; pooled views keep
     * the OrderHolder tag they received when they were inflated.
     */
    private View orderGetFromStack() {
        View view;
        if (orderViewStack == null)
            return null;
        synchronized (ORDER_STACK) {
            view = orderViewStack.poll();
        }
        if (view == null) {
            // 创建新的view
            view = LayoutInflater.from(this).inflate(
                    R.layout.order_store_lv_item, null);
            OrderHolder holder = new OrderHolder();
            holder.ivOrderStoreIcon = (ImageView) view
                    .findViewById(R.id.ivOrderStoreIcon);
            holder.tvOrderStoreTitle = (TextView) view
                    .findViewById(R.id.tvOrderStoreTitle);
            holder.tvOrderStoreProperty = (TextView) view
                    .findViewById(R.id.tvOrderStoreProperty);
            holder.tvOrderStoreMoney = (TextView) view
                    .findViewById(R.id.tvOrderStoreMoney);
            holder.tvOrderStoreGoodsCount = (TextView) view
                    .findViewById(R.id.tvOrderStoreGoodsCount);
            holder.tvOrderServiceName = (TextView) view
                    .findViewById(R.id.tvOrderServiceName);
            holder.tvOrderItemRefund = (TextView) view
                    .findViewById(R.id.tvOrderItemRefund);

            holder.tvOrderMoney = (TextView) view
                    .findViewById(R.id.tvOrderMoney);
            holder.rlOSITotalMoney = (RelativeLayout) view
                    .findViewById(R.id.rlOSITotalMoney);
            holder.tvOrderItemRefund = (TextView) view
                    .findViewById(R.id.tvOrderItemRefund);
            // The holder stored in the tag lets getOrderView bind a row without repeating the
            // lookups.
            view.setTag(holder);
        }
        return view;
    }

    /**
     * Cached child views of one order row, stored as the row view's tag.
     */
    private class OrderHolder {
        TextView tvOrderStoreTitle, tvOrderStoreProperty, tvOrderStoreMoney,
                tvOrderStoreGoodsCount, tvOrderServiceName, tvOrderItemRefund,
                tvOrderMoney;
        RelativeLayout rlOSITotalMoney;
        ImageView ivOrderStoreIcon;
    }

    /**
     * Views without an OrderHolder tag are returned unbound. position and count let the last row
     * show the order totals.
     */
    private View getOrderView(View view, final OrderItem orderItem,
            final int position, int count) {

        if (view == null)
            return null;
        Object obj = view.getTag();
        if (obj instanceof OrderHolder) {
            OrderHolder holder = (OrderHolder) obj;
            // An empty image URL skips loading the goods icon.
            if (!orderItem.getImg().equals("")) {
                loader.addTask(orderItem.getImg(), holder.ivOrderStoreIcon);
            }
            holder.tvOrderStoreTitle.setText(orderItem.getName());
            // Joins the properties and drops the trailing separator. Example: color=red and size=L
            // build "color：red;size：L;", and substring(0, length - 1) gives "color：red;size：L". It
            // runs only for a non-empty list, so there is always a character to cut.
            if (orderItem.getPropertyList() != null
                    && orderItem.getPropertyList().size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < orderItem.getPropertyList().size(); i++) {
                    OrderItemBean.Property property = orderItem.getPropertyList()
                            .get(i);
                    sb.append(property.getName() + "：" + property.getValue() + ";");
                }
                holder.tvOrderStoreProperty.setText(sb.toString().substring(0, sb.toString().length() - 1));
            }
            holder.tvOrderStoreMoney.setText("￥" + orderItem.getGoodsPrice());
            holder.tvOrderStoreGoodsCount.setText("x" + orderItem.getGoodsNums());

            // Only the last row shows the totals: with count 3, that is position 2.
            if (position + 1 == count) {
                holder.rlOSITotalMoney.setVisibility(View.VISIBLE);
                String countAndMoney = "共" + orderDetail.getNum() + "件商品  订单金额：￥" + orderDetail.getRealAmount() + "元";
                // The highlight starts at length - amount length - 2, which is the index of "￥".
                // Example: amount "99.00" ends the text with "￥99.00元" (7 characters), so the span
                // covers exactly those 7 characters in middlered.
                holder.tvOrderMoney.setText(OrderCenter.getStyleText(this, countAndMoney, countAndMoney.length() - orderDetail.getRealAmount().length() - 2, countAndMoney.length(), R.color.middlered));
            } else {
                holder.rlOSITotalMoney.setVisibility(View.GONE);
            }
            // Visibility is set to VISIBLE first, so a reused row starts visible before the status
            // branch decides.
            holder.tvOrderItemRefund.setVisibility(View.VISIBLE);
            // Status "15" offers refund/after-sales and opens the refund detail; "14" asks for a
            // tracking number; "11" offers to view logistics; "3" shows refund success with the
            // background cleared and red text; any other status hides the label.
            if (orderItem.getStatus().equals("15")) {
                holder.tvOrderItemRefund.setText("退款/售后");
                holder.tvOrderItemRefund.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderStoreDetail.this,
                                OrderRefundingDetail.class);
                        intent.putExtra("order_type", 2);
                        // The goods id is read from orderDetail's list at the captured position,
                        // so it matches the row as it was bound.
                        intent.putExtra("goods_id", orderDetail.getOrderList().get(position).getGoodsId());
                        intent.putExtra("order_id", orderListItem.getOrderId());
                        startActivity(intent);

                    }
                });
            } else if (orderItem.getStatus().equals("14")) {
                holder.tvOrderItemRefund.setText("填写物流单号");
            } else if (orderItem.getStatus().equals("11")) {
                holder.tvOrderItemRefund.setText("查看物流");
            } else if (orderItem.getStatus().equals("3")) {
                holder.tvOrderItemRefund.setBackgroundResource(0);
                holder.tvOrderItemRefund.setTextColor(getResources().getColor(
                        R.color.middlered));
                holder.tvOrderItemRefund.setText("退款成功");
            } else {
                holder.tvOrderItemRefund.setVisibility(View.GONE);
            }
            // The installer name line is shown only when a name is present.
            if (!orderItem.getInstallerName().equals("")) {
                holder.tvOrderServiceName.setVisibility(View.VISIBLE);
                holder.tvOrderServiceName.setText(orderItem.getInstallerName());
            }
        }
        return view;
    }

    /**
     * Used by the handler's failure branches to show a load-failure style toast.
     */
    private void showToast(String content, DialogType dialogType) {
        TipsToast.showToast(this, content, 0, dialogType);
    }

    @Override
    public void onBackPressed() {
        // Back simply closes this screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        // loader is set in initData, so the null check covers a screen destroyed before initData
        // ran.
        if (loader != null) {
            loader.resetImageParms();
            loader.release();
        }
        super.onDestroy();
    }
}
