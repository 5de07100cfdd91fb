package com.qualarel.didi.client.appmode.carlife.demand;

import com.qualarel.didi.client.common.listener.EmptyResultListener;

class FragmentUiTask extends EmptyResultListener {
    final AroundBusinessListFragment fragment;

    FragmentUiTask(AroundBusinessListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // Map loading is posted to the activity's UI thread; getActivity() is null once the
        // fragment is detached.
        fragment.getActivity().runOnUiThread(new LoadMapUrlRunnable(this));
    }
}
