package com.qualarel.didi.client.appmode.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.RankItem;
import com.qualarel.didi.client.common.cache.ImageLoader;

import java.util.List;

/**
 * 车队战力值榜单：名次（列表位置，从 1 起）、头像、昵称、战力值
 */
public class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankHolder> {

    private Context context;
    private List<RankItem> items;

    public RankAdapter(Context context, List<RankItem> items) {
        this.context = context;
        this.items = items;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public RankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankHolder(LayoutInflater.from(context).inflate(R.layout.item_zhanli_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(RankHolder holder, int position) {
        RankItem item = items.get(position);
        holder.rankText.setText(String.valueOf(position + 1));
        holder.nameText.setText(item.getNickname());
        holder.powerText.setText(item.getCombatPower());
        holder.avatarImage.setImageResource(R.drawable.user_head);
        if (!TextUtils.isEmpty(item.getAvatar())) {
            ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatarImage);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class RankHolder extends RecyclerView.ViewHolder {
        TextView rankText;
        ImageView avatarImage;
        TextView nameText;
        TextView powerText;

        RankHolder(View itemView) {
            super(itemView);
            rankText = (TextView) itemView.findViewById(R.id.zhanli_rank_num);
            avatarImage = (ImageView) itemView.findViewById(R.id.zhanli_rank_avatar);
            nameText = (TextView) itemView.findViewById(R.id.zhanli_rank_name);
            powerText = (TextView) itemView.findViewById(R.id.zhanli_rank_power);
        }
    }
}
