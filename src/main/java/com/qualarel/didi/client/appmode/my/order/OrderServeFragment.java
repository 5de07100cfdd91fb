package com.qualarel.didi.client.appmode.my.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ServeBean;
import com.qualarel.didi.client.appmode.my.adapters.ServeAdapter;
import com.qualarel.didi.client.appmode.my.purchasemanager.BaseLoadingFragment;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 服务订单列表（订单页的服务标签）。列表项的操作结果由 ServeAdapter 的回调交回这里。
 */
public class OrderServeFragment extends BaseLoadingFragment implements XListView.XListViewListener {
	XListView listView;
	FrameLayout listFrame;
	LinearLayout emptyLayout;
	ServeAdapter adapter;
	List<ServeBean> serves = new ArrayList<ServeBean>();
	boolean loading = false;
	int page = 1;
	int requestSeq = 0;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_shop_list, null);
		listView = (XListView) view.findViewById(R.id.order_mall_xlist);
		listFrame = (FrameLayout) view.findViewById(R.id.order_mall_list_fl);
		emptyLayout = (LinearLayout) view.findViewById(R.id.order_mall_list_bg);
		adapter = new ServeAdapter((Order) getActivity(), serves);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		return view;
	}

	@Override
	public void initViews() {
	}

	@Override
	public void loadData() {
		showLoading();
		onRefresh();
	}

	@Override
	public void onRefresh() {
		page = 1;
		requestSeq++;
		loading = false;
		requestServes();
	}

	@Override
	public void onLoadMore() {
		if (loading || ClientApplication.getInstance().getLoginInfo() == null) {
			listView.stopLoadMore();
			return;
		}
		page++;
		requestServes();
	}

	final void requestServes() {
		if (loading || ClientApplication.getInstance().getLoginInfo() == null) {
			return;
		}
		loading = true;
		final int seq = ++requestSeq;
		OrderRequest request = new OrderRequest(new ResponseListener() {
			@Override
			public void onResponse(final Response response) {
				if (getActivity() == null) {
					return;
				}
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (seq == requestSeq) {
							showServes(response);
						}
					}
				});
			}
		});
		request.setActivity(getActivity());
		request.requestServeList(ClientApplication.getInstance().getLoginInfo().getUserId(), "" + page);
	}

	final void showServes(ResponseListener.Response response) {
		loading = false;
		hideContent();
		listView.stopRefresh();
		listView.stopLoadMore();
		if (response.getStatus() == ResponseListener.ResponseStatus.OK) {
			try {
				List list = ServeBean.getMallBeanList(new JsonWrapper(new JSONObject(response.getJson())).getArray("data"));
				if (page == 1) {
					serves.clear();
				}
				serves.addAll(list);
				listView.setPullLoadEnable(list.size() > 0);
			} catch (Exception e) {
				e.printStackTrace();
				if (page > 1) {
					page--;
				}
			}
		} else if (page == 1) {
			showReconnect();
		} else {
			page--;
		}
		adapter.notifyDataSetChanged();
		emptyLayout.setVisibility(serves.size() == 0 ? View.VISIBLE : View.GONE);
	}

	/** 删除或关闭需求后，列表中去掉该项 */
	public void removeItem(String orderId) {
		for (ServeBean serve : serves) {
			if (orderId.equals(serve.getOrder_id())) {
				serves.remove(serve);
				break;
			}
		}
		adapter.notifyDataSetChanged();
		emptyLayout.setVisibility(serves.size() == 0 ? View.VISIBLE : View.GONE);
	}

	/** 状态已在服务端改变：重新读取列表 */
	public void closeItem(String orderId) {
		onRefresh();
	}

	public void applyRefundItem(String orderId) {
		onRefresh();
	}

	public void cancelRefundItem(String orderId) {
		onRefresh();
	}

	/** 服务订单页（OrderService）选中该标签 */
	public void onSelected() {
		onRefresh();
	}

	public void refresh() {
		onRefresh();
	}

	public ServeBean findServe(String orderId) {
		for (ServeBean serve : serves) {
			if (orderId.equals(serve.getOrder_id())) {
				return serve;
			}
		}
		return null;
	}

	/** 列表中的该订单改为 status（服务端推送的新状态），没有则为 null */
	public ServeBean findServe(String orderId, String status) {
		ServeBean serve = findServe(orderId);
		if (serve != null) {
			serve.setOrder_status(status);
			adapter.notifyDataSetChanged();
		}
		return serve;
	}

	/** 换到本标签的订单以 status 放在最前 */
	public void refreshServe(ServeBean serve, String status) {
		if (serve == null) {
			return;
		}
		serve.setOrder_status(status);
		serves.remove(serve);
		serves.add(0, serve);
		adapter.notifyDataSetChanged();
		emptyLayout.setVisibility(View.GONE);
	}
}
