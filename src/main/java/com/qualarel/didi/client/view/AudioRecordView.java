/*
 * Records an AMR voice clip into a cache folder on external storage, switches the layout between
 * recording, cancel and normal looks, and reports each stage through RecordChangeListener.
 * startRecord starts the recorder, a Timer task set for maxTime and a one-second countdown thread.
 * stopRecord stops all three. It is called by the host or by RecordHandler when the task fires,
 * and it then keeps or deletes the file based on elapsed time and the isSend flag. Both background
 * threads reach the views only by posting messages to RecordHandler. recordFileName is the state
 * that links a recording to getRecordFilePath and deleteRecordFile.
 */
package com.qualarel.didi.client.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.util.AudioPlayerUtils;
import com.qualarel.didi.client.util.RecordFileUtils;
import com.mellalix.xmpp.core.helper.XmppFileHelper;
import com.mellalix.xmpp.core.helper.XmppSoundRecorderHelper;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class AudioRecordView extends LinearLayout {

    private RecordHandler handler;
    private View contentView;
    private ImageView cancelImage;
    private RippleView rippleView;
    private RelativeLayout recordLayout;
    private TextView remainText;
    private TextView tipText;

    // 录制时间控制
    /** 最长录制时间，单位毫秒，默认20秒 */
    private long maxTime = 20 * 1000;

    /** 最短录制时间，单位毫秒，默认3秒 */
    private long minTime = 3 * 1000;

    /**
     * Wall-clock milliseconds. stopRecord compares their difference with minTime.
     */
    private long startTime;
    private long stopTime;

    private XmppSoundRecorderHelper soundRecorder;

    /**
     * A Timer lives only while a recording runs. Its thread only posts to handler, so stopRecord
     * runs on the thread that built this view.
     */
    private Timer timer;
    private StopRecordTask stopTask = null;

    private Context context;

    /**
     * Set on each startRecord. Only deleteRecordFile clears it, and only when it finds and deletes
     * the file, so after a kept recording it still names that clip.
     */
    private String recordFileName = null;

    private RecordChangeListener changeListener;
    private CountdownThread countdownThread;
    /**
     * Written by CountdownThread just before it posts MESSAGE_COUNTDOWN, and read by RecordHandler
     * when it shows the remaining time.
     */
    private int remainSeconds = 0;

    public AudioRecordView(Context context) {
        super(context);
        initViews(context);
        addView(contentView);

    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        addView(contentView);
    }

    @SuppressLint("NewApi")
    public AudioRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
        addView(contentView);
    }

    private void initViews(Context context) {
        contentView = View.inflate(context, R.layout.recordview, null);
        this.context = context;
        recordLayout = (RelativeLayout) contentView.findViewById(R.id.rl_record);
        cancelImage = (ImageView) contentView.findViewById(R.id.iv_record_imgcancel);
        rippleView = (RippleView) contentView.findViewById(R.id.rib_yuanquan);
        remainText = (TextView) contentView.findViewById(R.id.tv_record_remaindtext);
        tipText = (TextView) contentView.findViewById(R.id.tv_record_tiptext);
        handler = new RecordHandler();

        soundRecorder = new XmppSoundRecorderHelper();

    }

    /**
     * If startRecording throws, only onRecordError is reported. The look, startTime, the recording
     * state and onRecordStart are all left untouched.
     */
    public void startRecord() {
        remainText.setVisibility(View.GONE);

        // 录制文件名
        recordFileName = RecordFileUtils.generateFileName() + ".amr";
        try {
            startRecording(recordFileName);

        } catch (Exception e) {
            // 录制出错
            e.printStackTrace();
            if (changeListener != null) {
                changeListener.onRecordError();
            }
            return;
        }

        showRecordingState();

        // Stamped only after a successful start. stopRecord measures the clip length from here.
        startTime = System.currentTimeMillis();

        AudioPlayerUtils.setRecordingState(context, true);

        if (changeListener != null) {
            changeListener.onRecordStart();
        }
    }

    /**
     * Called with true by RecordHandler when maxTime elapses, so a clip stopped automatically is
     * kept. With minTime 3000, a stop 2500 ms after start deletes the file and reports
     * onRecordTooShort even when isSend is true. A stop at 5000 ms keeps the file only if isSend
     * is true. onRecordStop is reported in every case, after any too-short notice.
     */
    public void stopRecord(boolean isSend) {
        remainText.setVisibility(View.GONE);

        // The recorder, timer and countdown are stopped before the clip length is judged or the
        // file is deleted.
        stopRecording();

        showNormalState();
        stopTime = System.currentTimeMillis();
        if (stopTime - startTime < minTime) {
            // 录制时间太短
            deleteRecordFile();
            if (changeListener != null) {
                changeListener.onRecordTooShort();
            }
        } else {
            if (!isSend) {
                deleteRecordFile();
            }
        }
        if (changeListener != null) {
            changeListener.onRecordStop();
        }
    }

    /**
     * Shows the record layout with the ripple running and the record_shanghua_cancel tip, and
     * hides the cancel image.
     */
    public void showRecordingState() {
        recordLayout.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);
        tipText.setText("" + getResources().getString(R.string.record_shanghua_cancel));
        rippleView.startRipple();
        cancelImage.setVisibility(View.GONE);
    }

    /**
     * 显示取消状态
     */
    public void showCancelState() {
        // Only changes the look. The recording goes on until stopRecord is called.
        recordLayout.setVisibility(View.GONE);
        tipText.setVisibility(View.VISIBLE);
        tipText.setText("" + getResources().getString(R.string.record_songkai_cancel));
        rippleView.stopRipple();
        cancelImage.setVisibility(View.VISIBLE);
    }

    /**
     * 显示正常状态
     */
    public void showNormalState() {
        // Hides the tip and cancel image and stops the ripple, but keeps the record layout
        // visible.
        recordLayout.setVisibility(View.VISIBLE);
        rippleView.stopRipple();
        cancelImage.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
    }

    /**
     * 录音进度改变监听器
     */
    public static interface RecordChangeListener {

        /** 录音开始 */
        public void onRecordStart();

        /** 录音错误 */
        public void onRecordError();

        /** 录音结束 */
        public void onRecordStop();

        /** 录音时间太短 */
        public void onRecordTooShort();
    }

    /**
     * 录音进度改变监听器
     * 
     * @param changeListener
     */
    public void setRecordChangeListener(RecordChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * 获取最长录音时间，毫秒
     * 
     * @return 最长录音时间，毫秒
     */
    public long getMaxTime() {
        return maxTime;
    }

    /**
     * 设置最长录音时间，毫秒
     * 
     * @param maxTime 最长录音时间
     */
    public void setMaxTime(long maxTime) {
        // Read only when a recording starts, both as the stop-task delay and as the countdown
        // length, so a change does not affect a recording already running.
        this.maxTime = maxTime;
    }

    /**
     * 设置最短录音时间，毫秒
     * 
     * @param minTime 最短录音时间
     */
    public void setMinTiem(long minTime) {
        // Read in stopRecord, so a change applies to a recording already in progress.
        this.minTime = minTime;
    }

    private void startCountdown(int seconds) {
        // A new thread is made on each call. cancelCountdown is what ends the previous one.
        countdownThread = new CountdownThread(seconds);
        countdownThread.start();
    }

    private void cancelCountdown() {
        if (countdownThread != null) {
            countdownThread.stopCountdown();
            countdownThread = null;
        }
    }

    /**
     * With maxTime 20000 the countdown gets 20 seconds. A maxTime under 1000 gives 0, so the
     * countdown never posts anything.
     */
    private void startRecording(String fileName) {
        String path = this.getRecordDir();
        soundRecorder.start(path + File.separator + fileName);
        stopTask = new StopRecordTask();
        // Created lazily because stopRecording cancels the Timer and drops it, and a cancelled
        // java.util.Timer cannot schedule new tasks.
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(stopTask, maxTime);
        startCountdown((int) (maxTime / 1000));
    }

    /**
     * Each scheduled piece is null-checked, so a stop when nothing is scheduled leaves them alone.
     * soundRecorder.stop and the recording-state update still run.
     */
    private void stopRecording() {
        if (stopTask != null) {
            stopTask.cancel();
            stopTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Drops a MESSAGE_STOP_RECORD that the task may already have posted, so a manual stop is
        // not followed by a second stopRecord(true).
        handler.removeMessages(RecordHandler.MESSAGE_STOP_RECORD);
        soundRecorder.stop();
        AudioPlayerUtils.setRecordingState(context, false);
        cancelCountdown();
    }

    /**
     * 获取临时录音目录
     */
    private String getRecordDir() {
        // The folder is created on demand so the recorder has somewhere to write.
        File path = new File(XmppFileHelper.getSDCardPath() + File.separator + "htCache/VoiceCache/");
        if (!path.exists()) {
            path.mkdirs();
        }
        return path.getAbsolutePath();
    }

    /**
     * 获取临时录音文件路径
     * 
     * @return 临时录音文件路径
     */
    public String getRecordFilePath() {
        // Without a name this returns an empty string. deleteRecordFile then finds no file and
        // does nothing.
        if (recordFileName == null) {
            return "";
        }
        // Same location as getRecordDir plus the file name, but this does not create the folder.
        return XmppFileHelper.getSDCardPath() + File.separator + "htCache/VoiceCache/" + File.separator + recordFileName;
    }

    public void deleteRecordFile() {
        File file = new File(this.getRecordFilePath());
        if (file.exists()) {
            file.delete();
            recordFileName = null;
        }
    }

    public String getTmpRecordFileName() {
        return recordFileName;
    }

    /**
     * Runs once on the Timer thread after maxTime. Clearing stopTask tells stopRecording that
     * there is nothing left to cancel.
     */
    class StopRecordTask extends TimerTask {

        @Override
        public void run() {
            handler.sendEmptyMessage(RecordHandler.MESSAGE_STOP_RECORD);
            stopTask = null;
        }

    }

    /**
     * Starting from 20, it wakes once a second. At about 17, 18 and 19 seconds the count is 3, 2
     * and 1, and each of those posts MESSAGE_COUNTDOWN. It loops until stopCountdown clears the
     * volatile flag, which makes a flag set on the UI thread visible here.
     */
    public class CountdownThread extends Thread {

        private volatile boolean running = true;

        private int seconds = 0;

        public CountdownThread(int seconds) {
            this.seconds = seconds;
        }

        public void stopCountdown() {
            running = false;
        }

        @Override
        public void run() {
            super.run();
            while (running) {
                try {
                    Thread.sleep(1000);
                    seconds--;
                    if (seconds > 0 && seconds < 4 && handler != null) {
                        remainSeconds = seconds;
                        handler.sendEmptyMessage(RecordHandler.MESSAGE_COUNTDOWN);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private class RecordHandler extends Handler {

        private static final int MESSAGE_STOP_RECORD = 1;
        private static final int MESSAGE_COUNTDOWN = 3;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Timer expiry: stop and keep the file.
                case MESSAGE_STOP_RECORD:
                    stopRecord(true);
                    break;
                // Shows the seconds that CountdownThread stored in remainSeconds.
                case MESSAGE_COUNTDOWN:
                    remainText.setVisibility(View.VISIBLE);
                    remainText.setText("还可以录:" + remainSeconds + "秒");
                    break;
                default:
                    break;

            }
        }

    }
}
