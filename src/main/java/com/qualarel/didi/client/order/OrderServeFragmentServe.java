/*
 * Shows the user's orders page by page in a pull-to-refresh XListView, using OrderServeRequestImpl
 * with the fixed second argument "2". onCreateView finds the views, builds the list and adapter on
 * first use and issues the first request, and initEvent routes refresh and load-more to
 * getRequest. The reply callback posts one UI task that appends the parsed page and advances
 * last_id, then another that redraws the adapter and ends the load. Every request takes a new
 * requestSeq value, and work for any older value is skipped. Refresh replaces listBean and adapter
 * and restarts from cursor "0".
 */
package com.qualarel.didi.client.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class OrderServeFragmentServe extends Fragment {
    private static final String TAG = "OrderServeFragmentServe";
    private XListView xListView;
    private LinearLayout order_list_bg;
    private List<OrderServeBean> listBean = null;
    private OrderServeItemAdapter adapter;
    private OrderServeRequestImpl requestDemand;
    /**
     * Guards onLoadMore and the first fetch in initData. It goes true before a request and false
     * only in updateAdapter.
     */
    private boolean isLoading = false;
    /**
     * Request counter shared by getRequest and its reply tasks; only the latest request's reply
     * may touch the list or end the load.
     */
    private int requestSeq = 0;
    /**
     * Cursor for paging: "0" starts from the beginning, and after each non-empty page it holds
     * that page's last order id.
     */
    private String last_id = "0";
    private OrderServeFragment orderServeFragment;

    public OrderServeFragmentServe() {
    }

    /**
     * Stores the parent passed on to each adapter created here; when the no-arg constructor is
     * used instead, null is passed.
     */
    public OrderServeFragmentServe(OrderServeFragment orderServeFragment) {
        this.orderServeFragment = orderServeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_serve_serve,
                null);
        // initData and initEvent use xListView, so findView has to come before them.
        findView(view);
        initData();
        initEvent();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void findView(View view) {
        xListView = (XListView) view.findViewById(R.id.all_list);
        order_list_bg = (LinearLayout) view.findViewById(R.id.order_list_bg);
    }

    public void getRequest() {
        // Example: a first page starts with seq 1, and a refresh before its reply makes requestSeq
        // 2, so the seq 1 reply is skipped.
        final int seq = ++requestSeq;
        requestDemand = new OrderServeRequestImpl(new IInfoReceive() {
            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {
                try {
                    final JSONHelpUtil jsonHelp = new JSONHelpUtil(new JSONObject(
                            receiveInfo.getJsonStr()));
                    String info = jsonHelp.getString("info");
                    switch (receiveInfo.getMsgType()) {
                        case OK:
                            // Parsing the page and appending it happen on the UI thread, because
                            // the list backs the adapter shown by xListView.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (seq != requestSeq) {
                                        return;
                                    }
                                    List<OrderServeBean> listBeanTemp = OrderServeBean.getServeBeanList(jsonHelp);
                                    Debug.d(TAG, "listBeanTemp=" + listBeanTemp.toString());
                                    // Appends into the current listBean; replies to superseded
                                    // requests are skipped above.
                                    listBean.addAll(listBeanTemp);
                                    // The cursor moves only when the page had items; an empty page
                                    // keeps the previous last_id.
                                    if (listBeanTemp != null && listBeanTemp.size() > 0) {
                                        last_id = listBeanTemp.get(listBeanTemp.size() - 1).getOrder_id();
                                    }
                                    // A page of exactly 10 enables pull-up loading, and anything
                                    // else disables it. For example, 10 rows turn it on, 4 turn it
                                    // off, and a following empty page turns it off again.
                                    if (listBeanTemp.size() == 10) {
                                        xListView.setPullLoadEnable(true);
                                    } else {
                                        xListView.setPullLoadEnable(false);
                                    }
                                }
                            });
                            break;

                        case FAILED:
                            Debug.d(TAG, "info=" + info);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This step follows every reply, including FAILED and exceptions. Because it is
                // posted after the append task, the UI thread runs it afterwards and the rows are
                // already in listBean.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (seq == requestSeq) {
                                updateAdapter();
                            }
                        }
                    });
                }
            }

        });

        String user_id = ClientApplication.getApplication().getLoginInfo()
                .getUserId();
        // This list passes "2" where the refund list passes "5"; the last argument is the paging
        // cursor.
        requestDemand.getOrderListByUser(user_id, "2", last_id);
    }

    /**
     * Closes a load: it notifies the adapter, shows or hides the empty background, stops the
     * load-more and refresh indicators, and clears isLoading.
     */
    private void updateAdapter() {
        if (adapter != null) {
            Debug.d(TAG, "updateAdapter is run");
            // 刷新adapter 重新绑定数据
            adapter.notifyDataSetChanged();
        }
        orderListBg();
        xListView.stopLoadMore();
        xListView.stopRefresh();
        isLoading = false;
    }

    private void initData() {
        xListView.setPullLoadEnable(false);
        // Only the first call on this instance creates the list and fetches; later view creations
        // rebind the same adapter, so earlier rows reappear without a request.
        if (listBean == null) {
            listBean = new ArrayList<OrderServeBean>();
            adapter = new OrderServeItemAdapter(orderServeFragment,getActivity(), listBean);
            adapter.notifyDataSetChanged();

            if (!isLoading) {
                isLoading = true;
                getRequest();
            }
        }
        xListView.setAdapter(adapter);
        orderListBg();
    }

    private void initEvent() {
        xListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                Debug.d(TAG, "onRefresh is run");
                last_id = "0";
                // A fresh list and adapter replace the old ones; replies to earlier requests fail
                // the seq check and cannot reach them.
                listBean = new ArrayList<OrderServeBean>();
                adapter = new OrderServeItemAdapter(orderServeFragment, getActivity(), listBean);
                xListView.setAdapter(adapter);

                Debug.d(TAG, "onRefresh getData");
                // isLoading is forced on without checking it, unlike onLoadMore, so a refresh is
                // never blocked by a pending load.
                isLoading = true;
                getRequest();
            }

            @Override
            public void onLoadMore() {
                Debug.d(TAG, "onLoadMore is run");
                if (!isLoading) {
                    isLoading = true;
                    getRequest();
                }
            }
        });
    }

    /**
     * Gives out the live list; after a refresh a new instance is in use, so a held reference no
     * longer reflects the screen.
     */
    public List<OrderServeBean> getListBean() {
        return listBean;
    }
    public OrderServeItemAdapter getAdapter() {
        return adapter;
    }

    /**
     * Resets to the first page like onRefresh, but it can be called from outside; xListView must
     * already be bound.
     */
    public void refresh() {
        last_id = "0";
        listBean = new ArrayList<OrderServeBean>();
        adapter = new OrderServeItemAdapter(orderServeFragment,getActivity(), listBean);
        xListView.setAdapter(adapter);

        // Like onRefresh, this does not check isLoading first; earlier replies are ignored.
        isLoading = true;
        getRequest();
    }

    /**
     * The empty background is visible exactly when listBean is empty; it is checked on binding and
     * at the end of each load.
     */
    public void orderListBg() {
        if (listBean.size() == 0) {
            order_list_bg.setVisibility(View.VISIBLE);
        } else {
            order_list_bg.setVisibility(View.GONE);
        }
    }
}
