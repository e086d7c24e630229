/*
 * Renders a string as a QR code bitmap and checks whether the camera can be opened. create2DCode
 * copies each set module of the encoded matrix into an ARGB pixel array of the requested size.
 */
package com.google.zxing.utils;

import android.graphics.Bitmap;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class CommonUtil {
    public static Bitmap create2DCode(String content, int width, int height) throws WriterException {
        BitMatrix matrix = new MultiFormatWriter().encode(
                content, BarcodeFormat.QR_CODE, width, height);
        // Java zero-fills the array, so modules the matrix leaves unset stay fully transparent in
        // ARGB_8888, and only set modules become opaque black.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static boolean isCameraCanUse() {
        boolean canUse = false;

        try {
            // Opening and then releasing the camera is the whole check: canUse turns true once
            // open returns without throwing, and any exception leaves it false.
            Camera mCamera = Camera.open();
            if (mCamera != null) {
                mCamera.release();
            }
            canUse = true;
        } catch (Exception e) {
        }

        return canUse;
    }
}
