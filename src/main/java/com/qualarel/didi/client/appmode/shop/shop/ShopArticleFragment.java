package com.qualarel.didi.client.appmode.shop.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.bean.RecommendArticle;
import com.qualarel.didi.client.appmode.index.index.IndexDetailActivity;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop.callback.LoadCallback;
import com.qualarel.didi.client.common.views.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺主页的"店铺文章"页：店主（setUserId）的文章列表，点开商家博文详情；第一页替换，之后的页接在后面
 */
public class ShopArticleFragment extends Fragment {
    private String userId;
    private int page = 1;
    private XListView listView;
    private List<RecommendArticle> articles = new ArrayList<>();
    private ArticleAdapter adapter;
    private ShopRequest request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_list, container, false);
        listView = (XListView) view.findViewById(R.id.goods_list_view);
        adapter = new ArticleAdapter();
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                page++;
                loadData(null, null);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof RecommendArticle) {
                    IndexDetailActivity.start(getActivity(), ((RecommendArticle) item).getId());
                }
            }
        });
        request = new ShopRequest(getActivity());
        if (userId != null) {
            loadData(null, null);
        }
        return view;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void loadData(View lockView, final LoadCallback callback) {
        if (request == null || userId == null) {
            if (callback != null) callback.onComplete();
            return;
        }
        final int loadPage = page;
        request.getShopArticles(userId, "" + loadPage, lockView, new ResultCallback<List<RecommendArticle>>() {
            @Override
            public void onSuccess(List<RecommendArticle> list) {
                if (loadPage == 1) {
                    articles.clear();
                }
                articles.addAll(list);
                adapter.notifyDataSetChanged();
                listView.setPullLoadEnable(list.size() >= 10);
            }

            @Override
            public void onFinish() {
                listView.stopLoadMore();
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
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
