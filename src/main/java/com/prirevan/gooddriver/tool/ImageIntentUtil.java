package com.prirevan.gooddriver.tool;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Intents for taking a photo, picking a picture or a file, and reading the picked file's path.
 */
public class ImageIntentUtil {

    /** Camera capture that writes the photo into the given file. */
    public static Intent getCaptureIntent(File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    /** Picks one image from the gallery. */
    public static Intent getPictureIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    /** Picks any openable file. */
    public static Intent getFileChooserIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /**
     * The local path of the file a pick returned (a file: uri, or a content: uri of the media
     * store); null when there is none.
     */
    public static String getFilePath(Context context, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null)
            return null;
        if ("file".equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0)
                    path = cursor.getString(index);
            }
        } catch (Exception e) {
            path = null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return path;
    }
}
