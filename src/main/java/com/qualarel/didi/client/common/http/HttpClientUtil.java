/*
 * Sends HTTP requests through HttpURLConnection. GET and form-encoded POST return the reply as raw
 * bytes, and three multipart uploads return it as a string: parameters plus one in-memory file,
 * one file on disk, or a list of files. The public byte methods hand off to private workers, which
 * pass the charset field to URLEncoder. For some status codes (404 and 503, plus 500 for form
 * POST) a small JSON object with empty data, a localized message and the status replaces the body.
 * Connect and read timeouts come from two public static fields that every call shares.
 */
package com.qualarel.didi.client.common.http;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.animation.MessageTexts;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.logging.NetRecordLogger;
import com.qualarel.didi.client.common.utils.StreamUtils;
import com.mellalix.xmpp.core.manager.ConnectionManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * http的客户端工具类
 */
public class HttpClientUtil {

	/**
	 * Used only by URLEncoder when building form bodies; the Content-Type header always declares
	 * UTF-8 on its own.
	 */
	private static String charset = "utf-8";

	/**
	 * Milliseconds; static and public, so a change made by any caller applies to every later
	 * request.
	 */
	public static int connectTimeout = 30000;

	/**
	 * Read timeout in milliseconds, shared the same way as connectTimeout.
	 */
	public static int readTimeout = 30000;

	public static byte[] httpGetBytes(String url) throws IOException {
		return httpGetFromServer(url, charset);
	}

	/**
	 * httpPostFromServer casts map keys and values to String, so entries must be Strings or null
	 * values.
	 */
	public static byte[] httpPostBytes(String url, Map map) throws IOException {
		return httpPostFromServer(url, map, charset);
	}

