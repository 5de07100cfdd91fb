/*
 * Binds a list of order beans to rows of an Android BaseAdapter, and sends row actions back to the
 * owning fragment and to the server. getView fills each row through the MyHolder view cache. It
 * picks badges, the icon, and either voice or text content from each bean, and wires clicks to
 * open details, end the order or confirm deletion. endDemand and deleDemand send a request through
 * OrderDiDiRequestImpl and, on an OK reply, post the fragment's list update to the UI thread. The
 * constructor keeps the caller's list by reference rather than copying it.
 */
package com.qualarel.didi.client.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;
import com.qualarel.didi.client.notice.AnimationDialog;
import com.qualarel.didi.client.notice.AnimationDialogClickListener;
import com.qualarel.didi.client.notice.DialogFactoryBuilder;
import com.qualarel.didi.client.notice.TwoBtnDialogFactoryBuilder;
import com.qualarel.didi.client.util.FileLoaderUtil;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.view.RecordPlayBackView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDiDiItemAdapter extends BaseAdapter {
	
	private static final String TAG = "OrderDiDiItemAdapter";

	private OrderDiDiFragment orderDiDiFragment;
	private Context context;
	private List<OrderDiDiBean> listBean;
	/**
	 * Three frames for the voice play animation, loaded on first use by initVoicePlayResouce and
	 * then shared by every row.
	 */
	private Drawable[] playDrawables = null;
	/**
	 * Holds the most recent request; each endDemand or deleDemand call replaces it.
	 */
	private OrderDiDiRequestImpl request;
	
	public OrderDiDiItemAdapter(OrderDiDiFragment orderDiDiFragment,
			Context context, List<OrderDiDiBean> listBean) {
		this.orderDiDiFragment = orderDiDiFragment;
		this.context = context;
		this.listBean = listBean;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so it shows no rows instead of throwing.
		return (listBean == null) ? 0 : listBean.size();
	}

	@Override
	public Object getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they do not stay with an order when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		// Child views are inflated and looked up only for a new row; a recycled row reuses the
		// holder stored in its tag, so every field set below must be set again for each position.
		MyHolder holder = null;
		if(convertView == null){
			holder = new MyHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_didi, null);
			holder.orderItemll = (LinearLayout) convertView.findViewById(R.id.order_item_ll);
			holder.orderNumll = (LinearLayout) convertView.findViewById(R.id.order_num_ll);
			holder.orderNum = (TextView) convertView.findViewById(R.id.order_num);
			holder.orderWait = (TextView) convertView.findViewById(R.id.order_wait);
			holder.orderState = (TextView) convertView.findViewById(R.id.order_state);
			holder.orderIcon = (ImageView) convertView.findViewById(R.id.order_icon);
			holder.orderType = (TextView) convertView.findViewById(R.id.order_type);
			holder.orderContent = (TextView) convertView.findViewById(R.id.order_content);
			holder.orderData = (TextView) convertView.findViewById(R.id.order_data);
			holder.orderTime = (TextView) convertView.findViewById(R.id.order_time);
			holder.orderOver = (TextView) convertView.findViewById(R.id.order_over);
			holder.orderDelete = (TextView) convertView.findViewById(R.id.order_delete);
			holder.orderOrderNumll = (LinearLayout) convertView.findViewById(R.id.order_ordernum_ll);
			holder.orderOrderNum = (TextView) convertView.findViewById(R.id.order_ordernum);
			holder.orderSound = (RecordPlayBackView) 
					convertView.findViewById(R.id.order_sound);
			
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		
		}
		
		// grabnum must be an integer string, since parseInt throws otherwise; a nonzero count
		// shows the number and hides the waiting text, and zero does the reverse.
		if(Integer.parseInt(listBean.get(position).getGrabnum()) != 0) {
			
			holder.orderNum.setText(listBean.get(position).getGrabnum());
			holder.orderNumll.setVisibility(View.VISIBLE);
			holder.orderWait.setVisibility(View.GONE);
			
		} else {
			
			holder.orderNumll.setVisibility(View.GONE);
			holder.orderWait.setVisibility(View.VISIBLE);
			
		}
		// Status 0 shows the end button and hides delete, and status 1 does the opposite, each
		// with its own label and opaque background color.
		if(Integer.parseInt(listBean.get(position).getStatus()) == 0) {
			holder.orderState.setText("进行中");
			holder.orderState.setBackgroundColor(0xff75b495);
			holder.orderOver.setVisibility(View.VISIBLE);
			holder.orderDelete.setVisibility(View.GONE);
		} else if(Integer.parseInt(listBean.get(position).getStatus()) == 1) {
			holder.orderState.setText("已完成");
			holder.orderState.setBackgroundColor(0xffba835a);
			holder.orderOver.setVisibility(View.GONE);
			holder.orderDelete.setVisibility(View.VISIBLE);
		}
		
		holder.orderType.setText(listBean.get(position).getServicename());
		holder.orderOrderNum.setText(listBean.get(position).getDid());
		
		// A non-null, non-empty voice value switches the row to the playback view and hides the
		// text remark.
		if(listBean.get(position).getVoice() != null && !"".equals(listBean.get(position).getVoice())){
			holder.orderSound.setVisibility(View.VISIBLE);
			holder.orderContent.setVisibility(View.GONE);
			holder.orderSound.setTimeTextViewColor(Color.RED);
			FileLoaderUtil.LoadVoiceFile(orderDiDiFragment.getActivity(), listBean.get(position).getVoice());
			holder.orderSound.setPlaySourceUrl(listBean.get(position).getVoice());
			// The animation frames are loaded at most once, then the shared array is given to this
			// row's view.
			initVoicePlayResouce();
			holder.orderSound.setAnimationDrawables(playDrawables);
		} else {
			holder.orderSound.setVisibility(View.GONE);
			holder.orderContent.setVisibility(View.VISIBLE);
			holder.orderContent.setText(listBean.get(position).getRemark());
		}
		
		// The icon is cleared first so that a recycled row whose service name matches no branch
		// does not keep the previous row's image.
		holder.orderIcon.setImageDrawable(null);
		if(("汽车美容").equals(listBean.get(position).getServicename())){
			holder.orderIcon.setImageResource(R.drawable.qcmr_ico2);
		} else if(("汽车保养").equals(listBean.get(position).getServicename())){
			holder.orderIcon.setImageResource(R.drawable.qcby_ico);
		} else if(("汽车代办").equals(listBean.get(position).getServicename())){
			holder.orderIcon.setImageResource(R.drawable.qcdb_ico2);
		} else if(("搭电").equals(listBean.get(position).getServicename())){
			holder.orderIcon.setImageResource(R.drawable.dadian_ico);
		} else if(("轮胎").equals(listBean.get(position).getServicename())){
			holder.orderIcon.setImageResource(R.drawable.luntai_ico);
		} else if(("拖车").equals(listBean.get(position).getServicename())){
			holder.orderIcon.setImageResource(R.drawable.qcjy_ico2);
		} else if(("练车").equals(listBean.get(position).getServicename())){
		}
		
		// releasetime must be at least 16 characters long; for a value shaped YYYY-MM-DD hh:mm:ss,
		// characters 5 to 9 give MM-DD and 11 to 15 give hh:mm.
		holder.orderData.setText(listBean.get(position).getReleasetime().substring(5, 10));
		holder.orderTime.setText(listBean.get(position).getReleasetime().substring(11,16));
		
		// The holder's view is copied to a final local so the listener can reach it; a click
		// toggles between pausing and starting playback.
		final RecordPlayBackView voices = holder.orderSound;
		holder.orderSound.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (voices.isPlaying()) {
					voices.papus();
				} else {
					voices.start();
				}
			}
		});
		
		// Listeners are set again on every bind so a recycled row acts on the current position,
		// not the one it was first built for.
		holder.orderItemll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the detail screen for this order's did from the fragment's activity, so
				// the result returns to that activity under request code 210.
				Intent intent = new Intent(context,OrderDiDiDetailActivity.class);
				intent.putExtra("did", listBean.get(position).getDid());
				orderDiDiFragment.getActivity().startActivityForResult(intent, 210);
			}
		});
		
		holder.orderOver.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fragment stores the did before showing its popup, so the popup acts on this
				// order.
				orderDiDiFragment.setDid(listBean.get(position).getDid());
				orderDiDiFragment.showPop();
			}
		});
		
		holder.orderDelete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deletion goes ahead only after the user confirms in the dialog.
				showDialog(listBean.get(position).getDid());
			}
		});
		
		return convertView;
	}
	
	/**
	 * Caches the child views of one row so getView looks them up only once per inflated row.
	 */
	class MyHolder {
		LinearLayout orderItemll;
		LinearLayout orderNumll;
		TextView orderNum;
		TextView orderWait;
		TextView orderState;
		ImageView orderIcon;
		TextView orderType;
		TextView orderContent;
		TextView orderData;
		TextView orderTime;
		TextView orderOver;
		TextView orderDelete;
		LinearLayout orderOrderNumll;
		TextView orderOrderNum;
		RecordPlayBackView orderSound;
	}
	
	/**
	 * Asks the server to end the demand with this did, passing no cid or remark so neither key is
	 * sent.
	 */
	public void endDemand(final String did) {
		request = new OrderDiDiRequestImpl(new IInfoReceive() {
			
			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				try {
					// A reply body that is not valid JSON ends in the catch block, and nothing is
					// updated.
					JSONHelpUtil jsonh = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
					String info = jsonh.getString("info");
					switch (receiveInfo.getMsgType()) {
					case OK:
						Debug.d(TAG, "结束需求成功");
					// The fragment's list is changed through runOnUiThread, so the update runs on
					// the UI thread whichever thread delivers the reply.
					orderDiDiFragment.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							orderDiDiFragment.endOne(did);
						}});
						break;
					// On FAILED only the server's info text is logged, and the row stays as it is.
					case FAILED:
						Debug.d(TAG, "info=" + info);
						break;

					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		request.setActivity(orderDiDiFragment.getActivity());
		request.getEnd(ClientApplication.getApplication().getLoginInfo()
				.getUserId(), did, null, null);
	}
	
	/**
	 * Asks the server to delete the demand with this did and, on OK, removes it from the
	 * fragment's list.
	 */
	public void deleDemand(final String did) {
		request = new OrderDiDiRequestImpl(new IInfoReceive() {
			
			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				try {
					JSONHelpUtil jsonh = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
					String info = jsonh.getString("info");
					switch (receiveInfo.getMsgType()) {
					case OK:
						Debug.d(TAG, "删除需求成功");
					orderDiDiFragment.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Besides removing the row, this deletes the message-center entries
							// for this did under types 9 and 11.
							orderDiDiFragment.deleteOne(did);
							MsgCenterManager.getInstance().deleteXmppMsgByDid(did, 9,false);
							MsgCenterManager.getInstance().deleteXmppMsgByDid(did, 11,false);
						}});
						break;
					case FAILED:
						Debug.d(TAG, "info=" + info);
						break;

					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		request.setActivity(orderDiDiFragment.getActivity());
		request.getDelemand(ClientApplication.getApplication().getLoginInfo()
				.getUserId(), did);
	}
	/**
	 * Loads the three frames only while the array is still null, so getView can call it for every
	 * voice row.
	 */
	private void initVoicePlayResouce() {
		if (playDrawables == null) {
			playDrawables = new Drawable[3];
			playDrawables[0] = context.getResources().getDrawable(
					R.drawable.sound1);
			playDrawables[1] = context.getResources().getDrawable(
					R.drawable.sound2);
			playDrawables[2] = context.getResources().getDrawable(
					R.drawable.sound3);
		}
	}
	
	/**
	 * Builds a two-button confirmation dialog on the fragment's activity; only the right button
	 * gets a listener, and it calls deleDemand with this did.
	 */
	private void showDialog(final String did) {
		DialogFactoryBuilder builder = new TwoBtnDialogFactoryBuilder();
		AnimationDialog dialog = builder.build(orderDiDiFragment.getActivity());
		dialog.setTitle("提醒");
		dialog.setContentText("是否删除此嘀嘀需求?");
		dialog.setRightListener(new AnimationDialogClickListener() {
			
			@Override
			public void onAnimationDialogClick(Object oj) {
				deleDemand(did);
			}
		});
		dialog.show();
	}
	
}
