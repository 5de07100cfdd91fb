/*
 * Builds a pop-up menu anchored to the bottom, whose rows are added at run time as centered text
 * items, each with a one-pixel divider. Every item click first dismisses the window and then calls
 * that item's onClickItemListener. The addItem overloads chain toward the seven-argument version,
 * which fills in a stored background drawable, a text color resource and a size of 18;
 * addCancelItem uses black text at size 20 instead. A GetPopwindow helper is attached in the
 * constructor; show() shows it before the window, and dismiss() closes it after the window.
 */
package com.qualarel.didi.client.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;

public class BottomPopupWindow extends MyAPopupWindow {
	private Context context;
	/**
	 * Holds the islast flag of the most recently added item.
	 */
	boolean islast = false;
	protected GetPopwindow mGetPopwindow;
	private BottomPopupWindow mBottomPopupWindow;

	/**
	 * Caches one window in this object's own field: the first call creates it, and later calls
	 * return the same window and ignore their arguments.
	 */
	public BottomPopupWindow getBottomPopupWindowInstance(Context context,
			int background, View relyview) {
		if (mBottomPopupWindow == null) {
			mBottomPopupWindow = new BottomPopupWindow(context, background,
					relyview);
		}
		return mBottomPopupWindow;
	}

	public void setOutsideTouchable_(boolean able) {
		setOutsideTouchable(able);
	}

	public BottomPopupWindow(Context context, int background, View relyview) {
		// Arguments reach the parent in the order context, relyview, background.
		super(context, relyview, background);
		this.context = context;
		setAnimationStyle(R.style.popu_animation);
		// Must run in the constructor, because show() and dismiss() both call mGetPopwindow.
		setBackgroudPopwindow(context, relyview);
	}

	private void setBackgroudPopwindow(Context context, View relyview) {
		mGetPopwindow = new GetPopwindow(context);
		mGetPopwindow.getPopwindowView(this, relyview);

	}

	public void setBackgroudClickable(boolean isTouch) {
		mGetPopwindow.setClickable(isTouch);
	}

	@Override
	protected void showlocation(View relyview) {
		// Places the window at the bottom of the window that relyview belongs to, with zero
		// offsets.
		showAtLocation(relyview, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * Builds a row as a full-width TextView of wrapped height; the text size is in scaled pixels,
	 * and the 23-pixel top and bottom padding sets the row height.
	 */
	private View getItemView(Bitmap drawable, String title,
			int bgDrawableId, int textColorResId,int textSize) {
		TextView name = new TextView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		name.setLayoutParams(lp);
		name.setText(title);
		name.setGravity(Gravity.CENTER);
		name.setTextSize(textSize);
		name.setTextColor(context.getResources().getColorStateList(textColorResId));
		name.setBackgroundResource(R.drawable.selector_popwindow);
		name.setPadding(0, 23, 0, 23);
		return name;
	}

	public void addViewItem(View view) {
		addViewItemParent(view);
	}

	/**
	 * Passes a null bitmap, so the row is text only.
	 */
	public void addItem(String title, onClickItemListener listener, boolean islast) {
		addItem(title, listener,
				null,islast);

	}

	public void addItem(String title,onClickItemListener listener, Bitmap drawable ,boolean islast) {
		// Reuses the colors stored by the last six-argument call, or the selector defaults if
		// there was none.
		addItem(title, listener, bgDrawableId, textColorResId, drawable,
				islast);
	}

	private int bgDrawableId = R.drawable.selector_popwindow;
	private int textColorResId = R.color.selector_popwindow_textcolor;

	public void addItem(String title, onClickItemListener listener,
			int bgDrawableId, int textColorResId, Bitmap drawable,boolean islast) {
		// These stored values become the defaults for later four-argument calls.
		this.bgDrawableId = bgDrawableId;
		this.textColorResId = textColorResId;
		addItem(title, listener, bgDrawableId, textColorResId, default_textSize , drawable, islast);
	}
	private int default_textSize = 18;
	public final void addItem(String title, onClickItemListener listener,
			int bgDrawableId, int textColorResId,int textSize, Bitmap drawable,boolean islast) {
		this.islast=islast;
		final View item = getItemView( drawable, title, bgDrawableId,
				textColorResId,textSize);
		if (null != item) {
			item.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Closing comes before the callback, so the listener sees the window already
					// dismissed.
					dismiss();
					if (null != listener) {
						listener.clickItem(v);
					}
				}
			});
			// 分隔线
			TextView mTextView = new TextView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mTextView.setLayoutParams(lp);
			mTextView.setWidth(-1);
			// A height of 1 pixel makes the divider a hairline.
			mTextView.setHeight(1);
			mTextView.setBackgroundResource(R.color.popwindow_line);
			// A last item gets its divider above it and any other item below it; e.g. two items
			// followed by a last cancel item give item, line, item, line, line, cancel.
			if (islast) {
				this.addViewItemParent(mTextView);
				this.addViewItemParent(item);
			}else {
				this.addViewItemParent(item);
				this.addViewItemParent(mTextView);
			}
		}
	}
	public void addCancelItem(String title,
			onClickItemListener listener,boolean islast){
		// Cancel row: the default selector background, black text, size 20 and no bitmap.
		addItem(title, listener, R.drawable.selector_popwindow, R.color.black,20, null, islast);
	}
	@Override
	public void dismiss() {
		// Closes the window first and then the helper; show() uses the reverse order.
		super.dismiss();
		mGetPopwindow.dismissButtomPopwindow();
	}

	@Override
	public void show() {
		mGetPopwindow.showButtomPopwindow();
		super.show();
	}
}
