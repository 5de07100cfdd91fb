/*
 * Switches PromoteRecord to its third tab by selecting tab 2 and then moving the pager to page 2.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.view.View;

class PromoteTabClickListener2 implements View.OnClickListener {

    final PromoteRecord promoteRecord;

    PromoteTabClickListener2(PromoteRecord record) {

        promoteRecord = record;
    }

    @Override
    public void onClick(View view) {
        promoteRecord.selectTab(2);
        promoteRecord.pager.setCurrentItem(2);

    }
}
