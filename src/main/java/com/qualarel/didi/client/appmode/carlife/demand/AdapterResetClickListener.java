/*
 * Clears the saved search record and rebuilds the history list from it, then hides the clear
 * button.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

import com.qualarel.didi.client.ClientApplication;

class AdapterResetClickListener implements View.OnClickListener {

    final DiDiAroundServiceLocation activity;

    AdapterResetClickListener(DiDiAroundServiceLocation diDiAroundServiceLocationActivity) {
        activity = diDiAroundServiceLocationActivity;

    }

    @Override
    public void onClick(View view) {
        // Saving the empty record happens before the adapter is rebuilt from
        // activity.getHistory(), so the rebuild runs after the record is emptied.
        ClientApplication.getInstance().saveEditRecord("");
        activity.historyAdapter = activity.new HistoryAdapter(activity.getHistory());
        activity.historyList.setAdapter(activity.historyAdapter);
        activity.clearButton.setVisibility(View.GONE);
    }
}
