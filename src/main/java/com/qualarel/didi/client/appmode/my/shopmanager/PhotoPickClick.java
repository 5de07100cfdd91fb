/*
 * Popup action that asks for one picture through the implicit action "didi.getphoto". Android
 * resolves the action by intent filter, and the result comes back to
 * AddShopActivity.onActivityResult.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

/**
 * 拍照选择回调，启动图片选择器。
 */
class PhotoPickClick implements BasePopupWindow2.PopupActionListener {

    /** 所属 Activity 引用，访问外部类的实例方法 */
    final AddShopActivity activity;

    PhotoPickClick(AddShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(View view) {
        Intent intent = new Intent();
        intent.setAction("didi.getphoto");
        intent.putExtra("getphoto.key", 2);
        intent.putExtra("pictrue_number", 1); //图片数量
        intent.putExtra("getphoto.type", 1);
        // AddShopActivity must check request code 1 to recognise this result.
        activity.startActivityForResult(intent, 1); //requestCode=1
    }
}
