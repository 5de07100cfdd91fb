/*
 * A GridView whose items can be reordered by long-press and drag, driven by a ShopManagerAdapter.
 * A long press on any item except the last one adds the floating dragImage as an application
 * window at the press point, marks dragging, and calls adapter.onDrag. Move events then follow the
 * finger with that window and swap adapter items as the finger crosses cells. Up or cancel calls
 * adapter.endDrag and removes the window. onMeasure also lets the grid take its full content
 * height.
 */
package com.qualarel.didi.client.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.qualarel.didi.client.personal.shopmanager.ShopManagerAdapter;

public class DragGridView extends GridView {
	/**
	 * Raw screen coordinates of the last ACTION_DOWN, used to place the floating window when a
	 * long press starts.
	 */
	int downX;
	int downY;
	boolean dragging = false;
	ImageView dragImage;
	WindowManager.LayoutParams layoutParams;
	WindowManager windowManager;
	/**
	 * Adapter index of the item being dragged. It is updated after each swap so the next swap
	 * starts from where the item now sits.
	 */
	int dragPosition = -1;
	

	public DragGridView(Context context) {
		super(context);
		initDrag();
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDrag();
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDrag();
	}
	private OnItemLongClickListener longClickListener = new LongClickImpl();
	public void initDrag() {
		this.setOnItemLongClickListener(longClickListener );
		dragImage = new ImageView(getContext());
		// The tag records whether dragImage is currently added to the window manager: 1 means
		// added, 0 means not.
		dragImage.setTag(0);
		layoutParams = new WindowManager.LayoutParams();
		
		 windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);  
	}
	
	
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, so with AT_MOST the
		// grid measures every row instead of scrolling within a bounded height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST));
	}



	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			downX = (int) ev.getRawX();
			downY = (int) ev.getRawY();
		}else if(ev.getAction() == MotionEvent.ACTION_MOVE && dragging){
			if (dragListener != null){
				dragListener.onDragStart();
			}
			Log.i("DragGridView",ev.getRawX() + " "+ ev.getRawY());
			        // Centres the floating window on the raw finger position.
			        layoutParams.x = (int) (ev.getRawX() - dragImage.getWidth()/2);        
			        layoutParams.y = (int) (ev.getRawY()-dragImage.getHeight()/2);  
			        windowManager.updateViewLayout(dragImage, layoutParams);   
			// pointToPosition takes view-local coordinates, unlike the raw ones used for the
			// window. Invalid cells, the current cell and the last cell are never swap targets.
			// With 5 items, index 4 can be neither picked up nor dropped onto.
			int position = pointToPosition((int) ev.getX(),(int) ev.getY());
			if(position != -1 && position != dragPosition && position != (((ShopManagerAdapter)getAdapter()).getList().size() -1)){
				((ShopManagerAdapter)getAdapter()).swap(dragPosition, position);
				dragPosition = position;
				
			}
			
			
		}else if((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) && dragging){
			if (dragListener != null){
				dragListener.onDragEnd();
			}
			((ShopManagerAdapter)getAdapter()).endDrag();
			// Removes the window only if it was added, then resets the tag.
			if((Integer)dragImage.getTag()==1){
				windowManager.removeView(dragImage);
				dragImage.setTag(0);
			}
			dragging = false;
			
		}
		return super.onTouchEvent(ev);
	}
	
	
	private class LongClickImpl implements OnItemLongClickListener {

		

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
		
			
			// Returns true to consume the long press only when a drag starts. A long press on the
			// last item returns false.
			if (((ShopManagerAdapter)getAdapter()).getList().size() -1 != position) {
			layoutParams.flags                   = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE//其他的触屏可用，键盘可用
                  | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL; //点击事件穿透 非模态窗口，其后窗口可以响应触屏事件  
			
			


			layoutParams.width                   = WindowManager.LayoutParams.WRAP_CONTENT;//定义宽高  
			layoutParams.height                  = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.type                    = WindowManager.LayoutParams.TYPE_APPLICATION; //如果要全局拖拽，这里该成TYPE_SYSTEM_ALERT
			layoutParams.gravity                   = Gravity.TOP | Gravity.LEFT;//设置重心

			layoutParams.format                  = PixelFormat.TRANSPARENT;//透明窗体(否则是黑色背景)
			 
          layoutParams.x = downX - dragImage.getWidth()/2;  //初始虚拟位置  
          layoutParams.y = downY - dragImage.getHeight()/2;
          windowManager.addView(dragImage,layoutParams);        
          dragImage.setTag(1);
	        dragging = true;
	        dragPosition = position;
	        ((ShopManagerAdapter)getAdapter()).onDrag(position);
	        return true;
					}
					return false;
			}
		
		
	}
	
	public interface DragListener{
		void onDragStart();
		void onDragEnd();
	}
	
	private DragListener dragListener;
	public void setOnDragListener(DragListener dragListener){
		this.dragListener = dragListener;
	}

}
