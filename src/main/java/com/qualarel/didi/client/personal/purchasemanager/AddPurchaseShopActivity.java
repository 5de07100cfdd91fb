/*
 * Lets the user enter a new product: photos in a grid, a title, two prices, stock, an optional
 * description and a type, then submit it. initView sets the layout, binds the widgets and builds
 * the photo chooser. initData seeds the image list with a single add-button tile and requests the
 * product types. Chosen photos come back through onActivityResult under request codes 1, 3 and 5,
 * with code 3 routed through PreclipActivity, and each one ends in addImage. submit checks the
 * inputs, fills the shared submitParams map, shows a loading dialog and passes the non-empty image
 * paths to ImageUploader with an UploadCallback built on this activity.
 */
package com.qualarel.didi.client.personal.purchasemanager;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.image.PhotoLoader;
import com.qualarel.didi.client.common.login.LoginHelper;
import com.qualarel.didi.client.util.ImageUploader;
import com.qualarel.didi.client.util.PreclipActivity;
import com.qualarel.didi.client.view.ActionSheetDialog;
import com.qualarel.didi.client.view.HGridView;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.view.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 添加产品
 */
public class AddPurchaseShopActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "mode" intent extra in initView, with 1 as the default when the extra is
     * absent.
     */
    private int mode;
    private ScrollView scrollView;
    private HGridView imageGrid;
    private EditText titleInput;
    private TextView describeText;
    private EditText marketPriceInput;
    private EditText sellPriceInput;
    private EditText stockInput;
    private Button confirmButton;
    ActionSheetDialog photoChooser;
    private PurchaseImageAdapter imageAdapter;
    /**
     * Raw list of ImageItem shared with the grid adapter. New photos are inserted at index 0, so
     * the add-button tile stays last and size minus one is the photo count.
     */
    ArrayList imageItems;
    Spinner shopTypeSpinner;

    private String description;
    /**
     * Sent in submit as "" + shopType, so a null value here is sent as the text "null".
     */
    String shopType;
    /**
     * Created once for the activity and refilled on each submit, so a key put by an earlier submit
     * stays unless it is overwritten.
     */
    HashMap submitParams = new HashMap();
    LoadingDialog progressDialog;
    ShopApi shopApi;

    /**
     * Must run after setContentView, because findViewById only searches the layout that has been
     * set.
     */
    private void initViews(){
        scrollView = (ScrollView) findViewById(R.id.sv);
        imageGrid = (HGridView) findViewById(R.id.gv_imagelist);
        titleInput = (EditText) findViewById(R.id.et_shoptitle);
        describeText = (TextView) findViewById(R.id.tv_edit_imagetext);
        marketPriceInput = (EditText) findViewById(R.id.et_market_price);
        sellPriceInput = (EditText) findViewById(R.id.et_sell_price);
        stockInput = (EditText) findViewById(R.id.et_inventory);
        confirmButton = (Button) findViewById(R.id.bt_confirm);

        shopTypeSpinner = (Spinner) findViewById(R.id.sp_shoptypes);
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_addpurchaseshop);
        TitleBarHelper.setTitle(this, "\u6dfb\u52a0\u4ea7\u54c1");
        mode = getIntent().getIntExtra("mode", 1);
        initViews();
        // Needs R.id.sv to exist, so it runs after the layout is set and the views are bound.
        initPhotoDialog();
    }

    @Override
    public void initData() {
        imageItems = new ArrayList();
        //默认添加一个添加按钮item
        imageItems.add(new ImageItem(true, ""));
        // The adapter holds this same list object, so items added through imageItems are visible
        // to it.
        imageAdapter = new PurchaseImageAdapter(this, imageItems);
        imageGrid.setAdapter(imageAdapter);
        shopApi = new ShopApi();
        selectedItems = new ArrayList();
        loadData();
    }

    /**
     * Asks ShopApi for page "1" of the product types and hands the result to ShopTypeCallback. The
     * userid is added only when a user is logged in.
     */
    private void loadData() {
        HashMap params = new HashMap();
        if (LoginHelper.isLoggedIn()) {
            params.put("userid", ClientApplication.getInstance().getLoginInfo().getUserId());
        }
        params.put("page", "1");
        shopApi.loadTypes(params, new ShopTypeCallback(this));
    }

    @Override
    public void initListener() {
        describeText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        imageGrid.setOnItemClickListener(new ItemClickListener(this));
    }

    //初始化选择图片的窗口
    private void initPhotoDialog() {
        photoChooser = new ActionSheetDialog(this, 0, findViewById(R.id.sv));

        // The three entries are added in the order camera, album, cancel, and only the cancel
        // entry passes true as the last argument. Each listener is built with this activity.
        photoChooser.addItem(getResources().getString(R.string.personal_info_choose_camera), new CameraClickListener(this), false);
        photoChooser.addItem(getResources().getString(R.string.personal_info_choose_album), new AlbumClickListener(this), false);
        photoChooser.addItem(getResources().getString(R.string.personal_info_choose_cancle), new CancelClickListener(this), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 returns a list of paths, 3 returns one path to crop, 5 returns the
        // cropped path, and 6 returns the description.
        switch (requestCode) {
            case 1:        //传回选择好的图片路径

                // A cancelled pick returns no Intent. Returning here has the same effect as break,
                // because nothing follows the switch.
                if (data == null) {
                    return;
                }
                ArrayList<String> paths = data.getStringArrayListExtra("getphoto.pathkey");
                if (paths != null) {
                    // Only the first returned path is added, even when several paths come back.
                    addImage(paths.get(0));
                }
                break;
            case 3:       //传回的图片路径交给 PreclipActivity 处理

                if (data == null) {
                    return;
                }
                String uri = data.getStringExtra("getphoto.pathkey");
                Intent preclip = new Intent(this, PreclipActivity.class);
                preclip.putExtra("TO_PATH", uri);
                // Chains the crop step into request code 5, which adds the result as an image.
                startActivityForResult(preclip, 5);

                break;
            case 5:  //PreclipActivity 传回的图片路径
                if (data != null) {
                    String preclippedPath = data.getStringExtra("BACK_PATH");
                    addImage(preclippedPath);

                }
                break;
            case 6:  //选择描述
                if(data != null){
                    String describe = data.getStringExtra("paths");
                    // Marks the description row as filled and keeps the returned string, which
                    // submit sends as "description".
                    describeText.setText("\u5df2\u6dfb\u52a0");
                    description = describe;

                }

                break;
        }

    }

    /**
     * 添加图片
     */
    private void addImage(String path) {
        // Inserting at the front keeps the add-button tile at the end. For example, [add] becomes
        // [a, add], and then [b, a, add].
        imageItems.add(0, new ImageItem(false, path));
        // A fresh adapter is built and set on every add. It still wraps the same imageItems list.
        imageAdapter = new PurchaseImageAdapter(this, imageItems);
        imageGrid.setAdapter(imageAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit_imagetext:
                Intent intent = new Intent(this, ShopDescribeActivity.class);
                startActivityForResult(intent, 6);
                break;

            case R.id.bt_confirm:

                submit();

                break;
        }
    }

    private void submit() {
        // A size of 1 means only the add-button tile is present, so no photo has been picked. If
        // imageItems is null, this check is skipped.
        if (imageItems != null && imageItems.size() <= 1) {
            ToastUtil.makeText(this, "\u8bf7\u6dfb\u52a0\u81f3\u5c111\u5f20\u56fe\u7247", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the empty string is rejected, so a title of spaces passes. Stock is not checked and
        // is sent as "" when left blank.
        if (titleInput.getText().toString().equals("")) {
            ToastUtil.makeText(this, "\u8bf7\u586b\u5199\u4ea7\u54c1\u6807\u9898", Toast.LENGTH_SHORT).show();
            return;
        }

        if (marketPriceInput.getText().toString().equals("")) {
            ToastUtil.makeText(this, "\u539f\u4ef7\u4e0d\u80fd\u7f3a\u7701", Toast.LENGTH_SHORT).show();
            return;

        }
        if (sellPriceInput.getText().toString().equals("")) {
            ToastUtil.makeText(this, "\u73b0\u4ef7\u4e0d\u80fd\u7f3a\u7701", Toast.LENGTH_SHORT).show();
            return;

        }

        submitParams.put("title", "" + titleInput.getText().toString());
        submitParams.put("market_price", "" + marketPriceInput.getText().toString());
        submitParams.put("sell_price", "" + sellPriceInput.getText().toString());
        submitParams.put("stock", "" + stockInput.getText().toString());
        submitParams.put("type", "" + shopType);

        if (LoginHelper.isLoggedIn()) {
            submitParams.put("userid", "" + ClientApplication.getInstance().getLoginInfo().getUserId());
        }
        // A description that was never chosen is sent as an empty string.
        submitParams.put("description", description == null ? "" : description);
        // Both "action" and "id" are set to the literal "add".
        submitParams.put("action", "add");
        submitParams.put("id", "add");

        // The dialog is kept in a field, so it stays reachable after submit returns.
        progressDialog = new LoadingDialog(this, "\u6dfb\u52a0\u4ea7\u54c1\u4e2d...");
        progressDialog.show();

        // collectPaths drops the add-button tile because its path is "". The paths are passed
        // newest first.
        ImageUploader.upload(collectPaths(imageItems), new UploadCallback(this), "11");
    }

    /**
     * Copies every non-empty path, keeping list order. A null list gives an empty result.
     */
    private ArrayList collectPaths(ArrayList items) {
        ArrayList paths = new ArrayList();
        if (items != null) {
            for (Object item : items) {
                ImageItem imageItem = (ImageItem) item;
                if (!imageItem.path.equals("")) {

                    paths.add(imageItem.path);

                }
            }
        }
        return paths;
    }

    /**
     * 拼接字符串
     */
    private String joinPaths(List paths) {
        // Builds ",a,b" and then drops the leading comma to give "a,b". An empty list stays "". A
        // single empty path gives "," (length 1), which is left as it is.
        String result = "";
        Iterator iterator = paths.iterator();
        while (iterator.hasNext()) {
            result += "," + (String) iterator.next();
        }
        if (result.length() > 1) {
            result = result.substring(1, result.length());
        }
        return result;
    }

    /**
     * 图片项类
     */
    public class ImageItem {
        /**
         * True only for the placeholder tile that opens the photo chooser.
         */
        boolean isAddButton;
        String path;

        public ImageItem(boolean isAddButton, String path) {
            this.isAddButton = isAddButton;
            this.path = path;
        }
    }

    /**
     * 照片墙适配器
     */
    class PurchaseImageAdapter extends BaseAdapter {
        WindowManager windowManager;
        ArrayList items;
        private LayoutInflater inflater;
        private PhotoLoader imageLoader;
        /**
         * Full display width in pixels. Each grid cell is a quarter of this width.
         */
        private int itemSize;

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public PurchaseImageAdapter(Context context, ArrayList items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
            imageLoader = PhotoLoader.getInstance();

            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            itemSize = windowManager.getDefaultDisplay().getWidth();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public ImageItem getItemAt(int position) {
            return (ImageItem) items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageItemViewHolder holder;
            if (convertView == null) {
                holder = new ImageItemViewHolder();
                convertView = inflater.inflate(R.layout.addpurchaseimage_gridview_item, null);

                holder.closeButton = (Button) convertView.findViewById(R.id.bt_close);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_body);
                convertView.setTag(holder);
            } else {
                holder = (ImageItemViewHolder) convertView.getTag();
            }

            // Square cells a quarter of the screen wide. For example, a 1080-pixel display gives
            // 270×270 cells.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize / 4, itemSize / 4));

            ImageItem currentItem = (ImageItem) items.get(position);

            // A real path is loaded through PhotoLoader. An empty path on the add-button tile
            // shows the camera selector drawable instead.
            if (currentItem.path != null && !currentItem.path.equals("")) {

                imageLoader.display(currentItem.path, holder.imageView);
            } else if (currentItem.isAddButton) {
                holder.imageView.setImageResource(R.drawable.selector_camera_bt);
            }

            if (currentItem.isAddButton) {
                holder.closeButton.setVisibility(View.GONE);
            } else {
                holder.closeButton.setVisibility(View.VISIBLE);

            }

            // Hides the add-button tile once the list holds more than 5 items. For example, 5
            // photos plus the button makes 6, so the button is hidden and no sixth photo can be
            // picked from the grid.
            if (currentItem.isAddButton && items.size() > 5) {

                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }

            // A new remove listener is attached on every bind, so a recycled view always carries
            // its current position.
            holder.closeButton.setOnClickListener(new ImageRemoveListener(this, position));

            return convertView;
        }

        class ImageItemViewHolder {
            Button closeButton;
            ImageView imageView;
        }
    }

    /**
     * Public list set to an empty ArrayList in initData.
     */
    public ArrayList selectedItems;

    /**
     * Type id and name pair. The spinner rows show only typeName.
     */
    public static class ShopType {
        String typeId;
        String typeName;
    }

    class ShopTypeAdapter extends BaseAdapter {
        Context context;
        ArrayList items;

        public ShopTypeAdapter(Context context, ArrayList items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call instead of reusing convertView, and shows the
            // type's name.
            View v = View.inflate(context, R.layout.addshop_shoptype_itme, null);

            TextView typeText = (TextView) v.findViewById(R.id.tV);

            typeText.setText(((ShopType) items.get(position)).typeName);

            return v;
        }
    }

}
