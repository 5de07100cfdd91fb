/*
 * Copies the link of one work to the system clipboard when its view is clicked, then shows a short
 * toast. The adapter supplies both the screen used as context and the works list, and the index is
 * fixed when the listener is built.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.views.ToastUtil;

class CopyLinkListener extends ThrottledClickListener {
    /**
     * Index into adapter.myOriginal.works; it is read only at click time, so it must still be
     * within the list's size then.
     */
    final int position;
    final MyOriginal.WorkAdapter adapter;

    CopyLinkListener(MyOriginal.WorkAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSafeClick(View v) {
        ((ClipboardManager) this.adapter.myOriginal.getSystemService("clipboard"))
                .setText(((MyOriginal.OriginalWork) this.adapter.myOriginal.works.get(this.position))
                        .getLink());
        ToastUtil.show(this.adapter.myOriginal, "链接已复制成功\n快去分享吧!",
                Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_NOIMG);
    }
}
