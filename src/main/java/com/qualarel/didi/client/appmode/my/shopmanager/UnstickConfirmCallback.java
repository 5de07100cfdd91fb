/*
 * Runs when the user confirms the unstick dialog. It reads the note id (getContent) from notesList
 * at the position stored in UnstickConfirmClick. It then calls deleteNote with "del" as the second
 * argument.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.common.views.RemindDialog;

/**
 * 取消置顶确认回调。
 *
 * <p>确认取消置顶后调用 {@link ShopNotesFragment#deleteNote(String, String)}。
 *
 * @see UnstickConfirmClick
 */
class UnstickConfirmCallback implements RemindDialog.RemindDialogListener {

    /** 所属点击监听器引用，通过它访问适配器的 fragment */
    final UnstickConfirmClick parent;

    UnstickConfirmCallback(UnstickConfirmClick parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        // Only the second argument differs from StickConfirmCallback. The list is read now, not
        // when the dialog opened.
        parent.adapter.fragment.deleteNote(parent.adapter.fragment.notesList.get(parent.position).getContent(), "del");
    }

    @Override
    public void onCancel() {
        // no-op
    }
}
