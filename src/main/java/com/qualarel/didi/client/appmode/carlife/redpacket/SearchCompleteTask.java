/*
 * Runnable that updates the dialog's adapter; SearchRedPacketCallback runs it on the UI thread.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

class SearchCompleteTask implements Runnable {

	final SearchRedPacketCallback owner;

	SearchCompleteTask(SearchRedPacketCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.dialog.updateAdapter();
	}
}
