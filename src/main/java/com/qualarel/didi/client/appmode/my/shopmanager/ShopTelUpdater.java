package com.qualarel.didi.client.appmode.my.shopmanager;

/**
 * 更新商铺电话 Runnable，在 UI 线程更新电话显示。
 *
 * @see ShopInfoCallback
 */
class ShopTelUpdater implements Runnable {

    /** 所属回调引用，用于访问 activity 实例 */
    final ShopInfoCallback parent;

    ShopTelUpdater(ShopInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // shopName holds the phone number set by ShopInfoCallback; this runs on the UI thread.
        parent.activity.howToJoinText.setText(parent.activity.shopName);
    }
}
