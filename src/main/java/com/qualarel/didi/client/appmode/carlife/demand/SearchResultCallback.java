package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

import java.util.Arrays;
import java.util.List;

import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.MapHelper;

/**
 * Shows the results of a search started from the search button. On failure it shows the no-info
 * layout.
 */
class SearchResultCallback implements MapHelper.PoiSearchCallback {

    final SearchClickListener outer;

    SearchResultCallback(SearchClickListener searchclicklistener) {
        outer = searchclicklistener;

    }

    @Override
    public void onResult(List list) {
        outer.outer.dismissLoadingDialog();
        outer.outer.addressListView.setVisibility(View.VISIBLE);
        outer.outer.historyList.setVisibility(View.GONE);
        outer.outer.recordLayout.setVisibility(View.GONE);
        outer.outer.noInfoLayout.setVisibility(View.GONE);
        // removeHistory gets the untrimmed edit text, while the search itself used the trimmed
        // text.
        outer.outer.removeHistory(outer.outer.searchEdit.getText()
                .toString());
        Logger.logObject("zhangsan", Arrays
                .asList(outer.outer.getHistory()));
        outer.outer.hideKeyboard(outer.outer.searchEdit);
        // The list is cleared before adding, so it holds only this search's results.
        outer.outer.addressList.clear();
        outer.outer.addressList.addAll(list);
        outer.outer.addressAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure() {
        // The dialog is dismissed on both paths so it never stays open after a reply.
        outer.outer.dismissLoadingDialog();
        outer.outer.noInfoLayout.setVisibility(View.VISIBLE);
        outer.outer.addressListView.setVisibility(View.GONE);
        outer.outer.recordLayout.setVisibility(View.GONE);
    }

}
