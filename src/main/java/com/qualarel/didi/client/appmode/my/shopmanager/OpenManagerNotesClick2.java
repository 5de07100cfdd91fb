/*
 * Leaves NotePublishSuccesss for ManagerNotes. CLEAR_TOP with SINGLE_TOP brings an existing
 * ManagerNotes in the task forward and removes the activities above it. The current activity then
 * finishes.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.view.View;

/**
 * 打开笔记管理点击监听器 2。
 *
 * <p>点击后进入"笔记管理"页面。
 */
class OpenManagerNotesClick2 implements View.OnClickListener {

    /** 所属 Activity 引用 */
    final NotePublishSuccesss activity;

    OpenManagerNotesClick2(NotePublishSuccesss activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent noteIntent = new Intent(activity, ManagerNotes.class);
        noteIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        noteIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(noteIntent);
        activity.finish();
    }
}
