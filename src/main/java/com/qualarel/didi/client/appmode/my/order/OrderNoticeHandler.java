/*
 * Fills the rebate bar from the notice response posted by OrderResultCallback: msg.obj must hold
 * the JSON string, whose "data" object gives the text and its color.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class OrderNoticeHandler extends Handler{
	private final OrderMallFragment fragment;

	OrderNoticeHandler(OrderMallFragment orderMallFragment) {
		fragment=orderMallFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		String mstr=(String) msg.obj;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(mstr);
			JsonWrapper jsonHelp = new JsonWrapper(jsonObject);
			JSONObject data=jsonHelp.getObject("data");
			JsonWrapper jsonData = new JsonWrapper(data);
		 
			String notice = jsonData.getString("notice");
			String color = jsonData.getString("color");
			// The text is set before the color, so a bad color still leaves the new notice
			// showing.
			fragment.rebateText.setText(notice);
			try {
				fragment.rebateText.setTextColor(Color.parseColor(color));
			} catch (Exception e) {
				// Any color string that Color.parseColor rejects falls back to a fixed default
				// color.
				fragment.rebateText.setTextColor(Color.parseColor("#ff5555"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	 
	}
}
