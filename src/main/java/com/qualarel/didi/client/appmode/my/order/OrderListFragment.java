/*
 * Shows the orders of one status in a pull-to-refresh list inside the order mall pager. Loading is
 * lazy: loadIfNeeded waits until the view exists, then requestOrders sends the request, and
 * OrderListCallback later posts tasks that fill orders and call refreshList. The loading flag is
 * set before each request and cleared only in refreshList, so a reload asked for during a load is
 * dropped. The parent OrderMallFragment also edits orders in place through removeOrder,
 * updateOrderStatus and addOrderAtTop.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ServeBean;
import com.qualarel.didi.client.appmode.my.adapters.OrderMallAdapter;
import com.qualarel.didi.client.appmode.my.purchasemanager.BaseLoadingFragment;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseLoadingFragment {
	XListView listView;

	private View contentView;

	FrameLayout listFrame;

	OrderMallAdapter adapter;

 

	private LinearLayout emptyLayout;

	 /**
	  * Shared with adapter; reloadOrders replaces both together, so notifyDataSetChanged reflects
	  * this list.
	  */
	 List<ServeBean> orders = null;

	boolean loading = false;

	/**
	 * Page number sent with the request and compared with the returned items' page to set hasMore.
	 */
	int page = 1;

	int listVisibility = View.VISIBLE;

	 boolean hasMore = false;

	private String status;

	private OrderRequest orderRequest;

	/**
	 * Cleared by the first load that finds the view, so later tab selections do not load again.
	 */
	boolean needsLoad = true;
	
	String logTag="OrderMallFragmentChild";
	
	Order orderActivity;

	public OrderListFragment() {
 
 
	}
	OrderMallFragment parent;
	@SuppressLint("ValidFragment")
	public OrderListFragment(Order orderActivity ,String status,OrderMallFragment parent){
		this.orderActivity=orderActivity;
		this.status=status;
		this.parent=parent;
	}
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.order_shop_list, null);
		listView = (XListView) contentView.findViewById(R.id.order_mall_xlist);
		listFrame = (FrameLayout) contentView.findViewById(R.id.order_mall_list_fl);
		emptyLayout = (LinearLayout) contentView.findViewById(R.id.order_mall_list_bg);

		listFrame.setVisibility(listVisibility);
		listView.setPullLoadEnable(hasMore);

		// When the view is created again, the existing list and adapter are reused, together with
		// the saved visibility and hasMore.
		if (orders == null) {
			orders = new ArrayList();
			adapter = new OrderMallAdapter(orderActivity, orders);
		}
		listView.setAdapter(adapter);
		updateEmptyView();
		return contentView;
	}

	


	public void updateEmptyView() {
		if (orders.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	public void loadIfNeeded() {
		if (needsLoad) {
			if (listFrame == null) {
				// The view is not created yet, so this retries in 50 ms until listFrame exists.
				new Handler().postDelayed(new RetryLoadTask(this), 50);
			} else {
				showLoading();
				needsLoad = false;
				if (!loading) {
					loading = true;
					listFrame.setVisibility(View.GONE);
					
						// The request is only sent once the parent's tab strip exists.
						if (parent.getScrollView() != null) {
							requestOrders();
						}
					}
			}
		}
	}
	

	@Override
	public void initViews() {
	}

	@Override
	public void onPause() {

		if (adapter.shareHelper != null)
			adapter.release();

		super.onPause();
	}

 

	public void requestOrders() {
		orderRequest = new OrderRequest(new OrderListCallback(this));
		// Without a login no request is made; refreshList shows the empty view and clears loading
		// at once.
		if (ClientApplication.getInstance().getLoginInfo() != null) {
			String userId = ClientApplication.getInstance().getLoginInfo().getUserId();
			orderRequest.setActivity(getActivity());
			orderRequest.requestOrderList(userId, status, "" + page, null);
		} else {
			hideContent();
			listFrame.setVisibility(View.VISIBLE);
			refreshList();
		}
	}

	final void refreshList() {
		if (adapter != null) {
			DebugLog.logDebug(logTag, "updateAdapter is run");
			adapter.notifyDataSetChanged();
		}
		updateEmptyView();
		listView.stopRefresh();
		listView.stopLoadMore();
		loading = false;
	}

	@Override
	public void loadData() {
		setRetryClickListener(new RefreshClickListener(this));
		listView.setXListViewListener(new PullListListener(this));
	}

	/**
	 * Removes the first order with this id and returns it, or returns null if none matches or
	 * there is no list.
	 */
	public ServeBean removeOrder(String orderId) {
		if (orders != null) {
			ServeBean target = null;
			for (ServeBean serveBean : orders) {
				if (serveBean.getOrder_id().equals(orderId)) {
					target = serveBean;
					break;
				}
			}
			if (target != null) {
				orders.remove(target);

				adapter.notifyDataSetChanged();
				updateEmptyView();
				return target;

			}
		} 
		return null;
	}

	/**
	 * Sets allstatus on the first matching order and returns it, or null; the list keeps its
	 * order.
	 */
	public ServeBean updateOrderStatus(String orderId, String newStatus) {
		if (orders != null) {
			ServeBean modified = null;
			for (ServeBean serveBean : orders) {
				if (serveBean.getOrder_id().equals(orderId)) {
					serveBean.setAllstatus(newStatus);
					modified = serveBean;
					break;
				}
			}
			if (modified != null) {
				adapter.notifyDataSetChanged();
				updateEmptyView();
				return modified;
			}
		}
		return null;
	}

	/**
	 * Inserts bean at the front with orderStatus set, unless bean is null or an order with the
	 * same id is already present.
	 */
	public void addOrderAtTop(ServeBean bean, String orderStatus) {
		if (orders != null && bean != null) {
			boolean shouldAdd = true;
			for (ServeBean serveBean : orders) {
				if (serveBean.getOrder_id().equals(bean.getOrder_id())) {
					shouldAdd = false;
					break;
				}
			}
			if (shouldAdd) {
				bean.setOrder_status(orderStatus);
				orders.add(0, bean);
				adapter.notifyDataSetChanged();
				updateEmptyView();

			}
		}

	}

	/**
	 * Ignored while a load is running; otherwise it starts over from page 1 with a new empty list
	 * and adapter, so ApplyOrderDataTask fills a fresh list.
	 */
	public void reloadOrders() {
		if (loading) {
			return;
		}
		DebugLog.logDebug(logTag, "onRefresh getData");
		loading = true;
		try {
			orders = new ArrayList();
			adapter = new OrderMallAdapter(orderActivity, orders);
			listView.setAdapter(adapter);

			page = 1;
			requestOrders();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
