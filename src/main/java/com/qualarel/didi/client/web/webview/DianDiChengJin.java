/*
 * Shows a web page with a JsInterfaceImpl2 bridge and sends photos picked or cropped for the page
 * back to it after uploading them. Picker results arrive in onActivityResult: a single photo
 * always goes to the crop screen, and a group is either cropped one by one or uploaded directly,
 * depending on uploadType. Each upload runs a PersonalRequest with a ResponseHandler given the
 * photo's slot index. checkAndSend waits until every slot of imagePaths is filled, then
 * sendImagesToWeb builds a JSON array and passes it to the page's setAppImage function. The
 * callback name, start index and upload type are stored through setters before the results come
 * back.
 */
package com.qualarel.didi.client.web.webview;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.BitmapUtils;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.PreclipActivity;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.MyWebView;
import com.qualarel.didi.client.web.core.WebJsInterface;
import com.qualarel.didi.client.web.WebLoader;
import com.qualarel.didi.client.web.WebViewBinder;
import com.qualarel.didi.client.web.jsbridge.JsInterfaceImpl2;

import java.util.ArrayList;

/**
 * 点滴成金URL界面
 *
 */
public class DianDiChengJin extends BaseWebViewActivity {

    /** 类名 */
    static String TAG = "DianDiChengJin";

    /** webview */
    MyWebView webView6 = null;
    /**
     * One slot per selected photo for the address returned by the upload; checkAndSend sends only
     * when none is null or empty.
     */
    String[] imagePaths;
    /** Title */
    private String title4;
    /**
     * Looked up in initLayout; this class sets no text on it.
     */
    TextView titleView;
    /** 页面js交互类 */
    WebJsInterface shareHelper;

    /** 网页加载的url */
    private String url;
    /**
     * Read from the intent's "loadurl" extra.
     */
    String loadUrl;
    /** 标题栏 */
    private View topBar3;

    /** 当前选择的图片路径 */
    private String imagePath;
    /** 加载对话框 */
    LoadingDialog loadingDialog;
    /** 图片上传请求 */
    private PersonalRequest imageUploader;
    /** js回调方法名 */
    private String callbackName;
    /** js初始坐标值 */
    private String startIndex;
    /** js加载图片类型 */
    private String uploadType;
    /** 选择图片的数量 */
    private int imageCount;
    /** 裁剪返回的图片依次放入的位置 */
    private int cropIndex;

    /*******************************************************************************************************
     * 接口方法
     ******************************************************************************************************/

    @Override
    public String getContentUrl() {
        // Returns the address loaded in initData.
        return url;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        // The layout must be set before the title bar is added and before the views are looked up.
        setContentView(R.layout.webview_dicombo);

        title4 = getIntent().getStringExtra("title");
        // The title comes from the intent once; this class does not change it later.
        CommonTitleBar.addSimpleTitle(this, title4);
        topBar3 = findViewById(R.id.topBarLayout);
        webView6 = (MyWebView) findViewById(R.id.wv_dicombo_webview);

        url = getIntent().getStringExtra("url");
        loadUrl = getIntent().getStringExtra("loadurl");
        titleView = (TextView) findViewById(R.id.webview_common_title_tv);
    }

    @Override
    public void initData() {
        // The same loader is given to UrlClickListener, so clicks routed through the bridge can
        // reuse it.
        WebLoader loader = new WebLoader(3, url);
        // The bridge gets the top bar view plus a click listener and a url callback, both bound to
        // this activity.
        shareHelper = new JsInterfaceImpl2(
                            DianDiChengJin.this,
                            topBar3,
                            new UrlClickListener(DianDiChengJin.this, loader),
                            new LoadUrlCallback(DianDiChengJin.this));
        // Bound before loading, so scripts on the first page can call into the bridge.
        WebViewBinder.bind(webView6, shareHelper);
        webView6.setWebViewClient(new EndUpGoodWebViewClient(DianDiChengJin.this));
        webView6.setWebChromeClient(new ActivityTitleChromeClient(DianDiChengJin.this));
        // Loading starts only after the bridge and both clients are attached.
        loader.load(webView6);
        // Created after the load starts; this class does not show it.
        loadingDialog = new LoadingDialog(DianDiChengJin.this, getString(R.string.loading));

    }

    @Override
    public void initEvents() {
    }

    /**
     * 设置js回调方法名
     * @param callback
     */
    public void setCallbackName(String callback) {
        // Name the page wants in the "callback" field of the setAppImage payload.
        this.callbackName = callback;
    }

    /**
     * 设置js初始坐标值
     * @param index
     */
    public void setStartIndex(String index) {
        // Kept as text and parsed with Integer.valueOf in sendImagesToWeb; a non-numeric value
        // throws NumberFormatException there.
        this.startIndex = index;
    }

