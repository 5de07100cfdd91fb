/*
 * Shows a second paged order list, with pull-to-refresh and pull-up load-more over
 * OrderDiDiRequestImpl results, appended to listBean and drawn by an OrderDiDiItemAdapter. Every
 * getRequest call increments requestSeq and each response checks its captured value against it, so
 * when requests overlap only the most recently sent one may change the list or clear isLoading.
 * lastid carries the paging cursor from one response to the next request, and initData keeps
 * listBean across view recreation so rows survive. updateAdapter is the one place that ends
 * loading, redraws the list and sets the empty-state background.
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

/**
 * 履约中订单
 *
 */
@SuppressLint("ValidFragment")
public class OrderDiDiFragmentIng extends Fragment {

    private XListView xListView;
    /**
     * Paging cursor: "0" asks for the first page, otherwise it holds the did of the last row
     * received.
     */
    private String lastid = "0";
    /**
     * Null until the first onCreateView; initData uses that to build the list and send the first
     * request only once.
     */
    private List<OrderDiDiBean> listBean = null;
    /**
     * Blocks onLoadMore while a request is pending; set before each send and cleared in
     * updateAdapter.
     */
    private boolean isLoading = false;
    /**
     * Saved so a recreated view gets back the pull-up state of the last page.
     */
    private boolean canLoadMore = false;
    /**
     * Incremented by every getRequest, so whichever request was sent last wins; for example, with
     * requests 3 and 4 in flight only response 4 appends rows and calls updateAdapter.
     */
    private int requestSeq = 0;
    private OrderDiDiItemAdapter adapter;
    private OrderDiDiRequestImpl requestDemand;
    private static final String TAG = "OrderDiDiFragmentIng";
    private LinearLayout order_list_bg;
    private OrderDiDiFragment orderDiDiFragment;

    public OrderDiDiFragmentIng(OrderDiDiFragment orderDiDiFragment) {
        this.orderDiDiFragment = orderDiDiFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_didi_ing, null);
        // findView must run first, because initData and initEvent use xListView and order_list_bg.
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
        xListView = (XListView) view.findViewById(R.id.ing_list);
        order_list_bg = (LinearLayout) view.findViewById(R.id.order_list_bg);
    }

    public void getRequest() {
        // Incrementing here, not in the refresh paths, lets a refresh sent during a load-more make
        // the load-more's response a no-op.
        final int seq = ++requestSeq;
        requestDemand = new OrderDiDiRequestImpl(new IInfoReceive() {

            @Override
            public void onMsgReceiver(final ResponseObj receiveInfo) {
                Debug.d(TAG, "进行中订单数据=" + receiveInfo.getJsonStr());
                try {
                    final JSONHelpUtil json = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
                    final String info = json.getString("info");
                    final JSONObject obj = json.getJSONObject("data");
                    final JSONHelpUtil jsonHelp = new JSONHelpUtil(obj);

                    switch (receiveInfo.getMsgType()) {
                        case OK:
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A later request has been sent, so these rows may belong to a
                                    // list that has since been replaced.
                                    if (seq != requestSeq) {
                                        return;
                                    }
                                    List<OrderDiDiBean> orderDiDiBeanListTemp = OrderDiDiBean.getOrderDiDiBeanList(jsonHelp);
                                    Debug.d(TAG, "orderDiDiBeanListTemp=" + orderDiDiBeanListTemp.toString());
                                    listBean.addAll(orderDiDiBeanListTemp);
                                    if (!orderDiDiBeanListTemp.isEmpty()) {
                                        // Example: if the last row's did is "57", the next
                                        // load-more sends lastid "57"; an empty page keeps the old
                                        // cursor.
                                        lastid = orderDiDiBeanListTemp.get(orderDiDiBeanListTemp.size() - 1).getDid();
                                    }
                                    // Example: with exactly 20 rows in all, two full pages keep
                                    // pull-up enabled and a third, empty page turns it off.
                                    canLoadMore = orderDiDiBeanListTemp.size() == 10;
                                    if (canLoadMore) {
                                        xListView.setPullLoadEnable(true);
                                    } else {
                                        xListView.setPullLoadEnable(false);
                                    }
                                    // 数据来源于接口，上拉加载之后，当前返回数据不足十条，则冻结上拉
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

                // Reached on success, failure and exception, so this is what always clears
                // isLoading for the latest request. Being queued after the OK runnable, it notifies only after the rows
                // are appended.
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
        String userId = ClientApplication.getApplication().getLoginInfo().getUserId();
        requestDemand.getDemandlist(userId, null, "1", lastid);
    }

    /**
     * Runs only for the latest request; stops both spinners, whichever gesture started it, and
     * reopens onLoadMore.
     */
    private void updateAdapter() {
        if (adapter != null) {
            Debug.d(TAG, "updateAdapter is run");
            adapter.notifyDataSetChanged();
        }
        orderListBg();
        xListView.stopLoadMore();
        xListView.stopRefresh();
        isLoading = false;
    }

    private void initData() {
        // The XListView is new on each onCreateView, so the saved pull-up state has to be
        // reapplied.
        xListView.setPullLoadEnable(canLoadMore);
        // A recreated view skips this and reattaches the existing adapter and rows without a new
        // request.
        if (listBean == null) {
            listBean = new ArrayList<OrderDiDiBean>();
            adapter = new OrderDiDiItemAdapter(orderDiDiFragment, getActivity(), listBean);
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
                // No isLoading check here, so a refresh always sends; the requestSeq bump in
                // getRequest makes any pending response be ignored.
                lastid = "0";
                listBean = new ArrayList<OrderDiDiBean>();
                adapter = new OrderDiDiItemAdapter(orderDiDiFragment, getActivity(), listBean);
                xListView.setAdapter(adapter);
                Debug.d(TAG, "onRefresh getData");
                isLoading = true;
                getRequest();
            }

            @Override
            public void onLoadMore() {
                Debug.d(TAG, "onLoadMore is run");
                // A load-more is ignored while any request is pending, so the same lastid is never
                // sent twice at once.
                if (!isLoading) {
                    isLoading = true;
                    getRequest();
                }
            }
        });
    }

    /**
     * Returns whichever list is current; a refresh replaces it, so a reference kept from before a
     * refresh no longer receives rows.
     */
    public List<OrderDiDiBean> getListBean() {
        return listBean;
    }

    public OrderDiDiItemAdapter getAdapter() {
        return adapter;
    }

    public void refresh() {
        // Needs the view to exist since it uses xListView; lastid and the new list must be set
        // before getRequest reads the cursor and a response appends rows.
        lastid = "0";
        listBean = new ArrayList<OrderDiDiBean>();
        adapter = new OrderDiDiItemAdapter(orderDiDiFragment, getActivity(), listBean);
        xListView.setAdapter(adapter);
        isLoading = true;
        getRequest();

    }

    public void orderListBg() {
        // Needs listBean to be non-null, which initData guarantees before its own call.
        if (listBean.size() == 0) {
            order_list_bg.setVisibility(View.VISIBLE);
        } else {
            order_list_bg.setVisibility(View.GONE);
        }
    }
}
