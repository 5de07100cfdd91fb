/*
 * Lets a view on the recovery screen act as its back button by calling onBackPressed.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

class RecoveryBackClickListener implements View.OnClickListener {
	final EvaluationRecovery recovery;

	RecoveryBackClickListener(EvaluationRecovery recovery) {
		this.recovery = recovery;
	}

	@Override
	public void onClick(View v) {
		// Same path as the hardware back key.
		recovery.onBackPressed();
	}

}
