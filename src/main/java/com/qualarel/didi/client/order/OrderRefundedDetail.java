/*
 * Shows one refund record. On every resume it asks the server for the refund whose id came in the
 * intent, and the reply callback posts a Message to RefundedHandler. The handler parses the
 * reply's "data" object into a refund bean and fills the views. On any non-OK status or parse
 * error it shows a toast and closes the screen. The bean's image URLs feed a grid adapter whose
 * cells load through the shared image loader, and tapping a cell opens the image browser at that
 * position. onDestroy stops the current request and releases the loader.
 */
package com.qualarel.didi.client.order;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.imagebrowse.ImageBrowserAct;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.view.HZSVGridView;
import com.qualarel.didi.client.view.TipsToast;
import com.qualarel.didi.client.zxing.EnteringOrder;

import org.json.JSONObject;

public class OrderRefundedDetail extends BaseActivity {

	/**
	 * Intent extra keys read in initData; an ORDER_TYPE of 1 is handled as a goods order, and any
	 * other value takes the other branch in showRefundedBean.
	 */
	public static final String ORDER_TYPE = "order_type";
	public static final String REFUND_ID = "refund_id";
	
	private TextView tvORRefundType;
	private TextView tvORToRefundCount;
	private TextView tvORRefundMoney;
	private TextView tvORReasonDetail;
	private LinearLayout llORImageMain; // 退款图p显示区域
	private TextView tvOrderRefundOperate;
	private TextView tvOrderRefundTips;
	private HZSVGridView gvORDPicture;

	private OrderRequestImpl request = null;
	private AsyncImageLoader loader = null;
	/**
	 * Set from each OK reply; the adapter and the grid click listener read their image list from
	 * it.
	 */
	private OrderRefundBean orderRefunded = null;
	private RefundedHandler mRefundedHandler = null;
	private PictureAdapter mPictureAdapter = null;
	
	private String refundId = ""; // 退款单id
	private int orderType; // 服务或者商品
	
	/**
	 * Request kinds, carried in Message.arg1 so handleMessage can tell which request a reply
	 * belongs to.
	 */
	private final int GET_REFUNDED_DETAIL = 0; // 获取订单信息
	private final int BING_EXPRESS_CODE = 1; // 补填物流单号

	private void showRefundedBean() {

		tvORRefundType.setText(orderRefunded.getRefundType());

		// Goods orders show the refundable count; every other type shows the image area instead.
		if (orderType == 1) { // 商品订单
			
			tvORToRefundCount.setVisibility(View.VISIBLE);
			
			// With a goods count of 3 the text is "(可退数量3)", length 7, so the bounds 5 and 6 are
			// the positions of the count between the four-character label and the closing
			// parenthesis.
			String num = "(可退数量" + orderRefunded.getGoodsNum() + ")";	
			tvORToRefundCount.setText(OrderCenter.getStyleText(OrderRefundedDetail.this, num, 5, num.length()-1, R.color.middlered));
		}
		else	
			llORImageMain.setVisibility(View.VISIBLE);
		
		tvORRefundMoney.setText(orderRefunded.getTotalMoney() + "元");
		tvORReasonDetail.setText(orderRefunded.getRefundContent());
		// The grid is built or refreshed only when there is at least one image.
		if (orderRefunded.getImageList() != null && orderRefunded.getImageList().size() > 0)
			updatePicture();

	}

	@Override
	public void initData() {

		// With no extra the screen treats the order as type 1.
		orderType = getIntent().getIntExtra(ORDER_TYPE, 1);
		refundId =  getIntent().getStringExtra(REFUND_ID);
		loader = AsyncImageLoader.getInstance();
		mRefundedHandler = new RefundedHandler();
			
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The detail is fetched again on each resume, so coming back from EnteringOrder reloads
		// the record.
		orderNetOperation(GET_REFUNDED_DETAIL, null);
	}

