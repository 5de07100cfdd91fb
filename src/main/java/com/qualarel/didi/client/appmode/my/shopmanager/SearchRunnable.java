/*
 * Deferred search task built from the search field's text watcher.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.text.Editable;

class SearchRunnable implements Runnable {
	final SearchTextWatcher watcher;
	final Editable editable;

	SearchRunnable(SearchTextWatcher watcher, Editable editable) {
		this.watcher = watcher;
		this.editable = editable;
	}

	@Override
	public void run() {
		// Reads the text when the task runs, not when it was made, so it searches the field's
		// latest content.
		watcher.fragment.search(editable.toString());
	}

}
