/*
 * Shows a picked image in a ClipImageLayout so the user can crop it, then uploads the crop as the
 * user's avatar. The start helper passes the image path as the "_path" extra; the view decodes
 * that file in a ResultTask at half size, rotates it by its EXIF orientation, and closes the
 * screen if decoding yields nothing. Confirm clips the image, makes a 200 by 200 thumbnail,
 * encodes it as PNG bytes and sends them with the current user id through UploadAvatarTask. The
 * confirm button and crop area are disabled while the upload runs, and the screen finishes on
 * success.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.UploadAvatarTask;
import com.prirevan.gooddriver.net.callback.ToastTaskListener;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.custom.ClipImageLayout;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.util.ImageUtils;

import java.io.IOException;

public class UserPictureDealFragment extends UserCommonActivity.BaseUserFragment
{
    /**
     * Returns 90, 180 or 270 for the three rotate orientation tags and 0 for any other value,
     * including flipped or transposed orientations, and also 0 when reading the file throws
     * IOException.
     */
    private static int readBitmapDegree(String path)
    {
        int degree = 0;
        try
        {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                {
                    degree = 90;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180:
                {
                    degree = 180;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_270:
                {
                    degree = 270;
                    break;
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return degree;
    }

    public static void start(Context context, String path)
    {
        Intent intent = UserCommonActivity.getUserIntent(context, UserPictureDealFragment.class);
        intent.putExtra("_path", path);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        // Hides the host activity's top bar for this screen.
        getHeadActivity().setShowTop(false);

        return new FragmentView(layoutInflater, viewGroup, bundle);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private Button mEnsureButton = null;
        private Button mCancelButton = null;

        private ClipImageLayout mClipImageLayout = null;

        FragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
        {
            super(layoutInflater, viewGroup, bundle, R.layout.fragment_user_picture_dealt);

            initView();

            // Runs after initView because loadData writes into mClipImageLayout; the path is the
            // extra put in by start.
            loadData(UserPictureDealFragment.this.getActivity().getIntent().getStringExtra("_path"));
        }

        private void initView()
        {
            mClipImageLayout = (ClipImageLayout) findViewById(R.id.fupd_clip_image);
            mCancelButton = (Button) findViewById(R.id.fupd_cancel);
            mEnsureButton = (Button) findViewById(R.id.fupd_ensure);

            mCancelButton.setOnClickListener(this);
            mEnsureButton.setOnClickListener(this);
        }

        private void loadData(final String path)
        {
            final LoadingDialog loadingDialog = new LoadingDialog(getContext());
            new ResultTask<Bitmap>()
            {
                @Override
                protected void onPreExecute()
                {
                    // The loading dialog is shown in onPreExecute and dismissed in onPostExecute,
                    // bracketing the decode in doInBackground.
                    loadingDialog.show("正在加载图像...");
                }

                @Override
                protected Bitmap doInBackground()
                {
                    Bitmap bitmap = null;

                    // This first decode only tests that the file decodes; the bitmap kept is
                    // decoded again with inSampleSize 2, halving each side, so a 4000 by 3000
                    // photo becomes 2000 by 1500.
                    if (BitmapFactory.decodeFile(path) != null)
                    {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        options.inSampleSize = 2;
                        options.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeFile(path, options);
                    }

                    if (bitmap != null)
                    {
                        int degree = readBitmapDegree(path);
                        if (degree != 0)
                        {
                            Bitmap newBitmap = ImageUtils.rotateBitmap(bitmap, degree);
                            // The unrotated bitmap is recycled once the rotated copy exists, so
                            // only one bitmap is returned.
                            bitmap.recycle();
                            bitmap = newBitmap;
                        }
                    }

                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap result)
                {
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();

                    if (result != null)
                        mClipImageLayout.setImageBitmap(result);
                    else
                        UserPictureDealFragment.this.finish();
                }
            }.execute();
        }

        /**
         * True restores the normal state; false disables the confirm button and crop area and
         * shows the uploading label. The cancel button is never disabled here.
         */
        private void setClickable(boolean viewId)
        {
            mEnsureButton.setEnabled(viewId);
            mClipImageLayout.setEnabled(viewId);

            mEnsureButton.setText(viewId ? "确定" : "头像上传中...");
        }

        private void uploadAvatar()
        {
            // Clipping, thumbnailing and PNG encoding run in onClick before the upload task
            // starts.
            Bitmap clipBitmap = mClipImageLayout.clip();
            Bitmap thumbBitmap = ImageUtils.extractThumbnail(clipBitmap, 200, 200);
            byte bytes[] = ImageUtils.toPngBytes(thumbBitmap);

            UploadAvatarTask uploadAvatarTask = new UploadAvatarTask(UserHelper.getUserId(), bytes);
            uploadAvatarTask.start(new ToastTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    // Returns true once this view is finishing, tying the upload's cancel state to
                    // the screen's lifetime.
                    return FragmentView.this.isFinishing();
                }

                @Override
                public void onPreExecute()
                {
                    // Disabling confirm in onPreExecute blocks a second upload while one is
                    // running; onPostExecute enables it again.
                    setClickable(false);
                }

                @Override
                public void onPostExecute()
                {
                    setClickable(true);
                }

                @Override
                public void onSucceed(Object data)
                {
                    MessageHelper.showToast("上传头像成功");
                    UserPictureDealFragment.this.finish();
                }
            });
        }

        @Override
        public void onClick(View view)
        {
            // Cancel finishes the screen without uploading, and stays available while an upload is
            // running.
            if (view == mCancelButton)
            {
                UserPictureDealFragment.this.finish();
                return;
            }

            if (view == mEnsureButton)
            {
                uploadAvatar();
                return;
            }
        }
    }
}
