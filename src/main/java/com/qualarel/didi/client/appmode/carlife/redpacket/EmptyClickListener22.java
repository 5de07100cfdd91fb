/*
 * Click listener whose onClick is empty; it keeps the adapter it was given but does nothing on
 * click.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.view.View;

/**
 * 空点击监听器
 * 
 */
class EmptyClickListener22 implements View.OnClickListener {

	final GetRedCardDialog.RedCardAdapter holder;

	EmptyClickListener22(GetRedCardDialog.RedCardAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
	}
}