	@Override
	public void initEvent() {
		
		tvOrderRefundOperate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				startActivity(new Intent(OrderRefundedDetail.this, EnteringOrder.class));
			}
		});

		gvORDPicture.setGvItemClickListener(new HZSVGridView.onGvItemClickListener() {

			@Override
			public void onGvItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
				// The array is sized to the list so toArray fills it in place; arg2 is the tapped
				// position, passed on as the starting index.
				String imageUrls[] = new String[orderRefunded.getImageList().size()];
				
				Intent intent = new Intent(OrderRefundedDetail.this,ImageBrowserAct.class);
				intent.putExtra("image_urls", orderRefunded.getImageList().toArray(imageUrls));
				intent.putExtra("image_index", arg2);
				intent.putExtra("show_save_btn", false);
				startActivity(intent);	
				
			}

		});

	}

	private void orderNetOperation(final int type, String localPicPath) {

		// Each call builds a new request object. Its callback tags the reply with type and hands
		// it to the handler, so parsing and view updates run in handleMessage.
		request = new OrderRequestImpl(new IInfoReceive() {

			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {

				if (mRefundedHandler != null) {
					final Message msg = mRefundedHandler.obtainMessage();
					msg.arg1 = type;
					msg.obj = receiveInfo;
					mRefundedHandler.sendMessage(msg);
				}

			}
		});

		request.setActivity(OrderRefundedDetail.this);
		String userId = String.valueOf(ClientApplication.getApplication().getLoginInfo().getUserId());

		// Only GET_REFUNDED_DETAIL sends a request here; any other type just builds an unused
		// request object.
		if (type == GET_REFUNDED_DETAIL) {
			request.setDialogTitle("获取相关信息中...");
			// the request is sent with the logged-in user's id
			request.getOrderRefundedDetail(userId, refundId);
		}

	}

	@Override
	public void initView() {

		setContentView(R.layout.order_refunded_detail);

		CommonTitleBar.addLeftBackAndMidTitle(this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, "退款/售后");

		tvORRefundType = (TextView) findViewById(R.id.tvORRefundType);
		tvORToRefundCount = (TextView) findViewById(R.id.tvORToRefundCount);
		tvORRefundMoney = (TextView) findViewById(R.id.tvORRefundMoney);
		tvORReasonDetail = (TextView) findViewById(R.id.tvORReasonDetail);
		llORImageMain = (LinearLayout) findViewById(R.id.llORImageMain);
		tvOrderRefundOperate = (TextView) findViewById(R.id.tvOrderRefundOperate);
		tvOrderRefundTips = (TextView) findViewById(R.id.tvOrderRefundTips);
		gvORDPicture = (HZSVGridView) findViewById(R.id.gvORDPicture);
		
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// The pending request is stopped before the activity goes away, so no reply arrives for a
		// finished screen.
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

	private class RefundedHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case GET_REFUNDED_DETAIL: {

				IInfoReceive.ResponseObj responseObj = (IInfoReceive.ResponseObj) msg.obj;
				JSONObject json;
				try {
					// The body is parsed before the status is checked so the failure branches can
					// read "info". A bad body or a missing key falls into the catch, which also
					// toasts and finishes.
					json = new JSONObject(responseObj.getJsonStr());

					if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.OK) {

						json = json.getJSONObject("data");
						orderRefunded = OrderRefundBean.getOrderRefundBean(json);
						showRefundedBean();

					} else if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.FAILED) {
						// A failed fetch leaves nothing to show, so the screen closes after the
						// toast.
						showToast(json.getString("info"), TipsToast.DialogType.LOAD_FAILURE);
						// 数据获取失败
						finish();
					} else if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.TIMEOUT) {
						showToast(getString(R.string.time_out), TipsToast.DialogType.LOAD_FAILURE);
						finish();
					} else {
						showToast(json.getString("info"), TipsToast.DialogType.LOAD_FAILURE);
						finish();
					}
				} catch (Exception e) {
					showToast(getString(R.string.exception), TipsToast.DialogType.LOAD_FAILURE);
					finish();
				}
				break;
			}
			default:
				break;
			}
		}

	}

	private void updatePicture() {

		// The first call creates the adapter and attaches it to the grid; later calls only ask it
		// to redraw from the current bean.
		if (mPictureAdapter == null) {
			mPictureAdapter = new PictureAdapter();
			gvORDPicture.setcWidth(50);
			gvORDPicture.setAdapter(mPictureAdapter);
		} else {
			mPictureAdapter.notifyDataSetChanged();
		}

	}

	class PictureAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null image list gives zero cells.
			return orderRefunded.getImageList() != null ? orderRefunded.getImageList().size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return orderRefunded.getImageList() != null ? orderRefunded.getImageList().get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {

			ViewHolder holder = null;
			// A recycled cell keeps its holder in the view tag, so the layout is inflated only for
			// new cells.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(OrderRefundedDetail.this).inflate(R.layout.found_main_gv_item, null);
				holder.mImg = (ImageView) convertView.findViewById(R.id.found_main_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The URL is queued on every bind, so a recycled cell is pointed at the image for its
			// new position.
			loader.addTask(orderRefunded.getImageList().get(position), holder.mImg);

			return convertView;
		}

		public class ViewHolder {
			ImageView mImg;
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	
	private void showToast(String msg, TipsToast.DialogType type) {
		TipsToast.showToast(OrderRefundedDetail.this, msg, 0, type);
	}

}
