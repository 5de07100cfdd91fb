/*
 * Feeds a grid of photo albums. Each cell shows an AlbumBucket's name and image count, and the
 * first image of the bucket is loaded through SimpleImageLoader at a 160x160 target. The adapter
 * also listens to the grid's scrolling: it pauses the loader while the list moves and resumes it
 * once the list is idle. The owning activity builds it after the buckets are loaded and calls
 * release when the activity is destroyed.
 */
package com.qualarel.didi.client.common.imagebrowse.album;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.cache.SimpleImageLoader;

import java.util.List;

public class AlbumAdapter extends BaseAdapter implements AbsListView.OnScrollListener{

	final String className = getClass().getSimpleName();

	List buckets;

	BitmapCache imageCache;

	Context context;

	private SimpleImageLoader imageLoader;

	/**
	 * Resets the loader's target size and then sets it to 160x160 before any cell is drawn, so
	 * album covers are requested at that size.
	 */
	public AlbumAdapter(Context context, List buckets) {
		this.context = context;
		this.buckets = buckets;
		this.imageCache = new BitmapCache();
		imageLoader = SimpleImageLoader.getInstance();
		imageLoader.resetTargetSize();
		imageLoader.setTargetSize(160, 160);

	}

	BitmapCache.ImageLoadListener loadListener = new AlbumAdapterCallback(this);

	@Override
	public int getCount() {
		// A null list yields zero cells instead of a NullPointerException.
		return buckets != null ? buckets.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null, so callers that need the bucket read the list by position, as getView and
		// AlbumItemClickListener do.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// Child views are looked up only for newly inflated cells and kept in a ViewHolder tag. A
		// recycled cell still shows its previous bucket, so every field below is set again on each
		// call.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_image_bucket, null);

			holder.thumbnail = (ImageView) convertView.findViewById(R.id.image);
			holder.selectedMark = (ImageView) convertView.findViewById(R.id.isselected);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.countText = (TextView) convertView.findViewById(R.id.count);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 图片库
		AlbumBucket bucket = (AlbumBucket) buckets.get(position);

		holder.countText.setText(bucket.count + "");
		holder.nameText.setText(bucket.name);
		// Album cells never show the selection mark.
		holder.selectedMark.setVisibility(View.GONE);

		if (bucket.images != null && bucket.images.size() > 0) {
			// 取第一张图片的地址
			String thumbnailPath = ((ImageItem) bucket.images.get(0)).thumbnailPath;
			String imagePath = ((ImageItem) bucket.images.get(0)).imagePath;
			// The thumbnail is tagged with the same path that is handed to the loader.
			holder.thumbnail.setTag(imagePath);
			imageLoader.display(imagePath, holder.thumbnail);
		} else {
			
			// An empty bucket clears the image so a recycled cell does not keep the previous
			// album's cover.
			holder.thumbnail.setImageBitmap(null);
		}
		return convertView;

	}

	class ViewHolder {
		private ImageView thumbnail;		//相册头像
		
		private ImageView selectedMark;		//选择标记
		
		private TextView nameText;			//相册名字
		
		private TextView countText;			//包含的图片数量

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 屏幕处于被用户快速滑动后开始滚动到停止之间的过程中
			this.scrollState = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
			imageLoader.pause();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 空闲状态
			this.scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
			imageLoader.resume();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 用户正在拖动
			this.scrollState = AbsListView.OnScrollListener.SCROLL_STATE_FLING;
			imageLoader.pause();
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	/**
	 * Call only after the grid stops drawing cells, because getView uses imageLoader without a
	 * null check.
	 */
	public void release() {
		if (imageLoader != null) {
			imageLoader = null;
		}
	}
	
	private int scrollState;
}
