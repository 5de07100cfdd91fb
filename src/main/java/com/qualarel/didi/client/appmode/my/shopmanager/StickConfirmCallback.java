/*
 * Runs when the user confirms the stick dialog. It reads the note id (getContent) from notesList
 * at the position stored in StickConfirmClick. It then calls deleteNote with an empty second
 * argument.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.common.views.RemindDialog;

/**
 * 置顶确认回调。
 *
 * <p>确认置顶后调用 {@link ShopNotesFragment#deleteNote(String, String)}。
 *
 * @see StickConfirmClick
 */
class StickConfirmCallback implements RemindDialog.RemindDialogListener {

    /** 所属点击监听器引用，通过它访问适配器的 fragment */
    final StickConfirmClick parent;

    StickConfirmCallback(StickConfirmClick parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        // The list is read at confirm time, so the position refers to the list as it is now.
        parent.adapter.fragment.deleteNote(parent.adapter.fragment.notesList.get(parent.position).getContent(), "");
    }

    @Override
    public void onCancel() {
        // no-op
    }
}
