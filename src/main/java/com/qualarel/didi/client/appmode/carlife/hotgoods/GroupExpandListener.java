/*
 * Keeps at most one brand group expanded in the owner's expandable list.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final ShopCarObjectSelectType owner;

    GroupExpandListener(ShopCarObjectSelectType activity) {
        owner = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // keep only the newly expanded group open
        for (int i = 0; i < owner.adapter.getGroupCount(); i++) {
            if (i != groupPosition) {
                owner.listView.collapseGroup(i);
            }
        }
    }
}
