/*
 * Hosts the user's published notes and recommended notes as two tabs over a ShopViewPager.
 * initView sets the layout and a title bar whose back action just finishes, then builds the tabs.
 * initData and setListeners do nothing. When PublishNoteSuccessActivity returns here with
 * CLEAR_TOP and SINGLE_TOP, an existing instance receives onNewIntent instead of being created
 * again.
 */
package com.qualarel.didi.client.appmode.my.publish;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.my.shopmanager.RecommendedNotesFragment;
import com.qualarel.didi.client.appmode.my.shopmanager.ShopNotesFragment;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.views.FragmentRadioGroup;
import com.qualarel.didi.client.view.ShopViewPager;

/**
 * 发布糖记管理界面
 *
 */
public class PublishNotesManagerActivity extends BaseActivity {

    View tabGroupView;
    private FragmentRadioGroup tabGroup;
    private ShopViewPager viewPager;
    private ShopNotesFragment notesFragment;
    private RecommendedNotesFragment recommendFragment;
    @Override
    public void initView() {
        setContentView(R.layout.personal_manager_notes);
        TitleBarHelper.initTitleWithBack(this, getResources().getString(R.string.activity_my_page_my_notes_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabGroupView = findViewById(R.id.personal_daily_recommand_tabGroup);
        initViewPager();
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListeners() {

    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }
    /**
     * viewpager相关
     */
    private void initViewPager() {

        viewPager = (ShopViewPager) findViewById(R.id.personal_daily_recommand_viewPager);

        tabGroup = (FragmentRadioGroup) findViewById(R.id.personal_daily_recommand_tabGroup);

        // The tab group is bound to the pager before tabs are added, and the adapter is read only
        // after both addTab calls, so it holds both pages.
        tabGroup.bindViewPager(this, viewPager);

        viewPager.setOffscreenPageLimit(0);

        notesFragment = new ShopNotesFragment();
        recommendFragment = new RecommendedNotesFragment();
        tabGroup.setColorId(R.color.color_f5b617);
        tabGroup.setLineShow(false);
        // Tab order fixes page order: the notes list is page 0 and the recommended list is page 1.
        tabGroup.addTab(notesFragment, getResources().getString(R.string.activity_my_page_my_notes));
        tabGroup.addTab(recommendFragment, getResources().getString(R.string.activity_my_page_my_notes_recommanded));
        // The pager uses the tab group's own adapter, so tab selection and page position stay
        // matched.
        viewPager.setAdapter(tabGroup.getAdapter());
    }
    @Override
    protected void onNewIntent(Intent intent) {
        if (notesFragment != null) {

        }
        // On reuse through SINGLE_TOP this method rebuilds nothing itself; the tabs set up in
        // initView remain.
        super.onNewIntent(intent);
    }

}
