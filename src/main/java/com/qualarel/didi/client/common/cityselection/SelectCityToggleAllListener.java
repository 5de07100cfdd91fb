/*
 * Handles the select-all control in SelectCityActivity. It flips selectedBean's status, shows it
 * through setCheckState, gives every item the same status, and redraws the list.
 */
package com.qualarel.didi.client.common.cityselection;

import android.view.View;

import java.util.List;

class SelectCityToggleAllListener implements View.OnClickListener{

    final SelectCityActivity activity;

    SelectCityToggleAllListener(SelectCityActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        int setstatus=1;
        // Reads the current state from selectedBean: 0 becomes 1, and anything else becomes 0.
        if(activity.selectedBean.getStatus() == 0)
        {
            setstatus = 1;
        }
        else
        {
            setstatus = 0;
        }
        activity.setCheckState(setstatus);

        List<CityNode> citynode = activity.items;
        for(CityNode node : citynode)
        {
            node.setStatus(setstatus);
        }

        activity.adapter.notifyDataSetChanged();
    }
}
