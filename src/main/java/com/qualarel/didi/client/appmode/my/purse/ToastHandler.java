/*
 * Handler that shows a short, vertically centered toast of the String in msg.obj. What 0 only
 * shows it, what 1 first calls refreshData on the PersonMyMt screen, and other codes are ignored.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

class ToastHandler extends Handler {
	
	final ExchangePopupWindow owner;
	
	ToastHandler(final ExchangePopupWindow owner){
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast toast = Toast.makeText(owner.context, (String) msg.obj,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
			break;
		case 1:
			// same toast, but reload the owning page first
			((PersonMyMt)owner.context).refreshData();
			toast = Toast.makeText(owner.context, (String) msg.obj,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
			break;
		}

	}
}
