/*
 * Click handler that does nothing, passed as the last listener argument when OneKeyRescue builds
 * its title bar.
 */
package com.qualarel.didi.client.appmode.carlife.carlife;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
	final OneKeyRescue activity;
	
	NoopClickListener(OneKeyRescue activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {}

}
