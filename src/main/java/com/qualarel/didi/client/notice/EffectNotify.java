/*
 * Shows a short in-app banner over part of an activity through the NiftyNotification library, then
 * starts a vibration through the application object. The two overloads differ only in how the
 * parent container is given: by resource id, or by a view whose id is taken. Both build the same
 * configuration.
 */
package com.qualarel.didi.client.notice;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.gitonway.lee.niftynotification.lib.Configuration;
import com.gitonway.lee.niftynotification.lib.Effects;
import com.gitonway.lee.niftynotification.lib.NiftyNotificationView;

public class EffectNotify {

    public static void  notify(Activity activity, String msg, int groupViewId, int id) {
        Effects effect = Effects.standard;
        // Animation duration 300 and display duration 1000, a light background with orange text,
        // height 120, and text centred on at most two lines.
        Configuration configuration = new Configuration.Builder()
                .setAnimDuration(300)
                .setDispalyDuration(1000)
                .setBackgroundColor("#fffaf0")
                .setTextColor("#ff6c00")
                .setIconBackgroundColor("#FEFFFF")
                .setTextPadding(10)
                .setViewHeight(120)
                .setTextLines(2) //设置文本的行数
                .setTextGravity(Gravity.CENTER) // 设置文本对齐方式
                .build(); // 以上配置动画时长，停留时长，背景颜色，字体颜色，图标背景颜色，高等
        NiftyNotificationView niftyNotificationView = NiftyNotificationView.build(activity, msg,effect ,groupViewId,configuration); //第四个参数为父控件ID
        // The icon is set only for a positive resource id; 0 or a negative value shows the banner
        // without an icon.
        if (id > 0){
            niftyNotificationView.setIcon(id);
        }
        niftyNotificationView.show();

        // 震动
        ClientApplication.getApplication().startVibration();
    }


    public static void  notify(Activity activity, String msg, View groupView, int id) {
        Effects effect = Effects.standard;
        Configuration configuration = new Configuration.Builder()
                .setAnimDuration(300)
                .setDispalyDuration(1000)
                .setBackgroundColor("#fffaf0")
                .setTextColor("#ff6c00")
                .setIconBackgroundColor("#FEFFFF")
                .setTextPadding(10)
                .setViewHeight(120)
                .setTextLines(2) //设置文本的行数
                .setTextGravity(Gravity.CENTER) // 设置文本对齐方式
                .build(); // 以上配置动画时长，停留时长，背景颜色，字体颜色，图标背景颜色，高等
        // Only groupView.getId() reaches the library, so the view needs an id; a view without one
        // yields View.NO_ID.
        NiftyNotificationView niftyNotificationView = NiftyNotificationView.build(activity,msg, effect, groupView.getId(), configuration);
        if (id > 0){
            niftyNotificationView.setIcon(id);
        }

        niftyNotificationView.show();

        // 震动
        ClientApplication.getApplication().startVibration();
    }

}
