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
     * RESULT_OK. On an I/O error a stack trace is printed and RESULT_CANCELED is returned.
     */
    @Override
    public void onClick(View v) {
        Bitmap clipped = activity.getClipBitmap();
        boolean saved = false;
        try {
            FileOutputStream out = new FileOutputStream(activity.filePath);
            saved = clipped.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        }
        Intent i = new Intent();
        i.putExtra("BACK_PATH", activity.filePath);
        activity.setResult(saved ? Activity.RESULT_OK : Activity.RESULT_CANCELED, i);
        activity.finish();
        clipped.recycle();
        ImageSelection.selectedImages.clear();
    }
}
