package com.prirevan.gooddriver.task.image;

import android.widget.ImageView;

import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.net.task.ImageUrls;

/**
 * The older screens' second image loader: pictures are named by a folder and a key on the image
 * host (or by a full address), loaded through BitmapLoadTask, drawn round when asked (type 1),
 * and reported to an {@link ImageLoadCallback}.
 */
public class ImageLoader2 {

    private static final int TYPE_PLAIN = 0;
    private static final int TYPE_ROUND = 1;

    /** Told when a load starts and what it gave (null when it failed), on the main thread. */
    public interface ImageLoadCallback extends BitmapLoadTask.LoadCallback {
        @Override
        default void onPreExecute() {
        }
    }

    private static ImageParams params(String url, boolean round, int width, int height) {
        return new UrlImageRequest(ImageUrls.withImageHost(url), round ? TYPE_ROUND : TYPE_PLAIN, width, height);
    }

    /** Shows the avatar at the address, drawn round. */
    public static void loadImage(String url, ImageView imageView) {
        if (imageView == null || url == null || url.length() == 0) return;
        BitmapLoadTask.load(params(url, true, 0, 0), imageView);
    }

    /** Loads the picture at the address and hands it to the callback. */
    public static void loadImage(String url, boolean round, ImageLoadCallback callback) {
        if (url == null || url.length() == 0) return;
        BitmapLoadTask.loadWithCallback(params(url, round, 0, 0), callback);
    }

    /** Shows the picture at the address in the view; the callback hears of the result. */
    public static void loadImage(String url, boolean round, ImageLoadCallback callback, ImageView imageView) {
        if (imageView == null) {
            loadImage(url, round, callback);
            return;
        }
        if (url == null || url.length() == 0) return;
        BitmapLoadTask.display(params(url, round, 0, 0), callback, imageView);
    }

    /** Loads the picture folder + key (at most width x height when given) for the callback. */
    public static void load(String folder, String key, int width, int height, boolean round, ImageLoadCallback callback) {
        if (key == null || key.length() == 0) return;
        BitmapLoadTask.loadWithCallback(params(join(folder, key), round, width, height), callback);
    }

    /**
     * Shows the picture folder + key in the view, with the placeholder until it is loaded; the
     * callback hears of the result.
     */
    public static void load(String folder, String key, int width, int height, boolean round, ImageLoadCallback callback,
                            ImageView imageView, int placeholderResId) {
        if (imageView == null) {
            load(folder, key, width, height, round, callback);
            return;
        }
        if (key == null || key.length() == 0) {
            if (placeholderResId > 0) imageView.setImageResource(placeholderResId);
            return;
        }
        ImageParams params = params(join(folder, key), round, width, height);
        if (placeholderResId > 0) params.setSampleSize(placeholderResId);
        BitmapLoadTask.display(params, callback, imageView);
    }

    private static String join(String folder, String key) {
        if (key.startsWith("http") || folder == null) return key;
        return folder + key;
    }
}
