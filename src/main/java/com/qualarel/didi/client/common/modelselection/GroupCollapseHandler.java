/*
 * Shrinks a nested model list to one row of ModelListAdapter.itemHeight when its group collapses,
 * leaving only the group header visible; BrandExpandableAdapter.getChildView installs it on each
 * nested list.
 */
package com.qualarel.didi.client.common.modelselection;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * 品牌 车系适配 菜单 类别 关闭
 */

class GroupCollapseHandler  implements ExpandableListView.OnGroupCollapseListener {
    final BrandExpandableAdapter adapter;
    final ExpandableListView listView;

    GroupCollapseHandler(BrandExpandableAdapter adapter, ExpandableListView listView){
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ModelListAdapter.itemHeight
        );
        listView.setLayoutParams(lp);
    }
}
