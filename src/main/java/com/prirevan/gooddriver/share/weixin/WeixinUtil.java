package com.prirevan.gooddriver.share.weixin;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

class WeixinUtil {

    /***   时间戳相关函数   **/
    static String appendTimestamp(String prefix) {
        return prefix + String.valueOf(System.currentTimeMillis());
    }

    /**
     * Returns null for a null image, or when even JPEG at quality 0 exceeds maxkb bytes. If
     * lossless PNG fits within maxkb bytes, or maxkb is 0 or less, the PNG is returned. Otherwise
     * the image is re-encoded as JPEG.
     */
    static byte[] compressToBytes(Bitmap image, int maxkb) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();

        if (maxkb <= 0 || bytes.length <= maxkb) {
            return bytes;
        }
        return compressToLimit(image, maxkb);
    }

    // 二分查找 JPEG 质量，使结果尽量接近但不超过 limit
    private static byte[] compressToLimit(Bitmap image, int limit) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality runs from 0 to 100, and the search starts at the midpoint, 50.
        int min = 0, max = 100, quality = 50;
        while (true) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            byte[] bytes = baos.toByteArray();
            if (bytes.length < limit) {
                min = quality;
            } else if (bytes.length > limit) {
                max = quality - 1;
            } else {
                return bytes;
            }
            // Rounding up makes the midpoint move past min after a step up. For example, with min
            // 50 and max 100, the next quality is 75.
            int next = (min + max + 1) / 2;
            // next equals quality after an under-limit result where max has met min, so that
            // last result is returned, or when quality 0 is still over the limit, so null is
            // returned.
            if (next == quality) {
                return bytes.length <= limit ? bytes : null;
            }
            quality = next;
        }
    }
}
