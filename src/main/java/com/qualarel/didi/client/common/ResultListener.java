/*
 * Receives the ResultInfo of a chat request's success or failure.
 */
package com.qualarel.didi.client.common;

public interface ResultListener {
	public void onSuccess(ResultInfo result);

	public void onFailure(ResultInfo result);
}
