package com.qualarel.didi.client.appmode.shop.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop.shop.GoodsSearchActivity;

import java.util.List;

/**
 * 商城搜索的搜索记录 / 匹配词；点一行按该词搜索
 */
public class SearchSuggestionAdapter extends BaseAdapter {
    private GoodsSearchActivity activity;
    private List<String> words;

    public SearchSuggestionAdapter(GoodsSearchActivity activity, List<String> words) {
        this.activity = activity;
        this.words = words;
    }

    @Override
    public int getCount() {
        return words == null ? 0 : words.size();
    }

    @Override
    public Object getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.shopresearch_history_listchildview, parent, false);
        }
        final String word = words.get(position);
        ((TextView) convertView.findViewById(R.id.historyinfos)).setText(word);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setKeyword(word);
            }
        });
        return convertView;
    }
}
