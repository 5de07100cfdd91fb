package com.qualarel.didi.client.common.zbar.capture;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.my.ScanActivity;
import com.qualarel.didi.client.common.zbar.DecodeManager;
import com.qualarel.didi.client.common.zbar.camera.CameraManager;

/**
 * 扫码循环：开始预览后逐帧在解码线程里解码，没扫到就取下一帧，扫到后交给页面；
 * 页面发回R.id.return_scan_result时把结果交给DecodeManager的回调
 */
public class ScanHandler extends Handler {

    private final ScanActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;

    public ScanHandler(ScanActivity activity) {
        this.activity = activity;
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        CameraManager.getInstance().startPreview();
        requestFrame();
    }

    private void requestFrame() {
        activity.drawViewfinder();
        CameraManager.getInstance().requestPreviewFrame(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera camera) {
                final Camera.Size size = camera.getParameters().getPreviewSize();
                decodeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        decodeFrame(data, size.width, size.height);
                    }
                });
            }
        });
    }

    /**
     * Runs on the decode thread; the outcome goes back to the main thread.
     */
    private void decodeFrame(byte[] data, int width, int height) {
        final String result = DecodeManager.getInstance().decode(data, width, height);
        post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    activity.handleDecodeResult(result);
                } else {
                    requestFrame();
                }
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == R.id.return_scan_result) {
            String result = ((Intent) msg.obj).getStringExtra("result");
            DecodeManager.getInstance().onDecoded(result);
        }
    }

    /**
     * Stops the preview and the decode thread; pending frames and messages are dropped.
     */
    public void quit() {
        CameraManager.getInstance().stopPreview();
        decodeThread.quit();
        removeCallbacksAndMessages(null);
    }
}
