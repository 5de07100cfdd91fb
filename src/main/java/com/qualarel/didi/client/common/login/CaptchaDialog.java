package com.qualarel.didi.client.common.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * 输入验证码后再请求短信验证码：确定时把输入的内容交给回调，空输入不回调。
 */
class CaptchaDialog {
    private final Context context;
    private CaptchaCallback captchaCallback;

    CaptchaDialog(Context context) {
        this.context = context;
    }

    void setCaptchaCallback(CaptchaCallback captchaCallback) {
        this.captchaCallback = captchaCallback;
    }

    void show() {
        final EditText input = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle("请输入验证码")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String code = input.getText().toString().trim();
                        if (!TextUtils.isEmpty(code) && captchaCallback != null) {
                            captchaCallback.onCaptchaEntered(code);
                        }
                    }
                })
                .show();
    }

    interface CaptchaCallback {
        void onCaptchaEntered(String code);
    }
}
