/*
 * Keeps a cache of voice files downloaded over HTTP in a didivoice folder on external storage.
 * LoadVoiceFile maps a URL to a cache file through extracted. On a hit it refreshes the file's
 * modification time; on a miss it starts a thread that downloads and writes the file. After a
 * successful write, deleteFile deletes the oldest half once the folder holds 40 or more files, so
 * refreshed timestamps keep recently used files.
 */
package com.qualarel.didi.client.util;

import android.content.Context;
import android.os.Environment;

import com.qualarel.didi.client.debug.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class FileLoaderUtil {
	/**SD卡路径**/
	public static String getSDPath(){
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	/**存储路径**/
	public static String getStoragePath(){
		File f = new File(getSDPath()+File.separator + "didivoice");
		if(!f.exists()){
			f.mkdir();
		}
		return f.getAbsolutePath();
	}
	
	/**文件加载，无则加载。在要播放该语音前加入该方法**/
	public static void LoadVoiceFile(Context context,final String path){
		final String storagePath = getStoragePath();
		File cacheFile = extracted(context,path);
		if(cacheFile.exists()){
			// Marking the file as just used keeps it out of the oldest half that deleteFile
			// removes.
			cacheFile.setLastModified(System.currentTimeMillis());
		}else{
			// The download runs in the background, so the file does not yet exist when this method
			// returns after a miss.
			new Thread(new Runnable() {
				public void run() {//被点击了，却没有该文件，时在开启旁加载文件
					FileOutputStream fos = null;
					File file = null;
					boolean written = false;
					byte[] data;
					HttpClient httpClient = new DefaultHttpClient();
					try{
						Debug.d("lcl", "Thread is run"+path);
						HttpGet httpGet = new HttpGet(path);
						HttpResponse response = httpClient.execute(httpGet);
							if(response.getStatusLine().getStatusCode() == 200){//请求成功
								Debug.d("lcl", "------------请求已响应！");
								data = EntityUtils.toByteArray(response.getEntity());
								// Must match the name extracted builds: the text after the URL's
								// last slash plus an "l" suffix, so ".../x.amr" becomes "x.amrl".
								file = new File(storagePath + File.separator + 
										path.substring(path.lastIndexOf("/")+1)+"l");
								fos = new FileOutputStream(file);
								fos.write(data);
								fos.flush();
								written = true;
								// Pruning runs after the write, so the new file, being the newest,
								// survives the halving.
								deleteFile(new File(storagePath));
								//删除
							}
							Debug.d("lcl", "请求未响应！");
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							if (fos != null) {
								try {
									fos.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							// Removes a partially written file, so a later call sees a miss and
							// downloads again.
							if (!written && file != null) {
								file.delete();
							}
							httpClient.getConnectionManager().shutdown();
						}
					};
			}).start();
		}
	}

	/**
	 * Only builds the path; the returned file may not exist.
	 */
	public static File extracted(Context context,String path) {
		File f;
		String storagePath = getStoragePath();
		File cacheFile = new File(storagePath);
		String strFileName = path.substring(path.lastIndexOf("/") + 1)+"l";
		f = new File(cacheFile, strFileName);
		return f;
	}
	
	private static void deleteFile(File file){
		File[] files = file.listFiles();
		//如果本地目录下文件数量达到40时，删除前一半
		if(files.length >= 40){
			// Sorts by last-modified time, oldest first, so the loop deletes the least recently
			// touched files; 40 files lose 20, and 41 files also lose 20.
			Arrays.sort(files, new Comparator<File>() {//调用排序方法
				public int compare(File lhs, File rhs) {
					long diff = lhs.lastModified()-rhs.lastModified();
					return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
				}
			});
			for(int i=0;i<files.length/2;i++){
				files[i].delete();//删除文件
			}
		}
	}
}
