/*
 * Shows one status tab of service orders as an expandable list, where each group is an order with
 * its merchant and status, each child is one purchased item, and the last child of a group carries
 * the order total and an action button. createContentView finds the views, then initData and
 * initViews build the adapter, wire pull-to-refresh and load-more, and start the first fetch.
 * orderNetOperation sends list and delete requests through OrderRequestImpl; list replies are
 * parsed by refreshData on the UI thread, and delete replies pass through ServiceHandler.
 * serviceOrderList is shared by the fragment and the adapter. The adapter also keeps per-group
 * batch selections, whose running count and sum live in the bottom pay bar's text.
 */
package com.qualarel.didi.client.order;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseFragment;
import com.qualarel.didi.client.common.CommonDataNone;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.view.TipsToast;
import com.qualarel.didi.client.view.XExpandableListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单中心 - 服务模块界面
 */
@SuppressLint("ValidFragment")
public class OrderServiceList extends BaseFragment {

	/**
	 * Replaced on every call to orderNetOperation, so onDestroyView can only stop the most recent
	 * request.
	 */
	private OrderRequestImpl request = null; // 网络请求事务实现类

	private AsyncImageLoader loader = null; // 异步加载图片

	private ServiceOrderAdapter mServiceOrderAdapter = null; // 服务订单适配器

	/**
	 * Created in initData, so it is bound to the looper of the thread that runs initData; delete
	 * results reach the UI through it.
	 */
	private ServiceHandler mServiceHandler = null; // 服务订单handler通讯

	public interface ServiceListClickListener {
		/**
		 * @param position
		 *            所点击的组的位置(GroupPosition)
		 * @param status
		 *            订单状态
		 */
		void onServiceListClick(int position, int status);
	}

	/**
	 * 服务订单选项卡点击事件监听
	 */
	private ServiceListClickListener mServiceListClickListener = null;

	/**
	 * Passed to getOrderList as the status filter and compared with the tab index in setPageIndex;
	 * the values 2 and 5 also show the delete icon on every group.
	 */
	private int orderStatus = -1; // 订单状态

	private int positionClick = -1; // 当前点击的组position

	/**
	 * After each successful parse this becomes the id of the last order in the list, so a More
	 * request continues after it; pull-to-refresh puts it back to "0".
	 */
	private String lastId = "0"; // 分页标识，上一次请求拿到的最后一条数据的Id号

	/**
	 * Set true just before a list request is sent and false when its reply arrives; onRefresh and
	 * onLoadMore ignore gestures while it is true, so only one list request runs at a time.
	 */
	private boolean isRefreshing = false; // 是否正在刷新

	/**
	 * Decided by refreshData from page size: a reply with fewer than 10 orders sets it and turns
	 * pull-to-load off.
	 */
	private boolean isEnd = false; // 当要加载更多数据的时候，数据已经全部加载完为true，否则为false

	/**
	 * Created lazily by updateServiceOrdersAdapter and handed to the adapter by reference, so the
	 * adapter sees every clear, add and remove made here; onDestroyView does not clear it.
	 */
	private List<OrderItemBean> serviceOrderList = null;

	private View viewMain = null;

	private XExpandableListView lvOrderList = null; // 订单列表

	private final int GET_ORDER_LIST = 0; // 获取订单列表数据

	private final int DELETE_ORDER = 1; // 删除订单

	enum RequestType {
		Refresh, More
	}

	/**
	 * Read by refreshData: Refresh clears the list before appending, while More appends to the
	 * orders already loaded.
	 */
	RequestType requestType = RequestType.Refresh; // 请求类型

	private LinearLayout llBottomPay = null;

	private TextView tvOrderMoneyToPay = null;

	private TextView tvOrderPay = null;

	/**
	 * Mirrors the number inside the pay button text; getTotalCountText updates both together.
	 */
	private int totalOrderCount = 0; // 要支付订单的总数量

	private double totalOrderMoney = 0; // 要支付订单的总价

	/**
	 * Constructor 构造函数
	 * 
	 * @param status
	 *            订单状态
	 */
	public OrderServiceList(int status) {
		orderStatus = status;
	}

