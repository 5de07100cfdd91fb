/*
 * Toggles one grid image's selection when its thumbnail is tapped. It updates the item's selected
 * flag, the cell's mark and background, the adapter's selectedCount and selectedMap, and it
 * notifies the adapter's selection listener. The images already in ImageSelection.selectedImages
 * count toward ImageGridActivity.maxPicCount. Below the limit a tap flips the state; at or above
 * it a tap can only deselect. A tap that would select more sends message 0 to the adapter's
 * handler, and the activity shows a toast.
 */
package com.qualarel.didi.client.common.imagebrowse.album;

import android.os.Message;
import android.view.View;

import com.qualarel.didi.client.R;

class ImageCheckListener implements View.OnClickListener {
	
	final ImageGridAdapter adapter;
	final int position;
	final ImageItem item;
	final ImageGridAdapter.ViewHolder holder;
	
	ImageCheckListener(ImageGridAdapter adapter, int position,ImageItem item, ImageGridAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		
		String picPath=((ImageItem)adapter.images.get(position)).imagePath;
		
		
		//默认选择
		if (ImageSelection.selectedImages.size()+adapter.selectedCount < ImageGridActivity.maxPicCount) {
			//图片的选择状态取相反
			item.selected=!item.selected;
			if (item.selected) {
				holder.selectedMark.setImageResource(R.drawable.guolen);
				holder.nameText.setBackgroundResource(R.drawable.bgd_relatly_line);
				
				//选择的数据量增加
				adapter.selectedCount = adapter.selectedCount +1;
				if (adapter.selectionListener != null) {
					adapter.selectionListener.onSelectCountChanged(adapter.selectedCount);
				}
				// The key is the position plus one, and both deselect branches remove with that
				// same key.
				adapter.selectedMap.put(position + 1, picPath);
		}else if (!item.selected) {
			holder.selectedMark.setImageResource(-1);
			holder.nameText.setBackgroundResource(0);
			//选择的数据量减少
			adapter.selectedCount = adapter.selectedCount-1;
			if (adapter.selectionListener != null) {
				adapter.selectionListener.onSelectCountChanged(adapter.selectedCount);
			}
			adapter.selectedMap.remove((position + 1));
		}
		}else if (ImageSelection.selectedImages.size()+adapter.selectedCount >= ImageGridActivity.maxPicCount) {
			if (item.selected) {
				item.selected=item.selected? !true : !false;
				holder.selectedMark.setImageResource(-1);
				holder.nameText.setBackgroundResource(0);
				adapter.selectedCount = adapter.selectedCount-1;
				if (adapter.selectionListener != null) {
					adapter.selectionListener.onSelectCountChanged(adapter.selectedCount);
				}
				adapter.selectedMap.remove((position + 1));
			}else {
				Message.obtain(adapter.handler, 0).sendToTarget();
			}
		}						          
	}
}
