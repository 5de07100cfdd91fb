/*
 * Watches the SMS provider and, on each change, reads the newest unread inbox message. It strips
 * the message to its digits and passes them, minus the last one, to the registered
 * SmsCodeListener.
 */
package com.qualarel.didi.client.common.utils;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsObserver extends ContentObserver {

    /**
     * Static, so each new observer replaces the listener for all instances; the last one built
     * wins.
     */
    public static SmsCodeListener listener = null;
    private Activity activity = null;
    private String lastCode = "";

    public SmsObserver(Activity activity, Handler handler, SmsCodeListener listener) {
        super(handler);
        this.activity = activity;
        this.listener = listener;
    }

    // 当有新短信到来时，该方法会被回调
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        // 读取收件箱中的未读短信
        Cursor cursor = activity.managedQuery(
                Uri.parse("content://sms/inbox"), new String[]{"_id",
                        "address", "body", "read"},
                "read=?", new String[]{"0"}, "date desc");
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.moveToFirst()) {

                String smsbody = cursor.getString(cursor
                        .getColumnIndex("body"));

                Pattern p = Pattern.compile("[^0-9]");
                // 截取验证码信息
                Matcher m = p.matcher(smsbody.toString());
                lastCode = m.replaceAll("").trim().toString();


                if (listener != null && lastCode.length() > 0) {
                    // The last digit is dropped, so "4829135" reaches the listener as "482913".
                    listener.onCodeReceived(lastCode.substring(0, lastCode.length() - 1));
                }
            }
            cursor.close();
        }

    }

    //验证码获取监听器
    public interface SmsCodeListener {
        void onCodeReceived(String code);
    }
}
