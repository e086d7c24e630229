/*
 * Shows the result of a remote capture: up to two pictures, one per camera type (0 front, 1 back),
 * a car marker on an AMap map, and the capture time and address. onCreate picks one of two paths.
 * With a nonzero UCC_ID extra, onShowCaptureDetailed reads that command's pictures from the local
 * DAO on a background task. Otherwise onCaptureSucceed uses the objects that getIntent/navigation
 * packed, and fills in a missing side from a server query, a delayed retry and upload broadcasts.
 * Every path writes mFrontImageUrl/mBackImageUrl and then calls showImage, whose ImageRequest
 * objects saveImage later reads to copy the cached files into the gallery. The MapView is
 * forwarded the activity's lifecycle callbacks.
 */
package com.prirevan.gooddriver.ui.activity.rearview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.f.b.MirrorReportDao;
import com.prirevan.gooddriver.g.b.ImageRequest;
import com.prirevan.gooddriver.g.c.ac;
import com.prirevan.gooddriver.g.c.MirrorReport;
import com.prirevan.gooddriver.g.c.MirrorHelper;
import com.prirevan.gooddriver.g.d.CaptureCommandPhotosRequest;
import com.prirevan.gooddriver.h.LogWriter;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.module.a.d.MarkerIcons;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.common.LookPhotoActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The top bar's right button is handled in onRightClick, and the red point it shows is refreshed
 * in onResume.
 */
public class RemoteCaptureResultActivity extends BaseCommonTopActivity {
    private static final String TAG = "RemoteCaptureResultActivity";

    /**
     * Message code posted once, 8000 ms after onCaptureSucceed, and only when one of the two
     * pictures was missing on entry.
     */
    private static final int GET_MORE_RECORD = 20; // 主动获取信息
    /**
     * Request code used to start RemoteCaptureDoingActivity; onActivityResult also compares the
     * result code itself against this value.
     */
    private static final int REQUEST_CODE_CAPTURE = 30;

    /**
     * Read from the UV_ID extra (default 0) and passed on to the report lookup, the capture screen
     * and the history screen.
     */
    private int uvId;
    /**
     * A nonzero UCC_ID extra selects the detail path; otherwise this is taken from the passed
     * objects' getCommandId and used to match later query results and broadcasts.
     */
    private long uccId;
    private MapView mCaptureResultMapMv;
    private ImageView mFrontImageIv, mBackImageIv;
    private View mImageDivide;
    private TextView mFrontTv, mBackTv;
    private FrameLayout mFrontImageFl, mBackImageFl;
    /**
     * Null or empty means that camera's picture is not known yet, and showImage then hides its
     * panel.
     */
    private String mFrontImageUrl, mBackImageUrl;
    /**
     * Written on the background thread in onShowCaptureDetailed and read in its onPostExecute; it
     * stays null when no record matches the requested type.
     */
    private ac mUserCapture;
    private ImageView mRedPointIv;
    /**
     * Extra keys: getIntent stores a camera-type-0 object under the front key and a type-1 object
     * under the back key.
     */
    private static final String FRONT_USER_CAPTURE = "frontUserCapture"; // 跳转参数——前摄图片
    private static final String BACK_USER_CAPTURE = "backUserCapture"; // 跳转参数——后摄图片
    /**
     * Requests from the latest showImage call, replaced on each redraw; they stay null for a side
     * that was never shown, and saveImage skips that side.
     */
    private ImageRequest mFrontImageParams, mBackImageParams;

    private AMap aMap;

