package com.prirevan.gooddriver;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prirevan.gooddriver.util.BitmapCache;
import com.prirevan.gooddriver.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the welcome logo into the "logo/" bitmap cache, so the next start can show it.
 */
public class LogoDownloadThread extends Thread {
    private final WelcomeActivity activity;
    private final String imageUrl;

    public LogoDownloadThread(WelcomeActivity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            byte[] data = out.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                BitmapCache.saveBitmap("logo/", imageUrl, bitmap);
            }
        } catch (Exception e) {
            LogUtil.log("welcome logo download failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
