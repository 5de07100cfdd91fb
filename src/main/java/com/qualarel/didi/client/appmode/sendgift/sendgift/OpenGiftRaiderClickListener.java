/*
 * Opens GiftRaider from the layout's context when clicked, passing layout.gift's title under the
 * ID extra; the title is read at click time, not construction.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class OpenGiftRaiderClickListener extends ThrottledClickListener {

	final SendGiftTopLayout layout;
	
	OpenGiftRaiderClickListener(SendGiftTopLayout lay) {
		layout = lay;
	}

	@Override
	public void onSafeClick(View v) {
		Intent intent = new Intent(layout.context, GiftRaider.class);
		intent.putExtra("ID", layout.gift.getTitle());
		layout.context.startActivity(intent);
	}
}
