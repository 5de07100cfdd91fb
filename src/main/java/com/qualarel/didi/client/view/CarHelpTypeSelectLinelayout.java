/*
 * Shows a horizontal strip of car help types, one inflated car_type_item per bean, with one of
 * them highlighted as selected. The selection moves when an item is tapped, since each view's id
 * is its list index. It also moves on a horizontal fling longer than DISTANCE pixels, which the
 * gesture detector sees because dispatchTouchEvent feeds it every touch before normal dispatch.
 * Both paths write the shared selectIndex and call selectItem, which recolors every row, loads the
 * selected row's image through AsyncImageLoader and reports the selected bean to the
 * SelectCallback. Register the callback before addItems if the first selection should be reported.
 */
package com.qualarel.didi.client.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.didi.CarHelpTypeBean;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;

import java.util.ArrayList;

public class CarHelpTypeSelectLinelayout extends LinearLayout {
	private Context ct;
	/** 所有类别项 **/
	private ArrayList<CarHelpTypeBean> items;
	/** 手势识别 **/
	private GestureDetector mGestureDetector;
	private SelectCallback callback;
	/** 判断决定是否调用切换图片的最小距离 **/
	private static final int DISTANCE = 100;
	/**
	 * selectIndex stays between firstIndex (which starts at 0) and lastIndex - 1, where lastIndex
	 * is the item count set in addItems.
	 */
	private int selectIndex = 0;
	private int firstIndex = 0;
	private int lastIndex = 0;
	private AsyncImageLoader mLoader = null;
	public CarHelpTypeSelectLinelayout(Context context) {
		super(context);
		this.ct = context;
		initLL();
		// The loader must exist before addItems, which selects the first item and may queue an
		// image.
		mLoader = AsyncImageLoader.getInstance();
		addDestureDetector();
	}

	public CarHelpTypeSelectLinelayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ct = context;
		initLL();
		mLoader = AsyncImageLoader.getInstance();
		addDestureDetector();
	}

	private void initLL() {
		setOrientation(LinearLayout.HORIZONTAL);
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Fed before super, so swipes are seen even when a child item handles the touch; the
		// method still returns the normal dispatch result.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 配置手势改变图片。
	 */
	private void addDestureDetector() {
		initGes();
		// Returning true keeps the layout receiving a gesture that starts on empty space between
		// items.
		this.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("--------------");
				return true;
			}
		});
	}

	private void initGes() {
		mGestureDetector = new GestureDetector(ct,
				new GestureDetector.OnGestureListener() {

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						System.out.println("onSingleTapUp");
						return false;
					}

					@Override
					public void onShowPress(MotionEvent e) {
						System.out.println("onShowPress");
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						System.out.println("onScroll");
						return false;
					}

					@Override
					public void onLongPress(MotionEvent e) {

					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						System.out.println("onFling");
						// A finger moving right goes to the previous item and stops at firstIndex.
						if (e2.getX() - e1.getX() > DISTANCE) {
							System.out.println("-------手指向右滑--");
							if (selectIndex > firstIndex) {
								selectIndex--;
							}
						}
						// A finger moving left goes to the next item; with 3 items and selectIndex
						// 2, lastIndex - 1 is 2, so the index stays at 2.
						if (e1.getX() - e2.getX() > DISTANCE) {
							System.out.println("-------手指向左滑--");
							if (selectIndex < lastIndex - 1) {
								selectIndex++;
							}
						}
						System.out.println("------selectIndex--" + selectIndex);
						// Runs even when the index did not change, so the callback fires again for
						// the same bean.
						selectItem(selectIndex);
						// dispatchTouchEvent ignores this return value.
						return false;
					}

					@Override
					public boolean onDown(MotionEvent e) {
						return false;
					}
				});
	}

	/** 给容器添加需要现实的图片。 **/
	public void addItems(ArrayList<CarHelpTypeBean> items) {
		// A null list becomes an empty one, so lastIndex is 0 and neither rows nor a callback
		// appear.
		if (items == null) {
			items = new ArrayList<CarHelpTypeBean>();
		}
		lastIndex = items.size();
		this.items = items;
		for (int i = 0; i < items.size(); i++) {
			View v = View.inflate(ct, R.layout.car_type_item, null);
			TextView tv = (TextView) v.findViewById(R.id.tv_name);
			System.out.println("---------" + v.getLayoutParams());
			// The index doubles as the view id, which the click handler reads back as the selected
			// index.
			v.setId(i);
			tv.setText(items.get(i).getName());
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("-------点击-");
					selectIndex = v.getId();
					selectItem(selectIndex);
				}
			});
			// Rows are appended after any existing children, and selectItem pairs item i with
			// getChildAt(i), so the children must line up with the list.
			addView(v);
		}
		// Selects the first item at once, which reports it if a callback is already set.
		selectItem(firstIndex);
	}

	private void selectItem(int selectIndex) {
		if (items == null) {
			return;
		}
		for (int i = 0; i < items.size(); i++) {
			ImageView iv = (ImageView) getChildAt(i)
					.findViewById(R.id.iv_icon);
			TextView tv = (TextView) getChildAt(i).findViewById(R.id.tv_name);
			if (i == selectIndex) {
				Debug.d("CarHelpTypeSelect", "-----" + items.get(i).getImageUrL());
				// An empty URL or the literal text "null" shows the gray dot instead of loading an
				// image.
				if (!TextUtils.isEmpty(items.get(i).getImageUrL()) && !"null".equals(items.get(i).getImageUrL())) {
					mLoader.addTask(items.get(i).getImageUrL(), iv);
				} else {
					iv.setImageResource(R.drawable.gray_dot_s_ico);
				}
				tv.setTextColor(ct.getResources().getColor(
						R.color.main_theme_color));
			} else {
				iv.setImageResource(R.drawable.gray_dot_s_ico);
				tv.setTextColor(ct.getResources().getColor(R.color.select_gray));
			}
		}
		// The size check skips the callback for an empty list, where selectItem(0) finds no item.
		if (callback != null && selectIndex < items.size()) {
			callback.onSelect(items.get(selectIndex));
		}
	}

	/**
	 * Replaces any earlier callback; only one is kept.
	 */
	public void addSelectListener(SelectCallback callback) {
		this.callback = callback;
	}

	/**
	 * 滑动切换时候的回调
	 */
	public interface SelectCallback {
		public void onSelect(CarHelpTypeBean bean);

	}
}
