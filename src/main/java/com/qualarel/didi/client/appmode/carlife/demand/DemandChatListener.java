/*
 * Handles demand messages from DemandManager. A confirm for the demand this DiDiDemandInfoActivity
 * shows opens the chat for that demand; any other action, or a different demand id, is ignored.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import com.qualarel.didi.client.common.chat.manager.DemandIQ;
import com.qualarel.didi.client.common.chat.manager.DemandManager;
import com.qualarel.didi.client.common.logging.Logger;

class DemandChatListener implements DemandManager.DemandListener {
	final DiDiDemandInfoActivity activity;

	DemandChatListener(DiDiDemandInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDemand(DemandIQ iq) {
		Logger.logDebug("DiDiDemandInfoActivity", "iq:" + iq.getDemandId());
		switch (iq.getAction()) {
		case ACTION_CONFIRM:
			if (activity.demandId.equals(iq.getDemandId()))
				activity.startChat(activity.demandId);
			break;

		default:
			break;
		}
	}
}
