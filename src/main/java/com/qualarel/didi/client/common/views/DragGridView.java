/*
 * A GridView that measures to its full content height and lets a long-pressed item be dragged as a
 * floating image. As the finger crosses other cells, it reorders the items of a ShopImageAdapter.
 * DragItemLongClickListener, installed at construction, starts the drag. onTouchEvent then moves
 * the image through the WindowManager and swaps items, and on release it removes the image and
 * clears the adapter's selection. A DragListener hears the start and end.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.qualarel.didi.client.appmode.my.adapters.ShopImageAdapter;

public class DragGridView extends GridView{
	
	public DragGridView(Context context) {
		super(context);
		initView();
	}
	
	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public void initView(){
		// longClickListener comes from a field initializer, which runs before constructor bodies,
		// so it is already set when initView installs it.
		setOnItemLongClickListener(longClickListener);
		dragImage = new ImageView(getContext());
		//设置dragImage的值是0
		dragImage.setTag(0);
		dragParams = new WindowManager.LayoutParams();  
		windowManager = (WindowManager) getContext()  
                .getSystemService(Context.WINDOW_SERVICE);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asking for Integer.MAX_VALUE >> 2 in AT_MOST mode makes the grid report the height of
		// all its rows. The shift keeps the size within the 30 bits a MeasureSpec holds for size.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  
                MeasureSpec.AT_MOST);  
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	boolean dragging = false;
	int dragPosition = AdapterView.INVALID_POSITION;
	int downX;
	int downY;
	WindowManager windowManager;
	WindowManager.LayoutParams dragParams;
	ImageView dragImage;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) ev.getRawX();
			downY = (int) ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && dragging) {
			// Runs on every move event while dragging, not only the first.
			if(dragListener != null)	dragListener.onDragStart();
            Log.i("DragGridView", ev.getRawX() + " " + ev.getRawY());
            // Raw screen coordinates center the floating image on the finger, while
            // pointToPosition below uses view-local coordinates.
            dragParams.x = (int) (ev.getRawX() - dragImage.getWidth() / 2);  
            dragParams.y = (int) (ev.getRawY() - dragImage.getHeight() / 2);
            windowManager.updateViewLayout(dragImage, dragParams);
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            // Never drops onto the adapter's last item: with 5 items, position 4 is skipped, as
            // are invalid cells and the current one.
            if (position != AdapterView.INVALID_POSITION && position != dragPosition && position != ((ShopImageAdapter)getAdapter()).getItems().size() - 1){
                ((ShopImageAdapter)getAdapter()).moveItem(dragPosition, position);
                dragPosition = position;
            }
		} else if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) && dragging) {
			if(dragListener != null)	dragListener.onDragEnd();
			((ShopImageAdapter)getAdapter()).clearSelection();
			// Tag 1 marks the image as added to the window. Removing it only in that case keeps
			// WindowManager from being asked to remove a view it does not hold, and the tag then
			// returns to 0.
			if((Integer)dragImage.getTag() == 1){
				windowManager.removeView(dragImage);
            	dragImage.setTag(0);
			}
			dragging = false;
		}
		// Events always reach GridView, so its own long-press detection and scrolling keep
		// working.
		return super.onTouchEvent(ev);
	}

	private DragListener dragListener;

	public void setOnDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	private OnItemLongClickListener longClickListener = new DragItemLongClickListener(this);

	public interface DragListener {

		void onDragStart();

		void onDragEnd();

	}
}
