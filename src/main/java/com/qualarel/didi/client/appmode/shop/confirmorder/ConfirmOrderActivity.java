/*
 * Runs the order confirmation screen for both ordinary purchases and the gift flow. initView reads
 * giftType and isCar and sets up the title bar. initData reads the goods, product and quantity
 * extras and adds one fragment into confirm_layout: the product one when goodsId is non-empty,
 * else the gift one. The fragments reach back through loadOrder or fetchOrder, which store the
 * loaded ConfirmOrderBean in orderBean, and through submitOrder, which opens ShopPayActivity on
 * success. selectType, checkAddressChanged and showPrivilegeList read orderBean, so a load must
 * have succeeded first.
 */
package com.qualarel.didi.client.appmode.shop.confirmorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.shop._beans.ConfirmOrderBean;
import com.qualarel.didi.client.appmode.shop._beans.CouponInfo;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cityselection.AddressInfo;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.web.webview.ShareNetWebview;

public class ConfirmOrderActivity extends BaseActivity {
	
	private LinearLayout confirmLayout;
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;
	private ProductConfirmFragment productFragment;
	private OrderItemsView itemsView;
	private PrivilegeListView privilegeView;
	private GiftConfirmFragment giftFragment;
	/**
	 * Default that initView replaces; a null or empty extra also falls back to "3", the ordinary
	 * order that submitOrder pays with type "0".
	 */
	private String giftType = "3";
	private ConfirmOrderBean orderBean;
	private ConfirmOrderRequest orderRequest;
	private String goodsId,productId,isCrowd;
	private String quantity="1";
	private ConfirmOrderCallback orderCallback;

	private String TAG = "ConfirmOrderCopyActivity";

	/**
	 * True only when started through the two-argument start; handed on to PrivilegeListView.
	 */
	private Boolean isCar = false;
	
	


	/**
	 * Leaves out product_id, so initData reads it as empty and sends it empty to the load and
	 * submit requests.
	 */
	public static void start(Activity context,String goodId,String isCrowd,String quantity,String giftType){
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra("goodsid", goodId);
        intent.putExtra("is_crowd", isCrowd);
        intent.putExtra("num", quantity);
        intent.putExtra("giftType", giftType);
        context.startActivity(intent);
    }

