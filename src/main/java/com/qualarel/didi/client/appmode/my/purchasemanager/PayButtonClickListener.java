/*
 * Validates the payment before it starts, in this order: a method must be chosen and the network
 * must be up. Codes "4", "5" and "6" then pay directly without a password. Any other code needs a
 * wallet password already set and enough balance before the password dialog opens.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.views.RemindDialog;
import com.qualarel.didi.client.common.views.TipsToast;
import com.qualarel.didi.client.common.views.ToastUtil;

class PayButtonClickListener extends ThrottledClickListener {
    final PayActivity activity;

    PayButtonClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        if (TextUtils.isEmpty(activity.order.getItems())) {
            TipsToast.showTips(activity, "请选择支付方式", Toast.LENGTH_SHORT);
            return;
        }

        // The login info is read before the network check but is used only at the wallet password
        // step below.
        MemberModel loginInfo = ClientApplication.getInstance().getLoginInfo();
        DebugLog.logDebug("PayActivity", "loginInfo=" + loginInfo);
        if (!ClientApplication.getInstance().isNetworkAvailable()) {
            ToastUtil.show(activity, activity.getString(R.string.network_time_out),
                    Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_FAILURE);
            return;
        }

        if ("4".equals(activity.order.getItems())
                || "5".equals(activity.order.getItems())
                || "6".equals(activity.order.getItems())) {
            activity.pay("");
            return;
        }

        // Without a wallet password, it offers to open the password setup screen through
        // PayPasswordSettingCallback and stops here.
        if (!loginInfo.getIsSetWalletPsw()) {
            new RemindDialog(activity, "您还未设置支付密码,是否立即去设置",
                    "取消", "现在去设置", new PayPasswordSettingCallback(this)).show();
            return;
        }

        // hasBalance comes from PayActivityResponseListener comparing the balance with the order
        // amount. The entered password goes to a new PayCallback for this order.
        if (activity.hasBalance) {
            PasswordInputDialog passwordInputDialog = new PasswordInputDialog(
                    activity, activity.order, true, "", false,
                    activity.new PayCallback(activity.order));
            passwordInputDialog.show();
        } else {
            TipsToast.showTips(activity, "零钱余额不足", Toast.LENGTH_SHORT);
        }
    }
}
