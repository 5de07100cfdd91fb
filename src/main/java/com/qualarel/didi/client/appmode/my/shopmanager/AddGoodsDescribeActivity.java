/*
 * Edits a goods description kept as simple HTML in a plain EditText and returns it as HTML.
 * initView reads the "des" extra. initData schedules renderDescription, which splits the HTML into
 * text runs and image URLs; images are downloaded through ImageLoader and shown as ImageSpans
 * whose underlying text is a "--<img src=...>--" marker. Chosen photos are confirmed and uploaded
 * one request each, and the uploaded ones are inserted at the cursor once every slot has succeeded
 * or failed. The confirm button turns the text back into paragraphs with toHtml and returns it as
 * "description".
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.qualarel.didi.client.common.cache.BitmapCallback;
import com.qualarel.didi.client.common.cache.ImageLoader;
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

/**
 * 添加商品描述
 */
public class AddGoodsDescribeActivity extends BaseActivity {
    private EditText descriptionEdit;
    private TextView addImgButton;
    private TextView sureButton;
    private ActionSheet photoChooser;
    private LoadingDialog progressDialog;
    /**
     * Holds the raw HTML from the "des" extra; renderDescription reads it after its delay.
     */
    private String description = "";
    /**
     * The same list object passed to uploadImages; each slot is overwritten by its upload result,
     * either the full media URL or "fail".
     */
    private List<String> imagePaths;
    /**
     * Copy of the local file paths in upload order, needed because imagePaths loses them as
     * results arrive.
     */
    private List<String> localPaths;
    /**
     * Points at the most recently started upload; each uploadImage call replaces it.
     */
    private ImageUploader uploadRequest;
    private ImageLoader imageLoader;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        imageLoader = ImageLoader.getInstance();
        setContentView(R.layout.activity_add_goods_describe);
        TitleBarHelper.setup(this, "商品描述", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        description = getIntent().getStringExtra("des");
        initViews();
        initPhotoChooser();
    }

    private void initViews() {
        descriptionEdit = (EditText) findViewById(R.id.et_edit);
        addImgButton = (TextView) findViewById(R.id.add_img);
        sureButton = (TextView) findViewById(R.id.add_sure);

    }

