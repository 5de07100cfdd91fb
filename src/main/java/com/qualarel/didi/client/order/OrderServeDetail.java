/*
 * Shows one service order fetched by its id, drawing its status, verification QR code and action
 * buttons, and sends the order actions (pay, cancel, delete, refund, cancel refund, review) to the
 * server. initView reads order_id from the intent, binds the views and starts getRequest. That
 * response is handled on the UI thread: it builds serveBean and calls setViewData, which stores
 * goods_id, mid and totlePrice for the click handlers to use later. Each action puts a new
 * callback on the shared request field, and on success sets flag, which closeForResult sends back
 * to the caller along with order_id.
 */
package com.qualarel.didi.client.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.didi.DiCombo;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.appmode.carlife.merchant.MerchantDetailWebView;
import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;
import com.qualarel.didi.client.msgcenter.SystemMsgBean;
import com.qualarel.didi.client.notice.AnimationDialog;
import com.qualarel.didi.client.notice.AnimationDialogClickListener;
import com.qualarel.didi.client.notice.DialogFactoryBuilder;
import com.qualarel.didi.client.notice.TwoBtnDialogFactoryBuilder;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.view.NormalToast;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to the message center from initData until onDestroy, so a verification message can close
 * the screen while it is open.
 */
public class OrderServeDetail extends BaseActivity implements MsgCenterManager.OnMessageChangedListener {
	private static final String TAG = "OrderServeDetail";
	
	
	private LinearLayout pay_ll;
	private TextView pay;
	private TextView cancle;
	private TextView delete;
	private TextView serve;
	private TextView pingjia;
	private String order_id;
	
	/**
	 * Values for the flag field, sent back to the caller in the "flag" extra so it can tell which
	 * action last succeeded here.
	 */
	public static final String OFFRETURN = "order_offReturn";
	public static final String CLOSE = "order_close";
	public static final String DELETE = "order_delete";
	public static final String RETURN = "order_return";
	public static final String COMMENT = "order_comment";
	public static final int COMENT_REQUEST = 205;
	/**
	 * Result code that closeForResult passes to setResult on every exit through it; callers tell
	 * outcomes apart by the flag extra, not by this code.
	 */
	public static final int COMENT_RESULT = 205;

