/*
 * Lets the user pick a sex from two rows and marks the choice with radio icons. initData reads the
 * current value from the "sex" intent extra and highlights the row whose label text equals it.
 * initEvents gives both rows click listeners that share one Intent. saveSex sends the chosen value
 * through PersonalRequest, which reports to PersonalSexResultListener.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.login.MemberModel;

import java.util.HashMap;

/**
 * 性别选择
 *
 */
public class PersonalSex extends BaseActivity {

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	ImageView manIcon;
	ImageView womanIcon;
	private TextView manText;
	private TextView womanText;
	private RelativeLayout manLayout;
	private RelativeLayout womanLayout;
	public String sex;
	private PersonalRequest sexRequest;
	/**
	 * Read when the activity object is constructed, before onCreate runs, from the application's
	 * login info.
	 */
	MemberModel userInfo = ClientApplication.getInstance().getLoginInfo();

	@Override
	public void initLayout() {
		setContentView(R.layout.personal_sex);
		CommonTitleBar.addSimpleTitle(this, "性别", new PersonalSexBackListener(this));
		manIcon = (ImageView) findViewById(R.id.sexman);
		womanIcon = (ImageView) findViewById(R.id.sexwoman);
		manText = (TextView) findViewById(R.id.man_tv);
		womanText = (TextView) findViewById(R.id.woman_tv);
		manLayout = (RelativeLayout) findViewById(R.id.man_rl);
		womanLayout = (RelativeLayout) findViewById(R.id.woman_rl);

	}

	@Override
	public void initData() {
		sex = getIntent().getStringExtra("sex");
		showSelectedSex(sex);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void showSelectedSex(String sex) {
		// Matching is against the labels' displayed text, so the value must equal the man_tv or
		// woman_tv text exactly; a value matching neither leaves both icons as the layout set
		// them.
		if (sex != null && !this.sex.equals("")) {
			if (sex.equals(manText.getText().toString())) {
				womanIcon.setBackgroundResource(R.drawable.radio_btn);
				manIcon.setBackgroundResource(R.drawable.radio_btn_sel);
			} else if (sex.equals(womanText.getText().toString())) {
				manIcon.setBackgroundResource(R.drawable.radio_btn);
				womanIcon.setBackgroundResource(R.drawable.radio_btn_sel);
			}
		}
	}

	@Override
	public void initEvents() {
		// One Intent is shared by both listeners, so extras put by either click land on the same
		// object.
		Intent intent = new Intent();
		manLayout.setOnClickListener(new SexMaleClickListener(this, intent));
		womanLayout.setOnClickListener(new SexFemaleClickListener(this, intent));
	}

	/**
	 * A new PersonalRequest replaces sexRequest on each call, and only the "sex" key is sent to
	 * updateUserInfo.
	 */
	final void saveSex(String select_sex) {
		sexRequest = new PersonalRequest(new PersonalSexResultListener(this));
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("sex", select_sex);
		sexRequest.setActivity(this);
		sexRequest.updateUserInfo(parameters);
	}
}
