/*
 * Password login screen for the app, which also offers QQ, Weibo and WeChat login through
 * ShareSDK. Input watchers restyle the login button, and a click validates the phone number and
 * password before LoginRequestImpl sends them. Both server replies and ShareSDK authorization
 * callbacks are turned into Messages whose arg1 picks a branch in mHandler. A social login whose
 * data comes back empty opens ForgetPwdFirstFragmnet in binding mode with the stored socialType
 * and socialId. Every successful login ends in loginAdnSaveInfo, which stores the token, user
 * model, password and last mobile in ClientApplication and preferences, then finishes the
 * activity.
 */
package com.qualarel.didi.client.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.qualarel.didi.client.AppManager;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.common.http.IInfoReceive.ResponseObj;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.didi.DiDiIndex;
import com.qualarel.didi.client.appmode.tabhome.UpdateActivity;
import com.qualarel.didi.client.util.JSONHelpUtil;
import com.qualarel.didi.client.view.DialogLoading;
import com.qualarel.didi.client.view.TipsToast;
import com.qualarel.didi.client.view.TipsToast.DialogType;
import com.mellalix.xmpp.core.helper.XmppNetworkHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import static com.qualarel.didi.client.view.TipsToast.DialogType.LOAD_FAILURE;
import static com.qualarel.didi.client.view.TipsToast.DialogType.LOAD_SUCCESS;

/**
 * @Description: 密码登陆
 */ 
@SuppressLint("HandlerLeak")
public class PwdLoginFragment extends Fragment {
	private EditText etLoginMobile,etLoginPwd;
	private TextView tvLoginToResetPwd,tvLoginOperate,go_fastlogin;
	private TextView tvLoginQQ,tvLoginWeibo,tvLoginWeChat;
	private LoginRequestImpl request;
	private DialogLoading mDialogLoading;
	private FragmentManager fragmentManager;
	private Context context;
	private String iphoneNum;
	private String pwd;
	private final static String TAG = "PwdLoginFragment";
	/**
	 * Accepts exactly 11 digits whose first digit is 1, i.e. a 1 followed by ten more digits;
	 * anything shorter, longer or non-numeric fails.
	 */
	private String PHONE_NUMBER_FORMAT = "^1([0-9]{10})$";//手机号
	/**
	 * The two lookaheads reject all-digit and all-letter input, so "abc12345" passes while
	 * "12345678" and "abcdefgh" both fail, as does anything outside 8 to 16 characters or
	 * containing other symbols.
	 */
	public String PASSWORD_FORMAT = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";//密码 8-16位字母数字组合
	// 操作类型常量：QQ,新浪微博,微信好友,微信朋友圈
	public static final String QQ_THIRD = "QQ";
	/**
	 * These names are the values getPlatformName compares against the platform name carried in
	 * SHARE_FAIL and SHARE_CANCEL messages.
	 */
	public static final String SINA_WEIBO = "SinaWeibo";
	public static final String WE_CHAT = "Wechat";
	public static final String WECHAT_MOMENTS = "WechatMoments";
	/**
	 * Set by the mobile watcher only from the raw text length, so 11 characters of any kind make
	 * it true; the full format check happens on click.
	 */
	private boolean isMoblie = false; // 手机号码是否为11位
    /**
     * All the codes below travel in Message.arg1 and share one switch in mHandler, so the message
     * codes 1 to 6 must stay distinct; the FROM_ values are instead passed to
     * ForgetPwdFirstFragmnet as its mode.
     */
    private static final int LOGIN_SUCCESS = 1;
    private static final int LOGIN_FAILED = 2;
    private static final int SOCIALLOGIN = 3;
    private static final int FROM_PWD_LOGIN = 1;
    private static final int FROM_SOCIALLOGIN_LOGIN = 3;
    private static final int SHARE_SUCCEED = 4; //认证成功
    private static final int SHARE_FAIL = 5; //认证失败
    private static final int SHARE_CANCEL = 6; //认证取消
    /**
     * Set by a social button before authorization and never cleared, so a later password login
     * saves whatever the last social attempt set, or empty strings if there was none.
     */
    private String socialType = "";//第三方类型
    //第三方类型值：新浪微博 QQ 微信
  	private static final String SINA = "sina";
  	private static final String QQs = "qq";
  	private static final String WECHAT = "wechat";
	private String socialId = ""; //第三方的标识值
	/**
	 * Reset to false by openThirdAuth and set by onError or onCancel, so an onComplete arriving
	 * after either is ignored.
	 */
	private boolean isCancelSocialLogin = false;//标记是否取消登录
	public PwdLoginFragment() {
	}

