/*
 * Returns the tapped address to the screen that started this one: unless from equals 3, a click
 * puts the list entry into an Intent as a Serializable, sets RESULT_OK and finishes the activity.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

import java.io.Serializable;

class AddressItemClickListener extends ThrottledClickListener {

    final PersonalAddressManagement.AddressAdapter adapter;
    final int position;

    AddressItemClickListener(PersonalAddressManagement.AddressAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onSafeClick(View view) {
        if (adapter.activity.from != 3) {
            Intent intent = new Intent();
            intent.putExtra("address", (Serializable) adapter.activity.addresses.get(position));
            adapter.activity.setResult(Activity.RESULT_OK, intent);
            adapter.activity.finish();
        }
    }
}
