/*
 * Supplies drawables for images in Html text shown in a TextView. Each source is resolved against
 * a prefix and looked up in ImageCache. On a miss, a holder drawable showing a placeholder is
 * returned, while BitmapLoadTask fetches the image with caching off and an ImageLoadListener built
 * from this getter and that holder.
 */
package com.prirevan.gooddriver.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.util.ImageUtils;

import java.lang.ref.SoftReference;

public class HtmlImageGetter implements Html.ImageGetter
{
    /**
     * A soft reference, so the getter does not keep the TextView reachable. It is used only for
     * resources when decoding the placeholder.
     */
    SoftReference<TextView> viewRef;
    private String urlPrefix;

    public HtmlImageGetter(final TextView textView, String urlPrefix)
    {
        this.viewRef = new SoftReference<>(textView);
        this.urlPrefix = urlPrefix;
    }

    /**
     * 取得链接的协议与主机部分
     *
     * @return 去掉路径后的链接，没有路径时返回原链接
     */
    public static String getHostUrl(String url)
    {
        if (url == null) return null;
        int pros = url.indexOf("://");
        if (pros > 0)
        {
            pros += 3; // 跳过"://"
            int slash = url.substring(pros).indexOf("/");
            return slash < 0 ? url : url.substring(0, pros + slash);
        }
        return null;
    }

    private String resolveUrl(String url)
    {
        if (url != null && urlPrefix != null)
        {
            url = url.trim();
            // A URL not starting with http is treated as relative and prefixed. With no prefix,
            // the URL comes back untrimmed.
            return url.startsWith("http") ? url : urlPrefix + url;
        }
        return url;
    }

    @SuppressWarnings("deprecation")
    @Override
    public Drawable getDrawable(String source)
    {
        source = resolveUrl(source);
        final BitmapHolderDrawable mDrawable = new BitmapHolderDrawable();
        Bitmap bitmap = null;

        ImageParams imageParams = new UrlImageRequest(source);
        // With caching off, the download decodes in memory instead of writing a file. The
        // placeholder resource id goes through setSampleSize, as display expects.
        imageParams.setCacheEnabled(false);
        imageParams.setSampleSize(R.drawable.common_empty);

        bitmap = ImageCache.loadBitmap(imageParams);

        if (bitmap == null)
        {
            final int type = imageParams.getType();
            // Types 0 to 2 get a transformed placeholder, memory-cached under the withResId
            // params. If the TextView is gone, the bitmap stays null and the holder draws nothing.
            if (type == 0 || type == 1 || type == 2)
            {
                int sampleSize = imageParams.getSampleSize();
                ImageParams transformImageParams = ImageParams.withResId(imageParams, sampleSize);
                bitmap = ImageCache.getFromMemory(transformImageParams);
                if (bitmap == null)
                {
                    final TextView textView = viewRef.get();
                    if (textView != null)
                    {
                        bitmap = ImageUtils.decodeResource(textView.getResources(), sampleSize);
                        bitmap = ImageCache.transformBitmap(bitmap, imageParams);
                        ImageCache.putToMemory(bitmap, transformImageParams);
                    }
                }
            }

            BitmapLoadTask.loadWithCallback(imageParams, new ImageLoadListener(this, mDrawable));
        }

        mDrawable.setBitmap(bitmap);
        return mDrawable;
    }

    /**
     * Draws its own bitmap field at the origin with the drawable's paint, so setBitmap can replace
     * the picture later. setBitmap sizes the bounds to the bitmap, and a null leaves the old
     * bounds as they were.
     */
    static class BitmapHolderDrawable extends BitmapDrawable
    {
        private Bitmap bitmap;

        private BitmapHolderDrawable()
        {
        }

        public void setBitmap(Bitmap bitmap)
        {
            this.bitmap = bitmap;
            if (bitmap != null)
            {
                this.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
        }

        @Override
        public void draw(Canvas canvas)
        {
            if (this.bitmap != null)
            {
                canvas.drawBitmap(this.bitmap, 0, 0, this.getPaint());
            }
        }
    }
}
