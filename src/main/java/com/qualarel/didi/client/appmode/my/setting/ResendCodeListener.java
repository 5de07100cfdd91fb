/*
 * On click, asks the countdown fragment's listener for a retry if a listener is set, and then
 * hides the resend control.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.view.View;

class ResendCodeListener implements View.OnClickListener {

	final VerificationCountdownFragment fragment;
	ResendCodeListener(VerificationCountdownFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The hosting activity must be PersonalSettingChagePhoneTwo; the cast after this block
		// throws otherwise.
		if (fragment.listener != null) {
    		fragment.listener.onRetryRequested();
    	}
		((PersonalSettingChagePhoneTwo) fragment.getActivity()).setResendVisible(false);
	}
}
