package com.qualarel.didi.client.common.views.wheel;

/**
 * Wheel clicked listener interface.
 * <p>The onClicked() method is called whenever a wheel item is clicked
 */
public interface OnWheelClickListener {
    /**
     * Callback method to be invoked when current item clicked
     * 回调方法时调用的当前项目点击
     * @param index the item index
     * 项目索引
     * @param wheel the wheel view
     * 滚轮视图
     */
    void onClicked(WheelView wheel, int index);
}
