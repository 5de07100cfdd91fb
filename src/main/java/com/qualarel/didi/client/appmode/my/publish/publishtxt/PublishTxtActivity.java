/*
 * Lets a user write a rich-text article in a RichEditor web view, pick a top-level channel, insert
 * photos, links and merchandise cards, and then publish it or save it as a draft, either as a new
 * article or as an edit of an existing one. initView binds the views, initData reads the intent
 * extras and loads channels, and in edit mode it loads the article after the channels arrive, and
 * setListeners wires the toolbar. Local photos are tracked in imageUrlMap until uploadImage
 * replaces their paths with server paths. publishArticle validates the input and starts the
 * uploads, and submitArticle posts the JSON content, whose reply reaches messageHandler. Undo and
 * redo move map entries between imageUrlMap and removedImageMap so the map follows the number of
 * images in the editor.
 */
package com.qualarel.didi.client.appmode.my.publish.publishtxt;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import rx.Subscriber;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.bean.ChannelInfo;
import com.qualarel.didi.client.appmode.index.index.ChannelLoader;
import com.qualarel.didi.client.appmode.my._beans.AdItemBean;
import com.qualarel.didi.client.appmode.my._beans.ArticleBean;
import com.qualarel.didi.client.appmode.my._beans.ArticleBlock;
import com.qualarel.didi.client.appmode.my._beans.NoteShareBean;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.appmode.my.publish.PublishNoteSuccessActivity;
import com.qualarel.didi.client.appmode.my.publish.SelectChannelActivity;
import com.qualarel.didi.client.appmode.my.publish.publishtxt.richeditor.RichEditor;
import com.qualarel.didi.client.appmode.my.shopmanager.PersonalAddMerchandise;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CameraHelper;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.http.ResponseListener.Response;
import com.qualarel.didi.client.common.imgloader.ImageCompressor;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.utils.DialogUtils;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.PermissionUtil;
import com.qualarel.didi.client.common.views.ActionSheet;
import com.qualarel.didi.client.common.views.ActionSheetItem;
import com.qualarel.didi.client.common.views.ConfirmDialog;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

/**
 * Implements View.OnClickListener so that every view registered with this in setListeners reaches
 * the single onClick switch; the publish button alone uses its own SafeClickListener.
 */
public class PublishTxtActivity extends com.qualarel.didi.client.base.BaseActivity implements View.OnClickListener {
    /**
     * Sent as post_status by submitArticle; the publish button sets it to 0 and the draft
     * confirmation in onBackPressed sets it to 1, so the field value at request time decides the
     * kind of save.
     */
    private int postStatus = 1;
    private com.qualarel.didi.client.appmode.my.publish.publishtxt.richeditor.RichEditor editor;
    private AlertDialog linkDialog;
    private LinearLayout textFontButton, fontPanel, linkButton, undoButton, redoButton,
            settingButton, addImageButton, toolbarPanel;
    private RelativeLayout editorPanel, channelPanel;
    /**
     * Content blocks serialised by buildContentJson; each publish pass clears it, and one type 1
     * block holding the final HTML is added just before submission.
     */
    private ArrayList<ArticleBlock> mediaList = new ArrayList<>();
    /**
     * Mirror which toolbar buttons are highlighted; they are written both by the editor's
     * decoration callback (caret moves) and by onClick (button taps), and onClick reads them to
     * decide whether a tap turns a style on or off.
     */
    private boolean boldToggled, italicToggled, strikeToggled, blockquoteToggled,
            heading1Toggled, heading2Toggled, heading3Toggled, heading4Toggled;
    private ImageButton boldButton, italicButton, strikeButton, quoteButton,
            heading1Button, heading2Button, heading3Button, heading4Button;
    /**
     * Inline style flags kept equal to the matching toggled flags and passed to setBlockquote and
     * setHeading along with the block flag.
     */
    boolean italicStyle, boldStyle, strikeStyle;
    /**
     * First argument of setBlockquote and setHeading; a block-style tap sets it true when
     * switching a style on and false when switching it off.
     */
    boolean blockStyleActive = true;
    /**
     * htmlContent is the editor HTML captured at the start of a publish pass; upload callbacks
     * rewrite local paths inside it before it is submitted. editType "0" selects the
     * save-to-drafts prompt on back, and editId is the article id sent in edit mode.
     */
    private String titleText, htmlContent, editType, editId;
    /**
     * Overwritten in initData by the "mode" extra, which may be null, so every comparison below
     * checks for null or calls equals on the literal.
     */
    private String editMode = "add";
    private boolean redoRequested;
    private ChannelLoader channelLoader;
    private ArrayList<ChannelInfo> channelList;
    private LoadingDialog loadingDialog;
    /**
     * -1 means no channel has been chosen; publishArticle refuses to continue while it holds this
     * value, and neither a loaded article with channel_id "-1" nor a picker result of -1 changes
     * it.
     */
    private int channelId = -1;
    private ImageView channelArrow;
    private TextView selectedChannelView, titleView, publishButton, draftButton, backButton;
    private ProgressDialog progressDialog;
    private ActionSheet imagePicker;
    private boolean ready = true;
    private InputMethodManager inputMethodManager;
    /**
     * uploadTotal and uploadDone are reset to 0 at the start of each publish pass and compared in
     * every upload callback to find the moment to submit.
     */
    private int uploadTotal = 0, uploadDone = 0, draftMode;
    /**
     * Request codes matched in onActivityResult; the permission request codes 7 and 8 handled in
     * onRequestPermissionsResult are separate numbers.
     */
    private final static int RC_SELECT_IMAGE = 1, RC_ADD_MERCHANDISE = 2, RC_SINGLE_PHOTO = 3,
            RC_CHANGE_CHANNEL = 8;
    private ArticleBean articleBean;
    /**
     * imageUrlMap maps a local file path to its server path, with "" meaning not yet uploaded;
     * images from a loaded article use keys "0", "1" and so on with their server path already set.
     * Insertion order matters: the first value becomes face_img and undo removes the last entry.
     * imageUrlMapBackup is a snapshot taken when a pass starts and cleared once submission begins.
     */
    private LinkedHashMap<String, String> imageUrlMap = new LinkedHashMap<>(), imageUrlMapBackup = new LinkedHashMap<>();
    /**
     * Entries taken out of imageUrlMap by undo, in removal order, so redo can restore the most
     * recent one first.
     */
    private LinkedHashMap<String, String> removedImageMap = new LinkedHashMap<>();
    /**
     * canPublish blocks repeated publish taps until messageHandler handles a reply; savingDraft
     * stops the success screen from opening after a draft save.
     */
    private boolean canPublish = true, savingDraft = false;

