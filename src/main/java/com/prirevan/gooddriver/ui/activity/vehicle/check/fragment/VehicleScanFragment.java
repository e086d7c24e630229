/*
 * Checks whether the vehicle's model is supported. The start button plays a click sound and
 * connects through ConnectVehicleUI with scan mode 1; once a channel is connected, onScanVehicle
 * runs a VehicleScanTask on its own thread. Scan events come back through a ScanListenerRelay: the
 * result re-enables the buttons and shows either a supported message or the formatted error, and
 * each scan stop starts a log upload. mVehicleScan holds the running task so that onDestroy can
 * stop it. A second button uploads logs behind a loading dialog.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.check.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.callback.ScanListenerRelay;
import com.prirevan.gooddriver.obd.command.PidCommand;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.obd.connect.VehicleScanTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.task.UploadLogTask;
import com.prirevan.gooddriver.session.SoundLoader;
import com.prirevan.gooddriver.sound.engine.PlayEngine;
import com.prirevan.gooddriver.tool.AnimationUtil;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.vehicle.ConnectVehicleUI;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

/**
 * 车型支持扫描
 */

public class VehicleScanFragment extends VehicleCommonActivity.BaseVehicleFragment {
    public static void start(Context context, int uvId) {
        // Opens this screen for the vehicle with the given uvId.
        VehicleCommonActivity.toVehicleActivity(context, VehicleScanFragment.class, uvId);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set before the view holder is built.
        setTopView("车型支持检测");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private ImageView mRingImageView = null;//旋转图片
        private TextView mProgressTextView = null;//进度
        private Button mStartButton = null;//开始检测
        private Button mUploadLogButton = null;//上传日志
        private SoundPool mSoundPool = null;//SoundPool
        /**
         * Sound id returned by SoundLoader for mSoundPool, played on each start click.
         */
        private int mClickRes = 0;//开始检测音频
        /**
         * False until the first successful manual upload, then true; passed to setFileMode on
         * later uploads.
         */
        private boolean isLimitLogSize = false;//是否限制文件大小
        /**
         * The task that is running, or null when none is; cleared by its own thread or by
         * onDestroy.
         */
        private VehicleScanTask mVehicleScan;

        private USER_VEHICLE mVehicle;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.vehicle_obd_scan_main_fragment_layout);

