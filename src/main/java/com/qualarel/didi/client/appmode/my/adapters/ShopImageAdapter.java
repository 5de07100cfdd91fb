/*
 * Shows a list of AddShopActivity.ImageBean entries as square grid cells, each with an image, a
 * bottom label and a close control. The first entry is always marked as the cover. An add-icon
 * entry shows the add drawable without label or close. The close control removes its entry through
 * ShopDeleteClickListener. Callers can hide one cell with setSelectedPosition and reorder entries
 * with moveItem, which also hides the moved cell until clearSelection.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.shopmanager.AddShopActivity;
import com.qualarel.didi.client.common.cache.SimpleImageLoader;

import java.util.List;

public class ShopImageAdapter extends BaseAdapter {
    /**
     * Index of the cell that is drawn hidden; -1 hides none.
     */
    private int selectedPosition = -1;
	private Context context;
	WindowManager windowManager;
	List items;
	private int itemSize;
	SimpleImageLoader imageFetcher;
	private LayoutInflater inflater;
	
	public ShopImageAdapter(Context context, List items){
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels, read once at construction.
		itemSize = windowManager.getDefaultDisplay().getWidth();
		imageFetcher = SimpleImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// items must not be null here.
		return items.size();
	}

	public AddShopActivity.ImageBean getShopItem(int position) {
		return (AddShopActivity.ImageBean) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @Override
    public Object getItem(int position) {
        return getShopItem(position);
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShopImageViewHolder holder;

		if (convertView == null) {
			holder = new ShopImageViewHolder();
            convertView = inflater.inflate(R.layout.addshop_imageitem, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_body);
			holder.bottomText = (TextView) convertView.findViewById(R.id.tv_bottom);
			holder.closeText = (TextView) convertView.findViewById(R.id.tv_close);
			convertView.setTag(holder);
		} else {
			holder = (ShopImageViewHolder) convertView.getTag();
		}
		// Each cell is a square of width / 4 - 20 pixels; a 1080-pixel-wide screen gives 250 by
		// 250.
		convertView.setLayoutParams(new AbsListView.LayoutParams(
				(itemSize / 4 - 20), (itemSize / 4) - 20));
		final AddShopActivity.ImageBean imageBean = (AddShopActivity.ImageBean) items.get(position);

        Log.d("GridViewAdapter", "position:" + position);
        if (position != selectedPosition) {
            convertView.setVisibility(View.VISIBLE);
        } else {
            convertView.setVisibility(View.GONE);
        }
        // The cover flag is rewritten from the position on every bind, so after a move or delete
        // the entry now first becomes the cover.
        if(position==0){
            imageBean.setCover(true);
        }else{
            imageBean.setCover(false);
        }
		if (imageBean.isCover()) {
			holder.bottomText.setText("");
		} else {
			holder.bottomText.setText("");
		}
		String imagePath = imageBean.getImagePath();
		// A picture is loaded only for entries that are not the add icon and have a non-empty
		// path.
		if (imagePath != null&&!imagePath.equals("")&&!imageBean.isAddIcon()) {
			imageFetcher.display(imagePath,holder.imageView);
			Log.d("GridViewAdapter","");
	
		}
		if (imageBean.isAddIcon()) {
			holder.imageView.setImageResource(R.drawable.add_shopping);
			Log.d("GridViewAdapter","");
		}
		if(imageBean.isAddIcon()){
			holder.bottomText.setVisibility(View.GONE);
			holder.closeText.setVisibility(View.GONE);
		}else{
			holder.bottomText.setVisibility(View.VISIBLE);
			holder.closeText.setVisibility(View.VISIBLE);
		}
		
		holder.closeText.setOnClickListener(new ShopDeleteClickListener(this, position));
		
		// The view id is set to the position, so it changes as entries move.
		convertView.setId(position);

		return convertView;
	}
	class ShopImageViewHolder {
		ImageView imageView;
		TextView bottomText;
		TextView closeText;
	}
    public List getItems() {
        return items;
    }
	/**
	 * Redraws all cells so that the chosen one is hidden.
	 */
	public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }
    /**
     * Moving right inserts the entry after the target and then removes the old index: [A,B,C,D,E]
     * from 1 to 3 gives [A,B,C,D,B,E], then [A,C,D,B,E]. Moving left inserts at the target and
     * then removes the old entry, now one index later: from 3 to 1 gives [A,D,B,C,E]. Equal
     * positions only update the selection. newPosition must be below the list size.
     */
    public void moveItem(int oldPosition, int newPosition) {
		if (oldPosition < newPosition) {
			items.add(newPosition + 1, getShopItem(oldPosition));
			items.remove(oldPosition);

		} else if (oldPosition > newPosition) {
			items.add(newPosition, getShopItem(oldPosition));
			items.remove(oldPosition + 1);

		}
		selectedPosition = newPosition;
		notifyDataSetChanged();
	}

}
