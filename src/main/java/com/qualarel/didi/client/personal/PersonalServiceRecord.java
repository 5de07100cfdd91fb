package com.qualarel.didi.client.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.didi.DiDiIndex;
import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;
import com.qualarel.didi.client.msgcenter.SystemMsgBean;
import com.qualarel.didi.client.view.TipsToast.DialogType;
import com.qualarel.didi.client.view.XListView;
import com.qualarel.didi.client.view.XListView.IXListViewListener;
import com.mellalix.xmpp.core.helper.XmppNetworkHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalServiceRecord extends BaseActivity implements MsgCenterManager.OnMessageChangedListener{

	private Context mContext;

	private TextView tvMSRServing;
	private TextView tvMSRFinished;
	private ImageView ivMSRServing;
	private ImageView ivMSRFinished;
	private ViewPager vpMyService;
	private PersonalServiceRecordViewpaperAdapter mMerchantsServiceRecordViewpaperAdapter;
	private PersonalServiceRecordAdapter mIngMerchantsServiceRecordAdapter; // 进行中
	private PersonalServiceRecordAdapter mEdMerchantsServiceRecordAdapter;  // 已完成
	private XListView lv; 
	private String userId;
	private List<ServiceRecordBean> serviceRecordIngList; // 进行中
	private List<ServiceRecordBean> serviceRecordEdList;  // 已完成
	private List<View> serviceRecordList; // viewpagerList
	private String ingLastId = "0";       // 进行中lastId
	private String edLastId  = "0";       // 已完成lastId
	
	public static final String SERVICE_ORDERID = "service_detail";
	public static final String IS_SHOW_SERVICING="is_show_servicing";
	private List<String> serviceRecordIdList = null;  // 消息id集合
	public static final String SERVICECOMMENT = "service_comment";
	private int currentIndex = 0;
	enum RequestType {
		Refresh, More
	};
	RequestType requestType = RequestType.Refresh;
	private boolean isRefreshing = false;
	private boolean isIngEnd = false ;  // 进行中是否已没有更多
	private boolean isEdEnd = false;    // 已完成是否已没有更多
	private boolean isIngSuccessGet = false; // 进行中是否已获取过
	private boolean isEdSuccessGet = false;  // 已完成是否已获取过
	private PersonalRequestImpl request = null;
	
	private int indexSelected = -1;
	public static final int CANCEL = 3; // 取消订单
	public static final int FINISHED = 2;// 完成
	public static final int WAITING_CONFIRM = 1;//待确认
	public static final int SERVICING = 0;  // 进行中，修改成为 待发货/待收货 类型
	public static final int SERVICEDETAILINT = 4;  // 进行中 --> 已完成
	
	public Handler delayRefreshHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			showRedPointAndUpdateAdapter();
		};
	};
	
	private Set uniqueIdsSet = null;

	@Override
	public boolean isDebugEnabled() {
		return true;
	}

	@Override
	public void initData() {
		if (ClientApplication.getApplication().getLoginInfo() == null) {
			showToast(getString(R.string.login_first), DialogType.LOAD_FAILURE);
			onBackPressed();
		}else
		userId = ClientApplication.getApplication().getLoginInfo().getUserId();
		
		if (serviceRecordList == null) {
			serviceRecordList = new ArrayList<View>();
		}
		MsgCenterManager.getInstance().addOnMessageChangedListener(this);
		for (int i = 0; i < 2; i++) {
			View itemView = View.inflate(mContext,
					R.layout.personal_service_record_vp_item, null);
			serviceRecordList.add(itemView);
		}
		updateViewPaperAdapter(serviceRecordList);
		
		boolean isShowServicing=getIntent().getBooleanExtra(IS_SHOW_SERVICING, true);
		if(isShowServicing){
			setTabChange(0);
		}else{
			setTabChange(1);
		}
		vpMyService.setCurrentItem(0);
	}

	/**
	 * 根据List数据 刷新bean模型
	 * 
	 * @param jsonstr
	 */
	private void refreshData(final String jsonstr) {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					switch (requestType) {
					case Refresh:
						if (currentIndex == 0) {
							if (serviceRecordIngList != null) {
								serviceRecordIngList.clear();
							}
						} else {
							if (serviceRecordEdList != null) {
								serviceRecordEdList.clear();
							}
						}
						break;
					case More:
						break;
					}

					JSONObject jsonobj = new JSONObject(jsonstr);
					String data = jsonobj.getString("data");
					if (data.equals("null") || data.equals("")) {
						if (currentIndex == 0) {
							isIngEnd = true;
						} else {
							isEdEnd = true;
						}
						lv.setPullLoadEnable(false);
					} else {
						JSONArray jsonArray = jsonobj.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject temp = (JSONObject) jsonArray.get(i);
							ServiceRecordBean r = new ServiceRecordBean();
							r = ServiceRecordBean.getServiceRecord(temp);
							if (currentIndex == 0) {
								if (serviceRecordIngList == null) {
									serviceRecordIngList = new ArrayList<ServiceRecordBean>();
								}
								serviceRecordIngList.add(r);
							} else {
								if (serviceRecordEdList == null) {
									serviceRecordEdList = new ArrayList<ServiceRecordBean>();
								}
								serviceRecordEdList.add(r);
							}
						}

						if (currentIndex == 0) {
							if (serviceRecordIngList == null
									|| serviceRecordIngList.size() <= 0) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {

										showToast(getString(R.string.no_data),
												DialogType.LOAD_FAILURE);
									}
								});
								return;
							}
							ingLastId = serviceRecordIngList.get(
									serviceRecordIngList.size() - 1)
									.getOrderid();
							if (jsonArray.length() >= 10) {
								isIngEnd = false;
								if(lv != null)
									lv.setPullLoadEnable(true);
							} else {
								isIngEnd = true;
								if(lv != null)
									lv.setPullLoadEnable(false);
							}
						} else if (currentIndex == 1) {
							if (serviceRecordEdList == null
									|| serviceRecordEdList.size() <= 0) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showToast(getString(R.string.no_data),
												DialogType.LOAD_FAILURE);
									}
								});
								return;
							}
							edLastId = serviceRecordEdList.get(
									serviceRecordEdList.size() - 1).getOrderid();
							if (jsonArray.length() >= 10) {

								isEdEnd = false;
								lv.setPullLoadEnable(true);
							} else {
								isEdEnd = true;
								lv.setPullLoadEnable(false);
							}
						}
					}
					if (delayRefreshHandler != null) {
						delayRefreshHandler.sendEmptyMessageDelayed(0, 100);
					} else
						showRedPointAndUpdateAdapter();
				} catch (JSONException e) {
				}
			}
		});
	}

	/**
	 * 控制Tab栏切换
	 */
	private void setTabChange(final int type) {
		lv = (XListView) serviceRecordList.get(type).findViewById(
				R.id.lvMSRItemMyService);
		if (type == 0) { // 如果切换到 进行中
			tvMSRServing.setTextColor(getResources().getColor(R.color.white));
			tvMSRFinished.setTextColor(getResources().getColor(R.color.gray));

			tvMSRServing.setSelected(true);
			tvMSRFinished.setSelected(false);
			if (serviceRecordIngList == null) {
				serviceRecordIngList = new ArrayList<ServiceRecordBean>();
			}
			if (serviceRecordIngList.size() < 10) {
				lv.setPullLoadEnable(false);
			}
			updateMSRServing();
			if (serviceRecordIngList.size() == 0) {
				serviceRecordGet(String.valueOf(type), ingLastId);
			}
		} else {            // 切换到 已完成
			tvMSRFinished.setTextColor(getResources().getColor(R.color.white));
			tvMSRServing.setTextColor(getResources().getColor(R.color.gray));

			tvMSRFinished.setSelected(true);
			tvMSRServing.setSelected(false);
			if (serviceRecordEdList == null) {
				serviceRecordEdList = new ArrayList<ServiceRecordBean>();
			}
			if (serviceRecordEdList.size() < 10) {
				lv.setPullLoadEnable(false);
			}
			updateMSRFinished();
			if (serviceRecordEdList.size() == 0) {
				serviceRecordGet(String.valueOf(type), edLastId);
			}
		}
		lv.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				if (isRefreshing)
					return;
				requestType = RequestType.Refresh;
				if (type == 0) {
					ingLastId = "0";
					serviceRecordGet(String.valueOf(type), ingLastId);
				} else {
					edLastId = "0";
					serviceRecordGet(String.valueOf(type), edLastId);
				}
			}

			@Override
			public void onLoadMore() {
				boolean isEnd = false;
				if (currentIndex == 0)
					isEnd = isIngEnd;
				else
					isEnd = isEdEnd;
				if (isRefreshing || isEnd) {
					if (isEnd) {
						lv.stopLoadMore();
					}
					return;
				}
				requestType = RequestType.More;
				if (type == 0) {
					serviceRecordGet(String.valueOf(type), ingLastId);
				} else
					serviceRecordGet(String.valueOf(type), edLastId);
			}
		});
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent act = new Intent();
				if (type == 0) { // 正在服务，也就是代发货列表
					if (serviceRecordIngList != null
							&& position - 1 < serviceRecordIngList.size()) {
						if (serviceRecordIngList.size() <= 0) {
							return;
						}
						act.putExtra(
								SERVICE_ORDERID,
								serviceRecordIngList.get(position > 0 ? position - 1
										: 0).getOrderid());
						indexSelected = position > 0 ? position - 1 : 0;
						act.setClass(mContext, PersonalServiceDetail.class);
						startActivityForResult(act, SERVICEDETAILINT);
					}

				} else {// 已完成,代收货列表中点击单子
					if (serviceRecordEdList != null
							&& position - 1 < serviceRecordEdList.size()) {

						if (serviceRecordEdList.size() <= 0) {
							return;
						}
						act.putExtra(
								SERVICE_ORDERID,
								serviceRecordEdList.get(position > 0 ? position - 1
										: 0).getOrderid());
						act.setClass(mContext, PersonalServiceDetail.class);
						startActivity(act);
					}
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SERVICEDETAILINT:
				// 退货接口响应页面，如果确认退回，直接去已完成界面，未退回，则继续代发货界面
				if (serviceRecordEdList == null) {
					serviceRecordEdList = new ArrayList<ServiceRecordBean>();
				}
				boolean isConfirmSuccess = data.getBooleanExtra("confirm_express_number_success", false);
				ServiceRecordBean serviceDetail = (ServiceRecordBean) data.getSerializableExtra("service_detail");
				if(isConfirmSuccess){//确认发货
					if(indexSelected!=-1&&serviceRecordIngList.get(indexSelected)!=null){
						serviceRecordIngList.remove(indexSelected);
					}
					serviceRecordIngList.add(indexSelected, serviceDetail);
					updateMSRServing();
					
				}else{// 退货
					serviceRecordEdList.add(0, serviceDetail);
					lv = (XListView) serviceRecordList.get(1).findViewById(R.id.lvMSRItemMyService);
					updateMSRFinished();
					
					if(indexSelected!=-1&&serviceRecordIngList.get(indexSelected)!=null){
						serviceRecordIngList.remove(indexSelected);
					}

					lv = (XListView) serviceRecordList.get(0).findViewById(R.id.lvMSRItemMyService);
					updateMSRServing();
					vpMyService.setCurrentItem(1);
				}
				
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 我的服务订单获取 订单列表
	 * 
	 * @param status
	 * @param lastid
	 */
	private void serviceRecordGet(final String status, final String lastid) {
		request = new PersonalRequestImpl(new IInfoReceive() {
			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				isRefreshing = false;
				if (status.equals(String.valueOf(0))) {
					isIngSuccessGet = true;
				} else if (status.equals(String.valueOf(1))) {
					isEdSuccessGet = true;
				}
				switch (receiveInfo.getMsgType()) {
				case OK:
					refreshData(receiveInfo.getJsonStr());
					break;
				case FAILED:
					runOnUiThread(new Runnable() {
						public void run() {
							showToast(getString(R.string.fail_get_out),
									DialogType.LOAD_FAILURE);
						}
					});
					break;
				case TIMEOUT:
					runOnUiThread(new Runnable() {
						public void run() {
							showToast(getString(R.string.time_out),
									DialogType.LOAD_FAILURE);
						}
					});
					break;
				default:
					break;
				}
				
				runOnUiThread(new Runnable() {
					

					@Override
					public void run() {
						if (lv != null) {
							lv.stopRefresh();
							lv.stopLoadMore();
						}
					}
				});				
			}

		});
		
		if (status.equals(String.valueOf(0)) && !isIngSuccessGet) {
			request.setActivity(this);
			request.setDialogTitle(getString(R.string.get_ing));
		} else if (status.equals(String.valueOf(1)) && !isEdSuccessGet) {
			request.setActivity(this);
			request.setDialogTitle(getString(R.string.get_ing));
		}
		if (!isRefreshing
				&& XmppNetworkHelper.isConnectingToInternet(mContext)) {
			isRefreshing = true;
			request.setTimeout(15000);
			request.serviceRecordGet(userId == null ? "" : userId,
					status == null ? "" : status,
					lastid == null ? "" : lastid);
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					lv.stopRefresh();
					lv.stopLoadMore();
					showToast(getString(R.string.time_out),
							DialogType.LOAD_FAILURE);
				}
			});
		}
	}

	/**
	 * 动态Adapter操作
	 */
	private void updateViewPaperAdapter(List<View> list) {
		if (mMerchantsServiceRecordViewpaperAdapter == null) {
			mMerchantsServiceRecordViewpaperAdapter = new PersonalServiceRecordViewpaperAdapter(
					list);
			vpMyService.setAdapter(mMerchantsServiceRecordViewpaperAdapter);
		}else
		mMerchantsServiceRecordViewpaperAdapter.setNewList(list);
	}

	private void updateMSRServing() {
		if (serviceRecordIngList == null) {
			serviceRecordIngList = new ArrayList<ServiceRecordBean>();
		}
		if (mIngMerchantsServiceRecordAdapter == null) {
			mIngMerchantsServiceRecordAdapter = new PersonalServiceRecordAdapter(
					mContext, serviceRecordIngList,serviceRecordIdList);
			lv.setAdapter(mIngMerchantsServiceRecordAdapter);
		} else
			mIngMerchantsServiceRecordAdapter.setNew(serviceRecordIngList,serviceRecordIdList);
	}

	private void updateMSRFinished() {
		if (serviceRecordEdList == null) {
			serviceRecordEdList = new ArrayList<ServiceRecordBean>();
		}
		if (mEdMerchantsServiceRecordAdapter == null) {
			mEdMerchantsServiceRecordAdapter = new PersonalServiceRecordAdapter(
					mContext, serviceRecordEdList,serviceRecordIdList);
			lv.setAdapter(mEdMerchantsServiceRecordAdapter);
		} else
			mEdMerchantsServiceRecordAdapter.setNew(serviceRecordEdList,serviceRecordIdList);
	}

	@Override
	public void initView() {
		mContext = this;
		setContentView(R.layout.personal_service_record);

		CommonTitleBar.addLeftBackAndMidTitle(this, new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, getString(R.string.pop_main_service_record));

		tvMSRServing = (TextView) findViewById(R.id.tvMSRServing);
		tvMSRFinished = (TextView) findViewById(R.id.tvMSRFinished);
		vpMyService = (ViewPager) findViewById(R.id.vpMyService);
		ivMSRServing = (ImageView) findViewById(R.id.ivMSRServing);
		ivMSRFinished = (ImageView) findViewById(R.id.ivMSRFinished);// 已完成
	}

	@Override
	public void initEvent() {
		tvMSRServing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				vpMyService.setCurrentItem(0);
			}
		});
		tvMSRFinished.setOnClickListener(new OnClickListener() { // 已完成
					@Override
					public void onClick(View v) {
						vpMyService.setCurrentItem(1);
					}
				});
		vpMyService.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				setTabChange(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Toast显示
	 */
	private void showToast(String content, DialogType type) {
		showTipToast(content, Toast.LENGTH_SHORT, type);
	}

	@Override
	public void onBackPressed() {

		if(this.getIntent().getBooleanExtra("isformWaitingbar", false)){
			Intent index=new Intent();
			index.setClass(ClientApplication.getApplication(), DiDiIndex.class);
			startActivity(index);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		if (request != null) {
			request.stop();
			request = null;
		}
		MsgCenterManager.getInstance().removeOnMessageChangedListener(this);
		serviceRecordIdList = null;
		serviceRecordIngList = null;
		serviceRecordEdList = null;
		serviceRecordList = null;
		if (lv != null) {
			lv.setAdapter(null);
			lv = null;
		}
		
		uniqueIdsSet = null;
		
		if (mIngMerchantsServiceRecordAdapter != null) {
			mIngMerchantsServiceRecordAdapter.loaderRelease();
			mIngMerchantsServiceRecordAdapter = null;
		}
		if (mEdMerchantsServiceRecordAdapter != null) {
			mEdMerchantsServiceRecordAdapter.loaderRelease();
			mEdMerchantsServiceRecordAdapter = null;
		}
		delayRefreshHandler = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		if(serviceRecordList.get(currentIndex)!=null){
		lv=(XListView) serviceRecordList.get(currentIndex).findViewById(R.id.lvMSRItemMyService);	
		}
		if (((serviceRecordIngList != null && serviceRecordIngList.size() > 0) 
				|| (serviceRecordEdList != null && serviceRecordEdList.size() > 0))&& delayRefreshHandler != null) {
			delayRefreshHandler.sendEmptyMessageDelayed(0, 460);
		}
		super.onResume();
	}
	
	/**
	 * 刷新红点并更新列表
	 */
	private void showRedPointAndUpdateAdapter() {
		if (serviceRecordIdList == null) {
			serviceRecordIdList = new ArrayList<String>();
		}
		serviceRecordIdList.clear();

		if (ivMSRServing != null && ivMSRServing.getVisibility() == View.VISIBLE)
			ivMSRServing.setVisibility(View.GONE);
		if (ivMSRFinished != null && ivMSRFinished.getVisibility() == View.VISIBLE)
			ivMSRFinished.setVisibility(View.GONE);

		// 进行中相关的系统消息类型
		if (MsgCenterManager.getInstance().isSystemMsgShowRedPointBySystemType(
				102, null)
				||MsgCenterManager.getInstance().isSystemMsgShowRedPointBySystemType(
						103, null)
				|| MsgCenterManager.getInstance().isSystemMsgShowRedPointBySystemType(
						111, null)) {
			ivMSRServing.setVisibility(View.VISIBLE);
			serviceRecordIdList.addAll(MsgCenterManager.getInstance().getSystemMsgAllIdListBySystemType(102));
			serviceRecordIdList.addAll(MsgCenterManager.getInstance().getSystemMsgAllIdListBySystemType(111));
			serviceRecordIdList.addAll(MsgCenterManager.getInstance().getSystemMsgAllIdListBySystemType(103));
		}
		// 已完成相关的系统消息类型
		if (MsgCenterManager.getInstance().isSystemMsgShowRedPointBySystemType(
				104, null)
				|| MsgCenterManager.getInstance().isSystemMsgShowRedPointBySystemType(
						101, null)) {
			ivMSRFinished.setVisibility(View.VISIBLE);
			serviceRecordIdList.addAll(MsgCenterManager.getInstance().getSystemMsgAllIdListBySystemType(104));
			serviceRecordIdList.addAll(MsgCenterManager.getInstance().getSystemMsgAllIdListBySystemType(101));
		}

		if (uniqueIdsSet == null) {
			uniqueIdsSet = new TreeSet();
		}
		uniqueIdsSet.clear();
		uniqueIdsSet.addAll(serviceRecordIdList);
		serviceRecordIdList.clear();
		serviceRecordIdList.addAll(uniqueIdsSet);


		if (currentIndex == 0 && (serviceRecordIngList != null && serviceRecordIngList.size() > 0)&& lv != null) {
			updateMSRServing();
		} else if (currentIndex == 1 && (serviceRecordEdList != null && serviceRecordEdList.size() > 0)&& lv != null) {
			updateMSRFinished();
		}

	}

	@Override
	public void onMessageChanged(Msg message, MessageEvent event) {
		if (message instanceof SystemMsgBean && event.equals(MessageEvent.RECEIVE_MSG)) {
			SystemMsgBean m = (SystemMsgBean) message;
			if (m.getSystemType() == 102
					|| m.getSystemType() == 104
					|| m.getSystemType() == 111
					|| m.getSystemType() == 103
					|| m.getSystemType() == 101) {
				if (delayRefreshHandler != null) {
					delayRefreshHandler.sendEmptyMessageDelayed(0, 100);
				} else
					showRedPointAndUpdateAdapter();
			}

		}
	}
}
