package com.qualarel.didi.client.common.cityselection;

import android.content.Intent;
import android.view.View;

class AddCityItemListener implements View.OnClickListener{

    final AddCity.AddCityAdapter owner;
    final int position;

    /**
     * One Intent is made per listener, so repeated taps on the same cell reuse it.
     */
    Intent intent;

    AddCityItemListener(AddCity.AddCityAdapter owner, int position){
        this.owner=owner;
        this.position=position;
        intent=new Intent();
    }

    @Override
    public void onClick(View v) {
        // province gets the tapped city before either branch, so both send it.
        owner.outer.province.setCityId(owner.cities.get(position).getCityId());
        owner.outer.province.setCityName(owner.cities.get(position).getCityName());
        // A city whose isEnabled() is false, or any city when the caller asked for cities only
        // (isFromPeccancy), finishes here with result code 1. Otherwise AddDistrict opens with
        // request code 2 and the incoming "pname".
        if(!owner.cities.get(position).isEnabled() || owner.outer.getIntent().getBooleanExtra("isFromPeccancy", false))
        {
            intent.putExtra("city", owner.outer.province);
            owner.outer.setResult(1, intent);
            owner.outer.finish();
        }
        else
        {
            intent.putExtra("city", owner.outer.province);
            intent.putExtra("pName", owner.outer.getIntent().getStringExtra("pname"));
            intent.putExtra("cname", owner.cities.get(position).getCityName());
            intent.putExtra("cid", owner.cities.get(position).getCityId());
            intent.setClass(owner.outer, AddDistrict.class);
            owner.outer.startActivityForResult(intent, 2);
        }
    }
}
