/*
 * Comment list screen that can show a brand's comments in pages, an order's comments in a single
 * response, or both. The two are loaded by separate CommentApi requests, and both append into one
 * list that backs CommentListAdapter. The static needRefresh flag controls reloading: onResume
 * reloads everything only while the flag is false, then sets it true. Other screens, or this one,
 * clear the flag to ask for a reload. A loading flag and a page counter keep pull-to-refresh and
 * load-more to one brand request at a time.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.CommentBean;
import com.qualarel.didi.client.appmode.my.adapter.CommentListAdapter;
import com.qualarel.didi.client.appmode.shop.shop.ActionMenu;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentsManager extends BaseActivity {
	private LinearLayout emptyView;
	private CommentApi commentApi;
	/**
	 * Shared by the adapter, so it must be changed in place and never replaced. Brand results and
	 * order results are both appended here.
	 */
	private List<CommentBean> comments;
	private View headerView;
	private XListView listView;
	private boolean loading = false;
	/**
	 * Page of brand comments to request next. Page 1 also clears the list when its response
	 * arrives.
	 */
	private int page = 1;
	private String brandId;
	private CommentListAdapter adapter;
	private String orderId="";
	/**
	 * Static, so it is shared with CommentReply, which clears it after a reply succeeds. It is
	 * also cleared by the menu button and by back, so returning to this screen reloads its data.
	 */
	public static boolean needRefresh = false;
	private String title="商品评价";

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.comment_manager_layout);
		// Read here in initView. A missing or empty order id skips the order comment request.
		orderId = getIntent().getStringExtra("order_id");
		TitleBarHelper.setup(this,title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, R.drawable.selector_bt_more, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionMenu.create(CommentsManager.this, v).show();
				needRefresh = false;
			}
		});
		listView = (XListView) findViewById(R.id.comment_manager_list);
		emptyView = (LinearLayout) findViewById(R.id.comment_manager_list_bg);
		headerView = findViewById(R.id.loPSATop);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		needRefresh=false;
		finish();
	}

	private void updateEmptyView() {
		if (comments.size()==0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	private void refreshList() {
		adapter.notifyDataSetChanged();
		listView.stopRefresh();
		listView.stopLoadMore();
		updateEmptyView();
		loading = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if( !needRefresh ){
			needRefresh=true;
			// comments stays null until initData creates it, so the check protects a resume that
			// comes before that.
			if(comments!=null)
				comments.clear();
			page=1;
			// Both requests start together. Each one appends its own results on success.
			loadBrandComments(headerView);
			getOneComments(headerView);
		}
	}

	@Override
	public void initData() {
		brandId = getIntent().getStringExtra("brandid");
		commentApi = new CommentApi(this);
		comments = new ArrayList<>();
		adapter = new CommentListAdapter(this, comments);
		// The list view comes from initView, so initData needs initView to have run first.
		listView.setAdapter(adapter);

	}
	/**
	 * Runs only when an order id is present. A logged-out user is sent to login, and the request
	 * still goes out without userid.
	 */
	public void getOneComments(final View headerView) {
		if (!TextUtils.isEmpty(orderId)) {
			HashMap<String, String> maps = new HashMap<>();
			if (LoginHelper.isLoggedIn()) {
				maps.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
			}else{
				LoginNavigator.navigateToLogin(this);
			}
			maps.put("orderid", orderId);
			commentApi.fetchComments(new DataCallback<List<CommentBean>>() {
				@Override
				public void onSuccess(final List<CommentBean> entity) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 10 or more results are treated as a full page, so load-more is
							// enabled. Load-more asks only for brand comments (an order's come in one
							// answer, with no page sent), so it stays off without a brand id.
							if (entity.size() >= 10 && !TextUtils.isEmpty(brandId)) {
								listView.setPullLoadEnable(true);
							} else {
								listView.setPullLoadEnable(false);
							}
							listView.setPullRefreshEnable(false);
							comments.addAll(entity);
							refreshList();
						}
					});

				}

				@Override
				public void onFailure(final String message) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.show(CommentsManager.this,message,0);
						}
					});

				}
			}, maps, headerView);
		}
	}

	private void loadBrandComments(View headerView) {
		if (!TextUtils.isEmpty(brandId)) {
			HashMap<String, String> maps = new HashMap<String, String>();
			if (LoginHelper.isLoggedIn()) {
				maps.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
			}else{
				LoginNavigator.navigateToLogin(this);
			}
			maps.put("brandid", brandId);
			maps.put("page", page + "");

			commentApi.fetchBrandComments(new DataCallback<List<CommentBean>>() {
				@Override
				public void onSuccess(final List<CommentBean> entity) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Only the first page replaces earlier content. Later pages are added
							// to the end.
							if (page == 1) {
								comments.clear();
							}
							// Ten or more results count as a full page, so load-more is enabled
							// for a further request.
							if (entity.size() >= 10) {
								listView.setPullLoadEnable(true);
							} else {
								listView.setPullLoadEnable(false);
							}
							comments.addAll(entity);
							refreshList();
						}
					});

				}

				@Override
				public void onFailure(final String message) {
					// onFailure calls onError itself, so the page rollback and the reset of the
					// list and flags happen before the toast is posted.
					onError(message);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.show(CommentsManager.this,message,0);
						}
					});

				}

				@Override
				public void onError(String message) {
					// A lost or refused page is asked for again by the next pull.
					if (page > 1) page--;
					listView.stopRefresh();
					listView.stopLoadMore();
					loading = false;
				}
			}, maps, headerView);
		}
	}

	@Override
	public void initListener() {
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onRefresh() {
				// The loading flag drops pulls while a request is in flight. It is reset in
				// refreshList, or when the request fails.
				if (!loading) {
					page = 1;
					loading = true;
					// Load-more is turned off until the page 1 response decides again whether a
					// full page arrived.
					listView.setPullLoadEnable(false);
					loadBrandComments(null);
				}
			}

			@Override
			public void onLoadMore() {
				if (!loading) {
					// Example: while page 2 is shown, load-more asks for page 3. If that request
					// fails, onError sets the counter back to 2.
					page++;
					loading = true;
					listView.setPullLoadEnable(true);
					loadBrandComments(null);
				}
			}
		});

	}

}
