/*
 * Starts the detail load for a GiftRaider using its giftId and top bar view. initData posts it, so
 * it runs after that method returns.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

// 加载礼品详情数据
class GiftLoadRunnable implements Runnable {

    final GiftRaider raider;

    GiftLoadRunnable(GiftRaider raider) {
        this.raider = raider;
    }


    @Override
    public void run() {
        raider.loadDetail(raider.giftId, raider.topBarLayout);
    }

}
