package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

import java.util.Arrays;
import java.util.List;

import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.MapHelper;

/**
 * Same handling as SearchResultCallback, for searches started from a history item.
 */
class SuggestionSearchCallback implements MapHelper.PoiSearchCallback {

    final SuggestionItemClickListener outer;

    SuggestionSearchCallback(SuggestionItemClickListener suggestionitemclicklistener) {
        outer = suggestionitemclicklistener;

    }

    @Override
    public void onResult(List list) {
        outer.outer.dismissLoadingDialog();
        outer.outer.addressListView.setVisibility(View.VISIBLE);
        outer.outer.historyList.setVisibility(View.GONE);
        outer.outer.recordLayout.setVisibility(View.GONE);
        outer.outer.noInfoLayout.setVisibility(View.GONE);
        // removeHistory gets the untrimmed text, while the search used the trimmed text.
        outer.outer.removeHistory(outer.outer.searchEdit.getText().toString());
        Logger.logObject("zhangsan", Arrays
                .asList(outer.outer.getHistory()));
        outer.outer.hideKeyboard(outer.outer.searchEdit);
        // The list is cleared before adding, so only this search's results remain.
        outer.outer.addressList.clear();
        outer.outer.addressList.addAll(list);
        outer.outer.addressAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure() {
        outer.outer.dismissLoadingDialog();
        outer.outer.noInfoLayout.setVisibility(View.VISIBLE);
        outer.outer.addressListView.setVisibility(View.GONE);
        outer.outer.recordLayout.setVisibility(View.GONE);
    }

}
