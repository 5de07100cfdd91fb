/*
 * Lets the user build an article from a title field plus ordered text, image and goods blocks in
 * contentLayout, then sends it to the server through ImageUploader as a new or edited note. Blocks
 * are added from two action-sheet menus and from activity results, and each gets an integer view
 * tag (0 title, 1 text, 2 image, 3 goods) that collectItems reads back into dataItems. submit runs
 * collectItems, starts an upload for every local image, and when none was needed posts the JSON
 * array from buildDataJson through submitNote. In edit mode the saved note is fetched by id,
 * parsed in handleNoteDetail and rebuilt as views by restoreItems.
 */
package com.qualarel.didi.client.util.share;

import android.content.DialogInterface;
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
import com.qualarel.didi.client.common.http.response.HttpResponse;
import com.qualarel.didi.client.imageloader.FileReader;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.personal.shopmanager.GoodsBean;
import com.qualarel.didi.client.personal.shopmanager.NoteDetailBean;
import com.qualarel.didi.client.personal.shopmanager.NoteDetailBean.NoteArticle;
import com.qualarel.didi.client.personal.shopmanager.NotePublishBean;
import com.qualarel.didi.client.personal.shopmanager.ContentAdapter;
import com.qualarel.didi.client.personal.shopmanager.NotePublishSuccesss;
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

