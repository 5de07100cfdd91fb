/*
 * Binds a list of merchants to recommendation rows, each showing the merchant photo (loaded
 * asynchronously), name, address and a distance text measured from the app's current location.
 * Tapping a row's call area opens the phone dialer with that merchant's mobile number. Rows are
 * recycled through an ItemHolder kept in each row view's tag, so view lookups happen once per
 * inflated row.
 */
package com.qualarel.didi.client.didi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.personal.MerchantDetailBean;
import com.qualarel.didi.client.util.BaiduMapUtilByRacer;

import java.util.List;

/**
 * 嘀嘀推荐消息列表适配器
 * 
 */
public class DidiRecomandListAdapter extends BaseAdapter {
    private Context mContext;
    private ItemHolder holder;
    private List<MerchantDetailBean> list;

    @Override
    public int getCount() {
        // A null list shows an empty list instead of throwing.
        return list == null ? 0 : list.size();
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is reordered or edited.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// Final so the click listener below captures the merchant of this row.
    	final MerchantDetailBean bean = list.get(position);
        // Only a new row is inflated and searched for its views; a recycled row gets its cached
        // holder back from the tag.
        if (convertView == null){
            holder = new ItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.didi_recomandlist_item,null);
            holder.touxanimageView = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.enddemandadaptextView = (TextView) convertView.findViewById(R.id.enddemandadaptetextView1);
            holder.enddemandadaptextView2 = (TextView) convertView.findViewById(R.id.enddemandadaptetextView2);
            holder.enddemandadaptextView3 = (TextView) convertView.findViewById(R.id.enddemandadaptetextView3);
            holder.call = (LinearLayout)convertView.findViewById(R.id.linear_enddemands_call);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        
		imageLoader.addTask(bean.getPhoto(),	holder.touxanimageView);
		holder.enddemandadaptextView.setText(bean.getBusinessName());
		holder.enddemandadaptextView2.setText(bean.getAddress());
		
		// Without a known location the origin stays at 0,0, and the distance is measured from that
		// point.
		double lat1 = 0d , lon1 = 0d;
		if(ClientApplication.getLocationBean() !=null){
			lat1 = ClientApplication.getLocationBean().latitude;
			lon1 = ClientApplication.getLocationBean().longitude;
		}
		// Merchant coordinates are held as strings on the bean and parsed here.
		double lat2 = Double.valueOf(bean.latitude);
		double lon2 = Double.valueOf(bean.longitude);
		String distance =  BaiduMapUtilByRacer.getDistanceWithUtil(lat1,lon1, lat2,lon2);
		holder.enddemandadaptextView3.setText(distance);
		
		// The listener is set again on every bind; otherwise a recycled row would keep dialing the
		// merchant it showed before.
		holder.call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
			    // The dial action only opens the dialer with the number filled in; the user still
			    // has to place the call.
			    intent.setAction("android.intent.action.DIAL");
			    String number = bean.mobile;
			    intent.setData(Uri.parse("tel:" + number));
			    mContext.startActivity(intent);
			}
		});

        return convertView;
    }

    public DidiRecomandListAdapter(Context mContext,List<MerchantDetailBean> list) {
        this.mContext = mContext;
        this.list = list;
        // One shared loader instance is used by every adapter that calls getInstance.
        imageLoader = AsyncImageLoader.getInstance();
    }

    AsyncImageLoader imageLoader;
    /**
     * Caches one row's child views so rebinding avoids findViewById.
     */
    class ItemHolder {
    	public ImageView touxanimageView;//头像
    	public TextView enddemandadaptextView;//名字
    	public TextView enddemandadaptextView2;//地点
    	public TextView enddemandadaptextView3;//距离
    	public LinearLayout call;
    }
}
