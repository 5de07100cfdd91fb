package com.qualarel.didi.client.common.chat.chat;

class PayAlipayClickListener implements Runnable{

    final PersonalChat chat;
    
    
    PayAlipayClickListener(PersonalChat chat) {
        this.chat = chat;
    }
    
    @Override
    public void run() {
        chat.logDebug("PersonalChat", "mPollTask run");
        // Reads one amplitude sample per run and reposts chat.volumeUpdateRunnable, which gives a 200 ms
        // polling loop.
        double ratio = chat.soundRecorder.getAmplitude() ;
        chat.updateVolumeDisplay(ratio);
        // 再次放入回调
        chat.handler2.postDelayed(chat.volumeUpdateRunnable, 200); // 每200ms录一次
   }
}
