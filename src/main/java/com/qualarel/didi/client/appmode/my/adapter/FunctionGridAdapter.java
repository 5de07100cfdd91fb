package com.qualarel.didi.client.appmode.my.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.bonus.MyBountNew;
import com.qualarel.didi.client.appmode.my.gift.MyGift;
import com.qualarel.didi.client.appmode.my.my.PersonalMyGarage;
import com.qualarel.didi.client.appmode.my.redpacket.PromoteRecord;

/**
 * 我的页的功能宫格：我的车库、我的礼券、我的福袋、推广记录
 */
public class FunctionGridAdapter extends BaseAdapter {

    private static final String[] TITLES = {"我的车库", "我的礼券", "我的福袋", "推广记录"};
    private Activity activity;

    public FunctionGridAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Object getItem(int position) {
        return TITLES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_personal_grid, null);
        }
        ((TextView) convertView.findViewById(R.id.personal_grid_text)).setText(TITLES[position]);
        return convertView;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                PersonalMyGarage.start(activity);
                break;
            case 1:
                activity.startActivity(new Intent(activity, MyGift.class));
                break;
            case 2:
                activity.startActivity(new Intent(activity, MyBountNew.class));
                break;
            case 3:
                activity.startActivity(new Intent(activity, PromoteRecord.class));
                break;
        }
    }
}
