// Stand-in for cn.jpush.android.api.BasicPushNotificationBuilder (JPush notification style), written from this app's calls only.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