	/**
	 * Context and FragmentManager supplied here are used as given; the no-argument path fills them
	 * from the host activity in onCreateView.
	 */
	public PwdLoginFragment(Context context,FragmentManager fragmentManager) {
		this.context = context;
		this.fragmentManager = fragmentManager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		// Covers the no-argument constructor, which leaves both fields null until the fragment is
		// attached.
		if (context == null) {
			context = getActivity();
		}
		if (fragmentManager == null) {
			fragmentManager = getFragmentManager();
		}
		View view = inflater.inflate(R.layout.fragment_pwd_login, null);
		findView(view);
		initData();
		initEvent();

		return view;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Dropping the reference means a later SHARE_* message skips its own dismiss because the
		// null check fails.
		if(mDialogLoading != null && mDialogLoading.isShowing()){
			mDialogLoading.dismiss();
			mDialogLoading = null;
		}
	}

	private void findView(View view) {
		etLoginMobile = (EditText) view.findViewById(R.id.etLoginMobile);
		etLoginPwd = (EditText) view.findViewById(R.id.etLoginPwd);
		tvLoginOperate = (TextView) view.findViewById(R.id.tvLoginOperate);
		go_fastlogin = (TextView) view.findViewById(R.id.go_fastlogin);//快速登录
		tvLoginToResetPwd = (TextView) view.findViewById(R.id.tvLoginToResetPwd);
		tvLoginQQ = (TextView) view.findViewById(R.id.tvLoginQQ);
		tvLoginWeibo = (TextView) view.findViewById(R.id.tvLoginWeibo);
		tvLoginWeChat = (TextView) view.findViewById(R.id.tvLoginWeChat);
		
	}

	private void initData() {
		// ShareSDK has to be initialized before openThirdAuth asks it for a Platform.
		ShareSDK.initSDK(getActivity());//第三方初始化		
	}

