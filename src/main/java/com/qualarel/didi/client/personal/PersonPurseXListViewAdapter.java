/*
 * Shows a list of purse log entries, one row per bean, and the type given at construction picks
 * which amount field and unit each row shows. Type 1 shows the M&t amount and colours positive
 * values red. Types 2 and 3 show the amount in 元 and keep the layout's own colour for positive
 * values. Rows are recycled through a tag-stored holder, so every bind sets both the text and the
 * colour of the money view.
 */
package com.qualarel.didi.client.personal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.debug.Debug;

import java.util.List;

public class PersonPurseXListViewAdapter extends BaseAdapter {
	private List<PersonPurseLogBean> beanList = null;
	/**
	 * Display mode read on every getView call: 1 binds getMt with an "M&t" suffix, 2 or 3 bind
	 * getAmount with a "元" suffix.
	 */
	private int type ;
	private static final String TAG = "PersonPurseXListViewAdapter";
	private Context context;
	public PersonPurseXListViewAdapter(Context context,List<PersonPurseLogBean> beanList,int type) {
		Debug.d(TAG, "beanList="+beanList);
		this.beanList = beanList;
		this.context = context;
		this.type = type;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of calling size on
		// null.
		return beanList == null ? 0 : beanList.size();
	}
	@Override
	public Object getItem(int position) {
		return beanList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder holder;
		// Inflates and looks up the child views only for a new row; a recycled row gets its holder
		// back from the tag and skips both steps.
		if (convertView == null) {
			holder = new MyHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_purse_record,null);

			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			// Saves the layout's original text colours before any setTextColor runs, so types 2
			// and 3 can restore them on a recycled row that an earlier bind turned gray.
			holder.moneyColors = holder.money.getTextColors();
			holder.type  = (TextView) convertView.findViewById(R.id.type);
			holder.remake = (TextView) convertView.findViewById(R.id.remake);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		if (type == 1) {
			holder.time.setText(beanList.get(position).getAddtime());
			// The parsed number only decides sign and colour; the text shows the raw string. For
			// example "12.5" becomes "+12.5M&t" in red, "-3" becomes "-3M&t" in gray, and "0"
			// becomes "0M&t" in gray with no plus sign.
			Float mon = Float.parseFloat(beanList.get(position).getMt());
			if(mon>0){
				holder.money.setText("+"+beanList.get(position).getMt()+"M&t");
				holder.money.setTextColor(Color.RED);
			}else {
				holder.money.setText(beanList.get(position).getMt()+"M&t");
				holder.money.setTextColor(Color.GRAY);
			}
			holder.type.setText(beanList.get(position).getType());
			holder.remake.setText(beanList.get(position).getNote());
		}
		if (type == 2 || type == 3) {
			holder.time.setText(beanList.get(position).getAddtime());
			Float mon = Float.parseFloat(beanList.get(position).getAmount());
			if(mon>0){
				holder.money.setText("+"+beanList.get(position).getAmount()+"元");
				// Positive amounts get the saved layout colours back rather than a fixed colour,
				// because this view may still hold gray from the row it was recycled from.
				holder.money.setTextColor(holder.moneyColors);
			}else {
				holder.money.setText(beanList.get(position).getAmount()+"元");
				holder.money.setTextColor(Color.GRAY);
			}
			holder.type.setText(beanList.get(position).getType());
			holder.remake.setText(beanList.get(position).getNote());
			
		}
		return convertView;
	}
	private CharSequence atof(Float mon) {
		return null;
	}
	
	/**
	 * Per-row cache of child views plus the money view's original colours, stored as the row's
	 * tag.
	 */
	class MyHolder {
		TextView time;
		TextView money;
		ColorStateList moneyColors;
		TextView type;
		TextView remake;
	}
}
