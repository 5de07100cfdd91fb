package com.qualarel.didi.client.common.zbar;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qualarel.didi.client.common.zbar.camera.CameraManager;
import com.qualarel.didi.client.common.zbar.capture.CaptureManager;
import com.qualarel.didi.client.common.zbar.view.ViewfinderView;

import java.io.IOException;

/**
 * 扫一扫：扫到二维码后把内容交给ScanManager的监听器并关闭
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    private SurfaceView previewView;
    private ViewfinderView viewfinderView;
    private CaptureManager captureManager;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler();
    private boolean hasSurface = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        previewView = new SurfaceView(this);
        viewfinderView = new ViewfinderView(this, null);
        root.addView(previewView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(viewfinderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        CameraManager.init(getApplication());
        captureManager = new CaptureManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        if (hasSurface) {
            startScan(previewView.getHolder());
        } else {
            previewView.getHolder().addCallback(this);
        }
        captureManager.startCapture();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CameraManager.getInstance().stopPreview();
        CameraManager.getInstance().closeDriver();
        decodeThread.quit();
        mainHandler.removeCallbacksAndMessages(null);
        captureManager.pauseCapture();
    }

    @Override
    protected void onDestroy() {
        captureManager.shutdown();
        super.onDestroy();
    }

    /**
     * If the camera cannot be opened nothing is scanned; the page stays until it is closed.
     */
    private void startScan(SurfaceHolder holder) {
        try {
            CameraManager.getInstance().openDriver(holder);
        } catch (IOException e) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        CameraManager.getInstance().startPreview();
        requestFrame();
    }

    private void requestFrame() {
        viewfinderView.drawViewfinder();
        CameraManager.getInstance().requestPreviewFrame(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera camera) {
                final Camera.Size size = camera.getParameters().getPreviewSize();
                decodeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        final String result = DecodeManager.getInstance().decode(data, size.width, size.height);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (result != null) {
                                    captureManager.onCaptured();
                                    ScanManager.getInstance().onScanResult(result);
                                    finish();
                                } else {
                                    requestFrame();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            startScan(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
