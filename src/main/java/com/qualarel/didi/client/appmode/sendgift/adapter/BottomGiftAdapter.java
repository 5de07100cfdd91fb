/*
 * Binds a list of GiftInfo entries into item views for a horizontal RecyclerView strip. Each bind
 * fills one holder's image and three text views, then attaches a BottomGiftItemClickHandler that
 * captures the row position and the gift. The handler reads the adapter's listener field only when
 * the item is clicked, so setOnItemClickListener may be called before or after binding. The list
 * is cast to GiftInfo on every read, so it must hold only that type.
 */
package com.qualarel.didi.client.appmode.sendgift.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.viewutil.ImageDisplayHelper;
import com.qualarel.didi.client.appmode.sendgift.bean.GiftInfo;

import java.util.List;

/**
 * 热销物品adapter
 * */
public class BottomGiftAdapter extends RecyclerView.Adapter<BottomGiftAdapter.BottomGiftViewHolder> {
    /**
     * Used only to get the LayoutInflater for new item views.
     */
    private Context context;
    private List gifts;
    /**
     * Package-private so BottomGiftItemClickHandler can read it at click time; while it is null,
     * clicks are ignored.
     */
    BottomGiftItemClickListener listener;

    public BottomGiftAdapter(Context context, List gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public BottomGiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BottomGiftViewHolder holder = null;
        View view = null;
        view = LayoutInflater.from(context).inflate(R.layout.item_bottom_hot_gift, parent, false);
        holder = new BottomGiftViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(BottomGiftViewHolder holder, int position) {
        bindGift(holder, position);
    }

    public void bindGift(final BottomGiftViewHolder holder, final int position) {
        final GiftInfo gift = (GiftInfo) gifts.get(position);
        holder.starNum.setText(gift.getDesc());
        holder.name.setText(gift.getImageUrl());
        holder.price.setText("￥" + gift.getCount());
        // The placeholder is set before the display call so a recycled holder does not keep
        // showing the previous row's picture while the new one loads.
        holder.image.setImageResource(R.drawable.morengoods_shouye);//设置默认图片
        ImageDisplayHelper.getInstance().display(((GiftInfo)gifts.get(position)).getId(), holder.image);
        // A new handler on each bind ties the click to this position and gift; a recycled view
        // gets a fresh handler on its next bind.
        holder.itemView.setOnClickListener(new BottomGiftItemClickHandler(this, position, gift));
    }

    @Override
    public int getItemCount() {

        // A null list is reported as empty, so no bind is ever requested.
        return gifts == null ? 0 : gifts.size();
    }


    /**
     * 结合ViewHolder使用，使得控件初始化方法生效
     */
    public class BottomGiftViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView starNum;
        private TextView name;
        private TextView price;

        /**
         * Looks up the four child views once, so later binds reuse them instead of searching the
         * view tree again.
         */
        public BottomGiftViewHolder(View view) {
            super(view);
            image = ((ImageView) view.findViewById(R.id.bottom_send_gift_imageview));
            starNum = (TextView) view.findViewById(R.id.bottom_send_gift_star_num);
            name = (TextView) view.findViewById(R.id.bottom_send_gift_name);
            price = (TextView) view.findViewById(R.id.bottom_send_gift_price);
        }
    }

    public interface BottomGiftItemClickListener {
        void onItemClick(int position, Object object);
    }

    public void setOnItemClickListener(BottomGiftItemClickListener listener) {
        this.listener = listener;
    }

}
