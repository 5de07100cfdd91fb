/*
 * Switches PromoteRecord to its second tab by selecting tab 1 and then moving the pager to page 1.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.view.View;

class PromoteTabClickListener1 implements View.OnClickListener {
    final PromoteRecord promoteRecord;

    PromoteTabClickListener1(PromoteRecord record) {

        promoteRecord = record;
    }

    @Override
    public void onClick(View view) {
        promoteRecord.selectTab(1);
        promoteRecord.pager.setCurrentItem(1);

    }
}
