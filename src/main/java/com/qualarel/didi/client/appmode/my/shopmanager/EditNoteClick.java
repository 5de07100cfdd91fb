/*
 * Opens PersonalCreateNote to edit one note from the list. Before starting it, the click records
 * the row position in the fragment's selectedPosition. The Intent carries the "mode" and "id"
 * extras that the editor reads.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

/**
 * 编辑笔记按钮点击监听器。
 *
 * <p>动作：记录选中位置，跳转 {@link PersonalCreateNote} 进入编辑模式。
 */
class EditNoteClick extends ThrottledClickListener {

    /** 所属适配器引用，通过它访问 fragment */
    final ShopNotesFragment.NoteAdapter adapter;
    /** 当前笔记位置 */
    final int position;
    /** 当前笔记数据 */
    final ShopNotesFragment.NoteItem note;

    EditNoteClick(ShopNotesFragment.NoteAdapter adapter, int position, ShopNotesFragment.NoteItem note) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.note = note;
    }

    @Override
    public void onSafeClick(View v) {
        // Saved on the fragment so the row that was opened is still known after the editor
        // returns.
        adapter.fragment.selectedPosition = position;
        Intent intent = new Intent(adapter.fragment.getActivity(), PersonalCreateNote.class);
        intent.putExtra("mode", "edit");
        // getContent holds the note's "id" field, because NoteListHandler stores "id" through
        // setContent.
        intent.putExtra("id", note.getContent());  // 笔记id
        adapter.fragment.startActivity(intent);
    }
}
