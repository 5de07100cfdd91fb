/*
 * Decodes an image file, rotates it to match its EXIF orientation, scales it down to fit a size
 * box, and writes it as JPEG. Large files are subsampled while decoding to limit memory use.
 * saveCompressedImage uses the maxWidth/maxHeight box at quality 75. compressToStorage writes into
 * the avatar directory using the thumbnail box at quality 100. The size fields are public and
 * mutable and are read at call time. decodeSampledBitmap reads the maxWidth/maxHeight fields, not
 * the limits passed to scaleAndSaveImage.
 */
package com.qualarel.didi.client.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;

import com.qualarel.didi.client.common.CacheDirs;
import com.qualarel.didi.client.common.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapStorage {
	public static int maxWidth=1400;
	public static int maxHeight=1400;
	public static int thumbWidth = 600;
	public static int thumbHeight = 600;

	static public boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(
				Environment.getExternalStorageState());
	}



	/**
	 * Returns false only when opening or writing the file throws IOException. A null bitmap still
	 * creates or truncates the file and returns true.
	 */
	static public boolean saveBitmap(File imagelocalpath, Bitmap bitmap,
                               int quality) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(imagelocalpath);
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			}
			out.flush();
			out.close();
		} catch (IOException e) {
			Log.e("Storage",e.toString());
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
		return true;
	}

	static public boolean saveCompressedImage(String srcPath, String descPath,
                                              String img_name, int screenDensity) {
		return scaleAndSaveImage(srcPath, descPath, img_name, screenDensity,
                75, maxWidth,
				maxHeight);
	}

	static public boolean compressToStorage(String srcPath,  String img_name,
                                            int screenDensity) {
		File avatarDir = CacheDirs.getAvatarDir();
		if (avatarDir != null) {
			return scaleAndSaveImage(srcPath, avatarDir.getAbsolutePath(), img_name,
					screenDensity, 100, thumbWidth, thumbHeight);
		}
		return false;
	}

	static public boolean scaleAndSaveImage(String srcPath, String descPath,
                                             String img_name, int screenDensity, int quality, int maxWidth,
                                             int maxHeight) {

		Bitmap bm = null;
		try {
			// 保存图片
			File imagelocalpath = new File(descPath + File.separator + img_name);
			// 优化srcPath文件的内存和存储空间
			File image_file = new File(srcPath);
			// A missing or zero-length source returns false before any decoding.
			if (!image_file.exists() || image_file.length() <= 0) {
				return false;
			}

			// Sources over 512,000 bytes are decoded through decodeSampledBitmap. Smaller ones are
			// decoded at full size.
			if (image_file.length() > 500*1024) {
				bm = decodeSampledBitmap(srcPath, screenDensity);
			} else {
				bm = BitmapFactory.decodeFile(srcPath);
			}
			// A null bitmap (undecodable file, or OutOfMemoryError during sampled decoding) falls
			// through to return false.
			if (bm != null) {

				// Read current orientation and prepare a correct
				// matrix for the new bitmap to put it in the same
				// orientation as the old one (we hope...)

				int degree = 0;
				ExifInterface exif = null;

				// The ExifInterface constructor may throw IOException, which is caught below. Any
				// orientation value other than the three rotations, including mirrored ones, gives
				// no rotation.
				exif = new ExifInterface(srcPath);
				int orientation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				default:
					degree = 0;
					break;
				}

				float wRatio = 1, hRatio = 1;
				int width = bm.getWidth();
				int height = bm.getHeight();
				// The ratios use the decoded, unrotated size. Example: 2800×2100 against 1400×1400
				// gives wRatio 2.0 and hRatio 1.5. The larger ratio, 2, is used, so the output is
				// 1400×1050 before rotation.
				wRatio = (float) width / (float) maxWidth;
				hRatio = (float) height / (float) maxHeight;
				Logger.logInfo("Storage","wRatio = "+wRatio+" , hRatio = "+hRatio+" ,width="+width+" ,height="+height);
				// 判断是否需要缩放，不需要缩放时，图片宽高都小于指定的width，
				// height
				if (wRatio > 1 || hRatio > 1) {
					float ratio = 1;
					if (wRatio > hRatio) {
						ratio = wRatio;
					} else {
						ratio = hRatio;
					}
					// 缩放
					Matrix matrix = new Matrix();
					// 旋转
					matrix.postRotate((float) degree);
					// The scale is uniform, so its order relative to the rotation does not change
					// the output size.
					matrix.postScale(1 / ratio, 1 / ratio);
					bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
							true);

				} else {
					// 只旋转
					Matrix matrix = new Matrix();
					// 旋转
					matrix.postRotate(degree);
					// A bitmap already inside the box is still passed through createBitmap, so
					// that rotation is applied.
					bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
							true);
				}

				return saveBitmap(imagelocalpath, bm, quality);
			}
		} catch (IOException e) {
			Log.i("AlertDialogMenu", "IOException e=" + e);
			return false;
		}catch (OutOfMemoryError oom) {
			Log.i("AlertDialogMenu", "OutOfMemoryError oom=" + oom);
			return false;
		} finally {
			// This runs after saveBitmap has returned, so the bitmap is recycled only after it has
			// been compressed to disk.
			if (bm != null) {
				bm.recycle();
			}
		}
		return false;
	}

	/**
	 * Decodes the file with an inSampleSize derived from maxWidth/maxHeight
	 * (capped at 8) and the given density; returns null on OutOfMemoryError.
	 */
	private static Bitmap decodeSampledBitmap(String pathName,
                                             int screenDensity) {
		Bitmap bitmap = null;
		try {
			// 获得源图片的宽、高
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true; // true
												// 只读取图片尺寸不读入内存
			bitmap = BitmapFactory.decodeFile(pathName, opts);
			// With inJustDecodeBounds set, the decode returns no pixels and only fills
			// outWidth/outHeight.
			int o_width = opts.outWidth;
			int o_height = opts.outHeight;
			// Ceiling ratios against the size fields. Example: 4000×3000 with 1400 limits gives
			// ceil(2.86)=3 and ceil(2.14)=3. The width ratio is not larger, so the height ratio,
			// 3, is used. The decoder rounds inSampleSize down to a power of two, so it decodes at
			// half size. Ratios of 6 or more use 8.
			int wmRatio1 = (int) Math.ceil(o_width / (float) maxWidth);
			int hmRatio1 = (int) Math.ceil(o_height / (float) maxHeight);
			Logger.logInfo("Storage", "wmRatio1 = "+wmRatio1+" , hmRatio1 = "+hmRatio1);
			if (wmRatio1 > 1 || hmRatio1 > 1) {
				if (wmRatio1 > hmRatio1) {
					if (wmRatio1 < 6) {
						opts.inSampleSize = wmRatio1;
					} else {
						opts.inSampleSize = 8;
					}
				} else {
					if (hmRatio1 < 6) {
						opts.inSampleSize = hmRatio1;
					} else {
						opts.inSampleSize = 8;
					}
				}
			}
			// 计算缩放比

			opts.inJustDecodeBounds = false; // 读取图片内容
			opts.inPurgeable = true;
			// Equal inDensity and inTargetDensity mean the decoder applies no density scaling on
			// top of inSampleSize.
			opts.inDensity = screenDensity;
			opts.inScreenDensity = screenDensity;
			opts.inTargetDensity = screenDensity;

			bitmap = BitmapFactory.decodeFile(pathName, opts); // 读取图片
		} catch (OutOfMemoryError oom) {
			Log.i("AlertDialogMenu", "OutOfMemoryError oom=" + oom);
			bitmap = null;
		}
		return bitmap;
	}
}
