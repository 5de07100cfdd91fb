package com.qualarel.didi.client.appmode.my.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.shopmanager.ImageItem;

import java.util.List;

/**
 * 商品描述：每张图按 ImageItem 给的高度铺满屏宽，下面一行文字说明（写回 ImageItem），可删除
 */
public class ImageAdapter2 extends RecyclerView.Adapter<ImageAdapter2.ImageHolder> {

    private Context context;
    private List<ImageItem> images;

    public ImageAdapter2(Context context, List<ImageItem> images) {
        this.context = context;
        this.images = images;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_goods_describe, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        final ImageItem item = images.get(position);
        holder.image.getLayoutParams().height = item.getHeight();
        holder.image.setImageBitmap(BitmapFactory.decodeFile(item.getPath()));
        holder.item = item;
        holder.descEdit.setText(item.getDescription());
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                images.remove(item);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;
        EditText descEdit;
        ImageView deleteIcon;
        ImageItem item;

        ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.goods_des_image);
            descEdit = (EditText) itemView.findViewById(R.id.goods_des_text);
            deleteIcon = (ImageView) itemView.findViewById(R.id.goods_des_delete);
            // One watcher per holder writes into whichever item the holder shows now.
            descEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (item != null) {
                        item.setDescription(s.toString());
                    }
                }
            });
        }
    }
}
