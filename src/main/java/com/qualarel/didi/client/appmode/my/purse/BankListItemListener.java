/*
 * Item-click handler for the bank list dialog that returns the tapped row to the activity that
 * started the dialog, then closes the dialog.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BankListItemListener implements AdapterView.OnItemClickListener {
    final DialogForBankList dialog;
    BankListItemListener(DialogForBankList dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position,
                            long id) {
        Intent data = new Intent();
        // Callers read the chosen row from the "position" extra, which is the adapter position and
        // not the row id.
        data.putExtra("position", position);
        dialog.setResult(Activity.RESULT_OK, data);
        // The RESULT_OK result must be set before finishing so that it is delivered.
        dialog.finish();
    }
}
