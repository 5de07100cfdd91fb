/*
 * Loads a stored HTML team introduction into a rich-text editor, lets the user format it, add
 * images from the camera or album and insert links, then saves it back through the presenter.
 * initView binds the views. initData reads the intent extras and calls loadGarageIntro, which
 * fills the editor and records the image sources already in the HTML in imageUrlMap. Each newly
 * inserted local image goes into imageUrlMap with an empty value. On publish, submitContent
 * uploads every empty-valued path and swaps each local path in htmlContent for its hosted address.
 * Once the finished-upload count matches the started count, the HTML is wrapped in one block and
 * sent as JSON.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.GarageIntroResponse;
import com.qualarel.didi.client.appmode.my._beans.ArticleBlock;
import com.qualarel.didi.client.appmode.my.publish.PublishNotesManagerActivity;
import com.qualarel.didi.client.appmode.my.publish.publishtxt.richeditor.RichEditor;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CameraHelper;
import com.qualarel.didi.client.common.EventBus;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.imgloader.ImageCompressor;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.DialogUtils;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.PermissionUtil;
import com.qualarel.didi.client.common.utils.PreclipActivity;
import com.qualarel.didi.client.common.views.ActionSheet;
import com.qualarel.didi.client.common.views.ActionSheetItem;
import com.qualarel.didi.client.common.views.ConfirmDialog;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 编辑车队介绍界面
 */

public class EditGarageIntroduce extends BaseActivity implements View.OnClickListener {

    private static final String TAG = EditGarageIntroduce.class.getSimpleName();
    private ImageView backBtnView;
    private TextView titleView;
    private TextView publishView;
    private View editToolbar;//富文本框工具栏
    private LinearLayout llSetting;
    private LinearLayout llAddImg;//添加图片
    private LinearLayout llTextFont;//字体
    private LinearLayout llLayoutFont;//排版
    private LinearLayout llLinkBtn;
    private LinearLayout llUndo;
    private LinearLayout llRedo;

    /**
     * Only read in onBackPressed. When true, confirming the discard returns to
     * PublishNotesManagerActivity; when false, the activity just finishes.
     */
    private boolean fromPublishManager = false;
    private InputMethodManager inputMethodManager;
    private ActionSheet photoPickerMenu;
    private AlertDialog linkDialog;
    /**
     * Counts uploads started in the current submit. onUploadFailed lowers it, so it ends up as the
     * number expected to succeed. submitContent resets it to zero.
     */
    private int pendingUploads = 0;
    /**
     * Counts uploads that succeeded in the current submit. The article is sent when a result makes
     * this equal to pendingUploads.
     */
    private int completedUploads = 0;


    //文本编辑器按钮
    private ImageButton boldBtn;
    private ImageButton italicBtn;
    private ImageButton strikeBtn;
    private ImageButton blockquoteBtn;
    private ImageButton heading1Btn;
    private ImageButton heading2Btn;
    private ImageButton heading3Btn;
    private ImageButton heading4Btn;

    /**
     * These flags drive the toolbar icons. The separate boldOn, italicOn and strikeOn fields
     * declared further down are what gets passed to the editor.
     */
    private boolean boldActive;
    private boolean italicActive;
    private boolean strikeActive;
    private boolean blockquoteActive;
    private boolean heading1Active;
    private boolean heading2Active;
    private boolean heading3Active;
    private boolean heading4Active;

    private RichEditor richEditor;

    private GaragePresenter garageIntroPresenter;//车队介绍接口
    /**
     * Content of the first item returned by loadIntroduce. It is kept only so its img tags can be
     * scanned once.
     */
    private String fetchedIntroHtml;//用于存储已保存的车队介绍

    private ImageUploader imageUploader;

    private String artId;
    /**
     * Working copy of the editor HTML, taken at submit time. Upload callbacks rewrite it in place
     * before it is sent.
     */
    private String htmlContent;
    /**
     * Cleared at the start of each submit. Exactly one text block is added just before each send.
     */
    private ArrayList<ArticleBlock> articleBlocks;
    /**
     * Holds two kinds of keys. Index strings ("0", "1", …) are images already in the loaded HTML,
     * valued with their src minus the host prefix. Local file paths come from insertImage, valued
     * "" until their upload succeeds. Only entries valued "" get uploaded.
     */
    private LinkedHashMap<String, String> imageUrlMap;		//用于对应图片路径在服务器上已上传好的地址
    /**
     * Maps a local path to its uploaded address. It is never cleared, so a later submit can
     * substitute images that an earlier attempt already uploaded.
     */
    private LinkedHashMap<String, String> imageCache;

