/*
 * Builds the app's dialogs as plain Dialog objects by passing every argument straight to the
 * matching dialog constructor.
 */
package com.qualarel.didi.client.common.utils;

import android.app.Dialog;
import android.content.Context;

import com.qualarel.didi.client.common.views.NoAroundBusinessDialog;
import com.qualarel.didi.client.common.views.RemindDialog;
import com.qualarel.didi.client.common.views.RemindOneDialog;

public class DialogFactory {

	/**
	 * Message dialog with left and right button labels; button events go to the
	 * RemindDialogListener.
	 */
	public static Dialog createMessageDialog(Context context, String message,
			String leftBtnStr, String rightBtnStr,
			RemindDialog.RemindDialogListener dialogListener) {

		return new RemindDialog(context, message, leftBtnStr, rightBtnStr,
				dialogListener);

	}

	/**
	 * List dialog that needs only a context and its listener.
	 */
	public static Dialog createListDialog(Context context,
			NoAroundBusinessDialog.Listener dialogListener) {

		return new NoAroundBusinessDialog(context, dialogListener);
	}
	
	/**
	 * Single-button dialog showing a message, a detail text and the button label.
	 */
	public static Dialog createRemindOneDialog(Context context,
			String message,String detail,String rightBtnstr,RemindOneDialog.Listener dialogListener) {

		return new RemindOneDialog(context, message,detail,rightBtnstr, dialogListener);
	}

}
