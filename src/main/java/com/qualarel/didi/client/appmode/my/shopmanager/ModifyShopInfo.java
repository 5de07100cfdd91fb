/*
 * Screen for editing a shop's icon, ad message and telephone, starting from a ShopManagerBean
 * passed in the intent under brandid. Icon changes go through a camera or album action sheet, an
 * optional crop step, a local preview and an image upload. The text fields are edited in
 * PersonalEditActivity and written back when it returns. Pressing back hands the caller an OK
 * result holding the new icon path, if any, and the current ad and telephone text. updateShopImage
 * sends an edit request for the shop with type 4 and the given image path.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ShopManagerBean;
import com.qualarel.didi.client.appmode.my.my.PersonalEditActivity;
import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.BitmapUtils2;
import com.qualarel.didi.client.common.cache.BitmapUtils;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.PreclipActivity;
import com.qualarel.didi.client.common.views.BottomPopupWindow;
import com.qualarel.didi.client.common.views.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 修改商店信息
 */
public class ModifyShopInfo extends BaseActivity implements View.OnClickListener {
    private LinearLayout shopInfoLayout;
    private RelativeLayout iconLayout;
    private RelativeLayout adLayout;
    private RelativeLayout telLayout;

    private RoundedImageView shopIcon;
    private TextView shopNameView;
    private TextView adView;
    private TextView telView;

    /**
     * Returned to the caller from onBackPressed only when it is neither null nor the empty string.
     */
    String newIconPath;
    private ImageLoader imageLoader;

    @Override public boolean isDebugEnabled() {
        return false;
    }

    @Override public void initLayout() {
        setContentView(R.layout.modify_shop_info);
        CommonTitleBar.addSimpleTitle(this, getResources().getString(R.string.shop_info_modify), new BackClickListener2(this));
        shopInfoLayout = (LinearLayout) findViewById(R.id.shop_view_ll);
        iconLayout = (RelativeLayout) findViewById(R.id.icon_view);
        adLayout = (RelativeLayout) findViewById(R.id.shop_admessage_relayout);
        telLayout = (RelativeLayout) findViewById(R.id.shop_tel_relayout);

        shopIcon = (RoundedImageView) findViewById(R.id.shop_icon);
        shopNameView = (TextView) findViewById(R.id.shop_name);
        adView = (TextView) findViewById(R.id.shop_admessage);
        telView = (TextView) findViewById(R.id.shop_tel);

        // initData and the two text-edit click cases read shopBean, so it is loaded here, before
        // either of them runs.
        shopBean= getIntent().getParcelableExtra("brandid");

    }

    @Override public void onBackPressed() {
        DebugLog.logDebug("tag",newIconPath+"???fjealf");
        Intent intent = new Intent();
        // Both null and the empty string leave out the path extra, while admessage and tel are
        // always included.
        if (newIconPath != null) {
            if(!"".equals(newIconPath)){
                intent.putExtra("path", newIconPath);
            }
        }
        intent.putExtra("admessage", adView.getText().toString());
        intent.putExtra("tel", telView.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    @Override public void initData() {
        imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(shopBean.getId(), shopIcon);
        shopNameView.setText(shopBean.getLogo());
        adView.setText(shopBean.getTelephone());
        telView.setText(shopBean.getIncome());

    }

    @Override public void initEvents() {
        iconLayout.setOnClickListener(this);
        adLayout.setOnClickListener(this);
        telLayout.setOnClickListener(this);
    }

    BottomPopupWindow actionSheet;

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_view:
                // A new action sheet is built on every icon tap, anchored to the shop_view_ll
                // layout. Both photo listeners receive the same Intent instance.
                actionSheet = new BottomPopupWindow(this, 0, findViewById(R.id.shop_view_ll));
                Intent intent = new Intent();
                actionSheet.addItem(getResources().getString(R.string.personal_info_choose_camera),
                        new PickPhotoClickListener(this, intent),
                        false);
                actionSheet.addItem(getResources().getString(R.string.personal_info_choose_album),
                        new PickPictureClickListener(this, intent),
                        false);
                actionSheet.addItem(getResources().getString(R.string.personal_info_choose_cancle),
                        new DismissClickListener2(this),
                        true);
                actionSheet.show();
                break;
            case R.id.shop_admessage_relayout:
                Intent adIntent = new Intent(this, PersonalEditActivity.class);
                adIntent.putExtra("editactivity.key", adView.getText().toString().trim());
                adIntent.putExtra("shop_id", shopBean.getBillboard());
                adIntent.putExtra("title", getResources().getString(R.string.shop_info_edit_ad));
                // The editor gets a limit of 12 for the ad text and 11 for the telephone. Request
                // codes 304 and 305 route its answer to the matching view.
                adIntent.putExtra("limit", 12);
                startActivityForResult(adIntent, 304);
                break;
            case R.id.shop_tel_relayout:
                Intent telIntent = new Intent(this, PersonalEditActivity.class);
                telIntent.putExtra("editactivity.key", telView.getText().toString().trim());
                telIntent.putExtra("shop_id", shopBean.getBillboard());
                telIntent.putExtra("title", getResources().getString(R.string.shop_info_edit_tl));
                telIntent.putExtra("limit", 11);
                startActivityForResult(telIntent, 305);
                break;
        }
    }

