/*
 * Toggles one city row in SelectCityActivity and redraws the list. The select-all check is set to
 * 1 only when no item in the activity's items list remains at 0.
 */
package com.qualarel.didi.client.common.cityselection;

import android.view.View;

import java.util.List;

class SelectCityToggleChildListener implements View.OnClickListener{

    final SelectCityActivity.SelectCityAdapter owner;
    final CityNode node;

    SelectCityToggleChildListener(SelectCityActivity.SelectCityAdapter owner, CityNode node){
        this.owner=owner;
        this.node=node;
    }

    @Override
    public void onClick(View v) {
        int s = 1;
        if(node.getStatus() == 0)
        {
            s=1;
        }
        else
        {
            s=0;
        }
        node.setStatus(s);
        // Example: items at 1, 0, 1 give 0; once the middle one is toggled, all are 1 and the
        // check becomes 1.
        boolean selectall = true;
        List<CityNode> nodes = owner.outer.items;
        for(CityNode chile : nodes)
        {
            if(chile.getStatus() == 0)
            {
                selectall = false;
                break;
            }
        }
        owner.outer.setCheckState(selectall?1:0);
        owner.outer.adapter.notifyDataSetChanged();
    }
}
