/*
 * Shows the All list of demands in an XListView and fetches it page by page through
 * OrderDiDiRequestImpl, with lastid as the cursor. getRequest appends each page to listBean, moves
 * lastid to the last item's did and enables pull-to-load only after a full page of 10.
 * updateAdapter then notifies the adapter, toggles the empty-state view and stops the loading
 * indicators. Refreshing puts in a new list and adapter and starts again from lastid "0". Each
 * response is checked against the list it was requested for, so stale pages are dropped. The
 * parent fragment reads and edits listBean and the adapter directly.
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
public class OrderDiDiFragmentAll extends Fragment {
	
	private final static String TAG = "OrderDiDiFragmentAll";
	
	private XListView xListView;
	
	private OrderDiDiItemAdapter adapter;
	
	/**
	 * Null until the first initData; each refresh replaces it rather than clearing it, which is
	 * what lets getRequest spot stale responses.
	 */
	private List<OrderDiDiBean> listBean = null;
	
	private OrderDiDiFragment orderDiDiFragment;
	
	private LinearLayout order_list_bg;
	
	/**
	 * Set before each request and cleared only in updateAdapter, so load-more cannot start a
	 * second request while one is pending.
	 */
	private boolean isLoading = false;
	private boolean canLoadMore = false;
	
	private String lastid = "0";

	public OrderDiDiFragmentAll(OrderDiDiFragment orderDiDiFragment) {
		super();
		this.orderDiDiFragment = orderDiDiFragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_order_didi_all, null);
		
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
	
	private OrderDiDiRequestImpl requestDemand;
	
	public void getRequest() {
		// Records the list this request belongs to; both UI runnables compare it with the current
		// listBean.
		final List<OrderDiDiBean> requestList = listBean;
		requestDemand = new OrderDiDiRequestImpl(new IInfoReceive() {
			@Override
			public void onMsgReceiver(IInfoReceive.ResponseObj obj) {
				Debug.d(TAG, "需求列表详情="+obj.getJsonStr());
				
				try {
					JSONHelpUtil json = new JSONHelpUtil(new JSONObject(obj.getJsonStr()));
					String info = json.getString("info");
					
					JSONObject obj2 = json.getJSONObject("data");
					final JSONHelpUtil jsonHelp = new JSONHelpUtil(obj2);
					
					switch (obj.getMsgType()) {
					case OK:
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
							
							
							// A refresh has replaced the list since this request was sent, so the
							// page is dropped.
							if (requestList != listBean) return;
							List<OrderDiDiBean> orderDiDiBeanListTemp = OrderDiDiBean.getOrderDiDiBeanList(jsonHelp);
							
							Debug.d(TAG, "orderDiDiBeanListTemp="+orderDiDiBeanListTemp.toString());
							
							listBean.addAll(orderDiDiBeanListTemp);
							
							// 空页时保留上一个lastid
							if(!orderDiDiBeanListTemp.isEmpty()){
								lastid = orderDiDiBeanListTemp.get(
										orderDiDiBeanListTemp.size() - 1).getDid();
							}
							
							// For example, 10 beans whose last did is "57" set lastid to "57" and
							// enable load-more; 4 beans turn it off, and the next page would start
							// after them.
							canLoadMore = orderDiDiBeanListTemp.size() == 10;
							if(orderDiDiBeanListTemp.size() == 10){
								xListView.setPullLoadEnable(true);
							}else{
								xListView.setPullLoadEnable(false);
							}
							
							}
						});
						break;
	
					case FAILED:
						Debug.d(TAG, "info="+info);
						break;
	
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// This runs after success, failure or a parse error alike, so loading stops and
				// isLoading resets in every case. It is skipped when the fragment is detached, or
				// when a refresh has replaced the list since this request was sent. It
				// is queued after the OK runnable, so the new items are already in the list when
				// the adapter is notified.
				if(getActivity()!=null){
					getActivity().runOnUiThread(new Runnable() {
	
						@Override
						public void run() {
							
							if (requestList == listBean) {
								updateAdapter();
							}
						}
					});
				}
			}		
		});

		String userId = ClientApplication.getApplication().getLoginInfo()
				.getUserId();		
		
		// lastid is the only argument that changes between pages.
		requestDemand.getDemandlist(userId,null, "0", lastid);
	}
	
	
	private void updateAdapter() {
		if(adapter!=null){
			Debug.d(TAG, "updateAdapter is run");
			adapter.notifyDataSetChanged();
		}
		
		//显示是否有需求的文字
		orderListBg();
		xListView.stopLoadMore();
		xListView.stopRefresh();
		isLoading = false;
	}
	
	
	/**
	 * The first time, it builds the list and adapter and starts the first request. When the view
	 * is recreated, it keeps both, reattaches the adapter and restores pull-load from canLoadMore.
	 */
	private void initData() {
		
		xListView.setPullLoadEnable(canLoadMore);

		if(listBean == null){
			listBean = new ArrayList<OrderDiDiBean>();
			adapter = new OrderDiDiItemAdapter(orderDiDiFragment, getActivity(), listBean);
			adapter.notifyDataSetChanged();
			// 普通队列网络请求
			if (isLoading == false) {
				isLoading = true;				
				 getRequest();
			}
		}
			xListView.setAdapter(adapter);
		//显示是否有需求的文字
		orderListBg();
	}


	private void initEvent() {	
		
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			
			// 刷新数据
			@Override
			public void onRefresh() {
				Debug.d(TAG, "onRefresh is run");
				lastid = "0";
				// A new list and adapter replace the old ones, and a first-page request starts.
				// A response to a request made for the old list is ignored.
				listBean = new ArrayList<OrderDiDiBean>();
				adapter = new OrderDiDiItemAdapter(orderDiDiFragment, getActivity(), listBean);
				xListView.setAdapter(adapter);
				Debug.d(TAG, "onRefresh getData");
				isLoading = true;					
				getRequest();
			}
			
			// 加载数据
			@Override
			public void onLoadMore() {
				Debug.d(TAG, "onLoadMore is run");
				// Ignores a load-more while any request is pending.
				if (isLoading == false) {
					isLoading = true;
					getRequest();
				}
			}
		});
	}
	
	public List<OrderDiDiBean> getListBean(){
		return listBean;
	}
	
	public OrderDiDiItemAdapter getAdapter(){
		return adapter;
	}
	
	/**
	 * Needs the view to exist, because it sets the adapter on xListView.
	 */
	public void refresh(){
		lastid = "0";
		listBean = new ArrayList<OrderDiDiBean>();
		adapter = new OrderDiDiItemAdapter(orderDiDiFragment, getActivity(), listBean);

			xListView.setAdapter(adapter);

		// Like onRefresh, this sends a request without checking isLoading; a response to a
		// request made for the old list is ignored.
		isLoading = true;					
		getRequest();
	}
	
	public void orderListBg(){
		// listBean and order_list_bg must be set, so this works only after onCreateView has run
		// initData.
		if(listBean.size()==0){
			order_list_bg.setVisibility(View.VISIBLE);
		}else{
			order_list_bg.setVisibility(View.GONE);
		}
	}
}
