/*
 * Receives message 1 carrying a JSONObject and stores its SHOP_SALE and SHOP_COMMENTS strings on
 * the activity, where ResearchAdapter uses them as display thresholds; other message codes are
 * ignored.
 */
package com.qualarel.didi.client.appmode.carlife.shopresearch;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class ShopInfoHandler extends Handler {
	ShopInfoHandler(ShopResearchActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			JSONObject info = (JSONObject) msg.obj;
			try {
				this.activity.minSale = info.getString("SHOP_SALE");
				this.activity.minComments = info.getString("SHOP_COMMENTS");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	final ShopResearchActivity activity;
}