    /**
     * Created and registered only on the onCaptureSucceed path, so its being non-null also tells
     * onRightClick which path is active.
     */
    private BroadcastReceiver mBroadcastReceiver; // 广播，招收拍摄结果

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_MORE_RECORD:
                    // 只有在前后图片都已获取且页面未关闭时才跳过
                    if (isFinishing() || TextUtils.isEmpty(mFrontImageUrl) || TextUtils.isEmpty(mBackImageUrl)) {
                        getRelevantRecord(uccId);
                    }
                    break;
            }
        }
    };

    /**
     * Adds a flat car marker at the given point, moves the camera there at maximum zoom and wires
     * the two zoom buttons. Each call to showInfo with a record runs this again, adding another
     * marker.
     */
    private void addMarker(double lat, double lng) {
        ImageView markLocationIcon = new ImageView(this);
        markLocationIcon.setImageResource(R.drawable.map_icon_car);
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(lat, lng));
        options.icon(MarkerIcons.fromView(markLocationIcon));
        options.setFlat(true);
        // CameraPosition takes target, zoom, tilt and bearing, so the view is centred on the car
        // with no tilt and north up.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lng),
                aMap.getMaxZoomLevel(), 0, 0));
        aMap.moveCamera(cameraUpdate);
        aMap.addMarker(options);
        // 放大缩小按钮
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.remote_capture_result_map_zoomin_iv:
                        // One step in, clamped: with zoom 19 and a maximum of 20 this gives 20; at
                        // 20 it would give 21 and is clamped back to 20.
                        float zoomIn = aMap.getCameraPosition().zoom + 1;
                        if (zoomIn > aMap.getMaxZoomLevel()) {
                            zoomIn = aMap.getMaxZoomLevel();
                        }
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomIn));
                        break;
                    case R.id.remote_capture_result_map_zoomout_iv:
                        // One step out, clamped to the map's minimum zoom level in the same way.
                        float zoomOut = aMap.getCameraPosition().zoom - 1;
                        if (zoomOut < aMap.getMinZoomLevel()) {
                            zoomOut = aMap.getMinZoomLevel();
                        }
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomOut));
                        break;
                }
            }
        };
        View zoomIn = findViewById(R.id.remote_capture_result_map_zoomin_iv);
        View zoomOut = findViewById(R.id.remote_capture_result_map_zoomout_iv);
        zoomIn.setOnClickListener(onClickListener);
        zoomOut.setOnClickListener(onClickListener);

    }

    /**
     * Builds the launch intent. The list must be non-null. Objects whose camera type is neither 0
     * nor 1 are dropped, and when two share a type the later one wins. No UCC_ID is set, so
     * onCreate takes the capture-success path.
     */
    public static Intent getIntent(Context context, List<ac> userCaptureList, int uvId) {
        Intent intent = new Intent(context, RemoteCaptureResultActivity.class);
        for (ac userCapture : userCaptureList) {
            if (userCapture.getCameraType() == 0) {
                intent.putExtra(FRONT_USER_CAPTURE, userCapture);
            } else if (userCapture.getCameraType() == 1) {
                intent.putExtra(BACK_USER_CAPTURE, userCapture);
            }
        }
        intent.putExtra("UV_ID", uvId);
        return intent;
    }

    /**
     * Asks the server for the pictures of command uccId for the logged-in user. The callback casts
     * the result to a list and acts only when exactly two entries come back: it overwrites both
     * URLs and redraws. Any other count leaves the current state unchanged.
     */
    private void getRelevantRecord(long uccId) {
        CaptureCommandPhotosRequest httpRequest = new CaptureCommandPhotosRequest(LoginUserUtils.getUserId(), uccId);
        httpRequest.start(new com.prirevan.gooddriver.g.d.a.BaseRequestCallback() {

            @Override
            public void onSucceed(Object msg) {
                List<ac> userCaptureList = (List<ac>) msg;

                if (userCaptureList.size() == 2) {
                    com.prirevan.gooddriver.module.push.b.a.a(getContext(), -2);
                    for (ac userCapture : userCaptureList) {
                        if (userCapture.getCameraType() == 0) { //前摄
                            mFrontImageUrl = userCapture.getPictureUrl();
                        } else if (userCapture.getCameraType() == 1) { // 后摄
                            mBackImageUrl = userCapture.getPictureUrl();
                        }
                    }
                    showImage();
                }
            }

            @Override
            public boolean isCancel() {
                // Lets the request framework drop the result once the activity is finishing.
                return isFinishing();
            }
        });
    }

    /**
     * Looks up and sizes the views. Both entry paths call it before showInfo or showImage, which
     * depend on the fields it sets.
     */
    private void initView() {
        setTopView("抓拍图片", null, "历史记录", true);
        mFrontImageIv = (ImageView) findViewById(R.id.remote_capture_result_frontImage_iv);
        mBackImageIv = (ImageView) findViewById(R.id.remote_capture_result_backImage_iv);
        mImageDivide = findViewById(R.id.remote_capture_result_image_divide);
        findViewById(R.id.remote_capture_result_download_btn).setOnClickListener(mClickListener);
        findViewById(R.id.remote_capture_result_start_iv).setOnClickListener(mClickListener);
        WindowManager wm = this.getWindowManager();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels; // 图片宽度
        mFrontTv = (TextView) findViewById(R.id.remote_capture_result_front_tv);
        mBackTv = (TextView) findViewById(R.id.remote_capture_result_back_tv);
        mFrontImageFl = (FrameLayout) findViewById(R.id.remote_capture_result_frontImage_fl);
        mBackImageFl = (FrameLayout) findViewById(R.id.remote_capture_result_backImage_fl);
        mRedPointIv = (ImageView) findViewById(R.id.common_top_red_point);

        ViewGroup.LayoutParams frontLayoutParams = mFrontImageIv.getLayoutParams();
        ViewGroup.LayoutParams backLayoutParams = mBackImageIv.getLayoutParams();
        // Each picture box spans the screen width at a 1280:720 ratio using integer division:
        // width 1080 gives 1080*720/1280 = 607 pixels high.
        frontLayoutParams.width = width;
        frontLayoutParams.height = width * 720 / 1280;
        mFrontImageIv.setLayoutParams(frontLayoutParams);
        backLayoutParams.width = width;
        backLayoutParams.height = width * 720 / 1280;
        mBackImageIv.setLayoutParams(backLayoutParams);
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.remote_capture_result_frontImage_iv:
                        // A tap opens the full-screen viewer only after that side's URL is known.
                        if (!TextUtils.isEmpty(mFrontImageUrl)) {
                            LookPhotoActivity.navigation(getContext(), mFrontImageUrl);
                        }
                        break;
                    case R.id.remote_capture_result_backImage_iv:
                        if (!TextUtils.isEmpty(mBackImageUrl)) {
                            LookPhotoActivity.navigation(getContext(), mBackImageUrl);
                        }
                        break;
                }
            }
        };
        mFrontImageIv.setOnClickListener(onClickListener);
        mBackImageIv.setOnClickListener(onClickListener);
    }

    /**
     * Starts this screen using the intent built by getIntent above.
     */
    public static void navigation(Context context, List<ac> userCaptureList,
                                  int uvId) {
        context.startActivity(getIntent(context, userCaptureList, uvId));
    }

    /**
     * 连接成功跳转
     */
    private void onCaptureSucceed(ac userCaptureFront, ac userCaptureBack) {
        initView();
        if (userCaptureFront != null) {
            uccId = userCaptureFront.getCommandId();
            // 显示用户抓拍信息
            showInfo(userCaptureFront);
        } else if (userCaptureBack != null) {
            uccId = userCaptureBack.getCommandId();
            // 显示用户抓拍信息
            showInfo(userCaptureBack);
        }

        if (userCaptureFront != null) {
            mFrontImageUrl = userCaptureFront.getPictureUrl();
        }

        if (userCaptureBack != null) {
            mBackImageUrl = userCaptureBack.getPictureUrl();
        }

        // Draws whichever pictures are already known before waiting on the network or broadcasts.
        showImage();

        // On an upload-success broadcast, the serialized object stored under its class's simple
        // name fills in one side. The command id must equal uccId, so broadcasts for other
        // commands are ignored.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.prirevan.gooddriver.Action.RemoteCaptureSuccess")) { // 抓拍成功
                    int uccId = intent.getIntExtra("UCC_ID", -1);
                    if (uccId == RemoteCaptureResultActivity.this.uccId) {
                    }
                } else if (action.equals("com.prirevan.gooddriver.Action.RemoteCaptureUploadSuccess")) {
                    ac userCapture = (ac) intent.getSerializableExtra(ac.class.getSimpleName());
                    if (userCapture != null && userCapture.getCommandId() == uccId) {
                        com.prirevan.gooddriver.module.push.b.a.a(getContext(), -1);
                        if (userCapture.getCameraType() == 0) {
                            mFrontImageUrl = userCapture.getPictureUrl();
                            showImage();
                        } else if (userCapture.getCameraType() == 1) {
                            mBackImageUrl = userCapture.getPictureUrl();
                            showImage();
                        }
                    }
                }
            }
        };
        registerReceiver(mBroadcastReceiver, com.prirevan.gooddriver.module.push.b.a.a());
        // If either side is missing, the server is queried now and once more 8 seconds later
        // through mHandler.
        if (userCaptureFront == null || userCaptureBack == null) {
            getRelevantRecord(uccId);
            mHandler.sendEmptyMessageDelayed(GET_MORE_RECORD, 8000);
        }
    }

    /**
     * 跳转到抓拍记录的顺序
     *
     * @param ucType 0 前摄 1 后摄
     */
    private void onShowCaptureDetailed(final int ucType) {
        initView();
        // 获取抓拍记录
        new com.prirevan.gooddriver.g.a.IntResultTask() {
            @Override
            protected int doInBackground() {

                List<ac> userCaptureList = com.prirevan.gooddriver.f.e.CapturePictureDao.getPicturesOfCommand(uccId);
                for (ac userCapture : userCaptureList) {
                    if (userCapture.getCameraType() == 0) { //前摄
                        mFrontImageUrl = userCapture.getPictureUrl();
                    } else if (userCapture.getCameraType() == 1) { // 后摄
                        mBackImageUrl = userCapture.getPictureUrl();
                    }
                    if (userCapture.getCameraType() == ucType) {
                        mUserCapture = userCapture;
                    }
                }
                return 0;
            }

            @Override
            protected void onPostExecute(int result) {
                showInfo(mUserCapture);
                showImage();
            }

        }.execute();
    }

    /**
     * Handles the download button and the button that starts a new capture.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.remote_capture_result_download_btn:
                    saveImage();
                    break;
                case R.id.remote_capture_result_start_iv:
                    // The last report for this uvId decides the next screen. When it reports shut
                    // down or offline, the offline screen opens. When it reports parking power and
                    // the mirror is strap-mounted, the capture-while-stopped screen opens. Both of
                    // those also finish this screen. Otherwise the capture screen is started for a
                    // result.
                    MirrorReport userRearview = MirrorReportDao.getLastReport(uvId);
                    if (userRearview != null && userRearview.isShutDownOrOffline()) {
                        UserRearviewOfflineActivity.startActivity(getContext(), userRearview, 23);
                        finish();
                    } else if (userRearview != null && userRearview.isOnParkingPower() && MirrorHelper.isStrapMountMirror(getContext(), uvId)) {
                        UserRearviewOfflineActivity.startActivityOfCaptureWhileStop(getContext(), userRearview);
                        finish();
                    } else {
                        Intent intent = new Intent(getContext(), RemoteCaptureDoingActivity.class);
                        intent.putExtra("UV_ID", uvId);
                        intent.putExtra("QUALITY", 720);
                        com.prirevan.gooddriver.h.ScreenLauncher.startForResult(getActivity(), intent, REQUEST_CODE_CAPTURE);
                    }
                    break;
            }
        }
    };

    /**
     * Copies each side's cached image file into the MediaStore, titled "1" for front and "2" for
     * back, then asks the media scanner to scan it. Any exception logs and yields 0, which shows
     * the failure toast. If neither side was ever shown, nothing is copied and the success toast
     * still appears.
     */
    private void saveImage() {
        new com.prirevan.gooddriver.g.a.IntResultTask() {

            @Override
            protected int doInBackground() {
                int result;
                try {
                    if (mFrontImageParams != null) {
                        // The path is the cache directory string followed directly by the cache
                        // file name, exactly as the ImageRequest supplies them.
                        String imgPath = mFrontImageParams.getCacheDirectory() + mFrontImageParams.getCacheFileName();
                        String imgName = "1";
                        File file = new File(imgPath);
                        MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), imgName, null);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
                    }
                    if (mBackImageParams != null) {
                        String imgPath = mBackImageParams.getCacheDirectory() + mBackImageParams.getCacheFileName();
                        String imgName = "2";
                        File file = new File(imgPath);
                        MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), imgName, null);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
                    }

                    result = 1;
                } catch (Exception e) {
                    LogWriter.write(TAG + " saveImage Exception: " + e.getMessage());
                    result = 0;
                }
                return result;
            }

            @Override
            protected void onPostExecute(int result) {
                if (result == 0) {
                    PromptUtils.showFailureToast("保存失败");
                } else {
                    PromptUtils.showSuccessToast((CharSequence) "已保存到手机相册");
                }
            }

        }.execute();
    }

    /**
     * Redraws from the two URL fields alone, so every caller only needs to set those fields first.
     * The divider and both camera labels appear only when both pictures exist. Each visible side
     * gets a new ImageRequest and a fresh load with the loading placeholder.
     */
    private void showImage() {
        if (!TextUtils.isEmpty(mFrontImageUrl) && !TextUtils.isEmpty(mBackImageUrl)) {
            mImageDivide.setVisibility(View.VISIBLE);
        } else {
            mImageDivide.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(mFrontImageUrl)) { // 前置图片为空
            mFrontImageFl.setVisibility(View.GONE);
        } else {
            mFrontImageFl.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mBackImageUrl)) {
                mFrontTv.setVisibility(View.GONE);
            } else {
                mFrontTv.setVisibility(View.VISIBLE);
            }
            mFrontImageParams = new ImageRequest(mFrontImageUrl);
            com.prirevan.gooddriver.g.b.ImageLoadHelper.display(mFrontImageParams, new com.prirevan.gooddriver.g.b.ImageLoadHelper.ImageCallback() {

                @Override
                public void onResult(Bitmap bitmap) {
                    // Results that arrive after the activity starts finishing are dropped; a null
                    // bitmap leaves the placeholder in place.
                    if (!isFinishing()) {
                        if (bitmap != null) {
                            mFrontImageIv.setImageBitmap(bitmap);
                        }
                    }
                }

                @Override
                public void onPreExecute() {
                }
            }, mFrontImageIv, R.drawable.remote_capture_image_loading);
        }

        if (TextUtils.isEmpty(mBackImageUrl)) { // 后部图片为空
            mBackImageFl.setVisibility(View.GONE);
        } else {
            mBackImageFl.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mFrontImageUrl)) {
                mBackTv.setVisibility(View.GONE);
            } else {
                mBackTv.setVisibility(View.VISIBLE);
            }
            mBackImageParams = new ImageRequest(mBackImageUrl);
            com.prirevan.gooddriver.g.b.ImageLoadHelper.display(mBackImageParams, new com.prirevan.gooddriver.g.b.ImageLoadHelper.ImageCallback() {

                @Override
                public void onResult(Bitmap bitmap) {
                    if (!isFinishing()) {
                        if (bitmap != null) {
                            mBackImageIv.setImageBitmap(bitmap);
                        }
                    }

                }

                @Override
                public void onPreExecute() {
                }
            }, mBackImageIv, R.drawable.remote_capture_image_loading);
        }
    }

    /**
     * Ignores null. Otherwise it marks the photo's coordinates and shows the taken time, formatted
     * as month-day and 24-hour time in the device's default time zone, together with the address
     * text.
     */
    private void showInfo(ac userCapture) {
        if (userCapture != null) {
            addMarker(userCapture.getPhotoLatitude(), userCapture.getPhotoLongitude());

            long dtTime = userCapture.getTakenTimeMillis();
            String timeString = new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date(dtTime));
            ((TextView) findViewById(R.id.remote_capture_result_time_tv)).setText(timeString == null ? "" : timeString);
            ((TextView) findViewById(R.id.remote_capture_result_address_tv)).setText(userCapture.getPhotoAddress());
        }
    }

    /**
     * RESULT_OK from the capture screen closes this one, because that screen carries the new
     * result. A result code equal to 30 shows the capture-failure dialog, and other codes are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CAPTURE:
                if (resultCode == RESULT_OK) {
                    finish();
                } else if (resultCode == REQUEST_CODE_CAPTURE) { // 捕捉失败
                    PromptUtils.showMessageDialog(getContext(), null, "检测不到后视镜内存卡，抓拍失败", "知道了");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_capture_result);
        mCaptureResultMapMv = (MapView) findViewById(R.id.remote_capture_result_mapView);
        // The MapView must receive onCreate with the saved state before getMap is used.
        mCaptureResultMapMv.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mCaptureResultMapMv.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);

        uvId = getIntent().getIntExtra("UV_ID", 0);

        uccId = getIntent().getLongExtra("UCC_ID", 0);
        if (uccId != 0) {
            // UC_TYPE defaults to 0, so the front camera's record is preferred when the extra is
            // absent.
            onShowCaptureDetailed(getIntent().getIntExtra("UC_TYPE", 0));
        } else {
            ac userCaptureFront = (ac) getIntent().getSerializableExtra(FRONT_USER_CAPTURE);
            ac userCaptureBack = (ac) getIntent().getSerializableExtra(BACK_USER_CAPTURE);
            // With nothing to show, the screen closes immediately.
            if (userCaptureFront == null && userCaptureBack == null) {
                finish();
            } else {
                onCaptureSucceed(userCaptureFront, userCaptureBack);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any pending retry so that no query is started after destruction.
        mHandler.removeCallbacksAndMessages(null);
        mCaptureResultMapMv.onDestroy();
        // Unregisters only when onCaptureSucceed actually registered the receiver.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCaptureResultMapMv.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCaptureResultMapMv.onResume();
        // Re-evaluated on every resume, so the red point updates after returning from other
        // screens.
        boolean isHasRedPoint = com.prirevan.gooddriver.module.push.b.a.e(this);
        mRedPointIv.setVisibility(isHasRedPoint ? View.VISIBLE : View.GONE);
    }

    /**
     * On the capture-success path the right button opens the history for this uvId and closes this
     * screen; on the detail path it only closes this screen.
     */
    @Override
    protected void onRightClick() {
        if (mBroadcastReceiver != null) {
            Intent intent = new Intent(getContext(), RemoteCaptureHistoryActivity.class);
            intent.putExtra("UV_ID", uvId);
            com.prirevan.gooddriver.h.ScreenLauncher.start(getContext(), intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards the saved state to the MapView so the map can restore itself on recreation.
        mCaptureResultMapMv.onSaveInstanceState(outState);
    }
}
