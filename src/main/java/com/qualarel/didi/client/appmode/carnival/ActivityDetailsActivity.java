/*
 * Edits an activity's rich description: HTML from the "details_content" extra is split into text
 * and image entries, remote images are fetched and shown inline as ImageSpans in the edit box, and
 * on confirm the box text is wrapped back into <p> paragraphs and returned as the "description"
 * result. Each image sits in the text as a "--<img src=URL>--" marker covered by a span. Those
 * "--" delimiters are what toHtmlParagraphs splits on, so every image gets its own paragraph. New
 * pictures come from a photo picker, are uploaded together, and are inserted only once every
 * upload has succeeded or failed. Network callbacks move to the UI thread before they touch the
 * counters, lists and edit box.
 */
package com.qualarel.didi.client.appmode.carnival;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.cache.BitmapCallback;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.DialogUtils;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ActionSheet;
import com.qualarel.didi.client.common.views.ActionSheetItem;
import com.qualarel.didi.client.common.views.ConfirmDialog;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.screen.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDetailsActivity extends BaseActivity {

    private EditText detailsEdit;
    private TextView addImageButton;
    private TextView confirmButton;
    private LoadingDialog progressDialog;
    private ImageLoader imageLoader;
    private ImageUploader uploadTask;
    private ActionSheet actionSheet;
    private List<String> imageUrls;// 远程返回的所有的图片url
    private List<String> localPaths;// 上传的图片的路径
    /**
     * Raw content from the "details_content" extra, escaped or plain HTML; it is null if the extra
     * is absent, which the TextUtils.isEmpty check in loadDetailsContent tolerates.
     */
    private String detailsContent = "";
    /**
     * Remote images still expected by preloadImages; each failure lowers it by one, so the finish
     * test loaded == pending can still be met.
     */
    int pendingImageCount = 0;
    /**
     * Successful remote loads so far; it is only changed inside UI-thread runnables.
     */
    int loadedImageCount = 0;
    private String logTag = "AddGoodsDescribeActivity";

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        imageLoader = ImageLoader.getInstance();
        setContentView(R.layout.activity_add_activity_details);
        TitleBarHelper.setup(this, "活动详情", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        detailsContent = getIntent().getStringExtra("details_content");
        // findViews must run before initCameraMenu, because the action sheet is anchored on
        // detailsEdit.
        findViews();
        initCameraMenu();

    }

    private void loadDetailsContent() {
        // Waits 500 ms off the UI thread, then posts the parsing and insertion to the UI thread,
        // because that work writes into detailsEdit and insertImage sizes its spans from
        // detailsEdit.getWidth().
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(500);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(detailsContent)) {
                                // Any occurrence of "img" routes the content through image
                                // preloading. In both branches, escaped content (&lt; or &gt;) is
                                // first unescaped by stripHtml.
                                if (detailsContent.contains("img")) {
                                    if (detailsContent.contains("&gt;")
                                            || detailsContent.contains("&lt;")) {
                                        preloadImages(splitContent(stripHtml(detailsContent)));
                                    } else {
                                        preloadImages(splitContent(detailsContent));
                                    }
                                } else {
                                    ArrayList<String> arrayList;
                                    if (detailsContent.contains("&gt;")
                                            || detailsContent.contains("&lt;")) {
                                        arrayList = splitContent(stripHtml(detailsContent));
                                    } else {
                                        arrayList = splitContent(detailsContent);
                                    }
                                    // Text-only content: entries are joined with no separator, and
                                    // splitContent has already removed newlines, so
                                    // "<p>a</p><p>b</p>" shows as "ab".
                                    String acce = "";
                                    for (String str : arrayList) {
                                        acce += str;
                                    }
                                    detailsEdit.setText(acce);
                                }
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * 将传递过来的html标签转移后的内容分割成文字和图片，以段落结束标签为分隔
     */
    private ArrayList<String> splitContent(String content) {
        // Each </p> becomes a "#" boundary and <p> vanishes. For example, "<p>hi</p><p><img
        // src=\"a.jpg\"/></p>" becomes "hi#<img src=\"a.jpg\"/>#", which splits into "hi" and
        // "<img src=\"a.jpg\"/>". A "#" in the text itself is also a boundary.
        String con = content.replace("<p>", "").replace("</p>", "#");
        Logger.debug(logTag, con);
        String[] flag = con.split("#");
        ArrayList<String> arrays = new ArrayList<String>();
        for (String str : flag) {
            // Blank pieces, such as whitespace between adjacent paragraphs, are dropped.
            if (str.trim().equals("")) {

            } else {
                // Any piece containing the letters "img" is reduced to a bare address: the tag
                // prefix, closing bracket, tabs and quotes are removed, so "<img src=\"a.jpg\"/>"
                // yields "a.jpg".
                if (str.contains("img")) {
                    str = str.replace("<img src=", "");
                    if (str.contains("/>")) {
                        str = str.replace("/>", "");
                    } else {
                        str = str.replace(">", "");
                    }
                    if (str.contains("\t")) {
                        str = str.replace("\t", "");
                    }
                    if (str.contains("\"")) {
                        str = str.replace("\"", "");
                    }
                    arrays.add(str.trim());
                } else {
                    // Text pieces lose their newlines but keep all other whitespace.
                    str = str.replace("\n", "");
                    arrays.add(str);
                }
            }
        }
        return arrays;
    }

    @Override
    public void onBackPressed() {
        // Leaving always asks first. The activity finishes only from onConfirm, and it sets no
        // result there, so the edits are dropped.
        DialogUtils.createConfirmDialog(this, "是否放弃编辑", "是", "否",
                new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
    }

    @Override
    public void initData() {
        loadDetailsContent();
    }

    private void findViews() {
        detailsEdit = (EditText) findViewById(R.id.et_edit);
        addImageButton = (TextView) findViewById(R.id.add_img);
        confirmButton = (TextView) findViewById(R.id.add_sure);
    }

    /**
     * 预加载网络图片，全部加载完成后向文本框中插入内容
     *
     * @param imagePaths 切割完成的文字与图片地址集合
     */
    private void preloadImages(final List<String> imagePaths) {
        // Bitmaps are keyed by URL, so a URL that appears twice shares one entry and both
        // positions get the same bitmap. insertContent runs once, when loaded equals pending. If
        // no entry contains "http", it runs at once.
        final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

        pendingImageCount = countRemoteImages(imagePaths);
        if (pendingImageCount == 0) {
            insertContent(imagePaths, bitmaps);
            return;
        }

        for (int i = 0; i < imagePaths.size(); i++) {
            if (imagePaths.get(i).contains("http")) {
                final String url = imagePaths.get(i);
                // The ImageView is created just for this call and is never added to a layout; the
                // bitmap is taken from the callback instead.
                imageLoader.displayImageWithListener(imagePaths.get(i), new ImageView(this),
                        new BitmapCallback() {
                            @Override
                            public void onStart() {
                                Logger.debug(logTag, "开始");
                            }

                            @Override
                            public void onSuccess(final Bitmap bitmap) {
                                // Counter and map updates are posted to the UI thread, so
                                // callbacks cannot interleave them. With 3 images, two successes
                                // bring loaded to 2 and one failure drops pending to 2; whichever
                                // of these arrives last triggers insertContent.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadedImageCount++;
                                        bitmaps.put(url, bitmap);
                                        if (loadedImageCount == pendingImageCount) {
                                            insertContent(imagePaths, bitmaps);
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onFailure() {
                                Logger.debug(logTag, "失败");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pendingImageCount--;
                                        // 最后一张失败时也要插入已加载的内容
                                        if (loadedImageCount == pendingImageCount) {
                                            insertContent(imagePaths, bitmaps);
                                        }
                                    }
                                });
                            }
                        });
            }
        }
    }

    /**
     * 统计集合中网络图片的数量
     */
    private int countRemoteImages(List<String> imagePaths) {
        // Uses the same "http" substring test as preloadImages and insertContent, so all three
        // agree on which entries are remote.
        int count = 0;
        for (int i = 0; i < imagePaths.size(); i++) {
            if (imagePaths.get(i).contains("http")) {
                count++;
            }
        }
        return count;
    }

    /**
     * 向文本框中插入内容
     *
     * @param imagePaths  每次切割完成的文字与html源码数组集合
     * @param imageHashMap 每次加载完成缓存到map集合中的bitmap对象
     */
    private void insertContent(List<String> imagePaths,
                               HashMap<String, Bitmap> imageHashMap) {
        if (imagePaths != null && imageHashMap != null) {
            for (int i = 0; i < imagePaths.size(); i++) {
                String str = imagePaths.get(i);
                if (str != null && !str.equals("")) {
                    // Entries go in at the cursor in list order. A remote entry whose load failed
                    // has no map entry and is skipped, and any entry without "http" is inserted as
                    // text.
                    if (str.contains("http")) {
                        // 从缓存中获取bitmap对象进行插入图片
                        Bitmap bitmap = imageHashMap.get(str);
                        if (bitmap != null) {
                            insertImage(bitmap, str);
                        }
                    } else {
                        insertText(str);
                    }
                }
            }
        }
    }

    /**
     * 插入文本框内容图片
     */
    private void insertImage(Bitmap bitmap, String url) {
        // The marker text is what toString() later returns. toHtmlParagraphs splits on its "--"
        // delimiters, so the saved HTML holds "<img src=URL>", while the span only changes what is
        // drawn.
        String uploadName = cleanUrl(url);
        SpannableString spannableString = new SpannableString("--<img src="
                + uploadName + ">--");
        // The width fills the edit box, while computeImageHeight scales the height from the screen
        // width.
        Drawable drawable = new BitmapDrawable(bitmap);
        drawable.setBounds(0, 0, detailsEdit.getWidth(),
                computeImageHeight(bitmap));
        spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                0, ("--<img src=" + uploadName + ">--").length(),
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

        String editContent = detailsEdit.getText().toString();
        // A newline goes before the image only when the box already has text, and one always
        // follows it, so each image sits on its own line.
        if (editContent.length() > 0) {
            detailsEdit.getText().insert(detailsEdit.getSelectionStart(), "\n");
        }
        detailsEdit.getText().insert(detailsEdit.getSelectionStart(),
                spannableString);
        detailsEdit.getText().insert(detailsEdit.getSelectionStart(), "\n");
    }

    /**
     * 从本地获取bitmap对象进行插入
     *
     * @param localPath 本地图片路径
     * @param url       上传后的图片地址
     */
    private void insertLocalImage(String localPath, String url) {

        // Unlike insertImage, the picture is drawn from the local file while the marker carries
        // the uploaded URL, so the preview needs no download but the saved HTML points at the
        // server copy.
        Logger.debug(logTag, "url:" + url);
        SpannableString spannableString = new SpannableString("--<img src="
                + url + ">--");
        Drawable drawable = Drawable.createFromPath(localPath);
        // The file is decoded a second time as a Bitmap, only to read its size for
        // computeImageHeight.
        Bitmap bitmap = BitmapFactory.decodeFile(localPath);
        drawable.setBounds(0, 0, detailsEdit.getWidth(),
                computeImageHeight(bitmap));
        spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                0, ("--<img src=" + url + ">--").length(),
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

        String editContent = detailsEdit.getText().toString();
        if (editContent.length() > 0) {
            detailsEdit.getText().insert(detailsEdit.getSelectionStart(), "\n");
        }
        detailsEdit.getText().insert(detailsEdit.getSelectionStart(),
                spannableString);
        detailsEdit.getText().insert(detailsEdit.getSelectionStart(), "\n");
    }

    /**
     * 在文本框中插入文本
     */
    private void insertText(String str) {
        String text = str;
        // Text is inserted at the cursor with no separator added.
        detailsEdit.getText().insert(detailsEdit.getSelectionStart(), text);
    }

    @Override
    public void initListener() {

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Only the plain text, markers included, is converted; the spans themselves are
                // not read.
                data.putExtra("description", toHtmlParagraphs(detailsEdit
                        .getText().toString()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheet.show();
            }
        });

    }

    /**
     * 初始化拍照菜单
     */
    private void initCameraMenu() {
        actionSheet = new ActionSheet(this, 0, detailsEdit);
        actionSheet.addItem(getResources().getString(
                        R.string.personal_info_choose_camera),
                new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View v) {
                        // 拍照
                        Intent intent = new Intent();
                        String imageName = "goods_des"
                                + ClientApplication.getInstance().getUserInfo().getUserId();
                        // Camera and album use the same picker action. "getphoto.key" 0 or 1
                        // selects the source, and request codes 3 and 1 tell onActivityResult
                        // whether one path or a list comes back.
                        intent.setAction("didi.getphoto");
                        intent.putExtra("getphoto.key", 0);
                        intent.putExtra("photo.name", imageName);
                        startActivityForResult(intent, 3);
                    }
                }, false);
        actionSheet.addItem(getResources().getString(
                        R.string.personal_info_choose_album),
                new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View v) {
                        // 相册
                        Intent intent = new Intent();
                        String imageName = "goods_des"
                                + ClientApplication.getInstance().getUserInfo().getUserId();
                        intent.setAction("didi.getphoto");
                        intent.putExtra("getphoto.key", 1);
                        intent.putExtra("pictrue_number", 10000);
                        intent.putExtra("photo.name", imageName);
                        startActivityForResult(intent, 1);
                    }
                }, false);
        actionSheet.addItem(getResources().getString(
                        R.string.personal_info_choose_cancle),
                new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View v) {
                        // 取消
                    }
                }, true);
    }

    /**
     * 开始上传图片
     *
     * @param paths 获取到的文件路径集合
     */
    private void uploadImages(List<String> paths) {
        progressDialog = new LoadingDialog(this, "图片上传中...");
        progressDialog.show();
        // imageUrls is the very list passed in, not a copy, and each slot is overwritten with the
        // uploaded URL or "fail". localPaths keeps the original paths by index so that
        // insertLocalImage can still find the files.
        imageUrls = paths;
        localPaths = new ArrayList<String>();
        for (int i = 0; i < paths.size(); i++) {
            localPaths.add(paths.get(i));
            // Uploads are all started here; index i ties each response back to slot i in both
            // lists.
            uploadImage(paths.get(i), i);
        }
    }

    /**
     * Counts finished slots: those that succeeded (starting with the upload host prefix) or hold
     * "fail". A slot still holding its local path counts as pending, so a count equal to the size
     * means every upload has answered.
     */
    private int countUploadedImages() {
        int count = 0;
        for (int i = 0; i < imageUrls.size(); i++) {
            if (imageUrls.get(i).startsWith("https://cdn.photo-host.example/uploads")
                    || "fail".equals(imageUrls.get(i))) {
                count++;
            }
        }
        return count;
    }

    /**
     * 上传单张图片
     *
     * @param path  本地图片路径
     * @param index 图片在集合中的位置
     */
    private void uploadImage(String path, final int index) {
        uploadTask = new ImageUploader(new ResponseCallback() {
            @Override
            public void onResponse(ResponseCallback.Response response) {
                Logger.debug(logTag, response.getBody());
                JsonWrapper parsed = null;
                try {
                    // A body that is not JSON leaves parsed null, and the UI-thread step then
                    // treats the upload as failed.
                    parsed = new JsonWrapper(new JSONObject(
                            response.getBody()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final JsonWrapper wrapper = parsed;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (wrapper != null && wrapper.getString("status").equals("1")) {
                            // On status "1", the server's data value is appended to the fixed
                            // upload host prefix.
                            imageUrls.set(
                                    index,
                                    "https://cdn.photo-host.example/uploads"
                                            + wrapper.getString("data"));
                        } else {
                            imageUrls.set(index, "fail");
                            ToastUtil.makeText(
                                    ActivityDetailsActivity.this,
                                    "第" + (index + 1) + "张上传失败", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        // Only the response that completes the count passes this check. Images are
                        // then inserted in the original selection order, failures are skipped, and
                        // the loading dialog closes. For example, 3 uploads with the second
                        // failing leave URL, "fail", URL, so images 1 and 3 are inserted.
                        if (imageUrls.size() == countUploadedImages()) {
                            for (int j = 0; j < imageUrls.size(); j++) {
                                if (imageUrls
                                        .get(j)
                                        .startsWith(
                                                "https://cdn.photo-host.example/uploads")) {
                                    insertLocalImage(localPaths.get(j),
                                            cleanUrl(imageUrls.get(j)));
                                }
                            }
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        });
        // uploadTask is reassigned on each call, so only the most recent uploader stays
        // referenced.
        uploadTask.upload("11", path);
    }

    /**
     * 此方法是去除掉带有尖括号特殊符的方法
     *
     * @param content 转义后的html内容
     * @return 还原后的内容
     */
    public String stripHtml(String content) {
        // Null becomes "". Html.fromHtml decodes entities, so "&lt;p&gt;hi&lt;/p&gt;" turns into
        // "<p>hi</p>", which splitContent can then parse. The result is trimmed and any "<br />"
        // is removed.
        String htmlStr = content == null ? "" : content;
        Spanned fromHtml = Html.fromHtml(htmlStr);
        String trim = fromHtml.toString().trim();

        if (trim.contains("<br />")) {
            trim = trim.replace("<br />", "");
        }
        return trim;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 is the camera, which returns one path as a string; request 1 is the album,
        // which returns a list. The result code is not checked, and only a missing intent skips
        // the step.
        switch (requestCode) {
            case 3:
                if (data != null) {
                    String pickResustPathKey = data.getStringExtra("getphoto.pathkey");
                    List<String> paths = new ArrayList<String>();
                    paths.add(pickResustPathKey);
                    confirmAddImages(paths);
                }
                break;
            case 1:
                if (data != null) {
                    ArrayList<String> paths = data.getStringArrayListExtra("getphoto.pathkey");
                    if (paths != null) {
                        confirmAddImages(paths);
                    }
                }
                break;
        }
    }

    /**
     * 询问用户是否加入图片
     *
     * @param paths --图片路径的集合
     */
    private void confirmAddImages(final List<String> paths) {

        // Uploading starts from onCancel; onConfirm does nothing.
        DialogUtils.createConfirmDialog(this, "是否添加图片", "否", "是",
                new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {
                        uploadImages(paths);
                    }
                }).show();
    }

    private String cleanUrl(String url) {
        // Strips quotes, backslashes and square brackets, so "[\"a.jpg\"]" becomes "a.jpg".
        return url.replace("\"", "").replace("\\", "").replace("[", "")
                .replace("]", "");
    }

    /**
     * 此方法的作用是为每一段包上 p 标签，属于去尖括号的逆过程
     */
    private String toHtmlParagraphs(String text) {
        // Reverses the image markers: "hi\n--<img src=u>--\n" splits into "hi\n", "<img src=u>"
        // and "\n", giving "<p>hi\n</p><p><img src=u></p><p>\n</p>". Empty pieces are dropped, and
        // a "--" typed by the user also starts a new paragraph.
        String[] paragraphes = text.split("--");
        String result = "";
        for (String paragrap : paragraphes) {
            if (!paragrap.equals("")) {
                result += "<p>" + paragrap + "</p>";
            }
        }
        return result;
    }

    /**
     * 根据图片宽高比计算显示高度
     */
    private int computeImageHeight(Bitmap bitmap) {
        // The height keeps the bitmap's aspect ratio against the full screen width. For example, a
        // bitmap 400 wide and 800 high on a screen 1080 wide gives a ratio of 800/400 = 2.0 and a
        // height of 2160.
        double screenWidth = ScreenUtils.screenWidth;
        int result = 0;
        double scale = (double) bitmap.getHeight() / bitmap.getWidth();
        // A zero ratio only occurs for zero height. The else branch then divides by an infinite
        // width/height ratio, so the result is still 0.
        if (scale != 0) {
            result = (int) (scale * screenWidth);
        } else {
            scale = (double) bitmap.getWidth() / bitmap.getHeight();
            result = (int) (screenWidth / scale);
        }
        return result;
    }

}
