/*
 * Applies the result of a search started from a history entry, with the same effects as
 * SearchResultCallback. Success shows refreshed results and updates history. Failure shows the
 * no-info layout.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

import java.util.Arrays;
import java.util.List;

import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.MapHelper;

class SuggestionSearchCallback implements MapHelper.PoiSearchCallback {

    final SuggestionItemClickListener listener;

    SuggestionSearchCallback(SuggestionItemClickListener suggestionItemClickListener) {
        listener = suggestionItemClickListener;

    }

    @Override
    public void onResult(List list) {
        listener.activity.dismissLoadingDialog();
        listener.activity.addressListView.setVisibility(View.VISIBLE);
        listener.activity.historyList.setVisibility(View.GONE);
        listener.activity.recordLayout.setVisibility(View.GONE);
        listener.activity.noInfoLayout.setVisibility(View.GONE);
        // The field holds the history entry set by SuggestionItemClickListener.
        listener.activity.removeHistory(listener.activity.searchEdit.getText().toString());
        Logger.logObject("zhangsan", Arrays
                .asList(listener.activity.getHistory()));
        listener.activity.hideKeyboard2(listener.activity.searchEdit);
        // The list is refilled in place, and notifyDataSetChanged then redraws addressAdapter.
        listener.activity.addressList.clear();
        listener.activity.addressList.addAll(list);
        listener.activity.addressAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure() {
        // The dialog is dismissed in both branches because the click listener showed it before
        // searching.
        listener.activity.dismissLoadingDialog();
        listener.activity.noInfoLayout.setVisibility(View.VISIBLE);
        listener.activity.addressListView.setVisibility(View.GONE);
        listener.activity.recordLayout.setVisibility(View.GONE);
    }

}
