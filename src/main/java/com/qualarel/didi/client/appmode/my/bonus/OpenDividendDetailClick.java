/*
 * Opens BounsDetails for one list row. Status and dividend number are read from the adapter's
 * items at the stored index when the click happens, not when the listener is built.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.view.View;

class OpenDividendDetailClick implements View.OnClickListener {
    final MyDividendNum.DividendAdapter adapter;
    final int index;

    OpenDividendDetailClick(MyDividendNum.DividendAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        BounsDetails.start(adapter.outer, adapter.items.get(index).getStatus(), adapter.items.get(index).getDividendNum());
    }
}
