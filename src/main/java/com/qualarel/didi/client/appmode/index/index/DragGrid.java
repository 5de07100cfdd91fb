/*
 * Grid whose cells can be reordered by long-press and drag. A touch-down records coordinates and
 * installs a long-click handler that captures that down event. On long-press the handler snapshots
 * the cell into a bitmap, floats it in a WindowManager overlay and hides the real cell. Move
 * events then shift the overlay and call onDragOver, which animates the cells between the dragged
 * cell and the hovered cell. Only when the animation for the target cell ends does it ask
 * DragGridAdapter to swap the items. The animating flag blocks a new shift while one is running,
 * and the adapter's dropped flag is false while dragging and true after release.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.adapter.DragGridAdapter;
import com.qualarel.didi.client.common.utils.ScreenScaler;

public class DragGrid extends GridView {

    /**
     * 舞动的格子
     */
    private View dragView = null;
    /**
     * The real cell being dragged; it is kept invisible while its floating copy is shown.
     */
    private ViewGroup dragItem = null;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = null;
    private Vibrator vibrator;
    private int itemHeight;
    private int itemWidth;
    /**
     * Column count used for row maths, while onDragOver also uses a literal 4 for row-edge tests,
     * so both assume four columns.
     */
    private int columnCount = 4;

    /**
     * True while cell-shift animations run; onTouchEvent and startDrag skip new position work
     * until the target animation ends.
     */
    private boolean animating = false;

    /**
     * The floating copy is drawn 1.2 times the cell's size.
     */
    private double dragScale = 1.2;

    /**
     * 手指与DragView的触摸位置的差值
     */
    private int touchOffsetX;
    /**
     * Offset of the finger inside the cell, so the overlay keeps the same grab point as it follows
     * the finger.
     */
    private int touchOffsetY;

    /**
     * 移动起点位置
     */
    public int startX;
    public int startY;
    public int downX;
    public int downY;

    /**
     * 屏幕坐标与控件内坐标的差值
     */
    int rawOffsetX;
    /**
     * Difference between screen and view coordinates of the long-press touch.
     */
    int rawOffsetY;

    private int itemCount;
    private int rowCount;
    private int lastRowCount;

    /**
     * Adapter position of the dragged cell, and -1 means no drag for onTouchEvent.
     */
    public int dragPosition;
    /**
     * Position the dragged item currently occupies in the adapter, updated after each swap.
     */
    private int fromPosition;
    /**
     * Cell under the finger that the current shift animation is moving toward.
     */
    private int targetPosition;


    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrag(context);
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrag(context);
    }

    public DragGrid(Context context) {
        super(context);
        initDrag(context);
    }

    /**
     * Converts spacingX and spacingY from dp to px. Their initial value of 15 is already set here,
     * because field initializers run before the constructor body.
     */
    public void initDrag(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        ScreenScaler helper = new ScreenScaler(context);
        spacingX = helper.dpToPx(spacingX);
        spacingY = helper.dpToPx(spacingY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Only the down event is handled here; interception itself is left to GridView.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            startX = (int) ev.getX();
            startY = (int) ev.getY();
            // A copy of the down event is made because the framework reuses the original, and the
            // long-click handler reads its coordinates later.
            setOnItemClickListener(MotionEvent.obtain(ev));
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Without a floating view or with no dragged position, touches behave like a normal grid.
        if (dragView == null || dragPosition == -1) {
            return super.onTouchEvent(ev);
        }

        // GridView still receives every event even during a drag.
        boolean handled = super.onTouchEvent(ev);

        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                startX = (int) ev.getX();
                downY = (int) ev.getY();
                startY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                updateDragPosition(x, y, (int) ev.getRawX(), (int) ev.getRawY());

                // While cells are still animating, the overlay keeps following the finger but no
                // new shift starts.
                if (!animating)
                    onDragOver(x, y);

                int position = pointToPosition(x, y);
                if (position != INVALID_POSITION) {
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release or cancel removes the overlay, records the drop cell through startDrag,
                // and lets parents intercept touches again.
                removeDragView();
                startDrag(x, y);
                this.requestDisallowInterceptTouchEvent(false);
                break;
        }

        return handled;

    }

    private void updateDragPosition(int x, int y, int rawX, int rawY) {

        if (dragView != null) {

            // The overlay is made translucent while it moves.
            float alpha = 0.6f;

            layoutParams.alpha = alpha;
            layoutParams.x = rawX - touchOffsetX;
            layoutParams.y = rawY - touchOffsetY;
            windowManager.updateViewLayout(dragView, layoutParams);
        }
    }

    /**
     * Despite the name, runs on release: it records the cell under the finger unless an animation
     * is running, then marks the adapter as dropped and redraws it.
     */
    private void startDrag(int x, int y) {

        if (!animating)
            targetPosition = pointToPosition(x, y);
        ((DragGridAdapter) getAdapter()).setDropped(true);
        ((DragGridAdapter) getAdapter()).notifyDataSetChanged();
    }

    /**
     * 监听长按事件
     */
    public void setOnItemClickListener(final MotionEvent event) {
        // Position 0 is never dragged. For any other cell the handler snapshots the cell,
        // vibrates, shows the overlay and claims the gesture by returning true.
        this.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                fromPosition = position;
                dragPosition = position;

                if (fromPosition > 0) {

                    ViewGroup itemView = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
                    TextView textView = (TextView) itemView.findViewById(R.id.text_item);
                    // Selected and disabled before the snapshot, so the floating copy shows that
                    // look.
                    textView.setSelected(true);
                    textView.setEnabled(false);

                    itemHeight = itemView.getHeight();
                    itemWidth = itemView.getWidth();

                    itemCount = getCount();
                    // Rows rounded up: for example, 10 items in 4 columns give 2 full rows with 2
                    // left over, so 3 rows.
                    rowCount = itemCount / columnCount;
                    lastRowCount = itemCount % columnCount;
                    if (lastRowCount != 0) {
                        rowCount++;
                    }

                    if (dragPosition != AdapterView.INVALID_POSITION) {

                        touchOffsetX = startX - itemView.getLeft();
                        touchOffsetY = startY - itemView.getTop();
                        rawOffsetX = (int) (event.getRawX() - x);
                        rawOffsetY = (int) (event.getRawY() - y);

                        dragItem = itemView;
                        // Destroying the old cache first makes the snapshot reflect the current
                        // state, and createBitmap copies it so it outlives the cache.
                        itemView.destroyDrawingCache();
                        itemView.setDrawingCacheEnabled(true);
                        Bitmap bm = Bitmap.createBitmap(itemView.getDrawingCache());

                        vibrator.vibrate(50);
                        showDragView(bm, (int) event.getRawX(), (int) event.getRawY());
                        setAdapterDragging();
                        itemView.setVisibility(View.INVISIBLE);
                        animating = false;
                        // Stops a parent such as a scroll view from taking the following move
                        // events.
                        DragGrid.this.requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void showDragView(Bitmap bm, int x, int y) {

        // Ensures at most one overlay window exists.
        removeDragView();

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        layoutParams.x = x - touchOffsetX;
        layoutParams.y = y - touchOffsetY;

        layoutParams.width = (int) (dragScale * bm.getWidth());
        layoutParams.height = (int) (dragScale * bm.getHeight());

        // Not focusable and not touchable, so touches pass through to the grid beneath, and the
        // screen stays on during the drag.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = 0;

        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(bm);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(iv, layoutParams);
        dragView = iv;
    }

    private void removeDragView() {

        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // An AT_MOST spec with a very large height makes the grid measure all its rows instead of
        // scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

    private void setAdapterDragging() {
        DragGridAdapter adapter = (DragGridAdapter) getAdapter();
        adapter.setDropped(false);
    }

    /**
     * x and y are multiples of the view's own size, because of RELATIVE_TO_SELF. fillAfter keeps
     * the cell at its end point until the adapter redraws after the swap.
     */
    public Animation createMoveAnimation(float x, float y) {

        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, x,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, y);

        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300);

        return translateAnimation;
    }


    /**
     * Positions 0 and 1 are never drop targets. dragPosition is reset to fromPosition, so
     * relativeDistance is the number of cells between the item's current cell and the hovered one,
     * and each cell in between is animated one step toward the gap.
     */
    public void onDragOver(int x, int y) {
        int newposition = pointToPosition(x, y);
        if (newposition <= 1 || newposition == AdapterView.INVALID_POSITION) {
            return;
        }

        int duration;

        int relativeDistance = 0;

        // 更换当前位置
        if (newposition != dragPosition) {
            targetPosition = newposition;

            if (dragPosition != fromPosition)
                dragPosition = fromPosition;

            if (!(dragPosition == fromPosition) && dragPosition == targetPosition)
                relativeDistance = 0;
            else
                relativeDistance = targetPosition - dragPosition;
        }

        if (relativeDistance == 0)
            return;

        // One animation per cell crossed: moving from 2 to 5 gives 3, shifting cells 3, 4 and 5.
        duration = Math.abs(relativeDistance);


        if (newposition != dragPosition) {

            ViewGroup dragMoveItem = (ViewGroup) getChildAt(dragPosition);
            dragMoveItem.setVisibility(View.INVISIBLE);
            animating = true;

            float relativeX = 0f;
            float relativeY = 0f;

            // One cell step as a fraction of the cell's own size: for example, a spacing of 30 px
            // and a width of 150 px give 1.2.
            float ratioX = (float)spacingX / (float)itemWidth + 1;
            float ratioY = (float)spacingY / (float)itemHeight + 1;

            for (int i = 0; i < duration; i++) {

                if (relativeDistance > 0) {
                    animPosition = dragPosition + i + 1;


                    // Moving forward, a cell in the dragged cell's row moves one step left. A cell
                    // at a row start (4, 8, …) jumps three columns right and one row up, to the
                    // end of the previous row. Other cells move one step left.
                    if (dragPosition / columnCount == animPosition / columnCount) {

                        relativeX = (float) -ratioX;
                        relativeY = 0;

                    } else if (animPosition % 4 == 0) {

                        relativeX = (float) 3 * ratioX;
                        relativeY = (float) -ratioY;
                    } else {

                        relativeX = (float) -ratioX;
                        relativeY = 0;
                    }

                }else{

                    animPosition = dragPosition - i - 1;

                    // Moving backward mirrors this: a cell at a row end (3, 7, …) jumps three
                    // columns left and one row down, and others move one step right.
                    if (dragPosition / columnCount == animPosition / columnCount) {

                        relativeX = (float) ratioX;
                        relativeY = 0;

                    } else if ((animPosition + 1) % 4 == 0) {

                        relativeX = (float) -3 * ratioX;
                        relativeY = (float) ratioY;
                    } else {

                        relativeX = (float) ratioX;
                        relativeY = 0;
                    }
                }

                // The adapter position is used directly as a child index, which matches only while
                // the first visible position is 0.
                final ViewGroup moveView = (ViewGroup) getChildAt(animPosition);

                Animation moveAnimation = createMoveAnimation(relativeX, relativeY);

                moveView.startAnimation(moveAnimation);

                if (animPosition == targetPosition)
                    lastAnimationTag = moveAnimation.toString();

                moveAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // When the target cell's animation ends, the adapter swaps the items and
                        // both positions move to the target, so the next shift starts from there.
                        if (animation.toString().equalsIgnoreCase(lastAnimationTag)) {
                            ((DragGridAdapter) getAdapter()).swapItems(fromPosition, targetPosition);
                            fromPosition = targetPosition;
                            dragPosition = targetPosition;
                            animating = false;
                        }
                    }
                });
            }
        }
    }

    /**
     * 移动那个元素产生动画的index
     */
    private int animPosition;

    private String lastAnimationTag;

    /**
     * Gaps between cells, given in dp and converted to px in initDrag.
     */
    private int spacingX = 15;
    private int spacingY = 15;
}
