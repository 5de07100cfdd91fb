/*
 * Receives location results for the send-demand screen. A fix moves the map and copies
 * coordinates, city and address into DiDiSendDemandActivity. It then marks the spot with a
 * current-point marker whose bundle carries a LocationPoint, and requests the nearby merchant
 * list. A last-known result only shows a no-location toast, and onPoi ignores its input.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.os.Bundle;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.LocationBean;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.MapHelper;

class SendDemandLocationCallback implements MapHelper.LocationCallback {
	final DiDiSendDemandActivity activity;

	SendDemandLocationCallback(DiDiSendDemandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocation(LocationBean locationbean) {
		Logger.logDebug("map", "onLocateSucceed" + locationbean);
		Logger.logDebug("map", "结束");
		activity.mapFragment.moveMapTo(new LatLng(locationbean.latitude,
				locationbean.longitude));
		activity.latitude = locationbean.latitude;
		activity.longitude = locationbean.longitude;
		activity.city = locationbean.city;
		// The empty-string prefix turns a null address into the text null, both in the field and
		// on the map.
		activity.address = "" + locationbean.addStr;
		activity.mapFragment.setAddressText("" + locationbean.addStr);
		// The bundle is built after the fields are updated because LocationPoint reads
		// activity.latitude, longitude and address, not the bean.
		Bundle bundle = new Bundle();
		bundle.putSerializable(
				"bean",
				activity.new LocationPoint(new LatLng(activity.latitude,
						activity.longitude), activity.address));
		activity.mapFragment.addMarker("" + activity.latitude, ""
				+ activity.longitude, R.drawable.current_point, 8, bundle);
		activity.requestMerchantList(activity.sid,
				"" + locationbean.longitude, "" + locationbean.latitude, "1");
	}

	@Override
	public void onLastKnownLocation(LocationBean locationbean) {
		Logger.logDebug("map", "onLocateFiled");
		// Treated as a failure: the bean is unused and a short toast is shown.
		Toast.makeText(activity,
				activity.getString(R.string.no_location_information),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPoi(BDLocation location) {
	}
}
