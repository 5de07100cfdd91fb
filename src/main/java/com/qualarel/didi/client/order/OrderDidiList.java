/*
 * Shows one tab of didi orders in a pull-to-refresh list, loaded either by the logged-in user and
 * this tab's status or by a merchant id, and lets the user open, delete, confirm or review orders.
 * All server calls go through orderNetOperation, which builds a new OrderRequestImpl each time.
 * List results reach refreshData on the UI thread, while delete and confirm results are passed to
 * DidiHandler as messages. refreshData clears or extends didiOrderList according to requestType,
 * stores the last did as the paging cursor lastId, and enables load-more only when a page holds at
 * least 10 entries. didiOrderList is the single list shared by the adapter, the click handlers and
 * the requests, so any position sent with a request is an index into it. lvOrderList is assigned
 * in createContentView and is used by initViews, initData and refreshData, so the view has to
 * exist before they run.
 */
package com.qualarel.didi.client.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseFragment;
import com.qualarel.didi.client.common.CommonDataNone;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.common.http.IInfoReceive.ReceiveMsgType;
import com.qualarel.didi.client.common.http.IInfoReceive.ResponseObj;
import com.qualarel.didi.client.database.RequestmentDataBaseOperation;
import com.qualarel.didi.client.didi.DiDiWaitingGrabMap;
import com.qualarel.didi.client.msgcenter.RequestmentMsgBean;
import com.qualarel.didi.client.view.TipsToast;
import com.qualarel.didi.client.view.TipsToast.DialogType;
import com.qualarel.didi.client.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is suppressed because status and merchant id are passed through a constructor
 * rather than through fragment arguments.
 */
@SuppressLint("ValidFragment")
public class OrderDidiList extends BaseFragment {
	/**
	 * Intent extra keys read by OrderDidiDetail for the clicked order's numeric status and did.
	 */
	public static final String ORDER_DIDI_STATUS = "order_didi_status";
	public static final String ORDER_DIDI_DID = "order_didi_did";

	private OrderRequestImpl request = null;// 请求类
	private DidiOrderAdapter mDidiOrderAdapter = null;
	private DidiHandler mDidiHandler = null;
	private DidiListClickListener mDidiListClickListener = null;
	/**
	 * Sent as the status filter in user-based queries and compared with the page index in
	 * setPageIndex; only the tab with status 0 loads by itself in initData.
	 */
	private int orderStatus = -1;// 订单状态
	/**
	 * Index into didiOrderList of the last clicked row, later reported to the listener in
	 * onActivityResult.
	 */
	private int positionClick = -1;// 点击订单item的position
	/**
	 * When null, the list is queried by user and status; when set, it is queried by merchant, and
	 * status 1 rows show an operate button.
	 */
	private String mid = null; // 商家id
	/**
	 * Paging cursor: reset to "0" on pull-to-refresh and set to the last item's did after each
	 * successful page.
	 */
	private String lastId = "0";// 返回json包内的jsonArray中的最后一笔数据did
	/**
	 * True from sending a list request until any response comes back; blocks overlapping refresh
	 * and load-more.
	 */
	private boolean isRefreshing = false;
	/**
	 * Set once a page returns fewer than 10 entries or no data array, so load-more stops asking.
	 */
	private boolean isEnd = false;
	private List<OrderDidiItemBean> didiOrderList = null;// 订单adapter使用的原料
	private View viewMain = null;// 根布局 无内容时候使用
	private XListView lvOrderList = null;// 列表
	/**
	 * Operation codes passed to orderNetOperation; for the last two they come back as msg.arg1 in
	 * DidiHandler.
	 */
	private final int GET_ORDER_LIST = 0;// 获取列表
	private final int END_ORDER_ITEM = 1;// 移除需求
	private final int CONFIRM_FINISHED = 2;// 确认完成
	/**
	 * Read by refreshData to decide whether to clear the list before adding the new page.
	 */
	RequestType requestType = RequestType.Refresh;// 是否是刷新状态的请求还是加载更多请求

	public OrderDidiList(int status, String merchantId) {
		orderStatus = status;
		mid = merchantId;
	}

