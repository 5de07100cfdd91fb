/*
 * A HorizontalScrollView holding a LinearLayout that holds one GridView, laid out as a single row
 * wide enough for every adapter item so the scroll view pans across it. The constructor builds the
 * views; setAdapter then sizes the grid from the adapter count and registers click and long-click
 * forwarders built on this view.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向滚动的gridview
 * cWidth属性    设置每一个元素的宽度
 */
public class HZSVGridView extends HorizontalScrollView {

    private GridView gridView;
    private BaseAdapter adapter;
    /**
     * Width of each column in dp, converted with screen density in setAdapter.
     */
    private int columnWidth = 100;
    Context context;
    private LinearLayout container;
    /**
     * Gap between columns in dp.
     */
    private int horizontalSpacing = 5;
    OnGvItemClickListener itemClickListener;
    OnGvItemLongClickListener itemLongClickListener;

    public HZSVGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Zero length turns off the faded edges at the scroll ends.
        setFadingEdgeLength(0);
        this.context = context;
        initViews();
    }

    public int getcWidth() {
        return columnWidth;
    }

    public void setcWidth(int c) {
        // Only affects grids sized by a later setAdapter call.
        columnWidth = c;
    }

    public void initViews() {
        container = new LinearLayout(getContext());
        LayoutParams params = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        container.setGravity(Gravity.CENTER);
        addView(container);

        gridView = new GridView(getContext());
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout.LayoutParams gvParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(gvParam);
        container.addView(gridView);

    }



    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        gridView.setAdapter(this.adapter);
        float density = getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Total width is one column per item plus one gap between neighbours: width 100 dp,
        // density 2, spacing 5 dp and 5 items give 200 * 5 + 10 * 4 = 1040 px.
        params.width = (int) (columnWidth * density)
                * this.adapter.getCount()
                + (int) (density * horizontalSpacing)
                * (this.adapter.getCount() - 1);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth((int) (columnWidth * density));
        gridView.setHorizontalSpacing((int) (density * horizontalSpacing));
        // NO_STRETCH keeps each column at the computed width, so the grid matches the width set
        // above.
        gridView.setStretchMode(GridView.NO_STRETCH);
        // As many columns as items puts all of them in one row.
        gridView.setNumColumns(this.adapter.getCount());
        gridView.setOnItemClickListener(new GridItemClickForwarder(this));
        gridView.setOnItemLongClickListener(new GridItemLongClickForwarder(this));

    }

    /**
     * 设置gridview item 点击事件
     */
    public void setGvItemClickListener(OnGvItemClickListener l) {
        itemClickListener = l;
    }


    /**
     * 设置gridview item 长按点击事件
     */
    public void setGvItemLongClickListener(OnGvItemLongClickListener l) {
        itemLongClickListener = l;
    }

    public interface OnGvItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position,
                         long id);
    }

    public interface OnGvItemLongClickListener {
        void onItemLongClick(AdapterView<?> parent, View view, int position,
                             long id);
    }
}
