/*
 * Asks the user to confirm deleting one address row: a click builds a RemindDialog with the delete
 * prompt and the cancel and OK labels, and gives it a DeleteConfirmListener that reads this
 * listener's adapter and position when the user confirms.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.views.RemindDialog;

class AddressDeleteClickListener extends ThrottledClickListener {

    final PersonalAddressManagement.AddressAdapter adapter;
    /**
     * Index of the row in the activity's address list, fixed when the listener is made for that
     * row.
     */
    final int position;

    AddressDeleteClickListener(PersonalAddressManagement.AddressAdapter adp, int pos) {
        adapter = adp;
        position = pos;
    }

    @Override
    public void onSafeClick(View view) {
        final RemindDialog dialog = new RemindDialog(adapter.activity,
                adapter.activity.getResources().getString(R.string.personal_address_info_del_tip),
                adapter.activity.getResources().getString(R.string.cancel),
                adapter.activity.getResources().getString(R.string.dialog_ok),
                new DeleteConfirmListener(this));

        dialog.show();
    }
}
