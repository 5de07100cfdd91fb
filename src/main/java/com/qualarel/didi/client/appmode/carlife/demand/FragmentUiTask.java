/*
 * Start callback that switches to the UI thread of the fragment's host activity and runs a
 * LoadMapUrlRunnable built around this task.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.app.Activity;

import com.qualarel.didi.client.common.listener.EmptyResultListener;

class FragmentUiTask extends EmptyResultListener {
    final AroundBusinessListFragment fragment;

    FragmentUiTask(AroundBusinessListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        Activity activity = fragment.getActivity();
        // A fragment with no activity attached has no UI thread to post to, so the start is
        // ignored.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new LoadMapUrlRunnable(this));
    }
}
