/*
 * Posted to the UI thread to toast the info field of an unsuccessful merchant list reply. It
 * reuses the JsonWrapper that SendDemandListCallback already parsed rather than parsing again.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.widget.Toast;

import com.qualarel.didi.client.common.utils.JsonWrapper;

class SendDemandToastRunnable implements Runnable {
	final SendDemandListCallback listCallback;
	final JsonWrapper response;

	SendDemandToastRunnable(SendDemandListCallback listCallback,
			JsonWrapper response) {
		this.listCallback = listCallback;
		this.response = response;
	}

	@Override
	public void run() {
		// Shows the server's info text as is.
		Toast.makeText(
				listCallback.activity,
				response.getString("info"), Toast.LENGTH_SHORT).show();
	}
}
