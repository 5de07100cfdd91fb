/*
 * Applies a successful follow toggle to the row on the UI thread: the count kept in price moves by
 * one, status flips, and the adapter redraws.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.text.TextUtils;

class FollowCountUpdater implements Runnable{
    final FollowRequestCallback callback;

    FollowCountUpdater(FollowRequestCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        // isFollow true comes from status "1", so this removes the follow: "5" becomes "4", while
        // empty or "0" stays "0" instead of going negative.
        if (callback.isFollow) {
            if (TextUtils.isEmpty(callback.brand.getPrice())
                    || callback.brand.getPrice().equals("0")) {
                callback.brand.setPrice("0");
            } else {
                callback.brand.setPrice(""
                        + (Integer.valueOf(callback.brand.getPrice()) - 1));
            }
            callback.brand.setStatus("0");
            callback.adapter.notifyDataSetChanged();
        } else {
            // Adding a follow: empty or "0" becomes "1" and "5" becomes "6"; a count that isn't a
            // decimal integer makes Integer.valueOf throw.
            if (TextUtils.isEmpty(callback.brand.getPrice())
                    || callback.brand.getPrice().equals("0")) {
                callback.brand.setPrice("1");
            } else {
                callback.brand.setPrice(""
                        + (Integer.valueOf(callback.brand.getPrice()) + 1));
            }
            callback.brand.setStatus("1");
            callback.adapter.notifyDataSetChanged();
        }
    }
}
