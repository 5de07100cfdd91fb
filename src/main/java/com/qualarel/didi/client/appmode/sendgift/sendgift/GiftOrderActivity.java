/*
 * Gift order screen that only sets its layout. Debug is off, and its data and event setup steps
 * are empty.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;

public class GiftOrderActivity extends BaseActivity {
    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_gift_order);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {

    }
}
