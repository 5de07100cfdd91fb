package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.widget.TextView;

import com.qualarel.didi.client.R;

/**
 * 确认对话框：内容、取消与确认两个按钮，即提示对话框RemindDialog
 */
public class ConfirmDialog extends RemindDialog {

    public interface ConfirmDialogListener extends RemindDialogListener {
    }

    public interface OnButtonClickListener extends RemindDialogListener {
    }

    public ConfirmDialog(Context context, String content, String cancelText, String sureText, RemindDialogListener listener) {
        super(context, content, cancelText, sureText, listener);
    }

    /**
     * Colours are ARGB values for the content, cancel and confirm texts; a background of 0 keeps
     * the layout's own.
     */
    public ConfirmDialog(Context context, String content, String cancelText, String sureText, RemindDialogListener listener,
                         int contentColor, int cancelColor, int sureColor, int cancelBackground, int sureBackground) {
        this(context, content, cancelText, sureText, listener);
        TextView cancelView = (TextView) findViewById(R.id.cancel);
        TextView sureView = (TextView) findViewById(R.id.sure);
        ((TextView) findViewById(R.id.content)).setTextColor(contentColor);
        cancelView.setTextColor(cancelColor);
        sureView.setTextColor(sureColor);
        if (cancelBackground != 0) {
            cancelView.setBackgroundResource(cancelBackground);
        }
        if (sureBackground != 0) {
            sureView.setBackgroundResource(sureBackground);
        }
    }
}
