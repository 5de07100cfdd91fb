/*
 * A bottom-anchored photo-choice popup built on APopupWindow: it sets a slide animation, places
 * itself at the bottom edge, and renders each item as a centered full-width text row.
 */
package com.qualarel.didi.client.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;

/**
 * @Description pop底部弹框， 选择图片
 */
public class PopupWindowSelectPhoto extends APopupWindow {
    public PopupWindowSelectPhoto(Context context, int bgColor, View relyview) {
        super(context, bgColor, relyview);
        setAnimationStyle(R.style.animation_picture_select_anim);
    }

    @Override
    protected void showlocation(View relyView) {
        showAtLocation(relyView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected View getItemView(Bitmap drawable, String title, int bgDrawableId, int textColorResId, int textSize) {
        TextView name = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 10, 0, 10);
        name.setLayoutParams(lp);
        name.setText(title);
        name.setGravity(Gravity.CENTER);
        name.setTextSize(textSize);
        name.setTextColor(getContext().getResources().getColor(textColorResId));
        name.setBackgroundResource(bgDrawableId);
        name.setPadding(0, 20, 0, 20);
        return name;
    }
}
