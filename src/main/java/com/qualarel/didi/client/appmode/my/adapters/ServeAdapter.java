/*
 * Binds serve orders to list rows and starts the actions those rows offer. getView refills a
 * recycled row from the ServeBean at its position, picks the visible buttons from the order
 * status, and attaches fresh listeners carrying that position. Each action method builds an
 * OrderRequest with a matching callback, which on an OK reply posts a runnable to the order
 * activity's UI thread; the dialog methods make the user confirm first.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ServeBean;
import com.qualarel.didi.client.appmode.my.order.Order;
import com.qualarel.didi.client.appmode.my.order.OrderRequest;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.views.RemindDialog;

import java.util.List;

public class ServeAdapter extends BaseAdapter
{

	/**
	 * Activity that inflates rows, supplies strings, hosts dialogs and runs callback work on its
	 * UI thread; callbacks reach it through this package-private field.
	 */
	Order order;
	/**
	 * Kept by reference, not copied; a null list gives zero rows in getCount.
	 */
	List<ServeBean> serves;
	/**
	 * Only the latest request is kept; each action method replaces it with a new OrderRequest.
	 */
	private OrderRequest request;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public ServeAdapter(Order order, List serves)
	{
		this.order = order;
		this.serves = serves;
	}

	@Override
	//返回数据列表的总大小
	public int getCount()
	{
		return serves == null ? 0 : serves.size();
	}

	@Override
	public Object getItem(int position)
	{
		return serves.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ServeViewHolder holder;
		// Inflates only when there is nothing to recycle; the holder stored in the view's tag
		// caches each child lookup for later binds.
		if (convertView == null)
		{
			holder = new ServeViewHolder();
			convertView = LayoutInflater.from(order).inflate(R.layout.item_order_serve, null);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.order_item_ll);
			holder.orderId = (TextView) convertView.findViewById(R.id.order_orderid);
			holder.state = (TextView) convertView.findViewById(R.id.order_state);
			holder.icon = (ImageView) convertView.findViewById(R.id.order_icon);
			holder.type = (TextView) convertView.findViewById(R.id.order_type);
			holder.carTime = (TextView) convertView.findViewById(R.id.order_car_time);
			holder.num = (TextView) convertView.findViewById(R.id.order_num);
			holder.original = (TextView) convertView.findViewById(R.id.order_original);
			holder.discount = (TextView) convertView.findViewById(R.id.order_mt);
			holder.totalPrice = (TextView) convertView.findViewById(R.id.order_real);
			holder.payLayout = (LinearLayout) convertView.findViewById(R.id.pay_ll);
			holder.cancel = (TextView) convertView.findViewById(R.id.order_cancle);
			holder.pay = (TextView) convertView.findViewById(R.id.order_pay);
			holder.commentView = (TextView) convertView.findViewById(R.id.order_chakanComment);
			holder.delete = (TextView)convertView.findViewById(R.id.order_delete);
			holder.complete = (TextView) convertView.findViewById(R.id.order_complete);
			holder.refund = (TextView) convertView.findViewById(R.id.order_return);
			holder.evaluate = (TextView) convertView.findViewById(R.id.order_pingjia);
			holder.cancelRefund = (TextView) convertView.findViewById(R.id.order_offReturn);

			convertView.setTag(holder);
		} else
		{
			// A recycled row keeps its previous text and visibility, so everything that varies is
			// set again below.
			holder = (ServeViewHolder) convertView.getTag();
		}
		// The title view shows the business name.
		holder.orderId.setText(serves.get(position).getBusinessname());// 设置标题
		// A null or empty status becomes 0 and hits default, which changes nothing and leaves the
		// recycled row's state; a non-numeric status throws NumberFormatException.
		switch (serves.get(position).getOrder_status() == null || "".equals(serves.get(position).getOrder_status()) ? 0 : Integer.parseInt(serves.get(position).getOrder_status()))
		{
			// 待付款
			case 1:
				// Each numbered case sets the same five views: pay area, comment, delete, complete
				// and evaluate; refund, cancelRefund and cancel keep whatever visibility the
				// layout gives them.
				holder.state.setText(order.getResources().getString(R.string.serve_detail_daifukuan));
				holder.payLayout.setVisibility(View.VISIBLE);
				holder.commentView.setVisibility(View.GONE);
				holder.delete.setVisibility(View.GONE);
				holder.complete.setVisibility(View.GONE);
				holder.evaluate.setVisibility(View.GONE);

				break;
			// 等待验证
			case 2:
				// The complete label follows the order type for "4", "1" and "3"; any other type
				// keeps the label already on the view, and a null type throws.
				String type = serves.get(position).getOrder_type();
				if (type.equals("4"))
				{
					holder.complete.setText("确认收货");
				} else if (type.equals("1"))
				{
					holder.complete.setText("确认服务");
				} else if (type.equals("3"))
				{
					holder.complete.setText("确认消费");
				}
				holder.state.setText(order.getResources().getString(R.string.serve_detail_daishanghuyanzheng));
				holder.payLayout.setVisibility(View.GONE);
				holder.commentView.setVisibility(View.GONE);
				holder.delete.setVisibility(View.GONE);
				holder.complete.setVisibility(View.VISIBLE);
				holder.evaluate.setVisibility(View.GONE);
				break;
			// 等待评价
			case 3:
				holder.state.setText(order.getResources().getString(R.string.serve_detail_daipingjia));
				holder.payLayout.setVisibility(View.GONE);
				holder.commentView.setVisibility(View.GONE);
				holder.delete.setVisibility(View.GONE);
				holder.complete.setVisibility(View.GONE);
				holder.evaluate.setVisibility(View.VISIBLE);
				break;
			// 已完成
			case 4:
				holder.state.setText(order.getResources().getString(R.string.serve_detail_yiwancheng));
				holder.payLayout.setVisibility(View.GONE);
				holder.commentView.setVisibility(View.VISIBLE);
				holder.delete.setVisibility(View.VISIBLE);
				holder.complete.setVisibility(View.GONE);
				holder.evaluate.setVisibility(View.GONE);
				break;
			// 交易关闭
			case 5:
				holder.state.setText(order.getResources().getString(R.string.serve_detail_jiaoyiguanbi));
				holder.payLayout.setVisibility(View.GONE);
				holder.commentView.setVisibility(View.GONE);
				holder.delete.setVisibility(View.VISIBLE);
				holder.complete.setVisibility(View.GONE);
				holder.evaluate.setVisibility(View.GONE);
				break;
			// Status 6 hides all five views, leaving none of those actions.
			case 6:
				holder.state.setText(order.getResources().getString(R.string.serve_detail_tuikuanzhong));
				holder.payLayout.setVisibility(View.GONE);
				holder.commentView.setVisibility(View.GONE);
				holder.delete.setVisibility(View.GONE);
				holder.complete.setVisibility(View.GONE);
				holder.evaluate.setVisibility(View.GONE);
				break;
			case 7:
				holder.state.setText(order.getResources().getString(R.string.serve_detail_yituikuan));
				holder.payLayout.setVisibility(View.GONE);
				holder.commentView.setVisibility(View.GONE);
				holder.delete.setVisibility(View.VISIBLE);
				holder.complete.setVisibility(View.GONE);
				holder.evaluate.setVisibility(View.GONE);
				break;
			default:
				break;
		}
		// Type, price and quantity come from the first serve list entry, so an empty list throws
		// IndexOutOfBoundsException.
		holder.type.setText(serves.get(position).getServeListBeans().get(0).getName());// 套餐
		holder.original.setText(serves.get(position).getServeListBeans().get(0).getGoods_price());
		holder.num.setText(serves.get(position).getServeListBeans().get(0).getGoods_nums());// 数量
		holder.totalPrice.setText(serves.get(position).getOrder_total());// 总金额
		// Joins two optional parts with a comma: red money "5.00" and promotions "3" give the
		// red-money text, then ",已优惠3元".
		String str = "";
		// Compared as text, so only exactly "0.00" hides the red money part.
		if (!serves.get(position).getRed_money().equals("0.00"))
		{
			str = order.getResources().getString(R.string.item_order_serve_mt) + serves.get(position).getRed_money() + order.getResources().getString(R.string.item_order_serve_yuan);
		}
		try
		{
			// A null or unparsable promotions value is caught below, leaving only the red-money
			// part, or an empty line.
			if (Double.valueOf(serves.get(position).getPromotions()) > 0)
			{
				if (!str.equals(""))
				{
					str += ",";
				}
				str += "已优惠" + serves.get(position).getPromotions() + "元";
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		holder.discount.setText(str);
		// Reset first so a recycled row never shows the previous order's picture while loading,
		// after a failed load, or with no URL.
		holder.icon.setImageResource(R.drawable.default_img_96x96);
		// Loads only for a non-empty, non-null URL; the callback sets the bitmap on this icon.
		if(!"".equals(serves.get(position).getServeListBeans().get(0).getImg()) && serves.get(position).getServeListBeans().get(0).getImg() != null)
		{
			ImageView icon = holder.icon;
			imageLoader.displayImageWithListener(serves.get(position).getServeListBeans().get(0).getImg(),
			holder.icon,
			new ImageLoadCallback(this, icon));
		}
		String time = "";
		// Only sid 38 or 40 shows a booking time; other rows get an empty string, clearing
		// recycled text. A non-numeric sid throws.
		if (Integer.parseInt(serves.get(position).getSid()) == 38 || Integer.parseInt(serves.get(position).getSid()) == 40)
		{
			// Characters 5–6, 8–9 and 10–15 of demandtime are, in a yyyy-MM-dd HH:mm layout,
			// month, day, and a space plus hours and minutes; a string shorter than 16 characters
			// throws StringIndexOutOfBoundsException.
			time = "预约时间：" + serves.get(position).getDemandtime().substring(5, 7) + order.getResources().getString(R.string.item_order_didi_yue) + serves.get(position).getDemandtime().substring(8, 10) + order.getResources().getString(R.string.item_order_didi_ri) + serves.get(position).getDemandtime().substring(10, 16);
		}
		holder.carTime.setText(time);// 到店时间 
		// New listeners on every bind carry this row's position, not the one a recycled view was
		// built for.
		holder.itemLayout.setOnClickListener(new OpenServeDetailListener(this, position));
		holder.pay.setOnClickListener(new ConfirmPayClickListener(this, position));
		holder.refund.setOnClickListener(new ServeGoodsClickListener(this, position));
		holder.evaluate.setOnClickListener(new EvaluateClickListener(this, position));
		holder.cancelRefund.setOnClickListener(new GoodsActionClickListener(this, position));
		holder.commentView.setOnClickListener(new ViewCommentClickListener(this, position));
		holder.delete.setOnClickListener(new OrderActionClickListener(this, position));
		holder.cancel.setOnClickListener(new OrderRemoveClickListener(this, position));
		holder.complete.setOnClickListener(new ServeActionClickListener(this, position));
		return convertView;
	}

	//删除需求单
	void deleteDemand(String demandId)
	{
		// Needs a logged-in user for the token; the callback keeps demandId so
		// DeleteDemandRunnable can pass it to removeItem after an OK reply.
		request = new OrderRequest(new DeleteDemandCallback(this, demandId));
		request.setActivity(order);
		request.deleteDemand(ClientApplication.getInstance().getLoginInfo().getToken(), demandId);
	}

	void closeDemand(String demandId)
	{
		// Same flow as deleteDemand, but an OK reply ends in closeItem.
		request = new OrderRequest(new CloseDemandCallback(this, demandId));
		request.setActivity(order);
		request.closeDemand(ClientApplication.getInstance().getLoginInfo().getToken(), demandId);
	}

	//申请退款
	final void applyRefund(String reason, String itemId)
	{
		request = new OrderRequest(new ApplyRefundCallback(this, reason));
		request.setActivity(order);
		request.applyRefund(ClientApplication.getInstance().getLoginInfo().getToken(), reason, itemId);
	}

	//取消退款
	final void cancelRefund(String reason, String itemId)
	{
		request = new OrderRequest(new CancelRefundCallback(this, reason));
		request.setActivity(order);
		request.cancelRefund(ClientApplication.getInstance().getLoginInfo().getToken(), reason, itemId);
	}

	//确认消费 
	void confirmConsume(ServeBean serve)
	{
		// Sends no token, only the serve's mid, order id and verify number; the callback keeps the
		// whole bean so the evaluate screen gets its order id.
		request = new OrderRequest(new ConfirmConsumeCallback(this, serve));
		request.setActivity(order);
		request.confirmConsume(serve.getMid(), serve.getOrder_id(), serve.getVerify_number());
	}

	//确认收货
	final void confirmReceipt(String id)
	{
		request = new OrderRequest(new ConfirmReceiptCallback(this, id));
		request.setActivity(order);
		request.confirmReceipt(id);
	}

	//显示删除订单提示
	final void showDeleteDialog(String id)
	{
		// Confirming runs deleteDemand through DeleteDialogListener; cancelling sends no request.
		RemindDialog dialog = new RemindDialog(order,
				order.getResources().getString(R.string.serve_detail_delete_or_not),
				order.getResources().getString(R.string.serve_detail_canle),
				order.getResources().getString(R.string.serve_detail_delate),
				new DeleteDialogListener(this, id));
		dialog.show();

	}

	//显示订单关闭提示
	final void showCloseDialog(String id)
	{
		RemindDialog dialog = new RemindDialog(order,
				order.getResources().getString(R.string.serve_detail_close_or_not),
				order.getResources().getString(R.string.serve_detail_canle),
				order.getResources().getString(R.string.serve_detail_sure),
				new OrderStringCallback(this, id));
		dialog.show();
	}

	//显示消费提醒
	void showConsumeReminder(ServeBean serve)
	{
		// Reached from ServeActionClickListener for every order type except "4".
		RemindDialog dialog = new RemindDialog(order,
				order.getResources().getString(R.string.serve_detail_xiaofeitixing_content),
				order.getResources().getString(R.string.serve_detail_canle),
				order.getResources().getString(R.string.serve_detail_sure),
				new OrderBeanCallback(this, serve));
		dialog.show();
	}

	//显示确认收货提示
	final void showReceiptDialog(String id)
	{
		// Reached from ServeActionClickListener for order type "4".
		RemindDialog dialog = new RemindDialog(order,
				order.getResources().getString(R.string.serve_detail_shouhuo_content),
				order.getResources().getString(R.string.serve_detail_canle),
				order.getResources().getString(R.string.serve_detail_sure),
				new OrderTextCallback(this, id));
		dialog.show();
	}

	/**
	 * Caches one row's child views so rebinding a recycled row skips findViewById.
	 */
	class ServeViewHolder
	{

		LinearLayout itemLayout;
		TextView orderId;// 订单号

		TextView state;
		ImageView icon;
		TextView type;
		TextView carTime;
		TextView num;
		TextView original, discount;
		TextView totalPrice;
		LinearLayout payLayout;
		TextView cancel;
		TextView pay;
		TextView commentView;
		TextView delete;
		TextView complete;
		TextView refund;
		TextView evaluate;
		TextView cancelRefund;
	
	}
}
