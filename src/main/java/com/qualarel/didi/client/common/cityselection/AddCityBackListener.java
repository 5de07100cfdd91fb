/*
 * Click handler that forwards a tap to the AddCity screen's own back-press handling.
 */
package com.qualarel.didi.client.common.cityselection;

import android.view.View;

class AddCityBackListener implements View.OnClickListener {
    final AddCity city;

    AddCityBackListener(AddCity city) {
        this.city = city;
    }

    @Override
    public void onClick(View view) {
        this.city.onBackPressed();
    }

}
