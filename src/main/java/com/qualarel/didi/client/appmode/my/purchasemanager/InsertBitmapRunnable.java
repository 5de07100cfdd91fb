/*
 * Records one downloaded bitmap on the UI thread. When the count of arrived bitmaps equals the
 * activity's imageCount, it hands every collected URL and bitmap to insertContent.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.graphics.Bitmap;

class InsertBitmapRunnable implements Runnable {

    private Bitmap bitmap;
    private InsertImageCallback parent;

    public InsertBitmapRunnable(InsertImageCallback parent, Bitmap bitmap) {
        this.parent = parent;
        this.bitmap = bitmap;
    }


    @Override
    public void run() {
        // The count starts from the activity's current value; InsertImageCallback lowers
        // imageCount on failures so the two can still meet.
        parent.activity.pendingCount++;
        parent.imageMap.put(parent.path, bitmap);
        if (parent.activity.pendingCount == parent.activity.imageCount) {
            parent.activity.insertContent(parent.urls, parent.imageMap);
        }
    }
}
