/*
 * Lists the current user's demands in a pull-to-load XListView backed by DemandAdapter, and keeps
 * that list in step with changes made on other screens. initData registers the XMPP listener,
 * creates the list and adapter once, and starts the first DemandRequest unless one is already
 * running. refreshList is the completion step: it redraws the list, stops the load indicators and
 * clears loading. onActivityResult removes a demand, or marks it ended, by the did returned with
 * result code 210. onDestroy unregisters the listener that initData added.
 */
package com.qualarel.didi.client.order;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.didi.DiDiIndex;
import com.qualarel.didi.client.log.AppLog;
import com.qualarel.didi.client.view.XListView;
import com.qualarel.didi.client.xmpp.XmppManager;

import java.util.ArrayList;
import java.util.List;

/**
 *  我的 订单- 我的需求
 */
public class OrderDemand extends BaseActivity {

    XListView listView ; 
    DemandAdapter adapter ; 
    /**
     * Stays null until initData runs; the adapter is given this same list, so edits to it appear
     * after notifyDataSetChanged.
     */
    List demands = null ;
    boolean loading = false ; 
    /**
     * Sent as the last-id argument of each request; "0" is the value the first request sends.
     */
    String lastId = "0" ; 
    int containerVisibility = View.GONE ; 
    DemandRequest commentRequestHelper ; 
    boolean hasMore = false ; 
    private LinearLayout emptyView;// 空数据视图
    FrameLayout listContainer ;
    
	private boolean firstShow = true;
	ArrayList  extraDemands = new ArrayList() ;
	
	/**
	 * 判断是否是发布需求后进入
	 */
	private boolean fromSendDemand =false;
    
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_order_demand);
		TitleBarHelper.initTitle(this,"我的需求", new DemandBackListener(this));
		listView = (XListView) findViewById(R.id.all_list);
		listContainer = (FrameLayout) findViewById(R.id.order_list_fl);
		emptyView = (LinearLayout) findViewById(R.id.order_list_bg);
	}

	@Override
	public void initListener() {
		listView.setXListViewListener(new DemandLoadMoreListener(this));
	}

	@Override
	public void initData() {
		XmppManager.getInstance().addListener(xmppListener);
		fromSendDemand=getIntent().getBooleanExtra("is_from_send_demand", false); 
		listContainer.setVisibility(containerVisibility);
		// hasMore starts false, so pull-to-load stays off until something enables it.
		listView.setPullLoadEnable(hasMore);
		if (demands == null) {
			demands = new ArrayList();
			adapter = new DemandAdapter(this, demands,extraDemands);
		}
		listView.setAdapter(adapter);
		updateEmptyView();
		
		// loading prevents a second request from starting while one is running; refreshList clears
		// it.
		if (!loading) {
			loading = true;
			listContainer.setVisibility(View.GONE);
			getRequest(findViewById(R.id.loPSCTop));
		}
	}
	
	
	public void getRequest (View view) { 
		commentRequestHelper = new DemandRequest(new DemandRequestCallback(this,view));
		String userid = null;
		// Without user info nothing is sent, so DemandRequestCallback is never invoked for this
		// call.
		if (ClientApplication.getInstance().getUserInfo() != null) {
			userid = ClientApplication.getInstance().getUserInfo().getUserId();
			commentRequestHelper.setContext(this);
			commentRequestHelper.request(userid, null, "0", lastId, view);
		}
 
	}
	
	
	final void refreshList( ) {
		if (adapter != null) {
			AppLog.debug("OrderDiDiFragmentAll", "updateAdapter is run");
			adapter.notifyDataSetChanged();
		}
		updateEmptyView();
		listView.stopLoadMore();
		listView.stopRefresh();
		loading = false;
	}
	
	
	public void updateEmptyView() {
		if (demands.size() == 0) 
			emptyView.setVisibility(View.VISIBLE);
		else 
			emptyView.setVisibility(View.GONE);
 
	}

	@Override
	public void onBackPressed() {
		//返回首页
		if(fromSendDemand){
			Intent intent = new Intent(this, DiDiIndex.class);
			// CLEAR_TOP with SINGLE_TOP returns to an existing DiDiIndex and closes the activities
			// above it, instead of stacking a new copy; super.onBackPressed then finishes this
			// activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		super.onBackPressed();
	}
	
	/**
	 * As a field initializer it exists from construction, so it is non-null when initData
	 * registers it and when onDestroy removes it.
	 */
	XmppManager.MessageListener xmppListener = new DemandMessageListener(this);

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		XmppManager.getInstance().removeListener(xmppListener);
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only result code 210 is handled; any flag other than the two checked below leaves the
    	// list unchanged.
    	if(resultCode == 210){
    		AppLog.info("leilei", "onActivityResult:Order:OrderDemandDetail");
    		String flag = data.getStringExtra("flag");
    		String did = data.getStringExtra("did");
    		if(flag.equals("order_didi_delete")){
    			removeDemand(did);
    		}else if(flag.equals("order_didi_end")){
    			markDemandEnded(did);
    		}
    	}
    	
    }

    public void removeDemand(String did ){
    	List<DemandBean> list = demands;
    	for (DemandBean demandBean : list) {
    		if(demandBean.getDid().equals(did)){
    			demands.remove(demandBean);
    			adapter.notifyDataSetChanged();
    			updateEmptyView();
    			// Returning right after remove stops the for-each from stepping on through the
    			// changed list, which would throw ConcurrentModificationException.
    			return;
    		}
		}
    }
    public void markDemandEnded(String did ){
    	List<DemandBean> list = demands;
    	for (DemandBean demandBean : list) {
    		if(demandBean.getDid().equals(did)){
    			// Only the first entry with that did is updated; the count does not change, so the
    			// empty view is not recomputed.
    			demandBean.setStatus("1");
    			demandBean.setIsend("1");
    			adapter.notifyDataSetChanged();
    			return;
    		}
		}
    }
}