            mVehicle = getVehicle();
            initView();
        }

        private void initView() {
            mRingImageView = (ImageView) findViewById(R.id.obd_scan_ring_imageview);
            mProgressTextView = (TextView) findViewById(R.id.obd_scan_process_textview);
            mStartButton = (Button) findViewById(R.id.obd_scan_start_button);
            mStartButton.setOnClickListener(this);
            mUploadLogButton = (Button) findViewById(R.id.obd_scan_upload_logbutton);
            mUploadLogButton.setOnClickListener(this);

            mProgressTextView.setText("未检测");

            // One stream on the music channel; released in onDestroy.
            mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            mClickRes = SoundLoader.loadClickSound(getContext(), mSoundPool);
        }

        /**
         * Runs on the main looper, posted from onConnectSucceed.
         */
        private void onScanVehicle(final ObdChannel curConnect) {
            final VehicleScanTask vehicleScan = new VehicleScanTask(curConnect);
            mVehicleScan = vehicleScan;

            final ScanListenerRelay scanListenerRelay = new ScanListenerRelay(new VehicleScanTask.ScanListener() {
                @Override
                public boolean isCancel() {
                    // The host finishing counts as cancellation for the scan.
                    return isFinishing();
                }

                @Override
                public void onStart(VehicleChannel vehicleChannel) {
                }

                @Override
                public void onStop(VehicleChannel vehicleChannel) {
                    // Every scan stop uploads logs in the background, with no dialog or listener.
                    new UploadLogTask().start();
                }

                @Override
                public void onScanProgress(final int progress) {
                    // A progress of 30 shows as "30%".
                    mProgressTextView.setText(progress + "%");
                }

                @Override
                public void onResult(ObdError connectError) {
                    // A cancellation returns without enabling the buttons or showing a message.
                    if (connectError == ObdError.CanceledException) {
                        return;
                    }

                    // A null error means the scan passed, so the supported message is shown.
                    String message = connectError == null ? "您的车型支持" : ObdError.formatMessage(connectError);
                    setEnable(true, message);
                }

                @Override
                public void onUpdate(PidCommand pidCommand) {

                }
            });
            vehicleScan.setScanListener(scanListenerRelay);
            new Thread() {
                @Override
                public void run() {
                    setName("VehicleScan Thread");
                    LogHelper.write(getName() + " start");
                    vehicleScan.start();
                    LogHelper.write(getName() + " stop");
                    // Clears the field only if it still points at the task this thread ran, so a
                    // newer task is never dropped.
                    if (mVehicleScan == vehicleScan) {
                        mVehicleScan = null;
                    }
                }
            }.start();
        }

        /**
         * Enables or disables both buttons together. The message is shown only when enabling, so
         * callers that disable pass null.
         */
        private void setEnable(boolean enable, String message) {
            mStartButton.setEnabled(enable);
            mUploadLogButton.setEnabled(enable);
            if (enable) {
                stopConnectAnimation();
                showMessage(message);
                mStartButton.setText("开始检测");
            } else {
                startConnectAnimation();
                mStartButton.setText("检测中...");
            }
        }

        private void showMessage(String message) {
            MessageHelper.createConfirmDialog(getContext(), "提示", message);
        }

        private void startConnect(USER_VEHICLE vehicle) {
            LogHelper.write("用户点击开始检测按钮进行车型支持检测");
            ConnectVehicleUI connectVehicleUI = new ConnectVehicleUI() {
                @Override
                protected void onScan() {
                    // Disabling happens at the first callback; onConnect only changes the text
                    // because the buttons are already off.
                    setEnable(false, null);
                    mProgressTextView.setText("搜索中");//设置当前进度
                }

                @Override
                protected void onConnect() {
                    mProgressTextView.setText("连接中");//设置当前进度
                }

                @Override
                protected void onFailed(ObdError connectError) {
                    mProgressTextView.setText("未检测");
                    // Restores the idle text and re-enables the buttons with the formatted error.
                    setEnable(true, ObdError.formatMessage(connectError));
                }

                //连接成功
                @Override
                protected void onConnectSucceed(final ObdChannel curConnect) {
                    // Posting to the main looper makes onScanVehicle run on the UI thread,
                    // whatever thread calls onConnectSucceed.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onScanVehicle(curConnect);//开始检测车型信息
                        }
                    });
                }

                @Override
                protected void onSucceed() {
                    mProgressTextView.setText("0%");
                }

                @Override
                protected boolean isConnectCanceled() {
                    return isFinishing();
                }

                @Override
                protected int getScanMode() {
                    return 1;
                }
            };
            connectVehicleUI.startConnect(getContext(), vehicle);
        }

        private void startConnectAnimation() {
            mRingImageView.setVisibility(View.VISIBLE);
            // Makes the ring visible and spins it with 10000L passed to createSpinAnimation until
            // stopConnectAnimation clears it.
            mRingImageView.startAnimation(AnimationUtil.createSpinAnimation(10000L));//旋转
        }

        private void stopConnectAnimation() {
            mRingImageView.clearAnimation();
            mRingImageView.setVisibility(View.INVISIBLE);
        }

        /**
         * Uploads under a loading dialog. A non-null result means logs were sent and null means
         * there were none, and any success sets isLimitLogSize for later uploads.
         */
        private void uploadLog() {
            UploadLogTask uploadLogTask = new UploadLogTask();
            uploadLogTask.setFileMode(isLimitLogSize);
            uploadLogTask.start(new DialogTaskListener(getContext(), R.string.common_loading_message_upload) {

                @Override
                public void onSucceed(Object object) {
                    isLimitLogSize = true;

                    String message = null;
                    if (object != null) {
                        message = "日志上传成功";
                    } else {
                        message = "没有更多日志，无需上传";
                    }
                    showMessage(message);
                }

            });
        }

        @Override
        public void onClick(View v) {
            if (v == mStartButton) {
                PlayEngine.playSound(mSoundPool, mClickRes);
                startConnect(mVehicle);
            } else if (v == mUploadLogButton) {
                uploadLog();
            }
        }

        @Override
        protected void onDestroy() {
            // Frees the sound pool and stops a running scan before the base teardown.
            mSoundPool.release();
            if (mVehicleScan != null) {
                mVehicleScan.stop();
                mVehicleScan = null;
            }
            super.onDestroy();
        }
    }
}
