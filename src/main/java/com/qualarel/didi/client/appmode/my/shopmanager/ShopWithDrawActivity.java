/*
 * Screen for withdrawing shop funds. initData hides the cash row, takes the account id from the
 * logged-in member and schedules a top-bar request. initEvents wires the submit button and an
 * amount text watcher to this activity. Each withdraw call builds a fresh loader that sends the
 * account id and amount. The package-visible fields are open to the other classes in this package
 * that receive this activity.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.login.MemberModel;

/**
 * Description 提现
 */

public class ShopWithDrawActivity extends BaseActivity {

    LinearLayout crashLayout;
    EditText amountInput;
    ImageView crashIcon;
    TextView sureButton;
    TextView accountNumView;
    TextView nameView;

    ShopApi topLoader;
    ShopApi withdrawLoader;

    /**
     * Starting balance, submit flag and watcher switch; this class only sets their initial values.
     */
    String balance = "0";
    boolean submitting = false;
    /**
     * Stays empty when no member is logged in.
     */
    String accountId = "";

    boolean amountWatcherEnabled = true;

    /**
     * Static forwarder to the instance withdraw, for callers holding an activity reference.
     */
    static void withdraw(ShopWithDrawActivity activity, String amount) {
        activity.withdraw(amount);
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_shop_with_draw);
        CommonTitleBar.addSimpleTitle(this, "\u63d0\u53d6\u73b0\u91d1", new ShopWithDrawBackClickListener(this));
        crashLayout = (LinearLayout) findViewById(R.id.shop_with_draw_crash_ll);
        amountInput = (EditText) findViewById(R.id.shop_with_draw_crash);
        crashIcon = (ImageView) findViewById(R.id.shop_with_draw_crash_icon);
        sureButton = (TextView) findViewById(R.id.shop_with_draw_sure);
        accountNumView = (TextView) findViewById(R.id.shop_with_draw_crash_account_num);
        nameView = (TextView) findViewById(R.id.shop_with_draw_crash_name);
    }

    @Override
    public void initData() {

        crashLayout.setVisibility(View.GONE);
        MemberModel member = ClientApplication.getInstance().getLoginInfo();
        if (member != null) {
            accountId = member.getUserId();
        }

        initTopBar(findViewById(R.id.loPSCTop));
    }

    @Override
    public void initEvents() {
        sureButton.setOnClickListener(new ShopWithDrawSubmitListener(this));
        amountInput.addTextChangedListener(new WithdrawAmountTextWatcher(this));
    }

    /**
     * 提现
     *
     * @param amount 提现金额
     */
    void withdraw(String amount) {
        // A new loader and response listener are created on every call, so repeated submits each
        // send their own request.
        withdrawLoader = new ShopApi(new ShopWithDrawResponseListener(this));
        withdrawLoader.setActivity(this);
        withdrawLoader.depositToBank(accountId, amount);
    }

    final void initTopBar(View topView) {
        topLoader = new ShopApi(new WithDrawResponseListener(this, topView));
        topLoader.setActivity(this);
        // The follow-up work runs in a Runnable posted to the top view, so it executes later on
        // the UI thread, not inside initData.
        topView.post(new WithDrawClickRunnable(this, topView));
    }


}
