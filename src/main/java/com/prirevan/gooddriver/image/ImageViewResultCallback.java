/*
 * It behaves like the plain image-view callback: it holds a strong reference to the view and
 * applies only non-null results, so after a failure the placeholder stays.
 */
package com.prirevan.gooddriver.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageViewResultCallback implements BitmapLoadTask.LoadCallback
{
    final ImageView imageView;

    ImageViewResultCallback(ImageView imageView)
    {
        this.imageView = imageView;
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
            imageView.setImageBitmap(result);
        }
    }
}
