/*
 * Edits a goods description as HTML inside a GoodsEditor view and returns it as the "description"
 * result. initData loads the "des" extra after jsoup widens its images and tables, and the
 * editor's change listener keeps editedDescription current. Chosen photos are confirmed and
 * uploaded one request each, and once every slot holds a URL or "fail", the uploaded URLs are
 * inserted into the editor in list order. The confirm button returns the edited HTML, or the
 * original when no edit was reported.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.DialogUtils;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ActionSheet;
import com.qualarel.didi.client.common.views.ActionSheetItem;
import com.qualarel.didi.client.common.views.ConfirmDialog;
import com.qualarel.didi.client.common.views.GoodsEditor;
import com.qualarel.didi.client.common.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 添加商品描述
 */

public class AddGoodsinfoDesActivity extends BaseActivity {
    private GoodsEditor editor;
    private TextView addImgButton;
    private TextView sureButton;
    private ActionSheet photoChooser;
    private LoadingDialog progressDialog;
    /**
     * The same list object passed to uploadImages; slots are overwritten with the media URL or
     * "fail" as each upload answers.
     */
    private List<String> imagePaths;
    private List<String> uploadedPaths;
    private ImageUploader uploadRequest;
    /**
     * Raw "des" extra; also the fallback result when editedDescription is empty.
     */
    private String originalDescription = "";
    /**
     * Last text reported by the editor's change listener; empty until the first change.
     */
    private String editedDescription = "";
    private String logTag = "AddGoodsinfoDesActivity";

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_add_goods_info);
        TitleBarHelper.setup(this, "商品描述", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        addImgButton = (TextView) findViewById(R.id.add_img);
        sureButton = (TextView) findViewById(R.id.add_sure);
        initEditor();
    }

    private void initEditor() {
        editor = (GoodsEditor) findViewById(R.id.editor);
        editor.setEditorHeight(200);
        editor.setEditorFontSize(16);
        editor.setEditorFontColor(Color.BLACK);
        editor.applyDefaultSettings();
        editor.setPlaceholder("添加图片和文字让你的商品看起来更诱人");

    }

    @Override
    public void onBackPressed() {
        // Confirming finishes without setResult, so the caller gets no result data.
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

        originalDescription = getIntent().getStringExtra("des");
        initPhotoChooser();


        // An empty or missing "des" leaves the editor as initEditor set it up.
        if (!TextUtils.isEmpty(originalDescription)) {
            editor.setHtml(fitImagesToWidth(originalDescription));
        }
    }

    @Override
    public void initListener() {
        editor.setOnTextChangeListener(new GoodsEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                editedDescription = text;
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // A description cleared to empty also reports an empty string, so in that case the
                // original description is returned too.
                if (TextUtils.isEmpty(editedDescription) && !TextUtils.isEmpty(originalDescription)) {
                    editedDescription = originalDescription;
                }
                intent.putExtra("description", editedDescription);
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
        photoChooser = new ActionSheet(this, 0, editor);
        photoChooser.addItem(getResources().getString(R.string.personal_info_choose_camera), new ActionSheetItem.ActionSheetItemListener() {
            @Override
            public void onItemClick(View v) {
                Intent intent = new Intent();
                // 生成图片的名字
                String dir = "goods_des" + ClientApplication.getInstance().getLoginInfo().getUserId();
                // Same action, "getphoto.key" values and request codes (3 camera, 1 album) as read
                // back in onActivityResult.
                intent.setAction("didi.getphoto");
                // 用户标记点击的是相册还是拍照
                intent.putExtra("getphoto.key", 0);
                // 指定图片的名字
                intent.putExtra("photo.name", dir);
                startActivityForResult(intent, 3);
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
                startActivityForResult(intent, 1);
            }
        }, false);
        photoChooser.addItem(getResources().getString(R.string.personal_info_choose_cancle),
                new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View v) {

                    }
                }, true);
    }

    private void confirmAddImages(final List<String> images) {
        // With nothing typed and no original description, the editor is focused before the dialog
        // appears.
        if (TextUtils.isEmpty(editedDescription) && TextUtils.isEmpty(originalDescription)) {
            editor.focusEditor();
        }
        DialogUtils.showConfirm(AddGoodsinfoDesActivity.this, "是否添加图片", "否", "是", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                // The upload is started from onCancel; onConfirm does nothing.
                uploadImages(images);
            }
        }).show();
    }

    private void uploadImages(final List<String> images) {
        imagePaths = images;
        uploadedPaths = new ArrayList<>();
        progressDialog = new LoadingDialog(this, "图片上传中...");
        progressDialog.show();
        // Uploads are started from a background thread, while each answer is handled inside
        // runOnUiThread, where imagePaths is changed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < images.size(); i++) {
                    uploadedPaths.add(images.get(i));
                    uploadImage(images.get(i), i);
                }
            }
        }).start();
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
                                Logger.log(logTag, "第" + position + "张上传失败");
                            }
                            // Insertion waits until every slot holds a result and then follows
                            // list order, not arrival order: with [URL, "fail", URL], the first
                            // and third are inserted and the failed one is only logged, with a
                            // 0-based index.
                            if (imagePaths.size() == countFinishedUploads()) {
                                for (int i = 0; i < imagePaths.size(); i++) {
                                    if (imagePaths.get(i).startsWith("https://src.shop.example/media")) {
                                        editor.insertImage(cleanUrl(imagePaths.get(i)), "down_fail");
                                    }
                                }

                                progressDialog.dismiss();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        uploadRequest.upload("11", path);
    }

    /**
     * Strips quotes, backslashes and square brackets from the server value, so ["/a.jpg"] becomes
     * /a.jpg.
     */
    private String cleanUrl(String url) {
        return url.replace("\"", "").replace("\\", "").replace("[", "").replace("]", "");

    }

    /**
     * Counts slots holding a final result, a URL with the media-host prefix or "fail"; local paths
     * not yet answered are not counted.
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
     * Example: <img src=U style="width:300px"> becomes <img src=U width="100%" height="auto">; the
     * style attribute is removed from the whole img set on each pass.
     */
    private String fitImagesToWidth(String description) {
        Document doc = Jsoup.parse(description);
        Elements pngs = doc.getElementsByTag("img");
        for (Element element : pngs) {
            pngs.removeAttr("style");
            element.attr("width", "100%")
                    .attr("height", "auto");
        }
        // The document is serialized and parsed again before tables are handled, and each table
        // then gets width 100%. The returned string is jsoup's full document, with the html, head
        // and body wrappers it adds.
        doc = Jsoup.parse(doc.toString());
        Elements tables = doc.getElementsByTag("table");
        for (Element element : tables) {
            pngs.removeAttr("width");
            element.attr("width", "100%");
        }
        return doc.toString();
    }
}
