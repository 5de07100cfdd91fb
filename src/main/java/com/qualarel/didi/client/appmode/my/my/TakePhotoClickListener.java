/*
 * Camera choice in the avatar action sheet. It configures the shared intent with the custom photo
 * action, getphoto.key 0 and a name of "me" plus the user id, for example me42. It then starts the
 * intent for result code 3 and closes the sheet.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.views.BasePopupWindow2;

/**
 * 更换头像时选择图片来源的按钮监听，拍摄头像
 *
 */
class TakePhotoClickListener implements BasePopupWindow2.PopupActionListener {

    final PersonalInfo activity;
    final Intent intent;

    TakePhotoClickListener(PersonalInfo activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onAction(View v) {
        // 照相获取头像
        // 照片名为"me"加用户id
        String report_title = "me"
                + ClientApplication.getInstance().getLoginInfo().getUserId();
        intent.setAction("didi.getphoto");
        intent.putExtra("getphoto.key", 0);
        intent.putExtra("getphoto.type", 1);
        intent.putExtra("photo.name", report_title);
        activity.startActivityForResult(intent, 3);
        // The sheet is dismissed after the start call, so it is closed when the user comes back
        // from the camera screen.
        activity.actionSheet.dismiss();
    }
}
