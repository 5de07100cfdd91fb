/*
 * Runnable that shows a long, failure-styled toast saying the order does not exist, using the
 * owner's activity as its context.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.widget.Toast;

import com.qualarel.didi.client.common.views.ToastUtil;

class OrderNotExistToast implements Runnable {

    final MallDetailHolder owner;

    OrderNotExistToast(MallDetailHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtil.show(owner.activity, "该订单不存在", Toast.LENGTH_LONG, ToastUtil.ToastStyle.LOAD_FAILURE);
    }
}
