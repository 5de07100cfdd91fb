/*
 * Binds a list of service orders to list rows. Each row shows the order's code, its status, a
 * discount line, and the name, prices, quantity and image of its first goods entry. The status
 * number decides which action controls are visible. Tapping the row or the evaluate control opens
 * a screen for result through the hosting fragment's activity, and pay opens a web screen with a
 * JavaScript call carrying location, user and order id. Cancel, refund, refund withdrawal and
 * confirmed delete each send a request through a new OrderServeRequestImpl whose callback, on
 * success, asks the fragment on the UI thread to update the order with that id.
 */
package com.qualarel.didi.client.order;

import android.content.Context;
import android.content.Intent;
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
import com.qualarel.didi.client.appmode.my.order.OrderServeDetail;
import com.qualarel.didi.client.appmode.my.order.OrderServeEvaluate;
import com.qualarel.didi.client.web.webview.DianDiPayWeb;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.notice.AnimationDialog;
import com.qualarel.didi.client.notice.AnimationDialogClickListener;
import com.qualarel.didi.client.notice.DialogFactoryBuilder;
import com.qualarel.didi.client.notice.TwoBtnDialogFactoryBuilder;
import com.qualarel.didi.client.util.JSONHelpUtil;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the service order list; each row is bound from one OrderServeBean plus the first
 * entry of its goods list.
 */
public class OrderServeItemAdapter extends BaseAdapter {

	/**
	 * Kept as the reference passed in, not copied, so click handlers read whatever entry sits at
	 * the captured index when the click happens.
	 */
	private List<OrderServeBean> listBean;
    private Context context;
    /**
     * Shared image loader instance; rows hand it an image URL together with the ImageView that
     * should show it.
     */
    private AsyncImageLoader loader = AsyncImageLoader.getInstance();
    /**
     * Holds the most recently created request; each action method replaces it before sending, so
     * only the last one stays referenced here.
     */
    private OrderServeRequestImpl request;
    /**
     * Supplies the Activity used to start screens, run UI-thread updates and attach to requests,
     * and receives the per-order list updates after a request succeeds.
     */
    private OrderServeFragment orderServeFragment;
    private static final String TAG = "OrderServeItemAdapter";

	public OrderServeItemAdapter(OrderServeFragment orderServeFragment, Context context, List<OrderServeBean> listBean){
    	this.orderServeFragment = orderServeFragment;
        this.context = context;
        this.listBean = listBean;
    }
    
	@Override
	public int getCount() {
		// A null list yields zero rows instead of failing.
		return listBean == null ? 0 : listBean.size();
	}

	@Override
	public Object getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not stay with an order when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHolder holder;
		// On first use of this row view, inflate it once, look up every child view and cache them
		// in the tag, so later binds of the recycled view skip the lookups.
		if (null == convertView) {
			holder = new MyHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_serve,null);
			holder.orderItemll = (LinearLayout) convertView.findViewById(R.id.order_item_ll);
			holder.orderid = (TextView) convertView.findViewById(R.id.order_orderid);
			holder.state = (TextView) convertView.findViewById(R.id.order_state);
			holder.icon = (ImageView) convertView.findViewById(R.id.order_icon);
			holder.type = (TextView) convertView.findViewById(R.id.order_type);
			holder.num = (TextView) convertView.findViewById(R.id.order_num);
			holder.original = (TextView) convertView.findViewById(R.id.order_original);
			holder.mt = (TextView) convertView.findViewById(R.id.order_mt);
			holder.real = (TextView) convertView.findViewById(R.id.order_real);
			holder.pay_ll = (LinearLayout) convertView.findViewById(R.id.pay_ll);
			
