package com.qualarel.didi.client.common.imgloader;

import android.graphics.Bitmap;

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
		Bitmap bitmap = BitmapLoader.loadBitmap(path, width, height);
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
