/*
 * Deletes a message row after a short pause. The row's delete button gets this listener from the
 * adapter at bind time, and a click posts a DeleteMessageTask 300 ms later.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.os.Handler;
import android.view.View;

class ClickDelayListener implements View.OnClickListener {
    final DynamicMsgAdapter adapter;
    final int position;

    ClickDelayListener(DynamicMsgAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The no-argument Handler binds to the looper of the clicking thread, which is the UI
        // thread, so the task runs there after 300 ms.
        new Handler().postDelayed(new DeleteMessageTask(this), 300L);
    }
}
