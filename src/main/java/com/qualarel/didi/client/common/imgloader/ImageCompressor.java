package com.qualarel.didi.client.common.imgloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qualarel.didi.client.common.utils.BitmapStorage;

import java.io.ByteArrayOutputStream;

/**
 * 压缩图片为JPEG字节，供上传
 */
public class ImageCompressor {

	/**
	 * Full quality, decoded no larger than BitmapStorage.maxWidth by maxHeight.
	 */
	public static byte[] compress(String path) {
		return compress(path, 100, BitmapStorage.maxWidth, BitmapStorage.maxHeight);
	}

	/**
	 * Decoded down to about width by height, then written at the given JPEG quality.
	 */
	public static byte[] compress(String path, int quality, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return new byte[0];
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		return out.toByteArray();
	}

	/**
	 * Lowers the JPEG quality by 10 at a time until the bytes fit in maxBytes.
	 */
	public static byte[] compress(Bitmap bitmap, int maxBytes) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() > maxBytes && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return out.toByteArray();
	}
}
