/*
 * Listens for incoming SMS broadcasts. For a message whose body starts with the app's bracketed
 * prefix, it strips every non-digit, passes the first four digits to the listener registered with
 * setSmsListener, and aborts the broadcast. The listener field is static, so the last listener set
 * on any instance receives codes from all instances.
 */
package com.qualarel.didi.client.common.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SMSBroadcastReceiver extends BroadcastReceiver {
    private static SmsCodeListener smsListener;

//获取短信服务
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            Object[] pdus = (Object[]) intent.getExtras().get("pdus");
            // Each PDU is one message part and is checked on its own, so a multi-part message is
            // tested part by part.
            for (Object pdu : pdus) {
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
                String sender = smsMessage.getDisplayOriginatingAddress();
                String content = smsMessage.getDisplayMessageBody();
                long date = smsMessage.getTimestampMillis();
                Date timeDate = new Date(date);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String format = simpleDateFormat.format(timeDate);
                Log.i(TAG, "收到短信");
                if (!content.isEmpty()) {
                    if (content.startsWith("【示例应用】")) {
                        // Keeps digits only. For example, a prefixed body reading "code 4821,
                        // valid 5 min" becomes 48215, and 4821 is delivered.
                        String temp = content.replaceAll("[^0-9]", "");
                        // A body with fewer than four digits delivers nothing and lets the
                        // broadcast continue.
                        if (temp.length() >= 4) {
                            smsListener.onCodeReceived(temp.substring(0, 4));
                            // abortBroadcast only works on ordered broadcasts; it keeps
                            // lower-priority receivers from getting this SMS.
                            abortBroadcast();
                        }
                    }
                }
            }
        }
    }

    public interface SmsCodeListener {
        void onCodeReceived(String code);

    }

    public void setSmsListener(SmsCodeListener listener) {
        smsListener = listener;
    }

    private String TAG = "SMSBroadcastReceiver";

}
