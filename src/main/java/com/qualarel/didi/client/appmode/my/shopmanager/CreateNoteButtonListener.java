package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

/**
 * 创建笔记按钮点击监听器。
 *
 * <p>点击后进入 {@link PersonalCreateNote} 创建笔记。
 *
 * @see PersonalCreateNote
 */
class CreateNoteButtonListener extends ThrottledClickListener {

    /** 所属 Fragment 引用，供 onSafeClick 内部访问 Fragment 实例字段与方法 */
    final ShopNotesFragment fragment;

    CreateNoteButtonListener(ShopNotesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Same action as CreateNoteClickListener: opens PersonalCreateNote with no extras, unlike the
     * edit path, which sends mode and id.
     */
    @Override
    public void onSafeClick(View v) {
        //写笔记
        fragment.startActivity(new Intent(fragment.getActivity(), PersonalCreateNote.class));
    }
}
