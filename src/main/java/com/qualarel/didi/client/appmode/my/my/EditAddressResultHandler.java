/*
 * Receives server replies for the shipping-address editor on the main thread. Only what code 3
 * with an OK status is acted on, and every other message is dropped silently.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.views.ToastUtil;

/**
 * 收货地址设置/编辑时界面的处理器，负责处理与服务器交互并获取结果后对界面作相应的修改
 *
 */
class EditAddressResultHandler extends Handler {

    final PersonalEditShippingAddress activity;

    EditAddressResultHandler(PersonalEditShippingAddress activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // obj is expected to be the Response posted by ResultForwardCallback, and it is only read
        // inside case 3.
        ResponseListener.Response response = (ResponseListener.Response) msg.obj;
        Intent intent = null;
        switch (msg.what) {
            case 3:
                switch (response.getStatus()) {
                    case OK:
                        // Reuses the launching intent, so the caller gets back its own extras plus
                        // result=true.
                        intent = this.activity.getIntent();
                        intent.putExtra("result", true);

                        this.activity.setResult(Activity.RESULT_OK, intent);

                        ToastUtil.showToast(activity, activity.getResources().getString(R.string.personal_info_update_toast), Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_SUCCESS);
                        // Finishing after setResult delivers RESULT_OK to the page that started
                        // the editor.
                        this.activity.finish();

                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }
}
