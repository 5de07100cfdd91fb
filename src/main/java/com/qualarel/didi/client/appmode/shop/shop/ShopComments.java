/*
 * Shows the paged comment list for one goods item whose id arrives as the "goodsid" extra,
 * normally through start(). initData builds the list and adapter and requests page 1.
 * Pull-to-refresh clears the list and starts again at page 1, and load-more asks for the next
 * page. Every response, success or failure, ends in onLoadFinished, which redraws the list, stops
 * both XListView spinners, toggles the empty background and clears the loading flag that keeps
 * requests from overlapping.
 */
package com.qualarel.didi.client.appmode.shop.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.ShopCommentBean;
import com.qualarel.didi.client.appmode.shop.adapter.CommentAdapter2;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品评论
 */
public class ShopComments extends BaseActivity {

    private XListView commentList;
    /**
     * The adapter reads this same list instance. It is changed in place with clear and addAll;
     * replacing it would leave the adapter showing the old list.
     */
    private List<ShopCommentBean> comments;
    private CommentAdapter2 adapter;

    /**
     * Page number, counted from 1, sent with the next request. Load-more raises it before the
     * call, and a failed call steps it back.
     */
    private int page = 1;
    /**
     * True while a refresh or load-more request is running. Both listeners ignore gestures while
     * it is set, and only onLoadFinished clears it.
     */
    private boolean loading = false;
    private ShopRequest commentRequest;

    private String goodsId = "";

    private View topLayout;
    private LinearLayout listBackground;

    @Override
    public void initView() {
        setContentView(R.layout.shop_comment);
        TitleBarHelper.init(this, getString(R.string.shop_comments_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.drawable.selector_bt_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionMenu.create(ShopComments.this, v).show();
            }
        });

        commentList = (XListView) findViewById(R.id.shop_comment_list);
        topLayout = findViewById(R.id.loPSATop);
        listBackground = (LinearLayout) findViewById(R.id.shop_comment_list_bg);
    }

    @Override
    public void initData() {
        goodsId = getIntent().getStringExtra("goodsid");
        commentRequest = new ShopRequest(this);
        comments = new ArrayList<>();

        adapter = new CommentAdapter2(this, comments);
        commentList.setAdapter(adapter);
        requestComments(topLayout);
    }

    /**
     * The background placeholder shows only when no comments are held, for example after a refresh
     * whose first page came back empty.
     */
    private void updateEmptyView() {
        if (comments.size() == 0) {
            listBackground.setVisibility(View.VISIBLE);
        } else {
            listBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Success and failure both end here, so the spinners stop and the loading flag is released
     * however the request ends.
     */
    private void onLoadFinished() {
        adapter.notifyDataSetChanged();
        commentList.stopRefresh();
        commentList.stopLoadMore();
        updateEmptyView();
        loading = false;
    }

    private void requestComments(View prevView) {
        HashMap<String, String> map = new HashMap<>();
        // The user id is sent only for a logged-in user; a guest request carries just page and
        // goodsid.
        if (LoginHelper.isLoggedIn()) {
            map.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
        }
        map.put("page", "" + page);
        map.put("goodsid", goodsId);
        commentRequest.getComments(new DataCallback<List<ShopCommentBean>>() {
            @Override
            public void onSuccess(final List<ShopCommentBean> newComments) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A full batch of at least 10 is taken to mean more pages may follow. A
                        // batch of 10 enables load-more, and a batch of 7 disables it.
                        if (newComments.size() >= 10) {
                            commentList.setPullLoadEnable(true);
                        } else {
                            commentList.setPullLoadEnable(false);
                        }

                        comments.addAll(newComments);
                        onLoadFinished();
                    }
                });
            }

            @Override
            public void onFailure(final String errorMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(ShopComments.this, errorMessage, Toast.LENGTH_SHORT);
                        // Undoes the increment from onLoadMore so the next load-more asks for the
                        // same page again. If page 3 fails it falls back to 2, and a retry
                        // requests 3. Page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        onLoadFinished();
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                // A network error arrives here, not in onFailure.
                onFailure(errorMessage);
            }

        }, map, prevView);
    }

    @Override
    public void initListener() {
        commentList.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                if (!loading) {
                    // Old rows are cleared and the adapter is notified before the request, so the
                    // list empties at once. Load-more stays off until the first page shows whether
                    // more pages exist.
                    comments.clear();
                    adapter.notifyDataSetChanged();
                    page = 1;
                    loading = true;
                    commentList.setPullLoadEnable(false);
                    requestComments(null);
                }
            }

            @Override
            public void onLoadMore() {
                //加载更多
                if (!loading) {
                    loading = true;
                    page++;
                    requestComments(null);
                }
            }
        });
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Puts the id under the "goodsid" key that initData reads.
     */
    public static void start(Activity activity, String goodsId) {
        Intent intent = new Intent(activity, ShopComments.class);
        intent.putExtra("goodsid", goodsId);
        activity.startActivity(intent);
    }
}
