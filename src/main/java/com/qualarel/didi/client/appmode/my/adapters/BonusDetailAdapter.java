/*
 * Feeds a list of bonus detail rows from a raw list of ItemListBean.Item objects. getView inflates
 * a row only when no recycled view is supplied. It caches the row's child views in a
 * BonusDetailHolder stored as the view tag, then hands that holder to bindRow. bindRow scales text
 * sizes and the row container to the screen, alternates background colors and fills in the texts.
 * The mode string passed to the constructor decides for every row whether the dividend column is
 * shown.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ItemListBean;
import com.qualarel.didi.client.screen.ScreenScale;

import java.util.List;

public class BonusDetailAdapter extends BaseAdapter {

	private List items;
	private Context context;
	/**
	 * Only the emptiness of mode matters here; bindRow never reads its content.
	 */
	private String mode;

	public BonusDetailAdapter(List items, Context context, String mode) {
		super();
		this.items = items;
		this.context = context;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view never asks this adapter for a position.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BonusDetailHolder holder;
		if (null == convertView) {
			holder = new BonusDetailHolder();
			// Inflating with a null root gives the row no layout params from the parent; bindRow
			// sets the title layout's size explicitly instead.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_bouns_details_item, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.receive_time);
			holder.moneyView = (TextView) convertView.findViewById(R.id.receive_money);
			holder.dividendView = (TextView) convertView.findViewById(R.id.dividend_id);
			holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.title_rl);
			convertView.setTag(holder);
		} else {
			holder = (BonusDetailHolder) convertView.getTag();
		}
		bindRow(holder, position);
		return convertView;
	}

	private void bindRow(BonusDetailHolder holder, int position) {
		// Sizes are reset on every bind in pixels scaled from design size 26, so recycled rows
		// always match the current scale.
		holder.dividendView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleFromDesign(26));
		holder.moneyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleFromDesign(26));
		holder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleFromDesign(26));
		// Height follows screen width from a 1080-wide design: on a 720-pixel screen, 720 * 106 /
		// 1080 = 70 pixels, with integer division truncating.
		holder.titleLayout.getLayoutParams().height = ScreenScale.screenWidth * 106 / 1080;
		holder.titleLayout.getLayoutParams().width = ScreenScale.screenWidth;

		// Even positions use color_ffffff and odd ones color_fcfcfc, so rows 0 and 2 match and row
		// 1 differs.
		if (position % 2 == 0) {
			holder.titleLayout.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
		} else {
			holder.titleLayout.setBackgroundColor(context.getResources().getColor(R.color.color_fcfcfc));
		}
		// The item's value field supplies the time text and its label supplies the amount.
		holder.timeView.setText(((ItemListBean.Item) items.get(position)).getValue());
		holder.moneyView.setText("¥" + ((ItemListBean.Item) items.get(position)).getLabel());
		// Any non-null, non-empty mode hides the dividend view for all rows; a null or empty mode
		// shows it with the item's name.
		if (mode != null && !mode.equals("")) {
			holder.dividendView.setVisibility(View.GONE);
		} else {
			holder.dividendView.setVisibility(View.VISIBLE);
			holder.dividendView.setText(((ItemListBean.Item) items.get(position)).getName());
		}

	}

	class BonusDetailHolder {
		private TextView timeView;
		private TextView moneyView;
		private TextView dividendView;
		private RelativeLayout titleLayout;
	}

}
