/*
 * Handles a tap on one district row. It copies that district's area id and name into the
 * AddDistrict activity's city object, returns the object as "backcity" with RESULT_OK, and closes
 * the screen.
 */
package com.qualarel.didi.client.common.cityselection;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class AddDistrictItemListener implements View.OnClickListener{

    final AddDistrict.DistrictAdapter owner;
    final int position;

    AddDistrictItemListener(AddDistrict.DistrictAdapter owner, int position){
        this.owner=owner;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // position is fixed when the listener is built and indexes the adapter's districts list.
        owner.outer.city.setAreaId(owner.districts.get(position).getAreaId());
        owner.outer.city.setAreaName(owner.districts.get(position).getAreaName());
        intent.putExtra("backcity", owner.outer.city);
        owner.outer.setResult(Activity.RESULT_OK, intent);
        owner.outer.finish();
    }
}
