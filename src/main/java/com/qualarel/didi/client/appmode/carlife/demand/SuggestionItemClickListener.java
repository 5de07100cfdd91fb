package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;
import android.widget.AdapterView;

import com.qualarel.didi.client.common.utils.MapHelper;

/**
 * 搜索历史项点击事件
 */
class SuggestionItemClickListener implements AdapterView.OnItemClickListener {

    final DiDiAroundServiceLocation outer;

    SuggestionItemClickListener(DiDiAroundServiceLocation diDiAroundServiceLocationActivity) {
        outer = diDiAroundServiceLocationActivity;

    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long id) {
        outer.historyList.setVisibility(View.GONE);
        outer.recordLayout.setVisibility(View.GONE);
        // The watcher is detached while the text is replaced, so setting the history entry does
        // not trigger it. It is reattached afterwards.
        outer.searchEdit.removeTextChangedListener(outer.lengthWatcher);
        outer.searchEdit.setText("");
        outer.searchEdit.setText(""
                + (String) outer.historyAdapter.getItems().get(i));
        // The cursor goes to the end of the untrimmed entry.
        outer.searchEdit.setSelection(((String) outer.historyAdapter.getItems().get(i)).length());
        outer.searchEdit.addTextChangedListener(outer.lengthWatcher);
        outer.showLoadingDialog("正在获取列表");
        // The search uses the trimmed text from page 0.
        MapHelper.searchPoi(outer.city, outer.searchEdit.getText()
                        .toString().trim(), 0,
                new SuggestionSearchCallback(this));
    }
}
