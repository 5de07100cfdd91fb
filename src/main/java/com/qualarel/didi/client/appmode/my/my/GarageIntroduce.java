/*
 * Shows a garage's introduction as HTML in a web view, with share and edit actions that depend on
 * whether the viewer owns the garage. start passes isCap, userid and tid. isCap "1" shows the edit
 * label and the more menu, and any other value shows only a share button. loadIntroduce fetches
 * the introduction by tid, shows it or an empty placeholder, and keeps the share info and a WeChat
 * id parsed from the share extra JSON. Posting true on the "GarageIntroduceObservable" EventBus
 * channel triggers a reload; the subscription is made in initData and unregistered in onDestroy.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.GarageIntroResponse;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop.shop.ActionMenu;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.EventBus;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.web.utils.HtmlWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车库介绍界面
 */

public class GarageIntroduce extends BaseActivity {

    private RelativeLayout webRow;//网页容器
    private HtmlWebView webView;
    private ImageView moreImage, shareImage, backImage;
    private LinearLayout emptyLayout;
    private TextView editLabel;
    /**
     * The same instance returned by register is handed back to unregister in onDestroy.
     */
    private rx.Observable<Boolean> introduceObserver;
    /**
     * wechatId is set only when a response's share extra parses as JSON, and it keeps its last
     * value otherwise.
     */
    private String capFlag, introduceHtml, wechatId;//是否本人车库，介绍内容，微信号
    private GaragePresenter introducePresenter;
    private String userId = "", targetId = "";
    private ProgressBar progressBar;//网页进度板
    /**
     * Nothing here sets this to false, so the bar always follows page loads.
     */
    private boolean progressEnabled = true;//页面进度条开关
    /**
     * Null until a response includes share info, and both share actions do nothing while it is
     * null.
     */
    private GarageIntroResponse.IntroduceShare shareInfo;
    private ShareDialog shareHelper;//分享帮助类

