/*
 * Turns a click into a text-edit request on the fragment's address callback. The click does
 * nothing while that callback is null.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener{
    final AroundMapFragment view;
    ConfirmClickListener(AroundMapFragment view){
        this.view = view;
    }
    @Override
    public void onClick(View view) {
        if(this.view.addressCallback != null)
            this.view.addressCallback.onTextEditRequest();
    }
}
