/*
 * Clicking a tab button scrolls FragmentRadioGroup's pager to that tab's page with animation.
 * PageChangeListener then updates the tab selection.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;

class RadioButtonClickListener implements View.OnClickListener {
    final FragmentRadioGroup group;
    final int index;

    RadioButtonClickListener(FragmentRadioGroup FragmentRadioGroup, int index) {
        this.group = FragmentRadioGroup;
        this.index = index;
    }

    public void onClick(View v) {
        this.group.viewPager.setCurrentItem(this.index, true);
    }
}
