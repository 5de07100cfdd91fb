/*
 * Shows a dialog that cannot be cancelled, whose confirm button counts down from a given number of
 * seconds and closes the dialog at zero. show() starts a CountdownThread, which posts the
 * remaining count once per second through a CountdownHandler. The handler writes the count into
 * the button label and dismisses the dialog on the zero message. Any dismissal runs
 * CountdownDismissListener, which clears the thread's running flag so its loop ends.
 */
package com.qualarel.didi.client.common.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.qualarel.didi.client.R;

public class CountdownDialog extends Dialog implements View.OnClickListener {
    private Handler handler;
    private View contentView;
    /**
     * The starting count. show() reads it on every call, so each time the dialog is shown again
     * the countdown restarts from the full value.
     */
    private int seconds;
    Button confirmButton;
    CountdownThread countdownThread;

    public CountdownDialog(Context context, int seconds) {
        super(context, R.style.dialog_tran);
        contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_demand_send_succ, null);
        confirmButton = (Button) contentView.findViewById(R.id.bt_confirm);
        confirmButton.setOnClickListener(this);
        this.seconds = seconds;
        // Neither an outside touch nor the back key can close the dialog. The button and the
        // countdown are the only ways out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnDismissListener(new CountdownDismissListener(this));
        // A Handler made with no looper argument binds to the looper of the thread running this
        // constructor. The countdown thread's messages are handled there, not on the countdown
        // thread.
        handler = new CountdownHandler(this);
        setContentView(contentView);
    }

    /**
     * Package-visible so that CountdownHandler can close the dialog.
     */
    final void dismissDialog() {
        dismiss();
    }

    @Override
    public void show() {
        // A fresh thread is made on every show, because a Java Thread can be started only once.
        countdownThread = new CountdownThread(seconds);
        countdownThread.start();
        super.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                // Dismissing here also stops the countdown, through the dismiss listener set in
                // the constructor.
                dismiss();
                break;
            default:
                break;
        }
    }


    class CountdownThread extends Thread {
        /**
         * volatile, so the loop sees the false value written by the dismiss listener on another
         * thread.
         */
        volatile boolean running = true;
        int remaining = 0;

        public void setRunning(boolean running) {
            this.running = running;
        }

        public CountdownThread(int seconds) {
            remaining = seconds;
        }

        @Override
        public void run() {
            super.run();
            // post the remaining seconds once per second until zero or stopped
            while (running) {
                // Zero is included. With seconds = 3 the messages carry 3, 2, 1 and 0; then
                // remaining is -1 and the loop breaks.
                if (remaining >= 0) {
                    Message message = new Message();
                    message.arg1 = remaining;
                    handler.sendMessage(message);
                    remaining--;
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }
        }
    }

}
