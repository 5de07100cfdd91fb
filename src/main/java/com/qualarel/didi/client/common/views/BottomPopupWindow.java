package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;

/** Base class for the WalletPopupWindow */
public class BottomPopupWindow extends BasePopupWindow2 {
	private int itemBackground = R.drawable.selector_popwindow;
	private int itemTextColor = R.color.color_333333;
	private int itemTextSize = 14;
	/**
	 * Written by addItemFull just before each item view is built, so createItemView reads the flag
	 * for the current item only.
	 */
	boolean hasMargin = false;
	protected PopupHelper controller;
	private Context context;

	/**
	 * The controller is created and its show call runs inside this constructor, before a subclass
	 * adds its items.
	 */
	public BottomPopupWindow(Context context, int backgroundColor, View contentView) {
		super(context, contentView, backgroundColor);
		this.context = context;
		setAnimationStyle(R.style.popu_animation);
		setupController(context, contentView);
	}

	private void setupController(Context context, View contentView) {
		controller = new PopupHelper(context);
		controller.show(this, contentView);
	}

	@Override
	protected void onShow(View contentView) {
		// Anchors the window to the bottom edge of the contentView's window with no offset.
		showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Always returns a new TextView sized to bottom_pop_hight. It gets top and bottom margins only
	 * when hasMargin is true.
	 */
	private View createItemView(Bitmap bitmapResource, String labelText,
			int background, int textColor, int textSize) {
		TextView item = new TextView(context);
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, (int)context.getResources().getDimension(R.dimen.bottom_pop_hight));
		if (hasMargin) {
			// 参数依次为 left, top, right, bottom
			layoutparams.setMargins(0, (int)context.getResources().getDimension(R.dimen.bottom_pop_item_jiange), 0, (int)context.getResources().getDimension(R.dimen.bottom_pop_item_last_jiange));
		}
		item.setLayoutParams(layoutparams);
		item.setText(labelText);
		item.setGravity(Gravity.CENTER);
		item.setTextSize(textSize);
		item.setTextColor(context.getResources().getColorStateList(textColor));
		item.setBackgroundResource(background);
		return item;
	}

	/**
	 * add a default format of Item in the popupWindow
	 * 
	 * @param labelText
	 *            String to show
	 * @param listener
	 *            listener to the view
	 * @param margin
	 *            true for the last item: margins are added and no divider follows
	 */
	public void addItem(String labelText,
			PopupActionListener listener,boolean margin) {
		this.addItemWithIcon(labelText, listener, null,margin);
	}

	/**
	 * add a default format of TextItem in the popupWindow
	 * 
	 * @param labelText
	 *            String to show
	 * @param listener
	 *            listener to the view
	 * @param bitmapResource
	 *            bitmap for the item (not shown)
	 */
	public void addItemWithIcon(String labelText,
			PopupActionListener listener, Bitmap bitmapResource,boolean margin) {
		this.addItemWithColors(labelText, listener, this.itemBackground,
				this.itemTextColor, bitmapResource,margin);
	}

	/**
	 * Add an item with the given colors; they become the defaults for
	 * later items.
	 * 
	 * @param labelText
	 *            text of the item
	 * @param listener
	 *            Item listener
	 * @param backgroundColor
	 *            background resource
	 * @param textColor
	 *            for the text color
	 * @param bitmapResource
	 *            bitmap for the item (not shown)
	 */
	public void addItemWithColors(String labelText,
			PopupActionListener listener, int backgroundColor,
			int textColor, Bitmap bitmapResource,boolean margin) {
		// Stored values become the defaults that later addItem and addItemWithIcon calls pass on.
		this.itemBackground = backgroundColor;
		this.itemTextColor = textColor;
		this.addItemFull(labelText, listener, backgroundColor, textColor,
				this.itemTextSize, bitmapResource,margin);
	}

	public final void addItemFull(String labelText,
			final PopupActionListener listener, int backgroundColor,
			int textColor, int textSize, Bitmap bitmapResource,boolean margin) {
		// 最后一项不加分隔线
		hasMargin = margin;
		// Must come after hasMargin is assigned, since createItemView reads it to decide the
		// margins.
		View item = this.createItemView(bitmapResource, labelText,
				backgroundColor, textColor, textSize);
		if (item != null) {
			// The click listener dismisses this popup before it runs the action.
			item.setOnClickListener(new ItemClickListener(this,listener));
			// One-pixel-high divider in color_eeeeee.
			TextView tv = new TextView(context);
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		    		LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		    tv.setLayoutParams(params);
		    tv.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
			tv.setHeight(1);
			tv.setBackgroundResource(R.color.color_eeeeee); 
			
			// The last item (margin true) is added alone. Any other item is followed by a divider,
			// so dividers only separate items.
			if (margin) {
				addContent(item);
			}else{
				addContent(item);
				addContent(tv);			
			}
			
		}
		
	}
	@Override
	public void dismiss() {
		// The window is dismissed first, then the controller is hidden.
		super.dismiss();
		this.controller.hide();
	}

	@Override
	public void show() {
		// Reverse order from dismiss: the controller is set up before the window itself is shown.
		this.controller.showAtBottom();
		super.show();
	}


}
