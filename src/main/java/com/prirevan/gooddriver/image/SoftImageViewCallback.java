/*
 * A loading callback that reaches its ImageView through a soft reference, so a pending load does
 * not keep the view reachable.
 */
package com.prirevan.gooddriver.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

final class SoftImageViewCallback implements BitmapLoadTask.LoadCallback
{
    final SoftReference viewRef;

    SoftImageViewCallback(SoftReference reference)
    {
        this.viewRef = reference;
    }

    @Override
    public void onPreExecute()
    {

    }

    @Override
    public void onResult(Bitmap result)
    {
        if (result != null)
        {
            // A null result, or a view the garbage collector has already cleared, is skipped.
            ImageView imageView = (ImageView) viewRef.get();
            if (imageView != null)
            {
                imageView.setImageBitmap(result);
            }
        }
    }
}
