package com.qualarel.didi.client.common.views;

import android.content.Context;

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
}
