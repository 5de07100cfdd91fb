/*
 * Fills the withdraw screen on the UI thread from the account response. It shows the account
 * section, then either marks the shop as unbound, or shows the name, account number, icon and
 * balance and sets submitting.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.text.TextUtils;
import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class WithDrawAccountUpdater implements Runnable {
    final WithDrawResponseListener parent;
    final JsonWrapper responseData;

    WithDrawAccountUpdater(WithDrawResponseListener withDrawResponseListener, JsonWrapper jsonWrapper) {
        this.parent = withDrawResponseListener;
        this.responseData = jsonWrapper;
    }

    public void run() {
        // Made visible before the check, so the section appears in both the bound and the unbound
        // case.
        this.parent.activity.crashLayout.setVisibility(View.VISIBLE);
        // Every field below comes from the nested "data" object.
        JsonWrapper jsonWrapper = new JsonWrapper(this.responseData.getObject("data"));
        // An empty account_num or the literal "false" both count as unbound. The screen then shows
        // the no-account message, hides the number, grays the button and returns with
        // submitting unchanged.
        if (TextUtils.isEmpty(jsonWrapper.getString("account_num")) || "false".equals(jsonWrapper.getString("account_num"))) {
            this.parent.activity.nameView.setText("该店铺未绑定银行账号");
            this.parent.activity.accountNumView.setVisibility(View.GONE);
            this.parent.activity.sureButton.setBackgroundResource(R.drawable.selector_common_btn_bg_gray1);
            return;
        }
        this.parent.activity.nameView.setText(jsonWrapper.getString("name"));
        // The account_num value is shown after a fixed prefix, so "1234" appears as the prefix
        // followed by 1234.
        this.parent.activity.accountNumView.setText("尾号" + jsonWrapper.getString("account_num"));
        ImageLoader.getInstance().displayImage(jsonWrapper.getString("icon"), this.parent.activity.crashIcon);
        // The balance is stored on the activity as a string and reused in the input hint. For
        // example, "88.00" makes the hint name 88.00 as the most that can be withdrawn.
        this.parent.activity.balance = jsonWrapper.getString("balance");
        this.parent.activity.amountInput.setHint("本次最多可提现" + this.parent.activity.balance + "元");
        // Set after balance is stored, so any code gated on submitting finds balance already
        // filled.
        this.parent.activity.submitting = true;
    }
}
