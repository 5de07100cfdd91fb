/*
 * Shows one tab of store orders for a single order status, as an expandable list where each group
 * is an order and its children are the order's goods. List requests go through OrderRequestImpl;
 * their callback parses the reply on the UI thread into storeOrderList, the same list object the
 * adapter reads, so clearing or appending to it changes what the adapter shows. Delete and confirm
 * replies are instead posted to StoreHandler, with the operation code in arg1 and the group index
 * in arg2. Paging keeps a lastId cursor and an isEnd flag, and isRefreshing keeps a second list
 * request from starting while one is running. Orders awaiting payment can be ticked; their count
 * and total are kept by re-parsing the bottom bar's own text each time. The views bound in
 * createContentView must exist before initData runs, because updateStoreOrdersAdapter and
 * initIsSelected write to lvOrderList and the bottom-bar views.
 */
package com.qualarel.didi.client.order;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseFragment;
import com.qualarel.didi.client.common.CommonDataNone;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.common.http.IInfoReceive.ReceiveMsgType;
import com.qualarel.didi.client.common.http.IInfoReceive.ResponseObj;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.util.TimeHelper;
import com.qualarel.didi.client.view.TipsToast;
import com.qualarel.didi.client.view.TipsToast.DialogType;
import com.qualarel.didi.client.view.XExpandableListView;
import com.qualarel.didi.client.view.XExpandableListView.IXExpandableListViewListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns off the lint check for fragments with no no-argument constructor, because the only
 * constructor here takes the order status.
 */
@SuppressLint("ValidFragment")
public class OrderStoreList extends BaseFragment {

    /**
     * Image loader shared through getInstance(); onDestroyView resets and releases it.
     */
    private AsyncImageLoader loader = null;
    /**
     * Holds the most recent request so onDestroyView can stop it; each call to orderNetOperation
     * replaces it with a new one.
     */
    private OrderRequestImpl request = null;

    /**
     * Operation codes passed as the type argument to orderNetOperation and copied into
     * Message.arg1; the list callback tests the literal 0, which is this value.
     */
    private static final int GET_ORDER_LIST = 0;
    private static final int DELETE_ORDER = 1;
    private static final int CONFIRM_GET_ORDER = 2;

    /**
     * Created lazily by updateStoreOrdersAdapter and set back to null in onDestroyView.
     */
    private StoreOrderAdapter mStoreOrderAdapter = null;
    private StoreHandler mStoreHandler = null;

    /**
     * Status code sent to the server as the list filter. It is also compared with 6 (loads at once
     * in initData), with 7 and 11 (delete icon shown), and used in setPageIndex as orderStatus - 6
     * == pageIndex.
     */
    private int orderStatus = -1;

    /**
     * Tells refreshData whether to clear the list before appending a reply (Refresh) or to append
     * to it (More).
     */
    enum RequestType {
        Refresh, More
    }

    /**
     * Set by the pull listeners before each list request; initData and setPageIndex leave it
     * unchanged, so those loads use whatever value was last set.
     */
    RequestType requestType = RequestType.Refresh;

    /**
     * Count and money of the ticked orders. getTotalCountText and getTotalMoneyText write them,
     * and initIsSelected sets both to zero each time the data is rebound.
     */
    private int totalOrderCount = 0;
    private double totalOrderMoney = 0;
    /**
     * Group index of the last child row tapped, recorded before the detail screen opens.
     */
    private int positionClick = -1;
    /**
     * Paging cursor sent as the last argument of getOrderList: "0" asks for the first page, and
     * after each reply it holds the orderId of the last loaded order.
     */
    private String lastId = "0";
    /**
     * True while a list request is in flight. The pull listeners check it, and the type-0 callback
     * clears it first thing.
     */
    private boolean isRefreshing = false;
    /**
     * Set when a reply brings fewer than 10 orders or an empty data field, so onLoadMore only
     * stops the footer animation.
     */
    private boolean isEnd = false;

    /**
     * Shared with the adapter by reference. It is null until updateStoreOrdersAdapter first runs
     * and again after onDestroyView.
     */
    private List<OrderItemBean> storeOrderList = null;

