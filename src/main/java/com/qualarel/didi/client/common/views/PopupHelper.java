/*
 * Creates a full-screen dimmed layer for a popup. show builds the layer window once and records
 * the anchor and the popup that a background tap should close. showAtBottom then displays the
 * layer at the bottom of the anchor's window, and hide dismisses it.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.qualarel.didi.client.R;

/**
 * 半透明背景遮罩弹窗
 */
public class PopupHelper {
    Context context;
    LinearLayout backgroundLayout;
    PopupWindow popupWindow;
    private View anchorView;

    public PopupHelper(Context context) {
        this.context = context;

        backgroundLayout = new LinearLayout(context);
    }

    public void show(PopupWindow pw,View anchorView) {
        this.anchorView = anchorView;
        if (popupWindow == null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            backgroundLayout.setLayoutParams(layoutParams);
            backgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.color_000000));
            // Alpha runs from 0 to 255, so 105 leaves the background colour partly see-through.
            backgroundLayout.getBackground().setAlpha(105);

            popupWindow = new PopupWindow(backgroundLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.popu_animation1);
        }

        // This runs on every call, so a tap closes the latest popup passed in.
        backgroundLayout.setOnClickListener(new PopupDismissListener(this, pw));
    }

    public void hide() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    public void showAtBottom() {
        // Does nothing until show has created the window, and show must come first so the anchor
        // is set.
        if (popupWindow != null)
            popupWindow.showAtLocation(this.anchorView, Gravity.BOTTOM, 0, 0);
    }
}
