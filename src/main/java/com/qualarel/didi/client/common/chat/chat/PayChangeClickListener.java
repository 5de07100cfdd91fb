/*
 * Result callback for a ding request on demandId: success marks the chat as dinged, records the
 * demand id and relabels dingTextView, and failure shows the server's info text as a toast.
 */
package com.qualarel.didi.client.common.chat.chat;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.ResultInfo;
import com.qualarel.didi.client.common.ResultListener;

class PayChangeClickListener implements ResultListener{

    final PersonalChat chat;
    final String demandId;
    
    PayChangeClickListener(PersonalChat chat, String demandId) {
        this.chat = chat;
        this.demandId = demandId;
    }
    
    @Override
    public void onSuccess(ResultInfo resultInfo) {
        // isDinged and dingedDemandId are set together, so both describe the same demand.
        chat.isDinged = true;
        chat.dingedDemandId = demandId;
        chat.dingTextView.setText(chat.getString(R.string.publish_demand_dinged));
    }

    @Override
    public void onFailure(ResultInfo resultInfo) {
        chat.showToast(chat.getApplicationContext(), resultInfo.getInfo(), 0);
    }

}
