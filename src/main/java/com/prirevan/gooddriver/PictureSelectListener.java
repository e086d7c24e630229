package com.prirevan.gooddriver;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.prirevan.gooddriver.main.view.dialog.PictureDialog;
import com.prirevan.gooddriver.util.AboutTextProvider;

import java.io.File;

/**
 * The picture choice of the maintenance add page: a new photo (request 10) or a picture from the
 * album (request 11).
 */
public class PictureSelectListener implements PictureDialog.OnPictureItemClickListener {
    private static final int CAMERA_REQUEST = 10;
    private static final int ALBUM_REQUEST = 11;

    private final MaintenanceAddActivity activity;

    public PictureSelectListener(MaintenanceAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String name = AboutTextProvider.getPictureName(System.currentTimeMillis());
        activity.cameraUri = Uri.fromFile(new File(AboutTextProvider.PICTURE_DIR, name));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraUri);
        activity.startActivityForResult(intent, CAMERA_REQUEST);
    }

    @Override
    public void onPicture() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, ALBUM_REQUEST);
    }
}
