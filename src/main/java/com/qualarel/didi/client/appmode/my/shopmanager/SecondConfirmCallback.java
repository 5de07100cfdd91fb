/*
 * Handles the answer to the dialog opened by SecondConfirmClickListener. Confirming shows a
 * success-styled toast built from the fragment's resources, and cancelling leaves everything as it
 * is.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.RemindDialog;
import com.qualarel.didi.client.common.views.ToastUtil;

class SecondConfirmCallback implements RemindDialog.RemindDialogListener {
    final SecondConfirmClickListener parent;

    SecondConfirmCallback(SecondConfirmClickListener secondConfirmClickListener) {
        this.parent = secondConfirmClickListener;
    }

    @Override
    public void onConfirm() {
        // The fragment must still be attached, since both the context and the toast text come from
        // it through parent.owner.
        ToastUtil.show(this.parent.owner.fragment.getActivity(), this.parent.owner.fragment.getResources().getString(R.string.evaluation_article_list_item_show_toast1), 0, ToastUtil.ToastStyle.LOAD_SUCCESS);
    }

    @Override
    public void onCancel() {
    }
}
