/*
 * Runnable that starts voice recording in the chat. It updates the tip text and background, sets
 * voiceRecording, vibrates, records the start time and requests audio focus, then starts the
 * recording display and the clock.
 */
package com.qualarel.didi.client.common.chat.chat;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.utils.AudioFocusHelper;

class PayWechatClickListener implements Runnable{
    final PersonalChat chat;
    
    
    PayWechatClickListener(PersonalChat chat) {
        this.chat = chat;
    }
    
    @Override
    public void run() { // 开始录音
        chat.logDebug("PersonalChat", "startRecord run");
        chat.voiceTipText.setText(chat.getString(R.string.common_record_songkai_send));
        chat.voiceLongLayout.setBackgroundResource(R.drawable.chat_voicelong_gray_bg);
        chat.voiceRecording = true;
        
        ClientApplication.getInstance().startVibration();
       
        // The start time is set before startDisplayRecording and startClock run, so both see the
        // value from this run.
        chat.recordStartTime = System.currentTimeMillis();
        
        AudioFocusHelper.requestAudioFocus(chat.getApplicationContext(), true);
        
        chat.startDisplayRecording();
        
        chat.startClock();
    }
    
   
}
