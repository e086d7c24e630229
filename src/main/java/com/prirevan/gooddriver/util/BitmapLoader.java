package com.prirevan.gooddriver.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local pictures into image views in the background, scaled to the asked size, and keeps
 * them in {@link BitmapCache#getCache()}.
 */
public class BitmapLoader {

    private static BitmapLoader instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized BitmapLoader getInstance() {
        if (instance == null)
            instance = new BitmapLoader();
        return instance;
    }

    /** Shows the picture of the path in the view; a view reused for another path meanwhile is left alone. */
    public void loadBitmap(final ImageView imageView, final String path, final int width, final int height) {
        if (path == null)
            return;
        final String key = path + "#" + width + "x" + height;
        final Map<String, SoftReference<Bitmap>> cache = BitmapCache.getCache();
        SoftReference<Bitmap> ref = cache.get(key);
        Bitmap cached = ref == null ? null : ref.get();
        imageView.setTag(key);
        if (cached != null && !cached.isRecycled()) {
            imageView.setImageBitmap(cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapUtil.decodeBitmap(path, width, height);
                if (bitmap == null)
                    return;
                cache.put(key, new SoftReference<>(bitmap));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(imageView.getTag()))
                            imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
