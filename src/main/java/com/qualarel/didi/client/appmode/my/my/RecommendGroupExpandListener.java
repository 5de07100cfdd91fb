/*
 * Loads a rank's referred users the first time its group is expanded. A group whose count is "0",
 * or that already has a childrenMap entry, is skipped. For example, expanding group 2 with count
 * "5" loads its children under key 2, and expanding it again after the reply makes no request. No
 * header view is passed for these loads.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.widget.ExpandableListView;

class RecommendGroupExpandListener implements
        ExpandableListView.OnGroupExpandListener {
    final RecommendFragment fragment;

    RecommendGroupExpandListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if (!((RecommendFragment.RankItem) this.fragment.groups.get(groupPosition))
                .getCount().equals("0")
                && !this.fragment.childrenMap
                .containsKey(groupPosition)) {
            this.fragment.loadChildren(((RecommendFragment.RankItem) this.fragment.groups
                    .get(groupPosition)).getRankId(), groupPosition, null);
        }
    }
}
