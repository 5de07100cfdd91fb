/*
 * Base activity that gets an image from the camera or several from the album screen and hands the
 * file paths to subclasses. getImageFromCamera creates a timestamped file under the image cache
 * folder, stores it in the static capturePath and starts the camera. onActivityResult then passes
 * that path to onImageReceive, or passes the album's "pic_list" to onImageReceiveforAlbum. Any
 * result that is not OK goes to onImageCanceled. capturePath is also saved in instance state so it
 * survives recreation while the camera is open. An orientation listener keeps the static
 * mOrientation_Sensor current for rotateBitmapByOrientation.
 */
package com.qualarel.didi.client.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.imagebrowse.album.PhotoAlbumActivity;
import com.qualarel.didi.client.util.TimeHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 对OBD使用的上传图片的拍照和读取相册信息进行了封装
 */
public abstract class PhotoActivity extends BaseActivity {

	final String tag = "PhotoActivity";
	protected static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 9;
	protected static final int REQUEST_CODE_GETIMAGE_BYALBUM = 10;

	String IMAGE_PATH = "/" + CommonCache.CACHE_IMG_PATH;

	/**
	 * Static, so it is shared by every instance. It starts at DEGREE_ERROR, which takes the
	 * default branch in rotateBitmapByOrientation, so no rotation happens until a reading arrives.
	 */
	static Orientation_Sensor mOrientation_Sensor = Orientation_Sensor.DEGREE_ERROR;
	OrientationHandler orientationHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orientationHandler = new OrientationHandler(this);
		orientationHandler
				.setOnMySensorChangedListener(onMySensorChangedListener);
		// Restores the path only when the static is null, as after the process was recreated; a
		// static that survived keeps its value.
		if (savedInstanceState != null && capturePath == null)
			capturePath = savedInstanceState.getString("capturePath");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("capturePath", capturePath);
	}

	/**
	 * Static, so one pending capture path is shared by all subclasses, and starting a new capture
	 * overwrites it.
	 */
	static String capturePath;
	static ArrayList<String> capturePaths;

	/**
	 * Called for OK camera results with capturePath; the camera writes to that file, so the result
	 * intent is not read.
	 */
	protected abstract void onImageReceive(String out_file_path);

	protected abstract void onImageReceiveforAlbum(
			ArrayList<String> get_filepathString);

	protected abstract void onImageCanceled();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		print("photo", "photoactivity onresult");

		// A non-OK result from either request goes to onImageCanceled. An OK album result with
		// null data calls nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_GETIMAGE_BYALBUM) {
				if (data != null) {
					try {
						capturePaths = data.getStringArrayListExtra("pic_list");
						onImageReceiveforAlbum(capturePaths);
					} catch (Exception e) {
						finish();
						e.printStackTrace();
					}
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) {
				// An exception from the subclass handler finishes the activity.
				try {
					onImageReceive(capturePath);
				} catch (Exception e) {
					print("PhotoActivity", e.getMessage());
					finish();
					System.gc();
				}
			}
		} else
			onImageCanceled();
	}

	private String CompressForAlbumAndSave(Bitmap bitmap) throws IOException {
		String filepath = makeImageFilenameForOBD(); // 图片地址

		saveImage(filepath, bitmap); // 压缩并保存图片
		return filepath;
	}

	protected String isExists(String url) throws IOException {

		// Creates the image folder if it is missing, then returns the absolute path of the cached
		// copy of url, or null if no such file exists.
		String filepath2 = getSDPath() + IMAGE_PATH; // 图片地址
		File file2 = new File(filepath2);
		if (!file2.exists())
			file2.mkdirs();

		String filename = convertUrlToFileName(url);
		File file = new File(filepath2 + "/" + filename);
		if (file.exists()) {
			return file.getAbsolutePath();
		} else {
			return null;
		}

	}

	private String convertUrlToFileName(String url) {
		String[] strs = url.split("/");
		// Joins the last two path segments and adds ".cach", so ".../img/12/a.jpg" becomes
		// "12a.jpg.cach". A url without any "/" has only one part and throws
		// ArrayIndexOutOfBoundsException.
		return strs[strs.length - 2] + strs[strs.length - 1] + ".cach";
	}

	protected String makeImageFilenameForOBD() {
		String s = null;
		String filepath = getSDPath() + IMAGE_PATH; // 图片地址文件夹路径
		File file = new File(filepath);

		// Returns null only if mkdirs throws. If mkdirs simply returns false, the path below is
		// still built.
		if (!file.exists())
			// 如果文件夹不存在则创建它
			try {
				file.mkdirs();
			} catch (Exception e) {
				return s;
			}

		// The file name is the TimeHelper timestamp plus ".jpg.cach", placed inside the image
		// folder.
		s = filepath + "/" + TimeHelper.getFileStringTime() + ".jpg.cach";

		return s;
	}

	private Bitmap rotateBitmapByOrientation(Bitmap tmp_bitmap) {
		Matrix m = new Matrix();
		int width = tmp_bitmap.getWidth();
		int height = tmp_bitmap.getHeight();

		// DEGREE_90 rotates by 180 and DEGREE_0 by 90; any other state keeps the identity matrix.
		switch (mOrientation_Sensor) {
		case DEGREE_90:

			m.setRotate(180);

			break;

		case DEGREE_0:

			m.setRotate(90);

			break;

		default:
			break;
		}
		Bitmap return_bitmap = Bitmap.createBitmap(tmp_bitmap, 0, 0, width,
				height, m, true);

		// The input bitmap is recycled here, so callers must use only the returned one.
		tmp_bitmap.recycle();
		System.gc();
		return return_bitmap;
	}

	private void saveImage(String filepath, Bitmap tmp_bitmap)
			throws FileNotFoundException, IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Compresses the whole image to JPEG at quality 60 in memory, then writes the bytes in one
		// go.
		tmp_bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
		FileOutputStream fo = new FileOutputStream(filepath);
		byte[] fileByte = out.toByteArray();
		fo.write(fileByte);
		fo.flush();
		fo.close();
	}

	private Bitmap createThumbnail(Bitmap bitmap) {
		// ThumbnailUtils centre-crops and scales the bitmap to 200 by 200.
		Bitmap thumbnailbitmap = ThumbnailUtils.extractThumbnail(bitmap, 200,
				200);
		return thumbnailbitmap;
	}

	protected void getImageFromCamera() {
		// 从相机获取图片触发事件
		Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
		String out_file_path = makeImageFilenameForOBD();// 将图片地址存到全局
		capturePath = out_file_path;
		// With EXTRA_OUTPUT the camera writes the full image to this file, so onActivityResult
		// reads the path instead of the intent.
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(capturePath)));
		getImageByCamera.putExtra("android.intent.extra.videoQuality", 0);
		startActivityForResult(getImageByCamera, REQUEST_CODE_GETIMAGE_BYCAMERA);
	}

	protected void getImageFromAlbum(int responseNumber) {
		Intent intent = new Intent(PhotoActivity.this, PhotoAlbumActivity.class);
		// Passes responseNumber as "pic_number"; the chosen paths come back as "pic_list".
		intent.putExtra("pic_number", responseNumber);
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYALBUM);
	}

	private Bitmap convertToBitmap(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 设置inJustDecodeBounds为true后，decodeFile并不分配空间，此时计算原始图片的长度和宽度
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
		// This decode only reads the bounds, which nothing uses afterwards; the real decode below
		// uses inSampleSize 2, so a 4000x3000 image comes back as 2000x1500.
		BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 2;
		Bitmap bitmap1 = null;
		try {
			WeakReference<Bitmap> weak = new WeakReference<Bitmap>(
					BitmapFactory.decodeFile(path, opts));
			bitmap1 = weak.get();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		return bitmap1;
	}

	protected String getSDPath() {

		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		// When storage is not mounted, this falls back to the first path segment plus
		// "/sdcard-ext", so "/storage/emulated/0" gives "/storage/sdcard-ext".
		return sdCardExist ? Environment.getExternalStorageDirectory()
				.toString() : getRootPath().concat("/sdcard-ext");
	}

	private String getRootPath() {
		File sdDir = null;
		sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		String path = sdDir.getAbsolutePath();
		// indexOf("/", 1) finds the second slash. A path with only one segment, such as "/sdcard",
		// gives -1, and substring then throws StringIndexOutOfBoundsException.
		return path.substring(0, path.indexOf("/", 1));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	void log(String msg) {
	}

	public Bitmap avoidOOMGetBitmap(String url) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inDither = false;
		opts.inPurgeable = true;

		opts.inTempStorage = new byte[12 * 1024];
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_4444;

		// Reads bounds only; the decode below uses half sampling, a 12 KB temp buffer and
		// purgeable memory.
		BitmapFactory.decodeFile(url, opts);

		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 2;

		final File file = new File(url);
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		Bitmap bmp = null;
		// A missing file leaves fs null, so the method returns null without decoding; otherwise
		// the stream is closed in finally.
		if (fs != null)
			try {
				bmp = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, opts);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fs != null) {
					try {
						fs.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		return bmp;
	}

	OnMySensorChangedListener onMySensorChangedListener = new OnMySensorChangedListener() {
		@Override
		public void OnMySensorChanged(float x, float y, float z) {
			// Stores the state derived from y and z so that rotateBitmapByOrientation reads the
			// latest reading.
			mOrientation_Sensor = Orientation_Sensor.getOrientationSensor(y, z);
		}
	};
}
