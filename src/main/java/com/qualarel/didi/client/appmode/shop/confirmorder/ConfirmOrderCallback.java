package com.qualarel.didi.client.appmode.shop.confirmorder;

import com.qualarel.didi.client.appmode.shop._beans.ConfirmOrderBean;

/**
 * 确认订单加载完成的回调
 */
public interface ConfirmOrderCallback {
    void onOrderLoaded(ConfirmOrderBean order);
}
