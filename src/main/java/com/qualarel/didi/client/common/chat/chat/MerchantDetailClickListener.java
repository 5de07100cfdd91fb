/*
 * Click listener that opens the merchant detail web view for the merchant of one chat message. It
 * starts the activity through the adapter's context.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.carlife.merchant.MerchantDetailWebView;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;

class MerchantDetailClickListener implements View.OnClickListener {
	final ImMessageAdapter adapter;
	/** msg */
	final XmppMsgBean mMsg;

	MerchantDetailClickListener(ImMessageAdapter adapter, XmppMsgBean msg) {
		this.adapter = adapter;
		mMsg = msg;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, MerchantDetailWebView.class);
		// The merchant id travels under the extra key "mid", and the target activity has to read
		// that same key.
		intent.putExtra("mid", mMsg.getMid());
		adapter.context.startActivity(intent);
	}
}
