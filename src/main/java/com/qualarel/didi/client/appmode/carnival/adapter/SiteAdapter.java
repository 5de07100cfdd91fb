package com.qualarel.didi.client.appmode.carnival.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.bean.SiteItem;

import java.util.List;

/**
 * 选择场地的列表：点一行把该场地（"backpro"）交回调用方并关闭选择页
 */
public class SiteAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<SiteItem> sites;

    public SiteAdapter(Activity activity, List<SiteItem> sites) {
        this.activity = activity;
        this.sites = sites;
    }

    @Override
    public int getCount() {
        return sites.size();
    }

    @Override
    public Object getItem(int position) {
        return sites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_select_site, parent, false);
        }
        final SiteItem site = sites.get(position);
        ((TextView) convertView.findViewById(R.id.select_site_name)).setText(site.getSiteName());
        ((TextView) convertView.findViewById(R.id.select_site_address)).setText(site.getAddress());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("backpro", site.toAddressInfo());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
        return convertView;
    }
}
