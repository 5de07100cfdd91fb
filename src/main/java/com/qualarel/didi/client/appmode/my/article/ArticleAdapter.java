package com.qualarel.didi.client.appmode.my.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.IndexArticleDetailActivity;
import com.qualarel.didi.client.appmode.index.index.IndexVideoDetailActivity;
import com.qualarel.didi.client.appmode.my._beans.ArticlePage;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;

import java.util.List;

/**
 * 已发布文章列表：封面、标题、发布时间；点行打开文章或视频详情
 */
public class ArticleAdapter extends BaseAdapter {

    private Context context;
    private List<ArticlePage.Article> articles;

    public ArticleAdapter(Context context, List<ArticlePage.Article> articles) {
        this.context = context;
        this.articles = articles;
    }

    @Override
    public int getCount() {
        return articles == null ? 0 : articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleHolder holder;
        if (null == convertView) {
            holder = new ArticleHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_publish_article, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.publish_article_image);
            holder.titleText = (TextView) convertView.findViewById(R.id.publish_article_title);
            holder.timeText = (TextView) convertView.findViewById(R.id.publish_article_time);
            convertView.setTag(holder);
        } else {
            holder = (ArticleHolder) convertView.getTag();
        }
        final ArticlePage.Article item = articles.get(position);
        holder.titleText.setText(item.getTitle());
        holder.timeText.setText(item.getPubTime());
        ImageLoader2.load(context, item.getImage(), holder.imageView, R.drawable.smdd_place_350);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(item.getIsVideo())) {
                    IndexVideoDetailActivity.launchWithUrl(context, item.getVideoUrl(), item.getArticleId(), "0", "1", item.getArticleId());
                } else {
                    IndexArticleDetailActivity.start(context, item.getArticleId(), "2", item.getArticleId());
                }
            }
        });
        return convertView;
    }

    class ArticleHolder {
        ImageView imageView;
        TextView titleText;
        TextView timeText;
    }
}
