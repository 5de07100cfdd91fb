/*
 * Adapter for the merchants who responded to a demand: each row shows photo, name, distance, a
 * numeric rating with a rating bar, and one action button. When sid is "23" or "24", or the demand
 * is one-to-one, the button dials the merchant; otherwise it is a ding button. dingMid holds the
 * merchant already dinged for this demand, read from MsgCenterManager at construction; tapping
 * when none is dinged calls ding at once, tapping a different merchant asks for confirmation
 * first, and tapping the dinged merchant does nothing. A successful ding updates dingMid and
 * rebinds every row, and release stops the latest operation.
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
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.Operate;
import com.qualarel.didi.client.common.OperateCallBack;
import com.qualarel.didi.client.common.OperateCallBackBean;
import com.qualarel.didi.client.common.OperateImpl;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;
import com.qualarel.didi.client.personal.MerchantDetailBean;
import com.qualarel.didi.client.util.BaiduMapUtilByRacer;
import com.qualarel.didi.client.util.XMLPropertyReader;
import com.qualarel.didi.client.view.APopupWindow;
import com.qualarel.didi.client.view.DialogForTwoButtonView;

import java.util.List;

/**
 * 参与者列表适配器
 * 
 */
public class DidiResponsedListAdapter extends BaseAdapter {
	private Context mContext;
	private ItemHolder holder;
	/**
	 * An empty string means no merchant has been dinged for this demand yet.
	 */
	String dingMid = "";
	String sid = "";
	boolean isOneToOne = false;
	/**
	 * Only the latest ding operation is kept; each call to ding replaces it, and release stops
	 * that one.
	 */
	Operate mOperate = null;
	public DidiResponsedListAdapter(Context mContext,
			List<MerchantDetailBean> list, String demandid, String sid) {
		this.sid = sid;
		this.mContext = mContext;
		this.list = list;
		this.demandid = demandid;
		imageLoader = AsyncImageLoader.getInstance();
		// The demand id is used as the message-center id for the lookup.
		dingMid = MsgCenterManager.getInstance().getMidDingByMsgCenterId(demandid);
	}

	/**
	 * Must be called before the rows are bound, since getView and the click listener both read the
	 * flag.
	 */
	public void setOneToOne(boolean isOneToOne) {
		this.isOneToOne = isOneToOne;
	}
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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

		// Final so the row's click listener acts on this merchant.
		final MerchantDetailBean bean = list.get(position);
		if (convertView == null) {

			holder = new ItemHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.didi_responsedlist_item,
					null);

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
			holder.ding = (LinearLayout)convertView.findViewById(R.id.linear_enddemands_ding);

			holder.touxanimageView = (ImageView) convertView
					.findViewById(R.id.enddemandadapterimageView1);