    /**
     * 延时500毫秒后在主线程填充描述
     */
    private void renderDescription() {
        // The 500 ms wait runs off the main thread, and all EditText work is posted back with
        // runOnUiThread; insertImage, reached from here, sizes spans from
        // descriptionEdit.getWidth(), which is read only after this delay.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(500);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any occurrence of "img" sends the whole list to loadImages, which
                            // inserts text and images in order; otherwise the text runs are simply
                            // joined, so paragraph boundaries are not kept.
                            if (description.contains("img")) {
                                loadImages(splitDescription(description));
                            } else {
                                List<String> descriptions = splitDescription(description);
                                String des = "";
                                for (String s : descriptions) {
                                    des += s;
                                }

                                descriptionEdit.setText(des);
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private String logTag = "AddGoodsDescribeActivity";

    /**
     * Example: "<p>hi</p><p><img src=U></p>" becomes "hi#<img src=U>#", which splits into "hi" and
     * "<img src=U>"; the second is kept as "U". Blank segments are dropped, newlines are removed
     * from text runs only, and a literal "#" in the text also splits it.
     */
    private ArrayList<String> splitDescription(String description) {
        description = description.replace("<p>", "").replace("</p>", "#");
        Logger.log(logTag, description);
        String[] segments = description.split("#");
        ArrayList<String> imgOrText = new ArrayList<>();
        for (String s : segments) {
            if (!s.trim().equals("")) {
                if (s.contains("img")) {
                    imgOrText.add(s.replace("<img src=", "").replace(">", ""));
                } else {
                    imgOrText.add(s.replace("\n", ""));
                }
            }
        }
        return imgOrText;
    }

    @Override
    public void onBackPressed() {
        // Confirming finishes without setResult, so the caller receives no description.
        DialogUtils.showConfirm(this, "是否放弃编辑", "是", "否", new ConfirmDialog.ConfirmDialogListener() {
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
        renderDescription();
    }

    /**
     * Number of remote images still expected; lowered by one on each failure so the completion
     * check in loadImages can still be met.
     */
    int pendingImageCount = 0;

    /**
     * Successful downloads so far; both counters are changed only inside runOnUiThread blocks.
     */
    int loadedImageCount = 0;

    /**
     * Downloads every entry containing "http" and, once the success count equals the expected
     * count, inserts all entries in their original order. Example: three remote images with one
     * failure: pendingImageCount drops from 3 to 2, and insertContent runs when the second success
     * arrives. With no remote entries, insertContent runs at once and the loop starts nothing.
     */
    private void loadImages(final List<String> imageUrls) {
        final HashMap<String, Bitmap> bitmaps = new HashMap<>();
        pendingImageCount = countRemoteImages(imageUrls);
        if (pendingImageCount == 0) {
            insertContent(imageUrls, bitmaps);
        }

        for (int i = 0; i < imageUrls.size(); i++) {
            if (imageUrls.get(i).contains("http")) {
                final String url = imageUrls.get(i);
                // A new ImageView is passed only as the loader's target; the bitmap is taken from
                // the callback.
                imageLoader.displayImageWithListener(imageUrls.get(i), new ImageView(this), new BitmapCallback() {
                    @Override
                    public void onStart() {
                        Logger.log(logTag, "开始");
                    }

                    @Override
                    public void onSuccess(final Bitmap loadedImage) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadedImageCount++;
                                // Keyed by URL, so a duplicated URL shares one bitmap while each
                                // copy is still counted in pendingImageCount.
                                bitmaps.put(url, loadedImage);
                                if (loadedImageCount == pendingImageCount) {
                                    insertContent(imageUrls, bitmaps);
                                }
                            }
                        });

                    }

                    @Override
                    public void onFailure() {
                        Logger.log(logTag, "失败");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pendingImageCount -= 1;
                                if (loadedImageCount == pendingImageCount) {
                                    insertContent(imageUrls, bitmaps);
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    private int countRemoteImages(List<String> imageUrls) {
        int imageCount = 0;
        for (int i = 0; i < imageUrls.size(); i++) {
            if (imageUrls.get(i).contains("http")) {
                imageCount++;
            }
        }
        return imageCount;
    }

    /**
     * Walks the entries in order: entries containing "http" become image spans only if their
     * bitmap arrived, so failed downloads are skipped, and all other entries go in as plain text
     * at the cursor.
     */
    private void insertContent(List<String> imageUrls, HashMap<String, Bitmap> bitmaps) {
        if (imageUrls == null || bitmaps == null) {
            return;
        }
        for (int i = 0; i < imageUrls.size(); i++) {
            String url = imageUrls.get(i);
            if (url == null || url.equals("")) {
                continue;
            }
            if (url.contains("http")) {
                Bitmap image = bitmaps.get(url);
                if (image != null) {
                    insertImage(image, url);
                }
            } else {
                insertText(url);
            }
        }
    }

    /**
     * The span covers the whole "--<img src=URL>--" string, so the EditText shows the picture
     * while getText().toString() still returns the marker that toHtml splits on "--". The image
     * takes the EditText's width with a height from scaledHeight; a newline goes before it when
     * the box is not empty and after it every time.
     */
    private void insertImage(Bitmap image, String url) {
        String cleanedUrl = cleanUrl(url);
        SpannableString ss = new SpannableString("--" + "<img src=" + cleanedUrl + ">--");
        Drawable d = new BitmapDrawable(image);
        d.setBounds(0, 0, descriptionEdit.getWidth(), scaledHeight(image));
        ss.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), 0,
                ("--" + "<img src=" + cleanedUrl + ">--").length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (descriptionEdit.getText().toString().length() > 0)
            descriptionEdit.getText().insert(descriptionEdit.getSelectionStart(), "\n");
        descriptionEdit.getText().insert(descriptionEdit.getSelectionStart(), ss);
        descriptionEdit.getText().insert(descriptionEdit.getSelectionStart(), "\n");
    }

    /**
     * Same as insertImage, but draws the local file while the marker text carries the uploaded
     * URL, so the preview comes from disk and the returned HTML names the server copy.
     */
    private void insertImageFromPath(String path, String url) {
        Logger.log(logTag, "url:" + url);
        SpannableString ss = new SpannableString("--" + "<img src=" + url + ">--");
        Drawable d = Drawable.createFromPath(path);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        d.setBounds(0, 0, descriptionEdit.getWidth(), scaledHeight(bitmap));
        ss.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), 0,
                ("--" + "<img src=" + url + ">--").length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (descriptionEdit.getText().toString().length() > 0)
            descriptionEdit.getText().insert(descriptionEdit.getSelectionStart(), "\n");
        descriptionEdit.getText().insert(descriptionEdit.getSelectionStart(), ss);
        descriptionEdit.getText().insert(descriptionEdit.getSelectionStart(), "\n");

    }

    private void insertText(String text) {
        descriptionEdit.getText().insert(descriptionEdit.getSelectionStart(), text);
    }

    @Override
    public void initListener() {
        // ImageSpans do not change the underlying characters, so toHtml receives the marker text
        // along with the typed text.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("description", toHtml(descriptionEdit.getText().toString()));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        addImgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoChooser.show();
            }
        });
    }

    private void initPhotoChooser() {
        photoChooser = new ActionSheet(this, 0, descriptionEdit);
        photoChooser.addItem(getResources().getString(R.string.personal_info_choose_camera), new ActionSheetItem.ActionSheetItemListener() {
            @Override
            public void onItemClick(View v) {
                Intent intent = new Intent();
                // 生成图片的名字
                String dir = "goods_des" + ClientApplication.getInstance().getLoginInfo().getUserId();
                // Camera and album share the "didi.getphoto" action and differ by "getphoto.key"
                // and request code: 3 for camera, 1 for album, matching onActivityResult.
                intent.setAction("didi.getphoto");
                // 用户标记点击的是相册还是拍照
                intent.putExtra("getphoto.key", 0);
                // 指定图片的名字
                intent.putExtra("photo.name", dir);
                AddGoodsDescribeActivity.this.startActivityForResult(intent, 3);
            }
        }, false);
        photoChooser.addItem(getResources().getString(R.string.personal_info_choose_album), new ActionSheetItem.ActionSheetItemListener() {
            @Override
            public void onItemClick(View v) {

                Intent intent = new Intent();
                // 生成图片的名字
                String dir = "goods_des" + ClientApplication.getInstance().getLoginInfo().getUserId();
                intent.setAction("didi.getphoto");
                // 用户标记点击的是相册还是拍照
                intent.putExtra("getphoto.key", 1);
                intent.putExtra("pictrue_number", 10000);
                // 指定图片的名字
                intent.putExtra("photo.name", dir);
                AddGoodsDescribeActivity.this.startActivityForResult(intent, 1);
            }
        }, false);
        photoChooser.addItem(getResources().getString(R.string.personal_info_choose_cancle),
                new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View v) {

                    }
                }, true);
    }