			holder.cancle = (TextView) convertView.findViewById(R.id.order_cancle);
			holder.pay = (TextView) convertView.findViewById(R.id.order_pay);
			holder.delete = (TextView) convertView.findViewById(R.id.order_delete);
			holder.serve =  (TextView) convertView.findViewById(R.id.order_serve);
			holder.order_return =  (TextView) convertView.findViewById(R.id.order_return);
			holder.pingjia =  (TextView) convertView.findViewById(R.id.order_pingjia);
			holder.order_offReturn =  (TextView) convertView.findViewById(R.id.order_offReturn);
			holder.tuiKuan = (TextView) convertView.findViewById(R.id.order_tuikuan);
			holder.aTuiKuan =  (TextView) convertView.findViewById(R.id.order_a_tuikuan);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		
		holder.orderid.setText(listBean.get(position).getOrder_code());
		// Status arrives as a string; a null or empty value skips the switch entirely, leaving the
		// status text and control visibility as this view last had them.
		if(listBean.get(position).getOrder_status() != null && !"".equals(listBean.get(position).getOrder_status())){
			// Each status shows at most one control group: 1 shows the payment layout, 2 the serve
			// control, 3 the evaluate control, and 4, 5 and 7 the delete control. Status 6 hides
			// all four, and any other number matches no case.
			switch(Integer.parseInt(listBean.get(position).getOrder_status())){
			case 1 :
				//待付款
				holder.state.setText("待付款");
				holder.pay_ll.setVisibility(View.VISIBLE);
				holder.delete.setVisibility(View.GONE);
				holder.serve.setVisibility(View.GONE);
				holder.pingjia.setVisibility(View.GONE);
				break;
			case 2 :
				//待商户验证
				holder.state.setText("待商户验证");
				holder.pay_ll.setVisibility(View.GONE);
				holder.delete.setVisibility(View.GONE);
				holder.serve.setVisibility(View.VISIBLE);
				holder.pingjia.setVisibility(View.GONE);
				break;
			case 3 :
				//待评价
				holder.state.setText("待评价");
				holder.pay_ll.setVisibility(View.GONE);
				holder.delete.setVisibility(View.GONE);
				holder.serve.setVisibility(View.GONE);
				holder.pingjia.setVisibility(View.VISIBLE);
				break;
			case 4 :
				//已完成
				holder.state.setText("已完成");
				holder.pay_ll.setVisibility(View.GONE);
				holder.delete.setVisibility(View.VISIBLE);
				holder.serve.setVisibility(View.GONE);
				holder.pingjia.setVisibility(View.GONE);
				break;
			case 5 :
				//交易关闭
				holder.state.setText("交易关闭");
				holder.pay_ll.setVisibility(View.GONE);
				holder.delete.setVisibility(View.VISIBLE);
				holder.serve.setVisibility(View.GONE);
				holder.pingjia.setVisibility(View.GONE);
				break;
			case 6 :
				holder.state.setText("退款中");
				holder.pay_ll.setVisibility(View.GONE);
				holder.delete.setVisibility(View.GONE);
				holder.serve.setVisibility(View.GONE);
				holder.pingjia.setVisibility(View.GONE);
				break;
			case 7 :
				//已退款
				holder.state.setText("已退款");
				holder.pay_ll.setVisibility(View.GONE);
				holder.delete.setVisibility(View.VISIBLE);
				holder.serve.setVisibility(View.GONE);
				holder.pingjia.setVisibility(View.GONE);
				break;
			}
		}
		// Only the first goods entry of the order supplies the name, prices, quantity and image,
		// so the order's goods list is expected to hold at least one entry.
		holder.type.setText(listBean.get(position).getOrder_list().get(0).getName());
		holder.original.setText(listBean.get(position).getOrder_list().get(0).getOriginal_price());
		
		holder.num.setText(listBean.get(position).getOrder_list().get(0).getGoods_nums());
		
		// The discount text depends on an exact string match. "0.00" blanks the field, "5.00"
		// shows the deduction text built around 5.00, and a value like "0" does not match, so it
		// is still shown.
		if(listBean.get(position).getMtamount().equals("0.00")){
			holder.mt.setText("");
		}else{
			holder.mt.setText("马蹄抵扣"+listBean.get(position).getMtamount()+"元");
		}
		
		holder.real.setText(listBean.get(position).getOrder_list().get(0).getSell_price());
		
