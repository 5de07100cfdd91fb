/*
 * Paged list of freight templates for the logged-in user, with pull-to-refresh, load-more and
 * buttons that open the screen for a new template. Every load goes through freightList, which asks
 * FreightAdapter.loadFreights for the current page. It fills the shared freights list when the
 * request succeeds, and in onFinish it resets the list view and the loading flag. If a load-more
 * request fails, the page counter is set back. The content stays hidden until the first successful
 * load, and updateEmptyView switches between the empty layout and the add layout based on the list
 * size.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.FreightBean;
import com.qualarel.didi.client.appmode.my.adapter.FreightListAdapter;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 运费模板
 */
public class FreightListActivity extends BaseActivity {

	private XListView listView;
	private View topBar;
	private LinearLayout emptyLayout, contentLayout, addLayout;
	private Button addButton;
	

	/**
	 * Used only to request the template list, through loadFreights.
	 */
	private FreightAdapter freightApi;
	private List<FreightBean> freights;
	private FreightListAdapter adapter;
	private boolean loading = false;
	/**
	 * Page to request next. Pull-to-refresh sets it to 1, and load-more raises it before the
	 * request.
	 */
	private int page = 1;

	@Override
	public void initView() {
		setContentView(R.layout.activity_freight_list);

		TitleBarHelper.setup(this, getResources().getString(R.string.activity_setfreight_title), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FreightListActivity.this.finish();
			}
		});
		listView = (XListView) findViewById(R.id.freight_list);
		topBar = findViewById(R.id.topBarLayout);
		contentLayout = (LinearLayout) findViewById(R.id.freight_list_ll);
		emptyLayout = (LinearLayout) findViewById(R.id.freight_list_bg);
		addLayout = (LinearLayout) findViewById(R.id.freight_add_ll);
		addButton = (Button) findViewById(R.id.freight_add_button);
	}

	@Override
	public void initData() {
		// Hidden until the first successful response, which makes it visible.
		contentLayout.setVisibility(View.GONE);
		freightApi = new FreightAdapter(this);
		freights = new ArrayList<FreightBean>();
		adapter = new FreightListAdapter(this, freights);
		listView.setAdapter(adapter);

		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setVerticalScrollBarEnabled(false);
		updateEmptyView();
		// The first load passes topBar along with the request. Later pulls and reloads pass null.
		freightList(topBar);
	}


	
	public void freightList(View view) {		
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("page", ""+page);
		if(LoginHelper.isLoggedIn()){
			maps.put("mid",ClientApplication.getInstance().getLoginInfo().getUserId());
		}
		
		// Captured so onFinish can tell whether the counter still refers to this request. If a
		// refresh has reset it to 1 in the meantime, it is left alone.
		final int requestedPage = page;
		freightApi.loadFreights(new ResultCallback<List<FreightBean>>() {
			// Set only in onSuccess. onFinish reads it to tell a failed request from a successful
			// one.
			private boolean succeeded = false;
			
			@Override
			public void onSuccess(List<FreightBean> obj) {
				succeeded = true;
				contentLayout.setVisibility(View.VISIBLE);
				// The check uses the current page, so a page 1 response replaces the list and
				// later pages add to it.
				if (page == 1) {
					freights.clear();
				}
				freights.addAll(obj);
				refreshAdapter();
				// A response of 10 or more items counts as a full page and allows another
				// load-more.
				listView.setPullLoadEnable(obj.size() >= 10);
			}

			@Override
			public void onFinish() { 
				// A failed load-more leaves the page counter where it was, so the page is retried.
				if (!succeeded && requestedPage > 1 && page == requestedPage) {
					page--;
				}
				listView.stopLoadMore();
				listView.stopRefresh();
				loading = false;
			}
		}, maps, view);
	}

	public void refreshAdapter() {
		adapter.notifyDataSetChanged();
		updateEmptyView();
	}

	public void updateEmptyView() {
		// With no templates, only the empty layout and its add button are shown. Otherwise the add
		// layout appears below the list.
		if (freights.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			addLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			addLayout.setVisibility(View.VISIBLE);
		}
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, FreightListActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void initListener() {
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				if (!loading) {
					page = 1;
					loading = true;
					listView.setPullLoadEnable(false);
					freightList(null);
				}
			}
			@Override
			public void onLoadMore() {
				// Blocked while a request is running. onFinish resets the flag whether the request
				// succeeded or failed.
				if (!loading) {
					loading = true;
					page++;
					freightList(null);
				}
			}
		});
		addLayout.setOnClickListener(new SafeClickListener() {

			@Override
			public void onSafeClick(View v) {
				NewFreightModulActivity.start(FreightListActivity.this, "add", "");
			}
		});
		addButton.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				NewFreightModulActivity.start(FreightListActivity.this, "add", "");
			}
		});

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result of OK reloads from page 1, whatever the request code. Other results change
		// nothing.
		if(resultCode==RESULT_OK){
			page=1;
			freightList(null);
		}
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}
}
