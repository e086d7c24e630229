package com.prirevan.gooddriver.g.d;

import android.content.Context;

import com.prirevan.gooddriver.net.task.RouteUploadManager;

/**
 * Uploads the trips kept on the phone (see {@link RouteUploadManager}).
 */
public class RouteUploader {

    private final RouteUploadManager manager;

    private RouteUploader(RouteUploadManager manager) {
        this.manager = manager;
    }

    public static RouteUploader create(Context context) {
        return new RouteUploader(RouteUploadManager.getInstance(context));
    }

    /** Uploads all the trips kept on the phone, the short ones too. */
    public void uploadAll() {
        manager.resumeUpload();
    }
}
