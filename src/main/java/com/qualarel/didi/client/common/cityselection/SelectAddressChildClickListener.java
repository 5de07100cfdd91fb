/*
 * Opens SelectCityActivity with request code 1001 when a tapped child in SelectAddressActivity's
 * expandable list has children of its own. The node is passed along with its group and child
 * positions.
 */
package com.qualarel.didi.client.common.cityselection;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

class SelectAddressChildClickListener implements ExpandableListView.OnChildClickListener{

    final SelectAddressActivity activity;

    SelectAddressChildClickListener(SelectAddressActivity activity){
        this.activity=activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        CityNode selectnode = (CityNode)activity.addressData.get(groupPosition).getChildren().get(childPosition);
        // A child with a null or empty child list opens nothing, yet true is still returned,
        // marking the click as handled.
        if(selectnode.getChildren() != null && selectnode.getChildren().size() != 0)
        {
            Intent intent = new Intent(activity, SelectCityActivity.class);
            intent.putExtra("SelectBean", selectnode);
            intent.putExtra("groupPosition", groupPosition);
            intent.putExtra("childPosition", childPosition);
            activity.startActivityForResult(intent, 1001);
        }

        return true;
    }
}
