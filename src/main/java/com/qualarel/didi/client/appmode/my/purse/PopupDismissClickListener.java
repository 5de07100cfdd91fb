/*
 * Holds the popup it acts on; the clicked view is handed to hideKeyboard, and dismiss is called
 * only after that.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.View;

// 隐藏键盘并关闭窗口
class PopupDismissClickListener implements View.OnClickListener {
    final ExchangePopupWindow dialog;

    PopupDismissClickListener(ExchangePopupWindow dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.hideKeyboard(v);
        dialog.dismiss();
    }
}
