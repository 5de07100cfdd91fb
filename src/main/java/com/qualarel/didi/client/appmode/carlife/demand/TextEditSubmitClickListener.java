/*
 * Validates and returns the typed title. Blank or whitespace-only input shows a short tip and
 * keeps the screen open. Otherwise the trimmed text is returned under the extra "send" with
 * RESULT_OK, and the screen closes.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class TextEditSubmitClickListener implements View.OnClickListener {
    final DiDiTextEditActivity activity;

    TextEditSubmitClickListener(DiDiTextEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.titleEdit.getText().toString().trim() == null
                || "".equals(activity.titleEdit.getText().toString().trim())) {
            Toast.makeText(activity, "不能为空", Toast.LENGTH_SHORT).show();
        } else {
            activity.setResult(android.app.Activity.RESULT_OK, new Intent().putExtra("send", activity.titleEdit.getText().toString().trim()));
            activity.finish();
        }
    }
}
