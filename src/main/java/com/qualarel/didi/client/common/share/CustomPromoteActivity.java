/*
 * Lets the user build a note as a vertical list of item views (a title field first, then text,
 * image and product items) and either publish it as new or, when started with mode "edit" and an
 * id, load, change or delete an existing note. Submitting reads the views back into DataItem
 * records, starts an upload for each image whose path lacks "http", and saves straight away only
 * when no upload was started, sending a JSON array string built from the records. Shared state
 * links the steps: dataItems is rebuilt on each submit, uploadedUrls maps local image paths to
 * uploaded addresses for buildContentJson, and pendingIndex says where a picked image is inserted.
 * Each network call replaces the api field with a new PersonalRequest, and its reply goes to the
 * listener object passed in.
 */
package com.qualarel.didi.client.common.share;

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
import com.qualarel.didi.client.appmode.my.shopmanager.NotePublishSuccesss;
import com.qualarel.didi.client.appmode.my.shopmanager.NoteItemFactory;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.BitmapUtils;
import com.qualarel.didi.client.common.http.ResponseListener;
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
 * Handles clicks for the add and delete rows itself; the menus, dialogs, title bar and requests
 * get separate listener objects that are given this activity.
 */
public class CustomPromoteActivity extends BaseActivity implements View.OnClickListener{

    private SlideScrollView scrollView;
    LinearLayout contentLayout;
    private RelativeLayout addContentLayout,delContentLayout;
    NoteItemFactory viewFactory;

    BottomPopupWindow addMenu;
    LoadingDialog loadingDialog;	//提交时的加载框
    boolean hasPendingPick=false;		//是否正在选图
    /**
     * Passed straight to addView, where -1 appends the new image at the end of the list.
     */
    int pendingIndex=-1;	//选图对应的index

    private NoteItemFactory.NoteItemListener listener;//视图创建的监听器
    /**
     * Created in initData, then cleared and refilled in view order by collectItems, so index 0
     * holds the title while the title view stays the first child.
     */
    private ArrayList  dataItems; 						//用于存放提交的数据
    /**
     * Only written by buildContentJson, from the type 0 record.
     */
    private String title;         //保存文章的标题
    EditText titleEdit;
    /**
     * Overwritten from the intent in initLayout and may become null; every check tests for "edit"
     * after a null check, so any other value counts as adding.
     */
    private String mode="add";         //当前是修改文章还是新增文章
    private PersonalRequest api;

    /**
     * Keys are the local path strings that buildContentJson looks up; values go through
     * stripQuotes before they are sent.
     */
    HashMap uploadedUrls;		//保存已经上传的图片url和本地路径对应的map
    /**
     * uploadCount goes up once per upload started by uploadImage; submitNote resets both counters
     * to 0 before each attempt.
     */
    int uploadCount=0,uploadIndex=0;
    boolean isAgainAdd=false;	//发表后是否再发表一份

    BottomPopupWindow pickMenu;	//选择相机 相册的菜单
    private String noteId;					//编辑时传递过来的文章id

    /**
     * The title field is created first and tagged 0, so it is child 0 of contentLayout;
     * collectItems finds it because it is an EditText placed directly in the layout, not by its
     * tag.
     */
    private void initViews(){
        scrollView=(SlideScrollView) findViewById(R.id.scrollView2);
        contentLayout=(LinearLayout) findViewById(R.id.ll_noteContent);
        addContentLayout=(RelativeLayout) findViewById(R.id.rl_addContent);
        delContentLayout=(RelativeLayout) findViewById(R.id.rl_delContent);

        viewFactory=new NoteItemFactory(this);
        titleEdit=(EditText) viewFactory.createTitleItem("");
        titleEdit.setTag(0);
        contentLayout.addView(titleEdit);

        loadingDialog=new LoadingDialog(this, "创建笔记中");		//创建笔记中
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Reads the mode, id and is_again_add extras before building the title bar and menus. Only
     * mode "edit" with a non-null id loads the note and shows the delete row; "edit" without an id
     * leaves that row as the layout defines it.
     */
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_custom_promote);
        initViews();

        mode=this.getIntent().getStringExtra("mode");
        noteId=this.getIntent().getStringExtra("id");
        isAgainAdd=this.getIntent().getBooleanExtra("is_again_add", false);
        //添加标题栏
        CommonTitleBar.addTitleWithLabel(this,(mode!=null&&mode.equals("edit"))?"自定义推广内容":"编辑分享内容",new BackClickListener(this), "完成", new ActionClickListener(this));