    private String imagePath;
    private PersonalRequest uploadTask;
    private ShopManagerBean shopBean;

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK, or that carry no data, are ignored. 301 sends the photo path to
        // PreclipActivity under 303. 302 uses the first picked path directly. 303 is the clipped
        // file. 304 and 305 copy the edited text into the ad or telephone view.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 301:
                    imagePath = data.getStringExtra("getphoto.pathkey");
                    Intent intent = new Intent(this, PreclipActivity.class);
                    intent.putExtra("TO_PATH", imagePath);
                    startActivityForResult(intent, 303);
                    break;
                case 302:
                    ArrayList<String> paths = data.getStringArrayListExtra("getphoto.pathkey");
                    if (paths != null) {
                        imagePath = paths.get(0);
                        // The preview bitmap is decoded from the file only for display. uploadIcon
                        // starts again from the path, not from this bitmap.
                        Bitmap pic = BitmapUtils2.decodeFileScaled(imagePath, 128, 128);
                        shopIcon.setImageBitmap(pic);
                        uploadIcon(imagePath);
                    }
                    break;
                case 303:
                    imagePath = data.getStringExtra("BACK_PATH");
                    Bitmap pic = BitmapUtils2.decodeFileScaled(imagePath, 128, 128);
                    shopIcon.setImageBitmap(pic);
                    uploadIcon(imagePath);
                    break;
                case 304:
                    adView.setText(data.getStringExtra("editactivity.key"));
                    break;
                case 305:
                    telView.setText(data.getStringExtra("editactivity.key"));
                    break;
            }
        }
    }

    /**
     * Reads the file into compressed bytes using arguments 25, 128 and 128, then uploads them with
     * type "1". The outcome goes to UploadPhotoCallback, and each call replaces uploadTask.
     */
    public void uploadIcon(String path) {
        uploadTask = new PersonalRequest(new UploadPhotoCallback(this));
        byte[] v = BitmapUtils.compressFileToBytes(path, 25, 128, 128);
        uploadTask.uploadImage("1", v);
    }

    /**
     * Builds brandid, type and img parameters and calls editShopCommon, with the outcome going to
     * ModifyResultCallback. When the bean has no billboard id, nothing is sent, but uploadTask is
     * still replaced.
     */
    public void updateShopImage(String path) {

        uploadTask = new PersonalRequest(new ModifyResultCallback(this));
        if (shopBean.getBillboard() != null) {
            HashMap map = new HashMap<>();
            map.put("brandid", shopBean.getBillboard());
            map.put("type", "4");
            map.put("img", path);
            uploadTask.setActivity(this);
            uploadTask.editShopCommon(map);
        }

    }


}
