/*
 * Shows a paged list of shop entries for the title id passed in the launching intent, and opens a
 * shop's merchant screen when a row is tapped. initData loads page 1 through starShopList;
 * pull-to-refresh resets page to 1 and load-more increments it, both guarded by the loading flag.
 * Each successful response is handled on the UI thread: page 1 replaces shopList and later pages
 * append to it, then the adapter and empty view are updated. A failed load-more rolls page back,
 * so the next load-more asks for the same page again.
 */
package com.qualarel.didi.client.appmode.shop.start;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop.shop.ShopMerchantActivity;
import com.qualarel.didi.client.appmode.shop.shop.ShopRequest;
import com.qualarel.didi.client.appmode.shop.start._adapter.ShopAdapter;
import com.qualarel.didi.client.appmode.shop.start.bean.ShopItem;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 明星店铺列表
 */
public class Shop extends BaseActivity {

    /**
     * Backing list shared with ShopAdapter; it is cleared and refilled in place, never replaced,
     * so the adapter keeps working on the same instance.
     */
    private List<ShopItem> shopList;
    private XListView listView;
    private LinearLayout emptyView;
    private String titleId;
    private ShopAdapter adapter;
    private View topView;
    /**
     * Page number sent with the next request; 1 means a fresh list.
     */
    private int page = 1;
    /**
     * Set by pull-to-refresh and load-more so the two cannot overlap; cleared in refreshList after
     * a successful load, or in onError after a failed one.
     */
    private boolean loading = false;

    @Override
    public void initView() {
        setContentView(R.layout.activity_star_shop);
        TitleBarHelper.setTitle(this, "店铺");
        listView = (XListView) findViewById(R.id.star_shop_list);
        emptyView = (LinearLayout) findViewById(R.id.sm_shop_list_bg);
        topView = findViewById(R.id.topView);
    }

    @Override
    public void initData() {
        // Sent unchanged as the "title_id" request parameter on every page request.
        titleId = getIntent().getStringExtra("title_id");
        shopList = new ArrayList<>();
        adapter = new ShopAdapter(this, shopList);
        listView.setAdapter(adapter);
        // Load-more stays off until a response suggests there may be a further page.
        listView.setPullLoadEnable(false);
        starShopList(topView);
    }

    /**
     * Shows the empty-state layout only when shopList has no entries after a load.
     */
    private void updateEmptyView() {
        if (shopList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after shopList changes; it also clears loading, which lets the next refresh or
     * load-more start.
     */
    private void refreshList() {
        adapter.notifyDataSetChanged();
        updateEmptyView();
        loading = false;
    }

    public void starShopList(View view) {
        Map<String, String> params = new HashMap<>();
        params.put("title_id", titleId);
        params.put("page", "" + page);
        ShopRequest shopRequest = new ShopRequest(this);
        shopRequest.getStarShopList(params, view, new ResultCallback<List<ShopItem>>() {
            @Override
            public void onSuccess(final List<ShopItem> shopItems) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Fewer than 10 items is read as the last page: 7 items turns load-more
                        // off, while 10 items leaves it on for another request.
                        if (shopItems.size() < 10) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        // Page 1 comes from the first load or a refresh, so old rows are dropped;
                        // for page 2 onward the new items follow the existing ones.
                        if (page == 1) {
                            shopList.clear();
                        }
                        shopList.addAll(shopItems);
                        refreshList();
                    }
                });
            }

            @Override
            public void onError(String s) {
                // A failed load-more on page 3 sets page back to 2, so the next load-more requests
                // 3 again; page 1 is left as is.
                if (page > 1) {
                    page--;
                }
                loading = false;
            }

            @Override
            public void onFailure(String s) {
                onError(s);
            }

            // Runs after success or error and stops both indicators, whichever one started the
            // request.
            @Override
            public void onFinish() {
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is reduced by one before indexing shopList, so row position 1 opens
                // shopList entry 0.
                ShopMerchantActivity.start(Shop.this, shopList.get(position - 1).getId(), "店铺主页");
            }
        });
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Ignored while a request is in flight, so a refresh cannot reset page under a
                // pending load-more.
                if (!loading) {
                    loading = true;
                    page = 1;
                    starShopList(null);
                }
            }

            @Override
            public void onLoadMore() {
                if (!loading) {
                    loading = true;
                    page++;
                    starShopList(null);
                }
            }
        });
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

}
