/*
 * Shows one tab of purchase orders, filtered by the type string, in a pull-to-refresh list.
 * initViews builds the list and adapter once and starts the first load, and loadData attaches the
 * pull and retry listeners. Loading goes through loadOrders, OrderListCallback and
 * OrderListHandler, which share pageIndex, loading, firstLoad, orders and listView with this
 * class. The update, remove and insert methods change a single row by order id and keep the
 * adapter and empty view in step.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ItemBean;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PurchaseOrderListFragment extends BaseLoadingFragment implements MsgManager.MsgListener {
    private String type;
    private LinearLayout emptyLayout;
    XListView listView;
    com.qualarel.didi.client.appmode.my.adapters.PurchaseOrderAdapter adapter;
    /**
     * Page sent by the next loadOrders call. Refresh resets it to 1, and load-more advances it.
     */
    int pageIndex = 1;
    /**
     * True while a refresh or load-more request is out, until OrderListHandler clears it. The
     * first load and retry do not set it.
     */
    boolean loading = false;
    /**
     * True until the first OK response. Before then, a non-OK status shows the reconnect view.
     */
    boolean firstLoad = true;
    /**
     * Keeps initViews from building the adapter or firing the first request more than once.
     */
    private boolean initialized = false;
    /**
     * Built during construction, so it handles messages on the looper of the thread that creates
     * the fragment.
     */
    Handler handler = new OrderListHandler(this);
    private View activityHeader;
    private PurchaseApi requestApi;
    /**
     * Null until initViews runs. The update, remove and insert methods check for that;
     * updateEmptyView does not.
     */
    List orders;

    @SuppressLint({"ValidFragment"})
    public PurchaseOrderListFragment(String type) {
        this.type = type;
    }

    /**
     * This constructor leaves type null, so order-list requests then send a null type.
     */
    public PurchaseOrderListFragment() {
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.purchase_order_list, null, false);
        // The host must be a PurchaseOrderActivity, otherwise this cast throws ClassCastException.
        this.activityHeader = ((PurchaseOrderActivity) getActivity()).stateTabView;
        this.emptyLayout = ((LinearLayout) view.findViewById(R.id.purchase_order_list_bg));
        this.listView = ((XListView) view.findViewById(R.id.purchase_order_list));
        return view;
    }

    @Override
    public void initViews() {
        if (!this.initialized) {
            this.initialized = true;
            this.orders = new ArrayList();
            this.adapter = new com.qualarel.didi.client.appmode.my.adapters.PurchaseOrderAdapter(getActivity(), this.orders);
            this.listView.setAdapter(this.adapter);
            this.listView.setPullRefreshEnable(true);
            this.listView.setPullLoadEnable(false);
            this.listView.setVerticalScrollBarEnabled(false);
            showLoading();
            loadOrders();
        }
        // Runs on every call, not only the first.
        updateEmptyView();
    }

    public void loadOrders() {
        // A new PurchaseApi is made for each load, which also rereads the user id from the current
        // login.
        this.requestApi = new PurchaseApi(new OrderListCallback(this));
        this.requestApi.setActivity(getActivity());
        this.requestApi.requestOrderList(this.type, this.pageIndex, null, false);
    }

    public void updateEmptyView() {
        // Needs orders set by initViews; called earlier, it throws NullPointerException.
        if (this.orders.size() == 0) {
            this.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the first order with this id, sets its type to the new status and returns it, or
     * returns null if none matches. The adapter refreshes only on a match. Each listed item must
     * have a non-null id.
     */
    public ItemBean updateOrderStatus(String orderId, String status) {
        ItemBean order = null;
        if (this.orders != null) {
            Iterator iterator = this.orders.iterator();
            while (iterator.hasNext()) {
                ItemBean item = (ItemBean) iterator.next();
                if (item.getId().equals(orderId)) {
                    order = item;
                    order.setType(status);
                    this.adapter.notifyDataSetChanged();
                    updateEmptyView();
                    break;
                }
            }
        }

        return order;
    }

    /**
     * Removes the first matching order and returns it, or returns null. The loop breaks right
     * after orders.remove, so the iterator is not used after the list changes; going on would
     * throw ConcurrentModificationException.
     */
    public ItemBean removeOrder(String orderId) {
        ItemBean order = null;
        if (this.orders != null) {
            Iterator iterator = this.orders.iterator();
            while (iterator.hasNext()) {
                ItemBean item = (ItemBean) iterator.next();
                if (item.getId().equals(orderId)) {
                    order = item;
                    this.orders.remove(order);
                    this.adapter.notifyDataSetChanged();
                    updateEmptyView();

                    break;
                }
            }
        }

        return order;
    }

    /**
     * Adds the order at position 0, with its type set to status, only when no listed order shares
     * its id. A duplicate leaves both the list and the passed order untouched.
     */
    public void insertOrderAtTop(ItemBean order, String status) {
        if (this.orders != null && order != null) {
            boolean isNew = true;
            Iterator iterator = this.orders.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                ItemBean item = (ItemBean) iterator.next();
                if (item.getId().equals(order.getId())) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                order.setType(status);
                this.orders.add(0, order);
                this.adapter.notifyDataSetChanged();
                updateEmptyView();
            }
        }
    }

    @Override
    public void loadData() {
        // Pull gestures do nothing until this listener is attached.
        this.listView.setXListViewListener(new OrderListPullListener(this));
        setRetryClickListener(new RetryClickListener(this));
    }

    @Override
    public void onMsgEvent(Msg msg, MsgManager.MsgListener.MsgEventType eventType) {
    }
}
