/*
 * Main-thread handler for the profile page's upload results, fed by UploadResultCallback. what is
 * 1 on success, 0 on a server refusal and -2 on unreadable JSON, while arg1 holds the request
 * code. It first closes any loading dialog. On success it saves the change, shows a toast, returns
 * RESULT_OK with the ischangedIcon flag and finishes. Request code 3 instead chains a
 * submitProfile(2) call.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.views.ToastUtil;

class PersonalInfoUpdateHandler extends Handler {

    final PersonalInfo activity;

    PersonalInfoUpdateHandler(PersonalInfo activity) {
        this.activity = activity;

    }

    @Override
    public void handleMessage(Message msg) {
        if (this.activity.loadingDialog != null)
            this.activity.loadingDialog.dismiss();
        switch (msg.what) {
            case 0:
                // On refusal, pendingValue holds the server's info text, which
                // UploadResultCallback sets just before posting. The page closes after showing it.
                ToastUtil.showToast(activity, this.activity.pendingValue, Toast.LENGTH_LONG, ToastUtil.ToastStyle.LOAD_FAILURE);
                this.activity.finish();
                break;
            case 1:
                switch (msg.arg1) {
                    case 1: {
                        this.activity.saveNickname();
                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.personal_info_update_toast), Toast.LENGTH_LONG, ToastUtil.ToastStyle.LOAD_SUCCESS);
                        Intent intent = new Intent();
                        intent.putExtra("ischangedIcon", this.activity.iconChanged);
                        activity.setResult(Activity.RESULT_OK, intent);
                        this.activity.finish();

                        break;
                    }
                    case 2: {
                        MemberModel info = ClientApplication.getInstance().getLoginInfo();
                        // Code 2 stores the new photo as a fixed host prefix plus photoUrl, then
                        // persists the updated login info.
                        info.setPhoto("http://src.app.example/app"
                                + this.activity.photoUrl);
                        ClientApplication.getInstance().saveLoginInfo(info);

                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.personal_info_update_toast), Toast.LENGTH_LONG, ToastUtil.ToastStyle.LOAD_SUCCESS);

                        Intent intent = new Intent();
                        intent.putExtra("ischangedIcon", this.activity.iconChanged);
                        activity.setResult(Activity.RESULT_OK, intent);
                        this.activity.finish();
                        break;
                    }
                    case 3:
                        // Code 3 does not finish the page, so it stays open while the follow-up
                        // submitProfile(2) request runs.
                        this.activity.submitProfile(2);
                        break;
                    default:
                        break;
                }
                break;
            case -2:
            default:
                // A what of -2, or any unknown what, just closes the page without a toast.
                this.activity.finish();
                break;
        }
    }
}
