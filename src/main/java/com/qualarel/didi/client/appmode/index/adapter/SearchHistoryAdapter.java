package com.qualarel.didi.client.appmode.index.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.index.IndexSearchActivity;

import java.util.List;

/**
 * 首页搜索的词列表：mode 0 搜索历史（可删除），mode 1 联想词（高亮输入的关键词）；点一行即按该词搜索
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private IndexSearchActivity activity;
    private List<String> words;
    private int mode;
    private String keyword;

    public SearchHistoryAdapter(IndexSearchActivity activity, List<String> words, int mode) {
        this.activity = activity;
        this.words = words;
        this.mode = mode;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_index_search_word, parent, false);
        }
        final String word = words.get(position);
        TextView text = (TextView) convertView.findViewById(R.id.index_search_word);
        if (mode == 1 && !TextUtils.isEmpty(keyword) && word.contains(keyword)) {
            text.setText(Html.fromHtml(word.replace(keyword, "<font color=\"#ff6600\">" + keyword + "</font>")));
        } else {
            text.setText(word);
        }
        View delete = convertView.findViewById(R.id.index_search_word_delete);
        delete.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.removeHistory(position);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setKeyword(word);
            }
        });
        return convertView;
    }
}