	@Override
	public void initData() {
		// The handler binds to the looper of the thread calling initData, so handleMessage runs
		// there.
		mDidiHandler = new DidiHandler();
		// Makes sure didiOrderList is non-null and an adapter is attached before any request or
		// click can use them.
		updateDidiOrdersAdapter();
		// Other tabs wait for setPageIndex; a list kept from an earlier view skips the request.
		if (orderStatus == 0 && (didiOrderList == null || didiOrderList.size() <= 0)) {
			orderNetOperation(GET_ORDER_LIST, 0);
		}
	}

	@Override
	public void initViews() {
		// Load-more stays off until refreshData receives a full page.
		lvOrderList.setPullLoadEnable(false);
		lvOrderList.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (!isRefreshing) {
					requestType = RequestType.Refresh;
					// Resetting the cursor makes the request fetch from the first page, and
					// requestType Refresh makes refreshData clear the old rows.
					lastId = "0";
					orderNetOperation(GET_ORDER_LIST, 0);
				}
			}

			@Override
			public void onLoadMore() {
				// Load-more keeps lastId so the next page follows the last loaded item; at the end
				// it only closes the footer.
				if (!isRefreshing && !isEnd) {
					requestType = RequestType.More;
					orderNetOperation(GET_ORDER_LIST, 0);
				} else if (isEnd) {
					lvOrderList.stopLoadMore();
				}

			}
		});
		lvOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked row is one ahead of the data index, so row 1 maps to didiOrderList
				// index 0.
				positionClick = position - 1;
				// Status is compared as the string "1"; such orders open the waiting map with the
				// locally stored requirement and its merchants, and nothing happens when no stored
				// record is found.
				if (didiOrderList.get(positionClick).getStatus().equals(String.valueOf(1))) {// 待确认的跳地图
					RequestmentMsgBean mRequestmentBeanMsg = RequestmentDataBaseOperation.getInstance()
					        .findRequestmentDetailById(didiOrderList.get(positionClick).getDid());// 订单列表的did即是需求id
					if (mRequestmentBeanMsg != null) {
						List<RequestmentMsgBean.Merchant> merchantLst = RequestmentDataBaseOperation.getInstance()
						        .getRMerchantListByRid(mRequestmentBeanMsg.getMsgid());
						mRequestmentBeanMsg.setMerchantsList(merchantLst);
						Intent intent = new Intent();
						intent.setClass(getActivity(), DiDiWaitingGrabMap.class);
						intent.putExtra("msg", mRequestmentBeanMsg);
						startActivity(intent);
					}
				} else {
					// Every other status opens the detail screen with the status parsed to an int
					// and the order's did.
					Intent didi = new Intent(getActivity(), OrderDidiDetail.class);
					didi.putExtra(ORDER_DIDI_STATUS, Integer.valueOf(didiOrderList.get(positionClick).getStatus()));
					didi.putExtra(ORDER_DIDI_DID, didiOrderList.get(positionClick).getDid());
					startActivity(didi);
				}
			}
		});
	}

	@Override
	public void onResume() {
		// Redraws existing rows when the fragment comes back; the size check means an empty list
		// is left alone.
		if (mDidiOrderAdapter != null && didiOrderList.size() > 0) {
			mDidiOrderAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		@SuppressWarnings("unused")
		Activity ac = getActivity();
		// Only a RESULT_OK for request code 1 is acted on, reporting this tab's status and the
		// last clicked index to the listener.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 1:
				if (mDidiListClickListener != null) {
					mDidiListClickListener.onDidiListClick(orderStatus, positionClick);
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取订单json,在回调函数中处理刷新界面
	 * 
	 * @param jsonstr
	 */
	private void refreshData(final String jsonstr) {
		// Both the list and the list view are changed, so all parsing and updating happens on the
		// UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// A refresh clears the rows before parsing, so if parsing then fails the list
					// stays empty; More appends to what is there.
					switch (requestType) {
					case Refresh:
						didiOrderList.clear();
						break;
					case More:
						break;
					}
					JSONObject jsonobj = new JSONObject(jsonstr);
					// A "data" value that is not an array is handled as no results and ends
					// paging.
					if (jsonobj.get("data") instanceof JSONArray) {
						JSONArray jsonArray = jsonobj.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject temp = (JSONObject) jsonArray.get(i);
							didiOrderList.add(OrderDidiItemBean.getOrderDidiItemBean(temp));
						}
						if (didiOrderList.size() > 0) {
							// The cursor is the did of the last row in the whole list, which after
							// a load-more is the last row of the newest page.
							lastId = didiOrderList.get(didiOrderList.size() - 1).getDid();
							isShowNoneView(false);
						} else {
							isShowNoneView(true);
						}
						// 返回的是10条表示可能还有 设置为true LoadMore是默认隐藏的 所以isEnd变化也并不是一定刷新了
						if (jsonArray.length() >= 10) {
							isEnd = false;
							lvOrderList.setPullLoadEnable(true);
						} else {
							isEnd = true;
							lvOrderList.setPullLoadEnable(false);
						}
					} else {
						isEnd = true;
						lvOrderList.setPullLoadEnable(false);
						isShowNoneView(true);
					}
					// Re-points the adapter at didiOrderList and notifies it so the new rows are
					// drawn.
					updateDidiOrdersAdapter();
				} catch (JSONException e) {
					// On malformed JSON the adapter still redraws whatever rows remain and an
					// error toast is shown.
					updateDidiOrdersAdapter();
					isShowNoneView(true);
					showToast(getString(R.string.exception), DialogType.LOAD_FAILURE);
				}
			}
		});
	}

	/**
	 * 外界告诉Fragment当前的状态
	 */
	public void setPageIndex(int pageIndex) {
		// Called from outside with the selected page; only the tab whose status matches it loads,
		// and only while it has no rows.
		if (orderStatus == pageIndex) {
			if ((didiOrderList == null || didiOrderList.size() <= 0)) {
				orderNetOperation(GET_ORDER_LIST, 0);
			}
		}
	}

	/**
	 * 控制无内容提示的显示
	 */
	private void isShowNoneView(boolean isShow) {
		if (isShow) {
			// The empty view appears only when there are no rows, so a failed load-more leaves
			// existing rows visible.
			if (didiOrderList == null || didiOrderList.size() == 0) {
				CommonDataNone.showNoneView(viewMain, R.drawable.no_list_state, "还没此类订单");
			}
		} else {
			CommonDataNone.hideNoneView(viewMain);
		}
	}

	/**
	 * 网络请求区域 获取订单列表 移除需求 确认完成
	 * 
	 * @param type
	 */
	private void orderNetOperation(final int type, final int position) {
		// Each call replaces the stored request, which is the one onDestroyView stops; UI work
		// inside the callback is posted with runOnUiThread.
		request = new OrderRequestImpl(new IInfoReceive() {
			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				if (type == GET_ORDER_LIST) {
					// Cleared before the outcome is handled, so a failed or timed-out request
					// still allows the next pull.
					isRefreshing = false;
					switch (receiveInfo.getMsgType()) {
					case OK:
						refreshData(receiveInfo.getJsonStr());
						break;
					case FAILED:
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showToast(getString(R.string.fail_get_out), DialogType.LOAD_FAILURE);
								isShowNoneView(true);
							}
						});
						break;
					case TIMEOUT:
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showToast(getString(R.string.time_out), DialogType.LOAD_FAILURE);
								isShowNoneView(true);
							}
						});
						break;
					}
					// After every list response, whatever its outcome, both the refresh header and
					// the load-more footer are closed; the null check covers a view already
					// destroyed.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (lvOrderList != null) {
								lvOrderList.stopRefresh();
								lvOrderList.stopLoadMore();
							}
						}
					});
				} else {
					// Delete and confirm results go to the handler with the operation in arg1, the
					// list index in arg2 and the response in obj.
					if (mDidiHandler != null) {
						Message msg = mDidiHandler.obtainMessage();
						msg.arg1 = type;
						msg.arg2 = position;
						msg.obj = receiveInfo;
						mDidiHandler.sendMessage(msg);
					}
				}
			}
		});
		request.setActivity(getActivity());
		String userId = ClientApplication.getApplication().getLoginInfo().getUserId();
		if (type == GET_ORDER_LIST) {
			isRefreshing = true;
			request.setDialogTitle("获取订单列表中...");
			// A null merchant id queries by user id, this tab's status and the cursor; otherwise
			// the merchant query uses the merchant id and the cursor.
			if (mid == null) {
				request.getOrderDidiList(userId, String.valueOf(orderStatus), lastId);
			} else {
				request.getOrderDidiListByMid("6001000", mid, lastId);
			}
		} else if (type == END_ORDER_ITEM) {
			request.setDialogTitle("移除需求中...");
			// Delete sends the row's did, while confirm sends the user id and the row's orderid;
			// position must be a valid index in didiOrderList.
			request.endOrderDidiItem("6001000", didiOrderList.get(position).getDid());
		} else if (type == CONFIRM_FINISHED) {
			request.setDialogTitle("确认完成中...");
			request.finishedOrderDidiItem(userId, didiOrderList.get(position).getOrderid());
		}
	}

	/**
	 * Creates the list on first use; the first adapter wraps that same list object, and later
	 * calls re-point the existing adapter and notify it.
	 */
	private void updateDidiOrdersAdapter() {
		if (null == didiOrderList) {
			didiOrderList = new ArrayList<OrderDidiItemBean>();
		}
		if (mDidiOrderAdapter == null) {
			mDidiOrderAdapter = new DidiOrderAdapter(didiOrderList);
			lvOrderList.setAdapter(mDidiOrderAdapter);
		} else {
			mDidiOrderAdapter.setNew(didiOrderList);
		}
	}

	/**
	 * 转换实体类OrderDidiItemBean --> OrderDidiDetailBean
	 * 
	 * @return
	 */
	private OrderDidiDetailBean itemToDetail(OrderDidiItemBean item) {
		// Copies the list row into the bean the comment screen receives; the business name stays
		// unset when the row has no merchant.
		OrderDidiDetailBean detail = new OrderDidiDetailBean();
		//判空处理
		if(item.getMerchant() != null){
			detail.setBusinessName(item.getMerchant().getBusinessname());
		}
		detail.setDid(item.getDid());
		detail.setOrderId(item.getOrderid());
		detail.setOrderNumber(item.getOrdernumber());
		detail.setIcon(item.getIcon());
		detail.setLabel(item.getName());
		detail.setIsdirect(item.getIsdirect());
		detail.setRemark(item.getRemark());
		detail.setVoice(item.getVoice());
		detail.setReleasetime(item.getReleasetime());
		return detail;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewMain = inflater.inflate(R.layout.personal_service_record_vp_item, container, false);
		lvOrderList = (XListView) viewMain.findViewById(R.id.lvMSRItemMyService);
		return viewMain;
	}

	private void showToast(String content, DialogType type) {
		TipsToast.showToast(getActivity(), content, Toast.LENGTH_SHORT, type);
	}

	
	public boolean debug() {
		return true;
	}

	/**
	 * 页面返回结果时回调处理该事件 目前只接收OK的回馈
	 */
	public interface DidiListClickListener {
		public void onDidiListClick(int status, int position);
	}

	public void setDidiListClickListener(DidiListClickListener didiListClickListener) {
		this.mDidiListClickListener = didiListClickListener;
	}

	@Override
	public void onDestroyView() {
		// Stops a pending request and clears the flag; the adapter and list view are dropped but
		// didiOrderList is kept, so a recreated view gets a new adapter over the loaded rows and
		// initData skips the automatic load.
		if (request != null) {
			request.stop();
			request = null;
			isRefreshing = false;
		}
		if (lvOrderList != null) {
			lvOrderList = null;
		}
		mDidiOrderAdapter = null;
		super.onDestroyView();
	}

	/**
	 * 处理移除需求和确认完成的请求结果
	 */
	private class DidiHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			JSONObject json;
			// arg1 carries the operation code given to orderNetOperation.
			switch (msg.arg1) {
			case END_ORDER_ITEM:
				ResponseObj responseObj = (ResponseObj) msg.obj;
				try {
					json = new JSONObject(responseObj.getJsonStr());
					if (responseObj.getMsgType() == ReceiveMsgType.OK) {
						showToast(json.getString("info"), DialogType.LOAD_SUCCESS);
						// On delete success the row at the index captured when the delete icon was
						// clicked is removed and the list redrawn.
						didiOrderList.remove(msg.arg2);
						updateDidiOrdersAdapter();
					} else if (responseObj.getMsgType() == ReceiveMsgType.FAILED) {
						showToast(json.getString("info"), DialogType.LOAD_FAILURE);
					} else if (responseObj.getMsgType() == ReceiveMsgType.TIMEOUT) {
						showToast(getString(R.string.time_out), DialogType.LOAD_FAILURE);
					} else {
						showToast(json.getString("info"), DialogType.LOAD_FAILURE);
					}
				} catch (Exception e) {
					// Any error, including missing "info" or an unparsable body, ends in a generic
					// error toast.
					showToast(getString(R.string.exception), DialogType.LOAD_FAILURE);
				}
				break;
			case CONFIRM_FINISHED:
				ResponseObj retObj = (ResponseObj) msg.obj;
				try {
					json = new JSONObject(retObj.getJsonStr());
					// Confirm success only shows the server message; the row stays as it is until
					// the next refresh.
					if (retObj.getMsgType() == ReceiveMsgType.OK) {
						showToast(json.getString("info"), DialogType.LOAD_SUCCESS);
					} else if (retObj.getMsgType() == ReceiveMsgType.FAILED) {
						showToast(json.getString("info"), DialogType.LOAD_FAILURE);
					} else if (retObj.getMsgType() == ReceiveMsgType.TIMEOUT) {
						showToast(getString(R.string.time_out), DialogType.LOAD_FAILURE);
					} else {
						showToast(json.getString("info"), DialogType.LOAD_FAILURE);
					}
				} catch (Exception e) {
					showToast(getString(R.string.exception), DialogType.LOAD_FAILURE);
				}
				break;
			}
		}
	}

	/**
	 * 订单列表的数据源
	 */
	private class DidiOrderAdapter extends BaseAdapter {
		/**
		 * Holds the same list object as didiOrderList, so changes made through either name show up
		 * in both.
		 */
		private List<OrderDidiItemBean> ordersList;

		public DidiOrderAdapter(List<OrderDidiItemBean> list) {
			this.ordersList = list;
		}

		public void setNew(List<OrderDidiItemBean> list) {
			this.ordersList = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return ordersList != null ? ordersList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return ordersList != null ? ordersList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			OrdersHolder holder;
			// Rows are inflated once and their child views cached in a holder kept as the view's
			// tag for reuse.
			if (convertView == null) {
				holder = new OrdersHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.order_didi_lv_item, null);
				holder.rlODIBottom = (RelativeLayout) convertView.findViewById(R.id.rlODIBottom);
				holder.ivOrderDelete = (ImageView) convertView.findViewById(R.id.ivOrderDelete);
				holder.tvOrderMerchantName = (TextView) convertView.findViewById(R.id.tvOrderMerchantName);
				holder.tvMerchantsRepliedCount = (TextView) convertView.findViewById(R.id.tvMerchantsRepliedCount);
				holder.tvOrderStatus = (TextView) convertView.findViewById(R.id.tvOrderStatus);
				holder.tvODIDemandType = (TextView) convertView.findViewById(R.id.tvODIDemandType);
				holder.tvODIRemark = (TextView) convertView.findViewById(R.id.tvODIRemark);
				holder.tvODIOrderType = (TextView) convertView.findViewById(R.id.tvODIOrderType);
				holder.tvODIReleaseTime = (TextView) convertView.findViewById(R.id.tvODIReleaseTime);
				holder.tvOrderOperate = (TextView) convertView.findViewById(R.id.tvOrderOperate);
				convertView.setTag(holder);
			} else {
				holder = (OrdersHolder) convertView.getTag();
			}
			// An empty status is read as 0, which hits the last branch of showStatusOrButton and
			// hides the bottom bar.
			showStatusOrButton(holder, Integer.valueOf(ordersList.get(position).getStatus()
			        .equals("") ? "0" : ordersList.get(position).getStatus()), position);
			holder.tvODIDemandType.setText(ordersList.get(position).getName());
			holder.tvODIRemark.setText(ordersList.get(position).getRemark());
			holder.tvODIReleaseTime.setText(ordersList.get(position).getReleasetime());
			// isdirect "0" gets the group-order label and tag; any other value gets the
			// single-order one.
			if (ordersList.get(position).getIsdirect().equals("0")) {
				holder.tvODIOrderType.setText("群发下单");
				holder.tvODIOrderType.setBackgroundResource(R.drawable.qunfaxiadan_tag);
			} else {
				holder.tvODIOrderType.setText("单独下单");
				holder.tvODIOrderType.setBackgroundResource(R.drawable.daduxiadan_tag);
			}
			return convertView;
		}

		public class OrdersHolder {
			private RelativeLayout rlODIBottom;
			private ImageView ivOrderDelete;
			private TextView tvOrderMerchantName;
			private TextView tvMerchantsRepliedCount;
			private TextView tvOrderStatus;
			private TextView tvODIDemandType;
			private TextView tvODIRemark;
			private TextView tvODIOrderType;
			private TextView tvODIReleaseTime;
			private TextView tvOrderOperate;
		}

		/**
		 * 控制下半状态和按钮
		 * 
		 * @param holder
		 * @param itemStatus
		 */
		public void showStatusOrButton(OrdersHolder holder, int itemStatus, final int position) {
			// Reset on every bind because a recycled row keeps the visibility set for the previous
			// order.
			holder.rlODIBottom.setVisibility(View.GONE);
			if (itemStatus == 1) {
				holder.tvOrderStatus.setText("待确认");
				if (mid != null) {
					holder.rlODIBottom.setVisibility(View.VISIBLE);
					holder.tvOrderOperate.setText("定 TA");
				}
			} else if (itemStatus == 2 || itemStatus == 3) {
				holder.tvOrderStatus.setText("进行中");
				if (itemStatus == 3) {
					holder.rlODIBottom.setVisibility(View.VISIBLE);
					holder.tvOrderOperate.setText("确认服务完成");
				}
			} else if (itemStatus == 4) {
				holder.rlODIBottom.setVisibility(View.VISIBLE);
				holder.tvOrderOperate.setText("评  价");
				holder.tvOrderStatus.setText("待评价");
			} else if (itemStatus == 5) {
				holder.tvOrderStatus.setText("已完成");
			} else {
				holder.rlODIBottom.setVisibility(View.GONE);
			}
			// Set again on every bind so the captured status and position belong to this row;
			// status 3 confirms, 4 opens the comment screen, and 1 does nothing.
			holder.tvOrderOperate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemStatus == 3) {
						orderNetOperation(CONFIRM_FINISHED, position);
					} else if (itemStatus == 4) {
						Intent intent = new Intent(getActivity(), OrderComment.class);
						intent.putExtra("order_type", 0);
						intent.putExtra("order_didi_bean", itemToDetail(didiOrderList.get(position)));
						startActivity(intent);
					} else if (itemStatus == 1) {
					}
				}
			});
			// The delete icon shows only for statuses 1 and 5; the listener paired with the first
			// label does nothing and the one paired with the second sends the removal for this
			// position.
			if (itemStatus == 1 || itemStatus == 5) {
				holder.ivOrderDelete.setVisibility(View.VISIBLE);
				holder.ivOrderDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						OrderCenter.showDialogForNext(getActivity(), "确定删除订单？", "删除后将不可恢复!", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}, "取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								orderNetOperation(END_ORDER_ITEM, position);
							}
						}, "确定");
					}
				});
			} else {
				holder.ivOrderDelete.setVisibility(View.GONE);
			}
			// 写商家名字
			holder.tvOrderMerchantName.setVisibility(View.GONE);
			holder.tvMerchantsRepliedCount.setVisibility(View.GONE);
			// Status 1 rows show the response count instead of a merchant; the highlight range
			// starts at 3 and ends 3 plus the count's length, so a count of "12" spans 3 to 5.
			if (itemStatus == 1) {
				holder.tvMerchantsRepliedCount.setVisibility(View.VISIBLE);
				holder.tvMerchantsRepliedCount.setText(OrderCenter.getStyleText(getActivity(), "已得到"
				        + ordersList.get(position).getGrabnum() + "家响应", 3,
				        ordersList.get(position).getGrabnum().length() + 3, R.color.middlered));
			} else {
				holder.tvOrderMerchantName.setVisibility(View.VISIBLE);
				// Fallback text shown when the row has no merchant.
				String businaessName = "数据有误";
				if(ordersList.get(position).getMerchant() != null ){
					businaessName = ordersList.get(position).getMerchant().getBusinessname();
				}
				holder.tvOrderMerchantName.setText(businaessName);
			}
		}
	}

	/**
	 * Chooses between replacing the list and appending to it in refreshData.
	 */
	enum RequestType {
		Refresh,// 刷新
		More// 加载更多
	}
}
