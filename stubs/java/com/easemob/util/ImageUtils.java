// Stand-in for the Easemob chat SDK: image helpers.
package com.easemob.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ImageUtils {
    private ImageUtils() {
    }

    /** Decodes an image file scaled down to about width x height. */
    public static Bitmap decodeScaleImage(String path, int width, int height) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (width > 0 && height > 0 && o.outWidth / (sample * 2) >= width && o.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }
}
