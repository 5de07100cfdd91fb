package com.qualarel.didi.client.common.chat.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;

/**
 * Status bar notification of a new chat or system message. Every message uses id 0, so a new one
 * replaces the last; the id kept in preferences is the one to cancel.
 */
public class NotificationHelper {
	private static NotificationHelper instance;

	public static NotificationHelper getInstance() {
		if (instance == null) {
			instance = new NotificationHelper();
		}
		return instance;
	}

	/**
	 * Pictures and voices show their label, text shows itself, anything else the no-record label.
	 */
	public void showMessageNotification(XmppMsgBean msg) {
		Context context = ClientApplication.getInstance();
		String text;
		if (msg.getContentType() == XmppMsgBean.CONTENT_TYPE_PICTURE_RECEIVE || msg.getContentType() == XmppMsgBean.CONTENT_TYPE_PICTURE_SEND) {
			text = context.getString(R.string.msg_picture);
		} else if (msg.getContentType() == XmppMsgBean.CONTENT_TYPE_AUDIO_RECEIVE || msg.getContentType() == XmppMsgBean.CONTENT_TYPE_AUDIO_SEND) {
			text = context.getString(R.string.msg_voice);
		} else if ((msg.getContentType() == XmppMsgBean.CONTENT_TYPE_TEXT_RECEIVE || msg.getContentType() == XmppMsgBean.CONTENT_TYPE_TEXT_SEND) && msg.getContent() != null) {
			text = msg.getContent();
		} else {
			text = context.getString(R.string.msg_no_chat_record);
		}
		notify(context, msg.getFromname(), text);
	}

	public void showNotification(String content, Context context) {
		notify(context, context.getString(R.string.app_name), content);
	}

	private void notify(Context context, String title, String text) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, TabHomeActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_IMMUTABLE);
		Notification n = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(title + context.getString(R.string.msg_notification_new) + text)
				.setContentTitle(title)
				.setContentText(text)
				.setContentIntent(contentIntent)
				.setLights(Color.BLUE, 5000, 0)
				.setWhen(System.currentTimeMillis())
				.build();
		nm.notify(0, n);
	}

	/**
	 * Negative ids are ignored; after a non-zero id is cancelled the kept id goes back to -1.
	 */
	public void cancelNotification(int nId) {
		if (nId < 0) {
			return;
		}
		NotificationManager nm = (NotificationManager) ClientApplication.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(nId);
		if (nId != 0) {
			SharedPreferences.Editor editor = ClientApplication.getInstance()
					.getSharedPreferences("notification_id_racer", Context.MODE_PRIVATE).edit();
			editor.putInt("notification_id", -1);
			editor.commit();
		}
	}

	public int getNotificationId() {
		SharedPreferences sp = ClientApplication.getInstance()
				.getSharedPreferences("notification_id_racer", Context.MODE_PRIVATE);
		return sp.getInt("notification_id", -1);
	}
}
