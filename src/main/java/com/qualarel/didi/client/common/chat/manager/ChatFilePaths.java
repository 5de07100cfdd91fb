/*
 * Builds three fixed directories under the SD card root for the chat cache: sent voice clips,
 * received voice clips and cached images. Each path ends with a slash.
 */
package com.qualarel.didi.client.common.chat.manager;

import com.mellalix.xmpp.core.helper.XmppFileHelper;

import java.io.File;

public class ChatFilePaths {

	public static final String sendVoicePath = XmppFileHelper.getSDCardPath()
			+ File.separator + "htCache/xmppvoice/send/";

	public static final String receiveVoicePath = XmppFileHelper.getSDCardPath()
			+ File.separator + "htCache/xmppvoice/receive/";

	public static final String imageCachePath = XmppFileHelper.getSDCardPath()
			+ File.separator + "htCache/ImgCache/";
}
