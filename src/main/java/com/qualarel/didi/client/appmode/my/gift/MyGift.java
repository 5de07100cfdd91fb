/*
 * An activity with two tabs over a ViewPager, each tab a GiftListFragment; page 0 gets argument 0
 * and page 1 gets argument 1. initLayout finds the views, initData builds the fragments and the
 * pager, and initEvents wires the listeners, so initLayout must run before the other two. Tab
 * clicks, swipes and the back icon go through small listener classes that call updateTabState,
 * viewPager and onBackPressed. A result with code 1 updates one gift's status in the first tab's
 * fragment.
 */
package com.qualarel.didi.client.appmode.my.gift;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class MyGift extends BaseActivity {
    /** Set to "0" by the send-success screen. */
    static String giftStatus;
    private ImageView backButton;
    private TextView sendTab;
    private TextView receivedTab;
    /**
     * Package-visible; the tab click listeners call setCurrentItem on it.
     */
    ViewPager viewPager;
    /**
     * The same list object the pager adapter keeps; its order sets the page positions.
     */
    private List fragments;
    private GiftListFragment sendFragment;
    private GiftListFragment receivedFragment;
    private RelativeLayout titleLayout;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_mygift);
        sendTab = (TextView) findViewById(R.id.mygift_tab_send_tv);
        receivedTab = (TextView) findViewById(R.id.mygift_tab_received_tv);
        viewPager = (ViewPager) findViewById(R.id.mygift__view_pager);
        titleLayout = (RelativeLayout) findViewById(R.id.ll_title);
        backButton = (ImageView) findViewById(R.id.iv_gift_back);
    }

    /**
     * GiftListFragment.initViews reads this once during its setup.
     */
    public View getTitleLayout() {
        return titleLayout;
    }

    @Override
    public void initData() {
        fragments = new ArrayList<>();
        sendFragment = new GiftListFragment();
        receivedFragment = new GiftListFragment();
        // The int is stored under the "SendGiftGragment" key, which GiftListFragment reads as
        // giftType.
        setFragmentArguments(sendFragment, 0);
        setFragmentArguments(receivedFragment, 1);
        fragments.add(sendFragment);
        fragments.add(receivedFragment);
        GiftPagerAdapter giftPagerAdapter = new GiftPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(giftPagerAdapter);
        // Highlights tab 0 and shows page 0 at start.
        updateTabState(0);
        viewPager.setCurrentItem(0);
    }

    /**
     * Used for both fragments, whatever the parameter's name.
     */
    public void setFragmentArguments(Fragment sendFragment, int x) {
        Bundle b = new Bundle();
        b.putInt("SendGiftGragment", x);
        sendFragment.setArguments(b);
    }

    /**
     * Exactly one tab is selected after each call; any index other than 0 or 1 gets the tab 0
     * highlight.
     */
    public void updateTabState(int tab) {
        switch (tab) {
            case 0:
                sendTab.setSelected(true);
                receivedTab.setSelected(false);
                break;
            case 1:
                sendTab.setSelected(false);
                receivedTab.setSelected(true);
                break;
            default:
                sendTab.setSelected(true);
                receivedTab.setSelected(false);
                break;
        }
    }

    @Override
    public void initEvents() {
        viewPager.setOnPageChangeListener(new GiftPageChangeListener(this));
        sendTab.setOnClickListener(new SendTabClickListener(this));
        receivedTab.setOnClickListener(new ReceivedTabClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebug("SendGiftGragment", "sendStatus");
        // Only resultCode 1 is handled, and data must then be non-null with "id" and "result"
        // extras. Both go to the first tab's fragment, which matches id against getTitle; other
        // codes only log.
        switch (resultCode) {
            case 1:
                String id = data.getStringExtra("id");
                String status = data.getStringExtra("result");
                Logger.logDebug("SendGiftGragment", "status" + status);
                Logger.logDebug("SendGiftGragment", "id" + id);
                sendFragment.updateGiftStatus(id, status);
                break;
        }
    }

    /**
     * getItem returns the list entry at the given position, cast to Fragment, and getCount is the
     * list size, which is 2 here.
     */
    class GiftPagerAdapter extends FragmentPagerAdapter {

        private List fragments;

        public GiftPagerAdapter(FragmentManager fm, List fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
