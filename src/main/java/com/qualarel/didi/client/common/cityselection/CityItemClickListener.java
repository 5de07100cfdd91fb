/*
 * Handles a tap on a row of CitySelectList's province list and either drills down into a city list
 * or returns the chosen city as the activity result. In the only-show-city mode it just picks a
 * recent city, unless showCityMode is "show_city". Otherwise the row's pinyin picks the path. A
 * real pinyin opens the row's own districts, while a null, "-" or "--" pinyin asks fillRecentCity
 * for a prepared list. When there is nothing to show, a row with a city id is saved as recent,
 * written into launchIntent, and the activity finishes.
 */
package com.qualarel.didi.client.common.cityselection;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.qualarel.didi.client.R;

import java.util.List;

class CityItemClickListener implements View.OnClickListener {
    /**
     * Adapter whose row this listener serves; every widget and field is reached through its
     * selectList.
     */
    final CitySelectList.CountryListAdapter owner;
    final int position;

    CityItemClickListener(CitySelectList.CountryListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // In show_city mode a tap does nothing; any other mode picks the recent city at this
        // position.
        if (owner.selectList.onlyShowCity) {
            if (!"show_city".equals(owner.selectList.showCityMode)) {
                owner.selectList.selectRecentCity(position);
            }
        } else {
            // The separator hidden here is made visible again by ShowViewsRunnable when the list
            // is dismissed.
            owner.selectList.separatorView.setVisibility(View.GONE);
            // 记录当前选中的项
            owner.selectList.selectedIndex = position;
            owner.selectList.headerTitleView.setText(owner.selectList.countryItems.get(owner.selectList.selectedIndex).getName());

            List recentDistricts;
            // Rows with a missing, "-" or "--" pinyin skip this branch and use the list returned
            // by fillRecentCity instead of the row's own districts.
            if (owner.selectList.countryItems.get(owner.selectList.selectedIndex).getPinyin() != null
                    && !owner.selectList.countryItems.get(owner.selectList.selectedIndex).getPinyin().equals("-")
                    && !owner.selectList.countryItems.get(owner.selectList.selectedIndex).getPinyin().equals("--")) {
                if (!owner.selectList.countryItems.get(position).getDistricts().isEmpty()) {
                    // Non-empty districts: the district widgets are hidden and countryList is
                    // shown, filled with this province's entries.
                    owner.selectList.selectLayout.setAnimation(AnimationUtils.loadAnimation(owner.selectList.getApplicationContext(), R.anim.list_visible));

                    // 隐藏区县相关的控件
                    owner.selectList.districtContainer.setVisibility(View.GONE);
                    owner.selectList.districtLayout.setVisibility(View.GONE);

                    // 取消市列表和区县列表的显示,显示本省的市列表
                    owner.selectList.countryDistrictList.setVisibility(View.GONE);
                    owner.selectList.districtList.setVisibility(View.GONE);
                    owner.selectList.countryList.setVisibility(View.VISIBLE);

                    // 设置市列表的数据
                    owner.selectList.districtAdapter = owner.selectList.new DistrictListAdapter(owner.selectList.getApplicationContext(),
                            owner.selectList.countryItems.get(position).getDistricts());
                    owner.selectList.countryList.setAdapter(owner.selectList.districtAdapter);
                } else {
                    // No districts, so the row itself is the pick; a row whose city id is null
                    // ends with only countryList hidden.
                    owner.selectList.countryList.setVisibility(View.GONE);
                    City cityItem = owner.selectList.countryItems.get(position);

                    if (cityItem.getCityId() != null) {
                        // A row without pinyin is also passed to fillRecentCity before it is
                        // saved.
                        if (cityItem.getPinyin() == null) {
                            owner.selectList.fillRecentCity(cityItem.getName(), position);
                        }

                        owner.selectList.saveRecentCity(cityItem.getName(), cityItem.getCityId());

                        // The extra is built with type 1 and -1 for the two remaining arguments.
                        owner.selectList.launchIntent.putExtra("didizengshilist_result",
                                owner.selectList.buildCityResult(1, cityItem.getName(), -1, -1));
                        // RESULT_OK together with launchIntent carries the choice back to the
                        // caller before finish closes the screen.
                        owner.selectList.setResult(Activity.RESULT_OK, owner.selectList.launchIntent);
                        owner.selectList.finish();
                    }
                }
            } else if ((recentDistricts = owner.selectList.fillRecentCity(owner.selectList.countryItems.get(position).getName(),
                    owner.selectList.selectedIndex)) != null
                    && !recentDistricts.isEmpty()) {
                // 当选择的省为最近和热点的时候，提前读取它的市的数据
                // 隐藏区县相关的控件
                owner.selectList.districtContainer.setVisibility(View.GONE);
                owner.selectList.districtLayout.setVisibility(View.GONE);

                // 取消市列表和区县列表的显示,显示本省的市列表
                owner.selectList.countryDistrictList.setVisibility(View.GONE);
                owner.selectList.districtList.setVisibility(View.GONE);
                owner.selectList.countryList.setVisibility(View.VISIBLE);

                // 设置市列表的数据
                owner.selectList.districtAdapter = owner.selectList.new DistrictListAdapter(owner.selectList.getApplicationContext(),
                        recentDistricts);
                owner.selectList.countryList.setAdapter(owner.selectList.districtAdapter);

                owner.selectList.selectLayout.setAnimation(AnimationUtils.loadAnimation(owner.selectList.getApplicationContext(), R.anim.list_visible));
            } else {
                // Nothing to drill into, so this takes the same finish path as the no-district
                // case above.
                owner.selectList.countryList.setVisibility(View.GONE);
                City cityItem = owner.selectList.countryItems.get(position);
                if (cityItem.getCityId() != null) {
                    if (cityItem.getPinyin() == null) {
                        owner.selectList.fillRecentCity(cityItem.getName(), position);
                    }
                    owner.selectList.saveRecentCity(cityItem.getName(), cityItem.getCityId());
                    owner.selectList.launchIntent.putExtra("didizengshilist_result",
                            owner.selectList.buildCityResult(1, cityItem.getName(), -1, -1));
                    owner.selectList.setResult(Activity.RESULT_OK, owner.selectList.launchIntent);
                    owner.selectList.finish();
                }
            }
        }
    }
}
