/*
 * Web screen that also collects images for its page. onActivityResult receives picked or captured
 * photo paths and can send each one through PreclipActivity for cropping. Each image is then
 * uploaded with ImageUploader. pathList holds one slot per expected image, and uploadPending sends
 * the slots to the page only once every slot is filled. sendImagesToPage turns the slots into a
 * setAppImage JavaScript call carrying callbackName, with indexes offset by indexBase. The three
 * setters store values that are read only when results arrive.
 */
package com.qualarel.didi.client.webview;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.file.FileReader;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.util.PreclipActivity;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.web.JsBridge;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.bridge.ShareWebBridge;

import java.util.ArrayList;

public class DianDiChengJin extends BaseWebViewActivity {
    static String TAG = "DianDiChengJin";
    MyWebView webView = null;
    JsBridge shareHelper;
    TextView titleText;
    LoadingDialog loadingDialog;
    private View topBar;
    /**
     * currentPath is the file being handled right now; uploadImage reads it, so it must be set
     * before each call.
     */
    private String url, title, currentPath, indexBase, callbackName;
    String loadUrl;
    private int imageCount;
    private String multiMode;
    private ImageUploader uploader;
    /**
     * Next pathList slot for a cropped image; each crop result takes the current value and then
     * advances it.
     */
    private int cropIndex;
    /**
     * One slot per expected image, sized when photos arrive; any slot left null or empty keeps
     * uploadPending from sending.
     */
    String[] pathList;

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
        setContentView(R.layout.webview_dicombo);
        title = getIntent().getStringExtra("title");
        TitleBarHelper.initTitleBar(this, title);
        topBar = findViewById(R.id.topBarLayout);
        webView = (MyWebView) findViewById(R.id.wv_dicombo_webview);
        url = getIntent().getStringExtra("url");
        loadUrl = getIntent().getStringExtra("loadurl");
        titleText = (TextView) findViewById(R.id.tv_title_text);
    }

    @Override
    public void initData() {
        // The same loader drives the first load and is handed to ChengJinCallback.
        WebLoader webLoader = new WebLoader(3, url);
        shareHelper = new ShareWebBridge(this, topBar, new ChengJinCallback(this, webLoader), new ChengJinErrorCallback(this));
        WebViewBinder.bind(webView, shareHelper);
        webView.setWebViewClient(new ChengJinWebClient(this));
        webView.setWebChromeClient(new ChengJinChromeClient(this));
        webLoader.load(webView);
        loadingDialog = new LoadingDialog(this, getString(R.string.loading));
    }

    @Override
    public void initListener() {
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;

    }

    public void setIndexBase(String indexBase) {
        this.indexBase = indexBase;
    }

    public void setMultiMode(String multiUpload) {
        this.multiMode = multiUpload;
    }

    @Override
    protected void onActivityResult(int aRequestCode, int resultCode, Intent data) {
        super.onActivityResult(aRequestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled or failed results are ignored.
        if (resultCode == -1) {
            switch (aRequestCode) {
                // Request 1 returns several paths. Example with three paths: if multiMode is "1",
                // three crop screens are started; otherwise each path is uploaded at once with
                // index 0, 1 and 2. Either way pathList gets three slots.
                case 1:
                    Intent intent2 = new Intent(this, PreclipActivity.class);
                    ArrayList<String> pathList = data.getStringArrayListExtra("getphoto.pathkey");
                    imageCount = pathList.size();
                    this.pathList = new String[pathList.size()];
                    cropIndex = 0;
                    for (int i = 0; i < pathList.size(); i++) {
                        // Set on every pass because the direct upload path reads currentPath
                        // synchronously.
                        currentPath = pathList.get(i);
                        intent2.putExtra("TO_PATH", currentPath);
                        if ("1".equals(multiMode)) {
                            startActivityForResult(intent2, 5);
                        } else {
                            uploadImage(i);
                        }
                    }
                    break;
                // Request 3 returns one path, which always goes through cropping into a single
                // slot.
                case 3:
                    currentPath = data.getStringExtra("getphoto.pathkey");
                    Intent intent = new Intent(this, PreclipActivity.class);
                    intent.putExtra("TO_PATH", currentPath);
                    this.pathList = new String[1];
                    cropIndex = 0;
                    startActivityForResult(intent, 5);
                    break;
                // Request 5 is a crop result. Its BACK_PATH becomes currentPath and is uploaded
                // into slot cropIndex, so crops fill slots in the order they return.
                case 5:
                    currentPath = data.getStringExtra("BACK_PATH");
                    Logger.debug(TAG, "imagPath is get :" + currentPath);
                    uploadImage(cropIndex++);
                    break;
            }
        }
    }

    /**
     * Reads the whole file at currentPath into memory and uploads it; the callback is built with
     * index, the pathList slot this image belongs to.
     */
    private void uploadImage(int index) {
        Logger.debug(TAG, "request is start 1");
        uploader = new ImageUploader(new ChengJinUploadCallback(this, index));
        Logger.debug(TAG, "request is start 2");
        byte[] data = FileReader.readBytes(currentPath);
        uploader.attach(this);
        uploader.upload("9", data);
    }

    /**
     * Scans slots in order and stops at the first null or empty one; sending happens only if none
     * is found. A zero-length pathList sends an empty list.
     */
    protected void uploadPending() {
        boolean isReady = true;
        for (int i = 0; i < pathList.length; i++) {
            if (pathList[i] == null || "".equals(pathList[i])) {
                isReady = false;
                break;
            }
        }
        if (isReady) {
            sendImagesToPage(pathList);
        }
    }

    /**
     * Builds the data array by string concatenation. Each path has its square brackets stripped
     * and is inserted unquoted as the src value, so it must already be a valid JSON value.
     */
    protected void sendImagesToPage(String[] pathArray) {
        String loadStr = "[";
        String path = "";
        for (int i = 0; i < pathArray.length; i++) {
            path = pathArray[i];
            if (path != null && !"".equals(path)) {
                path = path.replace("[", "").replace("]", "");
                int index = 0;
                if (indexBase != null && !"".equals(indexBase)) {
                    // Example: indexBase "2" with slot values ["a"] and ["b"] gives
                    // [{"index":"2","src":"a"},{"index":"3","src":"b"}]. Without indexBase every
                    // index is "0", and a non-numeric indexBase makes Integer.valueOf throw.
                    index = Integer.valueOf(indexBase) + (i);
                }
                // The first entry is detected by loadStr still being "[", so it gets no leading
                // comma; empty slots are skipped but still advance i.
                if ("[".equals(loadStr)) {
                    loadStr += "{\"index\":\"" + index + "\",";
                    loadStr += "\"src\":" + path + "}";
                } else {
                    loadStr += ",{\"index\":\"" + index + "\",";
                    loadStr += "\"src\":" + path + "}";
                }
            }
            Logger.debug(TAG, "uploadPath:" + path);
        }
        loadStr += "]";
        Logger.debug(TAG, "loadPath:" + loadStr);
        Logger.debug(TAG, "callBack:" + callbackName);
        // The whole object is wrapped in single quotes, so setAppImage receives it as one string;
        // callbackName is inserted as is.
        loadStr = "javascript:setAppImage('{\"callback\":\"" + callbackName + "\",\"data\":" + loadStr + "}')";
        Logger.debug(TAG, "loadUrl : " + loadStr);
        // Posted to the UI thread, where web view calls must run.
        runOnUiThread(new ChengJinScriptTask(this, loadStr));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(TAG, "-----转圈停止2");
        // On return to this screen, hides the share manager's loading indicator if the bridge has
        // a share manager.
        if (shareHelper instanceof ShareWebBridge && ((ShareWebBridge) shareHelper).getShareManager() != null) {
            ((ShareWebBridge) shareHelper).getShareManager().dismissLoading();
        }
    }
}
