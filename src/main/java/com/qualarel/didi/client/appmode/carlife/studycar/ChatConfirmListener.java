/*
 * Listens for demand events and reloads the open demand's detail when a confirmation arrives for
 * that same demand.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import com.qualarel.didi.client.common.chat.manager.DemandIQ;
import com.qualarel.didi.client.common.chat.manager.DemandManager;

/**
 * 聊天确认更新
 */
class ChatConfirmListener implements DemandManager.DemandListener {
    final StudyCarInfoActivity activity;
    
    ChatConfirmListener(final StudyCarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDemand(final DemandIQ demandIQ) {
        switch (demandIQ.getAction()) {
        case ACTION_CONFIRM:
            // demandId must be non-null here, or equals throws; events about other demands are
            // ignored.
            if (activity.demandId.equals(demandIQ.getDemandId())) {
                activity.loadDemandDetail(activity.demandId);
            }
            break;
        default:
            break;
        }
    }
}
