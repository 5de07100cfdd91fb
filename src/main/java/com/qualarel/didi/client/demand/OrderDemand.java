/*
 * Shows the logged-in user's demands in a pull-to-refresh list and keeps it in step with
 * detail-screen results. initView binds the views, and initData registers an XMPP listener, which
 * onDestroy removes. initData also creates the adapter over demandList once and starts the first
 * request through DemandRequest. updateAdapter ends each load: it refreshes the adapter and the
 * empty view, stops the list animations and clears isLoading. Results with code 210 remove a
 * demand or mark it ended by its did, and leaving after sending a demand returns to the home tab
 * activity.
 */
package com.qualarel.didi.client.demand;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.view.XListView;
import com.qualarel.didi.client.xmpp.XmppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 * 
 * @description:OrderDemand 我的需求
 */
public class OrderDemand extends BaseActivity {

	private LinearLayout emptyView;
	XListView	listView;
	
	DemandAdapter	adapter;
	DemandRequest	request;
	FrameLayout	listContainer;
	/**
	 * Passed to the adapter when it is created; this class edits the list in place and then
	 * notifies the adapter.
	 */
	List demandList	= null;
	/**
	 * Set before a request starts and cleared in updateAdapter, so initData does not start a
	 * second load over one in progress.
	 */
	boolean	isLoading	= false;
	/**
	 * Passed as the page start to requestDemands.
	 */
	String	pageStart	= "0";
	int initialVisibility = View.GONE;
	boolean	pullLoadEnable	= false;
	private boolean isFirst = true;
	ArrayList selectedItems = new ArrayList();
	
	private boolean fromSendDemand = false;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_order_demand);
		TitleBarHelper.setup(this, "我的需求", new TitleBarCallback(this));
		
		listView = (XListView)findViewById(R.id.all_list);
		listContainer	= (FrameLayout)findViewById(R.id.order_list_fl);
		emptyView = (LinearLayout) findViewById(R.id.order_list_bg);
	}

	@Override
	public void initData() {
		XmppManager.getInstance().addListener(xmppListener);
		fromSendDemand = getIntent().getBooleanExtra("is_from_send_demand", false);
		
		listContainer.setVisibility(initialVisibility);
		listView.setPullLoadEnable(pullLoadEnable);
		// The list and adapter are created only once, so a repeat call of initData reuses the
		// loaded data.
		if(demandList == null){
			demandList = new ArrayList();
			adapter = new DemandAdapter(this, demandList, selectedItems);
		}
		listView.setAdapter(adapter);
		updateEmptyView();
		if(!isLoading){
			isLoading	= true;
			// The list container stays hidden while the first load runs.
			listContainer.setVisibility(View.GONE);
			getRequest(findViewById(R.id.loPSCTop));
		}
	}
	
	public void getRequest(View loadingView){
		request	= new DemandRequest(new DemandRequestCallback(this, loadingView));
		// Without login info, no request is sent.
		if(ClientApplication.getInstance().getLoginInfo() != null){
			//userid
			String did = ClientApplication.getInstance().getLoginInfo().getUserId();
			request.setContext(this);
			request.requestDemands(did, null, "0", pageStart, loadingView);
		}
	}

	@Override
	public void initListener() {
		listView.setXListViewListener(new PullRefreshListener(this));
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}
	
	final void updateAdapter() {
		if(adapter != null) {
			Logger.debug("OrderDiDiFragmentAll", "updateAdapter is run");
			adapter.notifyDataSetChanged();
		}
		updateEmptyView();
		listView.stopRefresh();
		listView.stopLoadMore();
		isLoading	= false;
	}
	
	/**
	 * Created when the activity is constructed; initData registers it and onDestroy removes it.
	 */
	XmppManager.XmppListener xmppListener = new XmppMessageListener(OrderDemand.this);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the manager from calling into an activity that has been destroyed.
		XmppManager.getInstance().removeListener(xmppListener);
	}
	
	public void updateEmptyView(){
		if(demandList.size()==0){
			emptyView.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		if(fromSendDemand) {
			Intent intent = new Intent(this, TabHomeActivity.class);
			// CLEAR_TOP plus SINGLE_TOP brings an existing home activity forward and clears the
			// screens above it; super.onBackPressed then finishes this one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		super.onBackPressed();
	}
	
	//改变界面状态
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 210 carries a "flag" extra, which selects the action, and a "did" extra, which
		// names the demand.
		if(resultCode == 210){
			Logger.info("jdoe", "onActivityResult:Order:OrderDemandDetail");
			String flag = data.getStringExtra("flag");
			String did = data.getStringExtra("did");
			if(flag.equals("order_didi_delete")){
				removeDemand(did);
			}else if(flag.equals("order_didi_end")){
				markDemandEnded(did);
			}
		}
	}
	
	/**删除需求
	 * @param did
	 */
	public void removeDemand(String did){
		// The loop breaks right after the remove, because continuing a for-each over a changed
		// ArrayList would throw ConcurrentModificationException.
		for(DemandBean demand:(List<DemandBean>)demandList){
			if(demand.getDid().equals(did)){
				demandList.remove(demand);
				adapter.notifyDataSetChanged();
				updateEmptyView();
				break;
			}
		}
	}
	
	/**标记需求已经结束
	 * @param did
	 */
	public void markDemandEnded(String did){
		// The list size does not change, so the empty view needs no update here.
		for(DemandBean demand:(List<DemandBean>)demandList){
			if(demand.getDid().equals(did)){
				demand.setStatus("1");
				demand.setIsend("1");
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
}
