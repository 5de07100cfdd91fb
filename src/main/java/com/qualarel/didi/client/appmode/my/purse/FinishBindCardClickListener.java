/*
 * Closes the bind-card screen when the attached view is tapped, with no checks and no result set.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.View;

/**
 * Set listener for finish button.
 */
class FinishBindCardClickListener implements View.OnClickListener {
    final PersonBindCard card;

    FinishBindCardClickListener(PersonBindCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        card.finish();
    }
}
