/*
 * Re-runs a search from a tapped history entry. It puts the entry's text into the search field
 * with the cursor at its end, then searches the activity's city from page 0.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;
import android.widget.AdapterView;

import com.qualarel.didi.client.common.utils.MapHelper;

/**
 * 搜索历史项点击事件
 */
class SuggestionItemClickListener implements AdapterView.OnItemClickListener {

    final DiDiAroundServiceLocation activity;

    SuggestionItemClickListener(DiDiAroundServiceLocation diDiAroundServiceLocationActivity) {
        activity = diDiAroundServiceLocationActivity;

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.historyList.setVisibility(View.GONE);
        activity.recordLayout.setVisibility(View.GONE);
        // lengthWatcher is removed while the text is set from code, so these setText calls do not
        // trigger it. It is re-added once the text and cursor are set.
        activity.searchEdit.removeTextChangedListener(activity.lengthWatcher);
        activity.searchEdit.setText("");
        activity.searchEdit.setText(""
                + (String) activity.historyAdapter.getItems().get(position));
        // Puts the cursor after the last character of the entry.
        activity.searchEdit.setSelection(((String) activity.historyAdapter.getItems().get(position)).length());
        activity.searchEdit.addTextChangedListener(activity.lengthWatcher);
        activity.showLoadingDialog("正在获取列表");
        // SuggestionSearchCallback handles the result and dismisses the dialog.
        MapHelper.searchPoi(activity.city, activity.searchEdit.getText()
                        .toString().trim(), 0,
                new SuggestionSearchCallback(this));
    }
}
