/*
 * A list with pull-down refresh and pull-up load-more built on SlideListView. onTouchEvent turns
 * vertical drags, divided by 1.8, into changes to the header's height or the footer's bottom
 * margin. On release it starts a refresh or a load if the pull passed its threshold, then springs
 * back through the Scroller, which computeScroll applies each frame. The view registers itself as
 * the list's scroll listener to track totalItemCount, and it forwards those events to the listener
 * that setOnScrollListener stores. Callers get onRefresh and onLoadMore through RefreshListener
 * and end a refresh with stopRefresh.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.utils.DateUtils;

public class XSlideListView extends SlideListView implements AbsListView.OnScrollListener {

    /**
     * Raw Y of the previous touch event. A value of -1 means no drag is in progress, so the next
     * event seeds it.
     */
    private float lastY = -1;
    private Scroller scroller;
    private OnScrollListener scrollListener;
    private RefreshListener refreshListener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    /**
     * True from startRefresh until stopRefresh. While it is set, dragging does not change the
     * header state and resetHeader keeps the header open.
     */
    private boolean refreshing = false;
    private boolean loadingMore;
    private XListViewHeader header;
    private TextView headerTime;
    RelativeLayout headerContent;
    /**
     * Header pull threshold in pixels; a visible height above it arms a refresh and starts one on
     * release.
     */
    int headerHeight;
    private XListViewFooter footer;
    /**
     * Makes sure the footer is added only once, on the first setAdapter call.
     */
    private boolean footerAdded = false;
    /**
     * 0 when the Scroller animates the header's height, 1 when it animates the footer's bottom
     * margin.
     */
    private int scrollTarget;
    /**
     * Last item count reported to onScroll, used to tell when the final row is visible.
     */
    private int totalItemCount;
    /**
     * Time text shown in the header. startRefresh shows the current value and then computes a new
     * one for the next refresh.
     */
    String refreshTime = DateUtils.timeOfDayGreeting();

    boolean headerPullDownFirst = true;

    public XSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XSlideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setFooterDividersEnabled(false);
        setCacheColorHint(getResources().getColor(android.R.color.transparent));
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Calls the super method because this class's override only stores the caller's listener.
        // Registering itself lets onScroll record totalItemCount.
        super.setOnScrollListener(this);

        header = new XListViewHeader(context);
        headerContent = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);
        headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        addHeaderView(header);

        footer = new XListViewFooter(context);

        // The listener fires on layout passes, when the header's size is known.
        header.getViewTreeObserver().addOnGlobalLayoutListener(new SlideListHeightListener(this));
        setRefreshTime(refreshTime);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added just before the first adapter, so it sits below the data rows.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!pullRefreshEnable) {
            // INVISIBLE hides the header content but keeps its space in layout.
            headerContent.setVisibility(View.INVISIBLE);
        } else {
            headerContent.setVisibility(View.VISIBLE);
        }
    }


    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!pullLoadEnable) {
            footer.hide();
            // Removes the tap handler that was set when loading was enabled.
            footer.setOnClickListener(null);
        } else {
            // This is the only place loadingMore is cleared after loadMore sets it. The footer
            // also returns to state 0.
            loadingMore = false;
            footer.show();
            footer.setState(0);
            footer.setOnClickListener(new SlideListClickListener(this));
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    private void notifyHeaderScroll() {
        if (scrollListener instanceof HeaderScrollListener) {
            ((HeaderScrollListener) scrollListener).onHeaderScrolled(this);
        }
    }

    /**
     * Adds delta to the header's visible height; for example, a 90-pixel finger move arrives here
     * as 50. While pull refresh is on and no refresh runs, state 1 marks a pull past headerHeight
     * and state 0 one below it.
     */
    private void updateHeader(float delta) {
        header.setVisiableHeight((int) delta + header.getVisiableHeight());
        if (pullRefreshEnable && !refreshing) {
            if (header.getVisiableHeight() > headerHeight) {
                header.setState(1);
            } else {
                header.setState(0);
            }
        }
        // Keeps the list at its first row so the growing header stays in view.
        setSelection(0);
    }

    public void resetHeader() {
        int h = header.getVisiableHeight();
        // There is nothing to animate when the header is already closed.
        if (h == 0) {
            return;
        }
        int vh = 0;
        this.scrollTarget = 0;
        // During a refresh, a header no taller than headerHeight stays where it is, because this
        // 10 ms scroll covers zero distance.
        if (refreshing && h <= headerHeight) {
            scroller.startScroll(0, h, 0, 0, 10);
            return;
        } else if ((refreshing) && h > headerHeight) {
            vh = headerHeight;
        }
        scroller.startScroll(0, h, 0, vh - h, 400);
        invalidate();
    }

    /**
     * Grows the footer's bottom margin by delta. While loading is enabled and idle, passing 100
     * pixels switches the footer to state 1.
     */
    private void updateFooter(float delta) {
        int h = footer.getBottomMargin() + (int) delta;
        if (pullLoadEnable && !loadingMore) {
            if (h > 100) {
                footer.setState(1);
            } else {
                footer.setState(0);
            }
        }
        footer.setBottomMargin(h);
    }

    /**
     * Animates a positive bottom margin back to 0 over 400 ms and leaves a margin of 0 or less
     * alone.
     */
    private void resetFooter() {
        int bm = footer.getBottomMargin();
        if (bm > 0) {
            this.scrollTarget = 1;
            scroller.startScroll(0, bm, 0, -bm, 400);
            invalidate();
        }
    }

    /**
     * loadingMore is set before the callback, so later releases do not start a second load.
     */
    final void loadMore() {
        loadingMore = true;
        footer.setState(2);
        if (refreshListener != null) {
            refreshListener.onLoadMore();
        }
    }

    private void startRefresh() {
        // refreshing is set first, so drag updates stop changing the header state while the caller
        // refreshes.
        refreshing = true;
        setRefreshTime(refreshTime);
        header.setState(2);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
        refreshTime = DateUtils.timeOfDayGreeting();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds lastY when the first event seen in a gesture is not ACTION_DOWN.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // deltaY is positive for a downward drag.
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header takes the drag only while the first row is visible, and only when
                // dragging down or when the header is already open, so an upward drag can close
                // it. No pull happens while slideState is 1.
                if (getFirstVisiblePosition() == 0
                        && (header.getVisiableHeight() > 0 || deltaY > 0) && slideState != 1) {
                    updateHeader(deltaY / 1.8F);
                    notifyHeaderScroll();

                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footer.getBottomMargin() > 0 || deltaY < 0) && slideState != 1) {
                    // With the last row visible, upward drags grow the footer's margin, so the
                    // sign is flipped.
                    updateFooter(-deltaY / 1.8F);
                }
                break;
            // Any other action, such as ACTION_UP or ACTION_CANCEL, ends the drag and resets
            // lastY.
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (pullRefreshEnable && !refreshing
                            && header.getVisiableHeight() > headerHeight) {
                        // Starting the refresh before resetHeader makes the header settle at
                        // headerHeight instead of closing.
                        startRefresh();
                    }
                    resetHeader();
                }
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (pullLoadEnable && !loadingMore
                            && footer.getBottomMargin() > 100) {
                        // A load starts only when the margin is over 100 pixels, the same
                        // threshold updateFooter uses for state 1.
                        loadMore();
                    }
                    resetFooter();
                }
                break;
        }
        // The event still reaches the base list so normal scrolling keeps working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the Scroller is active, its current Y goes to the target that scrollTarget picks,
        // and postInvalidate schedules the next frame.
        if (scroller.computeScrollOffset()) {
            if (this.scrollTarget == 0) {
                header.setVisiableHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyHeaderScroll();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The count is recorded before forwarding so onTouchEvent can test whether the last row is
        // visible.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {

            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    /**
     * Does nothing when no refresh is running. Otherwise it clears the flag before resetHeader, so
     * the header closes fully.
     */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            resetHeader();
        }
    }

    public void setXListViewListener(RefreshListener l) {
        refreshListener = l;
    }

    /**
     * A scroll listener of this subtype also receives onHeaderScrolled while the header is dragged
     * or animated.
     */
    public static interface HeaderScrollListener extends OnScrollListener {
        public void onHeaderScrolled(View header);
    }

    /**
     * onRefresh fires from startRefresh and onLoadMore from loadMore, and neither fires while no
     * listener is set.
     */
    public static interface RefreshListener {
        public void onRefresh();

        public void onLoadMore();
    }

    public void setHeaderPullDownFirst(boolean headerPullDownFirst) {
        this.headerPullDownFirst = headerPullDownFirst;
    }

}
