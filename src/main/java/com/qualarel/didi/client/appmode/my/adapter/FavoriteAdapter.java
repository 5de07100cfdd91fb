package com.qualarel.didi.client.appmode.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.IndexArticleDetailActivity;
import com.qualarel.didi.client.appmode.index.index.IndexVideoDetailActivity;
import com.qualarel.didi.client.appmode.my._beans.FavoriteItem;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;

import java.util.List;

/**
 * Favorite (收藏) rows: first picture, title, author, source and time. A row opens the article, or
 * the video page for a video, as the profile page does.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.FavoriteHolder> {

    private Context context;
    private List<FavoriteItem> favorites;

    public FavoriteAdapter(Context context, List<FavoriteItem> favorites) {
        this.context = context;
        this.favorites = favorites;
    }

    @Override
    public FavoriteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FavoriteHolder(LayoutInflater.from(context).inflate(R.layout.item_favorite, parent, false));
    }

    @Override
    public void onBindViewHolder(FavoriteHolder holder, int position) {
        final FavoriteItem item = favorites.get(position);
        holder.titleText.setText(item.getTitle());
        holder.authorText.setText(item.getAuthor());
        holder.sourceText.setText(item.getSource());
        holder.timeText.setText(item.getPubTime());
        if (item.getImages() != null && item.getImages().size() > 0) {
            ImageLoader2.load(context, item.getImages().get(0), holder.imageView, R.drawable.smdd_place_350);
        } else {
            Glide.clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.smdd_place_350);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(item.getIsVideo())) {
                    IndexVideoDetailActivity.launchWithUrl(context, item.getVideoUrl(), item.getArticleId(), "0", "1", item.getArticleId());
                } else {
                    IndexArticleDetailActivity.start(context, item.getArticleId(), "2", item.getArticleId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return favorites == null ? 0 : favorites.size();
    }

    static class FavoriteHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleText;
        TextView authorText;
        TextView sourceText;
        TextView timeText;

        FavoriteHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.favorite_image);
            titleText = (TextView) itemView.findViewById(R.id.favorite_title);
            authorText = (TextView) itemView.findViewById(R.id.favorite_author);
            sourceText = (TextView) itemView.findViewById(R.id.favorite_source);
            timeText = (TextView) itemView.findViewById(R.id.favorite_time);
        }
    }
}
