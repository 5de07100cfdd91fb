/*
 * Lists the stored system messages of the type passed in the "type" intent extra. It loads them
 * from SysMsgDataBaseOperation, marks that type read through MsgCenterManager and registers with
 * it for changes until onDestroy. Rows come from the inner adapter, which maps each message's
 * system type to a title, an icon and the visibility of a detail link. Tapping a row opens a
 * screen chosen by system type, unless edit mode is on, in which case taps only refresh the rows
 * and the delete label. initView must run before initData, because the adapter is attached to
 * lvSystemMsg.
 */
package com.qualarel.didi.client.msgcenter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.database.SysMsgDataBaseOperation;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.order.OrderServeDetail;
import com.qualarel.didi.client.personal.PersonMyChange;
import com.qualarel.didi.client.personal.PersonMyDK;
import com.qualarel.didi.client.personal.PersonMyMt;
import com.qualarel.didi.client.personal.PersonalMyLevel;
import com.qualarel.didi.client.personal.PersonalSettingAbout;
import com.qualarel.didi.client.util.TimeHelper;
import com.qualarel.didi.client.view.NormalToast;
import com.qualarel.didi.client.view.TipsToast;

import java.util.ArrayList;
import java.util.List;

public class MsgSystems extends BaseActivity implements MsgCenterManager.OnMessageChangedListener {

	protected static final String TAG = "MsgSystems";
	private static final int SYSTEM_REFRESH = 0;

	// ////引用的组件///////////////
	private MsgSystemAdapter mMsgSystemAdapter = null;
	private ListView lvSystemMsg;
	private AsyncImageLoader loader = null;

	private List<SystemMsgBean> systemList = null;
	/**
	 * True while the bottom delete bar is shown. selectedCount feeds the number in the delete
	 * label.
	 */
	private boolean isEditing = false;
	private int selectedCount = 0;
	private RelativeLayout llMCBottom;
	private TextView tvMCDelete;
	private CheckBox cbMCAllSelect;
	private TextView tvMCEdit = null;

	/**
	 * Gate used by myShowToast to drop repeated toasts within a short window.
	 */
	private boolean canShowToast = true;
	private LinearLayout message_list_bg;

	@Override
	public boolean isDebugEnabled() {
		return true;
	}

	@Override
	public void initData() {
		loader = AsyncImageLoader.getInstance();
		
		// Defaults to -23 when no extra is given. The row icon logic treats -23 as the
		// system-message icon.
		int type = getIntent().getIntExtra("type", -23);
		
		systemList = new ArrayList<SystemMsgBean>();
		// If this yields null, updateMessageSystem substitutes an empty list, so later size()
		// calls stay valid.
		systemList = SysMsgDataBaseOperation.getInstance().getSystemMsgList(type);
		
		MsgCenterManager.getInstance().updateSystemMsgReadedByType(type);
		
		// Paired with the removal in onDestroy.
		MsgCenterManager.getInstance().addOnMessageChangedListener(this);

		updateMessageSystem();
		// Runs after updateMessageSystem, which guarantees systemList is non-null before size() is
		// called on it.
		messageListBg();
	}

	/**
	 * The adapter is created and attached once. Later calls hand the current list to the existing
	 * adapter through setNewAdapter.
	 */
	private void updateMessageSystem() {
		if (systemList == null) {
			systemList = new ArrayList<SystemMsgBean>();
		}
		
		if (mMsgSystemAdapter == null) {
			mMsgSystemAdapter = new MsgSystemAdapter(systemList);
			this.lvSystemMsg.setAdapter(mMsgSystemAdapter);
		} else {
			mMsgSystemAdapter.setNewAdapter(systemList);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initEvent() {
		//item点击监听
		this.lvSystemMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				
				// In edit mode a tap does not navigate. It only redraws the rows and rewrites the
				// delete label with the current count.
				if (isEditing) {
					
					// 编辑状态
					mMsgSystemAdapter.notifyDataSetChanged();
					tvMCDelete.setText("删除"+"(" +selectedCount+")");
					
					setAllSelectedStatus();
					
				} else {
					// 非编辑状态
					Debug.e("leilei", "SystemType:" + systemList.get(position).getSystemType());
					
					// Outside edit mode, comToPage picks the target screen from this message's
					// system type.
					comToPage(systemList.get(position));
					
				}
			}
		});
		
