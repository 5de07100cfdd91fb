/*
 * Confirms on the recovery screen. Throttling ignores rapid repeat taps, and each accepted tap
 * goes back and then shows a success toast.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.views.ToastUtil;

class RecoveryConfirmClickListener extends ThrottledClickListener {
	final EvaluationRecovery recovery;

	RecoveryConfirmClickListener(EvaluationRecovery recovery) {
		this.recovery = recovery;
	}

	@Override
	public void onSafeClick(View v) {
		// The screen goes back first, and then the toast is shown using the recovery screen as its
		// context.
		recovery.onBackPressed();
		ToastUtil.show(
				recovery,
				recovery.getResources().getString(
						R.string.evaluation_article_list_item_show_toast4),
				Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_SUCCESS);
	}

}
