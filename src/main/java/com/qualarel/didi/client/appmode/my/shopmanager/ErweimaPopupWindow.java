/*
 * Shows a shop QR bitmap in a centred, focusable popup with a save button and a close button. The
 * constructor inflates the layout, dims the host window, and hands the bitmap and QR type to the
 * save button's sharing listener. The close button, the back key and the dismiss event each go to
 * a listener that holds this popup. togglePopup then shows or hides the popup over the anchor's
 * window.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.qualarel.didi.client.R;

public class ErweimaPopupWindow extends PopupWindow {
    private Context context;

    private TextView savePicButton;
    private TextView closeButton;

    private View anchorView;
    private Bitmap qrBitmap;
    private int qrType;

    /**
     * 分享店铺二维码弹框
     * @param context
     * @param anchorView 挂载View
     * @param qrBitmap 二维码
     * @param qrType 二维码类型
     */
    public ErweimaPopupWindow(Context context, View anchorView, Bitmap qrBitmap, int qrType){
        this.context = context;
        this.anchorView = anchorView;
        this.qrBitmap = qrBitmap;
        this.qrType = qrType;

        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_erweima_save, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The host window is dimmed to half opacity as soon as the popup is built, before
        // togglePopup shows it.
        setBackgroundAlpha(0.5f);
        setOutsideTouchable(false);
        // Window focus, plus touch-mode focus on the content view, lets that view receive the back
        // key for the key listener set below.
        setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        savePicButton = (TextView) contentView.findViewById(R.id.shop_erweima_save_pic);
        closeButton = (TextView) contentView.findViewById(R.id.shop_erweima_save_close);

        // 分享
        ShareSDK.initSDK(context);

        savePicButton.setOnClickListener(new ShareClickListener(this, context, qrBitmap, qrType));
        closeButton.setOnClickListener(new DismissClickListener(this));
        // 监听菜单的关闭事件，点返回弹框关闭
        contentView.setOnKeyListener(new DismissKeyListener(this));
        // 监听菜单的关闭事件
        setOnDismissListener(new DismissAlphaListener(this));
    }

    /**
     * 设置背景灰色程度透明度
     * @param bgAlpha 0f,1f
     */
    final void setBackgroundAlpha(float bgAlpha) {
        // Casts the context to Activity, so any other context type throws ClassCastException; the
        // alpha applies to the whole activity window.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void togglePopup() {
        if (!this.isShowing()) {
            // CENTER gravity with zero offsets places the popup in the middle of the anchor's
            // window.
            this.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        } else {
            this.dismiss();

        }
    }
}
