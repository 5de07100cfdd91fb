package com.qualarel.didi.client.view.wheel;

/**
 * 为WheelView提供数据源
 * Wheel adapter.
 */
@Deprecated
public interface WheelAdapter {
    /**
     * Gets count of items
     * 得到item的数量
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * 得到每个item内容
     * Gets a wheel item by index.
     * 
     * @param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index);
    
    /**
     * 得到item的最大长度
     * Gets maximum item length. It is used to determine the wheel width.
     * If -1 is returned there will be used the default wheel width.
     * 
     * @return the maximum item length or -1
     */
    public int getMaximumLength();
}
