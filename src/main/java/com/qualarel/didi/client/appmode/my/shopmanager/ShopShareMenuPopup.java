/*
 * Shows a centered popup card with the shop's name text, an image loaded using the shop id and a
 * QR code built from the shop description, plus buttons to share or save the card as a picture.
 * The first share or save click draws the card container into qrBitmap, and later clicks reuse
 * that bitmap. The share buttons dismiss this popup and open ErweimaPopupWindow with the bitmap
 * and mode 1 or 2. Saving writes a PNG under the SD card path, named from the logged-in user id
 * and the static shareId that the constructor takes from the shop id.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ShopManagerBean;
import com.qualarel.didi.client.common.cache.BitmapCallback;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.utils.QrCodeUtil;
import com.qualarel.didi.client.common.views.TipsToast;
import com.mellalix.xmpp.core.helper.XmppFileHelper;
import com.google.zxing.WriterException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShopShareMenuPopup extends PopupWindow {

    private View anchorView;
    private Context context;
    private ImageView userIcon;
    private TextView userName;
    private ImageView qrImage;
    private ImageView closeButton;
    private ImageView wxButton;
    private ImageView pyqButton;
    /**
     * Static, so it is shared by every instance and by saveBitmap; a shop with a null id keeps the
     * previous shop's value.
     */
    public static String shareId = "";
    private LinearLayout saveLayout;
    private ShopManagerBean shop;
    LinearLayout container;
    ImageView qrCenterImage;
    /**
     * Created on the first share or save click from the card as drawn at that moment; later
     * changes to the card are not reflected.
     */
    Bitmap qrBitmap;
    public ShopShareMenuPopup(final Context context, ShopManagerBean shop, final View anchorView) {
        this.context = context;
        this.shop = shop;
        this.anchorView = anchorView;

        final View view = LayoutInflater.from(context).inflate(R.layout.popwindow_erweima_pic_share, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Dims the whole activity window as soon as the popup is constructed, not when it is
        // shown.
        setBackgroundAlpha(0.5f);
        setOutsideTouchable(false);
        setFocusable(true);
        // Lets the content view receive the key events that go to the listener set at the end of
        // the constructor.
        view.setFocusableInTouchMode(true);

        container = (LinearLayout) view.findViewById(R.id.shop_erweima_ll);
        userIcon = (ImageView) view.findViewById(R.id.shop_erweima_user_icon_iv);
        userName = (TextView) view.findViewById(R.id.shop_erweima_user_name);
        qrImage = (ImageView) view.findViewById(R.id.shop_erweima_image_iv);
        qrCenterImage = (ImageView) view.findViewById(R.id.shop_erweima_image_center_iv);
        closeButton = (ImageView) view.findViewById(R.id.shop_erweima_close_iv);
        wxButton = (ImageView) view.findViewById(R.id.shop_erweima_wx_iv);
        pyqButton = (ImageView) view.findViewById(R.id.shop_erweima_pyq_iv);
        saveLayout = (LinearLayout) view.findViewById(R.id.shop_erweima_save_ll);
        // When the shop has no logo value the name view is hidden; otherwise it shows that value.
        if (TextUtils.isEmpty(shop.getLogo())) {
            userName.setVisibility(View.GONE);
        } else {
            userName.setText(shop.getLogo());
        }
        if (shop.getId() != null) {
            shareId = shop.getId();
        }
        ImageLoader.getInstance().displayImageWithListener(shop.getId(), userIcon, new BitmapCallback() {

            // The loader gets userIcon as its target, but on success the bitmap is also put into
            // the center image view.
            @Override
            public void onSuccess(Bitmap bitmap) {
                // 处理成功情况
                qrCenterImage.setImageBitmap(bitmap);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure() {
            }
        });
        // A blank 20x20 transparent bitmap is passed as the logo; if encoding throws
        // WriterException, the QR view stays empty.
        Bitmap logoBmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        try {
            qrImage.setImageBitmap(QrCodeUtil.createQrCode(shop.getDescription(), logoBmap, 0));

        } catch (WriterException e) {
            e.printStackTrace();
        }

        wxButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissed before the next popup opens, and the snapshot uses the measured size,
                // so the card must have been laid out by showing it first.
                dismiss();
                if (qrBitmap == null) {
                    qrBitmap = createBitmapFromView(container, container.getMeasuredWidth(), container.getMeasuredHeight());
                }
                new ErweimaPopupWindow(context, anchorView, qrBitmap, 1).togglePopup();
            }
        });
        pyqButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (qrBitmap == null) {
                    qrBitmap = createBitmapFromView(container, container.getMeasuredWidth(), container.getMeasuredHeight());
                }
                new ErweimaPopupWindow(context, anchorView, qrBitmap, 2).togglePopup();
            }
        });
        saveLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (qrBitmap == null) {
                    qrBitmap = createBitmapFromView(container, container.getMeasuredWidth(), container.getMeasuredHeight());
                }
                saveBitmap(context, qrBitmap);
            }
        });
        closeButton.setOnClickListener(new PopupDismissClickListener(this));
        view.setOnKeyListener(new PopupKeyListener(this));
        setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * Casts the context to Activity, so the popup must be created with an Activity context.
     */
    void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(params);
    }

    /**
     * Shows the popup centered in the anchor's window, or dismisses it if it is already showing.
     */
    public void togglePopup() {
        if (!isShowing()) {
            showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        } else {
            dismiss();
        }
    }

    /**
     * Draws v at its current layout into a new ARGB bitmap; Bitmap.createBitmap throws if either
     * size is zero.
     */
    public static Bitmap createBitmapFromView(View v, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    public static void saveBitmap(Context context, Bitmap bm) {
        String sdcardpath = XmppFileHelper.getSDCardPath();
        String folderPath = sdcardpath + File.separator + "didiclient/picture";
        File folder = new File(folderPath);
        // The folder is created when it is missing or when a non-directory has that name.
        if (!folder.exists() || !folder.isDirectory()) {
            folder.mkdirs();
        }
        String loginUserId = "";
        MemberModel loginModel = ClientApplication.getInstance().getLoginInfo();
        if (loginModel != null) {
            loginUserId = loginModel.getUserId();
        }

        // For example, user id u1 with shareId a/b-c/d-e gives u1_bcde with no extension; when no
        // one is logged in the name starts with an underscore.
        String filename = loginUserId + "_" + buildFileName(shareId);

        File f = new File(folderPath, filename);
        // An existing file is never overwritten, and the user gets the same tip as after a fresh
        // save.
        if (f.exists()) {
            TipsToast.showTips(context, "\u56fe\u7247\u5df2\u4fdd\u5b58," + File.separator + "didiclient/picture/" + filename,
                    Toast.LENGTH_LONG);
        } else {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(f);
                // PNG is lossless, so Bitmap.compress ignores the quality value 90.
                bm.compress(Bitmap.CompressFormat.PNG, 90, out);

                out.flush();
                out.close();
                TipsToast.showTips(context, "\u56fe\u7247\u5df2\u4fdd\u5b58," + File.separator + "didiclient/picture/" + filename,
                        Toast.LENGTH_LONG);
                // let the media scanner pick up the new picture
                Uri uri = Uri.fromFile(f);
                // Asks the media scanner to index the new file so that it shows up in the gallery.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                context.sendBroadcast(intent);
            } catch (FileNotFoundException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    // joins the last two path segments of the url (without dashes) into a file name
    public static String buildFileName(String url) {
        String shopid = "";
        if (!TextUtils.isEmpty(url)) {
            url = url.replace("-", "");
            String imgUrlParts[] = url.split("/");
            // After the dashes are removed, the last two slash-separated segments are joined, e.g.
            // x/ab-1/c-2 becomes ab1c2.
            shopid = imgUrlParts[imgUrlParts.length - 2] + imgUrlParts[imgUrlParts.length - 1];
            return shopid;
        } else {
            // An empty input gives just the suffix .jpg.
            return ".jpg";
        }
    }
}
