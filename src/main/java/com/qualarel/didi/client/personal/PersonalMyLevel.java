/*
 * Shows the member's rank screen and offers ways to share. At start it requests the level data,
 * and the reply comes back through `handler`, which fills in the rank name, next-rank label, icon
 * and two progress bars according to rankid. It then stores rankid on the login info. System
 * messages of types 313, 314 and 400 from the message center send the same request again. The
 * share-item listeners build ShareSDK parameters for each platform and show a loading dialog, and
 * share errors and cancels go to SettingHandler, which dismisses the dialog and shows a toast
 * naming the platform.
 */
package com.qualarel.didi.client.personal;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.CommonHttpURL;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;
import com.qualarel.didi.client.msgcenter.SystemMsgBean;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.view.APopupWindow;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.view.DialogLoading;
import com.qualarel.didi.client.view.PopupWindowSharePlatform;
import com.qualarel.didi.client.view.TipsToast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员等级界面
 */
public class PersonalMyLevel extends BaseActivity implements View.OnClickListener, MsgCenterManager.OnMessageChangedListener {

    /**
     * Loading dialog that each share listener shows while a share runs. It is created in initData
     * and dismissed by SettingHandler on any message, including the one posted from onPause.
     */
    private DialogLoading mDialogLoading;
    /**
     * Built during field initialization, so it is bound to the thread that constructs the
     * activity. paListener posts results here, so dialog and toast work happens in
     * SettingHandler.handleMessage.
     */
    private SettingHandler mSettingHandler = new SettingHandler();
    /**
     * Compared against Platform.getName() in getPlatformName. Only these three names map to a
     * display string, so results from QQ, QZone or short message produce no toast.
     */
    public static final String SINA_WEIBO = "SinaWeibo";                    //微博
    public static final String WE_CHAT = "Wechat";                            //微信
    public static final String WECHAT_MOMENTS = "WechatMoments";        //微信朋友圈
    private PopupWindowSharePlatform sharePop;
    private Button myRecommandedBtn, getUrlBtn, shareBtn;
    private TextView member, mature, juli, upgrade, recommandTv;
    private CircleImageView vipIcon;
    private ImageView progressBar_md, progressBar_my;
    private ProgressBar progressBar_01, progressBar_02;
    /**
     * Gets the level-request reply as posted by getLevelData's callback, with what 0 and the
     * ResponseObj in obj, and updates the views from it.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            IInfoReceive.ResponseObj receiveInfo = (IInfoReceive.ResponseObj) msg.obj;
            try {
                // The body is parsed before the message type is checked, so FAILED and TIMEOUT
                // replies also need a JSON body. If parsing throws a JSONException, no toast is
                // shown.
                JSONHelpUtil helpUtil = new JSONHelpUtil(
                        new JSONObject(receiveInfo.getJsonStr()));
                String info = helpUtil.getString("info");
                int status = helpUtil.getInt("status");
                switch (receiveInfo.getMsgType()) {
                    case FAILED:
                    case TIMEOUT:
                        showToast(info, TipsToast.DialogType.LOAD_FAILURE);
                        break;
                    case OK:
                        // A status of 1 means the data object is present; any other status shows
                        // the server's info text as a failure toast.
                        if (status == 1) {
                            JSONHelpUtil data = new JSONHelpUtil(helpUtil.getJSONObject("data"));
                            getUrlBtn.setText(data.getString("share"));

                            // rankid picks one of three tiers. "1" fills the first bar to 50 and
                            // grays both small icons, "2" fills the first bar to 100 and the
                            // second to 50, and "3" fills both to 100. Any other value leaves the
                            // tier views unchanged, but the description and rankid below are still
                            // applied.
                            if (data.getString("rankid").equals("1")) {
                                member.setText("会员");
                                mature.setText("[马员]");
                                upgrade.setText("晋级为马员可获得:");
                                vipIcon.setImageDrawable(getResources().getDrawable(
                                        R.drawable.big_hy));
                                progressBar_01.setProgress(50);
                                progressBar_02.setProgress(0);
                                progressBar_my.setImageDrawable(getResources().getDrawable(
                                        R.drawable.small_my_gray));
                                progressBar_md.setImageDrawable(getResources().getDrawable(
                                        R.drawable.small_md_gray));

                            } else if (data.getString("rankid").equals("2")) {
                                member.setText("马员");
                                mature.setText("[马代]");
                                upgrade.setText("晋级为马代可获得:");
                                vipIcon.setImageDrawable(getResources().getDrawable(
                                        R.drawable.big_my));
                                progressBar_01.setProgress(100);
                                progressBar_02.setProgress(50);
                                progressBar_my.setImageDrawable(getResources().getDrawable(
                                        R.drawable.small_my));
                                progressBar_md.setImageDrawable(getResources().getDrawable(
                                        R.drawable.small_md_gray));
                            } else if (data.getString("rankid").equals("3")) {
                                member.setText("马代");
                                // Rank 3 is the top tier, so the distance line is hidden and
                                // mature shows a congratulation instead of a next-rank name.
                                juli.setVisibility(View.GONE);
                                mature.setText("恭喜您已经达到最高等级");
                                upgrade.setText("晋级为马代可获得:");
                                vipIcon.setImageDrawable(getResources().getDrawable(
                                        R.drawable.big_md));
                                progressBar_01.setProgress(100);
                                progressBar_02.setProgress(100);
                                progressBar_my.setImageDrawable(getResources().getDrawable(
                                        R.drawable.small_my));
                                progressBar_md.setImageDrawable(getResources().getDrawable(
                                        R.drawable.small_md));
                            }

                            // These steps run for every successful reply, whatever the rankid.
                            recommandTv.setText(data.getString("description"));
                            // The icon becomes visible only after a successful reply has chosen
                            // its drawable.
                            vipIcon.setVisibility(View.VISIBLE);
                            // Writes the rank into the application-wide login info, so the value
                            // outlives this activity.
                            ClientApplication.getApplication().getLoginInfo()
                                    .setRankId(data.getString("rankid"));
                        } else {
                            showToast(info, TipsToast.DialogType.LOAD_FAILURE);
                        }
                        break;
                }
            } catch (JSONException e) {
                // JSON errors are only logged, and the screen keeps whatever it showed before.
                e.printStackTrace();
            }
        }
    };


    @Override
    public void initView() {
        // All view fields are looked up here, so handler and initEvent depend on this having run
        // first.
        setContentView(R.layout.personal_my_level_base);
        CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));
        CommonTitleBar.addLeftBackAndMidTitle(this,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        },"我的会员级别");
        myRecommandedBtn = (Button) findView(R.id.myRecommandedBtn);
        getUrlBtn = (Button) findView(R.id.getUrlBtn);
        shareBtn = (Button) findView(R.id.shareBtn);
        member = (TextView) findView(R.id.me_me_my_level_base_vip_name);
        mature = (TextView) findView(R.id.me_my_level_base_vip_mature_name);
        juli = (TextView) findView(R.id.personal_juli);
        upgrade = (TextView) findView(R.id.me_my_level_base_vip_recommand_junji);// 晋级推荐
        recommandTv = (TextView) findView(R.id.me_my_level_base_vip_mature_recommand);
        vipIcon = (CircleImageView) findViewById(R.id.me_my_level_base_vip_icon);
        progressBar_md = (ImageView) findViewById(R.id.progressBar_md);
        progressBar_my = (ImageView) findViewById(R.id.progressBar_my);
        progressBar_01 = (ProgressBar) findViewById(R.id.progressBar_01);
        progressBar_02 = (ProgressBar) findViewById(R.id.progressBar_02);
        // Registers for message-center events. This is paired with the removal in onDestroy so the
        // manager stops calling a destroyed activity.
        MsgCenterManager.getInstance().addOnMessageChangedListener(this);
    }

    @Override
    public void initData() {
        // ShareSDK is initialized here, before any share listener calls ShareSDK.getPlatform.
        ShareSDK.initSDK(PersonalMyLevel.this);
        mDialogLoading = new DialogLoading(PersonalMyLevel.this, getString(R.string.share_ing));
        getLevelData();
    }

    /**
     * Sends the level request with an empty parameter map. The callback does not touch views
     * itself; it forwards the ResponseObj through handler so the updates happen in its
     * handleMessage.
     */
    private void getLevelData() {
        IInfoReceive infoReceive = new IInfoReceive() {
            @Override
            public void onMsgReceiver(ResponseObj receiveInfo) {
                handler.sendMessage(handler.obtainMessage(0, receiveInfo));
            }
        };
        PersonalRequestImpl request = new PersonalRequestImpl(infoReceive);
        HashMap<String, String> map = new HashMap<>();
        request.getMyLevel(map);
        request.setActivity(this);
    }

