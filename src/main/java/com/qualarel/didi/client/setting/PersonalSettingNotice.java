/*
 * Notification settings screen with three slip switches for message, bell and vibration notices.
 * initView inflates the layout and binds the switches, initData sets each switch from the matching
 * ClientApplication flag, and initListener attaches one change listener to each switch. Both later
 * steps dereference the fields that initView assigns, so initView must run first.
 */
package com.qualarel.didi.client.setting;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.views.SlipButton;

public class PersonalSettingNotice extends BaseActivity {

    @Override
    public boolean isDebugEnabled() {
        return true;
    }

    private SlipButton msgSlip;
    private SlipButton bellSlip;
    private SlipButton vibratorSlip;

    @Override
    public void initView() {
        setContentView(R.layout.personal_setting_notice);
        TitleBarHelper.setTitle(this, getString(R.string.didi_setting_cen_notice));
        msgSlip =(SlipButton) findViewById(R.id.sbPSNMsgNotice);
        bellSlip = (SlipButton) findViewById(R.id.sbPSNBellNotice);
        vibratorSlip = (SlipButton) findViewById(R.id.sbPSNVibratorNotice);
    }

    @Override
    public void initData(){
        // Each switch is set from its flag as it reads when initData runs, and all three blocks
        // follow the same true/false pattern.
        if (ClientApplication.getInstance().isReceiveEnabled()){
            msgSlip.setCheck(true);
        }else{
            msgSlip.setCheck(false);
        }

        if (ClientApplication.getInstance().isBellEnabled()){
            bellSlip.setCheck(true);
        }else{
            bellSlip.setCheck(false);
        }

        if (ClientApplication.getInstance().isVibratorEnabled()){
            vibratorSlip.setCheck(true);
        }else{
            vibratorSlip.setCheck(false);
        }
    }

    @Override
    public void initListener() {
        msgSlip.setOnChangedListener(new PayWechatListener(this));
        bellSlip.setOnChangedListener(new PayAlipayListener(this));
        vibratorSlip.setOnChangedListener(new PayUnionListener(this));
    }

    @Override
    public void onBackPressed() {
        // Ends the activity directly instead of going through the default back handling.
        finish();
    }
}
