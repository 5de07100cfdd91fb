package com.qualarel.didi.client.appmode.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.PeccancyResponse;
import com.qualarel.didi.client.appmode.my.my.PeccancyQueryDetail;

import java.util.List;

/**
 * Violation rows: time, place, what happened, points and fine. A row opens its detail.
 */
public class PeccancyAdapter extends BaseAdapter {

	private Context context;
	private List<PeccancyResponse.PeccancyItem> items;

	public PeccancyAdapter(Context context, List<PeccancyResponse.PeccancyItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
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
		PeccancyHolder holder;
		if (null == convertView) {
			holder = new PeccancyHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_peccancy, null);
			holder.timeText = (TextView) convertView.findViewById(R.id.peccancy_time);
			holder.addressText = (TextView) convertView.findViewById(R.id.peccancy_address);
			holder.contentText = (TextView) convertView.findViewById(R.id.peccancy_content);
			holder.pointsText = (TextView) convertView.findViewById(R.id.peccancy_points);
			holder.moneyText = (TextView) convertView.findViewById(R.id.peccancy_money);
			convertView.setTag(holder);
		} else {
			holder = (PeccancyHolder) convertView.getTag();
		}
		final PeccancyResponse.PeccancyItem item = items.get(position);
		holder.timeText.setText(item.getTime());
		holder.addressText.setText(item.getAddress());
		holder.contentText.setText(item.getContent());
		holder.pointsText.setText("扣 " + item.getPoints() + " 分");
		holder.moneyText.setText("￥ " + item.getMoney());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PeccancyQueryDetail.launch(context, item);
			}
		});
		return convertView;
	}

	class PeccancyHolder {
		private TextView timeText;
		private TextView addressText;
		private TextView contentText;
		private TextView pointsText;
		private TextView moneyText;
	}
}
