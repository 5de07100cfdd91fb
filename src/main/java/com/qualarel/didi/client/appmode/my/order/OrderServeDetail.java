/*
 * Shows the detail page for one order and drives the actions on it. initLayout reads "order_id"
 * from the Intent, binds every view, and starts a load through OrderRequest with a
 * ServeDetailCallback. showServeDetail then fills the page from a ServeDetailBean. It first
 * branches on order type: physical goods get supplier and logistics rows, while service and
 * consumption orders get the merchant, verify-code and QR rows. It then branches on order status
 * to pick which action buttons show. Each action method swaps a fresh OrderRequest into orRequest,
 * and leaving returns result code 205 with resultFlag and the order id.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ServeDetailBean;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;
import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.QrCodeUtil;
import com.qualarel.didi.client.common.views.RemindDialog;

/**
 * Registers itself with MsgManager in initData and unregisters in onDestroy, so onMsgEvent only
 * fires while the page exists.
 */
public class OrderServeDetail extends  BaseActivity implements MsgManager.MsgListener {

	private TextView addressView, businessView;
    String orderId;
    ServeDetailBean serveDetail;
    private TextView favorableView;
    TextView stateView;
    private TextView serveCodeView;
    private TextView attitudeView;
    private TextView titleView;
    private TextView timeView;
    private TextView orderTotalView;
    LinearLayout payLayout;
    /**
     * Replaced by every request method, so it only ever references the most recent request started
     * from this page.
     */
    OrderRequest orRequest;
    private TextView orderProjectView;
    private TextView discountView;
    private TextView realPayView;
    private TextView orderNumView;
    private TextView orderBusinessView;
    private TextView orderTimeView;
    private TextView verifyText;
    private ImageView authImage;
    private TextView payView;
    TextView cancelView;
    TextView deleteView;
    LinearLayout serveLayout;
    TextView returnView;
    private TextView evaluateView;
    /**
     * Set to true the first time openEvaluate runs and never reset here, so the evaluate screen is
     * launched at most once per instance of this page.
     */
    private boolean evaluateOpened = false;
    /**
     * Stays empty until onActivityResult sees result code 200, then becomes "order_comment";
     * finishWithResult returns it under "flag".
     */
    String resultFlag = "";
    TextView offReturnView;
    private LinearLayout logisticsCodeLayout;
    private LinearLayout logisticsMailLayout;
    private TextView logisticsCodeView;
    private TextView logisticsTimeView;
    private TextView logisticsNameView;
    private TextView clientAddressView;
    private TextView clientMobileView;
    private TextView clientNameView;
    private TextView supplierAddressView;
    private TextView supplierMobileView;
    private TextView supplierNameView;
    private LinearLayout supplierLayout;
    private LinearLayout codeLayout;
    private ImageView serveImage;
    private ImageView codeImage;
    private ImageView codeFrameImage;
    String goodsId;
    private TextView viewCommentView;
    private LinearLayout verifyLayout;
    private LinearLayout serveCodeLayout;
    /**
     * Only assigned on the unverified branch of showServeDetail, and confirmConsume sends it
     * as-is, so it stays null if the order was already verified or the detail never loaded.
     */
    private String verifyNumber;
    String goodsPrice;
    String merchantId;
    private LinearLayout merchantLayout;
    private LinearLayout detailLayout;
    private TextView bissNumView;
    private TextView codeTextView;
    /**
     * Kept in a field so onDestroy can recycle the generated QR bitmap.
     */
    private Bitmap qrBitmap;

