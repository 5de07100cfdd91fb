/*
 * Acts on the relogin result posted to the conflict activity's handler. A message with what 0
 * carries a failure text and logs out to home; a message with what 1 carries the login data
 * object. On success it stores the token, refreshes the common API parameters and logs in in the
 * background under the member's user ID. It then saves the avatar, sends the
 * "business.im.xmppresolve" broadcast, connects XMPP and finishes the activity.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.http.ApiConfig;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.mellalix.xmpp.core.manager.ConnectionManager;

import org.json.JSONObject;

class ConflictHandler extends Handler{

    final ConflictDialogActivity activity;
    
    ConflictHandler(ConflictDialogActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // 重新登录失败
                // A non-String obj is ignored, so a failure message without text changes nothing.
                if (msg.obj instanceof String) {
                    String info = (String) msg.obj;
                    ActivityStack.logoutToHome((Context) activity);
                    activity.showConflictOnUiThread(info, ToastUtil.ToastStyle.LOAD_NOIMG);
                }
                break;
            case 1: // 重新登录成功，保存用户信息，并重新启动xmpp
                DebugLog.logDebug("ConflictDialogActivity", "获得登录成功消息");
                // obj is the "data" value posted by ReloginResponseListener, and it is cast to
                // JSONObject here.
                JSONObject data = (JSONObject) msg.obj;
                JsonWrapper json = new JsonWrapper(data);
                try {
                    ClientApplication.getInstance().setLoginToken(json.getString("logintoken"));
                    DebugLog.logDebug("ConflictDialogActivity", "logintoken=" + json.getString("logintoken"));
                    ApiConfig.refreshCommonParams();
                    MemberModel member = MemberModel.parseFromJson(data);
                    DebugLog.logDebug("ConflictDialogActivity", "loginUserInfo=" + member);
                    String tag = member.getUserId();
                    // The user ID of the member parsed from the response is the tag for the
                    // background login.
                    ActivityStack.loginInBackground(activity, tag);
                    
                    // The avatar URL comes from the cached login info, not from the member parsed
                    // above.
                    ClientApplication.getInstance().setAvatarUrl(ClientApplication.getInstance().getLoginInfo().getPhoto());
                    ClientApplication.getInstance().saveAvatar((ImageView) null);
                    
                    ClientApplication.getInstance().sendBroadcast(new Intent("business.im.xmppresolve"));
                    
                    // 启动xmpp连接
                    ConnectionManager.getInstance().connect();
                    
                    // The success toast and finish are reached only after every step above has
                    // completed.
                    activity.showConflictOnUiThread("登录成功", ToastUtil.ToastStyle.LOAD_NOIMG);
                    activity.finish();
                } catch (Exception e) {
                    // Any exception above skips the success toast, so this falls back to the
                    // same logout path as a failed relogin and shows a message.
                    DebugLog.logDebug("ConflictDialogActivity", "e=" + e.toString());
                    ActivityStack.logoutToHome((Context) activity);
                    activity.showConflictOnUiThread("登录失败", ToastUtil.ToastStyle.LOAD_NOIMG);
                }
                break;
            default:
                break;
        }
    }
}
