/*
 * Shows a paged XListView of DiscountDetailBean.RecordItem rows for one activity id supplied
 * through start. Refresh resets pageNum to 1 and load-more increments it before loadRecords
 * requests that page. Page 1 replaces the list and later pages append. onFinish rolls back a
 * load-more that did not succeed, but only if no newer request has changed pageNum in the
 * meantime.
 */
package com.qualarel.didi.client.appmode.shop.discount;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.DiscountDetailBean;
import com.qualarel.didi.client.appmode.shop.adapter.RecordAdapter;
import com.qualarel.didi.client.appmode.shop.shop.DiscountApi;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

public class DiscountRecordActivity extends BaseActivity {

    private XListView listView;
    private List<DiscountDetailBean.RecordItem> records;
    private RecordAdapter adapter;
    private DiscountApi dataApi;

    private int pageNum = 1;
    private String activityId;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_discount_record);
        TitleBarHelper.initTitleBar(this, "抢购记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView = (XListView) findViewById(R.id.discount_record_listview);
    }

    @Override
    public void initData() {
        // The extra key must match the one start writes.
        activityId = getIntent().getStringExtra("ID");
        dataApi = new DiscountApi(this);
        listView.setPullLoadEnable(false);
        records = new ArrayList<>();
        adapter = new RecordAdapter(this, records);
        listView.setAdapter(adapter);
        // Only this first load passes the R.id.loPSCTop view as its progress view. Refresh and
        // load-more pass null.
        loadRecords(findViewById(R.id.loPSCTop));
    }

    @Override
    public void initListener() {
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                loadRecords(null);
            }

            @Override
            public void onLoadMore() {
                pageNum++;
                loadRecords(null);
            }
        });
    }

    private void loadRecords(View progressView) {
        // Captured so onFinish can tell whether pageNum still refers to this request.
        final int requestedPage = pageNum;
        dataApi.getRecordList(activityId, "" + pageNum, progressView,
                new ResultCallback<List<DiscountDetailBean.RecordItem>>() {
            // A flag per request, because each call creates its own callback instance.
            private boolean succeeded;
            @Override
            public void onSuccess(List<DiscountDetailBean.RecordItem> result) {
                succeeded = true;
                if (pageNum == 1) {
                    records.clear();
                }
                records.addAll(result);
                adapter.notifyDataSetChanged();
                // A page with fewer than 10 items turns load-more off. A page of 10 or more keeps
                // it on.
                listView.setPullLoadEnable(!(result.size() < 10));
            }
            @Override
            public void onFinish() {
                // Example: load-more moves pageNum to 3 and the request never reaches onSuccess.
                // pageNum is still 3, so it drops back to 2, and the next load-more asks for page
                // 3 again. If a refresh had reset pageNum to 1, nothing is undone.
                if (!succeeded && requestedPage > 1 && pageNum == requestedPage) {
                    pageNum--;
                }
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, DiscountRecordActivity.class);
        intent.putExtra("ID", id);
        context.startActivity(intent);
    }

}
