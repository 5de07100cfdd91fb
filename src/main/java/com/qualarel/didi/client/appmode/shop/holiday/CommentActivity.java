/*
 * Hosts a CommentFragment in R.id.comment_layout and gives it index 1 plus the type, article id
 * and source strings read from the intent. Both launch methods start this activity for a result
 * with request code 7013. Only launchWithForm adds the form extra, and onResume refreshes the
 * fragment only when form is "0" or "10".
 */
package com.qualarel.didi.client.appmode.shop.holiday;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;

public class CommentActivity extends BaseActivity {

    private LinearLayout commentLayout;
    private CommentFragment commentFragment;
    private String type, source, articleId, form;
    private FragmentTransaction transaction;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_comment);
        TitleBarHelper.init(this, "");
        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
    }

    @Override
    public void initData() {
        commentFragment = new CommentFragment();
        type = getIntent().getStringExtra("type");
        source = getIntent().getStringExtra("");
        articleId = getIntent().getStringExtra("article_id");
        // The form extra is kept on the activity and is not passed to the fragment.
        form = getIntent().getStringExtra("form");
        Bundle bundle = new Bundle();
        bundle.putInt("index", 1);
        bundle.putString("type", type);
        bundle.putString("article_id", articleId);
        bundle.putString("", source);
        commentFragment.setArguments(bundle);

        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.comment_layout, commentFragment);
        transaction.commit();
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // 来源为 0 或 10 时刷新评论列表
        if (!TextUtils.isEmpty(form) && commentFragment != null) {
            if ("0".equals(form) || "10".equals(form)) {
                // Posting to the layout defers the refresh until after onResume has returned,
                // rather than calling into the fragment during it.
                commentLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        commentFragment.refresh();
                    }
                });
            }
        }
    }

    /**
     * The context must be an Activity, because the start uses startActivityForResult; that
     * caller's onActivityResult receives the outcome.
     */
    public static void launch(Context context, String source, String type, String articleId) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("", source);
        intent.putExtra("article_id", articleId);
        intent.putExtra("type", type);
        ((Activity) context).startActivityForResult(intent,7013);
    }

    /**
     * Same as launch, plus the form extra that onResume checks. For example, form "10" makes every
     * resume refresh the comments.
     */
    public static void launchWithForm(Context context, String source, String type, String articleId, String form) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("", source);
        intent.putExtra("article_id", articleId);
        intent.putExtra("type", type);
        intent.putExtra("form", form);
        ((Activity) context).startActivityForResult(intent,7013);
    }
}
