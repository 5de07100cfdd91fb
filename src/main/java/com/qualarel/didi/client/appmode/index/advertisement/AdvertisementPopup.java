/*
 * Full-screen popup that shows one advertisement image with a close button. The image is loaded
 * first, and the popup appears only when ImageLoadCallback reports success. show then places it at
 * the top of the anchor's window and sizes its content to four fifths of the screen height.
 * Building the popup dims the host activity window to half opacity; PopupDismissListener restores
 * full opacity and clears both images on close. Clicking the main image runs the PopupCallback and
 * then dismisses the popup.
 */
package com.qualarel.didi.client.appmode.index.advertisement;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.cache.ImageLoader;

public class AdvertisementPopup extends PopupWindow {

    private LinearLayout contentLayout;
    ImageView mainImage;
    ImageView closeImage;
    private Activity activity;
    PopupCallback callback;

    public AdvertisementPopup(Activity activity, PopupCallback callback) {
        this.activity = activity;
        this.callback = callback;
        View view = LayoutInflater.from(activity).inflate(
                R.layout.popwindow_advertisement, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0xffffff));
        // Sets half opacity on the host activity window; PopupDismissListener sets it back to 1.
        setBackgroundAlpha(0.5f);
        // Outside touches and focus let a tap outside or the back key dismiss the popup, which
        // still runs PopupDismissListener.
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.popu_animation1);
        contentLayout = (LinearLayout) view.findViewById(R.id.popupwind_advertisement_ll);
        mainImage = (ImageView) view.findViewById(R.id.advertisement_main_image);
        closeImage = (ImageView) view.findViewById(R.id.advertisement_close_image);

        mainImage.setOnClickListener(new PopupImageClickListener(this));
        closeImage.setOnClickListener(new PopupCloseListener(this));
        setOnDismissListener(new PopupDismissListener(this));
    }

    public void show(View anchorView){
        // Works as a toggle: calling it while the popup is visible dismisses it instead of showing
        // it again.
        if (!isShowing()) {
            showAtLocation(anchorView, Gravity.TOP, 0, 0);
            adjustHeight();
        } else {
            dismiss();
        }
    }

    /**
     * 设置背景的透明度
     */
    void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 根据手机屏幕适配布局的高度
     */
    private void adjustHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;

        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Integer division comes first. On a 1920-pixel-high screen, 1920 / 5 = 384 and 384 * 4 =
        // 1536; a 1921-pixel screen gives the same result.
        params.height = 4 * (height / 5);
        contentLayout.setLayoutParams(params);
    }

    public void loadImage(final View view, String url){
        // An empty URL skips loading, so no success callback fires and the popup never appears; a
        // null URL throws here.
        if(!url.equals("")) {
            mainImage.setImageDrawable(null);
            // The listener, not this method, decides when the popup is shown.
            ImageLoader.getInstance().displayImageWithListener(url, mainImage, new ImageLoadCallback(this,view));
        }
    }

    void clearImage(ImageView img){
        // A null view is tolerated; only the garbage collection request runs then.
        if(img != null){
            img.setImageResource(0);
            img.setImageBitmap(null);
        }
        System.gc();
    }

    /**
     * Implemented by BannerClickHandler; PopupImageClickListener calls it before dismissing.
     */
    public interface PopupCallback{
        void onImageClick();
    }
}
