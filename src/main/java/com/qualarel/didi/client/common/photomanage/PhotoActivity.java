/*
 * Base activity that gets images from the camera or an in-app album, saves compressed copies into
 * an app folder chosen by pictureSource, and hands the resulting paths to subclass callbacks.
 * openCamera, openAlbum and openCrop start child activities with request codes 9, 10 and 11, and
 * onActivityResult dispatches on those codes. Single-choice album picks go to the crop screen
 * first, and its result comes back as code 11 through onPhotosPicked. The open methods and the
 * result handler share the static capturePath and pickedPaths and the fields fileName and
 * pictureSource, which a subclass sets before calling an open method.
 */
package com.qualarel.didi.client.common.photomanage;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CacheDirs;
import com.qualarel.didi.client.common.imagebrowse.album.PhotoAlbumActivity;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.BitmapStorage;
import com.qualarel.didi.client.common.utils.PreclipActivity;
import com.qualarel.didi.client.common.views.TipsToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public abstract class PhotoActivity extends BaseActivity {

    protected final String tag2 = "PhotoActivity";
    /**
     * Camera output folder under external storage; openCamera creates it before each capture.
     */
    private static final File cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    /**
     * Static, so the album's returned path list is visible across instances; it is cleared once
     * the list has been processed.
     */
    static ArrayList pickedPaths;
    /**
     * Static: set by openCamera before the camera launches and read when result code 9 arrives.
     */
    static String capturePath;
    private static String defaultFlag = "1";
    /**
     * Stays DEGREE_ERROR until the first orientation reading reaches the forwarder.
     */
    static DegreeState degreeState = DegreeState.DEGREE_ERROR;
    OrientationSensor orientationSensor = null;
    OrientationCallback orientationListener;
    /**
     * Chooses the destination folder for saved images: 1 is the avatar folder, 2 is the chat
     * folder, and any other value is the image cache folder.
     */
    protected int pictureSource = 0;
    /**
     * Preset by a subclass. Only the avatar branch keeps a preset name; the other branches replace
     * it with a timestamped one.
     */
    protected String fileName = null;
    private boolean singleChoice = false;

    /**
     * The forwarder is built here, but the sensor needs a Context, so it is created in onCreate.
     */
    public PhotoActivity() {
        this.orientationListener = new OrientationForwarder(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orientationSensor = new OrientationSensor(this);
        orientationSensor.setListener(orientationListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, for any request code, is reported through onCancelled.
        if (resultCode == RESULT_OK) {
            // 10: album selection
            if (requestCode == 10) {
                if (data != null) {
                    try {
                        // If no name was preset, a timestamped cache name is built, for example
                        // IMG_<date>_<time>.jpg.cache.
                        if (TextUtils.isEmpty(fileName)) {
                            fileName = buildImageFileName(null, true);
                        }

                        pickedPaths = data.getStringArrayListExtra("pic_list");
                        if (pickedPaths != null) {
                            final ArrayList resultList = new ArrayList();
                            for (int i = 0; i < pickedPaths.size(); i++) {
                                String path = (String) pickedPaths.get(i);
                                DebugLog.logInfo(tag2, pictureSource + " 返回路径=" + path);
                                boolean isSucess = false;
                                String resultPath = null;
                                // In the avatar branch, resultPath is built from the avatar
                                // folder, but compressToStorage receives only the file name and
                                // not that folder.
                                if (pictureSource == 1) {
                                    resultPath = CacheDirs.getAvatarDir().getAbsolutePath() + File.separator + fileName;
                                    isSucess = BitmapStorage.compressToStorage(path, fileName, 240);
                                } else if (pictureSource == 2) {
                                    // The loop index is added to the name so that items saved
                                    // within the same second get distinct names, for example
                                    // ..._0.jpg.cache and ..._1.jpg.cache.
                                    fileName = buildImageFileName(String.valueOf(i), true);
                                    final String pathDir = CacheDirs.getChatDir().getAbsolutePath();
                                    resultPath = pathDir + File.separator + fileName;
                                    isSucess = BitmapStorage.saveCompressedImage(path, pathDir, fileName, 240);
                                } else {
                                    fileName = buildImageFileName(String.valueOf(i), true);
                                    final String pathDir = CacheDirs.getImgCacheDir().getAbsolutePath();
                                    resultPath = pathDir + File.separator + fileName;
                                    isSucess = BitmapStorage.saveCompressedImage(path, pathDir, fileName, 240);
                                }
                                // Items that fail to save are dropped, so resultList can be
                                // shorter than pickedPaths.
                                if (isSucess) {
                                    resultList.add(resultPath);
                                }
                            }

                            pickedPaths = null;
                            // In single-choice mode only the first saved path goes to cropping.
                            // The cropped path comes back later under request code 11.
                            if (singleChoice && resultList.isEmpty()) {
                                TipsToast.showTips(PhotoActivity.this, getResources().getString(R.string.notice_info_get_image_failed), 0);
                            } else if (singleChoice) {
                                String singlepath = (String) resultList.get(0);
                                openCrop(singlepath);
                            } else {
                                onPhotosPicked(resultList);
                            }
                        } else {
                            TipsToast.showTips(PhotoActivity.this, getResources().getString(R.string.notice_info_get_image_failed), 0);
                        }
                    } catch (Exception e) {
                        // Any exception while processing album results closes the activity without
                        // reporting through the callbacks.
                        finish();
                        e.printStackTrace();
                    }
                }
            // 9: camera capture
            } else if (requestCode == 9) {
                try {
                    // A null MIME type lets the scanner infer the type from the .jpg extension, so
                    // the new photo appears in the device gallery.
                    MediaScannerConnection.scanFile(PhotoActivity.this, new String[]{capturePath}, new String[]{null}, null);
                    DebugLog.logDebug(tag2, pictureSource + ",capturePath>>" + capturePath);
                    boolean isSucess = false;
                    String resultPath = null;
                    // In this branch the preset-or-timestamp name is used only for pictureSource
                    // 1; the other branches rebuild it without an index.
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = buildImageFileName(null, true);
                    }

                    if (pictureSource == 1) {
                        resultPath = CacheDirs.getAvatarDir().getAbsolutePath() + File.separator + fileName;
                        isSucess = BitmapStorage.compressToStorage(capturePath, fileName, 240);
                    } else if (pictureSource == 2) {
                        fileName = buildImageFileName(null, true);
                        final String pathDir = CacheDirs.getChatDir().getAbsolutePath();
                        resultPath = pathDir + File.separator + fileName;
                        isSucess = BitmapStorage.saveCompressedImage(capturePath, pathDir, fileName, 240);
                    } else {
                        fileName = buildImageFileName(null, true);
                        final String pathDir = CacheDirs.getImgCacheDir().getAbsolutePath();
                        resultPath = pathDir + File.separator + fileName;
                        isSucess = BitmapStorage.saveCompressedImage(capturePath, pathDir, fileName, 240);
                    }
                    if (isSucess) {
                        onPhotoPicked(resultPath, null);
                    } else {
                        TipsToast.showTips(PhotoActivity.this, getResources().getString(R.string.notice_info_get_image_failed), 0);
                    }
                } catch (Exception e) {
                    // A failure here calls no callback and shows the failure toast.
                    System.gc();
                    TipsToast.showTips(PhotoActivity.this, getResources().getString(R.string.notice_info_get_image_failed), 0);
                }
            // 11: crop result
            } else if (requestCode == 11) {
                // The crop activity returns its output path under "BACK_PATH", and it is delivered
                // as a one-element list.
                String cropPath = data.getStringExtra("BACK_PATH");
                ArrayList<String> list = new ArrayList<String>();
                list.add(cropPath);
                onPhotosPicked(list);

            }
        } else {
            // Reached for cancellations and failures of any of the three request codes.
            onCancelled();
        }
    }

    protected abstract void onPhotoPicked(String path, Bitmap bitmap);

    protected abstract void onPhotosPicked(ArrayList list);

    protected abstract void onCancelled();

    protected void openCamera() {
        // The folder is created before the mounted check; the check decides whether the camera is
        // launched at all.
        cameraDir.mkdirs();
        String storageState = Environment.getExternalStorageState();
        if (!storageState.equals(android.os.Environment.MEDIA_MOUNTED)) {
            TipsToast.showTips(this, getString(R.string.sdinexist), 1);
        } else {
            // cacheFlag is false, so the camera file is a plain IMG_<date>_<time>.jpg, which the
            // scanner can index after the capture.
            capturePath = new File(cameraDir, buildImageFileName(null, false)).getAbsolutePath();
            final Intent it = createCaptureIntent(new File(capturePath));
            startActivityForResult(it, 9);
        }
    }

    /**
     * EXTRA_OUTPUT asks the camera app to write the full-size image to the given file instead of
     * returning a thumbnail.
     */
    public static Intent createCaptureIntent(final File file) {
        final Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return it;
    }

    /**
     * Builds "IMG_" plus a yyyyMMdd_HHmmss timestamp, then "_" plus index when index is non-empty,
     * then ".jpg", then ".cache" when cacheFlag is true. For example, index "3" with cacheFlag
     * true gives IMG_<date>_<time>_3.jpg.cache.
     */
    private String buildImageFileName(String index, boolean cacheFlag) {
        final Date time = new Date(System.currentTimeMillis());
        // Locale.US keeps the digits ASCII whatever the device locale is.
        final SimpleDateFormat fmt = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US);
        final StringBuilder sb = new StringBuilder(fmt.format(time));
        if (!TextUtils.isEmpty(index)) {
            sb.append("_" + index);
        }

        sb.append(".jpg");
        if (cacheFlag) {
            sb.append(".cache");
        }
        return sb.toString();
    }

    /**
     * pictureNumber is passed to the album as "pic_number". singleChoice is remembered for when
     * result code 10 arrives.
     */
    protected void openAlbum(boolean singleChoice, int pictureNumber) {
        this.singleChoice = singleChoice;
        Intent it = new Intent(this, PhotoAlbumActivity.class);
        it.putExtra("pic_number", pictureNumber);
        startActivityForResult(it, 10);
    }

    /**
     * An empty path starts nothing, so no further result or callback follows.
     */
    protected void openCrop(String singlepath) {
        if (!TextUtils.isEmpty(singlepath)) {
            Intent it = new Intent(this, PreclipActivity.class);
            it.putExtra("TO_PATH", singlepath);
            startActivityForResult(it, 11);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
