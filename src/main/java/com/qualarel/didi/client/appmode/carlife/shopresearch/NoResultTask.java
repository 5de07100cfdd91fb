package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.view.View;

import com.qualarel.didi.client.R;

/** Handle no results */
class NoResultTask implements Runnable
{
    /** Callback that created this object */
    final SearchResultCallback owner;

    /**
     * Create a new instance
     * 
     * @param owner Callback that created this object
     */
    NoResultTask(SearchResultCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // Keeps the list visible, as the results path does, then shows the empty-state icon and
        // message.
        owner.activity.resultList.setVisibility(View.VISIBLE);
        owner.activity.showEmptyView(R.drawable.no_info_ico, "暂无搜索结果");
        owner.activity.inSearchMode = true;
    }
}
