/*
 * A popup anchored below a view that shows the logged-in user's avatar and name plus menu entries
 * for service record, merchants and settings, with red-dot badges driven by MsgCenterManager
 * system messages. The constructor inflates and binds the views, registers this popup as a message
 * listener, and attaches click handlers that dismiss the popup and then either start
 * PersonalServiceRecord or forward the click to caller-supplied listeners. show refreshes the user
 * info and badges before display, and onMessageChanged refreshes them when a relevant system
 * message arrives. destory unregisters the listener and releases the image loader; it nulls the
 * fields those paths use, so it should be the final call.
 */
package com.qualarel.didi.client.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.login.MemberModel;
import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;
import com.qualarel.didi.client.msgcenter.SystemMsgBean;
import com.qualarel.didi.client.personal.PersonalServiceRecord;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 个人中心更多弹窗
 */
public class PopupWindowMyMore extends PopupWindow implements MsgCenterManager.OnMessageChangedListener{

    private LinearLayout llPMRMInfo;

    private CircleImageView ivPMRMAvator;//头像iamge

    private TextView tvPMRMName;//昵称
    private TextView tvPMRMLocation;//定位

    private TextView tvPMRMServiceRecord;//服务记录
    private TextView tvPMRMMerchants;//商家入住
    private TextView tvPMRMSetting;//设置

    private ImageView ivPMRMSettingCenterNotice;//设置红点
    private ImageView ivPMRMServiceRecordNotice;//服务记录红点

    private Context mContext;
    /**
     * Application singleton read at construction; it supplies the login info and the cached
     * avatar.
     */
    private ClientApplication mClientApplication=ClientApplication.getApplication();
    private View moreView;
    private View relyView;

    /**
     * Shared message manager; it answers the badge queries and delivers onMessageChanged to this
     * popup after registration.
     */
    private MsgCenterManager msgManager=MsgCenterManager.getInstance();//消息推送管理类

