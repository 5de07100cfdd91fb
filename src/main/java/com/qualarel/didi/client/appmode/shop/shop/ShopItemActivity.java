/*
 * Shows one goods collection: a title, a large header photo and a paged list of items loaded
 * through ShopRequest.getShopItems for the id in the "ID" extra. Each successful response updates
 * the title, the header and the share data used by the title-bar share button, and appends its
 * items. Pull-to-refresh clears the items, resets the page and drops the adapter so that
 * refreshList rebuilds it. Load-more raises the page. refreshList is the common end of every
 * response: it stops the spinners, updates the empty view and releases the loading flag.
 */
package com.qualarel.didi.client.appmode.shop.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.GoodsBean;
import com.qualarel.didi.client.appmode.shop.adapter.ShopItemAdapter;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopItemActivity extends BaseActivity {

    private TextView titleText;
    private ImageView headerPhoto;
    private LinearLayout emptyView;

    private XListView listView;
    /**
     * The adapter shares this list. Loads append to it, and a refresh clears it in place.
     */
    private List<GoodsBean.GoodsItem> items;
    private ShopItemAdapter adapter;

    private String goodsId;
    private boolean loading = false;
    private int page = 1;
    private ShareDialog shareHelper;
    /**
     * Share data from the latest successful response. It stays null until then, and while it is
     * null the share button does nothing.
     */
    private GoodsBean.ShareInfo goods;
    private ShopRequest request;

    private View topBar;

    @Override
    public void initView() {
        setContentView(R.layout.shop_item_activity);
        TitleBarHelper.init(this, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.drawable.selector_gift_raider_share, new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // 数据未加载完成时无法分享
                if (goods == null) {
                    return;
                }
                shareHelper = new ShareDialog(ShopItemActivity.this, v);
                shareHelper.share(goods.getTitle(), goods.getContent(), goods.getImageUrl(), goods.getLinkUrl());
                shareHelper.show();
            }
        });

        titleText = (TextView) findViewById(R.id.id_tv_loction);
        topBar = findViewById(R.id.topBarLayout);
        emptyView = (LinearLayout) findViewById(R.id.shop_item_list_bg);
        listView = (XListView) findViewById(R.id.shop_item_list);

        //listview header
        View header = LayoutInflater.from(this).inflate(R.layout.shop_item_list_header, null);
        headerPhoto = (ImageView) header.findViewById(R.id.shop_item_list_header_photo);
        listView.addHeaderView(header);
    }

    @Override
    public void initData() {
        items = new ArrayList<>();

        adapter = new ShopItemAdapter(ShopItemActivity.this, items);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setVerticalScrollBarEnabled(false);
        request = new ShopRequest(this);
        goodsId = getIntent().getStringExtra("ID");

        // The first load starts at page 1. The empty view shows at once because nothing has
        // arrived yet, and refreshList hides it when items come in.
        loadGoods(topBar);
        updateEmptyView();
    }

    private void loadGoods(final View prevView) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", goodsId);
        map.put("page", "" + page);
        if (LoginHelper.isLoggedIn()) {
            map.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        }
        request.getShopItems(new ResultCallback<GoodsBean>() {
            @Override
            public void onSuccess(GoodsBean goodsBean) {
                titleText.setText(goodsBean.getTitle());
                ImageLoader2.display(ShopItemActivity.this, goodsBean.getImageUrl(), headerPhoto, R.drawable.daily_recommend_bg, R.drawable.daily_recommend_bg);
                // Every page response overwrites the title, header image and share data, not only
                // the first one.
                goods = goodsBean.getShareInfo();
                items.addAll(goodsBean.getItems());
                refreshList();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The threshold counts all items held, not just this batch. A first page
                        // of 10 leaves load-more off, and a total of 11 turns it on.
                        if (items.size() > 10) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errorMessage) {
                // Steps back the page raised by onLoadMore so a retry requests the same page
                // again. Page 1 is kept as it is.
                if (page > 1) {
                    page--;
                }
                refreshList();
                ToastUtil.show(ShopItemActivity.this, errorMessage, Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(String errorMessage) {
                // A network error arrives here, not in onFailure.
                onFailure(errorMessage);
            }

        }, map, prevView);
    }

    // 刷新列表
    public void refreshList() {
        // A null adapter, set by onRefresh, means a new ShopItemAdapter is built over the same
        // items list and attached again. Otherwise the existing adapter is just notified.
        if (adapter == null) {
            adapter = new ShopItemAdapter(ShopItemActivity.this, items);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.stopRefresh();
        listView.stopLoadMore();
        updateEmptyView();
        loading = false;
    }

    // 列表为空时显示空视图
    public void updateEmptyView() {
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                if (!loading) {
                    items.clear();
                    adapter.notifyDataSetChanged();
                    // Dropping the adapter makes the next refreshList build and attach a new one
                    // instead of notifying the old one.
                    adapter = null;
                    page = 1;
                    loading = true;
                    listView.setPullLoadEnable(false);
                    loadGoods(null);
                }
            }

            @Override
            public void onLoadMore() {
                // Ignored while a request is running, so the page number moves up by only one per
                // finished load.
                if (!loading) {
                    loading = true;
                    page++;
                    loadGoods(null);
                }
            }
        });
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }
}
