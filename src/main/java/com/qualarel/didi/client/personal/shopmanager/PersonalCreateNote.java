/*
 * An Android screen for writing or editing a note: a title plus an ordered run of text, photo and
 * goods blocks, each held as a child view of contentLayout. Each block view carries its type as a
 * tag (0 title, 1 text, 2 photo, 3 goods). When the note is published, collectItems reads those
 * children into DataItem records, publish uploads each photo whose content is a local path, and
 * submitNote sends the JSON array built by buildContentJson. In "edit" mode, loadNote fetches the
 * note named by the "id" extra, onNoteLoaded parses it into a NoteDetailBean and hands it to
 * ShowNoteTask on the UI thread, and renderItems turns articles back into block views. Each
 * request uses a fresh ImageUploader stored in netTask and reports to a callback object that is
 * given this activity.
 */
package com.qualarel.didi.client.personal.shopmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.net.http.HttpResponse;
import com.qualarel.didi.client.imageloader.FileReader;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.util.ConfirmDialogs;
import com.qualarel.didi.client.util.JsonHelper;
import com.qualarel.didi.client.util.PreclipActivity;
import com.qualarel.didi.client.view.ActionSheetDialog;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.RecycleImageView;
import com.qualarel.didi.client.common.views.SlideScrollView;
import com.qualarel.didi.client.view.ToastUtil;
import com.qualarel.didi.client.xmpp.ChatEditText;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCreateNote extends BaseActivity implements View.OnClickListener {
    private SlideScrollView scrollView;
    LinearLayout contentLayout;
    private RelativeLayout addContainer;
    private RelativeLayout deleteContainer;
    ContentAdapter itemFactory;
    ActionSheetDialog addMenu;
    ActionSheetDialog photoMenu;
    private ContentAdapter.ItemListener itemListener;
    /**
     * DataItem records that collectItems rebuilds from the views on every publish; the list is
     * created in initData, so publish needs initData to have run.
     */
    private ArrayList dataItems;
    EditText titleEdit;
    /**
     * Maps a photo's local path to the address returned for it; buildContentJson looks photos up
     * here by that local path.
     */
    HashMap uploadedUrls;
    /**
     * Replaced by a new ImageUploader for every upload, submit, load and delete, so it refers only
     * to the most recent request.
     */
    private ImageUploader netTask;
    boolean inserting = false;
    /**
     * -1 means new blocks are appended, because ViewGroup.addView treats index -1 as the end of
     * the child list.
     */
    int insertIndex = -1;
    /**
     * initView overwrites this with the intent's "mode" extra, which may be null, so every check
     * tests for null before comparing with "edit".
     */
    private String mode = "add";
    private String noteId;
    LoadingDialog loadingDialog;
    /**
     * Both counters are reset at the start of each publish; pendingUploads grows by one for every
     * photo upload started.
     */
    int pendingUploads = 0;
    int uploadedCount = 0;
    boolean isAgainAdd = false;

    /**
     * The title field is the first child added to contentLayout and gets tag 0; collectItems
     * recognises the title because it is a bare EditText rather than a FrameLayout block.
     */
    private void initViews() {
        scrollView = (SlideScrollView) findViewById(R.id.scrollView2);
        contentLayout = (LinearLayout) findViewById(R.id.ll_noteContent);
        addContainer = (RelativeLayout) findViewById(R.id.rl_addContent);
        deleteContainer = (RelativeLayout) findViewById(R.id.rl_delContent);
        itemFactory = new ContentAdapter(this);
        titleEdit = (EditText) itemFactory.createTitleView("");
        titleEdit.setTag(Integer.valueOf(0));
        contentLayout.addView(titleEdit);
        // This dialog is shown by publish while the note is being sent.
        loadingDialog = new LoadingDialog(this, "创建笔记中");
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_person_create_note);
        initViews();
        mode = getIntent().getStringExtra("mode");
        noteId = getIntent().getStringExtra("id");
        isAgainAdd = getIntent().getBooleanExtra("is_again_add", false);
        // The title bar heading and the discard wording depend on mode; the "发布" button is wired
        // to PublishNoteListener.
        TitleBarHelper.setTitleBar(this, mode!=null&&mode.equals("edit")?"编辑文章":"新建文章",new CreateNoteBackListener(this),  "发布", new PublishNoteListener(this));
        initPopupMenus();
        // The note is fetched and the delete row shown only in edit mode with a non-null id. Edit
        // mode without an id leaves the delete row as the layout defines it, and any other mode
        // hides it.
        if (mode != null && mode.equals("edit")) {
            if (noteId != null) {
                loadNote(noteId);
                deleteContainer.setVisibility(View.VISIBLE);
            }
        } else {
            deleteContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 收集数据，开始发布
     */
    final void publish() {
        // The counters are reset so that each publish pass counts only its own uploads.
        pendingUploads = 0;
        uploadedCount = 0;

        // collectItems shows a toast and returns false when the title is blank, which stops
        // publishing here.
        boolean result = collectItems();
        if (!result) {
            return;
        }
        // The title counts as one record, so fewer than two records means no body block was added.
        // For example, a title alone gives size 1 and the "请添加内容" toast.
        if (dataItems.size() < 2) {
            ToastUtil.makeText(PersonalCreateNote.this, "请添加内容", Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        boolean hasLocalImage = false;
        for (int i = 0; i < dataItems.size(); i++) {
            Log.d("PersonalCreateNote", "dataItemBeens.get(i):" + dataItems.get(i));
            DataItem item = (DataItem) dataItems.get(i);
            // A photo counts as local when its content is non-empty and contains no "http". Each
            // such photo is uploaded, and its path is passed as the tag so the result can be
            // matched back to it.
            if (item.type == 2 && !item.content.contains("http") && !item.content.equals("")) {
                hasLocalImage = true;
                uploadImage(item.content, item.content);
            }
        }
        // With no local photos, the note is submitted at once using the title text. When uploads
        // were started, submitNote is not called from here.
        if (!hasLocalImage) {
            submitNote(titleEdit.getText().toString(), buildContentJson());
        }
    }

    @Override
    public void initData() {
        dataItems = new ArrayList();
        uploadedUrls = new HashMap();
        // This uses scrollView, which initViews assigns, so initView must run before initData.
        scrollView.setOnChanged(new NoteScrollChangedListener(this));
    }

    @Override
    public void initListener() {
        addContainer.setOnClickListener(this);
        deleteContainer.setOnClickListener(this);
        itemListener = new NoteItemListener(this);
        // The listener is registered on the factory that builds the block views.
        itemFactory.setItemListener(itemListener);
        if (titleEdit != null) {
            // The title is capped at 64 characters, and characters rejected by
            // ChatEditText.filterInvalidChars are stripped.
            titleEdit.addTextChangedListener(new TitleWatcher(titleEdit, 64));
        }
    }

    /**
     * Builds two action sheets anchored to scrollView. One chooses a text, photo or goods block;
     * the other chooses camera or album for a photo. The cancel entry of each is the one added
     * with true.
     */
    private void initPopupMenus() {
        addMenu = new ActionSheetDialog(this, 0, scrollView);
        addMenu.addItem("添加文字", new AddTextListener(this), false);
        addMenu.addItem("添加照片", new AddPhotoListener(this), false);
        addMenu.addItem("添加商品", new AddGoodsListener(this), false);
        addMenu.addItem("取消", new CancelAddListener(this), true);

        photoMenu = new ActionSheetDialog(this, 0,scrollView);
        photoMenu.addItem(getResources().getString(R.string.personal_info_choose_camera), new TakePhotoListener(this), false);
        photoMenu.addItem(getResources().getString(R.string.personal_info_choose_album), new ChooseAlbumListener(this), false);
        photoMenu.addItem(getResources().getString(R.string.personal_info_choose_cancle), new CancelPhotoListener(this), true);
    }

    private void addImage(ViewGroup parent, int index, String text) {
        View view = itemFactory.createImageView(text);
        // Tag 2 marks a photo block for collectItems; index -1 appends it at the end.
        view.setTag(Integer.valueOf(2));
        parent.addView(view, index);
    }

    final void addTextItem(ViewGroup parent, int index, String text) {
        View view = itemFactory.createTextView("" + text);
        // Tag 1 marks a text block for collectItems.
        view.setTag(Integer.valueOf(1));
        parent.addView(view, index);
    }

    private void addProductItem(ViewGroup parent, int index, Object ob) {
        View view = itemFactory.createGoodsView(ob);
        // Tag 3 marks a goods block for collectItems.
        view.setTag(Integer.valueOf(3));
        parent.addView(view, index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_addContent:
                if (addMenu != null) {
                    addMenu.showMenu();
                    // Adding from the bottom button always appends, so any pending insert position
                    // is cleared.
                    inserting = false;
                    insertIndex = -1;
                }
                break;
            case R.id.rl_delContent:
                // The note is deleted only through the listener of this confirmation dialog.
                ConfirmDialogs.createDialog(PersonalCreateNote.this, "是否删除文章", "是", "否", new DeleteNoteConfirmListener(this)).show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it asks for confirmation, with wording chosen
        // by mode.
        ConfirmDialogs.createDialog(PersonalCreateNote.this, mode!=null&&mode.equals("edit")?"是否放弃编辑文章":"是否放弃新建文章", "是", "否", new DiscardNoteConfirmListener(this)).show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requestCode and whether data is null are checked, not resultCode. Code 1 returns a
        // photo list, 2 returns goods, 3 returns a single photo to crop, and 5 returns the cropped
        // photo.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    //图片路径
                    ArrayList<String> selectedPhotos = data.getStringArrayListExtra("getphoto.pathkey");
                    if (selectedPhotos != null) {
                        // Only the first path of the returned list is used.
                        String imgPath = selectedPhotos.get(0);
                        addImage(contentLayout, insertIndex, imgPath);
                    }

                }else{
                    // A pick that returns no data clears the insert position.
                    inserting = false;
                    insertIndex = -1;
                }

                break;
            case 2://添加商品返回
                if (data != null) {
                    Bundle b = data.getExtras();
                    if (b != null) {
                        Object ob = b.get("bean");
                        if (ob != null) {
                            Log.d("PersonalCreateNote", "ob:" + ob);
                            // Goods are always appended at the end, regardless of insertIndex.
                            addProductItem(contentLayout, -1, ob);
                        }
                    }
                }

                break;
            case 3:
//            图片返回->预裁切
                if (data != null) {
                    //图片路径
                    String selectedPhoto = data.getStringExtra("getphoto.pathkey");
                    Intent intent = new Intent(PersonalCreateNote.this, PreclipActivity.class);
                    intent.putExtra("TO_PATH", selectedPhoto);
                    // The photo goes to PreclipActivity first; its result comes back under code 5,
                    // with the cropped path in "BACK_PATH".
                    startActivityForResult(intent, 5);
                    Log.d("PersonalCreateNote", selectedPhoto);
                }
                break;
            case 5://预裁切图片返回
                if (data != null) {
                    //图片路径
                    String selectedPhoto = data.getStringExtra("BACK_PATH");
                    Log.d("PersonalCreateNote", selectedPhoto);
                    // The cropped photo is inserted at insertIndex, or appended when insertIndex
                    // is -1.
                    addImage(contentLayout, insertIndex, selectedPhoto);
                }else{
                    inserting = false;
                    insertIndex = -1;
                }
                break;
        }
    }

    /**
     * 收集所有信息
     */
    private boolean collectItems() {
        if (this.contentLayout != null) {
            // dataItems is cleared and rebuilt in child order, so record positions match the
            // on-screen order of the blocks.
            dataItems.clear();
            int childCount = this.contentLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = this.contentLayout.getChildAt(i);
                if (childView != null) {
                    if (childView instanceof FrameLayout) {
                        FrameLayout parentView = (FrameLayout) childView;
                        // A block is a FrameLayout whose first child is a RelativeLayout holding
                        // the real widget; children of any other shape are skipped.
                        if (parentView.getChildAt(0) != null && ((FrameLayout) childView).getChildAt(0) instanceof RelativeLayout) {
                            RelativeLayout relativeLayout = (RelativeLayout) parentView.getChildAt(0);
                            switch ((Integer) parentView.getTag()) {
                                case 1:
                                    if (relativeLayout.getChildAt(0) != null && relativeLayout.getChildAt(0) instanceof EditText) {
                                        EditText editText = (EditText) relativeLayout.getChildAt(0);
                                        dataItems.add(new DataItem(1, editText.getText() + ""));
                                    }
                                    break;
                                case 2:
                                    if (relativeLayout.getChildAt(0) != null && relativeLayout.getChildAt(0) instanceof RecycleImageView) {
                                        RecycleImageView photoView = (RecycleImageView) relativeLayout.getChildAt(0);
                                        // A photo's content is the string form of the image view's
                                        // tag, which publish later treats as either a local path
                                        // or an http address.
                                        dataItems.add(new DataItem(2, "" + photoView.getTag()));
                                    }
                                    break;
                                case 3:
                                    if (relativeLayout.getChildAt(0) != null && relativeLayout.getChildAt(0) instanceof LinearLayout) {
                                        LinearLayout productView = (LinearLayout) relativeLayout.getChildAt(0);
                                        // A goods block's content is the string form of the
                                        // product view's tag, and buildContentJson writes it
                                        // unchanged.
                                        dataItems.add(new DataItem(3, productView.getTag() + ""));
                                    }
                                    break;
                            }
                        }
                    }
                    // A bare EditText child is read as the title. If it is blank after trimming,
                    // collecting stops with a toast and false.
                    if (childView instanceof EditText) {
                        EditText editText = (EditText) childView;
                        if (editText.getText().toString().trim().equals("")) {
                            ToastUtil.makeText(PersonalCreateNote.this, "请填写标题", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        dataItems.add(new DataItem(0, editText.getText() + ""));
                    }
                }
            }
        } else {
            // Without contentLayout nothing is collected and publishing stops.
            return false;
        }
        return true;
    }

    private void uploadImage(String filePath, final String tag) {
        // The count is raised before the request starts.
        pendingUploads++;
        // The tag given to UploadImageCallback identifies which photo this upload belongs to.
        netTask = new ImageUploader(new UploadImageCallback(this, tag));
        // The whole file is read into memory and sent as a byte array.
        byte[] imgBytes = FileReader.readBytes(filePath);
        netTask.uploadImage("11", imgBytes);

    }

    public void submitNote(String title, String content) {
        netTask = new ImageUploader(new SubmitNoteCallback(this));
        HashMap<String, String> param = new HashMap<>();
        // mid is the logged-in member's id from ClientApplication, and data is the JSON array
        // string built by buildContentJson.
        param.put("mid", ClientApplication.getInstance().getLoginInfo().getMid() + "");
        param.put("title", title + "");
        param.put("data", content + "");
        // Edit mode adds the note id and calls editNote; any other mode creates a new note through
        // addNote.
        if (mode != null && mode.equals("edit")) {
            param.put("id", noteId);
            netTask.editNote(param);
        } else {
            netTask.addNote(param);
        }

    }

    private void startPublishSuccess(JsonHelper jsonHelper) {
        // Copies id, desc, image, link and title from the response's "data" object into a
        // NotePublishBean, then opens NotePublishSuccesss with it under the "bean" extra.
        JsonHelper data = new JsonHelper(jsonHelper.getJSONObject("data"));
        NotePublishBean noteBean = new NotePublishBean();
        noteBean.setId(data.getString("id"));
        noteBean.setDesc(data.getString("desc"));
        noteBean.setImage(data.getString("image"));
        noteBean.setLink(data.getString("link"));
        noteBean.setTitle(data.getString("title"));
        Intent intent = new Intent(PersonalCreateNote.this, NotePublishSuccesss.class);
        intent.putExtra("bean", noteBean);
        startActivity(intent);
    }

    private String title;

    public String buildContentJson() {
        // An empty string, not "[]", is returned when dataItems has not been created.
        String jsonStr = "";
        if (dataItems != null) {
            jsonStr = "[";
            // The JSON is built by hand: one object per text, photo or goods record, with cid 1, 2
            // or 3, its content, and sort set to the record's index in dataItems. For example,
            // records [title, text "hi"] give [{"cid":"1","content":"hi","sort":"1"}].
            for (int i = 0; i < dataItems.size(); i++) {
                DataItem item = (DataItem) dataItems.get(i);
                // The title record adds nothing to the array; submitNote receives the title
                // separately.
                if (item.type == 0) {
                    Log.d("PersonalCreateNote", " title:" + item.content);
                    title = item.content;
                } else {
                    if (item.type == 1) {
                        Log.d("PersonalCreateNote", " text:" + item.content);
                        // JSONObject.quote adds the surrounding quotes and escapes the text, so
                        // quotes and backslashes the user typed stay valid JSON.
                        jsonStr += "{\"cid\":\"1\",\"content\":" + JSONObject.quote(item.content) + ",\"sort\":\"" + i + "\"},";
                    }
                    if (item.type == 2) {
                        // A photo uploaded in this pass is written with its returned address.
                        // Quotes, backslashes and brackets are stripped from it so it fits between
                        // the literal quotes.
                        if (uploadedUrls != null && uploadedUrls.containsKey(item.content)) {
                            Log.d("PersonalCreateNote", (String) uploadedUrls.get(item.content));
                            jsonStr += "{\"cid\":\"2\",\"content\":\"" + (stripJsonChars((String) uploadedUrls.get(item.content))) + "\",\"sort\":\"" + i + "\"},";
                        }
                        // A photo that already has an http address is reduced to its "/Upload…"
                        // path by toUploadPath; a local path never reaches this branch.
                        if (item.content.contains("http")) {
                            jsonStr += "{\"cid\":\"2\",\"content\":\"" + (toUploadPath(item.content)) + "\",\"sort\":\"" + i + "\"},";
                        }
                    }
                    if (item.type == 3) {
                        // Goods content is placed between quotes as it is, without escaping.
                        jsonStr += "{\"cid\":\"3\",\"content\":\"" + (item.content) + "\",\"sort\":\"" + i + "\"},";
                    }
                }
            }
            // Drops the trailing comma left by the last object. With no objects the string is just
            // "[" (length 1), and it is left alone before "]" is added.
            if (jsonStr.length() > 2) {
                jsonStr = jsonStr.substring(0, jsonStr.length() - 1);//去掉最后一个逗号
            }

            jsonStr += "]";

            Log.d("PersonalCreateNote", jsonStr);
        }
        return jsonStr;
    }

    private String stripJsonChars(String string) {
        // Removes every double quote, backslash, "[" and "]" from the text.
        string = string.replace("\"", "");
        string = string.replace("\\", "");
        string = string.replace("[", "");
        string = string.replace("]", "");
        return string;
    }

    private String toUploadPath(String url) {
        if (url.contains("http")) {
            // Any text containing "http" is split on "Upload", and the part after its first
            // occurrence, up to any second occurrence, is prefixed with "/Upload". For example,
            // ".../Upload/a/b.jpg" becomes "/Upload/a/b.jpg". Text without "Upload" is returned
            // unchanged.
            String[] list = url.split("Upload");
            if (list.length > 1) {
                url = "/Upload" + list[1];
            }
        }
        return url;
    }

    private void loadNote(String id) {
        // LoadNoteCallback handles the reply. Among this file's requests, only this one also
        // passes the activity through setContext.
        netTask = new ImageUploader(new LoadNoteCallback(this));
        HashMap<String, String> param = new HashMap<>();
        param.put("id", id);
        netTask.setContext(PersonalCreateNote.this);
        netTask.getNote(param);

    }

    private void onNoteLoaded(HttpResponse response) {
        try {
            JsonHelper jsonHelper = new JsonHelper(new JSONObject(response.getBody()));
            String status = jsonHelper.getString("status");
            // Only a body whose "status" is "1" is used; the info fields and each article are then
            // copied into a NoteDetailBean.
            if (status.equals("1")) {
                NoteDetailBean noteDetailBean = new NoteDetailBean();
                JsonHelper data = new JsonHelper(jsonHelper.getJSONObject("data"));
                JsonHelper info = new JsonHelper(data.getJSONObject("info"));
                noteDetailBean.setMid(info.getString("mid"));
                noteDetailBean.setTitle(info.getString("title"));
                noteDetailBean.setImage(info.getString("image"));
                noteDetailBean.setAddTime(info.getString("add_time"));
                noteDetailBean.setPv(info.getString("pv"));
                noteDetailBean.setClick(info.getString("click"));
                noteDetailBean.setComment(info.getString("comment"));
                noteDetailBean.setBrandId(info.getString("brand_id"));
                noteDetailBean.setName(info.getString("name"));
                noteDetailBean.setLogo(info.getString("logo"));
                noteDetailBean.setLink(info.getString("link"));
                noteDetailBean.setShare(info.getString("share"));
                JSONArray articles = data.getJSONArray("articles");
                ArrayList<NoteDetailBean.NoteArticle> contentList = new ArrayList<>();
                for (int i = 0; i < articles.length(); i++) {
                    JsonHelper article = new JsonHelper(articles.getJSONObject(i));
                    NoteDetailBean.NoteArticle noteArticle = new NoteDetailBean.NoteArticle();
                    noteArticle.setCid(article.getString("cid"));

                    // Goods articles (cid "3") carry a nested object, which is parsed into a
                    // GoodsBean; every other article keeps its content as a string.
                    if (noteArticle.getCid() != null && noteArticle.getCid().equals("3")) {
                        JsonHelper ad = new JsonHelper(article.getJSONObject("content"));
                        GoodsBean goodsBean = new GoodsBean();
                        goodsBean.setId(ad.getString("id"));
                        goodsBean.setName(ad.getString("name"));
                        goodsBean.setAdImg(ad.getString("ad_img"));
                        goodsBean.setSellPrice(ad.getString("sell_price"));
                        goodsBean.setStoreNums(ad.getString("store_nums"));
                        goodsBean.setUpTime(ad.getString("up_time"));
                        noteArticle.setContent(goodsBean);
                    } else {
                        noteArticle.setContent((Object) article.getString("content"));
                    }
                    noteArticle.setSort(article.getString("sort"));
                    contentList.add(noteArticle);
                }
                noteDetailBean.setArticles(contentList);
                // Views may only be changed on the UI thread, so showing the parsed note is posted
                // with runOnUiThread.
                runOnUiThread(new ShowNoteTask(this, noteDetailBean));
            }
        } catch (JSONException e) {
            // A body that fails to parse is only logged, and the screen keeps whatever it showed
            // before.
            e.printStackTrace();
        }
    }

    private void renderItems(ViewGroup parent, ArrayList<NoteDetailBean.NoteArticle> list) {
        // Appends one block per article in list order; the sort values do not reorder anything.
        // Goods are added only when their content was parsed into a GoodsBean, and articles with
        // other cid values are skipped.
        if (parent != null && list != null) {
            for (int i = 0; i < list.size(); i++) {
                NoteDetailBean.NoteArticle article = list.get(i);
                if (article.getCid().equals("2")) {
                    addImage(parent, -1, "" + article.getContent().toString());
                }
                if (article.getCid().equals("1")) {
                    addTextItem(parent, -1, article.getContent().toString());
                }
                if (article.getCid().equals("3") && article.getContent() instanceof GoodsBean) {
                    addProductItem(parent, -1, (GoodsBean) article.getContent());
                }
            }
        }
    }

    final void deleteNote() {
        // Sends the member id and the note id; DeleteNoteCallback handles the result.
        netTask = new ImageUploader(new DeleteNoteCallback(this));
        HashMap param = new HashMap<>();
        param.put("mid", ClientApplication.getInstance().getLoginInfo().getMid());
        param.put("id", noteId + "");
        netTask.deleteNote(param);
    }

    /**
     * 标题框监听
     * 超过64字符以内提示限制长度
     */
    private class TitleWatcher implements TextWatcher {
        /**
         * busy is false while the watcher rewrites the text. setText fires afterTextChanged again,
         * and the nested call sees false and does nothing.
         */
        private boolean busy = true;
        private EditText editText;
        private int maxLength = 10000;

        public TitleWatcher(EditText editText, int maxLength) {
            this.editText = editText;
            this.maxLength = maxLength;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (busy) {
                busy = false;
                String newStr = ChatEditText.filterInvalidChars(editText.getText().toString());
                // Acts when the length has reached maxLength (equal already counts) or when the
                // filter removed characters.
                if (editText.getText().length() >= maxLength || newStr.length() != editText.getText().toString().length()) {
                    int charactersToDelete = editText.getText().toString().length() - newStr.length();
                    // The cursor moves back by the number of removed characters. For example, with
                    // maxLength 64, 66 valid characters and the cursor at the end: nothing is
                    // removed, the text is cut to 64, the cursor is clamped from 66 to 64, and a
                    // toast names the limit.
                    int newCursorPosition = editText.getSelectionStart() - charactersToDelete;
                    if (editText.getText().length() >= maxLength) {
                        // If filtering brings the text below maxLength, only the filtered text is
                        // set, with no truncation and no toast.
                        if (newStr.length() >= maxLength) {
                            newStr = newStr.substring(0, maxLength);
                            if (newCursorPosition > newStr.length()) {
                                newCursorPosition = newStr.length();
                            }
                            ToastUtil.makeText(PersonalCreateNote.this, "标题长度应该在" + maxLength + "个字符以内", Toast.LENGTH_SHORT).show();
                        }
                        editText.setText(newStr);
                        editText.setSelection(newCursorPosition);
                    } else {
                        editText.setText(newStr);
                        editText.setSelection(newCursorPosition);
                    }
                }
                busy = true;
            }
        }


    }

    /**
     * One collected block: type 0 is the title, 1 text, 2 photo, 3 goods, and content holds its
     * value as a string.
     */
    class DataItem {
        int type;
        String content;

        public DataItem(int type, String content) {
            this.type = type;
            this.content = content;
        }

        @Override
        public String toString() {
            // Used by the log line in publish.
            return "DataItemBean{" +
                    "type=" + type +
                    ", content='" + content + '\'' +
                    '}';
        }
    }

}
