/*
 * Keeps at most one brand open at a time: when a brand expands, every other group in the brand
 * list is collapsed.
 */
package com.qualarel.didi.client.common.modelselection;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final CarSelectList activity;

    GroupExpandListener(CarSelectList activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // 展开类似于手风琴，只能展开一个Group
        for (int i = 0; i < activity.brandAdapter.getGroupCount(); i++) {
            if (i != groupPosition) {
                activity.brandListView.collapseGroup(i);
            }
        }
    }
}
