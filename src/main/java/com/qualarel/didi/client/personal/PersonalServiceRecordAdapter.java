/*
 * Binds a list of service-record beans into list rows, reusing each inflated row through a holder
 * stored in its tag. Each row gets an icon chosen by the record's sid, a notice marker shown when
 * the record's order id appears in a second id list, and a status line picked from the order
 * status, express flag and first progress entry. setNew swaps both lists and asks the list to
 * redraw. The adapter is also a scroll listener that locks the image loader while the list is
 * touched or flung and unlocks it when the list goes idle; loaderRelease releases that loader.
 */
package com.qualarel.didi.client.personal;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.didi.DidiRule;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;

import java.util.List;

public class PersonalServiceRecordAdapter extends BaseAdapter implements OnScrollListener{

	private Context mContext;
	private AsyncImageLoader loader;
	/**
	 * Rows in display order; getCount and getView index into it directly, so it has to be non-null
	 * whenever the list asks for rows.
	 */
	private List<ServiceRecordBean> myServiceRecordList;

	/**
	 * Order ids whose rows show the notice marker; null or empty means no row shows it.
	 */
	private List<String> serviceRecordIdList;

	public PersonalServiceRecordAdapter(Context mContext,List<ServiceRecordBean> myServiceRecordList,List<String> serviceRecordIdList) {
		
		this.mContext = mContext;
		this.myServiceRecordList = myServiceRecordList;
		this.serviceRecordIdList = serviceRecordIdList;
		loader = AsyncImageLoader.getInstance();
	}
	
	/**
	 * Both lists are kept by reference, and notifyDataSetChanged makes the attached list call
	 * getCount and getView again for the new data.
	 */
	public void setNew(List<ServiceRecordBean> myServiceRecordList,List<String> serviceRecordIdList){
		this.myServiceRecordList = myServiceRecordList;
		this.serviceRecordIdList = serviceRecordIdList;
		this.notifyDataSetChanged();
	}
	
	public void loaderRelease(){
		loader.release();
	}

