/*
 * Hosts a GoodsListFragment in the fragment_list container and gives it the list id and index
 * taken from the intent. Around the fragment it handles a search bar that opens
 * GoodsSearchActivity, a back button and a "more" menu whose items depend on the index.
 * Pull-to-refresh resets the fragment to page 1 and reloads, and ends the refresh animation from
 * the load callback. Sharing reads the share data the fragment holds, so it has content only after
 * the fragment has loaded some.
 */
package com.qualarel.didi.client.appmode.shop.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;
import com.qualarel.didi.client.appmode.shop.callback.LoadCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.share.ShareDialog;

public class ShopListActivity extends BaseActivity {

    private ImageView backButton;
    private ImageView moreButton;
    private LinearLayout searchLayout;
    private TextView searchText;
    private TextView searchClass;

    //刷新layout
    private PullToRefreshLayout refreshLayout;
    //商品列表
    private GoodsListFragment goodsListFragment;
    /**
     * Used once in initData to add the fragment.
     */
    private FragmentTransaction transaction;
    private String shopListId;
    private ShareDialog shareHelper;
    /**
     * List index from the intent, 0 by default. It is passed to the fragment and also chooses
     * which menu the more button shows.
     */
    private int index;
    private ImageView themeImage;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_shoplist);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.shop_list_refresh);
        backButton = (ImageView) findViewById(R.id.shop_list_back);
        moreButton = (ImageView) findViewById(R.id.shop_list_more);
        searchClass = (TextView) findViewById(R.id.shop_list_search_class);
        searchText = (TextView) findViewById(R.id.shop_list_search_txt);
        searchLayout = (LinearLayout) findViewById(R.id.shop_list_search_layout);
        themeImage = (ImageView) findViewById(R.id.theme_iv);
    }

    /**
     * Exposes the theme image to code outside this activity.
     */
    public ImageView getThemeImage() {
        return themeImage;
    }

    @Override
    public void initData() {
        goodsListFragment = new GoodsListFragment();
        Bundle bundle = new Bundle();

        shopListId = getIntent().getStringExtra("shoplist_id");
        index = getIntent().getIntExtra("index", 0);
        // Without a "shoplist_id" extra the fragment gets an empty bundle, with neither the id nor
        // the index.
        if (shopListId != null) {
            bundle.putString("list_id", shopListId);
            bundle.putInt("list_fragment", index);
        }
        goodsListFragment.setArguments(bundle);
        transaction = getSupportFragmentManager().beginTransaction();

        // The goodsListFragment field keeps the reference that the refresh listener and share()
        // use later.
        transaction.add(R.id.fragment_list, goodsListFragment);
        transaction.commit();
    }

    @Override
    public void initListener() {
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopListActivity.this, GoodsSearchActivity.class);
                startActivity(intent);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 gets a menu with an extra share item, index 1 gets the plain menu, and
                // any other index shows no menu.
                if (index == 0) {
                    // 第一个列表的菜单带分享项
                    ActionMenu.create(ShopListActivity.this, moreButton)
                            .addItem(R.drawable.fenxiang_ico, "分享", new ActionMenu.ActionMenuListener() {
                        @Override
                        public void onItemClick(View v) {
                            share();
                        }
                    }).show();
                } else if (index == 1) {
                    ActionMenu.create(ShopListActivity.this, moreButton).show();
                }
            }
        });


        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Resets the fragment to page 1 before reloading. The callback ends the
                // pull-to-refresh animation once loading completes, and skips this if the layout
                // is null.
                goodsListFragment.setPage(1);
                goodsListFragment.loadGoods(null, new LoadCallback() {
                    @Override
                    public void onComplete() {
                        if (pullToRefreshLayout != null) {
                            pullToRefreshLayout.refreshComplete(0);
                        }
                    }
                }, false);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
    }

    /**
     * Exposes the search bar to code outside this activity.
     */
    public LinearLayout getSearchLayout() {
        return searchLayout;
    }

    /**
     * A new dialog is created on each call, but share data is passed to it only when the fragment
     * has some.
     */
    public void share() {
        shareHelper = new ShareDialog(ShopListActivity.this, moreButton);
        if (goodsListFragment.getShareData() != null) {
            shareHelper.share(goodsListFragment.getShareData().getTitle(), goodsListFragment.getShareData().getContent(),
                    goodsListFragment.getShareData().getImageUrl(), goodsListFragment.getShareData().getLinkUrl());
        }
    }

    /**
     * Writes the "shoplist_id" and "index" extras that initData reads.
     */
    public static void start(Context context, String shopListId, int index) {
        Intent intent = new Intent(context, ShopListActivity.class);
        intent.putExtra("shoplist_id", shopListId);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }
}
