/*
 * Builds the list of photo albums from the device's MediaStore. scanImages first reads the
 * thumbnail table into a map keyed by image id. It then walks the image table, drops rows that
 * have no size or no decodable bounds, and groups the rest into AlbumBucket objects keyed by
 * bucket id. getBuckets runs the scan on first use or on refresh, then returns a new list of the
 * grouped buckets. setContext must be called before getBuckets, because both queries go through
 * the ContentResolver it stores.
 */
package com.qualarel.didi.client.common.imagebrowse.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

public class AlbumManager {

	final String tag = getClass().getSimpleName();

	static private AlbumManager instance;

	// 缩略图保存列表
	HashMap thumbnailPaths = new HashMap();

	List buckets = new ArrayList();

	// 按文件夹ID分组的相册
	HashMap<String, AlbumBucket> bucketMap = new HashMap<String, AlbumBucket>();

	Context context;

	/**
	 * Set when scanImages finishes, so getBuckets(false) can skip scanning again on this instance.
	 */
	boolean loaded = false;

	
	private AlbumManager() {

	}

	// 每次调用都会创建新的实例
	public static AlbumManager getInstance() {
		// Because every call returns a fresh instance, loaded starts false and the first
		// getBuckets call on it always scans.
		instance = new AlbumManager();

		return instance;
	}

	ContentResolver contentResolver;

	/**
	 * Must run before any query, since the resolver is taken from this context.
	 */
	public void setContext(Context context) {
		this.context = context;
		contentResolver = this.context.getContentResolver();
	}
	
	/**
	 * 获取所有使用到的缩略图.
	 */
	private void loadThumbnails() {
		String[] projection = new String[] { 
				"", 
				"", 
				"" 
				};

		// 查询数据
		Cursor cursor = contentResolver.query(
				Thumbnails.EXTERNAL_CONTENT_URI, projection, 
				null, null, null);
		// readThumbnails itself handles a null cursor, so only the close needs the null check.
		readThumbnails(cursor);
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * 枚举具体的缩略图信息到缓存中
	 * @param cursor
	 */
	private void readThumbnails(Cursor cursor) {
		// A null or empty cursor leaves the map unchanged. The image id is turned into a string so
		// it matches the string _id that scanImages reads.
		if (cursor != null && cursor.moveToFirst()) {
			int id_column = cursor.getColumnIndex("");
			int imageid_colmlun = cursor.getColumnIndex(Thumbnails.IMAGE_ID);
			int data_column = cursor.getColumnIndex(Thumbnails.DATA);

			do {
				int id = cursor.getInt(id_column);

				int imageid = cursor.getInt(imageid_colmlun);

				String path = cursor.getString(data_column);

				// A later row with the same image id replaces the earlier path.
				thumbnailPaths.put(imageid + "", path);

			} while (cursor.moveToNext());
		}
	}

	/**
	 * 获取所有的图片信息
	 */
	@SuppressWarnings("unchecked")
	void scanImages() {

		long t = System.currentTimeMillis();

		// 加载缩略图信息
		loadThumbnails();

		String[] projection = new String[] { 
				                               "", 
				                               "",
				                               "",
				                               "", 
				                               "", 
				                               "", 
				                               "",
				                               "" };

		// 查询媒体
		Cursor cursor = contentResolver.query(
				Media.EXTERNAL_CONTENT_URI, projection, 
				null, null, null);

		// Columns are looked up with getColumnIndexOrThrow, so a missing column throws
		// IllegalArgumentException instead of reading index -1.
		if (cursor != null && cursor.moveToFirst()) {
			
			// get column index
			int id_column = cursor.getColumnIndexOrThrow("");
			
			int path_colum = cursor.getColumnIndexOrThrow(Media.DATA);
			
			int display_name_column = cursor.getColumnIndexOrThrow(Media.DISPLAY_NAME);
			
			int title_column = cursor.getColumnIndexOrThrow(Media.TITLE);
			
			int size_column = cursor.getColumnIndexOrThrow(Media.SIZE);
			
			int bucket_display_name_column = cursor.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
			
			int bucket_id_column = cursor.getColumnIndexOrThrow(Media.BUCKET_ID);
			
			int picasta_id_column = cursor.getColumnIndexOrThrow(Media.PICASA_ID);
			int count = cursor.getCount();
			do {
				String _id = cursor.getString(id_column);
				String name = cursor.getString(display_name_column);
				String path = cursor.getString(path_colum);
				String title = cursor.getString(title_column);
				String size = cursor.getString(size_column);
				String bucket_display_name = cursor.getString(bucket_display_name_column);
				String bucket_id = cursor.getString(bucket_id_column);
				String picasa_id = cursor.getString(picasta_id_column);

				// Skips rows whose size is null, zero or the text "null". Inside a do-while,
				// continue still evaluates moveToNext, so the loop advances.
				if ("0".equals(size)||"null".equals(size) || size == null) {
					continue;
				}
				
				// 不合法的图片，view的图片不合法的
				if (isInvalidImage(path)) {
					continue;
				}

				// A bucket is created the first time its id is seen. For example, rows with bucket
				// ids A, B, A give two buckets with counts 2 and 1.
				AlbumBucket bucket = bucketMap.get(bucket_id);
				

				if (bucket == null) {
					bucket = new AlbumBucket();
					bucketMap.put(bucket_id, bucket);
					bucket.images = new ArrayList();
					bucket.name = bucket_display_name;
				}

				// count rises together with each add to bucket.images, so it equals the number of
				// images kept in that bucket.
				bucket.count++;

				ImageItem image = new ImageItem();
				image.imageId = _id;
				image.imagePath = path;
				// This is null when the thumbnail table had no row for this image.
				image.thumbnailPath = (String) thumbnailPaths.get(_id);
				bucket.images.add(image);

			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}

		// 循环ALBUM
		for (Entry<String, AlbumBucket> entry : bucketMap.entrySet()) {
			AlbumBucket bk = entry.getValue();

			// 循环图片
			for (int i = 0; i < bk.images.size(); i++) {
				ImageItem image = ((ImageItem) bk.images.get(i));
			}
		}
		loaded = true;
		System.currentTimeMillis();
	}

	/**
	 * refresh forces a scan; otherwise a scan runs only if none has completed on this instance.
	 */
	public List getBuckets(boolean refresh) {

		// 如果无数据需要先扫描
		if (refresh || !refresh && !loaded) {
			scanImages();
		}

		// A new list is built on each call, in HashMap iteration order, so album order follows
		// neither name nor id.
		List lst = new ArrayList();

		for (Entry<String, AlbumBucket> entry : bucketMap.entrySet()) {
			lst.add(entry.getValue());
		}

		return lst;
	}

	/**
	 * 判断图片是否合法,没有长和宽的图片视为不合法
	 * @param imagePath
	 * @return
	 */
	public boolean isInvalidImage(String imagePath) {
		// inJustDecodeBounds decodes only the header, so no pixel memory is allocated. A missing
		// or undecodable file leaves a non-positive width or height, and the image counts as
		// invalid.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, opts);
		int h = opts.outHeight;
		int w = opts.outWidth;

		return h <= 0 || w <= 0;
	}
}
