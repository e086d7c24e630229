package com.prirevan.gooddriver.g.b;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;

import java.io.File;

/**
 * Loads images into views or callbacks, from the cache, a local file or the network. A source
 * given as text is a url ("http..."), a local file path, or a brand logo path on the image host.
 */
public class ImageLoadHelper {

    /** Told when a load starts and what it gave (null when nothing could be loaded). */
    public abstract static class ImageCallback implements BitmapLoadTask.LoadCallback {
        @Override
        public void onPreExecute() {
        }

        @Override
        public abstract void onResult(Bitmap bitmap);
    }

    public static void display(ImageParams params, ImageView imageView) {
        if (params == null || imageView == null) return;
        BitmapLoadTask.load(params, imageView);
    }

    public static void display(ImageParams params, ImageView imageView, int placeholderResId) {
        if (params == null || imageView == null) return;
        imageView.setImageResource(placeholderResId);
        BitmapLoadTask.load(params, imageView);
    }

    public static void load(ImageParams params, ImageCallback callback) {
        BitmapLoadTask.loadWithCallback(params, callback);
    }

    public static void display(String source, ImageView imageView) {
        if (imageView == null) return;
        if (isBrandPath(source)) {
            UrlImageRequest.showBrandImage(source, imageView);
            return;
        }
        display(toParams(source), imageView);
    }

    public static void display(String source, ImageView imageView, int placeholderResId) {
        if (imageView == null) return;
        ImageParams params = toParams(source);
        if (params == null) {
            imageView.setImageResource(placeholderResId);
            return;
        }
        display(params, imageView, placeholderResId);
    }

    public static void load(String source, ImageCallback callback) {
        ImageParams params = toParams(source);
        if (params == null) {
            if (callback != null) callback.onResult(null);
            return;
        }
        BitmapLoadTask.loadWithCallback(params, callback);
    }

    /** Loads into the view (placeholder first) and tells the callback as well. */
    public static void display(String source, ImageCallback callback, ImageView imageView, int placeholderResId) {
        if (imageView == null) {
            load(source, callback);
            return;
        }
        ImageParams params = toParams(source);
        if (params == null) {
            imageView.setImageResource(placeholderResId);
            if (callback != null) callback.onResult(null);
            return;
        }
        display(params, callback, imageView, placeholderResId);
    }

    /** Loads into the view (placeholder first) and tells the callback as well. */
    public static void display(ImageParams params, final ImageCallback callback, final ImageView imageView, int placeholderResId) {
        if (params == null) return;
        if (imageView == null) {
            load(params, callback);
            return;
        }
        imageView.setImageResource(placeholderResId);
        BitmapLoadTask.display(params, new BitmapLoadTask.LoadCallback() {
            @Override
            public void onPreExecute() {
                if (callback != null) callback.onPreExecute();
            }

            @Override
            public void onResult(Bitmap bitmap) {
                if (bitmap != null) imageView.setImageBitmap(bitmap);
                if (callback != null) callback.onResult(bitmap);
            }
        }, imageView);
    }

    private static boolean isBrandPath(String source) {
        return source != null && source.length() > 0 && !source.startsWith("http")
                && !new File(source).exists();
    }

    private static ImageParams toParams(String source) {
        if (source == null || source.length() == 0) return null;
        if (source.startsWith("http")) return new ImageRequest(source);
        if (new File(source).exists()) return new ImageRequest(null).setFilePath(source);
        ImageParams params = new ImageRequest("http://d.carapp.example/" + source);
        params.setDirectory("Brand" + File.separator);
        return params;
    }
}
