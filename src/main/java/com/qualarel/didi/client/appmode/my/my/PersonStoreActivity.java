/*
 * Lists the user's saved favorites page by page in a pull-to-refresh RecyclerView, with an empty
 * view when nothing is saved. Every load goes through loadFavorites, which sends the current page
 * number through a new StoreRequest and handles the reply by its status. A good reply is parsed
 * into FavoriteItem objects that replace the list on page 1 or are appended to it on later pages.
 * Other replies only switch off load-more. The page field is shared state: a pull-down resets it
 * to 1, a pull-up advances it before the request, and a disconnect moves it back.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;
import com.qualarel.didi.client.appmode.my._beans.FavoriteItem;
import com.qualarel.didi.client.appmode.my.adapter.FavoriteAdapter;
import com.qualarel.didi.client.appmode.my.request.StoreRequest;
import com.qualarel.didi.client.appmode.shop.callback.LoadCallback;
import com.qualarel.didi.client.appmode.shop.shop.ShopPullableRecyclerView;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonStoreActivity extends BaseActivity {
    private PullToRefreshLayout refreshLayout;
    private ShopPullableRecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private FavoriteAdapter adapter;
    private StoreRequest storeRequest;
    /**
     * The same list object is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<FavoriteItem> favorites;
    /**
     * This is the page sent with the next request. Load-more advances it before sending, and it is
     * rolled back when that request is lost to a disconnect.
     */
    private int page = 1;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_person_store);
        TitleBarHelper.initTitle(this, "我的收藏");
        emptyLayout = (LinearLayout) findViewById(R.id.store_layout_bg);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.store_refresh_ll);
        recyclerView = (ShopPullableRecyclerView) findViewById(R.id.store_recyclerView);
    }

    public static void launch(Context ctx) {
        Intent i = new Intent();
        i.setClass(ctx, PersonStoreActivity.class);
        ctx.startActivity(i);
    }


    @Override
    public void initData() {
        refreshLayout.setCanRefresh(true);
        refreshLayout.setCanLoadmore(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        favorites = new ArrayList<>();
        adapter = new FavoriteAdapter(this, favorites);
        recyclerView.setAdapter(adapter);
        // The first load passes no callback because no pull gesture is waiting to be completed.
        loadFavorites(null);
    }

    @Override
    public void setListeners() {
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(final PullToRefreshLayout refreshView) {
                // Resetting to 1 both requests the first page and makes the reply clear the old
                // items before adding the new ones.
                page = 1;
                loadFavorites(new LoadCallback() {
                    @Override
                    public void onComplete() {
                        if (refreshView != null) {
                            // Ends the pull-down gesture once the reply has been handled.
                            refreshView.refreshComplete(0);
                        }
                    }
                });
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout refreshView) {
                page += 1;
                loadFavorites(new LoadCallback() {
                    @Override
                    public void onComplete() {
                        if (refreshView != null) {
                            refreshView.refreshComplete(0);
                            // Scrolls the list 180 pixels further down after the load-more footer
                            // is closed.
                            recyclerView.smoothScrollBy(0, 180);
                        }
                    }
                });
            }
        });
    }

    public void loadFavorites(final LoadCallback callback) {
        // Each call builds a new request object that replaces the previous one. Its callback below
        // decides how the reply changes the list.
        storeRequest = new StoreRequest(new ResponseCallback() {
            @Override
            public void onResponse(ResponseCallback.Response response) {
                try {
                    // The body is parsed before the status is checked. A body that is not valid
                    // JSON therefore skips every branch, including the disconnect rollback, and
                    // goes straight to the finally block.
                    final JsonWrapper root = new JsonWrapper(new JSONObject(response.getBody()));
                    switch (response.getStatus()) {
                        case OK:
                            // List and layout changes in this callback are posted to the UI thread
                            // through runOnUiThread.
                            PersonStoreActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Load-more is switched off first and switched back on below
                                    // only when a full page arrived.
                                    refreshLayout.setCanLoadmore(false);
                                    JSONArray favoritesArr = root.getJSONArray("data");
                                    // Page 1 means a first load or a pull-down, so the old items
                                    // are dropped. Later pages are appended.
                                    if (page == 1) {
                                        favorites.clear();
                                    }
                                    // A JSONException stops parsing at the bad item, and the items
                                    // already added stay in the list.
                                    try {
                                        for (int i = 0; i < favoritesArr.length(); i++) {
                                            JsonWrapper favoriteWrapper = new JsonWrapper(favoritesArr.getJSONObject(i));
                                            FavoriteItem item = new FavoriteItem();
                                            item.setNid(favoriteWrapper.getString("nid"));
                                            item.setUserid(favoriteWrapper.getString("userid"));
                                            item.setTitle(favoriteWrapper.getString("title"));
                                            JSONArray arr = favoriteWrapper.getJSONArray("image");
                                            List<String> images = new ArrayList<String>();
                                            // Each item's image array is copied into its own list
                                            // of strings.
                                            for (int j = 0; j < arr.length(); j++) {
                                                images.add(arr.getString(j));
                                            }
                                            item.setImages(images);
                                            item.setPubTime(favoriteWrapper.getString("pub_time"));
                                            item.setType(favoriteWrapper.getString("type"));
                                            item.setAuthorPhoto(favoriteWrapper.getString("author_photo"));
                                            item.setIsVideo(favoriteWrapper.getString("is_video"));
                                            item.setSource(favoriteWrapper.getString("source"));
                                            item.setAuthor(favoriteWrapper.getString("author"));
                                            item.setVideoUrl(favoriteWrapper.getString("video_url"));
                                            item.setArticleId(favoriteWrapper.getString("article_id"));
                                            item.setIsSupport(favoriteWrapper.getString("is_support"));
                                            favorites.add(item);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // Ten items count as a full page. A reply of 10 leaves
                                    // load-more on for the next page, while a reply of 7 marks the
                                    // last page and turns it off.
                                    if (favoritesArr.length() < 10) {
                                        refreshLayout.setCanLoadmore(false);
                                    } else {
                                        refreshLayout.setCanLoadmore(true);
                                    }
                                    adapter.notifyDataSetChanged();
                                    updateEmptyState();
                                }
                            });
                            break;

                        case FAILED:
                            PersonStoreActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A failed reply keeps the current items and the page number
                                    // but stops further load-more.
                                    refreshLayout.setCanLoadmore(false);
                                }
                            });
                            break;
                        // A disconnect leaves the list unchanged and rolls the page back, so the
                        // next load-more asks for the same page again.
                        case DISCONNECT:
                            if (page > 1) page -= 1;
                            break;
                        default:
                            PersonStoreActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.setCanLoadmore(false);
                                }
                            });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // This runs for every outcome, including a JSON error, so a waiting pull
                    // gesture is always completed on the UI thread.
                    if (callback != null) {
                        PersonStoreActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onComplete();
                            }
                        });
                    }
                }
            }
        });
        storeRequest.setContext(this);
        // The page is sent as its decimal string, so page 3 is sent as "3".
        storeRequest.request(page + "");
    }

    public void updateEmptyState() {
        // This is called only after a good reply, so the empty view reflects the list after that
        // reply was merged.
        if (favorites.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
