/*
 * Fetches picture data for a user from a fixed endpoint in the background and caches the image
 * file that the reply points to. The constructor stores the user ID and starts a FlashPictureTask
 * at once. The task's background step builds the query URL and requests JSON. When the reply's
 * status is 1, it calls downloadImage on the same worker thread, which saves the picture under the
 * name and directory DiskImageCache gives for its URL. readStreamToString turns the JSON response
 * into text, and each HTTP client is shut down after its request.
 */
package com.qualarel.didi.client.common.utils;

import android.os.AsyncTask;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.cache.DiskImageCache;
import com.qualarel.didi.client.common.logging.NetRecordLogger;
import com.mellalix.xmpp.core.manager.ConnectionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class FlashPictureLoader {
	private String userId;
	public FlashPictureLoader(String userId)
	{
		this.userId=userId;
		FlashPictureTask task=new FlashPictureTask();
		// The array passed is a String[], which is what lets doInBackground cast its Object
		// varargs to String[].
		task.execute(new String[]{""});
	}
	class FlashPictureTask extends AsyncTask<Object,String,String>{
		private int status=0;
		public FlashPictureTask()
		{
			
		}
		@Override
		protected void onPostExecute(String result) {
			postResult(result);
		}
		@Override
		protected String doInBackground(Object... params) {
			// The cast holds only because the constructor executes the task with a String[]; a
			// plain Object[] argument would throw ClassCastException here.
			return fetchFlashData((String[])params);
		}
		protected String fetchFlashData(String...params)
		{
			String result=null;
			String logintoken=null;
			try {
				// Any failure in getting or encoding the token, including a null token, falls
				// through to null, so the request is still sent with an empty logintoken value.
				logintoken = ClientApplication.getInstance().getLoginToken();
				logintoken = URLEncoder.encode(logintoken, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
				logintoken = null;
			}
			
			String url= String.format("%s?appid=%s&platform=%s&resolution=%s&id=%s&ver=%s&logintoken=%s", "https://api.example/api4/public/flash", 1,"android","640*1136",userId,ClientApplication.getInstance().getVersionName(),logintoken==null?"":logintoken);
			if(ConnectionManager.DEBUG_LOG){
				//日志中不输出logintoken
				String logUrl = url.substring(0, url.lastIndexOf("&logintoken=")) + "&logintoken=***";
				NetRecordLogger.writeNetRecord("flashpicture--"+logUrl);
			}
			HttpGet httpGet=new HttpGet(url);
			HttpClient client=new DefaultHttpClient();
			try{
				HttpResponse res=client.execute(httpGet);
				if(HttpStatus.SC_OK==res.getStatusLine().getStatusCode())
				{
					InputStream inStream=res.getEntity().getContent();
					// result keeps the raw body even if the JSON parsing below throws, so that
					// text is still returned.
					result=readStreamToString(inStream);
					JSONObject root=new JSONObject(result);
					status=root.getInt("status");
					if(status==1){
						JSONObject data=root.getJSONObject("data");
						String imgUrl=data.getString("url");
						// The download runs synchronously here, still on the task's background
						// thread, before the body is returned.
						downloadImage(imgUrl);
					}
					 
				}
			}catch(UnsupportedEncodingException e){
				e.printStackTrace();
			}catch(ClientProtocolException e){
				e.printStackTrace();
			}catch(IOException e){
				// Only I/O failures replace the result with this message; other exceptions leave
				// result as null or as the body already read.
				result="网络超时，请检查网络";
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				// Runs on every path, so the client's connections are released whether or not the
				// request succeeded.
				client.getConnectionManager().shutdown();
			}
			return result;
		}
		protected void postResult(String result)
		{
			// Forwards to AsyncTask's base onPostExecute on the main thread; nothing else is done
			// with the result.
			super.onPostExecute(result);
		}
		
	}



	/**
	 * Collects all bytes first and decodes once, so a UTF-8 character split across two 1024-byte
	 * reads still decodes correctly.
	 */
	protected String readStreamToString(InputStream inputStream) throws IOException,UnsupportedEncodingException {
		byte[] data=new byte[1024];
		int len;
		ByteArrayOutputStream outStream=new ByteArrayOutputStream();
		while((len=inputStream.read(data))!=-1){
			outStream.write(data,0,len);
		}
		return  new String(outStream.toByteArray(),"UTF-8");
	}
	public void downloadImage(String imgUrl) {
		// An empty URL means there is nothing to fetch.
		if(imgUrl.equals(""))
			return;
		if(ConnectionManager.DEBUG_LOG){
			NetRecordLogger.writeNetRecord("--flahpicture--"+imgUrl);
		}
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(imgUrl);
		try {
			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return;
			}
			HttpEntity httpEntity = response.getEntity();
			if (httpEntity != null) {
				InputStream input = null;
				OutputStream output = null;
				File file = null;
				try {
					input = httpEntity.getContent();
					String cacheFileName = new DiskImageCache().toFileName(imgUrl);
					String cacheDir = new DiskImageCache().getCacheDir();
					File dir = new File(cacheDir);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					// Both the file name and its directory come from DiskImageCache for this URL;
					// the directory is created first if missing.
					file = new File(cacheDir + "/" + cacheFileName);
					file.createNewFile();
					output = new FileOutputStream(file);
					int byteCount = 0;
					byte[] bytes = new byte[1024];
					while ((byteCount = input.read(bytes)) != -1) {
						output.write(bytes, 0, byteCount);
					}
					// Returning here still runs the finally block, which closes both streams and
					// consumes the entity.
					return;
				} catch (IOException e) {
					if (file != null) {
						// The partial file is removed so a failed download leaves no truncated
						// image behind; the exception is then rethrown to the outer handler, which
						// aborts the request.
						file.delete();
					}
					throw e;
				} finally {
					if (input != null) {
						input.close();
					}
					if (output != null) {
						output.close();
					}
					httpEntity.consumeContent();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			httpGet.abort();
		} catch (IllegalStateException e) {
			httpGet.abort();
		} catch (Exception e) {
			httpGet.abort();
		} finally {
			if (httpClient != null) {
				// Releases the client's connections on every exit path, including the early return
				// for a non-200 status.
				httpClient.getConnectionManager().shutdown();
				httpClient = null;
			}
		}
	}
}
