/*
 * Adapts a list of merchant message summaries into list rows, one inflated row layout per item
 * with a cached view holder. A static map from row position to a checked flag is shared with other
 * code through the static getter and setter, and the constructor replaces it. When
 * MsgMerchants.isShowSelect is set, each row shows a checkbox driven by that map. Otherwise it
 * shows a relative date, plus a pin icon for the merchant whose mid matches the one held here.
 * Avatars are queued on the shared AsyncImageLoader, which loadrRelease releases.
 */
package com.qualarel.didi.client.msgcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.msgcenter.RequestmentMsgBean.Merchant;
import com.qualarel.didi.client.util.TimeHelper;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class MsgMerchantsAdapter extends BaseAdapter {

	/**
	 * Keys are row positions from 0 to size minus 1. Being static, it is shared by every instance,
	 * and constructing a new adapter discards the previous map.
	 */
	public static HashMap<Integer, Boolean> isSelected;
	private Context mContext;
	private List<RequestmentMsgBean.Merchant> msgMerchantsList;
	private AsyncImageLoader loader;
	private String mid;
	public MsgMerchantsAdapter(Context context,List<Merchant> msgMerchantsList,String mid){
		this.mContext = context;
		this.msgMerchantsList = msgMerchantsList;
		this.loader = AsyncImageLoader.getInstance();
		this.mid = mid;
		isSelected = new HashMap<Integer, Boolean>();
		// Every position needs an entry before getView runs in select mode, because setChecked
		// unboxes the stored Boolean.
		initDate(msgMerchantsList);
	}
	
	private void initDate(List<Merchant> list) {
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);
		}
	}
	
	public void loadrRelease(){
		this.loader.release();
	}
	
	public void setNewAdapter(List<Merchant> list,String mid){
		// Only positions past the old list size are added, so rows already checked keep their
		// state. For example, going from 10 to 15 items adds keys 10 to 14 as false. A shorter new
		// list adds nothing and leaves the old keys in place.
		for (int i = 0; i < list.size()-this.msgMerchantsList.size(); i++) {
			getIsSelected().put(this.msgMerchantsList.size()+i, false);
		}
		
		this.msgMerchantsList = list;
		this.mid = mid;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.msgMerchantsList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.msgMerchantsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgMerchantsHolder holder;
		if(convertView == null){
			holder = new MsgMerchantsHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.msg_merchants_lv_item, null);
			holder.ivMMIAvater = (CircleImageView) convertView.findViewById(R.id.ivMMIAvater);
			holder.tvMMIUnreadCount = (TextView) convertView.findViewById(R.id.tvMMIUnreadCount);
			holder.tvMMIName = (TextView)convertView.findViewById(R.id.tvMMIName);
			holder.tvMMIDate = (TextView)convertView.findViewById(R.id.tvMMIDate);
			holder.tvMMILastContent = (TextView) convertView.findViewById(R.id.tvMMILastContent);
			holder.cbMMISelect = (CheckBox) convertView.findViewById(R.id.cbMMISelect);
			holder.ivMMIDingIcon = (ImageView) convertView.findViewById(R.id.ivMMIDingIcon);
			convertView.setTag(holder);
		}else{
			holder = (MsgMerchantsHolder) convertView.getTag();
		}
		
		Merchant m = this.msgMerchantsList.get(position);
		
		// Reset first because a recycled row may still show the icon from an earlier item.
		holder.ivMMIDingIcon.setVisibility(View.GONE);
		
		if(MsgMerchants.isShowSelect){
			//显示勾选框
			holder.tvMMIDate.setVisibility(View.GONE);
			holder.cbMMISelect.setVisibility(View.VISIBLE);
			holder.cbMMISelect.setChecked(isSelected.get(position));
		}else {
			//隐藏勾选框
			holder.cbMMISelect.setVisibility(View.GONE);
			// A null mid shows no pin on any row.
			if(this.mid != null && this.mid.equals(m.getMid())){
				holder.ivMMIDingIcon.setVisibility(View.VISIBLE);
			}
			holder.tvMMIDate.setVisibility(View.VISIBLE);
			holder.tvMMIDate.setText(TimeHelper.friendly_time(m.getCreateDate()));
		}
		
		holder.tvMMILastContent.setText(m.getContent());
		if(m.getUnReadCount() > 0){
			holder.tvMMIUnreadCount.setVisibility(View.VISIBLE);
			
			// Counts above 99 are capped in the label, so 150 shows "99+" while 42 shows "42".
			String tempStr = m.getUnReadCount() > 99?"99+":String.valueOf(m.getUnReadCount());
			holder.tvMMIUnreadCount.setText(tempStr);
		}else {
			holder.tvMMIUnreadCount.setVisibility(View.GONE);
		}
		// A missing photo, an empty string or the literal text "null" all fall back to the bundled
		// default avatar.
		if(m.getPhoto() == null || m.getPhoto().equals("") || m.getPhoto().equals("null")){
			holder.ivMMIAvater.setImageResource(R.drawable.default_avator);
		}else {
			this.loader.addTask(m.getPhoto(), holder.ivMMIAvater);
		}
		holder.tvMMIName.setText(m.getBusinessName());
		
		return convertView;
	}
	
	
	/**
	 * Caches the row's child views in the row's tag so recycled rows skip findViewById.
	 */
	public class MsgMerchantsHolder{
		public CircleImageView ivMMIAvater;
		public TextView tvMMIUnreadCount;
		public TextView tvMMIName;
		public TextView tvMMIDate;
		public TextView tvMMILastContent;
		public CheckBox cbMMISelect;
		private ImageView ivMMIDingIcon;
	}
	
	/**
	 * 得到被选中了的条目map集合
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		// Returns null until the first adapter has been constructed.
		return isSelected;
	}

	/**
	 * 设置条目要被选中
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		MsgMerchantsAdapter.isSelected = isSelected;
	}

}
