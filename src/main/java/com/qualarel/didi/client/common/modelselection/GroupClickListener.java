/*
 * Handles taps on model rows. A model with no car details is a final choice, so it is saved as a
 * recent choice and returned to the caller. A model with details is left to the list's default
 * expansion.
 */
package com.qualarel.didi.client.common.modelselection;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final CarSelectList activity;

    GroupClickListener(CarSelectList activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        ModelListAdapter modelAdapter = (ModelListAdapter) parent.getExpandableListAdapter();
        ModelListAdapter.ModelGroup detailItem = (ModelListAdapter.ModelGroup) modelAdapter.getGroup(groupPosition);
        if (detailItem.children.size() == 0) {
            CarSelectList.modelId = detailItem.label;
            CarSelectList.modelName = (String) detailItem.title;
            // The "不限" model, added first by buildCarGroups when showUnlimited is on, means any
            // model, so only the brand is saved.
            if (activity.showUnlimited && CarSelectList.modelName.equals("不限")) {
                activity.selectInfo.setModelId("");
                activity.selectInfo.setModelName("");
                activity.selectInfo.setDetailId("");
                activity.selectInfo.setDetailName("");
                activity.saveRecentSelection(CarSelectList.brandName, CarSelectList.brandId);
            } else {
                activity.selectInfo.setModelId(CarSelectList.modelId);
                activity.selectInfo.setModelName(CarSelectList.modelName);
                activity.selectInfo.setDetailId("");
                activity.selectInfo.setDetailName("");
                activity.saveRecentSelection(CarSelectList.brandName + "," + CarSelectList.modelName, CarSelectList.brandId + "," + CarSelectList.modelId);
            }
            Intent intent = activity.getIntent();
            intent.putExtra("result_key", activity.selectInfo);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
        // Returning false lets the list expand models that have details; a leaf row has already
        // finished the activity.
        return false;
    }
}
