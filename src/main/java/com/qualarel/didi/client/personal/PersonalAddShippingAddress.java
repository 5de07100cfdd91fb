/*
 * Collects a shipping address: contact name, phone, detail text and a region picked in a separate
 * screen. Three text watchers filter and cap input as it is typed. Each watcher, and each region
 * result, re-runs updateSaveButton, which enables saving only when all four fields hold text. On
 * save, types 1 and 2 check lengths and the phone pattern, then submit an "add" request. Type 3
 * skips the checks and returns the entered values to the caller. The updating flag is shared by
 * all watchers so that their own setText calls do not trigger another filtering pass.
 */
package com.qualarel.didi.client.personal;

import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cityselection.Address;
import com.qualarel.didi.client.common.cityselection.AddManagement;
import com.qualarel.didi.client.common.views.SlipButton;
import com.qualarel.didi.client.view.ToastUtil2;
import com.qualarel.didi.client.xmpp.ChatEditText;

public class PersonalAddShippingAddress extends BaseActivity implements
		View.OnClickListener {

	private TextView regionView;
	private EditText nicknameEdit, phoneEdit, postalCodeEdit, detailEdit;

	private TextView saveButton;
	private SlipButton defaultSwitch;
	private LinearLayout nowLayout;

	// 用来封装地址的基本内容
	private Address selectedArea;
	/**
	 * Set to false while a watcher rewrites its field. The nested afterTextChanged call from
	 * setText then does nothing, and the flag is set back to true afterwards.
	 */
	private boolean updating = true;
	// 电话匹配的正则表达式
	public static String PHONE_PATTERN = "^1([0-9]{10})$";
	/**
	 * Sent unchanged as the default-address argument in submitAddress.
	 */
	String isDefault = "0";// 是否默认0为非 1为默认
	// 根据type判断是新增还是修改默认为新增
	private int addressType;
	/**
	 * Reflects only the length of the phone text (11 or not), not PHONE_PATTERN.
	 */
	private boolean phoneValid = false;
	Handler handler = new AddressHandler(this);

	private ImageUploader addressRequest;
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.personal_add_shipping_address);
		TitleBarHelper.init(
				this,
				getResources().getString(
						R.string.personal_add_shipping_address_title),
				new AddressTitleListener(this));
		nowLayout = (LinearLayout) findViewById(R.id.personal_add_shipping_address_now_ll);
		regionView = (TextView) findViewById(R.id.personal_add_shipping_address_now_tv);
		nicknameEdit = (EditText) findViewById(R.id.personal_add_shipping_address_nickname_ed);
		phoneEdit = (EditText) findViewById(R.id.personal_add_shipping_address_phone_ed);
		postalCodeEdit = (EditText) findViewById(R.id.personal_add_shipping_address_postal_code_ed);
		detailEdit = (EditText) findViewById(R.id.personal_add_shipping_address_info_ed);
		saveButton = (TextView) findViewById(R.id.personal_add_shipping_address_save);
		defaultSwitch = (SlipButton) findViewById(R.id.default_address_slipButton);

	}

	@Override
	public void initData() {
		addressType = getIntent().getIntExtra("type",
				1);
		if (addressType == 2) {
			// Type 2 only relabels the button; saving then follows the same path as type 1.
			saveButton.setText(getResources().getString(
					R.string.personal_add_shipping_address_save_use));
		}
		// Puts each caret after any text the field already holds.
		nicknameEdit.setSelection(nicknameEdit.length());
		phoneEdit.setSelection(phoneEdit.length());
		detailEdit.setSelection(detailEdit.length());
		// Save starts grey and disabled until updateSaveButton finds all four fields filled.
		saveButton.setBackgroundResource(R.drawable.supproject_choose_bg_gray_corner);
		saveButton.setEnabled(false);
	}

	@Override
	public void initListeners() {
		// Each watcher's mode picks its branch: 0 for nickname, 1 for phone, 2 for detail. The
		// length limits used are the literals inside each branch.
		defaultSwitch.setOnChangedListener(new SlipSwitchListener(this));

		nowLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		nicknameEdit.addTextChangedListener(new LengthLimitWatcher(10, 0));
		phoneEdit.addTextChangedListener(new LengthLimitWatcher(10, 1));
		detailEdit.addTextChangedListener(new LengthLimitWatcher(10, 2));
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		Intent intent = new Intent();
		switch (vId) {
		case R.id.personal_add_shipping_address_now_ll:
			// The picker gets an empty Address. Its choice comes back through onActivityResult
			// under request code 0.
			Address add = new Address();
			intent.putExtra("address", add);
			intent.setClass(PersonalAddShippingAddress.this,
					AddManagement.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.personal_add_shipping_address_save:
			if ((addressType == 1)
					|| (addressType == 2)) {
				// 判断输入框中内容是否符合要求
				if (nicknameEdit.getText().length() < 2
						|| nicknameEdit.getText().length() > 15) {
					// The name length is measured on the raw text, so surrounding spaces count.
					// The phone, by contrast, is trimmed before the pattern match.
					ToastUtil2.show(PersonalAddShippingAddress.this, getResources()
							.getString(R.string.personal_info_update_toast9),
							Toast.LENGTH_SHORT, ToastUtil2.ToastType.LOAD_FAILURE);
				} else if (!phoneEdit.getText().toString().trim()
						.matches(PHONE_PATTERN)) {
					ToastUtil2.show(PersonalAddShippingAddress.this, getResources()
							.getString(R.string.personal_info_update_toast11),
							Toast.LENGTH_SHORT, ToastUtil2.ToastType.LOAD_FAILURE);
				} else if (detailEdit.getText().length() < 5
						|| detailEdit.getText().length() > 60) {
					ToastUtil2.show(PersonalAddShippingAddress.this, getResources()
							.getString(R.string.personal_info_update_toast10),
							Toast.LENGTH_SHORT, ToastUtil2.ToastType.LOAD_FAILURE);
				} else {
					// Reached only when the name has 2–15 characters, the phone matches
					// PHONE_PATTERN and the detail has 5–60 characters.
					submitAddress();
				}
			} else if (addressType == 3) {
				saveButton.setText(getResources().getString(
						R.string.personal_add_shipping_address_save_use));
				// 点击保存使用按钮，直接将基本信息丢到Intent对象中的Bundle中并传回至填写页进行使用。
				Intent backIntent = new Intent();
				// selectedArea is assigned only in onActivityResult. The button is enabled only
				// once regionView has text, which the shown code writes only there.
				backIntent.putExtra("contact", nicknameEdit.getText()
						.toString().trim());
				backIntent.putExtra("mobile", phoneEdit.getText().toString()
						.trim());
				backIntent.putExtra("detail", detailEdit.getText().toString()
						.trim());
				backIntent.putExtra("province_id", selectedArea.getProvinceId());
				backIntent.putExtra("city_id", selectedArea.getCityId());
				backIntent.putExtra("area_id", selectedArea.getAreaId());
				backIntent.putExtra("province_name", selectedArea.getProvinceName());
				backIntent.putExtra("city_name", selectedArea.getCityName());
				backIntent.putExtra("area_name", selectedArea.getAreaName());
				// RESULT_OK plus these extras let the calling screen fill in its form without a
				// server request.
				setResult(Activity.RESULT_OK, backIntent);
				finish();
			}
			break;
		}
	}

	// 输入框限制：
	class LengthLimitWatcher implements TextWatcher {

		int mode;
		int maxLength;

		public LengthLimitWatcher(int maxLength, int mode) {
			this.mode = mode;
			this.maxLength = maxLength;
		}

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
			// Modes 0 and 2 share one filter-and-cap routine with different limits; mode 1 only
			// tracks length.
			switch (mode) {
			case 0:
				if (updating) {
					updating = false;
					// 对字符串过滤特殊字符
					String after = ChatEditText.filterInvalidChars(nicknameEdit.getText()
							.toString()).replaceAll("[^0-9a-zA-Z\\u4e00-\\u9fa5]", "");
					// The field is rewritten only when it has reached 15 characters or filtering
					// removed something; other edits leave text and caret alone.
					if (nicknameEdit.getText().length() >= 15
							|| after.length() != nicknameEdit.getText()
									.toString().length()) {
						// 只截取限定长度的字符串
						int selection = nicknameEdit.getSelectionStart();
						// After filterInvalidChars, the regex keeps only ASCII letters, digits and
						// CJK characters in U+4E00–U+9FA5, so "Li, Ming!" becomes "LiMing".
						int lengthNew = after.length();
						int lengthOld = nicknameEdit.getText().toString()
								.length();
						// Moves the caret left by the number of removed characters: typing "ab!"
						// with the caret at 3 gives old 3, new 2, caret 2. This assumes the
						// removed characters sat before the caret.
						selection = selection - (lengthOld - lengthNew);
						if (nicknameEdit.getText().length() >= 15) {
							// Truncates to 15 only when the filtered text is longer than 15,
							// and clamps the caret to the new end.
							if (after.length() > 15) {
								// At 16 or more filtered characters the text is cut to 15 and a
								// toast is shown. At exactly 15 the text is kept and no toast
								// appears.
								after = after.substring(0, 15);// 这里仅适用于昵称截取15位的限制
								if (selection > after.length()) {
									selection = after.length();
								}
								ToastUtil2.show(
										PersonalAddShippingAddress.this,
										getResources()
												.getString(
														R.string.personal_info_update_toast9),
										Toast.LENGTH_SHORT, ToastUtil2.ToastType.LOAD_FAILURE);
							}
							// This setText runs the watcher again, but updating is false, so that
							// nested call returns at once.
							nicknameEdit.setText(after);
							nicknameEdit.setSelection(selection);
						} else {
							nicknameEdit.setText(after);
							nicknameEdit.setSelection(selection);
						}
					}
					// Runs on every edit, so clearing the name disables save straight away.
					updateSaveButton();
					updating = true;
				}
				break;
			case 1:
				if (updating) {
					updating = false;
					// Phone input is not filtered here; its digit rule is left to PHONE_PATTERN at
					// save time.
					updateSaveButton();
					// "1380000000" (10 digits) sets phoneValid to false, and adding one more digit
					// sets it to true.
					if (phoneEdit.getText().toString().length() == 11) {
						phoneValid = true;
					} else {
						phoneValid = false;
					}
					updating = true;
				}
				break;
			case 2:
				// 限制详细地址长度
				if (updating) {
					updating = false;
					// 对字符串过滤特殊字符
					String after = ChatEditText.filterInvalidChars(detailEdit.getText()
							.toString()).replaceAll("[^0-9a-zA-Z\\u4e00-\\u9fa5]", "");
					// Same routine as the nickname with a limit of 60.
					if (detailEdit.getText().length() >= 60
							|| after.length() != detailEdit.getText()
									.toString().length()) {
						// 只截取限定长度的字符串
						int selection = detailEdit.getSelectionStart();
						int lengthNew = after.length();
						int lengthOld = detailEdit.getText().toString()
								.length();
						selection = selection - (lengthOld - lengthNew);
						if (detailEdit.getText().length() >= 60) {
							// Unlike the nickname's check, this uses >=: at exactly 60 characters
							// the substring leaves the text unchanged, yet the toast still shows.
							if (after.length() >= 60) {
								after = after.substring(0, 60);// 这里仅适用于详细地址截取60位的限制
								if (selection > after.length()) {
									selection = after.length();
								}
								ToastUtil2.show(
										PersonalAddShippingAddress.this,
										getResources()
												.getString(
														R.string.personal_info_update_toast10),
										Toast.LENGTH_SHORT, ToastUtil2.ToastType.LOAD_FAILURE);
							}
							detailEdit.setText(after);
							detailEdit.setSelection(selection);
						} else {
							detailEdit.setText(after);
							detailEdit.setSelection(selection);
						}
					}
					updateSaveButton();
					updating = true;
				}
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancel or any other unhandled result keeps the earlier selection.
		// regionView changes only for the two codes handled below.
		if (resultCode != Activity.RESULT_OK && resultCode != 1) {
			// A cancel or any other code leaves the earlier selection and label as they were.
			return;
		}
		selectedArea = new Address();
		StringBuilder builder = new StringBuilder();
		if (resultCode == Activity.RESULT_OK) {
			// RESULT_OK reads "backADD" and shows province, city and area, each followed by a
			// space, as in "P C A ".
			selectedArea = (Address) data.getSerializableExtra("backADD");
			builder = builder.append(selectedArea.getProvinceName() + " ")
					.append(selectedArea.getCityName() + " ")
					.append(selectedArea.getAreaName() + " ");
			regionView.setText(builder);
			updateSaveButton();

		} else if (resultCode == 1) {
			// Result code 1 reads "backADD1" and shows only province and city. An area id left
			// null here is replaced with "" in submitAddress.
			selectedArea = (Address) data.getSerializableExtra("backADD1");
			builder = builder.append(selectedArea.getProvinceName() + " ").append(
					selectedArea.getCityName() + " ");
			regionView.setText(builder);
			updateSaveButton();
		}
	}

	private void updateSaveButton() {
		// Name, phone and region are trimmed before the emptiness check; detail is checked as it
		// stands.
		if (nicknameEdit.getText().toString().trim().equals("")
				|| phoneEdit.getText().toString().trim().equals("")
				|| detailEdit.getText().toString().equals("")
				|| regionView.getText().toString().trim().equals("")) {
			saveButton
					.setBackgroundResource(R.drawable.supproject_choose_bg_gray_corner);
			saveButton.setEnabled(false);
		} else {
			saveButton
					.setBackgroundResource(R.drawable.selector_common_btn_bg_red_solid);
			saveButton.setEnabled(true);
		}
	}

	private void submitAddress() {
		// A new uploader is made for each submit, and its result goes to AddressRequestCallback.
		addressRequest = new ImageUploader(
				new AddressRequestCallback(this));
		String name = nicknameEdit.getText().toString().trim();
		String mobile = phoneEdit.getText().toString().trim();
		String detail = detailEdit.getText().toString().trim();
		// Replaces a null area id, as left by a province-and-city pick, with "" before the request
		// is built.
		if (selectedArea.getAreaId() == null) {
			selectedArea.setAreaId("");
		}
		addressRequest.setActivity(this);
		// Always sends the "add" operation with an empty second argument, the trimmed fields, the
		// three region ids and isDefault.
		addressRequest.editAddress(
				"add",
				"",
				name,
				mobile,
				detail,
				selectedArea.getProvinceId(),
				selectedArea.getCityId(),
				selectedArea.getAreaId(),
				isDefault,
				null);
	}

}
