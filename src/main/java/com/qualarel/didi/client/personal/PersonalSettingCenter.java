/*
 * Builds the settings screen: notification settings, share invite, cache clearing, about, account
 * management, feedback, app-store rating and logout. initView binds the layout, initData prepares
 * ShareSDK, the result handler and the message-center listener, and initEvent attaches the click
 * handlers. A share tap opens a platform popup whose listeners all report to paListener.
 * paListener turns each share result into a Message for SettingHandler, which closes the loading
 * dialog and shows a toast. The red dot beside the version entry tracks system messages of type
 * 100 through onResume and onMessageChanged.
 */
package com.qualarel.didi.client.personal;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.qualarel.didi.client.AppManager;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.CommonHttpURL;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.didi.DiDiIndex;
import com.qualarel.didi.client.login.Login;
import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;
import com.qualarel.didi.client.msgcenter.SystemMsgBean;
import com.qualarel.didi.client.util.FileUtils;
import com.qualarel.didi.client.util.JumpUtil;
import com.qualarel.didi.client.view.APopupWindow;
import com.qualarel.didi.client.view.DialogForTwoButtonView;
import com.qualarel.didi.client.view.DialogLoading;
import com.qualarel.didi.client.view.PopupWindowSharePlatform;
import com.qualarel.didi.client.view.TipsToast;

import java.io.File;
import java.util.HashMap;

/**
 * 设置中心页面
 */
public class PersonalSettingCenter extends BaseActivity implements MsgCenterManager.OnMessageChangedListener{

