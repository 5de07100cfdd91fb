package com.qualarel.didi.client.common.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 解码相机预览帧中的二维码，并把扫描结果交给当前的回调
 */
public class DecodeManager {

    private static final DecodeManager instance = new DecodeManager();

    /**
     * 0 decodes QR codes only; any other mode tries every format zxing reads.
     */
    private int mode = 0;
    private DecodeCallback decodeCallback;

    public interface DecodeCallback {
        void onDecoded(String value);
    }

    public static DecodeManager getInstance() {
        return instance;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDecodeCallback(DecodeCallback callback) {
        this.decodeCallback = callback;
    }

    /**
     * Decodes a YUV (NV21) preview frame; returns null when no code is found in it.
     */
    public String decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        MultiFormatReader reader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (mode == 0) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        }
        try {
            return reader.decode(bitmap, hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    /**
     * Hands a scan result to the callback set last; without one the result is dropped.
     */
    public void onDecoded(String value) {
        if (decodeCallback != null) {
            decodeCallback.onDecoded(value);
        }
    }
}
