package com.qualarel.didi.client.appmode.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.shopmanager.ReleaseGoodsActivity;
import com.qualarel.didi.client.common.cache.ImageLoader;

import java.util.List;

/**
 * 发布商品的图片格：每格一张图片，"no_pic" 是末尾的添加格；点一格交给 ReleaseGoodsActivity.previewImage
 */
public class GoodsImageAdapter extends RecyclerView.Adapter<GoodsImageAdapter.ImageHolder> {

    private int layoutId;
    private List<String> data;
    private ReleaseGoodsActivity activity;

    public GoodsImageAdapter(int layoutId, List<String> data, ReleaseGoodsActivity activity) {
        this.layoutId = layoutId;
        this.data = data;
        this.activity = activity;
    }

    public List<String> getData() {
        return data;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(activity).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        String path = data.get(position);
        if ("no_pic".equals(path)) {
            holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
        } else {
            holder.image.setImageResource(R.drawable.noimg_one);
            ImageLoader.getInstance().displayImage(path, holder.image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.previewImage(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.goods_image);
        }
    }
}
