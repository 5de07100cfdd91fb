/*
 * Feedback screen: the user types up to 70 characters, and a watcher filters and cuts the text
 * while typing and keeps the counter current. Submit sends the trimmed text together with the user
 * id. The request callback hands the response to a Handler. That Handler shows a success toast and
 * closes the screen on OK, and otherwise shows the server's "info" message or a network error.
 */
package com.qualarel.didi.client.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.IHandler;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.net.http.HttpResponse;
import com.qualarel.didi.client.common.net.http.ResponseStatus;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.util.StringUtil;
import com.qualarel.didi.client.view.ToastUtil;
import com.qualarel.didi.client.view.ToastUtil.ToastType;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalSettingFeedback extends BaseActivity{
	EditText contentInput;
	private TextView countText;
	private ImageUploader request=null;
	FeedbackHandler handler;
	private TextView submitButton;
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initData() {
		handler=new FeedbackHandler();
	}

	/**
	 * obtainMessage(0, response) sets what to 0 and leaves arg1 at its default 0, so the switch on
	 * arg1 reaches case 0 for every posted response.
	 */
	class FeedbackHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
				switch (msg.arg1) {
				case 0:
					if(msg.obj instanceof HttpResponse){
						HttpResponse response=(HttpResponse)msg.obj;
						try {
							// The body is parsed before the status is checked, so an unparseable
							// body on any status ends in the generic exception toast.
							JSONObject json =new JSONObject(response.getBody());
							if (response.getStatus()==ResponseStatus.OK) {
								showToast(getString(R.string.success_sumbit), ToastType.LOAD_SUCCESS);
								PersonalSettingFeedback.this.onBackPressed();
							} else if(response.getStatus()==ResponseStatus.FAILED){
								showToast(json.getString("info"), ToastType.LOAD_FAILURE);
							} else if(response.getStatus()==ResponseStatus.TIMEOUT){
								showToast(getString(R.string.network_error), ToastType.LOAD_FAILURE);
							} else{
								showToast(json.getString("info"), ToastType.LOAD_FAILURE);
							}
						} catch (JSONException e) {
							showToast(getString(R.string.exception), ToastType.LOAD_FAILURE);
						}
					}
					break;

				default:
					break;
				}
		}
		
	}
	
	final void submitFeedback(int mode) {
		request=new ImageUploader(new IHandler<HttpResponse>() {

			@Override
			public void handle(HttpResponse response) {
				handler.obtainMessage(0, response).sendToTarget();
			}
		});
		request.setContext(PersonalSettingFeedback.this);
		request.setProgressMessage(getString(R.string.submit_ing));
		// A missing user id is sent as an empty string; the content is trimmed, matching the
		// checks in the click handler.
		request.submitFeedback(ClientApplication.getInstance().getUserInfo().getId()==null?"":ClientApplication.getInstance().getUserInfo().getId(),contentInput.getText().toString().trim());
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.personal_setting_feedback);
		TitleBarHelper.setup(this, getString(R.string.didi_setting_about_feedback), new TitleBarHelper.TitleBarCallbacks() {
			@Override
			public boolean onCreateOptionsMenu(Menu menu) {
				return false;
			}

			@Override
			public boolean onOptionsItemSelected(MenuItem item) {
				return false;
			}

			@Override
			public View getCustomTitleBarView() {
				return null;
			}

			@Override
			public boolean onBackPressed() {
				PersonalSettingFeedback.this.finish();
				return false;
			}
		});
		contentInput=(EditText)findViewById(R.id.etPSFContent);
		countText=(TextView)findViewById(R.id.tvPSFContentNum);
		submitButton=(TextView)findViewById(R.id.tvPSFSubmit);
	}

	@Override
	public void initListener() {
		contentInput.addTextChangedListener(new LengthLimitWatcher(contentInput, 70, this));
		submitButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			if(contentInput.getText().toString().trim()==null||"".equals(contentInput.getText().toString().trim())){
				ToastUtil.show(PersonalSettingFeedback.this, getString(R.string.feedback),Toast.LENGTH_SHORT,ToastType.LOAD_FAILURE);
			}else if(contentInput.getText().toString().trim().length()>70){
				ToastUtil.show(PersonalSettingFeedback.this, getString(R.string.input_70),Toast.LENGTH_SHORT,ToastType.LOAD_FAILURE);
			}else{
				submitFeedback(1);
			}
			}
		});
		
	}
	
	/**
	 * Keeps the field within maxLength after each edit by cutting the surplus from the inserted
	 * text, then placing the cursor and updating the counter.
	 */
	public class LengthLimitWatcher implements TextWatcher {
		/**
		 * 标识符, 是否更新.
		 */
		private boolean isUpdating = true;
		
		private EditText editText;
		private Context context;

		/**
		 * 最大长度.
		 */
		private int maxLength = 70;

		/**
		 * 构造方法.
		 * 
		 * @param editText
		 * @param maxLength
		 * @param context 
		 */
		public LengthLimitWatcher(EditText editText, int maxLength, Context context) {
			this.editText = editText;
			this.maxLength = maxLength;
			this.context=context;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// setText below fires onTextChanged again; clearing the flag first makes that nested
			// call skip all work.
			if (isUpdating) {
				isUpdating = false;
				String input = editText.getText().toString();
				String result = StringUtil.filter(input);
				if (!input.equals(result)) {
					// If filtering changed the text, the insert positions no longer match, so
					// count 0 forces the plain truncation branch.
					count = 0;
				}
				int resultLength = result.length();
				if (result.length() > maxLength) {
					showToast(String.format(getString(R.string.didi_setting_feedback_toast),maxLength), ToastType.LOAD_FAILURE);
					if (start <= maxLength && count > 0) {
						// Removes only the surplus from the end of the just-inserted chunk. With
						// maxLength 70, typing 5 characters at start 10 into 67 gives 72.
						// Characters 13 to 15 are deleted, count becomes 3 and the cursor lands at
						// 13.
						result = new StringBuffer(result).delete(count - result.length() + maxLength
								+ start, start + count).toString();
						count = count - resultLength + maxLength;
					} else {
						// Inserts that start past the limit, and any filtered text, keep only the
						// first maxLength characters.
						result = result.substring(0, maxLength);
					}
					editText.setText(result);
					// After a replacement the cursor is first moved back by the replaced length;
					// the count check below then sets its final position.
					if (before > 0) {
						editText.setSelection(start - before + 1);
					}
					if (count > 0) {
						if (start + count >= maxLength) { // 光标位置不能超过最大长度
							editText.setSelection(maxLength);
						} else {
							editText.setSelection(start + count);
						}

					} else {
						editText.setSelection(start);
					}
				}
				// The counter shows the result length even when nothing was cut, with the limit
				// written as 70 whatever maxLength is.
				countText.setText(result.length()+"/70");
			}
		
			
			isUpdating = true;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	private void showToast(final String msg, final ToastType toastType) {
			ToastUtil.show(this, msg, Toast.LENGTH_SHORT,toastType);
	}

	@Override
	protected void onDestroy() {
		if (request != null) {
			request.cancel();
			request = null;
		}
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		finish();
	}

}