    @Override
    public void initView() {
        setContentView(R.layout.activity_publish_note_create);
        editor = (com.qualarel.didi.client.appmode.my.publish.publishtxt.richeditor.RichEditor) findViewById(R.id.richeditor);
        editor.setEditorFontSize(16);
        editor.setPlaceholder("请输入正文");
        editorPanel = (RelativeLayout) findViewById(R.id.rl_layout_editor);
        toolbarPanel = (LinearLayout) findViewById(R.id.ll);
        channelPanel = (RelativeLayout) findViewById(R.id.ll_channel);
        settingButton = (LinearLayout) findViewById(R.id.ll_setting);
        addImageButton = (LinearLayout) findViewById(R.id.ll_addimg);
        titleView = (TextView) findViewById(R.id.title);
        channelArrow = (ImageView) findViewById(R.id.ll_channel_right_img);
        selectedChannelView = (TextView) findViewById(R.id.selected_text);
        backButton = (TextView) findViewById(R.id.backTv);
        publishButton = (TextView) findViewById(R.id.publishTxt);
        draftButton = (TextView) findViewById(R.id.publish_To_drafts);
        textFontButton = (LinearLayout) findViewById(R.id.ll_textfont);
        fontPanel = (LinearLayout) findViewById(R.id.ll_layout_font);
        linkButton = (LinearLayout) findViewById(R.id.ll_linkbtn);
        undoButton = (LinearLayout) findViewById(R.id.ll_undo);
        redoButton = (LinearLayout) findViewById(R.id.ll_redo);
        boldButton = (ImageButton) findViewById(R.id.action_bold);
        italicButton = (ImageButton) findViewById(R.id.action_italic);
        strikeButton = (ImageButton) findViewById(R.id.action_strikethrough);
        quoteButton = (ImageButton) findViewById(R.id.action_blockquote);
        heading1Button = (ImageButton) findViewById(R.id.action_heading1);
        heading2Button = (ImageButton) findViewById(R.id.action_heading2);
        heading3Button = (ImageButton) findViewById(R.id.action_heading3);
        heading4Button = (ImageButton) findViewById(R.id.action_heading4);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        editType = intent.getStringExtra("editType");
        editMode = intent.getStringExtra("mode");
        editId = intent.getStringExtra("id");
        // In edit mode the draft button shows only when the "status" extra is true; INVISIBLE
        // rather than GONE keeps its space in the header layout.
        if ("edit".equals(editMode))
            draftButton.setVisibility(intent.getBooleanExtra("status", false) ? View.VISIBLE : View.INVISIBLE);
        loadingDialog = new LoadingDialog(this, "发布文章中");
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        channelLoader = new ChannelLoader(this);
        channelList = new ArrayList<>();
        // The sheet is anchored to the add-image button; the camera item takes one photo and the
        // album item allows up to 9 picks, whose paths come back through onActivityResult.
        imagePicker = new ActionSheet(this, 0, addImageButton);
        imagePicker.addItem(getResources().getString(R.string.personal_info_choose_camera), new ActionSheetItem.ActionSheetItemListener() {
            @Override
            public void onItemClick(View view) {
                CameraHelper.getInstance(PublishTxtActivity.this).takePhoto();
            }
        }, false);
        imagePicker.addItem(getResources().getString(R.string.personal_info_choose_album), new ActionSheetItem.ActionSheetItemListener() {
            @Override
            public void onItemClick(View view) {
                CameraHelper.getInstance(PublishTxtActivity.this).choosePhotos(false, 9);
            }
        }, false);
        imagePicker.addItem(getResources().getString(R.string.personal_info_choose_cancle), new ActionSheetItem.ActionSheetItemListener() {
            @Override
            public void onItemClick(View view) {
            }
        }, true);
        progressDialog = new ProgressDialog(this);
        // Only channels with an empty parent id are kept, so channelList holds top-level channels.
        // In edit mode the article loads after this list is filled, which lets
        // handleArticleResponse look up the channel name. An empty or null result does nothing,
        // neither loading the article nor dismissing the dialog.
        channelLoader.loadChannels(new ResultCallback<ArrayList<ChannelInfo>>() {
            @Override
            public void onSuccess(ArrayList<ChannelInfo> data) {
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        if (TextUtils.isEmpty(data.get(i).getParentId()))
                            channelList.add(data.get(i));
                    }
                    if (editMode != null && editMode.equals("edit")) {
                        if (editId != null)
                            loadArticle(editId);
                    } else
                        progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(String error) {
                progressDialog.dismiss();
                ToastUtil.show(PublishTxtActivity.this, error, 0);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 7: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    CameraHelper.getInstance(this).openCamera();
                else
                    PermissionUtil.showPermissionTip(this, "启用手机相机权限", false);
                break;
            }
            case 8: {
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                    CameraHelper.getInstance(this).openAlbum(false, 9);
                else
                    PermissionUtil.showPermissionTip(this, "启用手机SDCard权限", false);
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setListeners() {
        textFontButton.setOnClickListener(this);
        fontPanel.setOnClickListener(this);
        linkButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        addImageButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        channelPanel.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Besides the click debouncing in SafeClickListener, canPublish stays false until
        // messageHandler receives a reply, so a second tap during upload or submission is ignored.
        publishButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (canPublish) {
                    canPublish = false;
                    savingDraft = false;
                    draftMode = 0;
                    postStatus = 0;
                    publishArticle();
                }
            }
        });
        boldButton.setOnClickListener(this);
        italicButton.setOnClickListener(this);
        strikeButton.setOnClickListener(this);
        quoteButton.setOnClickListener(this);
        heading1Button.setOnClickListener(this);
        heading2Button.setOnClickListener(this);
        heading3Button.setOnClickListener(this);
        heading4Button.setOnClickListener(this);
        // The formatting toolbar is shown only while the editor has focus and is removed from the
        // layout otherwise.
        editor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                toolbarPanel.setVisibility(isFocused ? View.VISIBLE : View.GONE);
            }
        });
        // Called with the styles at the caret; each button icon and flag is rebuilt from that
        // list. Bold, italic and strikethrough are independent, while a present blockquote or
        // heading dims the other block buttons. Example: types holding H2 and BOLD light the bold
        // and H2 icons and dim the quote, H1, H3 and H4 icons.
        editor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChangeListener(String text, List<RichEditor.Type> types) {
                if (types.contains(RichEditor.Type.BOLD)) {
                    boldButton.setImageResource(R.drawable.bold_l);
                    boldToggled = true;
                    boldStyle = true;
                } else {
                    boldButton.setImageResource(R.drawable.bold_d);
                    boldToggled = false;
                    boldStyle = false;
                }
                if (types.contains(RichEditor.Type.ITALIC)) {
                    italicButton.setImageResource(R.drawable.italic_l);
                    italicToggled = true;
                    italicStyle = true;
                } else {
                    italicButton.setImageResource(R.drawable.italic_d);
                    italicToggled = false;
                    italicStyle = false;
                }
                if (types.contains(RichEditor.Type.STRIKETHROUGH)) {
                    strikeButton.setImageResource(R.drawable.strikethrough_l);
                    strikeToggled = true;
                    strikeStyle = true;
                } else {
                    strikeButton.setImageResource(R.drawable.strikethrough_d);
                    strikeToggled = false;
                    strikeStyle = false;
                }
                if (types.contains(RichEditor.Type.BLOCKQUOTE)) {
                    blockquoteToggled = true;
                    heading1Toggled = false;
                    heading2Toggled = false;
                    heading3Toggled = false;
                    heading4Toggled = false;
                    blockStyleActive = true;
                    quoteButton.setImageResource(R.drawable.blockquote_l);
                    heading1Button.setImageResource(R.drawable.h1_d);
                    heading2Button.setImageResource(R.drawable.h2_d);
                    heading3Button.setImageResource(R.drawable.h3_d);
                    heading4Button.setImageResource(R.drawable.h4_d);
                } else {
                    quoteButton.setImageResource(R.drawable.blockquote_d);
                    blockquoteToggled = false;
                    blockStyleActive = false;
                }
                if (types.contains(RichEditor.Type.H1)) {
                    blockquoteToggled = false;
                    heading1Toggled = true;
                    heading2Toggled = false;
                    heading3Toggled = false;
                    heading4Toggled = false;
                    blockStyleActive = true;
                    quoteButton.setImageResource(R.drawable.blockquote_d);
                    heading1Button.setImageResource(R.drawable.h1_l);
                    heading2Button.setImageResource(R.drawable.h2_d);
                    heading3Button.setImageResource(R.drawable.h3_d);
                    heading4Button.setImageResource(R.drawable.h4_d);
                } else {
                    heading1Button.setImageResource(R.drawable.h1_d);
                    heading1Toggled = false;
                    blockStyleActive = false;
                }
                if (types.contains(RichEditor.Type.H2)) {
                    blockquoteToggled = false;
                    heading1Toggled = false;
                    heading2Toggled = true;
                    heading3Toggled = false;
                    heading4Toggled = false;
                    blockStyleActive = true;
                    quoteButton.setImageResource(R.drawable.blockquote_d);
                    heading1Button.setImageResource(R.drawable.h1_d);
                    heading2Button.setImageResource(R.drawable.h2_l);
                    heading3Button.setImageResource(R.drawable.h3_d);
                    heading4Button.setImageResource(R.drawable.h4_d);
                } else {
                    heading2Button.setImageResource(R.drawable.h2_d);
                    heading2Toggled = false;
                    blockStyleActive = false;
                }
                if (types.contains(RichEditor.Type.H3)) {
                    blockquoteToggled = false;
                    heading1Toggled = false;
                    heading2Toggled = false;
                    heading3Toggled = true;
                    heading4Toggled = false;
                    blockStyleActive = true;
                    quoteButton.setImageResource(R.drawable.blockquote_d);
                    heading1Button.setImageResource(R.drawable.h1_d);
                    heading2Button.setImageResource(R.drawable.h2_d);
                    heading3Button.setImageResource(R.drawable.h3_l);
                    heading4Button.setImageResource(R.drawable.h4_d);
                } else {
                    heading3Button.setImageResource(R.drawable.h3_d);
                    heading3Toggled = false;
                    blockStyleActive = false;
                }
                if (types.contains(RichEditor.Type.H4)) {
                    blockquoteToggled = false;
                    heading1Toggled = false;
                    heading2Toggled = false;
                    heading3Toggled = false;
                    heading4Toggled = true;
                    blockStyleActive = true;
                    quoteButton.setImageResource(R.drawable.blockquote_d);
                    heading1Button.setImageResource(R.drawable.h1_d);
                    heading2Button.setImageResource(R.drawable.h2_d);
                    heading3Button.setImageResource(R.drawable.h3_d);
                    heading4Button.setImageResource(R.drawable.h4_l);
                } else {
                    heading4Button.setImageResource(R.drawable.h4_d);
                    heading4Toggled = false;
                    blockStyleActive = false;
                }
            }
        });
    }

    /**
     * Builds a new dialog on every call and stores it in linkDialog, which the button listeners
     * dismiss. The dialog is not cancelable, so it closes only through cancel or a valid OK.
     */
    private void showLinkDialog() {
        linkDialog = new AlertDialog.Builder(this).create();
        View viewDialog = getLayoutInflater().inflate(R.layout.dialog_insertlink, null);
        final EditText linkAddress = (EditText) viewDialog.findViewById(R.id.et_link_address);
        final EditText linkTitle = (EditText) viewDialog.findViewById(R.id.et_link_title);
        Editable urlText = linkAddress.getText();
        // Places the cursor at the end of whatever text the address field starts with.
        Selection.setSelection(urlText, urlText.length());
        viewDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = linkAddress.getText().toString();
                String title = linkTitle.getText().toString();
                if (!address.endsWith("http://") && !TextUtils.isEmpty(address)) {
                    if (!TextUtils.isEmpty(title)) {
                        editor.insertLink(address, title);
                        linkDialog.dismiss();
                    } else
                        Toast.makeText(PublishTxtActivity.this, "请输入超链接标题", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(PublishTxtActivity.this, "请输入超链接地址", Toast.LENGTH_SHORT).show();
            }
        });
        viewDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkDialog.dismiss();
            }
        });
        linkDialog.setCancelable(false);
        linkDialog.setView(viewDialog, 0, 0, 0, 0);
        linkDialog.show();
    }

    /**
     * The chosen channel returns through onActivityResult under RC_CHANGE_CHANNEL.
     */
    private void openChannelPicker() {
        Intent intent = new Intent(this, SelectChannelActivity.class);
        startActivityForResult(intent, RC_CHANGE_CHANNEL);
    }

    /**
     * 加载待编辑的文章
     */
    private void loadArticle(String articleId) {
        // The callback parses the detail reply and then dismisses the progress dialog, whatever
        // the parse result.
        ImageUploader imageUploader = new ImageUploader(new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                handleArticleResponse(response);
                progressDialog.dismiss();
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("id", articleId);
        imageUploader.setContext(this);
        imageUploader.getNoteDetail(params);
    }

    /**
     * Acts only when status is "1": info fields are copied into articleBean, and channel_id
     * replaces channelId unless it is empty or "-1". JSON errors are printed and the screen stays
     * empty.
     */
    private void handleArticleResponse(Response response) {
        try {
            JsonWrapper result = new JsonWrapper(new JSONObject(response.getBody()));
            if (result.getString("status").equals("1")) {
                articleBean = new ArticleBean();
                JsonWrapper dataJson = new JsonWrapper(result.getJsonObject("data"));
                JsonWrapper info = new JsonWrapper(dataJson.getJsonObject("info"));
                articleBean.setType(Integer.valueOf(info.getString("type")));
                articleBean.setMid(info.getString("mid"));
                articleBean.setTitle(info.getString("title"));
                articleBean.setImage(info.getString("image"));
                articleBean.setAddTime(info.getString("add_time"));
                articleBean.setPv(info.getString("pv"));
                articleBean.setClick(info.getString("click"));
                articleBean.setComment(info.getString("comment"));
                articleBean.setBrandId(info.getString("brand_id"));
                articleBean.setName(info.getString("name"));
                articleBean.setLogo(info.getString("logo"));
                articleBean.setLink(info.getString("link"));
                articleBean.setShare(info.getString("share"));
                String channelIdText = info.getString("channel_id");
                if (!TextUtils.isEmpty(channelIdText) && !"-1".equals(channelIdText))
                    this.channelId = Integer.valueOf(channelIdText);
                // Only the content of the first article block is used, and all editor and view
                // work is posted to the UI thread.
                final JSONArray articles = dataJson.getJsonArray("articles");
                if (articles.length() > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                articleBean.content = articles.getJSONObject(0).getString("content");
                                // prepareEditor runs before setHtml so the loaded HTML goes into a
                                // prepared editor.
                                editor.prepareEditor();
                                editor.setHtml(articleBean.content);
                                // Each existing image is recorded under its index as key, with the
                                // host prefix cut from its src; because the value is not "",
                                // publishArticle will not upload it again. Example: two img tags
                                // give keys "0" and "1".
                                Elements images = org.jsoup.Jsoup.parse(articleBean.content).select("img[src]");
                                String url;
                                for (int i = 0; i < images.size(); i++) {
                                    url = images.get(i).attr("src");
                                    imageUrlMap.put("" + i, url.replaceFirst("https://images.example/files", ""));
                                }
                                // Looks the stored channel up among the top-level channels; with
                                // no match the name stays null and the label is set with null
                                // text.
                                String selectedChannelName = null;
                                for (ChannelInfo c : channelList) {
                                    if (c.getId() == channelId) {
                                        selectedChannelName = c.getName();
                                        break;
                                    }
                                }
                                selectedChannelView.setVisibility(View.VISIBLE);
                                selectedChannelView.setText(selectedChannelName);
                                selectedChannelView.setSelected(true);
                                titleView.setText(articleBean.getTitle());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RC_SELECT_IMAGE: {
                if (data != null) {
                    ArrayList<String> paths = data.getStringArrayListExtra("getphoto.pathkey");
                    if (paths != null) {
                        int i = 0;
                        while (i < paths.size()) {
                            insertImage(paths.get(i));
                            i++;
                        }
                    }
                }
                break;
            }
            case RC_ADD_MERCHANDISE: {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // A picked merchandise item becomes a goods card built from its link,
                        // image, title and price, with an empty third argument.
                        AdItemBean bean = (AdItemBean) bundle.get("bean");
                        if (bean != null)
                            editor.insertGoods(bean.getLink(), bean.getImage(), "", bean.getTitle(), bean.getPrice());
                    }
                }
                break;
            }
            case RC_SINGLE_PHOTO: {
                if (data != null)
                    insertImage(data.getStringExtra("getphoto.pathkey"));
                break;
            }
            case RC_CHANGE_CHANNEL: {
                if (data != null) {
                    // A result of -1 means nothing was picked and leaves the current channel and
                    // label untouched.
                    int selectId = data.getIntExtra("selectId", -1);
                    String selectName = data.getStringExtra("selectName");
                    if (selectId != -1) {
                        channelId = selectId;
                        selectedChannelView.setText(selectName);
                        selectedChannelView.setVisibility(View.VISIBLE);
                        selectedChannelView.setSelected(true);
                    }
                }
                break;
            }
        }
    }

    /**
     * Records the path as pending ("") before inserting it, so the next publish pass uploads it
     * and replaces the path in the HTML. Inserting the same path twice keeps one map entry, and
     * String.replace later rewrites both occurrences.
     */
    private void insertImage(final String path) {
        imageUrlMap.put(path, "");
        editor.insertImage(path, "img");
    }

    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(editor.getHtml())) {
            finish();
        } else {
            DialogUtils.createConfirmDialog(this,
                    "0".equals(editType) ? "是否保存草稿箱" : "是否放弃编辑文章",
                    "否", "是", new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {
                            if ("0".equals(editType))
                                finish();
                        }

                        @Override
                        public void onConfirm() {
                            if ("0".equals(editType)) {
                                savingDraft = true;
                                draftMode = 1;
                                postStatus = 1;
                                // When an earlier pass stopped with uploads outstanding, the map
                                // is reset to the snapshot taken when that pass started before the
                                // draft save begins.
                                if (uploadTotal != uploadDone) {
                                    imageUrlMap.clear();
                                    imageUrlMap.putAll(imageUrlMapBackup);
                                }
                                publishArticle();
                            } else
                                finish();
                        }
                    }).show();
        }
    }

    /**
     * Restores the snapshot first; it is non-empty only when an earlier pass never reached
     * submitArticle, because submitArticle clears it. Checks then run in order: channel, content,
     * title.
     */
    private void publishArticle() {
        imageUrlMap.putAll(imageUrlMapBackup);
        // 判断是否选择了频道
        if (channelId == -1) {
            ToastUtil.show(this, "请选择频道", 0);
            return;
        }
        // 判断内容是否为空
        htmlContent = editor.getHtml();
        if (!TextUtils.isEmpty(htmlContent)) {
            // Strips non-breaking spaces, line breaks and the empty grey placeholder paragraph;
            // for example "<br>&nbsp;" becomes "" and is rejected as empty content.
            String tempText = htmlContent.replaceAll("&nbsp;", "").replaceAll("<br>", "")
                    .replaceAll("<p align=center style=\"color:#aaaaaa\"></p>", "").trim();
            if (TextUtils.isEmpty(tempText)) {
                ToastUtil.show(this, "请添加内容", 0);
                return;
            }
        } else {
            ToastUtil.show(this, "请添加内容", 0);
            return;
        }
        // 判断标题
        titleText = titleView.getText().toString().trim();
        if (TextUtils.isEmpty(titleText)) {
            ToastUtil.show(this, "请添加文章标题", 0);
            return;
        }
        // Starts a fresh pass: counters reset, blocks cleared, and the current map saved as the
        // new snapshot.
        uploadTotal = 0;
        uploadDone = 0;
        mediaList.clear();
        imageUrlMapBackup.clear();
        imageUrlMapBackup.putAll(imageUrlMap);
        loadingDialog.show();
        boolean isAllImageUploaded = true;
        // Every pending image starts an upload, and the last callback submits. With no pending
        // images, or no images at all, the whole HTML becomes the single text block and is
        // submitted at once.
        if (imageUrlMap.size() > 0) {
            for (String key : imageUrlMap.keySet()) {
                if ("".equals(imageUrlMap.get(key))) {
                    uploadImage(key);
                    isAllImageUploaded = false;
                }
            }
            if (isAllImageUploaded) {
                mediaList.add(new ArticleBlock(1, "" + htmlContent, null));
                submitArticle(titleText, buildContentJson());
            }
        } else {
            mediaList.add(new ArticleBlock(1, "" + htmlContent, null));
            submitArticle(titleText, buildContentJson());
        }
    }

    private void uploadImage(final String path) {
        // uploadTotal counts uploads started in this publish pass, and uploadDone counts the
        // successful ones. The article is submitted from the callback that makes the two
        // equal. Example: three images are pending and the first reply fails, so uploadTotal drops
        // to 2. The next two successes bring uploadDone to 2 and trigger submission.
        uploadTotal++;
        // 上传图片
        ImageUploader imageUploader = new ImageUploader(new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                Logger.debug("PersonalCreateNote", response.getBody());
                try {
                    JsonWrapper result = new JsonWrapper(new JSONObject(response.getBody()));
                    if (result.getString("status").equals("1")) {
                        // The data field is stripped of quotes, backslashes and square brackets to
                        // get one server path, for example ["/a/1.jpg"] becomes /a/1.jpg. The
                        // local path in htmlContent is then replaced by the host prefix plus that
                        // path.
                        String url = result.getString("data").replace("\"", "").replace("\\", "").replace("[", "").replace("]", "");
                        imageUrlMap.put(path, url);
                        htmlContent = htmlContent.replace(path, "https://images.example/files" + url);
                        uploadDone++;
                    } else
                        uploadTotal--;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (uploadTotal == uploadDone) {
                    mediaList.add(new ArticleBlock(1, "" + htmlContent, null));
                    submitArticle(titleText, buildContentJson());
                }
            }
        });
        // 压缩图片并调用接口
        imageUploader.uploadImage("11", ImageCompressor.compress(path));
    }

    /**
     * 根据mediaList构造Json串
     */
    public String buildContentJson() {
        String jsonStr = "";
        if (mediaList != null) {
            jsonStr = "[";
            for (int i = 0; i < mediaList.size(); i++) {
                ArticleBlock b = mediaList.get(i);
                // 插入文本
                if (b.getType() == 1) {
                    Logger.debug("PublishTxtActivity", " text:" + b.getContent());
                    // Backslashes are doubled, double quotes become single quotes, and newlines
                    // and carriage returns are escaped; for example <p class="a">x</p> is sent as
                    // <p class='a'>x</p>.
                    jsonStr += "{\"cid\":\"" + 1 + "\",\"content\":\"" + b.getContent().replace("\\", "\\\\").replaceAll("\"", "'").replace("\n", "\\n").replace("\r", "\\r") + "\",\"sort\":\"" + i + "\",\"label\":[]},";
                }
            }
            // Removes the last character, which is the trailing comma when at least one block was
            // written, and closes the array.
            jsonStr = jsonStr.substring(0, jsonStr.length() - 1) + "]";
            Logger.debug("PublishTxtActivity", "发布文章Json串=" + jsonStr);
        } else {
            Logger.debug("PublishTxtActivity", "发布文章Json串未为空");
        }
        return jsonStr;
    }

    /**
     * 提交文章到服务器
     */
    public void submitArticle(String title, String jsonString) {
        imageUrlMapBackup.clear();
        ImageUploader imageUploader = new ImageUploader(new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                try {
                    JsonWrapper result = new JsonWrapper(new JSONObject(response.getBody()));
                    String status = result.getString("status");
                    Message message = new Message();
                    switch (response.getStatus()) {
                        case OK: {
                            message.what = 1;
                            message.obj = result;
                            messageHandler.sendMessage(message);
                            break;
                        }
                        default: {
                            message.what = 2;
                            message.obj = result;
                            messageHandler.sendMessage(message);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        HashMap<String, String> postArticleParamsMaps = new HashMap<>();
        // mid comes from the logged-in user and channel_id from the current selection. face_img is
        // the value of the first map entry; for example, a map starting with "/sd/a.jpg" →
        // "/u/1.jpg" sends "/u/1.jpg".
        postArticleParamsMaps.put("mid", "" + ClientApplication.getInstance().getLoginInfo().getMid());
        postArticleParamsMaps.put("title", "" + title);
        postArticleParamsMaps.put("data", "" + jsonString);
        postArticleParamsMaps.put("post_status", "" + postStatus);
        postArticleParamsMaps.put("channel_id", String.valueOf(channelId));
        if (imageUrlMap.size() > 0) {
            List<Map.Entry<String, String>> imageEntries = new ArrayList<>(imageUrlMap.entrySet());
            postArticleParamsMaps.put("face_img", imageEntries.get(0).getValue());
        }
        // Edit mode adds the article id and calls editNote; otherwise addNote creates a new
        // article.
        if (editMode != null && editMode.equals("edit")) {
            postArticleParamsMaps.put("id", editId);
            imageUploader.editNote(postArticleParamsMaps);
        } else
            imageUploader.addNote(postArticleParamsMaps);
    }

    /**
     * Created with the activity, so it handles messages on the main thread. Both outcomes
     * re-enable publishing and hide the loading dialog.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            canPublish = true;
            loadingDialog.dismiss();
            switch (message.what) {
                case 1: {
                    // A successful publish opens the success screen; a successful draft save
                    // closes without it.
                    if (!savingDraft)
                        showPublishSuccess((JsonWrapper) message.obj);
                    finish();
                    break;
                }
                case 2: {
                    // On failure the server's "info" text is shown and the screen stays open for
                    // another try.
                    ToastUtil.show(PublishTxtActivity.this, ((JsonWrapper) message.obj).getString("info"), 0);
                    break;
                }
            }
        }
    };

    /**
     * Builds the share bean from the reply's data object and passes the link as a separate extra.
     */
    private void showPublishSuccess(JsonWrapper data) {
        data = new JsonWrapper(data.getJsonObject("data"));
        NoteShareBean bean = new NoteShareBean();
        bean.setId(data.getString("id"));
        bean.setDesc(data.getString("desc"));
        bean.setImage(data.getString("image"));
        bean.setShare(data.getString("share"));
        bean.setTitle(data.getString("title"));
        Intent intent = new Intent(PublishTxtActivity.this, PublishNoteSuccessActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("link", data.getString("link"));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTv: {
                onBackPressed();
                break;
            }
            case R.id.ll_channel: {
                openChannelPicker();
                break;
            }
            // Inline buttons flip their flag and icon locally and then ask the editor to toggle
            // the style, so the icon changes even before the decoration callback reports back.
            case R.id.action_bold: {
                if (boldToggled) {
                    boldButton.setImageResource(R.drawable.bold_d);
                    boldToggled = false;
                    boldStyle = false;
                } else {
                    boldButton.setImageResource(R.drawable.bold_l);
                    boldToggled = true;
                    boldStyle = true;
                }
                editor.setBold();
                break;
            }
            case R.id.action_italic: {
                if (italicToggled) {
                    italicButton.setImageResource(R.drawable.italic_d);
                    italicToggled = false;
                    italicStyle = false;
                } else {
                    italicButton.setImageResource(R.drawable.italic_l);
                    italicToggled = true;
                    italicStyle = true;
                }
                editor.setItalic();
                break;
            }
            case R.id.action_strikethrough: {
                if (strikeToggled) {
                    strikeButton.setImageResource(R.drawable.strikethrough_d);
                    strikeToggled = false;
                    strikeStyle = false;
                } else {
                    strikeButton.setImageResource(R.drawable.strikethrough_l);
                    strikeToggled = true;
                    strikeStyle = true;
                }
                editor.setStrikeThrough();
                break;
            }
            // Turning the quote on dims all heading buttons, since only one block style is lit at
            // a time; the current inline flags go to the editor along with the block flag.
            case R.id.action_blockquote: {
                if (blockquoteToggled) {
                    quoteButton.setImageResource(R.drawable.blockquote_d);
                    blockquoteToggled = false;
                    blockStyleActive = false;
                } else {
                    blockquoteToggled = true;
                    heading1Toggled = false;
                    heading2Toggled = false;
                    heading3Toggled = false;
                    heading4Toggled = false;
                    blockStyleActive = true;
                    quoteButton.setImageResource(R.drawable.blockquote_l);
                    heading1Button.setImageResource(R.drawable.h1_d);
                    heading2Button.setImageResource(R.drawable.h2_d);
                    heading3Button.setImageResource(R.drawable.h3_d);
                    heading4Button.setImageResource(R.drawable.h4_d);
                }
                editor.setBlockquote(blockStyleActive, italicStyle, boldStyle, strikeStyle);
                break;
            }
            // Turning a heading off also dims bold and clears its flags, while turning it on
            // clears every other block flag. The heading level is the first argument of
            // setHeading.
            case R.id.action_heading1: {
                if (heading1Toggled) {
                    heading1Button.setImageResource(R.drawable.h1_d);
                    heading1Toggled = false;
                    blockStyleActive = false;
                    boldButton.setImageResource(R.drawable.bold_d);
                    boldToggled = false;
                    boldStyle = false;
                } else {
                    blockquoteToggled = false;
                    heading1Toggled = true;
                    heading2Toggled = false;
                    heading3Toggled = false;
                    heading4Toggled = false;
                    blockStyleActive = true;
                    quoteButton.setImageResource(R.drawable.blockquote_d);
                    heading1Button.setImageResource(R.drawable.h1_l);
                    heading2Button.setImageResource(R.drawable.h2_d);
                    heading3Button.setImageResource(R.drawable.h3_d);
                    heading4Button.setImageResource(R.drawable.h4_d);
                }
                editor.setHeading(1, blockStyleActive, italicStyle, boldStyle, strikeStyle);
                break;
            }
            case R.id.action_heading2: {
                if (heading2Toggled) {
                    heading2Button.setImageResource(R.drawable.h2_d);
                    heading2Toggled = false;
                    blockStyleActive = false;
                    boldButton.setImageResource(R.drawable.bold_d);
                    boldToggled = false;
                    boldStyle = false;
                } else {
                    blockquoteToggled = false;
                    heading1Toggled = false;
                    heading2Toggled = true;
                    heading3Toggled = false;
                    heading4Toggled = false;
                    blockStyleActive = true;
                    quoteButton.setImageResource(R.drawable.blockquote_d);
                    heading1Button.setImageResource(R.drawable.h1_d);
                    heading2Button.setImageResource(R.drawable.h2_l);
                    heading3Button.setImageResource(R.drawable.h3_d);
                    heading4Button.setImageResource(R.drawable.h4_d);
                }
                editor.setHeading(2, blockStyleActive, italicStyle, boldStyle, strikeStyle);
                break;
            }
            case R.id.action_heading3: {
                if (heading3Toggled) {
                    heading3Button.setImageResource(R.drawable.h3_d);
                    heading3Toggled = false;
                    blockStyleActive = false;
                    boldButton.setImageResource(R.drawable.bold_d);
                    boldToggled = false;
                    boldStyle = false;
                } else {
                    blockquoteToggled = false;
                    heading1Toggled = false;
                    heading2Toggled = false;
                    heading3Toggled = true;
                    heading4Toggled = false;
                    blockStyleActive = true;
                    quoteButton.setImageResource(R.drawable.blockquote_d);
                    heading1Button.setImageResource(R.drawable.h1_d);
                    heading2Button.setImageResource(R.drawable.h2_d);
                    heading3Button.setImageResource(R.drawable.h3_l);
                    heading4Button.setImageResource(R.drawable.h4_d);
                }
                editor.setHeading(3, blockStyleActive, italicStyle, boldStyle, strikeStyle);
                break;
            }
            case R.id.action_heading4: {
                if (heading4Toggled) {
                    heading4Button.setImageResource(R.drawable.h4_d);
                    heading4Toggled = false;
                    blockStyleActive = false;
                    boldButton.setImageResource(R.drawable.bold_d);
                    boldToggled = false;
                    boldStyle = false;
                } else {
                    blockquoteToggled = false;
                    heading1Toggled = false;
                    heading2Toggled = false;
                    heading3Toggled = false;
                    heading4Toggled = true;
                    blockStyleActive = true;
                    quoteButton.setImageResource(R.drawable.blockquote_d);
                    heading1Button.setImageResource(R.drawable.h1_d);
                    heading2Button.setImageResource(R.drawable.h2_d);
                    heading3Button.setImageResource(R.drawable.h3_d);
                    heading4Button.setImageResource(R.drawable.h4_l);
                }
                editor.setHeading(4, blockStyleActive, italicStyle, boldStyle, strikeStyle);
                break;
            }
            case R.id.ll_addimg: {
                imagePicker.show();
                break;
            }
            case R.id.ll_textfont: {
                fontPanel.setVisibility(fontPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            }
            case R.id.ll_linkbtn: {
                showLinkDialog();
                break;
            }
            // Opens the merchandise picker with type "0"; the chosen item is inserted as a goods
            // card in onActivityResult.
            case R.id.ll_setting: {
                Intent intent = new Intent(this, PersonalAddMerchandise.class);
                intent.putExtra("type", "0");
                startActivityForResult(intent, RC_ADD_MERCHANDISE);
                break;
            }
            // Undo and redo share applyUndoRedo; redoRequested keeps the direction of the last
            // request.
            case R.id.ll_undo: {
                redoRequested = false;
                applyUndoRedo(redoRequested);
                break;
            }
            case R.id.ll_redo: {
                redoRequested = true;
                applyUndoRedo(redoRequested);
                break;
            }
        }
    }

    // 撤销或重做后，按编辑器中的图片数量同步图片记录
    private void applyUndoRedo(final boolean redo) {
        // The undo or redo runs when subscribe is called, on the calling thread. The result is
        // delayed 500 ms on the main thread before the img tags in the editor HTML are counted.
        rx.Observable.create(new rx.Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (!redo)
                    editor.undo();
                else
                    editor.redo();
                subscriber.onNext(true);
            }
        }).delay(500L, TimeUnit.MILLISECONDS, rx.android.schedulers.AndroidSchedulers.mainThread()).map(new rx.functions.Func1<Boolean, Integer>() {
            @Override
            public Integer call(Boolean aBoolean) {
                return aBoolean ? Jsoup.parse(editor.getHtml()).getElementsByTag("img").size() : 0;
            }
        }).subscribe(new rx.functions.Action1<Integer>() {
            @Override
            public void call(Integer num) {
                // At most one entry moves per call, however large the difference. Undo moves the
                // last entry of imageUrlMap into removedImageMap. Redo moves the last entry of
                // removedImageMap back to the end of imageUrlMap. Example: the map holds A, B and
                // C, and after an undo the HTML has two img tags, so C moves to removedImageMap.
                if (imageUrlMap.size() != num) {
                    if (!redo) {
                        if (new ArrayList<>(imageUrlMap.entrySet()).size() > 0) {
                            String key = new ArrayList<>(imageUrlMap.entrySet()).get(imageUrlMap.size() - 1).getKey();
                            removedImageMap.put(key, imageUrlMap.get(key));
                            imageUrlMap.remove(key);
                        }
                    } else {
                        if (new ArrayList<>(removedImageMap.entrySet()).size() > 0) {
                            // Restores the newest removed entry to imageUrlMap and removes it from
                            // removedImageMap. If that key is already present, LinkedHashMap keeps
                            // its original position and only the value changes.
                            imageUrlMap.put(new ArrayList<>(removedImageMap.entrySet()).get(removedImageMap.size() - 1).getKey(), new ArrayList<>(removedImageMap.entrySet()).get(removedImageMap.size() - 1).getValue());
                            removedImageMap.remove(new ArrayList<>(removedImageMap.entrySet()).get(removedImageMap.size() - 1).getKey());
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        editor.release();
        imageUrlMap.clear();
        imageUrlMapBackup.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CameraHelper.release();
    }
}
