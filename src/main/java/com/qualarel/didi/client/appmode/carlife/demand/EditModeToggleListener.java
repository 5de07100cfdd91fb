/*
 * Switches the fragment between two input modes on each click. Mode 0 shows the edit layout and
 * mode 1 shows the radio layout. The status icon shows the image of the mode the next click will
 * switch to.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

import com.qualarel.didi.client.R;

class EditModeToggleListener implements View.OnClickListener{
    final AroundMapFragment view;
    EditModeToggleListener(AroundMapFragment view){
        this.view = view;
    }
    @Override
    public void onClick(View view) {
        // Any value other than 1, including 0, switches to mode 1 in the else branch.
        if(this.view.selectMode == 1){
            this.view.selectMode = 0;
            this.view.editLayout.setVisibility(View.VISIBLE);
            this.view.radiosLayout.setVisibility(View.GONE);
            this.view.statusIcon.setImageResource(R.drawable.selector_onekey_radio);
        }else{
            this.view.selectMode = 1;
            this.view.editLayout.setVisibility(View.GONE);
            this.view.radiosLayout.setVisibility(View.VISIBLE);
            this.view.statusIcon.setImageResource(R.drawable.selector_onekey_edit);

        }

    }
}
