/*
 * Shows the traffic-violation records of one car, passed in as a CarBean, in a list whose header
 * holds the unpaid count, points and total fine. loadPeccancy is the only path to the server. Its
 * callback refills the item list that the adapter also holds, writes the header totals and
 * switches between the list, the empty view and the error view. A reload happens at start, on a
 * pull-down once the previous query has finished, and on resume when the edit screen reported a
 * change or the page was opened from the garage.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.PeccancyResponse;
import com.qualarel.didi.client.appmode.my._beans.CarBean;
import com.qualarel.didi.client.appmode.my.adapter.PeccancyAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

public class PeccancyQuery extends BaseActivity {
    private XListView listView;
    private LinearLayout noListBg;
    private LinearLayout errorBg;
    private TextView unpaidText;
    private TextView pointsText;
    private TextView priceText;
    private List<PeccancyResponse.PeccancyItem> peccancyItems;
    private PeccancyAdapter adapter;
    private GaragePresenter api;
    private CarBean carInfo; //当前车辆信息
    private boolean needReload = false; //标记是否需要刷新
    /**
     * True once a query's onFinish has run. onRefresh only reloads while it is set and then clears
     * it, so a pull-down during a running query, or before the first one finishes, starts nothing.
     */
    private boolean loadingMore = false;

    /**
     * 标记是否由我的车库跳转过来 fromgarage
     */
    private boolean fromGarage = false;


    @Override
    public void initView() {
        setContentView(R.layout.activity_peccancy_query_layout);
        //车辆信息
        carInfo = (CarBean) getIntent().getSerializableExtra("bean");
        TitleBarHelper.initTitleWithButton(this, "违章查询",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed(); //返回事件
                    }
                }, R.drawable.edit_btn,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (carInfo != null) {
                            PeccancyAddCar.start(PeccancyQuery.this, carInfo, false); //编辑车辆
                        }
                    }
                });

        listView = (XListView) findViewById(R.id.peccancy_list);
        View headView = LayoutInflater.from(this).inflate(R.layout.peccancy_query_head_view, null);
        unpaidText = (TextView) headView.findViewById(R.id.unpaid);
        pointsText = (TextView) headView.findViewById(R.id.points);
        priceText = (TextView) headView.findViewById(R.id.price);
        listView.addHeaderView(headView); //加载头视图
        noListBg = (LinearLayout) findViewById(R.id.no_list_bg);
        errorBg = (LinearLayout) findViewById(R.id.cuo_list_bg);
    }
    //返回事件
    @Override
    public void onBackPressed() {
        // From the garage, back starts the garage page with FLAG_ACTIVITY_CLEAR_TOP instead of
        // finishing this page, so activities above an existing garage instance in the task are
        // closed.
        if (fromGarage) {
            //由车库进入时，回到车库页面
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(this,PersonalMyGarage.class);
            startActivity(intent);

        } else {
            super.onBackPressed();
        }

    }

    private void updateEmptyState() {
        // This also notifies the adapter, because the adapter holds the same list that onSuccess
        // cleared and refilled.
        if (peccancyItems.size() == 0) {
            noListBg.setVisibility(View.VISIBLE);
        } else {
            noListBg.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    public static void launch(Context ctx, CarBean carBean) {
        Intent i = new Intent();
        i.putExtra("bean", carBean);
        i.setClass(ctx, PeccancyQuery.class);
        ctx.startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 is read. Its "ischange" flag makes the
        // following onResume reload, since Android delivers onActivityResult before onResume.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data != null) {
                //接收回调数据
                needReload = data.getBooleanExtra("ischange", false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //编辑车辆信息完成后或由车库进入时，更新界面数据
        if (needReload || fromGarage) {
            loadPeccancy(carInfo.getCarId(), null);
            // Only needReload is cleared, so a page opened from the garage reloads on every
            // resume.
            needReload = false;
        }
    }

    @Override
    public void initData() {
        fromGarage = getIntent().getBooleanExtra("fromgarage", false);
        api = new GaragePresenter(this);
        peccancyItems = new ArrayList<>();

        adapter = new PeccancyAdapter(this, peccancyItems);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false); //禁用上拉加载
        loadPeccancy(carInfo.getCarId(), findViewById(R.id.top));
    }

    private void loadPeccancy(final String carid, View loadingView) {
        api.queryPeccancy(new DataCallback<PeccancyResponse>() {
            @Override
            public void onSuccess(PeccancyResponse coupon) {
                // A null list keeps the items already shown, while the header totals below are
                // still overwritten.
                if (coupon.getPeccancyList() != null) {
                    peccancyItems.clear();
                    peccancyItems.addAll(coupon.getPeccancyList());
                }

                unpaidText.setText(coupon.getUnpaid());
                pointsText.setText(coupon.getPoints());
                // The ¥ sign is prefixed here, so a price of 200 shows as ¥200.
                priceText.setText("¥" + coupon.getPrice());
                // 数据加载完成
                listView.setVisibility(View.VISIBLE);
                errorBg.setVisibility(View.GONE);
                updateEmptyState();
            }

            @Override
            public void onError(String errorMsg) {
                // 数据加载失败
                listView.setVisibility(View.GONE);
                errorBg.setVisibility(View.VISIBLE);
                // The empty view is hidden too, so only the error view shows after a failure, even
                // if the last success had no items.
                noListBg.setVisibility(View.GONE);
            }

            @Override
            public void onRetry(String msg) {
                loadPeccancy(carid, findViewById(R.id.top));
            }

            @Override
            public void onFinish() {
                // Marks the query as finished so the next pull-down may reload, and ends the
                // list's refresh and load-more animations.
                loadingMore = true;
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        }, carid, loadingView);
    }

    @Override
    public void setListeners() {
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                if (loadingMore) {
                    loadPeccancy(carInfo.getCarId(), null);
                }
                // This is cleared even when no query was started, so further pulls are ignored
                // until a running query finishes.
                loadingMore = false;
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }
}
