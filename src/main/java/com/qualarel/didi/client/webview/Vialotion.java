/*
 * Shows a web page in a WebView activity set up from intent extras, and passes data between native
 * screens and that page by loading javascript: URLs. initView reads the extras and wires the title
 * bar, top bar, web client and chrome client; initData then loads the page URL through WebLoader.
 * Picker results come back in onActivityResult and are pushed into the page as setBrand or
 * setValue calls, with text escaped by escapeJsonInJs. onResume may instead reload loadUrl after
 * rewriting it with the login token builder, gated by wztxFlag and reloadPending. A back press
 * relaunches this activity on the local CarList.html page through openViolationQuery, returns to
 * TabHomeActivity, or falls back to the default behaviour.
 */
package com.qualarel.didi.client.webview;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.LoginTokenScriptBuilder;
import com.qualarel.didi.client.common.cityselection.SelectedCity;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.modelselection.SelectCarInfo;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.tabhome.WordsStore;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.bridge.TopBarController;

import java.io.File;

/**
 * 违章 界面
 */
public class Vialotion extends BaseWebViewActivity {
    /**
     * Created in initData from the url extra and kept for the activity's life.
     */
    private WebLoader webHelper;
    TextView titleView;
    private String title;
    String url;
    /**
     * Script or URL run on resume. It is first taken from the loadurl extra, replaced by request
     * code 100 results, and overwritten with the token-rewritten form each time onResume loads it.
     */
    String loadUrl;
    String personalUrl;
    /**
     * Read from the wztx extra. When true, onResume never reloads and a back press goes through
     * openViolationQuery.
     */
    boolean wztxFlag = false;
    /**
     * Set from curr_is_carlist. Every intent built by openViolationQuery sets it true, so back
     * from those screens returns to TabHomeActivity.
     */
    boolean currIsCarList = false;
    MyWebView webView = null;
    /**
     * Starts true, so the first onResume after creation does not reload. onActivityResult sets it
     * true again after injecting a picker result, and in this class only setReloadPending can
     * clear it.
     */
    boolean reloadPending = true;

    /**
     * Lets outside callers decide whether the next onResume reloads loadUrl.
     */
    public void setReloadPending(boolean reloadPending) {
        this.reloadPending = reloadPending;
    }

    @Override
    public String getContentUrl() {
        // Reports the url extra, so it is null until initView has run.
        return url;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        // The layout must be set before the findViewById calls below can return views.
        setContentView(R.layout.common_webview);
        webView = (MyWebView) findViewById(R.id.wv_common_webview);

        // Missing string extras come back null and missing booleans come back false, so any of
        // these fields may be null when the activity is started without extras.
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        loadUrl = getIntent().getStringExtra("loadurl");
        personalUrl = getIntent().getStringExtra("personalUrl");
        wztxFlag = getIntent().getBooleanExtra("wztx", false);
        currIsCarList = getIntent().getBooleanExtra("curr_is_carlist", false);
        TitleBarHelper.setupTitleBar(this, title, new SupplierDirectClickListener(this));
        titleView = (TextView) findViewById(R.id.topbar_textview_title);
        // clickListener is a field initializer, so it is already built at construction, before
        // initView is called.
        TopBarController topBar = new TopBarController(this, findViewById(R.id.topBarLayout), clickListener, new SupplierDemandClickListener(this));
        WebViewBinder.bind(webView, topBar);
        webView.setWebViewClient(new ViolationWebClient(this));
        webView.setWebChromeClient(new PayBackListener(this));
    }

    @Override
    public void initData() {
        // Relies on initView having already set webView and url; before that, both are null.
        webHelper = new WebLoader(3, url);
        webHelper.load(webView);
    }

    @Override
    public void initListeners() {
    }

    private View.OnClickListener clickListener = new SupplierLoadCallback(this);

