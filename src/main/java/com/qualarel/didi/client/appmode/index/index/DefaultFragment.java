package com.qualarel.didi.client.appmode.index.index;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.bean.RecommendArticle;
import com.qualarel.didi.client.appmode.my.purchasemanager.TabFragment;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页频道页：频道（classid）的文章列表，下拉刷新、上拉加载；视频（type "1"）打开视频页，其余打开文章详情
 */
public class DefaultFragment extends TabFragment {
    /** 为 true 时页面回到前台重新加载第一页 */
    public static boolean shouldReload = false;

    protected String classId;
    private XListView listView;
    private List<RecommendArticle> articles = new ArrayList<>();
    private ArticleAdapter adapter;
    private ChannelLoader loader;
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_channel, container, false);
        classId = getArguments() == null ? "" : getArguments().getString("classid");
        listView = (XListView) view.findViewById(R.id.index_channel_list);
        adapter = new ArticleAdapter();
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                load();
            }

            @Override
            public void onLoadMore() {
                page++;
                load();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof RecommendArticle) {
                    open((RecommendArticle) item);
                }
            }
        });
        loader = new ChannelLoader(getActivity());
        page = 1;
        load();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldReload && loader != null) {
            shouldReload = false;
            page = 1;
            load();
        }
    }

    private void load() {
        final int loadPage = page;
        loader.loadArticles(classId, loadPage, new ResultCallback<List<RecommendArticle>>() {
            private boolean succeeded = false;

            @Override
            public void onSuccess(List<RecommendArticle> list) {
                succeeded = true;
                if (loadPage == 1) {
                    articles.clear();
                }
                articles.addAll(list);
                adapter.notifyDataSetChanged();
                listView.setPullLoadEnable(list.size() > 0);
            }

            @Override
            public void onComplete() {
                listView.stopRefresh();
                listView.stopLoadMore();
                // A failed later page returns to the previous page number so it is requested again.
                if (!succeeded && loadPage > 1 && page == loadPage) {
                    page--;
                }
            }
        });
    }

    protected void open(RecommendArticle article) {
        if ("1".equals(article.getType())) {
            IndexVideoDetailActivity.launchWithUrl(getActivity(), article.getVideoUrl(), article.getId(),
                    article.getSource(), classId, article.getRid());
        } else if (!TextUtils.isEmpty(article.getRid())) {
            IndexArticleDetailActivity.start(getActivity(), article.getId(), "3", article.getRid());
        } else {
            IndexArticleDetailActivity.start(getActivity(), article.getId(), "1", article.getRid());
        }
    }

    private class ArticleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return articles.size();
        }

        @Override
        public Object getItem(int position) {
            return articles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.indexnew_article_remend_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.item_text_remend)).setText(articles.get(position).getTitle());
            return convertView;
        }
    }
}
