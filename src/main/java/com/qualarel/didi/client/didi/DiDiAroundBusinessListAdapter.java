/*
 * Binds a list of nearby-merchant beans to ListView rows, using a view holder kept in each row's
 * tag so recycled rows skip inflation and view lookups. Each row shows the company in parentheses,
 * a logo loaded asynchronously over a placeholder, the name, the rating and a distance in metres
 * or kilometres. It then shows either the combo name and price or a no-combo text. release() frees
 * the image loader and drops the context.
 */
package com.qualarel.didi.client.didi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.util.StringHelpUtil;

import java.text.DecimalFormat;
import java.util.List;

public class DiDiAroundBusinessListAdapter extends BaseAdapter{
	/**
	 * A null list is reported by getCount as zero rows. getItem and getView index into the list
	 * directly.
	 */
	List<DiDiAroundMerchantBean> list=null;
	private Context mContext;
	
	ListView lv;
	AsyncImageLoader imageLoader;
	String sid="";
	AsyncImageLoader loader;
	public DiDiAroundBusinessListAdapter(Context context, List<DiDiAroundMerchantBean> list,ListView listView,String sid) {
		mContext =context;
		this.sid=sid;
		this.list=list;
		this.lv=listView;
		imageLoader = AsyncImageLoader.getInstance();
		loader = AsyncImageLoader.getInstance();
		// The loader used in getView gets its image parameters once here, not once per row.
		loader.setImageParams(80,80);
	}
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiDiAroundMerchantBean bean = list.get(position);
		ItemHolder holder;
		// The first use of a row inflates the layout and caches its views in an ItemHolder stored
		// as the tag. Recycled rows read the holder back from that tag.
		if(convertView==null){
			holder = new ItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.didi_aroundbusiness_list_instation, null);
			
			holder.touxanimageView=(ImageView) convertView.findViewById(R.id.iv_aroundbusiness_listitem_logo);
			holder.name= (TextView) convertView.findViewById(R.id.tv_aroundbusiness_listitem_name);
			holder.company = (TextView) convertView.findViewById(R.id.tv_aroundbusiness_listitem_company);
			holder.distance = (TextView) convertView.findViewById(R.id.tv_aroundbusiness_listitem_distance);
			holder.ratingBar = (RatingBar)convertView.findViewById(R.id.rb_aroundbusiness_listitem_fenshu);
			holder.combleLayout = (LinearLayout) convertView.findViewById(R.id.linear_aroundbusiness_listitem_comble);
			holder.comblePrice = (TextView) convertView.findViewById(R.id.tv_aroundbusiness_listitem_combleprice);
			holder.combleName = (TextView) convertView.findViewById(R.id.tv_aroundbusiness_listitem_comblename);
			holder.noCombleText =(TextView) convertView.findViewById(R.id.tv_aroundbusiness_listitem_nocomble);
			convertView.setTag(holder);
		}else
			holder=(ItemHolder) convertView.getTag();
		
		String company = bean.getCompany();
		holder.company.setText(String.format("(%s)",StringHelpUtil.getFormatString(company)));
		// The placeholder is set before the async task, so a recycled row does not keep the
		// previous merchant's logo while the new one loads.
		holder.touxanimageView.setImageResource(R.drawable.renwu);
		loader.addTask(bean.getPhoto(), holder.touxanimageView);
		holder.name.setText(bean.getName());
		// Stars must be numeric text; otherwise Float.valueOf throws NumberFormatException.
		holder.ratingBar.setRating(Float.valueOf(bean.getStars()));
		holder.distance.setText(getTwoDouble(bean.getDistance()));
		//套餐名字和价格
		if(Integer.valueOf(bean.getComboid())>0){
			holder.noCombleText.setVisibility(View.GONE);
			holder.combleLayout.setVisibility(View.VISIBLE);
			holder.combleName.setText(bean.getComboname());
			holder.comblePrice.setText(bean.getComboprice());
		}else{
			holder.combleLayout.setVisibility(View.GONE);
			holder.noCombleText.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/** 距离保留一位小数并加上单位（米或公里） */
	private String getTwoDouble(String doubleStr) {
		String s = "";
		if ("".equals(doubleStr) || "null".equals(doubleStr)
				|| doubleStr.startsWith("0")) {
			s = "0米";
		} else {
			DecimalFormat df;
			df = new DecimalFormat("#.0");
			Double tmp = Double.valueOf(doubleStr);
			String danwei = "米";
			if (tmp < 1000) {
				s = df.format(tmp);
				if (s.endsWith(".0")) {
					s = s.split("\\.")[0] + danwei;
				} else {
					s += danwei;
				}
			} else {
				danwei ="公里";
				tmp = tmp / 1000D;
				s = df.format(tmp);
				if (s.endsWith(".0")) {
					s = s.split("\\.")[0] + danwei;
				} else {
					s += danwei;
				}
			}
		}
		return s;
	}

	/**
	 * mContext is cleared only when imageLoader exists. Inflation in getView needs the context, so
	 * call this only when the list will not bind rows again.
	 */
	public void release(){
		if(imageLoader!=null){
			imageLoader.release();
			mContext = null;
		}
	}
	
	/**
	 * Holds one row's views so getView can rebind without calling findViewById again.
	 */
	class ItemHolder{
		public ImageView touxanimageView;
		public TextView name;
		public TextView company;
		public RatingBar ratingBar;
		public TextView distance;
		public LinearLayout combleLayout;			//套餐布局
		public TextView comblePrice;			//套餐价格
		public TextView combleName;			//套餐名字
		public TextView noCombleText;				//没有套餐显示文本
	}
}
