/*
 * Implements the send-demand screen's AddressCallback. It writes location, address and service id
 * into DiDiSendDemandActivity and reloads the merchant list. Map drags and service type picks both
 * call requestMerchantList with the activity's current sid and coordinates. The around-service and
 * text-edit requests start other activities for results, with request codes 2 and 3.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carlife._beans.CarHelpTypeBean;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.MapHelper;

class SendDemandActivityListener implements DiDiSendDemandActivity.AddressCallback {
	final DiDiSendDemandActivity activity;

	SendDemandActivityListener(DiDiSendDemandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationRequest() {
		activity.requestLocation();
	}

	@Override
	public void onAroundServiceRequest() {
		Intent intent = new Intent(activity.getApplicationContext(),
				DiDiAroundServiceLocation.class);
		intent.putExtra("city", activity.city);
		intent.putExtra("address", activity.address);
		intent.putExtra("latitude", activity.latitude);
		intent.putExtra("longitude", activity.longitude);
		activity.startActivityForResult(intent, 2);
	}

	@Override
	public void onMapDragged(String address, String city, LatLng centerPoint) {
		Logger.logDebug("DiDiSendDemandActivity", "拖拽地图回调");
		activity.mapFragment.setAddressText(address);
		// The coordinates are stored before the request below, so a later onCarHelpTypeSelected
		// also uses the dragged position.
		activity.latitude = centerPoint.latitude;
		activity.longitude = centerPoint.longitude;
		// Joining with an empty string turns a null address or city into the text null rather than
		// leaving the field null.
		activity.address = "" + address;
		activity.city = "" + city;
		activity.requestMerchantList(activity.sid,
				"" + centerPoint.longitude, "" + centerPoint.latitude, "1");
	}

	@Override
	public void onTextEditRequest() {
		Intent intent = new Intent(activity, DiDiTextEditActivity.class);
		intent.putExtra("sid", activity.sid);
		activity.startActivityForResult(intent, 3);
	}

	@Override
	public void onCarHelpTypeSelected(CarHelpTypeBean carHelpTypeBean) {
		if (carHelpTypeBean != null) {
			TextView textView = (TextView) activity
					.findViewById(R.id.tv_mapHeaderText);
			activity.sid = carHelpTypeBean.getSid();
			if (textView != null) {
				// Only ids 27 and 22 change the header text; any other id leaves the previous text
				// in place, though the list is still reloaded.
				if (activity.sid.equals("27")) {
					textView.setText("搭电");
				}
				if (activity.sid.equals("22")) {
					textView.setText("轮胎");
				}
			}
			activity.requestMerchantList(activity.sid,
					"" + activity.longitude, "" + activity.latitude, "1");
			activity.locationChanged = true;
		}
	}

	@Override
	public void onLocationCancelled() {
		activity.locationChanged = true;
		MapHelper.stopLocation();
	}
}
