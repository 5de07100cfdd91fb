package com.qualarel.didi.client.appmode.carnival;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qualarel.didi.client.appmode.carnival.bean.RegisterFormBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名表的选择框：mode "1" 单选（onSingleSelect），"2" 多选（onMultiSelect，按选项顺序）。The choice
 * is handed on when the confirm button is pressed; cancel closes it.
 */
public class SelectDialog {
    private AlertDialog dialog;

    public SelectDialog(Context context, String mode, final List<RegisterFormBean.FormOption> options,
                        String cancelText, String confirmText, final Callback listener) {
        String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = options.get(i).getLabel();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setNegativeButton(cancelText, null);
        if ("2".equals(mode)) {
            final boolean[] checked = new boolean[names.length];
            builder.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    checked[which] = isChecked;
                }
            });
            builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    List<RegisterFormBean.FormOption> list = new ArrayList<>();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            list.add(options.get(i));
                        }
                    }
                    listener.onMultiSelect(list);
                }
            });
        } else {
            final int[] selected = {-1};
            builder.setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selected[0] = which;
                }
            });
            builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (selected[0] >= 0) {
                        listener.onSingleSelect(options.get(selected[0]));
                    }
                }
            });
        }
        dialog = builder.create();
    }

    public void show() {
        dialog.show();
    }

    /** 选择结果 */
    public static class Callback {
        public void onSingleSelect(RegisterFormBean.FormOption option) {
        }

        public void onMultiSelect(List<RegisterFormBean.FormOption> options) {
        }
    }
}
