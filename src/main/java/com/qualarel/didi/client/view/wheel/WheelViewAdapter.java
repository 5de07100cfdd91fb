package com.qualarel.didi.client.view.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/** 为WheelView提供面向数据模型的接口
 * The adapter interface for adapting between WheelView and particular data model
 */
public interface WheelViewAdapter {

	/** 返回多少个item
	 * Returns count of item in wheel view
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/** 返回视图项目，如果不存在，返回空项目。
	 * Returns wheel item view
	 * @param index the item index
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the wheel item view
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/** 返回空项目。
	 * Returns value that will be used instead of empty item
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the empty item view
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/** 注册数据集观察器
	 * Register an observer that is called when changes happen to the data used by this adapter
	 * @param observer the observer to register
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/** 解除注册
	 * Unregister an observer that is called when changes happen to the data used by this adapter
	 * @param observer the observer to remove
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
