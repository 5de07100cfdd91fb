/*
 * Applies a rank-info response to the PersonalInfo page on the main thread. On an OK status it
 * shows rankname, picks the big badge image for rankid, and writes both values into the stored
 * login info. Other statuses leave the page unchanged, and a body that is not valid JSON is only
 * logged.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.os.Handler;
import android.os.Message;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class RankInfoHandler extends Handler {

    final PersonalInfo activity;

    RankInfoHandler(PersonalInfo activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The body is parsed before the status is looked at, so any reply with malformed JSON ends
        // in the catch, whatever its status.
        ResponseListener.Response response = (ResponseListener.Response) msg.obj;
        try {
            JsonWrapper json = new JsonWrapper(new JSONObject(response
                    .getJson()));
            switch (response.getStatus()) {
                case OK:
                    json = new JsonWrapper(json.getObject("data"));
                    activity.userLevelView.setText(json.getString("rankname"));
                    // rankid is compared as a string from "1" to "5", and each value maps to one
                    // drawable; for example, "3" shows jinka_big. Any other value keeps the image
                    // already shown.
                    if (json.getString("rankid").equals("1")) {
                        activity.levelImage.setImageDrawable(activity
                                .getResources().getDrawable(
                                        R.drawable.putong_big));
                    } else if (json.getString("rankid").equals("2")) {
                        activity.levelImage.setImageDrawable(activity
                                .getResources().getDrawable(
                                        R.drawable.yingka_big));
                    } else if (json.getString("rankid").equals("3")) {
                        activity.levelImage.setImageDrawable(activity
                                .getResources().getDrawable(
                                        R.drawable.jinka_big));
                    } else if (json.getString("rankid").equals("4")) {
                        activity.levelImage.setImageDrawable(activity
                                .getResources().getDrawable(
                                        R.drawable.bojin_big));

                    } else if (json.getString("rankid").equals("5")) {
                        activity.levelImage.setImageDrawable(activity
                                .getResources().getDrawable(
                                        R.drawable.zuanshi_big));
                    }

                    // 将等级信息保存至用户详细信息中
                    MemberModel info = ClientApplication.getInstance().getLoginInfo();

                    // The stored member model is updated and saved even when rankid matched no
                    // badge, keeping the cached rank in step with the server reply.
                    info.setRankId(json.getString("rankid"));
                    info.setRankname(json.getString("rankname"));

                    ClientApplication.getInstance().saveLoginInfo(info);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // The exception is printed and swallowed, and nothing on the page reports the failure.
            e.printStackTrace();
        }
    }
}
