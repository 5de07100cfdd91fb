/*
 * Caches bitmaps as files in one of two directories on external storage, chosen by a type
 * argument: 0 for LocalImgCache, anything else for ImgCache. A key becomes a file name through
 * toFileName, optionally with a prefix, and a read hits only if it rebuilds the same name. get
 * decodes the file, scaled when a target size is given, then refreshes its modification time or
 * deletes it if it cannot be decoded. Both save methods write at quality 100 only when at least 10
 * MB are free.
 */
package com.qualarel.didi.client.common.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.mellalix.xmpp.core.helper.XmppFileHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DiskImageCache {
	public Bitmap get(int type, String url, int targetWidth, int targetHeight,
			String prefix) {
		String filename = toFileName(url);
		if(prefix != null){
			filename = prefix + filename;
		}
		
		String filePath;
		if(type == 0) {
			filePath = getLocalCacheDir() + "/" + filename;
		}else {
			filePath = getCacheDir() + "/" + filename;
		}
		
		File file = new File(filePath);
		if (file.exists()) {
			Bitmap bitmap;
			// Both dimensions must be nonzero to scale; a target of 100 by 0 falls through to the
			// full-size decode.
			if (targetWidth != 0 && targetHeight != 0) { // 按目标尺寸缩放
				bitmap = BitmapUtils2.decodeFileScaled(filePath, targetWidth, targetHeight);
			} else {
				bitmap = null;
				try {
					bitmap = BitmapUtils2.decodeFile(filePath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeFile(url);
				}
			}

			// A successful read marks the file as recently used, while a null decode removes the
			// file so the next get misses instead of decoding it again.
			if (bitmap != null) {
				// touch file
				touch(filePath);
				
				return bitmap;
			} else {
				// get rid of invalid file
				file.delete();
			}
		}
		
		return null;
	}

	public void save(int type, Bitmap bitmap, String url) {
		// Nothing is written for a null bitmap or when under 10 MB are free, and write errors are
		// swallowed, so callers cannot tell whether the entry now exists.
		if (bitmap != null && 10 <= getFreeSpaceMb()) {
			String filename = toFileName(url);
			OutputStream out = null;
			
			String cacheDir;
			if(type == 0) {
				cacheDir = getLocalCacheDir();
			}else {
				cacheDir = getCacheDir();
			}
			
			File dir = new File(cacheDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			
			File file = new File(cacheDir + "/" + filename);
			try {
				file.createNewFile();

				out = new FileOutputStream(file);
				// The format comes from the key's last path segment after upper-casing, so "a.png"
				// and "x.PNG.jpg" are both stored as PNG and everything else as JPEG.
				if (url.substring(url.lastIndexOf("/") + 1).toUpperCase().contains("PNG")) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}else {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				}
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				// ignore error
			} catch (IOException e) {
				// ignore error
			}
		}
	}
	
	public void saveWithPrefix(int type, Bitmap bitmap, String url, String prefix) {
		if (bitmap != null && 10 <= getFreeSpaceMb()) {
			String filename = prefix + toFileName(url);
			System.out.println("saveOriginealBitmap filename url="+filename);
			OutputStream out = null;
			
			String cacheDir ;
			if(type == 0) {
				cacheDir = getLocalCacheDir();
			}else {
				cacheDir = getCacheDir();
			}
			
			File dir = new File(cacheDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			
			File file = new File(cacheDir + "/" + filename);
			try {
				file.createNewFile();

				out = new FileOutputStream(file);
				if (url.substring(url.lastIndexOf("/") + 1).toUpperCase().contains("PNG")) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}else {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				}
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				// ignore error
			} catch (IOException e) {
				// ignore error
			}
		}
	}
	
	public void touch(String filePath) {
		File file = new File(filePath);
		file.setLastModified(System.currentTimeMillis());
	}

	private static int getFreeSpaceMb() {
		File extDir = Environment.getExternalStorageDirectory();
		StatFs stats = new StatFs(extDir.getPath());

		// Free bytes divided by 1 MiB, with the double cast keeping the product of two ints from
		// overflowing; 2560 blocks of 4096 bytes give exactly 10.
		return (int) (stats.getAvailableBlocks() * (double) stats.getBlockSize() / 1048576);
	}

	public String toFileName(String url) {
		String str = url.replace("-", "");
		String[] strArray = str.split("/");
		return strArray[strArray.length - 2] + strArray[strArray.length - 1] +".cach";
	}

	public String getCacheDir() {
		return XmppFileHelper.getSDCardPath() + File.separator + "htCache/ImgCache/";
	}
	
	public static String getLocalCacheDir() {
		return XmppFileHelper.getSDCardPath() + File.separator + "htCache/LocalImgCache/";
	}
}
