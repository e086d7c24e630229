package com.prirevan.gooddriver.g.b;

import android.widget.ImageView;

import com.prirevan.gooddriver.image.ImageParams;

/**
 * Shows images in views (see {@link ImageLoadHelper}).
 */
public class ImageLoader {

    public static void display(ImageParams params, ImageView imageView) {
        ImageLoadHelper.display(params, imageView);
    }
}
