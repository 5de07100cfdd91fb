/*
 * A simple two-button prompt. The constructor inflates the layout, fills in the content, cancel
 * and confirm texts, and attaches a click listener to each button. Each listener dismisses the
 * dialog and then calls the matching method of the RemindDialogListener, if one was given.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.animation.AnimatedDialog;

/**
 * 对话框——提示（一般表单缺少对话框） view参考 res/layout/dialog_for_remind.xml
 */
public class RemindDialog extends AnimatedDialog {

    private View view;
    private TextView cancelView;
    private TextView sureView;
    private TextView contentView;
    private Context context;
    private String content;
    // 取消/确认
    private String cancelText;
    private String sureText;
    /**
     * Package-private so the cancel and confirm click listeners can read it. It may be null, and
     * they check for that.
     */
    RemindDialogListener listener;
    private static String TAG = "DialogForRemind";

    @Override
    protected View getAnimatedView() {
        return view;
    }

    public interface RemindDialogListener {
        void onConfirm();

        void onCancel();
    }

    public RemindDialog(Context context, String content, String cancelText, String sureText, RemindDialogListener listener) {
        super(context);
        setAnimatedDismiss(false);
        this.context = context;
        this.content = content;
        this.cancelText = cancelText;
        this.sureText = sureText;
        this.listener = listener;
        view = View.inflate(context, R.layout.dialog_for_remind, null);
        cancelView = (TextView) view.findViewById(R.id.cancel);
        sureView = (TextView) view.findViewById(R.id.sure);
        contentView = (TextView) view.findViewById(R.id.content);
        // The views exist as soon as the layout is inflated, so the texts can be set before
        // setContentView.
        updateTexts();
        setContentView(view);
        setupClickListeners();
    }

    private void setupClickListeners() {
        // Each button gets its own listener object, holding this dialog so it can dismiss it and
        // reach the listener.
        cancelView.setOnClickListener(new CancelClickListener(this));
        sureView.setOnClickListener(new ConfirmClickListener(this));
    }

    private void updateTexts() {
        cancelView.setText(cancelText);
        sureView.setText(sureText);
        contentView.setText(content);
    }
}
