/*
 * Throttled click on a note row's unstick control. It shows a RemindDialog with the unstick
 * question, cancel and OK labels, and an UnstickConfirmCallback that holds this listener.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.views.RemindDialog;

/**
 * 取消置顶确认监听器，弹出取消置顶确认对话框。
 */
class UnstickConfirmClick extends ThrottledClickListener {
    final ShopNotesFragment.NoteAdapter adapter;
    /**
     * Row index that UnstickConfirmCallback uses to look up the note in notesList.
     */
    final int position;

    UnstickConfirmClick(ShopNotesFragment.NoteAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSafeClick(View v) {
        new RemindDialog(adapter.fragment.getActivity(), adapter.fragment.getResources().getString(R.string.activity_my_page_my_notes_list_item_stick_if_cancle), adapter.fragment.getResources().getString(R.string.publish_demand_express_cacnel), adapter.fragment.getResources().getString(R.string.dialog_ok), new UnstickConfirmCallback(this)).show();
    }
}
