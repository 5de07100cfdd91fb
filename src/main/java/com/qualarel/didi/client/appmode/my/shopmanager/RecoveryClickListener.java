/*
 * Opens the EvaluationRecovery screen on onSafeClick, with the Intent built from, and started by,
 * the fragment held by the given ReviewAdapter.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class RecoveryClickListener extends ThrottledClickListener {

	final EvaluationReviewsFragment.ReviewAdapter adapter;


	RecoveryClickListener(EvaluationReviewsFragment.ReviewAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onSafeClick(View v) {
		// Both the Intent context and the start call use adapter.fragment, so that fragment must
		// still be attached when the click arrives.
		adapter.fragment.startActivity(new Intent(adapter.fragment.getActivity(), EvaluationRecovery.class));
	}
}
