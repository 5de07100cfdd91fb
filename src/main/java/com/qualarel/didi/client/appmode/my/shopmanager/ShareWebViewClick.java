/*
 * Opens a note's detail page in ShareNetWebview. The row position is recorded in the fragment's
 * selectedPosition first. The URL comes from getShareUrl, which holds the note's "link" field.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.web.webview.ShareNetWebview;

/**
 * 笔记详情点击监听器。
 *
 * <p>动作：记录选中位置，跳转 {@link ShareNetWebview} 打开笔记详情页。
 */
class ShareWebViewClick extends ThrottledClickListener {

    /** 所属适配器引用，通过它访问 fragment */
    final ShopNotesFragment.NoteAdapter adapter;
    /** 当前笔记位置 */
    final int position;
    /** 当前笔记数据 */
    final ShopNotesFragment.NoteItem note;

    ShareWebViewClick(ShopNotesFragment.NoteAdapter adapter, int position, ShopNotesFragment.NoteItem note) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.note = note;
    }

    @Override
    public void onSafeClick(View v) {
        adapter.fragment.selectedPosition = position;
        Intent intent = new Intent(adapter.fragment.getActivity(), ShareNetWebview.class);
        intent.putExtra("url", note.getShareUrl()); //详情url
        adapter.fragment.startActivity(intent);
    }
}
