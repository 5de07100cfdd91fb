/*
 * Drop-down variant of APopupWindow whose rows are plain text views, placed below the anchor view.
 * It overrides two hooks: getItemView builds each row and showlocation places the window. The
 * constructor only restyles the container, width and animation.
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
 * 下拉式popwindow
 */
public class PullDownPopupWindow extends APopupWindow {

	public PullDownPopupWindow(Context context, View relyview, int bgColor) {
		super(context, relyview, bgColor);
		
		// Padding is removed and a 30 px right margin is set. The cast requires the container's
		// layout params to be LinearLayout.LayoutParams.
		getContainer().setPadding(0, 0, 0, 0);
		((LinearLayout.LayoutParams)getContainer().getLayoutParams()).setMargins(0, 0, 30, 0);
		setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		
		setAnimationStyle(R.style.animation_picture_select_anim);
	}

	@Override
	protected View getItemView(Bitmap drawable, String title,int bgDrawableId, int textColorResId,int textSize) {
		TextView name = new TextView(getContext());
		// Each row is a fixed 300 px wide, and the 1 px top margin leaves a thin gap between rows.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(300,LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 1, 0, 0);
		name.setLayoutParams(lp);
		name.setText(title);
		name.setGravity(Gravity.CENTER);
		name.setTextSize(textSize);
		name.setTextColor(getContext().getResources().getColor(textColorResId));
		name.setBackgroundResource(bgDrawableId);
		name.setPadding(20, 20, 20, 20);
		return name;
	}

	@Override
	protected void showlocation(View relyview) {
		// Opens below relyview, shifted 100 px right with no vertical offset.
		showAsDropDown(relyview,100,0);

	}
}
