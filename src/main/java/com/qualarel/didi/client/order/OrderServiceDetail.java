/*
 * Shows a service order's details: the merchant header, the order number and timestamps, and one
 * row per ordered item, each with a grid of verification QR codes. initData reads the order passed
 * in the launching Intent and starts a detail request. The request callback posts the response to
 * ServiceHandler, which parses it into orderDetail and calls showServiceDetail. On failure,
 * timeout or a parse error it shows a toast and closes the screen. Item rows are pooled through
 * orderViewStack, so refreshing the list reuses detached views instead of inflating new ones.
 * onDestroy stops the pending request and releases the image loader.
 */
package com.qualarel.didi.client.order;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.imgloader.ImageHelper;
import com.qualarel.didi.client.util.QRCodeCreate;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.view.HZSVGridView;
import com.qualarel.didi.client.view.TipsToast;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 服务订单详情
 */
public class OrderServiceDetail extends BaseActivity {
    /**
     * Intent extra key under which the caller must put a Serializable OrderItemBean; without it,
     * or with an empty order id, the screen finishes at once.
     */
    public static final String ORDER_ITEM = "order_item";
    /**
     * Request type passed to orderNetOperation and carried in Message.arg1, so handleMessage can
     * tell which request a response belongs to.
     */
    final private int GET_ORDER_ITEM_DETAIL = 0;
    private OrderRequestImpl request = null;
    private AsyncImageLoader loader = null;
    private CircleImageView ivMerchantAvator;
    private TextView tvOrderIM;
    private TextView tvMerchantName;//商家名称
    private TextView tvOrderStatus;//订单状态
    private TextView tvMerchantNameSec;// 商户名称
    private TextView tvOrderOperate;
    private TextView tvOrderEnter;
    private TextView tvOrderCode;//订单号
    private TextView tvOrderTakeTime;//下单时间
    private TextView tvOrderPayTime;//付款时间
    private TextView tvOrderVerifyTime;//消费时间
    private TextView tvOrderRefundTime;//退款时间
    private TextView tvOrderCommentTime;//评价时间
    private TextView tvOrderReplyTime;//商家回复时间
    private LinearLayout llServiceOrders;
    private OrderItemBean orderItem = null;
    private OrderDetailBean orderDetail = null;
    private ServiceHandler mServiceHandler = null;
    /**
     * Pool of row views detached from llServiceOrders; orderPutBackToStack adds to it and
     * orderGetFromStack polls from it.
     */
    private LinkedList<View> orderViewStack = new LinkedList<View>();
    /**
     * Its value serves only as the monitor for the synchronized blocks that guard orderViewStack.
     */
    private String ORDER_STACK = "order_stack";