	@Override
	public void initData() {
		loader = AsyncImageLoader.getInstance();
		mServiceHandler = new ServiceHandler();

		// Needs the views from createContentView, because the adapter constructor writes into the
		// pay bar views.
		updateServiceOrdersAdapter();

		// Status 1 loads at once; other tabs wait for setPageIndex, and a list that already holds
		// orders is not fetched again.
		if (orderStatus == 1 && (serviceOrderList == null || serviceOrderList.size() <= 0)) {
			orderNetOperation(GET_ORDER_LIST, 0);
		}
	}

	
	public boolean debug() {
		return true;
	}

	public void setPageIndex(int pageIndex) {

		// Tab pages count from 0 and statuses from 1, so the tab for status 2 loads when page
		// index 1 is shown. A fetch happens only if this tab has no orders yet.
		if (orderStatus - 1 == pageIndex && (serviceOrderList == null || serviceOrderList.size() <= 0)) {
			orderNetOperation(GET_ORDER_LIST, 0);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.qualarel.didi.client.base.BaseFragment#initViews()
	 */
	@Override
	public void initViews() {
		// Load-more stays off until refreshData sees a full page of 10 orders.
		lvOrderList.setPullLoadEnable(false); // 设置不加载更多数据

		lvOrderList.setXExpandableListViewListener(new XExpandableListView.IXExpandableListViewListener() {
			@Override
			public void onRefresh() {
				if (!isRefreshing) {
					requestType = RequestType.Refresh;
					// Refresh restarts paging from the first page; isEnd is worked out again from
					// the reply.
					lastId = "0";
					orderNetOperation(GET_ORDER_LIST, 0);
				}
			}

			@Override
			public void onLoadMore() {
				if (!isRefreshing && !isEnd) {
					requestType = RequestType.More;
					orderNetOperation(GET_ORDER_LIST, 0);
				} else if (isEnd) {
					// Once all data has loaded, the footer is closed without sending a request.
					lvOrderList.stopLoadMore();
				}
			}
		});

		lvOrderList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the group click, so the groups that
				// updateServiceOrdersAdapter expanded cannot be collapsed.
				return true;
			}
		});

		lvOrderList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

				// Clicking any item of an order opens the detail screen for the whole order at
				// groupPosition.
				positionClick = groupPosition;
				Intent ditail = new Intent(getActivity(), OrderServiceDetail.class);
				ditail.putExtra("order_item", (Serializable) serviceOrderList.get(groupPosition));
				startActivity(ditail);

