/*
 * Handles a tap on a car detail inside an expanded model. It combines the brand stored earlier by
 * BrandClickListener with the tapped model and detail. It then saves the combination as a recent
 * choice and returns selectInfo to the caller as the result_key extra.
 */
package com.qualarel.didi.client.common.modelselection;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final CarSelectList activity;

    ChildClickListener(CarSelectList activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The list holding the detail rows must be backed by a ModelListAdapter for this cast to
        // succeed.
        ModelListAdapter modelAdapter = (ModelListAdapter) parent.getExpandableListAdapter();
        ModelListAdapter.ModelGroup detailItem = (ModelListAdapter.ModelGroup) modelAdapter.getGroup(groupPosition);
        CarSelectList.modelId = detailItem.label;
        CarSelectList.modelName = (String) detailItem.title;
        // extras and children are parallel lists, so one childPosition gives both the id and the
        // name.
        CarSelectList.detailId = (String) detailItem.extras.get(childPosition);
        CarSelectList.detailName = (String) detailItem.children.get(childPosition);
        activity.selectInfo.setModelId(CarSelectList.modelId);
        activity.selectInfo.setModelName(CarSelectList.modelName);
        // With showUnlimited on, the "不限" row means any detail: the detail fields are cleared and
        // only brand and model are saved. With it off, every row counts as a real detail.
        if (!activity.showUnlimited || !CarSelectList.detailName.equals("不限")) {
            activity.selectInfo.setDetailId(CarSelectList.detailId);
            activity.selectInfo.setDetailName(CarSelectList.detailName);
            activity.saveRecentSelection(CarSelectList.brandName + "," + CarSelectList.modelName + "," + CarSelectList.detailName, CarSelectList.brandId + "," + CarSelectList.modelId + "," + CarSelectList.detailId);
        } else {
            activity.selectInfo.setDetailId("");
            activity.selectInfo.setDetailName("");
            activity.saveRecentSelection(CarSelectList.brandName + "," + CarSelectList.modelName, CarSelectList.brandId + "," + CarSelectList.modelId);

        }
        // The activity's launch intent is reused as the result.
        Intent intent = activity.getIntent();
        intent.putExtra("result_key", activity.selectInfo);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();

        return false;
    }
}
