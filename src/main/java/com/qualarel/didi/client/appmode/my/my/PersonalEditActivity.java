/*
 * Edits one shop text field and submits it through PersonalRequest.editShopCommon. The "limit"
 * extra decides whether the field is a telephone number, a description or a billboard. initLayout
 * maps the limit to a length cap, an edit type and the toast shown on overflow. initData fills the
 * field, TextFilterWatcher cleans and truncates each change, and submit sends the text keyed by
 * the edit type. The watcherEnabled flag stops the watcher from reacting to its own setText calls.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.views.ChatEditText;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.HashMap;

public class PersonalEditActivity extends BaseActivity {
	EditText contentEdit;
	private PersonalRequest request;
	private String shopId;
	private TextView tipView;
	int maxLength;
	private String title;


	private TextView saveButton;

	private boolean watcherEnabled = true;
	private String limitToast = "";
	private String editType = "100";
	String originalText;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_me_edit);
		// Defaults to 70 when no limit is given; 70 also turns off the letter, digit and CJK
		// filtering in the watcher.
		maxLength = getIntent().getIntExtra("limit", 70);
		title = getIntent().getStringExtra("title");
		shopId = getIntent().getStringExtra("shop_id");
		if (title == null) {
			title = this.getResources().getString(R.string.shop_manage_notice);
		}


		CommonTitleBar.addSimpleTitle(this, title,
				new EditBackClickListener(this));
		contentEdit = (EditText) findViewById(R.id.act_me_edit_nickname);

		saveButton = (TextView) findViewById(R.id.act_me_edit_btn);
		tipView = (TextView) findViewById(R.id.edit_info_tv);
		// A limit of 10 keeps editType "100", which submit sends with no text field. 11 is a phone
		// field of type "1", and 12 is type "3". Any other limit is the billboard, type "2", with
		// a taller field and the tip shown.
		switch (maxLength) {
		case 10:
			limitToast = this.getResources().getString(
					R.string.personal_info_update_toast1);
			break;
		case 11:
			editType = "1";
			contentEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			limitToast = this.getResources().getString(
					R.string.personal_info_update_toasttel);
			break;
		case 12:
			editType = "3";
			limitToast = this.getResources().getString(
					R.string.personal_info_update_toastad);
			break;
		default:
			limitToast = this.getResources().getString(
					R.string.personal_info_update_toastbildboard);
			editType = "2";
			int h = (int) (this.getResources().getDimension(
					R.dimen.edittext_hight));
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentEdit.getLayoutParams();
			params.height = h;
			contentEdit.setLayoutParams(params);
			contentEdit.setGravity(2);
			tipView.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void initData() {
		contentEdit.setText(getIntent().getStringExtra("editactivity.key"));
		contentEdit.setSelection(contentEdit.length());
		// Kept separately from the field's text; a missing extra becomes an empty string.
		originalText = getIntent().getStringExtra("editactivity.key");
		if (originalText == null) {
			originalText = "";
		}
	}

	@Override
	public void initEvents() {
		saveButton.setOnClickListener(new EditSaveClickListener(this));

		contentEdit.addTextChangedListener(new TextFilterWatcher());

	}

	private void showToast(String toast, ToastUtil.ToastStyle style) {
		ToastUtil.show(this, toast, 0, style);
	}

	@Override
	 public boolean isDebugEnabled() {
	  return false;
	 }

	private class TextFilterWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			if (watcherEnabled) {
				// Cleared before setText so that the nested afterTextChanged call it triggers is
				// skipped, then restored at the end.
				watcherEnabled = false;

				String originalText = contentEdit.getText().toString();
				String filteredText = ChatEditText
						.filterInvalidChars(originalText);
				if (maxLength != 70) {

					filteredText = filteredText.replaceAll(
							"[^0-9a-zA-Z\\u4e00-\\u9fa5]", "");
				}

				if (contentEdit.getText().length() >= maxLength
						|| filteredText.length() != contentEdit.getText()
								.toString().length()) {
					// Moves the cursor back by the number of removed characters, but not below 0.
					// For example, "ab!c" with the cursor at 4 filters to "abc", and the cursor
					// goes to 3.
					int editStart = Math.max(0, contentEdit.getSelectionStart()
							- (contentEdit.getText().toString().length() - filteredText
									.length()));

					if (contentEdit.getText().length() >= maxLength) {
						// Reaching the cap exactly also counts. With limit 10, a tenth character
						// shows the toast; an eleventh is cut off at 10, with the cursor clamped
						// to the new length.
						if (filteredText.length() >= maxLength) {
							filteredText = filteredText.substring(0,
									maxLength);
							editStart = editStart <= filteredText.length() ? editStart
									: filteredText.length();

							showToast(limitToast, ToastUtil.ToastStyle.LOAD_FAILURE);

						}
						// When the raw text is at or over the cap but filtering brought it below
						// the cap, the filtered text is set without a toast.
						contentEdit.setText(filteredText);
						contentEdit.setSelection(editStart);
					} else {
						contentEdit.setText(filteredText);
						contentEdit.setSelection(editStart);
					}

				}
				watcherEnabled = true;
			}

		}

	}

	public void submit() {
		request = new PersonalRequest(new EditSubmitCallback(this));
		// Nothing is sent without a shop id.
		if (shopId != null) {
			HashMap param = new HashMap();

			param.put("brandid", shopId);
			param.put("type", editType);

			// editType "100" parses to 100 and falls to default, so only brandid and type go out.
			switch (Integer.parseInt(editType)) {

			case 1:
				param.put("telephone", contentEdit.getText().toString());
				break;
			case 2:
				param.put("billboard", contentEdit.getText().toString());
				break;
			case 3:
				param.put("description", contentEdit.getText().toString());
				break;
			default:
				break;
			}
			request.setActivity(this);
			request.editShopCommon(param);
			
			
		}

	}

	 final Handler handler = new EditSaveHandler(this);
	 

}
