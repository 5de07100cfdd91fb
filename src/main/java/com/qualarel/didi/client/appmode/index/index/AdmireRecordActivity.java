/*
 * Shows the user's admire records as a pull-to-refresh list, loaded page by page through
 * ArticleDataLoader.loadRecords with the user id and pageIndex. Refresh resets pageIndex to 1 and
 * load more increments it. The shared callback merges results into recordList, sets whether load
 * more is allowed, and ends the pull action. The loading flag blocks a second request while one
 * started from the list is running.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.adapter.AdmireRecordAdapter;
import com.qualarel.didi.client.appmode.index.bean.AdmireRecord;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdmireRecordActivity extends BaseActivity {
    /**
     * Sent as the "page" parameter. A result that arrives while it is 1 replaces recordList.
     */
    private int pageIndex=1;
    /**
     * The list listeners set it before a request, and either callback outcome clears it, so
     * refresh and load more do not overlap.
     */
    private boolean loading=false;

    private ArticleDataLoader loader;

    private List<AdmireRecord> recordList;
    private AdmireRecordAdapter adapter;

    private XListView listView;
    private LinearLayout emptyView;

    private ImageView backButton;

    @Override
    public void initView() {
        setContentView(R.layout.activity_admire_record);

        backButton=(ImageView)findViewById(R.id.admire_record_back);
        listView=(XListView)findViewById(R.id.xListView);
        emptyView=(LinearLayout)findViewById(R.id.admire_income_noresult_ll);
    }

    @Override
    public void initData() {
        loader=new ArticleDataLoader(this);
        recordList=new ArrayList<>();
        adapter=new AdmireRecordAdapter(this,recordList);
        listView.setAdapter(adapter);

        listView.setPullRefreshEnable(true);
        // Stays off until a page of 10 records arrives.
        listView.setPullLoadEnable(false);
        listView.setVerticalScrollBarEnabled(false);

        loadRecords(true);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onBackPressed();
            }
        });

        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                if(!loading) {
                    loading=true;
                    listView.setPullLoadEnable(false);
                    pageIndex = 1;
                    loadRecords(false);
                }
            }

            @Override
            public void onLoadMore() {
                if(!loading) {
                    // Incremented before the request; a failure steps it back.
                    pageIndex++;
                    loading=true;
                    loadRecords(false);
                }
            }
        });
    }

    private void loadRecords(boolean showDialog){
        Map<String,String> params=new HashMap<>();
        params.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        params.put("page",String.valueOf(pageIndex));

        loader.loadRecords(params, showDialog, new ResultCallback<List<AdmireRecord>>() {
            @Override
            public void onSuccess(List<AdmireRecord> admireRecordList) {
                super.onSuccess(admireRecordList);
                // Page 1 replaces the list, so a refresh does not duplicate rows. Later pages
                // append.
                if(pageIndex==1)
                    recordList.clear();
                recordList.addAll(admireRecordList);

                // initData creates the adapter before the first load. The else branch builds and
                // attaches one only if it is null.
                if(adapter!=null)
                    adapter.notifyDataSetChanged();
                else{
                    adapter=new AdmireRecordAdapter(AdmireRecordActivity.this,recordList);
                    listView.setAdapter(adapter);
                }

                // 本页满10条时才可能有下一页
                if(admireRecordList.size()==10)
                    listView.setPullLoadEnable(true);
                else
                    listView.setPullLoadEnable(false);

                updateEmptyView();
                listView.stopRefresh();
                listView.stopLoadMore();

                loading=false;
            }

            @Override
            public void onFailure(final String msg) {
                super.onFailure(msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(AdmireRecordActivity.this,msg,Toast.LENGTH_LONG);
                    }
                });

                listView.stopRefresh();
                listView.stopLoadMore();

                // Restores the previous page so the next load more asks for the failed page again.
                // For example, if page 3 fails, pageIndex returns to 2 and the next pull requests
                // 3.
                if(pageIndex>1)
                    pageIndex--;
                loading=false;
            }
        });
    }

    public void updateEmptyView(){
        if(recordList.size()==0){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * No extras are passed. The list is built from the user id that loadRecords reads from
     * ClientApplication's user info.
     */
    public static void start(Context context){
        Intent intent=new Intent(context,AdmireRecordActivity.class);
        context.startActivity(intent);
    }
}
