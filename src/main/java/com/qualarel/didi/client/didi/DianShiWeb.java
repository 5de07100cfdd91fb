/*
 * Hosts a web page whose title bar layout and back behaviour depend on the "titletype" extra. When
 * isGoLogin is set, onResume checks the login state once and, after a successful login, reloads
 * the page with the goodsid parameter plus the user id and login token. The startSubPage and
 * openWebPage methods turn the query string of a URL into a javascript:set(...) call. They pass
 * that call to the next activity as its "loadurl" extra. Photos follow a pick or capture step,
 * then cropping (request 5), then compression and upload, and the result is sent to the page's
 * setAppImage function. A sub page that returns OK under request 100 replaces this activity with
 * the purchase page.
 */
package com.qualarel.didi.client.didi;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.log.AppLog;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.image.ImageCompressor;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.web.WebClientBase;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.personal.ApiRequest;
import com.qualarel.didi.client.util.LoadingController;
import com.qualarel.didi.client.util.PreclipActivity;
import com.qualarel.didi.client.view.MusicLoading;
import com.qualarel.didi.client.common.views.MyWebView;

import java.util.ArrayList;

public class DianShiWeb extends BaseWebViewActivity {

    MyWebView webView = null;
    MyWebView extraWebView  = null;
    private View topBar;
    String titleType;
    String url = "";
    String meUrl;
    boolean wasReloading = false;
    LoadingController loadingController;
    private WebLoader webLoader;
    private String title;
    static String TAG="DianShiWeb";

    /**
     * Checked and cleared by onResume, so the login check and reload run at most once per trip to
     * login.
     */
    boolean isGoLogin = false;
    boolean hasLoggedIn = false;
    public static boolean sessionactive = false;

    WebClientBase webClient;

    MusicLoading loadingView;

    @Override
    public String getContentUrl() {
        return url;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.didi_zeroarea);
        webView = (MyWebView) this.findViewById(R.id.wv_zeroarea_webview);
        loadingView =(MusicLoading)this.findViewById(R.id.ml_zeroarea_loading);
        title = getIntent().getStringExtra("title");
        titleType = this.getIntent().getStringExtra("titletype");

        // The sharing SDK is initialised before the title bar is set up.
        ShareSDK.initSDK(this);

        // A null title always falls through to the plain title bar, whatever titleType is;
        // titletypes 1, 2 and 5 use the close and distribution buttons, 3 uses the zero-area
        // listener, and 4 and 6 use the promotion buttons.
        if (title != null && ("1".equals(titleType) || "2".equals(titleType) || "5".equals(titleType))) {
            TitleBarHelper.setup(this, R.drawable.selector_bt_return_close, title, new CloseClickListener(this), R.drawable.selector_ddcj_distribution, new DistributionClickListener(this), 0, null, 4);
        } else if (title != null && "3".equals(titleType)) {
            TitleBarHelper.setup(this, title, new ZeroAreaTitleListener(this));
        } else if (title != null && ("4".equals(titleType) || "6".equals(titleType))){
            TitleBarHelper.setup(this, R.drawable.selector_bt_return_close, title, new PromotionBackListener(this), R.drawable.selector_ddcj_promotion, new PromotionClickListener(this), 0, null, 4);
        } else {
            TitleBarHelper.setup(this, title);
        }
        topBar = findViewById(R.id.topBarLayout);

