/*
 * Shows three switches for message, bell and vibration notices and keeps each one in step with a
 * flag held by ClientApplication. initData copies the current flag values onto the switches, and
 * initEvent writes every switch change straight back to its flag. Turning the bell switch on plays
 * a short sound once as a sample. Turning the vibration switch on vibrates the device briefly. The
 * switches are bound in initView, and both initData and initEvent use them.
 */
package com.qualarel.didi.client.personal;

import android.app.Service;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.views.SlipButton;

import java.io.IOException;

// 系统设置页面通知设置
public class PersonalSettingNotice extends BaseActivity {
    private SlipButton sbPSNBellNotice;// 铃声提醒
    private SlipButton sbPSNMsgNotice;// 新消息提醒
    private SlipButton sbPSNVibratorNotice;// 振动提醒

    @Override
    public boolean isDebugEnabled() {
        return true;
    }

    // 初始化数据
    @Override
    public void initData() {
        // 是否关闭系统消息推送
        if (ClientApplication.getApplication().isCloseReceiveSystemMsg()) {
            // Each switch is set to the same boolean its flag returns, and the bell and vibration
            // switches below follow the same rule.
            sbPSNMsgNotice.setCheck(true);
        } else {
            sbPSNMsgNotice.setCheck(false);
        }
        // 是否关闭铃声
        if (ClientApplication.getApplication().isCloseBell()) {
            sbPSNBellNotice.setCheck(true);
        } else {
            sbPSNBellNotice.setCheck(false);
        }
        // 是否关闭震动
        if (ClientApplication.getApplication().isCloseVibrator()) {
            sbPSNVibratorNotice.setCheck(true);
        } else {
            sbPSNVibratorNotice.setCheck(false);
        }
    }

    // 监听事件
    @Override
    public void initEvent() {
        // 新消息提醒
        sbPSNMsgNotice.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean CheckState) {
                // The new switch state is stored as it is, with no other side effect.
                ClientApplication.getApplication().setIsCloseReceiveSystemMsg(CheckState);
            }
        });

        // 铃声提醒
        sbPSNBellNotice.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean CheckState) {
                ClientApplication.getApplication().setIsCloseBell(CheckState);
                // A sample is played only when the switch becomes checked. Unchecking just stores
                // the flag.
                if(CheckState) {
                    /** 播放提示音 */
                    MediaPlayer mPlayer = new MediaPlayer();
                    // The sound goes to the music stream, so it follows the media volume.
                    mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // No reference to the player is kept after this listener returns, so the
                    // player releases itself when playback ends.
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    // The raw resource is read through its file descriptor with its start offset
                    // and length, because it may be stored inside the package file rather than as
                    // a file of its own.
                    AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.sound);
                    try {
                        mPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                        mPlayer.prepare();
                        file.close();
                        /** 不循环播放 */
                        mPlayer.setLooping(false);
                        mPlayer.start();
                    } catch (IOException e) {
                        // If setting the source or preparing fails, playback has not started and
                        // the completion listener will not run, so the player is released here.
                        mPlayer.release();
                    }
                }

            }
        });

        // 震动提醒
        sbPSNVibratorNotice.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean CheckState) {
                ClientApplication.getApplication().setIsCloseVibrator(CheckState);
                if(CheckState) {
                    // Vibrates for 200 milliseconds as a sample, only when the switch becomes
                    // checked.
                    Vibrator vibrator = (Vibrator) getApplication().getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);
                    vibrator.vibrate(200);
                }

            }
        });
    }

    // 初始化V
    @Override
    public void initView() {
        setContentView(R.layout.personal_setting_notice);
        CommonTitleBar.setBgColor(this, getResources().getColor(R.color.main_theme_color));
        CommonTitleBar.addTitle(this, null, getString(R.string.didi_setting_cen_notice), false);
        sbPSNMsgNotice = (SlipButton) findViewById(R.id.sbPSNMsgNotice);
        sbPSNBellNotice = (SlipButton) findViewById(R.id.sbPSNBellNotice);
        sbPSNVibratorNotice = (SlipButton) findViewById(R.id.sbPSNVibratorNotice);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the screen. Every switch change was already stored as it happened, so
        // nothing is saved here.
        finish();
    }
}
