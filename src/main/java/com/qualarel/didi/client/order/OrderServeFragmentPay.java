/*
 * Lists the logged-in user's service orders page by page in an XListView, requesting them through
 * OrderServeRequestImpl with "1" as the second argument and the last loaded order id as a cursor.
 * onCreateView binds views, initData fires the first request and initEvent attaches refresh and
 * load-more listeners. Before each getRequest call here isLoading is set; the callback appends the
 * page to listBean on the UI thread and then calls updateAdapter, which notifies the adapter,
 * stops the spinners and clears isLoading. refresh and onRefresh start over with cursor "0" and a
 * new list and adapter.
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
 * 服务类订单列表</br>
 */
@SuppressLint("ValidFragment")
public class OrderServeFragmentPay extends Fragment {

	private static final String TAG = "OrderServeFragmentPay";

	private OrderServeRequestImpl requestDemand;
	private XListView xListView;
	private List<OrderServeBean> listBean = null;
	/**
	 * Guards against overlapping requests: set before getRequest, cleared only in updateAdapter.
	 */
	private boolean isLoading = false;
	/**
	 * Cursor for the next page: "0" at start or after a reset, then the order id of the last item
	 * of the newest non-empty page.
	 */
	private String last_id = "0";// 用户最新订单列表的最后一条订单记录的id值
	private OrderServeItemAdapter adapter;
	private LinearLayout order_list_bg;
	
	private OrderServeFragment orderServeFragment;
	
	public OrderServeFragmentPay() {
		
	}
	
	/**
	 * The parent fragment is stored only to hand it to each OrderServeItemAdapter built here.
	 */
	public OrderServeFragmentPay(OrderServeFragment orderServeFragment) {
		this.orderServeFragment = orderServeFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_serve_pay, null);
		findView(view);
		// initData relies on the views found by findView, so this order must stay.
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

	/**
	 * 初始化控件
	 */
	private void findView(View view) {
		xListView = (XListView) view.findViewById(R.id.all_list);
		order_list_bg = (LinearLayout) view.findViewById(R.id.order_list_bg);
	}

	/** 获取数据 **/
	public void getRequest() {
		requestDemand = new OrderServeRequestImpl(new IInfoReceive() {

			@Override
			public void onMsgReceiver(final ResponseObj receiveInfo) {
				try {
					final JSONHelpUtil jsonHelp = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
					String info = jsonHelp.getString("info");
					switch (receiveInfo.getMsgType()) {
					case OK: // 请求成功
						// Work is posted to the UI thread ahead of the updateAdapter runnable, so
						// listBean already holds the page when the adapter is notified.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								List<OrderServeBean> listBeanTemp = OrderServeBean.getServeBeanList(jsonHelp);
								Debug.d(TAG, "listBeanTemp=" + listBeanTemp.toString());
								listBean.addAll(listBeanTemp);
								if(listBeanTemp != null && listBeanTemp.size() > 0){
									last_id = listBeanTemp.get(listBeanTemp.size() - 1).getOrder_id();
								}
								// Exactly 10 results keep load-more enabled; any other count, e.g.
								// 4, turns it off as the last page.
								if (listBeanTemp.size() == 10) {
									xListView.setPullLoadEnable(true);
								} else {
									xListView.setPullLoadEnable(false);
								}
							}
						});
						break;
					case FAILED: // 请求失败
						Debug.d(TAG, "info=" + info);
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs for every message type and after parse errors, so isLoading is reset
				// whatever the outcome, unless no activity is attached.
				if(getActivity() != null){
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateAdapter();
						}
					});
				}
			}
		});
		String user_id = ClientApplication.getApplication().getLoginInfo().getUserId();
		// Sends the user id, the fixed argument "1" and the current cursor.
		requestDemand.getOrderListByUser(user_id, "1", last_id);
	}

	/**
	 * 刷新adapter的数据源,刷新列表
	 */
	private void updateAdapter() {
		if (adapter != null) {
			Debug.d(TAG, "updateAdapter is run");
			adapter.notifyDataSetChanged();
		}
		orderListBg();
		xListView.stopLoadMore();
		xListView.stopRefresh();
		// Resetting the flag last lets the next pull start a request.
		isLoading = false;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		xListView.setPullLoadEnable(false);
		// Null only on the first onCreateView of this instance; a recreated view reuses the
		// existing list and adapter and starts no request.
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

	/**
	 * 初始化列表刷新和加载更多的监听
	 */
	private void initEvent() {
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				Debug.d(TAG, "onRefresh is run");
				// A pull while loading does nothing here, so its spinner runs until the current
				// request's updateAdapter stops it.
				if (!isLoading) {
					last_id = "0";
					listBean = new ArrayList<OrderServeBean>();
					// The old adapter is built over the old list, so a fresh one is created for
					// the fresh list.
					adapter = new OrderServeItemAdapter(orderServeFragment,getActivity(), listBean);
					xListView.setAdapter(adapter);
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
	
	public List<OrderServeBean> getListBean(){
		return listBean;
	}
	
	public OrderServeItemAdapter getAdapter(){
		return adapter;
	}

	/** 刷新 **/
	public void refresh() {
		// Returns at once while a request runs; otherwise the same reset as onRefresh.
		if (isLoading) {
			return;
		}
		last_id = "0";
		listBean = new ArrayList<OrderServeBean>();
		adapter = new OrderServeItemAdapter(orderServeFragment,getActivity(), listBean);
		xListView.setAdapter(adapter);
		isLoading = true;
		getRequest();
	}

	/** 设置订单列表的背景 **/
	public void orderListBg(){
		// The background is visible only while no orders are loaded.
		if(listBean.size() == 0){
			order_list_bg.setVisibility(View.VISIBLE);
		} else {
			order_list_bg.setVisibility(View.GONE);
		}
	}
}
