package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualarel.didi.client.common.chat.beans.Msg;

/**
 * 行可左滑删除的列表：按下的行的SlideItemView接收滑动；有行打开时点击只关闭它
 */
public class SlideListView extends ListView {

    /**
     * 列表数据项：记下当前显示它的行，列表据此把触摸交给该行
     */
    public static class SlidViewBean extends Msg {
        public SlideItemView slideView;
    }

    public interface MyOnItemOnClickListener {
        void onMyItemClick(View view, int position);
    }

    /** 0 closed, 1 sliding, 2 a row is open; set by the rows through setViewStatus. */
    int slideState = 0;
    private boolean canSlide = true;
    private SlideItemView focusedItemView;
    private MyOnItemOnClickListener itemClickListener;

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    public void setViewStatus(int status) {
        slideState = status;
    }

    /**
     * Width of the button area a row shows when slid open: 70 dp.
     */
    public int getRightViewWidth() {
        return (int) (70 * getResources().getDisplayMetrics().density);
    }

    public void setMyOnItemOnClickListener(MyOnItemOnClickListener listener) {
        itemClickListener = listener;
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (slideState == 2 && focusedItemView != null) {
                    focusedItemView.closeSlide();
                } else if (itemClickListener != null) {
                    itemClickListener.onMyItemClick(view, position);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canSlide) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int position = pointToPosition((int) event.getX(), (int) event.getY());
                if (position != INVALID_POSITION) {
                    Object item = getItemAtPosition(position);
                    focusedItemView = item instanceof SlidViewBean ? ((SlidViewBean) item).slideView : null;
                }
            }
            if (focusedItemView != null) {
                focusedItemView.onRequireTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }
}
