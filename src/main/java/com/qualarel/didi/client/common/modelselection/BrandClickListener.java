/*
 * Handles taps on a brand row in the top-level list. A row whose brand name contains an underscore
 * carries a complete earlier choice. That row is split into brand, model and detail parts, saved
 * as a recent choice and returned to the caller at once. Any other row only records its brand in
 * CarSelectList's static fields and in selectInfo, so the model and detail listeners can add the
 * rest later.
 */
package com.qualarel.didi.client.common.modelselection;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.HashMap;

class BrandClickListener implements ExpandableListView.OnGroupClickListener {
    final CarSelectList activity;

    BrandClickListener(CarSelectList activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // The keys read here are the ones buildCarGroups stores for each brand in brandList.
        HashMap map = activity.brandAdapter.getGroupInfo(groupPosition);
        CarSelectList.brandId = (String) map.get("brandid");
        CarSelectList.brandName = (String) map.get("brandname");
        CarSelectList.brandLogo = (String) map.get("logo");
        if (CarSelectList.brandName.split("_").length > 1) {
            // The piece after the first underscore holds comma-separated names, and brandId holds
            // the ids in the same order. For example, brandName "X_A,B,C" with brandId "1,2,3"
            // gives brand A/1, model B/2 and detail C/3.
            String selectedModelNames = CarSelectList.brandName.split("_")[1];
            String selectedModelIds = CarSelectList.brandId;
            String modelId = "";
            String modelName = "";
            String detailId = "";
            String detailName = "";
            String brandId = selectedModelIds.split(",")[0];
            String brandName = selectedModelNames.split(",")[0];
            // The number of names decides how many levels are saved, and the ids are read at the
            // same positions.
            if (selectedModelNames.split(",").length == 3) {
                modelId = selectedModelIds.split(",")[1];
                modelName = selectedModelNames.split(",")[1];
                detailId = selectedModelIds.split(",")[2];
                detailName = selectedModelNames.split(",")[2];
                activity.saveRecentSelection(brandName + "," + modelName + "," + detailName, brandId + "," + modelId + "," + detailId);
            } else if (selectedModelNames.split(",").length == 2) {
                modelId = selectedModelIds.split(",")[1];
                modelName = selectedModelNames.split(",")[1];
                activity.saveRecentSelection(brandName + "," + modelName, brandId + "," + modelId);
            } else if (selectedModelNames.split(",").length == 1) {
                activity.saveRecentSelection(brandName, brandId);
            }
            // Levels that were not present stay empty strings, so a one-name entry clears model
            // and detail in selectInfo.
            activity.selectInfo.setLogo(CarSelectList.brandLogo);
            activity.selectInfo.setBrandId(brandId);
            activity.selectInfo.setBrandName(brandName);
            activity.selectInfo.setModelId(modelId);
            activity.selectInfo.setModelName(modelName);
            activity.selectInfo.setDetailId(detailId);
            activity.selectInfo.setDetailName(detailName);
            Intent intent = activity.getIntent();
            intent.putExtra("result_key", activity.selectInfo);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            activity.selectInfo.setLogo(CarSelectList.brandLogo);
            activity.selectInfo.setBrandId(CarSelectList.brandId);
            activity.selectInfo.setBrandName(CarSelectList.brandName);

        }
        // Returning false keeps the list's default handling, so a plain brand row expands to show
        // its models.
        return false;
    }
}
