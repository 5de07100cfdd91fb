/*
 * Closes the change screen when the attached view is tapped; no result is set and nothing is saved
 * first.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.View;

/**
 * Set listener for finish current activity.
 */
class FinishChangeClickListener implements View.OnClickListener {
    final PersonMyChange change;

    FinishChangeClickListener(PersonMyChange change) {
        this.change = change;
    }

    @Override
    public void onClick(View view) {
        change.finish();
    }
}