        webView.setOnKeyListener(new ZeroAreaKeyListener(this));
    }

    @Override
    public void initData() {
        AppLog.log(TAG, "start web view");
        String urlString = getIntent().getStringExtra("url");
        this.url = urlString;
        AppLog.log(TAG, "进入dianshiweb" + url);
        webView.setWebViewClient(new ZeroAreaWebViewClient(this));
        meUrl = url;
        AppLog.log(TAG,"3url="+url+"------meUrl"+meUrl);
        this.webLoader =new WebLoader(2, url);


        webLoader.load(webView);


    }

    // Turns the query parameters of rawUrl into a javascript:set(...) call passed to the opened page
    protected void startSubPage(Class desClazz, String rawUrl, String url) {
        // Without a "?", indexOf returns -1, so the substring starts at 0 and the whole string is
        // treated as parameters.
        String paramStr = rawUrl.substring(rawUrl.indexOf("?")+1,rawUrl.length());
        AppLog.log(TAG,"load url is 2:" + paramStr);


        String[] datas = paramStr.split("&");
        // The host value and coordinates are inserted unquoted, so they appear in the JSON as raw
        // values.
        String loadUrl = "javascript:set('{" + "\"host\":" + ApiConfig.commonParams + "," + "\"ver\":" + "\"1.6.1\"" + "," + "\"longitude\":" + ClientApplication.getLocation().getLongitude() + "," + "\"latitude\":" + ClientApplication.getLocation().getLatitude();
        for (int i = 0; i < datas.length; i++) {
            // Splitting on "=" keeps only the text up to the second "=": "a=b=c" yields the value
            // "b".
            String[] oneData = datas[i].split("=");
            // parameters without a value are skipped
            if (oneData.length > 1) {
                String name = toScriptJsonText(oneData[0]);
                String value = toScriptJsonText(oneData[1]);
                loadUrl = loadUrl + "," + "\"" + name + "\":\"" + value + "\"";
            }
            // The object is closed on the last element only; split always returns at least one
            // element, so the closing "}')" is always written. For example, "?goodsid=7&flag" adds
            // "goodsid":"7", skips flag and then closes.
            if (i == (datas.length - 1)) {
                loadUrl = loadUrl + "}')";
            }
        }

        Intent intent = new Intent();
        intent.setClass(this, desClazz);
        intent.putExtra("url", url);
        intent.putExtra("loadurl", loadUrl);
        intent.putExtra("title", "点嘀成金");
        // Type 2 and request code 100 allow onActivityResult to reopen the purchase page when the
        // sub page reports success.
        intent.putExtra("type", 2);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onPause() {
        AppLog.log(TAG, "-----转圈停止onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.log(TAG, "isGoLogin:" + isGoLogin);

        if (isGoLogin){
            AppLog.log(TAG, "ready is login:");
            if (LoginHelper.isLoggedIn()) {
                AppLog.log(TAG,"is login");
                AppLog.log(TAG, "onresume url :" + url);
                AppLog.log(TAG, "onresume meUrl :" + meUrl);
                String relayUrl = "";
                // The "?" is escaped because split takes a regular expression.
                String[] datas = url.split("\\?");
                AppLog.log(TAG, "datas.length :" + datas.length);
                String currUrl1 = datas[0];
                String currUrl2 = datas.length > 1 ? datas[1] : "";
                String[] currUrl2Datas = currUrl2.split("&");
                for (int i = 0; i < currUrl2Datas.length ; i++){
                    if (currUrl2Datas[i].contains("goodsid")){
                        currUrl1 = currUrl1 + "?" + currUrl2Datas[i];
                    }
                }
                // The user id and token are joined with "&" when a goodsid parameter was kept and
                // with "?" otherwise.
                if (currUrl1.contains("?")){
                    relayUrl = currUrl1 + "&" + "userid=" + ClientApplication.getInstance().getUserInfo().getUserId()
                            + "&" + "logintoken=" + ClientApplication.getInstance().getLoginToken();
                } else {
                    relayUrl = currUrl1 + "?" + "userid=" + ClientApplication.getInstance().getUserInfo().getUserId()
                            + "&" + "logintoken=" + ClientApplication.getInstance().getLoginToken();
                }
                AppLog.log(TAG, "onresume thisUrl :" + currUrl1);
                this.webLoader =new WebLoader(2, relayUrl);
                AppLog.log(TAG, "onresume url :" + currUrl2);
                AppLog.log(TAG, "onresume url :" + url);
                webLoader.load(webView);
                // Both flags are cleared or set on either branch, so hasLoggedIn records the
                // result of the latest login trip.
                isGoLogin = false;
                hasLoggedIn = true;

            }else {
                isGoLogin = false;
                hasLoggedIn = false;
            }
        }
        if (loadingController != null) {
            AppLog.log(TAG, "-----转圈停止1");
            loadingController.stop();
        }
        AppLog.log(TAG, "-----转圈停止2");
        // Stops the share manager, if the client has one, each time the activity comes back to the
        // front.
        if (webClient instanceof ShareWebClient && ((ShareWebClient)webClient).getShareManager() != null) {
            ((ShareWebClient)webClient).getShareManager().stop();
        }
    }

    @Override
    public void initListeners() {
    }

    private String photoPath;

    private String callbackName;

    private String startIndex;

    private ApiRequest uploader;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 选择照片
            case 1:
                ArrayList<String>imgPath = data.getStringArrayListExtra("getphoto.pathkey");
                // Only the first picked photo is used; every picked or captured photo goes through
                // cropping before upload.
                photoPath = imgPath.get(0);
                Intent intent2 = new Intent(DianShiWeb.this,PreclipActivity.class);
                intent2.putExtra("TO_PATH", photoPath);
                startActivityForResult(intent2, 5);
                break;

                // 拍照
            case 3:
                photoPath = data.getStringExtra("getphoto.pathkey");
                Intent intent1 = new Intent(DianShiWeb.this,PreclipActivity.class);
                intent1.putExtra("TO_PATH", photoPath);
                startActivityForResult(intent1, 5);
                break;
            case 5:
                photoPath = data.getStringExtra("BACK_PATH");
                AppLog.log(TAG, "imagPath is get :" + photoPath);
                uploadPhoto();
                break;
            case 100:
                // A titletype of "-1" matches no special case, so the reopened page gets the plain
                // title bar; finish then removes this instance.
                reopenPage("http://www.app.example/sdp/circle/myPurchase?userid=" + ClientApplication.getInstance().getUserInfo().getUserId() + "&logintoken=" + ClientApplication.getInstance().getLoginToken(), "-1", "点嘀成金");
                finish();
            default:
                break;

            }

        }
    }

    /**
     * Compresses the cropped file at photoPath and posts it as request "9"; UploadCallbackZero
     * receives the response.
     */
    private void uploadPhoto(){
        AppLog.log(TAG, "request is start 1");
        uploader = new ApiRequest(new UploadCallbackZero(this));
        AppLog.log(TAG, "request is start 2");
        byte[] bitmapData = ImageCompressor.compress(photoPath, 25, 128, 128);
        uploader.setContext(this);
        uploader.send("9", bitmapData);
    }

    protected void sendImageToJs(String uploadPath){
        // Quotes, backslashes and square brackets are removed so the result can be placed inside
        // quotes: ["a\/b.jpg"] becomes a/b.jpg.
        String myNetImgPath = uploadPath.replace("\"", "");
        myNetImgPath = myNetImgPath.replace("\\", "");
        myNetImgPath = myNetImgPath.replace("[", "").replace("]", "");
        AppLog.log(TAG, "myNetImgPath:" + myNetImgPath);
        AppLog.log(TAG, "callBack:" + callbackName);
        // The callback name and startIndex are inserted without escaping into the single-quoted
        // argument.
        final String loadUrl = "javascript:setAppImage('{" + "\"callback\":" + "\"" + callbackName + "\",\"src\":" + "\"" + myNetImgPath + "\",\"index\":" + "\"" + startIndex + "\"" + "}')";
        AppLog.log(TAG, "loadUrl : " + loadUrl);
        // The script is posted to the UI thread, where WebView calls must run.
        runOnUiThread(new JsRunnableZero(this, loadUrl));
    }


    // Decodes a query component and writes it as text for a JSON string inside a single-quoted script string
    private static String toScriptJsonText(String raw) {
        String s = Uri.decode(raw);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Backslash, both quote kinds and "%" would break the JSON or the script literal, and
            // control characters along with U+2028 and U+2029 end lines inside a script string
            // literal.
            if (c == '\\' || c == '"' || c == '\'' || c == '%' || c < 0x20 || c == 0x2028 || c == 0x2029) {
                String hex = Integer.toHexString(c);
                sb.append("\\\\u");
                // Pads the hex to four digits: a double quote (hex 22) becomes 0022.
                for (int p = hex.length(); p < 4; p++) {
                    sb.append('0');
                }
                sb.append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Starts a fresh DianShiWeb with the given title, URL and titletype.
     */
    private void reopenPage(String url,String titleType,String title) {

        Intent intent=new Intent();
        intent.setClass(this, DianShiWeb.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("titletype", titleType);
        startActivity(intent);
    }

    /**
     * Builds the same set(...) call as startSubPage but starts the activity without a type or
     * request code, so no request-100 result comes back here.
     */
    final void openWebPage(Class desClazz, String rawUrl, String url) {

        String paramStr = rawUrl.substring(rawUrl.indexOf("?")+1,rawUrl.length());
        AppLog.log(TAG,"load url is 2:" + paramStr);
        String[] datas = paramStr.split("&");
        String loadUrl = "javascript:set('{" + "\"host\":" + ApiConfig.commonParams + "," + "\"ver\":" + "\"1.6.1\"" + "," + "\"longitude\":" + ClientApplication.getLocation().getLongitude() + "," + "\"latitude\":" + ClientApplication.getLocation().getLatitude();
        for (int i = 0; i < datas.length; i++) {
            String[] oneData = datas[i].split("=");
            // parameters without a value are skipped
            if (oneData.length > 1) {
                String name = toScriptJsonText(oneData[0]);
                String value = toScriptJsonText(oneData[1]);
                loadUrl = loadUrl + "," + "\"" + name + "\":\"" + value + "\"";
            }
            if (i == (datas.length - 1)) {
                loadUrl = loadUrl + "}')";
            }
        }

        Intent intent = new Intent();
        intent.setClass(this, desClazz);
        intent.putExtra("url", url);
        intent.putExtra("loadurl", loadUrl);
        intent.putExtra("title", "点嘀成金");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        AppLog.log(TAG, "关注返回");
        // Titletypes 3, 5 and 6 go back to DiDiIndex; if it is already in the task, CLEAR_TOP
        // removes the activities above it, this one included, and SINGLE_TOP reuses that instance.
        if ("3".equals(titleType) || "5".equals(titleType) || "6".equals(titleType)){
            Intent intent=new Intent(this,DiDiIndex.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

}
