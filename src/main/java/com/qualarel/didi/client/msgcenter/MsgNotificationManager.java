/*
 * Builds and posts a single status-bar notification for an incoming XmppMsg, and stores a
 * notification id in private SharedPreferences. The instance is created lazily on first use and
 * reused afterwards. The message's content type selects the body text. Because the notification is
 * always posted with id 0, each new message replaces the previous one. Tapping the notification
 * opens DiDiIndex.
 */
package com.qualarel.didi.client.msgcenter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.didi.DiDiIndex;

public class MsgNotificationManager {
	private static MsgNotificationManager instance;
	
	public static MsgNotificationManager getInstance(){
		if(instance == null){
			instance = new MsgNotificationManager();
		}
		
		return instance;
	}
	
	public void showNotification(XmppMsg mXmppMsg) {
		NotificationManager nm = (NotificationManager) ClientApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		final String title = mXmppMsg.getFromname();
		String msg_text = "";
		// Types 5 and 6 show the picture string and types 3 and 4 show the voice string. Types 1
		// and 2 show the message text itself. Any other type, or type 1 or 2 with null content,
		// shows the no-chat-record string.
		if(mXmppMsg.getContentType() == 5 || mXmppMsg.getContentType() == 6){
			msg_text = ClientApplication.getApplication().getString(R.string.msg_picture);
		}else if(mXmppMsg.getContentType() == 3 || mXmppMsg.getContentType() == 4){
			msg_text = ClientApplication.getApplication().getString(R.string.msg_voice);
		}else if((mXmppMsg.getContentType() == 1 || mXmppMsg.getContentType() == 2) && mXmppMsg.getContent() != null){
			msg_text = mXmppMsg.getContent();
		}else {
			msg_text = ClientApplication.getApplication().getString(R.string.msg_no_chat_record);
		}
		
		// The ticker joins the sender name, the new-message string and the chosen body text.
		Notification n = new Notification(R.drawable.ic_launcher, mXmppMsg.getFromname() + ClientApplication.getApplication().getString(R.string.msg_notification_new) + msg_text,
				System.currentTimeMillis());
		// With ongoing and no-clear flags set, the user cannot swipe the notification away, so it
		// disappears only through clearNotification.
		n.flags |= Notification.FLAG_ONGOING_EVENT;
		n.flags |= Notification.FLAG_NO_CLEAR;
		n.flags |= Notification.FLAG_SHOW_LIGHTS;
		n.defaults = Notification.DEFAULT_LIGHTS;
		n.ledARGB = Color.BLUE;
		// Keeps the blue LED lit for 5000 ms per cycle.
		n.ledOnMS = 5000;
		// 这里面的两个String类型的参数分别是通知栏上的第一行和第二行的内容
		CharSequence contentTitle = title;
		CharSequence contentText = msg_text;
		Intent notificationIntent = new Intent(ClientApplication.getApplication(),DiDiIndex.class);
		PendingIntent contentItent = PendingIntent.getActivity(ClientApplication.getApplication(), 0, notificationIntent, 0);
		n.setLatestEventInfo(ClientApplication.getApplication(), contentTitle, contentText, contentItent);
		// A fixed id of 0 means only one message notification is ever visible at a time.
		nm.notify(0, n);
	}
	
	public void clearNotification(int nId) {
		// Negative ids are ignored, including the -1 that getNotificationId returns when nothing
		// is stored.
		if (nId < 0) {
			return;
		}
		NotificationManager nm = (NotificationManager) ClientApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(nId);
		// Cancelling id 0 leaves the stored id untouched. Any other id resets the stored value to
		// -1.
		if (nId != 0) {
			setNotificationId(-1);
		}
	}
	
	public int getNotificationId() {
		SharedPreferences sp = ClientApplication.getApplication().getSharedPreferences("notification_id_racer", ClientApplication.getApplication().MODE_PRIVATE);
		// Returns -1 if no id has ever been saved.
		return sp.getInt("notification_id", -1);
	}
	
	public void setNotificationId(int nId) {
		SharedPreferences.Editor editor = ClientApplication.getApplication().getSharedPreferences("notification_id_racer",ClientApplication.getApplication().MODE_PRIVATE).edit();
		editor.putInt("notification_id", nId);
		// commit writes synchronously, so the new value is on disk before this returns.
		editor.commit();
	}
}
