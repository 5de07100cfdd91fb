package com.qualarel.didi.client.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.qualarel.didi.client.common.imagebrowse.album.ImageSelection;

import java.io.FileOutputStream;
import java.io.IOException;

//确定按钮功能处理类
class SaveClipClickListener implements View.OnClickListener {
    final PreclipActivity activity;

    SaveClipClickListener(PreclipActivity activity) {
        this.activity = activity;
    }

    /**
     * Writes the clip area over the original file as JPEG quality 100 and returns its path with
     * RESULT_OK. On an I/O error only a stack trace is printed.
     */
    @Override
    public void onClick(View v) {
        Bitmap clipped = activity.getClipBitmap();
        try {
            FileOutputStream out = new FileOutputStream(activity.filePath);
            clipped.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent i = new Intent();
        i.putExtra("BACK_PATH", activity.filePath);
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
        clipped.recycle();
        ImageSelection.selectedImages.clear();
    }
}
