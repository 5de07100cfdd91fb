/*
 * Decides whether a save tap goes ahead. It sends message 0 to the activity's handler, which
 * returns or submits the text, except when changed text is empty.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.ToastUtil;

/**
 * func: 保存按钮
 */
class EditSaveClickListener implements View.OnClickListener {
    final PersonalEditActivity activity;

    EditSaveClickListener(PersonalEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Order matters: unchanged text (compared after trim) or a maxLength of 70 is sent even
        // when empty. Example: original "abc", field cleared and maxLength 10 gives the toast. The
        // length test uses the untrimmed text, so a field of only spaces is sent.
        if (activity.originalText.equals(activity.contentEdit.getText().toString().trim())) {
            activity.handler.sendEmptyMessage(0);
        } else if (activity.maxLength == 70) {
            activity.handler.sendEmptyMessage(0);
        } else if (activity.contentEdit.getText().equals("") || activity.contentEdit.getText().length() == 0) {
            ToastUtil.showToast(activity, activity.getResources().getString(R.string.personal_info_update_toast2), 1, ToastUtil.ToastStyle.LOAD_FAILURE);
        } else {
            activity.handler.sendEmptyMessage(0);
        }
    }
}