        initMenus();
        if(mode!=null&&mode.equals("edit")){
            if(noteId!=null){
                loadNote(noteId);
                delContentLayout.setVisibility(View.VISIBLE);
            }
        }else{
            delContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * collectItems must succeed (a blank title stops here with its toast) and yield at least two
     * records, the title plus one body item, before the loading dialog shows. Each image record
     * whose content is non-empty and lacks "http" is a local file and gets its own upload, with
     * its path as the tag; once any upload starts, saveNote is not called from here.
     */
    final void submitNote(){
        uploadCount=0;
        uploadIndex=0;
        if(collectItems()){
            if(dataItems.size()<2){		//至少2条内容  标题和正文
                TipsToast.makeText(CustomPromoteActivity.this, "请添加内容", Toast.LENGTH_SHORT).show();
                return;
            }else{
                loadingDialog.show();
            }
            boolean hasUnloadImg=false;
            for(int i=0;i<dataItems.size();i++){	//上传尚未上传的本地图片
                Log.d("CustomPromoteActivity","dataItemBeens.get(i):"+dataItems.get(i));
                DataItem dataItemBean=(DataItem) dataItems.get(i);
                if (dataItemBean.type==2) {
                    if(!dataItemBean.content.contains("http")&&!dataItemBean.content.equals("")){
                        hasUnloadImg=true;
                        uploadImage(dataItemBean.content,dataItemBean.content);
                    }
                }
            }
            // Only reached when no upload was started; the title is read again from the field, not
            // from the record.
            if(!hasUnloadImg){					//如果没有需要上传的图片 直接提交笔记
                saveNote(titleEdit.getText().toString(),buildContentJson());
            }
        }
    }

    /**
     * dataItems and uploadedUrls are only created here, so collectItems and submitNote depend on
     * this having run first.
     */
    @Override
    public void initData() {

        dataItems=new ArrayList<>();
        uploadedUrls=new HashMap();
        //初始化滚动条 设置滚动距离控制事件
        scrollView.setOnChanged(new ScrollListener(this));

    }

    /**
     * The item listener is set on the factory after initViews has already created the title item;
     * the title watcher caps the title at 64 characters.
     */
    @Override
    public void initEvents() {
        addContentLayout.setOnClickListener(this);
        delContentLayout.setOnClickListener(this);

        listener=new NoteItemListener(this);	//创建笔记项的监听器
        viewFactory.setItemListener(listener);

        if(titleEdit!=null){
            titleEdit.addTextChangedListener(new TitleLengthWatcher(titleEdit, 64));
        }
    }

    /**
     * Builds two bottom menus anchored to the scroll view: one to add text, a photo or a product,
     * and one to pick camera or album; the cancel entry is the last in each and the only one added
     * with true.
     */
    private void initMenus(){
        addMenu=new BottomPopupWindow(this, 0, scrollView);
        addMenu.addItem("添加文字",new InsertNoteListener(this) , false);
        addMenu.addItem("添加照片",new MoveNextListener(this), false);
        addMenu.addItem("添加商品",new AddMerchandiseListener(this),false);
        addMenu.addItem("取消",new ResetSelectionListener(this),true);

        pickMenu=new BottomPopupWindow(this, 0, scrollView);
        pickMenu.addItem(getResources().getString(R.string.personal_info_choose_camera),new CameraListener(this), false);
        pickMenu.addItem(getResources().getString(R.string.personal_info_choose_album),new GalleryListener(this), false);
        pickMenu.addItem(getResources().getString(R.string.personal_info_choose_cancle),new ClearSelectionListener(this) , true);
    }

    /**
     * Each item builder tags the factory's view with its type code (2 image here, 1 text, 3
     * product), and collectItems reads that tag back to decide how to read the item; an index of
     * -1 appends.
     */
    private void addImage(ViewGroup parent,int index,String contentString){
        View item=viewFactory.createImageItem(contentString);
        item.setTag(2);
        parent.addView(item,index);
    }

    final void addText(ViewGroup parent,int index,String content){
        // Concatenating with "" turns a null content into the text "null".
        View item=viewFactory.createContentItem(content + "");
        item.setTag(1);
        parent.addView(item,index);
    }

    private void addProduct(ViewGroup parent,int index,Object object){
        View item=viewFactory.createShopItem(object);
        item.setTag(3);
        parent.addView(item,index);
    }

    /**
     * The add row opens the add menu and clears any pending pick so the next image is appended;
     * the delete row asks for confirmation and leaves the result to NoteDialogListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_addContent:
                if(addMenu!=null){
                    addMenu.show();
                    hasPendingPick=false;
                    pendingIndex=-1;
                }
                break;
            case R.id.rl_delContent:
                DialogFactory.createMessageDialog(this,"是否删除文章","是","否" , new NoteDialogListener(this)).show();
                break;
        }
    }

    /**
     * super is not called, so back never closes the screen directly; the confirmation dialog's
     * listener decides, with wording chosen by mode.
     */
    @Override
    public void onBackPressed(){
        DialogFactory.createMessageDialog(CustomPromoteActivity.this, (mode!=null&&mode.equals("edit"))?"是否放弃编辑文章":"是否放弃新建文章", "是", "否", new NoteExitListener(this)).show();
        return;
    }

    /**
     * Request 3 returns a photo path that is sent to PreclipActivity under request 5, and request
     * 5 returns the cropped path in BACK_PATH. Requests 1 and 5 insert the image at pendingIndex,
     * request 2 appends the product from the "bean" extra, and a null result for 1 or 5 clears the
     * pending pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if(data!=null){
                    ArrayList<String > pathList=data.getStringArrayListExtra("getphoto.pathkey");
                    if(pathList!=null){
                        // Only the first returned path is used.
                        String path = pathList.get(0);
                        addImage(contentLayout, pendingIndex, path);
                    }
                }else{
                    hasPendingPick=false;
                    pendingIndex=-1;
                }
                break;
            case 2:
                if(data!=null){
                    Bundle bundle=data.getExtras();
                    if(bundle!=null){
                        Object ob=bundle.get("bean");
                        if(ob!=null){
                            Log.d("CustomPromoteActivity","ob:"+ob);
                            addProduct(contentLayout, -1, ob);
                        }
                    }
                }

                break;
            case 3:
                if(data!=null){
                    String path=data.getStringExtra("getphoto.pathkey");
                    Intent intent=new Intent(this,PreclipActivity.class);
                    intent.putExtra("TO_PATH", path);
                    startActivityForResult(intent, 5);
                    Log.d("CustomPromoteActivity",path);
                }
                break;
            case 5://裁切界面回调
                if(data!=null){
                    String path=data.getStringExtra("BACK_PATH");
                    Log.d("CustomPromoteActivity",path);
                    addImage(contentLayout, pendingIndex, path);
                }else{
                    hasPendingPick=false;
                    pendingIndex=-1;
                }
                break;
            default:
                break;
        }
    }

    //当提交文章时 将数据集重新填充
    private boolean collectItems(){
        // Returns false without a toast when contentLayout is null, and false with a toast when
        // the title is blank, leaving dataItems with whatever was read before the title. An item
        // view is read only when it is a FrameLayout whose first child is a RelativeLayout, and
        // the widget read is that RelativeLayout's first child.
        boolean isSuccess=false;
        if(contentLayout!=null){
            dataItems.clear();

            int childs=contentLayout.getChildCount();
            for(int i=0;i<childs;i++){
                View view=contentLayout.getChildAt(i);

                if(view!=null){
                    if(view instanceof FrameLayout){//如果是framelayout
                        FrameLayout frameLayout=((FrameLayout)view);
                        if(frameLayout.getChildAt(0)!=null&&frameLayout.getChildAt(0) instanceof RelativeLayout){
                            // The type is the tag set by addText, addImage or addProduct on the
                            // outer view.
                            int type=(Integer) frameLayout.getTag();
                            RelativeLayout parent=(RelativeLayout)frameLayout.getChildAt(0);
                            View subView;
                            //为列表实体添加数据  根据不同的类型添加
                            switch (type) {
                                case 1:
                                    subView=parent.getChildAt(0);
                                    if(subView!=null&&subView instanceof EditText){
                                        EditText editText=(EditText) subView;
                                        dataItems.add(new DataItem(1,editText.getText()+""));
                                    }
                                    break;
                                case 2:
                                    subView=parent.getChildAt(0);
                                    if(subView!=null&&subView instanceof RecycleImageView){
                                        RecycleImageView imageView=(RecycleImageView) subView;
                                        // The record's content is the image view's own tag as
                                        // text, not the outer item's tag; submitNote treats it as
                                        // a local path unless it contains "http".
                                        dataItems.add(new DataItem(2,imageView.getTag()+""));
                                    }
                                    break;
                                case 3:
                                    subView=parent.getChildAt(0);
                                    if(subView!=null&&subView instanceof LinearLayout){
                                        LinearLayout imageView=(LinearLayout) subView;
                                        dataItems.add(new DataItem(3,imageView.getTag()+""));
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // A bare EditText directly in the layout is taken as the title; its text must
                    // be non-blank after trimming.
                    if(view instanceof EditText){		//当为标题 在默认的父布局下
                        EditText editText=(EditText) view;
                        if(editText.getText().toString().trim().equals("")){//如果文章标题为空
                            TipsToast.makeText(CustomPromoteActivity.this, "请填写标题", Toast.LENGTH_SHORT).show();
                            return isSuccess;
                        }else{
                            dataItems.add(new DataItem(0, editText.getText()+""));
                        }
                    }
                }
            }
            isSuccess=true;
        }
        return isSuccess;
    }

    /**
     * Counts the upload, then sends the file's bytes through a new PersonalRequest whose callback
     * receives the tag; submitNote passes the local path as both arguments.
     */
    private void uploadImage(String localPath,String tag){
        uploadCount++;
        api = new PersonalRequest(new ImageUploadCallback(CustomPromoteActivity.this,tag));
        byte[] bytes = BitmapUtils.fileToBytes(localPath);
        api.uploadImage("11", bytes);
    }

    /**
     * Posts mid, title and the JSON string as data; edit mode adds the note id and calls editNote,
     * otherwise addNote is called. The "" prefix turns a null title into "null".
     */
    public void saveNote(String title,String content){
        api = new PersonalRequest(new UploadResponseHandler(this));
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("mid",""+ ClientApplication.getInstance().getLoginInfo().getMid());
        params.put("title",""+title);
        params.put("data",""+content);

        if (mode!=null&&mode.equals("edit")) {
            params.put("id", noteId);
            api.editNote(params);
        } else {
            api.addNote(params);
        }

    }

    //打开发布成功页面
    void openPublishSuccess(JsonWrapper wrapper) {

        // Copies the reply's data fields into a TextBean: id to tag, desc to type, image to
        // remark, link to name and title to value, then passes it as the "bean" extra.
        JsonWrapper dataWrapper=new JsonWrapper(wrapper.getObject("data"));

        TextBean textBean=new TextBean();
        textBean.setTag(dataWrapper.getString("id"));
        textBean.setType(dataWrapper.getString("desc"));
        textBean.setRemark(dataWrapper.getString("image"));
        textBean.setName(dataWrapper.getString("link"));
        textBean.setValue(dataWrapper.getString("title"));

        Intent intent=new Intent(CustomPromoteActivity.this, NotePublishSuccesss.class);
        intent.putExtra("bean", textBean);
        startActivity(intent);
    }

    //构建post的json格式
    public String buildContentJson(){
        // Builds the array by hand: the title record (type 0) is stored in title and skipped, and
        // sort is the record's index in dataItems, so with the title first the first body item
        // gets "1". Example: a title and one text "hi" give
        // [{"cid":"1","content":"hi","sort":"1"}].
        String content="";
        if (dataItems!=null) {
            String itemStr="";

            itemStr="[";

            for(int i=0;i<dataItems.size();i++){
                DataItem dataItemBean=(DataItem) dataItems.get(i);
                if (dataItemBean.type==0) {
                    Log.d("CustomPromoteActivity", " title:"+dataItemBean.content);
                    this.title=dataItemBean.content;
                    continue;
                }
                if (dataItemBean.type==1) {
                    Log.d("CustomPromoteActivity", " text:"+dataItemBean.content);
                    // Text goes through escapeJson so quotes, backslashes and newlines in it keep
                    // the string valid.
                    itemStr +="{"+"\"cid\":\"1\""+","+"\"content\":\""+escapeJson(dataItemBean.content)+"\""+","+"\"sort\":\""+(i)+"\""+"},";
                }

                if (dataItemBean.type==2) {
                    // A local path found in uploadedUrls emits its uploaded address; a path
                    // neither in the map nor containing "http" yields no entry.
                    if(uploadedUrls!=null&&uploadedUrls.containsKey(dataItemBean.content)){//是否之前已经上传了图片

                        Log.d("CustomPromoteActivity", (String)uploadedUrls.get(dataItemBean.content));

                        itemStr +="{"+"\"cid\":\"2\""+","+"\"content\":\""+stripQuotes((String)uploadedUrls.get(dataItemBean.content))+"\""+","+"\"sort\":\""+(i)+"\""+"},";
                    }
                    // Remote addresses are cut down to their part from "/Upload" on.
                    if (dataItemBean.content.contains("http")) {
                        itemStr +="{"+"\"cid\":\"2\""+","+"\"content\":\""+toUploadPath(dataItemBean.content)+"\""+","+"\"sort\":\""+(i)+"\""+"},";
                    }
                }
                if (dataItemBean.type==3) {
                    // The product tag's string form is inserted as it stands.
                    itemStr +="{"+"\"cid\":\"3\""+","+"\"content\":\""+dataItemBean.content+"\""+","+"\"sort\":\""+(i)+"\""+"},";
                }
            }
            // Drops the trailing comma after the last item; with no items the string is just "["
            // (length 1), is left alone and ends as "[]".
            if(itemStr.length()>2){
                itemStr=itemStr.substring(0, itemStr.length()-1);
            }
            itemStr+="]";

            Log.d("CustomPromoteActivity", itemStr);
            content=itemStr;

        }
        return content;
    }

    //转义文本中的引号、反斜杠和控制字符 以免破坏json格式
    private String escapeJson(String text){
        // JSONObject.quote escapes the text and wraps it in double quotes, and the substring
        // removes that outer pair; for a"b the result is a\"b.
        String quoted=JSONObject.quote(text);
        return quoted.substring(1, quoted.length()-1);
    }

    //去除图片地址中的引号、反斜杠和方括号
    private String stripQuotes(String originalStr){
        // Example: ["/Upload/a.jpg"] becomes /Upload/a.jpg; each such character is removed
        // wherever it appears.
        return originalStr.replace("\"", "").replace("\\", "").replace("[", "").replace("]", "");
    }

    private String toUploadPath(String imgUrl){
        String path=imgUrl;
        if (path.contains("http")) {
            String[] args=path.split("Upload");
            if(args.length>1){
                path="/Upload"+args[1];
            }
        }
        return path;
    }

    /**
     * 加载文章内容
     */
    private void loadNote(String noteId) {
        // Requests the note detail by id; the request object is also given this activity through
        // setActivity.
        api = new PersonalRequest(new ResponseForwarder(this));
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("id", noteId);
        api.setActivity(this);
        api.getNoteDetail(params);
    }

    /**
     * 解析笔记内容
     */
    void onNoteLoaded(final ResponseListener.Response resp) {

        // Only status "1" is handled; any other status, or a JSONException, changes nothing on
        // screen beyond the printed stack trace.
        try {
            JsonWrapper json = new JsonWrapper(new JSONObject(resp.getJson()));

            String status = json.getString("status");
            if (status.equals("1")) {
                ResultBean resultBean=new ResultBean();
                //解析公共部分
                JsonWrapper wrapper=new JsonWrapper(json.getObject("data"));
                JsonWrapper wrapper2=new JsonWrapper(wrapper.getObject("info"));

                // Info keys go to setters with different names, such as mid to code, title to
                // message and image to total; code reading this bean must use the same pairing.
                resultBean.setCode(wrapper2.getString("mid"));
                resultBean.setMessage(wrapper2.getString("title"));
                resultBean.setTotal(wrapper2.getString("image"));
                resultBean.setPage(wrapper2.getString("add_time"));
                resultBean.setPageSize(wrapper2.getString("pv"));
                resultBean.setStartTime(wrapper2.getString("click"));
                resultBean.setEndTime(wrapper2.getString("comment"));
                resultBean.setKeyword(wrapper2.getString("brand_id"));
                resultBean.setType(wrapper2.getString("name"));
                resultBean.setSortBy(wrapper2.getString("logo"));
                resultBean.setOrderBy(wrapper2.getString("link"));
                resultBean.setExtra(wrapper2.getString("share"));

                JSONArray array=wrapper.getArray("articles");

                ArrayList list=new ArrayList();

                for(int i=0;i<array.length();i++){
                    JsonWrapper jsonWrapper=new JsonWrapper(array.getJSONObject(i));
                    ResultBean.ResultEntry entry=new ResultBean.ResultEntry();
                    entry.setName(jsonWrapper.getString("cid"));
                    // cid 3 entries carry a ProductBean built from the nested content object;
                    // other cids keep content as a string. sort is kept as the label but
                    // renderItems does not order by it.
                    if (entry.getName()!=null&&entry.getName().equals("3")) {
                        JsonWrapper temp=new JsonWrapper(jsonWrapper.getObject("content"));

                        ProductBean bean=new ProductBean();
                        bean.setShareLink(temp.getString("id"));
                        bean.setShareImgLink(temp.getString("name"));
                        bean.setShareDesc(temp.getString("ad_img"));
                        bean.setIsDel(temp.getString("sell_price"));
                        bean.setId(temp.getString("store_nums"));
                        bean.setName(temp.getString("up_time"));
                        entry.setValue(bean);
                    }else{
                        entry.setValue((Object) jsonWrapper.getString("content"));
                    }
                    entry.setLabel(jsonWrapper.getString("sort"));
                    list.add(entry);
                }
                resultBean.setRecords(list);
                // runOnUiThread runs the task at once when already on the UI thread and queues it
                // otherwise, since views may only be changed there.
                runOnUiThread(new NoteTextRunnable(this,resultBean));	//为文章在UI线程中添加多个数据项
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one item per entry in list order, chosen by cid: 2 adds an image from the value's
     * string, 1 adds text, 3 adds a product only when the value is a ProductBean; other cids are
     * skipped.
     */
    void renderItems(ViewGroup parent,ArrayList records){
        if(parent!=null&&records!=null){
            for(int i=0;i<records.size();i++){
                ResultBean.ResultEntry entry=(ResultBean.ResultEntry) records.get(i);
                if (entry.getName().equals("2")) {
                    addImage(parent,-1, ""+entry.getValue().toString());
                }
                if (entry.getName().equals("1")) {
                    addText(parent, -1, entry.getValue().toString());
                }
                if (entry.getName().equals("3")&&entry.getValue() instanceof ProductBean) {
                    addProduct(parent, -1, (ProductBean)entry.getValue());
                }
            }
        }
    }

    /**
     * Sends a deleteNote request with the user's mid and the note id; a null id is sent as the
     * text "null".
     */
    final void refreshNote(){
        api = new PersonalRequest(new DeleteResponseCallback(this));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mid",ClientApplication.getInstance().getLoginInfo().getMid());
        params.put("id",noteId+"");

        api.deleteNote(params);
    }

    /**
     * Rewrites the title when ChatEditText.filterInvalidChars removes characters or the length
     * reaches maxLength. isProcessing is false during the rewrite because setText fires
     * afterTextChanged again, and that nested call must do nothing.
     */
    private class TitleLengthWatcher implements TextWatcher {

        private EditText editText;
        private boolean isProcessing;
        private int maxLength;

        public TitleLengthWatcher(EditText editText, int maxLength) {
            this.isProcessing = true;
            // Replaced by the maxLength argument two lines below.
            this.maxLength = 10000;
            this.editText = editText;
            this.maxLength = maxLength;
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
        public void afterTextChanged(Editable s) {

            if (isProcessing) {
                isProcessing = false;
                String newStr = ChatEditText.filterInvalidChars(editText
                        .getText().toString());
                if (editText.getText().length() >= maxLength
                        || newStr.length() != editText.getText().toString()
                        .length()) {
                    // disLength is the number of characters the filter removed, and the cursor
                    // moves back by that many.
                    int disLength = editText.getText().toString().length()
                            - newStr.length();
                    int selStart = editText.getSelectionStart();
                    int afterSel = selStart - disLength;
                    // Example with maxLength 64: 66 valid characters with the cursor at the end
                    // are cut to 64, the cursor is clamped from 66 to 64 and a toast shows. At
                    // exactly 64 the text is written back unchanged and the toast still shows.
                    if (editText.getText().length() >= maxLength) {
                        if (newStr.length() >= maxLength) {
                            newStr = newStr.substring(0, maxLength);
                            afterSel = afterSel > newStr.length() ? newStr
                                    .length() : afterSel;
                            TipsToast.makeText(CustomPromoteActivity.this, "标题长度应该在"+maxLength+"个字符以内", Toast.LENGTH_SHORT).show();
                        }
                        editText.setText(newStr);
                        editText.setSelection(afterSel);
                    } else {
                        editText.setText(newStr);
                        editText.setSelection(afterSel);
                    }
                }
                isProcessing = true;
            }
        }

    }

    /**
     * One collected item: content is the text, the image view's tag (local path or URL) or the
     * product view's tag, as a string.
     */
    class DataItem{
        int type=-1;//表示该文章列表的模块类型   0是标题  1是文章内容 2图片 3是商品
        String content="";

        public DataItem(int type, String content) {
            super();
            this.type = type;
            this.content = content;
        }



        /**
         * Used by the debug log in submitNote.
         */
        @Override
        public String toString() {
            return "DataItemBean{" +
                    "type=" + type +
                    ", content='" + content + '\'' +
                    '}';
        }
    }
}
