/*
 * Shows a spinning progress wheel with a message, in a dialog that the back key can cancel but an
 * outside touch cannot. onCreate builds the views once. dismiss stops the wheel and drops it, and
 * the next show finds it and restarts it, so one instance can be shown again.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseAlertDialog;
import com.qualarel.didi.client.common.animation.MessageTexts;

public class LoadingDialog extends BaseAlertDialog {
    private TextView messageText;

    private ProgressWheel progressWheel;
    /**
     * Set from MessageTexts.getLoadingText() by the one-argument constructor.
     */
    private String message = null;
    private Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_loading);
        this.message = MessageTexts.getLoadingText();
        this.context = context;
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }

    public LoadingDialog(Context context, String message) {
        super(context, R.style.dialog_loading);
        this.message = message;
        this.context = context;
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        progressWheel.spin();

        progressWheel.setBarColor(Color.RED);
        progressWheel.setRimColor(Color.LTGRAY);

        messageText = (TextView) findViewById(R.id.tvDialogLoading);
        messageText.setText(message);
    }

    @Override
    public void show() {
        super.show();
        // On first show, onCreate has already started the wheel. After a dismiss the field is
        // null, so the wheel is found and spun again.
        if (progressWheel == null) {
            progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
            if (progressWheel != null) {
                progressWheel.spin();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (progressWheel != null) {
            progressWheel.stopSpinning();
            progressWheel = null;
        }
    }

    public void setMessage(String message) {
        try {

            // Before onCreate has run, messageText is null and the call changes nothing. A null
            // message is also ignored.
            if (message != null && null != messageText) {
                this.message = message;
                messageText.setText(this.message);
            }
        }catch (Exception e){

        }

    }
}
