/*
 * Searches with the trimmed search-box text as it stands when this delayed runnable runs.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

class SearchRunnable2 implements Runnable{
    final SearchKeyListener2 listener;
    SearchRunnable2(SearchKeyListener2 lis){listener=lis;}
    @Override
    public void run() {
        listener.owner.search(listener.owner.searchEdit.getText().toString().trim());
    }
}
