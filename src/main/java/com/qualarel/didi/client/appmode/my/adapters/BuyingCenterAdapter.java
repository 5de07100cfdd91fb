/*
 * Lists purchasable goods for a buying center, with each row showing an image, name, price, sales
 * count and stock from one SimpleBean. getView reuses rows through a BuyingCenterHolder kept in
 * the view tag. It resets the image to a placeholder, then asks the shared ImageLoader to load the
 * picture addressed by the bean's code. The bean's generic fields map as type to name, value to
 * price, unit to sales and remark to stock.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.SimpleBean;
import com.qualarel.didi.client.common.cache.ImageLoader;

import java.util.List;

public class BuyingCenterAdapter extends BaseAdapter {
	private Context context;
	private List items;

	public BuyingCenterAdapter(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list yields null, though with such a list getCount is zero and this is not
		// reached from the list view.
		return items == null ? null : (SimpleBean) this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleBean item = (SimpleBean) this.items.get(position);
		BuyingCenterHolder holder;
		if (convertView == null) {
			holder = new BuyingCenterHolder();
			// Passing the parent with false applies the parent's layout params without attaching
			// the row, since the list view attaches it itself.
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_list_buying_center, parent, false);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.buying_center_image);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.buying_center_name);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.buying_center_price);
			holder.salesView = (TextView) convertView
					.findViewById(R.id.buying_center_sales);
			holder.stockView = (TextView) convertView
					.findViewById(R.id.buying_center_stock);
			convertView.setTag(holder);
		} else {
			holder = (BuyingCenterHolder) convertView.getTag();
		}

		// Showing the placeholder first stops a recycled row from showing the previous item's
		// picture while the new one loads.
		holder.imageView.setImageResource(R.drawable.default_img_96x96);
		ImageLoader.getInstance().displayImage(
				item.getCode(),
				holder.imageView
		);

		holder.nameView.setText(item.getType());
		// The currency, sold and stock prefixes are added here; the bean holds only the bare
		// values.
		holder.priceView.setText("￥" + item.getValue());
		holder.salesView.setText("已售" + item.getUnit());
		holder.stockView.setText("库存" + item.getRemark());

		return convertView;
	}

	public class BuyingCenterHolder {
		ImageView imageView;
		TextView nameView;
		TextView priceView;
		TextView salesView;
		TextView stockView;
	}
}
