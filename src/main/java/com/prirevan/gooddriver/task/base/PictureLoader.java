package com.prirevan.gooddriver.task.base;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageCache;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.net.task.ImageUrls;

/**
 * Shows one picture of the picture viewer: the picture (a name in a folder of the image host,
 * e.g. "maintenance/", or a full address) is loaded while the progress bar turns, which is hidden
 * when the load ends.
 */
public class PictureLoader {

    public void load(final ImageView imageView, final ProgressBar progressBar, String folder, String name) {
        if (name == null || name.length() == 0) {
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            return;
        }
        String url = name.startsWith("http") || folder == null ? name : folder + name;
        UrlImageRequest request = new UrlImageRequest(ImageUrls.withImageHost(url));
        Bitmap cached = ImageCache.loadBitmap(request);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            return;
        }
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        BitmapLoadTask.display(request, new BitmapLoadTask.LoadCallback() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResult(Bitmap bitmap) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                if (bitmap != null) imageView.setImageBitmap(bitmap);
            }
        }, imageView);
    }
}
