/*
 * Shows a paged list of DiscountComment rows in an XListView, with a header entry built from an
 * image URL passed in by start. pageNum is the shared cursor: refresh resets it to 1 and load-more
 * increments it. loadComments reads pageNum both to request a page and to decide whether to
 * replace or append the results. Each page-1 result set is rebuilt with the header entry at the
 * top, even when the request fails.
 */
package com.qualarel.didi.client.appmode.shop.discount;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.DiscountComment;
import com.qualarel.didi.client.appmode.shop.adapter.CommentAdapter3;
import com.qualarel.didi.client.appmode.shop.shop.DiscountApi;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

public class DiscountCommentActivity extends BaseActivity {

    private XListView listView;
    private List<DiscountComment> comments;
    private CommentAdapter3 adapter;
    private DiscountApi dataApi;

    private int pageNum = 1;
    private String imageUrl;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_seckill_comment);
        TitleBarHelper.initTitleBar(this, "秒杀晒单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView = (XListView) findViewById(R.id.discount_comment_listview);
    }

    @Override
    public void initData() {
        // The extra key must match the one start writes. A missing or empty value falls back to
        // the fixed URL below.
        imageUrl = getIntent().getStringExtra("IMAGE_URL");
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "http://images.example/upload/ad/default_banner_640x184.png";
        }

        dataApi = new DiscountApi(this);
        // Load-more stays off until a first page shows there may be more.
        listView.setPullLoadEnable(false);
        comments = new ArrayList<DiscountComment>();
        adapter = new CommentAdapter3(this, comments);
        listView.setAdapter(adapter);
        // Only this first load passes the R.id.loPSCTop view as its progress view. Refresh and
        // load-more pass null.
        loadComments(findViewById(R.id.loPSCTop));
    }

    @Override
    public void initListener() {
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                loadComments(null);
            }

            @Override
            public void onLoadMore() {
                // The page is incremented before the request, and onFailure undoes it if that page
                // fails.
                pageNum++;
                loadComments(null);
            }
        });
    }

    private void loadComments(View progressView) {
        dataApi.getCommentList("" + pageNum, progressView, new ResultCallback<List<DiscountComment>>() {
            @Override
            public void onSuccess(List<DiscountComment> result) {
                // pageNum is read when the response arrives, not when the request was sent.
                if (pageNum == 1) {
                    comments.clear();
                    // The header entry is added again after each clear so it stays the first row.
                    comments.add(new DiscountComment(1, imageUrl));
                }
                comments.addAll(result);
                adapter.notifyDataSetChanged();
                // Load-more is enabled only for a full page of at least 10 items. For example, 10
                // results enable it and 7 disable it.
                listView.setPullLoadEnable(!(result.size() < 10));
            }
            @Override
            public void onFailure(String error) {
                if (pageNum == 1) {
                    comments.clear();
                    comments.add(new DiscountComment(1, imageUrl));
                    adapter.notifyDataSetChanged();
                } else {
                    // Rolling back makes the next load-more ask for the same page again. For
                    // example, a failed page 3 leaves pageNum at 2.
                    pageNum--;
                }
            }
            @Override
            public void onError(String error) {
                // A network error arrives here, not in onFailure.
                onFailure(error);
            }
            @Override
            public void onFinish() {
                // Both indicators are stopped because either a refresh or a load-more may have
                // started this request.
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }

    /**
     * Launch helper. The URL goes under the same "IMAGE_URL" key that initData reads.
     */
    public static void start(Context context, String imageUrl) {
        Intent intent = new Intent(context, DiscountCommentActivity.class);
        intent.putExtra("IMAGE_URL", imageUrl);
        context.startActivity(intent);
    }

}