    private String userId;
    private LoadingDialog loadingDialog;

    @Override
    public void initView() {

        setContentView(R.layout.activity_edit_garage_introduce);
        backBtnView = (ImageView) findViewById(R.id.backImg);
        titleView = (TextView) findViewById(R.id.titleName);
        publishView = (TextView) findViewById(R.id.publishTxt);

        editToolbar = findViewById(R.id.edit_layout);
        llSetting = (LinearLayout) findViewById(R.id.ll_setting);
        // Hidden, yet it still gets a click listener, which hides the soft keyboard.
        llSetting.setVisibility(View.GONE);
        llAddImg = (LinearLayout) findViewById(R.id.ll_addimg);
        llTextFont = (LinearLayout) findViewById(R.id.ll_textfont);
        llLayoutFont = (LinearLayout) findViewById(R.id.ll_layout_font);
        llLinkBtn = (LinearLayout) findViewById(R.id.ll_linkbtn);
        llUndo = (LinearLayout) findViewById(R.id.ll_undo);
        llRedo = (LinearLayout) findViewById(R.id.ll_redo);

        boldBtn = (ImageButton) findViewById(R.id.action_bold);
        italicBtn = (ImageButton) findViewById(R.id.action_italic);
        strikeBtn = (ImageButton) findViewById(R.id.action_strikethrough);
        blockquoteBtn = (ImageButton) findViewById(R.id.action_blockquote);
        heading1Btn = (ImageButton) findViewById(R.id.action_heading1);
        heading2Btn = (ImageButton) findViewById(R.id.action_heading2);
        heading3Btn = (ImageButton) findViewById(R.id.action_heading3);
        heading4Btn = (ImageButton) findViewById(R.id.action_heading4);

        richEditor = (RichEditor) findViewById(R.id.rich_editor);
        richEditor.setEditorFontSize(16);
        richEditor.setPlaceholder("请输入正文");
    }

    @Override
    public void initData() {
        // These extra keys match the ones written by start().
        userId = getIntent().getStringExtra("userid");
        artId = getIntent().getStringExtra("tid");
        garageIntroPresenter = new GaragePresenter(this);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        titleView.setText("编辑车队介绍");
        loadingDialog = new LoadingDialog(this, "编辑车队介绍中");
        articleBlocks = new ArrayList<ArticleBlock>();
        imageUrlMap = new LinkedHashMap<String, String>();
        imageCache = new LinkedHashMap<>();
        //加载车队介绍
        loadGarageIntro();
    }


