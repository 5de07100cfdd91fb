/*
 * Shows the account settings screen. Two rows open the password and phone-change screens, and
 * three rows start a ShareSDK authorization for QQ, Sina Weibo or WeChat unless that account is
 * already bound. onResume reads the logged-in member to show the masked phone number and to set
 * the bound labels and flags. An authorization result reaches thirdPaListener, which packs it into
 * a Message for UiHandler. The handler closes the loading dialog, then either opens the
 * phone-change screen with the social id and type or shows a failure or cancel toast.
 */
package com.qualarel.didi.client.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.login.MemberModel;
import com.qualarel.didi.client.view.DialogLoading;
import com.qualarel.didi.client.view.TipsToast;
import com.mellalix.xmpp.core.helper.XmppNetworkHelper;

import java.util.HashMap;

public class PersonalSettingAccountManage extends BaseActivity {
    
  private FrameLayout flQQ;// qq
  private FrameLayout flPhoneNumber;// 修改绑定的手机
  private FrameLayout flPasswork;// 修改密码
  private FrameLayout flWeiXin;// 微信
  private FrameLayout flXLweibo;// 新浪微博
  private TextView tvBindingPhone;// 绑定手机号码
  private PersonalRequestImpl request;
  MemberModel info;
  private TextView tv_personal_qq;
  private TextView tv_personal_sina;
  private TextView tv_personal_wechat;
  private Dialog mDialogLoading;
  /**
   * onResume sets each flag to true when the member has a QQ, Sina or WeChat value, and nothing
   * here clears them; a true flag makes the matching row's click do nothing.
   */
  private boolean bindQQ,bindWB,bindWX;
  private UiHandler mUiHandler;
  /**
   * These codes travel in Message.arg1 from thirdPaListener to UiHandler and pick the branch in
   * handleMessage.
   */
  private static final int ERROR = 2;
  private static final int COMPLETE = 0;
  private static final int CANCEL = 1;
  /**
   * getPlatformName compares these against the name the ShareSDK platform reports, to choose a
   * localized display name.
   */
  public static final String QQ_THIRD = "QQ";
  public static final String SINA_WEIBO = "SinaWeibo";
  public static final String WE_CHAT = "Wechat";
  /**
   * Holds the lower-case type sent to the next screen. A row click writes it just before
   * authorization and onComplete reads it later, so it holds the platform of the most recent
   * request.
   */
  private String socialType = "";
  
