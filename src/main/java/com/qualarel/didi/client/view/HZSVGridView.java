/*
 * Hosts a single GridView inside a LinearLayout inside a horizontal scroll view and widens the
 * grid to fit all adapter items in one row, so the row scrolls sideways. setAdapter converts the
 * dip item width and spacing with the screen density, fixes the column count to the item count and
 * forwards item clicks and long clicks to listeners set through the two setters. resetWidth
 * recomputes the grid width from the adapter's current count but takes its column count from the
 * caller. A new cWidth only takes effect on the next setAdapter or resetWidth call.
 */
package com.qualarel.didi.client.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 描述：该类继承HorizontalScrollView， 在HorizontalScrollView 中加入了布局，
 * 该布局只包含一个GridView,通过方法改变GridView的宽度来实现横向滑动，过程中GridView 始终保持单行显示
 * 
 */
public class HZSVGridView extends HorizontalScrollView
{

	/**
	 * Receives the grid's item clicks; the listener may stay null, in which case clicks are
	 * ignored.
	 */
	public interface onGvItemClickListener
	{
		public void onGvItemClick(
				AdapterView<?> parent,
				View view,
				int position,
				long id);
	}

	public void setGvItemClickListener(onGvItemClickListener l)
	{
		this.itemClickListener = l;
	}

	/**
	 * Long-click callback; its method shares the name onGvItemClick with the click interface.
	 */
	public interface onGvItemLongClickListener
	{
		public void onGvItemClick(
				AdapterView<?> parent,
				View view,
				int position,
				long id);
	}

	public void setGvItemLongClickListener(onGvItemLongClickListener l)
	{
		this.itemLongClickListener = l;
	}

	/**
	 * Both stay null until set and are checked on every event, so they can be set before or after
	 * setAdapter.
	 */
	onGvItemClickListener itemClickListener;
	onGvItemLongClickListener itemLongClickListener;

	private LinearLayout layout;
	private GridView gridView;
	/**
	 * Both values are dip and are multiplied by the screen density before use.
	 */
	private int cWidth = 100; // item的宽度
	private int hSpacing = 5; // 每个item之间的间距
	private BaseAdapter mAdapter;
	Context context;

	public HZSVGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Called from the constructor, so the child tree exists before any adapter is set.
		this.setFadingEdgeLength(0);
		this.context=context;
		addChildView();
	}

	public int getcWidth()
	{
		return cWidth;
	}

	public void setcWidth(int cWidth)
	{
		this.cWidth = cWidth;
	}

	/**
	 * Must run only once, since a HorizontalScrollView accepts a single direct child.
	 */
	public void addChildView()
	{
		// 添加根节点
		layout = new LinearLayout(getContext());
		LayoutParams lp = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		layout.setLayoutParams(lp);
		layout.setGravity(Gravity.CENTER);

		this.addView(layout);

		// 添加gridview
		gridView = new GridView(getContext());
		// A transparent selector removes the pressed or focused highlight on grid items.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		LinearLayout.LayoutParams gvlp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		gridView.setLayoutParams(gvlp);

		layout.addView(gridView);
	}

	public void rightScroll()
	{
		// arrowScroll moves focus or scrolls toward the right edge, as it would for a right arrow
		// key.
		this.arrowScroll(HorizontalScrollView.FOCUS_RIGHT);
	}

	public void lrftScroll()
	{
		this.arrowScroll(HorizontalScrollView.FOCUS_LEFT);
	}

	/**
	 * 重置网格的宽度及列数
	 * @param count  列数
	 *void
	 */
	public void resetWidth(int count)
	{
		float density = getResources().getDisplayMetrics().density;
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		int _cWidth = (int) (cWidth * density);
		int _hSpacing = (int) (hSpacing * density);
		int cCount = mAdapter == null ? 0 : mAdapter.getCount();
		int sCount = mAdapter == null ? 0 : mAdapter.getCount() - 1;
		// Example with 4 items at density 2: 4 * 200 + 3 * 10 = 830 pixels, with no spacing after
		// the last item.
		params.width = cCount * _cWidth + sCount * (_hSpacing);
		gridView.setLayoutParams(params);
		gridView.setNumColumns(count);

	}

	public void setAdapter(BaseAdapter adapter)
	{
		this.mAdapter=adapter;
		gridView.setAdapter(mAdapter);
		float density = getResources().getDisplayMetrics().density;
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		int _cWidth = (int) (cWidth * density);
		int _hSpacing = (int) (hSpacing * density);
		// Needs a non-null adapter; the width is item count columns plus one gap fewer than items.
		params.width = mAdapter.getCount() * _cWidth + (mAdapter.getCount() - 1) * (_hSpacing);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(_cWidth);
		gridView.setHorizontalSpacing(_hSpacing);
		// NO_STRETCH keeps each column at exactly _cWidth so the computed total width matches the
		// grid.
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(mAdapter.getCount());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(
					AdapterView<?> parent,
					View view,
					int position,
					long id)
			{
				if (itemClickListener != null)
				{
					itemClickListener.onGvItemClick(
							parent,
							view,
							position,
							id);
				}

			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(
					AdapterView<?> parent,
					View view,
					int position,
					long id)
			{
				if (itemLongClickListener != null)
				{
					itemLongClickListener.onGvItemClick(
							parent,
							view,
							position,
							id);
					// Returning true consumes the long press, so the list does not also deliver an
					// item click for it.
					return true;
				}
				// Without a listener, false leaves the long press unconsumed.
				return false;
			}

		});
	}
}
