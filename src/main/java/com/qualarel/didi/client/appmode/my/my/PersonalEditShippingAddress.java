/*
 * Edits an existing shipping address. initData fills the form and a region AddressInfo from the
 * launching intent's extras, AddManagement picks a new region, and submit sends the result through
 * PersonalRequest.saveAddress. checkChanged compares the form with the original values and enables
 * the save button only when something differs. The three ValidationWatcher instances clean the
 * contact and detail text and call checkChanged after every edit. onClick checks the contact,
 * phone and detail lengths before submitting. All watchers share one watcherEnabled flag, which
 * also blocks the re-entrant call caused by their own setText.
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

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.cityselection.AddManagement;
import com.qualarel.didi.client.common.cityselection.AddressInfo;
import com.qualarel.didi.client.common.views.ChatEditText;
import com.qualarel.didi.client.common.views.SlipButton;
import com.qualarel.didi.client.common.views.ToastUtil;

public class PersonalEditShippingAddress extends BaseActivity implements
		View.OnClickListener {

	private EditText nicknameEdit;
	private EditText phoneEdit;
	private EditText postalCodeEdit;
	private EditText detailEdit;
	private TextView saveButton;
	private TextView regionText;

	private LinearLayout nowLayout;
	private SlipButton defaultSwitch;
	private PersonalRequest request;
	private AddressInfo addressInfo;

	private String addressId;
	private boolean isDefault = false;
	/**
	 * Default flag sent with the save. It starts equal to defaultId, and checkChanged treats any
	 * difference as an edit.
	 */
	String defaultFlag = "0";
	private String originalContact;
	private String originalMobile;
	private String originalDetail;
	private String provinceId, cityId, areaId;
	private boolean watcherEnabled = true;
	private String defaultId;
	/**
	 * Set once a region is picked and never cleared here, so the save button stays enabled even if
	 * the same region is chosen again.
	 */
	private boolean regionChanged = false;
	private boolean validPhone = false;
	/**
	 * A 1 followed by exactly ten digits, eleven digits in all. For example, "13800138000" passes,
	 * while "23800138000" and any ten-digit number fail.
	 */
	public static String phoneRegex = "^1([0-9]{10})$";

	@Override
	public void initLayout() {
		setContentView(R.layout.personal_edit_shipping_address);
		CommonTitleBar.addSimpleTitle(this, this.getResources().getString(
				R.string.personal_edit_shipping_address_title),
				new EditAddressBackListener(this));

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

		addressId = getIntent().getStringExtra("id");

		defaultId = getIntent().getStringExtra("default_id");
		originalContact = getIntent().getStringExtra("contact");
		originalMobile = getIntent().getStringExtra("mobile");

		provinceId = getIntent().getStringExtra("province_id");
		cityId = getIntent().getStringExtra("city_id");
		areaId = getIntent().getStringExtra("area_id");
		originalDetail = getIntent().getStringExtra("detail");
		// The default_id extra is required: a missing one throws here. "1" marks the address as
		// the default and turns the switch on.
		isDefault = defaultId.equals("1");

		defaultFlag = defaultId;

		if (isDefault) {
			defaultSwitch.setCheck(true);
			defaultSwitch.invalidate();
		}

		addressInfo = new AddressInfo();
		// Region ids and names come straight from the extras; they are replaced as a whole when a
		// new region is picked.
		addressInfo.setProviceId(provinceId);
		addressInfo.setCityId(cityId);
		addressInfo.setAreaId(areaId);

		addressInfo.setProviceName(getIntent()
				.getStringExtra("province_name"));
		addressInfo.setCityName(getIntent().getStringExtra("city_name"));
		addressInfo.setAreaName(getIntent().getStringExtra("area_name"));

		// String concatenation writes a missing name as the text null.
		regionText.setText(getIntent().getStringExtra("province_name") + " "
				+ getIntent().getStringExtra("city_name") + " "
				+ getIntent().getStringExtra("area_name") + " ");
		nicknameEdit.setText(getIntent().getStringExtra("contact"));
		phoneEdit.setText(getIntent().getStringExtra("mobile"));

		detailEdit.setText(getIntent().getStringExtra("detail"));

		nicknameEdit.setSelection(nicknameEdit.length());
		phoneEdit.setSelection(phoneEdit.length());

		detailEdit.setSelection(detailEdit.length());

		
		// The form starts out unchanged, so saving stays disabled until checkChanged finds a
		// difference.
		saveButton
		.setBackgroundResource(R.drawable.supproject_choose_bg_gray_corner);
		saveButton.setEnabled(false);

	}
	
	 /**
	  * Only method 3 does anything. It trims the three text fields and sends a null area id as an
	  * empty string.
	  */
	 private void submit(int method) {
		  request = new PersonalRequest(new ResultForwardCallback(this, method));
		  request.setActivity(this);
		  switch (method) {
		  case 3: 
		   if (addressInfo.getAreaId() == null) {
		    addressInfo.setAreaId("");
		   }
		   request.saveAddress("save", addressId, 
		     nicknameEdit.getText().toString().trim(), phoneEdit
		       .getText().toString().trim(), detailEdit.getText()
		       .toString().trim(), addressInfo.getProviceId(), addressInfo
		       .getCityId(), addressInfo.getAreaId(), defaultFlag,
		     null);
		   break;
		 
		  }
		 }

	@Override
	public void initEvents() {
		nowLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		nicknameEdit.addTextChangedListener(new ValidationWatcher(10, 0));
		phoneEdit.addTextChangedListener(new ValidationWatcher(10, 1));

		detailEdit.addTextChangedListener(new ValidationWatcher(10, 2));

		defaultSwitch.setOnChangedListener(new SlipSwitchListener(this));

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		Intent intent = new Intent();
		switch (viewId) {

		case R.id.personal_add_shipping_address_now_ll:
			// Starts the picker with an empty AddressInfo, not the current region; request code 0
			// is not checked in onActivityResult.
			intent.putExtra("address", new AddressInfo());
		intent.setClass(PersonalEditShippingAddress.this, AddManagement.class);
		startActivityForResult(intent, 0);
			
			break;
		case R.id.personal_add_shipping_address_save:
			// Checks run in order and stop at the first failure, each with its own toast: contact
			// length 2 to 15, then the trimmed phone against phoneRegex, then detail length 5 to
			// 60. The length checks use the untrimmed text.
			if(nicknameEdit.getText().length()<2||nicknameEdit.getText().length()>15)
			{
				ToastUtil.show(
						PersonalEditShippingAddress.this,
						PersonalEditShippingAddress.this.getResources().getString(
								R.string.personal_info_update_toast9), 0,
						ToastUtil.ToastStyle.LOAD_FAILURE);
			}else if(!phoneEdit.getText().toString().trim().matches(phoneRegex))
			{
				ToastUtil.show(
						PersonalEditShippingAddress.this,
						PersonalEditShippingAddress.this.getResources().getString(
								R.string.personal_info_update_toast11), 0,
						ToastUtil.ToastStyle.LOAD_FAILURE);
				
			}else if(detailEdit.getText().length()<5||detailEdit.getText().length()>60)
			{
				ToastUtil.show(
						PersonalEditShippingAddress.this,
						PersonalEditShippingAddress.this.getResources().getString(
								R.string.personal_info_update_toast10), 0,
						ToastUtil.ToastStyle.LOAD_FAILURE);
				
			}else
			{
				submit(3);
			}
			
			break;


		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		StringBuilder regionName = new StringBuilder();
		if (resultCode == RESULT_OK) {
			// RESULT_OK carries a full province, city and area under backADD. Result code 1
			// carries backADD1, and only province and city are shown.
			addressInfo = (AddressInfo) data.getSerializableExtra("backADD");
			regionName.append(addressInfo.getProviceName() + " ")
					.append(addressInfo.getCityName() + " ")
					.append(addressInfo.getAreaName() + " ");
			regionText.setText(regionName);
			regionChanged = true;

		} else if (resultCode == 1) {
			addressInfo = (AddressInfo) data.getSerializableExtra("backADD1");
			regionName.append(addressInfo.getProviceName() + " ")
					.append(addressInfo.getCityName() + " ");
			regionText.setText(regionName);
			regionChanged = true;
		}
		// Runs for every result, including a cancel, which leaves addressInfo and regionChanged as
		// they were.
		checkChanged();

		super.onActivityResult(requestCode, resultCode, data);
	}
	Handler handler = new EditAddressResultHandler(this);


	final void checkChanged() {
		// Compares trimmed text with the untrimmed original extras. A stored value with
		// surrounding spaces, or a missing one, therefore always counts as changed.
		if (nicknameEdit.getText().toString().trim().equals(originalContact)
				&& phoneEdit.getText().toString().trim()
						.equals(originalMobile) 
				&& !regionChanged
				&& detailEdit.getText().toString().trim().equals(originalDetail)
				&& defaultFlag.equals(defaultId)) {

			saveButton
					.setBackgroundResource(R.drawable.supproject_choose_bg_gray_corner);
			saveButton.setEnabled(false);
		} else {
			saveButton
					.setBackgroundResource(R.drawable.selector_common_btn_bg_red_solid);
			saveButton.setEnabled(true);
		}

	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	class ValidationWatcher implements TextWatcher {
		int fieldType; // 0:联系人 1:电话 2:详细地址
		int limit;

		public ValidationWatcher(int limit, int fieldType) {
			this.fieldType = fieldType;
			this.limit = limit;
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

			switch (fieldType) {
			case 0:
				// watcherEnabled is shared by all three watchers. It is cleared before setText so
				// that the nested call from this field is skipped.
				if (watcherEnabled) {
					watcherEnabled = false;

					String filteredText = ChatEditText
							.filterInvalidChars(
									nicknameEdit.getText().toString())
							.replaceAll("[^0-9a-zA-Z\\u4e00-\\u9fa5]", "");
					if (nicknameEdit.getText().length() >= 15
							|| filteredText.length() != nicknameEdit.getText()
									.toString().length()) {
						// The cursor moves back by the number of removed characters, but not below
						// 0. For example, "ab c" with the cursor at 4 becomes "abc" with the
						// cursor at 3.
						int editStart = Math.max(0, nicknameEdit.getSelectionStart()
								- (nicknameEdit.getText().toString().length() - filteredText
										.length()));

						if (nicknameEdit.getText().length() >= 15) {
							// At 15 characters or more, the text is cut to 15 and the
							// contact-length toast is shown; reaching exactly 15 also shows it.
							if (filteredText.length() >= 15) {
								filteredText = filteredText
										.substring(0, 15);
								editStart = editStart <= filteredText
										.length() ? editStart : filteredText
										.length();
								ToastUtil
										.show(PersonalEditShippingAddress.this,
												PersonalEditShippingAddress.this.getResources()
														.getString(
																R.string.personal_info_update_toast9),
												0, ToastUtil.ToastStyle.LOAD_FAILURE);
							}
							nicknameEdit.setText(filteredText);
							nicknameEdit.setSelection(editStart);
						} else {
							nicknameEdit.setText(filteredText);
							nicknameEdit.setSelection(editStart);
						}

					}
					checkChanged();
					watcherEnabled = true;
				}
				break;
			case 1:
				if (watcherEnabled) {
					watcherEnabled = false;

					// Only a non-empty field updates validPhone, which is true for exactly 11
					// characters. Clearing the field keeps the previous value.
					if (phoneEdit.getText().toString().trim() != null
							&& !"".equals(phoneEdit.getText().toString()
									.trim())) {
						if (phoneEdit.getText().toString().length() == 11) {
							validPhone = true;
						} else {
							validPhone = false;
						}
					}

					checkChanged();
					watcherEnabled = true;
				}
				break;

			case 2:
				if (watcherEnabled) {
					watcherEnabled = false;

					// The detail text goes through the same filter, so spaces and punctuation are
					// removed from addresses too.
					String filteredText = ChatEditText
							.filterInvalidChars(
									detailEdit.getText().toString())
							.replaceAll("[^0-9a-zA-Z\\u4e00-\\u9fa5]", "");
					if (detailEdit.getText().length() >= 60
							|| filteredText.length() != detailEdit.getText()
									.toString().length()) {
						int editStart = Math.max(0, detailEdit.getSelectionStart()
								- (detailEdit.getText().toString().length() - filteredText
										.length()));

						if (detailEdit.getText().length() >= 60) {
							// Cut at 60 characters with the detail-length toast, matching the
							// upper bound that onClick enforces.
							if (filteredText.length() >= 60) {
								filteredText = filteredText
										.substring(0, 60);
								editStart = editStart <= filteredText
										.length() ? editStart : filteredText
										.length();
								ToastUtil
										.show(PersonalEditShippingAddress.this,
												PersonalEditShippingAddress.this.getResources()
														.getString(
																R.string.personal_info_update_toast10),
												0, ToastUtil.ToastStyle.LOAD_FAILURE);
							}
							detailEdit.setText(filteredText);
							detailEdit.setSelection(editStart);
						} else {
							detailEdit.setText(filteredText);
							detailEdit.setSelection(editStart);
						}

					}
					// checkChanged runs after every edit, filtered or not, so the save button
					// follows the current text.
					checkChanged();
					watcherEnabled = true;
				}
				break;
			}
		}

	}

}