	/**
	 * A first back press returns the result through closeForResult and consumes the event;
	 * repeated key events and all other keys fall through to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.closeForResult();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}
	@Override
	public void initView() {
		setContentView(R.layout.activity_serve_detail);
		// Every request and the result intent use this value as it is, so a missing extra leaves
		// it null throughout.
		order_id = getIntent().getStringExtra("order_id");
		Debug.d(TAG, "order_id="+order_id);
		CommonTitleBar.setBgColor(OrderServeDetail.this,getResources().getColor(R.color.main_theme_color));
		CommonTitleBar.addTitle(this,new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeForResult();
			}
		} , "订单详情", false);
		
		serve_favorable = (TextView) findViewById(R.id.serve_favorable);
		serve_address = (TextView) findViewById(R.id.serve_address);
		serve_businessname = (TextView) findViewById(R.id.serve_businessname);
		
		biss_num = (TextView) findViewById(R.id.biss_num);
		code_2_tv = (TextView) findViewById(R.id.code_2_tv);
		code_2 = (ImageView) findViewById(R.id.code_2);
		serve_state = (TextView) findViewById(R.id.serve_state);
		
		serve_totle = (TextView) findViewById(R.id.serve_totle);
		serve_servecode = (TextView) findViewById(R.id.serve_servecode);
		serve_title = (TextView) findViewById(R.id.serve_title);
		
		serve_totle_2 = (TextView) findViewById(R.id.serve_totle_2);
		pay_ll = (LinearLayout) findViewById(R.id.pay_ll);
		code_layout = (LinearLayout) findViewById(R.id.code_layout);
		
		pay = (TextView) findViewById(R.id.order_pay);
		cancle = (TextView) findViewById(R.id.order_cancle);
		delete = (TextView) findViewById(R.id.order_delete);
		
		serve = (TextView) findViewById(R.id.order_serve);
		pingjia = (TextView) findViewById(R.id.order_pingjia);
		tuiKuan = (TextView) findViewById(R.id.order_tuikuan);
		aTuiKuan = (TextView) findViewById(R.id.order_a_tuikuan);
		
		order_return = (TextView) findViewById(R.id.order_return);
		order_offReturn = (TextView) findViewById(R.id.order_offReturn);
		
		// 查看评价
		order_chakanComment = (TextView) findViewById(R.id.order_chakanComment);
		// 商户详情
		serve_detail_img = (ImageView) findViewById(R.id.serve_detail_img);
		shanghu_detail = (RelativeLayout) findViewById(R.id.shanghu_detail);
		
		// The detail fetch is asynchronous: goods_id, mid and totlePrice stay null until
		// setViewData runs, and until then the merchant button does nothing.
		String user_id = ClientApplication.getApplication().getLoginInfo().getUserId();
		getRequest(user_id,order_id);
	}

	@Override
	public void initData() {
		MsgCenterManager.getInstance().addOnMessageChangedListener(this);
		// Clears the verification label until the fetched status fills it in.
		code_2_tv.setText("");
	}
	
	@Override
	protected void onDestroy() {
		MsgCenterManager.getInstance().removeOnMessageChangedListener(this);
		super.onDestroy();
		
	}
	@Override
	public void initEvent() {

		pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String longitude = String.valueOf(ClientApplication.getLocationBean().getLongitude());
				String latitude =String.valueOf(ClientApplication.getLocationBean().getLatitude()); 
				String userId =	String.valueOf(ClientApplication.getApplication().getLoginInfo().userId);
				String orderId = order_id;
				
				// Builds a javascript:set('...') call whose argument is a JSON text holding host,
				// version, location, user id and order id. Example: userId "42" gives "userid":42,
				// while "a'b" is JSON-quoted and then written as "a\'b" so the single quote does
				// not end the JS string.
				String input = "javascript:set('" + jsStringContent("{\"host\":\"http://203.0.113.10:9997/api4/\",\"ver\":\"1.6.1\",\"longitude\":"+longitude+",\"latitude\":"+
							latitude+",\"userid\":"+jsonValue(userId)+",\"orderid\":"+jsonValue(orderId)+"}") + "')";
				Intent intent =new Intent();
				intent.setClass(OrderServeDetail.this, DiCombo.class);
				intent.putExtra("title", "确认支付");
				// The page is loaded from the app's private files directory, under assets/pay, not
				// from the APK assets.
				String path = "file://"+getFilesDir().toString()+File.separator+"assets/pay/ConfirmPay.html";
				intent.putExtra("url", path);
				intent.putExtra("loadurl", input);
				Debug.d(TAG, order_id);
				Debug.d(TAG,input);
				startActivity(intent);
			}
		});
		order_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// goods_id comes from setViewData, so this only works after the detail response
				// has been handled.
				returnRequest(order_id,goods_id);
				
			}
		});
		pingjia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent  = new Intent(getApplicationContext(),OrderServeEvaluate.class);
				intent.putExtra("order_id", order_id);
				// Request code 200; onActivityResult looks at the result code, not at this request
				// code.
				startActivityForResult(intent, 200);
			}
		});
		
		order_offReturn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				offReturnRequest(order_id,goods_id);
			}
		});
		// 订单服务详情 删除订单
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deleting goes through a confirm dialog first, while cancelling below sends its
				// request straight away.
				showDialog(order_id);
			}
		});
		
		// 取消订单
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeRequest(order_id);
			}

		});
		// 商户详情
		shanghu_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// mid is filled in by setViewData; while it is null or empty, a tap does nothing.
				if(mid !=null&&! mid.equals("")){
					Intent intent =new Intent(OrderServeDetail.this,MerchantDetailWebView.class);
					intent.putExtra("mid", mid);
					startActivity(intent);
				}
			}
		});
		
		// 查看评论
		order_chakanComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(OrderServeDetail.this,OrderServeChakanComment.class);
				intent.putExtra("order_id", order_id);
				// totlePrice is the sell price of the first order line, stored as it was received.
				intent.putExtra("totlePrice", totlePrice);
				startActivity(intent);
			}
		});
		
	}
	/**
	 * Turns a value into a JSON literal: null becomes the bare word null, an all-digit string
	 * stays a bare number ("123" gives 123), and anything else is JSON-quoted ("A1" gives
	 * "\"A1\"").
	 */
	private static String jsonValue(String value) {
		if (value == null) {
			return "null";
		}
		if (value.matches("\\d+")) {
			return value;
		}
		return JSONObject.quote(value);
	}