	/**
	 * 在post请求中携带文件
	 * 
	 * @param url
	 *            url地址
	 * @param params
	 *            参数map
	 * @param fileBytes
	 *            文件内容
	 * @param fileName
	 *            文件名
	 * @param contentType
	 *            文件的Content-Type
	 * @return 服务器返回结果或者错误信息
	 */
	public static String postFileBytes(String url, Map params, byte[] fileBytes,
			String fileName, String contentType) {
		// 参数
		char[] MULTIPART_CHARS = "---------7d4a6d158c9".toCharArray();
		String important = "file";
		// The file part name is "file" followed by a random int, so it differs per call and may be
		// negative, e.g. "file-18432".
		String comName = important + new Random().nextInt();

		String getResult = "";
		// An empty url sends nothing and returns "".
		if (!url.equals("")) {
			try {
				// getResult holds the url only until the response or error JSON overwrites it
				// below.
				String path = url;
				getResult = getResult + path;
				URL u = new URL(getResult);
				if (ConnectionManager.DEBUG_LOG) {
					NetRecordLogger.writeNetRecord("doPost   1s---"
							+ getResult);
				}
				HttpURLConnection conn = (HttpURLConnection) u.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);

				conn.setConnectTimeout(connectTimeout);// 设置连接超时时间为30秒
				conn.setReadTimeout(readTimeout);

				conn.setRequestMethod("POST");
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Charset", "UTF-8");
				// Each part separator written below must be "--" followed by this same boundary.
				conn.setRequestProperty("Content-Type", "multipart/form-data"
						+ "; boundary=" + new String(MULTIPART_CHARS));
				StringBuilder entity = new StringBuilder();
				// Each param becomes one part: separator line, Content-Disposition with the key, a
				// blank line, then the value. For {uid=7} that is
				// "--<boundary>\r\nContent-Disposition: form-data; name=\"uid\"\r\n\r\n7\r\n".
				// Values go through StringBuilder.append, so they need not be Strings.
				for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					entity.append("--");
					entity.append(new String(MULTIPART_CHARS));
					entity.append("\r\n");
					entity.append("Content-Disposition: form-data; name=\""
							+ entry.getKey() + "\"\r\n\r\n");
					entity.append(entry.getValue());
					entity.append("\r\n");
				}

				// This separator opens the part whose headers are written inside the file branch.
				entity.append("--");
				entity.append(new String(MULTIPART_CHARS));
				entity.append("\r\n");
				DataOutputStream dos = new DataOutputStream(
						conn.getOutputStream());
				// getBytes with no argument encodes the text parts in the platform default
				// charset.
				dos.write(entity.toString().getBytes());
				String result = "";
				// With an empty fileName no file part is written and the response is never read,
				// so "" is returned.
				if (!fileName.equals("")
						&& !fileName.equals(null)) {// 如果图片文件存在
					dos.writeBytes("Content-Disposition: form-data; name=\""
							+ comName + "\"; filename=\"" + fileName
							+ "\"" + "\r\n");
					dos.writeBytes("Content-Type: " + contentType);

					// The whole array is written in one call; fileBytes must be non-null whenever
					// a file name is given.
					dos.write(fileBytes, 0, fileBytes.length);// 写入图片文件，字节数组

					dos.writeBytes("\r\n");
					dos.writeBytes("--" + new String(MULTIPART_CHARS) + "--"
							+ "\r\n");
					dos.flush();
					// 读取表单提交回传结果
					int code = conn.getResponseCode();
					String networkErr = ClientApplication.getInstance().getString(
							R.string.network_problem);
					// Only 200, 503 and 404 set result; any other status also returns "".
					switch (code) {
					case 200:
						result = StreamUtils.readString(conn.getInputStream());
						break;
					case 503:
						// Produces {"data":"","info":"<timeout text>","status":503}; the text is
						// inserted without JSON escaping.
						result = "{\"data\":"
								+ "\""
								+ ""
								+ "\""
								+ ","
								+ "\"info\":"
								+ "\""
								+ MessageTexts.getTimeoutText()
								+ "\""
								+ ","
								+ "\"status\":"
								+ code
								+ "}";
						break;
					case 404:
						result = "{\"data\":" + "\"" + "" + "\"" + "," + "\"info\":"
								+ "\"" + networkErr + "\"" + "," + "\"status\":"
								+ code + "}";
						break;
					}
				}
				getResult = result;
			} catch (Exception e) {
				// Any failure, such as a malformed url, an I/O error or a timeout, is reported as
				// this fixed JSON.
				getResult = "{\"ret\":\"post error\"}";
			}
		} else {
			getResult = "";
		}
		// Logs the url with whatever is returned, error JSON included.
		Logger.logInfo("HttpRequestResult", "url=" + url + " ,result="
				+ new String(getResult));
		return getResult;
	}

	/**
	 * 在post请求中携带文件
	 * 
	 * @param url
	 *            url地址
	 * @param params
	 *            参数map
	 * @param fileName
	 *            文件路径
	 * @param name
	 *            文件的Content-Type
	 * @return 服务器返回结果或者错误信息
	 */
	public static String postFile(String url, Map params, String fileName,
			String name) {
		// 参数
		String filePath = "";
		char[] MULTIPART_CHARS = "---------7d4a6d158c9".toCharArray();
		String important = "file";
		// Keeps the last path segment and drops ".cach" to form the name sent to the server, e.g.
		// "/sdcard/a/p.jpg.cach" becomes "p.jpg". A path with no slash is used whole, since
		// lastIndexOf gives -1 and +1 gives 0.
		if (!fileName.equals("")) {
			filePath = fileName.substring(fileName.lastIndexOf("/") + 1);
			if (fileName.contains(".cach"))
				filePath = filePath.replace(".cach", "");
		}
		String comName = important + new Random().nextInt();

		String getResult = "";
		if (!url.equals("")) {
			try {
				String path = url;
				getResult = getResult + path;
				URL u = new URL(getResult);
				HttpURLConnection conn = (HttpURLConnection) u.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);

				conn.setConnectTimeout(connectTimeout);// 设置连接超时时间为30秒
				conn.setReadTimeout(readTimeout);

				conn.setRequestMethod("POST");
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("Content-Type", "multipart/form-data"
						+ "; boundary=" + new String(MULTIPART_CHARS));
				StringBuilder entity = new StringBuilder();
				for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					entity.append("--");
					entity.append(new String(MULTIPART_CHARS));
					entity.append("\r\n");
					entity.append("Content-Disposition: form-data; name=\""
							+ entry.getKey() + "\"" + "\r\n\r\n");
					entity.append(entry.getValue());
					entity.append("\r\n");
				}

				entity.append("--");
				entity.append(new String(MULTIPART_CHARS));
				entity.append("\r\n");
				DataOutputStream dos = new DataOutputStream(
						conn.getOutputStream());
				dos.write(entity.toString().getBytes());
				// Records the url and text parts only, never the file bytes.
				if (ConnectionManager.DEBUG_LOG) {
					NetRecordLogger.writeNetRecord("doPost   2s---" + getResult
							+ entity.toString());
				}
				if (!fileName.equals("") && !fileName.equals(null)) {// 如果图片文件存在
					dos.writeBytes("Content-Disposition: form-data; name=\""
							+ comName + "\"; filename=\"" + filePath + "\""
							+ "\r\n");
					dos.writeBytes("Content-Type: " + name);

					// Reads from the full path in fileName, not the stripped name. It streams 1 KB
					// chunks, so a large file is never held in memory.
					FileInputStream fis = new FileInputStream(fileName);
					byte[] buffer = new byte[1024];
					int count = 0;
					while ((count = fis.read(buffer)) != -1) { // 读取图片文件到输出流
						dos.write(buffer, 0, count);
					}
					dos.writeBytes("\r\n");
					fis.close();
				}

				// The closing delimiter is written even when no file part was added, which ends
				// the multipart body.
				dos.writeBytes("--" + new String(MULTIPART_CHARS) + "--"
						+ "\r\n");
				dos.flush();
				// 读取表单提交回传结果
				String result = StreamUtils.readString(conn.getInputStream());
				getResult = result;
			} catch (Exception e) {
				getResult = "{\"ret\":\"post error\"}";
			}
		} else {
			getResult = "";
		}
		Logger.logInfo("HttpRequestResult", "url=" + url + " ,result="
				+ new String(getResult));
		return getResult;
	}

	/**
	 * 在post请求中携带多个文件
	 * 
	 * @param url
	 *            url地址
	 * @param params
	 *            参数map
	 * @param files
	 *            文件列表，每项的"path"为文件路径
	 * @param name
	 *            文件的Content-Type
	 * @return 服务器返回结果或者错误信息
	 */
	public static String postFiles(String url, Map params, List files,
			String name) {
		// 参数
		List fileName = new ArrayList();
		String filePath;
		// Each element of files is a Map whose "path" entry is a file path. The last path segment
		// of every non-empty path is collected into fileName.
		int length = files.size();
		for (int i = 0; i < length; i++) {
			String fileNameX = (String) ((Map) files.get(i)).get("path");
			filePath = "";
			if (!fileNameX.equals("")) {
				filePath = fileNameX.substring(fileNameX.lastIndexOf("/") + 1);
				fileName.add(filePath);
			}
		}

		char[] MULTIPART_CHARS = "---------7d4a6d158c9"

		.toCharArray();
		// Written once after all file parts to close the body.
		String endline = "\r\n--" + new String(MULTIPART_CHARS) + "--\r\n";
		String getResult = "";

		if (!url.equals("")) {
			try {
				String path = url;
				getResult = getResult + path;
				URL u = new URL(getResult);
				if (ConnectionManager.DEBUG_LOG) {
					NetRecordLogger.writeNetRecord("doPost   3s---"
							+ getResult);
				}
				HttpURLConnection conn = (HttpURLConnection) u.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setConnectTimeout(connectTimeout);// 设置连接超时时间为30秒
				conn.setReadTimeout(readTimeout);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("Content-Type", "multipart/form-data"
						+ "; boundary=" + new String(MULTIPART_CHARS));
				StringBuilder entity = new StringBuilder();
				// params may be null here; the two single-file uploads iterate it without a check.
				if (params != null) {
					for (Iterator it = params.entrySet().iterator(); it
							.hasNext();) {
						Map.Entry entry = (Map.Entry) it.next();
						entity.append("--");
						entity.append(new String(MULTIPART_CHARS));
						entity.append("\r\n");
						entity.append("Content-Disposition: form-data; name=\""
								+ entry.getKey() + "\"" + "\r\n\r\n");
						entity.append(entry.getValue());
						entity.append("\r\n");
					}
				}
				DataOutputStream dos = new DataOutputStream(
						conn.getOutputStream());
				dos.write(entity.toString().getBytes());
				// Reads the paths from files again and pairs each one with its collected name by
				// index i.
				for (int i = 0; i < length; i++) {
					String fileNameX = (String) ((Map) files.get(i)).get("path");
					if (!fileNameX.equals("") && !fileNameX.equals(null)) {// 如果图片文件存在

						// Every file part uses the same field name "file", so the server receives
						// the files as repeated values of one field.
						String one = "file";
						String two = fileName.get(i).toString();
						// replace removes ".cach" anywhere in the name, not only at its end.
						two = two.replace(".cach", "");
						String Content = "Content-Disposition: form-data;"
								+ "name=\"" + one + "\"" + ";filename=" + "\""
								+ two + "\"" + "\r\n";
						String Content2 = "Content-Type:" + name;
						// Each file part starts with a literal delimiter line, then its
						// Content-Disposition and Content-Type headers.
						dos.write(("-----------7d4a6d158c9\r\n" + Content + Content2)
								.getBytes());

						FileInputStream fis = new FileInputStream(fileNameX);
						byte[] buffer = new byte[1024];
						int count = 0;
						while ((count = fis.read(buffer)) != -1) { // 读取图片文件到输出流
							dos.write(buffer, 0, count);
						}
						fis.close();
						dos.writeBytes("\r\n");

					}
				}
				dos.write(endline.getBytes());
				dos.flush();
				// The stream is closed before getResponseCode is read.
				dos.close();
				// 读取表单提交回传结果
				String result = "";
				int code = conn.getResponseCode();
				String networkErr = ClientApplication.getInstance().getString(
						R.string.network_problem);
				// Same mapping as postFileBytes: only 200, 503 and 404 set result, and any other
				// status returns "".
				switch (code) {
				case 200:
					result = StreamUtils.readString(conn.getInputStream());
					break;
				case 503:
					result = "{\"data\":"
							+ "\""
							+ ""
							+ "\""
							+ ","
							+ "\"info\":"
							+ "\""
							+ MessageTexts.getTimeoutText()
							+ "\""
							+ ","
							+ "\"status\":"
							+ code
							+ "}";
					break;
				case 404:
					result = "{\"data\":" + "\"" + "" + "\"" + "," + "\"info\":"
							+ "\"" + networkErr + "\"" + "," + "\"status\":"
							+ code + "}";
					break;
				}
				getResult = result;
			} catch (Exception e) {
				getResult = "{\"ret\":\"post error\"}";
			}
		} else {
			getResult = "";
		}
		Logger.logInfo("HttpRequestResult", "url=" + url + " ,result="
				+ getResult);
		return getResult;
	}

	/**
	 * HttpURLConnection Get方式获取服务器信息
	 * 
	 * @param url
	 *            访问路径
	 * @return byte数组，包括图片或者文本内容，可根据类型自行转换
	 * @throws IOException
	 */
	private static byte[] httpGetFromServer(String url, String charset)
			throws IOException {
		if (ConnectionManager.DEBUG_LOG) {
			NetRecordLogger.writeNetRecord("httpGetFromServer---" + url);
		}
		HttpURLConnection httpUrlConnection = null;
		InputStream httpInputStream;
		byte[] result = null;
		URL mURL = new URL(url);
		httpUrlConnection = (HttpURLConnection) mURL.openConnection();

		httpUrlConnection.setConnectTimeout(connectTimeout);// 设置连接超时时间为30秒
		httpUrlConnection.setReadTimeout(readTimeout);
		httpUrlConnection.setRequestMethod("GET");

		// getResponseCode after connect waits for the server's status line.
		httpUrlConnection.connect();
		int code = httpUrlConnection.getResponseCode(); // 如果返回值正常，数据在网络中是以流的形式得到服务端返回的数据
		String networkErr = ClientApplication.getInstance().getString(
				R.string.network_problem);
		// Only 200 reads the body. 503 and 404 get JSON bytes built from the timeout text or the
		// network-problem text. Any other status leaves result null.
		switch (code) {
		case 200:
			httpInputStream = httpUrlConnection.getInputStream();
			result = StreamUtils.readBytes(httpInputStream);
			httpInputStream.close();
			break;
		case 503:
			result = (("{\"data\":" + "\"" + "" + "\"" + "," + "\"info\":"
					+ "\"" + MessageTexts.getTimeoutText() + "\"" + ","
					+ "\"status\":" + code + "}")).getBytes();
			break;
		case 404:
			result = (("{\"data\":" + "\"" + "" + "\"" + "," + "\"info\":"
					+ "\"" + networkErr + "\"" + "," + "\"status\":" + code
					+ "}")).getBytes();
			break;
		}

		// Disconnect comes after the body is fully read, so the stream is not cut off early.
		httpUrlConnection.disconnect();
		Logger.logInfo("HttpRequestResult", "url=" + url + " ,result="
				+ new String(result));
		return result;
	}

	/**
	 * HttpConnection Post方式访问远程服务器
	 * 
	 * @param url
	 *            访问路径
	 * @return byte数组，Json内容或者错误信息
	 */
	private static byte[] httpPostFromServer(String url, Map map,
			String charset) throws IOException {
		HttpURLConnection httpURLConnection = null;

		InputStream httpInputStream;
		OutputStream httpoutputStream;
		StringBuilder body = new StringBuilder();
		// Joins key=value pairs with '&', URL-encoding only the values with charset; keys go in
		// raw and a null value becomes empty. Example: {a="1", b="x y"} gives "a=1&b=x+y", and an
		// empty or null map gives an empty body.
		if (map != null && !map.isEmpty()) {
			for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				Logger.logDebug("----devuser",
						"entry.getKey()=" + (String) entry.getKey()
								+ ";entry.getValue()="
								+ (String) entry.getValue());
				body.append((String) entry.getKey()).append("=");
				body.append(URLEncoder.encode(entry.getValue() == null ? "" : (String) entry.getValue(),
						charset));
				body.append("&");
			}
			// 去掉最后一个'&'
			body.deleteCharAt(body.length() - 1);
		}
		if (ConnectionManager.DEBUG_LOG) {
			NetRecordLogger.writeNetRecord("httpPostFromServer---" + url
					+ body.toString());
		}
		// Prints the url and body joined by '?' for readability; the request still carries them as
		// a POST body.
		Logger.logError("http", url + "?" + body.toString());
		// Content-Length must count bytes, so it is taken from this array rather than the string;
		// for an empty body it is 0.
		byte[] bodyBytes = body.toString().getBytes();
		URL mURL = new URL(url);

		httpURLConnection = (HttpURLConnection) mURL.openConnection();
		httpURLConnection.setConnectTimeout(connectTimeout);// 设置连接超时时间为30秒
		httpURLConnection.setReadTimeout(readTimeout);
		httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded;charset=UTF-8");
		httpURLConnection.setRequestProperty("Content-Length",
				"" + bodyBytes.length);
		// getOutputStream already opens the connection, so the body is sent before connect, which
		// then does nothing more.
		httpoutputStream = httpURLConnection.getOutputStream();
		httpoutputStream.write(bodyBytes);
		httpoutputStream.flush();

		httpURLConnection.connect();
		int code = httpURLConnection.getResponseCode(); // 如果返回值正常，数据在网络中是以流的形式得到服务端返回的数据
		String networkErr = ClientApplication.getInstance().getString(
				R.string.network_problem);
		String servererror = ClientApplication.getInstance().getString(
				R.string.network_servererror);
		byte[] result = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// Adds 500 with the server-error text to the 404 and 503 cases used for GET; any other
		// status leaves result null.
		switch (code) {
		case 200:
			httpInputStream = httpURLConnection.getInputStream();
			result = StreamUtils.readBytes(httpInputStream);
			byteArrayOutputStream.close();
			httpInputStream.close();
			break;
		case 500:
			result = (("{\"data\":" + "\"" + "" + "\"" + "," + "\"info\":"
					+ "\"" + servererror + "\"" + "," + "\"status\":" + code
					+ "}")).getBytes();
			break;
		case 503:
			result = (("{\"data\":" + "\"" + "" + "\"" + "," + "\"info\":"
					+ "\"" + MessageTexts.getTimeoutText() + "\"" + ","
					+ "\"status\":" + code + "}")).getBytes();
			break;
		case 404:
			result = (("{\"data\":" + "\"" + "" + "\"" + "," + "\"info\":"
					+ "\"" + networkErr + "\"" + "," + "\"status\":" + code
					+ "}")).getBytes();
			break;
		}
		httpURLConnection.disconnect();
		Logger.logInfo("HttpRequestResult", "url=" + url + " ,result="
				+ new String(result));
		return result;
	}

}
