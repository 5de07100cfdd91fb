/*
 * Applies an image reply on the UI thread. With status "1" it inserts the local image together
 * with the server's "data" value into the description and closes the progress dialog if it is
 * open. Any other status closes the dialog and shows a toast.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.widget.Toast;

import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.TipsToast;

class ContentResponseRunnable implements Runnable {

    private ContentResponseListener parent;
    private JsonWrapper wrapper;

    public ContentResponseRunnable(ContentResponseListener parent, JsonWrapper wrapper) {
        this.parent = parent;
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        if (wrapper.getString("status").equals("1")) {
            // The path identifies which local picture to insert; the "data" value is passed
            // alongside it so the activity can pair the two.
            parent.activity.insertLocalImage(parent.path, wrapper.getString("data"));
            if (parent.activity.progressDialog.isShowing()) {
                parent.activity.progressDialog.dismiss();
            }
        } else {
            parent.activity.progressDialog.dismiss();
            TipsToast.makeText(parent.activity, "", Toast.LENGTH_SHORT).show();
        }
    }
}
