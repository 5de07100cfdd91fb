/*
 * Feedback screen: the user types a message, a watcher removes invalid XML characters, holds the
 * text to 70 characters and updates a count label, and submit sends the trimmed text with the user
 * id through PersonalRequest. FeedbackResultHandler turns a response message into a toast, closing
 * the screen on success. Any request still held in submitTask is cancelled in onDestroy.
 */
package com.qualarel.didi.client.appmode.my.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.http.ResponseListener.ResponseStatus;
import com.qualarel.didi.client.common.utils.XmlCharFilter;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.common.views.ToastUtil.ToastStyle;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalSettingFeedback extends BaseActivity {

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	/**
	 * Package-private, like contentInput, so other classes in this package can reach it.
	 */
	FeedbackResultHandler resultHandler;
	EditText contentInput;
	private TextView contentCountView;
	private TextView submitView;
	private PersonalRequest submitTask = null;

	@Override
	public void initData() {
		resultHandler = new FeedbackResultHandler();
	}

	/**
	 * Each call replaces submitTask with a new request, which is the one onDestroy cancels; index
	 * is passed only to PayRequestCallback. A null user id is sent as an empty string, but login
	 * info must exist, because getUserId is called on it directly.
	 */
	final void submit(int index) {
		submitTask = new PersonalRequest(new PayRequestCallback(this, index));
		submitTask.setActivity(this);
		submitTask.setTag(getString(R.string.submit_ing));
		submitTask
				.sendFeedback(
						ClientApplication.getInstance().getLoginInfo().getUserId() == null ? "" : ClientApplication.getInstance().getLoginInfo().getUserId(),
						contentInput.getText().toString().trim());
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.personal_setting_feedback);
		CommonTitleBar.addSimpleTitle(this, getString(R.string.didi_setting_about_feedback),
				new FeedbackBackListener(this));

		this.contentInput = (EditText) findViewById(R.id.etPSFContent);
		this.contentCountView = (TextView) findViewById(R.id.tvPSFContentNum);
		this.submitView = (TextView) findViewById(R.id.tvPSFSubmit);
	}

	@Override
	public void initEvents() {
		// The limit of 70 given here must match the "/70" text written into the count label in
		// onTextChanged.
		contentInput.addTextChangedListener(new LengthLimitWatcher(contentInput, 70, this));
		submitView.setOnClickListener(new FeedbackSubmitListener(this));
	}

	private void showToast(String toast, ToastStyle style) {
		ToastUtil.show(PersonalSettingFeedback.this, toast, 0, style);
	}

	@Override
	protected void onDestroy() {
		// The null check covers a screen closed before submit was ever called.
		if (submitTask != null) {
			submitTask.cancel();
			submitTask = null;
		}
		super.onDestroy();
	}

	/**
	 * Turns a response message into user feedback; only arg1 of 0 is acted on.
	 */
	class FeedbackResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:

				// Messages whose obj is not a Response are dropped without any toast.
				if (msg.obj instanceof ResponseListener.Response) {
					ResponseListener.Response response = (ResponseListener.Response) msg.obj;
					try {
						// The body is parsed before the status is checked, so an OK or TIMEOUT
						// response with an unparseable body still ends in the exception toast
						// instead of success.
						JSONObject json = new JSONObject(response.getJson());
						if (response.getStatus() == ResponseListener.ResponseStatus.OK) {
							showToast(getString(R.string.success_sumbit), ToastStyle.LOAD_SUCCESS);
							// Success closes the screen through onBackPressed, which finishes the
							// activity.
							onBackPressed();
						} else if (response.getStatus() == ResponseStatus.FAILED) {
							// FAILED and any unlisted status show the server's info field; a
							// missing info key throws JSONException and falls through to the
							// generic exception toast.
							showToast(json.getString("info"), ToastStyle.LOAD_FAILURE);
						} else if (response.getStatus() == ResponseStatus.TIMEOUT) {
							showToast(getString(R.string.network_error), ToastStyle.LOAD_FAILURE);
						} else {
							showToast(json.getString("info"), ToastStyle.LOAD_FAILURE);
						}
					} catch (JSONException e) {
						showToast(getString(R.string.exception), ToastStyle.LOAD_FAILURE);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Holds the EditText to zLimitLength characters once invalid XML characters are removed,
	 * rewriting the text and moving the caret itself when the limit is passed.
	 */
	public class LengthLimitWatcher implements TextWatcher {
		private EditText zEditText;
		private int zLimitLength = 70;
		/**
		 * Cleared while a change is being handled, so the onTextChanged call fired by setText
		 * below skips its work; that nested call sets it back to true on exit.
		 */
		private boolean zIsInChangeChecked = true;
		private Context context;

		public LengthLimitWatcher(EditText editText, int limitLength, Context context) {
			this.zEditText = editText;
			this.zLimitLength = limitLength;
			this.context = context;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			if (zIsInChangeChecked) {
				zIsInChangeChecked = false;
				String str = zEditText.getText().toString();
				String newStr = XmlCharFilter.removeInvalidChars(str);

				// If filtering removed anything, count is zeroed, so an overflow takes the
				// tail-truncation branch and the caret goes back to start.
				if (!str.equals(newStr)) {
					count = 0;
				}

				// Length before any trimming; the count adjustment below needs it.
				int length = newStr.length();
				if (newStr.length() > zLimitLength) {
					showToast(String.format(getString(R.string.didi_setting_feedback_toast), zLimitLength),
							ToastStyle.LOAD_FAILURE);

					if (start <= zLimitLength && count > 0) {
						StringBuffer sb = new StringBuffer(newStr);
						// Cuts the overflow from the end of the inserted text. Example with limit
						// 70: 68 characters present, 5 pasted at start 10, so length is 73;
						// delete(10+5-73+70, 15) removes positions 12 to 14, leaving 70
						// characters.
						sb.delete(start + count - newStr.length() + zLimitLength, start + count);
						newStr = sb.toString();

						// Count becomes the number of inserted characters kept: in the example 5 -
						// 73 + 70 = 2.
						count = count - length + zLimitLength;
					} else {
						// The edit began past the limit, or characters were filtered out, so only the tail is cut.
						newStr = newStr.substring(0, zLimitLength);
					}

					// setText fires onTextChanged again; the flag makes that nested call do
					// nothing.
					zEditText.setText(newStr);

					if (before > 0) {
						zEditText.setSelection(Math.max(0, start - before + 1));
					}

					// The caret lands after the kept inserted text, capped at the limit: in the
					// example 10 + 2 puts it at 12.
					if (count > 0) {
						if (start + count >= zLimitLength) {
							zEditText.setSelection(zLimitLength);
						} else {
							zEditText.setSelection(start + count);
						}
					} else {
						zEditText.setSelection(start);
					}
				}
				// Runs on every handled change, not only on overflow, so the label tracks the
				// filtered length.
				contentCountView.setText(newStr.length() + "/70");
			}

			zIsInChangeChecked = true;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
