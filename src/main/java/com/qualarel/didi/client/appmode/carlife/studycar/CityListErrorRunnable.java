/*
 * Shows the server's "info" text as a short toast; CityListListener builds it for non-OK responses
 * and posts it to the UI thread.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

import android.widget.Toast;

import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

class CityListErrorRunnable implements Runnable {
    final CityListListener parent;
    final JsonWrapper data;
    
    CityListErrorRunnable(final CityListListener parent, final JsonWrapper data) {
        this.parent = parent;
        this.data = data;
    }
    
    @Override
    public void run() {
        // If getString returns null, appending "" yields the text "null" instead of a null
        // argument.
        ToastUtil.show(parent.activity, data.getString("info") + "",
                Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_NOIMG);
    }
}
