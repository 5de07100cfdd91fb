/*
 * Activity that reads "getphoto.key" and related extras in initLayout to start the camera or the
 * album, and returns the chosen path or paths to its caller. Results go back in the launching
 * intent under "getphoto.pathkey", and a cancel returns RESULT_CANCELED.
 */
package com.qualarel.didi.client.common.photomanage;

import android.content.Intent;
import android.graphics.Bitmap;

import com.qualarel.didi.client.common.DebugLog;

import java.util.ArrayList;

/**
 * 选择照片
 *
 */
public class PhotoChoose extends PhotoActivity {

    int requestKey = -1;
    int pictureNumber = 1;

    @Override
    protected void onPhotoPicked(String path, Bitmap bitmap) {
        final Intent it = getIntent();
        // Here the extra holds a single String; onPhotosPicked stores a list under the same key,
        // so the caller must handle both types.
        it.putExtra("getphoto.pathkey", path);
        setResult(RESULT_OK, it);
        finish();
    }

    @Override
    protected void onPhotosPicked(ArrayList list) {
        final Intent it = getIntent();
        it.putExtra("getphoto.pathkey", list);
        setResult(RESULT_OK, it);
        finish();
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        requestKey = getIntent().getIntExtra("getphoto.key", -1);
        // The extra key is spelled "pictrue_number", and callers must use that exact spelling.
        pictureNumber = getIntent().getIntExtra("pictrue_number", 1);
        pictureSource = getIntent().getIntExtra("getphoto.type", 0);
        fileName = getIntent().getStringExtra("photo.name");
        if (requestKey == -1) {
            finish();
        }
        // A key of 0 opens the camera, 2 opens single-choice album mode with cropping, and any
        // other value opens multi-choice album mode.
        if (requestKey == 0) {

            openCamera();
        } else if (requestKey == 2) {
            openAlbum(true, pictureNumber);
        } else {
            openAlbum(false, pictureNumber);
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {

    }

    @Override
    protected void onCancelled() {
        DebugLog.logDebug("zyx", "finish");
        // Any non-OK child result reaches this through onCancelled.
        setResult(RESULT_CANCELED);
        finish();
    }
}
