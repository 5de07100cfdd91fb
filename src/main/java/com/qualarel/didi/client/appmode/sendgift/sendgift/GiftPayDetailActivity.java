/*
 * Gift payment detail screen that only sets its layout. Debug is off, and its data and event setup
 * steps are empty.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;

public class GiftPayDetailActivity extends BaseActivity {
    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_gift_pay_detail);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {

    }
}
