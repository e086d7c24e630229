/*
 * Offers a choice between taking a photo and picking a gallery image, and turns the returned
 * activity result into a file path. Showing it with show(requestCode) stores a code that the click
 * listener echoes back with TYPE_CAPTURE or TYPE_PICTURE, so the caller can start the matching
 * intent from getCaptureIntent or getPictureIntent. For a capture, the target file is chosen and
 * its folder created before the listener runs. The same file is read back later by
 * handleCaptureResult, so one dialog instance must serve both the request and its result.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.tool.ImageIntentUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.util.StoragePaths;

import java.io.File;

public class PictureDialog extends BaseMessageDialog
{
    public PictureDialog(Context context)
    {
        super(context);
        //
        setPosition(2);
        //
        initView();
    }

    /**
     * Hidden by setTitle(null); otherwise shown with the given text.
     */
    private TextView mTitleTextView = null;

    /**
     * Replaced on each capture click and kept afterwards; null until the first capture click.
     */
    private File mCaptureFile = null;

    /**
     * Caller-supplied code from show(int), passed unchanged to the listener; -1 until the dialog
     * is first shown.
     */
    private int requestCode = -1;

    private void initView()
    {
        View view = View.inflate(getContext(), R.layout.dialog_picture, null);
        mTitleTextView = (TextView) view.findViewById(R.id.dialog_picture_title);
        View captureView = view.findViewById(R.id.dialog_picture_capture);
        View pictureView = view.findViewById(R.id.dialog_picture_picture);
        View cancelView = view.findViewById(R.id.dialog_picture_cancel);
        //
        View.OnClickListener onClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Every button, cancel included, closes the dialog first; cancel does nothing
                // more.
                if (isShowing()) dismiss();
                //
                if (v == captureView)
                {
                    // When storage is not mounted, only a toast appears and no listener is told,
                    // so the caller never starts the camera.
                    if (!StoragePaths.isExternalStorageMounted())
                    {
                        MessageHelper.showToast("SD卡不可用");
                        return;
                    }
                    // A name built from the current time keeps successive captures apart. The file
                    // is set before the listener call so the listener can read it through
                    // getCaptureFile.
                    mCaptureFile = new File(StoragePaths.getNestedTempDirPath(getContext()), new UrlImageRequest(System.currentTimeMillis() + ".png").getFileName());
                    File parentFile = mCaptureFile.getParentFile();
                    if (!parentFile.exists())
                    {
                        // The folder is created here so that the photo's target directory exists
                        // before the capture starts.
                        parentFile.mkdirs();
                    }
                    if (mListener == null) return;
                    mListener.onItemClick(requestCode, OnPictureItemClickListener.TYPE_CAPTURE);
                } else if (v == pictureView)
                {
                    if (!StoragePaths.isExternalStorageMounted())
                    {
                        MessageHelper.showToast("SD卡不可用");
                        return;
                    }
                    // The gallery path needs no file of its own; its result comes back as a Uri in
                    // handlePictureResult.
                    if (mListener == null) return;
                    mListener.onItemClick(requestCode, OnPictureItemClickListener.TYPE_PICTURE);
                }
            }
        };
        captureView.setOnClickListener(onClickListener);
        pictureView.setOnClickListener(onClickListener);
        cancelView.setOnClickListener(onClickListener);
        //
        setContentView(view, 1);
    }

    /**
     * Camera intent writing the photo to the given file.
     */
    public static Intent getCaptureIntent(File file)
    {
        return ImageIntentUtil.getCaptureIntent(file);
    }

    /**
     * Gallery intent picking one picture.
     */
    public static Intent getPictureIntent()
    {
        return ImageIntentUtil.getPictureIntent();
    }

    public File getCaptureFile()
    {
        return mCaptureFile;
    }

    /**
     * 获取拍照结果
     *
     * @return 不为null 拍照返回成功
     */
    public String handleCaptureResult()
    {
        // Success is judged only by whether the file now exists, so a cancelled camera that never
        // wrote the file yields null.
        File captureFile = getCaptureFile();
        if (captureFile != null && captureFile.exists())
        {
            return captureFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * 获取图片结果
     *
     * @return 不为null 图片返回成功
     */
    public String handlePictureResult(Intent data)
    {
        // Null data, or data without a Uri, means no picture was chosen and yields null.
        if (data != null)
        {
            Uri uri = data.getData();
            if (uri == null) return null;
            //
            Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null);

            try
            {
                // Only the first row is read. With no cursor, no DATA column or no row, the Uri's
                // own path is returned.
                int columnIndex = cursor != null ? cursor.getColumnIndex(MediaStore.Images.Media.DATA) : -1;
                if (columnIndex >= 0 && cursor.moveToNext())
                {
                    return cursor.getString(columnIndex);
                } else
                {
                    return uri.getPath();
                }
            } finally
            {
                // Closing in finally releases the cursor on both return paths.
                if (cursor != null) cursor.close();
            }
        }
        return null;
    }

    private OnPictureItemClickListener mListener = null;

    public void setOnPictureItemClickListener(OnPictureItemClickListener listener)
    {
        mListener = listener;
    }

    public void setTitle(String title)
    {
        if (title == null)
        {
            mTitleTextView.setVisibility(View.GONE);
        } else
        {
            mTitleTextView.setVisibility(View.VISIBLE);
            mTitleTextView.setText(title);
        }
    }

    /**
     * The code is stored before the dialog shows, so a click always reports the code of the latest
     * show.
     */
    public void show(int requestCode)
    {
        this.requestCode = requestCode;
        super.show();
    }

    public void show(int requestCode, String title)
    {
        // The title is applied first so the dialog appears with the right header; a null title
        // hides it.
        setTitle(title);
        show(requestCode);
    }

    /**
     * Receives the stored request code and the tapped option, and is called after the dialog has
     * already been dismissed.
     */
    public interface OnPictureItemClickListener
    {
        int TYPE_CAPTURE = 1;
        int TYPE_PICTURE = 2;

        void onItemClick(int requestCode, int type);
    }
}
