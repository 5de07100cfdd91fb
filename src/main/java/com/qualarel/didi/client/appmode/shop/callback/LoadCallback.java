package com.qualarel.didi.client.appmode.shop.callback;

/**
 * 加载结束回调
 */
public interface LoadCallback {
    void onComplete();
}
