package com.qualarel.didi.client.appmode.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.GarageInfo;
import com.qualarel.didi.client.common.cache.ImageLoader;

import java.util.List;

/**
 * 车库照片列表：每张照片带删除按钮，点删除交给 ItemClickListener
 */
public class GarageAdapter extends RecyclerView.Adapter<GarageAdapter.ImageHolder> {

    private Context context;
    private List<GarageInfo.GarageImage> images;
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public GarageAdapter(Context context, List<GarageInfo.GarageImage> images) {
        this.context = context;
        this.images = images;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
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
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_garage_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {
        holder.image.setImageResource(R.drawable.noimg_one);
        ImageLoader.getInstance().displayImage(images.get(position).getImage(), holder.image);
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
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
            image = (ImageView) itemView.findViewById(R.id.garage_image);
            deleteIcon = (ImageView) itemView.findViewById(R.id.garage_image_delete);
        }
    }
}
