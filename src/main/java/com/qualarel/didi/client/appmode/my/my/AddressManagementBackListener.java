/*
 * Click handler for the address-management screen's back control; a click runs the activity's
 * normal back navigation through onBackPressed.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;

class AddressManagementBackListener implements View.OnClickListener {
    final PersonalAddressManagement activity;

    AddressManagementBackListener(PersonalAddressManagement activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
