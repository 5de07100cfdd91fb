package com.qualarel.didi.client.appmode.index.index;

import java.util.List;

/** Puts a brand page's rows into the adapter's list and tells the adapter, both on the UI thread. */
class AdapterRefreshRunnable implements Runnable{
    final BrandListCallback callback;
    final boolean firstPage;
    final List fetched;

    AdapterRefreshRunnable(BrandListCallback callback, boolean firstPage, List fetched){
        this.callback = callback;
        this.firstPage = firstPage;
        this.fetched = fetched;
    }

    @Override
    public void run() {
        if (firstPage) {
            callback.fragment.items.clear();
        }
        callback.fragment.items.addAll(fetched);
        callback.fragment.adapter.notifyDataSetChanged();
        callback.fragment.initialize();
    }
}
