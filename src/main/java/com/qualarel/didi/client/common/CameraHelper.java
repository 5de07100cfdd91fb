package com.qualarel.didi.client.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.qualarel.didi.client.common.photomanage.PhotoChoose;

/**
 * Opens the camera or the album for a screen through PhotoChoose. The result comes back to the
 * screen's onActivityResult: request code 3 with one path (camera), 1 with a path list (album),
 * both under "getphoto.pathkey". The request forms first ask for the permission: code 7 for the
 * camera, 8 for storage; the screen opens the camera or album from onRequestPermissionsResult.
 */
public class CameraHelper {
    private static CameraHelper instance = null;

    private final Activity activity;

    private CameraHelper(Activity activity) {
        this.activity = activity;
    }

    public static synchronized CameraHelper getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new CameraHelper(activity);
        }
        return instance;
    }

    public static CameraHelper with(Activity activity) {
        return getInstance(activity);
    }

    /** Drops the held screen. */
    public static synchronized void release() {
        instance = null;
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 8);
    }

    /** 拍照 */
    public void openCamera() {
        Intent intent = new Intent(activity, PhotoChoose.class);
        intent.putExtra("getphoto.key", 0);
        activity.startActivityForResult(intent, 3);
    }

    public void startCamera() {
        openCamera();
    }

    /** 拍照, once the camera permission is held. */
    public void takePhoto() {
        if (hasCameraPermission()) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 7);
        }
    }

    public void requestCamera() {
        takePhoto();
    }

    /** 从相册选择: crop picks one photo and crops it; otherwise up to count photos. */
    public void openAlbum(boolean crop, int count) {
        Intent intent = new Intent(activity, PhotoChoose.class);
        intent.putExtra("getphoto.key", crop ? 2 : 1);
        intent.putExtra("pictrue_number", count);
        activity.startActivityForResult(intent, 1);
    }

    public void startAlbum(boolean crop, int count) {
        openAlbum(crop, count);
    }

    /** 从相册选择, once the storage permissions are held. */
    public void choosePhotos(boolean crop, int count) {
        if (hasStoragePermission()) {
            openAlbum(crop, count);
        } else {
            requestStoragePermission();
        }
    }

    public void requestAlbum(boolean crop, int count) {
        choosePhotos(crop, count);
    }

    public void pickFromAlbum(boolean crop, int count) {
        choosePhotos(crop, count);
    }

    public void pickPhoto(boolean crop, int count) {
        choosePhotos(crop, count);
    }

    /** Saves through the callback once the storage permissions are held. */
    public void requestSave(SaveCallback callback) {
        if (hasStoragePermission()) {
            callback.onSave();
        } else {
            requestStoragePermission();
        }
    }
}
