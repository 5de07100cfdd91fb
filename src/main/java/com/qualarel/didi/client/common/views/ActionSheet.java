package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.qualarel.didi.client.R;

/**
 * 底部弹出的选项菜单
 */
public class ActionSheet extends BottomPopupWindow {

	public ActionSheet(Context context, int backgroundColor, View contentView) {
		super(context, backgroundColor, contentView);
	}

	public void addItem(String labelText, ActionSheetItem.ActionSheetItemListener listener, boolean margin) {
		addItem(labelText, new ActionSheetItem(listener), margin);
	}

	public void addItem(String labelText, ActionSheetItem.ActionSheetItemListener listener, int backgroundColor,
			int textColor, Bitmap bitmapResource, boolean margin) {
		addItemWithColors(labelText, new ActionSheetItem(listener), backgroundColor, textColor, bitmapResource, margin);
	}

	/**
	 * A header item in small grey text; its click only closes the sheet.
	 */
	public void addTitle(String labelText, ActionSheetItem.ActionSheetItemListener listener, boolean margin) {
		addItemFull(labelText, new ActionSheetItem(listener), 0, R.color.color_666666, 12, null, margin);
	}

	public void addStyledItem(String labelText, ActionSheetItem.ActionSheetItemListener listener, int backgroundColor,
			int textColor, int textSize, Bitmap bitmapResource, boolean margin) {
		addItemFull(labelText, new ActionSheetItem(listener), backgroundColor, textColor, textSize, bitmapResource, margin);
	}
}
