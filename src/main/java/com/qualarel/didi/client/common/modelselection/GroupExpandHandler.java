/*
 * Keeps only one model group open in a nested list: on expand it collapses every other group the
 * inner adapter reports and grows the list to fit the expanded group.
 */
package com.qualarel.didi.client.common.modelselection;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * 品牌 车系适配 菜单 类别选择
 */

class GroupExpandHandler   implements ExpandableListView.OnGroupExpandListener {

    final BrandExpandableAdapter adapter;
    final ModelListAdapter innerAdapter;
    final ExpandableListView listView;
    final ModelListAdapter.ModelGroup group;

    GroupExpandHandler(BrandExpandableAdapter adapter, ModelListAdapter innerAdapter, ExpandableListView listView,
    ModelListAdapter.ModelGroup group) {
        this.adapter = adapter;
        this.innerAdapter = innerAdapter;
        this.listView = listView;
        this.group = group;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        //只能展开一项
        for (int i = 0; i < innerAdapter.getGroupCount(); i ++) {
            if (groupPosition != i) {
                listView.collapseGroup(i);
            }
        }
        // Height is the header plus one row per child, for example (4 + 1) * 60 = 300 px. If
        // nothing has been measured yet, itemHeight is 0, and so is the list.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (group.children.size() + 1 ) * ModelListAdapter.itemHeight);
        listView.setLayoutParams(lp);
    }
}