  @Override
  public void initView() {
    setContentView(R.layout.personal_setting_myaccount);
    tv_personal_sina = (TextView) findViewById(R.id.tv_personal_sina);
    tv_personal_qq = (TextView) findViewById(R.id.tv_personal_qq);
    tv_personal_wechat = (TextView) findViewById(R.id.tv_personal_wechat);
    // The handler is created here, so its messages run on the thread that calls initView.
    mUiHandler = new UiHandler();
    flPasswork = (FrameLayout) findViewById(R.id.flPasswork);
    flPhoneNumber = (FrameLayout) findViewById(R.id.flPhoneNumber);
    flWeiXin = (FrameLayout) findViewById(R.id.flWeiXin);
    flQQ = (FrameLayout) findViewById(R.id.flQQ);
    flXLweibo = (FrameLayout) findViewById(R.id.flXLweibo);
    tvBindingPhone = (TextView) findViewById(R.id.tv_setting_binding_phone);

    CommonTitleBar.setBgColor(this,getResources().getColor(R.color.main_theme_color));
    CommonTitleBar.addTitle(this, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
    }, "账号管理", false);
  }

  @Override
  public void initData() {

  }

  @Override
  public void initEvent() {
    flPasswork.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(PersonalSettingAccountManage.this,
            PersonalSettingModifyPassword.class);
        startActivity(intent);

      }
    });
    flPhoneNumber.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(PersonalSettingAccountManage.this,
            PersonalSettingChagePhoneOne.class);
        startActivity(intent);
      }
    });
    flQQ.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
          // Clicks on an already-bound account are ignored. Otherwise connectivity is checked
          // before the loading dialog and authorization start; with no connection only a network
          // error toast appears.
          if (!bindQQ) {
              if (XmppNetworkHelper.isConnectingToInternet(PersonalSettingAccountManage.this)) {
                  socialType = "qq";
                  openThirdAuth(QQ.NAME);
              } else  {
                  showToast(getString(R.string.network_error), TipsToast.DialogType.LOAD_FAILURE);
              }
              
            }
      }
    });
    flXLweibo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          if (!bindWB) {
              if (XmppNetworkHelper.isConnectingToInternet(PersonalSettingAccountManage.this)) {
                  socialType = "sina";
                  openThirdAuth(SinaWeibo.NAME);
              } else  {
                  showToast(getString(R.string.network_error), TipsToast.DialogType.LOAD_FAILURE);
              }
          }
      }
    });
    flWeiXin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

          if (!bindWX) {
              if (XmppNetworkHelper.isConnectingToInternet(PersonalSettingAccountManage.this)) {
                  socialType = "wechat";
                  openThirdAuth(Wechat.NAME);
              } else  {
                  showToast(getString(R.string.network_error), TipsToast.DialogType.LOAD_FAILURE);
              }
          }
      }
    });

  }

  @Override
  public boolean isDebugEnabled() {
    return false;
  }
  
  @Override
  protected void onResume() {
      super.onResume();
      info = ClientApplication.getApplication().getLoginInfo();
      // A value is shown only when it is longer than 10 characters: the first three characters,
      // four asterisks, then everything from index 8, so "13812345678" becomes "138****678".
      // Shorter, empty, null or "null" values leave the layout's text unchanged.
      if (!"".equals(info.getMobile()) && info.getMobile() != null && !"null".equals(info.getMobile()) && info.getMobile().length()>10) {
        tvBindingPhone.setText(info.getMobile().substring(0, 3) + "****"+ info.getMobile().substring(8));
      }
      String qq = info.getQq();
      // A non-empty stored id marks the account as bound and changes the label. An empty or null
      // id leaves the flag and the label as they were.
      if (qq != null && !"".equals(qq)) {
          bindQQ = true;
          tv_personal_qq.setText("已绑定");
      }
      String sina = info.getSina();
      if (sina != null && !"".equals(sina)) {
          bindWB = true;
          tv_personal_sina.setText("已绑定");
      }
      String wechat = info.getWechat();
      if (wechat != null && !"".equals(wechat)) {
          bindWX = true;
          tv_personal_wechat.setText("已绑定");
      }
  }
  
  @Override
  protected void onPause() {
      super.onPause();
      if (mDialogLoading != null && mDialogLoading.isShowing()) {
          mDialogLoading.dismiss();
          mDialogLoading = null;
      }
  }
  
  private void openThirdAuth(String platformName) {
      // Each call creates a new loading dialog and replaces the field. Every platform gets the
      // same thirdPaListener.
      mDialogLoading = new DialogLoading(this,"获取授权中!");
      mDialogLoading.show();
      Platform mPlatform = ShareSDK.getPlatform(this, platformName);
      mPlatform.setPlatformActionListener(thirdPaListener); ;
      // Only Sina Weibo gets SSOSetting(false); QQ and WeChat keep the platform's default before
      // authorize starts.
      if (platformName.equals(SinaWeibo.NAME)) {
          mPlatform.SSOSetting(false);
      } 
      mPlatform.authorize();
  }
  
  /**
   * Turns each ShareSDK callback into a Message for mUiHandler instead of touching views directly.
   * Error and cancel put the platform name in obj, while completion puts openid and type in a
   * Bundle.
   */
  PlatformActionListener thirdPaListener = new PlatformActionListener() {
      @Override
      public void onError(Platform platform, int action, Throwable throwable) {
          Message msg = new Message();
          msg.arg1 = ERROR;
          msg.obj = platform.getName();
          mUiHandler.sendMessage(msg);
      }

      @Override
      public void onComplete(Platform platform, int action,
              HashMap<String, Object> result) {
          // The user id is read from the platform's stored data after authorization; the result
          // map is not used.
          String socialId = platform.getDb().getUserId();
          Message msg = new Message();
          msg.arg1 = COMPLETE;
          Bundle bundle = new Bundle();
          bundle.putString("openid", socialId);
          // socialType is read when the callback fires, not when the authorization was requested.
          bundle.putString("type", socialType);
          msg.setData(bundle);
          mUiHandler.sendMessage(msg);
      }

      @Override
      public void onCancel(Platform platform, int action) {
          Message msg = new Message();
          msg.arg1 = CANCEL;
          msg.obj = platform.getName();
          mUiHandler.sendMessage(msg);
      }
  };
  
  class UiHandler extends Handler {
      
      @Override
      public void handleMessage(Message msg) {
          super.handleMessage(msg);
          // the dialog is cleared in onPause while the authorization app is in front
          if (mDialogLoading != null) {
              mDialogLoading.dismiss();
          }
          // A complete result opens the phone-change screen with openid and type extras. Error and
          // cancel show a toast only when the platform name is one of the three known ones.
          switch (msg.arg1) {
              case COMPLETE: {
                  Bundle bundle = msg.getData();
                  Intent intent = new Intent(PersonalSettingAccountManage.this,
                          PersonalSettingChagePhoneOne.class);
                  intent.putExtra("openid", bundle.getString("openid"));
                  intent.putExtra("type", bundle.getString("type"));
                  startActivity(intent);
                  break;
              }
              case ERROR: {
                  // If obj is null, String.valueOf turns it into "null", which getPlatformName
                  // maps to null, so no toast appears.
                  String platformName = getPlatformName(String.valueOf(msg.obj));
                  if (platformName != null) {
                      showToast(platformName + getString(R.string.get_auth_failed), 
                              TipsToast.DialogType.LOAD_FAILURE);
                  }
                  break;
              }
              case CANCEL: {
                  String pname = getPlatformName(String.valueOf(msg.obj));
                  if (pname != null) {
                      showToast(getString(R.string.share_cancel) + pname + getString(R.string.get_auth_cancel), 
                              TipsToast.DialogType.LOAD_FAILURE);
                  }
                  break;
              }
          }
      }
  }
  
  /**
   * Returns the localized name for "SinaWeibo", "Wechat" or "QQ", and null for any other string. A
   * null argument would throw, which handleMessage avoids by passing String.valueOf of the object.
   */
  public String getPlatformName(String platform) {
      if(platform.equals(SINA_WEIBO)) {
          return getResources().getString(R.string.weibo_text);
      } else if(platform.equals(WE_CHAT)) {
          return getResources().getString(R.string.wechat_text);
      } else if(platform.equals(QQ_THIRD)) {
          return getResources().getString(R.string.qq_text);
      }
      return null;
      
  }
  private void showToast(String content, TipsToast.DialogType type) {
      // Every toast on this screen passes 0 as the third argument to TipsToast.showToast.
      TipsToast.showToast(this, content, 0, type);
  }

}
