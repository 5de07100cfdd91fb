package com.qualarel.didi.client.appmode.carnival.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.site.bean.SiteListResponse;

import java.util.List;

/**
 * 选择竞技类型的列表：点一行把 sportName、sportId 交回调用方并关闭选择页（同新增竞技类型后的返回）
 */
public class SportAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<SiteListResponse.SportItem> sports;

    public SportAdapter(Activity activity, List<SiteListResponse.SportItem> sports) {
        this.activity = activity;
        this.sports = sports;
    }

    @Override
    public int getCount() {
        return sports.size();
    }

    @Override
    public Object getItem(int position) {
        return sports.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_select_sport, parent, false);
        }
        final SiteListResponse.SportItem sport = sports.get(position);
        ((TextView) convertView.findViewById(R.id.select_sport_name)).setText(sport.getName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("sportName", sport.getName());
                intent.putExtra("sportId", sport.getId());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        return convertView;
    }
}
