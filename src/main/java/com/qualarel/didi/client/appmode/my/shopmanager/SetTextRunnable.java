/*
 * Fills the note editor on the UI thread from a ResultBean: its message becomes the title, and its
 * records are rendered into contentLayout.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.appmode.my._beans.ResultBean;

class SetTextRunnable implements Runnable {

    final PersonalCreateNote activity;
    final ResultBean resultBean;

    SetTextRunnable(PersonalCreateNote activity, ResultBean resultBean) {
        this.activity = activity;
        this.resultBean = resultBean;
    }

    @Override
    public void run() {
        // Concatenating with "" turns a null message into the text "null" rather than throwing.
        activity.titleEdit.setText("" + resultBean.getMessage());
        //将光标追踪到内容的最后
        activity.titleEdit.setSelection(activity.titleEdit.getText().length());
        activity.renderItems(activity.contentLayout, resultBean.getRecords());
    }
}
