/*
 * Builds a QR code bitmap for a string with a portrait drawn in the middle. It encodes at 300x300
 * with the highest error-correction level so the covered centre still scans. It paints dark and
 * light modules black and white, and trims the outer white margin to the requested border.
 */
package com.qualarel.didi.client.common.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;

import java.util.Hashtable;

/**
 * 二维码生成辅助类
 */
public class QrCodeUtil {
    /**
     * The output side is always 2 * newWidth whatever the input aspect; e.g. 120x80 with newWidth
     * 30 scales by 0.5 and 0.75 to 60x60.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(newWidth * 2F / width, newWidth * 2F / height);
        Bitmap newBitmap = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        return newBitmap;
    }

    public static Bitmap createQrCode(String url, Bitmap portrait, int border) throws com.google.zxing.WriterException {
        // 将头像缩放到二维码中心区域的大小
        Bitmap scaledPortrait = scaleBitmap(portrait, 30);

        // 编码参数设置，编码信息采用UTF-8
        Hashtable<EncodeHintType, Object> hashMap = new Hashtable<EncodeHintType, Object>();
        // Level H lets the code survive the centre being covered by the portrait.
        hashMap.put(EncodeHintType.ERROR_CORRECTION, com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.H);
        hashMap.put(EncodeHintType.CHARACTER_SET, "utf-8");    // 字符集

        // 编码
        MultiFormatWriter writer = new MultiFormatWriter();
        com.google.zxing.common.BitMatrix matrix = writer.encode(
                url,//需要编码的内容
                BarcodeFormat.QR_CODE,// 条形码的格式
                300,
                300,// 条形码区域大小
                hashMap);// 设置参数

        // 使用比特矩阵绘制图像
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int scanAreaLeft = 0;
        int scanAreaTop = 0;
        boolean firstFind = false;
        int[] drawPixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            for (int x = 0; x < matrixWidth; x++) {
                // The window is exclusive on both ends, so it spans 59 pixels per axis; portrait
                // offsets run 1 to 59, inside the 60-pixel scaled image.
                if (x > (matrixWidth / 2 - 30) && x < (matrixWidth / 2 + 30)
                        && y > (matrixHeight / 2 - 30) && y < (matrixHeight / 2 + 30)) {
                    int portraitX = x - (matrixWidth / 2 - 30);
                    int portraitY = y - (matrixHeight / 2 - 30);
                    drawPixels[y * matrixWidth + x] = scaledPortrait.getPixel(portraitX,
                            portraitY);
                } else {
                    if (matrix.get(x, y)) {
                        // The first dark pixel in row order marks where the white margin ends; its
                        // x and y serve as the left and top margins.
                        if (!firstFind) {
                            scanAreaLeft = x;
                            firstFind = true;
                            scanAreaTop = y;
                        }
                        drawPixels[y * matrixWidth + x] = Color.BLACK;
                    } else {
                        drawPixels[y * matrixWidth + x] = Color.WHITE;
                    }
                }
            }
        }

        Bitmap b = Bitmap.createBitmap(matrixWidth, matrixHeight,
                Bitmap.Config.ARGB_8888);
        b.setPixels(drawPixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);

        // Crops the same margin from all sides; e.g. width 300, first dark pixel at (20,20) and
        // border 5 crop from (15,15) to 270x270. A margin no wider than border leaves the bitmap
        // uncropped.
        if (scanAreaLeft > border) {
            int scanAreaRight = scanAreaLeft - border;
            int scanAreaBottom = scanAreaTop - border;
            if (scanAreaRight >= 0 && scanAreaBottom >= 0) {
                b = Bitmap
                        .createBitmap(b, scanAreaRight, scanAreaBottom, matrixWidth
                                - scanAreaRight * 2, matrixHeight - scanAreaBottom
                                * 2);
            }
        }

        return b;
    }
}