	@Override
	public void initView() {
		setContentView(R.layout.activity_confirm);

		giftType = getIntent().getStringExtra("giftType");

		isCar = getIntent().getBooleanExtra("isCar",false);
		if(isCar == null){
			isCar = false;
		}

		if(TextUtils.isEmpty(giftType)){
			giftType="3";
		}

		// "3" gets the plain title. Any other value gets a title whose back button finishes this
		// screen and whose help icon opens an explanation page in ShareNetWebview.
		if ("3".equals(giftType)){
			TitleBarHelper.initTitleBar(this,"确认订单");
		}else {

			TitleBarHelper.initTitleBar(this, "微信送礼", new View.OnClickListener() {

				@Override

				public void onClick(View v) {
					ConfirmOrderActivity.this.finish();
				}
			}, R.drawable.icon_wenhao, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ConfirmOrderActivity.this, ShareNetWebview.class);
					intent.putExtra("url", "https://www.mall.example/web/wechat/explain.html");
					ConfirmOrderActivity.this.startActivity(intent);
				}
			});


		}
		confirmLayout = (LinearLayout) findViewById(R.id.confirm_layout);

	}

	@Override
	public void initData() {
		// fetchOrder and submitOrder both use orderRequest, so neither may run before initData.
		orderRequest = new ConfirmOrderRequest(this);
		goodsId = getIntent().getStringExtra("goodsid");
		isCrowd = getIntent().getStringExtra("is_crowd");
		productId = getIntent().getStringExtra("product_id");
		quantity = getIntent().getStringExtra("num");
		// A start that leaves an extra out sends it empty: a null parameter cannot be posted.
		goodsId = goodsId == null ? "" : goodsId;
		isCrowd = isCrowd == null ? "" : isCrowd;
		productId = productId == null ? "" : productId;

		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();

		// A missing or empty num extra becomes "1"; loadOrder sends this value as the buy count.
		if (TextUtils.isEmpty(quantity)) {
			quantity="1";
		}
		// Exactly one of productFragment and giftFragment gets set, and onRetry, setPrivilege and
		// applyPrivilege test them in that order. The two-argument start puts no goodsid, so it
		// always lands on the gift fragment.
		if (!TextUtils.isEmpty(goodsId)){
			productFragment = new ProductConfirmFragment();
			Bundle bundle = new Bundle();
			bundle.putString("giftType",giftType);
			productFragment.setArguments(bundle);
			fragmentTransaction.add(R.id.confirm_layout,productFragment);
		}else {
			giftFragment = new GiftConfirmFragment();
			Bundle bundle = new Bundle();
			bundle.putString("giftType",giftType);
			giftFragment.setArguments(bundle);
			fragmentTransaction.add(R.id.confirm_layout,giftFragment);
		}

		fragmentTransaction.commit();
	}

	@Override
	public void initListener() {

	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}
	
	public static void start(Activity context,String goodId,String isCrowd,String quantity,String productId,String giftType){
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra("goodsid", goodId);
        intent.putExtra("is_crowd", isCrowd);
        intent.putExtra("num", quantity);
        intent.putExtra("product_id", productId);
        intent.putExtra("giftType", giftType);
        context.startActivity(intent);
    }

    //跳转到结算页面
    public static void start(Activity context,String giftType){
        // Puts no goodsid, num or product_id, so initData sends empty ids and a buy count of "1".
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra("giftType", giftType);
        intent.putExtra("isCar",true);
        context.startActivity(intent);
    }

	
	/**
	 * Stamps the pay type, and for gift orders also the goods type, then copies the activity's
	 * current giftType onto the bean. That overrides the "1" set in fetchOrder. Example: giftType
	 * "2" gives pay type "1", goods type "0" and gift type "2"; giftType "3" gives pay type "0"
	 * and leaves the goods type as loaded.
	 */
	public void submitOrder(final ConfirmOrderBean orderBean){
		if(!"3".equals(giftType))
		{
			orderBean.setPayType("1");
			orderBean.setGoodsType("0");

		}
		else
		{
			orderBean.setPayType("0");

		}
		orderBean.setGiftType(giftType);

		orderRequest.submitOrder(orderBean, goodsId,productId, new DataCallback<String>(){
			@Override
			public void onSuccess(String t) {

				orderCreated(t);
			}

			public void orderCreated(final String orderNo) {
				super.onSuccess(orderNo);
				Logger.log(TAG,orderNo+":订单号");
				// runOnUiThread runs the block at once when already on the UI thread and posts it
				// there otherwise, so the new screen and finish happen on that thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The order number is split around its second character: for "2-7788" the
						// first argument is "2" and the second is "7788". The number needs at
						// least two characters. finish drops this screen, so going back from
						// payment does not return here.
						ShopPayActivity.start(ConfirmOrderActivity.this,orderNo.substring(0,1),orderNo.substring(2),"0");
						finish();

					}
				});

			}

			@Override
			public void onFailure(final String message) {
				super.onFailure(message);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show(ConfirmOrderActivity.this,message,Toast.LENGTH_SHORT);
					}
				});

			}

			@Override
			public void onError(final String message) {
				super.onError(message);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show(ConfirmOrderActivity.this,message,Toast.LENGTH_SHORT);
					}
				});

			}
		});
	}
	
	/**
	 * First load of the order, with no coupon, the quantity from the extras, and the buy-count
	 * flag set.
	 */
	public void loadOrder(ConfirmOrderCallback orderCallback){
		fetchOrder("",quantity,true,orderCallback);
	}
	
	/**
	 * Each successful call replaces orderBean and rebuilds itemsView, and the callback hears of
	 * the bean only after the views are built.
	 */
	public void fetchOrder(String couponId, String buyNum, Boolean isNeedChangeBuyNum,final ConfirmOrderCallback orderCallback){
		this.orderCallback = orderCallback;
        orderRequest.loadOrder(findViewById(R.id.confirm_title_bar), giftType, couponId, goodsId, productId,isCrowd, buyNum, isNeedChangeBuyNum,new DataCallback<ConfirmOrderBean>(){

			@Override
			public void onSuccess(final ConfirmOrderBean t) {
				super.onSuccess(t);
				orderBean = t;
				// The loaded bean always starts at gift type "1", matching the default branch of
				// selectType.
				t.setGiftType("1");
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Built on the UI thread because it adds views to confirmLayout;
						// getItemsView returns null until this has run once.
						itemsView = new OrderItemsView(ConfirmOrderActivity.this,confirmLayout,t.getItems());
						orderCallback.onOrderLoaded(t);
					}
				});



			}

            @Override
            public void onError(final String message) {
                super.onError(message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(ConfirmOrderActivity.this,message,Toast.LENGTH_SHORT);
                    }
                });

            }

            @Override
            public void onRetry(String message) {
                super.onRetry(message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Logger.log(TAG, "requestReconnect");
                        // Retries by asking whichever fragment initData added to reload.
                        if (productFragment != null) {
                            productFragment.reload();
                        } else if (giftFragment != null) {
                            giftFragment.reload();
                        }
                    }
                });
            }

            @Override
			public void onFailure(final String message) {
				super.onFailure(message);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastUtil.show(ConfirmOrderActivity.this, message, Toast.LENGTH_SHORT);
					}
				});
				
			}
		});
	}
	
	public OrderItemsView getItemsView(){
		return itemsView;
	}
	
	public void setPrivilege(CouponInfo couponInfo){
		if(productFragment != null) {
			productFragment.setPrivilege(couponInfo);
		}else if (giftFragment != null) {
			Logger.log("jdoe", "setPrivilege_activity");
			giftFragment.setPrivilege(couponInfo);
		}
	}	
	
	/**
	 * Only the gift fragment receives isHoliday; the product fragment gets just the coupon.
	 */
	public void applyPrivilege(CouponInfo couponInfo,String isHoliday){
		if(productFragment != null) {
			productFragment.applyPrivilege(couponInfo);
		}else if (giftFragment != null) {
			giftFragment.applyPrivilege(couponInfo,isHoliday);
		}
	}
	
	public GiftConfirmFragment getGiftFragment(){
		return giftFragment;
	}
	
	public String getGiftType(){
		return giftType;

	}

	/**
	 * Index 1 selects the money view and sets giftType "2" on both the activity and orderBean, so
	 * it needs a loaded order. Index 0 and any other index select the card view and set only the
	 * activity's giftType to "1".
	 */
	public void selectType(int i, TextView cardTv, TextView moneyTv){
		switch (i) {
		case 0:
			cardTv.setSelected(true);
			moneyTv.setSelected(false);
			giftType = "1";
			break;
		case 1:
			cardTv.setSelected(false);
			moneyTv.setSelected(true);
			giftType = "2";
			orderBean.setGiftType("2");
			break;
		default:
			giftType="1";
			cardTv.setSelected(true);
			moneyTv.setSelected(false);
			break;
		}
	}

	/**
	 * Returns true when the picked address has no id or an id different from the loaded order's.
	 * Consignee, mobile and address are compared only when the picked value is non-empty, so an
	 * empty field never counts as a change. Example: same id, mobile "" and a new consignee gives
	 * true through the consignee test.
	 */
	protected Boolean checkAddressChanged(AddressInfo addressInfo){
		if(TextUtils.isEmpty(addressInfo.getAddressId())){
			return true;
		}
		if(!TextUtils.isEmpty(addressInfo.getAddressId()) && !addressInfo.getAddressId().equals(orderBean.getAddressId())){
			return true;
		}

		if(!TextUtils.isEmpty(addressInfo.getConsignee()) && !addressInfo.getConsignee().equals(orderBean.getConsignee())){
			return true;
		}

		if(!TextUtils.isEmpty(addressInfo.getMobile()) && !addressInfo.getMobile().equals(orderBean.getMobile())){
			return true;
		}

		if(!TextUtils.isEmpty(addressInfo.getAddress())  && !addressInfo.getAddress().equals(orderBean.getAddress())){
			return true;
		}

		return false;

	}
	
	/**
	 * Only the ordinary flow ("3") with at least one privilege shows the list, and each call
	 * builds a new PrivilegeListView. The result tells the caller whether a list was shown.
	 */
	public Boolean showPrivilegeList(){
		if("3".equals(giftType) && orderBean.getPrivileges().size()>0){
			privilegeView = new PrivilegeListView(ConfirmOrderActivity.this,confirmLayout,orderBean.getPrivileges(),isCar);
			privilegeView.show();
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Does nothing in the product flow.
	 */
	public void refreshGift(){
		if(giftFragment != null){
			giftFragment.refreshGift();
		}
	}


}
