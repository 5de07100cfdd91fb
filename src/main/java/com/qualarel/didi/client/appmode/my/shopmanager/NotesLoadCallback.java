/*
 * Forwards a note list response to the fragment's handler as a message with what 0 and the
 * response as its obj, so parsing and view updates run where that handler runs.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;

class NotesLoadCallback implements ResponseListener {
	final ShopNotesFragment fragment;
	NotesLoadCallback(ShopNotesFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onResponse(com.qualarel.didi.client.common.http.ResponseListener.Response response) {
		Message msg = fragment.handler.obtainMessage(0,response);
		msg.what = 0;
		fragment.handler.sendMessage(msg);
		
	}
	
}
