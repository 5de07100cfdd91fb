/*
 * Throttled click on a note row's stick control. It shows a RemindDialog with the stick question,
 * cancel and OK labels, and a StickConfirmCallback that holds this listener.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.views.RemindDialog;

/**
 * 置顶确认监听器，弹出置顶确认对话框。
 */
class StickConfirmClick extends ThrottledClickListener {
    final ShopNotesFragment.NoteAdapter adapter;
    /**
     * Row index that StickConfirmCallback uses to look up the note in notesList.
     */
    final int position;

    StickConfirmClick(ShopNotesFragment.NoteAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSafeClick(View v) {
        new RemindDialog(adapter.fragment.getActivity(), adapter.fragment.getResources().getString(R.string.activity_my_page_my_notes_list_item_stick_if), adapter.fragment.getResources().getString(R.string.publish_demand_express_cacnel), adapter.fragment.getResources().getString(R.string.dialog_ok), new StickConfirmCallback(this)).show();
    }
}
