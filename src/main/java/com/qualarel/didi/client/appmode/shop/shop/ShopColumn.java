/*
 * Shows one shop column: a header image, then a paged goods list fetched by the column id passed
 * in the "ID" extra. initView adds the header image to the list, and initData then sets the
 * adapter, reads the id and calls loadData for page 1. loadData sends the id, the page and the
 * user id when logged in. On success it shows the content, loads the header image, keeps the share
 * info and replaces or extends the items. onFinish stops both list indicators and clears
 * isLoading. The more button builds its menu on each click, so the share item appears only once
 * share info has loaded.
 */
package com.qualarel.didi.client.appmode.shop.shop;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.screen.ScreenUtils;
import com.qualarel.didi.client.appmode.shop._beans.GoodsBean;
import com.qualarel.didi.client.appmode.shop.adapter.ShopItemAdapter;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商城首页专栏
 */
public class ShopColumn extends BaseActivity {

    /**
     * Visible only while items is empty.
     */
    private LinearLayout emptyLayout;
    private XListView listView;//精选礼物列表
    private ShopItemAdapter adapter;//适配器
    /**
     * The adapter holds this same list object, which loadData clears or extends in place.
     */
    private List<GoodsBean.GoodsItem> items;//适配器data

    /**
     * Set by the refresh and load-more listeners before loadData and cleared in onFinish.
     */
    private boolean isLoading = false;//列表是否在加载
    private int page = 1; //当前页数

    private LinearLayout contentLayout;
    private LinearLayout searchLayout;//搜索条
    private View topBar;//顶部状态栏
    private ImageView headerPhoto;//专栏图片
    private ImageView backImage;
    private ImageView moreImage;

    private ShopRequest dataLoader;
    private String shopId;
    private GoodsBean.ShareInfo shareInfo;
    private ShareDialog shareHelper;

    @Override
    public void initView() {
        setContentView(R.layout.shop_column);
        backImage = (ImageView) findViewById(R.id.shop_column_back_image);
        moreImage = (ImageView) findViewById(R.id.shop_column_more_image);
        searchLayout = (LinearLayout) findViewById(R.id.shop_column_search_ll);
        contentLayout = (LinearLayout) findViewById(R.id.shop_item_list_ll);
        topBar = findViewById(R.id.topBarLayout);
        emptyLayout = (LinearLayout) findViewById(R.id.shop_column_list_bg);
        listView = (XListView) findViewById(R.id.shop_column_list);
        View header = LayoutInflater.from(this).inflate(R.layout.shop_item_list_header, null);
        headerPhoto = (ImageView) header.findViewById(R.id.shop_item_list_header_photo);
        headerPhoto.getLayoutParams().height = ScreenUtils.scaleSize(378);
        // The header is added here, before initData sets the adapter, because older ListView
        // versions accept header views only before setAdapter.
        listView.addHeaderView(header);
    }

    @Override
    public void initData() {
        // The content stays hidden until the first successful response.
        contentLayout.setVisibility(View.GONE);
        items = new ArrayList<>();
        adapter = new ShopItemAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Load-more starts off and is turned on only after a page returns 10 or more items.
        listView.setPullLoadEnable(false);
        listView.setVerticalScrollBarEnabled(false);
        dataLoader = new ShopRequest(this);
        // The column id comes from the "ID" extra that start puts in. It is sent as the id request
        // parameter.
        shopId = getIntent().getStringExtra("ID");
        loadData(topBar);
        // Runs right after the request is sent, while items is still empty, so the empty layout
        // shows until data arrives.
        updateEmptyView();
    }

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ShopColumn.class);
        intent.putExtra("ID", id);
        context.startActivity(intent);
    }

    private void loadData(View topBar) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", shopId);
        params.put("page", "" + page);
        // A logged-out user's request leaves out the userid key.
        if (LoginHelper.isLoggedIn()) {
            params.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        }
        dataLoader.getColumn(
                new ResultCallback<GoodsBean>() {
                    @Override
                    public void onSuccess(GoodsBean goodsBean) {
                        contentLayout.setVisibility(View.VISIBLE);
                        // The same drawable is passed for both fallback images.
                        ImageLoader2.load(ShopColumn.this, goodsBean.getImageUrl(), headerPhoto, R.drawable.daily_recommend_bg, R.drawable.daily_recommend_bg);
                        shareInfo = goodsBean.getShareInfo();
                        // Page 1 replaces the items; any later page is appended.
                        if (page == 1) {
                            items.clear();
                        }
                        items.addAll(goodsBean.getItems());
                        refresh();
                        // The check uses this page's count. If a page returns 10 items, load-more
                        // is enabled; with fewer it is turned off.
                        listView.setPullLoadEnable(goodsBean.getItems().size() < 10 ? false : true);
                    }

                    @Override
                    public void onRetry(String msg) {
                        // Repeats the request with the same page and the same topBar argument.
                        loadData(topBar);
                    }

                    @Override
                    public void onFinish() {
                        // Stops both the refresh and load-more indicators and clears isLoading so
                        // the next gesture can start a request.
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        isLoading = false;
                    }
                }, params, topBar);
    }

    //刷新界面
    public void refresh() {
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * Keeps the empty layout in step with the items list, and refresh calls it after each data
     * change.
     */
    public void updateEmptyView() {
        if (items.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        backImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });
        moreImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ActionMenu actionMenu = ActionMenu.create(ShopColumn.this, moreImage);
                if (shareInfo != null) {  // 分享信息不能为空
                    actionMenu.addItem(R.drawable.fenxiang_ico, "分享", new ActionMenu.ActionMenuListener() {
                        @Override
                        public void onItemClick(View v) {
                            // The dialog is anchored to the menu item view that was clicked and
                            // shares the current shareInfo.
                            shareHelper = new ShareDialog(ShopColumn.this, v);
                            shareHelper.share(shareInfo.getTitle(),
                                    shareInfo.getContent(), shareInfo.getImageUrl(), shareInfo.getLinkUrl());
                        }
                    });
                }
                actionMenu.show();
            }
        });
        searchLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                startActivity(new Intent(ShopColumn.this, GoodsSearchActivity.class));
            }
        });
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 and turns load-more off until onSuccess checks the new page's
                // size.
                if (!isLoading) {
                    page = 1;
                    isLoading = true;
                    listView.setPullLoadEnable(false);
                    loadData(null);
                }
            }

            @Override
            public void onLoadMore() {
                // Advances the page before requesting, so loadData's page 1 check appends the new
                // items.
                if (!isLoading) {
                    isLoading = true;
                    page++;
                    loadData(null);
                }
            }
        });
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }
}
