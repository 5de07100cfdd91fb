/*
 * Handler driving BDMapFragment's shared loading indicator. Message 1 hides the POI list, shows
 * and animates loadingView, and schedules message 0 after 30 seconds as a fallback. Message 0
 * dismisses progressDialog and hides loadingView.
 */
package com.qualarel.didi.client.common.views;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;

final class LoadingHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			BDMapFragment.loadingAnim = AnimationUtils.loadAnimation(ClientApplication
					.getInstance(), R.anim.dialog_loading_animation);
			BDMapFragment.poiListView.setVisibility(View.GONE);
			BDMapFragment.loadingView.setVisibility(View.VISIBLE);
			BDMapFragment.loadingView.startAnimation(BDMapFragment.loadingAnim);
			// The view was made visible just above, so every message 1 queues its own delayed
			// message 0, even if an earlier one is still pending.
			if (null != BDMapFragment.loadingView
					&& BDMapFragment.loadingView.getVisibility() == View.VISIBLE) {
				BDMapFragment.handler.sendEmptyMessageDelayed(0, 30000L);
			}
			break;
		case 0:
			// A repeated message 0 finds the dialog already dismissed and only hides the view
			// again.
			if (null != BDMapFragment.progressDialog && BDMapFragment.progressDialog.isShowing()) {
				BDMapFragment.progressDialog.dismiss();
			}
			if (null != BDMapFragment.loadingView) {
				BDMapFragment.loadingView.clearAnimation();
				BDMapFragment.loadingView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
}
