/*
 * Shows one car-for-sale listing. The id and type from the launching intent go to DiDiOperateImpl,
 * and its success callback stores the returned detail bean and copies its fields into the views
 * found in findView. The stored bean is the state that the two contact actions read, so tapping
 * phone or online chat does nothing until a detail has arrived. The views must be looked up in
 * initView before initEvent attaches listeners to them.
 */
package com.qualarel.didi.client.didi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.OperateCallBack;
import com.qualarel.didi.client.common.OperateCallBackBean;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.util.JumpUtil;
import com.qualarel.didi.client.xmpp.XmppIntentBean;
import com.qualarel.didi.client.xmpp.XmppPropetity;

public class DiDiSellCarDetail extends BaseActivity implements View.OnClickListener{

	/**
	 * Keys for intent extras; initData reads only the did and type values.
	 */
	public static final String EXTRA_BEAN_KEY = "bean";
	public static final String EXTRA_DID_KEY = "did";
	public static final String EXTRA_TYPE_KEY = "type";
	
	private ImageView mLeftDesImage;
	private ImageView mRightDesImage;
	private TextView mCarDetailModelText;
	private TextView mCarCardTimeText;
	private TextView mCarMileageText;
	private TextView mCarAscriptionText;
	private TextView mExceptpriceText;
	private TextView mRemarkDesText;
	private ImageView mOwnerLogoImage;
	private TextView mOwnerUserNameText;
	private TextView mMobileContactText;
	private TextView mOnlineContactText;
	private AsyncImageLoader mImageLoader = null;
	private DiDiOperate mOperate = null;
	private String did = null;
	private String type = null;
	/**
	 * Set only by a successful detail response and null until then, which makes onClick ignore
	 * taps.
	 */
	private DiDiSellCarDetailBean mDetailBean;
	
	@Override
	public void initView() {
		setContentView(R.layout.didi_sellcar_detail);
		CommonTitleBar.addCommonTitle(this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DiDiSellCarDetail.this.finish();
			}
		}, getString(R.string.didi_sell_car_detailtitle), true);
		findView();
	}

	@Override
	public void initData() {
		mImageLoader = AsyncImageLoader.getInstance();
		// A missing extra gives null, which is passed on unchanged to the detail request.
		did = getIntent().getStringExtra(EXTRA_DID_KEY);
		type = getIntent().getStringExtra(EXTRA_TYPE_KEY);
		getDetail();
		
	}

	@Override
	public void initEvent() {
		mMobileContactText.setOnClickListener(this);
		mOnlineContactText.setOnClickListener(this);
		
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void onClick(View view) {
		if(mDetailBean != null){
			switch(view.getId()){
			case R.id.tv_sellcar_information_phone:
				String number = mDetailBean.getOwnerUserMobile();
				JumpUtil.callSystemPhone(getApplicationContext(), number);
				break;
			case R.id.tv_sellcar_information_message:
				XmppIntentBean bean = new XmppIntentBean();
				// The chat opens with demand id "0", not as one-to-one, and with an empty logo;
				// only the JID and the owner name come from the detail.
				bean.setDemandId("0");
				bean.setIsOneToOne(false);
				// The chat address is the owner id, a fixed suffix and the XMPP service name, so
				// owner id 42 and service name svc give 42_1_dd@svc.
				String userJid = mDetailBean.getOWnerUsrId()
						+ "_1_dd"
						+ "@"
						+ XmppPropetity.getXmppServiceName(getApplicationContext());
				bean.setUserJid(userJid);
				bean.setUserLogo("");
				bean.setUserName(mDetailBean.getOWnerUserName());
				JumpUtil.callXmppChat(getApplicationContext(), bean);
				break;
				
			}
		}
	}
	
	private void findView(){
		mLeftDesImage = (ImageView)findViewById(R.id.iv_sellcar_information_photo1);
		mRightDesImage = (ImageView)findViewById(R.id.iv_sellcar_information_photo2);
		mCarDetailModelText = (TextView)findViewById(R.id.tv_sellcar_information_cartype);
		mCarCardTimeText = (TextView)findViewById(R.id.tv_sellcar_information_shijian);
		mCarMileageText = (TextView)findViewById(R.id.tv_sellcar_information_licheng);
		mCarAscriptionText = (TextView)findViewById(R.id.tv_sellcar_information_location);
		mExceptpriceText = (TextView)findViewById(R.id.tv_sellcar_information_expectprices);
		mRemarkDesText = (TextView)findViewById(R.id.tv_sellcar_information_remark);
		mOwnerLogoImage = (ImageView)findViewById(R.id.cv_sellcar_information_icon);
		mOwnerUserNameText = (TextView)findViewById(R.id.tv_sellcar_information_name);
		mMobileContactText = (TextView)findViewById(R.id.tv_sellcar_information_phone);
		mOnlineContactText = (TextView)findViewById(R.id.tv_sellcar_information_message);
	}
	
	
	private void adapterDataToView(DiDiSellCarDetailBean bean){
		// With one description URL only the left image loads. With two or more, the first two fill
		// the left and right images and any further URLs are not shown. A null or empty list
		// leaves both images untouched.
		if(bean.getOwnersCarDescUrl() != null
				&& bean.getOwnersCarDescUrl().size() > 0){
			String[] array = bean.getOwnersCarDescUrl().toArray(new String[0]);
			if(array.length == 1){
				mImageLoader.addTask(array[0], mLeftDesImage);
			}else{
				mImageLoader.addTask(array[0], mLeftDesImage);
				mImageLoader.addTask(array[1], mRightDesImage);
			}
		}
		mCarCardTimeText.setText(bean.getOwnersCarCardTime());
		mCarDetailModelText.setText(bean.getIntentModelDesc());
		mCarMileageText.setText(bean.getOwnersCarMileage());
		mCarAscriptionText.setText(bean.getOwnersCarAscription());
		mExceptpriceText.setText(bean.getOwnersCarExpectprice());
		// The owner logo is queued unconditionally, unlike the description images above.
		mImageLoader.addTask(bean.getOwnerLogoUrl(), mOwnerLogoImage);
		mOwnerUserNameText.setText(bean.getOWnerUserName());
		mRemarkDesText.setText(bean.getRemarkDesc());
	}
	
	private void getDetail(){
		mOperate = new DiDiOperateImpl(DiDiSellCarDetail.this, new OperateCallBack() {
			
			@Override
			public void onSuccessful(OperateCallBackBean bean) {
				// Results of any other bean type are ignored and the screen stays empty. The bean
				// is stored before the views are filled, so the contact actions work as soon as
				// the data is shown.
				if(bean instanceof DiDiSellCarDetailBean){
					DiDiSellCarDetailBean tmp = (DiDiSellCarDetailBean) bean;
					mDetailBean = tmp;
					adapterDataToView(tmp);
				}
			}
			
			// Failures are not reported: the views stay as laid out and mDetailBean stays null.
			@Override
			public void onFailure(OperateCallBackBean bean) {
				
			}
		});
		mOperate.getBuyOrSellCarDetail(24, did, type);
	}
}
