/*
 * Runnable that makes the dialog flip the card in the owning callback's view holder again.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

class ReceiveRetryTask implements Runnable {

	final ReceiveRedPacketCallback owner;

	ReceiveRetryTask(ReceiveRedPacketCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.dialog.flipCard(owner.holder);
	}
}
