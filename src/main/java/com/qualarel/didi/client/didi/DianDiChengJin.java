/*
 * Shows a web page in a MyWebView under a title bar and collects photos for that page. The page
 * URL and title come from the launching intent, and a share-capable web client and a page client
 * are attached before loading starts. Picked or captured photos either go through PreclipActivity
 * for cropping or are uploaded directly. Each upload is given the index of its slot in imagePaths.
 * Once every slot holds a value, the whole set is sent to the page's setAppImage function as one
 * JSON array, posted to the UI thread.
 */
package com.qualarel.didi.client.didi;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.log.AppLog;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.image.ImageCompressor;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.web.WebClientBase;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.personal.ApiRequest;
import com.qualarel.didi.client.util.PreclipActivity;
import com.qualarel.didi.client.view.LoadingDialog2;
import com.qualarel.didi.client.common.views.MyWebView;

import java.util.ArrayList;

public class DianDiChengJin extends BaseWebViewActivity {

    static String TAG="DianDiChengJin";

    MyWebView webView=null;
    private View topBar;
    private String title;
    String loadUrl;
    private String url;
    LoadingDialog2 loadingDialog;

    WebClientBase webClient;

    /**
     * One slot per photo in the current batch, sized when the photos arrive; uploadImages treats a
     * null or empty slot as not yet uploaded.
     */
    String[] imagePaths;

    @Override
    public String getContentUrl() {
        return url;
    }


