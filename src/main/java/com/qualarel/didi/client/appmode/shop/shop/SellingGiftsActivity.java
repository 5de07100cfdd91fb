/*
 * Shows the hot-gift list one page at a time in an XListView. initData binds the adapter to
 * goodsList and calls getData for page 1. Pull-to-refresh resets page to 1 and load-more
 * increments it, and both do nothing while isLoading is set. getData's callbacks run on the UI
 * thread. On success a page either replaces or extends the list, and load-more is enabled unless
 * page equals the server's total page count. On failure or error an incremented page is rolled
 * back, and on retry the same page is requested again.
 */
package com.qualarel.didi.client.appmode.shop.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.GiftBean;
import com.qualarel.didi.client.appmode.shop.adapter.GoodsListAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

/*
    热卖礼物界面的实现
 */

public class SellingGiftsActivity extends BaseActivity {
    private static String TAG = "SellingGiftsActivity";
    private View topView;
    private XListView listView;
    private GoodsListAdapter adapter;
    /**
     * The adapter holds this same list object, which is changed in place and followed by
     * notifyDataSetChanged, so it must not be replaced with a new list.
     */
    private List<GiftBean> goodsList;//适配器data

    private ShopRequest dataLoader; //发送请求

    /**
     * Set at the start of getData and cleared in the success, failure, error and retry callbacks.
     * The list listeners ignore gestures while it is set.
     */
    private boolean isLoading = false;
    /**
     * Counts from 1. onLoadMore increments it before requesting, and failure or error rolls it
     * back when it is above 1.
     */
    private int page = 1; //当前页数
    private FrameLayout footerLayout;
    private LinearLayout listBackground;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_selling_gifts);
        TitleBarHelper.setup(this, "热卖礼物", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.drawable.selector_bt_more, new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ActionMenu.create(SellingGiftsActivity.this, v).show();
            }
        });
        topView = findViewById(R.id.top_sell_goods);
        listView = (XListView) findViewById(R.id.sell_list);
        listBackground = (LinearLayout) findViewById(R.id.sell_list_bg);
        footerLayout = (FrameLayout) findViewById(R.id.sell_list_fy);
        //初始化设置footerView是隐藏的
        footerLayout.setVisibility(View.INVISIBLE);
        listView.setPullLoadEnable(false);
    }

    @Override
    public void initData() {
        goodsList = new ArrayList<>();
        adapter = new GoodsListAdapter(this, goodsList);
        listView.setAdapter(adapter);
        dataLoader = new ShopRequest(this);
        //列表获取数据
        getData(topView);
    }

    /**
     * The first load passes topView, while refresh and load-more pass null.
     */
    public void getData(View topView) {
        isLoading = true;
        dataLoader.getHotGifts(page + "", topView, new DataCallback<List<GiftBean>>() {
            @Override
            public void onSuccess(final List<GiftBean> data) {
                super.onSuccess(data);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //列表加载出数据
                        //是第一页的数据,在最开始的地方，清空原有数据
                        if (page == 1) {
                            goodsList.clear();
                        }
                        //网络获取数据后，需要在界面显示
                        //添加数据到listView
                        goodsList.addAll(data);
                        //如果获取不到到最后一页，可以继续上拉刷新
                        //获取最后一页的页数
                        int listSize = 0;
                        // The total page count comes back as a string. If it cannot be parsed,
                        // listSize stays 0, which never equals page (always at least 1), so
                        // load-more stays enabled. For example, a total of "3" on page 3 turns
                        // load-more off, and on page 2 it stays on.
                        try {
                            listSize = Integer.parseInt(dataLoader.getTotalPage());
                        } catch (Exception e) {
                        }

                        if (listSize == page) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }

                        // 停止加载
                        listView.setPullRefreshEnable(true);
                        isLoading = false;
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        refreshList();
                        footerLayout.setVisibility(View.VISIBLE);

                    }
                });
            }

            @Override
            public void onFailure(final String msg) {
                super.onFailure(msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(SellingGiftsActivity.this, msg, Toast.LENGTH_SHORT);
                        // Undoes the increment from onLoadMore and re-enables load-more so the
                        // same page can be retried. A failed page 1 leaves load-more as it was.
                        if (page > 1) {
                            page--;
                            listView.setPullLoadEnable(true);
                        }
                        // 停止加载
                        listView.setPullRefreshEnable(true);
                        isLoading = false;
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        footerLayout.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onError(final String msg) {
                super.onError(msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(SellingGiftsActivity.this, msg, Toast.LENGTH_SHORT);
                        if (page > 1) {
                            page--;
                            listView.setPullLoadEnable(true);
                        }
                        // 停止加载
                        listView.setPullRefreshEnable(true);
                        isLoading = false;
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        footerLayout.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onRetry(final String msg) {
                super.onRetry(msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 停止加载
                        listView.setPullRefreshEnable(true);
                        isLoading = false;
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        // Retries the same page using the topView field, not null, even when the
                        // retried request came from a refresh or load-more.
                        getData(SellingGiftsActivity.this.topView);
                    }
                });
            }
        });
    }

    @Override
    public void initListener() {
        //ListView加载数据监听
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                if (!isLoading) {
                    // Turning refresh off here blocks a second pull until a callback turns it back
                    // on.
                    listView.setPullRefreshEnable(false);
                    page = 1;
                    getData(null);

                }
            }

            @Override
            public void onLoadMore() {
                if (!isLoading) {
                    // Load-more is disabled before page is incremented, and the success or failure
                    // callback decides whether to enable it again.
                    listView.setPullLoadEnable(false);
                    page++;
                    getData(null);
                }
            }
        });
    }

    //刷新列表
    public void refreshList() {
        // The list background is hidden when there are no gifts and shown otherwise.
        if (goodsList.size() == 0) {
            listBackground.setVisibility(View.GONE);
        } else {
            listBackground.setVisibility(View.VISIBLE);
        }
        Logger.log(TAG, "beanList" + goodsList.size());
        adapter.notifyDataSetChanged();
    }

    public static void start(Activity act) {
        Intent intent = new Intent(act, SellingGiftsActivity.class);
        act.startActivity(intent);
    }

}
