/*
 * Screen for adding a purchase product or editing an existing one. It collects images, title, a
 * rich description, prices, stock and a type, then submits them through ProductService. The
 * intent's mode picks the flow: 2 loads the existing product, and any other value loads the
 * product types. Images live in imageItems behind an empty placeholder item, and camera, album and
 * crop results insert new items ahead of it. On submit, local image files are uploaded first
 * through ImageUploadHelper and AddShopUploadCallback; when none are local, uploadImages joins the
 * remote URLs into the request and sends it.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.OrderInfoBean;
import com.qualarel.didi.client.appmode.my.adapters.DemandListAdapter;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.utils.ImageUploadHelper;
import com.qualarel.didi.client.common.utils.PreclipActivity;
import com.qualarel.didi.client.common.utils.TextInputHelper;
import com.qualarel.didi.client.common.views.BottomPopupWindow;
import com.qualarel.didi.client.common.views.HGridView;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.TipsToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AddPurchaseShopActivity extends BaseActivity implements View.OnClickListener {
    /*	变量	*/
    private ScrollView scrollView;// 滚动容器
    BottomPopupWindow imageChooseDialog;// 选择图片的aler
    HGridView imageGrid;// 产品图片展示
    DemandListAdapter imageAdapter;// 产品图片的adapter
    /**
     * Starts with one empty placeholder item, so a size of 1 means no picture has been added;
     * addImage inserts real images before it.
     */
    ArrayList imageItems;// 产品图片集合数据源
    EditText titleEdit;// 标题编辑框
    TextView editImageText;// 编辑

    EditText marketPriceEdit;// 原价
    EditText sellPriceEdit;//现价
    EditText inventoryEdit;// 总库存
    private Button confirmButton;//提交
    Spinner shopTypeSpinner;// 产品类型
    /**
     * Reused across submits. Each submit overwrites the keys it sets, but a key it skips, such as
     * userid when logged out, keeps its earlier value.
     */
    HashMap params = new HashMap<>();// 提交请求的参数
    LoadingDialog loadingDialog;// 添加加载
    /**
     * Filled from the description editor's result under request code 6; submit refuses to send
     * while it is empty.
     */
    String detailText = "";/* 添加商品图文描述 */
    /**
     * Sent as the type parameter; submit does not check it, so an unset type goes out as an empty
     * string.
     */
    String typeId = "";
    private String imagesJoined = "";
    private String productId = "";
    /**
     * 1 adds a new product and is the default when the extra is missing; 2 edits the product named
     * by productId.
     */
    int mode;
    private ProductService productService;


    /**
     * 初始化view
     */
    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.sv);
        imageGrid = (HGridView) findViewById(R.id.gv_imagelist);
        titleEdit = (EditText) findViewById(R.id.et_shoptitle);
        editImageText = (TextView) findViewById(R.id.tv_edit_imagetext);

        marketPriceEdit = (EditText) findViewById(R.id.et_market_price);
        sellPriceEdit = (EditText) findViewById(R.id.et_sell_price);
        inventoryEdit = (EditText) findViewById(R.id.et_inventory);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        shopTypeSpinner = (Spinner) findViewById(R.id.sp_shoptypes);
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_addpurchaseshop);
        initViews();
        // Any value other than 1 shows the edit title, but only 2 loads the product and sends an
        // update.
        mode = getIntent().getIntExtra("mode", 1);
        // getStringExtra returns null when the extra is absent; in add mode submit sends an empty
        // id instead of this value.
        productId = getIntent().getStringExtra("id");//编辑产品带ID
        if (mode == 1)
            CommonTitleBar.addSimpleTitle(this, "添加产品");
        else
            CommonTitleBar.addSimpleTitle(this, "编辑产品");
        initImageDialog();
    }


    /**
     * 初始化选择图片的底部弹窗
     */
    private void initImageDialog() {

        // Menu items appear in the order added: camera, album, then cancel.
        imageChooseDialog = new BottomPopupWindow(this, 0, findViewById(R.id.sv));
        imageChooseDialog.addItem(getResources().getString(R.string.personal_info_choose_camera), new AddTakePhotoListener(this), false);
        imageChooseDialog.addItem(getResources().getString(R.string.personal_info_choose_album), new AddChoosePhotoListener(this), false);
        imageChooseDialog.addItem(getResources().getString(R.string.personal_info_choose_cancle), new AddNoOpPopupListener(this), true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: 1 is a camera result, 3 is an album pick that is sent on to cropping, 5
        // is the crop result, and 6 is the description text.
        switch (requestCode) {
            case 1://拍照的返回
                if (data != null) {
                    ArrayList<String> send = data.getStringArrayListExtra("getphoto.pathkey");
                    if (send != null) {
                        // Only the first returned path is used.
                        addImage(send.get(0));
                    }
                }
                break;
            case 3://相册进入裁剪界面的回传值
                if (data != null) {
                    String path = data.getStringExtra("getphoto.pathkey");
                    Intent intent = new Intent(this, PreclipActivity.class);
                    intent.putExtra("TO_PATH", path);
                    // The cropped path comes back under request code 5, which is handled below.
                    startActivityForResult(intent, 5);
                }
                break;
            case 5://裁剪返回
                if (data != null) {
                    String backPath = data.getStringExtra("BACK_PATH");
                    addImage(backPath);
                }
                break;
            case 6:
                if (data != null) {
                    String text = data.getStringExtra("paths");
                    editImageText.setText("已添加");
                    // Stores the returned text as the description that submit checks and sends.
                    detailText = text;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 添加图片到要发送的列表，并通知刷新界面
     *
     * @param part_path 图片路径
     */
    private void addImage(String part_path) {
        // Inserting at index 0 keeps the empty placeholder last. The adapter is rebuilt rather
        // than notified, so the grid redraws from the whole list.
        imageItems.add(0, new OrderInfoBean.ImageItem(part_path));
        imageAdapter = new DemandListAdapter(this, imageItems);
        imageGrid.setAdapter(imageAdapter);
    }

    @Override
    public void initData() {
        imageItems = new ArrayList<>();
        // The placeholder has an empty path, so collectLocalImagePaths never uploads it, and it
        // has no URL to send.
        imageItems.add(new OrderInfoBean.ImageItem(""));
        imageAdapter = new DemandListAdapter(this, imageItems);
        imageGrid.setAdapter(imageAdapter);
        productService = new ProductService();
        // Edit mode fetches the product into AddPurchaseShopListener; add mode fetches the product
        // types into AddShopCallback instead.
        if (mode == 2) {//编辑产品
            loadProduct(productId);
        } else {//添加
            loadShopTypes();
        }
        // Only the two price fields get the decimal watcher; the inventory field is not filtered
        // here.
        TextInputHelper.addDecimalWatcher(marketPriceEdit);
        TextInputHelper.addDecimalWatcher(sellPriceEdit);
    }

    private void loadProduct(String id) {
        HashMap param = new HashMap();
        // userid is sent only for a logged-in user, while the id is sent either way.
        if (LoginJudge.isLoggedIn())
            param.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        param.put("id", id);
        productService.loadProductInfo(param, new AddPurchaseShopListener(this));
    }

    private void loadShopTypes() {
        HashMap requestParams = new HashMap();
        if (LoginJudge.isLoggedIn())
            requestParams.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        // Types are requested from the first page only.
        requestParams.put("page", "1");
        productService.loadProductTypes(requestParams, new AddShopCallback(this));
    }

    @Override
    public void initEvents() {
        editImageText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        imageGrid.setOnItemClickListener(new ImageItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit_imagetext:
                // Passes the current detailText so the editor opens with what was entered before.
                ProductService.startShopDescribe(this, detailText);
                break;
            case R.id.bt_confirm:
                submit();
                break;

            default:
                break;
        }

    }

    private void submit() {

        // Checks run in a fixed order and stop at the first failure, showing one tip. A size of 1
        // or less means only the placeholder is present.
        if (imageItems != null && imageItems.size() <= 1) {
            TipsToast.makeText(this, "请至少添加1张图片", Toast.LENGTH_SHORT).show();
        } else if (titleEdit.getText().toString().equals("")) {
            TipsToast.makeText(this, "请填写标题", Toast.LENGTH_SHORT).show();
        } else if (detailText.equals("")) {
            TipsToast.makeText(this, "请编辑图文描述", Toast.LENGTH_SHORT).show();
        } else if (marketPriceEdit.getText().toString().equals("")) {
            TipsToast.makeText(this, "请填写原价", Toast.LENGTH_SHORT).show();
        } else if (sellPriceEdit.getText().toString().equals("")) {
            TipsToast.makeText(this, "请填写现价", Toast.LENGTH_SHORT).show();
        } else if (inventoryEdit.getText().toString().equals("")) {
            TipsToast.makeText(this, "请填写库存", Toast.LENGTH_SHORT).show();
        } else {
            params.put("name", "" + titleEdit.getText().toString());
            params.put("market_price", "" + marketPriceEdit.getText().toString());
            params.put("sell_price", "" + sellPriceEdit.getText().toString());
            // Whitespace-only stock passes the empty check above and is replaced here. For
            // example, "  " is sent as "0", while " 5" is sent untrimmed as " 5".
            params.put("store_nums", "" + (inventoryEdit.getText().toString().trim().equals("") ? "0" : inventoryEdit.getText().toString()));
            params.put("type", "" + typeId);
            if (LoginJudge.isLoggedIn())//已经登录
                params.put("userid", "" + ClientApplication.getInstance().getLoginInfo().getUserId());
            params.put("detail", "" + detailText);
            // Mode 2 sends an update for productId; every other mode sends an add with an empty
            // id.
            if (mode == 2) {//编辑状态
                params.put("action", "update");
                params.put("id", productId);
                loadingDialog = new LoadingDialog(this, "编辑产品中...");
            } else {//添加状态
                params.put("action", "add");
                params.put("id", "");
                loadingDialog = new LoadingDialog(this, "添加产品中...");
            }
            // A new dialog is created and shown on each submit, before any upload starts.
            loadingDialog.show();
            //上传图片
            ArrayList localImageList = collectLocalImagePaths(imageItems);
            if (localImageList.size() > 0) {
                uploadFiles(localImageList);
            } else {
                uploadImages();
            }

        }
    }

    /**
     * Relies on params already filled by submit. It adds every non-empty image URL as one joined
     * string under images, then sends the edit request to AddPurchaseCallback.
     */
    final void uploadImages() {
        //提交产品数据
        ArrayList imageUrls = (collectImageUrls(imageItems));
        imagesJoined = joinUrls(imageUrls);
        params.put("images", imagesJoined);
        productService.editProduct(params, new AddPurchaseCallback(this));

    }

    private void uploadFiles(ArrayList localImageList) {
        // AddShopUploadCallback receives the outcome of uploading these local paths.
        ImageUploadHelper.uploadImages(localImageList,new AddShopUploadCallback(this),"11");
    }

    /**
     * Returns, in list order, the paths that are non-empty and contain no http, which skips the
     * placeholder and remote images. A null list yields an empty result.
     */
    private ArrayList collectLocalImagePaths(ArrayList items) {
        ArrayList array = new ArrayList();
        if (items != null) {
            for (Object object : items) {
                OrderInfoBean.ImageItem item = (OrderInfoBean.ImageItem) object;
                if (!item.getPath().equals("") && !item.getPath().contains("http")) {
                    array.add(item.getPath());
                }
            }
        }
        return array;
    }

    /**
     * Returns, in list order, every URL that is neither null nor empty; a null list yields an
     * empty result.
     */
    private ArrayList collectImageUrls(ArrayList items) {
        ArrayList array = new ArrayList();
        if (items != null) {
            for (Object object : items) {
                OrderInfoBean.ImageItem item = (OrderInfoBean.ImageItem) object;
                if (item.getUrl() != null && !item.getUrl().equals(""))
                    array.add(item.getUrl());
            }
        }
        return array;
    }

    /**
     * Builds a comma-separated list, removing the fixed media host prefix from each URL. Each
     * entry gets a leading comma and the first comma is cut at the end. For example,
     * <prefix>/a.jpg and b.jpg give ",/a.jpg,b.jpg" and then "/a.jpg,b.jpg"; an empty list gives
     * an empty string.
     */
    private String joinUrls(List urls) {
        Iterator iterator = urls.iterator();
        String result = "";
        while (iterator.hasNext()) {//在后面添加
            String accessory = (String) iterator.next();
            result += "," + accessory.replace("http://src.mall.example/media", "");
        }
        if (result.length() > 1)
            result = result.substring(1, result.length());
        return result;
    }
}
