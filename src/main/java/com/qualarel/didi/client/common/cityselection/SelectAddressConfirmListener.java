/*
 * Returns the whole address tree from SelectAddressActivity with result code 1002, then closes.
 * The tree goes both as a serialized list under "SelectBean" and as JSON text under "SelectJson".
 */
package com.qualarel.didi.client.common.cityselection;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class SelectAddressConfirmListener implements View.OnClickListener{

    final SelectAddressActivity activity;

    SelectAddressConfirmListener(SelectAddressActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The cast requires addressData to be an ArrayList at runtime.
        intent.putExtra("SelectBean", (ArrayList<CityNode>)activity.addressData);
        intent.putExtra("SelectJson", CityNode.toJsonArray(activity.addressData).toString());
        activity.setResult(1002, intent);
        activity.finish();
    }
}
