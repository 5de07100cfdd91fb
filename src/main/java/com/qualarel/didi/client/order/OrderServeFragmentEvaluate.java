/*
 * Shows a paged list of the logged-in user's service orders in an XListView, fetched through
 * OrderServeRequestImpl with "3" as the second argument and the last loaded order id as a cursor.
 * onCreateView binds the views, initData starts the first request and initEvent wires
 * pull-to-refresh and load-more. Each caller here sets isLoading before getRequest. The response
 * callback appends results to listBean on the UI thread, then calls updateAdapter, which redraws
 * the list, stops the spinners and clears isLoading. refresh and onRefresh reset the cursor and
 * replace both list and adapter.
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
public class OrderServeFragmentEvaluate extends Fragment {

	private static final String TAG = "OrderServeFragmentEvaluate";

	private OrderServeRequestImpl requestDemand;
	private XListView xListView;
	private List<OrderServeBean> listBean = null;
	/**
	 * True from the moment a request starts until updateAdapter runs; the listeners and refresh
	 * start no new request while it is set, so a page is not fetched twice.
	 */
	private boolean isLoading = false;
	/**
	 * Paging cursor sent with each request: "0" on the first request and after a reset, otherwise
	 * the order id of the last item of the latest non-empty page.
	 */
	private String last_id = "0";// 用户最新订单列表的最后一条订单记录的id值
	private OrderServeItemAdapter adapter;
	private LinearLayout order_list_bg;
	
	private OrderServeFragment orderServeFragment;
	
	public OrderServeFragmentEvaluate() {
		
	}
	
	/**
	 * The parent fragment is kept only to be passed to each OrderServeItemAdapter created here.
	 */
	public OrderServeFragmentEvaluate(OrderServeFragment orderServeFragment) {
		this.orderServeFragment = orderServeFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_serve_evaluate, null);
		findView(view);
		// initData must come after findView because it uses xListView and order_list_bg.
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
						// The page is appended and the cursor moved on the UI thread, queued
						// before the updateAdapter runnable below, so the adapter is notified only
						// after listBean holds the new page.
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								List<OrderServeBean> listBeanTemp = OrderServeBean.getServeBeanList(jsonHelp);
								Debug.d(TAG, "listBeanTemp=" + listBeanTemp.toString());
								listBean.addAll(listBeanTemp);
								if(listBeanTemp != null && listBeanTemp.size() > 0){
									last_id = listBeanTemp.get(listBeanTemp.size() - 1).getOrder_id();
								}
								// A full page of 10 enables pull-to-load-more; a shorter page, say
								// 7 items, means no more are left and disables it.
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
				// Reached after OK, FAILED, other types and parse errors alike, so isLoading is
				// cleared whatever the response, unless the fragment has no activity.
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
		// Sends the user id, the fixed argument "3" and the current cursor.
		requestDemand.getOrderListByUser(user_id, "3", last_id);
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
		// Cleared last so that the next pull or refresh can start a request.
		isLoading = false;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		xListView.setPullLoadEnable(false);
		// listBean is null only on the first onCreateView of this instance; later view creations
		// reattach the kept list and adapter without a new request.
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
				// A pull during a running request only stops the refresh spinner.
				if (isLoading) {
					xListView.stopRefresh();
					return;
				}
				last_id = "0";
				// A new list needs a new adapter, because the adapter is built over the list that
				// responses append to.
				listBean = new ArrayList<OrderServeBean>();
				adapter = new OrderServeItemAdapter(orderServeFragment,getActivity(), listBean);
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
	
	public List<OrderServeBean> getListBean(){
		return listBean;
	}
	
	public OrderServeItemAdapter getAdapter(){
		return adapter;
	}

	/** 刷新 **/
	public void refresh() {
		// Same reset as onRefresh, callable from outside; ignored while a request runs.
		if (isLoading) {
			return;
		}
		last_id = "0";
		listBean = new ArrayList<OrderServeBean>();
		adapter = new OrderServeItemAdapter(orderServeFragment,getActivity(), listBean);
		xListView.setAdapter(adapter);
		if (!isLoading) {
			Debug.d(TAG, "onRefresh getData");
			isLoading = true;
			getRequest();
		}
	}
	
	/** 设置订单列表的背景 **/
	public void orderListBg(){
		// Shows the empty-list background while no orders are loaded and hides it otherwise.
		if(listBean.size() == 0){
			order_list_bg.setVisibility(View.VISIBLE);
		} else {
			order_list_bg.setVisibility(View.GONE);
		}
	}
}