    @Override
    public void initView() {
        setContentView(R.layout.activity_garage_introduce);
        backImage = (ImageView) findViewById(R.id.img_back);
        shareImage = (ImageView) findViewById(R.id.right_share);
        moreImage = (ImageView) findViewById(R.id.register_more);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_no_introduce_list_bg);
        webView = (HtmlWebView) findViewById(R.id.web_view);
        progressBar= (ProgressBar) findViewById(R.id.wv_progress);
        webRow = (RelativeLayout) findViewById(R.id.rl_web);
        editLabel = (TextView) findViewById(R.id.tv_edit);
    }

    /**
     * The presenter and both web view clients are set up before the first loadIntroduce. The
     * subscription then reloads only when true is posted; false is ignored.
     */
    @Override
    public void initData() {
        introduceObserver = EventBus.getInstance().register("GarageIntroduceObservable");
        shareHelper = new ShareDialog(GarageIntroduce.this,shareImage);
        introducePresenter = new GaragePresenter(this);
        userId = getIntent().getStringExtra("userid");
        targetId = getIntent().getStringExtra("tid");
        capFlag = getIntent().getStringExtra("isCap");
        // Only the exact string "1" counts as the owner; null or any other value gives the visitor
        // layout.
        if ("1".equals(capFlag)){
            editLabel.setVisibility(View.VISIBLE);
            moreImage.setVisibility(View.VISIBLE);
            shareImage.setVisibility(View.GONE);
        }else {
            moreImage.setVisibility(View.GONE);
            shareImage.setVisibility(View.VISIBLE);
            editLabel.setVisibility(View.GONE);
        }
        //启用webView进度监听
        initWebChromeClient();
        //启用重定向监听
        initWebViewClient();
        loadIntroduce();
        introduceObserver.subscribe(new rx.functions.Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                if (result){
                    loadIntroduce();
                }
            }
        });
    }

    /**
     * On success, takes the first introduction's content. Empty content or a lone "<br>" shows the
     * placeholder, and anything else is loaded as HTML. The share extra is parsed first, so a
     * malformed extra jumps to the catch. The placeholder then shows even if content exists, and
     * shareInfo is not updated.
     */
    private void loadIntroduce() {
        introducePresenter.getGarageIntroduce(new ResultCallback<GarageIntroResponse>() {

            @Override
            public void onSuccess(GarageIntroResponse response) {
                try {
                    JsonWrapper wrapper = response.getShareInfo() == null
                            || response.getShareInfo().getExtra() == null ? null
                            : new JsonWrapper(new JSONObject(response.getShareInfo().getExtra()));
                    introduceHtml = response.getIntroduceList().get(0).getContent();
                    //保存微信信息
                    if (wrapper != null) {
                        wechatId = wrapper.getString("wechat");
                    }
                    if (TextUtils.isEmpty(introduceHtml) || "<br>".equals(introduceHtml)) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        webRow.setVisibility(View.GONE);
                    } else {
                        webView.loadHtml(introduceHtml);
                        emptyLayout.setVisibility(View.GONE);
                        webRow.setVisibility(View.VISIBLE);
                    }
                    // A response without share info keeps the previous shareInfo.
                    if (response.getShareInfo() != null){
                        shareInfo = response.getShareInfo();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    emptyLayout.setVisibility(View.VISIBLE);
                    webRow.setVisibility(View.GONE);
                }

            }

            // Failure handling is left entirely to the base ResultCallback.
            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }
        }, targetId);
    }

    /**
     * Forwards every progress change to onProgressUpdate.
     */
    private void initWebChromeClient(){
        //捕获进度条状态
        if (webView != null){
            webView.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    onProgressUpdate(newProgress);
                }
            });
        }
    }

    /**
     * Each navigation is loaded into this same web view, and returning true tells WebView the URL
     * was handled here.
     */
    private void initWebViewClient(){
        //捕获重定向，在当前页面加载
        if (webView != null){
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        }
    }

    protected void hideProgress() {
        if (progressBar != null && progressEnabled) {
            progressBar.setVisibility(View.GONE);
        }
    }

    protected void updateProgress(int progress) {
        if (progressBar != null && progressEnabled) {
            // Re-shows the bar when a later load starts after an earlier page hid it.
            if(progressBar.getVisibility() == View.GONE){
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(progress);
        }
    }

    /**
     * At 100, the bar is first set full and then hidden. Any lower value, such as 40, shows the
     * bar if it was hidden and sets its progress to that value.
     */
    protected void onProgressUpdate(int progress) {
        if (progress == 100) {
            updateProgress(progress);
            hideProgress();
        } else {
            updateProgress(progress);
        }
    }


    @Override
    public void initListener() {
        backImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                onBackPressed();
            }
        });
        // This menu belongs to the owner. Its share item passes shareInfo's extra and link, and
        // its edit item opens EditGarageIntroduce with userId and targetId.
        moreImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                new ActionMenu(GarageIntroduce.this, moreImage).addItem(R.drawable.fenxiang_ico, "分享",
                        new ActionMenu.ActionMenuListener() {
                            @Override
                            public void onItemClick(View v) {
                                if (shareInfo != null){
                                    shareHelper.showShare(shareInfo.getTitle(),shareInfo.getDescription(),shareInfo.getExtra(),shareInfo.getLink());
                                }
                            }
                        })
                        .addItem(R.drawable.xx_ic_bianji, "编辑", new ActionMenu.ActionMenuListener() {
                            @Override
                            public void onItemClick(View v) {
                                EditGarageIntroduce.start(GarageIntroduce.this, userId, targetId);
                            }
                        })
                        .show();

            }
        });
        shareImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

                // The visitor share passes wechatId in the place of the extra JSON, and a null
                // link.
                if (shareInfo != null){
                    shareHelper.showShare(shareInfo.getTitle(),shareInfo.getDescription(),wechatId,null);
                }
            }
        });
        //编辑标签，只有在自己的车库才有
        editLabel.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Rechecks ownership even though non-owners never see this label.
                if ("1".equals(capFlag)) {
                    EditGarageIntroduce.start(GarageIntroduce.this, userId, targetId);
                }
            }
        });
    }

    /**
     * Uses a plain startActivity, so no result comes back; changes reach this screen only through
     * the EventBus reload.
     */
    public static void start(Context context, String isCap, String userId, String tid) {
        Intent intent = new Intent();
        intent.setClass(context, GarageIntroduce.class);
        intent.putExtra("isCap", isCap);
        intent.putExtra("userid", userId);
        intent.putExtra("tid", tid);
        context.startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister("GarageIntroduceObservable",introduceObserver);
    }

}