    /**
     * The status chosen here fixes which list this instance loads for its whole life.
     */
    public OrderStoreList(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    @Override
    public void initData() {
        loader = AsyncImageLoader.getInstance();
        // The no-argument Handler binds to the looper of the thread running initData, so
        // handleMessage runs there.
        mStoreHandler = new StoreHandler();
        // Binds an adapter over an empty list right away, so the list view has an adapter before
        // any reply arrives.
        updateStoreOrdersAdapter();

        // Only the status-6 instance loads on init. The others wait for setPageIndex, and a list
        // that already has orders is not fetched again.
        if(orderStatus == 6 && (storeOrderList == null || storeOrderList.size() <= 0))
            orderNetOperation(GET_ORDER_LIST, 0);
    }

    @Override
    public void initViews() {
        // Load-more stays off until refreshData receives a full page of 10 or more orders.
        lvOrderList.setPullLoadEnable(false);

        lvOrderList.setXExpandableListViewListener(new IXExpandableListViewListener() {

            @Override
            public void onRefresh() {
                // Ignores pulls while a request is running, so two replies cannot both append to
                // the list.
                if (!isRefreshing) {
                    requestType = RequestType.Refresh;
                    isRefreshing = true;
                    // Resetting the cursor makes the server return the first page, and the Refresh
                    // type makes refreshData clear the old rows first.
                    lastId = "0";
                    orderNetOperation(GET_ORDER_LIST, 0);

                }
            }

            @Override
            public void onLoadMore() {
                // Load-more keeps the current lastId, so the server continues after the last
                // loaded order.
                if (!isRefreshing && !isEnd) {
                    requestType = RequestType.More;
                    isRefreshing = true;
                    orderNetOperation(GET_ORDER_LIST, 0);
                } else if (isEnd) {
                    // At the end of the data no request is sent; only the footer animation is
                    // stopped.
                    lvOrderList.stopLoadMore();
                }
            }
        });

        lvOrderList.setOnGroupClickListener(new OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes the click, so tapping a header never collapses the
                // order; updateStoreOrdersAdapter expands every group.
                return true;
            }
        });
        lvOrderList.setOnChildClickListener(new OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                positionClick = groupPosition;
                // The whole order bean is passed as a Serializable extra, so OrderItemBean must
                // implement Serializable or this cast throws ClassCastException.
                Intent intent = new Intent(getActivity(),OrderStoreDetail.class);
                intent.putExtra("order_item", (Serializable) storeOrderList.get(groupPosition));
                startActivity(intent);
                // Returning false leaves the click unconsumed, so the list view still runs its
                // default child-click handling.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        // Redraws rows on return from another screen. The adapter is non-null only after
        // updateStoreOrdersAdapter has created storeOrderList, so the size check cannot hit null
        // before onDestroyView.
        if(mStoreOrderAdapter != null && storeOrderList.size() > 0)
            mStoreOrderAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
    }

