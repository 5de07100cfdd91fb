package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：当前分组的标题行停在列表顶部，下一个标题到达时把它推上去
 */
public class PinnedSectionListView extends ListView {

    /**
     * 适配器指明哪种行类型是分组标题
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /** The pinned copy of a section row, drawn over the top of the list. */
    static class PinnedSection {
        View view;
        int position;
    }

    OnScrollListener scrollListener;
    private PinnedSection recycledSection;
    private PinnedSection pinnedSection;
    private int translateY;
    private GradientDrawable shadowDrawable;
    private int shadowHeight;
    private final PinnedSectionListViewObserver dataObserver = new PinnedSectionListViewObserver(this);

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        super.setOnScrollListener(new PinnedSectionListViewScrollListener(this));
        setShadowVisible(true);
    }

    public void setShadowVisible(boolean visible) {
        if (visible) {
            shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{0xffa0a0a0, 0x50a0a0a0, 0x00a0a0a0});
            shadowHeight = (int) (8 * getResources().getDisplayMetrics().density);
        } else {
            shadowDrawable = null;
            shadowHeight = 0;
        }
        invalidate();
    }

    public static boolean isItemViewTypePinned(ListAdapter adapter, int viewType) {
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(viewType);
    }

    private void createPinnedView(int position) {
        PinnedSection section = recycledSection;
        recycledSection = null;
        if (section == null) {
            section = new PinnedSection();
        }
        View view = getAdapter().getView(position, section.view, this);
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = (LayoutParams) generateDefaultLayoutParams();
            view.setLayoutParams(layoutParams);
        }
        int heightMode = MeasureSpec.getMode(layoutParams.height);
        int heightSize = MeasureSpec.getSize(layoutParams.height);
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightMode = MeasureSpec.EXACTLY;
        }
        int maxHeight = getHeight() - getListPaddingTop() - getListPaddingBottom();
        if (heightSize > maxHeight) {
            heightSize = maxHeight;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getListPaddingLeft() - getListPaddingRight(), MeasureSpec.EXACTLY);
        view.measure(widthSpec, MeasureSpec.makeMeasureSpec(heightSize, heightMode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        translateY = 0;
        section.view = view;
        section.position = position;
        pinnedSection = section;
    }

    void clearPinnedView() {
        if (pinnedSection != null) {
            recycledSection = pinnedSection;
            pinnedSection = null;
        }
    }

    /**
     * Pins the section row at sectionPosition; when the next section row reaches it, the pinned
     * row is pushed up by the overlap.
     */
    void configurePinnedView(int sectionPosition, int firstVisibleItem, int visibleItemCount) {
        if (visibleItemCount < 2) {
            clearPinnedView();
            return;
        }
        if (pinnedSection != null && pinnedSection.position != sectionPosition) {
            clearPinnedView();
        }
        if (pinnedSection == null) {
            createPinnedView(sectionPosition);
        }
        int nextPosition = sectionPosition + 1;
        if (nextPosition < getCount()) {
            int nextSectionPosition = findFirstVisibleSection(nextPosition,
                    visibleItemCount - (nextPosition - firstVisibleItem));
            if (nextSectionPosition > -1) {
                View nextSectionView = getChildAt(nextSectionPosition - firstVisibleItem);
                int bottom = pinnedSection.view.getBottom() + getPaddingTop();
                int distance = nextSectionView.getTop() - bottom;
                translateY = distance < 0 ? distance : 0;
            } else {
                translateY = 0;
            }
        }
    }

    private int findFirstVisibleSection(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        int count = adapter.getCount();
        if (getLastVisiblePosition() >= count) {
            return -1;
        }
        if (firstVisibleItem + visibleItemCount >= count) {
            visibleItemCount = count - firstVisibleItem;
        }
        for (int i = 0; i < visibleItemCount; i++) {
            int position = firstVisibleItem + i;
            if (isItemViewTypePinned(adapter, adapter.getItemViewType(position))) {
                return position;
            }
        }
        return -1;
    }

    /**
     * The nearest section row at or above fromPosition, or -1.
     */
    int findPinnedPosition(int fromPosition) {
        ListAdapter adapter = getAdapter();
        if (fromPosition >= adapter.getCount()) {
            return -1;
        }
        for (int position = fromPosition; position >= 0; position--) {
            if (isItemViewTypePinned(adapter, adapter.getItemViewType(position))) {
                return position;
            }
        }
        return -1;
    }

    void refreshPinnedView() {
        clearPinnedView();
        ListAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() > 0) {
            int firstVisiblePosition = getFirstVisiblePosition();
            int sectionPosition = findPinnedPosition(firstVisiblePosition);
            if (sectionPosition == -1) {
                return;
            }
            configurePinnedView(sectionPosition, firstVisiblePosition,
                    getLastVisiblePosition() - firstVisiblePosition);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        post(new PinnedSectionListViewRefresher(this));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        ListAdapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(dataObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        if (oldAdapter != adapter) {
            clearPinnedView();
        }
        super.setAdapter(adapter);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedSection != null) {
            int parentWidth = r - l - getPaddingLeft() - getPaddingRight();
            if (parentWidth != pinnedSection.view.getWidth()) {
                refreshPinnedView();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedSection != null) {
            int left = getListPaddingLeft();
            int top = getListPaddingTop();
            View view = pinnedSection.view;
            canvas.save();
            canvas.clipRect(left, top, left + view.getWidth(), top + view.getHeight() + shadowHeight);
            canvas.translate(left, top + translateY);
            drawChild(canvas, view, getDrawingTime());
            if (shadowDrawable != null) {
                shadowDrawable.setBounds(0, view.getBottom(), view.getWidth(), view.getBottom() + shadowHeight);
                shadowDrawable.draw(canvas);
            }
            canvas.restore();
        }
    }
}
