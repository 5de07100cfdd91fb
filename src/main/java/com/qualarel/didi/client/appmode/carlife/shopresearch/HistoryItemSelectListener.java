/*
 * Handles taps on the history list set up by HistoryViewSetupTask. It hides the history layout and
 * makes the chosen keyword the newest history entry. It then fills the search box without letting
 * SearchTextWatcher react, and runs a shop search with the current coordinates and the logged-in
 * user id.
 */
package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.view.View;
import android.widget.AdapterView;

import com.qualarel.didi.client.ClientApplication;

/**
 * Searches for the history entry that was clicked, using the current location and the login region.
 */

class HistoryItemSelectListener implements android.widget.AdapterView.OnItemClickListener
{
    final HistoryViewSetupTask owner;

    HistoryItemSelectListener(HistoryViewSetupTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Both coordinates stay 0 when the application has no location info.
        double longitude = 0.0;
        double latitude = 0.0;
        if (owner.activity.displayHistory.size() >= position)
        {
            if (owner.activity.historyLayout != null)
            {
                owner.activity.historyLayout.setVisibility(View.GONE);
            }
            final String keyword = owner.activity.displayHistory.get(position).toString();
            // Removing then adding makes the keyword the newest entry without a duplicate; past
            // ten entries, the oldest at index 0 is dropped.
            owner.activity.searchHistory.remove(keyword);
            owner.activity.searchHistory.add(keyword);
            if (owner.activity.searchHistory.size() > 10)
            {
                owner.activity.searchHistory.remove(0);
            }

            // SearchTextWatcher only acts while suppressWatcher is true. Setting it false keeps
            // the setText below from scheduling a keyword search or resetting to history, and it
            // is set back to true afterwards.
            owner.activity.suppressWatcher = false;
            owner.activity.searchInput.setText(keyword);
            // Places the cursor after the last character of the keyword.
            owner.activity.searchInput.setSelection(keyword.length());
            owner.activity.clearButton.setVisibility(View.VISIBLE);
            owner.activity.suppressWatcher = true;
            longitude = ClientApplication.getInstance().getLocationInfo() == null ? 0 : ClientApplication.getInstance()
                    .getLocationInfo().getLongitude();
            latitude = ClientApplication.getInstance().getLocationInfo() == null ? 0 : ClientApplication.getInstance()
                    .getLocationInfo().getLatitude();
            // Boxed so that toString gives the decimal text passed to searchShops, for example 0.0
            // when no location is known; longitude is passed before latitude.
            final Double linglg = longitude;
            final Double latlg = latitude;
            // Without login info, an empty string is passed in place of the user id.
            if (ClientApplication.getInstance().getLoginInfo() == null)
            {

                owner.activity.searchShops(keyword, "", linglg.toString(), latlg.toString());
            }
            else
            {
                owner.activity.searchShops(keyword, ClientApplication.getInstance().getLoginInfo().getUserId(),
                        linglg.toString(), latlg.toString());
            }
        }
    }
}