	private void initEvent() {	
		// 手机号输入框输入事件
		etLoginMobile.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(s.toString().length()==11){
					isMoblie=true;
				}else{
					isMoblie=false;
				}
			}
		});
		// 密码输入框输入事件
		etLoginPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Runs only on password edits, so the highlighted style reflects isMoblie as it
				// stood when the password last changed; editing the mobile field alone does not
				// restyle the button.
				if(s.toString().length() >= 8 && isMoblie){
					tvLoginOperate.setBackgroundResource(R.drawable.selector_common_btn_bg_white);
					tvLoginOperate.setTextColor(getResources().getColorStateList(R.color.selector_common_text_color_red));
				}else {
					tvLoginOperate.setBackgroundResource(R.drawable.shape_common_btn_bg_gray);
					tvLoginOperate.setTextColor(Color.WHITE);
				}
			}
		});
		// 登录操作
		tvLoginOperate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order (empty mobile, empty password, mobile format, password
				// format) and the first failure shows its toast and stops the click.
				if(etLoginMobile.getText().toString().trim()==null||"".equals(etLoginMobile.getText().toString().trim())){
					showToast("手机号码不能为空",LOAD_FAILURE);
					return;
				}
				if(etLoginPwd.getText().toString().trim()==null||"".equals(etLoginPwd.getText().toString().trim())){
					showToast("密码不能为空",LOAD_FAILURE);
					return;
				}
				if(!etLoginMobile.getText().toString().trim().matches(PHONE_NUMBER_FORMAT)){
					showToast("手机号码格式不对",LOAD_FAILURE);
					return;
				}
				if(!etLoginPwd.getText().toString().trim().matches(PASSWORD_FORMAT)){
					showToast("密码格式不对",LOAD_FAILURE);
					return;
				}
				// Both values are trimmed again here, so the request carries the same text that
				// passed the checks.
				loginRequest(etLoginMobile.getText().toString().trim(),
							 etLoginPwd.getText().toString().trim());
			}
		});
		//    快速登录跳转
		go_fastlogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,VerifyLogin.class);
				context.startActivity(intent);
				// The password screen is closed, so returning from VerifyLogin does not land back
				// here.
				getActivity().finish();
			}
		});
		// 重置密码
		tvLoginToResetPwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps into the shared login_frame container and keeps this fragment on the back
				// stack so Back returns to password login.
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				ForgetPwdFirstFragmnet mForgetPwdFirstFragmnet = new ForgetPwdFirstFragmnet(
						PwdLoginFragment.this.context, fragmentManager, FROM_PWD_LOGIN);//重置密码
				fragmentTransaction.replace(R.id.login_frame, mForgetPwdFirstFragmnet);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
				
			}
		});
		// QQ 登录
		tvLoginQQ.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(XmppNetworkHelper.isConnectingToInternet(getActivity())){
					// socialType has to be set before authorization starts, because the later
					// social request and the saved user record both read it.
					socialType = QQs; //第三方类型
				    openThirdAuth(QQ.NAME);
				}else{
					showToast(getString(R.string.network_error),LOAD_FAILURE);
				}
			}
		});
		// 微博登录
		tvLoginWeibo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(XmppNetworkHelper.isConnectingToInternet(getActivity())){
					socialType = SINA;//第三方类型
					openThirdAuth(SinaWeibo.NAME);
				}else{
					showToast(getString(R.string.network_error),LOAD_FAILURE);
				}
			}
		});
		// 微信登录
		tvLoginWeChat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Debug.d(TAG, "微信登录监听");
				
				if(XmppNetworkHelper.isConnectingToInternet(getActivity())){
					socialType = WECHAT;//第三方类型
					openThirdAuth(Wechat.NAME);
				}else{
					showToast(getString(R.string.network_error),LOAD_FAILURE);
				}
			}
		});
		
		
	}
	
	/**
	 * 开启第三方认证
	 */ 
	private void openThirdAuth(String platformName){
		Debug.d(TAG, "openThirdAuth is run");
		
		//显示授权
		mDialogLoading = new DialogLoading(getActivity(), getString(R.string.get_auth_ing));
		mDialogLoading.show();
		
		// Must be cleared before authorize() so a cancel or error from an earlier attempt does not
		// suppress this attempt's onComplete.
		isCancelSocialLogin = false;//标记不是取消登录
		Platform mPlatform = ShareSDK.getPlatform(getActivity(), platformName);
		mPlatform.setPlatformActionListener(thirdPaListener);
		if (platformName.equals(SinaWeibo.NAME)) { // 新浪微博不使用SSO授权
			mPlatform.SSOSetting(false);
		}
		mPlatform.authorize();
		
	}
	
	/**
	 * 第三方认证监听器
	 */
	PlatformActionListener thirdPaListener = new PlatformActionListener() {
		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			Debug.d(TAG, "loginSec onError");
			isCancelSocialLogin = true;//标记是登录事件，取消
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.arg1 = SHARE_FAIL;
				// The platform name travels in obj so mHandler can map it to a display name;
				// onError also passes the SDK action code in arg2.
				msg.obj = arg0.getName();
				msg.arg2 = arg1;
				mHandler.sendMessage(msg);
			}
		}
		@Override
		public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
			Debug.d(TAG, "loginSec onComplete");
			if(!isCancelSocialLogin){
				// The platform user id read from the SDK's stored database becomes socialId, sent
				// with the social login request and saved as the user's openid.
				socialId = arg0.getDb().getUserId(); //第三方类型的id
				if (mHandler != null) {
					Message msg = mHandler.obtainMessage();
					msg.arg1 = SHARE_SUCCEED;
					mHandler.sendMessage(msg);
				}
			}
		}
		@Override
		public void onCancel(Platform arg0, int arg1) {
			Debug.d(TAG, "loginSec cancel");
			isCancelSocialLogin = true;//标记是登录事件，取消
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.arg1 = SHARE_CANCEL;
				msg.obj = arg0.getName();
				mHandler.sendMessage(msg);
			}
		}
	};
	
	
	/**
	 * Dispatches on arg1, not on what; the SOCIALLOGIN branch expects a ResponseObj in obj and
	 * LOGIN_SUCCESS expects the response's data JSONObject.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.arg1) {
			case LOGIN_SUCCESS: {
				JSONObject jsonObject = (JSONObject) msg.obj;
				// The login info is saved before the activity check, so it is stored even if the
				// fragment has already detached.
				loginAdnSaveInfo(jsonObject);
				if (getActivity() == null) {
					break;
				}
				InputMethodManager mInputMethodManager = (InputMethodManager) 
						getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				// getCurrentFocus() is used to find the window whose soft keyboard is hidden
				// before leaving the screen.
				mInputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
				
				Debug.d(TAG, "是否更新值="+ClientApplication.getApplication().getWebUpdate());
				// A web update flag of "1" opens UpdateActivity first; in either case this login
				// activity is then finished.
				if("1".equals(ClientApplication.getApplication().getWebUpdate())){		
					Intent intent = new Intent(getActivity(),UpdateActivity.class);
					startActivity(intent);
				}
				getActivity().finish();
			}
				break;
			case SOCIALLOGIN:{
				//第三方登录返回
				IInfoReceive.ResponseObj receiveInfo = (ResponseObj) msg.obj;
				try {					
					JSONObject resp = new JSONObject(receiveInfo.getJsonStr());
					switch (receiveInfo.getMsgType()) {
		                case OK://执行成功
		        			 JSONObject data = resp.getJSONObject("data");
		        			 int length = data.length();
		        			 // An empty data object means the social account has no bound phone
		        			 // yet, so the user is sent to the binding flow instead of being
		        			 // logged in.
		        			 if(length == 0){//未绑定,跳转绑定操作
		        				 showToast(resp.getString("info"),LOAD_FAILURE);
		        				 etLoginMobile.setText("");
		        				 FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		        				 // The anonymous subclass overrides the bind callbacks: success
		        				 // shows a result page whose done() repeats the social login with
		        				 // the now-bound account, and failure shows one whose done()
		        				 // reopens this binding form.
		        				 ForgetPwdFirstFragmnet mForgetPwdFirstFragmnet = new ForgetPwdFirstFragmnet(context, fragmentManager,FROM_SOCIALLOGIN_LOGIN,socialType,socialId) {
									
									@Override
									public void bindSuccess() {
										FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
										BindResultFragment fragment = new BindResultFragment(true){
											//点击完成
											protected void done() {
												 loginNetOperation(SOCIALLOGIN, null, null);
											}
										};
										fragmentTransaction.replace(R.id.login_frame, fragment);
										fragmentTransaction.addToBackStack(null);
										fragmentTransaction.commit();
									}
									
									@Override
									public void bindFailed() {
										FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
										BindResultFragment fragment = new BindResultFragment(false){
											//点击完成
											protected void done() {
												FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
												ForgetPwdFirstFragmnet fragment = new ForgetPwdFirstFragmnet(context, fragmentManager, FROM_SOCIALLOGIN_LOGIN, socialType, socialId);
												fragmentTransaction.replace(R.id.login_frame, fragment);
												fragmentTransaction.addToBackStack(null);
												fragmentTransaction.commit();
											}
										};
										fragmentTransaction.replace(R.id.login_frame, fragment);
										fragmentTransaction.addToBackStack(null);
										fragmentTransaction.commit();
									}
								};
								fragmentTransaction.replace(R.id.login_frame, mForgetPwdFirstFragmnet);
								fragmentTransaction.addToBackStack(null);
								fragmentTransaction.commit();
		        			 }else{//登录成功，返回值做解析操作
		        				// Non-empty data is the same user payload a password login
		        				// returns, so it goes through the same save path.
		        				loginAdnSaveInfo(resp.getJSONObject("data")); 
		        				showToast(resp.getString("info"),LOAD_SUCCESS);
		        				if (getActivity() != null) {
		        					getActivity().finish(); //退出登录界面
		        				}
		        			 }
		        			 break;
		                case FAILED://请求失败
		                	showToast(resp.getString("info"),LOAD_FAILURE);
							break;
		                case TIMEOUT://请求超时
		                	showToast(getString(R.string.time_out),LOAD_FAILURE);
							break;
		                default:
		                	showToast(resp.getString("info"),LOAD_FAILURE);
							break;
					}
				} catch (JSONException e) {
					Debug.d(TAG, "第三方登录异常");
				}
			}
				break;
				 // 认证成功后开始第三方登录操作
             case SHARE_SUCCEED:
            	 if (mDialogLoading != null
       					&& mDialogLoading.isShowing()) {
       					mDialogLoading.dismiss();
       					mDialogLoading = null;
       				}
            	 // Authorization succeeded and socialId is now set, so the server login is sent
            	 // with no mobile or verify code.
            	 loginNetOperation(SOCIALLOGIN, null, null);//第三方登录
            	 
            	 
            	 
                    break;
             // 认身份失败，提示用户失败
             case SHARE_FAIL:
            	 if (mDialogLoading != null
        					&& mDialogLoading.isShowing()) {
        					mDialogLoading.dismiss();
        					mDialogLoading = null;
        				}
                     // An unrecognized platform name gives null, and then no toast is shown.
                     String platformName = getPlatformName(String.valueOf(msg.obj));
                     if (platformName != null) {
                    	 showToast(platformName + getString(R.string.get_auth_failed),LOAD_FAILURE);
                     }
                     break;
             // 用户取消认证
             case SHARE_CANCEL:
            	 if (mDialogLoading != null
        					&& mDialogLoading.isShowing()) {
        					mDialogLoading.dismiss();
        					mDialogLoading = null;
        				}
        			// The name is looked up twice, once for the null check and once while building
        			// the toast text.
        			platformName = getPlatformName(String.valueOf(msg.obj));
                     if (platformName != null) {
                    	 showToast(getString(R.string.share_cancel) + getPlatformName(String.valueOf(msg.obj))
                                     + getString(R.string.get_auth_cancel),LOAD_FAILURE);
                     }
                     break;
			}
		}
	};
	
	
	
	/**
	 * 执行第三方登录请求
	 * @param type 返回结果交给mHandler处理时的消息类型
	 * @param mobile 手机号
	 * @param verify 验证码
	 */
	private void loginNetOperation(final int type, String mobile, String verify){
		
		request = new LoginRequestImpl(new IInfoReceive() {
			
			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				if (mHandler != null) {
					Message msg = mHandler.obtainMessage();
	                msg.arg1 = type;
	                msg.obj = receiveInfo;
					mHandler.sendMessage(msg);
				}
			}
		});
		request.setActivity(getActivity());
		request.setDialogTitle(getString(R.string.login_ing));
		request.socialLogin(socialId, socialType, mobile, verify);
	}
	
	
	/**
	 * 根据传过来的参数判断是哪个平台
	 * 
	 * @param flag
	 *            参数
	 * @return 平台名字
	 */
	public static String getPlatformName(String flag) {
		if (flag.equals(SINA_WEIBO)) { // 新浪微博
			return ClientApplication.getApplication().getApplicationContext().getString(R.string.weibo_text);
		} else if (flag.equals(WE_CHAT)) {// 微信好友
			return ClientApplication.getApplication().getApplicationContext().getString(R.string.wechat_text);
		} else if (flag.equals(WECHAT_MOMENTS)) {// 微信朋友圈
			return ClientApplication.getApplication().getApplicationContext().getString(R.string.wechat_moments_text);
		} else if (flag.equals(QQ_THIRD)) {
			return ClientApplication.getApplication().getApplicationContext().getString(R.string.qq_text);
		}
		return null;
	}
	

	
	/**
	 * Sends the phone and password and handles the reply here: OK with isreg "0" asks the user to
	 * use code login, any other OK stores the password in pwd and posts LOGIN_SUCCESS, and other
	 * outcomes mostly show the server's info text.
	 */
	private void loginRequest(String mobile, final String password) {
		request = new LoginRequestImpl(new IInfoReceive() {
			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				try {
					Debug.d(TAG, "receiveInfo="+receiveInfo.getJsonStr());
					// The info field is read before the switch, so a reply without it skips every
					// branch via JSONException.
					JSONHelpUtil jsonObject = new JSONHelpUtil(new JSONObject(receiveInfo.getJsonStr()));
					String info = jsonObject.getString("info");
					switch (receiveInfo.getMsgType()) {
				                case VERSIONLOW:
				                   showToast(info,LOAD_FAILURE);
				                   break;
				                case OFFLINE:
				                	showToast(info,LOAD_FAILURE);
				                	break;
				                case OK:
	                               if("0".equals(jsonObject.getJSONObject("data").getString("isreg"))){
	                            	  	Debug.d(TAG, "未注册");
					            	    showToast("手机号码未注册,请用验证码登录！",LOAD_FAILURE);	
				                	   }else{
				                		Debug.d(TAG, "登录成功");
				                		// pwd has to be set before LOGIN_SUCCESS is handled,
				                		// because loginAdnSaveInfo copies it into
				                		// ClientApplication.
				                		pwd = password;
				                        Message message = new Message();
				                        message.obj = jsonObject.getJSONObject("data");
				                        message.arg1 = LOGIN_SUCCESS;
				                        mHandler.sendMessage(message);
				                        showToast(info,LOAD_SUCCESS);
				                	}
				                      break;
				                case FAILED:
				                	 Debug.d(TAG, "登录失败info"+info);
				                     Message failedMsg = new Message();
				                     failedMsg.arg1 = LOGIN_FAILED;
				                     // mHandler's switch has no LOGIN_FAILED case, so this message
				                     // causes no handler action; the user sees only the toast
				                     // below.
				                     mHandler.sendMessage(failedMsg);
				                     showToast(info,LOAD_FAILURE);
				                     break;
				                case TIMEOUT:
				                	showToast(getString(R.string.time_out),LOAD_FAILURE);
				                	break;
				                case NOT_FOUND:
				                     showToast(info,LOAD_FAILURE);
				                     break;
				    }       
			    } catch (JSONException e) {
			    	e.printStackTrace();
				}
			}
		});
		request.setActivity(getActivity());
		request.setDialogTitle("登录中");
		request.login(mobile, password);
	}

	/**
	 * 吐丝框
	 * @param content 提示信息
	 * @param type 提示类型<br>
	 */ 
	private void showToast(final String content,final DialogType type){
		// The activity is captured once, so a reply after detachment shows nothing instead of
		// calling into a missing activity.
		final android.app.Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
		    public void run() {
		        // Posting through runOnUiThread lets request callbacks call showToast whatever
		        // thread they run on.
		        TipsToast.showToast(activity, content, 0, type);
		    }
		});
	}
	@SuppressWarnings("static-access")
	private void loginAdnSaveInfo(JSONObject jsonObject) {
		MemberModel loginUserInfo = null;
		try {
			Debug.d(TAG, "json="+jsonObject.toString());
			ClientApplication.getApplication().setLoginToken(jsonObject.getString("logintoken"));
			// getLoginUserInfo is reached through the still-null variable; the static-access
			// suppression above indicates a static method, so the call does not depend on an
			// instance.
			loginUserInfo = loginUserInfo.getLoginUserInfo(jsonObject);
			Debug.d(TAG, "loginUserInfo="+loginUserInfo);
			DiDiIndex.isRefresh = true; // 首页刷新。
			DiDiIndex.isState = true; //进入是否登录了
            String userid = loginUserInfo.getUserId();
            AppManager.AppLogin(getActivity(), userid);
            // For password logins these carry the values from the last social attempt, or empty
            // strings if none was made.
            loginUserInfo.setType(socialType);//  (判断是否是第三方登录)
            loginUserInfo.setOpenid(socialId);
            ClientApplication.getApplication().setPassword(pwd);
            ClientApplication.getApplication().saveLoginInfo(loginUserInfo);
            Debug.d(TAG, "保存登录信息");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after the try block, so it uses whatever login info ClientApplication holds even if
		// parsing threw partway.
		Debug.e(TAG, "loginUserInfo=" + ClientApplication.getApplication().getLoginInfo().toString());
		// The mobile is read back from the saved login info, not from the input field, so social
		// logins also record it.
		setLastMobile(ClientApplication.getApplication().getLoginInfo().getMobile());
		ClientApplication.getApplication().setAvatarUrl(ClientApplication.getApplication().getLoginInfo().getPhoto());
		ClientApplication.getApplication().saveAvatar(null);
		
	}
	/**
	 * Stored under key "mobile" in the private "last_mobile" preferences; commit() writes
	 * synchronously, and a null mobile is saved as-is.
	 */
	public void setLastMobile(String mobile) {
		//保存上次登录手机号码
    	SharedPreferences.Editor editor = context.getSharedPreferences("last_mobile", Context.MODE_PRIVATE).edit();
    	editor.putString("mobile", mobile);
    	editor.commit();
	}
}
