/*
 * Opens PersonalCreateNote from the owning ShopNotesFragment when the ThrottledClickListener base
 * calls onSafeClick. The Intent carries no extras, unlike EditNoteClick, which adds "mode" and
 * "id".
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

/**
 * 创建笔记按钮点击监听器。
 *
 * @see PersonalCreateNote
 */
class CreateNoteClickListener extends ThrottledClickListener {

    /** 所属 Fragment 引用，供 onSafeClick 内部访问 Fragment 实例字段与方法 */
    final ShopNotesFragment fragment;

    CreateNoteClickListener(ShopNotesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onSafeClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), PersonalCreateNote.class));
    }
}
