/*
 * Runs a search when the enter key is pressed in the search field, hiding the soft keyboard first.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchKeyListener implements View.OnKeyListener {

	final GoodsManageFragment fragment;

	SearchKeyListener(GoodsManageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		// Enter hides the keyboard on both key-down and key-up, but the search runs only on
		// key-up. One press therefore makes one request.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			
			InputMethodManager imm = (InputMethodManager) fragment.searchEdit
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			
			imm.hideSoftInputFromWindow(
					fragment.managerActivity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			
			if (event.getAction() == KeyEvent.ACTION_UP) {
				fragment.search(fragment.searchEdit.getText().toString());
			}
			// Returning true consumes both enter events, so the field does not also insert a new
			// line.
			result = true;
			
		}
		return result;
	}

}
