/*
 * Hosts a web page in a MyWebView, picking title bar buttons from the "titletype" extra and
 * loading the "url" extra through a WebLoader once a WebClientHandler is bound. initView must run
 * before initData, because initData attaches clients to the webView that initView looks up. When
 * resumed after a login trip flagged by isGoLogin, it reloads the page keeping only the goodsid
 * parameter and adding the user id and login token. Image picking goes through onActivityResult:
 * album and camera results pass through PreclipActivity, the clipped file is uploaded, and
 * sendImageToPage hands an image address back to the page's setAppImage script.
 */
package com.qualarel.didi.client.webview;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import cn.sharesdk.framework.ShareSDK;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.image.FileReader;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.util.PreclipActivity;
import com.qualarel.didi.client.common.share.ShareDialog;
import com.qualarel.didi.client.view.MusicLoading;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.web.JsBridge;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.bridge.ShareWebBridge;
import com.qualarel.didi.client.web.bridge.WebClientHandler;

/**
 * 0元专区网页
 *
 */
public class DianShiWeb extends BaseWebViewActivity {
    /**
     * Found in initView and null until then; initData and onResume both act on it.
     */
    MyWebView webView = null;
    private String title = "";
    private String url = "";

    private View topBarLayout;
    static String TAG = "DianShiWeb";
    MyWebView backupWebView = null;
    public static boolean shouldReload = false;

    private ImageUploader imageUploader; // 上传图片
    private String photoPath; // sd卡上图片的地址
    private String imageIndex; // 第几个图片，方便回调
    private String callbackName; // 回调名字

