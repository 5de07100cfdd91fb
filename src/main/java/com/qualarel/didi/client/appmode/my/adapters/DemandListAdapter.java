/*
 * Feeds a grid of picture cells from a list of OrderInfoBean.ImageItem, each a square a quarter of
 * the screen width. The last entry acts as the add-picture cell: it has no close button and shows
 * the camera drawable when its path is empty. Other cells load their image from the web or a local
 * path and get a close button wired to RemoveItemClickListener with their position.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.OrderInfoBean;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.cache.SimpleImageLoader;

import java.util.ArrayList;

public class DemandListAdapter extends BaseAdapter {
	WindowManager windowManager;
	ArrayList items;
	private LayoutInflater inflater;
	private int itemSize;
	private SimpleImageLoader simpleImageLoader;
	private ImageLoader imageLoader;

	@Override
	public Object getItem(int position) {
		return getImageItem(position);
	}

	public DemandListAdapter(Context context, ArrayList items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
		simpleImageLoader = SimpleImageLoader.getInstance();
		imageLoader = ImageLoader.getInstance();
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels, read once here; getView divides it by four, so a 1080-pixel
		// screen gives 270 by 270 cells.
		itemSize = windowManager.getDefaultDisplay().getWidth();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public OrderInfoBean.ImageItem getImageItem(int position) {
		// items must hold only ImageItem objects; anything else fails this cast with
		// ClassCastException, here and in getView.
		return (OrderInfoBean.ImageItem) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.addpurchaseimage_gridview_item,
					null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize/4,itemSize/4));
			holder.closeButton=(Button) convertView.findViewById(R.id.bt_close);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_body);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderInfoBean.ImageItem item = (OrderInfoBean.ImageItem) items
				.get(position);
		// A path containing http goes to ImageLoader and anything else to SimpleImageLoader, so a
		// path such as /sdcard/a.jpg is read locally.
		if (item.getPath() != null && !item.getPath().equals("")) {
			if (item.getPath().contains("http")) {
				imageLoader.displayImage(item.getPath(), holder.image);
			} else {
				simpleImageLoader.display(item.getPath(), holder.image);
			}
		} else {
			if (position == items.size() - 1) {
				holder.image.setImageResource(R.drawable.selector_camera_bt);
			}
		}
		// Visibility is set in both branches because convertView may be a recycled cell left in
		// the other state.
		if (position == items.size() - 1) {
			holder.closeButton.setVisibility(View.GONE);
		} else {
			holder.closeButton.setVisibility(View.VISIBLE);
		}
		// With six entries, index 5 is the add cell and is hidden, so the grid shows five pictures
		// and no way to add more.
		if (position == 5) { // 选择图片的时候,只能传五张图
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}
		holder.closeButton.setOnClickListener(new RemoveItemClickListener(this, position));
		return convertView;
	}

	class ViewHolder {
		Button closeButton;
		ImageView image;
	}
}
