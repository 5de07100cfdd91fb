/*
 * Activity that shows a merchant's details in a web view. initLayout reads the mid and rid extras,
 * sets up the title bar, binds a JsInterfaceImpl bridge to the web view and loads a local HTML
 * page from the app's files directory through WebLoader, then records the resulting URL for
 * getContentUrl. showPhotoChooser asks DemandService for merchant info for the logged-in user and
 * the current merchantId, and the reply goes to MerchantInfoListener.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import android.webkit.WebChromeClient;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife.carlife.DemandService;
import com.qualarel.didi.client.appmode.carlife.redpacket.GetRedCardDialog;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.jsbridge.JsInterfaceImpl;

import java.io.File;

/**
 * 商家详情
 * 
 */
public class MerchantDetailWebView extends BaseWebViewActivity {
    static String TAG = MerchantDetailWebView.class.getSimpleName();

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    MyWebView detailWebView;
    /**
     * initLayout replaces this default with the mid extra, which is null if the intent has no mid.
     */
    String merchantId = "0"; // 商家id
    String recommendId = "";
    String pageUrl;

    @Override
    public String getContentUrl() {
        return pageUrl;
    }

    public String getMerchantId() {
        return merchantId;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvents() {
    }

    @Override
    public void initLayout() {

        setContentView(R.layout.merchant_detail_webview);
        detailWebView = (MyWebView) findViewById(R.id.wv_merchant_detail);
        merchantId = getIntent().getStringExtra("mid");
        recommendId = getIntent().getStringExtra("rid");

        GetRedCardDialog.needRefresh = true;
        // 商家详情
        CommonTitleBar.addTitleWithImage(this, "商户详情",
                new FinishWebViewClickListener(this), R.drawable.merchant_contant,
                new WebViewLoginClickListener(this));
        JsInterfaceImpl interfaceImpl = new JsInterfaceImpl(this,
                findViewById(R.id.loMDTop),
                new WebViewJsLoadClickListener(this),
                new WebViewJsCallback(this)
        );
        WebViewBinder.bind(detailWebView, interfaceImpl);
        // The page is read from under the app's files directory, not from the APK assets, so the
        // file must exist there when this screen opens.
        WebLoader webLoader = new WebLoader(3, "file://"
                + getFilesDir().toString() + File.separator
                + "assets/merchant/Ped.html");
        webLoader.load(detailWebView);
        // pageUrl is read back from WebLoader after load, so getContentUrl returns null until
        // initLayout has run.
        pageUrl = webLoader.getUrl();
        detailWebView.setWebChromeClient(new WebChromeClient());
        detailWebView.setWebViewClient(new MerchantDetailWebViewClient(this));
    }

    private DemandService detailLoader;

    /***
     * 加载商家信息
     */
    final void showPhotoChooser() {
        // Each call builds a new DemandService and keeps it in detailLoader, replacing any earlier
        // one.
        detailLoader = new DemandService(new MerchantInfoListener(this));
        detailLoader
                .loadMerchantInfo(ClientApplication.getInstance()
                        .getLoginInfo().getUserId(), merchantId, false);

    }
}
