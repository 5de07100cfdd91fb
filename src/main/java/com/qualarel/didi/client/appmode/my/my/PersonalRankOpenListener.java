/*
 * Opens the rank help screen when clicked, using the held rank screen both as the launching
 * context and as the caller of startActivity.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Intent;
import android.view.View;

class PersonalRankOpenListener implements View.OnClickListener {
    final PersonalMyRank rank;

    PersonalRankOpenListener(PersonalMyRank rank) {
        this.rank = rank;
    }

    @Override
    public void onClick(View v) {
        PersonalMyRank personalMyRank = this.rank;
        personalMyRank.startActivity(new Intent(personalMyRank, PersonalRankHelp.class));
    }
}
