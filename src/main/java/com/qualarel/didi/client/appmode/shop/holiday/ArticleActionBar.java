package com.qualarel.didi.client.appmode.shop.holiday;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.ToastUtil;

/**
 * 晒图详情底栏：赞、评论、收藏、分享的数量，和页面给的按钮（文字与点击由页面定）。
 * 状态 "1" 为已赞/已收藏，点一下取消（action "cancel"），否则点赞/收藏
 */
public class ArticleActionBar {

    public static void setup(final ArticleDetailActivity activity, final String articleId, String type,
                             final String praiseCount, String praiseState, String commentCount,
                             final String collectState, String shareCount, String buttonText,
                             SafeClickListener buttonListener) {
        final ArticleActionClient client = new ArticleActionClient(activity);
        final TextView praiseView = (TextView) activity.findViewById(R.id.article_bar_praise);
        final TextView collectView = (TextView) activity.findViewById(R.id.article_bar_collect);
        TextView commentView = (TextView) activity.findViewById(R.id.article_bar_comment);
        TextView shareView = (TextView) activity.findViewById(R.id.article_bar_share);
        TextView button = (TextView) activity.findViewById(R.id.article_bar_button);
        praiseView.setText(praiseCount);
        praiseView.setSelected("1".equals(praiseState));
        collectView.setSelected("1".equals(collectState));
        commentView.setText(commentCount);
        shareView.setText(shareCount);
        button.setText(buttonText);
        button.setOnClickListener(buttonListener);
        praiseView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!LoginHelper.isLoggedIn()) {
                    LoginNavigator.toLogin(activity);
                    return;
                }
                final boolean cancel = praiseView.isSelected();
                client.like(articleId, cancel ? "cancel" : "", new DataCallback<String>() {
                    @Override
                    public void onSuccess(String message) {
                        praiseView.setSelected(!cancel);
                        praiseView.setText(String.valueOf(count(praiseView.getText().toString()) + (cancel ? -1 : 1)));
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.show(activity, message, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
        collectView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!LoginHelper.isLoggedIn()) {
                    LoginNavigator.toLogin(activity);
                    return;
                }
                final boolean cancel = collectView.isSelected();
                client.collect(articleId, cancel ? "cancel" : "", new DataCallback<String>() {
                    @Override
                    public void onSuccess(String message) {
                        collectView.setSelected(!cancel);
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.show(activity, message, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
        commentView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                CommentActivity.launch(activity, articleId, "1", articleId);
            }
        });
        shareView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                activity.share();
            }
        });
    }

    private static int count(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
