/*
 * Key listener on the search box that treats the enter key like the search button, after hiding
 * the soft keyboard.
 */
package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the keyboard and submits the search when the enter key is pressed.
 */
class SearchKeyListener implements View.OnKeyListener
{
    final ShopResearchActivity activity;

    SearchKeyListener(ShopResearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // The event's action is not checked, so both key down and key up for enter take this
        // branch.
        if ((keyCode == KeyEvent.KEYCODE_ENTER))
        {
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token of the currently focused view is used to hide the keyboard.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            if (activity.searchRequest != null)
            {
                activity.searchRequest.cancel();
            }
            activity.submitSearch();
            // Returning true consumes the enter key; other keys return false and get default
            // handling.
            return true;
        }
        return false;
    }
}