    /**
     * 设置js加载类型
     * @param type
     */
    public void setUploadType(String type) {
        // Only "1" makes a group of photos go through cropping; any other value, including null,
        // uploads them directly.
        this.uploadType = type;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored, leaving every field as it was.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
            // 单张图片，先裁剪
            case 3:
                // The picker returns one file path under "getphoto.pathkey".
                imagePath = data.getStringExtra("getphoto.pathkey");
                Intent photoIntent = new Intent(DianDiChengJin.this, PreclipActivity.class);
                photoIntent.putExtra("TO_PATH", imagePath);
                // Resets the slots to one entry and cropIndex to 0 before the crop screen opens,
                // since the crop result fills slot cropIndex.
                imagePaths = new String[1];
                cropIndex = 0;
                // Request code 5 routes the cropped result back to the case 5 branch below.
                startActivityForResult(photoIntent, 5);

                break;
            // 多张图片，按类型裁剪或直接上传
            case 1:
                // The picker returns a list of paths under "getphoto.pathkey"; the slot array is
                // sized to the list, so a group of three gets slots 0 to 2.
                ArrayList<String> path = data.getStringArrayListExtra("getphoto.pathkey");
                Intent fileintent = new Intent(DianDiChengJin.this, PreclipActivity.class);
                imageCount = path.size();
                imagePaths = new String[path.size()];
                cropIndex = 0;
                for (int i = 0; i < path.size(); i++) {
                    imagePath = path.get(i);
                    // A single Intent is reused, so each pass overwrites TO_PATH before starting
                    // the crop screen.
                    fileintent.putExtra("TO_PATH", imagePath);
                    if ("1".equals(uploadType)) {
                        startActivityForResult(fileintent, 5);
                    } else {
                        // The direct upload reads the imagePath field set just above, so the field
                        // must be assigned before each call.
                        uploadImage(i);
                    }
                }
                break;
            // 裁剪返回
            case 5:
                // The cropped file path comes back under "BACK_PATH" and replaces imagePath, which
                // uploadImage reads.
                imagePath = (data.getStringExtra("BACK_PATH"));
                Logger.logDebug(TAG, "imagPath is get :" + imagePath);
                // Crop results take slots in arrival order: the first fills slot 0, the second
                // slot 1, and so on.
                uploadImage(cropIndex++);
                break;
            default:
                break;
            }
        }
    }

    /**
     * 图片后台上传逻辑
     */
    private void uploadImage(final int i) {
        Logger.logDebug(TAG, "request is start 1");
        // Each call builds a new request whose handler receives slot index i; imageUploader then
        // holds only the latest one.
        imageUploader = new PersonalRequest(new ResponseHandler(this, i));
        Logger.logDebug(TAG, "request is start 2");
        String imageUri = "9";
        // Reads the file at imagePath at call time, so this method depends on the field's current
        // value rather than on i.
        byte[] data = BitmapUtils.fileToBytes(imagePath);
        imageUploader.setActivity(DianDiChengJin.this);
        imageUploader.uploadImage(imageUri, data);

    }

    protected void checkAndSend() {
        // A zero-length array counts as complete and sends an empty list.
        boolean isAll = true;
        for (int i = 0; i < imagePaths.length; i++) {
            if (imagePaths[i] == null || "".equals(imagePaths[i])) {
                isAll = false;
                break;
            }
        }
        // Sends only once no slot is null or empty, so early calls do nothing.
        if (isAll) {
            sendImagesToWeb(imagePaths);
        }
    }

    /**
     * 将上传后的图片路径返回到WEB界面
     *
     * @param uris
     */
    protected void sendImagesToWeb(String[] uris) {
            String loadPath = "[";
            // Each non-empty entry becomes one JSON object; null or empty entries are skipped, but
            // i still advances.
            for (int i = 0; i < uris.length; i++) {
                String str = uris[i];
                if (str != null && !"".equals(str)) {
                    // Square brackets are stripped, so an entry such as ["a.png"] becomes "a.png";
                    // the text is inserted unquoted, so it must already be a JSON value.
                    str = str.replace("[", "");
                    str = str.replace("]", "");
                    int posation = 0;
                    if (startIndex != null && !"".equals(startIndex)) {
                        // The index is startIndex plus the array position; with startIndex "2",
                        // slots 0 and 1 get indexes 2 and 3. Without startIndex every entry gets
                        // 0.
                        posation = Integer.valueOf(startIndex) + i;
                    }
                    // Only the first written entry has no leading comma, which keeps the array
                    // valid when earlier entries were skipped.
                    if ("[".equals(loadPath)) {
                        loadPath += "{\"index\":\"" + posation + "\",";
                        loadPath += "\"src\":" + str + "}";
                    } else {
                        loadPath += ",{\"index\":\"" + posation + "\",";
                        loadPath += "\"src\":" + str + "}";
                    }
                }

                Logger.logDebug(TAG, "uploadPath:" + str);
            }
            loadPath += "]";
            Logger.logDebug(TAG, "loadPath:" + loadPath);
            Logger.logDebug(TAG, "callBack:" + callbackName);
            // The JSON is wrapped in single quotes as a string argument to setAppImage, with the
            // callback name and the array under "data".
            final String loadUrl =
                    "javascript:setAppImage('{\"callback\":\"" + callbackName + "\",\"data\":"
                            + loadPath + "}')";
            Logger.logDebug(TAG, "loadUrl : " + loadUrl);
            // Loaded on the UI thread, since this method may be called from an upload callback on
            // another thread.
            runOnUiThread(new LoadStringUrlRunnable(this, loadUrl));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logDebug(TAG, "-----转圈停止2");
        // 退出分享界面
        if (shareHelper instanceof JsInterfaceImpl2) {
            // Closes the bridge's share panel on resume when one exists.
            if (((JsInterfaceImpl2) shareHelper).getShareManager() != null) {
                ((JsInterfaceImpl2) shareHelper).getShareManager().close();
            }
        }
    }
}
