/*
 * Lets the user write a new note or edit an existing one. The note is built from a vertical stack
 * of item views: a title EditText, followed by text, image and product blocks. In edit mode with
 * an id, the note details are requested; onNoteLoaded(Response) parses them into a ResultBean,
 * which is handed to the UI thread, and renderItems appends one view per entry. On submit,
 * collectItems turns the stacked views into dataItems in view order. Local images are uploaded
 * first; otherwise buildContentJson serializes the items and saveNote sends them as an add or an
 * edit. isSelecting and selectedIndex carry the insertion position into onActivityResult.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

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
import com.qualarel.didi.client.appmode.my._beans.ProductBean;
import com.qualarel.didi.client.appmode.my._beans.ResultBean;
import com.qualarel.didi.client.appmode.my._beans.TextBean;
import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.BitmapUtils;
import com.qualarel.didi.client.common.http.ResponseListener.Response;
import com.qualarel.didi.client.common.utils.DialogFactory;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.PreclipActivity;
import com.qualarel.didi.client.common.views.BottomPopupWindow;
import com.qualarel.didi.client.common.views.ChatEditText;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.RecycleImageView;
import com.qualarel.didi.client.common.views.SlideScrollView;
import com.qualarel.didi.client.common.views.TipsToast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建笔记页面
 */
public class PersonalCreateNote extends BaseActivity implements View.OnClickListener {
    /**
     * The title field is always child 0 of contentLayout. collectItems recognises it as the only
     * direct EditText child.
     */
    EditText titleEdit;// 标题
    LinearLayout contentLayout;

    private SlideScrollView scrollView;
    private RelativeLayout addContentLayout;
    private RelativeLayout delContentLayout;

    NoteItemFactory itemFactory;
    BottomPopupWindow addMenu;
    BottomPopupWindow pictureMenu;
    private NoteItemFactory.NoteItemListener itemListener;
    /**
     * Holds DataItem objects. collectItems rebuilds it on each submit, in the same order as the
     * views, and each item's index becomes its "sort" value.
     */
    private ArrayList dataItems;
    LoadingDialog loadingDialog;
    private PersonalRequest httpRequest;
    private String title;
    private String noteId;

