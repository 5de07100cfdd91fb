package com.qualarel.didi.client.appmode.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.PurseRecord;

import java.util.List;

/**
 * 钱包记录适配器 for ChangeDkMt. type as PersonPurseRecordAdapter's viewType: 1 MT, 2 change, 3 card.
 */
public class PurseListAdapter extends BaseAdapter {
	private Context context;
	private List<? extends PurseRecord> records;
	private int type;

	public PurseListAdapter(Context context, List<? extends PurseRecord> records, int type) {
		this.context = context;
		this.records = records;
		this.type = type;
	}

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class RecordViewHolder {
		TextView timeView;
		TextView moneyView;
		TextView typeView;
		TextView remarkView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder;
		if (convertView == null) {
			holder = new RecordViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_purse_record, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.moneyView = (TextView) convertView.findViewById(R.id.money);
			holder.typeView = (TextView) convertView.findViewById(R.id.type);
			holder.remarkView = (TextView) convertView.findViewById(R.id.remake);
			convertView.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
		}
		PurseRecord record = records.get(position);
		String unit = type == 1 ? "MT" : "元";
		holder.timeView.setText(record.getAddTime());
		if (Float.valueOf(record.getAmount()) > 0) {
			holder.moneyView.setText("+" + record.getAmount() + unit);
			holder.moneyView.setTextColor(Color.parseColor("#4a96fd"));
		} else {
			holder.moneyView.setText(record.getAmount() + unit);
			holder.moneyView.setTextColor(Color.parseColor("#333333"));
		}
		holder.typeView.setText(record.getCategoryName());
		holder.remarkView.setText(record.getNote());
		return convertView;
	}
}
