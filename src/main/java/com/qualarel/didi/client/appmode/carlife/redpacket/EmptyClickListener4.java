/*
 * Click listener with an empty onClick; it stores the adapter reference but performs no action on
 * click.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.view.View;

/**
 * 空击监听器
 * 
 */
class EmptyClickListener4 implements View.OnClickListener {

	final GetRedCardDialog.RedCardAdapter holder;

	EmptyClickListener4(GetRedCardDialog.RedCardAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
	}
}
