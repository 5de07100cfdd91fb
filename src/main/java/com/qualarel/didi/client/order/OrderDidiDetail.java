/*
 * Shows the detail of one order. It reads an order id from the launching Intent and asks the
 * server for that order through OrderRequestImpl. The reply goes through DidiHandler to the
 * handler's thread, and there the three sections of views are filled. The views cached in initView
 * are filled later by showDemandDetail. The handler created in initData must exist before the
 * request callback fires, because replies are dropped while mDidiHandler is null. A failed,
 * timed-out or unparseable reply shows a toast and closes the page. The loaded bean, kept in didi,
 * decides which status text and action button appear, and a voice remark is shown in place of the
 * text remark when one exists.
 */
package com.qualarel.didi.client.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.view.RecordPlayBackView;
import com.qualarel.didi.client.view.TipsToast;

import org.json.JSONObject;

/**
 * 描述:订单-嘀嘀管家详情页面
 */
public class OrderDidiDetail extends BaseActivity {
	
	//接口请求类
	private OrderRequestImpl request = null;
	//订单管家详情实体对象
	private OrderDidiDetailBean didi = null;
	//获取订单详情传递过来的订单id
	private String did = "";
	//异步图片加载类
	private AsyncImageLoader loader = null;
	//消息处理Handler
	private DidiHandler mDidiHandler = null;
	
	//头部订单详情标题栏的图标
	private ImageView ivOrderDemandIcon;
	//标题商家名称
	private TextView tvOrderMerchantName;
	//标题订单状态
	private TextView tvOrderStatus;
	//第一部分的订单的时间
	private TextView tvOrderDate;
	//第一部分的需求类型
	private TextView tvOrderDemandType;
	//第一部分的下单类型
	private TextView tvODIOrderType;
	//第一部分的需求备注
	private TextView tvOrderRemark;
	//第一部分的语音备注
	private RecordPlayBackView rpOrderVoiceRemark;
	//第二部分的头像
	private CircleImageView ivOrderMerchantAvator;
	//第二部分的操作状态
	private TextView tvOrderOperate;
	//第二部分的商家名称
	private TextView tvOrderMerchantNameSec;
	//第二部分的商家聊天
	private TextView tvOrderIM;
	//第二部分的商家进入
	private TextView tvOrderEnter;
	//第三部分的订单编号
	private TextView tvOrderCode;
	//第三部分的确认服务时间
	private TextView tvOrderConfirmTime;
	//第三部分的服务完成时间
	private TextView tvOrderFinishTime;
	//第三部分的评价时间
	private TextView tvOrderCommentTime;
	//第三部分的回复时间
	private TextView tvOrderReplyTime;
	//获取订单详情Key
	private final int GET_ORDER_ITEM_DETAIL = 0;
	//语音下载Key
	private final int DIDI_VOICE_DOWNLOAD = 1;
	//播放语音
	public static Drawable[] playDrawables = null;
	//嘀嘀详情语音缓存名称
	public static final String DIDI_DETAIL_VOICE = "didi_detail_voice_";
	
	@Override
	public void initView() {
		setContentView(R.layout.order_didi_detail);
		// The back arrow goes through onBackPressed, which only calls finish(), so it behaves the
		// same as the hardware back key.
		CommonTitleBar.addLeftBackAndMidTitle(this, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		}, "订单详情");
		
