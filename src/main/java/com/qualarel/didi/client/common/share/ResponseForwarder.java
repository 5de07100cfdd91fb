/*
 * Response listener that passes each reply unchanged to the activity's onNoteLoaded, so all
 * handling of the loaded note stays in the activity.
 */
package com.qualarel.didi.client.common.share;

import com.qualarel.didi.client.common.http.ResponseListener;

class ResponseForwarder implements ResponseListener {
	final CustomPromoteActivity activity;

	ResponseForwarder(CustomPromoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Response response) {
		activity.onNoteLoaded(response);
	}
}
