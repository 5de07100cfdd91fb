package com.qualarel.didi.client.appmode.carnival.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.PersonalEntryInfoActivity;
import com.qualarel.didi.client.appmode.carnival.bean.RankPage;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.listener.SafeClickListener;

import java.util.List;

/**
 * 积分榜排名行：名次、头像、昵称、车辆、积分；点击进入该用户的参赛记录
 */
public class RankAdapter extends BaseAdapter {
    private Context context;
    private List<RankPage.RankItem> items;

    public RankAdapter(Context context, List<RankPage.RankItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_point_rank, parent, false);
        }
        final RankPage.RankItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.rank_item_rank)).setText(item.getRank());
        ImageLoader2.loadResized(context, item.getPhoto(), (ImageView) convertView.findViewById(R.id.rank_item_photo),
                80, 80, R.drawable.morentouxiang_ico);
        ((TextView) convertView.findViewById(R.id.rank_item_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.rank_item_car)).setText(item.getCarName());
        ((TextView) convertView.findViewById(R.id.rank_item_points)).setText(item.getPoints());
        convertView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                PersonalEntryInfoActivity.launch(context, item.getUserId());
            }
        });
        return convertView;
    }
}
