/*
 * Dispatches the password screen's login messages on its looper, switching on msg.arg1. Cases 1
 * and 2 finish a password login, and cases 4 to 6 react to the result of the social platform
 * authorization. Case 3 parses the third-party login response and re-posts it to the fragment's
 * handler as arg1 7 or 8. Case 7 either completes the login or opens BindPhoneFragment when the
 * server returns no user data. A completed login passes the data to handleLoginResult, shows the
 * server text and finishes the PwdLogin activity.
 */
package com.qualarel.didi.client.common.login;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PwdLoginHandler extends Handler {
    private final PwdLoginFragment fragment;

    PwdLoginHandler(PwdLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // These locals are shared by several cases, so each case assigns them before using them.
        ResponseListener.Response data;
        JsonWrapper receive;
        String info;
        JsonWrapper parser;
        switch (msg.arg1) {
            case 1:
                // password login succeeded on the server
                receive = (JsonWrapper) msg.obj;
                info = receive.getString("info");
                JSONObject jsonObject = receive.getObject("data");
                // An isreg of "0" shows the unregistered tip and keeps the screen open; any other
                // value carries on as a successful login.
                String isReg = new JsonWrapper(jsonObject).getString("isreg");
                if ("0".equals(isReg)) {
                    Logger.logDebug("PwdLoginFragment", "未注册");
                            fragment.showInfoPopup(ApiConfig.getString(R.string.pwdlogin_on_reg_tip), ToastUtil.ToastStyle.LOAD_NOIMG);
                    return;
                }
                Logger.logDebug("PwdLoginFragment", "登录成功");
                    // handleLoginResult gets the data object before finish() closes the host. The
                    // cast assumes the context is a PwdLogin.
                    fragment.handleLoginResult(jsonObject);

                    fragment.showInfoPopup(info, ToastUtil.ToastStyle.LOAD_NOIMG);
                    ((PwdLogin) fragment.context).finish();
                return;
            case 2:
                    fragment.showInfoPopup((String) msg.obj, ToastUtil.ToastStyle.LOAD_NOIMG);
                return;
            case 3:
                // response of the third-party login request
                data = (ResponseListener.Response) msg.obj;
                try {
                    // If the body fails to parse, the error is only logged and no follow-up
                    // message is posted.
                    parser = new JsonWrapper(new JSONObject(data.getJson()));
                    Logger.logDebug("PwdLoginFragment", "社会化登录数据=" + data.getJson());
                    info = parser.getString("info");
                    switch (data.getStatus()) {
                        case OK:
                            // The parsed wrapper is re-posted with arg1 7 instead of being handled
                            // here, so the bind-or-finish logic in case 7 runs as its own message.
                            Message loginMsg = fragment.handler.obtainMessage();
                            loginMsg.obj = parser;
                            loginMsg.arg1 = 7;
                            fragment.handler.sendMessage(loginMsg);
                            break;
                        default:
                            Message infoMsg = this.fragment.handler.obtainMessage();
                            infoMsg.arg1 = 8;
                            infoMsg.obj = info;
                            fragment.handler.sendMessage(infoMsg);
                            break;
                    }
                } catch (JSONException e) {
                        Logger.logDebug("PwdLoginFragment", "第三方登录异常");
                }
                return;
            case 4:
                // platform authorization completed
                if (fragment.authDialog != null && fragment.authDialog.isShowing()) {
                            // Cases 4, 5 and 6 all dismiss and clear the dialog, so the next
                            // authorization does not find an old one.
                            fragment.authDialog.dismiss();
                            fragment.authDialog = null;
                }
                    // Only a completed authorization goes on to the server request; failure and
                    // cancel stop after a popup.
                    fragment.requestThirdLogin(3, null, null);
                return;
            case 5:
                // platform authorization failed
                if (fragment.authDialog != null && fragment.authDialog.isShowing()) {
                            fragment.authDialog.dismiss();
                            fragment.authDialog = null;
                }
                // msg.obj holds the platform name sent by SocialLoginListener. If
                // platformDisplayName returns null for it, no popup is shown.
                if (PwdLoginFragment.platformDisplayName(String.valueOf(msg.obj)) != null) {
                        fragment.showInfoPopup(PwdLoginFragment.platformDisplayName(String.valueOf(msg.obj))
                                + ApiConfig.getString(R.string.get_auth_failed), ToastUtil.ToastStyle.LOAD_NOIMG);
                }
                return;
            case 6:
                // platform authorization cancelled
                if (fragment.authDialog != null && fragment.authDialog.isShowing()) {
                            fragment.authDialog.dismiss();
                            fragment.authDialog = null;
                }
                if (PwdLoginFragment.platformDisplayName(String.valueOf(msg.obj)) != null) {
                        // The text is joined from three parts: the share_cancel string, the
                        // platform's display name and get_auth_cancel.
                        fragment.showInfoPopup(ApiConfig.getString(R.string.share_cancel)
                                + PwdLoginFragment.platformDisplayName(String.valueOf(msg.obj)) + ApiConfig.getString(R.string.get_auth_cancel), ToastUtil.ToastStyle.LOAD_NOIMG);
                }
                return;
            case 7:
                // third-party login accepted; without user data a phone number has to be bound first
                receive = (JsonWrapper) msg.obj;
                JSONObject obj = receive.getObject("data");
                String text = receive.getString("info");
                // A null data object and one with zero keys are handled the same way.
                if (obj == null || obj.length() == 0) {
                        fragment.showInfoPopup(text, ToastUtil.ToastStyle.LOAD_NOIMG);
                        this.fragment.mobileEdit.setText("");

                    FragmentTransaction transaction = fragment.fragmentManager.beginTransaction();
                    // The fragment's loginType and openId go into the mobile and password
                    // positions of the constructor, and this handler is passed along too.
                    transaction.replace(R.id.login_frame, new BindPhoneFragment(this, fragment.context,
                            this.fragment.fragmentManager, 3, fragment.loginType, fragment.openId));
                            transaction.addToBackStack((String) null);
                    transaction.commit();
                } else {
                        // With user data present, the login completes as in case 1 but without the
                        // isreg check.
                        fragment.handleLoginResult(receive.getObject("data"));
                        fragment.showInfoPopup(text, ToastUtil.ToastStyle.LOAD_NOIMG);
                        ((PwdLogin) fragment.context).finish();
                }
                return;
            default:
                return;
        }
    }
}
