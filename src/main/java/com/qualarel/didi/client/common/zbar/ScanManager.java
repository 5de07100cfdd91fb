package com.qualarel.didi.client.common.zbar;

/**
 * 扫码结果的去处：CaptureActivity扫到后交给这里设置的监听器
 */
public class ScanManager {

    private static final ScanManager instance = new ScanManager();

    private ScanResultListener resultListener;

    public interface ScanResultListener {
        void onScanResult(String result);
    }

    public static ScanManager getInstance() {
        return instance;
    }

    public void setResultListener(ScanResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * Hands the result to the listener set last, then forgets it, so one scan reaches it once.
     */
    void onScanResult(String result) {
        if (resultListener != null) {
            resultListener.onScanResult(result);
            resultListener = null;
        }
    }
}
