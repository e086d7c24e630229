package com.prirevan.gooddriver;

import android.graphics.Bitmap;

import com.prirevan.gooddriver.task.image.ImageLoader2;

/**
 * The picture of a notice was loaded: the row shows it.
 */
public class NoticeImageCallback implements ImageLoader2.ImageLoadCallback {
    private final NoticeCenterActivity.NoticeListAdapter.NoticeItemHolder holder;

    public NoticeImageCallback(NoticeCenterActivity.NoticeListAdapter.NoticeItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(Bitmap bitmap) {
        if (bitmap != null) {
            holder.image.setImageBitmap(bitmap);
        }
    }
}
