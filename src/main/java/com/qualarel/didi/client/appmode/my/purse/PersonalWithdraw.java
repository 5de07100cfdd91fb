/*
 * Cash-withdrawal entry screen that shows a notice and the current balance from the "needknow" and
 * "balance" extras and takes an amount. On confirm, it checks the network, rejects an empty amount
 * with a toast, and otherwise opens DialogForTiXianMima with the typed amount in the "yuan" extra.
 * The static activityContext exposes the newest instance to other code until that instance is
 * destroyed.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.views.ToastUtil;

public class PersonalWithdraw extends BaseActivity implements View.OnClickListener {
    boolean canWithdraw = true;
    /**
     * onClick declares a local named balance that hides this field; the local holds the typed
     * amount, not this balance.
     */
    String balance = "";
    Button confirmButton;
    EditText moneyInput;
    private TextView needKnowView;
    private String needKnowText;

    /**
     * Each constructor call overwrites this field, so it holds the most recently created instance
     * until that instance is destroyed.
     */
    public static Context activityContext;

    public PersonalWithdraw() {
        activityContext = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the field only if it still points at this instance, so destroying an older
        // instance leaves a newer one in place.
        if (activityContext == this) {
            activityContext = null;
        }
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.personal_withdraw_base);
        confirmButton = (Button) findView(R.id.confirmBtn);

        CommonTitleBar.addSimpleTitle(this, "提取现金",
                new WithdrawBackClickListener(this));
        moneyInput = (EditText) findView(R.id.moneyEd);
        needKnowView = (TextView) findView(R.id.needknowTxt);
    }

    @Override
    public void initData() {
        needKnowText = getIntent().getStringExtra("needknow");
        needKnowView.setText(needKnowText);
        balance = getIntent().getStringExtra("balance");
        // If the "balance" extra is absent, balance is null and the hint includes the text "null".
        moneyInput.setHint("当前零钱余额" + balance + "元");
    }

    @Override
    public void initEvents() {
        confirmButton.setOnClickListener(this);
        moneyInput.addTextChangedListener(new WithdrawAmountWatcher(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirmBtn:
                // The network check runs before the amount is read.
                if (!ClientApplication.getInstance().isNetworkAvailable()) {
                    ToastUtil.show(this, "网络异常,请检查网络重试",
                            Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_NOIMG);
                    return;
                }

                String balance = moneyInput.getText().toString().trim();
                DebugLog.logDebug("PersonalWithdraw", "num=" + balance);

                // Only emptiness is checked here, and the trimmed text goes on as typed: " 12.5 "
                // is passed as "12.5".
                if (balance.length() > 0) {
                    Intent intent = new Intent(PersonalWithdraw.this,
                            DialogForTiXianMima.class);
                    intent.putExtra("yuan", balance);
                    startActivity(intent);
                } else {
                    ToastUtil.show(this, "请输入提现金额", Toast.LENGTH_SHORT,
                            ToastUtil.ToastStyle.LOAD_NOIMG);
                }
                break;
            default:
                break;
        }
    }
}
