/*
 * Lets a seller publish a new goods listing or edit an existing one, collecting a title, price,
 * stock, freight setting, rich-text description and up to five images, then sending them through
 * GoodsManager. initData picks the mode from the "id" extra and, when editing, fills the form from
 * the server. Images live in imageList with a trailing "no_pic" entry for the add tile; results
 * from the camera, album, cropper and preview screens come back through onActivityResult and are
 * merged by addImagePath and refreshImageState. On publish, publishGoods checks the form, then on
 * a worker thread uploads entries that are still local paths, swaps in the returned URLs, and
 * calls submitGoodsData once none are left.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.GoodsDetailBean;
import com.qualarel.didi.client.appmode.my.adapter.GoodsImageAdapter;
import com.qualarel.didi.client.appmode.my.order.OrderRequest;
import com.qualarel.didi.client.appmode.my.purchasemanager.GoodsManager;
import com.qualarel.didi.client.appmode.shop.start.GridSpacingDecoration;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.http.ResponseCallback;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.utils.DialogUtils;
import com.qualarel.didi.client.common.utils.TextInputHelper;
import com.qualarel.didi.client.common.utils.PreclipActivity;
import com.qualarel.didi.client.common.views.ActionSheet;
import com.qualarel.didi.client.common.views.ActionSheetItem;
import com.qualarel.didi.client.common.views.ChatEditText;
import com.qualarel.didi.client.common.views.ConfirmDialog;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.MessageDialog;
import com.qualarel.didi.client.common.views.ShowImagesPop;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as ImageDragCallback's listener in initData, so drag actions on the image grid call
 * back into onImageListChanged.
 */
public class ReleaseGoodsActivity extends BaseActivity implements ImageDragCallback.ImageActionListener {
    // ========== 图片管理 ==========
    private ImageView addImageView;       // 空状态添加图标
    private RecyclerView imageRecycler;
    private GoodsImageAdapter imageAdapter;
    /**
     * Holds real image entries, either local file paths or https URLs, plus one "no_pic" sentinel
     * kept last while fewer than five images are present; this same list is handed to the adapter.
     */
    private ArrayList<String> imageList;   // 本地图片列表（源URL或显示路径）
    /**
     * Working copy built on the publish thread from imageList without the sentinel; upload replies
     * swap local paths in it for URLs, and submitGoodsData reads the final image list from it.
     */
    private ArrayList<String> uploadList;  // 待上传列表
    private ItemTouchHelper itemTouchHelper;

    // ========== 描述 ==========
    private int descMaxLength = 60;
    private EditText descEdit;
    private TextView descCountText;
    /**
     * Re-entrancy guard shared by both description watchers: each clears it before calling
     * setText, so the afterTextChanged calls that setText triggers skip their work instead of
     * looping.
     */
    private boolean textWatcherEnabled = true;

    // ========== 运费 ==========
    private LinearLayout freightLayout;
    private TextView freightValueText;

    // ========== 图文描述入口 ==========
    private LinearLayout descLayout;
    private TextView descValueText;

    // ========== 按钮 ==========
    private TextView publishText;
    private TextView downText;

    // ========== 图片容器 ==========
    private TextView addImageText;
    private RelativeLayout imageContainer;

    /**
     * Sent as is_del: publish sets "0", the take-down button sets "2", and in edit mode it starts
     * from the loaded goods' is_del value; only "2" is put into the request.
     */
    private String deleteFlag;
    /**
     * From the "checkstatus" extra; "1" makes showPublishResult show a review notice dialog
     * instead of a toast.
     */
    private String checkStatus;
    private ActionSheet actionSheet;
    private OrderRequest imageUploader;

