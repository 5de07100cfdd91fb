/*
 * Feeds the image grid of one album. Each cell shows an ImageItem's picture through
 * SimpleImageLoader at 160x160, plus a mark and background that reflect its selected flag. Each
 * cell also gets a new ImageCheckListener on its thumbnail to toggle selection. Selection state
 * lives in three places that ImageCheckListener keeps in step: the item's selected flag,
 * selectedCount and selectedMap. Scrolling pauses image loading, and the idle state resumes it.
 */
package com.qualarel.didi.client.common.imagebrowse.album;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.cache.SimpleImageLoader;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImageGridAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

	/**
	 * Optional; ImageCheckListener checks it for null before reporting a new count.
	 */
	OnSelectCountChangeListener selectionListener = null;

	/**
	 * The owning activity's handler, which ImageCheckListener uses to report a pick beyond the
	 * limit.
	 */
	Handler handler;

	final String className = getClass().getSimpleName();

	List images;

	/**
	 * Maps the position plus one to the image path. The LinkedHashMap keeps the order of
	 * selection, and confirmSelection copies the values in that order.
	 */
	Map selectedMap = new LinkedHashMap();

	/**
	 * Number of images selected in this adapter. It changes with each toggle and is added to the
	 * size of ImageSelection.selectedImages for the limit check.
	 */
	int selectedCount = 0;

	BitmapCache imageCache;

	BitmapCache.ImageLoadListener loadListener = new ImageGridLoadCallback(this);

	Context context;
	
	private SimpleImageLoader imageLoader;

	public interface OnSelectCountChangeListener {
		public void onSelectCountChanged(int selectCount);
	}

	public void setOnSelectCountChangeListener(OnSelectCountChangeListener l) {
		this.selectionListener = l;
	}

	public ImageGridAdapter(Context context, List images, Handler handler) {
		this.context = context;
		this.images = images;
		this.imageCache = new BitmapCache();
		this.handler = handler;

		imageLoader = SimpleImageLoader.getInstance();
        imageLoader.setTargetSize(160,160);
      
	}

	@Override
	public int getCount() {
		// A null image list yields zero cells.
		return images != null ? images.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// Child views are looked up only for newly inflated cells; recycled cells reuse the holder
		// stored in the tag.
		if (convertView == null) {
			
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_image_grid, null);

			holder.thumbnail = (ImageView) convertView.findViewById(R.id.image);
			holder.selectedMark = (ImageView) convertView.findViewById(R.id.isselected);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_image_grid_text);
			convertView.setTag(holder);
			/* 保存ViewHolder，以后直接取出不需要调用findView重新找 */
		} else {
			/* 复用的View，直接取出ViewHolder里面保存的View。 */
			holder = (ViewHolder) convertView.getTag();
		}

		ImageItem imageItem = (ImageItem) images.get(position);
		holder.thumbnail.setTag(imageItem.imagePath);
		// The default image is set first, so a recycled cell shows it instead of its previous
		// picture until the loader delivers this one.
		holder.thumbnail.setImageResource(R.drawable.image_browse_default_img);
		imageLoader.display(imageItem.imagePath, holder.thumbnail);

		// Both branches set the mark and the background, because a recycled cell may carry the
		// other state.
		if (imageItem.selected) {
			holder.selectedMark.setImageResource(R.drawable.guolen);
			holder.nameText.setBackgroundResource(R.drawable.bgd_relatly_line);
		} else {
			holder.selectedMark.setImageResource(-1);
			holder.nameText.setBackgroundColor(Color.TRANSPARENT);
		}
		// A new listener is attached on every call so that it captures this position, item and
		// holder; a recycled view then always acts on its current item.
		holder.thumbnail
		.setOnClickListener(new ImageCheckListener(this,
				position, imageItem, holder));
		
		
		
		return convertView;

	}
	
	class ViewHolder {
		private ImageView thumbnail;
		ImageView selectedMark;
		TextView  nameText;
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
	private int scrollState=0;

}
