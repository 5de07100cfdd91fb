package com.qualarel.didi.client.appmode.shop.shop.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.GoodsDetailBean;

/**
 * 商品详情页的第二页：商品评论
 */
public class GoodsCommentFragment extends Fragment {

    private LinearLayout listLayout;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_comment, container, false);
        listLayout = (LinearLayout) view.findViewById(R.id.comment_list);
        emptyView = (TextView) view.findViewById(R.id.comment_empty);
        refresh();
        return view;
    }

    // 显示页面已取得的商品评论
    public void refresh() {
        if (listLayout == null) {
            return;
        }
        GoodsDetailBean bean = ((GoodsDetailsActivity) getActivity()).goodsDetailBean;
        if (bean == null) {
            return;
        }
        listLayout.removeAllViews();
        for (GoodsDetailBean.Comment comment : bean.getComments()) {
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_goods_comment, listLayout, false);
            ((TextView) row.findViewById(R.id.comment_nickname)).setText(comment.getNickname());
            ((TextView) row.findViewById(R.id.comment_time)).setText(comment.getTime());
            ((TextView) row.findViewById(R.id.comment_content)).setText(comment.getContent());
            listLayout.addView(row);
        }
        emptyView.setVisibility(bean.getComments().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