    /**
     * Receives the raw reply and does all parsing and list changes inside runOnUiThread, because
     * the network callback may arrive on another thread while the adapter is read on the UI
     * thread.
     */
    private void refreshData(final String jsonstr) {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    /**************begin数据处理************************/
                    switch (requestType) {
                        case Refresh:
                            // The list is cleared before parsing, so a Refresh whose reply fails
                            // to parse leaves the list empty and the catch block shows the empty
                            // view.
                            storeOrderList.clear();
                            break;
                        default:
                            break;
                    }
                    JSONObject jsonobj = new JSONObject(jsonstr);
                    String data = jsonobj.getString("data");
                    // getString gives the text "null" for a JSON null, so both a null and an empty
                    // data field mean there are no more orders.
                    if (data.equals("null") || data.equals("")) {
                        isEnd = true;
                        lvOrderList.setPullLoadEnable(false);
                        // On a More request the empty view still appears only if the list is
                        // empty, because isShowNoneView checks the size.
                        isShowNoneView(true);
                    } else {
                        // getJSONArray throws JSONException if data is some other non-empty value,
                        // and the catch block below handles that.
                        JSONArray jsonArray = jsonobj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject temp = (JSONObject) jsonArray.get(i);
                            storeOrderList.add(OrderItemBean.getOrderItemBean(temp));

                        }

                        //If list size > 0,so set lastId(item No.last id)
                        if (storeOrderList.size() > 0) {
                            // The last order's id becomes the cursor for the next load-more. After
                            // a Refresh this is the last order of the first page.
                            lastId = storeOrderList.get(storeOrderList.size() - 1).getOrderId();
                            isShowNoneView(false);
                        } else {
                            isShowNoneView(true);
                        }

                        // Ten orders are treated as a full page. For example, a reply of 10 orders
                        // turns load-more on, while a reply of 7 sets isEnd and turns it off.
                        if (jsonArray.length() >= 10) {
                            isEnd = false;
                            lvOrderList.setPullLoadEnable(true);
                        } else {
                            isEnd = true;
                            lvOrderList.setPullLoadEnable(false);
                        }
                    }
                    // Rebinding also resets the tick map and bottom-bar totals through
                    // initIsSelected and expands every group.
                    updateStoreOrdersAdapter();
                    /**************end数据处理************************/
                } catch (JSONException e) {
                    // A malformed reply is reported with a generic toast. The list is still
                    // rebound, so rows cleared above disappear from the screen.
                    showToast(getString(R.string.exception), DialogType.LOAD_FAILURE);
                    updateStoreOrdersAdapter();
                    isShowNoneView(true);
                }
            }
        });
    }

    /**
     * 设置页面索引(用于判断Fragment是第一次加载则初始化数据请求服务器)
     *
     * @param pageIndex
     */
    public void setPageIndex(int pageIndex) {
        // Page index and status are offset by 6; for example, status 6 loads on page 0 and status
        // 7 on page 1. The request is made only while the list is null or empty, so going back to
        // a page already loaded does not fetch it again.
        if (orderStatus - 6 == pageIndex && (storeOrderList == null || storeOrderList.size() <= 0)) {
            orderNetOperation(GET_ORDER_LIST, 0);
        }
    }

    /**
     * Shows the empty-state overlay only when no orders are loaded, so a failed load-more does not
     * cover rows already shown. Hiding it has no such condition.
     */
    private void isShowNoneView(boolean isShow) {
        if (isShow) {
            if (storeOrderList == null || storeOrderList.size() == 0)
                CommonDataNone.showNoneView(viewMain, R.drawable.no_list_state, "还没此类订单");
        } else {
            CommonDataNone.hideNoneView(viewMain);
        }
    }

    /**
     * Root of the inflated layout. CommonDataNone uses it to show and hide the empty-state view.
     */
    private View viewMain = null;

    /********************************订单模块网络请求***********************************/

    private void orderNetOperation(final int type,final int position) {
        request = new OrderRequestImpl(new IInfoReceive() {

            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {
                // List replies are handled here in the callback. Delete and confirm replies are
                // passed to StoreHandler together with their type and position.
                if (type == 0) {
                    /***************执行ui界面的刷新begin***************/
                    isRefreshing = false;
                    // Only OK, FAILED and TIMEOUT have a case; any other message type skips to
                    // stopping the animations below.
                    switch (receiveInfo.getMsgType()) {
                        case OK:
                            refreshData(receiveInfo.getJsonStr());
                            break;
                        case FAILED:
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    showToast(getString(R.string.fail_get_out), DialogType.LOAD_FAILURE);
                                    isShowNoneView(true);
                                }
                            });
                            break;
                        case TIMEOUT:
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    showToast(getString(R.string.time_out), DialogType.LOAD_FAILURE);
                                    isShowNoneView(true);
                                }
                            });
                            break;
                    }
                    // Both the header and footer animations are stopped whatever the outcome. The
                    // null check covers a reply that arrives after onDestroyView has cleared
                    // lvOrderList.
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (lvOrderList != null) {
                                lvOrderList.stopRefresh();
                                lvOrderList.stopLoadMore();
                            }
                        }
                    });
                    /***************执行ui界面的刷新end***************/
                } else {
                    // Message carries the operation in arg1, the group index in arg2 and the whole
                    // ResponseObj in obj; handleMessage reads them back in that layout.
                    if (mStoreHandler != null) {
                        Message msg = mStoreHandler.obtainMessage();
                        msg.arg1 = type;
                        msg.arg2 = position;
                        msg.obj = receiveInfo;
                        mStoreHandler.sendMessage(msg);
                    }
                }
            }
        });
        request.setActivity(getActivity());
        if (type == GET_ORDER_LIST) {
            request.setDialogTitle("获取订单中...");
            // lastId is "0" after a refresh, or the last loaded orderId when loading more.
            request.getOrderList("1", String.valueOf(orderStatus), lastId);//若点击”更多“，则lastId为最后一条记录的orderId
        } else if(type == DELETE_ORDER){
            request.setDialogTitle("订单删除中...");
            // The order id is read from the group index when the request is sent, and the handler
            // later removes that same index.
            request.deleteOrderItem("1",storeOrderList.get(position).getOrderId());
        }else if(type == CONFIRM_GET_ORDER){
            request.setDialogTitle("确认收货中...");
            request.confirmGetOrderDidiItem("1", storeOrderList.get(position).getOrderId());
        }
    }

    /**
     * Handles delete and confirm replies on the looper captured in initData. In both cases the
     * reply body is parsed as JSON before the message type is checked, so a body that is not JSON
     * goes to the catch block and shows the generic exception toast whatever the type.
     */
    private class StoreHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case DELETE_ORDER:
                    Object objResponse = msg.obj;
                    try {
                        ResponseObj responseObj = (ResponseObj) objResponse;
                        JSONObject json = new JSONObject(responseObj.getJsonStr());
                        // The toast text comes from the server's "info" field on OK, FAILED and
                        // any other type; TIMEOUT uses a local string instead.
                        if (responseObj.getMsgType() == ReceiveMsgType.OK) {//加载成功
                            showToast(json.getString("info"), DialogType.LOAD_SUCCESS);
                            // arg2 is an int, so this calls List.remove(int) and drops the group
                            // at that index; the rebind that follows resets ticks and totals.
                            storeOrderList.remove(msg.arg2);
                            updateStoreOrdersAdapter();
                        } else if (responseObj.getMsgType() == ReceiveMsgType.FAILED) {//加载失败
                            showToast(json.getString("info"), DialogType.LOAD_FAILURE);
                        } else if (responseObj.getMsgType() == ReceiveMsgType.TIMEOUT) {//加载超时
                            showToast(getString(R.string.time_out), DialogType.LOAD_FAILURE);
                        }  else {//其他失败情况
                            showToast(json.getString("info"), DialogType.LOAD_FAILURE);
                        }
                    } catch (Exception e) {
                        showToast(getString(R.string.exception), DialogType.LOAD_FAILURE);//加载异常
                    }
                    break;
                // A confirm reply only shows a toast and leaves the list unchanged. With no break
                // it falls into default, which only breaks.
                case CONFIRM_GET_ORDER:
                    Object objResponse1 = msg.obj;
                    try {
                        ResponseObj responseObj = (ResponseObj) objResponse1;
                        JSONObject json = new JSONObject(responseObj.getJsonStr());
                        if (responseObj.getMsgType() == ReceiveMsgType.OK) {//加载成功
                            showToast(json.getString("info"), DialogType.LOAD_SUCCESS);

                        } else if (responseObj.getMsgType() == ReceiveMsgType.FAILED) {//加载失败
                            showToast(json.getString("info"), DialogType.LOAD_FAILURE);

                        } else if (responseObj.getMsgType() == ReceiveMsgType.TIMEOUT) {//加载超时
                            showToast(getString(R.string.time_out), DialogType.LOAD_FAILURE);
                        }  else {//其他失败情况
                            showToast(json.getString("info"), DialogType.LOAD_FAILURE);
                        }
                    } catch (Exception e) {
                        showToast(getString(R.string.exception), DialogType.LOAD_FAILURE);//加载异常
                    }
                default:

                    break;
            }
        }
    }

    /********************************订单模块网络请求(end)***********************************/

    public interface StoreListClickListener {

        /**
         * Callback that takes a group and child position. Only stored by setStoreListClickListener
         * and cleared in onDestroyView.
         */
        void onStoreListClick(int groupPosition, int childPosition);

    }

    private StoreListClickListener mStoreListClickListener = null;

    public void setStoreListClickListener(StoreListClickListener storeListClickListener) {
        this.mStoreListClickListener = storeListClickListener;
    }

    /**
     * Creates the list and adapter on first use; later calls hand the current list to setNew.
     * Every group is then expanded, because group clicks are consumed and a collapsed group could
     * not be reopened.
     */
    private void updateStoreOrdersAdapter() {
        if (storeOrderList == null)
            storeOrderList = new ArrayList<OrderItemBean>();
        if (mStoreOrderAdapter == null) {
            mStoreOrderAdapter = new StoreOrderAdapter(storeOrderList);
            lvOrderList.setAdapter(mStoreOrderAdapter);
        } else {
            mStoreOrderAdapter.setNew(storeOrderList);
        }
        for (int i = 0; i < mStoreOrderAdapter.getGroupCount(); i++) {
            lvOrderList.expandGroup(i);
        }
    }

    /**
     * Groups are orders and children are the goods from getOrderList(). isSelected maps a group
     * index to whether that order is ticked for paying together.
     */
    private class StoreOrderAdapter extends BaseExpandableListAdapter {
        private List<OrderItemBean> orderList;
        private LayoutInflater mLayoutInflater = null;

        /**
         * The inflater comes from the host activity, so the adapter must be built while the
         * fragment is attached.
         */
        public StoreOrderAdapter(List<OrderItemBean> list) {
            orderList = list;
            isSelected = new HashMap<Integer, Boolean>();
            mLayoutInflater = LayoutInflater.from(getActivity());
            initIsSelected(orderList);
        }

        /**
         * Usually given the same list object it already holds. It resets the ticks and totals
         * before notifying, so redrawn checkboxes read false.
         */
        public void setNew(List<OrderItemBean> list) {
            orderList = list;
            initIsSelected(orderList);
            notifyDataSetChanged();
        }

        private HashMap<Integer, Boolean> isSelected = null;

        /**
         * Writes false for indices 0 to size-1 but removes no keys, so after the list shrinks the
         * entries past the end stay. Clearing the bottom texts matters because getTotalCountText
         * and getTotalMoneyText start counting from whatever text is shown.
         */
        public void initIsSelected(List<OrderItemBean> list) {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    isSelected.put(i, false);
                }
            }
            totalOrderCount = 0;
            totalOrderMoney = 0;
            tvOrderPay.setText("");
            tvOrderMoneyToPay.setText("");
            llBottomPay.setVisibility(View.GONE);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns null for an empty list or an order with no goods. A childPosition past the
            // end of the goods list still throws IndexOutOfBoundsException.
            if (orderList != null && orderList.size() > 0 && orderList.get(groupPosition) != null &&
                    orderList.get(groupPosition).getOrderList().size() > 0 && orderList.get(groupPosition).getOrderList().get(childPosition) != null) {

                return orderList.get(groupPosition).getOrderList().get(childPosition);
            } else {
                return null;
            }
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are just positions and hasStableIds is false, so ids are not kept across
            // data changes.
            return (orderList != null && orderList.size() > 0 && orderList.get(
                    groupPosition) != null && orderList.get(
                    groupPosition).getOrderList().size() > 0) ? childPosition : 0;
        }

        /**
         * Caches the child row's views in the row's tag, so recycled rows skip findViewById.
         */
        class ChildViewHolder {
            ImageView ivOrderStoreIcon = null;
            TextView tvOrderStoreTitle = null;
            TextView tvOrderStoreProperty = null;
            TextView tvOrderStoreMoney = null;
            TextView tvOrderStoreGoodsCount = null;

            RelativeLayout rlOSITotalMoney = null;
            TextView tvOrderMoney = null;

            TextView tvOrderOperate = null;
            TextView tvOrderServiceName = null;
            TextView tvOrderItemRefund = null;
            LinearLayout llOSIBottomButton = null;

            RelativeLayout rlOrderExpress = null;
            TextView tvOrderStoreExpress = null;
            TextView tvOrderStoreExpressDate = null;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * The button is hidden first and shown again only for statuses 1, 3, 4 and 5, so a
         * recycled row never keeps a label from an earlier order. The listener is set again on
         * every bind so it captures this row's status and group.
         */
        public void showChildStatusOrButton(ChildViewHolder holder, final String itemState, final int groupPosition) {
            holder.tvOrderOperate.setVisibility(View.GONE);
            if (itemState.equals("1")) {
                holder.tvOrderOperate.setVisibility(View.VISIBLE);
                holder.tvOrderOperate.setText("立即支付");
            } else if (itemState.equals("3")) {
                holder.tvOrderOperate.setVisibility(View.VISIBLE);
                holder.tvOrderOperate.setText("取消订单");
            } else if (itemState.equals("4")) {
                holder.tvOrderOperate.setVisibility(View.VISIBLE);
                holder.tvOrderOperate.setText("确认收货");
            } else if (itemState.equals("5")) {
                holder.tvOrderOperate.setVisibility(View.VISIBLE);
                holder.tvOrderOperate.setText("评  价");
            } else if (itemState.equals("6")) {
            }
            holder.tvOrderOperate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemState.equals("1")) {
                        // Pay adds the order only when it is not already ticked. For example, with
                        // an empty bar and an amount of 58.50, the bar reads count 1 and total
                        // 58.50; notifyDataSetChanged then redraws the header checkbox as checked.
                        if (!isSelected.get(groupPosition)) {
                            isSelected.put(groupPosition, !isSelected.get(groupPosition));
                            llBottomPay.setVisibility(View.VISIBLE);

                            tvOrderPay.setText(getTotalCountText(true));
                            // realAmount is parsed with Double.valueOf, so text that is not a
                            // number throws NumberFormatException.
                            tvOrderMoneyToPay.setText(getTotalMoneyText((Double.valueOf(orderList.get(groupPosition).getRealAmount())), true));
                            notifyDataSetChanged();
                        }
                    } else if (itemState.equals("3")) {

                    } else if (itemState.equals("4")) {
                        // Opens a two-button dialog through OrderCenter.showDialogForNext. The
                        // first listener does nothing, and the second only shows a toast.
                        OrderCenter.showDialogForNext(getActivity(), "", "确认收货成功？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                showToast("点击了确认按钮", DialogType.LOAD_SUCCESS);
                            }
                        }, "确认");
                    } else if (itemState.equals("5")) {
                        // Opens the comment screen with order_type 2 and the order bean. It reads
                        // storeOrderList, which is the same object as orderList after each rebind.
                        Intent intent = new Intent(getActivity(), OrderComment.class);
                        intent.putExtra("order_type", 2);
                        intent.putExtra("order_bean",(Serializable) storeOrderList.get(groupPosition));
                        startActivity(intent);
                    } else if (itemState.equals("6")) {

                    }
                }
            });
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childViewHolder = null;

            // View-holder pattern: a new row is inflated and its views are looked up once; a
            // recycled row reuses the holder kept in its tag.
            if (convertView == null) {
                childViewHolder = new ChildViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.order_store_lv_item, null);
                childViewHolder.ivOrderStoreIcon = (ImageView) convertView.findViewById(R.id.ivOrderStoreIcon);
                childViewHolder.tvOrderStoreTitle = (TextView) convertView.findViewById(R.id.tvOrderStoreTitle);
                childViewHolder.tvOrderStoreProperty = (TextView) convertView.findViewById(R.id.tvOrderStoreProperty);
                childViewHolder.tvOrderStoreMoney = (TextView) convertView.findViewById(R.id.tvOrderStoreMoney);
                childViewHolder.tvOrderStoreGoodsCount = (TextView) convertView.findViewById(R.id.tvOrderStoreGoodsCount);

                childViewHolder.tvOrderServiceName = (TextView) convertView.findViewById(R.id.tvOrderServiceName);
                childViewHolder.tvOrderItemRefund = (TextView) convertView.findViewById(R.id.tvOrderItemRefund);
                childViewHolder.tvOrderMoney = (TextView) convertView.findViewById(R.id.tvOrderMoney);
                childViewHolder.tvOrderOperate = (TextView) convertView.findViewById(R.id.tvOrderOperate);

                childViewHolder.tvOrderStoreExpress = (TextView) convertView.findViewById(R.id.tvOrderStoreExpress);
                childViewHolder.tvOrderStoreExpressDate = (TextView) convertView.findViewById(R.id.tvOrderStoreExpressDate);
                childViewHolder.rlOSITotalMoney = (RelativeLayout) convertView.findViewById(R.id.rlOSITotalMoney);
                childViewHolder.rlOrderExpress = (RelativeLayout) convertView.findViewById(R.id.rlOrderExpress);
                childViewHolder.tvOrderItemRefund = (TextView) convertView.findViewById(R.id.tvOrderItemRefund);

                childViewHolder.llOSIBottomButton = (LinearLayout) convertView.findViewById(R.id.llOSIBottomButton);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }
            // getChild returns null only when the order has no goods, and getChildrenCount then
            // reports 0, so this method is not asked for such a group.
            final OrderItemBean order = (OrderItemBean) getGroup(groupPosition);
            final OrderItemBean.OrderItem orderItem = (OrderItemBean.OrderItem) getChild(groupPosition, childPosition);
