/*
 * Moves the send-demand screen through a voice recording's lifecycle using flags shared with
 * DiDiSendDemandActivity. onStart swaps the map for the record view. onTooShort and onError mark
 * the take as failed. onStop brings the map back and opens the send view only for a confirmed take
 * that has not failed.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.utils.DialogFactory;
import com.qualarel.didi.client.common.views.AudioRecordView;

class AudioRecordListener implements AudioRecordView.RecordListener {
	final DiDiSendDemandActivity activity;

	AudioRecordListener(DiDiSendDemandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTooShort() {
		activity.recordFailed = true;
		Toast.makeText(activity, "录音太短", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStart() {
		activity.recordFailed = false;
		activity.recordView.setVisibility(View.VISIBLE);
		activity.mapFragment.mapView.setVisibility(View.GONE);
	}

	@Override
	public void onStop() {
		activity.recording = false;
		activity.recordView.setVisibility(View.GONE);
		activity.mapFragment.mapView.setVisibility(View.VISIBLE);
		// A failure flagged by onTooShort or onError before this stop keeps the send view from
		// opening.
		if (!activity.recordFailed && activity.recordConfirmed) {
			activity.showSendView();
		}
		// Cleared here so a failed take never blocks the next one.
		activity.recordFailed = false;
	}

	@Override
	public void onError() {
		activity.recordFailed = true;
		// Only the record view is hidden here; unlike onStop, this does not make the map visible
		// again.
		activity.recordView.setVisibility(View.GONE);
		Dialog dialog = DialogFactory.createRemindOneDialog(
				activity,
				activity.getResources().getString(
						R.string.luyin),
				"", "我知道了", new AudioRecordDialogListener(this));

		dialog.show();
	}
}
