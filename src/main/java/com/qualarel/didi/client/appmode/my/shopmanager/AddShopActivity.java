/*
 * Screen for entering a new product: a title, a draggable grid of images, inventory, price and
 * popularize fields, plus links to separate describe and freight screens. initLayout binds the
 * views and builds the photo action sheet. initData then seeds the image list with one add-icon
 * placeholder, and initEvents wires the grid and click listeners; both use views bound in
 * initLayout, so that method must run first. Picked images come back through onActivityResult,
 * either directly or after a crop step. addImage puts each one before the placeholder and rebuilds
 * the grid adapter. Save shows a loading dialog and prepares the image list for upload in
 * submitShop.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.adapters.ShopImageAdapter;
import com.qualarel.didi.client.appmode.my.purchasemanager.ShopDescribeActivity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.utils.PreclipActivity;
import com.qualarel.didi.client.common.views.BottomPopupWindow;
import com.qualarel.didi.client.common.views.DragGridView;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

public class AddShopActivity extends BaseActivity implements View.OnClickListener {
    private LoadingDialog loadingDialog;
    private EditText titleEdit;
    private DragGridView imageGrid;
    private LinearLayout describeLayout;
    private EditText inventoryEdit;
    private EditText priceEdit;
    private EditText popularizeEdit;
    private TextView awardText;
    private LinearLayout freightLayout;
    private Button saveButton;

    /**
     * The add-icon placeholder stays as the last element here, because initData adds it first and
     * addImage inserts before it. submitShop relies on this when it drops the final entry.
     */
    List imageList;
    BottomPopupWindow actionSheet;
    private List imagesToUpload;
    private ShopImageAdapter imageAdapter;
    /**
     * Upload progress counters, reset to zero at the start of each submitShop call.
     */
    private int uploadIndex = 0;
    private int successCount = 0;
    MyScrollView scrollView;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    private void bindViews() {
        scrollView = (MyScrollView) findViewById(R.id.sv);
        titleEdit = (EditText) findViewById(R.id.et_shoptitle);
        imageGrid = (DragGridView) findViewById(R.id.rcy_images);
        describeLayout = (LinearLayout) findViewById(R.id.ll_shopDescribe);
        inventoryEdit = (EditText) findViewById(R.id.et_shopInventory);
        priceEdit = (EditText) findViewById(R.id.et_shopPrice);
        popularizeEdit = (EditText) findViewById(R.id.et_shopPopularize);
        awardText = (TextView) findViewById(R.id.tv_awardText);
        freightLayout = (LinearLayout) findViewById(R.id.ll_freight);
        saveButton = (Button) findViewById(R.id.bt_save);
    }

    @Override
    public void initLayout() {
        // The content view must exist before bindViews looks up the views. bindViews must run
        // before initActionSheet, which anchors the popup to scrollView.
        setContentView(R.layout.activity_addshop);
        bindViews();
        initActionSheet();
        CommonTitleBar.addSimpleTitle(this, "添加商品");
    }

    @Override
    public void initData() {
        imageList = new ArrayList<>();
        // The placeholder entry is not a cover, is flagged as the add icon, and has an empty path.
        ImageBean file = new ImageBean(false, true, "");
        imageList.add(file);
        imageAdapter = new ShopImageAdapter(this, imageList);
        imageGrid.setAdapter(imageAdapter);

    }

    @Override
    public void initEvents() {
        imageGrid.setOnDragListener(new AddShopDragListener(this));
        imageGrid.setOnItemClickListener(new ShopTypeItemClickListener(this));
        describeLayout.setOnClickListener(this);
        freightLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    private void initActionSheet() {
        // The popup is anchored to scrollView, so it would get a null anchor if bindViews had not
        // run. The cancel entry is the only one added with true.
        actionSheet = new BottomPopupWindow(this, 0, scrollView);
        actionSheet.addItem(getResources().getString(R.string.personal_info_choose_camera), new AddShopPhotoClickListener(this), false);
        actionSheet.addItem(getResources().getString(R.string.personal_info_choose_album), new PhotoPickClick(this), false);
        actionSheet.addItem(getResources().getString(R.string.personal_info_choose_cancle), new ShopActivityCallback(this), true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_shopDescribe:
                startActivity(new Intent(this, ShopDescribeActivity.class));
                break;
            case R.id.ll_freight:
                startActivity(new Intent(this, ShopFreightSetting.class));
                break;
            case R.id.bt_save:
                // A new dialog is created on every save press and is shown before submitShop
                // starts.
                loadingDialog=new LoadingDialog(this,"图片上传中...");
                loadingDialog.show();
                submitShop();
                break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 returns a list of picked paths, and only the first is added. 3 returns
        // one path, which is sent to PreclipActivity as TO_PATH under request 5. 5 returns the
        // clipped image as BACK_PATH. Null data leaves the list unchanged.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    ArrayList<String> paths = data.getStringArrayListExtra("getphoto.pathkey");
                    if (paths != null) {
                        addImage(paths.get(0));
                    }
                }
                break;
            case 3:
                if (data != null) {
                    String paths = data.getStringExtra("getphoto.pathkey");
                    Intent intent = new Intent(this, PreclipActivity.class);
                    intent.putExtra("TO_PATH", paths);
                    startActivityForResult(intent, 5);
                }
                break;
            case 5:
                if (data != null) {
                    String path = data.getStringExtra("BACK_PATH");
                    addImage(path);
                }

                break;
        }
    }

    /**
     * Inserting at size minus one puts the new image just before the placeholder. For example,
     * [placeholder] becomes [img, placeholder], and [a, placeholder] puts the new image at index
     * 1. A fresh adapter is then built over the whole list and replaces imageAdapter.
     */
    private void addImage(final String path) {
        ImageBean imageBean = new ImageBean();
        imageBean.setAddIcon(false);
        imageBean.setCover(false);
        imageBean.setImagePath(path);
        imageList.add(imageList.size() - 1, imageBean);
        imageAdapter = new ShopImageAdapter(this, imageList);
        imageGrid.setAdapter(imageAdapter);
    }

    /**
     * One grid tile: a cover flag, an addIcon flag that marks the placeholder, and a local image
     * path. As a non-static inner class, each instance holds a reference to the enclosing
     * activity.
     */
    public class ImageBean {
        private boolean cover;
        boolean addIcon;
        private String imagePath;
        private String url;

        public ImageBean(boolean cover, boolean addIcon, String imaPat) {
            this.cover = cover;
            this.addIcon = addIcon;
            this.imagePath = imaPat;

        }

        /**
         * This form leaves both flags false and the path null until the setters run; addImage sets
         * all three explicitly.
         */
        public ImageBean() {
        }

        public boolean isCover() {
            return cover;
        }

        public void setCover(boolean cover) {
            this.cover = cover;
        }

        public boolean isAddIcon() {
            return addIcon;
        }

        public void setAddIcon(boolean addIcon) {
            this.addIcon = addIcon;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String path) {
            this.imagePath = path;
        }

        @Override public String toString() {
            return "ImageBean{" + "isCover=" + cover + ", isAddIco=" + addIcon + ", imagPath='" + imagePath + '\'' + ", url='" + url + '\'' + '}';
        }
    }

    /**
     * Resets both counters, then copies imageList and removes its final entry, the placeholder, so
     * that only real images remain. For example, [a, b, placeholder] gives [a, b], and a list
     * holding only the placeholder gives an empty copy.
     */
    private void submitShop() {
        List<String> images = new ArrayList<>();
        uploadIndex = 0;
        successCount = 0;
        imagesToUpload = new ArrayList<>();
        imagesToUpload.addAll(imageList);
        // the last entry is the "add image" placeholder
        imagesToUpload.remove(imagesToUpload.size() - 1);
        if (imagesToUpload.size() != 0) {
            for (int i = 0; i < imageList.size() - 1; i++) {
            }
        }
    }

}