		//第一部分对应的ID
		ivOrderDemandIcon = (ImageView) findViewById(R.id.ivOrderDemandIcon);
		tvOrderMerchantName = (TextView) findViewById(R.id.tvOrderMerchantName);
		tvOrderStatus = (TextView) findViewById(R.id.tvOrderStatus);
		tvOrderDate = (TextView) findViewById(R.id.tvOrderDate);
		tvOrderDemandType = (TextView) findViewById(R.id.tvOrderDemandType);
		tvODIOrderType = (TextView) findViewById(R.id.tvODIOrderType);
		tvOrderRemark = (TextView) findViewById(R.id.tvOrderRemark);
		//第二部分对应的ID
		ivOrderMerchantAvator = (CircleImageView) findViewById(R.id.ivOrderMerchantAvator);
		tvOrderOperate = (TextView) findViewById(R.id.tvOrderOperate);
		tvOrderMerchantNameSec = (TextView) findViewById(R.id.tvOrderMerchantNameSec);
		tvOrderIM = (TextView) findViewById(R.id.tvOrderIM);
		tvOrderEnter = (TextView) findViewById(R.id.tvOrderEnter);
		//第三部分对应的ID
		tvOrderCode = (TextView) findViewById(R.id.tvOrderCode);
		tvOrderConfirmTime = (TextView) findViewById(R.id.tvOrderConfirmTime);
		tvOrderFinishTime = (TextView) findViewById(R.id.tvOrderFinishTime);
		tvOrderCommentTime = (TextView) findViewById(R.id.tvOrderCommentTime);
		tvOrderReplyTime = (TextView) findViewById(R.id.tvOrderReplyTime);
		//语音备注布局
		rpOrderVoiceRemark = (RecordPlayBackView) findViewById(R.id.rpOrderVoiceRemark);
	}

	/**
	 * 描述:初始化数据
	 */
	@Override
	public void initData() {
		//初始化异步加载图片loader实例
		loader = AsyncImageLoader.getInstance();
		//初始化消息处理Handler
		mDidiHandler = new DidiHandler();
		//获取从订单列表传递过来的订单ID
		did = getIntent().getStringExtra("order_didi_did");
		// The literal text "null" counts as a missing id too. The return stops orderNetOperation
		// from sending a request for a page that is already finishing.
		if(did == null || did.equals("") || did.equals("null")) {
			//当传递过来的订单ID有问题时，做如下提示，并且关闭当前订单详情页面
			this.showToast("订单id不正确，请刷新再查看详情", TipsToast.DialogType.LOAD_FAILURE);
			finish();
			return;
		}
		//传递请求参数到服务器获取订单详细数据
		orderNetOperation(GET_ORDER_ITEM_DETAIL);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}
	
	/**
	 * 底部控件的相关监听以及相关事件的处理
	 */
	@Override
	public void initEvent() {
		//订单状态包含“评价”
		tvOrderOperate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The status is stored as a String and parsed again with Integer.valueOf on every
				// comparison. Only state 4 (wait-to-comment) does anything here: it opens
				// OrderComment with order_type 0 and the whole bean as an extra. showDemandDetail
				// makes this view visible only for states 3 and 4.
				if(Integer.valueOf(didi.getStatus()) == OrderDidiItemBean.ORDER_STATE_WAITTO_CONFIRM) {
					
				}else if(Integer.valueOf(didi.getStatus()) == OrderDidiItemBean.ORDER_STATE_WAITTO_FINISH) {
					
				}else if(Integer.valueOf(didi.getStatus()) == OrderDidiItemBean.ORDER_STATE_WAITTO_COMMENT) {
					Intent intent = new Intent(OrderDidiDetail.this, OrderComment.class);
					intent.putExtra("order_type", 0);
					intent.putExtra("order_didi_bean", didi);
					startActivity(intent);
				}
			}
		});
		
		//语音或者文字备注监听
		tvOrderRemark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		//语音备注布局点击事件
		rpOrderVoiceRemark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the voice remark toggles playback. The view itself tracks whether it is
				// playing, so no flag is kept here.
				if(rpOrderVoiceRemark.isPlaying()) {  
					rpOrderVoiceRemark.stop();
				}else {
					rpOrderVoiceRemark.start();
				}
			}
		});
		
		//商家聊天布局
		tvOrderIM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		//进入店铺按钮事件
		tvOrderEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	/**
	 * 描述:获取订单详情网络服务连接
	 * 传递用户id和获取到的did
	 */
	private void orderNetOperation(final int type) {
		//实例化接口请求类
		request = new OrderRequestImpl(new IInfoReceive() {
			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				// Each call creates a new OrderRequestImpl and replaces the previous reference, so
				// onDestroy can stop only the latest one. The reply is posted as a Message whose
				// arg1 is the request type, so handleMessage can switch on it and run on the
				// thread that created the handler.
				if (mDidiHandler != null) {
					Message msg = mDidiHandler.obtainMessage();
					msg.arg1 = type;
					msg.obj = receiveInfo;
					mDidiHandler.sendMessage(msg);
				}
			}
		});
		//获取当前登录用户ID
		String userId = ClientApplication.getApplication().getLoginInfo().getUserId();
		request.setActivity(this);
		// Only GET_ORDER_ITEM_DETAIL sends anything. Any other type builds and configures the
		// request object but makes no call.
		if (type == GET_ORDER_ITEM_DETAIL) {
			//弹窗提示信息：获取详情中...
			request.setDialogTitle("获取详情中...");
			//获取订单详细数据的服务连接
			request.getOrderDidiDetail(userId, did);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	/**
	 * 处理发送请求信息接收类
	 */
	private class DidiHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The body is parsed as JSON before the message type is checked, so a reply of any
			// type whose body is not JSON ends in the catch branch with the generic message. For
			// example, an OK reply of {"data":{...}} builds the bean and fills the page. FAILED
			// and any other non-timeout type show the server's "info" text. TIMEOUT shows a fixed
			// resource string. Every path except OK finishes the activity.
			switch (msg.arg1) {
			case GET_ORDER_ITEM_DETAIL:
				IInfoReceive.ResponseObj responseObj = (IInfoReceive.ResponseObj) msg.obj;
				try {
					JSONObject json = new JSONObject(responseObj.getJsonStr());
					if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.OK) {
						didi = OrderDidiDetailBean.getOrderDidiDetailBean(json.getJSONObject("data"));
						showDemandDetail();
					} else if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.FAILED) {
						showToast(json.getString("info"), TipsToast.DialogType.LOAD_FAILURE);
						finish();
					} else if(responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.TIMEOUT) {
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
				
			default:
				break;
			}
		}
	}
	
	/**
	 * 描述：暂停时停止语音播放
	 */
	@Override
	protected void onPause() {
		// Playback is stopped before super.onPause(), so audio and its animation do not continue
		// once the page is covered.
		if(rpOrderVoiceRemark.isPlaying()) {
			rpOrderVoiceRemark.stop();
		}
		super.onPause();
	}
	
	/**
	 * 显示从服务器发送过来的数据
	 */
	private void showDemandDetail() {
		//设置订单详情头部商户名称
		tvOrderMerchantName.setText(didi.getBusinessName());
		//显示订单状态
		if(Integer.valueOf(didi.getStatus()) == OrderDidiItemBean.ORDER_STATE_WAITTO_SERVICE) {
			// Status mapping: 2 and 3 both show the in-progress text, 4 shows the wait-for-comment
			// text, and 5 shows the finished text. State 1 sets no status text, so the layout's
			// default stays.
			tvOrderStatus.setText("进行中");
		}else if(Integer.valueOf(didi.getStatus()) == OrderDidiItemBean.ORDER_STATE_WAITTO_FINISH) {
			tvOrderStatus.setText("进行中");
			// The action button is shown only for states 3 and 4, each with its own label. Its
			// click handler in initEvent acts only on state 4.
			tvOrderOperate.setVisibility(View.VISIBLE);
			tvOrderOperate.setText("确认服务完成");
		}else if(Integer.valueOf(didi.getStatus()) == OrderDidiItemBean.ORDER_STATE_WAITTO_COMMENT) {
			tvOrderOperate.setVisibility(View.VISIBLE);
			tvOrderOperate.setText("评  价");
			tvOrderStatus.setText("待评价");
		}else if(Integer.valueOf(didi.getStatus()) == OrderDidiItemBean.ORDER_STATE_FINISHED) {
			tvOrderStatus.setText("已完成");
		}
		//显示发布时间
		tvOrderDate.setText(didi.getReleasetime());
		//显示需求类型
		tvOrderDemandType.setText("需求类型：" + didi.getLabel());
		//显示备注--当有语音备注时语音显示否刚显示文字备注
		if(didi.getVoice() != null && !didi.getVoice().equals("") && !didi.getVoice().equals("null")) {
			// The voice URL is used both as the playback source and as the view's tag. The shared
			// static frames are loaded once, then handed to the view for the play animation. The
			// text remark is left unset in this branch.
			rpOrderVoiceRemark.setVisibility(View.VISIBLE);
			rpOrderVoiceRemark.setPlaySourceUrl(didi.getVoice());
			rpOrderVoiceRemark.setTag(didi.getVoice());
			this.initVoicePlayResouce(this);
			rpOrderVoiceRemark.setAnimationDrawables(playDrawables);
		}else {
			tvOrderRemark.setText(didi.getRemark());
		}
		//设置订单显示类型的图标背景
		if(didi.getIsdirect().equals("0")) {
			// Only the exact value "0" gets the group-order label and background. Any other value,
			// including an empty string, gets the single-order label.
			tvODIOrderType.setText("群发下单");
			tvODIOrderType.setBackgroundResource(R.drawable.qunfaxiadan_tag);
		}else {
			tvODIOrderType.setText("单独下单");
			tvODIOrderType.setBackgroundResource(R.drawable.daduxiadan_tag);
		}
		//显示第二部分商户信息
		if(didi.getPhoto() != null && !didi.getPhoto().equals("") && !didi.getPhoto().equals("null")) {
			// The avatar is queued for asynchronous loading only when the photo URL is non-empty
			// and not the text "null". Otherwise the layout's image stays.
			loader.addTask(didi.getPhoto(), ivOrderMerchantAvator);
		}
		//显示商家名称
		tvOrderMerchantNameSec.setText(didi.getBusinessName());
		//设置订单编号
		tvOrderCode.setText("订单号" + didi.getOrderNumber());
		//确认服务时间
		if(!didi.getConfirmtime().equals("")) {
			// Each of the four timestamp rows is made visible only when the server sent a
			// non-empty value, so rows for steps not yet reached keep their layout visibility.
			tvOrderConfirmTime.setVisibility(View.VISIBLE);
			tvOrderConfirmTime.setText("确认服务时间：" + didi.getConfirmtime());
		}
		//服务完成时间
		if(!didi.getServicecompletetime().equals("")) {
			tvOrderFinishTime.setVisibility(View.VISIBLE);
			tvOrderFinishTime.setText("服务完成时间：" + didi.getServicecompletetime());
		}
		//评价时间
		if(!didi.getCommenttime().equals("")) {
			tvOrderCommentTime.setVisibility(View.VISIBLE);
			tvOrderCommentTime.setText("评价时间：" + didi.getCommenttime());
		}
		//商家回复时间
		if(!didi.getReplytime().equals("")) {
			tvOrderReplyTime.setVisibility(View.VISIBLE);
			tvOrderReplyTime.setText("商户回复时间：" + didi.getReplytime());
		}
	}
	
	/**
	 * 
	 * 描述：点击播放语音备注按钮并实现播放动画
	 */
	public static void initVoicePlayResouce(Context mContext) {
		// The frames are loaded only on the first call and kept in a static array. Later calls
		// reuse the same four drawables whatever Context is passed. Their order, frames 1 to 4, is
		// the order of the play animation.
		if(playDrawables == null) {
			playDrawables = new Drawable[4];
			playDrawables[0] = mContext.getResources().getDrawable(R.drawable.requirement_voice_1);
			playDrawables[1] = mContext.getResources().getDrawable(R.drawable.requirement_voice_2);
			playDrawables[2] = mContext.getResources().getDrawable(R.drawable.requirement_voice_3);
			playDrawables[3] = mContext.getResources().getDrawable(R.drawable.requirement_voice_4);
		}
	}
	
	/**
	 * 描述：显示提示信息
	 */
	private void showToast(String content, TipsToast.DialogType type) {
		TipsToast.showToast(this, content, 0, type);
	}
	
	/**
	 * 描述：点击手机物理“返回”按钮
	 */
	@Override
	public void onBackPressed() {
		// finish() is called directly in place of the default back handling.
		finish();
	}
	
	/**
	 * 描述：销毁activity
	 */
	@Override
	protected void onDestroy() {
		// The pending request is stopped and dropped, so onDestroy does not keep a reference to
		// it. The image loader is then reset and released in that order.
		if (request != null) {
			request.stop();
			request = null;
		}
		if (loader != null) {
			//第一步先重置加载图片相关数据
			loader.resetImageParms();
			//第二步释放内存，清空当前加载队列
			loader.release();
		}
		//释放订单嘀嘀详情实体对象资源
		didi = null;
		//当结束掉activity时候，如果当前有语音播放那么相应的动画要结束
		if(rpOrderVoiceRemark != null) {
			rpOrderVoiceRemark.stop();
		}
		//不推荐
		System.gc();
		super.onDestroy();
	}
}
