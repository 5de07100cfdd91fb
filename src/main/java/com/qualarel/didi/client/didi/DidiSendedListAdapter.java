/*
 * Binds a list of merchant beans into list rows, each showing a photo, a name, the distance from
 * the current location, a score with stars and a tap-to-dial area. getView reuses recycled rows
 * through an ItemHolder stored as the row's tag, then fills every view from the bean at that
 * position. The photo is reset to a placeholder before it is handed to the shared image loader.
 * The score is either the average of three ratings or a single stars value.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.Operate;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.personal.MerchantDetailBean;
import com.qualarel.didi.client.util.BaiduMapUtilByRacer;

import java.util.List;

public class DidiSendedListAdapter extends BaseAdapter {
	DiDiRequestInterface requestInterface = null;
	/**
	 * Only release reads this field; it stops and clears the instance when one is set.
	 */
	Operate mOperate = null;

	AsyncImageLoader imageLoader;
	List<MerchantDetailBean> list;
	private ItemHolder holder;
	private Context mContext;
	public DidiSendedListAdapter(Context context, List<MerchantDetailBean> list) {
		mContext = context;
		this.list = list;
		imageLoader = AsyncImageLoader.getInstance();
	}

	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Either inflates a new row and caches its child views, or takes the cached views from a
	 * recycled row, then rebinds all of them to the bean at this position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		final MerchantDetailBean bean = list.get(position);
		if (convertView == null) {
			holder = new ItemHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(
					R.layout.didi_sendedlist_item, null);
			holder.touxanimageView = (ImageView) convertView
					.findViewById(R.id.enddemandadapterimageView1);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.Ratingbar);
			holder.enddemandadaptextView = (TextView) convertView
					.findViewById(R.id.enddemandadaptetextView1);
			holder.enddemandadaptextView2 = (TextView) convertView
					.findViewById(R.id.enddemandadaptetextView2);
			holder.enddemandadaptextView3 = (TextView) convertView
					.findViewById(R.id.enddemandadaptetextView4);
			holder.ding = (LinearLayout) convertView
					.findViewById(R.id.linear_enddemands_ding);// 打电话

			holder.touxanimageView = (ImageView) convertView
					.findViewById(R.id.enddemandadapterimageView1);
			// Keeping the holder as the tag lets a recycled row skip the findViewById lookups the
			// next time it is bound.
			convertView.setTag(holder);
		} else
			holder=  (ItemHolder) convertView.getTag();

		// The placeholder is set before the load task starts, so a recycled row does not keep
		// showing the previous merchant's photo while the new one loads.
		holder.touxanimageView.setImageResource(R.drawable.renwu);
		imageLoader.addTask(bean.getPhoto(), holder.touxanimageView);
		holder.enddemandadaptextView.setText(bean.getBusinessName());
		// Without a stored location the start point stays at 0,0, and the distance is measured
		// from there.
		double lat1 = 0, lon1 = 0;
		if (ClientApplication.getLocationBean() != null) {
			lat1 = ClientApplication.getLocationBean().latitude;
			lon1 = ClientApplication.getLocationBean().longitude;
		}
		// The bean keeps its coordinates as strings, which must parse as numbers here.
		double lat2 = Double.valueOf(bean.latitude);
		double lon2 = Double.valueOf(bean.longitude);
		String distance = BaiduMapUtilByRacer.getDistanceWithUtil(lat1, lon1, lat2, lon2);
		holder.enddemandadaptextView2.setText(distance);

		String ser = bean.getServicequality();// 服务质量
		String att = bean.getAttitude();// 积极性
		String inte = bean.getIntegrityindex();// 诚信
		float f = 0;
		// Example: ratings "4", "5" and "null" give (4 + 5 + 0) / 3.0f = 3.0, shown as "3.0" and
		// three stars. The text "null" counts as zero, while a real null in any one rating falls
		// back to the stars value, and with no stars either the score stays 0.
		if (ser != null && att != null && inte != null) {
			int ser1 = ser.equals("null") ? 0 : Integer.valueOf(ser);
			int att1 = att.equals("null") ? 0 : Integer.valueOf(att);
			int inte1 = inte.equals("null") ? 0 : Integer.valueOf(inte);
			f = (ser1 + att1 + inte1) / 3.0f;
		} else if (bean.getStars() != null) {
			f = Float.valueOf(bean.getStars());
		}
		holder.enddemandadaptextView3.setText(f+"");
		holder.ratingBar.setRating(f);
		// The listener is attached on every bind, so the dial action uses this position's bean
		// rather than the one the row showed before it was recycled.
		holder.ding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				String number = bean.mobile;
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call.
				intent.setData(Uri.parse("tel:"+number));
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Calling this twice does nothing the second time, because the field is nulled after stopping.
	 */
	public void release() {
		if (mOperate != null) {
			mOperate.stop();
			mOperate = null;
		}
	}

	/**
	 * Caches the child views of one row, so each bind can reach them directly.
	 */
	class ItemHolder {
		public TextView enddemandadaptextView;
		public TextView enddemandadaptextView2;
		public TextView enddemandadaptextView3;
		public RatingBar ratingBar;
		public ImageView touxanimageView;
		public LinearLayout ding;

	}

}
