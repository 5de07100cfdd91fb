/*
 * Displays a read-only preview of an article fetched by id. initData reads the item id and
 * resource id extras written by start and passes them to ChannelLoader. On success it fills in the
 * title, author avatar, name, time and HTML body, and copies the avatar and title into a compact
 * header. The scroll listener shows or hides that header by scroll position, and the back control
 * calls onBackPressed.
 */
package com.qualarel.didi.client.appmode.my.publish;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.bean.ArticleDetail;
import com.qualarel.didi.client.appmode.index.index.ChannelLoader;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.utils.ComputeScrollView;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.web.utils.HtmlWebView;

/**
 文章预览
 */
public class ArticlePreviewActivity extends BaseActivity {

    private TextView titleView, userNameView, timeView, detailTitleView;
    private ImageView avatarView;
    private ComputeScrollView scrollView;
    private CircleImageView detailAvatarView;
    /**
     * Created in initData before loadArticle uses it.
     */
    private ChannelLoader articleApi;
    private String itemId;
    private HtmlWebView contentWebView;
    /**
     * Holds the last loaded article and stays null until the request succeeds.
     */
    private ArticleDetail article;
    /**
     * The empty default is overwritten in initData by the rid extra, which becomes null when the
     * intent lacks it.
     */
    private String resourceId = "";

    @Override
    public void initView() {
        setContentView(R.layout.activity_article_preview_layout);
        titleView = (TextView) findViewById(R.id.title_tv);
        avatarView = (ImageView) findViewById(R.id.person_iv);
        userNameView = (TextView) findViewById(R.id.user_name);
        timeView = (TextView) findViewById(R.id.article_time);
        contentWebView = (HtmlWebView) findViewById(R.id.arPreView_html);
        scrollView = (ComputeScrollView) findViewById(R.id.scrollView);
        detailAvatarView = (CircleImageView) findViewById(R.id.index_detail_person_iv);
        detailTitleView = (TextView) findViewById(R.id.index_detail_title);
    }

    @Override
    public void initData() {
        articleApi = new ChannelLoader(this);
        // The key "imtemId" is spelled the way start writes it, so changing either side alone
        // breaks the lookup.
        itemId = getIntent().getStringExtra("imtemId");
        resourceId = getIntent().getStringExtra("rid");
        loadArticle();
    }

    @Override
    public void initListener() {
        findViewById(R.id.index_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        scrollView.setOnScrollListener(new ComputeScrollView.OnScrollChangedListener() {
            // The threshold is strict: a scrollY of 256 shows the header, while 255 or less hides
            // it, and every callback sets both views again.
            @Override
            public void onScrollChanged(int scrollY) {
                // show the header avatar and title once the page has scrolled past 255
                if (scrollY > 255) {
                    detailAvatarView.setVisibility(View.VISIBLE);
                    detailTitleView.setVisibility(View.VISIBLE);
                } else {
                    detailAvatarView.setVisibility(View.GONE);
                    detailTitleView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadArticle() {
        // Passes the id and resource id together with fixed literal arguments and titleView;
        // results come back only through the callback.
        articleApi.getArticleDetail(itemId, "1", titleView, "0",resourceId, new ResultCallback<ArticleDetail>() {
            @Override
            public void onSuccess(ArticleDetail data) {
                article = data;
                titleView.setText(article.getTitle());
                ImageLoader2.loadImage(ArticlePreviewActivity.this, article.getAvatar(), avatarView, R.drawable.user_head, R.drawable.user_head);
                userNameView.setText(article.getUserName());
                timeView.setText(article.getTime());
                // The body is HTML rendered by HtmlWebView rather than set as plain text.
                contentWebView.loadHtml(data.getContent());
                // The same avatar and title go into the hidden header, so it matches the top of
                // the article once scrolling reveals it.
                ImageLoader2.loadImage(ArticlePreviewActivity.this, article.getAvatar(), detailAvatarView, R.drawable.user_head, R.drawable.user_head);
                detailTitleView.setText(article.getTitle());
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show(ArticlePreviewActivity.this, msg, 0);
            }
        });
    }


    /**
     * 查看文章
     */
    public static void start(Context context, String id, String source, String resourceId) {
        // Writes the extras that initData reads: the id under "imtemId" and the resource id under
        // "rid".
        Intent intent = new Intent(context, ArticlePreviewActivity.class);
        intent.putExtra("imtemId", id);
        intent.putExtra("source", source);
        intent.putExtra("rid", resourceId);
        context.startActivity(intent);
    }
}
