/*
 * Fetches one voice file with an Apache HttpClient GET and writes the body into saveDir under the
 * same name that VoiceCache.getVoiceFile expects. Only a 200 response is saved; after saving, the
 * cache is trimmed. Other status codes and IO errors leave no file. The connection manager and the
 * output stream are released in finally.
 */
package com.qualarel.didi.client.common.utils;

import com.qualarel.didi.client.common.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

final class VoiceDownloadTask implements Runnable {

	final String url;
	final String saveDir;

	VoiceDownloadTask(String url, String saveDir) {
		this.url = url;
		this.saveDir = saveDir;
	}

	@Override
	public void run() {

		Logger.logDebug("VoiceDownload", "Thread is run" + url);
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		HttpResponse httpResponse;
		FileOutputStream out = null;
		try {
			httpResponse = client.execute(httpGet);

			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				Logger.logDebug("VoiceDownload", "------------请求已响应！");
				// The whole response body is read into memory before anything is written.
				byte[] data = EntityUtils.toByteArray(httpResponse.getEntity());
				// The last path segment plus "l" must match VoiceCache.getVoiceFile, otherwise
				// cacheVoice will never find the file.
				File picFile = new File(saveDir + File.separator
						+ (url.substring(url.lastIndexOf("/") + 1) + "l"));
				out = new FileOutputStream(picFile);
				out.write(data);
				out.flush();
				// Trimming runs after the new file is written, so that file counts toward the
				// 40-file threshold.
				VoiceCache.trimCache(new File(saveDir));
			}
			Logger.logDebug("VoiceDownload", "请求未响应！");

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The connection manager is shut down whether or not the request succeeded.
			client.getConnectionManager().shutdown();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
