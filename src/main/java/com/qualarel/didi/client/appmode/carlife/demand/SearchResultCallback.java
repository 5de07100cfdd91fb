/*
 * Applies the result of a typed search. Success shows the result list, hides the history and
 * no-info views, updates history, hides the keyboard and refills addressList. Failure shows only
 * the no-info layout.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

import java.util.Arrays;
import java.util.List;

import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.MapHelper;

class SearchResultCallback implements MapHelper.PoiSearchCallback {

    final SearchClickListener listener;

    SearchResultCallback(SearchClickListener searchClickListener) {
        listener = searchClickListener;

    }

    @Override
    public void onResult(List list) {
        listener.activity.dismissLoadingDialog();
        listener.activity.addressListView.setVisibility(View.VISIBLE);
        listener.activity.historyList.setVisibility(View.GONE);
        listener.activity.recordLayout.setVisibility(View.GONE);
        listener.activity.noInfoLayout.setVisibility(View.GONE);
        // Gets the untrimmed field text, while the search itself used the trimmed text.
        listener.activity.removeHistory(listener.activity.searchEdit.getText()
                .toString());
        Logger.logObject("zhangsan", Arrays
                .asList(listener.activity.getHistory()));
        listener.activity.hideKeyboard2(listener.activity.searchEdit);
        // addressList is cleared and refilled in place, not replaced, and notifyDataSetChanged
        // then redraws addressAdapter with the new rows.
        listener.activity.addressList.clear();
        listener.activity.addressList.addAll(list);
        listener.activity.addressAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure() {
        listener.activity.dismissLoadingDialog();
        listener.activity.noInfoLayout.setVisibility(View.VISIBLE);
        listener.activity.addressListView.setVisibility(View.GONE);
        listener.activity.recordLayout.setVisibility(View.GONE);
    }

}