    @Override
    public String getContentUrl() {
        return url;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    MusicLoading loadingView; // loading页面
    TextView titleView; // 标题

    // 标题栏类型
    String titleType;

    @Override
    public void initView() {
        setContentView(R.layout.didi_zeroarea);
        webView = (MyWebView) findViewById(R.id.wv_zeroarea_webview);
        loadingView = (MusicLoading) findViewById(R.id.ml_zeroarea_loading);
        titleType = getIntent().getStringExtra("titletype");
        title = getIntent().getStringExtra("title");

        // ShareSDK的初始
        ShareSDK.initSDK(this);

        // 标题栏功能初始化,不同titleType展示的标题栏不同
        if (title != null && ("1".equals(titleType) || "2".equals(titleType) || "5".equals(titleType))) { // 1,2,5似乎都是分销的意思
            TitleBarHelper.setup(DianShiWeb.this, R.drawable.selector_bt_return_close,
                    title, new CloseClickListener(DianShiWeb.this), R.drawable.selector_ddcj_distribution,
                    new ShareClickListener(DianShiWeb.this), 0, null, 4);
        } else if (title != null && "3".equals(titleType)) {
            TitleBarHelper.setup(DianShiWeb.this, title, new TitleBarListener(DianShiWeb.this));
        } else if (title != null && ("4".equals(titleType) || "6".equals(titleType))) { // 4及6其他
            TitleBarHelper.setup(DianShiWeb.this, R.drawable.selector_bt_return_close,
                    title, new PromotionBackListener(DianShiWeb.this),
                    R.drawable.selector_ddcj_promotion, new PromotionRightListener(DianShiWeb.this), 0, null, 4);
        } else {
            TitleBarHelper.setup(DianShiWeb.this, title);
        }
        topBarLayout = findViewById(R.id.topBarLayout);

        webView.setOnKeyListener(new WebKeyListener(this));
        titleView = (TextView) findViewById(5);

    }

    JsBridge jsBridge;


    /**
     * Replaced by a new loader whenever the page must load a different address, as onResume does
     * after login.
     */
    WebLoader webLoader;

    /**
     * Copy of the first url taken in initData; it is only logged, while url itself is split in
     * onResume.
     */
    String originalUrl;


    @Override
    public void initData() {
        Logger.debug(TAG, "start web view");
        url = getIntent().getStringExtra("url");
        Logger.debug(TAG, "进入dianshiweb"+url);

        // Both clients are attached before the first load, so callbacks from the first page
        // already reach these implementations.
        webView.setWebViewClient(new WebViewClientImpl(this));
        webView.setWebChromeClient(new WebChromeClientImpl(this));

        WebClientHandler clientHandler = new WebClientHandler(DianShiWeb.this, null, null, null, webView);
        WebViewBinder.bind(webView, clientHandler);
        originalUrl = url;
        Logger.debug(TAG, "3" + "url=" + url + "------meUrl" + originalUrl);
        webLoader = new WebLoader(2, url);
        webLoader.load(webView);
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onPause() {
        Logger.debug(TAG, "-----转圈停止onPause");
        super.onPause();
    }

    /**
     * Checked and cleared in onResume; while true, the next resume reloads the page with login
     * parameters if the user is now logged in.
     */
    private boolean isGoLogin = false; // 是否去登录
    /**
     * True only when the post-login reload happened, false when the user came back still logged
     * out.
     */
    boolean loginRedirected = false;
    boolean isResultBackFlag = false;

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(TAG, "isGoLogin:" + isGoLogin);
        if (isGoLogin) {
            Logger.debug(TAG, "ready is login:");
            if (LoginHelper.isLoggedIn()) {
                Logger.debug(TAG, "is login");
                Logger.debug(TAG, "onresume url :" + url);
                Logger.debug(TAG, "onresume meUrl :" + originalUrl);
                // Example: "h/p?goodsid=7&x=1" splits into "h/p" and "goodsid=7&x=1"; only the
                // goodsid part is kept, giving "h/p?goodsid=7". url must contain a '?' here, since
                // the part after it is read unconditionally.
                String[] datas = url.split("\\?");
                Logger.debug(TAG, "datas.length :" + datas.length);
                String thisUrl = datas[0];
                String urlBack = datas[1];
                String[] datas2 = urlBack.split("&");
                for (int i = 0; i < datas2.length; i++) {
                    if (datas2[i].contains("goodsid")) {
                        thisUrl = thisUrl + "?" + datas2[i];
                    }
                }

                // With a goodsid kept, a '?' already exists and the login parameters join with
                // '&'; without one they open the query string with '?'.
                if (thisUrl.contains("?")) {
                    thisUrl = thisUrl + "&userid=" + ClientApplication.getInstance().getLoginInfo().getUserId() + "&logintoken=" + ClientApplication.getInstance().getLoginToken();
                } else {
                    thisUrl = thisUrl + "?userid=" + ClientApplication.getInstance().getLoginInfo().getUserId() + "&logintoken=" + ClientApplication.getInstance().getLoginToken();
                }


                // 日志中隐藏登录令牌
                Logger.debug(TAG, "onresume thisUrl :" + thisUrl.substring(0, thisUrl.indexOf("logintoken=")) + "logintoken=***");
                webLoader = new WebLoader(2, thisUrl);

                Logger.debug(TAG, "onresume url :" + urlBack);
                Logger.debug(TAG, "onresume url :" + url);
                webLoader.load(webView);
                // Cleared in both branches so one login trip causes at most one reload.
                isGoLogin = false;
                loginRedirected = true;
            } else {
                isGoLogin = false;
                loginRedirected = false;
            }
        }
        // Loading indicators from either share dialog are stopped on every resume, so one left
        // running when another screen opened is hidden on return.
        if (shareManager != null) {
            Logger.debug(TAG, "-----转圈停止1");
            shareManager.dismissLoading(); // 停止转圈
        }
        Logger.debug(TAG, "-----转圈停止2");
        if (jsBridge instanceof ShareWebBridge) {
            if (((ShareWebBridge) jsBridge).getShareManager() != null) {
                ((ShareWebBridge) jsBridge).getShareManager().dismissLoading();
            }
        }
    }


    private ShareDialog shareManager;

    /**
     * 拍照返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled picker leaves photoPath and the page
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 打开单独相册
                case 1:
                    // Only the first path is used even if the album returns several.
                    ArrayList<String> albumsPath = data.getStringArrayListExtra("getphoto.pathkey");
                    photoPath = albumsPath.get(0);
                    Intent albumIntent = new Intent(this, PreclipActivity.class);
                    albumIntent.putExtra("TO_PATH", photoPath);
                    // Album and camera results both go to PreclipActivity under request code 5, so
                    // clipping always comes before upload.
                    startActivityForResult(albumIntent, 5);
                    break;

                // 照相返回
                case 3:
                    photoPath = data.getStringExtra("getphoto.pathkey");
                    Intent intent = new Intent(this, PreclipActivity.class);
                    intent.putExtra("TO_PATH", photoPath);
                    startActivityForResult(intent, 5);
                    break;

                // 打开购买页面
                case 100:
                    // Opens the purchase page as a new instance of this activity with type "-1",
                    // then closes this one so Back does not return here.
                    openNewPage("http://www.mall.example/sdp/circle/myPurchase?userid=" + ClientApplication.getInstance().getLoginInfo().getUserId() + "&logintoken=" + ClientApplication.getInstance().getLoginToken(), "-1", "点嘀成金");
                    finish();
                    break;

                // 预剪切返回
                case 5:
                    // The clipped file's path replaces the picked one before uploading.
                    photoPath = data.getStringExtra("BACK_PATH");
                    Logger.debug(TAG, "imagPath is get :" + photoPath);
                    uploadPhoto();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadPhoto() {
        Logger.debug(TAG, "request is start 1");
        // A new uploader is built for each upload, with an UploadCallback tied to this activity;
        // the file at photoPath is read into scaled bytes, and the uploader is attached before
        // upload is called.
        imageUploader = new ImageUploader(new UploadCallback(this));
        Logger.debug(TAG, "request is start 2");
        byte[] data = FileReader.readScaledBytes(photoPath, 25, 128, 128);
        imageUploader.attach(this);
        imageUploader.upload("9", data);
    }

    /**
     * web页上传图片回调方法
     */
    protected void sendImageToPage(String netImagePath) {
        // Strips double quotes, backslashes and square brackets, so a JSON array such as ["a.jpg"]
        // becomes a.jpg.
        String myNetImgPath = netImagePath.replace("\"","")
                        .replace("\\","").replace("[","").replace("]","");
        Logger.debug(TAG, "myNetImgPath:" + myNetImgPath);
        Logger.debug(TAG, "callBack:" + callbackName);

        // Builds a javascript: URL calling setAppImage with a JSON string of callback name,
        // cleaned address and index, e.g.
        // setAppImage('{"callback":"cb","src":"a.jpg","index":"1"}').
        String loadUrl = "javascript:setAppImage('{\"callback\":\"" + callbackName + "\",\"src\":\"" + myNetImgPath + "\",\"index\":\"" + imageIndex + "\"}')";
        Logger.debug(TAG, "loadUrl : " + loadUrl);
        // WebView calls must run on the UI thread, so the load is posted there; this lets the
        // method be called from a background upload callback.
        runOnUiThread(new UiThreadLoadRunnable(this, loadUrl));
    }


    /**
     * 开启新页面
     */
    private void openNewPage(String url, String titletype, String title) {
        Intent intent = new Intent();
        // Starts another DianShiWeb; its initView reads title and titletype and its initData reads
        // url.
        intent.setClass(DianShiWeb.this, DianShiWeb.class);
        intent.putExtra("title", title);
        intent.putExtra("url",  url);
        intent.putExtra("titletype", titletype);
        startActivity(intent);
    }


    /**
     * 返回按键
     */
    @Override
    public void onBackPressed() {
        Logger.debug(TAG, "关注返回");
        // Types 3, 5 and 6 go to TabHomeActivity instead of the previous screen; with CLEAR_TOP
        // and SINGLE_TOP an existing TabHomeActivity in the task is reused and the activities
        // above it, this one included, are removed.
        if ("3".equals(titleType) || "5".equals(titleType)|| "6".equals(titleType)) {
            Intent intent = new Intent(this, TabHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

        } else {
            // Any other type, including "-1" or a missing type, uses the normal back handling.
            super.onBackPressed();
        }

    }

}
