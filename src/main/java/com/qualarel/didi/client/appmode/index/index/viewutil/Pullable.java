package com.qualarel.didi.client.appmode.index.index.viewutil;

/**
 * Pullable 是用于切换可下拉状态和可上拉状态的接口
 */
public interface Pullable {
    /**
     * 判断是否可以下拉，如果不需要下拉功能可以直接return false
     */
    public boolean canPullDown();

    /**
     * 判断是否可以上拉，如果不需要上拉功能可以直接return false
     */
    public boolean canPullUp();
}
