/*
 * Shows a user's mall orders as list rows, each with the shop name, totals, a nested list of its
 * goods, and action buttons picked from the order's numeric status. getView recycles row views
 * through ShopViewHolder, hides every button, then reveals the ones the status allows. It also
 * attaches new click listeners that carry this adapter and the row position. The activity, order
 * list and user id are package-private so those listener classes can read them, as
 * BrandPageClickListener does, and the package-level helpers confirmDelete, confirmReceive,
 * openEvaluate and openServeDetail are open to them too. The confirm helpers show a RemindDialog
 * and send an OrderRequest only on confirm; a successful delete makes the Order activity's mall
 * fragment refresh its tabs.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ServeBean;
import com.qualarel.didi.client.appmode.my._beans.ServeListBean;
import com.qualarel.didi.client.appmode.my.order.Order;
import com.qualarel.didi.client.appmode.my.order.OrderMallEvaluate;
import com.qualarel.didi.client.appmode.my.order.OrderRequest;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ListViewForScrollView;
import com.qualarel.didi.client.common.views.RemindDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class OrderMallAdapter extends BaseAdapter {
    /**
     * Owning Order screen. It is the Context for inflating rows and dialogs, it starts the detail
     * and evaluate activities, and it gives access to the mall fragment after a delete.
     */
    Order activity;
    /**
     * One row per element. Listeners look an order up by the position captured at bind time, so
     * they act on whatever order sits at that index when clicked.
     */
    List<ServeBean> orders;
    private String logTag = "OrderMallAdapter";
    /**
     * Read once at construction from the login info. BrandPageClickListener puts it into the brand
     * page URL, while deleteOrder reads the current login's id again instead of using this field.
     */
    String userId;
    /**
     * Holds only the most recent request; each delete, close or receive call replaces it with a
     * new OrderRequest.
     */
    private OrderRequest orderRequest;
    /**
     * Never assigned in this class, so any non-null value comes from outside; release() closes it
     * when set.
     */
    public ShareManager shareHelper;

    /**
     * The list arrives as a raw List and is stored as List<ServeBean> without copying. Each
     * element must really be a ServeBean, or the getters in getView fail with ClassCastException.
     * Later changes by the caller become visible once the adapter is told to refresh.
     */
    public OrderMallAdapter(Order activity, List orders) {
        this.activity = activity;
        this.orders = orders;
        this.userId = ClientApplication.getInstance().getLoginInfo()
                .getUserId();

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when orders are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShopViewHolder holder;

        // First use of this row view: inflate it and cache every child in a ShopViewHolder set as
        // the tag, so binds of a recycled view skip the findViewById lookups.
        if (convertView == null) {
            // Inflated with a null parent, so the layout params declared on the item's root are
            // not applied by the ListView.
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.order_shop_list_item, null);
            holder = new ShopViewHolder();
            holder.shopName = (TextView) convertView
                    .findViewById(R.id.order_mall_shopname);
            holder.state = (TextView) convertView
                    .findViewById(R.id.order_mall_state);
            holder.mtText = (TextView) convertView
                    .findViewById(R.id.order_mall_mt);
            holder.goodsNum = (TextView) convertView
                    .findViewById(R.id.order_mall_num);
            holder.cancelButton = (TextView) convertView
                    .findViewById(R.id.order_mall_cancelorder);
            holder.payButton = (TextView) convertView
                    .findViewById(R.id.order_mall_payoder);
            holder.payLayout = (LinearLayout) convertView
                    .findViewById(R.id.order_mall_pay_ll);
            holder.goodsListView = (ListViewForScrollView) convertView
                    .findViewById(R.id.item_listview);
            holder.totalPrice = (TextView) convertView
                    .findViewById(R.id.order_mall_total_price);
            holder.deleteButton = (TextView) convertView
                    .findViewById(R.id.order_mall_delete);
            holder.logisticsButton = (TextView) convertView.findViewById(R.id.order_mall_checklogistics);
            holder.confirmButton = (TextView) convertView.findViewById(R.id.order_mall_confirm);
            holder.viewCommentButton = (TextView) convertView.findViewById(R.id.order_chakanComment);
            holder.evaluateButton = (TextView) convertView.findViewById(R.id.mall_order_pingjia);
            holder.noticeButton = (TextView) convertView.findViewById(R.id.mall_order_notice);
            holder.freight = (TextView) convertView.findViewById(R.id.order_mall_yunfei);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.order_mall_item_ll);
            holder.shopNameLayout = (RelativeLayout) convertView.findViewById(R.id.order_mall_name_rlayout);


            convertView.setTag(holder);
        } else {
            // Recycled view: the holder cached on its first inflation is reused, and all of its
            // fields are overwritten below.
            holder = (ShopViewHolder) convertView.getTag();
        }

        holder.shopName.setText(orders.get(position).getBusinessname());
        // Example: order_total "58.00", num 3 and yunfei "5" display as "总价:￥58.00", "共3件商品" and
        // "含运费￥5".
        holder.totalPrice.setText("总价:￥"+orders.get(position).getOrder_total());
        holder.goodsNum.setText("共"+orders.get(position).getNum()+"件商品");
        holder.freight.setText("含运费￥"+orders.get(position).getYunfei());
        // A new goods adapter is built on every bind, so the nested list always shows this order's
        // items even in a recycled row. The order id is passed along with the goods.
        GoodsListAdapter goodsAdapter = new GoodsListAdapter(orders.get(position).getServeListBeans(), orders.get(position).getOrder_id());
        holder.goodsListView.setAdapter(goodsAdapter);

        // Only the position is captured here; the listener reads the order from the list when
        // clicked.
        holder.shopNameLayout.setOnClickListener(new BrandPageClickListener(this,position));

        // Reset the label and every button before the switch. The view may be recycled from an
        // order in another status, and a status outside 1 to 12 matches no case, so it leaves a
        // blank label and no buttons.
        holder.state.setText("");
        holder.cancelButton.setVisibility(View.GONE);
        holder.payButton.setVisibility(View.GONE);
        holder.deleteButton.setVisibility(View.GONE);
        holder.logisticsButton.setVisibility(View.GONE);
        holder.confirmButton.setVisibility(View.GONE);
        holder.viewCommentButton.setVisibility(View.GONE);
        holder.evaluateButton.setVisibility(View.GONE);
        holder.noticeButton.setVisibility(View.GONE);
        // 按订单状态显示对应的操作按钮
        if (orders.get(position).getAllstatus()!=null) {
            // allstatus is a numeric string. A null one skips the switch, and a non-numeric one
            // makes Integer.parseInt throw NumberFormatException out of getView. Example: "4"
            // gives case 4, which shows the shipped label with the logistics and confirm buttons,
            // plus the notice button unless order_type is "2".
            switch (Integer.parseInt(orders.get(position).getAllstatus())) {
                // Status 1 is the only one that shows cancel and pay.
                case 1:
                    holder.state.setText("等待买家付款");
                    holder.cancelButton.setVisibility(View.VISIBLE);
                    holder.payButton.setVisibility(View.VISIBLE);
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.logisticsButton.setVisibility(View.GONE);
                    holder.confirmButton.setVisibility(View.GONE);
                    holder.viewCommentButton.setVisibility(View.GONE);
                    holder.evaluateButton.setVisibility(View.GONE);
                    holder.noticeButton.setVisibility(View.GONE);
                    break;
                case 2:
                    // Statuses 2, 5, 8 and 11 show the delete button; status 5 also shows the
                    // view-comment button.
                    holder.state.setText("交易已关闭");
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.payButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.logisticsButton.setVisibility(View.GONE);
                    holder.confirmButton.setVisibility(View.GONE);
                    holder.viewCommentButton.setVisibility(View.GONE);
                    holder.evaluateButton.setVisibility(View.GONE);
                    holder.noticeButton.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.state.setText("等待卖家发货");
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.payButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.logisticsButton.setVisibility(View.GONE);
                    holder.confirmButton.setVisibility(View.GONE);
                    holder.viewCommentButton.setVisibility(View.GONE);
                    holder.evaluateButton.setVisibility(View.GONE);
                    // In statuses 3, 4, 5, 9, 10 and 12 the notice button shows unless order_type
                    // is "2". Calling equals on the literal also handles a null order_type, which
                    // counts as not "2" and shows the button.
                    if ("2".equals(orders.get(position).getOrder_type())) {
                        holder.noticeButton.setVisibility(View.GONE);
                    }else{
                        holder.noticeButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    holder.state.setText("卖家已发货");
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.payButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.logisticsButton.setVisibility(View.VISIBLE);
                    holder.confirmButton.setVisibility(View.VISIBLE);
                    holder.viewCommentButton.setVisibility(View.GONE);
                    holder.evaluateButton.setVisibility(View.GONE);
                    if ("2".equals(orders.get(position).getOrder_type())) {
                        holder.noticeButton.setVisibility(View.GONE);
                    }else{
                        holder.noticeButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5:
                    holder.state.setText("已完成");
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.payButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.logisticsButton.setVisibility(View.GONE);
                    holder.confirmButton.setVisibility(View.GONE);
                    holder.viewCommentButton.setVisibility(View.VISIBLE);
                    holder.evaluateButton.setVisibility(View.GONE);
                    if ("2".equals(orders.get(position).getOrder_type())) {
                        holder.noticeButton.setVisibility(View.GONE);
                    }else{
                        holder.noticeButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case 6:
                    // Statuses 6 and 7 set the same label and hide every button. Status 10 uses
                    // that label too but can show the notice button.
                    holder.state.setText("退款中");
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.payButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.logisticsButton.setVisibility(View.GONE);
                    holder.confirmButton.setVisibility(View.GONE);
                    holder.viewCommentButton.setVisibility(View.GONE);
                    holder.evaluateButton.setVisibility(View.GONE);
                    holder.noticeButton.setVisibility(View.GONE);
                    break;
                case 7:
                    holder.state.setText("退款中");
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.payButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.logisticsButton.setVisibility(View.GONE);
                    holder.confirmButton.setVisibility(View.GONE);
                    holder.viewCommentButton.setVisibility(View.GONE);
                    holder.evaluateButton.setVisibility(View.GONE);
                    holder.noticeButton.setVisibility(View.GONE);
                    break;
                case 8:
                    holder.state.setText("已退款");
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.payButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.logisticsButton.setVisibility(View.GONE);
                    holder.confirmButton.setVisibility(View.GONE);
                    holder.viewCommentButton.setVisibility(View.GONE);
                    holder.evaluateButton.setVisibility(View.GONE);
                    holder.noticeButton.setVisibility(View.GONE);
                    break;
                case 9:
                    // Status 9 matches status 3 exactly: same label, no action buttons, and the
                    // notice rule.
                    holder.state.setText("等待卖家发货");
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.payButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.logisticsButton.setVisibility(View.GONE);
                    holder.confirmButton.setVisibility(View.GONE);
                    holder.viewCommentButton.setVisibility(View.GONE);
                    holder.evaluateButton.setVisibility(View.GONE);
                    if ("2".equals(orders.get(position).getOrder_type())) {
                        holder.noticeButton.setVisibility(View.GONE);
                    }else{
                        holder.noticeButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case 10:
                    holder.state.setText("退款中");
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.payButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.logisticsButton.setVisibility(View.GONE);
                    holder.confirmButton.setVisibility(View.GONE);
                    holder.viewCommentButton.setVisibility(View.GONE);
                    holder.evaluateButton.setVisibility(View.GONE);
                    if ("2".equals(orders.get(position).getOrder_type())) {
                        holder.noticeButton.setVisibility(View.GONE);
                    }else{
                        holder.noticeButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case 11:
                    holder.state.setText("已退款");
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.payButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    holder.logisticsButton.setVisibility(View.GONE);
                    holder.confirmButton.setVisibility(View.GONE);
                    holder.viewCommentButton.setVisibility(View.GONE);
                    holder.evaluateButton.setVisibility(View.GONE);
                    holder.noticeButton.setVisibility(View.GONE);
                    break;
                case 12:
                    // Status 12 is the only one that shows the evaluate button.
                    holder.state.setText("待评价");
                    holder.cancelButton.setVisibility(View.GONE);
                    holder.payButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.logisticsButton.setVisibility(View.GONE);
                    holder.confirmButton.setVisibility(View.GONE);
                    holder.viewCommentButton.setVisibility(View.GONE);
                    holder.evaluateButton.setVisibility(View.VISIBLE);
                    if ("2".equals(orders.get(position).getOrder_type())) {
                        holder.noticeButton.setVisibility(View.GONE);
                    }else{
                        holder.noticeButton.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
        // Listeners go on every button whatever its visibility, replacing those from the previous
        // bind, so a recycled row never keeps an old position.
        holder.noticeButton.setOnClickListener(new ShareClickListener(this, position));
        holder.evaluateButton.setOnClickListener(new CommentClickListener(this, position));
        holder.payButton.setOnClickListener(new OpenPayClickListener(this, position));
        holder.cancelButton.setOnClickListener(new CloseOrderClickListener(this, position));
        holder.deleteButton.setOnClickListener(new ConfirmDeleteClickListener(this, position));
        holder.logisticsButton.setOnClickListener(new LogisticsClickListener(this, position));
        holder.confirmButton.setOnClickListener(new ConfirmReceiveClickListener(this, position));
        holder.viewCommentButton.setOnClickListener(new OrderCommentClickListener(this, position));


        return convertView;
    }

    /**
     * Adapter for the goods inside one order row. It is backed by that order's list of
     * ServeListBean elements and keeps the order id.
     */
    class GoodsListAdapter extends BaseAdapter {
        private List serveList;
        private ImageLoader imageLoader;
        String orderId;
        /**
         * The enclosing adapter, so code given only this goods adapter can still reach the order
         * list and activity.
         */
        final OrderMallAdapter adapter = OrderMallAdapter.this;

        public GoodsListAdapter(List servelist, String orderId) {
            this.serveList = servelist;
            this.imageLoader = ImageLoader.getInstance();
            this.orderId = orderId;
        }

        @Override
        public int getCount() {
            // Unlike the outer adapter there is no null check, so the order's goods list must be
            // non-null or this throws NullPointerException.
            return serveList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsViewHolder holder;
            if (convertView == null) {
                // Inflated with the owning activity's LayoutInflater and a null parent, then
                // cached in a GoodsViewHolder like the order rows.
                convertView = LayoutInflater.from(activity).inflate(R.layout.order_shop_item_list_item,
                        null);
                holder = new GoodsViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.order_mall_item_icon);
                holder.title = (TextView) convertView.findViewById(R.id.order_mall_item_title);
                holder.explain = (TextView) convertView.findViewById(R.id.order_mall_item_explain);
                holder.price = (TextView) convertView.findViewById(R.id.order_mall_item_price);
                holder.num = (TextView) convertView.findViewById(R.id.order_mall_item_num);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.order_mall_list_item);
                holder.itemView = convertView.findViewById(R.id.item_list_item_view);

                convertView.setTag(holder);
            } else {
                holder = (GoodsViewHolder) convertView.getTag();
            }
            // Set the placeholder first so a recycled row starts from the default picture rather
            // than the previous item's image.
            holder.icon.setImageResource(R.drawable.default_img_96x96);

            // Each element is cast to ServeListBean, and its image URL goes to the shared
            // ImageLoader instance for this row's ImageView.
            this.imageLoader.displayImage(((ServeListBean)serveList.get(position)).getImg(), holder.icon);


            // Example: goods_nums 2 and goods_price "19.9" display as "x2" and "￥19.9".
            holder.num.setText("x" + ((ServeListBean)serveList.get(position)).getGoods_nums());
            holder.price.setText("￥" + ((ServeListBean)serveList.get(position)).getGoods_price());
            // Cleared on every bind so a recycled row never shows text left from another item.
            holder.explain.setText("");
            holder.title.setText(((ServeListBean)serveList.get(position)).getName());
            // The listener receives this goods adapter, not the item position; that adapter
            // carries the order id and the enclosing adapter.
            holder.itemLayout.setOnClickListener(new OrderMallDetailClickListener(this));

            return convertView;
        }

        class GoodsViewHolder {
            ImageView icon;
            TextView title;
            TextView explain;
            TextView price;
            TextView num;
            LinearLayout itemLayout;
            View itemView;

        }


    }

    /**
     * Cached child views of one order row, stored as the row view's tag and filled once per
     * inflation.
     */
    class ShopViewHolder {
        LinearLayout itemLayout;
        RelativeLayout shopNameLayout;
        TextView shopName;
        TextView state;
        TextView mtText;
        LinearLayout payLayout;
        TextView goodsNum;
        TextView totalPrice;
        TextView cancelButton;
        TextView payButton;
        TextView viewCommentButton;
        TextView evaluateButton;
        TextView deleteButton;
        TextView logisticsButton;
        TextView confirmButton;
        TextView noticeButton;
        TextView freight;
        ListViewForScrollView goodsListView;

    }

    /**
     * Asks for confirmation and deletes the order only when the user confirms; cancel does nothing
     * further and sends no request.
     */
    void confirmDelete(final String orderId) {
        // The dialog takes the activity, a message and two button labels from string resources,
        // and the listener that receives the choice.
        RemindDialog remindDialog = new RemindDialog(activity, activity.getResources().getString(
                R.string.serve_detail_delete_or_not), activity.getResources().getString(
                R.string.serve_detail_canle), activity.getResources().getString(
                R.string.serve_detail_delate), new RemindDialog.RemindDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                deleteOrder(orderId);
            }

        });
        remindDialog.show();
    }

    /**
     * Same dialog pattern as confirmDelete, with closeOrder run on confirm.
     */
    private void confirmClose(final String orderId) {
        RemindDialog remindDialog = new RemindDialog(activity, activity.getResources().getString(
                R.string.serve_detail_close_or_not), activity.getResources().getString(
                R.string.serve_detail_canle), activity.getResources().getString(
                R.string.serve_detail_sure), new RemindDialog.RemindDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                closeOrder(orderId);
            }

        });
        remindDialog.show();
    }

    /**
     * Same dialog pattern; confirming passes the whole bean to receiveGoods, which needs only its
     * order id.
     */
    void confirmReceive(final ServeBean serveBean) {
        RemindDialog remindDialog = new RemindDialog(activity, activity.getResources().getString(
                R.string.serve_detail_shouhuo_content), activity.getResources().getString(
                R.string.serve_detail_canle), activity.getResources().getString(
                R.string.serve_detail_sure), new RemindDialog.RemindDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                receiveGoods(serveBean);
            }

        });
        remindDialog.show();
    }

    /**
     * Sends the delete request with the current login's user id and the order id. An OK status
     * then refreshes the mall fragment's tabs for that order.
     */
    private void deleteOrder(final String orderId) {
        orderRequest = new OrderRequest(new ResponseListener() {

            @Override
            public void onResponse(ResponseListener.Response response) {

                JsonWrapper wrapper;
                try {
                    // The response body must parse as a JSON object. If it does not, the
                    // JSONException skips the status check, so the tabs are not refreshed even for
                    // an OK status.
                    wrapper = new JsonWrapper(new JSONObject(response.getJson()));
                    String info = response.getInfo();

                    switch (response.getStatus()) {
                        case OK:
                            // runOnUiThread makes the fragment refresh run on the UI thread,
                            // whatever thread delivered the response.
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    activity.getMallFragment().refreshAllTabs(orderId);

                                }
                            });
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // The activity is attached to the request before the request is sent.
        orderRequest.setActivity(activity);
        orderRequest.deleteOrder(ClientApplication.getInstance().getLoginInfo()
                .getUserId(), orderId);
    }

    /**
     * 关闭订单
     */
    final void closeOrder(final String orderId) {
        // Sends the close request for this order under the current login's user id, with the same
        // response parsing as deleteOrder.
        orderRequest = new OrderRequest(new ResponseListener() {

            @Override
            public void onResponse(ResponseListener.Response response) {

                JsonWrapper wrapper;
                try {
                    wrapper = new JsonWrapper(new JSONObject(response.getJson()));
                    String info = response.getInfo();

                    switch (response.getStatus()) {
                        case OK:

                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        orderRequest.setActivity(activity);
        orderRequest.closeOrder(ClientApplication.getInstance().getLoginInfo()
                .getUserId(), orderId);
    }

    /**
     * Sends the receipt confirmation using only the bean's order id; unlike delete and close, no
     * user id is passed.
     */
    private void receiveGoods(final ServeBean serveBean) {
        orderRequest = new OrderRequest(new ResponseListener() {

            @Override
            public void onResponse(ResponseListener.Response response) {

                JsonWrapper wrapper;
                try {
                    wrapper = new JsonWrapper(new JSONObject(response.getJson()));
                    String info = response.getInfo();

                    switch (response.getStatus()) {
                        case OK:

                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        orderRequest.setActivity(activity);
        orderRequest.confirmReceipt(serveBean.getOrder_id());
    }

    /**
     * Opens OrderMallEvaluate with the order id in the "order_id" extra, and logs that id under
     * this adapter's tag.
     */
    void openEvaluate(ServeBean serveBean) {
        Intent intent = new Intent();
        intent.setClass(activity, OrderMallEvaluate.class);
        intent.putExtra("order_id", serveBean.getOrder_id());
        DebugLog.logDebug(logTag, serveBean.getOrder_id());
        activity.startActivity(intent);
    }

    /**
     * Opens OrderServeDetail for the order with startActivityForResult, so its result comes back
     * to the Order activity under request code 205.
     */
    void openServeDetail(ServeBean serveBean) {
        Intent intent = new Intent(activity, com.qualarel.didi.client.appmode.my.order.OrderServeDetail.class);
        intent.putExtra("order_id", serveBean.getOrder_id());
        activity.startActivityForResult(intent, 205);
    }

    /**
     * Closes the share helper only when one was assigned, so it can be called whether or not
     * shareHelper is null.
     */
    public void release() {
        if (shareHelper != null)
            shareHelper.close();

    }
}