    /**
     * Starts one upload per path straight away; answers can arrive in any order and are matched
     * back by position.
     */
    private void uploadImages(final List<String> images) {
        progressDialog = new LoadingDialog(this, "图片上传中...");
        progressDialog.show();
        imagePaths = images;
        localPaths = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            localPaths.add(images.get(i));
            uploadImage(images.get(i), i);
        }
    }

    /**
     * Counts slots holding a final result, a URL with the media-host prefix or "fail"; slots still
     * holding a local path are not counted.
     */
    private int countFinishedUploads() {
        int finished = 0;
        for (int i = 0; i < imagePaths.size(); i++) {
            if (imagePaths.get(i).startsWith("https://src.shop.example/media") || "fail".equals(imagePaths.get(i))) {
                finished++;
            }
        }
        return finished;
    }

    private void uploadImage(final String path, final int position) {
        uploadRequest = new ImageUploader(new ResponseCallback() {
            @Override
            public void onResponse(final Response response) {
                Logger.log(logTag, response.getBody());
                try {
                    final JsonWrapper json = new JsonWrapper(new JSONObject(response.getBody()));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (json.getString("status").equals("1")) {
                                imagePaths.set(position, "https://src.shop.example/media" + json.getString("data"));
                            } else {
                                imagePaths.set(position, "fail");
                                // The toast uses position + 1 so the number shown is 1-based.
                                ToastUtil.makeText(AddGoodsDescribeActivity.this, "第" + (position + 1) + "张上传失败", Toast.LENGTH_SHORT).show();
                            }
                            // Example: three uploads where the second fails end as [URL, "fail",
                            // URL]; the count reaches 3, so images 1 and 3 are inserted from their
                            // local paths and the loading dialog is closed.
                            if (imagePaths.size() == countFinishedUploads()) {
                                for (int i = 0; i < imagePaths.size(); i++) {
                                    if (imagePaths.get(i).startsWith("https://src.shop.example/media")) {
                                        insertImageFromPath(localPaths.get(i), cleanUrl(imagePaths.get(i)));
                                    }
                                }

                                progressDialog.dismiss();
                            }
                        }
                    });
                } catch (JSONException e) {
                    // A body that is not JSON leaves its slot unfilled, so the completion check
                    // above is not met for this batch.
                    e.printStackTrace();
                }
            }
        });
        uploadRequest.upload("11", path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a result Intent there are no paths to read.
        if (data == null) return;

        switch (requestCode) {
            case 3: {
                // 获取拍照后的文件路径
                String path = data.getStringExtra("getphoto.pathkey");
                List<String> list = new ArrayList<>();
                list.add(path);
                confirmAddImages(list);
                break;
            }
            case 1: {
                // 获取相册中文件路径
                ArrayList<String> list = data.getStringArrayListExtra("getphoto.pathkey");
                if (list != null) {
                    confirmAddImages(list);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * The labels are passed in the reverse order of onBackPressed's dialog, and the upload is
     * started from onCancel, not onConfirm.
     */
    private void confirmAddImages(final List<String> images) {
        DialogUtils.showConfirm(AddGoodsDescribeActivity.this, "是否添加图片", "否", "是", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                uploadImages(images);
            }
        }).show();
    }

    /**
     * Strips quotes, backslashes and square brackets, so a value like ["/a.jpg"] becomes /a.jpg.
     */
    private String cleanUrl(String url) {
        return url.replace("\"", "").replace("\\", "").replace("[", "").replace("]", "");
    }

    /**
     * Example: "hi\n--<img src=U>--\n" splits into "hi\n", "<img src=U>" and "\n", giving
     * "<p>hi\n</p><p><img src=U></p><p>\n</p>"; empty pieces, such as between two adjacent
     * markers, are skipped.
     */
    private String toHtml(String text) {
        String[] texts = text.split("--");
        String html = "";
        for (String t : texts) {
            if (!t.equals(""))
                html += "<p>" + t + "</p>";
        }
        return html;

    }

    /**
     * Height for an image drawn at full screen width with its aspect ratio kept: an 800x400 bitmap
     * with a screenWidth of 1080 gives 1080 * 0.5 = 540. The ratio is zero only when the bitmap
     * height is zero.
     */
    private int scaledHeight(Bitmap bmp) {
        int height = 0;
        double ratio = (double) bmp.getHeight() / bmp.getWidth();
        if (ratio != 0) {
            height = (int) (ScreenUtils.screenWidth * ratio);
        } else {
            double proportion = (double) bmp.getWidth() / bmp.getHeight();
            height = (int) (ScreenUtils.screenWidth / proportion);
        }
        return height;
    }
}
