/*
 * Runs the home screen: a local HTML page in a WebView, plus a native title bar with a city
 * picker, a side panel and a message badge. On start it replays the stored login in the
 * background, and it waits until a location is known before pushing the API host, a version
 * string, coordinates and the user id into the page's JavaScript set() function. The side panel
 * opens purse, order, exchange, settings, profile and invite screens. Invite shares go through
 * ShareSDK, and each platform's result comes back through SettingHandler. Static flags and
 * counters let other screens ask for a page refresh or a new unread count on the next resume.
 */
package com.qualarel.didi.client.didi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.qualarel.didi.client.base.BaseWebViewActivity;
import com.qualarel.didi.client.common.http.CommonHttpURL;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.imgloader.AsyncImageLoader;
import com.qualarel.didi.client.js.DataLoadContext;
import com.qualarel.didi.client.js.JsInterface;
import com.qualarel.didi.client.js.JsInterfaceCall;
import com.qualarel.didi.client.login.Login;
import com.qualarel.didi.client.login.LoginJudge;
import com.qualarel.didi.client.login.LoginRequestImpl;
import com.qualarel.didi.client.login.MemberModel;
import com.qualarel.didi.client.msgcenter.Msg;
import com.qualarel.didi.client.msgcenter.MsgCenter;
import com.qualarel.didi.client.msgcenter.MsgCenterManager;
import com.qualarel.didi.client.msgcenter.MsgCenterManager.OnMessageChangedListener;
import com.qualarel.didi.client.msgcenter.MsgCenterManager.OnMessageChangedListener.MessageEvent;
import com.qualarel.didi.client.order.Order;
import com.qualarel.didi.client.personal.PersonMyPurse;
import com.qualarel.didi.client.personal.PersonalInfo;
import com.qualarel.didi.client.personal.PersonalSettingCenter;
import com.qualarel.didi.client.appmode.tabhome.UpdateActivity;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.util.JumpUtil;
import com.qualarel.didi.client.view.APopupWindow;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.view.DialogLoading;
import com.qualarel.didi.client.view.PopupWindowSharePlatform;
import com.qualarel.didi.client.view.TipsToast;
import com.qualarel.didi.client.xmpp.CouponIQ;
import com.qualarel.didi.client.xmpp.CouponManager;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also registered as a message-center listener in initData() and removed in onDestroy(), so the
 * unread badge follows message changes while the activity is alive.
 */
