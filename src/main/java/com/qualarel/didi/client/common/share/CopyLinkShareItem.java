package com.qualarel.didi.client.common.share;

import android.content.Context;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.qualarel.didi.client.R;

/**
 * 复制链接。
 */
public class CopyLinkShareItem extends ShareTarget {

    public CopyLinkShareItem() {
        iconRes = R.drawable.copy_link_ico;
        nameRes = R.string.copy_link;
    }

    @Override
    public void share() {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(titleUrl);
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }
}
