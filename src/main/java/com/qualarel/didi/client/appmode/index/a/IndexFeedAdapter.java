package com.qualarel.didi.client.appmode.index.a;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.b.BannerBean;
import com.qualarel.didi.client.appmode.index.b.FeedItem;
import com.qualarel.didi.client.appmode.index.bean.CategoryBean;
import com.qualarel.didi.client.appmode.index.index.IndexActivity;
import com.qualarel.didi.client.appmode.index.index.IndexArticleDetailActivity;
import com.qualarel.didi.client.appmode.index.index.IndexVideoDetailActivity;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.web.webview.CommonWebview;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页信息流（两列瀑布流）：头部（轮播图、分类、热门，占满一行）、文章/视频、底部加载状态。
 * 轮播图在 resume 时每 3 秒换一张，pause 时停止
 */
public class IndexFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private IndexActivity activity;
    private List<FeedItem> items;
    private List<BannerBean> banners = new ArrayList<>();
    private List<CategoryBean> categories = new ArrayList<>();
    private List<CategoryBean> hotItems = new ArrayList<>();
    private boolean hasMore = true;
    private int bannerIndex = 0;
    private boolean running = false;
    private Handler handler = new Handler();
    private Runnable bannerTurn = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            if (banners.size() > 1) {
                bannerIndex = (bannerIndex + 1) % banners.size();
                notifyItemChanged(0);
            }
            handler.postDelayed(this, 3000);
        }
    };

    public IndexFeedAdapter(IndexActivity activity, List<FeedItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public void addCategories(List<CategoryBean> list) {
        categories.clear();
        categories.addAll(list);
    }

    public void setBanners(List<BannerBean> list) {
        banners.clear();
        banners.addAll(list);
        bannerIndex = 0;
    }

    public void addHotItems(List<CategoryBean> list) {
        hotItems.clear();
        hotItems.addAll(list);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void resume() {
        if (!running) {
            running = true;
            handler.postDelayed(bannerTurn, 3000);
        }
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(bannerTurn);
    }

    @Override
    public int getItemCount() {
        return items.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_HEADER;
        if (position == getItemCount() - 1) return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view;
        if (viewType == TYPE_HEADER) {
            view = inflater.inflate(R.layout.item_index_feed_header, parent, false);
        } else if (viewType == TYPE_FOOTER) {
            view = inflater.inflate(R.layout.item_index_feed_footer, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_index_feed, parent, false);
        }
        if (viewType != TYPE_ITEM) {
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            view.setLayoutParams(params);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            bindHeader(view);
        } else if (type == TYPE_FOOTER) {
            ((TextView) view.findViewById(R.id.index_feed_footer_text)).setText(hasMore ? "加载中..." : "没有更多了");
        } else {
            final FeedItem item = items.get(position - 1);
            ImageLoader2.load(activity, item.getImage(), (ImageView) view.findViewById(R.id.index_feed_image));
            ((TextView) view.findViewById(R.id.index_feed_title)).setText(item.getTitle());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(item.getType())) {
                        IndexVideoDetailActivity.launchWithUrl(activity, item.getVideoUrl(), item.getId(),
                                item.getSource(), "", item.getRid());
                    } else {
                        IndexArticleDetailActivity.start(activity, item.getId(), item.getSource(), item.getRid());
                    }
                }
            });
        }
    }

    private void bindHeader(View view) {
        ImageView bannerImage = (ImageView) view.findViewById(R.id.index_feed_banner);
        if (banners.size() > 0) {
            bannerImage.setVisibility(View.VISIBLE);
            final BannerBean banner = banners.get(bannerIndex % banners.size());
            ImageLoader2.load(activity, banner.getImage(), bannerImage);
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(banner.getTitle(), banner.getUrl());
                }
            });
        } else {
            bannerImage.setVisibility(View.GONE);
        }
        bindCategories((LinearLayout) view.findViewById(R.id.index_feed_categories), categories);
        bindCategories((LinearLayout) view.findViewById(R.id.index_feed_hot), hotItems);
    }

    private void bindCategories(LinearLayout layout, List<CategoryBean> list) {
        layout.removeAllViews();
        layout.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        for (final CategoryBean bean : list) {
            View cell = LayoutInflater.from(activity).inflate(R.layout.item_index_category, layout, false);
            ImageLoader2.load(activity, bean.getImageUrl(), (ImageView) cell.findViewById(R.id.index_category_image));
            ((TextView) cell.findViewById(R.id.index_category_title)).setText(bean.getTitle());
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(bean.getTitle(), bean.getUrl());
                }
            });
            layout.addView(cell);
        }
    }

    private void openUrl(String title, String url) {
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(activity, CommonWebview.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
