/*
 * Notification settings screen with three switches for message receipt, bell and vibration.
 * initData copies the current ClientApplication flags into the switches and initEvents gives each
 * switch its own toggle listener. initData relies on initLayout having already filled the switch
 * fields.
 */
package com.qualarel.didi.client.appmode.my.setting;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.views.SlipButton;

/**
 * 设置相关-通知设置
 */
public class PersonalSettingNotice extends BaseActivity {

	private SlipButton msgNoticeSwitch;
	private SlipButton bellNoticeSwitch;
	private SlipButton vibrateNoticeSwitch;

	@Override
	public void initData() {

		// Each if/else simply mirrors one boolean flag into its switch.
		if (ClientApplication.getInstance().isReceiveEnabled()) {
			msgNoticeSwitch.setCheck(true);
		} else {
			msgNoticeSwitch.setCheck(false);
		}
		if (ClientApplication.getInstance().isBellEnabled()) {
			bellNoticeSwitch.setCheck(true);
		} else {
			bellNoticeSwitch.setCheck(false);
		}
		if (ClientApplication.getInstance().isVibratorEnabled()) {
			vibrateNoticeSwitch.setCheck(true);
		} else {
			vibrateNoticeSwitch.setCheck(false);
		}
	}

	@Override
	public void initEvents() {
		// Each switch gets its own listener class, constructed with this activity.
		msgNoticeSwitch.setOnChangedListener(new NoticeToggleListener(this));
		bellNoticeSwitch.setOnChangedListener(new SoundToggleListener(this));
		vibrateNoticeSwitch.setOnChangedListener(new VibrateToggleListener(this));
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.personal_setting_notice);
		// Unlike the feedback and update screens, the title bar here gets no back listener.
		CommonTitleBar.addSimpleTitle(this, getString(R.string.didi_setting_cen_notice));

		msgNoticeSwitch = (SlipButton) findViewById(R.id.sbPSNMsgNotice);
		bellNoticeSwitch = (SlipButton) findViewById(R.id.sbPSNBellNotice);
		vibrateNoticeSwitch = (SlipButton) findViewById(R.id.sbPSNVibratorNotice);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean isDebugEnabled() {
		return true;
	}

}
