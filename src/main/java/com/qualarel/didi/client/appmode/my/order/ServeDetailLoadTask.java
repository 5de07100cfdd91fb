/*
 * Runnable that turns the response's "data" object into the activity's order bean, caches that
 * bean's goods list, then shows the order detail.
 */
package com.qualarel.didi.client.appmode.my.order;

import com.qualarel.didi.client.appmode.my._beans.ServeDetailBean;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class ServeDetailLoadTask implements Runnable {

    final MallDetailHolder owner;
    final JsonWrapper response;

    ServeDetailLoadTask(MallDetailHolder owner, JsonWrapper response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        owner.activity.orderBean = ServeDetailBean.getMallDetailBean(this.response.getObject("data"));

        // Must come after the bean assignment, because goodsList is taken from the freshly parsed
        // orderBean and both are set before showOrderDetail runs.
        owner.activity.goodsList = owner.activity.orderBean.getServeDetailListBeans();
        owner.activity.showOrderDetail(owner.activity.orderBean);
    }
}
