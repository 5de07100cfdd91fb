/*
 * Shows a paged list of AdmireItem entries for one activity id in a full-width window pinned to
 * the bottom of the screen. initData reads the id from the "id" extra that start puts there, sets
 * up the adapter over itemList, and loads page 1. Pull-to-refresh resets pageIndex to 1 and
 * pull-up increments it. Both go through loadData, which merges the result into itemList,
 * refreshes the adapter and empty view, and decides whether more pages may be loaded.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.adapter.AdmireAdapter;
import com.qualarel.didi.client.appmode.index.bean.AdmireItem;
import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;
import com.qualarel.didi.client.appmode.shop.callback.LoadCallback;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop.shop.ShopPullableRecyclerView;
import com.qualarel.didi.client.appmode.tabhome.BaseTabActivity;

import java.util.ArrayList;
import java.util.List;

public class AdmireActivity extends BaseTabActivity {
    private ArticleDataLoader dataLoader;

    private List<AdmireItem> itemList;
    private AdmireAdapter adapter;

    private ShopPullableRecyclerView recyclerView;
    private PullToRefreshLayout refreshLayout;
    private LinearLayout emptyView;

    private ImageView closeButton;

    private String activityId;

    /**
     * Page that loadData requests next. When a response arrives while it is 1, the list is rebuilt
     * from scratch.
     */
    private int pageIndex=1;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_admire);

        closeButton = (ImageView) findViewById(R.id.admire_close);
        recyclerView = (ShopPullableRecyclerView) findViewById(R.id.admire_recyclerView);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.admire_refresh_ll);
        emptyView = (LinearLayout) findViewById(R.id.data_null);

        // Anchors the window to the bottom at full width and opens it with the pop-in animation.
        // Touching outside the window finishes the activity.
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        overridePendingTransition(R.anim.pop_activity_anim_in,0);

        setFinishOnTouchOutside(true);
    }

    @Override
    public void initData() {
        dataLoader=new ArticleDataLoader(this);
        activityId=getIntent().getStringExtra("id");

        itemList=new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        adapter=new AdmireAdapter(this,itemList);
        recyclerView.setAdapter(adapter);

        loadData(false,null);
    }

    @Override
    public void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Reset before loading so that onSuccess clears the old items.
                pageIndex=1;
                loadData(true, new LoadCallback() {
                    @Override
                    public void onComplete() {
                        if(pullToRefreshLayout!=null)
                            pullToRefreshLayout.refreshComplete(0);
                    }
                });
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                pageIndex++;
                loadData(false, new LoadCallback() {
                    @Override
                    public void onComplete() {
                        if(pullToRefreshLayout!=null) {
                            pullToRefreshLayout.loadMoreComplete(0);
                            // After load more finishes, the list is shifted down by 180 pixels.
                            recyclerView.scrollBy(0, 180);
                        }
                    }
                });
            }
        });
    }

    // loadCallback可为null
    private void loadData(boolean fromTop, LoadCallback loadCallback){
        // fromTop chooses where new items go: true inserts them at the front, false appends them.
        // A page-1 result clears the list first, so both cases end the same there. loadCallback is
        // null on the first load from initData.
        dataLoader.loadAdmireList(activityId, String.valueOf(pageIndex), new ResultCallback<List<AdmireItem>>() {
            @Override
            public void onSuccess(List<AdmireItem> admireItemList) {
                super.onSuccess(admireItemList);
                if(pageIndex==1)
                    itemList.clear();

                if(fromTop) {
                    itemList.addAll(0, admireItemList);
                } else {
                    itemList.addAll(admireItemList);
                }
                refreshUi();

                // Uses the whole list size, not the page size. With 7 items after page 1, load
                // more is turned off; with 10 or more it stays on.
                if(itemList.size()<10)
                    refreshLayout.setCanLoadmore(false);
                else
                    refreshLayout.setCanLoadmore(true);

                if(loadCallback!=null)
                    loadCallback.onComplete();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // A failure turns load more off until a later success turns it back on. itemList
                // is left as it was.
                refreshLayout.setCanLoadmore(false);

                if(loadCallback!=null)
                    loadCallback.onComplete();
            }
        });
    }

    /**
     * Puts the id under "id", the key that initData reads.
     */
    public static void start(Context context, String activityId){
        Intent intent=new Intent(context,AdmireActivity.class);
        intent.putExtra("id",activityId);
        context.startActivity(intent);
    }

    /**
     * Called after each change to itemList so that the adapter and the empty view stay in step.
     */
    public void refreshUi(){
        adapter.refreshData();
        updateEmptyView();
    }

    public void updateEmptyView(){
        if(itemList.size()==0){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Consumes the first back-key press (repeat count 0) and lets every other key event through.
     */
    DialogInterface.OnKeyListener keyListener=new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
                return true;
            }
            return false;
        }
    };
}
