/*
 * Switches PromoteRecord to its first tab by selecting tab 0 and then moving the pager to page 0.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.view.View;

class PromoteTabClickListener0 implements View.OnClickListener {
    final PromoteRecord promoteRecord;

    PromoteTabClickListener0(PromoteRecord record) {

        promoteRecord = record;
    }

    @Override
    public void onClick(View view) {
        promoteRecord.selectTab(0);
        promoteRecord.pager.setCurrentItem(0);

    }
}
