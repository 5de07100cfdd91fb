/*
 * Posted to the header view, it asks the fragment's current notesTask for page pageIndex, passing
 * the header and a refresh flag of true.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

class RefreshNotesRunnable implements Runnable {
	final ShopNotesFragment fragment;
	RefreshNotesRunnable(ShopNotesFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void run() {
		fragment.notesTask.getNoteList(fragment.pageIndex, fragment.headerView, true);		
	}
  }
