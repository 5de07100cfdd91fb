/*
 * Activity that fetches and shows the logistics for either a shipped order or a refund, chosen by
 * the boolean intent extra IS_ORDER_SEND_EXPRESS, for the id passed in ORDER_OR_REFUND_ID.
 * initData starts the request through OrderRequestImpl, and its callback hands the JSON string to
 * refreshData. refreshData parses it on the UI thread with OrderExpressBean and fills the header
 * texts, the product rows (order mode only) and the trace rows. Rows live in two LinearLayouts and
 * are recycled: existing children are rebound by index, surplus ones move into a per-list
 * LinkedList pool, and new ones come from that pool or are inflated with a holder tag. The trace
 * binder reads expressOrder or expressOrderRefund, so refreshData must set the field for the
 * current mode before binding.
 */
package com.qualarel.didi.client.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.util.TimeHelper;
import com.qualarel.didi.client.view.TipsToast;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单物流里程碑
 * 
 */
public class OrderExpressDetail extends BaseActivity {

	private TextView tvOEDExpressCode, tvOEDExpressCom;
	private LinearLayout llStoreOrders, llOrderExpress;

	/**
	 * Kept so onDestroy can stop the request and clear it.
	 */
	private OrderRequestImpl request = null;
	private AsyncImageLoader loader = null;
	private String orderOrRefundId = null;

	private OrderExpressBean      expressOrder = null;     //订单物流
	private OrderExpressBean.ExpressData expressOrderRefund = null;   //退款物流
    
	public static final String IS_ORDER_SEND_EXPRESS = "is_order_send_express";
	public static final String ORDER_OR_REFUND_ID = "order_or_refund_id";
	
	private boolean    isOrderSendExpress;    //true---订单物流    否则为  退款物流
	
	@Override
	public void initData() {
        // Defaults to order mode when the extra is absent.
        isOrderSendExpress = getIntent().getBooleanExtra(IS_ORDER_SEND_EXPRESS, true);
		loader = AsyncImageLoader.getInstance();
		orderOrRefundId = getIntent().getStringExtra(ORDER_OR_REFUND_ID);
		// Without an id there is nothing to request, so the screen closes at once.
		if (orderOrRefundId == null) {
			finish();
		} else {
			expressNetOperation();
		}
	}

