/*
 * Decodes a bitmap from a file path on first request and keeps it until the path changes or
 * recycle is called. The static helpers create a holder only when given a non-null path and
 * otherwise pass the existing holder through, so callers must keep the returned reference;
 * bitmapOf accepts a null holder.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

public final class BitmapHolder {
    private Bitmap bitmap = null;
    private String path = null;
    private int failureCount = 0;

    private BitmapHolder() {
    }

    public static Bitmap bitmapOf(BitmapHolder holder) {
        return holder == null ? null : holder.loadBitmap();
    }

    public static BitmapHolder holderWithFile(BitmapHolder holder, File file) {
        // A missing or nonexistent file becomes a null path, which clears an existing holder's
        // path and recycles its bitmap.
        String path = (file != null && file.exists()) ? file.getAbsolutePath() : null;
        if (path != null && holder == null) {
            holder = new BitmapHolder();
        }
        if (holder != null) {
            holder.setPath(path);
        }
        return holder;
    }

    public static BitmapHolder holderWithPath(BitmapHolder holder, String path) {
        if (path != null && holder == null) {
            holder = new BitmapHolder();
        }
        if (holder != null) {
            holder.setPath(path);
        }
        return holder;
    }

    public Bitmap loadBitmap() {
        // A null decode result leaves bitmap null, so the next call tries the file again.
        if (bitmap == null && failureCount <= 0 && this.path != null) {
            bitmap = BitmapFactory.decodeFile(this.path);
        }
        return bitmap;
    }

    public void setPath(String path) {
        // Setting the same path again keeps the decoded bitmap; a different path recycles it so
        // the next loadBitmap decodes the new file.
        if (failureCount != 0 || !TextUtils.equals(this.path, path)) {
            if (this.bitmap != null) {
                this.bitmap.recycle();
                this.bitmap = null;
            }
            this.failureCount = 0;
            this.path = path;
        }
    }

    public void recycle() {
        if(bitmap!=null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
