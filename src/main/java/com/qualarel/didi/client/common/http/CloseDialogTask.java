/*
 * Dismisses the request's anchored popup on the UI thread and clears HttpRequest.dialog so that
 * later tasks find none.
 */
package com.qualarel.didi.client.common.http;

class CloseDialogTask implements Runnable {

	final HttpRequest outer;

	CloseDialogTask(HttpRequest outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		if (outer.dialog != null) {
			try {
				outer.dialog.dismiss();
				outer.dialog = null;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

	}
}
