/*
 * Shows the signed-in user's orders requested with status argument "4" as a paged list in an
 * XListView, with an empty-state background when there are none. onCreateView finds the views,
 * initData builds the list and adapter and starts the first load, and initEvent wires
 * pull-to-refresh and load-more to getRequest. Each request captures the listBean that is current
 * when it is sent, and its callbacks act only while that same list object is still current, so
 * swapping in a new list on refresh orphans any response still in flight.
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
public class OrderServeFragmentComplete extends Fragment {
	private static final String TAG = "OrderServeFragmentComplete";
	private XListView xListView;
	private LinearLayout order_list_bg;
	/**
	 * Its identity serves as the request generation: the first load and each refresh create a new
	 * list, while load-more reuses the current one.
	 */
	private List<OrderServeBean> listBean = null;
	/**
	 * Set before each request and cleared only in updateAdapter; onLoadMore and initData skip
	 * requesting while it is true.
	 */
	private boolean isLoading = false;
	private OrderServeFragment orderServeFragment;
	private OrderServeRequestImpl requestDemand;
	/**
	 * Paging cursor sent with each request: the order id of the last row received, reset to "0"
	 * whenever the list is rebuilt.
	 */
	private String last_id = "0";
	private OrderServeItemAdapter adapter;

	public OrderServeFragmentComplete() {
	}
	@SuppressLint("ValidFragment")
	public OrderServeFragmentComplete(OrderServeFragment orderServeFragment) {
		this.orderServeFragment = orderServeFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_order_serve_complete, null);
		findView(v);
		initData();
		initEvent();
		return v;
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
		// Example: a load-more is sent with list L1, then a refresh installs L2 and sends again;
		// L1's response fails target == listBean and is dropped, so only L2's rows appear and only
		// L2's response clears isLoading.
		final List<OrderServeBean> target = listBean;
		requestDemand = new OrderServeRequestImpl(new IInfoReceive() {
			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				try {
					final JSONHelpUtil jsonHelp = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
					String info = jsonHelp.getString("info");
					switch (receiveInfo.getMsgType()) {
						case OK: {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (target != listBean) {
										return;
									}
									List<OrderServeBean> listBeanTemp = OrderServeBean.getServeBeanList(jsonHelp);
									Debug.d(TAG, "listBeanTemp="+listBeanTemp.toString());
									listBean.addAll(listBeanTemp);
									if (listBeanTemp != null && listBeanTemp.size() > 0 ) {
										// Example: a page whose last order id is "57" makes the
										// next load-more send "57".
										last_id = listBeanTemp.get(listBeanTemp.size() -1 ).getOrder_id();
									}
									// a full page of 10 means more orders may follow
									if (listBeanTemp.size() == 10 ) {
										xListView.setPullLoadEnable(true);
									}else {
										xListView.setPullLoadEnable(false);
									}

								}
							});
							break;
					}

						case FAILED:
							Debug.d(TAG, "info="+info);
							break;
						default:
							break;

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after success, failure and parse errors alike, so both spinners stop and
				// isLoading is cleared on every response for the current list. It is queued after the OK runnable, so
				// new items are already in listBean when notifyDataSetChanged runs.
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (target == listBean) {
								updateAdapter();
							}
						}
					});
				}
			}
		});
		String user_id = ClientApplication.getApplication().getLoginInfo().getUserId();
		requestDemand.getOrderListByUser(user_id, "4",last_id);
		
	}
	
	private void updateAdapter(){
		if (adapter != null) {
			Debug.d(TAG, "updateAdapter is run");
			adapter.notifyDataSetChanged();
		}
		orderListBg();
		xListView.stopLoadMore();
		xListView.stopRefresh();
		isLoading = false; 
	  }

	public void orderListBg(){
		// The empty-state background shows only while listBean has no rows; 8 is View.GONE.
		if (listBean.size() == 0) {
			order_list_bg.setVisibility(View.VISIBLE);
		}else {
			order_list_bg.setVisibility(8);
		}
	}

	private void initData() {
		xListView.setPullLoadEnable(false);
		// The fragment object outlives its view, so when the view is recreated listBean is already
		// set: the existing adapter is reattached and no new request is made.
		if (listBean == null) {
			listBean = new ArrayList<OrderServeBean>();
			adapter = new OrderServeItemAdapter(orderServeFragment, getActivity(), listBean);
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
				// A new list and adapter clear the old rows before the first page arrives. A load
				// still running for the old list has its response ignored.
				listBean = new ArrayList<OrderServeBean>();
				adapter = new OrderServeItemAdapter(orderServeFragment, getActivity(), listBean);
				xListView.setAdapter(adapter);
				Debug.d(TAG, "onRefresh getData");
				isLoading = true;
				getRequest();
			}

			@Override
			public void onLoadMore() {
				Debug.d(TAG, "onLoadMore is run");
				// Only one page request runs at a time; a pull during a running load sends
				// nothing, and that load's updateAdapter stops the load-more spinner.
				if (!isLoading) {
				isLoading = true;			
				getRequest();
				}
			}
		});
	}

	public List<OrderServeBean> getListBean() {
		return listBean;
	}

	public OrderServeItemAdapter getAdapter() {
		return adapter;
	}
	/**
	 * Same reset as onRefresh, for callers outside the list's pull gesture; the new list becomes
	 * the only target whose response is applied.
	 */
	public void refresh (){
		last_id = "0";
		listBean = new ArrayList<OrderServeBean>();
		adapter = new OrderServeItemAdapter(orderServeFragment, getActivity(), listBean);
		xListView.setAdapter(adapter);
		// Like onRefresh, this requests even while another load is running; that load's response is ignored.
		isLoading = true;
		getRequest();
	}
}
