/*
 * Routes a note state-change response to the fragment's handler, tagged by the action given at
 * creation: "del" sends what 1, an empty string sends what 2, and any other action drops the
 * response.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;

class NotesResultCallback implements ResponseListener {
	final ShopNotesFragment fragment;
	final String action;
	NotesResultCallback(ShopNotesFragment fragment,String action){
		this.fragment=fragment;
		this.action=action;
	}

	@Override
	public void onResponse(Response response) {
		// action must be non-null, since equals is called on it.
		if(action.equals("del"))
		{
			Message msg = fragment.handler.obtainMessage(0,response);
			msg.what = 1;
			fragment.handler.sendMessage(msg);
		}else if(action.equals("")){
			Message msg = fragment.handler.obtainMessage(0,response);
			msg.what = 2;
			fragment.handler.sendMessage(msg);
		}
	}
}
