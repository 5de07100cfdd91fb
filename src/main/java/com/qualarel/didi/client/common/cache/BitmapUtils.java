package com.qualarel.didi.client.common.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.utils.FileSizeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class BitmapUtils {
	/**
	 * 计算采样大小
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	private static int calculateSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}

		return inSampleSize;
	}

	/**
	 * 内存压缩
	 * 
	 * @param filepath
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	static Bitmap decodeSampled(String filepath, int reqWidth,
			int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);

		options.inJustDecodeBounds = false;
		int sampleSize = calculateSampleSize(options, reqWidth, reqHeight);
		options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
		try {
			bitmap = BitmapFactory.decodeFile(filepath, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static Bitmap bytesToBitmap(byte[] bytes) {
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * 压缩bitmap到指定大小byte
	 * 
	 * @param bitmap
	 * @return
	 */
	public static byte[] compressToBytes(Bitmap bitmap, int maxSize) {
		if (null != bitmap && maxSize > 0) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int quality = 90;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality = 100;
			while (baos.toByteArray().length / 1024 > maxSize) {
				quality -= 5;
				baos.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			}

			return baos.toByteArray();
		}

		return new byte[0];
	}

	/**
	 * 压缩path到byte
	 * 
	 * @param filepath
	 * @param maxSize
	 *            maximum size,kb
	 * @return
	 */
	public static byte[] compressFileToBytes(String filepath, int maxSize,
			int reqWidth, int reqHeight) {
		Bitmap bitmap = decodeSampled(filepath, reqWidth, reqHeight);
		byte[] bytes = compressToBytes(bitmap, maxSize);

		if (null != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
		}

		return bytes;
	}

	/**
	 * 根据阈值压缩文件到byte
	 * 
	 * @param filepath
	 * @return
	 */
	public static byte[] fileToBytes(String filepath) {
		byte[] bytes = new byte[0];
		try {
			long fileSize = FileSizeUtil
					.getFileSize(new File(filepath));

			int qualiy = getSampleSize(fileSize);
			int[] targetSize = getTargetSize(fileSize);
			bytes = compressFileToBytes(filepath, qualiy, targetSize[0],
					targetSize[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bytes;
	}

	/**
	 * 根据阈值压缩文件到byte
	 * 
	 * @param filepath
	 * @return
	 */
	public static byte[] fileToBytesLowQuality(String filepath) {
		byte[] bytes = new byte[0];
		try {
			long fileSize = FileSizeUtil
					.getFileSize(new File(filepath));

			int quality = getQuality(fileSize);
			int[] targetSize = getTargetSize(fileSize);
			bytes = compressFileToBytes(filepath, quality, targetSize[0],
					targetSize[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bytes;
	}

	/**
	 * 判断网络是否是wifi
	 * 
	 * @return
	 */
	public static boolean isWifi() {
		ConnectivityManager connectivityManager = (ConnectivityManager) ClientApplication
				.getInstance().getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null
				&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 获取目标像素长宽
	 * 
	 * @param fileSize
	 * @return
	 */
	public static int[] getTargetSize(long fileSize) {
		int[] targetSize = {800, 480};

		if (fileSize > 4194304) { // above 4M
			targetSize[0] = 1024;
			targetSize[1] = 640;
		}

		return targetSize;
	}

	private static int getQuality(long fileSize) {
		int quality = 42;

		if (fileSize < 65536) { // 0K to 64K
			if (!isWifi()) {
				quality = 20;
			}
		} else if (fileSize > 65536 && fileSize < 131072) { // 64k to 128k
			quality = isWifi() ? 64 : 22;
		} else if (fileSize > 131072 && fileSize < 262144) { // 128k to 256k
			quality = isWifi() ? 72 : 24;
		} else if (fileSize > 262144 && fileSize < 524288) { // 256k to 512k
			quality = isWifi() ? 80 : 32;
		} else if (fileSize > 524288 && fileSize < 1048576) { // 512k to 1M
			quality = isWifi() ? 108 : 36;
		} else if (fileSize > 1048576 && fileSize < 2097152) { // 1M to 2M
			quality = isWifi() ? 120 : 42;
		} else if (fileSize > 2097152 && fileSize < 4194304) { // 2M to 4M
			quality = isWifi() ? 160 : 48;
		} else { // 4M and above, or exactly on a range boundary
			quality = isWifi() ? 200 : 48;
		}

		return quality;
	}

	/**
	 * 获取压缩后的最大大小(kb)
	 * 
	 * @param fileSize
	 * @return
	 */
	private static int getSampleSize(long fileSize) {
		int sampleSize = 0;

		if (fileSize < 65536) { // 0K to 64K
			sampleSize = (int) (fileSize / 1024);
		} else if (fileSize > 65536 && fileSize < 131072) { // 64k to 128k
			sampleSize = 80;
		} else if (fileSize > 131072 && fileSize < 524288) { // 128k to 512k
			sampleSize = 100;
		} else if (fileSize > 524288 && fileSize < 1048576) { // 512k to 1M
			sampleSize = 150;
		} else if (fileSize > 1048576 && fileSize < 2097152) { // 1M to 2M
			sampleSize = 200;
		} else if (fileSize > 2097152 && fileSize < 4194304) { // 2M to 4M
			sampleSize = 250;
		} else { // 4M and above, or exactly on a range boundary
			sampleSize = 300;
		}

		return sampleSize;
	}
}
