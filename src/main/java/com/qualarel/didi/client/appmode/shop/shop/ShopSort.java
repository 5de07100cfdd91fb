/*
 * Shows a paged list of goods for either a theme or a top-ten category, chosen by the "ID" and
 * "isTopTen" extras that start() puts in the intent. The title bar offers a share menu, and a
 * header view holds a banner image and a "more" row. initData creates the adapter over goodsList
 * and asks for the first page. The pull-to-refresh and load-more listener in initListener then
 * drives later requests through the shared page and loading fields. Each success callback fills
 * goodsList and calls refreshList, which redraws the adapter and switches the empty background on
 * or off.
 */
package com.qualarel.didi.client.appmode.shop.shop;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.screen.ScreenUtils;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.ShopGoods;
import com.qualarel.didi.client.appmode.shop._beans.ShopSortResult;
import com.qualarel.didi.client.appmode.shop.adapter.ShopSortAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopSort extends BaseActivity {
	private XListView listView;
	private ShopSortAdapter adapter;
	private List<ShopGoods> goodsList;
	/**
	 * Filled from the top-ten response or by loadShareInfo; it stays null until one of them
	 * answers.
	 */
	private ShopGoods.ShareInfo shareInfo;
	private View topBarLayout;
	private TextView titleText;
	private ImageView headerImage;
	private LinearLayout listBgLayout, listLayout, moreLayout;

	/**
	 * Serves both the top-ten and the theme goods requests; shareInfoLoader is kept only for the
	 * share-info request.
	 */
	private ShopRequest topTenLoader;
	private ShopRequest shareInfoLoader;
	private boolean isTopTen = false;
	private String id;
	/**
	 * Keeps refresh and load-more from overlapping; the listener sets it and each goods callback's
	 * onFinish clears it.
	 */
	private boolean loading = false;
	/**
	 * Starts at 1, is reset to 1 on refresh and bumped before load-more; failure callbacks roll it
	 * back.
	 */
	private int page = 1;
	private ShareDialog shareHelper;

	@Override
	public void initView() {
		setContentView(R.layout.shop_sort);
		TitleBarHelper.initTitleBar(
				this,
				"",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				},
				R.drawable.selector_bt_more,
				new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						ActionMenu.create(ShopSort.this, v)
								.addItem(R.drawable.fenxiang_ico, "分享",
										new ActionMenu.ActionMenuListener() {
											@Override
											public void onItemClick(View view) {
												// Sharing needs a login, so logged-out users are
												// sent to log in; a logged-in tap before shareInfo
												// arrives does nothing.
												if (!LoginHelper.isLogin()) {
													LoginNavigator.toLogin(ShopSort.this);
												} else {
													if (shareInfo != null) {
														shareHelper = new ShareDialog(ShopSort.this, v);
														shareHelper.share(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getImage(), shareInfo.getUrl());
													}
												}
											}
										}).show();
					}
				});

		titleText = (TextView) findViewById(R.id.title_name);
		listLayout = (LinearLayout) findViewById(R.id.shop_sort_list_ll);
		topBarLayout = findViewById(R.id.topBarLayout);
		listBgLayout = (LinearLayout) findViewById(R.id.shop_sort_list_bg);
		listView = (XListView) findViewById(R.id.shop_sort_list);
		View header = LayoutInflater.from(this).inflate(
				R.layout.shop_sort_list_header, null);
		headerImage = (ImageView) header
				.findViewById(R.id.shop_item_list_header_photo);
		moreLayout = (LinearLayout) header
				.findViewById(R.id.shop_sort_list_more_ll);
		// The banner height scales with screen width, e.g. a 1080 px wide screen gives 1080 * 420
		// / 750 = 604 px after integer division.
		headerImage.getLayoutParams().height = ScreenUtils.screenWidth * 420 / 750;
		moreLayout.getLayoutParams().height = ScreenUtils.scale(74);
		listView.addHeaderView(header);
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initData() {
		// Stays hidden until the first successful response makes it visible.
		listLayout.setVisibility(View.GONE);
		goodsList = new ArrayList<ShopGoods>();

		adapter = new ShopSortAdapter(this, goodsList);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		// Load-more starts off; a success callback turns it on only when a page returns at least
		// 10 items.
		listView.setPullLoadEnable(false);
		listView.setVerticalScrollBarEnabled(false);

		topTenLoader = new ShopRequest(this);
		shareInfoLoader = new ShopRequest(this);
		// The two-argument start() sets no "isTopTen", so the default false selects theme mode.
		id = getIntent().getStringExtra("ID");
		isTopTen = getIntent().getBooleanExtra("isTopTen", false);
		if (isTopTen) {
			loadTopTenGoods(topBarLayout);
		} else {
			loadThemeGoods(topBarLayout);
			// Theme mode fetches share info with its own request; top-ten mode builds it from the
			// goods response.
			loadShareInfo();
		}
		// The list is still empty here, so the empty background shows until a response arrives.
		updateEmptyView();
	}

	/**
	 * lockView is passed through to the request: the first load passes topBarLayout and the pull
	 * gestures pass null.
	 */
	private void loadTopTenGoods(View lockView) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cid", id);
		map.put("page", "" + page);
		if (LoginHelper.isLogin()) {
			map.put("user_id", ClientApplication.getInstance().getUserInfo().getUserId());
		}
		topTenLoader.getTopTenGoods(new ResultCallback<ShopSortResult>() {
			@Override
			public void onSuccess(ShopSortResult data) {
				listLayout.setVisibility(View.VISIBLE);
				if (data != null) {
					// Share info is rebuilt from every page's response, not only the first.
					ShopGoods.ShareInfo info = new ShopGoods.ShareInfo();
					info.setContent(data.getShareContent());
					info.setUrl(data.getShareUrl());
					info.setImage(data.getShareImage());
					info.setTitle(data.getShareTitle());
					shareInfo = info;

					List<ShopGoods> topTenList = data.getGoodsList();
					// Only page 1 sets the title and banner and clears old items, so a refresh
					// replaces the list while later pages append to it.
					if (page == 1) {
						if (null != topTenList && topTenList.size() > 0) {
							titleText.setText(topTenList.get(0).getThemeTitle());
							ImageLoader2.loadImage(ShopSort.this,
									topTenList.get(0).getThemeImage(), headerImage,
									R.drawable.smdd_place_680,
									R.drawable.smdd_place_680);
						} else {
							// If the first page has no goods, the banner and the "more" row are
							// hidden.
							moreLayout.setVisibility(View.GONE);
							headerImage.setVisibility(View.GONE);
						}
						goodsList.clear();
					}
					if (topTenList != null) {
						goodsList.addAll(topTenList);
					}
					refreshList();
					// A page with fewer than 10 items counts as the last one, e.g. 7 items turn
					// load-more off.
					listView.setPullLoadEnable(topTenList != null && topTenList.size() >= 10);
				}
			}

			@Override
			public void onFinish() {
				listView.stopRefresh();
				listView.stopLoadMore();
				loading = false;
			}

			@Override
			public void onFailure(String errorMsg) {
				// Undoes the page++ from onLoadMore so the next pull asks for the same page again;
				// page 1 never drops to 0.
				if (page > 1) {
					page--;
				}
				super.onFailure(errorMsg);
			}

			@Override
			public void onError(String errorMsg) {
				// Errors take the same path as failures, including the page rollback.
				onFailure(errorMsg);
			}
		}, map, lockView);
	}

	private void loadThemeGoods(View lockView) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("themeid", id);
		map.put("page", "" + page);
		if (LoginHelper.isLogin()) {
			map.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
		}
		// Follows the same flow as the top-ten load, but it sends the themeid and userid keys and
		// receives a plain list with no share fields.
		topTenLoader.getThemeGoods(new ResultCallback<List<ShopGoods>>() {
			@Override
			public void onSuccess(List<ShopGoods> data) {
				listLayout.setVisibility(View.VISIBLE);
				if (page == 1) {
					if (data != null && data.size() > 0) {
						titleText.setText(data.get(0).getThemeTitle());
						ImageLoader2
								.loadImage(ShopSort.this, data.get(0).getThemeImage(),
										headerImage, R.drawable.smdd_place_680,
										R.drawable.smdd_place_680);
					} else {
						moreLayout.setVisibility(View.GONE);
						headerImage.setVisibility(View.GONE);
					}
					goodsList.clear();
				}
				if (data != null) {
					goodsList.addAll(data);
				}
				refreshList();
				listView.setPullLoadEnable(data != null && data.size() >= 10);
			}

			@Override
			public void onFinish() {
				listView.stopRefresh();
				listView.stopLoadMore();
				loading = false;
			}

			@Override
			public void onFailure(String errorMsg) {
				if (page > 1) {
					page--;
				}
				super.onFailure(errorMsg);
				// A failed theme load also asks for the share info again.
				loadShareInfo();
			}

			// Unlike onFailure, this only rolls the page back, without calling super or reloading
			// share info.
			@Override
			public void onError(String errorMsg) {
				if (page > 1) {
					page--;
				}
			}
		}, map, lockView);
	}

	private void loadShareInfo() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("themeid", id);
		if (LoginHelper.isLogin()) {
			map.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
		}
		// The result replaces shareInfo whenever it arrives, in whatever order it lands relative
		// to the goods responses.
		shareInfoLoader.getShareInfo(new ResultCallback<ShopGoods.ShareInfo>() {
			@Override
			public void onSuccess(ShopGoods.ShareInfo data) {
				shareInfo = data;

			}
		}, map);
	}

	public static void start(Context context, String id, boolean isTopTen) {
		Intent intent = new Intent(context, ShopSort.class);
		intent.putExtra("ID", id);
		intent.putExtra("isTopTen", isTopTen);
		context.startActivity(intent);
	}

	public static void start(Context context, String id) {
		Intent intent = new Intent(context, ShopSort.class);
		intent.putExtra("ID", id);
		context.startActivity(intent);
	}

	public void refreshList() {
		adapter.notifyDataSetChanged();
		updateEmptyView();
	}

	/**
	 * The empty background shows only when goodsList has no items.
	 */
	public void updateEmptyView() {
		if (goodsList.size() == 0) {
			listBgLayout.setVisibility(View.VISIBLE);
		} else {
			listBgLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void initListener() {
		listView.setXListViewListener(new XListView.XListViewListener() {
			// pull to refresh: reload the first page
			@Override
			public void onRefresh() {
				if (!loading) {
					// Load-more is turned off until the reply decides whether more pages exist.
					page = 1;
					loading = true;
					listView.setPullLoadEnable(false);
					if (isTopTen) {
						loadTopTenGoods(null);
					} else {
						loadThemeGoods(null);
					}
				}
			}

			// load more: fetch the next page
			@Override
			public void onLoadMore() {
				if (!loading) {
					loading = true;
					// The page is bumped before the request; the failure callbacks undo it.
					page++;
					if (isTopTen) {
						loadTopTenGoods(null);
					} else {
						loadThemeGoods(null);
					}
				}
			}

		});
	}
}
