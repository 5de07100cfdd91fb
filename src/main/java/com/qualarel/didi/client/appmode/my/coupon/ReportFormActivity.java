/*
 * Shows a paged report list for the id handed over by start(), requested through
 * CouponRequest.getReportForm with pid and page parameters. A page-1 response replaces reportList,
 * later pages are appended, and the empty layout follows the list size. The loading flag keeps
 * refresh and load-more from starting a second request until onComplete clears it. When a later
 * page's onSuccess never runs, pageIndex goes back so the same page is asked for again.
 */
package com.qualarel.didi.client.appmode.my.coupon;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ReportItem;
import com.qualarel.didi.client.appmode.my.adapter.ReportAdapter;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查看报表的展示页面
 */
public class ReportFormActivity extends BaseActivity {

    private XListView listView;//报表的列表
    private View topBar;
    private LinearLayout emptyLayout;//空页面
    private LinearLayout contentLayout;

    private List<ReportItem> reportList;//数据
    private ReportAdapter reportAdapter;//适配器
    private CouponRequest reportPresenter;//服务器数据逻辑处理
    /**
     * Read from the "ID" extra and sent as pid. It is null if the activity was started without
     * that extra.
     */
    private String reportId;

    /**
     * Set by the pull listeners and cleared in onComplete, so only one pulled request is in flight
     * at a time.
     */
    private boolean loading = false;
    private int pageIndex = 1;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_report_form);
        TitleBarHelper.initTitle(ReportFormActivity.this, "查看报表", new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onBackPressed();
            }
        });

        listView = (XListView) findViewById(R.id.report_list);
        topBar = findViewById(R.id.topBarLayout);
        contentLayout = (LinearLayout) findViewById(R.id.coupon_list_ll);
        emptyLayout = (LinearLayout) findViewById(R.id.report_list_bg);
    }

    @Override
    public void initData() {
        reportId = getIntent().getStringExtra("ID");//获取id
        // The content area stays hidden until the first successful response.
        contentLayout.setVisibility(View.GONE);
        reportPresenter = new CouponRequest(this);
        reportList = new ArrayList<ReportItem>();
        reportAdapter = new ReportAdapter(this, reportList);
        listView.setAdapter(reportAdapter);
        // Refresh is on from the start. Load-more waits until a response brings a full page.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setVerticalScrollBarEnabled(false);

        //根据当前数据更新空页面的显示
        updateEmptyState();
        // The first load is anchored on the top bar and does not set the loading flag.
        reportForm(topBar);
    }

    /**
     * 网络请求数据
     */
    public void reportForm(View anchor) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pid", reportId);
        map.put("page", pageIndex + "");
        reportPresenter.getReportForm(new ResultCallback<List<ReportItem>>() {
            // Each request gets its own callback, so this flag tracks only the request it belongs
            // to.
            private boolean received = false;

            @Override
            public void onSuccess(List<ReportItem> reportItemList) {
                received = true;
                contentLayout.setVisibility(View.VISIBLE);
                if (pageIndex == 1) {
                    reportList.clear();//如果为1,把list删除
                }
                reportList.addAll(reportItemList);//不为1累加
                refreshList();//刷新
                // Fewer than 10 items ends paging: 10 items leave load-more on, and 4 turn it off.
                listView.setPullLoadEnable(reportItemList.size() < 10 ? false : true);
            }

            @Override
            public void onComplete() {
                // A failed load-more gives back its page so the next pull asks for it again.
                if (!received && pageIndex > 1) {
                    pageIndex--;
                }
                listView.stopLoadMore();
                listView.stopRefresh();
                loading = false;
            }
        }, map, anchor);
    }

    /**
     * 启动当前activity,并把id传递过来
     */
    public static void start(Context context, String id) {
        // The id travels as the "ID" extra that initData reads back.
        Intent i = new Intent(context, ReportFormActivity.class);
        i.putExtra("ID", id);
        context.startActivity(i);
    }

    /**
     * 刷新
     */
    public void refreshList() {
        reportAdapter.notifyDataSetChanged();
        updateEmptyState();//更新空状态时候的页面显示
    }

    /**
     * 根据List数据个数判断显示
     */
    public void updateEmptyState() {
        if (reportList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initListener() {
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                if (!loading) {
                    pageIndex = 1;
                    loading = true;
                    // Load-more is turned off while page 1 reloads, and the success callback turns
                    // it back on only if a full page arrives.
                    listView.setPullLoadEnable(false);
                    reportForm(null);
                }
            }

            @Override
            public void onLoadMore() {
                if (!loading) {
                    loading = true;
                    // The page is advanced before the request is sent. If the request fails,
                    // onComplete steps it back, so after a failed attempt at 3 the next pull asks
                    // for 3 again.
                    pageIndex++;
                    reportForm(null);
                }
            }
        });
    }

}
