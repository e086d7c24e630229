/*
 * A loading callback that holds its ImageView strongly and applies only non-null results, so a
 * failed load leaves whatever the view showed, such as a placeholder.
 */
package com.prirevan.gooddriver.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageViewCallback implements BitmapLoadTask.LoadCallback
{
    final ImageView imageView;

    ImageViewCallback(ImageView imageView)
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
