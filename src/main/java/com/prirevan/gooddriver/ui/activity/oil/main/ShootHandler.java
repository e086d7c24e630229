/*
 * Runs a two-photo capture: first the fuel pump reading, then the odometer reading, each with a
 * prompt toast shown again and again in the centre of the screen. When both shots are taken, it
 * opens the result screen with the two file paths. Subclasses supply the vehicle id and the ways
 * to request permissions and launch the camera intent. The host must pass its permission results
 * and onActivityResult calls on to this class. mCaptureFile and mFirstPicture carry the state from
 * one shot to the next.
 */
package com.prirevan.gooddriver.ui.activity.oil.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.util.StoragePaths;
import com.prirevan.gooddriver.model.local.ValueHolder;
import com.prirevan.gooddriver.tool.ImageIntentUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.oil.fragment.UserOilCostShootResultFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.permission.PermissionHandler;

import java.io.File;
import java.util.ArrayList;

public abstract class ShootHandler
{
    /**
     * Each request code marks which shot a camera result belongs to. The first is also the
     * permission request code, so a granted permission starts shot one.
     */
    private static final int FIRST_OPEN_CAMERA_PHOTO = 100;
    private static final int SECOND_OPEN_CAMERA_PHOTO = 200;

    private PermissionHandler mPermissionHandler = null;

    private Context mContext;

    /**
     * Path of the shot now in progress; it is null when no capture is pending.
     */
    private File mCaptureFile;
    private ValueHolder mFirstPicture;

    ShootHandler(Context context)
    {
        mContext = context;
    }

    protected abstract int getVehicleId();

    protected abstract void onRequestPermission(String[] permissions, int requestCode);

    protected abstract void toCapture(Intent intent, int requestCode);

    private Context getContext()
    {
        return mContext;
    }

    private Toast mToast;
    /**
     * Message 1 carries the time the prompt started. Each one shows the toast again and schedules
     * the next a second later, until 15 s have passed or the toast is cleared. For example, the
     * message started at 0 and handled at 14,000 ms shows it; the one at 15,000 ms stops the loop.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1)
            {
                long begin = (long) msg.obj;

                long end = SystemClock.elapsedRealtime();

                if (end - begin < 15 * 1000 && mToast != null)
                {
                    mToast.show();
                    sendMessageDelayed(obtainMessage(msg.what, begin), 1 * 1000);
                }
            }
        }
    };

    /**
     * Removes every pending message so the repeat loop ends. It does nothing when no toast exists.
     */
    private void cancelShowToast()
    {
        if (mToast != null)
        {
            mHandler.removeCallbacksAndMessages(null);
            mToast.cancel();
            mToast = null;
        }
    }

    /**
     * The first character and the trailing text are blue, and the flag in between is red. For a
     * three-character flag, indexes 0, 1–3 and 4–5 are coloured in turn. All of it is 30 dip.
     */
    private static CharSequence format(Context context, String flag)
    {
        String prompt = "拍" + flag + "读数";
        SpannableString ss = new SpannableString(prompt);

        int blue = context.getResources().getColor(R.color.common_custom_blue);
        int red = context.getResources().getColor(R.color.common_red);

        ss.setSpan(new ForegroundColorSpan(blue), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(red), 1, 1 + flag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(blue), 1 + flag.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(30, true), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Replaces any earlier toast with one holding a custom styled view. It is not shown at once:
     * the first show comes from the handler one second later.
     */
    private void showToast(String flag)
    {
        if (mToast != null)
        {
            mToast.cancel();
            mToast = null;
        }

        TextView textView = new TextView(getContext());

        mToast = Toast.makeText(getContext(), null, Toast.LENGTH_LONG);
        mToast.setGravity(Gravity.CENTER, 0, 0);

        textView.setText(format(getContext(), flag));

        mToast.setView(textView);

        mHandler.sendMessageDelayed(mHandler.obtainMessage(1, SystemClock.elapsedRealtime()), 1 * 1000);
    }

    /**
     * The first request code prompts for the fuel pump; any other code prompts for the odometer.
     */
    private void toCapture(int requestCode)
    {
        String showCapture = "里程表";
        if (requestCode == FIRST_OPEN_CAMERA_PHOTO)
        {
            showCapture = "加油机";
        }
        showToast(showCapture);
        openCamera(requestCode);
    }

    /**
     * A timestamp file name in the nested temp directory, created if needed. The path is kept in
     * mCaptureFile so onActivityResult can find the photo.
     */
    private void openCamera(int requestCode)
    {
        UrlImageRequest uir = new UrlImageRequest(System.currentTimeMillis() + ".png");

        mCaptureFile = new File(StoragePaths.getNestedTempDirPath(getContext()), uir.getFileName());

        File pFile = mCaptureFile.getParentFile();
        if (!pFile.exists())
        {
            pFile.mkdirs();
        }
        Intent intent = ImageIntentUtil.getCaptureIntent(mCaptureFile);
        toCapture(intent, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        if (mPermissionHandler != null)
            mPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Stops with a toast if external storage is not mounted. The permission handler is built once.
     * On grant it resets both shot fields and starts the capture with the granted request code.
     */
    public final void start()
    {
        if (!StoragePaths.isExternalStorageMounted())
        {
            MessageHelper.showToast("SD卡不可用");
            return;
        }

        if (mPermissionHandler == null)
        {
            mPermissionHandler = new PermissionHandler();
            mPermissionHandler.setOnPermissionCallback(new PermissionHandler.OnPermissionCallback()
            {
                @Override
                public void onPermissionsGranted(String[] permissions, int requestCode)
                {
                    mCaptureFile = null;
                    mFirstPicture = null;
                    toCapture(requestCode);
                }

                @Override
                public void onRequestPermission(String[] permissions, int requestCode)
                {
                    ShootHandler.this.onRequestPermission(permissions, requestCode);
                }
            });
        }

        mPermissionHandler.checkPermission(getContext(), Manifest.permission.CAMERA, "摄像头", FIRST_OPEN_CAMERA_PHOTO);
    }

    /**
     * The prompt loop is always cancelled first. The method returns true only for an OK result
     * that it handled; other results leave the state as it is and return false.
     */
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        cancelShowToast();

        if (resultCode == Activity.RESULT_OK)
        {
            if (mCaptureFile == null)
            {
                return false;
            }

            switch (requestCode)
            {
                // Stores the first path, clears mCaptureFile and starts the odometer shot right
                // away.
                case FIRST_OPEN_CAMERA_PHOTO:
                {
                    //第一次图片拍摄完毕刚处理这个逻辑
                    ValueHolder valueHolder = new ValueHolder();
                    String firstPath = mCaptureFile.getAbsolutePath();
                    valueHolder.setName(firstPath);

                    mFirstPicture = valueHolder;
                    mCaptureFile = null;

                    toCapture(SECOND_OPEN_CAMERA_PHOTO);
                    return true;
                }
                case SECOND_OPEN_CAMERA_PHOTO:
                {
                    // Without a stored first photo the second shot is not used; otherwise the list
                    // passed on holds the first path, then the second.
                    if (mFirstPicture == null)
                    {
                        return false;
                    }

                    ArrayList<ValueHolder> list = new ArrayList<>();
                    list.add(mFirstPicture);

                    ValueHolder valueHolder = new ValueHolder();
                    valueHolder.setName(mCaptureFile.getAbsolutePath());
                    list.add(valueHolder);

                    UserOilCostShootResultFragment.start(getContext(), getVehicleId(), list);

                    mCaptureFile = null;
                    mFirstPicture = null;
                    return true;
                }
            }
        }

        return false;
    }
}