	/**
	 * Called from the request callback, and posts its work with runOnUiThread because it touches
	 * views. Only a JSONException from building the object or reading its data key is caught here
	 * and shown as a load-failure toast; the bean parsers return partly filled beans instead of
	 * throwing.
	 */
	private void refreshData(final String jsonstr) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					JSONObject jsonobj = new JSONObject(jsonstr);
					if(isOrderSendExpress){     //true---订单物流    否则为  退款物流
					    // Assigned before the views are refreshed, because getExpressView reads
					    // expressOrder for the first row's text and for the previous item's date.
					    expressOrder = OrderExpressBean.getOrderExpress(jsonobj.getJSONObject("data"));
					    tvOEDExpressCode.setText("物流单号：" + expressOrder.getExpressData().getNu());
						tvOEDExpressCom.setText("物流公司：" + expressOrder.getExpressData().getCom());
						// The product container is made visible only in order mode; refund mode
						// leaves it as the layout set it.
						llStoreOrders.setVisibility(View.VISIBLE);
						refreshOrderViews(expressOrder.getOrderList(), llStoreOrders);
						refreshExpressViews(expressOrder.getExpressData().getExpressList(), llOrderExpress);
					}else{
						expressOrderRefund = OrderExpressBean.getOrderRefundExpree(jsonobj.getJSONObject("data"));
					    tvOEDExpressCode.setText("物流单号：" + expressOrderRefund.getNu());
						tvOEDExpressCom.setText("物流公司：" + expressOrderRefund.getCom());
						refreshExpressViews(expressOrderRefund.getExpressList(), llOrderExpress);
					}
				} catch (JSONException e) {
					showToast(getString(R.string.fail_get_out),
							TipsToast.DialogType.LOAD_FAILURE);

				}
			}

		});
	}
	
	/**
	 * Builds the request with a callback that dispatches on message type. OK goes to refreshData;
	 * FAILED and TIMEOUT each post a different toast to the UI thread; any other type is ignored.
	 */
	private void expressNetOperation() {
		request = new OrderRequestImpl(new IInfoReceive() {

			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				switch (receiveInfo.getMsgType()) {
				case OK:
					refreshData(receiveInfo.getJsonStr());
					break;
				case FAILED:
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							showToast(getString(R.string.fail_get_out),
									TipsToast.DialogType.LOAD_FAILURE);
						}
					});
					break;
				case TIMEOUT:
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							showToast(getString(R.string.time_out),
									TipsToast.DialogType.LOAD_FAILURE);
						}
					});
					break;
				default:
					break;
				}
			}

		});
		request.setActivity(this);
		request.setDialogTitle("获取物流中...");
		// Both endpoints get the same first argument; only the method called differs by mode.
		if(isOrderSendExpress){             //订单物流 or 退款物流
			request.expressOrderItem("1", orderOrRefundId);            // 物流接口
		}else{
			request.expressOrderRefund("1", orderOrRefundId);          //退款物流
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initEvent() {
	}

	/**
	 * Reconciles the children of view with list: child i is rebound to item i, missing children
	 * are taken from the pool and appended, then trailing surplus children are pooled until the
	 * child count equals the list size. Example: with 5 children and 3 items, children 0 to 2 are
	 * rebound, then child 4 and child 3 are pooled. An empty list pools every child.
	 */
	private void refreshOrderViews(List<OrderItemBean.OrderItem> list, LinearLayout view) {
		if (list == null || list.size() < 0 || view == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			int tempCount = view.getChildCount();
			View v = null;
			if (i < tempCount) {
				v = view.getChildAt(i);
			} else {
				v = orderGetFromStack();
				view.addView(v);
			}
			getOrderView(v, list.get(i), i, list.size());
		}
		int tempCount = view.getChildCount();
		// The loop relies on orderPutBackToStack removing the child from this layout, so that the
		// re-read child count shrinks toward list.size().
		while (tempCount > list.size()) {
			View v = view.getChildAt(tempCount - 1);
			orderPutBackToStack(v);
			tempCount = view.getChildCount();
		}
		view.invalidate();
	}

	/**
	 * Pool of detached product rows, reused before any new row is inflated; ORDER_STACK serves
	 * only as the monitor guarding pool access.
	 */
	private LinkedList<View> orderViewStack = new LinkedList<View>();
	private String           ORDER_STACK   = "order_stack";
	
	/**
	 * Detaches v from a ViewGroup parent before pooling it, so a pooled view can be added to a
	 * layout again. A view whose parent is not a ViewGroup is left in place and not pooled.
	 */
	private void orderPutBackToStack(View v) {
		if (v == null) {
			return;
		}
		if (v.getParent() != null) {
			if (v.getParent() instanceof ViewGroup) {
				ViewGroup parent = (ViewGroup) v.getParent();
				parent.removeView(v);
				parent.invalidate();
			} else {
				return;
			}
		}
		if (orderViewStack != null) {
			synchronized (ORDER_STACK) {
				orderViewStack.add(v);
			}
		}
	}

	/**
	 * Takes the first pooled view. When the pool is empty, it inflates order_store_lv_item with no
	 * parent and tags it with an OrderHolder, so getOrderView can reach the child views without
	 * looking them up again.
	 */
	private View orderGetFromStack() {
		View view = null;
		if (orderViewStack != null) {
			synchronized (ORDER_STACK) {
				view = orderViewStack.poll();
			}
			if (view == null) {
				view = LayoutInflater.from(this).inflate(
						R.layout.order_store_lv_item, null);
				OrderHolder holder = new OrderHolder();
				holder.ivOrderStoreIcon = (ImageView) view
						.findViewById(R.id.ivOrderStoreIcon);
				holder.tvOrderStoreTitle = (TextView) view
						.findViewById(R.id.tvOrderStoreTitle);
				holder.tvOrderStoreProperty = (TextView) view
						.findViewById(R.id.tvOrderStoreProperty);
				holder.tvOrderStoreMoney = (TextView) view
						.findViewById(R.id.tvOrderStoreMoney);
				holder.tvOrderStoreGoodsCount = (TextView) view
						.findViewById(R.id.tvOrderStoreGoodsCount);
				view.setTag(holder);
			}
		}
		return view;
	}

	/**
	 * Binds one product into a row through its OrderHolder tag; a view without that tag is
	 * returned unchanged. position and count are not read here.
	 */
	private View getOrderView(View view, OrderItemBean.OrderItem orderItem, int position, int count) {
		if (view == null) {
			return null;
		} else {
			Object o = view.getTag();
			if (o instanceof OrderHolder) {
				OrderHolder holder = (OrderHolder) o;
				// img must be non-null because equals is called on it. An empty string shows the
				// nopic1 placeholder; otherwise the image is queued on AsyncImageLoader for the
				// icon.
				if (orderItem.getImg().equals("")) {
					holder.ivOrderStoreIcon.setImageResource(R.drawable.nopic1);
				} else {
					loader.addTask(orderItem.getImg(),
							holder.ivOrderStoreIcon);
				}
				holder.tvOrderStoreTitle.setText(orderItem.getName());
				if (orderItem.getPropertyList() != null
						&& orderItem.getPropertyList().size() > 0) {
					// Joins the properties as name：value; and then drops the final separator. For
					// example, color：red;size：L; becomes color：red;size：L.
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < orderItem.getPropertyList().size(); i++) {
						OrderItemBean.Property property = orderItem.getPropertyList().get(i);
						sb.append(property.getName() + "：" + property.getValue()
								+ ";");
					}
					holder.tvOrderStoreProperty.setText(sb.toString().substring(
							0, sb.toString().length() - 1));
				}
				holder.tvOrderStoreMoney.setText("￥" + orderItem.getGoodsPrice());
				holder.tvOrderStoreGoodsCount.setText("x" + orderItem.getGoodsNums());
				if (orderItem.getPropertyList() != null
						&& orderItem.getPropertyList().size() > 0) {
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < orderItem.getPropertyList().size(); i++) {
						OrderItemBean.Property property = orderItem.getPropertyList().get(i);
						sb.append(property.getName() + "：" + property.getValue()
								+ ";");
					}
					holder.tvOrderStoreProperty.setText(sb.toString().substring(
							0, sb.toString().length() - 1));
					return view;
				} else {
					return view;
				}
			} else {
				return view;
			}
		}
	}

	/**
	 * Same child reconciliation as refreshOrderViews, but over trace rows with their own pool. The
	 * index is passed through so getExpressView can style the first two rows differently.
	 */
	private void refreshExpressViews(List<OrderExpressBean.ExpressItem> list, LinearLayout view) {
		if (list == null || list.size() < 0 || view == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			int tempCount = view.getChildCount();
			View v = null;
			if (i < tempCount) {
				v = view.getChildAt(i);
			} else {
				v = expressGetFromStack();
				view.addView(v);
			}
			getExpressView(v, list.get(i), i, list.size());
		}
		int tempCount = view.getChildCount();
		while (tempCount > list.size()) {
			View v = view.getChildAt(tempCount - 1);
			expressPutBackToStack(v);
			tempCount = view.getChildCount();
		}
		view.invalidate();
	}

	/**
	 * Pool of detached trace rows; EXPRESS_STACK serves only as the monitor guarding pool access.
	 */
	private LinkedList<View> expressViewStack = new LinkedList<View>();
	private String           EXPRESS_STACK   = "express_stack";
	
	private void expressPutBackToStack(View v) {
		if (v == null) {
			return;
		}
		if (v.getParent() != null) {
			if (v.getParent() instanceof ViewGroup) {
				ViewGroup parent = (ViewGroup) v.getParent();
				parent.removeView(v);
				parent.invalidate();
			} else {
				return;
			}
		}
		if (expressViewStack != null) {
			synchronized (EXPRESS_STACK) {
				expressViewStack.add(v);
			}
		}
	}

	/**
	 * Takes the first pooled view. When the pool is empty, it inflates order_express_lv_item with
	 * no parent and tags it with an ExpressHolder.
	 */
	private View expressGetFromStack() {
		View view = null;
		if (expressViewStack != null) {
			synchronized (EXPRESS_STACK) {
				view = expressViewStack.poll();
			}
			if (view == null) {
				view = LayoutInflater.from(this).inflate(R.layout.order_express_lv_item, null);
				ExpressHolder holder = new ExpressHolder();
				holder.ivOEIDian = (ImageView) view.findViewById(R.id.ivOEIDian);
				holder.tvOEIDate = (TextView) view.findViewById(R.id.tvOEIDate);
				holder.tvOEITime = (TextView) view.findViewById(R.id.tvOEITime);
				holder.tvOEIContent = (TextView) view.findViewById(R.id.tvOEIContent);
				holder.llOrderExpressBg = (LinearLayout) view.findViewById(R.id.llOrderExpressBg);
				holder.flOrderExpressTop = (FrameLayout) view.findViewById(R.id.flOrderExpressTop);
				view.setTag(holder);
			}
		}
		return view;
	}

	/**
	 * Styles a trace row by position. Row 0 uses the truck icon, hides its time and top block, and
	 * ignores expressItem. Row 1 is gold and always shows date, time and content. Later rows are
	 * gray and show the top block only when their date differs from the previous item's date.
	 */
	private View getExpressView(View view, OrderExpressBean.ExpressItem expressItem, int position, int count) {
		if (view == null) {
			return null;
		} else {
			Object o = view.getTag();
			if (o instanceof ExpressHolder) {
				ExpressHolder holder = (ExpressHolder) o;
				if (position == 0) {         //第一条物流信息
					holder.ivOEIDian.setImageResource(R.drawable.truck_dee);
					holder.llOrderExpressBg.setBackgroundResource(R.drawable.express_bg_gray_2);
					// expressLong comes from the outer bean in order mode and from ExpressData in
					// refund mode, matching where each parser stores it.
					if(isOrderSendExpress){
						holder.tvOEIContent.setText("已发送" + expressOrder.getExpressLong());          //发货
					}else{
						holder.tvOEIContent.setText("已发送" + expressOrderRefund.getExpressLong());          //发货
					}
					holder.tvOEITime.setVisibility(View.GONE);
					holder.flOrderExpressTop.setVisibility(View.GONE);
				} else if (position == 1) {      //第二条物流信息
					holder.ivOEIDian.setImageResource(R.drawable.gold_dee_16);
					holder.llOrderExpressBg.setBackgroundResource(R.drawable.express_bg_gold_bg);
					holder.tvOEITime.setText(expressItem.getTime());
					holder.tvOEITime.setVisibility(View.VISIBLE);
					holder.tvOEIDate.setText(TimeHelper.friendly_date(expressItem.getAddTime()));
					holder.tvOEIContent.setText(expressItem.getContent());
				} else {
					// The previous item's date is read back from the parsed bean for the current
					// mode at position - 1. Example: if positions 1, 2 and 3 have dates A, A and
					// B, position 2 hides its top block, while position 3 shows it with its own
					// addTime formatted by TimeHelper.friendly_date. orDate must be non-null
					// because equals is called on it.
					String orDate = null;               //上一条物流的日期
					if(isOrderSendExpress){
						orDate = expressOrder.getExpressData()
								.getExpressList().get(position - 1).getDate();
					}else{
						orDate = expressOrderRefund.getExpressList().get(position - 1).getDate();
					}
					
					if (orDate.equals(expressItem.getDate())) {      //判断是否相同的时间
						holder.flOrderExpressTop.setVisibility(View.GONE);
					} else {
						holder.tvOEIDate.setText(TimeHelper.friendly_date(expressItem.getAddTime()));
						holder.flOrderExpressTop.setVisibility(View.VISIBLE);
					}
					holder.ivOEIDian.setImageResource(R.drawable.gray_dee_16);
					holder.llOrderExpressBg.setBackgroundResource(R.drawable.express_bg_gray_2);
					holder.tvOEITime.setText(expressItem.getTime());
					holder.tvOEITime.setVisibility(View.VISIBLE);
					holder.tvOEIContent.setText(expressItem.getContent());
				}
			}
		}
		return view;
	}
	
	/**
	 * Cached child views of a product row, stored as the row's tag by orderGetFromStack.
	 */
	private class OrderHolder {
		ImageView ivOrderStoreIcon;
		TextView tvOrderStoreTitle;
		TextView tvOrderStoreProperty;
		TextView tvOrderStoreMoney;
		TextView tvOrderStoreGoodsCount;
	}

	/**
	 * Cached child views of a trace row, stored as the row's tag by expressGetFromStack.
	 */
	private class ExpressHolder {
		ImageView ivOEIDian;
		TextView tvOEIDate;
		TextView tvOEITime;
		TextView tvOEIContent;
		FrameLayout flOrderExpressTop;
		LinearLayout llOrderExpressBg;

	}

	/**
	 * Binds the header texts and both list containers, which refreshData writes to, so they must
	 * be set before a response is handled.
	 */
	@Override
	public void initView() {
		setContentView(R.layout.order_express_detail);
		CommonTitleBar.addLeftBackAndMidTitle(this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderExpressDetail.this.onBackPressed();
			}
		}, "物流信息");
		tvOEDExpressCode = (TextView) findViewById(R.id.tvOEDExpressCode);
		tvOEDExpressCom = (TextView) findViewById(R.id.tvOEDExpressCom);
		llStoreOrders = (LinearLayout) findViewById(R.id.llStoreOrders);
		llOrderExpress = (LinearLayout) findViewById(R.id.llOrderExpress);
	}

	private void showToast(String content, TipsToast.DialogType type) {
		TipsToast.showToast(this, content, 0, type);
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	/**
	 * Finishes directly; the title bar's back button also routes here.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Stops the request and drops its reference, then resets and releases the image loader
	 * obtained in initData before the superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		if (request != null) {
			request.stop();
			request = null;
		}
		if (loader != null) {
			loader.resetImageParms();
			loader.release();
		}
		super.onDestroy();
	}

}
