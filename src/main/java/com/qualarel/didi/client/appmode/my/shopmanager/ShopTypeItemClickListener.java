/*
 * Handles taps on the shop-image grid of the add-shop screen.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;
import android.widget.AdapterView;

class ShopTypeItemClickListener implements AdapterView.OnItemClickListener
{

	final AddShopActivity	activity;

	ShopTypeItemClickListener(AddShopActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The cast assumes every entry in imageList is an ImageBean.
		AddShopActivity.ImageBean bean = (AddShopActivity.ImageBean) activity.imageList.get(position);
		// Only the entry flagged addIcon opens the action sheet. Taps on the other images are
		// ignored.
		if (bean.addIcon)
		{
			activity.actionSheet.show();
		}
	}

}
