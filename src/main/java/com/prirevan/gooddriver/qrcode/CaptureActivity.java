package com.prirevan.gooddriver.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.prirevan.gooddriver.scan.decoding.FinishListener;
import com.prirevan.gooddriver.scan.view.ViewfinderResultPointCallback;
import com.prirevan.gooddriver.scan.view.ViewfinderView;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * The QR code scanner screen. It shows the camera preview under a viewfinder, decodes preview
 * frames with zxing until one holds a code, and then finishes with RESULT_OK and the decoded
 * text in the extra {@link #RESULT_CODE_KEY}. Back finishes it with RESULT_CANCELED.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String RESULT_CODE_KEY = "result_code_key";

    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    private Camera camera;
    private int previewWidth;
    private int previewHeight;
    private boolean hasSurface;
    private volatile boolean decoding;
    private volatile boolean finished;

    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        FrameLayout root = new FrameLayout(this);
        surfaceView = new SurfaceView(this);
        viewfinderView = new ViewfinderView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(viewfinderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.EAN_13));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultPointCallback(viewfinderView));
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        decodeThread = new HandlerThread("qrcode-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface)
            openCamera(holder);
        else
            holder.addCallback(this);
    }

    @Override
    protected void onPause() {
        closeCamera();
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        if (!hasSurface)
            surfaceView.getHolder().removeCallback(this);
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void openCamera(SurfaceHolder holder) {
        if (camera != null)
            return;
        try {
            camera = Camera.open();
            if (camera == null)
                throw new RuntimeException("no back camera");
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null)
                parameters.setPreviewSize(size.width, size.height);
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            previewWidth = previewSize.width;
            previewHeight = previewSize.height;
            // Frames come in the sensor's landscape orientation; they are turned upright before decoding.
            viewfinderView.setPreviewSize(previewHeight, previewWidth);
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            requestFrame();
        } catch (Exception e) {
            closeCamera();
            showCameraError();
        }
    }

    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null)
            return null;
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (size.width > 1920 || size.height > 1080)
                continue;
            if (best == null || size.width * size.height > best.width * best.height)
                best = size;
        }
        return best;
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void requestFrame() {
        if (camera != null && !finished)
            camera.setOneShotPreviewCallback(this);
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        final Handler handler = decodeHandler;
        if (data == null || handler == null || decoding || finished)
            return;
        decoding = true;
        final int width = previewWidth;
        final int height = previewHeight;
        handler.post(new Runnable() {
            @Override
            public void run() {
                final Result result = decode(data, width, height);
                decoding = false;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null)
                            onDecoded(result);
                        else
                            requestFrame();
                    }
                });
            }
        });
    }

    private Result decode(byte[] data, int width, int height) {
        // Turn the luminance plane a quarter clockwise, so the frame stands as the screen shows it.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++)
                rotated[x * height + height - y - 1] = data[x + y * width];
        }
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false);
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void onDecoded(Result result) {
        if (finished)
            return;
        finished = true;
        Intent data = new Intent();
        data.putExtra(RESULT_CODE_KEY, result.getText());
        setResult(RESULT_OK, data);
        finish();
    }

    private void showCameraError() {
        FinishListener listener = new FinishListener(this);
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("无法打开相机，请检查相机权限后重试")
                .setPositiveButton("确定", listener)
                .setOnCancelListener(listener)
                .show();
    }
}
