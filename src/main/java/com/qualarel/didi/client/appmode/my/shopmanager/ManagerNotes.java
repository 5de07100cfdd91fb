/*
 * Notes screen with two fragment pages, a ShopNotesFragment and a RecommendedNotesFragment,
 * switched by a FragmentRadioGroup bound to a ShopViewPager. initTabs runs inside initLayout and
 * registers both fragments with the group in tab order. It then gives the group's adapter to the
 * pager. When the activity receives a new intent, it flags the notes fragment for refresh.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.views.FragmentRadioGroup;
import com.qualarel.didi.client.view.ShopViewPager;

public class ManagerNotes extends BaseActivity{
    private FragmentRadioGroup tabGroup;
    private ShopViewPager pager;
    /**
     * 我的笔记
     * */
    private ShopNotesFragment notesFragment;
    /**
     * 推荐笔记
     */private RecommendedNotesFragment recommendedFragment;
    /**
     * fragment的切换 Group
     * */
    View tabGroupView ;

    @Override
    public void initLayout() {
        setContentView(R.layout.personal_manager_notes);
        CommonTitleBar.addSimpleTitle(this, getResources().getString(R.string.activity_my_page_my_notes_title),new FinishClickListener(this));
        this.tabGroupView = findViewById(R.id.personal_daily_recommand_tabGroup) ;
        initTabs();
    }

    /* 通过RadioButton来初始化tabs */
    private void initTabs() {
        pager = (ShopViewPager) findViewById(R.id.personal_daily_recommand_viewPager);
        tabGroup = (FragmentRadioGroup) findViewById(R.id.personal_daily_recommand_tabGroup);
        // The group is bound to the pager before any tab is added. The pager gets the group's
        // adapter only after both addTab calls.
        tabGroup.bindViewPager(this, pager);
        pager.setOffscreenPageLimit(0);

        /** 创建各个 tab 对应的 fragment */
        notesFragment = new ShopNotesFragment();
        recommendedFragment = new RecommendedNotesFragment();
        tabGroup.addTab(notesFragment, getResources().getString(R.string.activity_my_page_my_notes));
        tabGroup.addTab(recommendedFragment, getResources().getString(R.string.activity_my_page_my_notes_recommanded));
        pager.setAdapter(tabGroup.getAdapter());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The null check covers a new intent that arrives before initTabs has created the
        // fragment. The flag is set before the super call runs.
        if (notesFragment != null) {
            notesFragment.setNeedRefresh(true);
        }
        super.onNewIntent(intent);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {

    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }
}
