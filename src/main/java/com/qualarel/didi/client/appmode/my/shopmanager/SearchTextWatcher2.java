/*
 * Turns each edit of the search box into a search 150 ms later, and turns pull-to-refresh off
 * while the box holds non-blank text.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher2 implements TextWatcher{
    final PersonalAddMerchandise owner;
    SearchTextWatcher2(PersonalAddMerchandise activity){this.owner=activity;}
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String searchKey = owner.searchEdit.getText().toString().trim();
        // Each change posts its own runnable and none are cancelled, so three quick keystrokes
        // queue three searches, each with its own snapshot.
        owner.handler.postDelayed(new SearchTextRunnable(this,searchKey), 150);
        if (!owner.searchEdit.getText().toString().trim().equals("")) {
            owner.listView.setPullRefreshEnable(false);
        } else {
            owner.listView.setPullRefreshEnable(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
