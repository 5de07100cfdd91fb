/*
 * Returns the app's current location, not a list pick, as the screen's result and closes the
 * screen.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.LocationBean;

class ReturnResultClickListener implements View.OnClickListener {

    final DiDiAroundServiceLocation activity;

    ReturnResultClickListener(DiDiAroundServiceLocation diDiAroundServiceLocationActivity) {
        activity = diDiAroundServiceLocationActivity;

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        Bundle bundle;
        intent = new Intent();
        bundle = new Bundle();
        // A new bean is filled from getLocationInfo(). Its latitude, longitude, city and address
        // text are copied, and it is marked valid.
        LocationBean locationbean = new LocationBean();
        locationbean.latitude = ClientApplication.getInstance().getLocationInfo().latitude;
        locationbean.longitude = ClientApplication.getInstance().getLocationInfo().longitude;
        locationbean.city = ClientApplication.getInstance().getLocationInfo().city;
        locationbean.valid = true;
        locationbean.addStr = ClientApplication.getInstance().getLocationInfo().addStr;
        // Uses the "result" key and RESULT_OK like the list-pick paths, so the caller needs one
        // handler for all of them.
        bundle.putSerializable("result", locationbean);
        intent.putExtras(bundle);
        activity.setResult(DiDiAroundServiceLocation.RESULT_OK, intent);
        activity.finish();
    }
}
