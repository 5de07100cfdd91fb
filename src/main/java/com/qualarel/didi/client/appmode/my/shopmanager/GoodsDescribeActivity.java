/*
 * Collects description images for a goods item. An ActionSheet offers the camera or the album, and
 * either choice starts an activity through the "didi.getphoto" intent action for a result.
 * onActivityResult passes the returned file paths to addImages, which decodes each file, works out
 * its display height when scaled to screen width, and appends an ImageItem to the list that
 * ImageAdapter2 also renders. The RecyclerView is then refreshed.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.adapter.ImageAdapter2;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.views.ActionSheet;
import com.qualarel.didi.client.common.views.ActionSheetItem;
import com.qualarel.didi.client.screen.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品描述
 */

public class GoodsDescribeActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * The same list instance is given to imageAdapter, so addImages appends to it directly and
     * then only needs to call refresh.
     */
    private List<ImageItem> imageList;//多个描述类
    private ImageAdapter2 imageAdapter;
    private LinearLayoutManager layoutManager;
    private TextView addImageView;
    private TextView sureView;

    private ActionSheet photoDialog;//相册、拍照弹窗

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_goods_des);

        TitleBarHelper.setup(this, "商品描述");

        recyclerView = (RecyclerView) findViewById(R.id.add_recyclerView);
        addImageView = (TextView) findViewById(R.id.add_img);
        sureView = (TextView) findViewById(R.id.add_sure);
    }

    @Override
    public void initData() {
        imageList = new ArrayList<>();
        imageAdapter = new ImageAdapter2(this, imageList);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(imageAdapter);
    }

    @Override
    public void initListener() {
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoChooser();
            }
        });

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    public void showPhotoChooser() {//弹出ActionSheet，选择照片来源
        // A new sheet is built on every call; the single Intent below is shared by both item
        // listeners, and each listener fills in its own extras before launching.
        photoDialog = new ActionSheet(this, 0, recyclerView);
        final Intent intent = new Intent();
        //拍照并获取图片
        photoDialog.addItem(getResources().getString(R.string.personal_info_choose_camera), new ActionSheetItem.ActionSheetItemListener() {
            @Override

            public void onItemClick(View v) {
                // The photo name is the same on every pick for a given user, because it depends
                // only on the logged-in id.
                String photoName = "goods_des" + ClientApplication.getInstance().getLoginInfo().getId();
                intent.setAction("didi.getphoto");
                intent.putExtra("getphoto.key", 0);
                intent.putExtra("getphoto.type", 1);
                intent.putExtra("photo.name", photoName);
                // Request code 710 marks a camera result, which onActivityResult reads as a single
                // path string.
                startActivityForResult(intent, 710);
                photoDialog.dismiss();
            }
        }, false);
        //选择本地图片
        photoDialog.addItem(getResources().getString(R.string.personal_info_choose_album), new ActionSheetItem.ActionSheetItemListener() {
            @Override
            public void onItemClick(View v) {
                String photoName = "goods_des" + ClientApplication.getInstance().getLoginInfo().getId();
                intent.setAction("didi.getphoto");
                intent.putExtra("getphoto.key", 1);
                intent.putExtra("pictrue_number", 10000);
                intent.putExtra("getphoto.type", 1);
                intent.putExtra("photo.name", photoName);
                // Request code 711 marks an album result, which onActivityResult reads as a list
                // of paths under the same extra key the camera uses.
                startActivityForResult(intent, 711);
                photoDialog.dismiss();
            }
        }, false);
        //取消
        photoDialog.addItem(getResources().getString(R.string.personal_info_choose_cancle), new ActionSheetItem.ActionSheetItemListener() {
            @Override
            public void onItemClick(View v) {
                photoDialog.dismiss();
            }
        }, true);
        photoDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored, so the list is left unchanged.
        if (resultCode != RESULT_OK || data == null) return;
        switch (requestCode) {
            case 710:
                String path = data.getStringExtra("getphoto.pathkey");
                ArrayList<String> cameraUrls = new ArrayList<>();
                cameraUrls.add(path);
                addImages(cameraUrls);
                break;
            case 711:
                ArrayList<String> albumUrls = data.getStringArrayListExtra("getphoto.pathkey");
                if (albumUrls != null) {
                    addImages(albumUrls);
                }
                break;
        }
    }

    private void addImages(ArrayList<String> urls) {
        // Every path is fully decoded only to read its width and height; the Bitmap itself is not
        // kept.
        for (int i = 0; i < urls.size(); i++) {
            ImageItem imageItem = new ImageItem();
            imageItem.setDescription("");

            //获取原图片的高宽比
            Bitmap limitBitmap = BitmapFactory.decodeFile(urls.get(i));
            // Files that cannot be decoded are skipped, so fewer items than paths may be added.
            if (limitBitmap == null) {
                continue;
            }
            // Height divided by width, scaled to the screen width: a 800×1200 photo gives 1.5,
            // which on a 1080-pixel-wide screen is a target height of 1620.
            double ratio = (double) limitBitmap.getHeight() / limitBitmap.getWidth();
            int targetHeight;//缩放后的高度
            if (ratio != 0) {
                //高宽比乘以屏幕宽度得到缩放后的高度
                targetHeight = (int) (ratio * (ScreenUtils.screenWidth));
            } else {//如果ratio为零判断一下，证明获取的大小有问题
                double aspectRatio = limitBitmap.getWidth() / (limitBitmap.getHeight());
                targetHeight = (int) (ScreenUtils.screenWidth / aspectRatio);
            }

            //设置缩放后的高度和图片路径
            imageItem.setHeight(targetHeight);
            imageItem.setPath(urls.get(i));
            // Items are appended in the order the paths were returned, after any earlier ones.
            imageList.add(imageItem);
        }
        // The adapter is refreshed only when at least one path was returned.
        if (urls.size() > 0) {
            imageAdapter.refresh();
        }
    }
}
