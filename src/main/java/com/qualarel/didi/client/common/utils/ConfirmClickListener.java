package com.qualarel.didi.client.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.imagebrowse.album.ImageSelection;

//返回按钮功能处理类
class ConfirmClickListener implements View.OnClickListener {
    final PreclipActivity activity;

    ConfirmClickListener(PreclipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clears the shared selection and returns the original path with RESULT_CANCELED,
        // with no crop.
        ImageSelection.selectedImages.clear();
        Intent i = new Intent();
        i.putExtra("BACK_PATH", activity.filePath);
        activity.setResult(Activity.RESULT_CANCELED, i);
        activity.onBackPressed();
    }
}
