/*
 * Applies a praise reply on the UI thread. An OK status shows a confirmation toast, swaps the
 * layout background, and disables the view with the text 已催过. Any other status shows a toast with
 * the server's info text.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

class PraiseResultRunnable implements Runnable {
	final PraiseCallback callback;
	final ResponseListener.Response result;

	PraiseResultRunnable(PraiseCallback callback, ResponseListener.Response result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		try {
			// The body is parsed before the status check, so a body that is not valid JSON ends in
			// the catch even for an OK reply, and nothing is shown or changed.
			JsonWrapper jsonWrapper = new JsonWrapper(new JSONObject(
					result.getJson()));
			switch (result.getStatus()) {
			case OK:
				ToastUtil.show(callback.activity, "已经替你催了下",
						Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_NOIMG);
				callback.layout
						.setBackgroundResource(R.drawable.duihuakuang_td_hui);
				// The view given to PraiseCallback must be a TextView, or this cast throws
				// ClassCastException.
				TextView textView = (TextView) callback.view;
				textView.setEnabled(false);
				textView.setText("已催过");
				break;

			default:
				ToastUtil.show(callback.activity, ""
						+ jsonWrapper.getString("info"), Toast.LENGTH_SHORT,
						ToastUtil.ToastStyle.LOAD_NOIMG);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
