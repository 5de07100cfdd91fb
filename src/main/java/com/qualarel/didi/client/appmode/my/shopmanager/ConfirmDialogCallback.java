/*
 * Handles the answer to the dialog opened by ConfirmDialogClickListener. Confirming shows a
 * success-styled toast and cancelling does nothing.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.RemindDialog;
import com.qualarel.didi.client.common.views.ToastUtil;

class ConfirmDialogCallback implements RemindDialog.RemindDialogListener {
    final ConfirmDialogClickListener parent;

    ConfirmDialogCallback(ConfirmDialogClickListener confirmDialogClickListener) {
        this.parent = confirmDialogClickListener;
    }

    @Override
    public void onConfirm() {
        // Both the context and the toast text come from the fragment, reached through
        // parent.owner, so the fragment must still be attached to an activity when the user
        // confirms.
        ToastUtil.show(this.parent.owner.fragment.getActivity(), this.parent.owner.fragment.getResources().getString(R.string.evaluation_article_list_item_show_toast1), 0, ToastUtil.ToastStyle.LOAD_SUCCESS);
    }

    @Override
    public void onCancel() {
    }
}