    /**
     * 加载车队介绍
     */
    private void loadGarageIntro() {
        // The artId passed after the callback selects which introduction is loaded.
        garageIntroPresenter.loadIntroduce(new ResultCallback<GarageIntroResponse>() {
            @Override
            public void onSuccess(GarageIntroResponse data) {
                // Only the first returned item is used. Its HTML is put in the editor only when
                // non-empty.
                if (data != null && data.getItems().size() > 0) {
                    fetchedIntroHtml = data.getItems().get(0).getContent();
                    if (!TextUtils.isEmpty(fetchedIntroHtml)) {
                        richEditor.prepareEditor();
                        richEditor.setHtml(fetchedIntroHtml);
                    }
                    // Each img src is stored under its position with the host prefix removed.
                    // Example: the second image gets key "1". Because these values are non-empty,
                    // submitContent never re-uploads them.
                    Document doc = Jsoup.parse(fetchedIntroHtml);
                    Elements elements = doc.select("img[src]");
                    for (int i = 0; i < elements.size(); i++) {
                        Element element = elements.get(i);
                        String src = element.attr("src");
                        imageUrlMap.put(i + "", src.replaceFirst("https://cdn.example/files", ""));
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        }, artId);
    }

    /**
     * 显示图片选择框
     */
    private void showPhotoChooser() {
        // The sheet is anchored to the title bar. The last item, Cancel, passes true and its
        // handler does nothing.
        photoPickerMenu = new ActionSheet(this, 0, findViewById(R.id.titleBar));
        photoPickerMenu.addItem(getResources().getString(R.string.personal_info_choose_camera), new ActionSheetItem.ActionSheetItemListener() {
            @Override
            public void onItemClick(View textView) {
                //相机拍摄
                CameraHelper.getInstance(EditGarageIntroduce.this).takePhoto();
            }
        },false);
        photoPickerMenu.addItem(getResources().getString(R.string.personal_info_choose_album), new ActionSheetItem.ActionSheetItemListener() {
            @Override
            public void onItemClick(View textView) {
                //选择照片
                CameraHelper.getInstance(EditGarageIntroduce.this).pickPhoto(false, 1);
            }
        }, false);
        photoPickerMenu.addItem(getResources().getString(R.string.personal_info_choose_cancle), new ActionSheetItem.ActionSheetItemListener() {
            @Override
            public void onItemClick(View textView) {
            }
        }, true);
        photoPickerMenu.show();
    }

    @Override
    public void initListener() {
        // The formatting toolbar shows only while the editor has focus.
        richEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                editToolbar.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });

        llTextFont.setOnClickListener(this);
        llLayoutFont.setOnClickListener(this);
        llLinkBtn.setOnClickListener(this);
        llRedo.setOnClickListener(this);
        llUndo.setOnClickListener(this);
        llAddImg.setOnClickListener(this);
        llSetting.setOnClickListener(this);
        backBtnView.setOnClickListener(this);
        publishView.setOnClickListener(this);

        boldBtn.setOnClickListener(this);
        italicBtn.setOnClickListener(this);
        strikeBtn.setOnClickListener(this);
        blockquoteBtn.setOnClickListener(this);
        heading1Btn.setOnClickListener(this);
        heading2Btn.setOnClickListener(this);
        heading3Btn.setOnClickListener(this);
        heading4Btn.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 is an album pick, 3 is a camera shot and 5 is a crop result. Any other
        // code is ignored, as is a null intent.
        switch (requestCode) {
            case 1://相册选择
                // The album returns a list of paths; only the first is inserted.
                if (intent != null && intent.getStringArrayListExtra("getphoto.pathkey") != null) {
                    String path = intent.getStringArrayListExtra("getphoto.pathkey").get(0);
                    insertImage(path);
                }
                break;
            case 3://拍照
                if (intent != null) {
                    String path = intent.getStringExtra("getphoto.pathkey");
                    // A camera photo goes through PreclipActivity first. Its cropped path comes
                    // back under request code 5 as BACK_PATH.
                    Intent preClipImageIntent = new Intent(this,PreclipActivity.class);
                    preClipImageIntent .putExtra("TO_PATH", path);
                    startActivityForResult(preClipImageIntent,5);
                    Logger.log("PersonalCreateNote", path);
                }

                break;
            case 5://裁剪后的图片路径
                if (intent != null) {
                    String path = intent.getStringExtra("BACK_PATH");
                    Logger.log("PersonalCreateNote", path);
                    insertImage(path);
                }
                break;
        }
    }

    private void insertImage(String path) {
        // The empty value marks this path for upload on publish. Until then the editor shows the
        // local path as the img src.
        imageUrlMap.put(path, "");
        richEditor.insertImage(path, "img");
    }

    /**
     * 发送文章内容到服务器
     */
    private void submitContent() {
        // Resets both counters so a retried submit starts its upload count from zero.
        pendingUploads = 0;
        completedUploads = 0;
        htmlContent = richEditor.getHtml();
        if (TextUtils.isEmpty(htmlContent)) {
            ToastUtil.show(this, "请添加内容", 0);
            return;
        }else {
            //清除空格等空白字符
            String ss = htmlContent.replaceAll("&nbsp;", "");
            String sd = ss.replaceAll("<br>", "");
            String sf = sd.replaceAll("<p align=center style=\"color:#aaaaaa\"></p>", "");
            if (TextUtils.isEmpty(sf.trim())) {
                ToastUtil.show(this, "请添加内容", 0);
                return;
            }
        }
        // Dismissed only in sendArticle's callbacks, so it stays up while uploads run.
        loadingDialog.show();
        boolean flag = false;
        articleBlocks.clear();
        // Re-applies addresses uploaded by an earlier submit, so their local paths in the fresh
        // HTML are swapped again.
        for (String key : imageCache.keySet()) {
            htmlContent = htmlContent.replace(key, "https://cdn.example/files" + imageCache.get(key));
        }
        // Each entry valued "" starts an upload. Sending then waits for the upload callbacks. The
        // flag records whether any upload started; if none did, the article is sent at once.
        if (imageUrlMap.size() > 0) {
            for(String key : imageUrlMap.keySet()) {
                if("".equals(imageUrlMap.get(key))) {
                    uploadImage(key);
                    flag = true;
                }
            }
            if(!flag) {
                //没有新增图片
                articleBlocks.add(new ArticleBlock(1, ""+htmlContent, null));
                sendArticle(userId, artId, buildArticleJson());
            }
        }else {
            articleBlocks.add(new ArticleBlock(1, ""+htmlContent, null));
            sendArticle(userId, artId, buildArticleJson());
        }
    }

    /**
     * The counter rises before the request, so the callback's comparison already includes this
     * upload.
     */
    private void uploadImage(final String path) {
        pendingUploads++;
        imageUploader = new ImageUploader(new ResponseCallback() {
            @Override
            public void onResponse(ResponseCallback.Response response) {

                Logger.log("PersonalCreateNote", response.getBody());
                try {
                    JSONObject json = new JSONObject(response.getBody());
                    JsonWrapper jsonWrap = new JsonWrapper(json);
                    switch (response.getStatus()) {
                        case OK:
                        {
                            String uploadPattern = "";
                            uploadPattern = jsonWrap.getString("data");
                            // Strips quotes, backslashes and brackets so that a one-element array
                            // string yields the bare path. Example: ["\/a\/b.jpg"] becomes
                            // /a/b.jpg.
                            String imageUrl = uploadPattern.replace("\"", "").replace("\\", "").replace("[", "").replace("]", "");
                            imageUrlMap.put(path, imageUrl);
                            imageCache.put(path, imageUrl);
                            completedUploads++;
                            // Replaces every occurrence of the local path in the working HTML with
                            // the host prefix plus the returned address.
                            htmlContent =  htmlContent.replace(path,"https://cdn.example/files"+imageUrl);
                            // The article is sent only once, from the result that brings
                            // completedUploads level with pendingUploads. For example, with three
                            // new images the third success (3 == 3) triggers the send.
                            if(pendingUploads==completedUploads) {
                                Logger.log("PersonalCreateNote", "上传完毕");
                                articleBlocks.add(new ArticleBlock(1, ""+htmlContent, null));
                                sendArticle(userId, artId, buildArticleJson());
                            }
                        }
                            break;
                        // Any status other than OK counts as a failure, the same as unparsable
                        // JSON.
                        default:
                            onUploadFailed();
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onUploadFailed();
                }

            }
        });
        // Compresses the file at the local path and uploads the bytes. This response callback
        // handles the result.
        byte[] datas = ImageCompressor.compress(path);
        imageUploader.upload("11", datas);
    }

    /**
     * Lowering the expected count lets the send still happen once the other uploads finish.
     * Example: two uploads, one succeeds (completed 1), the other fails (pending 2 → 1); 1 == 1,
     * so the article is sent. The failed image keeps its local path in the HTML.
     */
    private void onUploadFailed() {
        pendingUploads--;
        if (pendingUploads == completedUploads) {
            articleBlocks.add(new ArticleBlock(1, ""+htmlContent, null));
            sendArticle(userId, artId, buildArticleJson());
        }
    }

    /**
     * 发送文章信息到服务器
     */
    public void sendArticle(String userId, String artId, final String articleJson) {
        // The userId and artId parameters shadow the fields of the same names. On success it shows
        // the returned text, posts true on "GarageIntroduceObservable", closes the dialog and
        // finishes. On failure it shows the message and stays open for another submit.
        garageIntroPresenter.saveIntroduce(new ResultCallback<String>() {

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                ToastUtil.show(EditGarageIntroduce.this, data, 0);
                EventBus.getInstance().post("GarageIntroduceObservable",true);
                loadingDialog.dismiss();
                EditGarageIntroduce.this.finish();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                ToastUtil.show(EditGarageIntroduce.this, msg, 0);
                loadingDialog.dismiss();
            }
        }, userId, artId, articleJson);

    }

    /**
     *
     * @param context  上下文
     * @param userid 用户id
     * @param tid 文章id
     */
    public static void start(Context context,String userid,String tid) {
        // Puts the ids under the "userid" and "tid" extras that initData reads.
        Intent intent = new Intent();
        intent.setClass(context, EditGarageIntroduce.class);
        intent.putExtra("userid", userid);
        intent.putExtra("tid", tid);
        context.startActivity(intent);
    }

    /**
     * 显示超链接插入弹窗
     */
    private void showLinkDialog() {
        // A fresh dialog is built on each call and stored in linkDialog, so the button handlers
        // dismiss the current one.
        linkDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_insertlink, null);
        final EditText linkEt = (EditText) view.findViewById(R.id.et_link_address);
        final EditText linkTitleEt = (EditText) view.findViewById(R.id.et_link_title);

        Editable etext = linkEt.getText();
        // Places the cursor at the end of whatever text the address field starts with.
        Selection.setSelection(etext, etext.length());

        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String linkAddress = linkEt.getText().toString();
                String linkTitle = linkTitleEt.getText().toString();
                if (linkAddress.endsWith("http://") || TextUtils.isEmpty(linkAddress)) {
                    Toast.makeText(EditGarageIntroduce.this, "请输入超链接地址", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(linkTitle)) {
                    Toast.makeText(EditGarageIntroduce.this, "请输入超链接标题", Toast.LENGTH_SHORT).show();
                } else {
                    richEditor.insertLink(linkAddress, linkTitle);
                    linkDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkDialog.dismiss();
            }
        });
        // Not cancelable, so only OK or Cancel can close it.
        linkDialog.setCancelable(false);
        linkDialog.setView(view, 0, 0, 0, 0);
        linkDialog.show();
    }

    /**
     * These mirror the Active flags for bold, italic and strike. They are passed to the editor
     * with each blockquote or heading change so those blocks keep the current inline styles.
     */
    boolean italicOn;
    boolean boldOn;
    boolean strikeOn;
    /**
     * Starts true, before any block button is pressed. Each block or heading toggle overwrites it.
     */
    boolean blockStyleOn = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                onBackPressed();
                break;
            case R.id.publishTxt:
                submitContent();
                break;
            // The icon and both flags flip, then setBold is called without the state. Icon and
            // editor stay in step only by alternating together.
            case R.id.action_bold:
                if (boldActive) {
                    boldBtn.setImageResource(R.drawable.bold_d);
                    boldActive = false;
                    boldOn = false;
                } else {
                    boldBtn.setImageResource(R.drawable.bold_l);
                    boldActive = true;
                    boldOn = true;
                }
                richEditor.setBold();
                break;

            case R.id.action_italic:
                if (italicActive) {
                    italicBtn.setImageResource(R.drawable.italic_d);
                    italicActive = false;
                    italicOn = false;
                } else {
                    italicBtn.setImageResource(R.drawable.italic_l);
                    italicActive = true;
                    italicOn = true;
                }
                richEditor.setItalic();
                break;

            case R.id.action_strikethrough:
                if (strikeActive) {
                    strikeBtn.setImageResource(R.drawable.strikethrough_d);
                    strikeActive = false;
                    strikeOn = false;
                } else {
                    strikeBtn.setImageResource(R.drawable.strikethrough_l);
                    strikeActive = true;
                    strikeOn = true;
                }
                richEditor.setStrikeThrough();
                break;

            // Turning blockquote on clears all four heading flags and icons, since these block
            // styles are mutually exclusive. Turning it off only clears its own.
            case R.id.action_blockquote:
                if (blockquoteActive) {
                    blockquoteBtn.setImageResource(R.drawable.blockquote_d);
                    blockquoteActive = false;
                    blockStyleOn = false;
                } else {
                    blockquoteActive = true;
                    heading1Active = false;
                    heading2Active = false;
                    heading3Active = false;
                    heading4Active = false;
                    blockStyleOn = true;
                    blockquoteBtn.setImageResource(R.drawable.blockquote_l);
                    heading1Btn.setImageResource(R.drawable.h1_d);
                    heading2Btn.setImageResource(R.drawable.h2_d);
                    heading3Btn.setImageResource(R.drawable.h3_d);
                    heading4Btn.setImageResource(R.drawable.h4_d);
                }
                // This only logs the inline flags being passed along.
                Log.e("BlockQuote", "isItalic:" + italicOn + "，isBold：" + boldOn + "，isStrikeThrough:" + strikeOn);
                richEditor.setBlockquote(blockStyleOn, italicOn, boldOn, strikeOn);
                break;

            // Heading 1 follows the same exclusive pattern as blockquote. Turning a heading off
            // also resets the bold icon and flags but does not call setBold. The level number is
            // the first argument to setHeading.
            case R.id.action_heading1:
                if (heading1Active) {
                    heading1Btn.setImageResource(R.drawable.h1_d);
                    heading1Active = false;
                    blockStyleOn = false;
                    //将加粗按钮和加粗文本置为普通字体
                    boldBtn.setImageResource(R.drawable.bold_d);
                    boldActive = false;
                    boldOn = false;
                } else {
                    blockquoteActive = false;
                    heading1Active = true;
                    heading2Active = false;
                    heading3Active = false;
                    heading4Active = false;
                    blockStyleOn = true;
                    blockquoteBtn.setImageResource(R.drawable.blockquote_d);
                    heading1Btn.setImageResource(R.drawable.h1_l);
                    heading2Btn.setImageResource(R.drawable.h2_d);
                    heading3Btn.setImageResource(R.drawable.h3_d);
                    heading4Btn.setImageResource(R.drawable.h4_d);
                }
                richEditor.setHeading(1, blockStyleOn, italicOn, boldOn, strikeOn);
                break;
            // Same logic as heading 1 at level 2.
            case R.id.action_heading2:
                if (heading2Active) {
                    heading2Btn.setImageResource(R.drawable.h2_d);
                    heading2Active = false;
                    blockStyleOn = false;
                    //将加粗按钮和加粗文本置为普通字体
                    boldBtn.setImageResource(R.drawable.bold_d);
                    boldActive = false;
                    boldOn = false;
                } else {
                    blockquoteActive = false;
                    heading1Active = false;
                    heading2Active = true;
                    heading3Active = false;
                    heading4Active = false;
                    blockStyleOn = true;
                    blockquoteBtn.setImageResource(R.drawable.blockquote_d);
                    heading1Btn.setImageResource(R.drawable.h1_d);
                    heading2Btn.setImageResource(R.drawable.h2_l);
                    heading3Btn.setImageResource(R.drawable.h3_d);
                    heading4Btn.setImageResource(R.drawable.h4_d);
                }
                richEditor.setHeading(2, blockStyleOn, italicOn, boldOn, strikeOn);
                break;
            // Same logic as heading 1 at level 3.
            case R.id.action_heading3:
                if (heading3Active) {
                    heading3Btn.setImageResource(R.drawable.h3_d);
                    heading3Active = false;
                    blockStyleOn = false;
                    //将加粗按钮和加粗文本置为普通字体
                    boldBtn.setImageResource(R.drawable.bold_d);
                    boldActive = false;
                    boldOn = false;
                } else {
                    blockquoteActive = false;
                    heading1Active = false;
                    heading2Active = false;
                    heading3Active = true;
                    heading4Active = false;
                    blockStyleOn = true;
                    blockquoteBtn.setImageResource(R.drawable.blockquote_d);
                    heading1Btn.setImageResource(R.drawable.h1_d);
                    heading2Btn.setImageResource(R.drawable.h2_d);
                    heading3Btn.setImageResource(R.drawable.h3_l);
                    heading4Btn.setImageResource(R.drawable.h4_d);
                }
                richEditor.setHeading(3, blockStyleOn, italicOn, boldOn, strikeOn);
                break;
            // Same logic as heading 1 at level 4.
            case R.id.action_heading4:
                if (heading4Active) {
                    heading4Btn.setImageResource(R.drawable.h4_d);
                    heading4Active = false;
                    blockStyleOn = false;
                    //将加粗按钮和加粗文本置为普通字体
                    boldBtn.setImageResource(R.drawable.bold_d);
                    boldActive = false;
                    boldOn = false;
                } else {
                    blockquoteActive = false;
                    heading1Active = false;
                    heading2Active = false;
                    heading3Active = false;
                    heading4Active = true;
                    blockStyleOn = true;
                    blockquoteBtn.setImageResource(R.drawable.blockquote_d);
                    heading1Btn.setImageResource(R.drawable.h1_d);
                    heading2Btn.setImageResource(R.drawable.h2_d);
                    heading3Btn.setImageResource(R.drawable.h3_d);
                    heading4Btn.setImageResource(R.drawable.h4_l);
                }
                richEditor.setHeading(4, blockStyleOn, italicOn, boldOn, strikeOn);
                break;

            case R.id.ll_addimg:
                showPhotoChooser();
                break;

            case R.id.ll_textfont:
                // Shows or hides the layout panel, depending on its current visibility.
                llLayoutFont.setVisibility(llLayoutFont.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;

            case R.id.ll_linkbtn:
                showLinkDialog();
                break;

            case R.id.ll_setting:
                // Hides the soft keyboard using the editor's window token.
                inputMethodManager.hideSoftInputFromWindow(richEditor.getWindowToken(), 0);
                break;

            case R.id.ll_undo:
                richEditor.undo();
                break;

            case R.id.ll_redo:
                richEditor.redo();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Every back press, from the button or the system, asks for confirmation first. Cancelling
        // does nothing.
        DialogUtils.createConfirmDialog(this, "是否放弃编辑车队介绍", "否", "是",
                new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onConfirm() {
                        if (fromPublishManager) {
                            Intent intent = new Intent(EditGarageIntroduce.this, PublishNotesManagerActivity.class);
                            // CLEAR_TOP with SINGLE_TOP brings back an existing
                            // PublishNotesManagerActivity instead of stacking a new one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            finish();
                        }

                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();

    }

    /**
     * Builds the JSON by string concatenation. Each type-1 block becomes an object with cid "1",
     * the content, sort set to its index and an empty label. Double quotes become single quotes
     * before JSONObject.quote escapes the content. The trailing comma is cut off before "]".
     * Example: one block "Hi" gives [{"cid":"1","content":"Hi","sort":"0","label":[]}]. In this
     * class it is only called right after one block was added.
     */
    public String buildArticleJson() {
        String articleJson = "";
        if(articleBlocks != null) {
            articleJson = "[";
            for(int i = 0; i<articleBlocks.size(); i++) {
                ArticleBlock ab = articleBlocks.get(i);
                if(ab.getType() == 1) {
                    Logger.log(TAG, " text:" + ab.getContent());
                    articleJson += "{\"cid\":\"1\",\"content\":" +
                            JSONObject.quote(ab.getContent().replaceAll("\"", "'")) +
                            ",\"sort\":\"" + i + "\",\"label\":[]},";
                }
            }
            articleJson = articleJson.substring(0, articleJson.length() - 1) + "]";
            Logger.log(TAG, "发布文章Json串=" + articleJson);
        }else{
            Logger.log(TAG, "发布文章Json串未为空" );
        }
        return articleJson;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
        // Code 7 needs one granted result before opening the camera. Code 8 needs the first two
        // granted before opening the album. Otherwise a permission tip is shown.
        switch (requestCode) {
            case 7: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //授予了权限
                    CameraHelper.getInstance(this).openCamera();
                } else {
                    //没有获得相机权限
                    PermissionUtil.showPermissionTip(this, "启用手机相机权限", false);
                }
                break;
            }
            case 8: {
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    //授予了权限
                    CameraHelper.getInstance(this).openAlbum(false, 1);
                } else {
                    //没有获得存储权限
                    PermissionUtil.showPermissionTip(this, "启用手机SDCard权限", false);
                }
                break;
            }
            default:
                break;
        }
        // The superclass is called after this handling, for every request code.
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the editor after the superclass teardown.
        richEditor.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases CameraHelper on every pause. The picker and permission handlers fetch it again
        // through getInstance each time they use it.
        CameraHelper.release();
    }
}