    private void initViews() {
        scrollView = (SlideScrollView) findViewById(R.id.scrollView2);
        contentLayout = (LinearLayout) findViewById(R.id.ll_noteContent);
        addContentLayout = (RelativeLayout) findViewById(R.id.rl_addContent);
        delContentLayout = (RelativeLayout) findViewById(R.id.rl_delContent);
        itemFactory = new NoteItemFactory(this);
        // The title is added before any content block, so it stays at index 0. Its tag 0 matches
        // TITLE_TYPE.
        titleEdit = (EditText) itemFactory.createTitleItem("");
        titleEdit.setTag(0);
        contentLayout.addView(titleEdit);
        loadingDialog = new LoadingDialog(this, "创建笔记中");
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_person_create_note);
        initViews();
        // A missing extra makes getStringExtra return null, which replaces the "add" default.
        // Every later mode check treats null as add mode.
        mode = getIntent().getStringExtra(NOTE_MODE_KEY);
        noteId = getIntent().getStringExtra(NOTE_ID_KEY);
        isAgainAdd = getIntent().getBooleanExtra("is_again_add", false);
        CommonTitleBar.addTitleWithLabel(this, (mode != null && mode.equals(NOTE_MODE_EDIT)) ? "编辑文章" : "新建文章", new BackClickListener4(this), "发布", new SaveClickListener(this));
        createMenus();
        // The delete button is shown only in edit mode with a non-null id. In edit mode without an
        // id, neither branch changes its visibility.
        if (mode != null && mode.equals(NOTE_MODE_EDIT)) {
            if (noteId != null) {
                loadNote(noteId);
                delContentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            delContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the upload counters, then collects the items. If the title is blank, collectItems has
     * already shown a toast and returned false, so nothing more happens. Fewer than two items
     * means only the title exists. For example, a title plus one text block gives size 2 and
     * proceeds. If any local image starts an upload, saveNote is not called from here.
     */
    final void submitNote() {
        pendingUploads = 0;
        uploadIndex = 0;
        boolean collected = collectItems();
        if (collected) {
            if (dataItems.size() < 2) {
                TipsToast.makeText(this, "请添加内容", Toast.LENGTH_SHORT).show();
            } else {
                loadingDialog.show();
                boolean needUploadPics = false;
                for (int i = 0; i < dataItems.size(); i++) {
                    Log.d("PersonalCreateNote", "dataItemBeens.get(i):" + dataItems.get(i));
                    DataItem item = (DataItem) dataItems.get(i);
                    // An image whose content has no "http" and is not empty is treated as a local
                    // file path. Its path is passed both as the file to read and as the tag that
                    // identifies it.
                    if (item.type == IMAGE_TYPE && !item.content.contains("http") && !item.content.equals("")) {
                        needUploadPics = true;
                        uploadImage(item.content, item.content);
                    }
                }
                if (!needUploadPics) {
                    saveNote(titleEdit.getText().toString(), buildContentJson());
                }
            }
        }
    }

    @Override
    public void initData() {
        dataItems = new ArrayList();
        // buildContentJson looks up each local image path in this map to find the value to send
        // instead of the path.
        uploadedUrls = new HashMap();
        scrollView.setOnChanged(new ScrollListener(this));
    }

    @Override
    public void initEvents() {
        addContentLayout.setOnClickListener(this);
        delContentLayout.setOnClickListener(this);
        itemListener = new ChildViewListener(this);
        itemFactory.setItemListener(itemListener);
        if (titleEdit != null) {
            // Limits the title to 64 characters and strips characters rejected by
            // ChatEditText.filterInvalidChars.
            titleEdit.addTextChangedListener(new TitleLengthWatcher(titleEdit, 64));
        }
    }

    /**
     * Builds two bottom menus anchored on scrollView. addMenu offers text, photo, product and
     * cancel. pictureMenu offers camera, album and cancel.
     */
    private void createMenus() {
        addMenu = new BottomPopupWindow(this, 0,
                scrollView);
        addMenu.addItem("添加文字", new InsertNoteClickListener(this), false);
        addMenu.addItem("添加照片", new NextPositionListener(this), false);
        addMenu.addItem("添加商品", new AddMerchandiseClickListener(this), false);
        addMenu.addItem("取消", new ResetClickListener(this), true);// 取消点击

        pictureMenu = new BottomPopupWindow(this, 0,
                scrollView);
        pictureMenu
                .addItem(
                        getResources().getString(
                                R.string.personal_info_choose_camera),
                        new PhotoGalleryClickListener(this), false);
        pictureMenu
                .addItem(getResources().getString(
                        R.string.personal_info_choose_album),
                        new PhotoPickClickListener(this), false);
        pictureMenu.addItem(
                getResources().getString(R.string.personal_info_choose_cancle),
                new ResetStateClickListener(this), true);
    }

    /**
     * Builds an image view tagged IMAGE_TYPE and inserts it at index. An index of -1 appends it at
     * the end. It is used for server URLs, gallery paths and clipped paths alike.
     */
    private void addRemoteImage(ViewGroup parent, int index, String url) {
        View item = itemFactory.createImageItem(url);
        item.setTag(IMAGE_TYPE);// 2
        parent.addView(item, index);
    }

    /**
     * Builds a content item from the string and tags it TEXT_TYPE, so collectItems reads it back
     * as text. renderItems uses it for entries with cid "1".
     */
    final void addLocalImage(ViewGroup parent, int index, String url) {
        View item = itemFactory.createContentItem("" + url);
        item.setTag(TEXT_TYPE);// 1
        parent.addView(item, index);
    }

    /**
     * The product view is tagged BEAN_TYPE. collectItems later stores the tag of the item's inner
     * LinearLayout as the content.
     */
    private void addBeanItem(ViewGroup parent, int index, Object bean) {
        View item = itemFactory.createShopItem(bean);
        item.setTag(BEAN_TYPE);// 3
        parent.addView(item, index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_addContent:
                // Opening the add menu resets the selection, so an image picked afterwards is
                // inserted at -1, which is the end.
                if (addMenu != null) {
                    addMenu.show();
                    isSelecting = false;
                    selectedIndex = -1;
                }
                break;
            case R.id.rl_delContent:
                DialogFactory.createMessageDialog(this, "是否删除文章", "是", "否", new NoteDialogListener(this)).show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of closing at once. The wording depends on the mode.
        DialogFactory.createMessageDialog(this, (mode != null && mode.equals(NOTE_MODE_EDIT)) ? "是否放弃编辑文章" : "是否放弃新建文章", "是", "否", new ReturnToManagerListener(this)).show();
    }

    boolean isSelecting = false;
    int selectedIndex = -1;

    /**
     * Dispatches on the request code only, without checking resultCode. A null data is treated as
     * a cancel and clears the selection state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_GALLERY:
                if (data != null) {
                    ArrayList<String> paths = data
                            .getStringArrayListExtra("getphoto.pathkey");
                    if (paths != null) {
                        // Only the first returned path is inserted, at selectedIndex.
                        String path = paths.get(0);
                        addRemoteImage(contentLayout, selectedIndex, path);
                    }
                } else {
                    isSelecting = false;
                    selectedIndex = -1;
                }
                break;
            case REQ_SHOP_ITEM:
                if (data != null) {
                    Bundle datas = data.getExtras();
                    if (datas != null) {
                        Object ob = datas.get("bean");
                        if (ob != null) {
                            Log.d("PersonalCreateNote", "ob:" + ob);
                            // Products are always appended at the end, whatever selectedIndex
                            // holds.
                            addBeanItem(contentLayout, -1, ob);
                        }
                    }
                }
                break;
            case REQ_CAMERA:
                if (data != null) {
                    String path = data.getStringExtra("getphoto.pathkey");
                    // A camera photo goes through PreclipActivity first. The clipped path comes
                    // back under "BACK_PATH" with REQ_PRE_CLIP.
                    Intent intent = new Intent(this, PreclipActivity.class);
                    intent.putExtra("TO_PATH", path);
                    startActivityForResult(intent, REQ_PRE_CLIP);
                    Log.d("PersonalCreateNote", path);
                }

                break;
            case REQ_PRE_CLIP:
                if (data != null) {
                    String path = data.getStringExtra("BACK_PATH");
                    Log.d("PersonalCreateNote", path);
                    addRemoteImage(contentLayout, selectedIndex, path);
                } else {
                    isSelecting = false;
                    selectedIndex = -1;
                }
                break;
        }
    }

    /**
     * Walks contentLayout's children in order. A FrameLayout child is a content block: its tag
     * gives the type, and its value comes from the first child of its inner RelativeLayout (text
     * for an EditText, the view's tag for an image or product). A direct EditText child is the
     * title. Returns false when the title is blank or contentLayout is null.
     */
    private boolean collectItems() {
        boolean res =true;
        if (contentLayout != null) {
            dataItems.clear();
            int count = contentLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = contentLayout.getChildAt(i);
                if (child != null) {
                    if (child instanceof FrameLayout) {
                        FrameLayout rl = (FrameLayout) child;
                        if (rl.getChildAt(0) != null && rl.getChildAt(0) instanceof RelativeLayout) {
                            RelativeLayout rel = (RelativeLayout) rl.getChildAt(0);
                            switch ((Integer) rl.getTag()) {
                                case TEXT_TYPE:
                                    if (rel.getChildAt(0) != null && rel.getChildAt(0) instanceof EditText) {
                                        EditText et = (EditText) rel.getChildAt(0);
                                        dataItems.add(new DataItem(TEXT_TYPE, "" + et.getText()));
                                    }
                                    break;
                                case IMAGE_TYPE:
                                    if (rel.getChildAt(0) != null && rel.getChildAt(0) instanceof RecycleImageView) {
                                        RecycleImageView et = (RecycleImageView) rel.getChildAt(0);
                                        dataItems.add(new DataItem(IMAGE_TYPE, "" + et.getTag()));
                                    }
                                    break;
                                case BEAN_TYPE:
                                    if (rel.getChildAt(0) != null && rel.getChildAt(0) instanceof LinearLayout) {
                                        LinearLayout et = (LinearLayout) rel.getChildAt(0);
                                        dataItems.add(new DataItem(BEAN_TYPE, "" + et.getTag()));
                                    }
                                    break;
                            }
                        }
                    }
                    if (child instanceof EditText) {
                        EditText et = (EditText) child;
                        if (et.getText().toString().trim().equals("")) {
                            TipsToast.makeText(this, "请填写标题", Toast.LENGTH_SHORT).show();
                            res = false;
                            // Because the title is child 0, stopping here leaves dataItems empty.
                            break;
                        }
                        // The title is stored untrimmed. Only the emptiness check uses trim.
                        dataItems.add(new DataItem(TITLE_TYPE, "" + et.getText()));
                    }
                }
            }
        } else {
            res = false;
        }
        return res;
    }


    /**
     * Counts the upload and sends the file's bytes. Each call replaces httpRequest, so the field
     * holds only the latest request. The tag goes to the listener so the response can be matched
     * to its image.
     */
    private void uploadImage(String path, String tag) {
        pendingUploads++;
        httpRequest = new PersonalRequest(new
                ImageUploadListener(this, tag));
        byte[] bytes = BitmapUtils.fileToBytes(path);
        httpRequest.uploadImage("11", bytes);

    }

    int pendingUploads = 0;

    /**
     * The type codes serve both as view tags and as DataItem.type. buildContentJson writes TEXT,
     * IMAGE and BEAN as cid "1", "2" and "3", and renderItems reads those cids back the same way.
     */
    static final int TITLE_TYPE = 0;
    static final int TEXT_TYPE = 1;
    static final int IMAGE_TYPE = 2;
    static final int BEAN_TYPE = 3;
    static final int REQ_GALLERY = 1;
    static final int REQ_SHOP_ITEM = 2;
    static final int REQ_CAMERA = 3;
    static final int REQ_PRE_CLIP = 5;
    static final String NOTE_MODE_KEY = "mode";
    static final String NOTE_ID_KEY = "id";
    static final String NOTE_MODE_EDIT = "edit";

    /**
     * content holds the text, the image path or URL, or the product view's tag as a string,
     * depending on type.
     */
    class DataItem {
        public DataItem(int type, String content) {
            this.type = type;
            this.content = content;
        }

        int type;
        String content;

        @Override
        public String toString() {
            return "DataItemBean{" +
                    "type=" + type +
                    ", content='" + content + '\'' +
                    '}';
        }
    }

    private String mode = "add";

    /**
     * Sends the user id, the title and the JSON content string. In edit mode it adds the note id
     * and calls editNote; otherwise it calls addNote.
     */
    public void saveNote(String title, String content) {
        httpRequest = new PersonalRequest(new SaveResponseListener(this));
        HashMap data = new HashMap();
        data.put("mid", "" + ClientApplication.getInstance().getLoginInfo().getUserId());
        data.put("title", "" + title);
        data.put("data", "" + content);
        if (mode != null && mode.equals(NOTE_MODE_EDIT)) {
            data.put("id", noteId);
            httpRequest.editNote(data);
        } else {
            httpRequest.addNote(data);
        }
    }

    /**
     * Reads the response's "data" object and copies id, desc, image, link and title into the
     * TextBean setters setTag, setType, setRemark, setName and setValue. It then opens
     * NotePublishSuccesss with the bean under "bean".
     */
    void onNoteLoaded(JsonWrapper json) {
        JsonWrapper resultBeen = new JsonWrapper(json.getObject("data"));
        TextBean bean = new TextBean();
        bean.setTag(resultBeen.getString("id"));
        bean.setType(resultBeen.getString("desc"));
        bean.setRemark(resultBeen.getString("image"));
        bean.setName(resultBeen.getString("link"));
        bean.setValue(resultBeen.getString("title"));
        Intent intent = new Intent(this, NotePublishSuccesss.class);
        intent.putExtra("bean", bean);
        startActivity(intent);
    }

    public String buildContentJson() {
        String res = "";
        if (dataItems != null) {
            res = "[";
            for (int i = 0; i < dataItems.size(); i++) {
                DataItem item = (DataItem) dataItems.get(i);
                if (item.type == TITLE_TYPE) {
                    Log.d("PersonalCreateNote", " title:" + item.content);
                    title = item.content;
                } else {
                    if (item.type == TEXT_TYPE) {
                        Log.d("PersonalCreateNote", " text:" + item.content);
                        // JSONObject.quote escapes the text and adds the surrounding quotes.
                        res += "{\"cid\":\"1\",\"content\":" + JSONObject.quote(item.content) + ",\"sort\":\"" + i + "\"},";
                    }
                    if (item.type == IMAGE_TYPE) {
                        if (uploadedUrls != null && uploadedUrls.containsKey(item.content)) {
                            Log.d("PersonalCreateNote", (String) uploadedUrls.get(item.content));
                            // The mapped value is stripped of JSON punctuation before it is placed
                            // inside quotes.
                            res += "{\"cid\":\"2\",\"content\":" + "\"" + stripJsonChars((String) uploadedUrls.get(item.content)) + "\",\"sort\":\"" + i + "\"},";
                        }
                        if (item.content.contains("http")) {
                            res += "{\"cid\":\"2\",\"content\":" + "\"" + toUploadPath(item.content) + "\",\"sort\":\"" + i + "\"},";
                        }
                    }
                    if (item.type == BEAN_TYPE) {
                        // Product content is inserted between quotes exactly as stored.
                        res += "{\"cid\":\"3\",\"content\":" + "\"" + item.content + "\",\"sort\":\"" + i + "\"},";
                    }
                }
            }
            // Removes the trailing comma. With no entries res is just "[", so nothing is cut and
            // the result is "[]".
            if (res.length() > 2) {
                res = res.substring(0, res.length() - 1);
            }
            res += "]";
            Log.d("PersonalCreateNote", res);
        }
        return res;
    }

    HashMap uploadedUrls;

    /**
     * Removes double quotes, backslashes and square brackets. For example, ["/Upload/x.jpg"]
     * becomes /Upload/x.jpg.
     */
    private String stripJsonChars(String text) {
        return text.replace("\"", "").replace("\\", "").replace("[", "").replace("]", "");
    }

    private String toUploadPath(String path) {
        String res = path;
        if (res.contains("http")) {
            String[] stxts = res.split("Upload");
            if (stxts.length > 1) {
                res = "/Upload" + stxts[1];
            }
        }
        return res;
    }

    int uploadIndex = 0;

    /**
     * Requests the note detail by id. The response goes to ResponseDelegateListener.
     */
    private void loadNote(String id) {
        httpRequest = new PersonalRequest(new ResponseDelegateListener(this));
        HashMap data = new HashMap();
        data.put("id", id);
        httpRequest.setActivity(this);
        httpRequest.getNoteDetail(data);
    }

    boolean isAgainAdd = false;

    /**
     * Only status "1" is handled. The info fields are copied into ResultBean setters whose names
     * differ from the keys. Each article becomes a ResultEntry with name = cid, label = sort, and
     * as value either the content string or, for cid "3", a ProductBean built from the content
     * object. A JSONException is printed, and nothing is rendered.
     */
    void onNoteLoaded(Response json) {
        try {

            JsonWrapper mainObj = new JsonWrapper(new JSONObject(json.getJson()));
            String result = mainObj.getString("status");
            if (result.equals("1")) {
                ResultBean resultBeen = new ResultBean();
                JsonWrapper data = new JsonWrapper(mainObj.getObject("data"));
                JsonWrapper info = new JsonWrapper(data.getObject("info"));
                resultBeen.setCode(info.getString("mid"));
                resultBeen.setMessage(info.getString("title"));
                resultBeen.setTotal(info.getString("image"));
                resultBeen.setPage(info.getString("add_time"));
                resultBeen.setPageSize(info.getString("pv"));
                resultBeen.setStartTime(info.getString("click"));
                resultBeen.setEndTime(info.getString("comment"));
                resultBeen.setKeyword(info.getString("brand_id"));
                resultBeen.setType(info.getString("name"));
                resultBeen.setSortBy(info.getString("logo"));
                resultBeen.setOrderBy(info.getString("link"));
                resultBeen.setExtra(info.getString("share"));
                JSONArray items = data.getArray("articles");
                ArrayList entryBeens = new ArrayList();
                for (int i = 0; i < items.length(); i++) {
                    JsonWrapper item = new JsonWrapper(items.getJSONObject(i));
                    ResultBean.ResultEntry entryBeen = new ResultBean.ResultEntry();
                    entryBeen.setName(item.getString("cid"));
                    if (entryBeen.getName() != null && entryBeen.getName().equals("3")) {
                        JsonWrapper beans = new JsonWrapper(item.getObject("content"));
                        ProductBean bean = new ProductBean();
                        bean.setShareLink(beans.getString("id"));
                        bean.setShareImgLink(beans.getString("name"));
                        bean.setShareDesc(beans.getString("ad_img"));
                        bean.setIsDel(beans.getString("sell_price"));
                        bean.setId(beans.getString("store_nums"));
                        bean.setName(beans.getString("up_time"));
                        entryBeen.setValue(bean);
                    } else {
                        entryBeen.setValue(item.getString("content"));
                    }
                    entryBeen.setLabel(item.getString("sort"));
                    entryBeens.add(entryBeen);
                }
                resultBeen.setRecords(entryBeens);
                // runOnUiThread hands the bean to the main thread, where the views can be changed.
                runOnUiThread(new SetTextRunnable(this, resultBeen));


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends entries in list order, not by their sort label. Entries with a cid other than "1",
     * "2" or "3", and cid "3" entries without a ProductBean value, are skipped.
     */
    void renderItems(ViewGroup layout, ArrayList entryBeens) {
        if (layout != null && entryBeens != null) {
            for (int i = 0; i < entryBeens.size(); i++) {
                ResultBean.ResultEntry bean = (ResultBean.ResultEntry) entryBeens.get(i);
                if (bean.getName().equals("2")) {
                    addRemoteImage(layout, -1, "" + bean.getValue().toString());
                }
                if (bean.getName().equals("1")) {
                    addLocalImage(layout, -1, bean.getValue().toString());
                }
                if (bean.getName().equals("3") && bean.getValue() instanceof ProductBean) {
                    addBeanItem(layout, -1, (ProductBean) bean.getValue());
                }
            }
        }
    }

    /**
     * Sends the user id and the note id. The response goes to DeleteResponseListener2.
     */
    final void deleteNote() {
        httpRequest = new PersonalRequest(new DeleteResponseListener2(this));
        HashMap data = new HashMap();
        data.put("mid", ClientApplication.getInstance().getLoginInfo().getUserId());
        data.put("id", "" + noteId);
        httpRequest.deleteNote(data);
    }

    /**
     * Keeps the title within maxLength and free of filtered characters. Calling setText inside
     * afterTextChanged fires the watcher again, and isUpdating turns that nested call into a
     * no-op.
     */
    private class TitleLengthWatcher implements TextWatcher {
        private boolean isUpdating = true;
        private int maxLength = 10000;
        private EditText editText;

        public TitleLengthWatcher(EditText editText, int maxLen) {
            this.editText = editText;
            maxLength = maxLen;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {

            if (isUpdating) {
                isUpdating = false;
                String newstr = ChatEditText.filterInvalidChars(editText.getText().toString());

                // Acts only when the text is at or over the limit, or when filtering removed
                // something. The cursor moves back by the number of removed characters; for
                // example, two removed characters shift it left by 2.
                if (editText.getText().length() >= maxLength || newstr.length() != editText.getText().toString().length()) {
                    int invalidNums = editText.getText().toString().length() - newstr.length();
                    int selPos = editText.getSelectionStart() - invalidNums;
                    if (editText.getText().length() >= maxLength) {
                        // With a limit of 64, a 65-character title is cut to 64 and the cursor is
                        // clamped to 64. The toast also shows when the text is exactly 64
                        // characters long.
                        if (newstr.length() >= maxLength) {
                            newstr = newstr.substring(0, maxLength);
                            if (selPos > newstr.length()) {
                                selPos = newstr.length();
                            }
                            TipsToast.makeText(PersonalCreateNote.this, "标题长度应该在" + maxLength + "个字符以内", Toast.LENGTH_SHORT).show();
                        }
                        editText.setText(newstr);
                        editText.setSelection(selPos);
                    } else {
                        editText.setText(newstr);
                        editText.setSelection(selPos);
                    }
                }
                isUpdating = true;
            }
        }
    }
}
