package com.prirevan.gooddriver.task.image;

import android.widget.ImageView;

import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;

/**
 * Image loading as the older screens call it: every method downloads (or takes from the cache)
 * the picture at a URL and shows it in the view, through BitmapLoadTask. Avatars are drawn
 * round (type 1), pictures as they are (type 0).
 */
public class ImageLoader {

    private static final int TYPE_PLAIN = 0;
    private static final int TYPE_ROUND = 1;

    public static void showBrandImage(String brandImageUrl, ImageView imageView) {
        UrlImageRequest.showBrandImage(brandImageUrl, imageView);
    }

    /**
     * Shows the picture, with the given resource in its place until it is loaded.
     */
    public static void display(ImageView imageView, String url, int placeholderResId) {
        show(imageView, url, TYPE_PLAIN, placeholderResId);
    }

    private static void show(ImageView imageView, String url, int type, int placeholderResId) {
        if (imageView == null || url == null || url.length() == 0) return;
        ImageParams params = new UrlImageRequest(url, type, 0, 0);
        if (placeholderResId > 0) params.setSampleSize(placeholderResId);
        BitmapLoadTask.load(params, imageView);
    }

    public void display(ImageView imageView, String url) {
        show(imageView, url, TYPE_ROUND, 0);
    }

    public void loadImage(ImageView imageView, String url) {
        show(imageView, url, TYPE_ROUND, 0);
    }

    public void displayImage(ImageView imageView, String url) {
        show(imageView, url, TYPE_PLAIN, 0);
    }

    public void displayIcon(ImageView imageView, String url) {
        show(imageView, url, TYPE_PLAIN, 0);
    }

    public void displayAvatar(ImageView imageView, String url) {
        show(imageView, url, TYPE_ROUND, 0);
    }

    public void displayTalkAvatar(ImageView imageView, String url) {
        show(imageView, url, TYPE_ROUND, 0);
    }

    public void displayChatImage(ImageView imageView, String url) {
        show(imageView, url, TYPE_PLAIN, 0);
    }

    public void displayMessageImage(ImageView imageView, String url) {
        show(imageView, url, TYPE_PLAIN, 0);
    }

    public void displayInfoImage(ImageView imageView, String url) {
        show(imageView, url, TYPE_PLAIN, 0);
    }
}