    @Override
    public void initData() {
        loader = AsyncImageLoader.getInstance();
        // A Handler built with no arguments binds to the looper of the thread running initData, so
        // handleMessage runs on that thread.
        mServiceHandler = new ServiceHandler();
        orderItem = (OrderItemBean) getIntent().getSerializableExtra(ORDER_ITEM);
        // Only a non-null item with a non-empty order id triggers the detail request; the id is
        // reused later as the request argument.
        if (orderItem != null && !orderItem.getOrderId().equals("")) {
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
    public void initEvent() {
        tvOrderIM.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // Opens the comment screen with order_type 2 and the current order item; showServiceDetail
        // makes this button visible only for order status "5".
        tvOrderOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderServiceDetail.this, OrderComment.class);
                intent.putExtra("order_type", 2);
                intent.putExtra("order_bean", orderItem);
                startActivity(intent);
            }
        });
        tvOrderEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 订单的网络请求
     *
     * @param type 请求类型
     */
    private void orderNetOperation(final int type) {
        // A new request object is created on every call and replaces the previous one in the
        // field, so onDestroy can stop only the latest request. The callback only forwards the
        // response to mServiceHandler, tagged with type in arg1, and skips it once the handler is
        // null.
        request = new OrderRequestImpl(new IInfoReceive() {

            @Override
            public void onMsgReceiver(IInfoReceive.ResponseObj receiveInfo) {
                if (mServiceHandler != null) {
                    Message msg = mServiceHandler.obtainMessage();
                    msg.arg1 = type;
                    msg.obj = receiveInfo;
                    mServiceHandler.sendMessage(msg);
                }
            }
        });
        request.setActivity(this);
        if (type == GET_ORDER_ITEM_DETAIL) {
            // The dialog title is set before the call so that it applies to the progress shown
            // during this request.
            request.setDialogTitle("获取详情中...");
            request.getOrderDetail("1", orderItem.getOrderId());
        }
    }

    private class ServiceHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case GET_ORDER_ITEM_DETAIL:
                    IInfoReceive.ResponseObj responseObj = (IInfoReceive.ResponseObj) msg.obj;
                    try {
                        // The body is parsed before the message type is checked, so an unparsable
                        // body, or a missing "info" key in a failure branch, ends in the catch
                        // block with the generic exception toast.
                        JSONObject json = new JSONObject(responseObj.getJsonStr());
                        if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.OK) {
                            // Only an OK response fills orderDetail. The detail object is read
                            // from the "data" key, and showServiceDetail then relies on
                            // orderDetail being set.
                            orderDetail = OrderDetailBean.getOrderDetailBean(json.getJSONObject("data"));
                            showServiceDetail();
                        } else if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.FAILED) {
                            showToast(json.getString("info"), TipsToast.DialogType.LOAD_FAILURE);
                            finish();
                        } else if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.TIMEOUT) {
                            // A timeout uses a string resource rather than the server's "info"
                            // text, since a timed-out response need not carry one.
                            showToast(getString(R.string.time_out), TipsToast.DialogType.LOAD_FAILURE);
                            finish();
                        } else {
                            showToast(json.getString("info"), TipsToast.DialogType.LOAD_FAILURE);
                            finish();
                        }
                    } catch (Exception e) {
                        showToast(getString(R.string.exception), TipsToast.DialogType.LOAD_FAILURE);
                        finish();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 显示商家订单的信息
     */
    private void showServiceDetail() {

        tvMerchantName.setText(orderDetail.getBusinessName());
        // Maps the status code to a label. Only "5" also reveals the comment button wired in
        // initEvent. Any code not listed leaves tvOrderStatus with its layout text.
        if (orderDetail.getOrderStatus().equals("1")) {  //待付款
            tvOrderStatus.setText("待付款");
        } else if (orderDetail.getOrderStatus().equals("2")) {
            tvOrderStatus.setText("待服务");
        } else if (orderDetail.getOrderStatus().equals("5")) {
            tvOrderOperate.setVisibility(View.VISIBLE);
            tvOrderOperate.setText("评价");
            tvOrderStatus.setText("待评价");
        } else if (orderDetail.getOrderStatus().equals("6")) {//交易完成
            tvOrderStatus.setText("已完成");
        } else if (orderDetail.getOrderStatus().equals("7")) {//订单关闭
            tvOrderStatus.setText("已关闭");
        } else if (orderDetail.getOrderStatus().equals("8")) {  //退款处理中
            tvOrderStatus.setText("退款处理");
        }

        tvMerchantNameSec.setText(orderDetail.getBusinessName());
        // With an empty photo URL the avatar keeps the image set by the layout.
        if (!orderDetail.getPhoto().equals("")) {
            loader.addTask(orderDetail.getPhoto(), ivMerchantAvator);
        }
        tvOrderCode.setText("订单号：" + orderDetail.getOrderCode());
        // Each timestamp row becomes visible only when its value is non-empty; otherwise it keeps
        // the visibility set by the layout.
        if (!orderDetail.getCreateTime().equals("")) {
            tvOrderTakeTime.setVisibility(View.VISIBLE);
            tvOrderTakeTime.setText("下单时间：" + orderDetail.getCreateTime());
        }
        if (!orderDetail.getPayTime().equals("")) {
            tvOrderPayTime.setVisibility(View.VISIBLE);
            tvOrderPayTime.setText("付款时间：" + orderDetail.getPayTime());
        }
        if (!orderDetail.getCommentTime().equals("")) {
            tvOrderCommentTime.setVisibility(View.VISIBLE);
            tvOrderCommentTime.setText("评价时间：" + orderDetail.getCommentTime());
        }
        if (!orderDetail.getReplyTime().equals("")) {
            tvOrderReplyTime.setVisibility(View.VISIBLE);
            tvOrderReplyTime.setText("商户回复时间：" + orderDetail.getReplyTime());
        }
//初始化订单显示

        refreshOrderViews(orderDetail.getOrderList(), llServiceOrders);
    }

    /**
     * 展示数据
     *
     * @param list
     */
    private void refreshOrderViews(List<OrderItemBean.OrderItem> list, LinearLayout view) {
        // Returns early when the list or the container is null. An empty list passes, binds
        // nothing, and the trailing loop then recycles every existing row.
        if (list == null || list.size() < 0 || view == null) {
            return;
        }


        // Grows the container to match the list, reusing existing children by index. Example: with
        // 2 children and 3 items, rows 0 and 1 are rebound, and for i = 2 the count is 2, so a
        // pooled or newly inflated view is appended and then bound.
        for (int i = 0; i < list.size(); i++) {
            int count = view.getChildCount();
            if (i >= count) {
                View v = orderGetFromStack();
                view.addView(v);
            }
            View v = view.getChildAt(i);
            getOrderView(v, list.get(i), i, list.size());

        }
        // Trims surplus rows from the end. Each call detaches the last child, so the child count
        // drops and the loop ends. Example: 3 children and 1 item recycles index 2, then index 1.
        while (view.getChildCount() > list.size()) {
            int del = view.getChildCount() - 1;
            View v = view.getChildAt(del);
            orderPutBackToStack(v);
        }
        view.invalidate();

    }

    // 替换旧的View ，回收资源
    private void orderPutBackToStack(View v) {
        if (v != null) {
            // A view that still has a parent cannot be added to another ViewGroup, so it is
            // detached before it is pooled. A non-ViewGroup parent makes the method return without
            // pooling the view.
            if (v.getParent() != null) {
                if (v.getParent() instanceof ViewGroup) {// 判断是不是非ViewGroup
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

    // 提供订单项的View，优先复用回收的View

    private View orderGetFromStack() {
        // A pooled view keeps the OrderHolder tag it got when it was inflated. Only a freshly
        // inflated view gets a new holder, and each field is looked up once.
        View item = null;
        if (orderViewStack != null) {
            synchronized (ORDER_STACK) {
                item = orderViewStack.poll();
            }
            if (item == null) {
                item = LayoutInflater.from(this).inflate(R.layout.order_service_lv_item, null);
                OrderHolder holder = new OrderHolder();
                holder.gvOrderQRCodes = (HZSVGridView) item.findViewById(R.id.gvOrderQRCodes);
                holder.ivOrderServiceIcon = (ImageView) item.findViewById(R.id.ivOrderServiceIcon);
                holder.tvOrderServiceTitle = (TextView) item.findViewById(R.id.tvOrderServiceTitle);
                holder.tvOrderServiceProperty = (TextView) item.findViewById(R.id.tvOrderServiceProperty);
                holder.tvOrderServiceMoney = (TextView) item.findViewById(R.id.tvOrderServiceMoney);
                holder.tvOrderServiceGoodsCount = (TextView) item.findViewById(R.id.tvOrderServiceGoodsCount);
                holder.tvOrderItemRefund = (TextView) item.findViewById(R.id.tvOrderItemRefund);
                holder.rlOSITotalMoney = (RelativeLayout) item.findViewById(R.id.rlOSITotalMoney);
                holder.tvOrderMoney = (TextView) item.findViewById(R.id.tvOrderMoney);
                item.setTag(holder);

            }
        }
        return item;

    }

    /**
     * Binds one item into a pooled row and returns the same view. A view without an OrderHolder
     * tag is returned unchanged. Because rows are recycled, any field left unset on a branch keeps
     * what the row last showed.
     */
    private View getOrderView(View view, final OrderItemBean.OrderItem orderItem, final int position, final int size) {
        if (view == null) {
            return null;
        } else {
            Object o = view.getTag();
            if (o instanceof OrderHolder) {
                final OrderHolder holder = (OrderHolder) o;
                holder.gvOrderQRCodes.setVisibility(View.VISIBLE);
                // A new adapter is built on every bind, one grid cell per verification number of
                // this item.
                ImagesAdapter mImagesAdapter = new ImagesAdapter(orderItem.getVerifyNumberList());
                holder.gvOrderQRCodes.setcWidth(156);
                holder.gvOrderQRCodes.setAdapter(mImagesAdapter);
                holder.gvOrderQRCodes.setGvItemClickListener(new HZSVGridView.onGvItemClickListener() {
                    @Override
                    public void onGvItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        showToast("点击了gridview的第 " + pos + " 项", TipsToast.DialogType.LOAD_SUCCESS);
                    }
                });
                if (!orderItem.getImg().equals("")) {
                    loader.addTask(orderItem.getImg(), holder.ivOrderServiceIcon);
                } else {
                    holder.ivOrderServiceIcon.setImageResource(R.drawable.nopic1);
                }
                holder.tvOrderServiceTitle.setText(orderItem.getName());
                // Joins the properties as "name：value;" and then drops the final ";". Example:
                // color=red and size=L gives "color：red;size：L;" and then "color：red;size：L". The
                // size > 0 guard keeps the substring length non-negative.
                if (orderItem.getPropertyList() != null && orderItem.getPropertyList().size() > 0) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < orderItem.getPropertyList().size(); i++) {
                        OrderItemBean.Property property = orderItem.getPropertyList().get(i);
                        sb.append(property.getName() + "：" + property.getValue() + ";");
                    }
                    holder.tvOrderServiceProperty.setText(sb.toString().substring(0, sb.toString().length() - 1));
                }
                holder.tvOrderServiceMoney.setText("￥" + orderItem.getGoodsPrice());
                holder.tvOrderServiceGoodsCount.setText("x" + orderItem.getGoodsNums());
                holder.tvOrderItemRefund.setVisibility(View.VISIBLE);
                // Chooses the per-item action from the item status. Only "15" attaches a click
                // handler, which opens the refund screen with no extras. "3" swaps the button
                // style for red text. Any status not listed hides the button.
                if (orderItem.getStatus().equals("15")) { //未申请退款的，显示申请退款按钮
                    holder.tvOrderItemRefund.setText("申请退款");
                    holder.tvOrderItemRefund.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(OrderServiceDetail.this, OrderRefundingDetail.class));  //服务订单的退款
                        }
                    });
                } else if (orderItem.getStatus().equals("14")) {
                    holder.tvOrderItemRefund.setText("填写物流单号");
                } else if (orderItem.getStatus().equals("11")) {
                    holder.tvOrderItemRefund.setText("查看物流");
                } else if (orderItem.getStatus().equals("3")) {//退款成功
                    holder.tvOrderItemRefund.setBackgroundResource(0);
                    holder.tvOrderItemRefund.setTextColor(getResources().getColor(R.color.middlered));
                    holder.tvOrderItemRefund.setText("退款成功");
                } else {
                    holder.tvOrderItemRefund.setVisibility(View.GONE);
                }
                // Only the last row (position + 1 == size) shows the order total. The highlighted
                // range starts realAmount.length() + 2 characters before the end, covering "￥",
                // the amount and "元". Example: for amount "12.50" the last 7 characters "￥12.50元"
                // are colored.
                if (position + 1 == size) {
                    holder.rlOSITotalMoney.setVisibility(View.VISIBLE);
                    String countAndMoney = "共" + orderDetail.getNum() + "件商品  订单金额：￥" + orderDetail.getRealAmount() + "元";
                    holder.tvOrderMoney.setText(OrderCenter.getStyleText(this, countAndMoney,
                            countAndMoney.length() - orderDetail.getRealAmount().length() - 2, countAndMoney.length(),
                            R.color.middlered));
                } else {
                    holder.rlOSITotalMoney.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    /**
     * Row view references cached in the row's tag, so a rebind skips findViewById.
     */
    private class OrderHolder {
        HZSVGridView gvOrderQRCodes;//二维码
        ImageView ivOrderServiceIcon;//商品Logo
        TextView tvOrderServiceTitle;//商品名称
        TextView tvOrderServiceProperty;//属性
        TextView tvOrderServiceMoney;//商品金额
        RelativeLayout rlOSITotalMoney;//共?件商品  订单金额￥?
        TextView tvOrderServiceGoodsCount;//商品数量
        TextView tvOrderItemRefund;//退款状态/操作
        TextView tvOrderMoney;//订单金额
    }

    @Override
    public void initView() {
        setContentView(R.layout.order_service_detail);
        // The title bar's back button goes through onBackPressed, which just finishes the
        // activity.
        CommonTitleBar.addLeftBackAndMidTitle(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, "订单详情");
        tvMerchantName = (TextView) findViewById(R.id.tvMerchantName);
        tvOrderStatus = (TextView) findViewById(R.id.tvOrderStatus);
        tvMerchantNameSec = (TextView) findViewById(R.id.tvMerchantNameSec);
        ivMerchantAvator = (CircleImageView) findViewById(R.id.ivMerchantAvator);
        tvOrderOperate = (TextView) findViewById(R.id.tvOrderOperate);
        tvOrderIM = (TextView) findViewById(R.id.tvOrderIM);
        tvOrderEnter = (TextView) findViewById(R.id.tvOrderEnter);
        tvOrderCode = (TextView) findViewById(R.id.tvOrderCode);
        tvOrderTakeTime = (TextView) findViewById(R.id.tvOrderTakeTime);
        tvOrderPayTime = (TextView) findViewById(R.id.tvOrderPayTime);
        tvOrderVerifyTime = (TextView) findViewById(R.id.tvOrderVerifyTime);
        tvOrderRefundTime = (TextView) findViewById(R.id.tvOrderRefundTime);
        tvOrderCommentTime = (TextView) findViewById(R.id.tvOrderCommentTime);
        tvOrderReplyTime = (TextView) findViewById(R.id.tvOrderReplyTime);
        llServiceOrders = (LinearLayout) findViewById(R.id.llServiceOrders);
        tvOrderOperate = (TextView) findViewById(R.id.tvOrderOperate);
        tvOrderIM = (TextView) findViewById(R.id.tvOrderIM);
        tvOrderEnter = (TextView) findViewById(R.id.tvOrderEnter);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void showToast(String content, TipsToast.DialogType type) {
        TipsToast.showToast(this, content, 0, type);
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the pending detail request and clears the field before the activity is torn down;
        // the image loader is then reset and released.
        if (request != null) {
            request.stop();
            request = null;
        }
        if (loader != null) {
            loader.resetImageParms();
            loader.release();
        }
        super.onDestroy();
    }

    /**
     * Supplies the QR code grid of one order row, one cell per VerifyNumber.
     */
    class ImagesAdapter extends BaseAdapter {
        List<OrderItemBean.VerifyNumber> iamgesList;
        LayoutInflater mInflater;

        public ImagesAdapter(List<OrderItemBean.VerifyNumber> list) {
            this.iamgesList = list;
            mInflater = LayoutInflater.from(OrderServiceDetail.this);
        }

        @Override
        public int getCount() {
            // A null list yields zero cells, and getItem returns null.
            return iamgesList != null ? iamgesList.size() : 0;
        }

        @Override
        public Object getItem(int item) {
            return iamgesList != null ? iamgesList.get(item) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View item = convertView;
            // Inflates a cell and caches its views only when the grid passes no recycled view; a
            // recycled view already carries its ViewHolder.
            if (item == null) {
                holder = new ViewHolder();
                item = mInflater.inflate(R.layout.order_qrcode_gv_item, null);
                holder.ivOrderQRCode = (ImageView) item.findViewById(R.id.ivOrderQRCode);
                holder.tvOrderVerifyCode = (TextView) item.findViewById(R.id.tvOrderVerifyCode);
                item.setTag(holder);
            } else {
                holder = (ViewHolder) item.getTag();
            }
            OrderItemBean.VerifyNumber verify = (OrderItemBean.VerifyNumber) getItem(position);
            try {
                // A status of "1" encodes the plain verification number and shows it as text. Any
                // other status encodes the number with "_已消费" appended and shows "已消费" instead.
                // Both use the launcher icon as the embedded logo.
                if (verify.getStatus().equals("1")) {
                    holder.ivOrderQRCode.setImageBitmap(QRCodeCreate.cretaeQRCodeBitmap(new String(verify.getVerifyNumber().getBytes(), "UTF-8"),
                            ImageHelper.readLocalDrawable(OrderServiceDetail.this, R.drawable.ic_launcher)));
                    holder.tvOrderVerifyCode.setText(verify.getVerifyNumber());
                } else {
                    holder.ivOrderQRCode.setImageBitmap(QRCodeCreate.cretaeQRCodeBitmap(new String((verify.getVerifyNumber() + "_已消费").getBytes(), "UTF-8"),
                            ImageHelper.readLocalDrawable(OrderServiceDetail.this, R.drawable.ic_launcher)));
                    holder.tvOrderVerifyCode.setText("已消费");
                }
            } catch (Exception e) {
            }
            return item;
        }

        /**
         * Cached views of one QR code cell, stored in the cell's tag.
         */
        public class ViewHolder {
            ImageView ivOrderQRCode;//二维码
            TextView tvOrderVerifyCode;//验证码
        }
    }

}
