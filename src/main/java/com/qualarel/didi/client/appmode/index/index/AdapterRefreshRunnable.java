package com.qualarel.didi.client.appmode.index.index;

class AdapterRefreshRunnable implements Runnable{
    final BrandListCallback callback;

    AdapterRefreshRunnable(BrandListCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.adapter.notifyDataSetChanged();
        callback.fragment.initialize();
    }
}
