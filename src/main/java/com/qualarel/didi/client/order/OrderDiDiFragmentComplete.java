/*
 * Shows a pull-to-refresh, paged list of orders loaded through OrderDiDiRequestImpl, appending
 * each page to listBean for the adapter to draw. onCreateView finds the views, then initData
 * creates the list and adapter once and sends the first request, then initEvent wires the refresh
 * and load-more gestures. Each request sends lastid as a paging cursor and captures requestGen,
 * and responses are posted to the UI thread, where one from an older generation is discarded.
 * isLoading keeps load-more requests from overlapping and is cleared in updateAdapter, which also
 * sets the empty-state background and stops the list's spinners.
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
public class OrderDiDiFragmentComplete extends Fragment {

    private XListView xListView;
    /**
     * Stays null until the first onCreateView, so initData can tell a first creation from a
     * recreated view and keep loaded rows; the refresh paths swap in a new list instead of
     * clearing this one.
     */
    private List<OrderDiDiBean> listBean = null;
    /**
     * Set when a request is sent and cleared only by updateAdapter for a response of the current
     * generation; onLoadMore does nothing while it is set.
     */
    private boolean isLoading = false;
    /**
     * Kept across view recreation so initData can restore the pull-up state; true only when the
     * last page held exactly 10 rows.
     */
    private boolean canLoadMore = false;
    /**
     * Bumped only by onRefresh and refresh, not by getRequest, so load-more requests share the
     * generation of the refresh before them and only responses sent before the latest refresh are
     * dropped.
     */
    private int requestGen = 0;
    /**
     * Paging cursor sent with each request: "0" starts from the top, otherwise it is the did of
     * the last row received.
     */
    private String lastid = "0";
    private OrderDiDiItemAdapter adapter;
    private OrderDiDiRequestImpl requestDemand;
    private static final String TAG = "OrderDiDiFragmentComplete";
    private LinearLayout order_list_bg;
    private OrderDiDiFragment orderDiDiFragment;

    public OrderDiDiFragmentComplete(OrderDiDiFragment orderDiDiFragment) {
        this.orderDiDiFragment = orderDiDiFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_didi_complete, null);
        // findView must run first, because initData and initEvent both use xListView and
        // order_list_bg.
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
        xListView = (XListView) view.findViewById(R.id.complete_list);
        order_list_bg = (LinearLayout) view.findViewById(R.id.order_list_bg);
    }

    public void getRequest() {
        // Captured before sending so both posted runnables can compare it with the generation
        // current when they run; JSON is parsed on the callback's thread and only list and view
        // changes are posted.
        final int gen = requestGen;
        requestDemand = new OrderDiDiRequestImpl(new IInfoReceive() {
            @Override
            public void onMsgReceiver(final ResponseObj receiveInfo) {
                Debug.d(TAG, "已完成订单数据=" + receiveInfo.getJsonStr());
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
                                    // A refresh since this request was sent has replaced listBean,
                                    // and appending these older rows to it would mix pages.
                                    if (gen != requestGen) return;
                                    List<OrderDiDiBean> orderDiDiBeanListTemp = OrderDiDiBean.getOrderDiDiBeanList(jsonHelp);
                                    Debug.d(TAG, "orderDiDiBeanListTemp=" + orderDiDiBeanListTemp.toString());
                                    listBean.addAll(orderDiDiBeanListTemp);
                                    if (!orderDiDiBeanListTemp.isEmpty()) {
                                        // Example: if the last row's did is "57", the next
                                        // load-more sends lastid "57"; an empty page leaves lastid
                                        // unchanged.
                                        lastid = orderDiDiBeanListTemp.get(orderDiDiBeanListTemp.size() - 1).getDid();
                                    }
                                    // Example: a page of 10 rows enables pull-up and a page of 7
                                    // disables it; a total that is an exact multiple of 10 needs
                                    // one more, empty page before pull-up is switched off.
                                    canLoadMore = orderDiDiBeanListTemp.size() == 10;
                                    if (orderDiDiBeanListTemp.size() == 10) {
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

                // Queued behind the OK runnable, so it notifies after rows are appended, and it
                // also runs after FAILED or a parse exception; with no activity nothing is posted
                // and isLoading stays set.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (gen == requestGen) updateAdapter();
                        }
                    });
                }
            }
        });
        String userId = ClientApplication.getApplication().getLoginInfo().getUserId();
        requestDemand.getDemandlist(userId, null, "2", lastid);
    }


    /**
     * Ends both the refresh and load-more spinners whichever gesture started the request, and
     * clears isLoading so onLoadMore can send again.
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
        // The XListView is new on every onCreateView, so the pull-up state has to be reapplied
        // from the saved flag.
        xListView.setPullLoadEnable(canLoadMore);
        // Only the first creation builds the list and sends the initial request; a recreated view
        // reattaches the existing adapter and rows.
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
                // Any pending response now fails the generation check; clearing isLoading lets
                // this refresh go out even while a load-more is pending.
                requestGen++;
                isLoading = false;
                lastid = "0";
                listBean = new ArrayList<OrderDiDiBean>();
                // A new adapter is needed because the old one still refers to the discarded list.
                adapter = new OrderDiDiItemAdapter(orderDiDiFragment, getActivity(), listBean);
                xListView.setAdapter(adapter);
                if (!isLoading) {
                    Debug.d(TAG, "onRefresh getData");
                    isLoading = true;
                    getRequest();
                }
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
     * Returns whichever list is current; a refresh replaces it, so a reference kept from before a
     * refresh no longer receives rows.
     */
    public List<OrderDiDiBean> getListBean() {
        return listBean;
    }

    public OrderDiDiItemAdapter getAdapter() {
        return adapter;
    }

    /**
     * Like onRefresh, this starts a request even if one is already pending; the earlier response is ignored.
     */
    public void refresh() {
        requestGen++;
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