/************************商品信息加载begin*************************/
            if (!orderItem.getImg().equals("")) {
                loader.addTask(orderItem.getImg(), childViewHolder.ivOrderStoreIcon);
            } else {
                childViewHolder.ivOrderStoreIcon.setImageResource(R.drawable.nopic1);
            }
            childViewHolder.tvOrderStoreTitle.setText(orderItem.getName());
            if (orderItem.getPropertyList() != null && orderItem.getPropertyList().size() > 0) {
                // Joins each property as name：value followed by ";" and then cuts off the last
                // character. For example, color red and size L become "color：red;size：L".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < orderItem.getPropertyList().size(); i++) {
                    OrderItemBean.Property property = orderItem.getPropertyList().get(i);
                    sb.append(property.getName() + "：" + property.getValue() + ";");
                }
                childViewHolder.tvOrderStoreProperty.setText(sb.toString().substring(0, sb.toString().length() - 1));
            } else {
                childViewHolder.tvOrderStoreProperty.setText("");
            }
            childViewHolder.tvOrderStoreMoney.setText("￥" + orderItem.getGoodsPrice());
            childViewHolder.tvOrderStoreGoodsCount.setText("x" + orderItem.getGoodsNums());
            // Background and text colour are reset on every bind, because a recycled row may carry
            // another item's refund styling.
            childViewHolder.tvOrderItemRefund.setBackgroundResource(0);
            childViewHolder.tvOrderItemRefund.setTextColor(getResources().getColor(R.color.middlered));
            // Item status "3" shows the refund-success label and "11" shows refund-in-progress;
            // any other status hides the label.
            if (orderItem.getStatus().equals("3")) {//退款成功
                childViewHolder.tvOrderItemRefund.setText("退款成功");
                childViewHolder.tvOrderItemRefund.setVisibility(View.VISIBLE);
            } else if (orderItem.getStatus().equals("11")) {//退款中
                childViewHolder.tvOrderItemRefund.setText("退款中");
                childViewHolder.tvOrderItemRefund.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.tvOrderItemRefund.setVisibility(View.GONE);
            }
            if (orderItem.getInstallerName().equals("")) {
                childViewHolder.tvOrderServiceName.setVisibility(View.GONE);
            } else {
                childViewHolder.tvOrderServiceName.setVisibility(View.VISIBLE);
                childViewHolder.tvOrderServiceName.setText(orderItem.getInstallerName());
            }

            /*************商品信息加载end*******************/

            // 仅在该组最后一个子项显示合计、物流和操作按钮
            if (getChildrenCount(groupPosition) == childPosition + 1) {
                childViewHolder.tvOrderMoney.setVisibility(View.VISIBLE);
                childViewHolder.rlOSITotalMoney.setVisibility(View.VISIBLE);
                childViewHolder.llOSIBottomButton.setVisibility(View.VISIBLE);
                // The delivery row appears only when a last delivery update exists; its date is
                // formatted with the formatter taken from TimeHelper.
                if (order.getLastExpress().equals("")) {
                    childViewHolder.rlOrderExpress.setVisibility(View.GONE);
                } else {
                    childViewHolder.rlOrderExpress.setVisibility(View.VISIBLE);
                    childViewHolder.tvOrderStoreExpress.setText(order.getLastExpress());
                    childViewHolder.tvOrderStoreExpressDate.setText(TimeHelper.dateDefaultFormaterDay.get().format(TimeHelper.toDate(order.getLastExpressDate())));

                    childViewHolder.rlOrderExpress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), OrderExpressDetail.class);
                            intent.putExtra("order_or_refund_id", order.getOrderId());
                            startActivity(intent);
                        }
                    });
                }
                // Span start is the length minus the amount length minus 2, which covers the "￥",
                // the amount and the trailing "元". For example, with the amount "99.00" the last 7
                // characters are coloured.
                String countAndMoney = "共" + order.getNum() + "件商品  订单金额：￥" + order.getRealAmount() + "元";
                childViewHolder.tvOrderMoney.setText(OrderCenter.getStyleText(getActivity(), countAndMoney,
                        countAndMoney.length() - order.getRealAmount().length() - 2,
                        countAndMoney.length(), R.color.middlered));

                // The group's order status decides which action button the footer shows.
                showChildStatusOrButton(childViewHolder, orderList.get(groupPosition).getOrderStatus(), groupPosition);
            } else {
                // Middle rows hide every footer part so a recycled last row does not keep showing
                // its totals or button.
                childViewHolder.tvOrderMoney.setVisibility(View.GONE);
                childViewHolder.rlOSITotalMoney.setVisibility(View.GONE);

                childViewHolder.rlOrderExpress.setVisibility(View.GONE);
                childViewHolder.llOSIBottomButton.setVisibility(View.GONE);
            }
            return convertView;

        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable for the OnChildClickListener in initViews to fire.
            return true;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The groupPosition < size check makes an out-of-range group report 0 children instead
            // of throwing.
            return (orderList != null && orderList.size() > 0 && groupPosition < orderList.size() && orderList.get(
                    groupPosition) != null && orderList.get(
                    groupPosition).getOrderList().size() > 0) ? orderList.get(
                    groupPosition).getOrderList().size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            // An empty list gives null, and getGroupCount then reports 0, so no group view is
            // asked for.
            return (orderList != null && orderList.size() > 0) ? orderList.get(groupPosition)
                    : null;
        }

        @Override
        public int getGroupCount() {
            return (orderList != null && orderList.size() > 0) ? orderList.size() : 0;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return (orderList != null && orderList.size() > 0) ? groupPosition : 0;
        }

        /**
         * Caches the header row's views in the row's tag.
         */
        class GroupViewHolder {
            private ImageView ivOrderDelete = null;
            private TextView tvOrderMerchantName = null;
            private CheckBox cbOrderSelect = null;
            private TextView tvOrderStatus = null;
        }

        //订单状态(1待付款，3待发货，4待收货，5待评价，6已完成，7已关闭，8退款处理)
        public void showParentStatusOrButton(GroupViewHolder holder, String itemState, final int groupPosition) {
            // The tick box is hidden first and shown only for status "1", so only orders awaiting
            // payment can be ticked.
            holder.cbOrderSelect.setVisibility(View.GONE);
            if (itemState.equals("1")) {
                holder.cbOrderSelect.setVisibility(View.VISIBLE);
                holder.tvOrderStatus.setText("待付款");
            } else if (itemState.equals("3")) {
                holder.tvOrderStatus.setText("待发货");
            } else if (itemState.equals("4")) {
                holder.tvOrderStatus.setText("待收货");
            } else if (itemState.equals("5")) {
                holder.tvOrderStatus.setText("待评价");
            } else if (itemState.equals("6")) {
                holder.tvOrderStatus.setText("已完成");
            } else if (itemState.equals("7")) {
                holder.tvOrderStatus.setText("已关闭");
            } else if (itemState.equals("8")) {
                holder.tvOrderStatus.setText("退款处理");
            }
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            GroupViewHolder groupViewHolder = null;
            if (convertView == null) {
                groupViewHolder = new GroupViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.order_service_store_top_item, null);
                groupViewHolder.ivOrderDelete = (ImageView) convertView.findViewById(R.id.ivOrderDelete);
                groupViewHolder.cbOrderSelect = (CheckBox) convertView.findViewById(R.id.cbOrderSelect);
                groupViewHolder.tvOrderMerchantName = (TextView) convertView.findViewById(R.id.tvOrderMerchantName);
                groupViewHolder.tvOrderStatus = (TextView) convertView.findViewById(R.id.tvOrderStatus);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }
            OrderItemBean order = (OrderItemBean) getGroup(groupPosition);

            groupViewHolder.tvOrderMerchantName.setText(order.getBusinessName());
            showParentStatusOrButton(groupViewHolder, orderList.get(groupPosition).getOrderStatus(), groupPosition);
            // Flips the tick and adds or subtracts the order's amount. For example, with 30.00 and
            // 20.00 ticked, unticking the 20.00 order leaves count 1 and total 30.00; the bar
            // hides once the count reaches 0.
            groupViewHolder.cbOrderSelect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    isSelected.put(groupPosition, !isSelected.get(groupPosition));
                    if (isSelected.get(groupPosition)) {
                        llBottomPay.setVisibility(View.VISIBLE);
                        tvOrderPay.setText(getTotalCountText(true));
                        tvOrderMoneyToPay.setText(getTotalMoneyText(Double.valueOf(orderList.get(groupPosition).getRealAmount()), true));
                    } else {
                        tvOrderPay.setText(getTotalCountText(false));
                        tvOrderMoneyToPay.setText(getTotalMoneyText((Double.valueOf(orderList.get(groupPosition).getRealAmount())), false));
                        if (totalOrderCount > 0) {
                            llBottomPay.setVisibility(View.VISIBLE);
                        } else {
                            llBottomPay.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // setChecked does not fire the OnClickListener, so restoring the state on bind does
            // not change the totals. The get unboxes, so it relies on initIsSelected having filled
            // this index.
            groupViewHolder.cbOrderSelect.setChecked(isSelected.get(groupPosition));

            if (orderStatus == 7 || orderStatus == 11) {//仅这两种列表状态允许删除
                groupViewHolder.ivOrderDelete.setVisibility(View.VISIBLE);
                // The confirm button of the dialog sends DELETE_ORDER with this group index; the
                // StoreHandler removes the group only on an OK reply.
                groupViewHolder.ivOrderDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderCenter.showDialogForNext(getActivity(), "确定删除订单？", "删除后将不可恢复!",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                }, "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        orderNetOperation(DELETE_ORDER,groupPosition);
                                    }
                                }, "确定");
                    }
                });
            } else {
                groupViewHolder.ivOrderDelete.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Reads the current count back from the label by dropping the 5-character prefix "批量结算(" and
     * the closing ")". For example, "批量结算(2)" with isAdd true gives 3. An empty label counts as 0.
     * Also stores the result in totalOrderCount.
     */
    private String getTotalCountText(boolean isAdd) {
        String countText = "0";
        if (tvOrderPay.getText().toString() != null && tvOrderPay.getText().toString().length() > 0) {
            countText = (String) tvOrderPay.getText().subSequence(5, tvOrderPay.getText().toString().length() - 1);//"批量结算(2)"
        }
        int totalCount = 0;
        if (isAdd) {
            totalCount = Integer.valueOf(countText) + 1;
        } else {
            totalCount = Integer.valueOf(countText) - 1;
        }
        totalOrderCount = totalCount;
        return "批量结算(" + totalCount + ")";
    }

    /**
     * Reads the current total back from the label by dropping the 4-character prefix "合计：￥". For
     * example, "合计：￥222.00" plus 58.5 gives 280.50. The coloured span runs from index 3, the "￥",
     * to the end of the string, because the formatted length plus 4 equals the full length.
     */
    private SpannableStringBuilder getTotalMoneyText(double money, boolean isAdd) {
        String moneyText = "0";
        if (tvOrderMoneyToPay.getText().toString() != null && tvOrderMoneyToPay.getText().toString().length() > 0) {
            moneyText = (String) tvOrderMoneyToPay.getText().toString().subSequence(4, tvOrderMoneyToPay.getText().toString().length());//"合计：￥222.00"
        }
        double totalMoney = 0;
        if (isAdd) {
            totalMoney = Double.valueOf(moneyText) + money;
        } else {
            totalMoney = Double.valueOf(moneyText) - money;
        }
        totalOrderMoney = totalMoney;
        SpannableStringBuilder ssb = OrderCenter.getStyleText(getActivity(), "合计：￥" + String.format("%.2f", totalOrderMoney), 3, String.format("%.2f", totalOrderMoney).length() + 4, R.color.middlered);

        return ssb;
    }

    /**
     * Bottom payment bar and list view, bound in createContentView; only lvOrderList is set back
     * to null in onDestroyView.
     */
    private LinearLayout llBottomPay = null;
    private TextView tvOrderPay = null;
    private TextView tvOrderMoneyToPay = null;
    private XExpandableListView lvOrderList = null;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewMain = inflater.inflate(R.layout.order_vp_item, container, false);
        lvOrderList = (XExpandableListView) viewMain.findViewById(R.id.lvOrderList);
        // A null group indicator removes the expand arrow from order headers, since groups are
        // always expanded.
        lvOrderList.setGroupIndicator(null);
        llBottomPay = (LinearLayout) viewMain.findViewById(R.id.llBottomPay);
        tvOrderMoneyToPay = (TextView) viewMain.findViewById(R.id.tvOrderMoneyToPay);
        tvOrderPay = (TextView) viewMain.findViewById(R.id.tvOrderPay);
        return viewMain;
    }

    /**
     * Every toast here goes through TipsToast with a short duration and a success or failure
     * style.
     */
    private void showToast(String content, DialogType type) {
        TipsToast.showToast(getActivity(), content, Toast.LENGTH_SHORT, type);
    }

    
    public boolean debug() {
        return true;
    }

    /**
     * Stops any pending request and drops the adapter and list. Because storeOrderList becomes
     * null, a later setPageIndex for this page sees it as empty and requests again, and
     * updateStoreOrdersAdapter builds a new list and adapter.
     */
    @Override
    public void onDestroyView() {
        if (request != null) {
            request.stop();
            request = null;
        }
        isRefreshing = false;
        if (lvOrderList != null)
            lvOrderList = null;

        if (loader != null) {
            loader.resetImageParms();
            loader.release();
        }
        mStoreOrderAdapter = null;

        mStoreListClickListener = null;
        storeOrderList = null;
        super.onDestroyView();
    }

}
