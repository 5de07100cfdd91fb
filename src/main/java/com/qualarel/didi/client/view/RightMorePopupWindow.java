/*
 * A popup menu built on APopupWindow: it shows a padding-free container with a 30 px right margin,
 * renders each item as a centred TextView 250 px wide and drops it below the anchor view, shifted
 * 100 px to the right.
 */
package com.qualarel.didi.client.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;

public class RightMorePopupWindow extends APopupWindow {

	public RightMorePopupWindow(Context context, View relyview, int bgColor) {
		super(context, relyview, bgColor);
		this.getContainer().setPadding(0, 0, 0, 0);
		// The cast assumes the container sits in a LinearLayout; any other parent would throw a
		// ClassCastException.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this
				.getContainer().getLayoutParams();
		params.setMargins(0, 0, 30, 0);// 设置右外边距
		setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);

		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.layer_title_morebg));
	}

	@Override
	protected View getItemView(Bitmap drawable, String title, int bgDrawableId,
			int textColorResId, int textSize) {
		TextView name = new TextView(getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(250,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 1 px top margin lets the popup background show between items as a divider.
		layoutParams.setMargins(0, 1, 0, 0);
		name.setLayoutParams(layoutParams);
		name.setText(title);
		name.setGravity(Gravity.CENTER);
		name.setTextSize(textSize);
		name.setTextColor(getContext().getResources().getColor(textColorResId));
		name.setBackgroundResource(bgDrawableId);
		name.setPadding(5, 10, 5, 10);
		return name;
	}

	@Override
	protected void showlocation(View relyview) {
		showAsDropDown(relyview, 100, 0);
	}

}
