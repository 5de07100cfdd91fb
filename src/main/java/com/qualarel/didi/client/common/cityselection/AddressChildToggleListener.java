/*
 * Toggles one child city in SelectAddressActivity's list and keeps its parent's status in step.
 * The parent becomes 1 only when no child is left at 0, and the shared adapter is then refreshed.
 */
package com.qualarel.didi.client.common.cityselection;

import android.view.View;

import java.util.List;

class AddressChildToggleListener implements View.OnClickListener {

    final SelectAddressActivity.AddressListAdapter owner;
    final CityNode node, parent;

    AddressChildToggleListener(SelectAddressActivity.AddressListAdapter owner, CityNode node, CityNode parent){
        this.owner=owner;
        this.node=node;
        this.parent = parent;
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

        // Example: children at 1, 1, 0 leave the parent at 0, while an empty child list sets it to
        // 1.
        boolean selectall = true;
        List<CityNode> nodes = parent.getChildren();
        for(CityNode chile : nodes)
        {
            if(chile.getStatus() == 0)
            {
                selectall = false;
                break;
            }
        }
        parent.setStatus(selectall?1:0);
        owner.outer.adapter.notifyDataSetChanged();
    }
}
