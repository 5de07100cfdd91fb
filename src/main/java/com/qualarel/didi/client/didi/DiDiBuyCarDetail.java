/*
 * Shows one buy-car demand in detail and lets the user phone or chat with its owner. initData
 * reads the demand id and type from the Intent and calls getDetail, which asks DiDiOperateImpl for
 * the record. On success the callback stores the DiDiBuyCarDetailBean and fills the views. The two
 * contact buttons read mDetailBean, so they do nothing until that call has succeeded.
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

/**
 * 买车详情页
 */
public class DiDiBuyCarDetail extends BaseActivity implements View.OnClickListener {

    /**
     * Null until the detail request succeeds; onClick ignores taps while it is null.
     */
    private DiDiBuyCarDetailBean mDetailBean = null;
    private AsyncImageLoader mLoader = null;
    private DiDiOperate mOperate = null;

    // 买车类型
    private TextView mBuyCarTypeText;
    // 意向车型
    private TextView mIntentModelText;
    // 买车描述
    private TextView mRemarkDesText;
    // 拥有者头像
    private ImageView mOwnerLogoImage;
    // 拥有者昵称
    private TextView mOwnerNameText;
    // 手机联系
    private TextView mMobileContactText;
    //在线联系
    private TextView mOnlineContactText;

    /**
     * Key under which the list page passes the demand id.
     */
    public static final String EXTRA_DID_KEY = "did"; 
    /**
     * 买车类型
     */
    public static final String EXTRA_TYPE_KEY = "type"; 
    public static final String EXTRA_BEAN_KEY = "bean"; 
    private String did = null;
    /**
     * Type read from the Intent and forwarded unchanged with the detail request.
     */
    private String type = null;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        setContentView(R.layout.didi_buycar_detail);
        CommonTitleBar.addCommonTitle(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        }, getString(R.string.didi_buy_car_detailtitle), true);
        findView();
    }

    @Override
    public void initData() {
        did = getIntent().getStringExtra(EXTRA_DID_KEY);
        type = getIntent().getStringExtra(EXTRA_TYPE_KEY);
        // The loader must exist before getDetail, because a successful reply uses it for the owner
        // avatar.
        mLoader = AsyncImageLoader.getInstance();
        
        getDetail();
    }

    @Override
    public void initEvent() {
        mMobileContactText.setOnClickListener(this);
        mOnlineContactText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A failed or pending request leaves mDetailBean null, so both buttons stay inert.
        if (mDetailBean != null) {
            switch (v.getId()) {
            case R.id.tv_purposecar_phone: { // 电话联系
                // Dials the owner's mobile exactly as received from the server.
                String number = mDetailBean.getOwnerUserMobile();
                JumpUtil.callSystemPhone(getApplicationContext(), number);
            }
                break;
            case R.id.tv_purposecar_message: { // 在线聊天
                XmppIntentBean bean = new XmppIntentBean();
                // The chat is opened with demand id "0" and isOneToOne set to false.
                bean.setDemandId("0");
                bean.setIsOneToOne(false);
                // The JID is the owner id, then "_1_dd", "@" and the XMPP service name; owner id
                // 105 gives "105_1_dd@" followed by that name.
                String userJid = mDetailBean.getOWnerUsrId() + "_1_dd" + "@" + XmppPropetity.getXmppServiceName(getApplicationContext());
                bean.setUserJid(userJid);
                bean.setUserLogo("");
                bean.setUserName(mDetailBean.getOWnerUserName());
                JumpUtil.callXmppChat(getApplicationContext(), bean);
            }
            default:
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending detail request so its callback does not fill views after the page is
        // gone.
        if (mOperate != null) {
            mOperate.stop();
            mOperate = null;
        }
        mLoader.release();
        mLoader = null;
    }

    /**
     * 查找view
     */
    private void findView() {
        mBuyCarTypeText = (TextView) findViewById(R.id.tv_purposecar_cartype);
        mIntentModelText = (TextView) findViewById(R.id.tv_purposecar_carmodel);
        mRemarkDesText = (TextView) findViewById(R.id.tv_purposecar_resume);
        mOwnerLogoImage = (ImageView) findViewById(R.id.cv_purposecar_icon);
        mOwnerNameText = (TextView) findViewById(R.id.tv_purposecar_name);
        mMobileContactText = (TextView) findViewById(R.id.tv_purposecar_phone);
        mOnlineContactText = (TextView) findViewById(R.id.tv_purposecar_message);
    }

    /**
     * 数据适配到view
     */
    private void adapterDataToView(DiDiBuyCarDetailBean bean) {
        // Only "1" reads as a new car; any other value, null included, reads as a used car.
        String s = "1".equals(bean.getBuycarType()) ? "新车" : "旧车";
        mBuyCarTypeText.setText(s);
        mIntentModelText.setText(bean.getIntentModelDesc());
        mRemarkDesText.setText(bean.getRemarkDesc());
        mOwnerNameText.setText(bean.getOWnerUserName());
        // The avatar loads asynchronously, while the text fields are set at once.
        mLoader.addTask(bean.getOwnerLogoUrl(), mOwnerLogoImage);
    }
    
    
    private void getDetail() {
        mOperate = new DiDiOperateImpl(this, new OperateCallBack() {
            
            @Override
            public void onSuccessful(final OperateCallBackBean bean) {
                // Only a DiDiBuyCarDetailBean reply is used; any other bean type is ignored.
                if (bean instanceof DiDiBuyCarDetailBean) {
                    DiDiBuyCarDetailBean tmp = (DiDiBuyCarDetailBean) bean;
                    mDetailBean = tmp;
                    adapterDataToView(tmp);
                }
            }
            
            @Override
            public void onFailure(final OperateCallBackBean bean) {
                
            }
        });
        // Requests the detail with the fixed value 23, the demand id and the type from the Intent;
        // the result arrives in the callback above.
        mOperate.getBuyOrSellCarDetail(23, did, type);
    }
    
}
