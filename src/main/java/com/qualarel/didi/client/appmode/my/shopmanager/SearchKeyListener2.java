package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchKeyListener2 implements View.OnKeyListener{
    final PersonalAddMerchandise owner;
    SearchKeyListener2(PersonalAddMerchandise owner){this.owner=owner;}
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean b_enter = false;
        // Key down and key up are both consumed, but only key up
        // posts a search.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) owner.searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // This needs a focused view, or
            // getCurrentFocus() returns null.
            imm.hideSoftInputFromWindow(owner.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            b_enter=true;
            // The search runs 150 ms after the keyboard is told to hide.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                owner.handler.postDelayed(new SearchRunnable2(this), 150);
            }
        }
        return b_enter;
    }
}
