/*
 * Routes a tap on a view to the owning screen's back handling, as if the back key were pressed.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

class BackClickListener3 implements View.OnClickListener {
    final PersonalAddMerchandise owner;
    BackClickListener3(PersonalAddMerchandise owner){this.owner=owner;}

    @Override
    public void onClick(View view) {
        owner.onBackPressed();
    }
}
