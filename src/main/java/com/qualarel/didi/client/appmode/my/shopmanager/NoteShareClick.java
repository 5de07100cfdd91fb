/*
 * Opens the share panel for one note with two targets, WeChat and Moments. A new ShareManager is
 * built on each click and stored in the fragment's shareDialog, replacing the previous one. The
 * note's stored fields are then passed to show.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.common.share.ShareWechat;
import com.qualarel.didi.client.common.share.ShareWechatMoments;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享按钮点击监听器。
 *
 * <p>动作：创建 {@link ShareManager}，注册微信和朋友圈分享项，打开分享面板。
 */
class NoteShareClick extends ThrottledClickListener {

    /** 所属适配器引用，通过它访问 fragment */
    final ShopNotesFragment.NoteAdapter adapter;
    /** 当前笔记数据 */
    final ShopNotesFragment.NoteItem note;

    NoteShareClick(ShopNotesFragment.NoteAdapter adapter, ShopNotesFragment.NoteItem note) {
        super();
        this.adapter = adapter;
        this.note = note;
    }

    @Override
    public void onSafeClick(View v) {
        adapter.fragment.shareDialog = new ShareManager(adapter.fragment.getActivity(), v);
        List wechatItems = new ArrayList<>();
        wechatItems.add(new ShareWechat());         //微信
        wechatItems.add(new ShareWechatMoments());  //朋友圈
        adapter.fragment.shareDialog.setShareItems(wechatItems);
        // Given the field mapping in NoteListHandler, these are the note's title, description,
        // share link and image URL.
        adapter.fragment.shareDialog.show(note.getTime(), note.getTitle(), note.getNoteId(), note.getImageUrl());
    }
}
