/*
 * Runs a step-by-step screen that pairs the tire pressure sensor for one wheel of the user's
 * vehicle. start puts the wheel index and learning type into the vehicle intent, and FragmentView
 * reads them back and shows the first instructions. Pressing start connects to the vehicle box
 * through ConnectVehicleUI while a spinning panel is shown; once a channel is open, onLearn runs a
 * TireLearn on a background thread. Its result is posted back to the UI thread. A failure returns
 * to step one with an error dialog; a success records the pairing time, shows the success step and
 * reports a new device product. The main button's label text and selected flag decide what a click
 * does, so each step in loadData must set both.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.tire.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.net.task.UpdateDeviceTask;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.connect.TireLearn;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.AnimationUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.ConnectVehicleUI;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public class VehicleTireLearningFragment extends VehicleCommonActivity.BaseVehicleFragment {

    /**
     * Learning modes carried in the "_tire_type" extra. Only LEARN_TYPE_OLD turns on automatic
     * learning in TireLearn. NEW_OUT and NEW_IN get their own instructions, and every other value,
     * including NONE, gets the battery-removal flow.
     */
    static final int LEARN_TYPE_NONE = 0;
    static final int LEARN_TYPE_OLD = 1;
    static final int LEARN_TYPE_NEW_OUT = 2;
    static final int LEARN_TYPE_NEW_IN = 3;

    /**
     * tireIndex picks the wheel, and only 0 to 3 have their own step-one images; tireType should
     * be one of the LEARN_TYPE_* values.
     */
    public static void start(Context context, int vehicleId, int tireIndex, int tireType) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, VehicleTireLearningFragment.class, vehicleId);
        intent.putExtra("_tire_index", tireIndex);
        intent.putExtra("_tire_type", tireType);
        CommonFragmentActivity.setNoScrollView(intent);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        getHeadActivity().setShowTop(false);
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        /**
         * Screen states for loadData. The normal path is STEP1, then STEP_CONNECT, then STEP2,
         * then STEP_SUCCEED; a connect or learning failure drops back to STEP1.
         */
        private static final int STEP1 = 1;
        private static final int STEP_CONNECT = 2;
        private static final int STEP2 = 3;
        private static final int STEP_SUCCEED = 4;

        private LinearLayout mMainLinearLayout = null;
        private TextView mTitleTextView = null;
        private TextView mSubtitleTextView = null;
        private ImageView mStepImageView = null;
        private TextView mContentTextView = null;
        private Button mOutButton = null;
        private Button mButton = null;

        private LinearLayout mConnectLinearLayout = null;
        private ImageView mConnectRingImageView = null;
        private TextView mConnectMessageTextView = null;

        private TextView mMessageTextView = null;

        /**
         * Cached once at construction. changeDeviceProductType re-reads getVehicle() for the
         * device but takes the user id from this field.
         */
        private USER_VEHICLE mVehicle;
        private int mTireType;
        private int mTireIndex;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.activity_vehicle_tire_learning);

            initView();

            mVehicle = getVehicle();

            // If the extras are missing, this falls back to the battery-removal flow for wheel 0.
            mTireType = VehicleTireLearningFragment.this.getActivity().getIntent().getIntExtra("_tire_type", LEARN_TYPE_NONE);
            mTireIndex = VehicleTireLearningFragment.this.getActivity().getIntent().getIntExtra("_tire_index", 0);

            // Must come after initView, because loadData writes to every view field.
            loadData(STEP1);
        }

        /**
         * Runs after a successful pairing. It moves the bound device to a fixed product id and
         * type, chosen by which of three device kinds it is, updating the local DEVICE and
         * starting an UpdateDeviceTask keyed by the device's mark code. A missing device or any
         * other kind leaves everything unchanged. The task's outcome is not awaited here.
         */
        private void changeDeviceProductType() {
            if (getVehicle().getDEVICE() == null) return;
            if (getVehicle().getDEVICE().isBindWebNormalDevice()) {
                DEVICE device = getVehicle().getDEVICE();
                device.setP_ID(32);
                device.setP_TYPE(13);
                UpdateDeviceTask.UpdateDeviceParams params = new UpdateDeviceTask.UpdateDeviceParams();
                params.setUserId(mVehicle.getU_ID());
                params.setMarkCode(device.getD_MARK_CODE());
                params.setProductId(32);
                new UpdateDeviceTask(params).start();
            } else if (getVehicle().getDEVICE().isBindAdvancedYDevice()) {
                DEVICE device = getVehicle().getDEVICE();
                device.setP_ID(27);
                device.setP_TYPE(9);
                device.setP_SHOW_NAME("优驾胎压版");
                UpdateDeviceTask.UpdateDeviceParams params = new UpdateDeviceTask.UpdateDeviceParams();
                params.setUserId(mVehicle.getU_ID());
                params.setMarkCode(device.getD_MARK_CODE());
                params.setProductId(27);
                new UpdateDeviceTask(params).start();
            } else if (getVehicle().getDEVICE().isBindWeb4GNormalDevice()) {
                DEVICE device = getVehicle().getDEVICE();
                device.setP_ID(35);
                device.setP_TYPE(15);
                UpdateDeviceTask.UpdateDeviceParams params = new UpdateDeviceTask.UpdateDeviceParams();
                params.setUserId(mVehicle.getU_ID());
                params.setMarkCode(device.getD_MARK_CODE());
                params.setProductId(35);
                new UpdateDeviceTask(params).start();
            }
        }

        private void initView() {

            mMainLinearLayout = (LinearLayout) findViewById(R.id.vehicle_tire_learning_main_layout);
            mTitleTextView = (TextView) findViewById(R.id.vehicle_tire_learning_title_text);
            mSubtitleTextView = (TextView) findViewById(R.id.vehicle_tire_learning_subtitle_text);
            mStepImageView = (ImageView) findViewById(R.id.vehicle_tire_learning_step_img);
            mContentTextView = (TextView) findViewById(R.id.vehicle_tire_learning_content_text);

            mOutButton = (Button) findViewById(R.id.vehicle_tire_learning_out_btn);
            mOutButton.setOnClickListener(this);
            mButton = (Button) findViewById(R.id.vehicle_tire_learning_btn);
            mButton.setOnClickListener(this);

            mConnectLinearLayout = (LinearLayout) findViewById(R.id.vehicle_tire_learning_connect_layout);
            mConnectRingImageView = (ImageView) findViewById(R.id.vehicle_tire_learning_connect_ring_img);
            mConnectMessageTextView = (TextView) findViewById(R.id.vehicle_tire_learning_connect_message_text);

            mMessageTextView = (TextView) findViewById(R.id.vehicle_tire_learning_message_text);
        }

        /**
         * Shows one step by toggling which panels and buttons are visible and filling their texts.
         * A step value outside the four constants changes nothing.
         */
        private void loadData(int step) {
            if (step == STEP1) {
                mMainLinearLayout.setVisibility(View.VISIBLE);
                mSubtitleTextView.setVisibility(View.VISIBLE);

                mConnectLinearLayout.setVisibility(View.GONE);

                mMessageTextView.setVisibility(View.GONE);

                String contentText;

                switch (mTireType) {
                    case LEARN_TYPE_NEW_OUT:
                        mTitleTextView.setText("在开始匹配前，请确保当前要匹配的传感器与轮胎位置对应");
                        // An index outside 0 to 3 sets no image, so whatever image is already in
                        // the view stays.
                        switch (mTireIndex) {
                            case 0:
                                mStepImageView.setImageResource(R.drawable.ic_vehicle_tire_learning_1);
                                break;
                            case 1:
                                mStepImageView.setImageResource(R.drawable.ic_vehicle_tire_learning_2);
                                break;
                            case 2:
                                mStepImageView.setImageResource(R.drawable.ic_vehicle_tire_learning_3);
                                break;
                            case 3:
                                mStepImageView.setImageResource(R.drawable.ic_vehicle_tire_learning_4);
                                break;
                        }
                        // Both new-sensor modes leave the content line blank: one sets an empty
                        // string and the other sets null.
                        contentText = "";
                        break;
                    case LEARN_TYPE_NEW_IN:
                        mTitleTextView.setText("在开始匹配前，请确保内置版胎压传感器已经安装妥当，当前匹配的是" + ObdCodeFormatter.getWheelName(mTireIndex));
                        mStepImageView.setImageResource(R.drawable.ic_vehicle_tire_learning_bz_1);
                        contentText = null;
                        break;
                    default:
                        mTitleTextView.setText("在开始匹配前，请将传感器上的电池拆卸下来确保传感器已断电");
                        switch (mTireIndex) {
                            case 0:
                                mStepImageView.setImageResource(R.drawable.ic_vehicle_tire_learning_battery_1);
                                break;
                            case 1:
                                mStepImageView.setImageResource(R.drawable.ic_vehicle_tire_learning_battery_2);
                                break;
                            case 2:
                                mStepImageView.setImageResource(R.drawable.ic_vehicle_tire_learning_battery_3);
                                break;
                            case 3:
                                mStepImageView.setImageResource(R.drawable.ic_vehicle_tire_learning_battery_4);
                                break;
                        }
                        contentText = "确认电池拆卸下来后点击开始匹配";
                        break;
                }

                mContentTextView.setText(contentText);
                // onClick compares the button text with this exact label to decide whether to
                // start connecting, so the two strings must stay identical.
                mButton.setText("开始匹配");
                mButton.setSelected(true);

                mOutButton.setVisibility(View.VISIBLE);
                mButton.setVisibility(View.VISIBLE);
            } else if (step == STEP2) {
                mMainLinearLayout.setVisibility(View.VISIBLE);
                mSubtitleTextView.setVisibility(View.GONE);

                mConnectLinearLayout.setVisibility(View.GONE);

                mMessageTextView.setVisibility(View.GONE);

                String contentText;

                switch (mTireType) {
                    case LEARN_TYPE_NEW_OUT:
                        mTitleTextView.setText("安装传感器到轮胎气嘴上");
                        mStepImageView.setImageResource(R.drawable.ic_vehicle_tire_learning_5);
                        contentText = "将传感器拧上对应的轮胎气嘴上或者重复拧上和拧下传感器，传感器感应胎压变化即匹配成功";
                        break;
                    case LEARN_TYPE_NEW_IN:
                        mTitleTextView.setText("轮胎放气或充气进行感应匹配");
                        mStepImageView.setImageResource(R.drawable.ic_vehicle_tire_learning_bz_1);
                        contentText = "按下轮胎气嘴放气或进行充气（放气、充气都充分一点），传感器感应胎压变化即可匹配成功";
                        break;
                    default:
                        mTitleTextView.setText("请重新安装上纽扣电池");
                        mStepImageView.setImageResource(R.drawable.ic_vehicle_tire_learning_bz_5);
                        contentText = "重新装上电池，传感器正常的话就会自动读取数据了";
                        break;
                }

                mContentTextView.setText(contentText);
                mButton.setText("正在匹配...");
                // Deselected, the button ignores clicks while learning runs; only the out button
                // can leave.
                mButton.setSelected(false);

                mOutButton.setVisibility(View.VISIBLE);
                mButton.setVisibility(View.VISIBLE);
            } else if (step == STEP_CONNECT) {
                mMainLinearLayout.setVisibility(View.GONE);
                mSubtitleTextView.setVisibility(View.GONE);

                mConnectLinearLayout.setVisibility(View.VISIBLE);

                mMessageTextView.setVisibility(View.GONE);

                // Both buttons are hidden while connecting, so no second connect can be started
                // from this screen.
                mOutButton.setVisibility(View.GONE);
                mButton.setVisibility(View.GONE);

                mConnectMessageTextView.setText("正在连接优驾盒子\n请稍候...");
            } else if (step == STEP_SUCCEED) {

                mSubtitleTextView.setVisibility(View.GONE);
                mMainLinearLayout.setVisibility(View.GONE);

                mConnectLinearLayout.setVisibility(View.GONE);

                mMessageTextView.setVisibility(View.VISIBLE);

                // The wheel name comes from ObdCodeFormatter for the same index that TireLearn was
                // given.
                mMessageTextView.setText(ObdCodeFormatter.getWheelName(mTireIndex) + "匹配成功");

                // This label differs from the start label, so a click on it in onClick closes the
                // activity instead of reconnecting.
                mButton.setText("完成");
                mButton.setSelected(true);

                mOutButton.setVisibility(View.VISIBLE);
                mButton.setVisibility(View.VISIBLE);
            }
        }

        private void onLearn(ObdChannel channel) {
            final boolean bAutoLearn = (mTireType == LEARN_TYPE_OLD);
            // TireLearn calls back on the learning thread. isCancel is polled so the run can stop
            // once the screen is finishing, and onResult carries null for success or an ObdError.
            final TireLearn vehicleTireLearn = new TireLearn(channel, mTireIndex, bAutoLearn);
            vehicleTireLearn.setListener(new TireLearn.TireLearnListener() {

                @Override
                public void onStart(VehicleChannel channel) {
                }

                @Override
                public boolean isCancel() {
                    return FragmentView.this.isFinishing();
                }

                @Override
                public void onStop(VehicleChannel channel) {
                }

                @Override
                public void onResult(final ObdError e) {
                    // A cancelled run ends silently. The null activity check covers a fragment
                    // that was detached before the worker finished.
                    if (e == ObdError.CanceledException) return;
                    Activity activity = VehicleTireLearningFragment.this.getActivity();
                    if (activity == null) return;
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // A null error means the sensor was paired.
                            if (e != null) { // 失败
                                loadData(STEP1);
                                showMessage(ObdError.formatMessage(e) + "\n可尝试插拔盒子后重新匹配");
                            } else {
                                // Stores the success time under the device's mark code. It is
                                // written before changeDeviceProductType changes the device's
                                // product fields.
                                CommonConfigStore.setTireLearn(getContext(), mVehicle.getDEVICE().getD_MARK_CODE(), System.currentTimeMillis());
                                loadData(STEP_SUCCEED);
                                changeDeviceProductType();
                            }
                        }
                    });
                }
            });
            // vehicleTireLearn.start() runs the whole learning session before returning, so it is
            // kept off the UI thread. The named thread logs its start and end.
            new Thread() {
                @Override
                public void run() {
                    setName("VehicleTireLearn Thread");
                    LogHelper.write(getName() + " start");
                    vehicleTireLearn.start();
                    LogHelper.write(getName() + " stop");
                }
            }.start();
        }

        private void showMessage(String message) {
            MessageHelper.createConfirmDialog(getContext(), "提示", message);
        }

        /**
         * Returns whether a connection attempt was started, and onClick switches to the connect
         * panel only when it is true. onConnectSucceed hands the open channel to onLearn;
         * onSucceed shows the step-two instructions; onFailed returns to step one with the error.
         * Both outcomes stop the spinner, and a finishing screen cancels the connect.
         */
        private boolean startConnect(USER_VEHICLE vehicle) {
            return new ConnectVehicleUI() {

                @Override
                protected boolean isConnectCanceled() {
                    return FragmentView.this.isFinishing();
                }

                @Override
                protected void onFailed(ObdError e) {
                    FragmentView.this.stopConnectAnimation();
                    FragmentView.this.loadData(STEP1);
                    FragmentView.this.showMessage(ObdError.formatMessage(e));
                }

                @Override
                protected void onSucceed() {
                    FragmentView.this.stopConnectAnimation();
                    FragmentView.this.loadData(STEP2);
                }

                @Override
                protected void onConnectSucceed(ObdChannel channel) {
                    FragmentView.this.onLearn(channel);
                }
            }.startConnect(getContext(), vehicle);
        }

        private void startConnectAnimation() {
            // Keeps spinning until stopConnectAnimation clears it from either outcome of
            // startConnect.
            mConnectRingImageView.startAnimation(AnimationUtil.createSpinAnimation(1000L));
        }

        private void stopConnectAnimation() {
            mConnectRingImageView.clearAnimation();
        }

        /**
         * The out button always closes the screen. The main button acts only while selected, which
         * is true at step one and at success. With the start label it begins connecting; otherwise
         * it is the success label and the activity is finished.
         */
        @Override
        public void onClick(View v) {
            if (v == mOutButton) {
                VehicleTireLearningFragment.this.finish();
            } else if (v == mButton && mButton.isSelected()) {
                if (mButton.getText().toString().equals("开始匹配")) {
                    if (startConnect(mVehicle)) {
                        startConnectAnimation();
                        loadData(STEP_CONNECT);
                    }
                } else {
                    VehicleTireLearningFragment.this.getActivity().finish();
                }
            }
        }
    }

}
