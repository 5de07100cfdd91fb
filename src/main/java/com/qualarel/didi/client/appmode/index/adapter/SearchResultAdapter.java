package com.qualarel.didi.client.appmode.index.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.IndexArticleDetailActivity;
import com.qualarel.didi.client.appmode.index.index.IndexSearchActivity;
import com.qualarel.didi.client.appmode.index.index.IndexVideoDetailActivity;
import com.qualarel.didi.client.appmode.index.model.SearchResultItem;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;

import java.util.List;

/**
 * 首页搜索结果：type 1 单标签 / 2 多标签 / 3 带缩略图 / 4 纯文字，标题里的关键词高亮；点一行打开文章详情（有时长的是视频，打开视频详情）
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.Holder> {
    private Context context;
    private List<SearchResultItem> list;
    private String rid;
    private String source;
    private IndexSearchActivity activity;
    private String keyword;

    public SearchResultAdapter(Context context, List<SearchResultItem> list, String rid, String source,
                               IndexSearchActivity activity) {
        this.context = context;
        this.list = list;
        this.rid = rid;
        this.source = source;
        this.activity = activity;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_index_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final SearchResultItem item = list.get(position);
        String title = item.getTitle() == null ? "" : item.getTitle();
        if (!TextUtils.isEmpty(keyword) && title.contains(keyword)) {
            holder.title.setText(Html.fromHtml(title.replace(keyword, "<font color=\"#ff6600\">" + keyword + "</font>")));
        } else {
            holder.title.setText(title);
        }
        holder.author.setText(item.getAuthor());
        holder.time.setText(item.getAddTime());
        int type = item.getType();
        holder.thumbnail.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        holder.duration.setVisibility(type == 3 && !TextUtils.isEmpty(item.getDuration()) ? View.VISIBLE : View.GONE);
        if (type == 3) {
            ImageLoader2.load(context, item.getThumbnail(), holder.thumbnail);
            holder.duration.setText(item.getDuration());
        }
        holder.tags.setVisibility(type == 1 || type == 2 ? View.VISIBLE : View.GONE);
        if (type == 1 || type == 2) {
            holder.tags.setText(TextUtils.join("  ", item.getTags()));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getDuration())) {
                    IndexVideoDetailActivity.launchWithUrl(activity, null, item.getId(), source, null, rid);
                } else {
                    IndexArticleDetailActivity.start(activity, item.getId(), source, rid);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView title;
        TextView author;
        TextView time;
        TextView duration;
        TextView tags;
        ImageView thumbnail;

        Holder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.index_search_result_title);
            author = (TextView) view.findViewById(R.id.index_search_result_author);
            time = (TextView) view.findViewById(R.id.index_search_result_time);
            duration = (TextView) view.findViewById(R.id.index_search_result_duration);
            tags = (TextView) view.findViewById(R.id.index_search_result_tags);
            thumbnail = (ImageView) view.findViewById(R.id.index_search_result_thumbnail);
        }
    }
}
