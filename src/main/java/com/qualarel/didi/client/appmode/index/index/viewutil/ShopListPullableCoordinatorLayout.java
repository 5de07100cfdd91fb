/*
 * Decides pull-to-refresh for a CoordinatorLayout whose last child holds the list pages. A pull
 * down needs that child to be a LinearLayout, and its own last child's subtree is searched. A pull
 * up needs that child to be a ViewPager, and the page view at the current item index is searched.
 * Each search goes depth-first and returns true as soon as any RecyclerView in the subtree is at
 * its top or bottom, so with several lists one at the edge is enough. onInterceptTouchEvent sets
 * pullEnabled from the gesture's direction, and both checks read it.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 商家列表布局ShopListCoor可滚动布局
 * note: ViewPager 里面可能有多个List
 */
public class ShopListPullableCoordinatorLayout extends CoordinatorLayout implements Pullable
{
    private boolean pullEnabled = true;
    private float totalDx,totalDy;//记录水平滑动的像素的总值和垂直滑动的像素的总值
    private float lastX,lastY;

    public ShopListPullableCoordinatorLayout(Context context) {
        super(context);
    }

    public ShopListPullableCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopListPullableCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canPullDown()
    {
        // 最后一个子view为LinearLayout
        if (pullEnabled && this.getChildAt(0).getTop() >= 0 && getChildAt(getChildCount() - 1) instanceof LinearLayout )
        {
            // Only the LinearLayout's last child is searched, and only if it is a ViewGroup.
            LinearLayout ll = (LinearLayout) getChildAt(getChildCount() - 1);
            if((ll.getChildAt(ll.getChildCount()-1)) instanceof ViewGroup){
                return isListAtTop((ViewGroup)ll.getChildAt(ll.getChildCount()-1));
            }else
                return false;
        }
        else
            return false;
    }

    @Override
    public boolean canPullUp() {
        // 最后一个子view为ViewPager
        if (pullEnabled && getChildAt(getChildCount() - 1).getBottom() <= getMeasuredHeight() && getChildAt(getChildCount() - 1) instanceof ViewPager ) {
            ViewPager vp = (ViewPager) getChildAt(getChildCount() - 1);
            // The current item index is used directly as an index into the ViewPager's attached
            // children.
            if ((vp.getChildAt(vp.getCurrentItem())) instanceof ViewGroup) {
                return isListAtBottom((ViewGroup) vp.getChildAt(vp.getCurrentItem()));
            } else
                return false;
        }else
            return false;
    }

    /**
     * 判断是否滑到列表顶部
     *递归遍历整个容器，只要有RecyclerView的第一个item在顶部可见，就返回true
     * @param container
     * @return
     */
    private boolean isListAtTop(ViewGroup container)
    {
        for(int i=0; i<container.getChildCount();i++){
            if(container.getChildAt(i) instanceof RecyclerView){

                RecyclerView recyclerView = (RecyclerView) container.getChildAt(i);
                // Each RecyclerView found is cast to LinearLayoutManager, so these lists need a
                // linear or grid manager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (recyclerView.getAdapter().getItemCount() == 0 || layoutManager.findFirstVisibleItemPosition()== 0
                        && layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition()).getTop() >= 0) {
                    return true;
                }
            }else if(container.getChildAt(i) instanceof ViewGroup){
                if(isListAtTop((ViewGroup)container.getChildAt(i))){
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isListAtBottom(ViewGroup container)
    {
        for(int i=0; i<container.getChildCount();i++){
            if(container.getChildAt(i) instanceof RecyclerView){
                RecyclerView recyclerView = (RecyclerView) container.getChildAt(i);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int size = recyclerView.getAdapter().getItemCount();
                // Here the bottom is compared with the RecyclerView's own height. For example, an
                // item bottom of 980 in a 1000 px list is at the end.
                if (size == 0 || layoutManager.findLastVisibleItemPosition() == size-1
                        && layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition()).getBottom() <= recyclerView.getMeasuredHeight()) {
                    return true;
                }
            }else if(container.getChildAt(i) instanceof ViewGroup){
                if(isListAtBottom((ViewGroup)container.getChildAt(i))){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                totalDx = totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX();
                float dy = ev.getY();
                totalDx += Math.abs(dx - lastX);
                totalDy += Math.abs(dy - lastY);
                lastX = dx;
                lastY = dy;
                // Equal totals count as horizontal, so the move is left to children such as the
                // ViewPager.
                if (totalDx >= totalDy) {
                    pullEnabled = false;//不拦截，交给子控件处理
                    return false;
                }
                pullEnabled = true;//允许上拉/下拉
                break;
            }
            case MotionEvent.ACTION_UP: {
                pullEnabled = true;//允许上拉/下拉
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
