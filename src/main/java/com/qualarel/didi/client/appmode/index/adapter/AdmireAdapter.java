package com.qualarel.didi.client.appmode.index.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.bean.AdmireItem;
import com.qualarel.didi.client.common.cache.ImageLoader;

import java.util.List;

/**
 * 赞赏：详情页里是赞赏人头像（String 地址），点击进入赞赏列表；赞赏列表里是 AdmireItem（头像、昵称、金额、时间）
 */
public class AdmireAdapter extends RecyclerView.Adapter<AdmireAdapter.AdmireHolder> {
    private Context context;
    private List list;
    private AdmireItemListener listener;

    public interface AdmireItemListener {
        void onItemClick();
    }

    public AdmireAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(AdmireItemListener listener) {
        this.listener = listener;
    }

    public void setAdmireItemListener(AdmireItemListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    @Override
    public AdmireHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdmireHolder(LayoutInflater.from(context).inflate(R.layout.item_admire, parent, false));
    }

    @Override
    public void onBindViewHolder(AdmireHolder holder, int position) {
        Object item = list.get(position);
        holder.avatarView.setImageResource(R.drawable.user_head);
        if (item instanceof AdmireItem) {
            AdmireItem admire = (AdmireItem) item;
            ImageLoader.getInstance().displayImage(admire.getAvatar(), holder.avatarView);
            holder.nameText.setText(admire.getNickname());
            holder.moneyText.setText("\uFFE5" + admire.getMoney());
            holder.timeText.setText(admire.getTime());
        } else {
            ImageLoader.getInstance().displayImage((String) item, holder.avatarView);
            holder.nameText.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class AdmireHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameText, moneyText, timeText;
        View rightLayout;

        AdmireHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.admire_item_avatar);
            nameText = (TextView) itemView.findViewById(R.id.admire_item_name);
            moneyText = (TextView) itemView.findViewById(R.id.admire_item_money);
            timeText = (TextView) itemView.findViewById(R.id.admire_item_time);
            rightLayout = itemView.findViewById(R.id.admire_item_right);
        }
    }
}