		// The "".equals form tolerates null, so this check order is safe. When there is no image,
		// no load is queued and the icon is cleared.
		if(!"".equals(listBean.get(position).getOrder_list().get(0).getImg()) && listBean.get(position).getOrder_list().get(0).getImg() != null){
			loader.addTask(listBean.get(position).getOrder_list().get(0).getImg(), holder.icon);
		}else{
			holder.icon.setImageDrawable(null);
		}
		
		
		//订单列表ＬＩＳＴＶＩＥＷ点击监听，用于响应点击订单列表项，进入订单详情
		holder.orderItemll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Listeners are reattached on every bind, so a recycled view's buttons act on its
				// current position. Starting the detail screen from the fragment's activity means
				// result code 205 comes back to that activity's onActivityResult, not the
				// fragment's.
				Intent intent = new Intent(context,OrderServeDetail.class);
				intent.putExtra("order_id",listBean.get(position).getOrder_id());
				orderServeFragment.getActivity().startActivityForResult(intent, 205);
			}
		});
		
		holder.pay.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Builds a javascript: URL that calls set() with one JSON argument holding host,
				// version, longitude, latitude, user id and order id. With longitude 120.5,
				// latitude 30.2, user 42 and order 1001, the tail reads
				// "longitude":120.5,"latitude":30.2,"userid":42,"orderid":1001}'), with the values
				// inserted as written.
				String js = "javascript:set('{\"host\":\"http://203.0.113.10:9997/api4/\","
		                +"\"ver\":\"1.6.1\","
		                +"\"longitude\":" + ClientApplication.getLocationBean().getLongitude() + ","
						+"\"latitude\":" + ClientApplication.getLocationBean().getLatitude() + ","
		                + "\"userid\":" + ClientApplication.getApplication().getLoginInfo().userId + ","
		                +"\"orderid\":" + listBean.get(position).getOrder_id() + "}')";
		        // The web screen receives a local page path under the app's files directory plus
		        // the script to run. It is started without a result, so this adapter is not told
		        // how payment ended.
		        Intent i = new Intent();
		        
		        i.setClass(context, DianDiPayWeb.class);
		        i.putExtra("title", "确认支付");
		        i.putExtra("url", "file://" + context.getFilesDir().toString()
		                + File.separator + "assets/pay/ConfirmPay.html");
		        i.putExtra("loadurl", js);
		        
		        //测试
		        Debug.d(TAG, listBean.get(position).getOrder_id());
		        Debug.d(TAG, js);
		        //测试	        
		        context.startActivity(i);
			}
		});
		
		holder.order_return.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The refund request uses the first goods entry's id, the same entry the row
				// displays.
				returnRequest(listBean.get(position).getOrder_id(),listBean.get(position).getOrder_list().get(0).getGoods_id());
			}
		});
		
		holder.pingjia.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The evaluation screen receives the order id, and result code 200 returns to the
				// hosting activity.
				Intent intent = new Intent(context, OrderServeEvaluate.class);
	            intent.putExtra("order_id",listBean.get(position).getOrder_id());
	            orderServeFragment.getActivity().startActivityForResult(intent, 200);
			}			
		});
		
		holder.order_offReturn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				offReturnRequest(listBean.get(position).getOrder_id(),  listBean.get(position).getOrder_list().get(0).getGoods_id());
			}
		});
		
		holder.delete.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Delete goes through a confirmation dialog first; the request is sent only from
				// the dialog's right button.
				showDialog(listBean.get(position).getOrder_id());
			}
		});
		
		holder.cancle.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                // Cancel sends the close request at once, with no confirmation.
                closeRequest(listBean.get(position).getOrder_id());
            }
		    
		});
		
		
		return convertView;
	}
	
	/**
	 * Sends a delete for one order as the logged-in user. On OK the fragment removes the order on
	 * the UI thread, on FAILED only the server message is logged, and any other message type does
	 * nothing.
	 */
	private void delRequest(final String order_id) {
        // A new request per call, with its own callback capturing order_id, so overlapping actions
        // each report their own order.
        request = new OrderServeRequestImpl(new IInfoReceive() {

            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {
                String msg;
                try {

                    // new JSONObject throws JSONException for text that is not a JSON object,
                    // which sends control to the catch. There the exception is printed and neither
                    // branch runs.
                    new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
                    msg = receiveInfo.getInfo();
                    switch (receiveInfo.getMsgType()) {
                    case OK:
                        Debug.d(TAG, "删除需求成功");
                        //刷新
                        orderServeFragment.getActivity().runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                 orderServeFragment.deleteOne(order_id);
                            }
                        });
                        break;
                    case FAILED:
                        Debug.d(TAG, "info="+msg);
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The activity is attached before sending, the same order of steps every request method
        // here follows.
        request.setActivity(orderServeFragment.getActivity());        
        request.orderDel(ClientApplication.getApplication().getLoginInfo().getUserId(), order_id);
	}
	
	/**
	 * Same flow as delRequest, but it calls closeOrder and, on success, the fragment's closeOne
	 * for this order.
	 */
	private void closeRequest(final String order_id) {
        request = new OrderServeRequestImpl(new IInfoReceive() {

            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {
                String msg;
                try {

                    new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
                    msg = receiveInfo.getInfo();
                    switch (receiveInfo.getMsgType()) {
                    case OK:
                        Debug.d(TAG, "关闭需求成功");
                        //刷新
                        orderServeFragment.getActivity().runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                 orderServeFragment.closeOne(order_id);
                            }
                        });
                        break;
                    case FAILED:
                        Debug.d(TAG, "info="+msg);
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        request.setActivity(orderServeFragment.getActivity());        
        request.closeOrder(ClientApplication.getApplication().getLoginInfo().getUserId(), order_id);
	}
	
	/**
	 * Same flow with orderReturn, which also takes the goods id; success calls the fragment's
	 * returnOne.
	 */
	private void returnRequest(final String order_id, String goods_id) {
        request = new OrderServeRequestImpl(new IInfoReceive() {

            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {
                String msg;
                try {

                    new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
                    msg = receiveInfo.getInfo();
                    switch (receiveInfo.getMsgType()) {
                    case OK:
                        Debug.d(TAG, "申请退款受理");
                        //刷新
                        orderServeFragment.getActivity().runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                 orderServeFragment.returnOne(order_id);
                            }
                        });
                        break;
                    case FAILED:
                        Debug.d(TAG, "info="+msg);
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        request.setActivity(orderServeFragment.getActivity());        
        request.orderReturn(ClientApplication.getApplication().getLoginInfo().getUserId(), order_id, goods_id);
	}
	
	/**
	 * Same flow with orderOffReturn, passing the order and goods id; success calls the fragment's
	 * offReturnOne.
	 */
	private void offReturnRequest(final String order_id, String goods_id) {
        request = new OrderServeRequestImpl(new IInfoReceive() {

            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {
                String msg;
                try {

                    new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
                    msg = receiveInfo.getInfo();
                    switch (receiveInfo.getMsgType()) {
                    case OK:
                        Debug.d(TAG, "取消退款成功");
                        //刷新
                        orderServeFragment.getActivity().runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                 orderServeFragment.offReturnOne(order_id);
                            }
                        });
                        break;
                    case FAILED:
                        Debug.d(TAG, "info="+msg);
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        request.setActivity(orderServeFragment.getActivity());        
        request.orderOffReturn(ClientApplication.getApplication().getLoginInfo().getUserId(), order_id, goods_id);
	}
	
	/**
	 * Builds a two-button dialog from the factory builder. Only the right button gets a listener,
	 * and it starts delRequest for the captured order id.
	 */
	private void showDialog(final String order_id){
		DialogFactoryBuilder builder = new TwoBtnDialogFactoryBuilder();
		AnimationDialog dialog = builder.build(context);
		dialog.setTitle("提醒");
		dialog.setContentText("是否删除此服务订单?");
		dialog.setRightListener(new AnimationDialogClickListener() {
			@Override
			public void onAnimationDialogClick(Object o) {
				delRequest(order_id);
			}
		});
		dialog.show();
	}
	
	
	/**
	 * Caches a row's child views in that row's tag so rebinding a recycled row needs no view
	 * lookups. The fields are filled once, when the row is inflated.
	 */
	class MyHolder{
		TextView orderid;//订单ID
		TextView state;//订单状态
		ImageView icon;//图标
		TextView type;//商品类型
		TextView num;//数量
		TextView original;//原价
		TextView mt;//马蹄抵扣
		TextView real;//实付款
		LinearLayout pay_ll;//待支付布局
		
		TextView cancle;//取消订单
		TextView pay;//支付订单
		
		TextView delete;//删除订单
		TextView serve;//系统帮助
		TextView order_return;//申请退款
		
		TextView pingjia;//评价
		TextView order_offReturn;//退款取消
		
		TextView tuiKuan;//退款
		TextView aTuiKuan;//退款中
		LinearLayout orderItemll;//内容布局
	}

}
