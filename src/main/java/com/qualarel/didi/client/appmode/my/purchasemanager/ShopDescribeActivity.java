/*
 * Edits a product's rich description in one EditText where text and images alternate, and returns
 * it as simple paragraph HTML. On start the incoming HTML is split into text and image URLs on a
 * background thread, remote images are fetched through ImageLoader, and everything is written back
 * into the edit box in order. New images come from the action sheet, pass through an activity
 * result and a confirm dialog, are uploaded, and are inserted as an image span over an inline img
 * tag. Done converts the text back with toHtml and returns it under the extra paths.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.BitmapUtils;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.listener.Callback;
import com.qualarel.didi.client.common.utils.DialogFactory;
import com.qualarel.didi.client.common.utils.PreclipActivity;
import com.qualarel.didi.client.common.views.BottomPopupWindow;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.TipsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopDescribeActivity extends BaseActivity implements View.OnClickListener {

    EditText contentEdit;
    private PersonalRequest uploader;
    /**
     * Starts as the HTML passed in under the images extra, which parseContent splits into
     * paragraphs.
     */
    String imagesHtml = "";

    LoadingDialog progressDialog;
    private ImageView addImageButton;
    private ImageView hideKeyboardButton;
    private BottomPopupWindow actionSheet;
    private ImageLoader imageLoader;

    /**
     * Number of remote images in the current load, counted by countRemoteImages.
     */
    int imageCount = 0;
    int pendingCount = 0;


    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        imageLoader = ImageLoader.getInstance();
        setContentView(R.layout.activity_shop_describe);
        CommonTitleBar.addTitleWithLabel(this, "商品图文描述", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, "完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Image spans only draw over text, so this string still holds each --<img
                // src=...>-- tag, which toHtml turns into its own paragraph.
                String content = toHtml(contentEdit.getText().toString());
                Intent confirmation = new Intent();
                confirmation.putExtra("paths", content);
                setResult(RESULT_OK, confirmation);
                finish();
            }
        });
        imagesHtml = getIntent().getStringExtra("images");
        initViews();
        initActionSheet();
    }

    private void loadInBackground() {
        Thread thread = new Thread() {
            public void run() {
                try {
                    // wait until the edit box has been laid out, its width sizes the images
                    Thread.sleep(500);
                    ArrayList contents = parseContent(imagesHtml);
                    loadRemoteImages(contents);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    ArrayList<String> parseContent(String html) {
        // Example: <p>hi</p><p><img src=u></p> becomes hi#<img src=u>#, then the list [hi, u];
        // blank pieces are skipped and newlines are removed from text pieces.
        String content = html.replace("<p>", "").replace("</p>", "#");
        Log.d(getClass().getSimpleName(), content);
        String[] items = content.split("#");
        ArrayList list = new ArrayList();
        for (String item : items) {
            String url;
            if (item.trim().equals(""))
                continue;

            // Any piece containing img, even ordinary text, is treated as a tag and has <img src=
            // and > stripped.
            if (item.contains("img")) {
                url = item.replace("<img src=", "").replace(">", "");
                list.add(url);
            } else {
                item = item.replace("\n", "");
                url = item;
                list.add(url);
            }
            Log.d(getClass().getSimpleName(), url);
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the dialog's FinishDialogListener handles the
        // answer.
        DialogFactory.createMessageDialog(ShopDescribeActivity.this, "是否放弃编辑", "是", "否", new FinishDialogListener(ShopDescribeActivity.this)).show();
    }

    @Override
    public void initData() {
        loadInBackground();
    }

    /**
     * Fetches every http entry through ImageLoader, sharing one URL-to-bitmap map across all
     * InsertImageCallback instances; insertContent later looks bitmaps up in that map by the
     * entry's exact string.
     */
    void loadRemoteImages(final List contents) {
        final HashMap items = new HashMap();
        imageCount = countRemoteImages(contents);
        // With no http entries the loop below starts no loads, so the content is inserted at once
        // on the UI thread with the empty map.
        if (imageCount == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    insertContent(contents, items);
                }
            });
        }
        for (int i = 0; i < contents.size(); i++) {
            if (((String) contents.get(i)).contains("http")) {
                ImageView imageView = new ImageView(this);
                final String url = (String) contents.get(i);
                imageLoader.displayImageWithListener((String) contents.get(i), imageView, new InsertImageCallback(this, items, url, contents));
            }
        }
    }

    /**
     * Uses the same contains("http") test as the load loop and insertContent, so all three agree
     * on which entries are images.
     */
    private int countRemoteImages(List contents) {
        int count = 0;
        for (int i = 0; i < contents.size(); i++) {
            if (((String) contents.get(i)).contains("http")) {
                count++;
            }
        }
        return count;
    }

    void insertContent(List contents, HashMap items) {
        if ((contents == null) || items == null)
            return;
        for (int i = 0; i < contents.size(); i++) {
            String content = (String) contents.get(i);
            if ((content == null) || content.equals("")) {
                continue;
            }
            // if the content is a url
            if (content.contains("http")) {
                Bitmap bitmap = (Bitmap) items.get(content);
                // An image URL with no bitmap in the map is skipped, not written as text.
                if (bitmap != null) {
                    insertBitmap(bitmap, content);
                }
            } else {
                insertText(content);
            }
        }
    }

    /**
     * Inserts a remote image as the text --<img src=url>-- with an ImageSpan over all of it, so
     * the tag is what gets saved while the picture is what is shown.
     */
    private void insertBitmap(Bitmap bitmap, String originalUrl) {

        // cleanUrl strips quotes, backslashes and brackets, so the tag holds the bare URL even
        // though the map lookup used the raw entry.
        originalUrl = cleanUrl(originalUrl);

        SpannableString tagSpan = new SpannableString("--<img src=" + originalUrl + ">--");
        Drawable coverDrawable = new BitmapDrawable(bitmap);
        // The drawable is a square as wide as the edit box, so a box not yet laid out gives a
        // width of zero.
        coverDrawable.setBounds(0, 0, contentEdit.getWidth(), contentEdit.getWidth());

        ImageSpan span = new ImageSpan(coverDrawable, ImageSpan.ALIGN_BASELINE);
        // The span length equals the tag text length, computed again with the same format.
        tagSpan.setSpan(span, 0, String.format("--<img src=%s>--", originalUrl).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // A newline goes before the tag only when the box already has text, and always after it,
        // so each image sits on its own line; every insert goes at the cursor.
        if (contentEdit.getText().toString().length() > 0) {
            contentEdit.getText().insert(contentEdit.getSelectionStart(), "\n");
        }
        contentEdit.getText().insert(contentEdit.getSelectionStart(), tagSpan);
        contentEdit.getText().insert(contentEdit.getSelectionStart(), "\n");
    }

    /**
     * Inserts a freshly uploaded image: the tag names the server path returned by the upload,
     * while the picture is drawn from the local file.
     */
    void insertLocalImage(String localPath, String uploadedPath) {

        uploadedPath = cleanUrl(uploadedPath);

        SpannableString spannableString = new SpannableString(String.format("--<img src=http://src.mall.example/files%s>--", uploadedPath));

        Drawable coverDrawable = Drawable.createFromPath(localPath);
        coverDrawable.setBounds(0, 0, contentEdit.getWidth(), contentEdit.getWidth());

        ImageSpan span = new ImageSpan(coverDrawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(span, 0, String.format("--<img src=http://src.mall.example/files%s>--", uploadedPath).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (contentEdit.getText().toString().length() > 0) {
            contentEdit.getText().insert(contentEdit.getSelectionStart(), "\n");
        }
        contentEdit.getText().insert(contentEdit.getSelectionStart(), spannableString);
        contentEdit.getText().insert(contentEdit.getSelectionStart(), "\n");
    }

    private void insertText(String content) {
        // Text goes in at the cursor as is; only images bring their own line breaks.
        contentEdit.getText().insert(contentEdit.getSelectionStart(), content);
    }

    @Override
    public void initEvents() {
        addImageButton.setOnClickListener(this);
        hideKeyboardButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_addimag:
                actionSheet.show();
                break;
            case R.id.iv_hidekeyboard:
                hideSoftInput();
                break;
            default:
                break;
        }
    }

    private void initViews() {
        contentEdit = ((EditText) findViewById(R.id.et_edit));
        addImageButton = ((ImageView) findViewById(R.id.iv_addimag));
        hideKeyboardButton = ((ImageView) findViewById(R.id.iv_hidekeyboard));
    }

    private void initActionSheet() {

        this.actionSheet = new BottomPopupWindow(this, Gravity.NO_GRAVITY, contentEdit);
        actionSheet.addItem(getResources().getString(R.string.personal_info_choose_camera), new DescribeTakePhotoListener(this), false);
        actionSheet.addItem(getResources().getString(R.string.personal_info_choose_album), new DescribeChoosePhotoListener(this), false);
        actionSheet.addItem(getResources().getString(R.string.personal_info_choose_cancle), new DescribeNoOpPopupListener(this), true);
    }


    /**
     * Shows a loading dialog and uploads the file at originalUrl; the reply goes to
     * ContentResponseListener, which is given the same local path.
     */
    final void uploadImage(final String originalUrl, String localUrl) {

        progressDialog = new LoadingDialog(this, "图片上传中...");
        progressDialog.show();
        Callback listener = new Callback() {

            @Override
            public void onError(String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        TipsToast.showTips(ShopDescribeActivity.this, "抱歉，网络状况不佳，请重试", Toast.LENGTH_SHORT);
                    }
                });
            }

            @Override
            public void onResult(final Object result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        String path = (String) result;
                        if (path != null && path.length() > 0) {
                            insertLocalImage(originalUrl, path);
                        } else {
                            TipsToast.showTips(ShopDescribeActivity.this, "图片上传失败", Toast.LENGTH_SHORT);
                        }
                    }
                });
            }

            @Override
            public void onFinish() {
            }
        };

        uploader = new PersonalRequest(new ContentResponseListener(this, originalUrl));
        // The whole file is read into memory before the upload starts.
        byte[] data = BitmapUtils.fileToBytes(originalUrl);
        uploader.uploadImage("11", data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        // Request 1 returns a list of picked paths and only the first is offered; request 3
        // returns one path that is sent to PreclipActivity, whose answer arrives as request 5
        // under BACK_PATH.
        switch (requestCode) {
            case 1:
                // Null data, as when the picker is closed without a choice, ends the case with no
                // action.
                if (data == null) break;
                ArrayList<String> pathList = data.getStringArrayListExtra("getphoto.pathkey");
                if (pathList == null) break;
                confirmAddImage(pathList.get(0));
                break;
            case 3:
                if (data == null)
                    return;
                path = data.getStringExtra("getphoto.pathkey");
                Intent intent = new Intent(ShopDescribeActivity.this, PreclipActivity.class);
                intent.putExtra("TO_PATH", path);
                startActivityForResult(intent, 5);
                break;
            case 5:
                if (data == null)
                    return;
                String localUrl = data.getStringExtra("BACK_PATH");
                confirmAddImage(localUrl);
                break;
        }
    }

    private void confirmAddImage(final String localUrl) {
        // Nothing is uploaded until the dialog's listener, which holds this path, acts on the
        // user's answer.
        DialogFactory.createMessageDialog(ShopDescribeActivity.this, "是否添加图片", "否", "是", new UploadImageDialogListener(this, localUrl)).show();
    }

    private String cleanUrl(String url) {
        // Example: ["pic.jpg"] with its quotes becomes pic.jpg.
        return url.replace("\"", "").replace("\\", "").replace("[", "").replace("]", "");
    }

    /**
     * Splits on --, the delimiter placed around each image tag, and wraps every non-empty piece in
     * p tags; hi\n--<img src=u>--\n gives <p>hi\n</p><p><img src=u></p><p>\n</p>. Typed text
     * containing -- is split the same way.
     */
    final String toHtml(String content) {
        String[] items = content.split("--");
        String html = "";
        for (String item : items) {
            if (item.equals(""))
                continue;
            html += "<p>" + item + "</p>";
        }
        return html;
    }
}
