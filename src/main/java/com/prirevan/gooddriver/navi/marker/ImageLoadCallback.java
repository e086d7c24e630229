/*
 * Load callback for CenterPointMarker that invalidates its owner when a non-null bitmap comes
 * back; null results and the pre-execute hook do nothing.
 */
package com.prirevan.gooddriver.navi.marker;

import android.graphics.Bitmap;

import com.prirevan.gooddriver.image.BitmapLoadTask;

class ImageLoadCallback implements BitmapLoadTask.LoadCallback {
    final CenterPointMarker owner;

    ImageLoadCallback(CenterPointMarker owner) {
        this.owner = owner;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onResult(Bitmap bitmap) {
        if (bitmap != null)
            owner.invalidate();
    }
}