	@Override
	public int getCount() {
		
		return myServiceRecordList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return (myServiceRecordList != null ? myServiceRecordList.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		
		// The position is the id, so an id names a different record after setNew reorders or
		// replaces the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordHolder recordHolder = null;
		// A fresh row is inflated without a parent and its holder is put in the tag, so recycled
		// rows skip the findViewById lookups.
		if (convertView == null) {
			recordHolder= new RecordHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.personal_service_record_lv_item, null);
			
			recordHolder.ivMSRPic = (ImageView) convertView.findViewById(R.id.ivMSRPic);
			recordHolder.ivPSRNotice = (ImageView) convertView.findViewById(R.id.ivPSRNotice);
			recordHolder.tvMSRDate = (TextView) convertView.findViewById(R.id.tvMSRDate);
			recordHolder.tvMSRName = (TextView) convertView.findViewById(R.id.tvMSRName);
			recordHolder.tvMSRType = (TextView) convertView.findViewById(R.id.tvMSRType);
			recordHolder.tvMSRRequest = (TextView) convertView.findViewById(R.id.tvMSRRequest);
			recordHolder.tvMSRMerchantsRequest = (TextView) convertView.findViewById(R.id.tvMSRMerchantsRequest);
			convertView.setTag(recordHolder);
		} else {
			recordHolder = (RecordHolder) convertView.getTag();
		}
		ServiceRecordBean serviceRecord = myServiceRecordList.get(position);
		Resources res = mContext.getResources();
		// Looks up a drawable by name at runtime: sid "3" resolves the drawable named sms_3; if no
		// such drawable exists getIdentifier returns 0.
		int aIntPic = res.getIdentifier("sms_" + serviceRecord.getSid(), "drawable", mContext.getPackageName());
		recordHolder.ivMSRPic.setImageResource(aIntPic);
		// Hidden first because a recycled row may still show the marker from the record it held
		// before.
		recordHolder.ivPSRNotice.setVisibility(View.GONE);
		// Linear scan of the id list; the first id equal to this record's order id shows the
		// marker and ends the scan.
		if (this.serviceRecordIdList != null && this.serviceRecordIdList.size() > 0) {
			for (int i = 0; i < this.serviceRecordIdList.size(); i++) {
				if ( this.serviceRecordIdList.get(i).equals(serviceRecord.getOrderid()) ) {
					recordHolder.ivPSRNotice.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
		recordHolder.tvMSRDate.setText(serviceRecord.getCreatetime());
		recordHolder.tvMSRName.setText(serviceRecord.getBusinessname());
		recordHolder.tvMSRType.setText(new StringBuilder(String.valueOf(mContext.getString(R.string.service_type))).append(DidiRule.getFirstNameFromSid(serviceRecord.getSid())).toString());
		recordHolder.tvMSRRequest.setText(new StringBuilder(String.valueOf(mContext.getString(R.string.service_demand))).append(DidiRule.getServiceNameFromSid(serviceRecord.getSid())).toString());
		// Made visible again because some branches below hide it, and the view may come back
		// recycled.
		recordHolder.tvMSRMerchantsRequest.setVisibility(View.VISIBLE);
		// Branch order decides the text: status 1 wins over everything else, so sid "1", express
		// "0", status 1 shows the finish-request text, while the same record with status 0 shows
		// the bind notice. A status that is not numeric makes Integer.valueOf throw.
		if (Integer.valueOf(serviceRecord.getOrderstatus()).intValue() == 1) {
			recordHolder.tvMSRMerchantsRequest.setText(mContext.getString(R.string.request_finish_from_merchant));
		} else if (serviceRecord.getSid().equals("1")
				&& serviceRecord.getExpress() != null
				&& !serviceRecord.getExpress().equals("2")
				&& Integer.valueOf(serviceRecord.getOrderstatus()).intValue() < 2) {
			if (!serviceRecord.getExpress().equals("2") ) {
				recordHolder.tvMSRMerchantsRequest.setText(mContext.getString(R.string.notice_merchant_to_bind));
			}
		} else if (serviceRecord.getProcess() != null && serviceRecord.getProcess().size() > 0) {
			if (serviceRecord.getProcess().get(0).getContent() != null && !serviceRecord.getProcess().get(0).getContent().equals("") && !serviceRecord.getProcess().get(0).getContent().equals("null")) {
				recordHolder.tvMSRMerchantsRequest.setText(new StringBuilder(String.valueOf(mContext.getString(R.string.service_progress))).append(serviceRecord.getProcess().get(0).getContent()).toString());
			} else {
				if (serviceRecord.getProcess().get(0).getImageStringList() != null && serviceRecord.getProcess().get(0).getImageStringList().size() > 0) {
					recordHolder.tvMSRMerchantsRequest.setText(new StringBuilder(String.valueOf(mContext.getString(R.string.service_progress))).append(mContext.getString(R.string.msg_picture)).toString());
				} else {
					recordHolder.tvMSRMerchantsRequest.setVisibility(View.GONE);
				}
			}
		} else if (Integer.valueOf(serviceRecord.getOrderstatus()).intValue() >= 2) {
			recordHolder.tvMSRMerchantsRequest.setText(new StringBuilder(String.valueOf(mContext.getString(R.string.service_progress))).append(mContext.getString(R.string.personal_service_complete)).toString());
		} else {
			// For example, status 0, sid "2" and no progress entries end here and hide the line.
			recordHolder.tvMSRMerchantsRequest.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:// when
												// list
												// is
												// being
												// fling
			loader.lock();// lock the loader, just
											// send request when
											// list not
											// scrolling
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:// when
												// list
												// not
												// in
												// scroll
												// state
			loader.unlock();
			break;

		// Touch scrolling locks the loader too, so only SCROLL_STATE_IDLE unlocks it.
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// when
														// list
														// scroll
														// when
														// touched
			loader.lock();
			break;
		}
	}

	/**
	 * The fields are declared private, but getView can still set them because the holder is nested
	 * in the adapter.
	 */
	public class RecordHolder {
		private ImageView ivMSRPic;
		private ImageView ivPSRNotice;/* 消息提示 */
		public TextView tvMSRDate;
		public TextView tvMSRName;
		public TextView tvMSRType;
		public TextView tvMSRRequest;
		public TextView tvMSRMerchantsRequest;
	}
}
