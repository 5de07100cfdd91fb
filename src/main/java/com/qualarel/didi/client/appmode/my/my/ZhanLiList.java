/*
 * Shows a ranking list that RankPresenter fetches for the "tid" passed to launch, with a
 * placeholder layout when the list is empty. initView sets up the vertical list, and initData then
 * builds the item list and an adapter sharing it before starting loadRank. Results are appended in
 * onSuccess, and onFinish shows or hides the placeholder and refreshes the adapter. onRetry
 * re-issues the same request.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.RankItem;
import com.qualarel.didi.client.appmode.my.adapter.RankAdapter;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

public class ZhanLiList extends BaseActivity {

    public static final String TAG = ZhanLiList.class.getSimpleName();

    private RankPresenter presenter;
    private View titleView;
    private RecyclerView rankList;
    private LinearLayout emptyLayout;
    private RankAdapter adapter;
    private List<RankItem> rankItems;
    /**
     * Overwritten in initData by the "tid" extra; getStringExtra returns null when the extra is
     * absent.
     */
    private String tid = "";

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_zhan_li_list);
        TitleBarHelper.setup(this,"战力值榜单");

        titleView = findViewById(R.id.title);

        rankList = (RecyclerView) findViewById(R.id.zhanli_list);

        emptyLayout = (LinearLayout) findViewById(R.id.sport_list_bg);

        rankList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));


    }
    /**
     * Needs rankItems and adapter from initData. It refreshes the adapter because items are added
     * straight into the list the adapter shares.
     */
    private void updateEmptyState(){
        if(rankItems.size() == 0){
            emptyLayout.setVisibility(View.VISIBLE);
        }else{
            emptyLayout.setVisibility(View.GONE);
        }
        adapter.refresh();
    }

    public static void launch(Context context,String tid){
        Intent intent = new Intent();
        intent.setClass(context,ZhanLiList.class);
        intent.putExtra("tid",tid);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        tid = getIntent().getStringExtra("tid");
        presenter = new RankPresenter(this);
        rankItems = new ArrayList<>();
        adapter = new RankAdapter(this,rankItems);
        rankList.setAdapter(adapter);
        loadRank(titleView,tid);
    }

    /**
     * The title view and tid are passed to the presenter on every attempt, including retries.
     */
    private void loadRank(final View view, final String tid) {
        presenter.fetch(view, new ResultCallback<List<RankItem>>() {
            @Override
            public void onSuccess(List<RankItem> obj) {
                // Appends rather than replaces, so the list keeps any items already present.
                rankItems.addAll(obj);
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(ZhanLiList.this,msg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // Runs after a result, so the placeholder reflects the final item count.
                updateEmptyState();
            }

            @Override
            public void onRetry(String msg) {
                // Each retry issues a new fetch with the same view and tid.
                loadRank(view,tid);
            }
        },tid);
    }

    @Override
    public void initListener() {

    }
}
