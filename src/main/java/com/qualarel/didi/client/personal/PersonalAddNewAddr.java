/*
 * Adds a new delivery address or edits an existing one, depending on the "type" extra ("add" or
 * "change"). In change mode the fields are pre-filled from the serialized "data" bean, and delete,
 * finish and default-address controls are shown. getParams copies and checks the inputs, then
 * fetchData sends the request. The response callback posts a message to h whose what holds the
 * outcome and whose arg1 holds the operation. h shows a toast, sets a result code and finishes.
 * The region is picked in PersonalSelectAddr and comes back through onActivityResult.
 */
package com.qualarel.didi.client.personal;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.http.IInfoReceive;
import com.qualarel.didi.client.view.NormalToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加、修改收货地址
 */
public class PersonalAddNewAddr extends BaseActivity implements View.OnClickListener {
	/**
	 * Written by the response callback before it sends message 0, and read by h when it shows the
	 * failure toast.
	 */
	private String failedMsg = "";
	TextView addr;
	private EditText nameEd, phoneEd, emailEd, detailAddrEd;
	/**
	 * Operation codes carried in msg.arg1. On success the handler also passes the same numbers to
	 * setResult: 1 for delete, 2 for add, 3 for change.
	 */
	public static final int DELETE_ADDR = 1;
	public static final int ADD_ADDR = 2;
	public static final int CHANGE_ADDR = 3;
	private View rightBtn;
	private Button deleteBtn, finishBtn; // 删除按钮，完成按钮
	private View setDefaultAddrView;
	private View btnView;
	private CheckBox checkBox;
	private TextView title;
	private String type;
	private String deleteId = "";
	/**
	 * Request parameters. getParams and onActivityResult write them, fetchData reads them, and the
	 * change branch of h copies them into _bean.
	 */
	private String name = "", email = "", provinceId = "", cityId = "",
			areaId = "", address = "", mobile = "", isDefault = "";
	/**
	 * Set only in change mode; the delete and change paths read its id, and the change result
	 * returns it after updating it.
	 */
	private AddrInfoBean _bean;
	private static final int SELECT_ADDR = 1;
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.personal_add_new_addr_base);
		CommonTitleBar.addTitle(this, new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		}, "修改收货地址", "完成", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getParams(ADD_ADDR);
			}
		}, false);
		title = (TextView) findView(1);
		rightBtn = findView(3);
		addr = (TextView) findView(R.id.addr_ed);
		nameEd = (EditText) findView(R.id.name_ed);
		phoneEd = (EditText) findView(R.id.phone_ed);
		emailEd = (EditText) findView(R.id.email_ed);
		detailAddrEd = (EditText) findView(R.id.detail_addr_ed);
		checkBox = (CheckBox) findView(R.id.checkBox);
		// Callers must supply "type"; the mode checks here and in initEvent call equals on it
		// directly.
		type = getIntent().getStringExtra("type"); // 判断是添加还是修改地址
		if (type.equals("add")) {
			title.setText("添加收货地址");
		} else if (type.equals("change")) {
			AddrInfoBean bean = (AddrInfoBean) getIntent().getSerializableExtra(
					"data");
			_bean = bean;
			addr.setText(bean.getLocation());
			nameEd.setText(bean.getName());
			phoneEd.setText(bean.getPhoneNum());
			emailEd.setText(bean.getEmail());
			detailAddrEd.setText(bean.getAddr());
			// The bean stores the default flag as an int, and 1 means default.
			checkBox.setChecked(bean.getIsDefaultAddr() == 1);
			provinceId = bean.getProvinceId();
			cityId = bean.getCityId();
			areaId = bean.getAreaId();
			// In change mode the title bar's right button is hidden, so saving goes through
			// finishBtn and CHANGE_ADDR instead of ADD_ADDR.
			rightBtn.setVisibility(View.GONE);
			btnView = findView(R.id.btnView);
			btnView.setVisibility(View.VISIBLE);
			deleteBtn = (Button) findView(R.id.deleteBtn);
			finishBtn = (Button) findView(R.id.finishBtn);
			setDefaultAddrView = findView(R.id.set_default_addr);
			setDefaultAddrView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * type is one of DELETE_ADDR, ADD_ADDR or CHANGE_ADDR. It is captured by the callback so the
	 * reply can be matched to the operation that sent it.
	 */
	private void fetchData(final int type) {
		PersonalRequestImpl request = new PersonalRequestImpl(
				new IInfoReceive() {

					@Override
					public void onMsgReceiver(IInfoReceive.ResponseObj receiveInfo) {
						// Obtained from h, so sendMessage delivers it to h's handleMessage.
						Message msg = h.obtainMessage();
						try {
							JSONObject obj = new JSONObject(
									receiveInfo.getJsonStr());
							// Status 1 means success. Any other status sets what 0 and saves the
							// server's "info" text. A reply that is not valid JSON, or that lacks
							// these keys, sets what -2.
							int status = obj.getInt("status");
							if (status == 1) {
								msg.what = 1;
							} else {
								msg.what = 0;
								failedMsg = obj.getString("info");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = -2;
						}
						msg.arg1 = type;
						h.sendMessage(msg);
					}
				});
		request.setActivity(this);
		switch (type) {
		case DELETE_ADDR:
			request.getAddress(deleteId);
			break;
		case ADD_ADDR:
			// Add and change make the same call and differ only in the last argument: "0" here,
			// and the existing address id for a change.
			request.addAddress(name, email, provinceId, cityId, areaId, address,
					mobile, isDefault,"0");
			break;
		case CHANGE_ADDR:
			request.addAddress(name, email, provinceId, cityId, areaId, address,
					mobile, isDefault,_bean.getId());
			break;
		}
	}

	private Handler h = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Parse failures (what -2) end silently with no toast, and the activity stays open.
			case -2:
				break;
			case 0:
				NormalToast.showToast(PersonalAddNewAddr.this, failedMsg, 0);
				break;
			case 1:
				switch (msg.arg1) {
				case DELETE_ADDR:
					NormalToast.showToast(PersonalAddNewAddr.this, "删除成功", 0);
					setResult(1);
					finish();
					break;
				case ADD_ADDR:
					NormalToast.showToast(PersonalAddNewAddr.this, "添加成功", 0);
					setResult(2);
					finish();
					break;
				case CHANGE_ADDR:
					NormalToast.showToast(PersonalAddNewAddr.this, "修改成功", 0);
					Intent i = new Intent();
					// Copies the submitted values into the existing bean so the caller receives
					// the edited address in the result intent under "data".
					_bean.setAddr(address);
					_bean.setLocation(addr.getText().toString().trim());
					_bean.setEmail(email);
					// isDefault is always "1" or "0" here, because CHANGE_ADDR is only reached
					// through getParams, which sets it before sending.
					_bean.setIsDefaultAddr(Integer.parseInt(isDefault));
					_bean.setName(name);
					_bean.setPhoneNum(mobile);
					i.putExtra("data", _bean);
					setResult(3, i);
					finish();
					break;
				}
				break;
			}
		};
	};

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		addr.setOnClickListener(this);
		if (type.equals("add")) {

		} else if (type.equals("change")) {
			setDefaultAddrView.setOnClickListener(this);
			deleteBtn.setOnClickListener(this);
			finishBtn.setOnClickListener(this);
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a confirmed selection with data replaces the region text and ids; a cancelled pick
		// keeps the previous values.
		if(requestCode==SELECT_ADDR&&resultCode == RESULT_OK&&data!=null){
			addr.setText(data.getStringExtra("addr"));
			provinceId = data.getStringExtra("provinceId");
			cityId	   = data.getStringExtra("cityId");
			areaId	   = data.getStringExtra("areaId");
		}
	}

	private void getParams(int type) {
		name = getEditTextStr(nameEd);
		mobile = getEditTextStr(phoneEd);
		email = getEditTextStr(emailEd);
		address = getEditTextStr(detailAddrEd);
		if (checkBox.isChecked()) {
			isDefault = "1";
		} else {
			isDefault = "0";
		}
		// If any required field is empty, a toast is shown and no request is sent.
		if (name.equals("") || mobile.equals("") || email.equals("")
				|| address.equals("") || addr.getText().equals("")) {
			NormalToast.showToast(this, "请输入完整信息", 0);
		} else {
			fetchData(type);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_default_addr:
			// Tapping the whole default-address row flips the checkbox, so the user does not need
			// to hit the box itself.
			if (checkBox.isChecked()) {
				checkBox.setChecked(false);
			} else {
				checkBox.setChecked(true);
			}
			break;
		// 修改地址时，保存地址
		case R.id.finishBtn:
			getParams(CHANGE_ADDR);
			break;
		// 删除收货地址
		case R.id.deleteBtn:
			// fetchData reads the deleteId field, so the id must be copied from the bean before
			// the call.
			deleteId = _bean.getId();
			fetchData(DELETE_ADDR);
			break;
		case R.id.addr_ed:
			startActivityForResult(new Intent(this,PersonalSelectAddr.class),SELECT_ADDR);
			break;
		}
	}

}