    /**
     * Set to this activity in initView and used as the Context for intents, dialogs and toasts
     * throughout.
     */
    private Context mContext;
    private FrameLayout flNoticeSetting;
    private FrameLayout flAppMarket;
    private FrameLayout flFeedback;
    private FrameLayout flMyAccount;
    private RelativeLayout rlPersonalSettingCenter;
    private FrameLayout flShareToFriends; //邀请好友分享、
    private FrameLayout flClearCache; //清楚缓存
    private TextView tvPSCCache;  //缓存大小
    private FrameLayout flAbout; //关于页面
    private TextView tvPSClogout;//安全退出
    private LinearLayout llPSCTranslucence;
    /**
     * Created on the first share tap that passes the login check, then reused for every later tap.
     */
    private PopupWindowSharePlatform sharePop;
    /**
     * Created in initData; the share callbacks and onPause check it for null before posting, so
     * nothing is posted before initData runs.
     */
    private SettingHandler mSettingHandler;
    /**
     * SHARE_SUCCESS, SHARE_FAIL and SHARE_CANCEL travel in Message.arg1 to SettingHandler; onPause
     * sends -23, which matches none of them.
     */
    private final static int SHARE_SUCCESS = 0;
    private final static int SHARE_FAIL = 1;
    private final static int SHARE_CANCEL = 2;
    /**
     * Assigned by showDialog and set back to null whenever SettingHandler or onPause dismisses it,
     * so a null value means no share dialog is pending.
     */
    private DialogLoading mDialogLoading;
    /**
     * Shown or hidden in onResume and hidden in onMessageChanged when a type-100 system message is
     * removed.
     */
    private ImageView ivPSCVersionUpdateNotice;// 版本信息红点
    private final static String TAG = "PersonalSettingCenter";
    /**
     * initData and initEvent dereference the views found here, so they rely on this method having
     * run first.
     */
    @Override
    public void initView() {
        mContext = this;
        setContentView(R.layout.personal_setting_center);
        CommonTitleBar.setBgColor(this,getResources().getColor(R.color.main_theme_color));

        // The title bar's back action just finishes this activity.
        CommonTitleBar.addTitle(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        }, getString(R.string.pop_main_setting),false);
        flFeedback = (FrameLayout)findViewById(R.id.flFeedback);
        flAppMarket = (FrameLayout)findViewById(R.id.flAppMarket);
        rlPersonalSettingCenter = (RelativeLayout)findViewById(R.id.rlPersonalSettingCenter);
        flNoticeSetting = (FrameLayout)findViewById(R.id.flNoticeSetting);
        flShareToFriends = (FrameLayout)findViewById(R.id.flShareToFriends);
        flClearCache = (FrameLayout)findViewById(R.id.flClearCache);
        flAbout = (FrameLayout)findViewById(R.id.flAbout);
        tvPSCCache = (TextView)findViewById(R.id.tvPSCCache);
        tvPSClogout = (TextView)findViewById(R.id.tvPSClogout);
        llPSCTranslucence = (LinearLayout)findViewById(R.id.llPSCTranslucence);
        ivPSCVersionUpdateNotice = (ImageView) findViewById(R.id.ivPSCVersionUpdateNotice);
        flMyAccount = (FrameLayout) findViewById(R.id.flMyAccount);
    }

    @Override
    public void initData() {
        // Must run before any ShareSDK.getPlatform call in the share listeners.
        ShareSDK.initSDK(mContext);
        mSettingHandler = new SettingHandler();
        // Paired with the removal in onDestroy, so the manager stops calling this activity after
        // it is destroyed.
        MsgCenterManager.getInstance().addOnMessageChangedListener(this);
        // The size text from FileUtils is displayed exactly as returned; clearing the cache later
        // overwrites it with the delete result.
        String AutoFileOrFilesSize = FileUtils.getAutoFileOrFilesSize("htCache/");
        tvPSCCache.setText(AutoFileOrFilesSize);
        //判断用户是否进行过登录，没有登录时，显示隐藏退出登录
        if(ClientApplication.getApplication().getLoginInfo() == null){
            // The logout entry is hidden only when no login info exists at the time initData runs;
            // it is not re-shown here after a later login.
            tvPSClogout.setVisibility(View.GONE);
        }

    }
    /**
     * Re-checked on every resume, so the dot reflects message changes made while other pages were
     * in front.
     */
    @Override
    protected void onResume() {
        // 100：版本信息类系统消息
        if(MsgCenterManager.getInstance().isSystemMsgShowRedPointBySystemType(100, null)){
            ivPSCVersionUpdateNotice.setVisibility(View.VISIBLE);
        } else {
            ivPSCVersionUpdateNotice.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // A message whose arg1 matches no case still reaches handleMessage, which dismisses any
        // pending share dialog before its switch ignores the value.
        if(mSettingHandler!=null){
            Message msg = mSettingHandler.obtainMessage();
            msg.arg1= -23;
            mSettingHandler.sendMessage(msg);
        }
        // Also dismisses the dialog directly, so it is closed before the activity pauses rather
        // than only when the queued message is handled.
        if(mDialogLoading != null && mDialogLoading.isShowing()){
            mDialogLoading.dismiss();
            mDialogLoading = null;
        }
        super.onPause();
    }

    /**
     * Each call builds a new DialogLoading and overwrites the previous reference.
     */
    private void showDialog(){
        //分享加载提示
        mDialogLoading=new DialogLoading(mContext, getString(R.string.share_ing));
        mDialogLoading.show();
    }

    @Override
    public void initEvent() {
        //通知设置事件
        flNoticeSetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, PersonalSettingNotice.class));

            }
        });
        //分享点击事件
        flShareToFriends.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every share listener reads getLoginInfo().getLink(), so this gate keeps the
                // popup from opening without login info.
                if (ClientApplication.getApplication().getLoginInfo() == null) {
                    showToast("请先登录", TipsToast.DialogType.LOAD_FAILURE);
                    JumpUtil.callLoginUi(PersonalSettingCenter.this);
                    return;
                }
                if (sharePop == null) {
                    // The popup receives the six listeners defined as fields below; their click
                    // order in the popup comes from PopupWindowSharePlatform.
                    sharePop = new PopupWindowSharePlatform(PersonalSettingCenter.this, rlPersonalSettingCenter,
                            llPSCTranslucence, weChatOnClickListener, qqOnClickListener,
                            weiBoOnClickListener, qZoneOnClickListener, CircleOnClickListener, duanXinOnClickListener);
                }
                sharePop.showAtLocation();
            }
        });

        //清除缓存事件
        flClearCache.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Confirmation dialog whose first button clears the cache and whose second button
                // is cancel.
                DialogForTwoButtonView picUrlChoiceDialog = new DialogForTwoButtonView(
                        mContext,
                        getString(R.string.cache_clear_text),
                        getString(R.string.cache_clear_introduce_text),
                        getString(R.string.msg_clear),
                        new APopupWindow.onClickItemListener() {

                            @Override
                            public void clickItem(View arg0) {
                                // 执行操作的方法
                                File file = new File(Environment
                                        .getExternalStorageDirectory()
                                        + "/htCache/");
                                String deletefile = FileUtils
                                        .DeletePackAndFile(file);
                                // Whatever string DeletePackAndFile returns replaces the size
                                // text.
                                tvPSCCache.setText(deletefile);
                            }
                        }, getString(R.string.cancel),
                        new APopupWindow.onClickItemListener() {

                            // The cancel button runs no action of its own here.
                            @Override
                            public void clickItem(View arg0) {

                            }
                        });



            }
        });

        //关于页面事件
        flAbout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,PersonalSettingAbout.class));
            }
        });

        //安全退出事件
        tvPSClogout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no login info, the logout entry sends the user to login instead.
                if(ClientApplication.getApplication().getLoginInfo()==null){
                    JumpUtil.callLoginUi(mContext);
                }else{
                    // Logout steps: AppManager logout, clearing the stored password to an empty
                    // string, resetting the unread counter, returning RESULT_OK to the caller and
                    // finishing.
                    AppManager.AppLoginOut(mContext, null);
                    ClientApplication.getApplication().setPassword("");
                    DiDiIndex.unReadNum=0;
                    ((DiDiIndex)DiDiIndex.context).setUnReadNum(DiDiIndex.unReadNum);
                    setResult(RESULT_OK);
                    // onBackPressed is overridden below to call finish, so this closes the page
                    // right after setting the result.
                    onBackPressed();
                    showToast(getString(R.string.logout_text), TipsToast.DialogType.LOAD_SUCCESS);
                }
            }
        });
        //账户管理点击事件
        flMyAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Account management opens only with login info; otherwise the user gets a toast
                // and the login screen.
                if(ClientApplication.getApplication().getLoginInfo()!=null){
                    startActivity(new Intent(PersonalSettingCenter.this,PersonalSettingAccountManage.class));
                }else{
                    showToast("请先登录",TipsToast.DialogType.LOAD_FAILURE);
                    JumpUtil.callLoginUi(PersonalSettingCenter.this);
                }
            }
        });

        // 意见建议
        flFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalSettingCenter.this,
                        PersonalSettingFeedback.class);
                startActivity(intent);

            }
        });

        //应用市场评分跳转
        flAppMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id="+getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Debug.d(TAG, "no market app: " + e);
                }
            }
        });



    }

    @Override
    public boolean isDebugEnabled() {
        // Always returns true for this page.
        return true;
    }

    //土司
    private void showToast(String str, TipsToast.DialogType successType) {
        // All toasts on this page go through TipsToast with the short duration and the given
        // success or failure style.
        TipsToast.showToast(mContext, str, Toast.LENGTH_SHORT, successType);
    }
    @Override
    public void onBackPressed() {
        // Skips any default back behaviour and just finishes the activity.
        finish();
    }
    /**
     * 微信好友分享代码块
     */

    APopupWindow.onClickItemListener weChatOnClickListener = new APopupWindow.onClickItemListener() {

        @Override
        public void clickItem(View view) {
            Debug.d(TAG,"微信分享");
            Wechat.ShareParams sp = new Wechat.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(CommonHttpURL.SHARE_TITLE);
            sp.setText(CommonHttpURL.SHARE_TEXT + ClientApplication.getApplication().getLoginInfo().getLink());
            sp.setImageUrl("http://203.0.113.10:9997/logo.png");
            sp.setUrl(ClientApplication.getApplication().getLoginInfo().getLink());

            // 4.执行图文分享
            Platform weChat = ShareSDK.getPlatform(PersonalSettingCenter.this, Wechat.NAME);
            // Shares only when the WeChat client is valid; otherwise it shows a toast asking the
            // user to install the client.
            if(weChat.isClientValid()){

                weChat.setPlatformActionListener(paListener); // 设置分享事件回调
                weChat.share(sp);
                // The loading dialog opens after share is called and stays until a paListener
                // result reaches SettingHandler or the activity pauses.
                showDialog();
            }else {
                Toast.makeText(PersonalSettingCenter.this, "没有安装微信客户端，请安装后重试！", Toast.LENGTH_SHORT).show();
            }

        }
    };



    /**
     * Shares to QQ with the login link as the title URL and without appending it to the text.
     */
    APopupWindow.onClickItemListener qqOnClickListener = new APopupWindow.onClickItemListener() {

        @Override
        public void clickItem(View view) {
            Debug.d(TAG,"qq分享");
            Wechat.ShareParams sp = new Wechat.ShareParams();
            sp.setTitle(CommonHttpURL.SHARE_TITLE);  //分享标题
            sp.setTitleUrl(ClientApplication.getApplication().getLoginInfo().getLink());  //分享链接
            sp.setText(CommonHttpURL.SHARE_TEXT);  //分享内容
            sp.setImageUrl("http://203.0.113.10:9997/logo.png");
            Platform qq = ShareSDK.getPlatform(PersonalSettingCenter.this, QQ.NAME);
            if(qq.isClientValid()){
                qq.setPlatformActionListener(paListener); // 设置分享事件回调
                qq.share(sp);
                showDialog();
            }else {
                Toast.makeText(PersonalSettingCenter.this, "没有安装QQ客户端，请安装后重试！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Shares to Sina Weibo as text that contains the download label and the login link, with the
     * current location attached.
     */
    APopupWindow.onClickItemListener weiBoOnClickListener = new APopupWindow.onClickItemListener() {

        @Override
        public void clickItem(View view) {
            Debug.d(TAG,"微博分享");
            Wechat.ShareParams sp = new Wechat.ShareParams();
            sp.setText(CommonHttpURL.SHARE_TEXT+ getString(R.string.down_address)
                       + ClientApplication.getApplication().getLoginInfo().getLink());

            // Each coordinate is converted to a String and parsed back as a Float; for example, a
            // latitude of 39.9 becomes "39.9" and then 39.9f.
            sp.setLatitude(Float.valueOf(String.valueOf(ClientApplication.getLocationBean().getLatitude())));
            sp.setLongitude(Float.valueOf(String.valueOf(ClientApplication.getLocationBean().getLongitude())));
            Platform wb = ShareSDK.getPlatform(PersonalSettingCenter.this, SinaWeibo.NAME);
            //关闭sso授权
            wb.SSOSetting(false);
            wb.setPlatformActionListener(paListener); // 设置分享事件回调
            // Unlike the WeChat and QQ branches, this share runs without a client-installed check.
            wb.share(sp);
            showDialog();
        }
    };

    /**
     * Shares to QZone with title, title URL, text, image, site name and site URL; the site URL is
     * the login link.
     */
    APopupWindow.onClickItemListener qZoneOnClickListener = new APopupWindow.onClickItemListener() {

        @Override
        public void clickItem(View view) {
            Debug.d(TAG,"qq空间分享");
            Wechat.ShareParams sp = new Wechat.ShareParams();
            sp.setTitle(CommonHttpURL.SHARE_TITLE);  //分享标题
            sp.setTitleUrl(ClientApplication.getApplication().getLoginInfo().getLink());  //分享链接
            sp.setText(CommonHttpURL.SHARE_TEXT);  //分享内容
            sp.setImageUrl("http://203.0.113.10:9997/logo.png");
            sp.setSite(getString(R.string.app_name));
            sp.setSiteUrl(ClientApplication.getApplication().getLoginInfo().getLink());

            Platform qzone = ShareSDK.getPlatform(PersonalSettingCenter.this, QZone.NAME);
            Platform qq = ShareSDK.getPlatform(PersonalSettingCenter.this, QQ.NAME);
            // Validity is checked on the QQ platform, not the QZone one, so this share needs the
            // QQ client installed.
            if(qq.isClientValid()){
                qzone.setPlatformActionListener(paListener); // 设置分享事件回调
                qzone.share(sp);
                showDialog();
            }else {
                Toast.makeText(PersonalSettingCenter.this, "没有安装QQ客户端，请安装后重试！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Shares the same web page card as the WeChat friend share, but to WeChat Moments and without
     * a client check.
     */
    APopupWindow.onClickItemListener CircleOnClickListener = new APopupWindow.onClickItemListener() {

        @Override
        public void clickItem(View view) {
            Debug.d(TAG,"朋友圈分享");
            Wechat.ShareParams sp = new Wechat.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(CommonHttpURL.SHARE_TITLE);
            sp.setText(CommonHttpURL.SHARE_TEXT + ClientApplication.getApplication().getLoginInfo().getLink());
            sp.setImageUrl("http://203.0.113.10:9997/logo.png");
            sp.setUrl(ClientApplication.getApplication().getLoginInfo().getLink());

            // 4.执行图文分享


            Platform circle = ShareSDK.getPlatform(PersonalSettingCenter.this, WechatMoments.NAME);
            circle.setPlatformActionListener(paListener); // 设置分享事件回调
            circle.share(sp);
            showDialog();
        }
    };

    /**
     * Sends the invite by SMS with an empty recipient address.
     */
    APopupWindow.onClickItemListener duanXinOnClickListener = new APopupWindow.onClickItemListener() {

        @Override
        public void clickItem(View view) {
            Debug.d(TAG,"短信分享");
            Wechat.ShareParams sp = new Wechat.ShareParams();
            sp.setAddress("");
            // The message body joins title, text, download label, link and the app name in square
            // brackets, in that order.
            sp.setText(CommonHttpURL.SHARE_TITLE+CommonHttpURL.SHARE_TEXT+ getString(R.string.down_address)  + ClientApplication.getApplication().getLoginInfo().getLink()+" ["+ getString(R.string.app_name)+"]");

            Platform duanXin = ShareSDK.getPlatform(PersonalSettingCenter.this, ShortMessage.NAME);
            duanXin.setPlatformActionListener(paListener); // 设置分享事件回调
            duanXin.share(sp);
            showDialog();
        }
    };


    /**
     * One callback object serves all six platforms; each callback posts its result code and the
     * platform name to SettingHandler rather than touching the UI itself.
     */
    PlatformActionListener paListener = new PlatformActionListener() {

        @Override
        public void onError(Platform platform, int arg1, Throwable t) {
            Debug.d(TAG, "Platform="+platform+",int="+arg1+",Throwable="+t);
            //出错回调
            Debug.d(TAG,"回调失败");
            // The error is printed in full and also logged; the user later sees a failure toast
            // only when the platform name can be resolved.
            t.printStackTrace();
            if (mSettingHandler != null) {
                Message msg = mSettingHandler.obtainMessage();
                msg.arg1 = SHARE_FAIL;
                msg.obj = platform.getName();
                mSettingHandler.sendMessage(msg);
            }

        }

        @Override
        public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
            // 分享成功回调
            Debug.d(TAG,"回调完成");
            if (mSettingHandler != null) {
                Message msg = mSettingHandler.obtainMessage();
                msg.arg1 = SHARE_SUCCESS;
                msg.obj = platform.getName();
                mSettingHandler.sendMessage(msg);
            }

        }

        @Override
        public void onCancel(Platform platform, int arg1) {
            // 分享取消回调
            Debug.d(TAG,"回调取消");
            if (mSettingHandler != null) {
                Message msg = mSettingHandler.obtainMessage();
                msg.arg1 = SHARE_CANCEL;
                msg.obj = platform.getName();
                mSettingHandler.sendMessage(msg);
            }

        }
    };

    /**
     * Runs on the Looper of the thread that created it in initData; every message first closes the
     * share dialog, then arg1 picks the toast.
     */
    private class SettingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (mDialogLoading != null && mDialogLoading.isShowing()) {
                mDialogLoading.dismiss();
                mDialogLoading = null;
            }
            switch (msg.arg1) {
                case SHARE_SUCCESS:
                    // Login.getPlatformName maps the SDK platform name to a display name; when it
                    // returns null, no toast is shown and only the dialog is dismissed.
                    if(Login.getPlatformName(String.valueOf(msg.obj))!=null){
                        showToast(Login.getPlatformName(String.valueOf(msg.obj))
                                + getString(R.string.share_success), TipsToast.DialogType.LOAD_SUCCESS);
                    }

                    break;
                case SHARE_FAIL:
                    if(Login.getPlatformName(String.valueOf(msg.obj))!=null) {
                        showToast(Login.getPlatformName(String.valueOf(msg.obj))
                                + getString(R.string.share_fail), TipsToast.DialogType.LOAD_FAILURE);
                    }
                    break;
                case SHARE_CANCEL:
                    if(Login.getPlatformName(String.valueOf(msg.obj))!=null){
                        // The cancel toast puts the cancel text before the platform name and the
                        // share text after it, unlike the success and failure toasts.
                        showToast(getString(R.string.share_cancel)
                                + Login.getPlatformName(String.
                                valueOf(msg.obj)) + getString(R.string.share_text), TipsToast.DialogType.LOAD_FAILURE);

                    }
                    break;

            }
        }
    }
     @Override
    protected void onDestroy() {
        // Unregisters the listener added in initData so the message center no longer holds this
        // activity.
        MsgCenterManager.getInstance().removeOnMessageChangedListener(this);
        super.onDestroy();
    }

    @Override
    public void onMessageChanged(Msg message,MsgCenterManager.OnMessageChangedListener.MessageEvent event) {
        // Reacts only when a SystemMsgBean is removed; added or other messages leave the red dot
        // unchanged.
        if(message instanceof SystemMsgBean && event.equals(MsgCenterManager.OnMessageChangedListener.MessageEvent.REMOVE_MSG)){
            SystemMsgBean mSystemBeanMsg = (SystemMsgBean)message;
            // 100：版本信息类系统消息
            if(mSystemBeanMsg.getSystemType() == 100){
                ivPSCVersionUpdateNotice.setVisibility(View.GONE);
            }
        }
    }



}