	/**
	 * Backslashes must be doubled first, or the backslash added before each quote would be doubled
	 * as well and end the string; for example a\b'c becomes a\\b\'c. \x25 is the JS escape for the
	 * percent sign, so the value is the same once evaluated while no literal % is left in the
	 * javascript: URL.
	 */
	private static String jsStringContent(String value) {
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\x25");
	}

	private String totlePrice;
	/**
	 * One field is shared by every call and each new request replaces it; every callback is its
	 * own instance, so a late reply still runs the handler of the request that made it.
	 */
	private OrderServeRequestImpl request;

	/**
	 * The reply is parsed in the callback's own thread, and only building the bean and updating
	 * the views are posted to the UI thread. A body that is not valid JSON ends in the catch
	 * whatever its type, and the screen stays empty.
	 */
	public void getRequest(String user_id,String order_id) {

		request = new OrderServeRequestImpl(new IInfoReceive() {
			@Override
			public void onMsgReceiver(IInfoReceive.ResponseObj receiveInfo) {
				try {
					final JSONHelpUtil helpUtil = new JSONHelpUtil(new JSONObject(
							receiveInfo.getJsonStr()));
					Debug.d(TAG, "json=" + receiveInfo.getJsonStr());

					String info = receiveInfo.getInfo();
					switch (receiveInfo.getMsgType()) {
					case OK:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// helpUtil is final so this Runnable can capture it; "data" holds
								// the order object.
								serveBean = OrderServeBean.getServeBean(helpUtil.getJSONObject("data"));
								setViewData(serveBean);
								Debug.d(TAG, "serveBean="+serveBean.toString());
							}
						});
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
		request.setActivity(this);
		request.getOrderDetail(user_id, order_id);
	}
	
	private OrderServeBean serveBean;
	TextView biss_num;
	TextView serve_favorable,serve_address,serve_businessname,code_2_tv,serve_state
	,serve_totle,serve_servecode,serve_title,serve_totle_2;
	private ImageView code_2;
	private LinearLayout code_layout;
	private TextView  order_return;
	private TextView  order_offReturn;
	private TextView tuiKuan;
	private TextView aTuiKuan;
	
	private TextView order_chakanComment;
	private ImageView serve_detail_img;
	private RelativeLayout shanghu_detail;
	/**
	 * Reads only the first entry of order_list, so an empty list throws here. Every field used by
	 * the later click handlers is set in this method.
	 */
	public void setViewData(OrderServeBean serveBean){
		serve_favorable.setText("好评率  "+serveBean.getFavorable());
		serve_address.setText(serveBean.getAddress());
		serve_businessname.setText(serveBean.getBusinessname());
		
		// Quantity is shown with an x in front, so 2 shows as "x2".
		biss_num.setText("x"+serveBean.getOrder_list().get(0).getGoods_nums());
		serve_servecode.setText(serveBean.getOrder_list().get(0).getVerify_number());
		serve_title.setText(serveBean.getOrder_list().get(0).getName());
		
		// The same price appears twice: with a yuan sign in front ("￥25.00") and with 元 after it
		// ("25.00元").
		serve_totle.setText("￥"+serveBean.getOrder_list().get(0).getSell_price());
		serve_totle_2.setText(serveBean.getOrder_list().get(0).getSell_price()+"元");
		totlePrice = serveBean.getOrder_list().get(0).getSell_price();
		
		// 商品图片加载
		if(!"".equals(serveBean.getOrder_list().get(0).getImg()) && serveBean.getOrder_list().get(0).getImg()!=null )
			AsyncImageLoader.getInstance().addTask(serveBean.getOrder_list().get(0).getImg(), serve_detail_img);
			
		// 商品id
		goods_id = serveBean.getOrder_list().get(0).getGoods_id();
		mid = serveBean.getMid();
		
		String verify_number = serveBean.getOrder_list().get(0).getVerify_number();
		// 生成二维码 
		createQRImage(verify_number, code_2);
		// Statuses 3 and 4 mark the code as verified, and any other status marks it unverified;
		// with no code at all, the whole QR block is hidden.
		if(verify_number!=null && !"".equals(verify_number) && verify_number.length()>=1){
			if( "3".equals(serveBean.getOrder_status()) || "4".equals(serveBean.getOrder_status())){
				code_2_tv.setText("已验证");
				
			}else{
				code_2_tv.setText("未验证");
				
			}
		}else{
			code_2_tv.setText("");
			code_layout.setVisibility(View.GONE);
		}
		
        // Status strings "1" to "7" each set the state label and button visibility: 1 awaiting
        // payment shows the pay area, 2 awaiting merchant verification shows refund, 3 awaiting
        // review shows review, 4 completed shows view-comment and delete, 5 closed shows delete,
        // and 6 refunding and 7 refunded hide them all. Only one branch can match; any other
        // status leaves the layout's defaults.
        if("1".equals(serveBean.getOrder_status())){
        	serve_state.setText("待付款");
        	pay_ll.setVisibility(View.VISIBLE);
        	delete.setVisibility(View.GONE);
        	order_return.setVisibility(View.GONE);
        	pingjia.setVisibility(View.GONE);
        }
        if("2".equals(serveBean.getOrder_status())){
        	serve_state.setText("待商户验证");
        	pay_ll.setVisibility(View.GONE);
        	delete.setVisibility(View.GONE);
        	
        	order_return.setVisibility(View.VISIBLE);
        	pingjia.setVisibility(View.GONE);
        }
        if("3".equals(serveBean.getOrder_status())){
        	serve_state.setText("待评价");
        	pay_ll.setVisibility(View.GONE);
        	delete.setVisibility(View.GONE);
        	
        	order_return.setVisibility(View.GONE);
        	pingjia.setVisibility(View.VISIBLE);
        	
        }
        if("4".equals(serveBean.getOrder_status())){
        	serve_state.setText("已完成");
        	pay_ll.setVisibility(View.GONE);
        	
        	order_chakanComment.setVisibility(View.VISIBLE);
        	
        	delete.setVisibility(View.VISIBLE);
        	
        	order_return.setVisibility(View.GONE);
        	pingjia.setVisibility(View.GONE);
        }
        if("5".equals(serveBean.getOrder_status())){
        	serve_state.setText("交易关闭");
        	pay_ll.setVisibility(View.GONE);
        	
        	delete.setVisibility(View.VISIBLE);
        	
        	order_return.setVisibility(View.GONE);
        	pingjia.setVisibility(View.GONE);
        }
        if("6".equals(serveBean.getOrder_status())){
        	serve_state.setText("退款中");
        	pay_ll.setVisibility(View.GONE);
        	delete.setVisibility(View.GONE);
        	
        	order_return.setVisibility(View.GONE);
        	pingjia.setVisibility(View.GONE);
        }
        if("7".equals(serveBean.getOrder_status())){
        	serve_state.setText("已退款");
        	pay_ll.setVisibility(View.GONE);
        	delete.setVisibility(View.GONE);
        	
        	order_return.setVisibility(View.GONE);
        	pingjia.setVisibility(View.GONE);
        }
	}
	
	private String goods_id;
	private String mid;
	/**
	 * On success it sets flag to DELETE and closes at once through closeForResult, so the caller
	 * gets the delete flag with this order_id.
	 */
	private void delRequest(String order_id) {
		request = new OrderServeRequestImpl(new IInfoReceive() {
			@Override
			public void onMsgReceiver(IInfoReceive.ResponseObj receiveInfo) {
				try {
					JSONHelpUtil helpUtil = new JSONHelpUtil(new JSONObject(
							receiveInfo.getJsonStr()));

					String info = receiveInfo.getInfo();
					switch (receiveInfo.getMsgType()) {
					case OK:
						Debug.d(TAG, "删除需求成功");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								flag = DELETE;
								delete.setVisibility(View.GONE);
								serve_state.setText("已删除");
								NormalToast.showToast(getApplicationContext(), "删除成功", 0);
								closeForResult();
							}
						});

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

		request.setActivity(this);
		request.orderDel(ClientApplication.getApplication().getLoginInfo()
				.getUserId(), order_id);

	}
	/**
	 * On success it hides the pay area, shows a closed state and sets flag to CLOSE; the screen
	 * stays open.
	 */
	private void closeRequest(String order_id) {
		request = new OrderServeRequestImpl(new IInfoReceive() {
			
			@Override
			public void onMsgReceiver(IInfoReceive.ResponseObj receiveInfo) {
				try {
					JSONHelpUtil helpUtil = new JSONHelpUtil(new JSONObject(
							receiveInfo.getJsonStr()));

					String info = receiveInfo.getInfo();
					switch (receiveInfo.getMsgType()) {
					case OK:
						Debug.d(TAG, "关闭需求成功");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								flag = CLOSE;
								pay_ll.setVisibility(View.GONE);
								serve_state.setText("已关闭");
								NormalToast.showToast(getApplicationContext(), "取消订单成功", 0);
							}
						});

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
		
		request.setActivity(this);
		request.closeOrder(ClientApplication.getApplication().getLoginInfo()
				.getUserId(), order_id);
	}
	/**
	 * Needs goods_id from setViewData. On success it hides the refund button, shows refunding and
	 * sets flag to RETURN.
	 */
	private void returnRequest(String order_id, String goods_id) {
		request = new OrderServeRequestImpl(new IInfoReceive() {
			
			@Override
			public void onMsgReceiver(IInfoReceive.ResponseObj receiveInfo) {
				try {
					JSONHelpUtil helpUtil = new JSONHelpUtil(new JSONObject(
							receiveInfo.getJsonStr()));

					String info = receiveInfo.getInfo();
					switch (receiveInfo.getMsgType()) {
					case OK:
						Debug.d(TAG, "申请退款受理");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								flag = RETURN;
								order_return.setVisibility(View.GONE);
					        	serve_state.setText("退款中");
								NormalToast.showToast(getApplicationContext(), "已提交退款申请", 0);
							}
						});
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
		request.setActivity(this);
		request.orderReturn(ClientApplication.getApplication().getLoginInfo().getUserId(), order_id, goods_id);
	}
	/**
	 * Same shape as returnRequest: on success it hides the cancel-refund button, shows awaiting
	 * verification and sets flag to OFFRETURN.
	 */
	private void offReturnRequest(String order_id, String goods_id) {
		request = new OrderServeRequestImpl(new IInfoReceive() {
			
			@Override
			public void onMsgReceiver(IInfoReceive.ResponseObj receiveInfo) {
				try {
					JSONHelpUtil helpUtil = new JSONHelpUtil(new JSONObject(
							receiveInfo.getJsonStr()));

					String info = receiveInfo.getInfo();
					switch (receiveInfo.getMsgType()) {
					case OK:
						Debug.d(TAG, "取消退款成功");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								flag = OFFRETURN;
								order_offReturn.setVisibility(View.GONE);
								serve_state.setText("待验证");
								
								NormalToast.showToast(getApplicationContext(), "已取消退款", 0);
							}
						});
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
		
		request.setActivity(this);
		request.orderOffReturn(ClientApplication.getApplication().getLoginInfo().getUserId(), order_id, goods_id);
	}
	
	/**
	 * Size of the QR bitmap in pixels; 400 x 400 needs a 160000-entry pixel array.
	 */
	private int QR_WIDTH = 400, QR_HEIGHT = 400;

	/**
	 * 生成二维码
	 */
	public void createQRImage(String url, ImageView sweepIV) {
		try {
			// A null or empty text leaves the ImageView unchanged.
			if(url!=null && !"".equals(url) && url.length()>=1 ){
				// 生成二维码
				Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
				// The UTF-8 hint makes non-ASCII text encode as UTF-8 bytes.
				hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
				BitMatrix bitMatrix = new QRCodeWriter().encode(url,BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
				int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
				for (int y = 0; y < QR_HEIGHT; y++) {
					for (int x = 0; x < QR_WIDTH; x++) {
						if (bitMatrix.get(x, y)) {
							// Row-major index: x=3, y=2 gives 2*400+3 = 803. Set modules are
							// opaque black, all others opaque white.
							pixels[y * QR_WIDTH + x] = 0xff000000;
						} else {
							pixels[y * QR_WIDTH + x] = 0xffffffff;
						}
	
					}
				}
				Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
				
				// 显示到一个ImageView上面
				sweepIV.setImageBitmap(bitmap);
			}
			
		} catch (WriterException e) {
			// If encoding fails, the stack trace is printed and the ImageView keeps its previous
			// image.
			e.printStackTrace();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any child that returns result code 200 marks the order as reviewed: the flag becomes
		// COMMENT, the review button is hidden and the state reads completed.
		if(resultCode ==200){
			flag = COMMENT;
			pingjia.setVisibility(View.GONE);
			serve_state.setText("已完成");
		}
	}
	
	/**
	 * Starts empty, so the caller gets "" if no action succeeded; each later success overwrites
	 * it.
	 */
	private String flag="";
	
	private void closeForResult(){
		Intent intent  = new Intent();
		intent.putExtra("flag", flag);
		intent.putExtra("order_id", order_id);
		setResult(COMENT_RESULT, intent);
		finish();
	}
	
	@Override
	public void onMessageChanged(Msg message, MsgCenterManager.OnMessageChangedListener.MessageEvent event) {
		if (MsgCenterManager.OnMessageChangedListener.MessageEvent.RECEIVE_MSG == event) {
			if (message instanceof SystemMsgBean) {
				final SystemMsgBean systemMsgBean = (SystemMsgBean) message;
				switch (systemMsgBean.getSystemType()) {
				case 125:
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							NormalToast.showToast(OrderServeDetail.this, "验证成功", 1);
							finish();
						}
					});
					break;
				default:
					break;
				}
				
			}
		}
	}
	
	
	/**
	 * Only the right button gets a listener, and it sends delRequest; the other button behaves as
	 * the dialog builder sets it up.
	 */
	private void showDialog(final String order_id){
		DialogFactoryBuilder builder=new TwoBtnDialogFactoryBuilder();
		AnimationDialog dialog=builder.build(this);
		dialog.setTitle("提醒");
		dialog.setContentText("是否删除此服务订单?");
		dialog.setRightListener(new AnimationDialogClickListener() {
			
			@Override
			public void onAnimationDialogClick(Object oj) {
				delRequest(order_id);
			}
		});
		dialog.show();
		
	}
}