public class CustomPromoteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both action sheets are anchored to this view, and initData gives it a scroll-change
     * listener.
     */
    private SlideScrollView scrollView;
    /**
     * Holds the title EditText as child 0, then the content blocks in display order; collectItems
     * walks the children in this order.
     */
    LinearLayout contentLayout;
    EditText titleEdit;
    private RelativeLayout addContentLayout,delContentLayout;
    ContentAdapter contentAdapter;
    ActionSheetDialog addMenu;
    ActionSheetDialog pickMenu;
    private ContentAdapter.ChangeListener changeListener;
    /**
     * waitingResult and pendingIndex are reset together whenever a menu opens or a pick is
     * cancelled.
     */
    boolean waitingResult = false;
    /**
     * Insertion position for the next picked image; -1 makes ViewGroup.addView append at the end.
     */
    int pendingIndex = -1;
    LoadingDialog progressDialog;
    /**
     * initView overwrites this from the mode extra, so it is null when that extra is absent; every
     * check tests for null, and anything but "edit" is treated as adding.
     */
    private String mode = ADD_MODE;
    private static final String ADD_MODE = "add", EDIT_MODE = "edit";
    //0,title; 1,text ; 2,image; 3,others;
    private ArrayList dataItems;
    /**
     * Both are reset at the start of each submit; uploadImage adds one to uploadCount for each
     * local image it sends.
     */
    int uploadCount = 0, uploadedCount = 0;
    //本地图片路径 -> 上传后的图片地址
    HashMap uploadedImages;
    private String noteTitle;

    /**
     * Each request replaces this with a new ImageUploader, so it refers only to the most recent
     * request.
     */
    private ImageUploader httpTask;
    private String noteId;
    boolean isAgainAdd = false;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {

        // initViews has to run before initMenus, because the menus take scrollView as their
        // anchor.
        setContentView(R.layout.activity_custom_promote);
        initViews();
        mode = getIntent().getStringExtra("mode");
        noteId = getIntent().getStringExtra("id");
        isAgainAdd = getIntent().getBooleanExtra("is_again_add", false);//是否再一次添加新品（分享）

        TitleBarHelper.setup(this, mode != null && mode.equals(EDIT_MODE) ? "自定义推广内容" : "编辑分享内容", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, "完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        initMenus();
        // If edit mode has no id, nothing is loaded and the delete bar keeps the visibility set by
        // the layout.
        if (mode != null && mode.equals(EDIT_MODE)) {
            if (noteId != null) {
                loadNote(noteId);
                delContentLayout.setVisibility(View.VISIBLE);//显示删除栏
            }
        } else {
            delContentLayout.setVisibility(View.GONE);//隐藏删除栏
        }

    }

    /**
     * Entry point for the title bar's "完成" button.
     */
    final void submit() {
        // The counters start from zero on every attempt, so a retried submit counts only the
        // uploads it starts itself.
        uploadCount = 0;
        uploadedCount = 0;
        // Returns false when the title is blank (a toast has already been shown) or when
        // contentLayout is missing.
        if (!collectItems()) {
            return;
        }
        //没有添加内容,则提示添加内容
        if (dataItems.size() < 2) {//只有一个标题
            ToastUtil.makeText(this, "请添加内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading dialog appears before any upload or submit starts.
        progressDialog.show();
        //如果有更改图片,则上传图片
        boolean noImage = true;                     //确定没有本地图片的标志
        for (int i = 0; i < dataItems.size(); i++) {
            Log.d("CustomPromoteActivity", "dataItemBeens.get(i):" + dataItems.get(i));
            DataItem dataBean = (DataItem) dataItems.get(i);
            if (dataBean.type == 2) { //如果该内容为图片
                //如果内容为不为空
                //且不是已有网络路径
                //那么定为为本地图片,然后上传
                if (!dataBean.content.contains("http") && !dataBean.content.equals("")) {
                    noImage = false;
                    uploadImage(dataBean.content, dataBean.content);
                }
            }

        }
        // If at least one upload started, submitNote is not called from this method.
        if (noImage) {
            submitNote(titleEdit.getText().toString(), buildDataJson());
        }

    }

    @Override
    public void initData() {

        // Fresh containers are created here; submit and buildDataJson rely on both being non-null.
        dataItems = new ArrayList();
        uploadedImages = new HashMap();
        scrollView.setOnChanged(new NoteScrollChangedListener(this));

    }

    @Override
    public void initListener() {
        // This activity's onClick handles both the add bar and the delete bar.
        addContentLayout.setOnClickListener(this);
        delContentLayout.setOnClickListener(this);
        changeListener = new ContentChangeListener(this);
        contentAdapter.setChangeListener(changeListener);
        if (titleEdit != null) {
            // Limits the title to 64 characters and filters it through TitleLengthWatcher.
            titleEdit.addTextChangedListener(new TitleLengthWatcher(titleEdit, 64));
        }

    }

    private void initMenus() {
        //内容添加框
        addMenu = new ActionSheetDialog(this, 0, this.scrollView);
        addMenu.addItem("添加文字", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New text blocks are appended with empty text.
                addTextView(contentLayout, -1, "");
            }
        }, false);
        addMenu.addItem("添加照片", new AddPhotoClickListener(this), false);
        addMenu.addItem("添加商品", new AddGoodsClickListener(this), false);
        addMenu.addItem("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling clears the pending state, so a stale index is not used later.
                waitingResult = false;
                pendingIndex = -1;
            }
        }, true);

        pickMenu = new ActionSheetDialog(this, 0, this.scrollView);
        // Camera and album picks return through onActivityResult, with request codes 3 and 1 as
        // handled there.
        pickMenu.addItem(getResources().getString(R.string.personal_info_choose_camera),
                new CameraClickListener(this), false);
        pickMenu.addItem(getResources().getString(R.string.personal_info_choose_album),
                new AlbumClickListener(this), false);
        pickMenu.addItem(getResources().getString(R.string.personal_info_choose_cancle),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        waitingResult = false;
                        pendingIndex = -1;
                    }
                }, true);

    }

    private void addImageView(ViewGroup parent, int index, String imgPath) {
        // Tag 2 is the code that collectItems switches on to read this block as an image.
        View child = contentAdapter.createImageView(imgPath);
        child.setTag(2);
        parent.addView(child, index);

    }

    final void addTextView(ViewGroup parent, int index, String text) {
        // The "" + text form turns a null argument into the text "null" instead of failing.
        View child = contentAdapter.createTextView("" + text);
        // Tag 1 marks a text block for collectItems.
        child.setTag(1);
        parent.addView(child, index);
    }

    private void addBeanView(ViewGroup parent, int index, Object bean) {
        View child = contentAdapter.createGoodsView(bean);
        // Tag 3 marks a goods block; collectItems reads its inner LinearLayout's tag as the
        // content.
        child.setTag(3);
        parent.addView(child, index);

    }

    private void initViews() {

        scrollView = (SlideScrollView) this.findViewById(R.id.scrollView2);

        contentLayout = (LinearLayout) findViewById(R.id.ll_noteContent);

        addContentLayout = (RelativeLayout) findViewById(R.id.rl_addContent);
        delContentLayout = (RelativeLayout) findViewById(R.id.rl_delContent);

        contentAdapter = new ContentAdapter(CustomPromoteActivity.this);//内容编辑器需要的适配器

        // The title is created and added before any block, which keeps it at child 0 and first in
        // dataItems.
        titleEdit = (EditText) contentAdapter.createTitleView("");
        titleEdit.setTag(0);
        contentLayout.addView(titleEdit);

        progressDialog = new LoadingDialog(this, "创建笔记中");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_addContent://添加内容
                if (addMenu != null) {
                    // Opening the add menu resets the pending index, so content picked from this
                    // menu is appended.
                    addMenu.showMenu();
                    waitingResult = false;
                    pendingIndex = -1;
                }

                break;
            case R.id.rl_delContent://删除该文章
                // Deletion happens only through DeleteNoteClickListener, after the user confirms.
                ConfirmDialogs.create(CustomPromoteActivity.this, "是否删除文章", "是", "否", new DeleteNoteClickListener(this)).show();

                break;

            default:

                break;
        }

    }

    @Override
    public void onBackPressed() {

        // Back never closes the screen directly; only the dialog's listener calls finish.
        ConfirmDialogs.create(this, (mode != null && mode.equals(EDIT_MODE)) ? "是否放弃编辑文章" : "是否放弃新建文章", "是", "否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CustomPromoteActivity.this.finish();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode is not read; each branch looks only at the request code and at whether data
        // is null.
        switch (requestCode) {
            case 1:// 相册选取
                if (data != null) {
                    ArrayList<String> files = data.getStringArrayListExtra("getphoto.pathkey");
                    if (files != null) {
                        // Only the first selected path is used, and the image is inserted at
                        // pendingIndex.
                        String toPath = files.get(0);
                        addImageView(contentLayout, pendingIndex, toPath);
                    }

                } else {
                    waitingResult = false;
                    pendingIndex = -1;
                }

                break;
            case 2://获取选择的商品信息
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Object ob = extras.get("bean");
                        if (ob != null) {
                            Log.d("CustomPromoteActivity", "ob:" + ob);
                            // Goods are always appended at the end, whatever pendingIndex holds.
                            addBeanView(contentLayout, -1, ob);
                        }
                    }
                }
                break;
            case 3://相机拍摄
                if (data != null) {
                    String toPath = data.getStringExtra("getphoto.pathkey");
                    // A camera shot is not added directly; it goes to PreclipActivity, and the
                    // cropped path returns under request code 5.
                    Intent intent = new Intent(CustomPromoteActivity.this, PreclipActivity.class);
                    intent.putExtra("TO_PATH", toPath);
                    startActivityForResult(intent, 5);
                    Log.d("CustomPromoteActivity", toPath);
                }
                break;
            case 5://裁剪完成
                if (data != null) {
                    String toPath = data.getStringExtra("BACK_PATH");
                    Log.d("CustomPromoteActivity", toPath);
                    // A null data clears the pending state instead of adding anything.
                    addImageView(contentLayout, pendingIndex, toPath);
                } else {
                    waitingResult = false;
                    pendingIndex = -1;
                }

                break;

            default:
                break;

        }

    }

    /*
    * 采集所有信息
    *
    * */
    private boolean collectItems() {

        // Returns true only after the walk finishes without meeting a blank title; the result is
        // stored in dataItems.
        if (contentLayout != null) {
            dataItems.clear();
            int childCount = contentLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = contentLayout.getChildAt(i);
                if (child != null) {
                    // A block is read only if it is a FrameLayout whose first child is a
                    // RelativeLayout whose first child has the expected view type; other shapes
                    // are skipped silently.
                    if (child instanceof FrameLayout) {
                        FrameLayout childLayout = (FrameLayout) child;
                        if (childLayout.getChildAt(0) != null) {
                            if (childLayout.getChildAt(0) instanceof RelativeLayout) {
                                RelativeLayout editable = (RelativeLayout) childLayout.getChildAt(0);

                                // The (int) cast unboxes the Integer tag set by addTextView,
                                // addImageView or addBeanView, so every FrameLayout child must
                                // carry such a tag.
                                switch ((int) childLayout.getTag()) {

                                    case 1:// 文字

                                        if (editable.getChildAt(0) != null) {
                                            if (editable.getChildAt(0) instanceof EditText) {
                                                EditText editText = (EditText) editable.getChildAt(0);
                                                dataItems.add(new DataItem(1, "" + editText.getText()));
                                            }
                                        }
                                        break;
                                    case 2:// 图

                                        if (editable.getChildAt(0) != null) {
                                            if (editable.getChildAt(0) instanceof RecycleImageView) {
                                                RecycleImageView editText = (RecycleImageView) editable.getChildAt(0);
                                                // The image content is the string form of the image
                                                // view's own tag; "" + turns a null tag into "null".
                                                dataItems.add(new DataItem(2, "" + editText.getTag()));
                                            }
                                        }
                                        break;
                                    case 3:// 其他

                                        if (editable.getChildAt(0) != null) {
                                            if (editable.getChildAt(0) instanceof LinearLayout) {
                                                LinearLayout bottomLinear = (LinearLayout) editable.getChildAt(0);
                                                dataItems.add(new DataItem(3, "" + bottomLinear.getTag()));
                                            }
                                        }
                                        break;

                                    default:

                                        break;
                                }
                            }

                        }
                    }
                    // A title that is blank after trimming stops collection. Otherwise the
                    // untrimmed text is stored as type 0.
                    if (child instanceof EditText) {//标题
                        EditText editText = (EditText) child;
                        if (editText.getText().toString().trim().equals("")) {
                            ToastUtil.makeText(this, "请填写标题", Toast.LENGTH_SHORT).show();
                            return false;
                        } else {
                            dataItems.add(new DataItem(0, "" + editText.getText()));
                        }
                    }

                }
            }

        } else {

            return false;

        }
        return true;
    }

    private void uploadImage(String path, String key) {
        // The count grows before the upload starts, so uploadCount reflects requests sent, not
        // requests finished.
        uploadCount++;
        // ImageUploadCallback receives the local path as its key; buildDataJson later looks for
        // the uploaded address under that same key.
        httpTask = new ImageUploader(new ImageUploadCallback(this, key));
        // The whole file is read into memory before the upload.
        byte[] bytes = FileReader.readBytes(path);
        httpTask.upload("11", bytes);

    }

    public void submitNote(String title, String data) {

        httpTask = new ImageUploader(new SubmitNoteCallback(this));
        HashMap params = new HashMap();
        // mid comes from the current user's id; title and data are stringified with "" +, so null
        // becomes "null".
        params.put("mid", "" + ClientApplication.getInstance().getUserInfo().getUserId()); //用户id
        params.put("title", "" + title); //文章标题
        params.put("data", "" + data); //文章数组JSON字符串
        // Edit mode sends the note id and calls editNote; every other mode calls addNote without
        // an id.
        if (mode != null && mode.equals(EDIT_MODE)) {
            params.put("id", noteId);
            httpTask.editNote(params);
        } else {
            httpTask.addNote(params);
        }

    }


    private void openPublishSuccess(JsonHelper json) {
        // Reads id, desc, image, link and title from the response's data object and passes them as
        // a NotePublishBean in the "bean" extra.
        JsonHelper data = new JsonHelper(json.getJSONObject("data"));
        NotePublishBean notePublishBean = new NotePublishBean();
        notePublishBean.setId(data.getString("id"));
        notePublishBean.setDesc(data.getString("desc"));
        notePublishBean.setImage(data.getString("image"));
        notePublishBean.setLink(data.getString("link"));
        notePublishBean.setTitle(data.getString("title"));
        Intent intent = new Intent(this, NotePublishSuccesss.class);
        intent.putExtra("bean", notePublishBean);

        this.startActivity(intent);

    }

    /**
     * 将dataItems转化为JSON串
     * cid是类型；1、文字 2、图片 3、商品);sort是排序，就把列表中的位置当成排序
     */
    public String buildDataJson() {
        if (dataItems != null) {
            // Worked example: title "T" then text "hi" gives
            // [{"cid":"1","content":"hi","sort":"1"}]. sort is the index in dataItems, so it
            // counts the title as position 0.
            String dataJson = "[";
            for (int i = 0; i < dataItems.size(); i++) {
                DataItem dataBean = (DataItem) dataItems.get(i);
                // The title only fills noteTitle and adds no array element.
                if (dataBean.type == 0) {//标题为cid 1-3之外的类型
                    Log.d("CustomPromoteActivity", " title:" + dataBean.content);
                    noteTitle = dataBean.content;
                } else {

                    if (dataBean.type == 1) {
                        Log.d("CustomPromoteActivity", " text:" + dataBean.content);
                        // Content is placed between quotes exactly as typed.
                        dataJson += "{\"cid\":\"1\",\"content\":\"" + dataBean.content + "\",\"sort\":\"" + i + "\"},";
                    }
                    if (dataBean.type == 2) {
                        /* 先去hash表中取，取的到即为图片已上传的地址*/
                        if (uploadedImages != null) {
                            // A local image that has no entry in uploadedImages produces no
                            // element.
                            if (uploadedImages.containsKey(dataBean.content)) {
                                Log.d("CustomPromoteActivity", (String) uploadedImages.get(dataBean.content));

                                dataJson += "{\"cid\":\"2\",\"content\":\"" + stripQuotes((String) uploadedImages.get(dataBean.content)) + "\",\"sort\":\"" + i + "\"},";
                            }
                        }
                        /* 已经是网络地址，则直接添加*/
                        if (dataBean.content.contains("http")) {
                            dataJson += "{\"cid\":\"2\",\"content\":\"" + toUploadPath(dataBean.content) + "\",\"sort\":\"" + i + "\"},";
                        }
                    }
                    if (dataBean.type == 3) {
                        dataJson += "{\"cid\":\"3\",\"content\":\"" + dataBean.content + "\",\"sort\":\"" + i + "\"},";
                    }
                }
            }
            // Removes the trailing comma only when at least one element was added; with none, "["
            // alone becomes "[]".
            if (dataJson.length() > 2) {
                dataJson = dataJson.substring(0, dataJson.length() - 1);//将最后一个冗余的,去掉
            }
            dataJson += "]";
            Log.d("CustomPromoteActivity", dataJson);
            return dataJson;
        }
        // Returns an empty string only if dataItems was never created.
        return "";
    }

    private String stripQuotes(String source) {
        // Worked example: the value ["/Upload/a.jpg"] with escaped quotes becomes /Upload/a.jpg.
        return source.replace("\"", "").replace("\\", "").replace("[", "").replace("]","");
    }

    /**
     * 将网络图片地址转换为以/Upload开头的路径
     */
    private String toUploadPath(String url) {
        if (url.contains("http")) {
            String[] split = url.split("Upload");
            // If "Upload" is absent the URL comes back unchanged; if it occurs more than once,
            // only the text between the first and second occurrence is kept.
            if (split.length > 1) {
                url = "/Upload" + split[1];
            }
        }
        return url;
    }

    /**
     * 加载笔记
     */
    private void loadNote(String noteId) {
        httpTask = new ImageUploader(new LoadNoteCallback(this));
        HashMap params = new HashMap();
        /* 文章id*/
        params.put("id", noteId);
        // The loading context is set only for this request.
        httpTask.setLoadingContext(this);
        httpTask.loadNote(params);
    }

    private void handleNoteDetail(HttpResponse model) {
        try {
            JsonHelper json = new JsonHelper(new JSONObject(model.getBody()));
            // Any status other than "1" leaves the screen unchanged.
            if (json.getString("status").equals("1")) {
                NoteDetailBean bean = new NoteDetailBean();
                JsonHelper data = new JsonHelper(json.getJSONObject("data"));
                final JsonHelper info = new JsonHelper(data.getJSONObject("info"));
                bean.setMid(info.getString("mid"));
                bean.setTitle(info.getString("title"));
                bean.setImage(info.getString("image"));
                bean.setAddTime(info.getString("add_time"));
                bean.setPv(info.getString("pv"));
                bean.setClick(info.getString("click"));
                bean.setComment(info.getString("comment"));
                bean.setBrandId(info.getString("brand_id"));
                bean.setName(info.getString("name"));
                bean.setLogo(info.getString("logo"));
                bean.setLink(info.getString("link"));
                bean.setShare(info.getString("share"));
                JSONArray articles = data.getJSONArray("articles");
                ArrayList items = new ArrayList();
                for (int i = 0; i < articles.length(); i++) {
                    JsonHelper item = new JsonHelper(articles.getJSONObject(i));
                    NoteArticle article = new NoteArticle();
                    article.setCid(item.getString("cid"));
                    // Goods articles (cid 3) carry a JSON object as content, which is turned into
                    // a GoodsBean; all other cids keep content as a string.
                    if (article.getCid() != null && article.getCid().equals("3")) {//cid为3，为商品
                        JsonHelper goodsJson = new JsonHelper(item.getJSONObject("content"));
                        GoodsBean good = new GoodsBean();
                        good.setId(goodsJson.getString("id"));
                        good.setName(goodsJson.getString("name"));
                        good.setAdImg(goodsJson.getString("ad_img"));
                        good.setSellPrice(goodsJson.getString("sell_price"));
                        good.setStoreNums(goodsJson.getString("store_nums"));
                        good.setUpTime(goodsJson.getString("up_time"));
                        article.setContent(good);
                    } else {
                        article.setContent((Object) item.getString("content"));
                    }
                    article.setSort(item.getString("sort"));
                    items.add(article);
                }
                bean.setArticles(items);
                // View rebuilding is posted to the UI thread through RestoreNoteRunnable.
                this.runOnUiThread(new RestoreNoteRunnable(this, bean));

            }

        } catch (JSONException e) {
            // A malformed body is only logged, so the editor stays with the title field alone.
            e.printStackTrace();
        }

    }

    private void restoreItems(ViewGroup parent, ArrayList items) {
        // Articles are appended in array order; their sort field is not used for placement.
        if (parent != null && items != null) {
            for (int i=0; i<items.size(); i++){
                NoteArticle article= (NoteArticle) items.get(i);
                // Unknown cids are skipped, and a cid 3 article is added only if its content was
                // parsed as a GoodsBean.
                if (article.getCid().equals("2")){//图片
                   addImageView(parent,-1,"" + article.getContent().toString());

                }
                if (article.getCid().equals("1")){//文字
                  addTextView(parent,-1,article.getContent().toString());

                }
                if (article.getCid().equals("3") && article.getContent() instanceof GoodsBean){//商品
                    addBeanView(parent,-1,(GoodsBean)article.getContent());

                }

            }

        }

    }

    final void requestNoteDetail() {

        httpTask = new ImageUploader(new NoteDetailCallback(this));
        HashMap params = new HashMap();
        // Sends the current user id and the note id to the server through NoteDetailCallback.
        params.put("mid", ClientApplication.getInstance().getUserInfo().getUserId());
        // "" + turns a null noteId into the text "null".
        params.put("id", "" + noteId);
        httpTask.requestNoteDetail(params);

    }

    //0,title; 1,text ; 2,image; 3,others;
    class DataItem {

        /**
         * The type codes match the view tags set by the add methods: 0 title, 1 text, 2 image, 3
         * goods.
         */
        int type;
        String content;

        public DataItem(int type, String content) {
            this.type = type;
            this.content = content;
        }

        @Override
        public String toString() {
            return "DataItemBean{" +
                    "type=" + type +
                    ", content='" + content + '\'' +
                    '}';
        }
    }

    private class TitleLengthWatcher implements TextWatcher {
        private EditText editText;
        /**
         * The flag blocks re-entry, because setText below fires afterTextChanged again while the
         * text is being replaced.
         */
        private boolean updating = true;
        /**
         * The constructor always overwrites this default.
         */
        private int maxLength = 10000;

        public TitleLengthWatcher(EditText editText, int maxLength) {
            super();
            this.editText = editText;
            this.maxLength = maxLength;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable s) {

            if (!updating)
                return;
            updating = false;
            String before = editText.getText().toString();
            String after = ChatEditText.filterInvalidChars(editText.getText().toString());
            // Acts when the length has reached maxLength or when ChatEditText.filterInvalidChars
            // changed the text's length.
            if ((editText.getText().length() >= maxLength) || after.length() != before.length()) {
                int removedCount = editText.getText().toString().length() - after.length();
                // Shifts the cursor back by the number of characters the filter removed, so it
                // stays after the same typed text.
                int selection = editText.getSelectionStart() - removedCount;
                if (editText.getText().length() >= maxLength) {

                    // Worked example with maxLength 64: typing a 65th character gives before 65
                    // and after 65, so removedCount is 0 and selection is 65. The text is cut to
                    // 64, selection is clamped to 64, and the toast appears. The toast also
                    // appears when the text is exactly 64 characters long.
                    if (after.length() >= maxLength) {
                        after = after.substring(0, maxLength);
                        if (selection > after.length()) {
                            selection = after.length();
                        }
                        ToastUtil.makeText(CustomPromoteActivity.this, "标题长度应该在" + maxLength + "个字符以内", Toast.LENGTH_SHORT)
                                .show();
                    }
                    editText.setText(after);
                    editText.setSelection(selection);

                } else {
                    // This branch runs only when the filter changed the text and the text is below
                    // the limit.
                    editText.setText(after);
                    editText.setSelection(selection);
                }
            }
            // The flag is restored only after setText and setSelection, so the nested callback
            // returns at once.
            updating = true;
        }

    }

}
