/*
 * Feedback screen: the user types up to 70 characters with emoji filtered out, and submit sends
 * the text with the current user id. The request callback posts the response to FeedBackHandler,
 * which shows a success or failure tip and closes the screen on success. SearchWather rewrites the
 * field on each edit to enforce the filter and the length limit, and it keeps the counter label in
 * step.
 */
package com.qualarel.didi.client.personal;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.common.utils.EmojiFilter;
import com.qualarel.didi.client.view.TipsToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置-意见反馈
 */
public class PersonalSettingFeedback extends BaseActivity {
	/**
	 * Request kind carried in Message.arg1 so the handler can tell replies apart.
	 */
	private static final int FEEDBACK = 0;
	private EditText etPSFContent;
	private TextView tvPSFContentNum, tvPSFSubmit;
	private PersonalRequestImpl request = null;
	private FeedBackHandler mFeedBackHandler;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initData() {
		mFeedBackHandler = new FeedBackHandler();
	}

	/**
	 * The response is not handled in the callback but forwarded as a Message, so FeedBackHandler
	 * processes it on the looper of the thread that created it in initData.
	 */
	private void feedBack(final int type) {
		request = new PersonalRequestImpl(new IInfoReceive() {
			@Override
			public void onMsgReceiver(ResponseObj receiveInfo) {
				if (mFeedBackHandler != null) {
					Message msg = mFeedBackHandler.obtainMessage();
					msg.arg1 = type;
					msg.obj = receiveInfo;
					mFeedBackHandler.sendMessage(msg);
				}
			}
		});
		request.setActivity(this);
		request.setDialogTitle(getString(R.string.submit_ing));
		// A null user id is sent as an empty string.
		request.sendFeedBack(ClientApplication.getApplication().getLoginInfo().getUserId() == null ? "" : ClientApplication.getApplication()
				.getLoginInfo().getUserId(), etPSFContent.getText().toString().trim());
	}

	@Override
	public void initView() {
		setContentView(R.layout.personal_setting_feedback);
		CommonTitleBar.setBgColor(PersonalSettingFeedback.this, getResources().getColor(R.color.main_theme_color));
		CommonTitleBar.addTitle(PersonalSettingFeedback.this, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PersonalSettingFeedback.this.finish();
			}
		}, getString(R.string.didi_setting_about_feedback), false);
		etPSFContent = (EditText) findViewById(R.id.etPSFContent);
		tvPSFContentNum = (TextView) findViewById(R.id.tvPSFContentNum);
		tvPSFSubmit = (TextView) findViewById(R.id.tvPSFSubmit);
	}

	@Override
	public void initEvent() {
		// The 70 passed here must match the fixed "/70" text in the counter label.
		etPSFContent.addTextChangedListener(new SearchWather(etPSFContent, 70, this));
		tvPSFSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whitespace-only input counts as empty and is rejected without a request.
				if (etPSFContent.getText().toString().trim().equals("")) {
					showToast(getString(R.string.notice_edit_feedback), TipsToast.DialogType.LOAD_FAILURE);
				} else {
					feedBack(FEEDBACK);
				}
			}
		});

	}

	private void showToast(String content, TipsToast.DialogType type) {
		TipsToast.showToast(this, content, Toast.LENGTH_SHORT, type);
	}

	private class FeedBackHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case FEEDBACK:
				if (msg.obj instanceof IInfoReceive.ResponseObj) {
					IInfoReceive.ResponseObj responseObj = (IInfoReceive.ResponseObj) msg.obj;
					try {
						// The body is parsed first, so a body that is not JSON shows the generic
						// exception tip even if the status was OK.
						JSONObject json = new JSONObject(responseObj.getJsonStr());
						if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.OK) {
							showToast(getString(R.string.success_sumbit), TipsToast.DialogType.LOAD_SUCCESS);
							// onBackPressed is overridden to just finish, so a successful submit
							// closes the screen.
							onBackPressed();
						} else if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.FAILED) {
							showToast(json.getString("info"), TipsToast.DialogType.LOAD_FAILURE);
						} else if (responseObj.getMsgType() == IInfoReceive.ReceiveMsgType.TIMEOUT) {
							showToast(getString(R.string.time_out), TipsToast.DialogType.LOAD_FAILURE);
						} else {
							showToast(json.getString("info"), TipsToast.DialogType.LOAD_FAILURE);
						}
					} catch (JSONException e) {
						showToast(getString(R.string.exception), TipsToast.DialogType.LOAD_FAILURE);
					}

				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Reprocesses the whole field after every change: it strips emoji, trims to maxCount
	 * characters, rewrites the field and its counter, then restores the cursor.
	 */
	public class SearchWather implements TextWatcher {

		private boolean isChange = true;
		private EditText editText;
		private int maxCount = 0;
		private Context context;

		public SearchWather(EditText editText, int maxCount, Context c) {
			this.editText = editText;
			this.maxCount = maxCount;
			context = c;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence ss, int start, int before, int count) {
			// setText below fires onTextChanged again; clearing isChange first makes that nested
			// call skip the processing.
			if (isChange) {
				isChange = false;
				String editable = editText.getText().toString();
				String str = EmojiFilter.filter(editable);
				// If emoji were removed, the insertion length is unknown, so count becomes 0 and
				// the cursor falls back to start.
				if (!editable.equals(str)) {
					count = 0;
				}

				int sta = start;
				int bef = before;
				int strTmpL = str.length();
				// 限制最多可输入的字符数
				if (str.length() > this.maxCount) {
					Toast.makeText(context, "最多输入" + this.maxCount + "个字符", Toast.LENGTH_SHORT).show(); // 弹出提示框
					// Worked example with maxCount 70: 68 characters, then 5 pasted at start 68,
					// gives length 73. deleteIndex = 68+5-73+70 = 70, so characters 70..73 are
					// deleted and 70 remain. count becomes 5-73+70 = 2.
					if (sta <= this.maxCount && count > 0) {
						StringBuffer bf = new StringBuffer(str);
						int deleteIndex = sta + count - str.length() + maxCount;
						bf = bf.delete(deleteIndex, sta + count);
						str = bf.toString();
						count = count - strTmpL + maxCount;
					} else {
						// When the edit began past the limit or nothing was inserted, the text is
						// simply cut to the first maxCount characters.
						str = str.substring(0, maxCount);
					}
				}
				tvPSFContentNum.setText(str.length() + "/70");
				editText.setText(str);
				if (bef > 0) {
					editText.setSelection(sta - bef + 1);
				}

				// The cursor goes after the kept part of the insertion, capped at maxCount. In the
				// example 68+2 = 70 reaches the cap, so the cursor is set to 70.
				if (count > 0) {
					if (sta + count >= maxCount) {
						editText.setSelection(maxCount);
					} else {
						editText.setSelection(sta + count);
					}
				} else {
					editText.setSelection(sta);
				}
			}
			// Reset after every call, including the nested one, so the next user edit is
			// processed.
			isChange = true;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	@Override
	protected void onDestroy() {
		// Stops a pending submit before the activity is torn down.
		if (request != null) {
			request.stop();
			request = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
