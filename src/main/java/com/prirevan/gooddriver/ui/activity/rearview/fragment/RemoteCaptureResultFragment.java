/*
 * Shows the result of a remote capture for one vehicle: up to two photos, the capture time and
 * address, and a map marker at the capture location. The static start methods put each photo as
 * JSON into the launching intent. The inner FragmentView reads them back and draws them through
 * setCaptureResult. While one side is still missing, it listens for a remote-capture push that
 * fills that side in. The fields mFront and mBack are shared by the receiver, the click handler,
 * the save task and the address lookup, and setCaptureResult is the one place that redraws the
 * photo views from them. Buttons zoom the map, save the photos to the gallery, open the history
 * list or ask for a new capture.
 */
package com.prirevan.gooddriver.ui.activity.rearview.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.prirevan.gooddriver.image.BitmapLoadTask;
import com.prirevan.gooddriver.image.ImageParams;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.capture.DeviceInfo;
import com.prirevan.gooddriver.capture.UserDevice;
import com.prirevan.gooddriver.capture.UserPhoto;
import com.prirevan.gooddriver.net.task.UpdateCaptureAddressTask;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.cache.user.UsageStore;
import com.prirevan.gooddriver.capture.db.CaptureDatabaseAgent;
import com.prirevan.gooddriver.gaode.map.MapIcons;
import com.prirevan.gooddriver.gaode.overlay.LocationOverlay;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.push.PushBroadcaster;
import com.prirevan.gooddriver.module.push.action.ControlCommandPush;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.LookPhotoActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RemoteCaptureResultFragment extends VehicleCommonActivity.BaseVehicleFragment {
    /**
     * Builds the vehicle intent and adds one extra per photo. Photo type 0 goes under PUP_FRONT
     * and any other type goes under PUP_BACK. If two photos share a slot, the later putExtra
     * replaces the earlier one, so each slot holds at most one photo.
     */
    private static Intent getIntent(Context context, int uv_id, List<UserPhoto> photos) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, RemoteCaptureResultFragment.class, uv_id);
        for (UserPhoto photo : photos) {
            intent.putExtra(photo.getPhotoType() == 0 ? PUP_FRONT : PUP_BACK, photo.toJson());
        }
        return CommonFragmentActivity.setNoScrollView(intent);
    }

    /**
     * Intent extra keys that hold each photo's JSON. FragmentView reads them back with
     * JsonModel.parseObject to rebuild mFront and mBack.
     */
    private static final String PUP_FRONT = "_front";
    private static final String PUP_BACK = "_back";

    public static void start(Context context, int uv_id, List<UserPhoto> photos) {
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, getIntent(context, uv_id, photos));
    }

    /**
     * Wraps a single photo in a list and uses that photo's own UV_ID as the vehicle id. The result
     * then opens with only one slot filled.
     */
    public static void start(Context context, UserPhoto photo) {
        List<UserPhoto> photos = new ArrayList<>();
        photos.add(photo);
        start(context, photo.getUV_ID(), photos);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Owns the layout, the map and the two capture slots for the life of the fragment's view. It
     * also forwards the activity lifecycle to the MapView.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView {
        private View mFrontImageFl;
        private ImageView mFrontImageIv;
        private TextView mFrontTv;

        private View mImageDivide;

        private View mBackImageFl;
        private ImageView mBackImageIv;
        private TextView mBackTv;

        private MapView mMapView;
        private AMap mAMap;

        private TextView mTimeTv;
        private TextView mAddressTv;

        /**
         * The order of steps matters. initView must run first, because it assigns mMapView, mAMap
         * and the slot views. mMapView.onCreate, setCaptureResult and addMarker all rely on those
         * views.
         */
        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.common_remote_capture_result);
            // The right-hand top button opens the capture history for this vehicle and then closes
            // this screen. It reads mVehicle only when clicked, which is after the constructor has
            // assigned it.
            RemoteCaptureResultFragment.this.setTopView("抓拍图片", "历史记录", true);
            RemoteCaptureResultFragment.this.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RemoteCaptureHistoryFragment.start(getContext(), mVehicle.getUV_ID());

                    RemoteCaptureResultFragment.this.finish();
                }
            });

            initView();

            mMapView.onCreate(savedInstanceState);

            mVehicle = RemoteCaptureResultFragment.this.getVehicle();
            Intent intent = RemoteCaptureResultFragment.this.getActivity().getIntent();
            setCaptureResult(JsonModel.parseObject(intent.getStringExtra(PUP_FRONT), UserPhoto.class),
                    JsonModel.parseObject(intent.getStringExtra(PUP_BACK), UserPhoto.class));

            // Only wait for the pushed result while one side of the capture is still missing
            if (mFront == null || mBack == null) {
                initBroadcastReceiver();
            }
        }

        /**
         * Comes from getVehicle() in the constructor. Its UV_ID is the vehicle id used by the
         * history and capture buttons.
         */
        private USER_VEHICLE mVehicle;

        /**
         * Finds every view and disables the map's built-in zoom controls in favour of the layout's
         * own buttons. It also routes all clicks through one shared listener.
         */
        private void initView() {
            mMapView = (MapView) findViewById(R.id.crr_mv);
            mAMap = mMapView.getMap();
            // 设置地图的UI控件
            UiSettings am_uisettings = mAMap.getUiSettings();
            am_uisettings.setZoomControlsEnabled(false);

            final View zoomInView = findViewById(R.id.crr_iv_zoom_in);
            final View zoomOutView = findViewById(R.id.crr_iv_zoom_out);

            final View downloadView = findViewById(R.id.crr_btn_download);

            final View captureView = findViewById(R.id.crr_btn_capture);

            mFrontImageFl = findViewById(R.id.crr_iv_front_rl);
            mFrontImageIv = (ImageView) findViewById(R.id.crr_iv_front);
            mFrontTv = (TextView) findViewById(R.id.crr_iv_front_tv);

            mImageDivide = findViewById(R.id.crr_iv_divide);

            mBackImageFl = findViewById(R.id.crr_iv_back_rl);
            mBackImageIv = (ImageView) findViewById(R.id.crr_iv_back);
            mBackTv = (TextView) findViewById(R.id.crr_iv_back_tv);

            mTimeTv = (TextView) findViewById(R.id.crr_iv_time_tv);
            mAddressTv = (TextView) findViewById(R.id.crr_iv_address_tv);

            // One listener handles every button. The zoom buttons return early. The capture button
            // may either finish this screen or start a capture activity for a result.
            final View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v == zoomInView || v == zoomOutView) {
                        // Zoom steps by one level and is clamped to the map's range. For example,
                        // if the map's max is 19 and the current zoom is 18.5, zooming in gives
                        // 19.5, which is clamped to 19.
                        float zoom = mAMap.getCameraPosition().zoom;
                        if (v == zoomInView) {
                            zoom = zoom + 1;
                            if (zoom > mAMap.getMaxZoomLevel()) {
                                zoom = mAMap.getMaxZoomLevel();
                            }
                        } else {
                            zoom = zoom - 1;
                            if (zoom < mAMap.getMinZoomLevel()) {
                                zoom = mAMap.getMinZoomLevel();
                            }
                        }
                        mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));

                        return;
                    }

                    if (v == downloadView) {
                        saveImage();
                    } else if (v == captureView) {
                        // Checks the stored device state before capturing. An active device opens
                        // the offline screen. An alarm-state device whose type-two check passes
                        // opens the capture-while-stopped screen. In both cases this screen then
                        // finishes.
                        UserDevice iotData = UsageStore.getIotData(mVehicle.getUV_ID());
                        if (iotData != null && iotData.isActive()) {
                            MirrorOfflineFragment.start(getContext(), iotData, 23);
                        } else if (iotData != null && iotData.isAlarm() && DeviceInfo.isTypeTwoUsable(getContext(),
                                mVehicle.getUV_ID())) {
                            MirrorOfflineFragment.startOfCaptureWhileStop(getContext(), iotData);
                        } else {
                            // Otherwise it starts the capture screen for a result and returns
                            // without finishing. onActivityResult closes this screen only if the
                            // capture comes back with RESULT_OK.
                            RemoteCaptureResultFragment.this.startActivityForResult(RemoteCaptureDoingFragment.getIntent(FragmentView.this.getContext(),
                                    mVehicle.getUV_ID(), 720), REQUEST_CODE_CAPTURE);
                            return;
                        }
                        RemoteCaptureResultFragment.this.finish();
                    } else if (v == mFrontImageIv) {
                        // Tapping a photo opens it full screen. This only happens when that slot
                        // holds a capture.
                        if (mFront != null) {
                            LookPhotoActivity.navigation(getContext(), mFront.getImageUrl());
                        }
                    } else if (v == mBackImageIv) {
                        if (mBack != null) {
                            LookPhotoActivity.navigation(getContext(), mBack.getImageUrl());
                        }
                    }
                }
            };

            zoomInView.setOnClickListener(onClickListener);
            zoomOutView.setOnClickListener(onClickListener);

            downloadView.setOnClickListener(onClickListener);

            captureView.setOnClickListener(onClickListener);

            mFrontImageIv.setOnClickListener(onClickListener);
            mBackImageIv.setOnClickListener(onClickListener);

            // Each image is as wide as the screen and keeps a 1280:720 shape. For example, a
            // screen width of 1080 gives a height of 1080 * 720 / 1280 = 607, because integer
            // division drops the .5.
            int imageWidth = DisplayUtil.getScreenWidth(getContext());
            ViewGroup.LayoutParams layoutParams = mFrontImageIv.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageWidth * 720 / 1280;
            mFrontImageIv.setLayoutParams(layoutParams);

            layoutParams = mBackImageIv.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageWidth * 720 / 1280;
            mBackImageIv.setLayoutParams(layoutParams);
        }

        /**
         * Created lazily on the first usable location and reused after that. onDestroy destroys
         * it.
         */
        private LocationOverlay mCarLocationMarker;

        /**
         * Skips the point only when both coordinates are zero or negative, so (0, 0) is ignored.
         * On the first accepted point it creates the overlay and jumps the camera there at max
         * zoom. Later calls only move the existing marker, so the camera does not jump again.
         */
        private void addMarker(double latitude, double longitude) {
            if (latitude <= 0 && longitude <= 0) {
                return;
            }
            if (mCarLocationMarker == null) {
                mCarLocationMarker = new LocationOverlay(mAMap) {
                    @Override
                    protected BitmapDescriptor getBitmapDescriptor() {
                        ImageView v = new ImageView(FragmentView.this.getContext());
                        v.setImageResource(R.drawable.ic_car_location);
                        return MapIcons.getIconFromView(v);
                    }
                };
                mCarLocationMarker.addToMap();
                mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latitude, longitude),
                        mAMap.getMaxZoomLevel(), 0, 0)));
            }
            mCarLocationMarker.updateLocation(latitude, longitude, 0);
        }

        /**
         * Non-null only between initBroadcastReceiver and onDestroy. onDestroy uses that to decide
         * whether to unregister it.
         */
        private BroadcastReceiver mBroadcastReceiver;

        private void initBroadcastReceiver() {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (mFront != null && mBack != null) {
                        return;
                    }
                    if (mFront == null && mBack == null) {
                        return;
                    }
                    final UserPhoto temp = mFront == null ? mBack : mFront;

                    ControlCommandPush controlCommandPush = JsonModel.parseObject(intent.getStringExtra(ControlCommandPush.class.getName()),
                            ControlCommandPush.class);
                    if (controlCommandPush.getStatus() != 2
                            || temp.getCategoryId() != controlCommandPush.getUccId()) {
                        return;
                    }
                    UserPhoto capture = controlCommandPush.parseStatusPayload();
                    if (capture == null) {
                        return;
                    }
                    // The photo is marked enabled and written to the capture database before it is
                    // shown. It then fills the slot chosen by its photo type, replacing whatever
                    // that slot held, and the whole result is redrawn.
                    capture.setEnabled(true);
                    CaptureDatabaseAgent.updateCapture(capture);

                    if (capture.getPhotoType() == 0) {
                        mFront = capture;
                    } else {
                        mBack = capture;
                    }
                    setCaptureResult(mFront, mBack);
                }
            };
            // Listens only for the remote-capture action that PushBroadcaster supplies for this
            // context.
            getContext().registerReceiver(mBroadcastReceiver, new IntentFilter(PushBroadcaster
                    .getInstance(getContext()).getRemoteCaptureAction()));
        }

        @Override
        protected void onStart() {
            super.onStart();
        }

        /**
         * These overrides pass the fragment lifecycle on to the MapView, which the map view
         * requires in order to save state, resume, pause and release its resources.
         */
        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            mMapView.onSaveInstanceState(outState);
        }

        @Override
        protected void onResume() {
            super.onResume();
            mMapView.onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            mMapView.onPause();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            if (mBroadcastReceiver != null) {
                getContext().unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
            }
            if (mCarLocationMarker != null) {
                mCarLocationMarker.destroy();
                mCarLocationMarker = null;
            }
            mMapView.onDestroy();
        }

        /**
         * The request code given to startActivityForResult for a new capture. onActivityResult
         * checks for it.
         */
        private static final int REQUEST_CODE_CAPTURE = 1;

        // 下载图片
        private void saveBitMapToStorage(Bitmap bitmap, String fileName) {
            // Writes under GoodDriver in external storage and first deletes any file of the same
            // name. The do/while(false) lets each catch break straight to the media-scan
            // broadcast, so the scan is sent even when writing fails. The stored IOException is
            // then rethrown as a RuntimeException.
            final String filePath = Environment.getExternalStorageDirectory().getPath() + "/GoodDriver/" + fileName;

            final File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            file.getParentFile().mkdirs();
            IOException error = null;

            do {
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    boolean compressed;
                    try {
                        // Compresses to JPEG at quality 90. The stream is closed in finally even
                        // if compress or flush throws.
                        compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();
                    } finally {
                        out.close();
                    }
                    // The gallery row is inserted only when compress returns true.
                    if (compressed) {

                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, fileName);
                        values.put(MediaStore.Images.Media.DESCRIPTION, fileName);
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

                        try {
                            // Any failure while inserting the gallery row is swallowed. The file
                            // stays on disk and the scan broadcast below still runs.
                            Uri external = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
                            getContext().getContentResolver().insert(external, values);
                        } catch (Exception e) {
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    error = e;
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                    error = e;
                    break;
                }
            } while (false);

            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" +
                    filePath)));
            if (error != null) {
                throw new RuntimeException(error);
            }
        }

        /**
         * Runs off the main thread. It gets the local file for each present photo's URL, decodes
         * it, and saves it under its own name plus ".jpg". Any exception, including the one
         * rethrown by saveBitMapToStorage, makes the task return 0. If the front save fails, the
         * back is not tried.
         */
        private void saveImage() {
            new IntTask() {
                @Override
                protected int doInBackground() {
                    try {
                        if (mFront != null) {
                            File file = new UrlImageRequest(mFront.getImageUrl()).getFile();
                            saveBitMapToStorage(ImageUtils.decodeFile(file.getAbsolutePath()), file.getName() + ".jpg");
                        }
                        if (mBack != null) {
                            File file = new UrlImageRequest(mBack.getImageUrl()).getFile();
                            saveBitMapToStorage(ImageUtils.decodeFile(file.getAbsolutePath()), file.getName() + ".jpg");
                        }
                        // Returns 1 when both slots are empty too, even though nothing was
                        // written.
                        return 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return 0;
                    }
                }

                @Override
                protected void onPostExecute(int result) {
                    if (result == 0) {
                        MessageHelper.showFailureToast("保存失败");
                    } else {
                        MessageHelper.showSuccessToast("已保存到手机相册");
                    }
                }
            }.execute();
        }

        /**
         * The two capture slots. Photo type 0 goes in mFront and any other type in mBack. Either
         * may be null while a capture is still arriving.
         */
        private UserPhoto mFront;
        private UserPhoto mBack;

        /**
         * Stores both slots and redraws them. If both are null it returns without touching any
         * view, so earlier content stays. The divider and the slot labels appear only when both
         * photos are present. Each frame is hidden when its photo is null.
         */
        private void setCaptureResult(UserPhoto front, UserPhoto back) {
            mFront = front;
            mBack = back;
            if (mFront == null && mBack == null) {
                return;
            }

            if (mFront != null && mBack != null) {
                mImageDivide.setVisibility(View.VISIBLE);

                mFrontTv.setVisibility(View.VISIBLE);
                mBackTv.setVisibility(View.VISIBLE);
            } else {
                mImageDivide.setVisibility(View.GONE);

                mFrontTv.setVisibility(View.GONE);
                mBackTv.setVisibility(View.GONE);
            }

            if (mFront == null) {
                mFrontImageFl.setVisibility(View.GONE);
            } else {
                mFrontImageFl.setVisibility(View.VISIBLE);

                ImageParams params = new UrlImageRequest(mFront.getImageUrl());
                params.setSampleSize(R.drawable.common_empty);
                BitmapLoadTask.load(params, mFrontImageIv);
            }

            if (mBack == null) {
                mBackImageFl.setVisibility(View.GONE);
            } else {
                mBackImageFl.setVisibility(View.VISIBLE);

                ImageParams params = new UrlImageRequest(mBack.getImageUrl());
                params.setSampleSize(R.drawable.common_empty);
                BitmapLoadTask.load(params, mBackImageIv);
            }

            // Time, address and marker come from the front photo when it exists, otherwise from
            // the back.
            setInfo(mFront == null ? mBack : mFront);
        }

        /**
         * Fills the marker, time and address from one photo. It starts an address lookup only when
         * the photo has no address and both coordinates are strictly positive. That is a stricter
         * test than addMarker's, so a point like (30, -1) gets a marker but no lookup.
         */
        private void setInfo(final UserPhoto temp) {
            addMarker(temp.getLatitude(), temp.getLongitude());

            mTimeTv.setText(DateUtils.formatDate(temp.getAddTime(), "MM-dd HH:mm:ss"));

            mAddressTv.setText(temp.getAddress());

            // Flag 1 marks an address lookup that is running or has completed
            if (!temp.containFlags(1) && temp.getAddress() == null && temp.getLatitude() > 0 &&
                    temp.getLongitude() > 0) {
                new UpdateCaptureAddressTask(temp).start(new NoOpTaskListener() {

                    @Override
                    public boolean isCancel() {
                        // The lookup is treated as cancelled once this view is finishing.
                        return FragmentView.this.isFinishing();
                    }

                    @Override
                    public void onPostExecute() {
                        temp.clearFlags(1);
                    }

                    @Override
                    public void onPreExecute() {
                        temp.addFlags(1);
                    }

                    @Override
                    public void onSucceed(Object data) {
                        // Sets the flag again and redraws from the current slots. setInfo then
                        // runs with whatever address this photo now holds, and the flag stops a
                        // second lookup from starting.
                        temp.addFlags(1);

                        setCaptureResult(mFront, mBack);
                    }
                });
            }

        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE_CAPTURE || resultCode != Activity.RESULT_OK) {
                return;
            }
            RemoteCaptureResultFragment.this.finish();
        }
    }
}
