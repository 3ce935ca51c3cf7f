/*
 * Turns a string into a QR code Bitmap with ZXing, painting each set module opaque black and every
 * other pixel opaque white. Failures are logged and end the call without throwing.
 */
package com.baidu.netdisk.car.utils;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.LogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

public class Utility {

    /**
     * 根据字符串生成二维码图片
     */
    public static Bitmap createBitmap(String string) {
        Bitmap bitmap = null;

        try {
            MultiFormatWriter writer = new MultiFormatWriter();

            // 400×400 is the requested size; the loops below use the width and height read back
            // from the matrix.
            BitMatrix matrix = writer.encode(string, BarcodeFormat.QR_CODE, 400, 400);

            int width = matrix.getWidth();

            int height = matrix.getHeight();

            // Pixels are stored row by row, so (x, y) lands at y * width + x. For example, width
            // 400, x 5, y 2 gives index 805.
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {

                int offset = y * width;

                for (int x = 0; x < width; x++) {

                    pixels[offset + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;//根据二维码中的点是否有黑点判断颜色

                }

            }

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return bitmap;

        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return bitmap;
        }

    }
}