			convertView.setTag(holder);
		} else {

			holder = (ItemHolder) convertView.getTag();
		}
		// These two views are looked up on every bind rather than cached in the holder.
		TextView dingText = (TextView) convertView.findViewById(R.id.tv_responsed_ding);
		ImageView dingImage = (ImageView) convertView.findViewById(R.id.iv_responsed_ding);
		
		// The constants go first in the comparisons, so a null sid falls through to the ding
		// branch.
		if(String.valueOf(23).equals(sid)||String.valueOf(24).equals(sid) || isOneToOne){
			//电话预约
			dingText.setText(XMLPropertyReader.getString(R.string.publish_demand_outgoing_phone));
			dingImage.setImageResource(R.drawable.phone_ico);
		}else{
			//嘀单行为
			if(bean.getMid().equals(dingMid)){
				//已钉
				dingText.setText(XMLPropertyReader.getString(R.string.publish_demand_dinged));
				dingImage.setImageResource(R.drawable.android_dianta_ico);
			}else{
				//钉
				dingText.setText(XMLPropertyReader.getString(R.string.publish_demand_ding));
				dingImage.setImageResource(R.drawable.baimapta);
			}
		}
		// 设置默认值
		holder.touxanimageView.setImageResource(R.drawable.renwu);

		// 设置商家头像
		imageLoader.addTask(bean.getPhoto(), holder.touxanimageView);

		holder.enddemandadaptextView.setText(bean.getBusinessName());
		// As in the recommendation list, a missing location leaves the origin at 0,0.
		double lat1 = 0d , lon1 = 0d;
		if(ClientApplication.getLocationBean() !=null){
			lat1 = ClientApplication.getLocationBean().latitude;
			lon1 = ClientApplication.getLocationBean().longitude;
		}
		double lat2 = Double.valueOf(bean.latitude);
		double lon2 = Double.valueOf(bean.longitude);
		String distance = BaiduMapUtilByRacer.getDistanceWithUtil(lat1, lon1,
				lat2, lon2);
		holder.enddemandadaptextView2.setText(distance);

		String ser = bean.getServicequality();
		String att = bean.getAttitude();
		String inte = bean.getIntegrityindex();
		float f = 0f;
		// The rating averages the three scores, with the literal text "null" counted as 0: "4.5",
		// "null", "3" gives (4.5 + 0 + 3) / 3 = 2.5. If any score is missing, the stars value is
		// used instead; with neither, it stays 0.
		if (ser != null && att != null && inte != null) {
			float s = ser.equals("null") ? 0 : Float.valueOf(ser);
			float a = att.equals("null") ? 0 : Float.valueOf(att);
			float i = inte.equals("null") ? 0 : Float.valueOf(inte);
			f = (s + a + i) / 3;
		} else if (bean.getStars() != null) {
			f = Float.valueOf(bean.getStars());
		}
		// String concatenation keeps the float's own form, so 2.5 shows as "2.5" and 4 as "4.0".
		holder.enddemandadaptextView3.setText(f + "");
		holder.ratingBar.setRating(f);

		// Rebound on each bind so a recycled row never acts on the merchant it showed before.
		holder.ding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(String.valueOf(23).equals(sid)||String.valueOf(24).equals(sid)|| isOneToOne){
					//电话向商家预约
					Intent intent = new Intent();
				    intent.setAction("android.intent.action.DIAL");
				    String number = bean.mobile;
				    intent.setData(Uri.parse("tel:" + number));
				    mContext.startActivity(intent);
					
				}else{
					// No ding yet, so the merchant is dinged without asking.
					if("".equals(dingMid)){
						//预约
						ding(bean.getMid(),demandid);
					}else{
						// Switching to another merchant needs confirmation; tapping the merchant
						// already dinged does nothing.
						if(!"".equals(dingMid) && !dingMid.equals(bean.getMid())){
							//修改选商
							showDingDialog(bean.getMid());
						}
					}
				}
			}
		});
		return convertView;
	}
	/**
	 * ding商家
	 * @param mid 商家id
	 * @param did 需求id
	 */
	private void ding(final String mid,String did){
		mOperate = new OperateImpl(mContext, new OperateCallBack() {
			
			@Override
			public void onSuccessful(OperateCallBackBean result) {
				//钉成功
				dingMid = mid;
				// Rebinding every row moves the dinged state from the old merchant to the new one.
				notifyDataSetChanged();
				Toast.makeText(mContext, result.getInfo(), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFailure(OperateCallBackBean result) {
				// On failure dingMid stays as it was, so the rows keep their current state.
				Toast.makeText(mContext, result.getInfo(), Toast.LENGTH_SHORT).show();
			}
		});
		mOperate.fix(mid,did);
	}
	
	private void showDingDialog(final String mid){
		// The cancel button does nothing; the confirm button dings the new merchant for the same
		// demand.
		new DialogForTwoButtonView(mContext, mContext.getString(R.string.publish_demand_dingdialog_tip_title), mContext.getString(R.string.publish_demand_dingdialog_tip_content_sec), mContext.getString(R.string.publish_demand_dingdialog_cancel),new APopupWindow.onClickItemListener() {
			
			@Override
			public void clickItem(View view) {

				
			}
		} , mContext.getString(R.string.publish_demand_dingdialog_ok),new APopupWindow.onClickItemListener() {
			
			@Override
			public void clickItem(View view) {
				ding(mid,demandid);
			}
		});
	}
	
	AsyncImageLoader imageLoader;
	/**
	 * The list object is shared with the activity that sorted it, not copied.
	 */
	List<MerchantDetailBean> list;
	String demandid;

	/**
	 * Called from the activity's onDestroy to stop a ding that is still running.
	 */
	public void release(){
		if(mOperate != null){
			mOperate.stop();
			mOperate = null;
		}
	}
	/**
	 * Caches one row's child views; the ding text and icon are not part of it.
	 */
	class ItemHolder {

		public ImageView touxanimageView;// 头像

		public RatingBar ratingBar;
		public TextView enddemandadaptextView;// 名字
		public TextView enddemandadaptextView2;// 距离
		public TextView enddemandadaptextView3;// 评分
		public LinearLayout ding;
	}
}
