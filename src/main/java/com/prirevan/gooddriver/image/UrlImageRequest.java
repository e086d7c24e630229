/*
 * ImageParams for URL images, with the disk cache in the picture directory from StoragePaths. That
 * directory is resolved once, from MainApp.instance, when the class loads. The static helpers
 * store a placeholder drawable through setSampleSize on the params and pass them to
 * BitmapLoadTask.display.
 */
package com.prirevan.gooddriver.image;

import android.widget.ImageView;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.util.StoragePaths;

import java.io.File;

public class UrlImageRequest extends ImageParams
{
    private final static String cacheDir = StoragePaths.getPictureDirPath(MainApp.instance);

    public static void show(ImageParams imageParams, ImageView imageView)
    {
        showWithCallback(imageParams, new ImageViewCallback(imageView), imageView);
    }

    public static void showWithCallback(ImageParams imageParams, BitmapLoadTask.LoadCallback callback, ImageView imageView)
    {
        // This changes the caller's params object, making the user icon the placeholder.
        imageParams.setSampleSize(R.drawable.main_icon_user);
        BitmapLoadTask.display(imageParams, callback, imageView);
    }

    public static void showBrandImage(String brandImageUrl, ImageView imageView)
    {
        showBrandImageWithCallback(brandImageUrl, new ImageViewResultCallback(imageView), imageView);
    }

    public static void showBrandImageWithCallback(String brandImageUrl, BitmapLoadTask.LoadCallback callback, ImageView imageView)
    {
        // Brand images come from one fixed host plus the given path and are cached in a Brand
        // subdirectory.
        ImageParams imageParams = new UrlImageRequest("http://d.carapp.example/" + brandImageUrl);
        imageParams.setDirectory("Brand" + File.separator);
        imageParams.setSampleSize(R.drawable.common_empty);
        BitmapLoadTask.display(imageParams, callback, imageView);
    }

    public static UrlImageRequest appendParams(String url)
    {
        // Type 1 with a width and height of 100, a type that display also uses to transform
        // placeholders.
        return new UrlImageRequest(url, 1, 100, 100); // SUPPRESS CHECKSTYLE
    }

    public UrlImageRequest(String url)
    {
        super(url);
    }

    public UrlImageRequest(String url, int size)
    {
        super(url, size);
    }

    public UrlImageRequest(String url, int width, int height)
    {
        super(url, 0, width, height);
    }

    public UrlImageRequest(String url, int type, int width, int height)
    {
        super(url, type, width, height);
    }

    @Override
    protected String getBaseDir()
    {
        return cacheDir;
    }
}
