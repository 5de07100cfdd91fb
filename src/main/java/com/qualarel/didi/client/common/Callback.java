/*
 * Two hooks: send a request with its id and sid, then close.
 */
package com.qualarel.didi.client.common;

public interface Callback {
	public void onSend(String requestId, String sid);

	public void onClose();
}
