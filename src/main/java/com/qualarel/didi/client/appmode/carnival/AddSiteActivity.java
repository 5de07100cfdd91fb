/*
 * Collects a venue: the AddressInfo from the "backforth" extra shows its province, city and
 * district, tapping that area opens AddManagement to pick another, and the user enters a detailed
 * address and a venue name. On commit both fields are required. The values are sent through
 * ActivityRequest.addSite, and on success the response body becomes the address id and the
 * AddressInfo is returned under "address" with RESULT_OK. The static AddressForth.addSiteMode flag
 * is set true when backing out and false on commit.
 */
package com.qualarel.didi.client.appmode.carnival;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.carnival.request.ActivityRequest;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.cityselection.AddManagement;
import com.qualarel.didi.client.common.cityselection.AddressForth;
import com.qualarel.didi.client.common.cityselection.AddressInfo;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.views.ToastUtil;

public class AddSiteActivity extends BaseActivity implements View.OnClickListener {
	private TextView addressArea;
	private EditText addressDetailEdit;
	private LinearLayout addressAreaLayout;
	private EditText siteNameEdit;
	private TextView commitButton;
	private ActivityRequest siteService;
	private AddressInfo address;
	private String siteName;

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState,
			PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_addsite);
		TitleBarHelper.setup(this,"设置场地",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		addressArea = (TextView) findViewById(R.id.address_area);
		addressAreaLayout = (LinearLayout) findViewById(R.id.address_area_layout);
		addressAreaLayout.setOnClickListener(this);

		addressDetailEdit = (EditText) findViewById(R.id.address_detail);
		siteNameEdit = (EditText) findViewById(R.id.site_name_et);
		commitButton = (TextView) findViewById(R.id.site_commint);
		commitButton.setOnClickListener(this);
		// initData dereferences this, so the starting intent must carry an AddressInfo under
		// "backforth".
		address = (AddressInfo) getIntent().getSerializableExtra("backforth");

	}
	@Override
	public void onBackPressed() {
		finish();
		// finish() does not end this method, so the flag is still set after the activity is told
		// to close.
		AddressForth.addSiteMode = true;
	}
	@Override
	public void initData() {
		siteService = new ActivityRequest(this);
		addressArea.setText(address.getProvince() + " " + address.getCity()
				+ " " + address.getDistrict());
	}

	@Override
	public void initListener() {

	}

	/**
	 * 保存场地信息
	 */
	private void saveSite() {

		// The detailed address is checked before the venue name, so only the first missing field
		// is reported.
		if (TextUtils.isEmpty(addressDetailEdit.getText().toString().trim())) {
			ToastUtil.show(AddSiteActivity.this, "请输入详细输入地址",
					Toast.LENGTH_SHORT);
		} else {
			siteName = siteNameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(siteName)) {
				ToastUtil.show(AddSiteActivity.this, "请输入地址所在的场馆名称",
						Toast.LENGTH_SHORT);
			} else {

				// The trimmed values are stored on address before the request, so they are on the
				// object returned if the call succeeds.
				address.setDetail(addressDetailEdit.getText().toString()
						.trim());
				address.setSiteName(siteNameEdit.getText().toString().trim());

				siteService.addSite(
						siteNameEdit.getText().toString().trim(),
						address.getProvinceId(), address.getCityId(),
						address.getDistrictId(),
						addressDetailEdit.getText().toString().trim(),
						new DataCallback() {
							@Override
							public void onSuccess(Object body) {
								handleResult((String) body);

							}

							public void handleResult(String body) {
								// Passes the body to DataCallback's own onSuccess first, then uses
								// the body string as the new site id.
								super.onSuccess(body);
								address.setId(body);
								Intent it = new Intent();
								it.putExtra("address", address);
								AddSiteActivity.this.setResult(
										RESULT_OK, it);
								AddSiteActivity.this.finish();
							}
						});
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_area_layout:
			Intent it = new Intent();
			// The picker starts from an empty AddressInfo, and onActivityResult reads its choice
			// back from the "backpro" extra.
			it.putExtra("address", new AddressInfo());
			it.setClass(AddSiteActivity.this, AddManagement.class);
			startActivityForResult(it, 101);
			break;
		case R.id.site_commint:
			saveSite();
			// The flag is cleared as soon as saveSite returns, whether validation failed or the
			// request is still pending.
			AddressForth.addSiteMode = false;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code is accepted. The picked address replaces the whole object, so any
		// detail, name or id set on the old one is not carried over.
		if (resultCode == RESULT_OK && data != null) {
			AddressInfo picked = (AddressInfo) data.getSerializableExtra("backpro");
			if (picked != null) {
				address = picked;
				addressArea.setText(address.getProvince() + " "
						+ address.getCity() + " " + address.getDistrict());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
