/*
 * Activity form for adding a shipping address: a region picked in AddManagement, a contact name, a
 * phone number and a detail line. Text watchers filter the name and detail as they are typed and
 * keep the save button enabled only while all four parts are filled. On save, types 1 and 2
 * validate the fields and send an "add" request through PersonalRequest. Type 3 returns the
 * entered values to the caller without a request. The updating flag is shared by all watchers so
 * text rewritten by one does not set off another pass. selectedAddress is written by
 * onActivityResult and read on save.
 */
package com.qualarel.didi.client.appmode.my.my;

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
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cityselection.AddManagement;
import com.qualarel.didi.client.common.cityselection.AddressInfo;
import com.qualarel.didi.client.common.views.ChatEditText;
import com.qualarel.didi.client.common.views.SlipButton;
import com.qualarel.didi.client.common.views.ToastUtil;

public class PersonalAddShippingAddress extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout nowLayout;
	private TextView regionText;
	private EditText nicknameEdit;
	private EditText phoneEdit;
	private EditText postalCodeEdit;
	private EditText detailEdit;
	private TextView saveButton;
	private SlipButton defaultSwitch;

	/**
	 * True while no watcher is rewriting text. A watcher clears it before calling setText, so the
	 * afterTextChanged call that setText triggers is ignored, then sets it back.
	 */
	private boolean updating = true;
	/**
	 * Sent as the default-address flag in submitAddress; package-visible so the toggle listener
	 * can change it.
	 */
	String defaultFlag = "0";

	private boolean phoneValid = false;
	/**
	 * Matches a 1 followed by exactly ten digits, eleven digits in all: "12345678901" matches,
	 * "22345678901" and "1234567890" do not.
	 */
	public static String phonePattern = "^1([0-9]{10})$";
	Handler handler = new AddressSaveHandler(this);
	private PersonalRequest addressRequest;
	/**
	 * Read from the "type" extra, default 1. Types 1 and 2 validate and submit, type 3 returns the
	 * fields, and type 2 also changes the save label.
	 */
	private int addressType;
	/**
	 * Null until a region result arrives. The save button is enabled only when regionText is
	 * non-empty, and the code here sets that text only when this field is set.
	 */
	private AddressInfo selectedAddress;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.personal_add_shipping_address);
		CommonTitleBar
				.addSimpleTitle(
						this,
						getResources().getString(
								R.string.personal_add_shipping_address_title),
						new AddressBackClickListener(this));
		nowLayout = (LinearLayout) findViewById(R.id.personal_add_shipping_address_now_ll);
		regionText = (TextView) findViewById(R.id.personal_add_shipping_address_now_tv);
		nicknameEdit = (EditText) findViewById(R.id.personal_add_shipping_address_nickname_ed);
		phoneEdit = (EditText) findViewById(R.id.personal_add_shipping_address_phone_ed);
		postalCodeEdit = (EditText) findViewById(R.id.personal_add_shipping_address_postal_code_ed);
		detailEdit = (EditText) findViewById(R.id.personal_add_shipping_address_info_ed);
		saveButton = (TextView) findViewById(R.id.personal_add_shipping_address_save);
		defaultSwitch = (SlipButton) findViewById(R.id.default_address_slipButton);
	}

	@Override
	public void initData() {
		addressType = getIntent().getIntExtra("type", 1);
		if (addressType == 2) {
			saveButton.setText(getResources().getString(
					R.string.personal_add_shipping_address_save_use));
		}
		// Puts the caret at the end of any text already in each field.
		nicknameEdit.setSelection(nicknameEdit.length());
		phoneEdit.setSelection(phoneEdit.length());
		detailEdit.setSelection(detailEdit.length());
		// The button starts gray and disabled until updateSaveButton finds every part filled.
		saveButton
				.setBackgroundResource(R.drawable.supproject_choose_bg_gray_corner);
		saveButton.setEnabled(false);
	}

	@Override
	public void initEvents() {
		defaultSwitch.setOnChangedListener(new DefaultAddressToggleListener(this));
		nowLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		// The second argument picks the branch in afterTextChanged: 0 for the name, 1 for the
		// phone, 2 for the detail. The length limits used there are written into each branch.
		nicknameEdit.addTextChangedListener(new LengthLimitWatcher(10, 0));
		phoneEdit.addTextChangedListener(new LengthLimitWatcher(10, 1));
		detailEdit.addTextChangedListener(new LengthLimitWatcher(10, 2));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent();
		switch (id) {
		// 点击区域选择的话跳转到选择地区
		case R.id.personal_add_shipping_address_now_ll:
			// Opens region selection with an empty AddressInfo under request code 0; the pick
			// comes back in onActivityResult.
			intent.putExtra("address", new AddressInfo());
			intent.setClass(this, AddManagement.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.personal_add_shipping_address_save:
			// Checks run in order: name length 2 to 15, then the trimmed phone against
			// phonePattern, then detail length 5 to 60. The first failure shows its toast and
			// nothing is sent.
			if (addressType == 1 || addressType == 2) {
				// 添加联系人和详细地址验证是否符合规范
				if (nicknameEdit.getText().length() >= 2
						&& nicknameEdit.getText().length() <= 15) {
					String phone = phoneEdit.getText().toString().trim();
					if (phone.matches(phonePattern)) {
						if (detailEdit.getText().length() >= 5
								&& detailEdit.getText().length() <= 60) {
							submitAddress();
						} else {
							ToastUtil
									.show(this,
											getResources()
													.getString(
															R.string.personal_info_update_toast10),
											Toast.LENGTH_SHORT,
											ToastUtil.ToastStyle.LOAD_FAILURE);
						}
					} else {
						ToastUtil
								.show(this,
										getResources().getString(
												R.string.personal_info_update_toast11),
										Toast.LENGTH_SHORT,
										ToastUtil.ToastStyle.LOAD_FAILURE);
					}
				} else {
					ToastUtil.show(
							this,
							getResources().getString(
									R.string.personal_info_update_toast9),
							Toast.LENGTH_SHORT,
							ToastUtil.ToastStyle.LOAD_FAILURE);
				}
			} else if (addressType == 3) {
				// This branch does no validation. It returns the trimmed fields plus the region
				// ids and names from selectedAddress as a RESULT_OK intent and closes.
				saveButton
						.setText(getResources()
								.getString(
										R.string.personal_add_shipping_address_save_use));
				Intent backIntent = new Intent();
				backIntent.putExtra("contact", nicknameEdit.getText()
						.toString().trim());
				backIntent.putExtra("mobile", phoneEdit.getText().toString()
						.trim());
				backIntent.putExtra("detail", detailEdit.getText().toString()
						.trim());
				backIntent.putExtra("province_id",
						selectedAddress.getProviceId());
				backIntent.putExtra("city_id", selectedAddress.getCityId());
				backIntent.putExtra("area_id", selectedAddress.getAreaId());
				backIntent.putExtra("province_name",
						selectedAddress.getProviceName());
				backIntent.putExtra("city_name", selectedAddress.getCityName());
				backIntent.putExtra("area_name", selectedAddress.getAreaName());
				setResult(RESULT_OK, backIntent);
				finish();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancel or any other unhandled result keeps the earlier selection.
		if (resultCode != RESULT_OK && resultCode != 1) {
			return;
		}
		// RESULT_OK reads "backADD" and shows province, city and area; result code 1 reads
		// "backADD1" and shows only province and city. For example, names P, C and A give "P C A "
		// in the first case and "P C " in the second.
		selectedAddress = new AddressInfo();
		StringBuilder builder = new StringBuilder();
		if (resultCode == RESULT_OK) {
			selectedAddress = (AddressInfo) data
					.getSerializableExtra("backADD");
			builder.append(selectedAddress.getProviceName() + " ").append(
					selectedAddress.getCityName() + " ").append(
					selectedAddress.getAreaName() + " ");
			regionText.setText(builder);
			updateSaveButton();
		} else if (resultCode == 1) {
			selectedAddress = (AddressInfo) data
					.getSerializableExtra("backADD1");
			builder.append(selectedAddress.getProviceName() + " ").append(
					selectedAddress.getCityName() + " ");
			regionText.setText(builder);
			updateSaveButton();
		}
	}

	/**
	 * Called by every watcher and after a region is picked. The name, phone and region are trimmed
	 * before the empty check but the detail is not, so a detail of only spaces counts as filled
	 * here.
	 */
	private void updateSaveButton() {
		if (nicknameEdit.getText().toString().trim().equals("")
				|| phoneEdit.getText().toString().trim().equals("")
				|| detailEdit.getText().toString().equals("")
				|| regionText.getText().toString().trim().equals("")) {
			saveButton
					.setBackgroundResource(R.drawable.supproject_choose_bg_gray_corner);
			saveButton.setEnabled(false);
		} else {
			saveButton
					.setBackgroundResource(R.drawable.selector_common_btn_bg_red_solid);
			saveButton.setEnabled(true);
		}
	}

	/**
	 * 初始化EditText时建立监听
	 */
	class LengthLimitWatcher implements TextWatcher {
		/**
		 * Selects which field this watcher handles; see the cases in afterTextChanged.
		 */
		int fieldIndex;
		int maxLength;

		/**
		 * Takes the length first and the field index second.
		 */
		public LengthLimitWatcher(int maxLength, int filed) {
			this.fieldIndex = filed;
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
			switch (fieldIndex) {
			case 0:
				if (updating) {
					updating = false;
					String content = nicknameEdit.getText().toString();
					content = ChatEditText.filterInvalidChars(content);
					content = content.replaceAll("[^0-9a-zA-Z\\u4e00-\\u9fa5]",
							"");
					// The field is rewritten only when it has 15 or more characters or the filter
					// removed something; otherwise the typed text is left alone.
					if (nicknameEdit.getText().length() >= 15
							|| content.length() != nicknameEdit.getText()
									.toString().length()) {
						// The caret moves back by the number of removed characters: for "ab!c"
						// with the caret at 4, the content is "abc", the difference is 1 and the
						// caret goes to 3.
						int length_dif = nicknameEdit.getText().toString()
								.length() - content.length();
						int selection = nicknameEdit.getSelectionStart()
								- length_dif;
						// At 15 or more characters, the content is cut to 15 and the caret clamped
						// to the new end. The toast appears only when the filtered text is still
						// longer than 15.
						if (nicknameEdit.getText().length() >= 15) {
							if (content.length() > 15) {
								content = content.substring(0, 15);
								if (selection > content.length()) {
									selection = content.length();
								}
								ToastUtil
										.show(PersonalAddShippingAddress.this,
												getResources()
														.getString(
																R.string.personal_info_update_toast9),
												Toast.LENGTH_SHORT,
												ToastUtil.ToastStyle.LOAD_FAILURE);
							}
							// setText calls this watcher again, but updating is false at that
							// point, so the nested call does nothing.
							nicknameEdit.setText(content);
							nicknameEdit.setSelection(selection);
						} else {
							nicknameEdit.setText(content);
							nicknameEdit.setSelection(selection);
						}
					}
					// Runs after any rewrite so the button reflects the final text; updating is
					// then restored for the next edit.
					updateSaveButton();
					updating = true;
				}
				break;
			// The phone field is not filtered. Only the button state and phoneValid are refreshed.
			case 1:
				if (updating) {
					updating = false;
					updateSaveButton();
					// phoneValid checks only that the length is 11. Saving uses phonePattern
					// instead.
					if (phoneEdit.getText().toString().length() == 11) {
						phoneValid = true;
					} else {
						phoneValid = false;
					}
					updating = true;
				}
				break;
			case 2:
				if (updating) {
					updating = false;
					// Same filtering as the name field, with 60 as the threshold.
					String content = detailEdit.getText().toString();
					content = ChatEditText.filterInvalidChars(content);
					content = content.replaceAll("[^0-9a-zA-Z\\u4e00-\\u9fa5]",
							"");
					if (detailEdit.getText().length() >= 60
							|| content.length() != detailEdit.getText()
									.toString().length()) {
						int length_dif = detailEdit.getText().toString()
								.length() - content.length();
						int selection = detailEdit.getSelectionStart()
								- length_dif;
						// At 60 or more raw characters the content is cut to 60 and the caret
						// clamped. The toast shows when the filtered text has 60 or more
						// characters, so an unchanged 60-character entry also shows it.
						if (detailEdit.getText().length() >= 60) {
							if (content.length() >= 60) {
								content = content.substring(0, 60);
								if (selection > content.length()) {
									selection = content.length();
								}
								ToastUtil
										.show(PersonalAddShippingAddress.this,
												getResources()
														.getString(
																R.string.personal_info_update_toast10),
												Toast.LENGTH_SHORT,
												ToastUtil.ToastStyle.LOAD_FAILURE);
							}
							detailEdit.setText(content);
							detailEdit.setSelection(selection);
						} else {
							detailEdit.setText(content);
							detailEdit.setSelection(selection);
						}
					}
					// As with the name, the button is refreshed before updating is set back.
					updateSaveButton();
					updating = true;
				}
				break;
			}
		}
	}

	/**
	 * A new PersonalRequest is made for each save, and its result goes to
	 * AddressSaveResultListener. Callers reach this only after validation, with selectedAddress
	 * set.
	 */
	private void submitAddress() {
		addressRequest = new PersonalRequest(new AddressSaveResultListener(
				this));
		String contact = nicknameEdit.getText().toString().trim();
		String mobile = phoneEdit.getText().toString().trim();
		String detial = detailEdit.getText().toString().trim();
		// A null area id is sent as an empty string rather than null.
		if (selectedAddress.getAreaId() == null) {
			selectedAddress.setAreaId("");
		}
		// The activity is set on the request before saveAddress is called.
		addressRequest.setActivity(this);
		// The "add" action takes an empty id, the trimmed contact, mobile and detail, the
		// province, city and area ids, the default flag and null.
		addressRequest.saveAddress("add", "", contact, mobile, detial,
				selectedAddress.getProviceId(), selectedAddress.getCityId(),
				selectedAddress.getAreaId(), defaultFlag, null);
	}
}
