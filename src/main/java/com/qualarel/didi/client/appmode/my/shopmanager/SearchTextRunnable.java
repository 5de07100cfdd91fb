/*
 * Runs a search for the keyword captured when the text changed, so each queued edit searches its
 * own snapshot.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

class SearchTextRunnable implements Runnable{
    final SearchTextWatcher2 watcher;
    final String searchKey;
    SearchTextRunnable(SearchTextWatcher2 watcher,String key){this.watcher=watcher;this.searchKey=key;}
    @Override
    public void run() {
        watcher.owner.search(searchKey);
    }
}
