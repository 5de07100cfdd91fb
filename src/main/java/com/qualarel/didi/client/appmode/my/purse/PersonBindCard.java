/*
 * Collects bank-card details for binding. initLayout finds the views and initEvents attaches input
 * filters and click listeners to them, so it needs initLayout to have run first. A bank chosen
 * elsewhere comes back through onActivityResult under request code 1 and fills the bank row and
 * selectedBankId. bindCard sends the details through a PersonalRequest whose answer goes to
 * BindCardCallback. finishWithBroadcast sends PersonVerificationPwd.actionFinish and then closes
 * this screen.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.TextInputHelper;
import com.qualarel.didi.client.common.views.ChatEditText;
import com.qualarel.didi.client.common.views.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绑定银行卡页面
 */
public class PersonBindCard extends BaseActivity {
	/**
	 * Replaced by a new request on every bindCard call, so only the latest one is kept.
	 */
	private PersonalRequest bindCardTask;

	EditText bankNameInput, nameInput;
	EditText bankNumInput;

	private RelativeLayout selectBankLayout, selectBankNoLayout;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageView bankIconView;
	private TextView bankNameView;

	TextView sureButton;

	/**
	 * Stays empty until a request-code-1 result arrives. It then takes the "bid" extra, which is
	 * null if that extra was absent.
	 */
	String selectedBankId = "";
	boolean isBind = false;
	String fromSource = "";

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_person_bindcard);
		CommonTitleBar.addSimpleTitle(this, "添加银行卡", new FinishBindCardClickListener(this));

		selectBankLayout = (RelativeLayout) findViewById(R.id.selectBank);
		bankNameInput = (EditText) findViewById(R.id.bankName);
		nameInput = (EditText) findViewById(R.id.name);
		bankNumInput = (EditText) findViewById(R.id.bankNum);

		sureButton = (TextView) findViewById(R.id.sure);

		bankIconView = (ImageView) findViewById(R.id.bank_icon);
		bankNameView = (TextView) findViewById(R.id.bank_name);
		selectBankNoLayout = (RelativeLayout) findViewById(R.id.selectBank_no);

	}

	@Override
	public void initData() {
		// Both values come from the launching intent. getStringExtra returns null for a missing
		// "from" extra, so fromSource can end up null rather than its empty default.
		isBind = getIntent().getBooleanExtra("isBind", false);
		fromSource = getIntent().getStringExtra("from");
	}

	@Override
	public void initEvents() {
		// Mode 1 on the bank-name field keeps digits and CJK characters, and mode 2 on the name
		// field keeps only CJK characters. Both fields are capped at 25 characters, while the card
		// number gets a plain 24-character limit.
		bankNameInput.addTextChangedListener(new InputFilterWatcher(bankNameInput, 25, 1));
		nameInput.addTextChangedListener(new InputFilterWatcher(nameInput, 25, 2));
		TextInputHelper.addMaxLengthWatcher(this, bankNumInput, 24);

		selectBankLayout.setOnClickListener(new SelectBankClickListener(
				PersonBindCard.this));
		selectBankNoLayout.setOnClickListener(new OpenBankSelectorClickListener(this));

		sureButton.setOnClickListener(new BindCardSubmitClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Logger.logDebug("PersonBindCard", "返回数据成功");
			// Swaps the placeholder row for the filled-in bank row once a bank has come back.
			selectBankNoLayout.setVisibility(View.GONE);
			selectBankLayout.setVisibility(View.VISIBLE);
			selectedBankId = data.getStringExtra("bid");

			Logger.logDebug("PersonBindCard", "bid=" + selectedBankId);

			String bankIconUrl = data.getStringExtra("icon");
			String bankName = data.getStringExtra("name");
			Logger.logDebug("PersonBindCard", "icon=" + bankIconUrl);

			// A null or empty icon URL hides the icon view instead of loading an image.
			if (bankIconUrl != null && !"".equals(bankIconUrl)) {
				bankIconView.setVisibility(View.VISIBLE);
				imageLoader.displayImage(bankIconUrl, bankIconView);
			} else {
				bankIconView.setVisibility(View.GONE);
			}
			bankNameView.setText(bankName);

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void bindCard(String bankCode, String bankInfo, String realName,
			String cardNum, String mobile, String code) {
		// The callback holds this activity and setActivity ties the request to it. The trailing
		// null and true are passed to addBankCard unchanged.
		bindCardTask = new PersonalRequest(new BindCardCallback(this));
		bindCardTask.setActivity(PersonBindCard.this);
		bindCardTask.setTag("添加银行卡");
		bindCardTask.addBankCard(bankCode, bankInfo, realName, cardNum, mobile, code, null, true);

	}

	/**
	 * Rewrites the whole field after each change. It strips invalid characters, applies the mode's
	 * regex, truncates to maxLength and restores the cursor. filterMode 0 applies only the
	 * invalid-character step.
	 */
	private class InputFilterWatcher implements TextWatcher {
		private EditText editText;
		private int maxLength;
		/**
		 * True while idle and false while the watcher writes text back. setText fires
		 * onTextChanged again, and that nested call must be skipped.
		 */
		private boolean isFiltering = true;

		private int filterMode = 0;

		public InputFilterWatcher(EditText editText, int maxLength, int filterMode) {
			this.editText = editText;
			this.maxLength = maxLength;
			this.filterMode = filterMode;
		}

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		/**
		 * 主要过滤一些符号，比如@、#等
		 */
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

			Logger.logDebug("PersonBindCard", "onTextChanged is run");

			if (isFiltering) {
				isFiltering = false;

				String oldString = editText.getText().toString();
				// 过滤非法字符
				String filterString = ChatEditText
						.filterInvalidChars(oldString);

				// Example for mode 1: the regex step turns "工行#12a" into "工行12".
				if (filterMode == 1) {
					String regEx = "[^0-9\\u4e00-\\u9fa5]";  // 清除掉所有特殊字符，保留数字汉字
					Pattern p = Pattern.compile(regEx);
					Matcher m = p.matcher(filterString);
					filterString = m.replaceAll("");
				}

				if (filterMode == 2) {
					String regEx = "[^\\u4e00-\\u9fa5]";  // 清除掉所有特殊字符，只保留汉字
					Pattern p = Pattern.compile(regEx);
					Matcher m = p.matcher(filterString);
					filterString = m.replaceAll("");
				}


				// The cursor moves left by the number of removed characters. For example, "12#3"
				// with the cursor at 3 filters in mode 1 to "123", so decrement is 1 and the new
				// cursor is 2.
				int decrement = editText.getText().toString().length()
						- filterString.length();
				int newCursorPosition = editText.getSelectionStart() - decrement;

				// 如果超过最大长度，则过滤后进行截断
				if (editText.getText().length() >= maxLength) {

					// The outer check uses the unfiltered length, but truncation and the toast
					// only happen when the filtered text is still at least maxLength. With
					// maxLength 25, 27 characters with one removed leaves 26, which is cut to 25
					// with the cursor clamped to 25. The toast also shows when the filtered text
					// is exactly 25.
					if (filterString.length() >= maxLength) {
						filterString = filterString.substring(0, maxLength);

						// 保证光标数不越界
						newCursorPosition = newCursorPosition <= filterString.length() ? newCursorPosition
								: filterString.length();

						ToastUtil.show(PersonBindCard.this, "不能超过" + maxLength
								+ "个字", 0, ToastUtil.ToastStyle.LOAD_NOIMG);
					}

					editText.setText(filterString);
					editText.setSelection(newCursorPosition);
				} else {
					editText.setText(filterString);
					editText.setSelection(newCursorPosition);
				}
				// Re-armed only after setText and setSelection, so the next user edit is filtered
				// again.
				isFiltering = true;
			}
		}
	}

	public void finishWithBroadcast() {
		Intent intentBroadcast = new Intent();
		intentBroadcast.setAction(PersonVerificationPwd.actionFinish);
		PersonBindCard.this.sendBroadcast(intentBroadcast);

		finish();
	}

}