    @Override
    protected void onResume() {
        super.onResume();

        // After creation or after a picker result the flag is true, so the page keeps its state.
        // Only after setReloadPending(false) does a resume re-run loadUrl, and never on wztx
        // screens.
        if (!wztxFlag && !reloadPending) {
            Logger.log("Vialotion", "onresume is success");
            Logger.log("Vialotion", "原来newUrl=" + loadUrl);
            // The rewritten string is stored back in loadUrl, so a later resume feeds this output,
            // not the original extra, into the builder again.
            loadUrl = LoginTokenScriptBuilder.buildLoginTokenScript(loadUrl);
            Logger.log("Vialotion", "替换后newUrl=" + loadUrl);
            webView.loadUrl(loadUrl);
            reloadPending = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("abc", "super activity for result");
        // Cancelled results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    Logger.log("Vialotion", "删除车辆");
                    // Only updates loadUrl; nothing is loaded now, so the new value takes effect
                    // on a later onResume that passes the gate.
                    if (data != null) {
                        loadUrl = data.getStringExtra("loadUrl");
                        Logger.log("Vialotion", "删除车辆" + loadUrl);
                    }
                    break;
                case 0:
                    // Both the data intent and its extra may be missing; either case leaves
                    // selectCarInfo null and skips the script.
                    SelectCarInfo selectCarInfo = data != null ? (SelectCarInfo) data.getSerializableExtra("result_key") : null;
                    Logger.log("editcar", "选择车辆：" + selectCarInfo);
                    if (selectCarInfo != null) {
                        Logger.log("Vialotion", "selectCarInfo.getLogo():" + selectCarInfo.getLogo());
                        // The page receives one single-quoted JS string that holds JSON with six
                        // string fields. String.valueOf turns a null reference into the text null,
                        // so escapeJsonInJs is never handed null here. The logo field gets a fixed
                        // prefix before its escaped value.
                        String url = "javascript:setBrand('{\"brandId\":\"" + escapeJsonInJs(String.valueOf(selectCarInfo.getBrandId())) + "\",\"brandName\":" + "\"" + escapeJsonInJs(String.valueOf(selectCarInfo.getBrandName())) + "\",\"modelId\":\"" + escapeJsonInJs(String.valueOf(selectCarInfo.getModelId())) + "\",\"modelName\":" + "\"" + escapeJsonInJs(String.valueOf(selectCarInfo.getModelName())) + "\",\"detailId\":\"" + escapeJsonInJs(String.valueOf(selectCarInfo.getDetailId())) + "\",\"logo\":" + "\"" + "http://www.carapp.example"
                                + escapeJsonInJs(String.valueOf(selectCarInfo.getLogo())) + "\"}')";
                        webView.loadUrl(url);
                        // Keeps the next onResume from reloading the page over the brand just set.
                        reloadPending = true;
                        Logger.log("abc", url);
                    }
                    break;
                case 1:
                    SelectedCity city = data != null ? (SelectedCity) data.getSerializableExtra("didizengshilist_result") : null;
                    Logger.log("editcar", "选择城市：" + city);
                    if (city != null) {
                        // Uses the same two-level escaping as the car case, with a single name
                        // field.
                        String regEx = "javascript:setValue('{\"name\":" + "\"" + escapeJsonInJs(String.valueOf(city.getCityName())) + "\"}')";
                        webView.loadUrl(regEx);
                        reloadPending = true;
                        Logger.log("abc", regEx);
                    }
                    break;

            }
        }
    }

    /**
     * Escapes a value for a JSON string that is itself placed inside a single-quoted JavaScript string.
     */
    private static String escapeJsonInJs(String value) {
        // The value must be non-null, since length() is called on it. Each character is escaped
        // for two decoders in turn: the JS string literal first, then JSON decoding of what that
        // literal yields.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    // Four backslashes: JS reduces them to two and JSON to one, so a\b is written
                    // as a\\\\b in the script text.
                    sb.append("\\\\\\\\");
                    break;
                case '"':
                    // Emits \\\"; JS yields \" and JSON then yields a plain quote.
                    sb.append("\\\\\\\"");
                    break;
                case '\'':
                    // Only JS treats the apostrophe as special, so one level is enough; JSON
                    // accepts a bare apostrophe.
                    sb.append("\\'");
                    break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '<' || c == '>' || c == '%') {
                        sb.append(String.format("\\\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is null only if initView never ran.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }

    }

    @Override
    public void onBackPressed() {
        // On wztx screens a fresh list screen is started before this one finishes, so the user
        // lands on it instead of on the caller.
        if (wztxFlag) {
            openViolationQuery();
            Vialotion.this.finish();
        } else {
            if (currIsCarList) {
                Intent intent = new Intent(Vialotion.this, TabHomeActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing TabHomeActivity and drops the
                // activities above it instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                Vialotion.this.finish();
            } else {
                super.onBackPressed();
            }

        }
    }

    final void openViolationQuery() {
        Logger.log("weizhanchaxun", "----返回按钮--");
        Intent intent = null;
        String ifLogin;
        String syncUrl;
        // A null or empty value selects the branches that build no synchronous script.
        String words = new WordsStore(this).get(WordsStore.KEY);

        if (LoginHelper.isLoggedIn()) {
            Logger.log("Vialotion", "ClientApplication.getApplication().getLoginInfo().getState():" + ClientApplication.getApplication().getLoginInfo().getState());
            // "1".equals is null-safe, so a null state also goes to the else branch.
            if (ClientApplication.getApplication().getLoginInfo().getState() != null && "1".equals(ClientApplication.getApplication().getLoginInfo().getState())) {
                if (words != null && !"".equals(words)) {
                    Logger.log("weizhanchaxun", "--state=1--words！=null--" + words);
                    ifLogin = "javascript:set('{\"host\":" + ApiConfig.commonParams + ",\"ver\":" + "\"1.6.1\"" + ",\"longitude\":" + ClientApplication.getLocation().getLongitude() + ",\"latitude\":" + ClientApplication.getLocation().getLatitude() + ",\"userid\":" + ClientApplication.getApplication().getLoginInfo().getUserId() + "}')";
                    // Drops the final character before escaping; stored text x,y, becomes the data
                    // array [x,y].
                    words = escapeJsLiteral(words.substring(0, words.length() - 1));
                    // Here userid is written unquoted, unlike in the state-not-1 branch.
                    syncUrl = "javascript:synchronous('{\"userid\":" + ClientApplication.getApplication().getLoginInfo().getUserId() + ",\"data\":[" + words + "]}')";

                    intent = new Intent();
                    intent.setClass(this, Vialotion.class);
                    intent.putExtra("title", "违章查询");
                    // The page is read from the app's files directory, so CarList.html must exist
                    // under that path.
                    intent.putExtra("url", "file://" + getFilesDir().toString() + File.separator + "assets/Foul/CarList.html");
                    // The set script goes into personalUrl while the sync script becomes loadurl.
                    intent.putExtra("personalUrl", ifLogin);
                    intent.putExtra("loadurl", syncUrl);
                    intent.putExtra("curr_is_carlist", true);
                    // The stored words are removed after being handed on, so a later call finds
                    // none.
                    new WordsStore(this).remove(WordsStore.KEY);
                    Logger.log("Vialotion", syncUrl);
                    startActivity(intent);
                } else {
                    Logger.log("weizhanchaxun", "--state=1--words==null--");
                    ifLogin = "javascript:set('{\"host\":" + ApiConfig.commonParams + ",\"ver\":" + "\"1.6.1\"" + ",\"longitude\":" + ClientApplication.getLocation().getLongitude() + ",\"latitude\":" + ClientApplication.getLocation().getLatitude() + ",\"userid\":" + ClientApplication.getApplication().getLoginInfo().getUserId() + "}')";
                    intent = new Intent();
                    intent.setClass(this, Vialotion.class);
                    intent.putExtra("title", "违章查询");
                    intent.putExtra("url", "file://" + getFilesDir().toString() + File.separator + "assets/Foul/CarList.html");
                    // With no stored words, the set script itself becomes loadurl and no
                    // personalUrl is passed.
                    intent.putExtra("loadurl", ifLogin);
                    intent.putExtra("curr_is_carlist", true);
                    Logger.log("Vialotion", ifLogin);
                    startActivity(intent);
                }
            } else {
                if (words != null && !"".equals(words)) {
                    Logger.log("weizhanchaxun", "--state!=1--words！=null--" + words);
                    ifLogin = "javascript:set('{\"host\":" + ApiConfig.commonParams + ",\"ver\":" + "\"1.6.1\"" + ",\"longitude\":" + ClientApplication.getLocation().getLongitude() + ",\"latitude\":" + ClientApplication.getLocation().getLatitude() + ",\"userid\":" + ClientApplication.getApplication().getLoginInfo().getUserId() + "}')";
                    words = escapeJsLiteral(words.substring(0, words.length() - 1));
                    // Here userid is quoted as a JSON string.
                    syncUrl = "javascript:synchronous('{\"userid\":" + "\"" + ClientApplication.getApplication().getLoginInfo().getUserId() + "\",\"data\":[" + words + "]}')";

                    intent = new Intent();
                    intent.setClass(this, Vialotion.class);
                    intent.putExtra("title", "违章查询");
                    intent.putExtra("url", "file://" + getFilesDir().toString() + File.separator + "assets/Foul/CarList.html");
                    intent.putExtra("personalUrl", ifLogin);
                    intent.putExtra("loadurl", syncUrl);
                    intent.putExtra("curr_is_carlist", true);
                    MemberModel ui = ClientApplication.getApplication().getLoginInfo();
                    // After syncing, the login record's state is saved as "1", so the next call
                    // takes the state-1 branches.
                    ui.setState("1");
                    ClientApplication.getApplication().saveLoginInfo(ui);
                    new WordsStore(this).remove(WordsStore.KEY);
                    Logger.log("Vialotion", syncUrl);
                    startActivity(intent);
                } else {
                    Logger.log("weizhanchaxun", "--state!=1--words==null--");
                    ifLogin = "javascript:set('{\"host\":" + ApiConfig.commonParams + ",\"ver\":" + "\"1.6.1\"" + ",\"longitude\":" + ClientApplication.getLocation().getLongitude() + ",\"latitude\":" + ClientApplication.getLocation().getLatitude() + ",\"userid\":" + ClientApplication.getApplication().getLoginInfo().getUserId() + "}')";
                    intent = new Intent();
                    intent.setClass(this, Vialotion.class);
                    intent.putExtra("title", "违章查询");
                    intent.putExtra("url", "file://" + getFilesDir().toString() + File.separator + "assets/Foul/CarList.html");
                    intent.putExtra("loadurl", ifLogin);
                    intent.putExtra("curr_is_carlist", true);
                    Logger.log("Vialotion", ifLogin);
                    startActivity(intent);
                }
            }
        } else {
            if (words != null && !"".equals(words)) {
                Logger.log("weizhanchaxun", "--没登录--words！=null--" + words);
                // When not logged in, the sync script uses userid 0. The set script is only logged
                // and is not put in the intent.
                words = escapeJsLiteral(words.substring(0, words.length() - 1));
                Logger.log("Vialotion", "words:" + words);
                ifLogin = "javascript:set('{\"host\":" + ApiConfig.commonParams + ",\"ver\":" + "\"1.6.1\"" + ",\"longitude\":" + ClientApplication.getLocation().getLongitude() + ",\"latitude\":" + ClientApplication.getLocation().getLatitude() + "}')";// 没有登录,传递host，version，纬度，经度
                // Reuses words to hold the whole synchronous script, which becomes loadurl.
                words = "javascript:synchronous('{\"userid\":0,\"data\":[" + words + "]}')";

                intent = new Intent();
                intent.setClass(this, Vialotion.class);
                intent.putExtra("title", "违章查询");
                intent.putExtra("url", "file://" + getFilesDir().toString() + File.separator + "assets/Foul/CarList.html");
                Logger.log("weizhanchaxun", "file://" + getFilesDir().toString() + File.separator + "assets/Foul/CarList.html");
                intent.putExtra("loadurl", words);
                intent.putExtra("curr_is_carlist", true);
                Logger.log("Vialotion", ifLogin);
                Logger.log("Vialotion", words);
                startActivity(intent);
            } else {
                Logger.log("weizhanchaxun", "--没登录--words==null--" + words);
                ifLogin = "javascript:set('{\"host\":" + ApiConfig.commonParams + ",\"ver\":" + "\"1.6.1\"" + ",\"longitude\":" + ClientApplication.getLocation().getLongitude() + ",\"latitude\":" + ClientApplication.getLocation().getLatitude() + ",\"userid\":" + ClientApplication.getApplication().getLoginInfo().getUserId() + "}')";
                intent = new Intent();
                intent.setClass(this, Vialotion.class);
                intent.putExtra("title", "违章查询");
                intent.putExtra("url", "file://" + getFilesDir().toString() + File.separator + "assets/Foul/CarList.html");
                intent.putExtra("loadurl", ifLogin);
                intent.putExtra("curr_is_carlist", true);
                Logger.log("Vialotion", ifLogin);
                startActivity(intent);
            }

        }
    }

    /**
     * Escapes text for use inside a single-quoted JS string literal.
     */
    private static String escapeJsLiteral(String text) {
        // Applies one level of escaping to backslash, apostrophe, CR, LF, U+2028 and U+2029.
        // Double quotes pass unchanged because they do not end a single-quoted literal. For
        // example, it's followed by a newline becomes it\'s\n.
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // JS treats these two characters as line terminators inside string literals, so
                // they are written as escapes.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
