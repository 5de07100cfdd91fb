/*
 * List adapter that renders PurseLogBean transaction records into item_purse_record rows, reusing
 * row views through a holder kept in the view tag. viewType picks the amount field: 1 shows
 * getMoneyType with an "MT" suffix, and 2 or 3 show getAmount with a "元" suffix. Any other value
 * leaves a row's texts as inflated or as last bound. Positive amounts get a "+" prefix and blue
 * text; all others get dark grey.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.PurseLogBean;
import com.qualarel.didi.client.common.DebugLog;

import java.util.List;

/**
 * 
 * <br>类描述:我的钱包-交易记录适配器
 */
public class PersonPurseRecordAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds the caller's list as passed, not a copy. getView casts each element to PurseLogBean.
	 */
	private List records = null;
	private int viewType;
	public PersonPurseRecordAdapter(Context context,List beanList,int viewType) {
		// beanList must be non-null, because toString() is called on it here, even though getCount
		// tolerates a null records field.
		DebugLog.logDebug("PersonPurseXListViewAdapter", "beanList="+beanList.toString());
		this.records = beanList;
		this.context = context;
		this.viewType = viewType;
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
	class RecordViewHolder{
		//时间
		 TextView timeView;
		//金额
		 TextView moneyView;
		//交易类型
		 TextView typeView;
		//备注
		 TextView remarkView;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder = null;
		// A new row is inflated and its four TextViews are looked up once. The holder is then
		// stored as the view's tag, so recycled rows skip findViewById.
		if(convertView == null){
			holder = new RecordViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_purse_record, null);
			holder.timeView =(TextView)convertView.findViewById(R.id.time);
			holder.moneyView =(TextView)convertView.findViewById(R.id.money);
			holder.typeView =(TextView)convertView.findViewById(R.id.type);
			holder.remarkView =(TextView)convertView.findViewById(R.id.remake);
			convertView.setTag(holder);
		}else{
			holder = (RecordViewHolder) convertView.getTag();
		}
		if(viewType==1){
			holder.timeView.setText(((PurseLogBean)records.get(position)).getAddTime());
			// Float.valueOf parses the string: "12.5" is above 0 and shows "+12.5MT" in blue,
			// while "-3" or "0" show as given in grey. Non-numeric text throws
			// NumberFormatException.
			if(Float.valueOf(((PurseLogBean)records.get(position)).getMoneyType())>0){
				holder.moneyView.setText("+"+((PurseLogBean)records.get(position)).getMoneyType()+"MT");
				holder.moneyView.setTextColor(Color.parseColor("#4a96fd"));
			}else{
				holder.moneyView.setText(((PurseLogBean)records.get(position)).getMoneyType()+"MT");
				holder.moneyView.setTextColor(Color.parseColor("#333333"));
			}
			holder.typeView.setText(((PurseLogBean)records.get(position)).getType());
			holder.remarkView.setText(((PurseLogBean)records.get(position)).getNote());
		}
		if(viewType==2||viewType==3){
			holder.timeView.setText(((PurseLogBean)records.get(position)).getAddTime());
			// Same sign rule applied to getAmount: "20" becomes "+20元" and "-20" stays "-20元".
			if(Float.valueOf(((PurseLogBean)records.get(position)).getAmount())>0){
				holder.moneyView.setText("+"+((PurseLogBean)records.get(position)).getAmount()+"元");
				holder.moneyView.setTextColor(Color.parseColor("#4a96fd"));
			}else{
				holder.moneyView.setText(((PurseLogBean)records.get(position)).getAmount()+"元");
				holder.moneyView.setTextColor(Color.parseColor("#333333"));
			}
			holder.typeView.setText(((PurseLogBean)records.get(position)).getType());
			holder.remarkView.setText(((PurseLogBean)records.get(position)).getNote());
		}
		return convertView;
	}

}
