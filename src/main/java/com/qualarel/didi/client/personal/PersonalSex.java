/*
 * Lets the member pick a sex from two options. initData reads the "sex" intent extra and marks the
 * matching option. The man and woman rows get OrderData and PasswordDialog listeners, which share
 * one Intent instance. saveSex passes a chosen value to ImageUploader.updateUserInfo, with
 * SaveSexCallback receiving the result.
 */
package com.qualarel.didi.client.personal;

import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.login.MemberModel;

import java.util.HashMap;

/**
 * 设置性别界面
 */
public class PersonalSex extends BaseActivity {

	ImageView manIcon; // 选择图标男
	ImageView womanIcon; // 选择图标女

	private TextView manText; // 性别男
	private TextView womanText; // 性别女

	private RelativeLayout manLayout; // 男
	private RelativeLayout womanLayout; // 女

	public String sex;
	private ImageUploader saveTask;
	/**
	 * Read once, when the activity object is constructed.
	 */
	MemberModel currentUser = ClientApplication.getInstance().getUserInfo();

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initView() {
		setContentView(R.layout.personal_sex);
		TitleBarHelper.initTitleWithBack(this, "性别", new SexBackListener(this));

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
		selectSex(sex);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Compares the value with the label texts on screen, so it must equal a label exactly, and a
	 * value that matches neither leaves both icons unchanged. Choosing one option sets the other
	 * option's icon back to the unselected drawable.
	 */
	public void selectSex(String sex) {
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
	public void initListener() {
		// The same Intent instance is handed to both listeners.
		final Intent intent = new Intent();
		
		// 点击男
		manLayout.setOnClickListener(new OrderData(this, intent));

		// 点击女
		womanLayout.setOnClickListener(new PasswordDialog(this, intent));
	}

	private void saveSex(String i) {
		saveTask = new ImageUploader(new SaveSexCallback(this));
		// The request map holds only the sex key with the given value.
		HashMap m = new HashMap();
		m.put("sex", i);
		saveTask.setActivity(this);
		saveTask.updateUserInfo(m);
	}
}
