/*
 * Shows one headline article, picked by the article_id intent extra, and lets a logged-in user
 * share it or like and unlike it. Each time the screen resumes, loadArticle requests the article
 * for the current user. On the UI thread it stores the result in headLine and fills in the title,
 * time, author, HTML body, read count, like count and like icon. headLine is the state the
 * handlers share: sharing and liking wait until it is set. toggleLike reads and rewrites its like
 * status and count so the icon and number follow each successful reply. Each callback passes its
 * view changes to runOnUiThread.
 */
package com.qualarel.didi.client.appmode.shop.shop.detail;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.HeadLineBean;
import com.qualarel.didi.client.appmode.shop.holiday.HeadLineLikeApi;
import com.qualarel.didi.client.appmode.shop.shop.HeadLineDetailLoader;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.utils.LoginNavigator;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.web.utils.HtmlWebView;

import java.util.HashMap;

/**
 * 头条详情页
 */
public class HeadLineDetailActivity extends BaseActivity {
    private TextView titleView;
    private TextView addTimeView;
    private TextView authorView;
    private HtmlWebView contentWebView;
    private TextView readNumView;
    private FrameLayout zanLayout;
    private TextView zanNumView;
    private View titleBarView;
    /**
     * Last article loaded; null until the first successful load, and both the share and like
     * handlers check for that.
     */
    private HeadLineBean headLine;
    /**
     * Sent as article_id in both the detail request and the like request; replaced by the intent
     * extra in initData.
     */
    private String articleId = "";
    private ImageView zanImageView;
    /**
     * The +1 label that toggleLike animates after a like and hides again after an unlike or a
     * short delay.
     */
    private TextView zanAnimView;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_head_line);
        titleView = (TextView) findViewById(R.id.headLineTitle);
        addTimeView = (TextView) findViewById(R.id.addTime);
        authorView = (TextView) findViewById(R.id.headLineAuthor);
        contentWebView = (HtmlWebView) findViewById(R.id.headLineContent);
        readNumView = (TextView) findViewById(R.id.readNum);
        zanLayout = (FrameLayout) findViewById(R.id.zanLL);
        zanNumView = (TextView) findViewById(R.id.zanNum);
        titleBarView = findViewById(R.id.titleBar);
        zanImageView = (ImageView) findViewById(R.id.zanImg);
        zanAnimView = (TextView) findViewById(R.id.zanAnim);

        // Back finishes the screen. The share icon first requires a login and then an article that
        // has already loaded.
        com.qualarel.didi.client.common.TitleBarHelper.setup(this,
                "头条详情",
                new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       finish();
                   }
               },
               R.drawable.fenxiang,
               new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       // A logged-in user with no article loaded yet only gets a toast saying
                       // sharing will be possible later.
                       if (LoginHelper.isLoggedIn()) {
                           if (headLine != null) {
                               ShareDialog dialog = new ShareDialog(HeadLineDetailActivity.this, titleView);
                               dialog.share(headLine.getShareTitle(), headLine.getShareDescription(), headLine.getShareImage(), headLine.getShareUrl());
                           } else {
                               ToastUtil.show(HeadLineDetailActivity.this, "稍后才能分享", Toast.LENGTH_LONG);
                           }
                       } else {
                           LoginNavigator.toLogin(HeadLineDetailActivity.this);
                       }
                   }
               });
    }

    @Override
    public void initData() {
        // If the extra is absent this becomes null, and loadArticle puts that value into its
        // request as it is.
        articleId = getIntent().getStringExtra("article_id");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the counts and like status, for example after coming
        // back from the login screen that the like or share buttons open.
        loadArticle();
    }

    @Override
    public void initListener() {
        // Liking needs a login; without one the login screen opens instead.
        zanLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (LoginHelper.isLoggedIn()) {
                    toggleLike(zanAnimView);
                } else {
                    LoginNavigator.toLogin(HeadLineDetailActivity.this);
                }
            }
        });
    }

    /**
     * 点赞或取消点赞
     * @param likeView +1动画视图
     */
    private void toggleLike(final TextView likeView) {
        // 文章尚未加载完成时无法点赞
        if (headLine == null) {
            return;
        }
        // Status "0" means not yet liked, so an empty type asks for a like; any other status sends
        // "cancel" to remove it.
        String likeType = "0".equals(headLine.getZanStatus()) ? "" : "cancel";
        new HeadLineLikeApi(this).like(articleId, String.valueOf(headLine.getArticleType()), likeType, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // The reply string is not inspected; any success flips the local state.
                onLikeResult((String) o);
            }

            @Override
            public void onFailure(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(HeadLineDetailActivity.this, msg, Toast.LENGTH_LONG);
                    }
                });
            }

            public void onLikeResult(String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This is the same test that chose the request type, so the local change
                        // mirrors the action that was sent.
                        if ("0".equals(headLine.getZanStatus())) {
                            headLine.setZanStatus("1");
                            zanImageView.setImageResource(R.drawable.dianzan_td);
                            if (!TextUtils.isEmpty(headLine.getZanNum())) {
                                // Both lines read the old count, so the view and the bean agree:
                                // "12" becomes "13" in each. An empty count is left untouched.
                                zanNumView.setText(String.valueOf(Integer.valueOf(headLine.getZanNum()) + 1));
                                headLine.setZanNum(String.valueOf(Integer.valueOf(headLine.getZanNum()) + 1));
                            }

                            Animation animation = AnimationUtils.loadAnimation(HeadLineDetailActivity.this, R.anim.add_one_animation);
                            likeView.setVisibility(View.VISIBLE);
                            likeView.startAnimation(animation);
                            // The +1 label is hidden again 1000 ms after its animation starts.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    likeView.setVisibility(View.GONE);
                                }
                            }, 1000);
                        } else {
                            headLine.setZanStatus("0");
                            zanImageView.setImageResource(R.drawable.dianzan);
                            if (!TextUtils.isEmpty(headLine.getZanNum())) {
                                // Unliking lowers the count the same way, for example "13" to
                                // "12". It then hides the +1 label at once and clears any
                                // animation still on it.
                                zanNumView.setText(String.valueOf(Integer.valueOf(headLine.getZanNum()) - 1));
                                headLine.setZanNum(String.valueOf(Integer.valueOf(headLine.getZanNum()) - 1));
                            }
                            likeView.setVisibility(View.GONE);
                            likeView.clearAnimation();
                        }
                    }
                });
            }
        });
    }

    /**
     * 加载文章
     */
    private void loadArticle() {
        HeadLineDetailLoader loader = new HeadLineDetailLoader(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("article_id", articleId);
        // Guests are sent user_id "0" in place of a real id.
        if (LoginHelper.isLoggedIn()) {
            params.put("user_id", ClientApplication.getInstance().getLoginInfo().getUserId());
        } else {
            params.put("user_id", "0");
        }
        loader.loadDetail(this, params, new ResultCallback<HeadLineBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final HeadLineBean headLineBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result leaves the screen and headLine as they were.
                        if (headLineBean != null) {
                            headLine = headLineBean;
                            titleView.setText(headLineBean.getTitle());
                            addTimeView.setText(headLineBean.getAddTime());
                            authorView.setText(headLineBean.getAuthor());
                            contentWebView.loadHtml(headLineBean.getContent());
                            readNumView.setText(headLineBean.getReadNum());
                            zanNumView.setText(headLineBean.getZanNum());
                            // Any status other than "0" shows the liked icon, which matches the
                            // test in toggleLike.
                            if ("0".equals(headLineBean.getZanStatus())) {
                                zanImageView.setImageResource(R.drawable.dianzan);
                            } else {
                                zanImageView.setImageResource(R.drawable.dianzan_td);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String msg) {
                // A failed load only shows the message; fields from an earlier load stay on
                // screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(HeadLineDetailActivity.this, msg, Toast.LENGTH_LONG);
                    }
                });
            }
        }, titleBarView);
    }
}
