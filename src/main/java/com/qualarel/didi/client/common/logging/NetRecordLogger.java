/*
 * Appends timestamped lines of text to a daily netrecord file under htCache/netrecord on external
 * storage. skipNetRecord has the same signature but records nothing.
 */
package com.qualarel.didi.client.common.logging;

import android.os.Environment;

import com.mellalix.xmpp.core.helper.XmppFileHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/***
 * 
 * 功能:将文本追加到SD卡上按日期命名的netrecord记录文件
 *
 */
public class NetRecordLogger {
	
	/***
	* 功能:不做任何记录
	*/
	public static void skipNetRecord(String text){
	}
	
	/**
	 * Does nothing at all unless external storage is mounted. The directory is created on first
	 * use.
	 */
	public static void writeNetRecord(String text){
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String path = XmppFileHelper.getSDCardPath() + File.separator
					+ "htCache/netrecord/";
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			try {
				SimpleDateFormat globaldateFormat = new SimpleDateFormat("yyyy-MM-dd");
				
				// HH is a 24-hour clock, so morning and evening entries show distinct times.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
				String date = dateFormat.format(new Date());
				String fileDate = globaldateFormat.format(new Date());
				// The date runs straight into the name with no separator, as yyyy-MM-dd followed
				// by netrecord.txt. All calls on the same day share one file.
				File logFile = new File(dir + "/" + fileDate + "netrecord.txt");
				
				if (!logFile.exists())
					logFile.createNewFile();
				// Opening the stream in append mode keeps earlier lines. Each call reopens and
				// closes the file.
				BufferedWriter out = new BufferedWriter(
						new OutputStreamWriter(new FileOutputStream(logFile,
								true)));
				try {
					// Each entry is the timestamp, two spaces, the text, then CRLF.
					out.write(date + "  " + text +"\r\n");
					out.flush();
				} finally {
					if (out != null) {
						out.close();
					}
				}
			} catch (FileNotFoundException e) {
				// I/O failures are printed and swallowed, so callers never see an exception.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

}