    /**
     * Both item listeners may be null; their handlers check for null before forwarding the clicked
     * view.
     */
    public PopupWindowMyMore(Context context, View mRelyView,APopupWindow.onClickItemListener personalCenterOnClickListener,APopupWindow.onClickItemListener logoutOnClickListener) {
        super(context);
        relyView = mRelyView;
        mContext=context;

        // The loader is assigned here, before any show, because showUserInfo may queue an avatar
        // download on it.
        loader=AsyncImageLoader.getInstance();

        // Captured so the anonymous click handlers can dismiss this popup.
        final PopupWindowMyMore popupWindow = this;

        //设置PopupWindow的View
        moreView = ((Activity)context).getLayoutInflater().inflate(R.layout.pop_main_rt_more, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        moreView.setLayoutParams(params);

        //设置PopupWindow的View
        this.setContentView(moreView);

        //初始化view
        initViews();

        //设置PopupWindow的宽和高
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow是否能响应外部点击事件
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);

        // Registration stays in effect until destory removes it, so each instance should be
        // destroyed once it is no longer used.
        msgManager.addOnMessageChangedListener(this);

        //点击个人信息详情
        llPMRMInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
                // The popup closes first and the click is then forwarded to the caller, which
                // decides what the info row opens.
                if(personalCenterOnClickListener!=null){
                    personalCenterOnClickListener.clickItem(v);
                }
            }
        });

        //点击服务记录
        tvPMRMServiceRecord.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Starts the service record screen from the stored context; no extras are passed.
                mContext.startActivity(new Intent(mContext, PersonalServiceRecord.class));

                popupWindow.dismiss();
            }
        });

        //点击商家入驻
        tvPMRMMerchants.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The merchants entry only closes the popup.
                popupWindow.dismiss();
            }
        });

        //点击设置中心
        tvPMRMSetting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
                // The settings entry forwards its click through the listener passed as
                // logoutOnClickListener.
                if(logoutOnClickListener!=null){
                    logoutOnClickListener.clickItem(v);
                }
            }
        });

    }

    private AsyncImageLoader loader;

    /**
     * 初始化views
     */
    private void initViews(){
        llPMRMInfo=(LinearLayout)moreView.findViewById(R.id.llPMRMInfo);
        ivPMRMAvator=(CircleImageView) moreView.findViewById(R.id.ivPMRMAvator);
        tvPMRMName=(TextView) moreView.findViewById(R.id.tvPMRMName);
        tvPMRMLocation = (TextView) moreView.findViewById(R.id.tvPMRMLocation);

        tvPMRMServiceRecord=(TextView) moreView.findViewById(R.id.tvPMRMServiceRecord);
        tvPMRMMerchants=(TextView) moreView.findViewById(R.id.tvPMRMMerchants);
        tvPMRMSetting=(TextView) moreView.findViewById(R.id.tvPMRMSetting);

        ivPMRMSettingCenterNotice=(ImageView) moreView.findViewById(R.id.ivPMRMSettingCenterNotice);
        ivPMRMServiceRecordNotice=(ImageView) moreView.findViewById(R.id.ivPMRMServiceRecordNotice);


    }

    /**
     * 显示用户信息
     */
    public void showUserInfo(){
        final MemberModel user=mClientApplication.getLoginInfo();
        if(user!=null) {
            // Avatar precedence is the application's cached avatar first, then an asynchronous
            // download from the photo URL unless it is empty or the literal "null", then the
            // bundled default image.
            if(mClientApplication.loadAvatar()!=null){
                ivPMRMAvator.setImageDrawable(mClientApplication.loadAvatar());
            }else if(user.getPhoto()!=null&&!user.getPhoto().equals("")&&!user.getPhoto().equals("null")){
                loader.addTask(user.getPhoto(), ivPMRMAvator);
            }else{
                ivPMRMAvator.setImageDrawable(ClientApplication.getApplication().getResources().getDrawable(R.drawable.default_avator));
            }
            // An empty nickname falls back to the mobile number; getNickName must not return null
            // here.
            tvPMRMName.setText(user.getNickName().equals("") ? user.getMobile() : user.getNickName());

        }
        else{
            // With no login the avatar resets to the default and the name and location texts are
            // cleared.
            ivPMRMAvator.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_avator));
            tvPMRMName.setText("");
            tvPMRMLocation.setText("");
        }

        //设置通知显示
        //设置红点
        if (user != null && msgManager.isSystemMsgShowRedPointBySystemType(100, null)) {
            ivPMRMSettingCenterNotice.setVisibility(View.VISIBLE);
        } else {
            ivPMRMSettingCenterNotice.setVisibility(View.GONE);
        }

        //服务记录红点逻辑
        if ((user != null && msgManager.isSystemMsgShowRedPointBySystemType(102, null))
                || msgManager.isSystemMsgShowRedPointBySystemType(104, null)
                || msgManager.isSystemMsgShowRedPointBySystemType(103, null)
                || msgManager.isSystemMsgShowRedPointBySystemType(111, null)) {
            ivPMRMServiceRecordNotice.setVisibility(View.VISIBLE);
        } else {
            ivPMRMServiceRecordNotice.setVisibility(View.GONE);
        }
    }

    public void show(){
        showUserInfo();
        // Badges and user info are refreshed first, then the popup drops down 5 px below the
        // anchor with no horizontal offset.
        this.showAsDropDown(relyView,0,5);
    }

    public void destory(){
        if(msgManager!=null){
            msgManager.removeOnMessageChangedListener(this);
            msgManager=null;
        }
        relyView=null;
        // The loader is released and nulled here, so show must not be called after destory.
        loader.release();
        loader=null;
        mContext=null;
    }


    @Override
    public void onMessageChanged(Msg message, MsgCenterManager.OnMessageChangedListener.MessageEvent event) {
        // Only receive events matter; type -23 is handled as a system message and cast to
        // SystemMsgBean.
        if(event.equals(MsgCenterManager.OnMessageChangedListener.MessageEvent.RECEIVE_MSG)){//消息接受
            // -23: 系统消息
            if (message.getType() == -23) {
                // Types 100, 102, 103, 104, 111 and 119 trigger a refresh, though neither badge
                // check in showUserInfo looks at 119.
                if (((SystemMsgBean) message).getSystemType() == 100
                        || ((SystemMsgBean) message).getSystemType() == 102
                        || ((SystemMsgBean) message).getSystemType() == 103
                        || ((SystemMsgBean) message).getSystemType() == 104
                        || ((SystemMsgBean) message).getSystemType() == 111
                        || ((SystemMsgBean) message).getSystemType() == 119
                        ) {

                    showUserInfo();
                }
            }
        }

    }

}
