package com.prirevan.gooddriver.task.core;

import android.widget.ImageView;

/**
 * The image loader under the name the older route list uses: load shows the picture at the
 * address (a route map) as it is.
 */
public class ImageLoader extends com.prirevan.gooddriver.task.image.ImageLoader {

    public void load(ImageView imageView, String url) {
        displayImage(imageView, url);
    }
}
