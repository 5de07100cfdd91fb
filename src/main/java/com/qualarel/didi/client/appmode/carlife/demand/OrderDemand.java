/*
 * Shows the signed-in user's demands in a pull-to-refresh list, with a placeholder when the list
 * is empty. initData registers a DemandManager listener, which onDestroy removes, and builds the
 * adapter over the shared demands list. It then starts one DemandRequest unless a load is already
 * running. finishRefresh ends each load by notifying the adapter, updating the placeholder and
 * clearing the loading flag. Result code 210 from OrderDemandDetail deletes a demand or marks it
 * ended in the local list without reloading. Back navigation returns to TabHomeActivity when the
 * screen was opened after sending a demand.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife._beans.DemandBean;
import com.qualarel.didi.client.appmode.carlife.adapter.DemandListAdapter;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.chat.manager.DemandManager;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

public class OrderDemand extends BaseActivity
{
	XListView listView;
	DemandListAdapter adapter;
	DemandRequest demandRequest;
	private LinearLayout emptyLayout;
	FrameLayout listLayout;
	List demands = null;
	/**
	 * Set in initData before a request and cleared in finishRefresh, so initData does not start a
	 * second request while one is pending.
	 */
	boolean loading = false;
	/**
	 * Passed to loadDemandList as the paging start value.
	 */
	String startId = "0";
	int listVisibility = View.GONE;
	boolean pullLoadEnabled = false;
	private boolean firstLoad = true;
	ArrayList extras = new ArrayList ();
	private boolean fromSendDemand = false;
	DemandManager.DemandListener demandListener = new OrderDemandChatListener(this);

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_order_demand);
		CommonTitleBar.addSimpleTitle(this, "我的需求", new OrderDemandBackClickListener(this));
		listView = (XListView) findViewById(R.id.all_list);
		listLayout = (FrameLayout) findViewById(R.id.order_list_fl);
		emptyLayout = (LinearLayout) findViewById(R.id.order_list_bg);
	}

	@Override
	public void initData() {
		DemandManager.getInstance().addListener(demandListener);
		fromSendDemand = getIntent().getBooleanExtra("is_from_send_demand", false);
		listLayout.setVisibility(listVisibility);
		listView.setPullLoadEnable(pullLoadEnabled);

		// The list and adapter are created only once, and the adapter holds the same list. Edits
		// to demands therefore appear after notifyDataSetChanged.
		if (demands == null)
		{
			demands = new ArrayList();
			adapter = new DemandListAdapter(this, demands, extras);
		}
		listView.setAdapter(adapter);
		updateEmptyView();

		if (!loading) {
			loading = true;
			// The list area stays hidden while the first request runs.
			listLayout.setVisibility(View.GONE);
			getRequest(findViewById(R.id.loPSCTop));
		}
	}

	@Override
	public void initEvents() {
		listView.setXListViewListener(new OrderDemandRefreshListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DemandManager.getInstance().removeListener(demandListener);
	}

	public void getRequest(View viewGroup) {
		demandRequest = new DemandRequest(new OrderDemandListCallback(this, viewGroup));
		// Without login info no request is sent.
		if (ClientApplication.getInstance().getLoginInfo() != null) {
			String userId = ClientApplication.getInstance().getLoginInfo().getUserId();
			demandRequest.setActivity(this);
			demandRequest.loadDemandList(userId, null, "0", startId, viewGroup);
		}
	}

	/**
	 * Runs at the end of a load, in this order: redraw the rows, show or hide the placeholder,
	 * stop the refresh and load-more indicators, then allow the next load.
	 */
	final void finishRefresh() {
		if (adapter != null) {
			DebugLog.logDebug("OrderDiDiFragmentAll", "updateAdapter is run");
			adapter.notifyDataSetChanged();
		}
		updateEmptyView();
		listView.stopRefresh();
		listView.stopLoadMore();
		loading = false;
	}

	public void updateEmptyView() {
		// Needs demands to be non-null, which initData guarantees. The placeholder is visible
		// exactly when the list has no entries.
		if (demands.size() == 0)
			emptyLayout.setVisibility(View.VISIBLE);
		else
			emptyLayout.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// CLEAR_TOP with SINGLE_TOP brings the existing TabHomeActivity forward and clears the
		// activities above it. super.onBackPressed then finishes this screen.
		if (fromSendDemand) {
			Intent intent = new Intent(this, TabHomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 210 is the result code OrderDemandDetail.exitPage sets, with the extras "flag" and
		// "did".
		if (resultCode==210){
			DebugLog.logError("devtag", "onActivityResult:Order:OrderDemandDetail");
			String flag = data.getStringExtra("flag");
			String did = data.getStringExtra("did");
			if (flag.equals("order_didi_delete")){
				removeDemand(did);
			}else if (flag.equals("order_didi_end")){
				markDemandEnded(did);
			}
		}
	}

	public void removeDemand(String did){
		// Only the first matching demand is removed. Returning right away stops iterating a list
		// that was just changed.
		for (DemandBean demandBean : (List<DemandBean>) demands){
			if (demandBean.getDid().equals(did)){
				demands.remove(demandBean);
				adapter.notifyDataSetChanged();
				updateEmptyView();
				return;
			}
		}
	}

	public void markDemandEnded(String did){
		for (DemandBean demandBean : (List<DemandBean>) demands){
			if (demandBean.getDid().equals(did)){
				// Status "1" with isend "1" is the state OrderDemandDetail.refreshStatusView shows
				// as cancelled by the user.
				demandBean.setStatus("1");
				demandBean.setIsend("1");
				adapter.notifyDataSetChanged();
				return;
			}
		}
	}
}
