/*
 * Mirrors the default-address slip button into the activity's defaultFlag string: "1" when
 * switched on and "0" when switched off.
 */
package com.qualarel.didi.client.appmode.my.my;

import com.qualarel.didi.client.common.views.SlipButton;

class DefaultAddressToggleListener implements SlipButton.SlipListener {
    final PersonalAddShippingAddress activity;

    DefaultAddressToggleListener(PersonalAddShippingAddress activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(boolean CurStatus) {
        activity.defaultFlag = CurStatus ? "1" : "0";
    }
}
