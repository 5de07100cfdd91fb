/*
 * Exposes AlertDialog's themed constructor to subclasses without adding any behavior.
 */
package com.qualarel.didi.client.base;

import android.app.AlertDialog;
import android.content.Context;

public class BaseAlertDialog extends AlertDialog {

	protected BaseAlertDialog(Context context, int theme) {
		super(context, theme);
	}
}
