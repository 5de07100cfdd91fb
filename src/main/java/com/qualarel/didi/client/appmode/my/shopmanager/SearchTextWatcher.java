package com.qualarel.didi.client.appmode.my.shopmanager;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
	final GoodsManageFragment fragment;

	SearchTextWatcher(GoodsManageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.searchEdit.postDelayed(new SearchRunnable(this, s), 150);
	}
}
