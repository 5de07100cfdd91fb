package com.qualarel.didi.client.appmode.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.cache.ImageLoader;

import java.util.List;

/**
 * 退款凭证图片：每张图片带删除按钮，点删除交给 OnImageRemoveListener
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    private Context context;
    private List<String> images;
    private OnImageRemoveListener removeListener;

    public interface OnImageRemoveListener {
        void onRemove(int position);
    }

    public ImageAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    public void setOnImageRemoveListener(OnImageRemoveListener listener) {
        this.removeListener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        images.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_refund_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {
        holder.image.setImageResource(R.drawable.noimg_one);
        ImageLoader.getInstance().displayImage(images.get(position), holder.image);
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeListener != null) {
                    removeListener.onRemove(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView deleteIcon;

        ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.refund_image);
            deleteIcon = (ImageView) itemView.findViewById(R.id.refund_image_delete);
        }
    }
}
