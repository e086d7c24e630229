package com.prirevan.gooddriver.task;

import android.graphics.Bitmap;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.net.task.UploadAvatarTask;
import com.prirevan.gooddriver.session.UserHelper;

import java.io.ByteArrayOutputStream;

/**
 * Uploads a new avatar; returns the avatar path the server stored.
 */
public class UserAvatarUploadTask extends WebTask {

    private final Bitmap bitmap;
    private final byte[] image;

    public UserAvatarUploadTask(WebRequestListener listener, Bitmap bitmap) {
        super(listener);
        this.bitmap = bitmap;
        this.image = null;
    }

    /** Uploads image bytes already encoded by the caller. */
    public UserAvatarUploadTask(WebRequestListener listener, byte[] image) {
        super(listener);
        this.bitmap = null;
        this.image = image;
    }

    @Override
    protected Object doRequest() throws Exception {
        if (image != null) return run(new UploadAvatarTask(UserHelper.getUserId(), image));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return run(new UploadAvatarTask(UserHelper.getUserId(), out.toByteArray()));
    }
}
