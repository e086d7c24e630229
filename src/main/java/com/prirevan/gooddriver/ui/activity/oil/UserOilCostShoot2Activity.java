/*
 * Runs a fixed two-photo capture with the system camera and passes both photos on to the result
 * screen. Each openCamera call makes a new temp file, starts the capture intent writing into it,
 * and schedules a repeating centered toast that shows which shot is due. onActivityResult stops
 * the toast. It ends the flow on any non-OK result; otherwise it stores the photo path and, after
 * the first shot, opens the camera for the second. Once both pictures exist, onResume forwards
 * them in order to UserOilCostShootResult2Activity and finishes. The capture path survives
 * recreation through saved instance state.
 */
package com.prirevan.gooddriver.ui.activity.oil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.g.b.ImageRequest;
import com.prirevan.gooddriver.h.AppFolderUtils;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.local.PictureSource;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 控制固定次序的拍照
 */
public class UserOilCostShoot2Activity extends BaseCommonTopActivity {
    /**
     * Request codes double as step markers: onActivityResult and showToast both branch on them,
     * 100 for the first photo and 200 for the second.
     */
    private static final int FIRST_OPEN_CAMERA_PHOTO = 100;     // 加油机
    private static final int SECOND_OPEN_CAMERA_PHOTO = 200;    // 里程表

    /**
     * File the camera writes into for the shot in progress; it is replaced on each openCamera and
     * restored from the "capture_file" key after recreation.
     */
    private File mCaptureFile;

    /**
     * Each is set from mCaptureFile when its shot returns OK; onResume forwards only once both are
     * non-null.
     */
    private PictureSource mFirstPicture;
    private PictureSource mSecondPicture;
    private TextView mShootTipTv;

    private Toast mToast;
    /**
     * Keeps a long toast visible by showing it again and again. Each what=1 message carries the
     * start time, shows mToast and posts itself again one second later until 15000 ms have passed.
     * Example: started at t, it shows at t+1500, t+2500 … t+14500, about 14 times, and the message
     * at t+15500 ends the loop.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    long old = (Long) msg.obj;
                    if (System.currentTimeMillis() - old < 15000 && mToast != null) {
                        mToast.show();
                        Message message = new Message();
                        message.what = 1;
                        // Passes the original start time on, not the current time, so the 15 s
                        // limit counts from the first post.
                        message.obj = old;
                        sendMessageDelayed(message, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void cancelShowToast() {
        // A null token removes every pending message, which ends the repeat loop before the toast
        // is hidden.
        mHandler.removeCallbacksAndMessages(null);
        mToast.cancel();
    }

    private void initView() {
        // Inflated with no parent because it becomes the toast's custom view; mShootTipTv lives
        // inside that view.
        View view = getLayoutInflater().inflate(R.layout.activity_user_oil_cost_shoot2, null);
        mShootTipTv = (TextView) view.findViewById(R.id.user_oil_cost_history_shoot2_tip_tv);
        // Each call builds a new Toast and tip view, replacing the ones that showToast and
        // cancelShowToast work on.
        mToast = Toast.makeText(this, null, Toast.LENGTH_LONG);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setView(view);
    }

    private void openCamera(int requestCode) {
        // The name comes from ImageRequest's cache name for the current millis plus ".png", so
        // each shot gets a new file in the temp picture directory.
        mCaptureFile = new File(AppFolderUtils.getTempPictureDir(), new ImageRequest(System.currentTimeMillis() + ".png").getCacheFileName());
        File parentFile = mCaptureFile.getParentFile();
        if (!parentFile.exists())
            parentFile.mkdirs();
        // The camera writes the image to mCaptureFile; the data intent it returns is never read.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCaptureFile)), requestCode);

        showToast(requestCode);
    }

    private void showToast(int requestCode) {
        switch (requestCode) {
            case FIRST_OPEN_CAMERA_PHOTO:
                mShootTipTv.setText("加油机");
                break;
            case SECOND_OPEN_CAMERA_PHOTO:
                mShootTipTv.setText("里程表");
                break;
        }
        Message message = new Message();
        message.what = 1;
        message.obj = System.currentTimeMillis();
        // The first show comes 1.5 s after the camera launch; the handler loop makes the later
        // ones.
        mHandler.sendMessageDelayed(message, 1500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs before the result check so the tip stops whatever the outcome.
        cancelShowToast();

        // Cancelling either shot ends the whole flow; a first photo already taken is not
        // forwarded.
        if (resultCode != Activity.RESULT_OK) {
            finish();
            return;
        }

        switch (requestCode) {
            case FIRST_OPEN_CAMERA_PHOTO:
                mFirstPicture = new PictureSource().setLocalPath(mCaptureFile.getAbsolutePath());

                // The previous toast was cancelled above, so a new one is built before showToast
                // sets the second tip on it.
                initView();
                openCamera(SECOND_OPEN_CAMERA_PHOTO);
                break;
            case SECOND_OPEN_CAMERA_PHOTO:
                mSecondPicture = new PictureSource().setLocalPath(mCaptureFile.getAbsolutePath());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!com.prirevan.gooddriver.i.StorageStateUtils.isExternalStorageMounted()) {
            PromptUtils.showToast("SD卡不可用");
            finish();
            return;
        }

        // A saved state means the activity was recreated while the camera was open. The camera is
        // then not launched again, and the restored path lets onActivityResult record the photo.
        if (savedInstanceState != null) {
            String capturePath = savedInstanceState.getString("capture_file");
            if (capturePath != null)
                mCaptureFile = new File(capturePath);
        }

        initView();
        if (savedInstanceState == null)
            openCamera(FIRST_OPEN_CAMERA_PHOTO);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCaptureFile != null)
            outState.putString("capture_file", mCaptureFile.getAbsolutePath());
    }

    @Override
    protected void onDestroy() {
        cancelShowToast();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On return from the camera onResume runs after onActivityResult, so this fires right
        // after the second OK result. The result screen reads the list by index, first photo at 0
        // and second at 1; "UV_ID" falls back to 0 when absent.
        if (mFirstPicture != null && mSecondPicture != null) {
            Intent intent = VehicleLookupUtils.createVehicleIntent(getContext(), getIntent().getIntExtra("UV_ID", 0), UserOilCostShootResult2Activity.class);
            final ArrayList<PictureSource> list = new ArrayList<>();
            list.add(mFirstPicture);
            list.add(mSecondPicture);
            intent.putExtra(PictureSource.class.getName(), list);
            startActivity(intent);
            finish();
        }
    }
}
