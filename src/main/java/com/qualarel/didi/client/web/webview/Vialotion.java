/*
 * Activity that hosts a web page in a MyWebView and feeds native results back into it as
 * javascript: calls. initLayout reads the intent extras, binds the JS bridge and clients, and
 * initData then loads the url extra. Car and city pickers answer through onActivityResult, whose
 * values become escaped JSON arguments to page functions. The mode flags pick the back behaviour:
 * wztx mode reopens this activity on the local car list page through bindWebViewClient, and
 * car-list mode returns to the home tab. reloadPending, loadUrl and webView are the state shared
 * between these paths.
 */
package com.qualarel.didi.client.web.webview;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.tabhome.LocalFileStore;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.LoginTokenScriptBuilder;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cityselection.SelectedCity;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.modelselection.SelectCarInfo;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.jsbridge.WebJsInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 违章提醒
 */
public class Vialotion extends BaseWebViewActivity {
    /**
     * Filled by a lookup made after the title bar is added; findViewById returns null when no view
     * has that id.
     */
    TextView titleView;

    /**
     * Returns the url extra, so it stays null until initLayout has run.
     */
    @Override
    public String getContentUrl() {
        return url;
    }

    /**
     * Start page from the "url" extra; initData loads it and getContentUrl returns it.
     */
    String url;
    private String title;
    /**
     * Address or script loaded on resume; set from the "loadurl" extra, replaced by a request-100
     * result, and rewritten by each resume reload.
     */
    String loadUrl;
    /**
     * Holds the "personalUrl" extra; bindWebViewClient sets that extra only in its branches with a
     * stored car list.
     */
    String personalUrl;
    /**
     * From the "wztx" extra; when true, resume skips reloading and back reopens the car list.
     */
    boolean wztxMode = false;
    /**
     * From "curr_is_carlist", which each intent built by bindWebViewClient sets to true; back then
     * returns to the home tab.
     */
    boolean carListMode = false;
    private WebLoader pageLoader;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.common_webview);
        webView = (MyWebView) findViewById(R.id.wv_common_webview);
        // Missing extras come back as null strings and false booleans, so every field here can be
        // null.
        title = this.getIntent().getStringExtra("title");
        url = this.getIntent().getStringExtra("url");
        loadUrl = this.getIntent().getStringExtra("loadurl");
        personalUrl = getIntent().getStringExtra("personalUrl");
        wztxMode = this.getIntent().getBooleanExtra("wztx", false);
        carListMode = this.getIntent().getBooleanExtra("curr_is_carlist", false);
        // The title bar goes in first, so the lookup on the next line can find a view it adds.
        TitleBarHelper.addSimpleTitle(this, title, new HomeExitClickListener(this));
        titleView = (TextView) findViewById(5);
        // backListener is a field initializer, so it is already built here even though it is
        // declared further down.
        WebJsInterface jsInterface = new WebJsInterface(this, findViewById(R.id.topBarLayout), backListener, new LoadUrlTask(this));
        WebViewBinder.bind(webView, jsInterface);
        // Clients are set after the bridge is bound, and before initData starts the first load.
        webView.setWebViewClient(new VialotionWebViewClient(this));
        webView.setWebChromeClient(new TitleChromeClient2(this));
    }

    @Override
    public void initData() {
        // Uses webView and url from initLayout, so initData must run after it; the WebLoader is
        // kept in pageLoader.
        pageLoader = new WebLoader(3, url);
        pageLoader.load(webView);
    }

    @Override
    public void initEvents() {
    }

    /**
     * Starts true, so the first resume does not reload; the picker results set it back to true
     * after calling into the page, and setReloadPending lets outside code clear it.
     */
    boolean reloadPending = true;

	/**
	 * Null until initLayout assigns it, which is why onDestroy checks it.
	 */
	MyWebView webView = null;
    @Override
    protected void onResume() {
        super.onResume();
        // 违章提醒模式下不重新加载页面
        if (wztxMode == false && reloadPending == false) {
            DebugLog.logDebug("Vialotion", "onresume is success");
            DebugLog.logDebug("Vialotion", "原来newUrl=" + loadUrl);
            // loadUrl keeps the built result, so a later resume passes that result to the builder
            // again.
            loadUrl = LoginTokenScriptBuilder.buildLoginTokenScript(loadUrl);
            DebugLog.logDebug("Vialotion", "替换后newUrl=" + loadUrl);
            webView.loadUrl(loadUrl);
            reloadPending = false;
        }
    }

    /**
     * Handed to WebJsInterface as the back listener while the layout is set up.
     */
    private View.OnClickListener backListener = new VialotionShareClickListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.logDebug("zyx", "super activity for result");
        // Only RESULT_OK is handled; cancelled pickers change nothing.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // 选择车型界面发送的回调
                    case 10: {
                        // Request 10 returns a SelectCarInfo; a null result skips the page update.
                        SelectCarInfo info = (SelectCarInfo) data.getSerializableExtra("result_key");
                        DebugLog.logDebug("editcar", "选择车辆：" + info);
                        if (info != null) {
                            DebugLog.logDebug("Vialotion", "selectCarInfo.getLogo():" + info.getLogo());
                            JSONObject brand = new JSONObject();
                            try {
                                // String.valueOf turns each value into text, so the page gets
                                // strings everywhere, including the text "null" for a null field.
                                brand.put("brandId", String.valueOf(info.getBrandId()));
                                brand.put("brandName", String.valueOf(info.getBrandName()));
                                brand.put("modelId", String.valueOf(info.getModelId()));
                                brand.put("modelName", String.valueOf(info.getModelName()));
                                brand.put("detailId", String.valueOf(info.getDetailId()));
                                // The logo arrives as a path and is prefixed with the site host so
                                // the page gets an absolute address.
                                brand.put("logo", "http://www.carservice.example" + info.getLogo());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // For brand {"brandId":"7"}, this yields
                            // javascript:setBrand('{"brandId":"7"}').
                            String url = buildScriptCall("setBrand", brand);
                            webView.loadUrl(url);
                            // Marks the page as pending reload after the picker result.
                            reloadPending = true;
                            DebugLog.logDebug("zyx", url);
                        }
                        break;
                    }
                    case 11: {
                        // Request 11 returns a SelectedCity, and only its name goes to the page's
                        // setValue function.
                        SelectedCity city = (SelectedCity) data.getSerializableExtra("didizengshilist_result");
                        DebugLog.logDebug("editcar", "选择城市：" + city);
                        if (city != null) {
                            JSONObject cityArgs = new JSONObject();
                            try {
                                cityArgs.put("name", String.valueOf(city.getCityName()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A name with a quote, such as Xi'an, becomes
                            // javascript:setValue('{"name":"Xi\'an"}').
                            String url = buildScriptCall("setValue", cityArgs);
                            webView.loadUrl(url);
                            reloadPending = true;
                            DebugLog.logDebug("zyx", url);
                        }
                        break;
                    }
                    // 删除车辆的操作
                    case 100:
                        DebugLog.logDebug("Vialotion", "删除车辆");
                        if (data != null) {
                            // Request 100 only replaces loadUrl; nothing is loaded now, and the
                            // next qualifying resume loads it.
                            String orderUrl = data.getStringExtra("loadUrl");
                            loadUrl = orderUrl;
                            DebugLog.logDebug("Vialotion", "删除车辆" + loadUrl);
                        }
                        break;
                    default:
                        break;
                }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Child views are removed before destroy so the WebView is torn down after its
            // children are detached.
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // In wztx mode the car list is opened in a new instance before this one finishes.
        if (wztxMode) {
            bindWebViewClient();
            finish();
        } else if (carListMode) {
            // CLEAR_TOP plus SINGLE_TOP brings back the running home screen and closes the
            // activities above it; this instance is then finished too.
            Intent intent = new Intent(Vialotion.this, TabHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 根据登录状态和本地保存的车辆重新打开车辆列表页面
     */
    final void bindWebViewClient() {
        DebugLog.logDebug("weizhanchaxun", "----返回按钮--");
        LocalFileStore localFileStore = new LocalFileStore(this);
        // words is the text of the local store; null or empty leads to the branches without a sync
        // script.
        String words = localFileStore.readFile(LocalFileStore.FILE_NAME);
        if (LoginJudge.isLoggedIn()) {
            DebugLog.logDebug("Vialotion", "ClientApplication.getApplication().getLoginInfo().getState():" + ClientApplication.getInstance().getLoginInfo().getState());
            // Logged in with state "1": the user id goes into synchronous unquoted.
            if (ClientApplication.getInstance().getLoginInfo().getState() != null && "1".equals(ClientApplication.getInstance().getLoginInfo().getState())) {
                if ((words != null) && !"".equals(words)) {
                    DebugLog.logDebug("weizhanchaxun", "--state=1--words！=null--" + words);
                    // The set script carries host, version, coordinates and user id, built as JSON
                    // inside a single-quoted JS string.
                    String setBaseUrl = "javascript:set('{\"host\":" + ApiConfig.commonParams + ",\"ver\":\"1.6.1\",\"longitude\":" + ClientApplication.getLocationInfo().getLongitude() + ",\"latitude\":" + ClientApplication.getLocationInfo().getLatitude() + ",\"userid\":" + ClientApplication.getInstance().getLoginInfo().getUserId() + "}')";
                    // The last character of the stored text is dropped before it goes into the
                    // data array; "abc" becomes "ab". It is then escaped for the single-quoted
                    // literal, and an empty string would make substring throw, which the emptiness
                    // check rules out.
                    String noId = escapeJsLiteral(words.substring(0, words.length() - 1));
                    String syn = "javascript:synchronous('{" + "\"userid\":" + ClientApplication.getInstance().getLoginInfo().getUserId() + ",\"data\":[" + noId + "]}')";// 根据userid同步本地存储的车辆
                    Intent intent = new Intent();
                    intent.setClass(Vialotion.this, Vialotion.class);
                    intent.putExtra("title", "违章查询");
                    intent.putExtra("url", "file://" + getFilesDir().toString() + File.separator + "assets/Foul/CarList.html");// 号牌号码列表
                    intent.putExtra("personalUrl", setBaseUrl);
                    intent.putExtra("loadurl", syn);
                    intent.putExtra("curr_is_carlist", true);
                    LocalFileStore localFileStore2 = new LocalFileStore(this);
                    // The store is deleted once its cars are placed in the sync script, so the
                    // next back press takes a branch without stored cars.
                    localFileStore2.deleteFile(LocalFileStore.FILE_NAME);
                    DebugLog.logDebug("Vialotion", syn);
                    startActivity(intent);
                } else {// 都没有并且state=1
                    DebugLog.logDebug("weizhanchaxun", "--state=1--words==null--");
                    String personUrl = "javascript:set('{\"host\":" + ApiConfig.commonParams + ",\"ver\":\"1.6.1\",\"longitude\":" + ClientApplication.getLocationInfo().getLongitude() + ",\"latitude\":" + ClientApplication.getLocationInfo().getLatitude() + ",\"userid\":" + ClientApplication.getInstance().getLoginInfo().getUserId() + "}')";
                    Intent intent = new Intent();
                    intent.setClass(Vialotion.this, Vialotion.class);
                    intent.putExtra("title", "违章查询");
                    intent.putExtra("url", "file://" + getFilesDir().toString() + File.separator + "assets/Foul/CarList.html");// 号牌号码列表
                    intent.putExtra("loadurl", personUrl);
                    intent.putExtra("curr_is_carlist", true);
                    DebugLog.logDebug("Vialotion", personUrl);
                    startActivity(intent);
                }
            } else {
                // Logged in with a state other than "1" or null.
                if ((words != null) && !"".equals(words)) {
                    DebugLog.logDebug("weizhanchaxun", "--state!=1--words！=null--" + words);
                    String setBaseUrl = "javascript:set('{\"host\":" + ApiConfig.commonParams + ",\"ver\":\"1.6.1\",\"longitude\":" + ClientApplication.getLocationInfo().getLongitude() + ",\"latitude\":" + ClientApplication.getLocationInfo().getLatitude() + ",\"userid\":" + ClientApplication.getInstance().getLoginInfo().getUserId() + "}')";
                    String noId = escapeJsLiteral(words.substring(0, words.length() - 1));
                    // In this branch the user id is wrapped in quotes, so the page receives it as
                    // a JSON string instead of a number.
                    String syn = "javascript:synchronous('{" + "\"userid\":" + "\"" + ClientApplication.getInstance().getLoginInfo().getUserId() + "\"" + ",\"data\":[" + noId + "]}')";
                    Intent intent = new Intent();
                    intent.setClass(Vialotion.this, Vialotion.class);
                    intent.putExtra("title", "违章查询");
                    intent.putExtra("url", "file://" + getFilesDir().toString() + File.separator + "assets/Foul/CarList.html");// 号牌号码列表
                    intent.putExtra("personalUrl", setBaseUrl);
                    intent.putExtra("loadurl", syn);
                    intent.putExtra("curr_is_carlist", true);
                    MemberModel memberInfo = ClientApplication.getInstance().getLoginInfo();
                    // After syncing, the saved login info is given state "1", so later calls take
                    // the state "1" branches.
                    memberInfo.setState("1");
                    ClientApplication.getInstance().saveLoginInfo(memberInfo);
                    LocalFileStore localFileStore2 = new LocalFileStore(this);
                    localFileStore2.deleteFile(LocalFileStore.FILE_NAME);
                    DebugLog.logDebug("Vialotion", syn);
                    startActivity(intent);
                } else {
                    DebugLog.logDebug("weizhanchaxun", "--state!=1--words==null--");
                    String personUrl = "javascript:set('{\"host\":" + ApiConfig.commonParams + ",\"ver\":\"1.6.1\",\"longitude\":" + ClientApplication.getLocationInfo().getLongitude() + ",\"latitude\":" + ClientApplication.getLocationInfo().getLatitude() + ",\"userid\":" + ClientApplication.getInstance().getLoginInfo().getUserId() + "}')";
                    Intent intent = new Intent();
                    intent.setClass(Vialotion.this, Vialotion.class);
                    intent.putExtra("title", "违章查询");
                    intent.putExtra("url", "file://" + getFilesDir().toString() + File.separator + "assets/Foul/CarList.html");// 号牌号码列表
                    intent.putExtra("loadurl", personUrl);
                    intent.putExtra("curr_is_carlist", true);
                    DebugLog.logDebug("Vialotion", personUrl);
                    startActivity(intent);
                }
            }

        } else {
            // Not logged in: no login info is read, and 0 stands in for the user id.
            if ((words != null) && (!"".equals(words))) {
                DebugLog.logDebug("weizhanchaxun", "--没登录--words！=null--" + words);
                String noId = escapeJsLiteral(words.substring(0, words.length() - 1));
                DebugLog.logDebug("Vialotion", "words:" + noId);
                // This set script omits the userid field, unlike the other branches.
                String setBaseUrl = "javascript:set('{\"host\":" + ApiConfig.commonParams + ",\"ver\":\"1.6.1\",\"longitude\":" + ClientApplication.getLocationInfo().getLongitude() + ",\"latitude\":" + ClientApplication.getLocationInfo().getLatitude() + "}')";
                // Only the sync script goes into the intent here; no personalUrl extra is set and
                // the store is not deleted.
                String syn = "javascript:synchronous('{\"userid\":" + 0 + ",\"data\":[" + noId + "]}')";// 未登录时userid为0
                Intent intent = new Intent();
                intent.setClass(Vialotion.this, Vialotion.class);
                intent.putExtra("title", "违章查询");
                intent.putExtra("url", "file://" + getFilesDir().toString() + File.separator + "assets/Foul/CarList.html");// 号牌号码列表
                DebugLog.logDebug("weizhanchaxun", "file://" + getFilesDir().toString() + File.separator + "assets/Foul/CarList.html");
                intent.putExtra("loadurl", syn);
                intent.putExtra("curr_is_carlist", true);
                DebugLog.logDebug("Vialotion", setBaseUrl);
                DebugLog.logDebug("Vialotion", syn);
                startActivity(intent);
            } else {
                DebugLog.logDebug("weizhanchaxun", "--没登录--words==null--" + words);
                // Without a login or stored cars, the page is set up with userid 0 and nothing to
                // sync.
                String personUrl = "javascript:set('{\"host\":" + ApiConfig.commonParams + ",\"ver\":\"1.6.1\",\"longitude\":" + ClientApplication.getLocationInfo().getLongitude() + ",\"latitude\":" + ClientApplication.getLocationInfo().getLatitude() + ",\"userid\":" + 0 + "}')";
                Intent intent = new Intent();
                intent.setClass(Vialotion.this, Vialotion.class);
                intent.putExtra("title", "违章查询");
                intent.putExtra("url", "file://" + getFilesDir().toString() + File.separator + "assets/Foul/CarList.html");// 号牌号码列表
                intent.putExtra("loadurl", personUrl);
                intent.putExtra("curr_is_carlist", true);
                DebugLog.logDebug("Vialotion", personUrl);
                startActivity(intent);
            }
        }
    }
    /**
     * Lets other code set reloadPending, which controls whether the next onResume reloads loadUrl.
     */
    public void setReloadPending(boolean sync) {
    	this.reloadPending = sync;
    }

    /**
     * Wraps args as a javascript: call whose single argument is its JSON text inside single
     * quotes. Backslash, single quote, CR, LF, U+2028 and U+2029 are escaped, since each would end
     * or break a single-quoted JS string. The extra 16 in the capacity leaves room for a few
     * escapes before the builder grows.
     */
    private static String buildScriptCall(String function, JSONObject args) {
        String json = args.toString();
        StringBuilder sb = new StringBuilder(json.length() + 16);
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            switch (c) {
                // Backslashes come first in the table but each character is handled once, so an
                // escape added here is never escaped again.
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return "javascript:" + function + "('" + sb.toString() + "')";
    }

    /**
     * Escapes text for use inside a single-quoted JS string literal.
     */
    public static String escapeJsLiteral(String text) {
        // text must be non-null, because its length is read at once; the table is the same one
        // buildScriptCall uses.
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        // For "a'b" the result is a\'b; text with none of the six characters comes back unchanged.
        return sb.toString();
    }
}