    // ========== 状态变量 ==========
    private GoodsManager publishManager;
    /**
     * Rich-text description returned by AddGoodsinfoDesActivity; publishGoods refuses to continue
     * while it is empty.
     */
    private String description = "";
    /**
     * freightId "0" means no freight template is chosen; with non-zero fees that shows as
     * buyer-pays.
     */
    private String freightId = "0", freightName = "";
    private String freightFee = "0", addFee = "0";
    /**
     * "1" means free shipping; recomputed from the freight screen's result or taken from the
     * loaded goods.
     */
    private String freeFreight = "1";
    private String imagesParam = "";
    private String goodsTitle = "";
    /**
     * Price and stock are read from the inputs only while those inputs are enabled; for goods with
     * specs the values loaded from the server are kept.
     */
    private String goodsPrice = "";
    private String goodsStock = "";
    private String goodsId;

    /** 编辑模式：1=发布, 2=编辑 */
    private int editMode = 1;

    private LoadingDialog loadingDialog;
    /**
     * Request parameters: publishGoods replaces this map on each attempt and submitGoodsData fills
     * it, so submitGoodsData must run only after publishGoods.
     */
    private HashMap<String, String> params;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_release_goods);

        addImageView = (ImageView) findViewById(R.id.goods_add_img);
        imageRecycler = (RecyclerView) findViewById(R.id.goods_add_gridview);
        descEdit = (EditText) findViewById(R.id.add_goods_des);
        descCountText = (TextView) findViewById(R.id.add_goods_des_zishu);
        addImageText = (TextView) findViewById(R.id.goods_add_tv);
        imageContainer = (RelativeLayout) findViewById(R.id.goods_add_ry);
        priceEdit = (EditText) findViewById(R.id.add_goods_price);
        storeEdit = (EditText) findViewById(R.id.add_goods_store);
        descLayout = (LinearLayout) findViewById(R.id.add_goods_des_layout);
        freightLayout = (LinearLayout) findViewById(R.id.add_goods_fright_layout);
        descValueText = (TextView) findViewById(R.id.add_goods_des_tv);
        freightValueText = (TextView) findViewById(R.id.add_goods_fright_tv);
        publishText = (TextView) findViewById(R.id.publish);
        downText = (TextView) findViewById(R.id.down);

        // 价格输入限制
        try {
            // Any exception while setting up the decimal limit is printed and ignored so the rest
            // of the view setup still completes.
            TextInputHelper.addDecimalWatcher(priceEdit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound in initView; loadGoodsDetail disables both for goods with specs.
     */
    private EditText priceEdit;
    private EditText storeEdit;

    @Override
    public void initData() {
        imageList = new ArrayList<>();
        uploadList = new ArrayList<>();
        // Only affects the message shown after a successful submit.
        checkStatus = getIntent().getStringExtra("checkstatus");

        // 图片适配器
        imageAdapter = new GoodsImageAdapter(R.layout.goods_image_gridview_item, imageList, this);
        // Five columns match the five-image cap kept by refreshImageState, so a full set fits in
        // one row.
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        imageRecycler.addItemDecoration(new GridSpacingDecoration(6, this));
        imageRecycler.setHasFixedSize(true);
        imageRecycler.setAdapter(imageAdapter);
        // Drag-to-reorder; drags start only from the long-press handler in initListener.
        itemTouchHelper = new ItemTouchHelper(new ImageDragCallback(imageAdapter).setListener(this));
        itemTouchHelper.attachToRecyclerView(imageRecycler);

        publishManager = new GoodsManager();

        // 编辑模式判断
        goodsId = getIntent().getStringExtra("id");
        // A non-empty "id" extra means editing that goods: details load asynchronously, the
        // take-down button is hidden and the publish button reads as confirm.
        if (!TextUtils.isEmpty(goodsId)) {
            editMode = 2;
            loadGoodsDetail(goodsId);
            TitleBarHelper.initTitle(this, "商品编辑", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            downText.setVisibility(View.GONE);
            loadingDialog = new LoadingDialog(this, "编辑产品中...");
            publishText.setText("确认");
        } else {
            TitleBarHelper.initTitle(this, "发布商品");
            loadingDialog = new LoadingDialog(this, "发布产品中...");
            editMode = 1;
        }

        // The list is still empty here, so this shows the grey empty state until images arrive.
        updateEmptyState();
    }

    @Override
    public void onBackPressed() {
        // Always asks before leaving; only onConfirm finishes, onCancel keeps the screen open.
        DialogUtils.createConfirmDialog(this,
                "是否放弃刚才的编辑",
                "继续编辑",
                "放弃",
                new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        finish();
                    }
                }).show();
    }

    /**
     * Sets only the grid, background and label; unlike refreshImageState it leaves addImageView
     * and the sentinel untouched.
     */
    private void updateEmptyState() {
        if (imageList.size() > 0) {
            imageRecycler.setVisibility(View.VISIBLE);
            imageContainer.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            addImageText.setVisibility(View.VISIBLE);
        } else {
            imageRecycler.setVisibility(View.GONE);
            imageContainer.setBackgroundColor(getResources().getColor(R.color.color_eeeeee));
            addImageText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Filters invalid characters and caps the description at descMaxLength, keeping the cursor
     * near where it was and updating the count label.
     */
    private class DescTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            if (textWatcherEnabled) {
                textWatcherEnabled = false;
                String newString = ChatEditText.filterInvalidChars(descEdit.getText().toString());
                // Rewrites the text only when it reached the cap or the filter removed something;
                // otherwise only the counter is refreshed.
                if (descEdit.getText().length() >= descMaxLength || newString.length() != descEdit.getText().toString().length()) {
                    //计算被过滤掉字符的个数
                    int charlength = descEdit.getText().toString().length() - newString.length();
                    //获取edittext中原光标的位置
                    int selectionStart = descEdit.getSelectionStart() - charlength;
                    if (descEdit.getText().length() >= descMaxLength) {
                        //超过最大长度，取边界值
                        if (newString.length() >= descMaxLength) {
                            // Example: 62 valid characters with the cursor at 62 are cut to 60,
                            // and the cursor is clamped from 62 to 60.
                            newString = newString.substring(0, descMaxLength);
                            if (selectionStart > newString.length()) {
                                selectionStart = newString.length();
                            }
                        }
                    }
                    descEdit.setText(newString);
                    descEdit.setSelection(selectionStart);
                }
                descCountText.setText(newString.length() + "/" + descMaxLength);
                textWatcherEnabled = true;
            }
        }
    }

    @Override
    public void initListener() {
        // 发布/确认按钮
        publishText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // New listings always publish with is_del "0"; in edit mode deleteFlag keeps the
                // value loaded from the server.
                if (editMode == 1) {
                    deleteFlag = "0";
                }
                publishGoods();
            }
        });

        // 下架按钮（编辑模式下隐藏）
        downText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Take-down reuses the full publish path, including validation and image upload,
                // with is_del "2".
                deleteFlag = "2";
                publishGoods();
            }
        });

        // 描述输入
        descEdit.addTextChangedListener(new DescTextWatcher());
        // Watchers are called in the order they were added, so this one runs after DescTextWatcher
        // on each edit. It filters again and, only when that changes the text, puts the cursor at
        // the end of the text.
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textWatcherEnabled) {
                    textWatcherEnabled = false;
                    try {
                        String newStr = ChatEditText.filterInvalidChars(descEdit.getText().toString());
                        if (!newStr.equals(descEdit.getText().toString())) {
                            descEdit.setText(newStr);
                            descEdit.setSelection(newStr.length());
                        }
                        descCountText.setText(newStr.length() + "/" + descMaxLength);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs even when the guard was off, so a nested call made during DescTextWatcher's
                // setText turns the flag back on before DescTextWatcher itself does.
                textWatcherEnabled = true;
            }
        });

        // 运费设置入口
        freightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current freight state so the freight screen opens with it; its result
                // returns under request 710.
                Intent intent = new Intent(ReleaseGoodsActivity.this, FreightSetActivity.class);
                intent.putExtra("fee", freightFee);
                intent.putExtra("add_fee", addFee);
                intent.putExtra("freight_id", freightId);
                intent.putExtra("name", freightName);
                startActivityForResult(intent, 710);
            }
        });

        // 图文描述入口
        descLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rich-text editor with the current description; the edited text returns
                // under request 711.
                Intent intent = new Intent(ReleaseGoodsActivity.this, AddGoodsinfoDesActivity.class);
                intent.putExtra("des", description);
                startActivityForResult(intent, 711);
            }
        });

        // 空状态添加图片
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoChooser();
            }
        });

        // 拖拽排序
        imageRecycler.addOnItemTouchListener(new RecyclerItemTouchListener(imageRecycler) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
                // Only real images can be dragged, so the "no_pic" add tile stays last.
                if (!"no_pic".equals(imageList.get(viewHolder.getAdapterPosition()))) {
                    itemTouchHelper.startDrag(viewHolder);
                }
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
            }
        });
    }

    // ========== 图片预览/删除 ==========

    public void previewImage(int position) {
        // Tapping the add tile opens the chooser; tapping an image opens the preview with the list
        // minus the trailing sentinel, and since the sentinel is last, a real image's position is
        // the same in both lists.
        if ("no_pic".equals(imageList.get(position))) {
            showPhotoChooser();
        } else {
            Intent intent = new Intent(this, ShowImagesPop.class);
            ArrayList<String> temp = new ArrayList<>();
            for (int i = 0; i < imageList.size(); i++) {
                temp.add(imageList.get(i));
            }
            // remove(Object) drops the first "no_pic", which is the last item because only one
            // sentinel is kept.
            if ("no_pic".equals(imageList.get(imageList.size() - 1))) {
                temp.remove(imageList.get(imageList.size() - 1));
            }
            intent.putExtra("picList", temp);
            intent.putExtra("picPosition", position);
            intent.putExtra("isLoad", 1);
            intent.putExtra("isDelete", true);
            // The preview may delete images and sends the remaining list back under request 712.
            startActivityForResult(intent, 712);
            overridePendingTransition(R.anim.zoomscalein, R.anim.zoomscaleout);
        }
    }

    // ========== 相册选取 ==========

    private void showPhotoChooser() {
        // Each call builds a new sheet anchored to the scroll view; camera goes out as request 3,
        // album as request 1, and cancel does nothing.
        actionSheet = new ActionSheet(this, 0, findViewById(R.id.add_scrollview));
        actionSheet.addItem(getResources().getString(R.string.personal_info_choose_camera),
                new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("didi.getphoto");
                        intent.putExtra("getphoto.key", 0);
                        intent.putExtra("getphoto.type", 1);
                        startActivityForResult(intent, 3);
                    }
                }, false);
        actionSheet.addItem(getResources().getString(R.string.personal_info_choose_album),
                new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("didi.getphoto");
                        intent.putExtra("getphoto.key", 2);
                        // Asks for a single picture; case 1 of onActivityResult reads only the
                        // first path.
                        intent.putExtra("pictrue_number", 1);
                        intent.putExtra("getphoto.type", 1);
                        startActivityForResult(intent, 1);
                    }
                }, false);
        actionSheet.addItem(getResources().getString(R.string.personal_info_choose_cancle),
                new ActionSheetItem.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(View v) {
                    }
                }, true);
        actionSheet.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no Intent are ignored, leaving all state as it was.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                // 相册选取
                ArrayList<String> paths = data.getStringArrayListExtra("getphoto.pathkey");
                if (paths != null) {
                    // Only the first path is used, matching the single-picture album request.
                    addImagePath(paths.get(0));
                }
                break;
            case 2:
                // 拍照裁剪返回
                String cropPath = data.getStringExtra("BACK_PATH");
                addImagePath(cropPath);
                break;
            case 3:
                // 拍照 -> 跳转裁剪
                String photoPath = data.getStringExtra("getphoto.pathkey");
                Intent preclipIntent = new Intent(this, PreclipActivity.class);
                preclipIntent.putExtra("TO_PATH", photoPath);
                startActivityForResult(preclipIntent, 2);
                break;
            case 710:
                // 运费设置结果
                freightFee = data.getStringExtra("fee");
                addFee = data.getStringExtra("add_fee");
                freightId = data.getStringExtra("freight_id");
                freightName = data.getStringExtra("name");
                // Free shipping only when fee, add fee and template id are all "0". Example: fee
                // "0", add_fee "0", id "0" is free; fee "5" with id "0" is buyer-pays; id "3"
                // shows the template name.
                if ("0".equals(freightFee) && "0".equals(addFee) && "0".equals(freightId)) {
                    freeFreight = "1";
                    freightValueText.setText("商品包邮");
                } else {
                    freeFreight = "0";
                    if ("0".equals(freightId)) {
                        freightValueText.setText("买家承担运费");
                    } else {
                        freightValueText.setText("运费模板:" + freightName);
                    }
                }
                break;
            case 711:
                // 图文描述结果
                description = data.getStringExtra("description");
                if (!TextUtils.isEmpty(description)) {
                    // The label wording differs by mode, but both mean a description is present.
                    if (editMode == 2) {
                        descValueText.setText("已编辑");
                    } else {
                        descValueText.setText("已添加");
                    }
                } else {
                    descValueText.setText("未添加");
                }
                break;
            case 712:
                // 图片预览删除结果
                ArrayList<String> remaining = data.getStringArrayListExtra("picList");
                // The returned list replaces imageList wholesale; refreshImageState then re-adds
                // the sentinel if fewer than five remain.
                imageList.clear();
                imageList.addAll(remaining);
                refreshImageState();
                break;
            default:
                break;
        }
    }

    // ========== 添加本地图片 ==========

    private void addImagePath(String path) {
        // Inserts before the last entry, the sentinel while fewer than five images exist, so the
        // add tile stays at the end. Example: [a, no_pic] becomes [a, b, no_pic]; an empty list
        // just gets the path at index 0.
        if (imageList.size() > 0) {
            imageList.add(imageList.size() - 1, path);
        } else {
            imageList.add(0, path);
        }
        refreshImageState();
    }

    /** 刷新图片状态：控制 + 按钮显示、空状态 */
    public void refreshImageState() {
        // 限制最大5张
        if (imageList.size() < 5 && !imageList.contains("no_pic")) {
            // Example: [a, b] has size 2 and no sentinel, so it becomes [a, b, no_pic].
            imageList.add("no_pic");
        }
        // Six entries mean the grid is full, so any sentinel is removed. Example: [a, b, c, d,
        // no_pic] plus e from addImagePath gives six entries and ends as five images.
        if (imageList.size() - 1 == 5) {
            imageList.remove("no_pic");
        }
        // 空状态切换
        if (imageList.size() == 0) {
            addImageView.setVisibility(View.VISIBLE);
            imageRecycler.setVisibility(View.GONE);
            imageContainer.setBackgroundColor(getResources().getColor(R.color.color_eeeeee));
            addImageText.setVisibility(View.INVISIBLE);
        } else {
            imageRecycler.setVisibility(View.VISIBLE);
            addImageView.setVisibility(View.GONE);
            imageContainer.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            addImageText.setVisibility(View.VISIBLE);
        }
        imageAdapter.notifyDataSetChanged();
    }

    // ========== 发布 ==========

    private void publishGoods() {
        // Starts each attempt with an empty map; submitGoodsData fills it once the images are
        // uploaded.
        params = new HashMap<>();
        // One entry or none means no real image: after refreshImageState, fewer than five images
        // always come with the sentinel, so [no_pic] has size 1.
        if (imageList.size() <= 1) {
            ToastUtil.show(this, "请至少添加1张图片", 0);
            return;
        }
        // The title is taken from descEdit, trimmed, so whitespace-only input counts as empty.
        goodsTitle = descEdit.getText().toString().trim();
        if (TextUtils.isEmpty(goodsTitle)) {
            ToastUtil.show(this, "请填写商品标题", 0);
            return;
        }
        // When the field is disabled for goods with specs, the price loaded from the server is
        // used instead of the field's message text.
        if (priceEdit.isEnabled()) {
            goodsPrice = priceEdit.getText().toString();
        }
        if (TextUtils.isEmpty(goodsPrice)) {
            ToastUtil.show(this, "请填写价格", 0);
            return;
        }
        if (storeEdit.isEnabled()) {
            goodsStock = storeEdit.getText().toString().trim();
        }
        if (TextUtils.isEmpty(goodsStock)) {
            ToastUtil.show(this, "请填写库存", 0);
            return;
        } else if (TextUtils.isEmpty(freightFee)) {
            ToastUtil.show(this, "请设置运费模块", 0);
            return;
        } else if (description.equals("")) {
            ToastUtil.show(this, "请编辑图文描述", 0);
            return;
        } else {
            loadingDialog.show();
            // Upload and submit run off the main thread; the dialog and toast changes after this
            // point go through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    uploadList.clear();
                    for (int i = 0; i < imageList.size(); i++) {
                        uploadList.add(imageList.get(i));
                    }
                    if (uploadList.contains("no_pic")) {
                        uploadList.remove("no_pic");
                    }
                    // Entries not starting with "https" are local files still to upload; if there
                    // are none, the request is sent right away.
                    final ArrayList<String> localPaths = filterLocalImages(uploadList);
                    if (localPaths.size() == 0) {
                        submitGoodsData();
                    } else {
                        uploadLocalImages(localPaths);
                    }
                }
            }).start();
        }
    }

    /**
     * Starts one upload per local path, each with its own callback that finds its path by index;
     * the uploads are independent and their replies may arrive in any order.
     */
    private void uploadLocalImages(final ArrayList<String> localPaths) {
        for (int i = 0; i < localPaths.size(); i++) {
            final int index = i;
            imageUploader = new OrderRequest(new ResponseCallback() {
                JSONObject json = null;

                @Override
                public void onResponse(ResponseCallback.Response response) {
                    try {
                        json = new JSONObject(response.getJson());
                        switch (response.getStatus()) {
                            case OK:
                                // The reply's data is reduced to a bare path by stripping quotes,
                                // backslashes and brackets; a path not starting with "https" then
                                // gets the media URL prefix so it counts as uploaded.
                                String uploadPath = json.getString("data")
                                        .replace("\"", "")
                                        .replace("\\", "")
                                        .replace("[", "")
                                        .replace("]", "");
                                if (!uploadPath.startsWith("https")) {
                                    uploadPath = "https://img.shop.example/media" + uploadPath;
                                }
                                // Every entry equal to this local path is replaced in both lists,
                                // so duplicates are handled in one pass and a later retry sees the
                                // image as uploaded.
                                for (int j = 0; j < imageList.size(); j++) {
                                    if (imageList.get(j).equals(localPaths.get(index))) {
                                        imageList.set(j, uploadPath);
                                    }
                                }
                                boolean replaced = false;
                                for (int j = 0; j < uploadList.size(); j++) {
                                    if (uploadList.get(j).equals(localPaths.get(index))) {
                                        uploadList.set(j, uploadPath);
                                        replaced = true;
                                    }
                                }
                                ArrayList<String> stillLocal = filterLocalImages(uploadList);
                                // Only the reply that leaves no local entry sends the request.
                                // Example: with two local images, the first reply leaves one local
                                // and sends nothing; the second leaves zero and submits.
                                if (replaced && stillLocal.size() == 0) {
                                    submitGoodsData();
                                }
                                break;
                            default:
                                // A failed or unparsable reply ends this attempt; images already
                                // uploaded keep their URLs in imageList, so a new publish uploads
                                // only those still local.
                                onImageUploadFailed();
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onImageUploadFailed();
                    }
                }
            });
            imageUploader.setActivity(this);
            imageUploader.upload("11", localPaths.get(i));
        }
    }

    private void onImageUploadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                ToastUtil.show(ReleaseGoodsActivity.this, "图片上传失败", 0);
            }
        });
    }

    /**
     * Returns a new list of the entries not starting with "https", in order; the source list is
     * not changed.
     */
    private ArrayList<String> filterLocalImages(ArrayList<String> source) {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < source.size(); i++) {
            if (!source.get(i).startsWith("https")) {
                result.add(source.get(i));
            }
        }
        return result;
    }

    /**
     * Keeps only URLs under the media prefix and strips that prefix, so other https URLs are left
     * out of the images parameter.
     */
    private ArrayList<String> filterUploadedImages(ArrayList<String> source) {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < source.size(); i++) {
            if (source.get(i).startsWith("https://img.shop.example/media")) {
                result.add(source.get(i).replace("https://img.shop.example/media", ""));
            }
        }
        return result;
    }

    // ========== 结果展示 ==========

    private void showPublishResult() {
        // "1" means the goods go to review, so the user dismisses a notice before the screen
        // closes; otherwise it closes after a toast.
        if ("1".equals(checkStatus)) {
            DialogUtils.createMessageDialog(this,
                    "",
                    "您的商品已提交审核，通过审核后将商品展示及上架",
                    "确定",
                    new MessageDialog.DialogListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    }).show();
        } else {
            ToastUtil.show(this, "您的商品已成功发布", 0);
            finish();
        }
    }

    // ========== 提交商品数据 ==========

    private void submitGoodsData() {
        // Called from the publish worker thread or from the last image-upload reply; it reads the
        // title, price and stock that publishGoods stored.
        params.put("name", goodsTitle);
        // The same price is sent as both market and selling price.
        params.put("market_price", goodsPrice);
        params.put("sell_price", goodsPrice);
        params.put("store_nums", goodsStock);
        if (LoginHelper.isLoggedIn()) {
            params.put("userid", "" + ClientApplication.getInstance().getLoginUser().getUserId());
        }
        // The description is sent after cleanDescHtml; the raw text is only logged.
        params.put("detail", cleanDescHtml(description));
        Logger.log("goods_debug", "description:" + description);
        if (editMode == 2) {
            params.put("action", "update");
            params.put("id", goodsId);
        } else {
            params.put("action", "add");
            params.put("id", "");
        }
        params.put("fee", freightFee);
        params.put("add_fee", addFee);
        params.put("freight_id", freightId);
        params.put("free_freight", freeFreight);
        // is_del is sent only for a take-down; a publish with "0" leaves it out.
        if ("2".equals(deleteFlag)) {
            params.put("is_del", "2");
        }
        // Built from uploadList, where every image is a URL by now. Example: prefix + "/a.jpg" and
        // prefix + "/b.jpg" become "/a.jpg,/b.jpg".
        imagesParam = joinImagePaths(filterUploadedImages(uploadList));
        params.put("images", imagesParam);

        publishManager.submitGoods(params, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to String; showPublishSuccess does not read it.
                showPublishSuccess((String) result);
            }

            @Override
            public void onStart() {
            }

            public void showPublishSuccess(String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result is set before showPublishResult may finish the activity, so
                        // it reaches the caller.
                        loadingDialog.dismiss();
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("is_del", deleteFlag);
                        // is_del tells the caller whether this was a
                        // take-down ("2").
                        setResult(RESULT_OK, resultIntent);
                        showPublishResult();
                    }
                });
            }

            @Override
            public void onFailure(String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        // The message depends on mode; the form stays filled so the user can try
                        // again.
                        if (editMode == 2) {
                            ToastUtil.show(ReleaseGoodsActivity.this, "编辑失败", 0);
                        } else {
                            ToastUtil.show(ReleaseGoodsActivity.this, "添加失败", 0);
                        }
                    }
                });
            }
        });
    }

    /**
     * Each listed attribute string becomes a placeholder that ends up as "/", and all line breaks
     * are removed. Example: <img src="a" alt="down_fail"> becomes <img src="a" />. The combined
     * alt/width/height pattern goes first so it collapses to a single "/"; any ξ already in the
     * text also turns into "/".
     */
    private String cleanDescHtml(String html) {
        return html
                .replace("alt=\"down_fail\" width=\"100%\" height=\"auto\"", "ξ")
                .replace("alt=\"down_fail\"", "ξ")
                .replace("alt='down_fail'", "ξ")
                .replace("width=\"100%\" height=\"auto\"", "ξ")
                .replaceAll("\\n  ", "")
                .replaceAll("\\n", "")
                .replace("width='100%' height='auto'", "ξ")
                .replace("ξ", "/");
    }

    /**
     * Joins with commas by prefixing each item and dropping the first character. Example: ["/a",
     * "/b"] gives ",/a,/b", then "/a,/b"; an empty list gives "".
     */
    private String joinImagePaths(List<String> paths) {
        String result = "";
        for (String p : paths) {
            result += "," + p.replace("https://img.shop.example/media", "");
        }
        return result.length() > 1 ? result.substring(1, result.length()) : result;
    }

    // ========== 加载已有商品详情 ==========

    private void loadGoodsDetail(String goodsId) {
        // Local map, separate from the params field used for publishing.
        HashMap<String, String> params = new HashMap<>();
        if (LoginHelper.isLoggedIn()) {
            params.put("userid", ClientApplication.getInstance().getLoginUser().getUserId());
        }
        params.put("id", goodsId);
        publishManager.requestGoodsDetail(this, findViewById(R.id.title_view), params, new ResultCallback<GoodsDetailBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(GoodsDetailBean bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Fields are filled on the UI thread; price and stock are also stored so
                        // they still hold if the inputs get disabled below.
                        descEdit.setText("" + bean.getName());
                        storeEdit.setText("" + bean.getStoreNums());
                        priceEdit.setText("" + bean.getPrice());
                        goodsPrice = bean.getPrice();
                        goodsStock = bean.getStoreNums();
                        deleteFlag = bean.getIsDel();
                        freightId = bean.getFreightId();
                        freeFreight = bean.getFreeFreight();
                        freightFee = bean.getFee();
                        addFee = bean.getAddFee();
                        // 运费显示
                        if ("1".equals(freeFreight)) {
                            freightValueText.setText("商品包邮");
                        } else if (!TextUtils.isEmpty(bean.getFreightName())) {
                            freightName = bean.getFreightName();
                            freightValueText.setText("运费模板:" + freightName);
                        } else {
                            freightValueText.setText("买家承担运费");
                        }
                        // Example: "10.00" becomes "10" and "0.00" becomes "0" before they are
                        // passed to the freight screen or sent.
                        freightFee = freightFee.replace(".00", "");
                        addFee = addFee.replace(".00", "");
                        // 多规格商品禁止编辑价格/库存
                        if ("1".equals(bean.getSpecFlag())) {
                            // Goods with specs must be edited elsewhere; disabling the inputs
                            // makes publishGoods keep the loaded price and stock rather than this
                            // message text.
                            priceEdit.setText("当前商品有规格请到电脑端编辑");
                            storeEdit.setText("当前商品有规格请到电脑端编辑");
                            priceEdit.setEnabled(false);
                            storeEdit.setEnabled(false);
                        }
                        // 加载图片
                        imageList.clear();
                        // Rebuilds the list through addImagePath so the sentinel stays last and
                        // the order matches the server's.
                        for (int i = 0; i < bean.getImages().size(); i++) {
                            addImagePath(bean.getImages().get(i).getUrl());
                        }
                        // Also covers goods with no images, where the loop never calls
                        // refreshImageState.
                        refreshImageState();
                        // 图文描述
                        description = bean.getDetail();
                        if (!TextUtils.isEmpty(description)) {
                            descValueText.setText("已编辑");
                        } else {
                            descValueText.setText("未添加");
                        }
                    }
                });
            }

            @Override
            public void onFailure(String s) {
            }
        });
    }

    /**
     * ImageActionListener hook from ImageDragCallback; it does nothing here, so publishing reads
     * imageList in whatever order it has at that time.
     */
    @Override
    public void onImageListChanged() {
    }
}
