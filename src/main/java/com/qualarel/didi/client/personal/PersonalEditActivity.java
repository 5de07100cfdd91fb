/*
 * Edits a nickname. The starting text arrives in the ME_EDIT_EXTRA_KEY extra, a TextWatcher
 * filters and shortens it as the user types, and the confirm button returns the result under the
 * same key with RESULT_OK. The confirm path goes through handler, whose FINISH_ACTIVITY case sets
 * the result and finishes.
 */
package com.qualarel.didi.client.personal;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.view.NormalToast;
import com.qualarel.didi.client.xmpp.ChatEditText;

public class PersonalEditActivity extends BaseActivity {

	public static final String ME_EDIT_EXTRA_KEY = "editactivity.key";
	public static final int REPLY_MESSAGE = 1;
	public static final int FINISH_ACTIVITY = 0;
	EditText editText;
	private Button confirmBtn;
	/**
	 * Calling setText inside onTextChanged fires onTextChanged again, and this flag makes that
	 * nested call do nothing.
	 */
	private boolean isChange = true;

	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case FINISH_ACTIVITY:
				Intent intent = new Intent();
				intent.putExtra(PersonalEditActivity.ME_EDIT_EXTRA_KEY,
						editText.getText().toString());
				setResult(RESULT_OK, intent);
				finish();

			}
		}

	};

	@Override
	public void initView() {
		setContentView(R.layout.activity_me_edit);

		CommonTitleBar.setBgColor(this,
				getResources().getColor(R.color.main_theme_color));
		CommonTitleBar.addTitle(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, "昵称", false);
		editText = (EditText) findViewById(R.id.act_me_edit_nickname);

		confirmBtn = (Button) findViewById(R.id.act_me_edit_btn);
	}

	@Override
	public void initData() {
		editText.setText(getIntent().getStringExtra(ME_EDIT_EXTRA_KEY));
		// Puts the cursor after the last character of the loaded text.
		editText.setSelection(editText.length());
	}

	@Override
	public void initEvent() {
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field is caught by the length test and only gets a toast.
				if (editText.getText().equals("")
						|| editText.getText().length() == 0) {
					NormalToast.showToast(PersonalEditActivity.this, "请输入内容", 0);
				} else {
					handler.sendEmptyMessage(FINISH_ACTIVITY);
				}
			}
		});
		editText.addTextChangedListener(new EditChangeWatcher());
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	private class EditChangeWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			if (isChange) {
				isChange = false;
				String trim = ChatEditText.filterInvalidChars(editText.getText().toString()).replaceAll(
						"[^0-9a-zA-Z\\u4e00-\\u9fa5]", "");
				// sublength counts the removed characters, and the cursor moves back by that many.
				// For example, if "ab!" with the cursor at 3 loses only "!", trim is "ab" and the
				// cursor goes to 2.
				int sublength = editText.getText().toString().length()
						- trim.length();
				int selection = editText.getSelectionStart() - sublength;
				// Cleaned text of 10 or more characters is cut to its first 10, the cursor is
				// clamped to the end and a toast is shown. For example, 12 valid characters become
				// 10.
				if (editText.getText().length() >= 10) {
						if (trim.length() >= 10) {
							trim = trim.substring(0, 10);
							if (selection > trim.length()) {
								selection = trim.length();
							}
							NormalToast.showToast(PersonalEditActivity.this,
									"输入的昵称最多显示10位字符", 1);
						}
					
					editText.setText(trim);
					editText.setSelection(selection);
					
				} else {
					editText.setText(trim);
					editText.setSelection(selection);
				}
				isChange = true;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
}
