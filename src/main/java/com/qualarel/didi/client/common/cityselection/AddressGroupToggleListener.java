/*
 * Toggles a whole group in SelectAddressActivity. The group node flips between 0 and 1, every
 * child takes the same value, and the list redraws.
 */
package com.qualarel.didi.client.common.cityselection;

import android.view.View;

import java.util.List;

class AddressGroupToggleListener implements View.OnClickListener {

    final SelectAddressActivity.AddressListAdapter owner;
    final CityNode node;

    AddressGroupToggleListener(SelectAddressActivity.AddressListAdapter owner, CityNode node){
        this.owner=owner;
        this.node=node;
    }

    @Override
    public void onClick(View v) {
        int s = 1;
        // 0 becomes 1, and any other status, not only 1, becomes 0.
        if(node.getStatus() == 0)
        {
            s=1;
        }
        else
        {
            s=0;
        }
        node.setStatus(s);
        List<CityNode> nodes = node.getChildren();
        for(CityNode childnode : nodes)
        {
            childnode.setStatus(s);
        }
        owner.outer.adapter.notifyDataSetChanged();
    }
}
