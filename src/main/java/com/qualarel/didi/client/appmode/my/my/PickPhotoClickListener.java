/*
 * Gallery choice in the avatar action sheet. It fills the shared intent with the custom photo
 * action and its extras, then starts it for result code 1.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.views.BasePopupWindow2;

/**
 * 更换头像时选择图片来源的按钮监听，从图库中选择头像
 *
 */
class PickPhotoClickListener implements BasePopupWindow2.PopupActionListener {

    final PersonalInfo activity;
    final Intent intent;

    PickPhotoClickListener(PersonalInfo activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onAction(View v) {
        // 从图库中选择头像
        String photoName = "me"
                + ClientApplication.getInstance().getLoginInfo().getUserId();
        // getphoto.key 2 and pictrue_number 1 differ from TakePhotoClickListener, which sets key 0
        // and no count. The photo name is "me" plus the user id, for example me42.
        intent.setAction("didi.getphoto");
        intent.putExtra("getphoto.key", 2);
        intent.putExtra("pictrue_number", 1);
        intent.putExtra("getphoto.type", 1);
        intent.putExtra("photo.name", photoName);
        activity.startActivityForResult(intent, 1);
    }
}
