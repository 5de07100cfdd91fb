/*
 * Opens the address editor for one row. On click it copies each field of the AddressInfo at the
 * stored position into a named Intent extra. It then starts PersonalEditShippingAddress for a
 * result from adapter.activity, so the outcome of the edit returns to that activity under request
 * code 1.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.cityselection.AddressInfo;

class AddressEditClickListener implements View.OnClickListener {
    final PersonalAddressManagement.AddressAdapter adapter;
    /**
     * Index into adapter.activity.addresses, captured when the row's listener was made; a shorter
     * list at click time makes get throw IndexOutOfBoundsException instead of opening the editor.
     */
    final int position;

    AddressEditClickListener(PersonalAddressManagement.AddressAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = new Intent(adapter.activity, PersonalEditShippingAddress.class);
        // Each extra reads the list again, so an AddressInfo must still be at position. Otherwise
        // the cast throws ClassCastException.
        intent.putExtra("id", ((AddressInfo) adapter.activity.addresses.get(position)).getId());
        intent.putExtra("default_id", ((AddressInfo) adapter.activity.addresses.get(position)).getDefaultId());
        intent.putExtra("contact", ((AddressInfo) adapter.activity.addresses.get(position)).getContact());
        intent.putExtra("mobile", ((AddressInfo) adapter.activity.addresses.get(position)).getMobile());
        intent.putExtra("province_name", ((AddressInfo) adapter.activity.addresses.get(position)).getProviceName());
        intent.putExtra("city_name", ((AddressInfo) adapter.activity.addresses.get(position)).getCityName());
        intent.putExtra("area_name", ((AddressInfo) adapter.activity.addresses.get(position)).getAreaName());
        intent.putExtra("address", ((AddressInfo) adapter.activity.addresses.get(position)).getAddress());
        intent.putExtra("province_id", ((AddressInfo) adapter.activity.addresses.get(position)).getProviceId());
        intent.putExtra("city_id", ((AddressInfo) adapter.activity.addresses.get(position)).getCityId());
        intent.putExtra("area_id", ((AddressInfo) adapter.activity.addresses.get(position)).getAreaId());
        intent.putExtra("detail", ((AddressInfo) adapter.activity.addresses.get(position)).getDetail());
        // Request code 1 tags this launch, so the edited result arrives in adapter.activity's
        // onActivityResult carrying that code.
        adapter.activity.startActivityForResult(intent, 1);
    }
}