    @Override
    public boolean isDebugEnabled(){
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.webview_dicombo);
        title=getIntent().getStringExtra("title");
        TitleBarHelper.setup(this, title);
        topBar=findViewById(R.id.topBarLayout);
        webView = (MyWebView)this.findViewById(R.id.wv_dicombo_webview);
        this.url = getIntent().getStringExtra("url");
        loadUrl=getIntent().getStringExtra("loadurl");

    }

    @Override
    public void initData() {
        WebLoader loader=new WebLoader(3, url);
        this.webClient=new ShareWebClient(this, topBar,new WebLoadCallback(this, loader), new ShareClickListener(this));
        WebViewBinder.bind(webView, webClient);
        webView.setWebViewClient(new PageWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient());
        loader.load(webView);
        loadingDialog = new LoadingDialog2(this, this.getString(R.string.loading));
    }


    @Override
    public void initListeners() {
    }

    private String photoPath;

    private String callbackName;

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    private String startIndex;

    public void setStartIndex(String startIndex) {
        this.startIndex = startIndex;
    }

    private String pickMode;

    /**
     * Only "1" sends each picked photo to the crop screen first; any other value, including null,
     * uploads the picked files as they are.
     */
    public void setPickMode(String pickMode){this.pickMode=pickMode;}

    private ApiRequest uploader;

    private int photoCount;

    /**
     * Next slot index for crop results; it is reset to 0 whenever a new batch starts.
     */
    private int cropIndex;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns are ignored, so the slots and counters keep their previous
        // values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 选择照片
                case 1:
                    ArrayList<String> imgPath = data.getStringArrayListExtra("getphoto.pathkey");
                    Intent intent2 = new Intent(DianDiChengJin.this,PreclipActivity.class);
                    photoCount = imgPath.size();
                    imagePaths = new String[imgPath.size()];
                    cropIndex = 0;
                    // For example, three picked photos with pickMode "0" upload slots 0, 1 and 2
                    // of a three-slot array; with pickMode "1" the same three photos start three
                    // crop requests instead.
                    for(int i = 0; i < imgPath.size(); i ++){
                        // uploadPhoto reads the photoPath field rather than a parameter, so it
                        // must be set before each upload.
                        photoPath = imgPath.get(i);
                        intent2.putExtra("TO_PATH", photoPath);
                        if ("1".equals(pickMode)){
                            startActivityForResult(intent2, 5);
                        }else {
                            uploadPhoto(i);
                        }
                    }
                    break;

                // 拍照
                case 3:
                    // A captured photo is always a batch of one and always goes through cropping.
                    photoPath = data.getStringExtra("getphoto.pathkey");
                    Intent intent1 = new Intent(DianDiChengJin.this,PreclipActivity.class);
                    intent1.putExtra("TO_PATH", photoPath);
                    imagePaths = new String[1];
                    cropIndex = 0;
                    startActivityForResult(intent1, 5);
                    break;
                case 5:
                    photoPath = data.getStringExtra("BACK_PATH");
                    AppLog.log(TAG, "imagPath is get :" + photoPath);
                    // The post-increment passes the current value, so the first crop result fills
                    // slot 0 and the second fills slot 1.
                    uploadPhoto(cropIndex++);
                    break;

            }

        }
    }

    /**
     * Compresses the file at photoPath and posts it as request "9"; the slot index travels with
     * the UploadCallback so the result can be matched to its photo.
     */
    private void uploadPhoto(int imgPathIndex){
        AppLog.log(TAG, "request is start 1");
        uploader = new ApiRequest(new UploadCallback(this, imgPathIndex));
        AppLog.log(TAG, "request is start 2");
        byte[] bitmapData = ImageCompressor.compress(photoPath);
        uploader.setContext(this);
        uploader.send("9", bitmapData);
    }

    /**
     * Returns without sending while any slot is still null or empty, so the page is called once,
     * when the last slot is filled.
     */
    protected void uploadImages(){
        for (int i = 0 ; i < imagePaths.length ; i++){
           if (imagePaths[i] == null || "".equals(imagePaths[i])){
               return;
           }
        }
        sendImagesToJs(imagePaths);
    }

    // Builds a JSON array of {index, src} entries and hands it to the page's setAppImage callback
    protected void sendImagesToJs(String []uploadPaths){
        String loadPath = "[";
        for (int i = 0; i < uploadPaths.length ;i++){
            String uploadPath = uploadPaths[i];
            if (uploadPath == null || "".equals(uploadPath)){
                AppLog.log(TAG, "uploadPath:" + uploadPath);
                continue;
            }
            // Square brackets are stripped, and the rest is inserted after "src": as-is, with no
            // quotes added.
            uploadPath = uploadPath.replace("[", "").replace("]", "");
            int index = 0;
            if(startIndex != null && !"".equals(startIndex)){
                // With startIndex "2", the entry for i = 1 gets index "3"; a null or empty
                // startIndex gives index 0 to every entry.
                index = Integer.valueOf(startIndex) + i;
            }
            // A comma goes before every entry except the first written one, so skipped empty slots
            // leave no stray commas, but their i still counts toward later indexes.
            if ("[".equals(loadPath)){
                loadPath = loadPath + "{" + "\"index\":" + "\"" + index + "\",";
                loadPath = loadPath + "\"src\":" + uploadPath + "}";
            }else{
                loadPath = loadPath + ",{" + "\"index\":" + "\"" + index + "\",";
                loadPath = loadPath + "\"src\":" + uploadPath + "}";
            }
            AppLog.log(TAG, "uploadPath:" + uploadPath);
        }
        loadPath = loadPath + "]";
        AppLog.log(TAG, "loadPath:" + loadPath);
        AppLog.log(TAG, "callBack:" + callbackName);
        // The JSON is wrapped in single quotes as the only argument to setAppImage, with the
        // callback name inserted unescaped.
        final String loadUrl = "javascript:setAppImage('{" + "\"callback\":" + "\"" + callbackName + "\",\"data\":" + loadPath + "}')";
        AppLog.log(TAG, "loadUrl : " + loadUrl);
        // The script is posted to the UI thread, where WebView calls must run.
        runOnUiThread(new JsRunnable(this, loadUrl));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.log(TAG,"-----转圈停止2");
        // Stops the share manager, if the client has one, each time the activity comes back to the
        // front.
        if (webClient instanceof ShareWebClient && ((ShareWebClient)webClient).getShareManager() != null) {
            ((ShareWebClient)webClient).getShareManager().stop();
        }
    }
}
