package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.OrderBean;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商家订单列表的一页（OrderManager）：参数 "index" 为订单状态（0 全部，2 待发货，3 待收货，4 已完成，
 * 5 已退款），按关键字搜索；点一单打开 OrderDetailsActivity。
 */
public class OrderListFragment extends Fragment {
    /** The words of the seller's status codes, as OrderDetailsActivity shows them. */
    private static final String[] STATES = {"", "等待买家付款", "等待卖家发货", "卖家已发货", "待评价", "买家已评价待卖家回复", "已完成",
            "退款中", "退款已关闭", "交易已关闭"};
    private XListView listView;
    private View emptyView;
    private List<OrderBean> orders = new ArrayList<>();
    private OrderListAdapter adapter;
    private OrderApi orderApi;
    private String keyword = "";
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.purchase_order_list, container, false);
        emptyView = view.findViewById(R.id.purchase_order_list_bg);
        listView = (XListView) view.findViewById(R.id.purchase_order_list);
        adapter = new OrderListAdapter();
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                reload();
            }

            @Override
            public void onLoadMore() {
                page++;
                loadOrders();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof OrderBean) {
                    Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                    intent.putExtra("orderid", ((OrderBean) item).getId());
                    getActivity().startActivityForResult(intent, 1);
                }
            }
        });
        orderApi = new OrderApi();
        reload();
        return view;
    }

    public void reload() {
        page = 1;
        if (listView != null) {
            loadOrders();
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        reload();
    }

    public void setSearchKeyword(String keyword) {
        setKeyword(keyword);
    }

    public void setOrders(ArrayList<OrderBean> orders) {
        this.orders.clear();
        this.orders.addAll(orders);
        refresh();
    }

    private void loadOrders() {
        HashMap<String, String> params = new HashMap<>();
        if (LoginHelper.isLoggedIn()) {
            params.put("mid", ClientApplication.getInstance().getLoginInfo().getId());
        }
        params.put("status", "" + getArguments().getInt("index"));
        params.put("keyword", keyword);
        params.put("page", "" + page);
        orderApi.getOrderList(params, new ResultCallback<List<OrderBean>>() {
            @Override
            public void onSuccess(final List<OrderBean> result) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (page == 1) {
                            orders.clear();
                        }
                        orders.addAll(result);
                        listView.setPullLoadEnable(result.size() >= 10);
                        refresh();
                    }
                });
            }
        });
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        listView.stopRefresh();
        listView.stopLoadMore();
        emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    class OrderListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.purchase_order_list_item, parent, false);
            }
            OrderBean order = orders.get(position);
            ((TextView) convertView.findViewById(R.id.purchase_order_list_item_name)).setText(order.getUserName());
            ((TextView) convertView.findViewById(R.id.purchase_order_list_item_describe)).setText(order.getOrderNo());
            ((TextView) convertView.findViewById(R.id.purchase_order_list_item_state)).setText(order.getStatus().matches("[1-9]")
                    ? STATES[Integer.parseInt(order.getStatus())] : order.getStatus());
            ((TextView) convertView.findViewById(R.id.purchase_order_list_item_real)).setText("￥" + order.getPayAmount());
            return convertView;
        }
    }
}
