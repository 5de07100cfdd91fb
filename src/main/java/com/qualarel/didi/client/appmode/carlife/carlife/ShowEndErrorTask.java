package com.qualarel.didi.client.appmode.carlife.carlife;

import com.qualarel.didi.client.common.ResultInfo;

/**
 * Delivers an end-demand failure to the presenter's listener on the UI thread and skips the call
 * when no listener is set.
 */
class ShowEndErrorTask implements Runnable {

	final EndDemandCallback callback;
	final ResultInfo message;

	ShowEndErrorTask(EndDemandCallback callback, ResultInfo message){
		this.callback = callback;
		this.message = message;
	}
	
	@Override
	public void run() {
		if (callback.presenter.listener != null) {
			callback.presenter.listener.onFailure(message);
		}
	}

}
