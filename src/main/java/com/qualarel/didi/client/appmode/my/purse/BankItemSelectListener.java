package com.qualarel.didi.client.appmode.my.purse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Hands the tapped row back to DialogForTiXianMima as the "position" extra (request code 12) and
 * closes the list.
 */
class BankItemSelectListener implements AdapterView.OnItemClickListener {
    final DialogForBankList dialog;

    BankItemSelectListener(DialogForBankList dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("position", position);
        dialog.setResult(Activity.RESULT_OK, data);
        dialog.finish();
    }
}
