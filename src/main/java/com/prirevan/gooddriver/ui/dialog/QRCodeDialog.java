/*
 * Draws a QR code for a given string, sized from the screen, and raises brightness while it is
 * visible. onStart saves the system brightness mode and value, switches automatic mode to manual
 * and sets this window to full brightness. onStop puts the mode back and sets the window
 * brightness to the saved value. Tapping the code dismisses the dialog.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.LogHelper;
import com.google.zxing.utils.CommonUtil;

public class QRCodeDialog extends BaseMessageDialog
{
    private final static String TAG = "QRCodeDialog";

    public QRCodeDialog(Context context)
    {
        super(context);
        //
        setContentView(R.layout.dialog_qrcode);
        mImageView = (ImageView) findViewById(R.id.dialog_qrcode_iv);
        mImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isShowing()) dismiss();
            }
        });
    }

    private ImageView mImageView = null;

    /**
     * System brightness in 0..255, read at onStart, or -1 when the setting is missing.
     */
    private int mScreenBrightness = -1;

    /**
     * Brightness mode read at onStart, or -1 when missing; only the automatic value triggers a
     * switch and a later restore.
     */
    private int mScreenMode = -1;

    private int getScreenBrightness()
    {
        try
        {
            return Settings.System.getInt(getContext()
                    .getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e)
        {
            return -1;
        }
    }

    private int getScreenMode()
    {
        try
        {
            return Settings.System.getInt(getContext()
                    .getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e)
        {
            return -1;
        }
    }

    /**
     * Changes only this window's brightness, mapping 0..255 onto 0..1, so 128 becomes about 0.50
     * and 255 becomes 1.0. A negative value, such as an unread setting, leaves it unchanged.
     */
    private void setScreenBrightness(int value)
    {
        if (value < 0) return;
        //
        Window window = getWindow();
        if (window != null)
        {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.screenBrightness = value / 255f;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Writes the system-wide mode, and -1 means unknown and is skipped. Any exception from the
     * write is printed and ignored, leaving the mode as it was.
     */
    private void setScreenMode(int value)
    {
        if (value == -1) return;
        try
        {
            Settings.System.putInt(getContext()
                    .getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    value);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        //
        mScreenMode = getScreenMode();// 获取当前屏幕模式
        mScreenBrightness = getScreenBrightness();// 获取系统当前亮度
        LogHelper.d(TAG, "mScreenMode" + mScreenMode);
        LogHelper.d(TAG, "mScreenBrightness" + mScreenBrightness);
        // Only automatic mode is switched, and onStop restores the mode only in that same case.
        if (mScreenMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
        { // 是自动模式
            setScreenMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
        setScreenBrightness(255); // 设置亮度
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (mScreenMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
        { // 是自动模式 把模式还原回去
            setScreenMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        }
        setScreenBrightness(mScreenBrightness);// 恢复亮度原来的值
    }

    public void showQRCode(String json)
    {
        // A null string leaves the dialog hidden.
        if (json == null) return;
        //
        try
        {
            WindowManager wManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dMetrics = new DisplayMetrics();
            Display display = wManager.getDefaultDisplay();
            display.getMetrics(dMetrics);
            //
            int screenWidth = dMetrics.widthPixels;
            int screenHeight = dMetrics.heightPixels;
            // The shorter screen side is the base for the code size, whichever way the screen is
            // turned.
            int targetWidth = screenWidth > screenHeight ? screenHeight : screenWidth;
            //
            int padding = DisplayUtil.dpToPx(getContext(), 40.0F);
            int targetSize = targetWidth + padding;
            Bitmap bitmap = CommonUtil.create2DCode(json, targetSize, targetSize);
            mImageView.setImageBitmap(bitmap);
            // The dialog is shown only after the bitmap is set; any failure before this is printed
            // and the dialog stays hidden.
            super.show();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
