/*
 * Entry screen for vehicle performance tests: it shows best times for speed ranges and distances,
 * links to history and settings, and starts a test. A fresh record fills the labels first, then
 * the server record from BestPerformTask. On each resume, the stored record merged with the record
 * table's best data is loaded, and all paths end in setBestRecord, so whichever finishes last is
 * shown. Starting a test needs isChecked, which only the statement screen's result sets. Once it
 * is set, a ConnectVehicleUI flow shows a full-screen overlay while scanning and connecting, then
 * opens the driving activity. While the overlay is visible, back presses and the top-right
 * statement button do nothing.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.perform.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.cache.user.PerformStore;
import com.prirevan.gooddriver.data.calc.VehiclePerformRecordTableOperation;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.task.BestPerformTask;
import com.prirevan.gooddriver.util.NumberFormatter;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM_BESTRECORD;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.AnimationUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.ViewUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.ConnectVehicleUI;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.perform.VehiclePerformDrivingActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class VehiclePerformMainFragment extends VehicleCommonActivity.BaseVehicleFragment {
    private static String formatTime(float time) {
        return NumberFormatter.format2Decimals(time);
    }

    /**
     * Zero or negative means no record, so 0 and -1 both show "无记录". Positive times get the
     * two-decimal format followed by "s".
     */
    private static void setBestTime(TextView textView, float time) {
        if (time <= 0) {
            textView.setText("无记录");
        } else {
            textView.setText(formatTime(time) + "s");
        }
    }

    public static void start(Context context, int uv_id) {
        // Opens the common vehicle host activity for this fragment and vehicle id, with the host's
        // scroll view turned off.
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(VehicleCommonActivity.getVehicleIntent(context, VehiclePerformMainFragment.class, uv_id)));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                                      Bundle savedInstanceState) {
        // The right-hand text of the top bar is the statement label; the listener set in
        // FragmentView opens the statement screen from it.
        setTopView("性能测试", getResources().getString(R.string.common_statement), true);
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        /**
         * ABOUT marks a plain look at the statement. CONNECT marks the statement opened as a gate
         * before a test, and only that result can start a connection.
         */
        private static final int REQUEST_CODE_ABOUT = 0x01;
        private static final int REQUEST_CODE_CONNECT = 0x02;

        private TextView mVss40BestTimeTextView = null;
        private TextView mVss60BestTimeTextView = null;
        private TextView mVss80BestTimeTextView = null;
        private TextView mVss100BestTimeTextView = null;
        private TextView mVss120BestTimeTextView = null;
        private TextView mVss4080BestTimeTextView = null;
        private TextView mVss80120BestTimeTextView = null;
        private TextView mMileage100BestTimeTextView = null;
        private TextView mMileage200BestTimeTextView = null;
        private TextView mMileage300BestTimeTextView = null;
        private TextView mMileage400BestTimeTextView = null;

        private TextView mHistoryTextView = null;

        private View mSettingView = null;
        private View mSpeedUpView = null;
        private View mSpeedDownView = null;

        private View mConnectView = null;
        private ImageView mConnectRingImageView = null;
        private TextView mConnectMessageTextView = null;

        /**
         * Whether the statement was accepted. It starts false for each new view and changes only
         * in onActivityResult, so it is sent to the statement screen as its initial state.
         */
        private boolean isChecked = false;

        private USER_VEHICLE mVehicle;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.vpart_main_layout);

            setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isConnecting()) {
                        return;
                    }
                    // Sends the current flag so the statement screen opens already ticked if it
                    // was accepted before.
                    VehiclePerformMainFragment.this.startActivityForResult(VehiclePerformAboutFragment.getIntent(getContext(), isChecked), REQUEST_CODE_ABOUT);
                }
            });

            // The vehicle must be read before any record load, since both loaders use its UV_ID.
            mVehicle = getVehicle();
            initView();

            // Fills every label from a blank record before the asynchronous server load below can
            // finish.
            setBestRecord(new USER_VEHICLE_PERFORM_BESTRECORD());
            loadWebBestRecord();
        }

        private void initView() {
            mVss40BestTimeTextView = (TextView) findViewById(R.id.vpart_0_40km_textview);
            mVss60BestTimeTextView = (TextView) findViewById(R.id.vpart_0_60km_textview);
            mVss80BestTimeTextView = (TextView) findViewById(R.id.vpart_0_80km_textview);
            mVss100BestTimeTextView = (TextView) findViewById(R.id.vpart_0_100km_textview);
            mVss120BestTimeTextView = (TextView) findViewById(R.id.vpart_0_120km_textview);
            mVss4080BestTimeTextView = (TextView) findViewById(R.id.vpart_40_80km_textview);
            mVss80120BestTimeTextView = (TextView) findViewById(R.id.vpart_80_120km_textview);

            mMileage100BestTimeTextView = (TextView) findViewById(R.id.vpart_0_100m_textview);
            mMileage200BestTimeTextView = (TextView) findViewById(R.id.vpart_0_200m_textview);
            mMileage300BestTimeTextView = (TextView) findViewById(R.id.vpart_0_300m_textview);
            mMileage400BestTimeTextView = (TextView) findViewById(R.id.vpart_0_400m_textview);

            mHistoryTextView = (TextView) findViewById(R.id.vpart_history_data);
            mHistoryTextView.setOnClickListener(this);

            mSettingView = findViewById(R.id.vpart_setting_ll);
            mSettingView.setOnClickListener(this);

            mSpeedUpView = findViewById(R.id.vpart_speed_up_rl);
            mSpeedUpView.setOnClickListener(this);
            mSpeedDownView = findViewById(R.id.vpart_speed_down_rl);
            mSpeedDownView.setOnClickListener(this);
            // The speed-down entry is hidden from the start, so only the speed-up entry can begin
            // a test.
            mSpeedDownView.setVisibility(View.GONE);
        }

        private boolean isConnecting() {
            // mConnectView stays null until the first connection attempt, and until then this
            // reports not connecting.
            return mConnectView != null && mConnectView.getVisibility() == View.VISIBLE;
        }

        /**
         * In the background, it takes the stored best record for this vehicle, or a new one if
         * none is stored. It then passes it with the record table's best data to setBestData, and
         * onPostExecute shows the returned record.
         */
        private void loadLocalBestRecord() {
            new ResultTask<USER_VEHICLE_PERFORM_BESTRECORD>() {
                @Override
                protected USER_VEHICLE_PERFORM_BESTRECORD doInBackground() {
                    USER_VEHICLE_PERFORM_BESTRECORD bestRecord = PerformStore.getBestRecord(mVehicle.getUV_ID());
                    if (bestRecord == null) {
                        bestRecord = new USER_VEHICLE_PERFORM_BESTRECORD();
                    }
                    USER_VEHICLE_PERFORM_BESTRECORD.setBestData(bestRecord, VehiclePerformRecordTableOperation.getBestData(mVehicle.getUV_ID()));
                    return bestRecord;
                }

                @Override
                protected void onPostExecute(USER_VEHICLE_PERFORM_BESTRECORD result) {
                    setBestRecord(result);
                }
            }.execute();
        }

        private void loadWebBestRecord() {
            // isCancel reports true once the screen is finishing. onSucceed casts the delivered
            // object to the best-record type before showing it.
            new BestPerformTask(mVehicle).start(new NoOpTaskListener() {
                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object object) {
                    setBestRecord((USER_VEHICLE_PERFORM_BESTRECORD) object);
                }
            });
        }

        /**
         * Rewrites all eleven labels at once, so a later load fully replaces what an earlier one
         * showed.
         */
        private void setBestRecord(USER_VEHICLE_PERFORM_BESTRECORD bestRecord) {
            setBestTime(mVss40BestTimeTextView, bestRecord.getUVP_ACL_FORTY());
            setBestTime(mVss60BestTimeTextView, bestRecord.getUVP_ACL_SIXTY());
            setBestTime(mVss80BestTimeTextView, bestRecord.getUVP_ACL_EIGHTY());
            setBestTime(mVss100BestTimeTextView, bestRecord.getUVP_ACL_HUNDRED());
            setBestTime(mVss120BestTimeTextView, bestRecord.getUVP_ACL_HUND_TWENTY());
            setBestTime(mVss4080BestTimeTextView, bestRecord.getUVP_ACL_FORTY_TO_EIGHTY());
            setBestTime(mVss80120BestTimeTextView, bestRecord.getUVP_ACL_EIGHTY_TO_HUND_TWENTY());
            setBestTime(mMileage100BestTimeTextView, bestRecord.getUVP_ACL_MILEAGE_HUNDRED());
            setBestTime(mMileage200BestTimeTextView, bestRecord.getUVP_ACL_MILEAGE_TWO_HUNDRED());
            setBestTime(mMileage300BestTimeTextView, bestRecord.getUVP_ACL_MILEAGE_THREE_HUNDRED());
            setBestTime(mMileage400BestTimeTextView, bestRecord.getUVP_ACL_MILEAGE_FOUR_HUNDRED());
        }

        /**
         * Shows or hides the connecting overlay. On the first show it is inflated once, attached
         * to the activity and kept for reuse. Its click listener is this view, whose onClick
         * matches none of its branches, so taps on the overlay do nothing further. Each show
         * restarts the spin and clears the text, so callers set their message afterwards. Hiding
         * does nothing if the overlay was never created. Otherwise it stops the spin, passes the
         * message to a confirm dialog and hides the overlay.
         */
        private void setConnecting(boolean show, String message) {
            if (show) {
                if (mConnectView == null) {
                    mConnectView = View.inflate(getContext(), R.layout.overlay_connecting_car_layout, null);
                    mConnectView.setOnClickListener(this);
                    ViewUtil.attachToActivity(getActivity(), mConnectView);
                    mConnectRingImageView = (ImageView) mConnectView.findViewById(R.id.occl_ring_imageview);
                    mConnectMessageTextView = (TextView) mConnectView.findViewById(R.id.occl_message_textview);
                }
                mConnectRingImageView.startAnimation(AnimationUtil.createSpinAnimation(1000));
                mConnectMessageTextView.setText("");
                mConnectView.setVisibility(View.VISIBLE);
            } else {
                if (mConnectView == null) {
                    return;
                }
                mConnectRingImageView.clearAnimation();

                MessageHelper.createConfirmDialog(getContext(), "提示", message);
                mConnectView.setVisibility(View.GONE);
            }
        }

        private void startConnect(USER_VEHICLE vehicle) {
            // checkFire returns true, and onCheckFireSucceed starts performance detection on the
            // connected device. onScan and onConnect show the overlay with a status line, and
            // onSucceed opens the driving screen before hiding the overlay.
            new ConnectVehicleUI() {
                @Override
                protected boolean checkFire() {
                    return true;
                }

                @Override
                protected boolean isConnectCanceled() {
                    return isFinishing();
                }

                @Override
                protected void onCheckFireSucceed(VehicleConnector2 vehicleC) {
                    vehicleC.getDeviceConnect().startPerformDetect();
                }

                @Override
                protected void onConnect() {
                    setConnecting(true, null);
                    // Set after setConnecting, because showing the overlay clears its text.
                    mConnectMessageTextView.setText("正在连接优驾盒子" + "\n" + "请稍候...");
                }

                @Override
                protected void onFailed(ObdError error) {
                    // A cancel only hides the overlay, and only if the screen is still open;
                    // nothing else is launched.
                    if (error == ObdError.CanceledException) {
                        if (!isFinishing()) {
                            setConnecting(false, null);
                        }
                    } else {
                        switch (error) {
                            // These three errors keep the user on this screen, with the formatted
                            // message in the dialog. Any other error hides the overlay, shows the
                            // message as a toast and still opens the driving screen.
                            case VehicleNoSupport:
                            case VehicleOff:
                            case VehicleRPMZero:
                                setConnecting(false, ObdError.formatMessage(error));
                                break;
                            default:
                                setConnecting(false, null);
                                MessageHelper.showToast(ObdError.formatMessage(error));
                                toVehiclePerformDetect();
                                break;
                        }
                    }
                }

                @Override
                protected void onScan() {
                    setConnecting(true, null);
                    mConnectMessageTextView.setText("正在搜索优驾盒子" + "\n" + "请稍候...");
                }

                @Override
                protected void onSucceed() {
                    toVehiclePerformDetect();
                    setConnecting(false, null);
                }
            }.startConnect(getContext(), vehicle);
        }

        private void toVehiclePerformDetect() {
            ActivityUtil.startActivity(getContext(), VehiclePerformDrivingActivity.class);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only RESULT_OK with data counts, so backing out of the statement leaves isChecked as
            // it was. For example, tapping speed-up unticked opens the statement with CONNECT.
            // Ticking and confirming there sets the flag true and connects at once, while
            // confirming unticked sets it false and nothing starts.
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                if (requestCode == REQUEST_CODE_ABOUT || requestCode == REQUEST_CODE_CONNECT) {
                    isChecked = data.getBooleanExtra(Boolean.class.getName(), false);
                }

                if (requestCode == REQUEST_CODE_CONNECT && isChecked) {
                    startConnect(mVehicle);
                }
            }
        }

        @Override
        protected boolean onBackPressed() {
            // Returning true consumes the back press while the overlay is visible, so a connection
            // in progress cannot be left this way.
            if (isConnecting()) {
                return true;
            }
            return super.onBackPressed();
        }

        @Override
        public void onClick(View v) {
            if (v == mHistoryTextView) {
                VehiclePerformRecordFragment.start(getContext(), mVehicle.getUV_ID());
            } else if (v == mSettingView) {
                VehicleCommonActivity.toVehicleActivity(getContext(), VehiclePerformSettingFragment.class, mVehicle.getUV_ID());
            } else if (v == mSpeedUpView) {
                // With the statement already accepted, the test connects straight away. Otherwise
                // the statement opens unticked under CONNECT, and onActivityResult continues from
                // there.
                if (isChecked) {
                    startConnect(mVehicle);
                } else {
                    VehiclePerformMainFragment.this.startActivityForResult(VehiclePerformAboutFragment.getIntent(getContext(), false), REQUEST_CODE_CONNECT);
                }
            }
        }

        @Override
        protected void onResume() {
            super.onResume();
            // Runs on every resume, including after returning from the driving or history screens,
            // so locally saved results show up without a restart.
            loadLocalBestRecord();
        }
    }
}