public class DiDiIndex extends BaseWebViewActivity implements
        OnMessageChangedListener {

    public static final int FEMALE = 2;
    public static final int MALE = 1;
    public static final int UNKNOW = 0;

    /**
     * Log tag used by every Debug and Log call in this activity.
     */
    private static String TAG = DiDiIndex.class.getSimpleName();
    private RelativeLayout notecase_rl, myOrder_rl, exchange_rl, invite_rl,
            setting_rl;
    private ImageView userHeadImg, smsImg;
    private TextView msgNumber;
    private Spinner citySpinner;
    private LinearLayout user_info_ll;
    private CircleImageView userIcon;
    private TextView userName;
    private TextView didiNum;
    /**
     * Holds the side panel only while it is built or showing: closePopupWindow() and the dismiss
     * listener both set it back to null, so the next avatar tap builds a new one.
     */
    private PopupWindow popupWindow;
    private AsyncImageLoader loader = AsyncImageLoader.getInstance();
    /**
     * City names shown in the toast when a spinner item is picked; the spinner position is used as
     * an index into this array.
     */
    private String[] datas = {"乌鲁木齐", "北京", "上海", "深圳", "广州", "惠州"};
    String path = "web.zip";
    DialogLoading loading;
    /**
     * URL handed to the base activity through getContentUrl(); the exchange entry overwrites it
     * later.
     */
    private String loadUrl;
    /**
     * 分享的popupwindow
     */
    private PopupWindowSharePlatform sharePop;
    private LinearLayout llPSCTranslucence;
    /**
     * Time in milliseconds of the last back press that did not exit; starting at 0 means the first
     * press can never count as a double press.
     */
    private long exitTime = 0;
    /**
     * 登录请求
     */
    private LoginRequestImpl request;

    /**
     * 线程传递
     */
    private Handler mHandler = new Handler() {
        // Runs on the thread whose Looper was current when the activity was built, which lets the
        // poller in onPageFinished post here and have the WebView touched on that thread. It sends
        // the page a JSON object with host, ver, longitude, latitude and userid, then calls
        // isSetCar(). For example, with no login and a location of 87.6, 43.8 the payload ends
        // with "longitude":87.6,"latitude":43.8,"userid":0.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Stays "0" when there is no stored login or the stored user id is null; otherwise the
            // stored id replaces it.
            String uid = "0";
            if (ClientApplication.getApplication().getLoginInfo() != null
                    && ClientApplication.getApplication().getLoginInfo()
                    .getUserId() != null) {
                //登录
                uid = ClientApplication
                        .getApplication()
                        .getLoginInfo()
                        .getUserId();
                Debug.d(TAG, "uid1:" + uid);
            }
            Debug.d(TAG, uid);
            /**
             * 传递数据
             */
            mWebView.loadUrl("javascript:set('{\"host\":\"" + "http://203.0.113.10:9997/api4/" + "\"" +
                    ",\"ver\":\"1.6.1"
                    + "\"," +
                    "\"longitude\":" + ClientApplication
                    .getLocationBean()
                    .getLongitude() +
                    ",\"latitude\":"
                    + ClientApplication.getLocationBean()
                    .getLatitude() + ",\"userid\":" + uid
                    + "}')");
            // Runs right after set(), so the page already has its host and location when
            // isSetCar() runs.
            mWebView.loadUrl("javascript:isSetCar()");
            Debug.d(TAG, "javascript:set('{\"host\":\"" + "http://203.0.113.10:9997/api4/" + "\"" +
                    ",\"ver\":\"1.6.1" + "\",\"longitude\":" + ClientApplication.getLocationBean()
                    .getLongitude() + ",\"latitude\":" + ClientApplication.getLocationBean()
                    .getLatitude() + ",\"userid\":" + uid + "}')");
        }

    };

    /**
     * 微信好友
     */
    APopupWindow.onClickItemListener weChatOnClickListener = new APopupWindow.onClickItemListener() {
        // Shares the invite link as a web page: the link is both the target URL and the end of the
        // body text. This relies on stored login info being present, which is why the invite entry
        // is reachable only from the side panel opened after a login check. If the Wechat client
        // is not installed, only a toast is shown and no progress dialog appears.
        public void clickItem(View v) {
            Debug.d(TAG, "微信分享");
            Wechat.ShareParams sp = new Wechat.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(CommonHttpURL.SHARE_TITLE);
            sp.setText(CommonHttpURL.SHARE_TEXT
                    + ClientApplication.getApplication().getLoginInfo().getLink());
            // Fixed logo image shown in the share card.
            sp.setImageUrl("http://203.0.113.10:9997/logo.png");
            sp.setUrl(ClientApplication.getApplication().getLoginInfo().getLink());
            Platform weChat = ShareSDK.getPlatform(DiDiIndex.this, Wechat.NAME);
            // isClientValid() reports whether the platform's client app is installed; the share
            // and the progress dialog happen only then.
            if (weChat.isClientValid()) {
                weChat.setPlatformActionListener(paListener); // 设置分享事件回调
                weChat.share(sp);
                // The dialog opened here is closed by SettingHandler when paListener reports back,
                // or by onPause().
                showDialog();
            } else {
                Toast.makeText(DiDiIndex.this, "没有安装微信客户端，请安装后重试！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * QQ好友
     */
    APopupWindow.onClickItemListener qqOnClickListener = new APopupWindow.onClickItemListener() {
        // Builds a QQ share in which the title links to the invite link and the body is the plain
        // share text without the link. Like the Wechat path, it does nothing but show a toast when
        // the QQ client is missing.
        public void clickItem(View v) {
            Debug.d(TAG, "qq分享");
            Wechat.ShareParams sp = new Wechat.ShareParams();
            sp.setTitle(CommonHttpURL.SHARE_TITLE);
            sp.setTitleUrl(ClientApplication.getApplication().getLoginInfo().getLink());
            sp.setText(CommonHttpURL.SHARE_TEXT);
            sp.setImageUrl("http://203.0.113.10:9997/logo.png");
            Platform qq = ShareSDK.getPlatform(DiDiIndex.this, QQ.NAME);
            if (qq.isClientValid()) {
                qq.setPlatformActionListener(paListener); // 设置分享事件回调
                qq.share(sp);
                showDialog();
            } else {
                Toast.makeText(DiDiIndex.this, "没有安装QQ客户端，请安装后重试！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 新浪微博
     */
    APopupWindow.onClickItemListener weiBoOnClickListener = new APopupWindow.onClickItemListener() {
        // Weibo share: the text is the share text, the download-address string and the invite
        // link, tagged with the current coordinates. No title, URL or image is set.
        public void clickItem(View v) {
            Debug.d(TAG, "微博分享");

            Wechat.ShareParams sp = new Wechat.ShareParams();
            sp.setText(CommonHttpURL.SHARE_TEXT + getString(R.string.down_address)
                    + ClientApplication.getApplication().getLoginInfo().getLink());
            // Each coordinate goes through its string form into a Float; for example 43.8251
            // becomes "43.8251" and then 43.8251f.
            sp.setLatitude(Float.valueOf(String.valueOf(ClientApplication.getLocationBean().getLatitude())));
            sp.setLongitude(Float.valueOf(String.valueOf(ClientApplication.getLocationBean().getLongitude())));

            Platform weibo = ShareSDK.getPlatform(DiDiIndex.this, SinaWeibo.NAME);
            weibo.SSOSetting(false);
            weibo.setPlatformActionListener(paListener); // 设置分享事件回调
            // 执行图文分享
            weibo.share(sp);
            showDialog();
        }
    };

    /**
     * qQ空间
     */
    APopupWindow.onClickItemListener qZoneOnClickListener = new APopupWindow.onClickItemListener() {
        // QZone share with a title link, image, site name and site URL, all pointing at the invite
        // link. The check uses the QQ platform's client, and the share itself goes out through the
        // QZone platform.
        public void clickItem(View v) {
            Debug.d(TAG, "qq空间分享");
            Wechat.ShareParams sp = new Wechat.ShareParams();
            sp.setTitle(CommonHttpURL.SHARE_TITLE);
            sp.setTitleUrl(ClientApplication.getApplication().getLoginInfo().getLink());
            sp.setText(CommonHttpURL.SHARE_TEXT);
            sp.setImageUrl("http://203.0.113.10:9997/logo.png");
            sp.setSite(getString(R.string.app_name));
            sp.setSiteUrl(ClientApplication.getApplication().getLoginInfo().getLink());
            Platform qzone = ShareSDK.getPlatform(DiDiIndex.this, QZone.NAME);
            Platform qq = ShareSDK.getPlatform(DiDiIndex.this, QQ.NAME);

            if (qq.isClientValid()) {
                qzone.setPlatformActionListener(paListener); // 设置分享事件回调
                qzone.share(sp);
                showDialog();
            } else {
                Toast.makeText(DiDiIndex.this, "没有安装QQ客户端，请安装后重试！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 朋友圈
     */
    APopupWindow.onClickItemListener CircleOnClickListener = new APopupWindow.onClickItemListener() {
        // Shares the same web page card as the Wechat friends path, with the same title, text,
        // image and URL, but to WechatMoments.
        public void clickItem(View v) {
            Debug.d(TAG, "朋友圈分享");
            Wechat.ShareParams sp = new Wechat.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(CommonHttpURL.SHARE_TITLE);
            sp.setText(CommonHttpURL.SHARE_TEXT
                    + ClientApplication.getApplication().getLoginInfo().getLink());
            sp.setImageUrl("http://203.0.113.10:9997/logo.png");
            sp.setUrl(ClientApplication.getApplication().getLoginInfo().getLink());
            Platform circle = ShareSDK.getPlatform(DiDiIndex.this, WechatMoments.NAME);
            circle.setPlatformActionListener(paListener); // 设置分享事件回调
            circle.share(sp);
            showDialog();
        }
    };

    /**
     * 短信
     */
    APopupWindow.onClickItemListener duanXinOnClickListener = new APopupWindow.onClickItemListener() {
        // SMS share with an empty recipient address. The body joins the share title, share text,
        // download-address string, invite link and the app name in square brackets, so the message
        // can be read on its own.
        public void clickItem(View v) {
            Debug.d(TAG, "短信分享");
            Wechat.ShareParams sp = new Wechat.ShareParams();
            sp.setAddress("");
            sp.setText(CommonHttpURL.SHARE_TITLE + CommonHttpURL.SHARE_TEXT + getString(R.string.down_address)
                    + ClientApplication.getApplication().getLoginInfo().getLink() + " [" + getString(R.string.app_name) + "]");
            Platform duanXin = ShareSDK.getPlatform(DiDiIndex.this, ShortMessage.NAME);
            duanXin.setPlatformActionListener(paListener); // 设置分享事件回调
            duanXin.share(sp);
            showDialog();
        }
    };

    /**
     * 分享的回调函数
     */
    PlatformActionListener paListener = new PlatformActionListener() {
        // Share callbacks do no UI work here. Each one passes a result code in arg1 and the
        // platform name in obj to mSettingHandler, which shows the dialog and toast changes on its
        // own thread. If initData() has not yet created the handler, the result is dropped.
        public void onError(Platform platform, int action, Throwable t) {
            Debug.d(TAG, "Platform=" + platform + ",int=" + action
                    + ",Throwable=" + t);
            Debug.d(TAG, "回调失败");
            t.printStackTrace();
            if (mSettingHandler != null) {
                Message msg = mSettingHandler.obtainMessage();
                msg.arg1 = SHARE_FAIL;
                msg.obj = platform.getName();
                mSettingHandler.sendMessage(msg);
            }
        }

        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> res) {
            Debug.d(TAG, "回调完成");
            if (mSettingHandler != null) {
                Message msg = mSettingHandler.obtainMessage();
                msg.arg1 = SHARE_SUCCESS;
                msg.obj = platform.getName();
                mSettingHandler.sendMessage(msg);
            }
        }

        public void onCancel(Platform platform, int action) {
            Debug.d(TAG, "回调取消");
            if (mSettingHandler != null) {
                Message msg = mSettingHandler.obtainMessage();
                msg.arg1 = SHARE_CANCEL;
                msg.obj = platform.getName();
                mSettingHandler.sendMessage(msg);
            }
        }
    };
    /**
     * Created in initData(); paListener checks it for null before sending.
     */
    private SettingHandler mSettingHandler;
    /**
     * Result codes carried in Message.arg1 from paListener to SettingHandler.
     */
    private static final int SHARE_SUCCESS = 0;
    private static final int SHARE_FAIL = 1;
    private static final int SHARE_CANCEL = 2;
    /**
     * The progress dialog from the most recent share. It is null once dismissed, so the isShowing
     * checks only act on a live dialog.
     */
    private DialogLoading mDialogLoading;

    /**
     * 分享的回调函数
     **/
    private class SettingHandler extends Handler {
        /**
         * The loading dialog is always dismissed first, whatever the result. A toast follows only
         * when Login.getPlatformName maps the platform name in msg.obj to a non-null label;
         * unknown names just close the dialog. Codes other than the three share results fall
         * through the switch silently.
         */
        public void handleMessage(Message msg) {
            if (mDialogLoading != null && mDialogLoading.isShowing()) {
                mDialogLoading.dismiss();
                mDialogLoading = null;
            }
            switch (msg.arg1) {
                case SHARE_SUCCESS:
                    if (Login.getPlatformName(String.valueOf(msg.obj)) != null)
                        showToast(Login.getPlatformName(String.valueOf(msg.obj))
                                + getString(R.string.share_success), TipsToast.DialogType.LOAD_SUCCESS);
                    break;
                case SHARE_FAIL:
                    if (Login.getPlatformName(String.valueOf(msg.obj)) != null)
                        showToast(Login.getPlatformName(String.valueOf(msg.obj))
                                + getString(R.string.share_fail), TipsToast.DialogType.LOAD_FAILURE);
                    break;
                case SHARE_CANCEL:
                    // The cancel message is worded differently: the cancel string, then the
                    // platform label, then share_text.
                    if (Login.getPlatformName(String.valueOf(msg.obj)) != null)
                        showToast(getString(R.string.share_cancel)
                                        + Login.getPlatformName(String.valueOf(msg.obj))
                                        + getString(R.string.share_text)
                                , TipsToast.DialogType.LOAD_FAILURE);
                    break;
            }
        }
    }

    /**
     * Publishes this instance through the static context field so other classes can reach the
     * current home screen; onDestroy() clears it only if it still points here.
     */
    public DiDiIndex() {
        context = this;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * The order matters: the auto-login request starts before the views are bound, loadUrl is set
     * before init() and load, and the WebViewClient and JavaScript bridge are attached after the
     * page load starts.
     */
    @Override
    public void initView() {
        setContentView(R.layout.didi_index);
        // Starts the background login replay from stored credentials; its callback can arrive
        // while the rest of this method is still running.
        Login();
        citySpinner = (Spinner) findViewById(R.id.spinner_didi_index_title);
        userHeadImg = (ImageView) findViewById(R.id.user_head_img_didi_index_title);
        smsImg = (ImageView) findViewById(R.id.sms_img_didi_index_title);
        msgNumber = (TextView) findViewById(R.id.tv_didi_index_num);
        llPSCTranslucence = (LinearLayout) findViewById(R.id.llPSCTranslucence);
        setshowProgress(false);
        DataLoadContext context = new DataLoadContext(3,
                "file://" + DiDiIndex.this.getFilesDir().toString()
                        + File.separator + "assets/index.html");
        // getContentUrl() returns this value.
        loadUrl = context.getUrl();
        setShowBottomBar(false);
        init();
        context.load(mWebView);
        // Replaces the WebView client so that every finished page load starts the wait for a
        // location fix.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //等待定位完成后再传递登录数据

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Loops until the location bean and both of its coordinates are non-null;
                        // the longitude is read from the field and the latitude through its
                        // getter.
                        while (ClientApplication.getLocationBean() == null ||
                                ClientApplication.getLocationBean().longitude == null ||
                                ClientApplication.getLocationBean().getLatitude() == null) {
                        }
                        // Hands off to mHandler so the WebView is called from the handler's
                        // thread, not this worker thread.
                        mHandler.sendEmptyMessage(0);
                    }
                }).start();
            }
        });
        // Exposes DiDiJsInterfaceImpl to the page's JavaScript, bound to this activity.
        JsInterface mInterface = new DiDiJsInterfaceImpl(this);
        JsInterfaceCall.addJsInterface(mWebView, mInterface);
        initMsgCount();
    }

    @Override
    public void initData() {
        // ShareSDK must be initialised before any share listener calls ShareSDK.getPlatform.
        ShareSDK.initSDK(this);

        // Created here, on the thread running initData, so share results are delivered to that
        // thread's Looper.
        mSettingHandler = new SettingHandler();

        //注册消息监听器
        MsgCenterManager.getInstance().addOnMessageChangedListener(this);
    }

    /**
     * Both title buttons check the login first and send users who are not logged in to the login
     * screen instead.
     */
    @Override
    public void initEvent() {
        //左面按钮
        userHeadImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPopupWindow() either dismisses an existing panel or builds a new one; the
                // panel is shown only when the field is still non-null afterwards.
                if (LoginJudge.hasLogined()) {
                    getPopupWindow();
                    if (popupWindow != null) {
                        popupWindow.showAtLocation(v, Gravity.LEFT | Gravity.TOP, 0, 0);
                    }
                } else {
                    JumpUtil.callLoginUi(DiDiIndex.this);
                }
            }
        });
        //消息中心
        smsImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginJudge.hasLogined()) {
                    Intent i = new Intent();
                    i.setClass(DiDiIndex.this, MsgCenter.class);
                    startActivity(i);
                } else {
                    JumpUtil.callLoginUi(DiDiIndex.this);
                }
            }
        });
        //选择城市时提示
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only shows a toast; the chosen city is not stored or sent to the page.
                Toast.makeText(DiDiIndex.this, " 你选择了" + datas[position], Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //增加监听器
        CouponManager.getInstance().addCouponManagerListener(couponListener);
    }

    /**
     * WebView此方法回调
     *
     * @param view
     * @param url  :请求的URL地址
     **/
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every URL the page navigates to opens in DiDiZeroArea, with the URL in the "key" extra.
        // Returning true stops the WebView from loading it itself.
        Intent i = new Intent();
        i.setClass(getApplicationContext(), DiDiZeroArea.class);
        i.putExtra("key", url);
        startActivity(i);
        return true;
    }

    /**
     * 返回要加载的URL
     */
    @Override
    public String getContentUrl() {
        // Returns the index.html URL set in initView() until the exchange entry replaces it with
        // the JavaScript string.
        return loadUrl;
    }

    /**
     * Works as a toggle: a second call while a panel exists dismisses it, and the call after that
     * builds a new one.
     */
    private void getPopupWindow() {

        if (null != popupWindow) {

            popupWindow.dismiss();

        } else {

            initPopupWindow();

        }

    }

    /**
     * Dims the activity window to 60% alpha while the panel is up; closePopupWindow() and the
     * dismiss listener both set it back to 1. The panel is focusable, takes the full screen
     * height, and is four fifths of the screen wide with integer division done first: a width of
     * 1080 gives 1080/5*4 = 864.
     */
    private void initPopupWindow() {
        View popupWindow_view = getLayoutInflater().inflate(
                R.layout.popwindow_left_didi_index, null, false);
		/* 获取屏幕宽和高 */
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.6f;
        getWindow().setAttributes(params);

        popupWindow = new PopupWindow(popupWindow_view, screenWidth / 5 * 4,
                screenHeight, true);
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        // The views must be bound before the data and listener steps, which write to and attach
        // listeners on the fields set here.
        initPopupWindowView(popupWindow_view); // 调用自己写的组件出初始化方法
        initPopupWindowViewData(); // 调用设置初始化数据方法
        initPopupWindowViewEvent(); // 添加监听

        popupWindow.setAnimationStyle(R.style.AnimationIndexPop);
    }

    private void closePopupWindow() {
        // Does nothing when no panel is showing, so the back key and each panel entry can call it
        // without checking first.
        if (popupWindow != null && popupWindow.isShowing()) {

            // 取消半透明效果
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void initPopupWindowView(View view) {
        notecase_rl = (RelativeLayout) view
                .findViewById(R.id.rl_ddb_didi_index_pop);
        myOrder_rl = (RelativeLayout) view
                .findViewById(R.id.rl_order_didi_index_pop);
        exchange_rl = (RelativeLayout) view
                .findViewById(R.id.rl_exchange_didi_index_pop);
        invite_rl = (RelativeLayout) view
                .findViewById(R.id.rl_invite_didi_index_pop);
        setting_rl = (RelativeLayout) view
                .findViewById(R.id.rl_setting_didi_index_pop);
        user_info_ll = (LinearLayout) view.findViewById(R.id.user_info_ll);
        userName = (TextView) view
                .findViewById(R.id.user_name_didi_index_pop);
        didiNum = (TextView) view
                .findViewById(R.id.user_did_didi_index_pop);
        userIcon = (CircleImageView) view.findViewById(R.id.user_icon_didi_index_pop);
    }

    /**
     * Fills the header from the stored member: the photo loads asynchronously into userIcon, and
     * the nickname and id are set as text. When not logged in, placeholder text is shown instead.
     */
    private void initPopupWindowViewData() {

        if (LoginJudge.hasLogined()) {
            MemberModel loginInfo = ClientApplication.getApplication().getLoginInfo();
            Log.i(TAG, loginInfo.getNickName() + loginInfo.getId());
            String imgPath = loginInfo.getPhoto();
            loader.addTask(imgPath, userIcon);
            userName.setText(loginInfo.getNickName());
            didiNum.setText(loginInfo.getId());
        } else {
            userName.setText("请先登录");
            didiNum.setText("未知");
        }


    }

    private void initPopupWindowViewEvent() {
        // Covers dismissals that do not go through closePopupWindow(): it restores the window
        // alpha and clears the field so the next avatar tap builds a new panel.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 取消半透明效果
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
                popupWindow = null;
            }
        });

        notecase_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local copy of the set() call shadows the field of the same name, so the
                // field and getContentUrl() are not changed. It reads the user id from the
                // member's userId field directly.
                String loadUrl = "javascript:set('{\"host\":\"" + "http://203.0.113.10:9997/api4/" + "\"" + ",\"ver\":\"1.6.1"
                        + "\"," +
                        "\"longitude\":" + ClientApplication
                        .getLocationBean()
                        .getLongitude() +
                        ",\"latitude\":" + ClientApplication
                        .getLocationBean()
                        .getLatitude() +
                        ",\"userid\":"
                        + ClientApplication
                        .getApplication()
                        .getLoginInfo().userId
                        + "}')";

                Intent combo = new Intent();
                combo.setClass(DiDiIndex.this,
                        PersonMyPurse.class);
                // PersonMyPurse gets the page to open in "url" and the JavaScript to inject in
                // "loadurl".
                combo.putExtra(
                        "url",
                        "file://"
                                + DiDiIndex.this.getFilesDir()
                                .toString()
                                + File.separator
                                + "assets/member/Purse.html");
                combo.putExtra("loadurl", loadUrl);
                Debug.d(TAG, loadUrl);
                DiDiIndex.this.startActivity(combo);
                closePopupWindow();
            }
        });

        myOrder_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DiDiIndex.this.startActivity(new Intent(DiDiIndex.this, Order.class));
                closePopupWindow();
            }
        });
        exchange_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // This assigns the field that getContentUrl() returns. The purse handler uses a local
                // variable of the same name instead.
                loadUrl = "javascript:set('{\"host\":\"" + "http://203.0.113.10:9997/api4/" + "\"" + ",\"ver\":\"1.6.1"
                        + "\"," +
                        "\"longitude\":" + ClientApplication.getApplication()
                        .getLocationBean()
                        .getLongitude() +
                        ",\"latitude\":" + ClientApplication.getLocationBean()
                        .getLatitude() +
                        ",\"userid\":"
                        + ClientApplication
                        .getApplication()
                        .getLoginInfo()
                        .getUserId() + "}')";
                // DuiHuanCommWebView gets a title, the exchange page URL and the set() call in the
                // same two extras that the purse entry uses.
                intent.setClass(DiDiIndex.this,
                        DuiHuanCommWebView.class);
                intent.putExtra("title", "兑换专区");
                intent.putExtra(
                        "url",
                        "file://"
                                + getFilesDir().toString()
                                + File.separator
                                + "assets/exchange/Mt.html");
                intent.putExtra("loadurl", loadUrl);
                DiDiIndex.this.startActivity(intent);
                closePopupWindow();
            }
        });
        invite_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share popup is built once and reused on later taps, with the six platform
                // listeners wired in.
                if (sharePop == null) {
                    sharePop = new PopupWindowSharePlatform(
                            DiDiIndex.this, mWebView, llPSCTranslucence, weChatOnClickListener, qqOnClickListener, weiBoOnClickListener,
                            qZoneOnClickListener, CircleOnClickListener, duanXinOnClickListener);
                }
                sharePop.showAtLocation();
                closePopupWindow();
            }
        });
        setting_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DiDiIndex.this.startActivity(new Intent(DiDiIndex.this, PersonalSettingCenter.class));
                closePopupWindow();
            }
        });
        user_info_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DiDiIndex.this.startActivity(new Intent(DiDiIndex.this, PersonalInfo.class));
                closePopupWindow();
            }
        });
    }

    /**
     * 再次点击退出
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms end the process with System.exit(0). For example, a
        // press at 10000 ms shows the toast and records the time; a second at 11500 ms (1500 ms
        // later) exits, while one at 12500 ms shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i(TAG, "返回键被点击");

            if ((System.currentTimeMillis() - exitTime) < 2000) {
                System.exit(0);
            } else {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            }
            // Any open side panel is closed on each back press that does not exit.
            closePopupWindow();
        }

        // Returns true for the back key, so its normal finish is skipped; other keys reach the
        // default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * 进入首页时进行登录信息
     */
    private void Login() {
        // With no stored member info, no request is made and the page later gets userid 0.
        MemberModel loginInfo = ClientApplication.getApplication().getLoginInfo();
        Debug.d(TAG, "loginInfo=" + loginInfo);
        if (loginInfo != null) {
            // The callback parses the response and reads its "info" text, then acts on the message
            // type. OK either signs out or signs in. Each other listed type signs out with info
            // and shows a toast. Any exception while handling, including a JSON parse error, is
            // only logged.
            request = new LoginRequestImpl(new IInfoReceive() {

                @Override
                public void onMsgReceiver(ResponseObj receiveInfo) {
                    try {
                        JSONHelpUtil jsonHelp = new JSONHelpUtil(
                                new JSONObject(receiveInfo.getJsonStr()));
                        final String info = jsonHelp.getString("info");
                        Debug.d(TAG, "登录数据=" + receiveInfo.getJsonStr());
                        // Types not listed in this switch leave the login state unchanged.
                        switch (receiveInfo.getMsgType()) {
                            case OK:
                                Debug.d(TAG, "登录成功");
                                JSONObject object = jsonHelp.getJSONObject("data");
                                // isreg "0" is handled as a sign-out even when the message type is
                                // OK.
                                if ("0".equals(object.getString("isreg"))) {
                                    AppManager.AppLoginOut(DiDiIndex.this, info);
                                } else {
                                    // Signs in with the stored user id, not one from the response.
                                    // The response data is saved on a separate thread so the
                                    // callback can return.
                                    final String userid = loginInfo.getUserId();
                                    AppManager.AppLogin(DiDiIndex.this, userid);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {

                                            loginAdnSaveInfo(object);
                                        }
                                    }).start();

                                }
                                Debug.d(TAG, "是否更新值="
                                        + ClientApplication
                                        .getApplication()
                                        .getWebUpdate());
                                // The web-update flag is checked after every OK response, whether
                                // the result was a sign-in or a sign-out.
                                if ("1".equals(ClientApplication
                                        .getApplication()
                                        .getWebUpdate())) {
                                    DiDiIndex.this.startActivity(new Intent(DiDiIndex.this, UpdateActivity.class));
                                }
                                break;
                            case FAILED:
                                AppManager.AppLoginOut(DiDiIndex.this, info);
                                showToast(info, TipsToast.DialogType.LOAD_FAILURE);
                                Debug.d(TAG, "info=" + info);
                                break;
                            case OFFLINE:
                                AppManager.AppLoginOut(DiDiIndex.this, info);
                                showToast(info, TipsToast.DialogType.LOAD_FAILURE);
                                break;
                            case VERSIONLOW:
                                AppManager.AppLoginOut(DiDiIndex.this, info);
                                showToast(info, TipsToast.DialogType.LOAD_FAILURE);
                                break;
                            case NOT_FOUND:
                                AppManager.AppLoginOut(DiDiIndex.this, info);
                                showToast(info, TipsToast.DialogType.LOAD_FAILURE);
                                break;
                            // A timeout shows the time_out string rather than the server's info
                            // text.
                            case TIMEOUT:
                                AppManager.AppLoginOut(DiDiIndex.this, info);
                                showToast(getString(R.string.time_out), TipsToast.DialogType.LOAD_FAILURE);
                                break;
                        }
                    } catch (Exception e) {
                        Debug.d(TAG, "登录异常e=" + e);
                    }
                }
            });
            request.setActivity(this);
            // Credentials are tried in a fixed order: saved password, then the saved verification
            // code, then the social openid with its type. An empty string counts as missing, and
            // if all three are missing no request is sent.
            if (ClientApplication.getApplication().getPassword() != null && !"".equals(ClientApplication.getApplication().getPassword())) {
                Debug.d(TAG, "使用上一次登录密码登录");
                request.login(loginInfo.getMobile(), ClientApplication.getApplication().getPassword());
            } else if (loginInfo.getYanCode() != null && !"".equals(loginInfo.getYanCode())) {
                Debug.d(TAG, "使用上一次登录验证码登录");
                request.fastLogin(loginInfo.getMobile(), loginInfo.getYanCode());
            } else if (loginInfo.getOpenid() != null && !"".equals(loginInfo.getOpenid())) {
                Debug.d(TAG, "上一次openid=" + loginInfo.getOpenid());
                request.socialLogin(loginInfo.getOpenid(), loginInfo.getType(), null, null);
            }
        }
    }

    /**
     * Runs on a background thread started from the login callback. The login token is stored
     * first; then a MemberModel is built from the same JSON and saved. A missing "logintoken"
     * throws before anything is stored, and the exception is only printed.
     */
    private void loginAdnSaveInfo(JSONObject json) {
        try {
            Debug.d(TAG, "json=" + json.toString());
            ClientApplication.getApplication().setLoginToken(
                    json.getString("logintoken"));
            MemberModel loginUserInfo = MemberModel.getLoginUserInfo(json);
            Debug.d(TAG, "loginUserInfo=" + loginUserInfo);
            Debug.d(TAG, "保存登录信息");
            ClientApplication.getApplication().saveLoginInfo(loginUserInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge on each return to this screen, in case messages changed while
        // another screen was in front.
        initMsgCount();
        Debug.d("devlog", "onresume is success");
        // Other screens set isRefresh to ask for the data to be sent again. This path reads the
        // coordinates through getLocationInfo() rather than getLocationBean(), and clears the flag
        // so the data is sent only once per request.
        if (isRefresh) {
            Debug.d("devlog", "-----isrefresh is true");
            Debug.d(TAG, "刷新首页");
            Debug.d("devlog", "isrefresh is true");
            Debug.d(TAG, "LoginInfo:" + ClientApplication.getApplication().getLoginInfo());
            Debug.d(TAG, "getLocationBean:" + ClientApplication.getLocationBean());
            mWebView.loadUrl("javascript:set('{\"host\":\"" + "http://203.0.113.10:9997/api4/" + "\"" + ",\"ver\":\"1.6.1"
                    + "\"," +
                    "\"longitude\":" + ClientApplication.getLocationInfo().getLongitude() +
                    ",\"latitude\":" + ClientApplication.getLocationInfo().getLatitude() +
                    ",\"userid\":"
                    + ClientApplication
                    .getApplication()
                    .getLoginInfo()
                    .getUserId() + "}')");
            isRefresh = false;
        }
        // Likewise, isState asks for a single isSetCar() call on the next resume.
        if (isState) {
            Debug.d("devlog", "------isstate is true");
            mWebView.loadUrl("javascript:isSetCar()");
            isState = false;
        }
    }

    @Override
    protected void onPause() {
        Debug.d(TAG, "onPause is run");
        // Closes any share progress dialog before the activity is paused, since the share client
        // usually comes to the front while a share is running.
        if (mDialogLoading != null && mDialogLoading.isShowing()) {
            mDialogLoading.dismiss();
            mDialogLoading = null;
        }
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Debug.d(TAG, "onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MsgCenterManager.getInstance().removeOnMessageChangedListener(this);
        CouponManager.getInstance().removeCouponManagerListener(couponListener);
        // A newer instance may already have replaced the static context, so it is cleared only
        // while it still refers to this instance.
        if (context == this) {
            context = null;
        }
    }

    /**
     * The unread count arrives as a string and is parsed with Integer.parseInt; a non-numeric
     * value throws NumberFormatException, which is not caught here. For example "5" shows the
     * badge with 5, and "0" hides it with GONE so it takes no space.
     */
    void initMsgCount() {
        String count = MsgCenterManager.getInstance().getAllMsgCenterUnreadCount();
        int msgcount = Integer.parseInt(count);
        if (msgcount > 0) {
            msgNumber.setVisibility(View.VISIBLE);
            msgNumber.setText(count);
        } else {
            msgNumber.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessageChanged(Msg message, MessageEvent event) {
        // The manager may call this from any thread, so the badge update is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initMsgCount();
            }
        });
    }

    /**
     * Stores num in the static unReadNum and passes it to the page as a quoted string; for example
     * 3 produces javascript:setRealNum('{"num":"3"}'). The WebView call is posted to the UI thread
     * because coupon callbacks may arrive on other threads.
     */
    public void setUnReadNum(final int num) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Debug.d(TAG, "设置数量");
                unReadNum = num;
                mWebView.loadUrl("javascript:setRealNum('{\"num\":\"" + unReadNum + "\"}')");
                Debug.d(TAG, "javascript:setRealNum('{\"num\":\"" + unReadNum + "\"}')");

            }
        });
    }

    //未读数量
    public static int unReadNum = 0;

    /**
     * 是否刷新而已
     */
    public static boolean isRefresh = false;

    /**
     * 是否重新调用isSetCar
     */
    public static boolean isState = false;
    /**
     * Set in the constructor and cleared in onDestroy(), so it is null whenever no home screen
     * instance is alive.
     */
    public static Context context;
    public static final int USER_INFO_UPDATE = 3;
    public static final String USER_INFO_UPDATE_STR = "user_info_update";
    public static final int SETTING_LOGOUT = 4;
    //监听未读优惠券消息
    public CouponManager.OnCouponListener couponListener = new CouponManager.OnCouponListener() {
        // Each coupon packet adds one to the static counter and pushes the new total to the page;
        // for example 2 becomes 3 and setRealNum gets "3". The counter is static, so the count
        // carries over to later instances.
        @Override
        public void onReceive(CouponIQ iq) {
            Debug.d(TAG, "couponListener is right");
            unReadNum++;
            setUnReadNum(unReadNum);
        }
    };


    /**
     * 弹出框
     **/
    private void showToast(final String content, final TipsToast.DialogType type) {
        // Posted to the UI thread so the login callback and the share handler can both call this
        // from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TipsToast.showToast(DiDiIndex.this, content, Toast.LENGTH_SHORT, type);
            }
        });
    }

    /**
     * Each share creates a new dialog and keeps only the newest in mDialogLoading; that one is
     * what SettingHandler and onPause() dismiss.
     */
    private void showDialog() {
        mDialogLoading = new DialogLoading(this, getString(R.string.share_ing));
        mDialogLoading.show();
    }
}
