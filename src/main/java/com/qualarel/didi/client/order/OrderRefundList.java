/*
 * Shows the user's refund and after-sales orders as an always-expanded two-level list, with each
 * order as a group and its goods items as children. initData reads the refund type from the
 * launching intent, installs an empty adapter and fires the first request. Each response is parsed
 * on the UI thread into refundOrderList, which is cleared for a refresh or appended to for a
 * load-more. Paging uses the last order's id as a cursor. Paging is switched on only while the
 * server keeps returning full pages of 10 or more.
 */
package com.qualarel.didi.client.order;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonDataNone;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.view.TipsToast;
import com.qualarel.didi.client.view.XExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderRefundList extends BaseActivity {
	private XExpandableListView lvRefundList;
	private OrderRequestImpl request = null;
	private AsyncImageLoader loader = null;

	private RefundOrderAdapter mRefundOrderAdapter = null;
	private List<OrderItemBean> refundOrderList = null;
	// 加载更多相关的值
	private String lastId = "0";
	/**
	 * Set true just before each request and false when its callback arrives. Refresh and load-more
	 * are ignored while it is true, so two requests never overlap.
	 */
	private boolean isRefreshing = false;
	/**
	 * Becomes true once a response has fewer than 10 orders or no data array. onLoadMore then only
	 * stops the footer instead of requesting again.
	 */
	private boolean isEnd = false;
	/**
	 * Read inside refreshData to decide whether the response replaces the list (Refresh) or is
	 * appended to it (More).
	 */
	RequestType requestType = RequestType.Refresh;
	enum RequestType {
		Refresh, More
	}
	// 请求类型
	private int refundType;
	/**
	 * Intent extra key read in initData. When it is absent the default of -1 is still sent as the
	 * second argument of getOrderList.
	 */
	public static final String REFUND_TYPE = "refund_type";
	public static final int STATUS_STORE_REFUND = 12;
	public static final int STATUS_SERVICE_REFUND = 13;

	@Override
	public void initView() {
		setContentView(R.layout.order_vp_item);
		CommonTitleBar.addTitle(this, new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		}, "退款/售后", true);

		findViewById(R.id.linear_parent).setVisibility(View.VISIBLE);

		lvRefundList = (XExpandableListView) findViewById(R.id.lvOrderList);
		// Removing the indicator fits the rest of the screen: every group is expanded after each
		// update and group clicks are consumed, so groups never collapse.
		lvRefundList.setGroupIndicator(null);
	}

	@Override
	public void initData() {
		loader = AsyncImageLoader.getInstance();
		refundType = getIntent().getIntExtra(REFUND_TYPE, -1);
		// Must run before orderNetOperation. It creates refundOrderList, which refreshData clears
		// and appends to without a null check.
		updateRefundOrderAdapter();
		orderNetOperation();
	}

	@Override
	public void initEvent() {
		// Load-more stays off until a response shows a full page.
		lvRefundList.setPullLoadEnable(false);
		lvRefundList.setXExpandableListViewListener(new XExpandableListView.IXExpandableListViewListener() {
			@Override
			public void onRefresh() {
				if (!isRefreshing) {
					requestType = RequestType.Refresh;
					// Resetting the cursor to "0" makes the request start from the first page
					// again.
					lastId = "0";
					orderNetOperation();
				}
			}

			@Override
			public void onLoadMore() {
				if (!isRefreshing && !isEnd) {
					requestType = RequestType.More;
					orderNetOperation();
				} else if (isEnd) {
					lvRefundList.stopLoadMore();
				}
			}
		});
		// 设置ExpandableListView的点击第一级选项监听
		lvRefundList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the click, so the framework never collapses the group.
				return true;
			}
		});

		// 设置ExpandableListView的点击第二级选项监听
		lvRefundList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				showToast("groupPosition==" + groupPosition
						+ "--childPosition==" + childPosition,
						TipsToast.DialogType.LOAD_SUCCESS);
				startActivity(new Intent(OrderRefundList.this,
						OrderRefundedDetail.class));
				// Returning false leaves the click unconsumed after the detail screen is started.
				return false;
			}
		});

	}// initEvent end

	/**
	 * Runs on the UI thread because it changes the adapter's list and the list view. The list is
	 * changed and the adapter refreshed inside the same Runnable.
	 */
	private void refreshData(final String jsonstr) {
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					switch (requestType) {
					case Refresh:
						// Only a refresh drops the old rows; a load-more keeps them and appends
						// the new page after them.
						refundOrderList.clear();
						break;
					default:
						break;
					}
					JSONObject jsonobj = new JSONObject(jsonstr);
					// A missing "data" key makes get throw JSONException, which goes to the catch.
					// A non-array value is treated as the end of the data with nothing to add.
					if (jsonobj.get("data") instanceof JSONArray) {
						JSONArray jsonArray = jsonobj.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject temp = (JSONObject) jsonArray.get(i);
							refundOrderList.add(OrderItemBean.getOrderItemBean(temp));
						}
						if (refundOrderList.size() > 0) {
							// The id of the last order held, not of the last one in this page,
							// becomes the cursor for the next load-more. After an empty load-more
							// page it therefore stays unchanged.
							lastId = refundOrderList.get(refundOrderList.size() - 1).getOrderId();
							isShowNoneView(false);
						} else {
							isShowNoneView(true);
						}
						// The page size is taken as 10. A page of 10 keeps load-more on; a page of
						// 7 marks the end and hides the footer.
						if (jsonArray.length() >= 10) {
							isEnd = false;
							lvRefundList.setPullLoadEnable(true);
						} else {
							isEnd = true;
							lvRefundList.setPullLoadEnable(false);
						}
					} else {
						isEnd = true;
						lvRefundList.setPullLoadEnable(false);
						isShowNoneView(true);
					}
					updateRefundOrderAdapter();
				} catch (JSONException localJSONException) {
					// After a parse failure the adapter is still refreshed, because the list may
					// already have been cleared or partly appended to before the exception.
					updateRefundOrderAdapter();
					showToast(getString(R.string.fail_get_out),
							TipsToast.DialogType.LOAD_FAILURE);
					isShowNoneView(true);
				}
			}
		});
	}

	private void orderNetOperation() {
		// Cleared only in the callback. The flag stays set until the request reports back.
		isRefreshing = true;
		request = new OrderRequestImpl(new IInfoReceive() {
			@Override
			public void onMsgReceiver(IInfoReceive.ResponseObj receiveInfo) {
				// The callback thread is not assumed to be the UI thread, so every view change
				// below is posted with runOnUiThread.
				isRefreshing = false;
				switch (receiveInfo.getMsgType()) {
				case OK:
					refreshData(receiveInfo.getJsonStr());
					break;
				case FAILED:
					runOnUiThread(new Runnable() {
						public void run() {
							showToast(getString(R.string.fail_get_out),
									TipsToast.DialogType.LOAD_FAILURE);
							isShowNoneView(true);
						}
					});
					break;
				case TIMEOUT:
					runOnUiThread(new Runnable() {
						public void run() {
							showToast(getString(R.string.time_out),
									TipsToast.DialogType.LOAD_FAILURE);
							isShowNoneView(true);
						}
					});
					break;
				default:
					break;
				}
				// Posted for every message type, including unrecognised ones, so the
				// pull-to-refresh header and load-more footer never stay spinning.
				runOnUiThread(new Runnable() {
					public void run() {
						if (lvRefundList != null) {
							lvRefundList.stopRefresh();
							lvRefundList.stopLoadMore();
						}
					}
				});
			}
		});
		request.setActivity(this);
		request.setDialogTitle("获取订单中...");
		// lastId is "0" for the first page or a refresh, otherwise the last loaded order's id.
		request.getOrderList("1", String.valueOf(refundType), lastId);
	}

	/**
	 * 更新已退款列表
	 */
	private void updateRefundOrderAdapter() {
		// Lazily creates the list once. Afterwards the same instance is shared with the adapter,
		// so refreshData's changes are seen by it directly.
		if (refundOrderList == null) {
			refundOrderList = new ArrayList<OrderItemBean>();
		}
		if (mRefundOrderAdapter == null) {
			mRefundOrderAdapter = new RefundOrderAdapter(refundOrderList);
			lvRefundList.setAdapter(mRefundOrderAdapter);
		} else {
			mRefundOrderAdapter.setNew(refundOrderList);
		}
		// 默认展开所有group
		for (int i = 0; i < mRefundOrderAdapter.getGroupCount(); i++) {
			lvRefundList.expandGroup(i);
		}
	}

	/**
	 * Groups are OrderItemBean orders and children are the entries of each order's getOrderList.
	 * Rows reuse views through the two holder classes.
	 */
	private class RefundOrderAdapter extends BaseExpandableListAdapter {
		private List<OrderItemBean> orderList; // 父列表数据
		private LayoutInflater mLayoutInflater = null;

		public RefundOrderAdapter(List<OrderItemBean> list) {
			this.orderList = list;
			this.mLayoutInflater = LayoutInflater.from(OrderRefundList.this);
		}

		/**
		 * 设置新数据
		 * @param list
		 */
		public void setNew(List<OrderItemBean> list) {
			this.orderList = list;
			// setNew usually receives the same list instance it already holds, so its main effect
			// is to trigger a redraw.
			notifyDataSetChanged();
		}

		class GroupViewHolder {
			private TextView tvOrderMerchantName;
			private TextView tvOrderStatus;
		}

		class ChildViewHolder {
			private ImageView ivOrderStoreIcon;
			private TextView tvOrderStoreTitle;
			private TextView tvOrderStoreProperty;
			private TextView tvOrderStoreMoney;
			private TextView tvOrderStoreGoodsCount;
			private TextView tvOrderServiceName;
			private TextView tvOrderItemRefund;//退款
			private TextView tvOrderMoney;
			private RelativeLayout rlOSITotalMoney;
			private RelativeLayout rlOrderExpress;
			private TextView tvOrderStoreExpress;
			private LinearLayout llOSIBottomButton;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Returns null instead of an item when the list is empty or the group has no children.
			return orderList != null && orderList.size() > 0
					&& orderList.get(groupPosition) != null
					&& orderList.get(groupPosition).getOrderList().size() > 0
					&& orderList.get(groupPosition).getOrderList().get(childPosition) != null ? orderList
					.get(groupPosition).getOrderList().get(childPosition) : null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return orderList != null && orderList.size() > 0
					&& orderList.get(groupPosition) != null
					&& orderList.get(groupPosition).getOrderList().size() > 0 ? childPosition : 0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder childViewHolder = null;
			if (convertView == null) {
				childViewHolder = new ChildViewHolder();

				convertView = mLayoutInflater.inflate(
						R.layout.order_store_lv_item, null);
				childViewHolder.ivOrderStoreIcon = (ImageView) convertView
						.findViewById(R.id.ivOrderStoreIcon);
				childViewHolder.tvOrderStoreTitle = (TextView) convertView
						.findViewById(R.id.tvOrderStoreTitle);
				childViewHolder.tvOrderStoreProperty = (TextView) convertView
						.findViewById(R.id.tvOrderStoreProperty);
				childViewHolder.tvOrderStoreMoney = (TextView) convertView
						.findViewById(R.id.tvOrderStoreMoney);
				childViewHolder.tvOrderStoreGoodsCount = (TextView) convertView
						.findViewById(R.id.tvOrderStoreGoodsCount);
				childViewHolder.tvOrderServiceName = (TextView) convertView
						.findViewById(R.id.tvOrderServiceName);
				childViewHolder.tvOrderItemRefund = (TextView) convertView
						.findViewById(R.id.tvOrderItemRefund);
				childViewHolder.tvOrderMoney = (TextView) convertView
						.findViewById(R.id.tvOrderMoney);
				childViewHolder.tvOrderStoreExpress = (TextView) convertView
						.findViewById(R.id.tvOrderStoreExpress);
				childViewHolder.rlOSITotalMoney = (RelativeLayout) convertView
						.findViewById(R.id.rlOSITotalMoney);
				childViewHolder.rlOrderExpress = (RelativeLayout) convertView
						.findViewById(R.id.rlOrderExpress);
				childViewHolder.llOSIBottomButton = (LinearLayout) convertView
						.findViewById(R.id.llOSIBottomButton);
				childViewHolder.tvOrderItemRefund = (TextView) convertView.findViewById(R.id.tvOrderItemRefund);

				convertView.setTag(childViewHolder);
			} else {
				childViewHolder = (ChildViewHolder) convertView.getTag();
			}
			OrderItemBean order = (OrderItemBean) getGroup(groupPosition);
			OrderItemBean.OrderItem orderItem = (OrderItemBean.OrderItem) getChild(groupPosition, childPosition);
			// An empty image path shows the local placeholder. Either branch sets the image, so a
			// recycled row never keeps the previous item's picture.
			if (!orderItem.getImg().equals("")) {
				loader.addTask(orderItem.getImg(),
						childViewHolder.ivOrderStoreIcon);
			} else {
				childViewHolder.ivOrderStoreIcon
						.setImageResource(R.drawable.nopic1);
			}
			childViewHolder.tvOrderStoreTitle.setText(orderItem.getName());
			if (orderItem.getPropertyList() != null
					&& orderItem.getPropertyList().size() > 0) {
				// Joins the properties as "name：value;" pairs. The substring below drops the final
				// ';'. For example, two properties give "A：1;B：2;", which becomes "A：1;B：2".
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < orderItem.getPropertyList().size(); i++) {
					OrderItemBean.Property property = (OrderItemBean.Property) orderItem.getPropertyList().get(i);
					sb.append(property.getName() + "：" + property.getValue()
							+ ";");
				}
				childViewHolder.tvOrderStoreProperty.setText(sb.toString()
						.substring(0, sb.toString().length() - 1));
			} else {
				childViewHolder.tvOrderStoreProperty.setText("");
			}

			childViewHolder.tvOrderStoreMoney.setText("￥"
					+ orderItem.getGoodsPrice());
			childViewHolder.tvOrderStoreGoodsCount.setText("x"
					+ orderItem.getGoodsNums());

			//退款和售后按钮背景设置
			childViewHolder.tvOrderItemRefund.setBackgroundResource(0);
			// The background and colour are reset on every bind, because the row view may have
			// been recycled from another item.
			childViewHolder.tvOrderItemRefund.setTextColor(getResources().getColor(R.color.middlered));
			// Status "3" shows the refunded label and "11" the refunding label. Any other status
			// hides the label.
			if (orderItem.getStatus().equals("3")) {
				//退款成功
				childViewHolder.tvOrderItemRefund.setText("退款成功");
				childViewHolder.tvOrderItemRefund.setVisibility(View.VISIBLE);
			} else if (orderItem.getStatus().equals("11")) {
				childViewHolder.tvOrderItemRefund.setText("退款中");
				childViewHolder.tvOrderItemRefund.setVisibility(View.VISIBLE);
			} else {
				childViewHolder.tvOrderItemRefund.setText("");
				childViewHolder.tvOrderItemRefund.setVisibility(View.GONE);
			}
			// 如果商家下有安装服务
			if (orderItem.getInstallerName().equals("")) {
				childViewHolder.tvOrderServiceName.setVisibility(View.GONE);
			} else {
				childViewHolder.tvOrderServiceName.setVisibility(View.VISIBLE);
				childViewHolder.tvOrderServiceName.setText(orderItem
						.getInstallerName());
			}
			// 最后一个 显示 结算条
			if (getChildrenCount(groupPosition) == childPosition + 1) {
				childViewHolder.tvOrderMoney.setVisibility(View.VISIBLE);
				childViewHolder.rlOSITotalMoney.setVisibility(View.VISIBLE);
				if (order.getLastExpress().equals("")) {
					childViewHolder.rlOrderExpress.setVisibility(View.GONE);
				} else {
					// 物流最新信息
					childViewHolder.rlOrderExpress.setVisibility(View.VISIBLE);
					childViewHolder.tvOrderStoreExpress.setText(order
							.getLastExpress());
					childViewHolder.rlOrderExpress
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									startActivity(new Intent(
											OrderRefundList.this,
											OrderExpressDetail.class));
								}
							});
				}
				childViewHolder.llOSIBottomButton.setVisibility(View.VISIBLE);
				// For a real amount of "12.50" the text ends with "￥12.50元". Start = length − 5 −
				// 2 puts the styled range over those last seven characters, coloured middlered.
				String countAndMoney = "共" + order.getNum() + "件商品"
						+ "  订单金额：￥" + order.getRealAmount() + "元";
				childViewHolder.tvOrderMoney
						.setText(OrderCenter
								.getStyleText(
										OrderRefundList.this,
										countAndMoney,
										countAndMoney.length()
												- order.getRealAmount()
														.length() - 2,
										countAndMoney.length(),
										R.color.middlered));
			} else {
				// These bars are hidden explicitly on non-last rows, because a recycled view may
				// come from a last row where they were shown.
				childViewHolder.tvOrderMoney.setVisibility(View.GONE);
				childViewHolder.rlOSITotalMoney.setVisibility(View.GONE);
				childViewHolder.rlOrderExpress.setVisibility(View.GONE);
				childViewHolder.llOSIBottomButton.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Returns 0 for an empty list, an index at or past the end, or a null order, so the
			// list view draws no children for them.
			return orderList != null && orderList.size() > 0
					&& groupPosition < orderList.size()
					&& orderList.get(groupPosition) != null
					&& orderList.get(groupPosition).getOrderList().size() > 0 ? orderList
					.get(groupPosition).getOrderList().size() : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return orderList != null && orderList.size() > 0 ? orderList.get(groupPosition)
					: null;
		}

		@Override
		public int getGroupCount() {
			return orderList != null && orderList.size() > 0 ? orderList.size()
					: 0;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return orderList != null && orderList.size() > 0 ? groupPosition : 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupViewHolder groupViewHolder = null;
			if (convertView == null) {
				groupViewHolder = new GroupViewHolder();

				convertView = mLayoutInflater.inflate(
						R.layout.order_service_store_top_item, null);
				groupViewHolder.tvOrderMerchantName = (TextView) convertView
						.findViewById(R.id.tvOrderMerchantName);
				groupViewHolder.tvOrderStatus = (TextView) convertView
						.findViewById(R.id.tvOrderStatus);

				convertView.setTag(groupViewHolder);
			} else {
				groupViewHolder = (GroupViewHolder) convertView.getTag();
			}

			OrderItemBean order = (OrderItemBean) getGroup(groupPosition);
			groupViewHolder.tvOrderMerchantName.setText(order.getBusinessName());
			// Maps group order status codes to labels: "1", "2", "5", "6", "7" and "8" each get
			// one. Any other code clears the text so a recycled view shows nothing stale.
			if (orderList.get(groupPosition).getOrderStatus()
					.equals("1")) {
				groupViewHolder.tvOrderStatus.setText("待付款");
			} else if (orderList.get(groupPosition).getOrderStatus()
					.equals("2")) {
				groupViewHolder.tvOrderStatus.setText("待服务");
			} else if (orderList.get(groupPosition).getOrderStatus()
					.equals("5")) {
				groupViewHolder.tvOrderStatus.setText("待评价");
			} else if (orderList.get(groupPosition).getOrderStatus()
					.equals("6")) {
				groupViewHolder.tvOrderStatus.setText("已完成");
			} else if (orderList.get(groupPosition).getOrderStatus()
					.equals("7")) {
				groupViewHolder.tvOrderStatus.setText("已关闭");
			} else if (orderList.get(groupPosition).getOrderStatus()
					.equals("8")) {
				groupViewHolder.tvOrderStatus.setText("退款处理");
			} else {
				groupViewHolder.tvOrderStatus.setText("");
			}

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are plain positions, which shift when the list is replaced, so they are declared
			// unstable.
			return false;
		}

	}

	@Override
	public void onActivityResult(int requestcode, int resultcode, Intent data) {
		switch (requestcode) {
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Redraws the current rows when the screen returns to the foreground without requesting
		// new data.
		if (mRefundOrderAdapter != null)
			mRefundOrderAdapter.notifyDataSetChanged();

		super.onResume();
	}


	/**
	 * Showing the empty-state view also requires the list to be empty, so a failed load-more never
	 * covers orders already loaded. Hiding it happens unconditionally.
	 */
	private void isShowNoneView(boolean isShow) {
		if (isShow) {
			if (refundOrderList == null || refundOrderList.size() == 0)
				CommonDataNone.showNoneView(
						findViewById(R.id.rlOrderViewpageMain),
						R.drawable.no_list_state, "还没此类订单");
		} else {
			CommonDataNone.hideNoneView(findViewById(R.id.rlOrderViewpageMain));
		}
	}

	private void showToast(String content, TipsToast.DialogType loadType) {
		TipsToast.showToast(OrderRefundList.this, content, 0, loadType);
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void onBackPressed() {
		// Finishes directly, and the title bar's back button calls this same method.
		OrderRefundList.this.finish();
	}


	@Override
	protected void onDestroy() {
		// Stops any pending request before the activity goes away and releases the shared image
		// loader's resources.
		if (request != null) {
			request.stop();
			request = null;
		}
		if (lvRefundList != null) {
			lvRefundList = null;
		}
		if (loader != null) {
			loader.resetImageParms();
			loader.release();
		}
		mRefundOrderAdapter = null;
		super.onDestroy();
	}
}
