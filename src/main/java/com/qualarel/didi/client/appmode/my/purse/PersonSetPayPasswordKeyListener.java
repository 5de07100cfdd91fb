/*
 * Key listener on the password boxes that performs deletes itself. It finds the box by view id,
 * clears it, and steps back a box where needed.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.KeyEvent;
import android.view.View;

import com.qualarel.didi.client.R;

class PersonSetPayPasswordKeyListener implements View.OnKeyListener {

    final PersonSetPayPassword owner;

    PersonSetPayPasswordKeyListener(PersonSetPayPassword owner) {
        this.owner = owner;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Every delete press is consumed, so a box never deletes on its own.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            for (int i = 0; i < owner.pwdBoxes.length; i++) {
                if (owner.pwdBoxes[i].getId() != view.getId())
                    continue;
                // Box 0 is simply cleared. Box 5 with text is cleared, the confirm button is
                // disabled and greyed, and focus stays in box 5. For any other box, or an empty
                // box 5, both this box and the previous one are cleared, the previous box is
                // enabled and focused, and this one is disabled. For example, delete in box 3
                // clears boxes 3 and 2 and moves to box 2.
                if (i < 1) {
                    owner.pwdBoxes[i].setText("");
                } else if (i == 5 && !owner.pwdBoxes[i].getText().toString().equals("")) {
                    owner.pwdBoxes[i].setText("");
                    owner.sureButton.setEnabled(false);
                    owner.sureButton.setBackgroundResource(R.drawable.selector_common_btn_bg_invalid_solid);
                } else {
                    owner.pwdBoxes[i].setText("");
                    owner.pwdBoxes[i - 1].setText("");
                    owner.pwdBoxes[i - 1].setEnabled(true);
                    owner.pwdBoxes[i - 1].requestFocus();
                    owner.pwdBoxes[i].setEnabled(false);
                }
                break;
            }

            return true;
        } else {
            return false;
        }
    }
}
