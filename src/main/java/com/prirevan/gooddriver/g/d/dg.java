package com.prirevan.gooddriver.g.d;

import android.content.Context;

import com.prirevan.gooddriver.net.task.RouteUploadManager;

/**
 * Uploads the trips kept on the phone (see {@link RouteUploadManager}).
 */
public class dg {

    private final RouteUploadManager manager;

    private dg(RouteUploadManager manager) {
        this.manager = manager;
    }

    public static dg a(Context context) {
        return new dg(RouteUploadManager.getInstance(context));
    }

    /** Uploads all the trips kept on the phone, the short ones too. */
    public void b() {
        manager.resumeUpload();
    }
}