    @Override
    public void initEvent() {
        myRecommandedBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * The two buttons wired in initEvent lead to separate screens: one to the recommended list,
     * one to the article list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myRecommandedBtn:
                startActivity(new Intent(PersonalMyLevel.this, PersonalMyRecommanded.class));
                break;
            case R.id.shareBtn:
                // Opens the article list, passing a share-index URL built from the current userId
                // and login token as "key" and the page title as "title".
                Intent i = new Intent();
                i.setClass(this, PersonalMyArticle.class);
                i.putExtra("key", "http://203.0.113.10:9997/api4/share/index" + "?userid=" + ClientApplication.getApplication().
                        getLoginInfo().userId + "&logintoken=" + ClientApplication.getApplication().getLoginToken());
                i.putExtra("title", "分享文章列表");
                startActivity(i);
            break;
        }
    }


    /**
     * Shares to WeChat friends as a web page, with title, text, logo image and the registration
     * link.
     */
    APopupWindow.onClickItemListener weChatOnClickListener = new APopupWindow.onClickItemListener() {

        @Override
        public void clickItem(View v) {
            // A new ShareParams is built on each click, so no values carry over between shares.
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(CommonHttpURL.SHARE_TITLE);
            sp.setText(CommonHttpURL.SHARE_TEXT);
            sp.setImageUrl("http://203.0.113.10:9997/logo.png");
            sp.setUrl("http://203.0.113.10:9997/home/reg/index" + "?fid=");
            Platform weChat = ShareSDK.getPlatform(PersonalMyLevel.this,
                    Wechat.NAME);
            // Results go to paListener, which posts error and cancel outcomes to SettingHandler.
            weChat.setPlatformActionListener(paListener);
            weChat.share(sp);
            mDialogLoading.show();
        }

    };

    /**
     * QQ gets the link through setTitleUrl rather than setUrl, and no share type is set.
     */
    APopupWindow.onClickItemListener qqOnClickListener = new APopupWindow.onClickItemListener() {

        @Override
        public void clickItem(View v) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setTitle(CommonHttpURL.SHARE_TITLE);
            sp.setTitleUrl("http://203.0.113.10:9997/home/reg/index" + "?fid="); // 标题的超链接
            sp.setText(CommonHttpURL.SHARE_TEXT);
            sp.setImageUrl("http://203.0.113.10:9997/logo.png");
            Platform qq = ShareSDK.getPlatform(PersonalMyLevel.this, QQ.NAME);
            qq.setPlatformActionListener(paListener);
            qq.share(sp);
            mDialogLoading.show();
        }
    };

    /**
     * Weibo gets the link inside the text, after the down_address string, plus the current
     * location.
     */
    APopupWindow.onClickItemListener weiBoOnClickListener = new APopupWindow.onClickItemListener() {

        @Override
        public void clickItem(View v) {

            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setText(CommonHttpURL.SHARE_TEXT + getString(R.string.down_address) + "http://203.0.113.10:9997/home/reg/index" + "?fid=");
            sp.setImageUrl("http://203.0.113.10:9997/logo.png");
            // Latitude and longitude from the application's location bean are converted through
            // their string form into Float for ShareParams.
            sp.setLatitude(Float.valueOf(String.valueOf(ClientApplication.getLocationBean().getLatitude())));
            sp.setLongitude(Float.valueOf(String.valueOf(ClientApplication.getLocationBean().getLongitude())));
            Platform weibo = ShareSDK.getPlatform(PersonalMyLevel.this,
                    SinaWeibo.NAME);
            weibo.SSOSetting(false); // 设置false表示使用SSO授权方式
            weibo.setPlatformActionListener(paListener);
            weibo.share(sp);
            mDialogLoading.show();
        }
    };

    /**
     * QZone uses an apk download as the title link. The site name is app_name and the site URL is
     * the registration page.
     */
    APopupWindow.onClickItemListener qZoneOnClickListener = new APopupWindow.onClickItemListener() {

        @Override
        public void clickItem(View v) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setTitle(CommonHttpURL.SHARE_TITLE);
            sp.setTitleUrl("http://203.0.113.10:9997/Upload/app/cemallDD.apk");
            sp.setText(CommonHttpURL.SHARE_TEXT);
            sp.setImageUrl("http://203.0.113.10:9997/logo.png");
            sp.setSite(getString(R.string.app_name));
            sp.setSiteUrl("http://203.0.113.10:9997/home/reg/index" + "?fid=");

            Platform qzone = ShareSDK.getPlatform(PersonalMyLevel.this,
                    QZone.NAME);
            qzone.setPlatformActionListener(paListener);
            qzone.share(sp);
            mDialogLoading.show();

        }
    };

    /**
     * Same parameters as the WeChat listener, but the target platform is WechatMoments.
     */
    APopupWindow.onClickItemListener CircleOnClickListener = new APopupWindow.onClickItemListener() {

        @Override
        public void clickItem(View v) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(CommonHttpURL.SHARE_TITLE);
            sp.setText(CommonHttpURL.SHARE_TEXT);
            sp.setImageUrl("http://203.0.113.10:9997/logo.png");
            sp.setUrl("http://203.0.113.10:9997/home/reg/index" + "?fid=");
            Platform circle = ShareSDK.getPlatform(PersonalMyLevel.this,
                    WechatMoments.NAME);
            circle.setPlatformActionListener(paListener);
            circle.share(sp);
            mDialogLoading.show();
        }
    };
    /**
     * Short message puts title, text, download label, link and bracketed app name into one text
     * string, with an empty address.
     */
    APopupWindow.onClickItemListener duanXinOnClickListener = new APopupWindow.onClickItemListener() {

        @Override
        public void clickItem(View v) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setAddress("");
            sp.setText(CommonHttpURL.SHARE_TITLE + CommonHttpURL.SHARE_TEXT + getString(R.string.down_address) + "http://203.0.113.10:9997/home/reg/index" + "?fid=" + " [" + getString(R.string.app_name) + "]");
            Platform duanXin = ShareSDK.getPlatform(PersonalMyLevel.this,
                    ShortMessage.NAME);
            // No PlatformActionListener is set on this platform, so the dialog shown next is
            // dismissed only by the message that onPause posts.
            duanXin.share(sp);
            mDialogLoading.show();
        }
    };

    /**
     * Shared result listener for the share items that register it. Each callback only posts a
     * message carrying the platform name, and SettingHandler does the UI work.
     */
    PlatformActionListener paListener = new PlatformActionListener() {

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            throwable.printStackTrace();
            if (mSettingHandler != null) {
                Message msg = mSettingHandler.obtainMessage();
                msg.arg1 = SHARE_FAIL;
                // The platform name in obj lets SettingHandler pick the display name for the
                // toast.
                msg.obj = platform.getName();
                mSettingHandler.sendMessage(msg);
            }
        }

        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> hashMap) {

        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (mSettingHandler != null) {
                Message msg = mSettingHandler.obtainMessage();
                msg.arg1 = SHARE_CANCEL;
                msg.obj = platform.getName();
                mSettingHandler.sendMessage(msg);
            }

        }
    };

    /**
     * Codes placed in arg1 and read by SettingHandler. Any other value, such as the -23 from
     * onPause, matches no case and only dismisses the dialog.
     */
    private static final int SHARE_SUCCESS = 0;        //分享成功
    private static final int SHARE_FAIL = 1;        //分享失败
    private static final int SHARE_CANCEL = 2;        //分享取消


    /**
     * Static, so it reads strings through the application context rather than an activity. It
     * returns null for any unlisted name, and callers skip the toast in that case.
     */
    public static String getPlatformName(String platform) {

        if (platform.equals(SINA_WEIBO)) {
            return ClientApplication.getApplication().getApplicationContext().getString(R.string
                    .weibo_text);
        } else if (platform.equals(WE_CHAT)) {
            return ClientApplication.getApplication().getApplicationContext().getString(R.string
                    .wechat_text);
        } else if (platform.equals(WECHAT_MOMENTS)) {
            return ClientApplication.getApplication().getApplicationContext().getString(R.string
                    .wechat_moments_text);
        }
        return null;
    }

    /**
     * Every message dismisses the loading dialog first, whatever its arg1, and only then picks a
     * toast.
     */
    private class SettingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (mDialogLoading != null && mDialogLoading.isShowing()) {
                mDialogLoading.dismiss();
            }
            switch (msg.arg1) {
                case SHARE_SUCCESS:
                    // String.valueOf turns a null obj into the text "null", which matches no
                    // platform, so no toast is shown and getPlatformName never receives null from
                    // here.
                    if (getPlatformName(String.valueOf(msg.obj)) != null) {
                        showToast(getPlatformName(String.valueOf(msg.obj)) + getString(R.string
                                .share_success), TipsToast.DialogType.LOAD_SUCCESS);
                    }
                    break;
                case SHARE_FAIL:
                    if (getPlatformName(String.valueOf(msg.obj)) != null) {
                        showToast(getPlatformName(String.valueOf(msg.obj)) + getString(R.string
                                .share_fail), TipsToast.DialogType.LOAD_FAILURE);
                    }
                    break;
                case SHARE_CANCEL:
                    if (getPlatformName(String.valueOf(msg.obj)) != null) {
                        // The cancel toast reads share_cancel, then the platform name, then
                        // share_text; the success and failure toasts put the name first.
                        showToast(getString(R.string.share_cancel) + getPlatformName(String
                                .valueOf(msg.obj)) + getString(R.string.share_text), TipsToast.DialogType
                                .LOAD_FAILURE);
                    }
                    break;
            }
        }
    }

    /**
     * All toasts in this screen go through here to TipsToast, with this activity as context.
     */
    private void showToast(String content, TipsToast.DialogType type) {
        TipsToast.showToast(PersonalMyLevel.this, content, 0, type);
    }

    @Override
    protected void onPause() {
        // Closes the loading dialog when the user leaves the screen, for example when a share
        // opens another app. The dismissal is posted rather than done directly, so it runs later
        // in SettingHandler.
        if (mSettingHandler != null) {
            // 只关闭加载框,不提示
            Message msg = mSettingHandler.obtainMessage();
            msg.arg1 = -23;
            mSettingHandler.sendMessage(msg);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in initView.
        MsgCenterManager.getInstance().removeOnMessageChangedListener(this);
        super.onDestroy();
    }

    @Override
    public void onMessageChanged(Msg message, MsgCenterManager.OnMessageChangedListener.MessageEvent event) {
        // Only RECEIVE_MSG events that carry a SystemMsgBean can cause a reload.
        if (MsgCenterManager.OnMessageChangedListener.MessageEvent.RECEIVE_MSG == event) {
            if (MsgCenterManager.OnMessageChangedListener.MessageEvent.RECEIVE_MSG == event) {
                if (message instanceof SystemMsgBean) {
                    SystemMsgBean bean = (SystemMsgBean) message;
                    // 收到这些系统消息后重新获取等级信息
                    switch (bean.getSystemType()) {
                        // Types 313, 314 and 400 each call getLevelData, which sends a new request
                        // whose reply overwrites the rank views. Other system types are ignored.
                        case 313:
                        case 314:
                            getLevelData();
                            break;
                        case 400:
                            getLevelData();
                            break;
                    }
                }
            }
        }
    }
}