		//底部全选checkbox的点击事件
		this.cbMCAllSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A CheckBox has already toggled itself by the time onClick fires, so isChecked
				// reports the new state the user chose.
				if (cbMCAllSelect.isChecked()) {
					mMsgSystemAdapter.setAllSelected(systemList);
					selectedCount = systemList.size();
				} else {
					mMsgSystemAdapter.initIsSelected(systemList);
					selectedCount = 0;
				}
				tvMCDelete.setText("(删除" + selectedCount + ")");
				// These two lines cancel out. For example, with the box checked, setChecked(false)
				// unchecks it and toggle checks it again, leaving the user's choice in place.
				cbMCAllSelect.setChecked(!cbMCAllSelect.isChecked());
				cbMCAllSelect.toggle();
				mMsgSystemAdapter.notifyDataSetChanged();
			}
		});
		
		this.tvMCDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				/*删除*/

				updateMessageSystem();
				// Called while editing with isEditing true, so it leaves edit mode.
				setEditStatus(isEditing);
			}
		});
	}

	@Override
	public void initView() {
		setContentView(R.layout.msg_center);

		lvSystemMsg = (ListView)findViewById(R.id.lvSystemMsg);
		this.lvSystemMsg.setVisibility(View.VISIBLE);
		llMCBottom = (RelativeLayout)findViewById(R.id.llMCBottom);
		tvMCDelete = (TextView) findViewById(R.id.tvMCDelete);
		cbMCAllSelect = (CheckBox) findViewById(R.id.cbMCAllSelect);
		this.message_list_bg = (LinearLayout) findViewById(R.id.message_list_bg);
		CommonTitleBar.addTitle(MsgSystems.this,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, getString(R.string.msg_text),false);
		CommonTitleBar.setBgColor(MsgSystems.this, this.getResources().getColor(R.color.red));
	}


	private void showToast(String content,TipsToast.DialogType type) {
		int id = 0;

		showTipToast(content, id, type);
	}


	public void setAllSelectedStatus() {
	}

	/**
	 * The argument is the current mode, not the target mode. True leaves edit mode by hiding the
	 * bar and unchecking select-all. False enters edit mode by showing the bar and resetting the
	 * count to 0. tvMCEdit is only touched when non-null.
	 */
	private void setEditStatus(boolean isEditing) {

		if (isEditing) {
			if (this.tvMCEdit != null) {
				this.tvMCEdit.setText("编辑");
			}
			this.isEditing = false;
			llMCBottom.setVisibility(View.GONE);
			cbMCAllSelect.setChecked(false);
		} else {
			if (this.tvMCEdit != null) {
				this.tvMCEdit.setText("完成");
			}

			this.isEditing = true;

			llMCBottom.setVisibility(View.VISIBLE);
			selectedCount = 0;
			tvMCDelete.setText("删除" + "(" + this.selectedCount + ")");
		}

	}

	@Override
	public void onBackPressed() {
		// The first back press leaves edit mode, and a second one closes the screen.
		if (isEditing) {
			setEditStatus(isEditing);
		} else {
			finish();
		}
	}


	@Override
	public void onMessageChanged(Msg message, MessageEvent event) {
	}

	@Override
	protected void onDestroy() {
		// Detaching the adapter drops the list's reference to it before the activity is torn down.
		if (this.lvSystemMsg != null) {
			this.lvSystemMsg.setAdapter(null);
			this.lvSystemMsg = null;
		}

		MsgCenterManager.getInstance().removeOnMessageChangedListener(this);
		super.onDestroy();
	}



	// 弹出提示框，如果短时间内存在多个请求而没超过设定的时间间隔，则只弹一个
	private void myShowToast(String text) {
		// The first call shows a toast and closes the gate, and a background thread reopens it
		// after 1000 * 2 + 500 = 2500 ms. Calls made during that window are dropped.
		if (canShowToast) {
			NormalToast.showToast(this, text, 0);
			canShowToast = false;

			(new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000 * 2 + 500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					canShowToast = true;
				}
			})).start();
		}
	}
	
	
	public void messageListBg(){
		// Shows the empty-list background only when there are no messages.
		if(systemList.size() == 0)
		{ 
			this.message_list_bg.setVisibility(View.VISIBLE);
		}
		else { this.message_list_bg.setVisibility(View.GONE); }
	}
	
	
	/**
	 * Replaces the stored title with a fixed label for known system types, so 304 and 305 share
	 * one label. Any type not listed, such as 999, keeps the bean's own title.
	 */
	private String praseTitle(SystemMsgBean systemMsgBean) {
		String title = systemMsgBean.getTitle();
		if (systemMsgBean.getSystemType() == 125 || 
			systemMsgBean.getSystemType() == 128 || 
			systemMsgBean.getSystemType() == 129) {
			title = "服务订单";
		} else if (systemMsgBean.getSystemType() == 304 || 
				   systemMsgBean.getSystemType() == 305) {
			title = "活动";
		} else if (systemMsgBean.getSystemType() == 100 || 
				   systemMsgBean.getSystemType() == 200) {

			title = "版本更新";
		} else if (systemMsgBean.getSystemType() == 400) {
			title = "会员升级通知";
		} else if (systemMsgBean.getSystemType() == 310) {
			title = "邮箱绑定";
		} else if (systemMsgBean.getSystemType() == 311) {
			title = "退款通知";
		} else if (systemMsgBean.getSystemType() == 312 || 
				   systemMsgBean.getSystemType() == 313 || 
				   systemMsgBean.getSystemType() == 318) {
			title = "奖励通知";
		} else if (systemMsgBean.getSystemType() == 308) {
			title = "充值通知";
		} else if (systemMsgBean.getSystemType() == 314) {
			title = "支付通知";
		} else if (systemMsgBean.getSystemType() == 315) {
			title = "提现通知";
		} else if (systemMsgBean.getSystemType() == 316 || 
				   systemMsgBean.getSystemType() == 317) {
			title = "兑换通知";
		} 
		return title;
	}

	
	private void comToPage(SystemMsgBean systemMsgBean) {
		Intent intent = new Intent();
		// Types 125, 128 and 129 pass the message id as "order_id" to the order detail screen.
		// Types without a case, such as 304, 310, 311 or 314, do nothing on tap.
		switch (systemMsgBean.getSystemType()) {
			case 125:
				intent.putExtra("order_id", systemMsgBean.getId());
				intent.setClass(MsgSystems.this, OrderServeDetail.class);
				startActivity(intent);
				break;
			case 128:
				intent.putExtra("order_id", systemMsgBean.getId());
				intent.setClass(MsgSystems.this, OrderServeDetail.class);
				startActivity(intent);
				break;
			case 129:
				intent.putExtra("order_id", systemMsgBean.getId());
				intent.setClass(MsgSystems.this, OrderServeDetail.class);
				startActivity(intent);
				break;
			case 100:
				intent.setClass(this, PersonalSettingAbout.class);
				startActivity(intent);
				break;
			case 200:
				intent.setClass(this, PersonalSettingAbout.class);
				startActivity(intent);
				break;
			case 400:
				intent.setClass(this, PersonalMyLevel.class);
				startActivity(intent);
				break;
			case 308:// 充值
				intent.setClass(this, PersonMyDK.class);
				startActivity(intent);
				break;
			case 312:// 奖励
				intent.setClass(this, PersonMyMt.class);
				startActivity(intent);
				break;
			case 313:// 奖励
				intent.setClass(this, PersonMyMt.class);
				startActivity(intent);
				break;
			case 315:// 提现通知
				intent.setClass(this, PersonMyChange.class);
				startActivity(intent);
				break;
			case 316:// 兑换
				intent.setClass(this, PersonMyMt.class);
				startActivity(intent);
				break;
			case 317:// 兑换
				intent.setClass(this, PersonMyChange.class);
				startActivity(intent);
				break;
			case 318:// 奖励
				intent.setClass(this, PersonMyMt.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * Binds SystemMsgBean rows. The activity shares its list with this adapter by reference, and a
	 * null list is shown as zero rows.
	 */
	private class MsgSystemAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private List<SystemMsgBean> sysMsgList;

		public MsgSystemAdapter(List<SystemMsgBean> lsit) {
			this.sysMsgList = lsit;
			mInflater = getLayoutInflater();
			initIsSelected(sysMsgList);
		}

		public void setNewAdapter(List<SystemMsgBean> lsit) {
			this.sysMsgList = lsit;
			initIsSelected(sysMsgList);
			this.notifyDataSetChanged();
		}

		public void initIsSelected(List<SystemMsgBean> list) {
		}

		public void setAllSelected(List<SystemMsgBean> list) {
		}

		@Override
		public int getCount() {
			return sysMsgList == null ? 0 : sysMsgList.size();
		}

		@Override
		public Object getItem(int position) {
			return sysMsgList == null ? null : sysMsgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(MsgSystems.this).inflate(R.layout.msg_system_item, null);
				holder.ivMCIMsgImg = (ImageView) convertView.findViewById(R.id.ivMCIMsgImg);
				holder.tvMCIDate = (TextView) convertView.findViewById(R.id.tvMCIDate);
				holder.tvMCITitle = (TextView) convertView.findViewById(R.id.tvMCITitle);
				holder.tvMCIContent = (TextView) convertView.findViewById(R.id.tvMCILastContent);
				holder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.rl_systemmsg_detail_look);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			SystemMsgBean msg = sysMsgList.get(position);
			
			String title = praseTitle(msg);
			holder.tvMCITitle.setText(title);
			
			
			holder.tvMCIContent.setText(msg.getContent());
			
			// A null, empty or literal "null" time hides the date instead of formatting it.
			if(msg.getMsgtime() == null || msg.getMsgtime().equals("") || msg.getMsgtime().equals("null")){
				holder.tvMCIDate.setVisibility(View.GONE);
			}else {
				holder.tvMCIDate.setVisibility(View.VISIBLE);
				holder.tvMCIDate.setText(TimeHelper.friendly_time(msg.getMsgtime()));
			}
			
			// The icon depends on the message's type value. -27 gets the wallet icon, -25 gets the
			// order-assistant icon, and -23 or any other value gets the system-message icon.
			if(Integer.valueOf(msg.getType()).intValue() == -23)
			{ holder.ivMCIMsgImg.setImageResource(R.drawable.xitongxiaoxi_ico); }
			else if(Integer.valueOf(msg.getType()).intValue() == -27)
				
			{ Debug.d("MsgSystems", "msg.getSystemType()" + msg.getSystemType());
			holder.ivMCIMsgImg.setImageResource(R.drawable.wallet_ico); }
			else if (Integer.valueOf(msg.getType()).intValue() == -25) {
				holder.ivMCIMsgImg.setImageResource(R.drawable.dingdanzhushou_ico);
			} else {
				holder.ivMCIMsgImg.setImageResource(R.drawable.xitongxiaoxi_ico);
			}  
			
			// Types 310, 311 and 314 hide the detail link. comToPage has no case for these types,
			// so tapping them opens nothing.
			if(msg.getSystemType() == 310 || msg.getSystemType() == 311 
					|| msg.getSystemType() == 314)
			{ holder.detailLayout.setVisibility(View.GONE); }
			else { holder.detailLayout.setVisibility(View.VISIBLE); }

			return convertView;
		}

		/**
		 * Cached child views of one row, stored in the row's tag.
		 */
		public class ViewHolder {
			public ImageView ivMCIMsgImg;
			public TextView tvMCITitle;
			public TextView tvMCIDate;
			public TextView tvMCIContent;
			public RelativeLayout detailLayout;
		}


	}

}
