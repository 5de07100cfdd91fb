/*
 * Click handler for the add-shipping-address screen's back control; a click runs the activity's
 * normal back navigation through onBackPressed.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;

class AddressBackClickListener implements View.OnClickListener {
    final PersonalAddShippingAddress activity;

    AddressBackClickListener(PersonalAddShippingAddress activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
