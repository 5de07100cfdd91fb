/*
 * Applies each password request result, as posted by PasswordResponseCallback, to the
 * PayPasswordDialog. The message's arg1 is the request type that the dialog passed to
 * startRequest. Its what is 1 for a server status of 1, 0 for any other status, or -2 when the
 * reply could not be parsed. For each pair the handler shows a toast (failMessage or a fixed
 * text), hides the keyboard, dismisses the dialog, or moves the password-change flow on by setting
 * stepType. The dialog's status and failMessage are written by the callback before it posts, and
 * they are read here.
 */
package com.qualarel.didi.client.common.views;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.qualarel.didi.client.appmode.my.purse.PersonBindCard;
import com.qualarel.didi.client.common.logging.Logger;

/**
 * @description: 密码对话框请求结果处理
 */
class DialogHandler extends Handler {
    final PayPasswordDialog dialog;

    DialogHandler(PayPasswordDialog dialog) {
        this.dialog = dialog;
    }


    /**
     * The outer switch picks the request type and the inner switch picks the outcome. A what of -2
     * matches no inner case, so for a parse failure only the dismiss that follows the inner switch
     * of type 1 runs.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 11:
                switch (msg.what) {
                    case 0:
                        // Server statuses 2 and 3 close the dialog without a toast. Any other
                        // failing status shows failMessage first. Example: status 0 with info "x"
                        // shows "x", then dismisses.
                        if (dialog.status == 2 || dialog.status == 3) {
                            // 不提示
                        } else {
                            TipsToast.showTips(dialog.context, dialog.failMessage, Toast.LENGTH_SHORT);
                        }
                        // hideKeyboard uses the application window token of the box it is given,
                        // so passing box six works whichever box has focus.
                        dialog.hideKeyboard(dialog.codeFields[5]);
                        dialog.dismiss();
                        break;
                    case 1:// 验证成功 什么也不做
                        dialog.hideKeyboard(dialog.codeFields[5]);
                        dialog.dismiss();
                        break;
                }
                break;

            // For an exchange, a failure shows failMessage but does not dismiss here. confirm
            // already dismisses right after it starts this request.
            case -2:
                switch (msg.what) {
                    case 0:
                        TipsToast.showTips(dialog.context, dialog.failMessage, Toast.LENGTH_SHORT);
                        dialog.hideKeyboard(dialog.codeFields[5]);
                        break;
                    case 1:// 验证成功
                        TipsToast.showTips(dialog.context, "兑换成功！", Toast.LENGTH_SHORT);
                        dialog.hideKeyboard(dialog.codeFields[5]);
                        dialog.dismiss();
                        break;
                }
                break;
            // Both source branches apply the same status 2 or 3 rule. On success the dialog closes
            // and the bind-card screen opens with isBind true and the dialog's source passed as
            // "from".
            case -3:
                switch (msg.what) {
                    case 0:
                        if ("fromlist".equals(dialog.source)) {
                            if (dialog.status == 2 || dialog.status == 3) {
                                // 不提示
                            } else {
                                TipsToast.showTips(dialog.context, dialog.failMessage, Toast.LENGTH_SHORT);
                            }
                        } else {
                            if (dialog.status == 2 || dialog.status == 3) {
                                // 不提示
                            } else {
                                TipsToast.showTips(dialog.context, dialog.failMessage, Toast.LENGTH_SHORT);
                            }
                        }
                        dialog.hideKeyboard(dialog.codeFields[5]);
                        dialog.dismiss();
                        break;
                    case 1:// 验证成功
                        dialog.hideKeyboard(dialog.codeFields[5]);
                        dialog.dismiss();
                        // 跳转绑定银行卡
                        Intent bind = new Intent(dialog.context, PersonBindCard.class);
                        bind.putExtra("isBind", true);
                        bind.putExtra("from", dialog.source);
                        dialog.context.startActivity(bind);
                        break;
                }
                break;
            // This is the old-password check of the change flow, started from stepType 7.
            case 0:
                switch (msg.what) {
                    case 0:// 旧密码错误
                        Logger.logDebug("DialogForPassword", "修改密码旧密码错误");
                        Logger.logDebug("DialogForPassword", "status=" + dialog.status);
                        if (dialog.status == 2 || dialog.status == 3) {
                            // 不提示
                        } else {
                            TipsToast.showTips(dialog.context, dialog.failMessage, Toast.LENGTH_SHORT);
                        }
                        dialog.hideKeyboard(dialog.codeFields[5]);
                        dialog.dismiss();
                        break;
                    case 1:// 验证成功
                        // On success the dialog stays open with empty boxes, and stepType 8 makes
                        // the next confirm read the new password.
                        dialog.titleView.setText("修改支付密码");
                        dialog.hintView.setText("请输入新密码");
                        dialog.hintView.setVisibility(View.VISIBLE);
                        dialog.clearFields(dialog.codeFields);
                        dialog.stepType = 8;
                        break;
                }
                break;
            // This is the email request of the set flow, started from stepType 6. The failure
            // toast is left out when failMessage equals one fixed server text. The dialog is
            // dismissed after either outcome, and also when what is -2.
            case 1:// 邮箱相关
                switch (msg.what) {
                    case 0:// 请求失败
                        Logger.logDebug("DialogForPassword", "failedMsg=" + dialog.failMessage);
                        if ("邮箱格式不正确".equals(dialog.failMessage)) {
                            // 不提示
                        } else {
                            TipsToast.showTips(dialog.context, dialog.failMessage, Toast.LENGTH_SHORT);
                        }
                        break;
                    case 1:// 发送了验证邮件
                        TipsToast.showTips(dialog.context, "我们给您发送了验证邮件，请前往邮箱激活", Toast.LENGTH_SHORT);
                        break;

                }
                dialog.dismiss();
                break;
            // If the change fails, the whole flow restarts at stepType 7. The user types the old
            // password again, which overwrites firstInput, and then the new one twice.
            case 2:// 修改密码
                switch (msg.what) {
                    case 0:// 修改失败 重试
                        TipsToast.showTips(dialog.context, dialog.failMessage, Toast.LENGTH_SHORT);
                        dialog.clearFields(dialog.codeFields);
                        dialog.titleView.setText("修改支付密码");
                        dialog.hintView.setText("请输入旧密码");
                        dialog.hintView.setVisibility(View.VISIBLE);
                        dialog.stepType = 7;
                        break;
                    case 1:// 验证成功
                        TipsToast.showTips(dialog.context, "修改密码成功！", Toast.LENGTH_SHORT);
                        dialog.hideKeyboard(dialog.codeFields[5]);
                        dialog.dismiss();
                        break;
                }
                break;
            // This is the recovery email request, started from stepType 10. As with type 1, one
            // fixed server text gets no toast, and the dialog closes on both outcomes.
            case 3:// 找回密码
                switch (msg.what) {
                    case 0:// 请求失败
                        Logger.logDebug("DialogForPassword", "failedMsg" + dialog.failMessage);
                        if ("您输入的邮箱与绑定的不一致".equals(dialog.failMessage)) {
                            // 不提示
                        } else {
                            TipsToast.showTips(dialog.context, dialog.failMessage, Toast.LENGTH_SHORT);
                        }
                        dialog.dismiss();
                        break;
                    case 1:// 发送成功
                        TipsToast.showTips(dialog.context, "密码已发送至邮箱，请前往邮箱查看.", Toast.LENGTH_SHORT);
                        dialog.dismiss();
                        break;
                }
                break;
            default:
                break;
        }
    }
}
