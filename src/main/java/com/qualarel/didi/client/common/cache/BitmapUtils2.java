package com.qualarel.didi.client.common.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Decodes and scales bitmaps for the image loaders and caches.
 */
public class BitmapUtils2 {

	/**
	 * Throws FileNotFoundException when nothing is stored at filepath.
	 */
	public static Bitmap decodeFile(String filepath) throws FileNotFoundException {
		if (!new File(filepath).exists()) {
			throw new FileNotFoundException(filepath);
		}
		return BitmapFactory.decodeFile(filepath);
	}

	/**
	 * Decodes with a sample size that brings the image near reqWidth x reqHeight.
	 */
	public static Bitmap decodeFileScaled(String filepath, int reqWidth, int reqHeight) {
		return BitmapUtils.decodeSampled(filepath, reqWidth, reqHeight);
	}

	public static Bitmap decodeBitmap(String filepath, int reqWidth, int reqHeight) {
		return decodeFileScaled(filepath, reqWidth, reqHeight);
	}

	public static Bitmap decodeResource(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}
}