    private LinearLayout logisticLayout;
    private TextView completeView;
    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * Only the first back press is handled (repeat count 0), and it goes through finishWithResult
     * so the caller gets the flag and order id; held-down repeats and other keys fall through to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_serve_detail);
        // The extra may be absent, in which case a null order id is passed unchanged to the
        // request and to finishWithResult.
        orderId = getIntent().getStringExtra("order_id");
        Logger.logDebug("OrderServeDetail", "order_id=" + orderId);
		CommonTitleBar.addSimpleTitle(this, getResources().getString(R.string.serve_detail_title), new DetailReloadClickListener(this));   //设置标题栏
		favorableView= (TextView) findViewById(R.id.serve_favorable);
		addressView= (TextView) findViewById(R.id.serve_address);
		businessView= (TextView) findViewById(R.id.serve_businessname);
		authImage = (ImageView) findViewById(R.id.serve_shanghu_auth);
		bissNumView= (TextView) findViewById(R.id.biss_num);//商品数量
        codeTextView= (TextView) findViewById(R.id.code_2_tv);//二维码状态
        codeImage= (ImageView) findViewById(R.id.code_2);//二维码
        codeFrameImage= (ImageView) findViewById(R.id.code_2_biankuang);//二维码边框
        stateView= (TextView) findViewById(R.id.serve_state);
		attitudeView= (TextView) findViewById(R.id.serve_totle);
		serveCodeView= (TextView) findViewById(R.id.serve_servecode);
		verifyLayout= (LinearLayout) findViewById(R.id.serve_yanzheng_ll);
		serveCodeLayout= (LinearLayout) findViewById(R.id.serve_servecode_ll);
		titleView=(TextView) findViewById(R.id.serve_title);
		timeView=(TextView) findViewById(R.id.serve_car_time);
		orderTotalView=(TextView) findViewById(R.id.serve_totle_2);
		verifyText= (TextView) findViewById(R.id.serve_yanzheng_text);
		payLayout= (LinearLayout) findViewById(R.id.pay_ll);
		serveLayout= (LinearLayout) findViewById(R.id.serve_ll);
		codeLayout= (LinearLayout) findViewById(R.id.code_layout);
		logisticLayout= (LinearLayout) findViewById(R.id.logistic_layout);
		payView= (TextView) findViewById(R.id.order_pay);
		cancelView= (TextView) findViewById(R.id.order_cancle);
		deleteView= (TextView) findViewById(R.id.order_delete);
        evaluateView= (TextView) findViewById(R.id.order_pingjia);
        returnView= (TextView) findViewById(R.id.order_return);
        offReturnView= (TextView) findViewById(R.id.order_offReturn);
        viewCommentView= (TextView) findViewById(R.id.order_chakanComment);
        serveImage= (ImageView) findViewById(R.id.serve_detail_img);
		merchantLayout= (LinearLayout) findViewById(R.id.shanghu_detail_ll);
		supplierLayout = (LinearLayout) findViewById(R.id.supplier_detail_ll);
		completeView= (TextView) findViewById(R.id.order_complete);
		logisticsMailLayout= (LinearLayout) findViewById(R.id.logistics_mail_ll);
		logisticsCodeLayout= (LinearLayout) findViewById(R.id.logistics_code_ll);
		supplierNameView= (TextView) findViewById(R.id.supplier_name);
		supplierMobileView= (TextView) findViewById(R.id.supplier_moblie);
		supplierAddressView= (TextView) findViewById(R.id.supplier_address);
		logisticsNameView= (TextView) findViewById(R.id.logistics_name);
		logisticsTimeView= (TextView) findViewById(R.id.logistics_time);
		logisticsCodeView= (TextView) findViewById(R.id.logistics_code);
		clientNameView= (TextView) findViewById(R.id.client_name);
		clientMobileView= (TextView) findViewById(R.id.client_mobile);
		clientAddressView= (TextView) findViewById(R.id.client_address);
		orderNumView= (TextView) findViewById(R.id.serve_order_num);
		orderBusinessView= (TextView) findViewById(R.id.serve_order_businessname);
		orderProjectView= (TextView) findViewById(R.id.serve_order_project);
		discountView= (TextView) findViewById(R.id.serve_order_dikou);
		realPayView= (TextView) findViewById(R.id.serve_order_realpay);
		orderTimeView= (TextView) findViewById(R.id.serve_order_time);
        detailLayout= (LinearLayout) findViewById(R.id.serve_detail_ll);
        // The load starts only after every view is bound, because showServeDetail writes into
        // these fields; the user id comes from the application's login info.
        loadServeDetail(ClientApplication.getInstance().getLoginInfo().getUserId(), orderId);
	}

	@Override
	public void initData() {
        // The detail container stays hidden until showServeDetail makes it visible, so a partly
        // filled page is never shown.
        detailLayout.setVisibility(View.GONE);
		MsgManager.getInstance().addListener(this);//添加了消息监听器
        codeTextView.setText("");
	}

    @Override
    protected void onDestroy() {
        // The listener is removed before the images are released, so a late refresh message is no
        // longer routed to this page. The QR bitmap is recycled only if it is not recycled yet and
        // is then nulled, so a second pass skips it.
        MsgManager.getInstance().removeListener(this);
        releaseImage(serveImage);
        releaseImage(codeImage);
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        super.onDestroy();
    }

    @Override
	public void initEvents() {
		payView.setOnClickListener(new ConfirmPayClickListener(this));  //付款

		returnView.setOnClickListener(new OrderActionClickListener(this));  //退款/退货
		evaluateView.setOnClickListener(new OrderEvaluateClickListener(this));  //评论
		offReturnView.setOnClickListener(new OrderPayClickListener(this));
		deleteView.setOnClickListener(new OrderRefundClickListener(this));  //删除
		cancelView.setOnClickListener(new OrderCancelClickListener(this));  //取消
		merchantLayout.setOnClickListener(new MerchantDetailClickListener(this)); //店铺详情
		viewCommentView.setOnClickListener(new OrderCommentClickListener(this));  //查看评论
        completeView.setOnClickListener(new DetailActionClickListener(this));  //确认收货/服务/消费
	}

    //获得服务详情页信息
    public void loadServeDetail(String userId, String orderId){
        // The callback is built with the same user and order id that are sent, and the view found
        // by loPSCTop is passed into getServeDetail along with them.
        orRequest = new OrderRequest(new ServeDetailCallback(this, userId, orderId));
        orRequest.bindActivity(this);
        orRequest.getServeDetail(userId, orderId, findViewById(R.id.loPSCTop));
    }

    //显示服务详情页面
	public void showServeDetail(ServeDetailBean serveDetail) {
        detailLayout.setVisibility(View.VISIBLE);
		bissNumView.setText("x"+serveDetail.getServeDetailListBeans().get(0).getGoods_nums());
		serveCodeView.setText(serveDetail.getServeDetailListBeans().get(0).getVerify_number());
		titleView.setText(serveDetail.getServeDetailListBeans().get(0).getName());
		attitudeView.setText("￥"+serveDetail.getServeDetailListBeans().get(0).getGoods_price());
		orderTotalView.setText(serveDetail.getOrder_total()+getResources().getString(R.string.serve_detail_yuan));
        // Price, goods id and merchant id are kept in fields; merchantId is later sent by
        // confirmConsume.
        goodsPrice=serveDetail.getServeDetailListBeans().get(0).getGoods_price();
		// The image is requested only for a non-empty URL; otherwise serveImage keeps whatever its
		// layout gives it.
		if(!"".equals(serveDetail.getServeDetailListBeans().get(0).getImg())&& serveDetail.getServeDetailListBeans().get(0).getImg()!=null){
			ImageLoader.getInstance().displayImage(serveDetail.getServeDetailListBeans().get(0).getImg(), serveImage);
		}
        goodsId=serveDetail.getServeDetailListBeans().get(0).getGoods_id();
        merchantId=serveDetail.getMid();
		orderNumView.setText(serveDetail.getOrder_code());
		orderProjectView.setText(serveDetail.getServeDetailListBeans().get(0).getName());
        //红包支付
        String red_pay="";
        // Red-packet text is built only when the amount is not "0.00" and is not empty. For "5.00"
        // it becomes the dikou string, then "5.00", then the yuan string.
        if(!serveDetail.getRed_money().equals("0.00")&& !TextUtils.isEmpty(serveDetail.getRed_money())){
            red_pay=getResources().getString(R.string.serve_detail_red_packet_dikou)+serveDetail.getRed_money()+getResources().getString(R.string.serve_detail_red_packet_yuan);
        }

        //显示优惠
        try{
            // Promotions are parsed as a double and appended only when above zero, joined to any
            // red-packet text by a comma. For example, a red-packet text plus "3" gives that text
            // followed by ",已优惠3元". A null or non-numeric value throws inside the try, so the
            // discount row keeps just the red-packet part.
            if(Double.valueOf(serveDetail.getPromotions())>0){
                if(!red_pay.equals("")){
                    red_pay = red_pay + ",";
                }
                red_pay=red_pay+"已优惠"+serveDetail.getPromotions()+"元";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
		discountView.setText(red_pay);

		// The real-pay row shows the same order total as orderTotalView, prefixed with the yuan
		// sign.
		realPayView.setText("￥"+serveDetail.getOrder_total());
		orderTimeView.setText(serveDetail.getCreate_time());
		// Type "4" hides the return button, the code area and the merchant area, shows supplier
		// and logistics, and takes buyer details from the shipping bean.
		if(serveDetail.getOrder_type().equals("4")){//实物
            completeView.setText("确认收货");
			returnView.setVisibility(View.GONE);
			codeLayout.setVisibility(View.GONE);
			merchantLayout.setVisibility(View.GONE);
			logisticLayout.setVisibility(View.VISIBLE);
			supplierLayout.setVisibility(View.VISIBLE);
			supplierNameView.setText(serveDetail.getSuppliername());
			supplierMobileView.setText(serveDetail.getMobile());
			supplierAddressView.setText(serveDetail.getAddress());
			clientNameView.setText(serveDetail.getShipping().getAcceptName());
			clientMobileView.setText(serveDetail.getShipping().getMobile());
			clientAddressView.setText(serveDetail.getShipping().getAddress());
			// Three cases: no delivery code and no name hides the code row and shows "暂无物流"; a
			// name only hides the code row and shows the name; a delivery code shows name, time
			// and code, leaving the code row at whatever visibility it already has.
			if(TextUtils.isEmpty(serveDetail.getLogistic().getDeliveryCode())){
				if(TextUtils.isEmpty(serveDetail.getLogistic().getName())){
					logisticsCodeLayout.setVisibility(View.GONE);
					logisticsNameView.setText("暂无物流");
					logisticsTimeView.setText("");
				}else{
					logisticsCodeLayout.setVisibility(View.GONE);
					logisticsNameView.setText(serveDetail.getLogistic().getName());
					logisticsTimeView.setText("");
				}
	        } else {
	        	logisticsNameView.setText(serveDetail.getLogistic().getName());
	        	logisticsTimeView.setText(serveDetail.getLogistic().getLogisticsTime());
	        	logisticsCodeView.setText(serveDetail.getLogistic().getDeliveryCode());
	        }
			orderBusinessView.setText(serveDetail.getSuppliername());

        } else{//服务 1 / 消费 3
            // Only types "1" and "3" relabel the confirm button; any other non-"4" type keeps its
            // layout text while still taking this branch.
            if(serveDetail.getOrder_type().equals("1")){
                completeView.setText("确认服务");
            }else if(serveDetail.getOrder_type().equals("3")){
                completeView.setText("确认消费");
            }

            codeLayout.setVisibility(View.VISIBLE);
            merchantLayout.setVisibility(View.VISIBLE);
            logisticLayout.setVisibility(View.GONE);
            supplierLayout.setVisibility(View.GONE);
            favorableView.setText(getResources().getString(R.string.serve_detail_haopinglv)+serveDetail.getFavorable());
            addressView.setText(serveDetail.getAddress());
            businessView.setText(serveDetail.getBusinessname());
			orderBusinessView.setText(serveDetail.getBusinessname());
            // A verified item replaces the code row with the verified message, and no QR is
            // generated.
            if(serveDetail.getServeDetailListBeans().get(0).getVerify_status().equals("1")){  //已验证
                verifyLayout.setVisibility(View.VISIBLE);
                serveCodeLayout.setVisibility(View.GONE);
                verifyText.setText(getResources().getString(R.string.serve_detail_yiyanzheng));
            }else{
                verifyNumber=serveDetail.getServeDetailListBeans().get(0).getVerify_number();
                // A QR is made only when a verify number exists and the status is not "5"
                // (closed). Status "7" (refunded) shows the returned message instead, and every
                // other case hides the whole code layout.
                if(!TextUtils.isEmpty(verifyNumber)&&!"5".equals(serveDetail.getOrder_status())){
                	if("7".equals(serveDetail.getOrder_status())){
                		verifyLayout.setVisibility(View.VISIBLE);
                        serveCodeLayout.setVisibility(View.GONE);
                        verifyText.setText(getResources().getString(R.string.serve_detail_yiretrun));
                        
                	}else{

                        codeTextView.setText(getResources().getString(R.string.serve_detail_weiyanzheng));
                        //生成二维码
                        try{
                            // The launcher icon is decoded and handed to createQrCode together
                            // with the verify number. A WriterException is caught, which leaves
                            // codeImage empty while the status text still reads unverified.
                            Bitmap mBitmap=BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                            qrBitmap=QrCodeUtil.createQrCode(verifyNumber, mBitmap, 0);
                            codeImage.setImageBitmap(qrBitmap);
                        }catch(com.google.zxing.WriterException e){
                            e.printStackTrace();
                        }

                    }

                }else{
                    codeTextView.setText("");
                    codeLayout.setVisibility(View.GONE);
                }
            }

        }
		// The badge is only ever made visible here, never hidden, so a refresh keeps it shown once
		// set.
		if(serveDetail.getAuth().equals("2")){
			authImage.setVisibility(View.VISIBLE);
		}


        // Only for sid 38 or 40, the time is rebuilt from demandtime by index. For a value shaped
        // yyyy-MM-dd HH:mm..., it takes MM (5–7), dd (8–10) and " HH:mm" (10–16) between the month
        // and day strings. A non-numeric sid or a shorter string throws and is caught, leaving
        // timeView untouched.
        try{
            int sid=Integer.parseInt(serveDetail.getSid());
            if(sid==38||sid==40){
                timeView.setText("预约时间："+serveDetail.getDemandtime().substring(5,7)+getResources().getString(R.string.item_order_didi_yue)+serveDetail.getDemandtime().substring(8,10)+getResources().getString(R.string.item_order_didi_ri)+serveDetail.getDemandtime().substring(10,16));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The status checks are independent ifs on one value, so at most one matches. An unknown
        // status leaves the label and buttons as they were, and viewCommentView is only switched
        // on, for "4".
        if("1".equals(serveDetail.getOrder_status())){  //等待付款
            stateView.setText(getResources().getString(R.string.serve_detail_daifukuan));
            payLayout.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.GONE);
            serveLayout.setVisibility(View.GONE);
            evaluateView.setVisibility(View.GONE);
        }
        if("2".equals(serveDetail.getOrder_status())){  //等待商户验证
            stateView.setText(getResources().getString(R.string.serve_detail_daishanghuyanzheng));
            payLayout.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
            serveLayout.setVisibility(View.VISIBLE);
            evaluateView.setVisibility(View.GONE);
        }
        if("3".equals(serveDetail.getOrder_status())){  //待评价
            stateView.setText(getResources().getString(R.string.serve_detail_daipingjia));
            payLayout.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
            serveLayout.setVisibility(View.GONE);
            evaluateView.setVisibility(View.VISIBLE);
        }
        if("4".equals(serveDetail.getOrder_status())){  //已完成
            stateView.setText(getResources().getString(R.string.serve_detail_yiwancheng));
            payLayout.setVisibility(View.GONE);
            viewCommentView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.VISIBLE);
            serveLayout.setVisibility(View.GONE);
            evaluateView.setVisibility(View.GONE);
        }
        if("5".equals(serveDetail.getOrder_status())){  //交易关闭
            stateView.setText(getResources().getString(R.string.serve_detail_jiaoyiguanbi));
            payLayout.setVisibility(View.GONE);
            deleteView.setVisibility(View.VISIBLE);
            serveLayout.setVisibility(View.GONE);
            evaluateView.setVisibility(View.GONE);
        }
        if("6".equals(serveDetail.getOrder_status())){  //退款中
            stateView.setText(getResources().getString(R.string.serve_detail_tuikuanzhong));
            payLayout.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
            serveLayout.setVisibility(View.GONE);
            evaluateView.setVisibility(View.GONE);
        }
        if("7".equals(serveDetail.getOrder_status())){  //已退款
            stateView.setText(getResources().getString(R.string.serve_detail_yituikuan));
            payLayout.setVisibility(View.GONE);
            deleteView.setVisibility(View.VISIBLE);
            serveLayout.setVisibility(View.GONE);
            evaluateView.setVisibility(View.GONE);
        }

    }
	
    void deleteOrder(String orderId) {
        // Each action method follows this pattern: a new OrderRequest with its own callback
        // replaces orRequest, is bound to this page, and sends the logged-in user id with the
        // order id.
        orRequest = new OrderRequest(new OrderDeleteCallback(this));
        orRequest.bindActivity(this);
        orRequest.deleteOrder(ClientApplication.getInstance().getLoginInfo().getUserId(), orderId);
    }

    final void closeOrder(String orderId){
        orRequest = new OrderRequest(new OrderCloseCallback(this));
        orRequest.bindActivity(this);
        orRequest.closeOrder(ClientApplication.getInstance().getLoginInfo().getUserId(), orderId);
    }
    
    final void requestRefund(String orderId, String reason) {
        orRequest = new OrderRequest(new RefundRequestCallback(this));
        orRequest.bindActivity(this);
        orRequest.requestRefund(ClientApplication.getInstance().getLoginInfo().getUserId(), orderId, reason);
    }
    
    final void cancelRefund(String orderId, String reason) {
        orRequest = new OrderRequest(new RefundCancelCallback(this));
        orRequest.bindActivity(this);
        orRequest.cancelRefund(ClientApplication.getInstance().getLoginInfo().getUserId(), orderId, reason);
    }

    final void confirmConsume(){
        orRequest=new OrderRequest(new ConfirmConsumeCallback(this));
        orRequest.bindActivity(this);
        // Sends the merchant id and verify number captured by showServeDetail, with no user id;
        // both are still null if the detail has not been shown.
        orRequest.confirmConsume(merchantId,orderId,verifyNumber);
    }

    final void confirmReceipt(){
        orRequest=new OrderRequest(new ConfirmReceiptCallback(this));
        orRequest.bindActivity(this);
        // Sends only the order id, unlike the other actions, which also pass the user id.
        orRequest.confirmReceipt(orderId);
    }

    /**
     * requestCode and data are ignored, so any result code 200 counts as a submitted comment. It
     * sets the flag, hides the evaluate button and relabels the state as completed without
     * reloading.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == 200) { //订单评论
            resultFlag = "order_comment";
            evaluateView.setVisibility(View.GONE);
            stateView.setText(getResources().getString(R.string.serve_detail_yiwancheng));
        }
    }

    /**
     * Result code 205 carries the flag (empty unless a comment was submitted) and the order id, so
     * the calling screen can tell which order changed and how.
     */
    final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("flag", resultFlag);
        intent.putExtra("order_id", orderId);
        setResult(205, intent);
        finish();
    }

    @Override
    public void onMsgEvent(Msg msg, MsgManager.MsgListener.MsgEventType eventType) {
        // Only received system messages are handled. Type 125 posts OrderDetailRefresh through
        // runOnUiThread so its view work runs on the main thread whichever thread delivers the
        // message; every other type is ignored.
        if (MsgManager.MsgListener.MsgEventType.RECEIVE_MSG == eventType && msg instanceof SystemMsgBean) {
            final SystemMsgBean sysMsg = (SystemMsgBean) msg;
            switch (sysMsg.getSystemType()){
                case 125:
                    runOnUiThread(new OrderDetailRefresh(this));
                    break;
                default:
                    break;
            }
        }
    }

    //增加删除监听事件
    void showDeleteDialog(String serverId) {
        // The dialog shows cancel and delete labels, and serverId is handed unchanged to
        // PendingActionDialogListener.
        final RemindDialog dialog = new RemindDialog(this, getResources().getString(R.string.serve_detail_delete_or_not),
                getResources().getString(R.string.serve_detail_canle), getResources().getString(R.string.serve_detail_delate), new PendingActionDialogListener(this, serverId));
        dialog.show();
    }

    final void showCloseDialog(String messageId) {
        // The same dialog pattern as showDeleteDialog, with a confirm label and messageId handed
        // to StringActionDialogListener.
        final RemindDialog dialog = new RemindDialog(this, getResources().getString(R.string.serve_detail_close_or_not),
                getResources().getString(R.string.serve_detail_canle), getResources().getString(R.string.serve_detail_sure), new StringActionDialogListener(this, messageId));
        dialog.show();
    }

    final void showConsumeReminder() {
        // The dialog methods below differ only in message text and listener class; each builds a
        // new RemindDialog on every call.
        final RemindDialog dialog = new RemindDialog(this, getResources().getString(R.string.serve_detail_xiaofeitixing_content),
                getResources().getString(R.string.serve_detail_canle), getResources().getString(R.string.serve_detail_sure), new OrderDialogListenerOne(this));
        dialog.show();
    }

    final void showReceiptDialog() {
        final RemindDialog dialog = new RemindDialog(this, getResources().getString(R.string.serve_detail_shouhuo_content),
                getResources().getString(R.string.serve_detail_canle), getResources().getString(R.string.serve_detail_sure), new OrderDialogListenerTwo(this));
        dialog.show();
    }

    final void showReturnDialog() {
        final RemindDialog dialog = new RemindDialog(this, getResources().getString(R.string.serve_detail_return_content),
                getResources().getString(R.string.serve_detail_canle), getResources().getString(R.string.serve_detail_sure), new OrderDialogListenerThree(this));
        dialog.show();
    }

    final void openEvaluate() {
        // Repeat calls return at once. This guards against launching the evaluate screen twice
        // from quick taps, since the flag is never cleared here.
        if(evaluateOpened) {
            return;
        }
        evaluateOpened = true;
        Intent intent = new Intent();
        intent.setClass(this, OrderServeEvaluate.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("is_from_confirm", true);
        // is_logistic is true only for order type "4", so the evaluate screen is told whether this
        // was a physical-goods order; is_from_confirm is always true from here.
        intent.putExtra("is_logistic", serveDetail.getOrder_type().equals("4"));
        // Request code 200, as for the evaluate button, so a submitted comment reaches
        // onActivityResult.
        startActivityForResult(intent, 200);
    }
}
