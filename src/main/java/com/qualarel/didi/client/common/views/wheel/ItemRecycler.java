package com.qualarel.didi.client.common.views.wheel;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Recycle stores wheel items to reuse.
 */
public class ItemRecycler {
	//存储可重用的车轮项目。
	
	//车轮视图
    private WheelView wheel;
    
    //store re cycled items/存储重用后的项目
    private List recycledItems;
    
    // added empty views
	//添加空视图
    private List emptyItems;
    
    /**
     * Constructor
     * 构造函数 参数:车轮视图
     * @param wheel the wheel view
     */
    public ItemRecycler(WheelView wheel) {
        this.wheel = wheel;
    }

    /**
     * Recycles the items that are out of the given range.
     * 参数:布局视图 滚动项数,项目范围
     * @param items the wheel items container  wheel items容器
     * @param firstItem the number of first item 数字的第一项
     * @param range the range of current shown items
     * @return the new header number 新的第一项编号
     */
    public int clearOutOfRange(LinearLayout items, int firstItem, ItemRange range) {
        // index is the item number of child i. It advances on every pass, while i advances only
        // when a child is kept, because removeViewAt shifts the next child into slot i.
        int index = firstItem;
    	//遍历视图数量
        for (int i = 0; i < items.getChildCount();) {
            if (!range.contains(index)) {
            	//回收滚轮的项  索引位置,项目索引
                recycleItem(items.getChildAt(i), index);
                //删除指定位置
                items.removeViewAt(i);
                // Removing at slot 0 makes the next item the head. For example, firstItem 5 with
                // range 7..9 and children 5..9 removes 5 and 6 and returns 7.
                if (i == 0) { // first item 第一项
                    firstItem++;
                }
            } else {
                i++; // go to next item 跳转到下一项
            }
            index++;
        }
        return firstItem;
    }

    /**
     * Returns cached view if exists or null
	 * 返回缓存的视图是否存在或null
     * @return the cached view or null
     * 缓存视图或null
     */
    public View getRecycledItem() {
        return pollFirstView(recycledItems);
    }

    /**
     * Returns added empty item for items that out of edges if exists or null
	 * 为超出边界的项目返回空视图，不存在则为null
     * @return the added empty item or null
     */
    public View getEmptyItem() {
        return pollFirstView(emptyItems);
    }

    /**
     * Clears all views
     * 清除所有视图
     */
    public void clearAll() {
        // Both lists are created lazily and may still be null.
        if (recycledItems != null) {
            recycledItems.clear();
        }
        if (emptyItems != null) {
            emptyItems.clear();
        }
    }

    /**
     * Adds view to list. If list does not exist, it will be created
	 * 添加视图列表。如果列表不存在，它将被创建
     * @param view the view to add view要添加视图
     * @param list the list to add
     * @return the list with added view
     */
    private List addToList(View view, List list) {
        // Lists start null and are created on the first add. Until then the getters return null.
        if (list == null) {
			//线性表
            list = new LinkedList<View>();
        }
        list.add(view);
        return list;
    }

    /**
     * Adds view to cache. Determines view type (item view or empty one) by index
	 * 添加视图到缓存。确定视图类型（项目视图或空）的索引
     * @param view the view to be cached
     * @param index the index of view
     */
    private void recycleItem(View view, int index) {
        int count = wheel.getViewAdapter().getItemsCount();
        
        // Indices outside 0..count-1 count as empty views only on a non-cyclic wheel. A cyclic
        // wheel wraps them instead.
        if ((index < 0 || index >= count) && !wheel.isCyclic()) {
            // empty view out of limits
        	//超出范围的空视图
            emptyItems = addToList(view, emptyItems);
        } else {
            // Wraps into range. With count 10, -3 becomes 7 and 12 becomes 2.
            while (index < 0) {
                index = count + index;
            }
            index %= count;
            recycledItems = addToList(view, recycledItems);
        }
    }

    /**
     * Gets first view from list
     * 获取第一个视图从列表中
     * @param list the list to get view
     * @return the first view or null
     */
    private View pollFirstView(List list) {
        View view = null;
        
        // Takes from the head, so views come back in the order they were cached. Returns null when
        // the list is absent or empty.
        if (list != null &&  list.size() > 0){
            view = (View) list.get(0);
            list.remove(0);
        }
        return view;
    }
}
