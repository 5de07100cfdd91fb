/*
 * Starts a place search for the typed text in the activity's city. Blank input shows a toast and
 * no search starts.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.utils.MapHelper;

/**
 * 搜索按钮点击事件
 */
class SearchClickListener implements View.OnClickListener {

    final DiDiAroundServiceLocation activity;

    SearchClickListener(DiDiAroundServiceLocation diDiAroundServiceLocationActivity) {
        activity = diDiAroundServiceLocationActivity;

    }

    @Override
    public void onClick(View view) {
        // Whitespace-only text trims to "" and is rejected here, before any loading dialog
        // appears.
        if (activity.searchEdit.getText().toString().trim() == null ||
                "".equals(activity.searchEdit.getText().toString().trim())) {
            Toast.makeText(activity, activity.getResources().getString(R.string.adrr_no_null), Toast.LENGTH_SHORT).show();
            return;
        }
        // SearchResultCallback dismisses this dialog in both of its outcomes.
        activity.showLoadingDialog("正在获取列表");
        // Searches activity.city with the trimmed text from page 0. Results arrive in
        // SearchResultCallback.
        MapHelper.searchPoi(activity.city, activity.searchEdit.getText().toString().trim(), 0, new SearchResultCallback(this));

    }
}