				return false;
			}
		});
	}

	@Override
	public void onResume() {

		// The list is never null while the adapter exists, because updateServiceOrdersAdapter
		// creates the list first; this redraws the rows on return from the detail or comment
		// screens.
		if (mServiceOrderAdapter != null && serviceOrderList.size() > 0) {
			mServiceOrderAdapter.notifyDataSetChanged();
		}

		super.onResume();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		getActivity();

	}

	/**
	 * 解析刷新的数据
	 * 
	 * @param jsonstr
	 */
	private void refreshData(final String jsonstr) {

		// Parsing and list changes run on the UI thread because the adapter reads serviceOrderList
		// while drawing.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				try {
					switch (requestType) {
						case Refresh:
							serviceOrderList.clear();
							break;

						default:
							break;
					}

					JSONObject jsonobj = new JSONObject(jsonstr);

					// A missing "data" key makes get() throw JSONException. The catch then updates
					// the adapter, since a Refresh has already cleared the list.
					if (jsonobj.get("data") instanceof JSONArray) { /* 正确的json */

						JSONArray jsonArray = jsonobj.getJSONArray("data");

						for (int i = 0; i < jsonArray.length(); i++) {
							// Each element becomes an OrderItemBean appended to the shared list,
							// so a More reply extends the list in place.
							JSONObject temp = (JSONObject) jsonArray.get(i);
							serviceOrderList.add(OrderItemBean.getOrderItemBean(temp));
						}

						if (serviceOrderList.size() > 0) {
							lastId = serviceOrderList.get(serviceOrderList.size() - 1).getOrderId();
							isShowNoneView(false);
						} else {
							isShowNoneView(true);
						}

						// For example, a reply with 10 orders keeps load-more on, and the next
						// request sends the 10th order's id as lastId; a reply with 7 orders ends
						// paging.
						if (jsonArray.length() >= 10) {// 每页不足10条，则已是最后一页
							isEnd = false;
							lvOrderList.setPullLoadEnable(true);
						} else {
							isEnd = true;
							lvOrderList.setPullLoadEnable(false);
						}

					} else { /* data不是数组，视为没有数据 */

						// A "data" value that is not an array, such as an object, ends paging and
						// shows the empty view if no orders are loaded.
						isEnd = true;
						lvOrderList.setPullLoadEnable(false);

						isShowNoneView(true);
					}

					updateServiceOrdersAdapter();

				} catch (JSONException jsone) {
					updateServiceOrdersAdapter();
					isShowNoneView(true);
					showToast(getString(R.string.exception), TipsToast.DialogType.LOAD_FAILURE);
				}
			}
		});
	}

	/**
	 * 订单列表网络操作
	 * 
	 * @param type
	 *            GET_ORDER_LIST= 0;获取订单列表数据， DELETE_ORDER = 1;删除订单
	 */
	private void orderNetOperation(final int type, final int position) {

		request = new OrderRequestImpl(new IInfoReceive() {
			@Override
			public void onMsgReceiver(IInfoReceive.ResponseObj receiveInfo) {

				if (type == GET_ORDER_LIST) {

					// Cleared before the reply type is checked, so a new gesture is accepted even
					// after a failed reply.
					isRefreshing = false; // 请求被执行完毕，不再处于正在刷新状态

					switch (receiveInfo.getMsgType()) {
						case OK: // 刷新成功
							refreshData(receiveInfo.getJsonStr());
							break;
						case FAILED:

							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showToast(getString(R.string.fail_get_out), TipsToast.DialogType.LOAD_FAILURE);

									isShowNoneView(true);
								}
							});
							break;
						case TIMEOUT:

							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showToast(getString(R.string.time_out), TipsToast.DialogType.LOAD_FAILURE);

									isShowNoneView(true);
								}
							});
							break;
						default:
							break;
					}

					// Runs for every list reply whatever its type, so the header and footer
					// spinners always stop; the null check covers replies that arrive after
					// onDestroyView.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (lvOrderList != null) {
								lvOrderList.stopRefresh(); // 停止刷新
								lvOrderList.stopLoadMore(); // 停止加载更多
							}
						}
					});

				} else {

					// Delete replies carry the action in arg1 and the group index in arg2, so the
					// handler can remove the matching order.
					if (mServiceHandler != null) {
						// 发送消息(详情请看ServiceHandler类)
						Message msg = mServiceHandler.obtainMessage();
						msg.arg1 = type; // 用arg1用来区分什么操作
						msg.arg2 = position;
						msg.obj = receiveInfo;
						mServiceHandler.sendMessage(msg);
					}
				}
			}
		});

		request.setActivity(getActivity());

		if (type == GET_ORDER_LIST) { // 获取订单列表数据
			isRefreshing = true;
			request.setDialogTitle("获取订单中...");
			// Sends the current lastId, which is "0" after a refresh or the last loaded order's id
			// for More.
			request.getOrderList("1", String.valueOf(orderStatus), lastId);
		} else if (type == DELETE_ORDER) { // 删除订单
			request.setDialogTitle("订单删除中...");
			// The order id is read from the list when the request is sent; the same position is
			// used to remove the order when the reply is OK.
			request.deleteOrderItem("1", serviceOrderList.get(position).getOrderId());
		}
	}

	/**
	 * 服务订单通讯Handler类
	 */
	@SuppressLint("HandlerLeak")
	private class ServiceHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			// Only DELETE_ORDER reaches this handler, since list replies are handled directly in
			// the callback.
			switch (msg.arg1) {
				case DELETE_ORDER: // 删除订单

					IInfoReceive.ResponseObj responseObj = (IInfoReceive.ResponseObj) msg.obj;
					try {
						// The body is parsed before the type is checked, so a timeout whose body
						// cannot be parsed lands in the catch and shows the generic error text.
						JSONObject json = new JSONObject(responseObj.getJsonStr());
						if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.OK) {
							showToast(json.getString("info"), TipsToast.DialogType.LOAD_SUCCESS);

							// Removing and then calling updateServiceOrdersAdapter resets every
							// selection and the pay bar, and expands all groups again.
							serviceOrderList.remove(msg.arg2);
							updateServiceOrdersAdapter();

						} else if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.FAILED) {
							showToast(json.getString("info"), TipsToast.DialogType.LOAD_FAILURE);
						} else if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.TIMEOUT) {
							showToast(getString(R.string.time_out), TipsToast.DialogType.LOAD_FAILURE);
						} else {
							showToast(json.getString("info"), TipsToast.DialogType.LOAD_FAILURE);
						}
					} catch (Exception e) {
						showToast(getString(R.string.exception), TipsToast.DialogType.LOAD_FAILURE);
					}
					break;
				default:
					break;
			}
		}

	}

	/**
	 * 服务订单列表适配器
	 */
	private class ServiceOrderAdapter extends BaseExpandableListAdapter {

		private List<OrderItemBean> orderList = null;

		private LayoutInflater mLayoutInflater = null;

		/**
		 * Maps each group position to whether that order is ticked for batch payment; the keys are
		 * positions, not order ids.
		 */
		private HashMap<Integer, Boolean> isSelected = null;

		public ServiceOrderAdapter(List<OrderItemBean> list) {

			orderList = list;
			isSelected = new HashMap<Integer, Boolean>();
			mLayoutInflater = LayoutInflater.from(OrderServiceList.this.getActivity());

			initIsSelected(orderList);
		}

		public void setNew(List<OrderItemBean> list) {
			orderList = list;
			initIsSelected(orderList);
			notifyDataSetChanged();
		}

		/**
		 * Every call zeroes the running count and sum, empties both pay texts and hides the pay
		 * bar, so any refresh or delete drops the current batch selection.
		 */
		public void initIsSelected(List<OrderItemBean> list) {
			totalOrderCount = 0;
			totalOrderMoney = 0;
			tvOrderPay.setText("");
			tvOrderMoneyToPay.setText("");
			llBottomPay.setVisibility(View.GONE);
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					isSelected.put(i, false);
				}
			}
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			if (orderList != null && orderList.size() > 0) {

				if (orderList.get(groupPosition) != null) {

					if (orderList.get(groupPosition).getOrderList().size() > 0) {

						if (orderList.get(groupPosition).getOrderList().get(childPosition) != null) {
							return orderList.get(groupPosition).getOrderList().get(childPosition);
						}
					}
				}
			}

			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			if (orderList != null && orderList.size() > 0) {

				if (orderList.get(groupPosition) != null) {

					if (orderList.get(groupPosition).getOrderList().size() > 0) {
						return childPosition;
					}
				}
			}

			return 0;
		}

		class ChildViewHolder { // 生成Item中每个子模块的对象
			ImageView ivOrderServiceIcon;
			TextView tvOrderItemRefund;
			TextView tvOrderServiceTitle;
			TextView tvOrderServiceProperty;
			TextView tvOrderServiceMoney;
			TextView tvOrderServiceGoodsCount;
			TextView tvOrderMoney;
			TextView tvOrderOperate;

			RelativeLayout rlOSITotalMoney;
			LinearLayout llOSIBottomButton;
		}

		/**
		 * Hides the action first, then shows "立即支付" for status "1" or "评 价" for "5"; other
		 * statuses leave it hidden. The click listener is set in every case because rows are
		 * recycled.
		 */
		public void showChildStatusOrButton(ChildViewHolder holder, String itemState, final int groupPosition) {

			holder.tvOrderOperate.setVisibility(View.GONE);
			if (itemState.equals("1")) { // 待付款

				holder.tvOrderOperate.setVisibility(View.VISIBLE);
				holder.tvOrderOperate.setText("立即支付");

			} else if (itemState.equals("5")) { // 待评价

				holder.tvOrderOperate.setVisibility(View.VISIBLE);
				holder.tvOrderOperate.setText("评 价");

			}

			final String itemStateTemp = itemState;

			holder.tvOrderOperate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (itemStateTemp.equals("1")) {

						// This button only adds: tapping it on an order that is already ticked
						// does nothing, and unticking goes through the group checkbox.
						if (!isSelected.get(groupPosition)) {

							isSelected.put(groupPosition, !isSelected.get(groupPosition));

							llBottomPay.setVisibility(View.VISIBLE);

							tvOrderPay.setText(getTotalCountText(true)); // "添加"增加数量

							// realAmount is parsed from the order's string, so "30.00" adds 30.0
							// to the total shown in the pay bar.
							tvOrderMoneyToPay.setText(getTotalMoneyText(Double.valueOf(orderList.get(groupPosition).getRealAmount()), true));

							ServiceOrderAdapter.this.notifyDataSetChanged();
						}

					} else if (itemStateTemp.equals("5")) {

						Intent intent = new Intent(OrderServiceList.this.getActivity(), OrderComment.class);
						intent.putExtra("order_type", 1);
						// The comment screen receives order type 1 and the order bean of this
						// group.
						intent.putExtra("order_bean", (Serializable) serviceOrderList.get(groupPosition));
						startActivity(intent);

					}

				}
			});
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

			ChildViewHolder viewBinder = null;
			if (convertView == null) {
				viewBinder = new ChildViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.order_service_lv_item, null);
				viewBinder.ivOrderServiceIcon = (ImageView) convertView.findViewById(R.id.ivOrderServiceIcon);
				viewBinder.tvOrderServiceTitle = (TextView) convertView.findViewById(R.id.tvOrderServiceTitle);
				viewBinder.tvOrderServiceProperty = (TextView) convertView.findViewById(R.id.tvOrderServiceProperty);
				viewBinder.tvOrderServiceMoney = (TextView) convertView.findViewById(R.id.tvOrderServiceMoney);
				viewBinder.tvOrderServiceGoodsCount = (TextView) convertView.findViewById(R.id.tvOrderServiceGoodsCount);

				viewBinder.tvOrderItemRefund = (TextView) convertView.findViewById(R.id.tvOrderItemRefund);

				viewBinder.tvOrderMoney = (TextView) convertView.findViewById(R.id.tvOrderMoney);
				viewBinder.tvOrderOperate = (TextView) convertView.findViewById(R.id.tvOrderOperate);

				viewBinder.rlOSITotalMoney = (RelativeLayout) convertView.findViewById(R.id.rlOSITotalMoney);
				viewBinder.llOSIBottomButton = (LinearLayout) convertView.findViewById(R.id.llOSIBottomButton);

				convertView.setTag(viewBinder);
			} else {
				viewBinder = (ChildViewHolder) convertView.getTag();
			}

			// Group and child are looked up on every call because recycled rows move between
			// positions.
			OrderItemBean order = (OrderItemBean) getGroup(groupPosition);
			OrderItemBean.OrderItem orderItem = (OrderItemBean.OrderItem) getChild(groupPosition, childPosition);
			/* 设置图片 */
			if (!orderItem.getImg().equals("")) {
				loader.addTask(orderItem.getImg(), viewBinder.ivOrderServiceIcon);
			} else {
				viewBinder.ivOrderServiceIcon.setImageResource(R.drawable.nopic1);
			}
			/* 设置标题 */
			viewBinder.tvOrderServiceTitle.setText(orderItem.getName());
			/* 设置属性 */
			if (orderItem.getPropertyList() != null && orderItem.getPropertyList().size() > 0) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < orderItem.getPropertyList().size(); i++) {
					OrderItemBean.Property property = orderItem.getPropertyList().get(i);
					sb.append(property.getName() + "：" + property.getValue() + ";");
				}
				// Each property is written as name：value followed by ';' and the final ';' is cut,
				// so color/red and size/L give "color：red;size：L".
				viewBinder.tvOrderServiceProperty.setText(sb.toString().substring(0, sb.toString().length() - 1));
			} else {
				viewBinder.tvOrderServiceProperty.setText("");
			}
			/* 设置商品价格 */
			viewBinder.tvOrderServiceMoney.setText("￥" + orderItem.getGoodsPrice());
			/* 设置商品数量 */
			viewBinder.tvOrderServiceGoodsCount.setText("x" + orderItem.getGoodsNums());

			// 设置单个商品的退款状态
			viewBinder.tvOrderItemRefund.setBackgroundResource(0);
			// Background and color are reset first because a recycled row may carry another item's
			// refund style.
			viewBinder.tvOrderItemRefund.setTextColor(getResources().getColor(R.color.middlered));
			if (orderItem.getStatus().equals("3")) {
				viewBinder.tvOrderItemRefund.setText("退款成功");
				viewBinder.tvOrderItemRefund.setVisibility(View.VISIBLE);
			} else if (orderItem.getStatus().equals("11")) {
				viewBinder.tvOrderItemRefund.setText("退款中");
				viewBinder.tvOrderItemRefund.setVisibility(View.VISIBLE);
			} else {
				viewBinder.tvOrderItemRefund.setVisibility(View.GONE);
			}

			// Only the last child of a group shows the total and the action row, so each order
			// gets one footer.
			if (getChildrenCount(groupPosition) == childPosition + 1) {
				viewBinder.rlOSITotalMoney.setVisibility(View.VISIBLE);
				viewBinder.llOSIBottomButton.setVisibility(View.VISIBLE);

				String countAndMoney = "共" + order.getNum() + "件商品  订单金额：￥" + order.getRealAmount() + "元";

				// The span starts two characters before the amount ends: "共2件商品  订单金额：￥30.00元"
				// colors "￥30.00元", from the ￥ through the trailing 元.
				viewBinder.tvOrderMoney.setText(OrderCenter.getStyleText(getActivity(), countAndMoney, countAndMoney.length() - order.getRealAmount().length() - 2,
						countAndMoney.length(), R.color.middlered));

				showChildStatusOrButton(viewBinder, orderList.get(groupPosition).getOrderStatus(), groupPosition);

			} else {
				viewBinder.rlOSITotalMoney.setVisibility(View.GONE);
				viewBinder.llOSIBottomButton.setVisibility(View.GONE);
			}

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			if (orderList != null && orderList.size() > 0 && groupPosition < orderList.size()) {
				if (orderList.get(groupPosition) != null) {
					if (orderList.get(groupPosition).getOrderList().size() > 0) {
						return orderList.get(groupPosition).getOrderList().size();
					}
				}
			}
			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {

			if (orderList != null && orderList.size() > 0) {
				return orderList.get(groupPosition);
			}

			return null;
		}

		@Override
		public int getGroupCount() {

			if (orderList != null && orderList.size() > 0) {
				return orderList.size();
			}

			return 0;
		}

		@Override
		public long getGroupId(int groupPosition) {

			if (orderList != null && orderList.size() > 0) {
				return groupPosition;
			}
			return 0;
		}

		class GroupViewHolder { // 生成Item中每个子模块的对象
			private ImageView ivOrderDelete;
			private CheckBox cbOrderSelect;
			private TextView tvOrderMerchantName;
			private TextView tvOrderStatus;
		}

		/**
		 * Maps the order status code to a label, and the checkbox appears only for "1"; a code not
		 * listed here keeps the label the recycled row already had.
		 */
		public void showParentStatusOrButton(GroupViewHolder holder, String itemState, int groupPosition) {

			holder.cbOrderSelect.setVisibility(View.GONE);
			if (itemState.equals("1")) { // 待付款

				holder.cbOrderSelect.setVisibility(View.VISIBLE);
				holder.tvOrderStatus.setText("待付款");

			} else if (itemState.equals("2")) {

				holder.tvOrderStatus.setText("待服务");

			} else if (itemState.equals("5")) { // 待评价

				holder.tvOrderStatus.setText("待评价");
			} else if (itemState.equals("6")) { // 已完成
				holder.tvOrderStatus.setText("已完成");
			} else if (itemState.equals("7")) { // 已关闭
				holder.tvOrderStatus.setText("已关闭");
			} else if (itemState.equals("8")) { // 退款处理
				holder.tvOrderStatus.setText("退款处理");
			}
		}

		/**
		 * 设置Item布局和数据
		 */
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

			GroupViewHolder groupViewHolder = null;
			if (convertView == null) {
				groupViewHolder = new GroupViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.order_service_store_top_item, null);
				groupViewHolder.ivOrderDelete = (ImageView) convertView.findViewById(R.id.ivOrderDelete);
				groupViewHolder.cbOrderSelect = (CheckBox) convertView.findViewById(R.id.cbOrderSelect);
				groupViewHolder.tvOrderMerchantName = (TextView) convertView.findViewById(R.id.tvOrderMerchantName);
				groupViewHolder.tvOrderStatus = (TextView) convertView.findViewById(R.id.tvOrderStatus);
				convertView.setTag(groupViewHolder);
			}

			groupViewHolder = (GroupViewHolder) convertView.getTag();

			final OrderItemBean order = (OrderItemBean) getGroup(groupPosition);

			/* 设置标题(商户名称) */
			groupViewHolder.tvOrderMerchantName.setText(order.getBusinessName());
			showParentStatusOrButton(groupViewHolder, orderList.get(groupPosition).getOrderStatus(), groupPosition);
			/* 设置Check */
			groupViewHolder.cbOrderSelect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggles this order and adds or subtracts its realAmount: ticking orders of
					// 30.00 and 12.50 shows 批量结算(2) and 合计：￥42.50, and unticking the first leaves
					// (1) and ￥12.50.
					isSelected.put(groupPosition, !isSelected.get(groupPosition));

					if (isSelected.get(groupPosition)) {

						llBottomPay.setVisibility(View.VISIBLE);

						tvOrderPay.setText(getTotalCountText(true)); // "添加"增加数量

						tvOrderMoneyToPay.setText(getTotalMoneyText(Double.valueOf(orderList.get(groupPosition).getRealAmount()), true));

					} else {
						tvOrderPay.setText(getTotalCountText(false)); // "减少"总数量

						tvOrderMoneyToPay.setText(getTotalMoneyText(Double.valueOf(orderList.get(groupPosition).getRealAmount()), false));

						// The pay bar hides once the count falls to 0.
						if (totalOrderCount > 0) {
							llBottomPay.setVisibility(View.VISIBLE);
						} else {
							llBottomPay.setVisibility(View.GONE);
						}
					}
				}
			});

			// setChecked does not fire an OnClickListener, so restoring the state on a recycled
			// row leaves the totals untouched.
			groupViewHolder.cbOrderSelect.setChecked(isSelected.get(groupPosition));

			/* 设置删除按钮 */
			if (orderStatus == 2 || orderStatus == 5) { // 2待服务，5待评价
				groupViewHolder.ivOrderDelete.setVisibility(View.VISIBLE);
				/* 设置删除按钮点击事件 */
				groupViewHolder.ivOrderDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						OrderCenter.showDialogForNext(getActivity(), "确定删除订单？", "删除后将不可恢复!", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}, "取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The delete targets the row index at the moment of the tap.
								orderNetOperation(DELETE_ORDER, groupPosition); // 删除订单
							}
						}, "确定");
					}
				});
			} else {
				groupViewHolder.ivOrderDelete.setVisibility(View.GONE);
			}

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/**
	 * 更新服务订单适配器(或创建)
	 */
	private void updateServiceOrdersAdapter() {

		// Keeps one list object so refreshData and the adapter work on the same data.
		if (serviceOrderList == null) {
			serviceOrderList = new ArrayList<OrderItemBean>();
		}
		// After onDestroyView nulls the adapter, a new one is built here and attached to the newly
		// created list view.
		if (mServiceOrderAdapter == null) {
			mServiceOrderAdapter = new ServiceOrderAdapter(serviceOrderList);
			lvOrderList.setAdapter(mServiceOrderAdapter);
		} else {
			mServiceOrderAdapter.setNew(serviceOrderList);
		}

		// This runs after the adapter gets the new list, so every group is expanded.
		for (int i = 0; i < mServiceOrderAdapter.getGroupCount(); i++) {
			lvOrderList.expandGroup(i);
		}
	}

	/**
	 * 得到要支付订单的总数量
	 * 
	 * @param isAdd
	 * @return
	 */
	private String getTotalCountText(boolean isAdd) {
		// The count lives in the button text: for "批量结算(3)" the five characters of "批量结算(" are
		// skipped and ")" is dropped, giving "3", which becomes 4 or 2. Empty text counts as 0.
		String countText = "0";
		if (tvOrderPay.getText().toString() != null && tvOrderPay.getText().toString().length() > 0) {
			countText = (String) tvOrderPay.getText().subSequence(5, tvOrderPay.getText().toString().length() - 1);
		}

		int totalCount = 0;
		if (isAdd) {
			totalCount = Integer.valueOf(countText) + 1;
		} else {
			totalCount = Integer.valueOf(countText) - 1;
		}

		totalOrderCount = totalCount;
		return "批量结算(" + totalCount + ")";
	}

	/**
	 * 得到要支付订单的总价
	 * 
	 * @param money
	 * @param isAdd
	 * @return
	 */
	private SpannableStringBuilder getTotalMoneyText(double money, boolean isAdd) {

		String moneyText = "0";
		if (tvOrderMoneyToPay.getText().toString() != null && tvOrderMoneyToPay.getText().toString().length() > 0) {
			// Skips the four characters "合计：￥" to read the previous total, so "合计：￥42.50" gives
			// 42.50.
			moneyText = (String) tvOrderMoneyToPay.getText().toString().subSequence(4, tvOrderMoneyToPay.getText().toString().length());
		}

		double totalMoney = 0;
		if (isAdd) {
			totalMoney = Double.valueOf(moneyText) + money;
		} else {
			totalMoney = Double.valueOf(moneyText) - money;
		}

		totalOrderMoney = totalMoney;
		// The style span runs from index 3, the ￥, to the end of the two-decimal amount.
		return OrderCenter.getStyleText(getActivity(), "合计：￥" + String.format("%.2f", totalOrderMoney), 3, String.format("%.2f", totalOrderMoney).length() + 4,
				R.color.middlered);
	}

	/**
	 * 是否显示无订单数据
	 */
	private void isShowNoneView(boolean isShow) {
		if (isShow) {
			// The empty view appears only when the list really is empty, so a failed More request
			// keeps the loaded orders visible.
			if (serviceOrderList == null || serviceOrderList.size() == 0) {
				CommonDataNone.showNoneView(viewMain, R.drawable.no_list_state, "还没此类订单");
			}
		} else {
			CommonDataNone.hideNoneView(viewMain);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.qualarel.didi.client.base.BaseFragment#createContentView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		viewMain = inflater.inflate(R.layout.order_vp_item, container, false);

		lvOrderList = (XExpandableListView) viewMain.findViewById(R.id.lvOrderList);
		// A null indicator removes the default expand arrow from each group.
		lvOrderList.setGroupIndicator(null);

		llBottomPay = (LinearLayout) viewMain.findViewById(R.id.llBottomPay);
		tvOrderMoneyToPay = (TextView) viewMain.findViewById(R.id.tvOrderMoneyToPay);
		tvOrderPay = (TextView) viewMain.findViewById(R.id.tvOrderPay);

		return viewMain;
	}

	/**
	 * 封装显示的Toast
	 * 
	 * @param content
	 */
	private void showToast(String content, TipsToast.DialogType type) {
		TipsToast.showToast(getActivity(), content, 0, type);
	}

	/**
	 * 设置商家列表的成员点击监听事件
	 * 
	 * @param serviceListClickListener
	 */
	public void setServiceListClickListener(ServiceListClickListener serviceListClickListener) {
		this.mServiceListClickListener = serviceListClickListener;
	}

	@Override
	public void onDestroyView() {

		// Stopping the request and clearing isRefreshing lets a refresh start once the view is
		// rebuilt.
		if (request != null) {
			request.stop();
			request = null;
			isRefreshing = false;
		}

		// With lvOrderList null, late list replies skip stopRefresh and stopLoadMore.
		if (lvOrderList != null) {
			lvOrderList = null;
		}
		if (loader != null) {
			loader.resetImageParms();
			loader.release();
		}

		// Dropping the adapter makes the next updateServiceOrdersAdapter create a fresh one for
		// the new list view.
		mServiceOrderAdapter = null;

		super.onDestroyView();
	}

}
