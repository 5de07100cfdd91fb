/*
 * Handles a tap on one province row in AddManagement. It stores the province's name and id in the
 * activity's shared address object, then opens AddCity with request code 1. The object goes as
 * "province", with the name and id also sent as "pname" and "pid".
 */
package com.qualarel.didi.client.common.cityselection;

import android.content.Intent;
import android.view.View;

class AddManagementItemListener implements View.OnClickListener{

    final AddManagement.ProvinceAdapter owner;
    final int position;

    AddManagementItemListener(AddManagement.ProvinceAdapter owner, int position){
        this.owner=owner;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        owner.outer.address.setProviceName(owner.provinces.get(position).getProviceName());
        owner.outer.address.setProviceId(owner.provinces.get(position).getProviceId());
        intent.putExtra("province", owner.outer.address);
        intent.putExtra("pname", owner.provinces.get(position).getProviceName());
        intent.putExtra("pid", owner.provinces.get(position).getProviceId());
        // Forwards the caller's isFromPeccancy flag, defaulting to false, so AddCity runs in the
        // same mode.
        intent.putExtra("isFromPeccancy", owner.outer.getIntent().getBooleanExtra("isFromPeccancy", false));
        intent.setClass(owner.outer, AddCity.class);
        owner.outer.startActivityForResult(intent, 1);
    }
}
