/*
 * Runs a vehicle performance test over an OBD connection and shows its live readings and timing
 * results. onCreate builds the views, fills both result pages from an empty perform record, and
 * tries to start a VehiclePerformDetector on its own thread; loadData then picks the connected or
 * disconnected look by whether that detector field was set. Detector callbacks post their view
 * changes to the UI thread: they switch between the wait and driving layouts, update the rpm, ect
 * and speed readouts, and refresh the result pages. The worker thread clears the detector field
 * when start() returns, and onResult finishes the activity.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.perform;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.prirevan.gooddriver.cache.user.PerformStore;
import com.prirevan.gooddriver.driving.ui.custom.text.CustomResizeNumberTextView;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM_SETTING;
import com.prirevan.gooddriver.module.baidu.map.location.BaiduLocationNowHelper;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.PidCommand;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.perform.VehiclePerformDetector;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.JsonHelper;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.TimeUtils;
import com.prirevan.gooddriver.ui.activity.base.BaseActivity;
import com.prirevan.gooddriver.ui.adapter.CommonPagerAdapter;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener, though onClick reacts only to the back view.
 */
public class VehiclePerformDrivingActivity extends BaseActivity implements View.OnClickListener {
    private TextView mConnectStatusTextView = null;
    private View mBackView = null;
    private TextView mShowTextView = null;

    // connect
    private View mWaitLayout = null;
    private TextView mRpmTextView = null;
    private TextView mEctTextView = null;

    /**
     * The two result pages shown in the ViewPager; both are refreshed together through
     * refreshView.
     */
    private WaitPageVss mWaitPageVss = null;
    private WaitPageMileage mWaitPageMileage = null;
    /**
     * One indicator per pager page, in page order; only the view whose index equals the current
     * page is selected.
     */
    private View[] mIndicatorViews = null;

    // detect
    private View mDrivingLayout = null;
    private TextView mTimeTextView = null;
    private TextView mVssTextView = null;
    private TextView mDistanceTextView = null;

    /**
     * Created only in the connected branch of loadData, so onResume and onStop must null-check it.
     */
    private BaiduLocationNowHelper mBaiduLocationNowHelper = null;
    /**
     * Written by the location callback whenever a fix arrives and copied into the perform data in
     * onDetectStart; it is still null if no fix has come by then.
     */
    private String address = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_perform_driving_activity);
        initView();
        // Fills both result pages before any test data exists, so their text views start from the
        // same setTime rules as later updates.
        refreshView(new USER_VEHICLE_PERFORM());

        // Must run before loadData, which reads whether mVehiclePerformDetect was assigned to
        // choose the connected or disconnected look.
        startVehiclePerform();
        loadData(mVehiclePerformDetect != null);
    }

    @Override
    public void onBackPressed() {
        // Routes the back key through onClick so it gets the same confirmation and the same ignore
        // rules as the on-screen back button.
        onClick(mBackView);
    }

    private void initView() {
        mConnectStatusTextView = (TextView) findViewById(R.id.connectstatus_tv);
        mBackView = findViewById(R.id.back_bt);
        mBackView.setOnClickListener(this);
        mShowTextView = (TextView) findViewById(R.id.show_tv);

        mWaitLayout = findViewById(R.id.performdrivingactivity_wait_layout);
        mWaitLayout.setVisibility(View.VISIBLE);

        mRpmTextView = (TextView) findViewById(R.id.performdrivingactivity_wait_rpm_tv);
        mEctTextView = (TextView) findViewById(R.id.performdrivingactivity_wait_ect_tv);

        ViewPager mViewPager = (ViewPager) findViewById(R.id.performdrivingactivity_wait_viewpager);
        // Indicator ids are listed in page order; index 0 starts selected to match the pager's
        // first page.
        int[] indicator_ids = new int[]{R.id.performdrivingactivity_wait_indicator_left, R.id.performdrivingactivity_wait_indicator_right};
        mIndicatorViews = new View[indicator_ids.length];
        for (int i = 0; i < indicator_ids.length; i++) {
            mIndicatorViews[i] = findViewById(indicator_ids[i]);
            mIndicatorViews[i].setSelected(i == 0);
        }

        mDrivingLayout = findViewById(R.id.performdrivingactivity_driving);
        mDrivingLayout.setVisibility(View.GONE);

        mTimeTextView = (TextView) findViewById(R.id.performdrivingactivity_timer_tv);
        mVssTextView = (TextView) findViewById(R.id.performdrivingactivity_driving_vss_tv);
        mDistanceTextView = (TextView) findViewById(R.id.performdrivingactivity_distance_tv);

        mWaitPageVss = new WaitPageVss(getContext());
        mWaitPageMileage = new WaitPageMileage(getContext());

        List<View> viewList = new ArrayList<>();
        viewList.add(mWaitPageVss.getView());
        viewList.add(mWaitPageMileage.getView());
        mViewPager.setAdapter(new CommonPagerAdapter(viewList));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selects only the indicator whose index matches the new page, e.g. position 1
                // selects the right indicator and deselects the left.
                for (int i = 0; i < mIndicatorViews.length; i++) {
                    mIndicatorViews[i].setSelected(i == position);
                }
            }
        });
    }

    /**
     * isConnect is true when a detector was created; in that case it also starts collecting the
     * start address and blinks the prompt text.
     */
    private void loadData(boolean isConnect) {
        if (isConnect) {
            mBaiduLocationNowHelper = new BaiduLocationNowHelper(this);
            mBaiduLocationNowHelper.setOnMyLocationKnowListener(new BaiduLocationNowHelper.OnMyLocationKnowListener() {
                // 定位成功
                @Override
                public void onMyLocationKnow(BDLocation bdLocation) {
                    address = BaiduLocationNowHelper.formatAddress(bdLocation);
                }
            });

            mConnectStatusTextView.setText("已连接");
            mConnectStatusTextView.setSelected(false);
            mShowTextView.setVisibility(View.VISIBLE);
            mShowTextView.setText("汽车开动后开始测试");
            // Toggles the prompt's selected state every 800 ms by reposting itself; once the
            // activity is finishing it removes its callbacks and does not repost, which ends the
            // loop.
            mShowTextView.post(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        mShowTextView.removeCallbacks(this);
                        return;
                    }
                    mShowTextView.setSelected(!mShowTextView.isSelected());
                    mShowTextView.postDelayed(this, 800);
                }
            });
        } else {

            mConnectStatusTextView.setText("未连接");
            mConnectStatusTextView.setSelected(true);

            mShowTextView.setVisibility(View.GONE);
        }
        // Both branches reset the readouts to "-" placeholders and the timer to a zero time, until
        // detector updates replace them.
        mRpmTextView.setText("-");
        mEctTextView.setText("-");
        mTimeTextView.setText(TimeUtils.formatMillisAsSecCentis(0));
        mVssTextView.setText("-");
        mDistanceTextView.setText("-");
    }

    private void refreshView(USER_VEHICLE_PERFORM data) {
        mWaitPageVss.setData(data);
        mWaitPageMileage.setData(data);
    }

    @Override
    protected void onResume() {
        // The helper exists only after a connected loadData, and onCreate runs before onResume, so
        // the listener starts on the first resume when connected.
        if (mBaiduLocationNowHelper != null)
            mBaiduLocationNowHelper.startListener();
        super.onResume();

    }
    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onResume, so location updates stop whenever the activity is no longer
        // visible.
        if (mBaiduLocationNowHelper != null)
            mBaiduLocationNowHelper.stopListener();
    }


    @Override
    public void onClick(View v) {
        if (v == mBackView) {
            // A null detector means no connector was available or the worker thread has already
            // finished, so back closes the screen at once.
            if (mVehiclePerformDetect == null) {
                finish();
            } else {
                // While a detector exists but isDoing() is false, back is ignored entirely and no
                // dialog is shown.
                if (!mVehiclePerformDetect.isDoing()) return;

                MessageHelper.showConfirmDialog(getContext(), "退出", "汽车熄火后会自动退出！\r\n确定退出性能测试?", new MessageHelper.ButtonCallback() {
                    @Override
                    public void onCallback(int which) {
                        // Button index 1 confirms. The field is copied to a local first because
                        // the worker thread may set it to null at any time; the loading message is
                        // shown only when stop() returns true.
                        if (which == 1) {
                            VehiclePerformDetector detector = mVehiclePerformDetect;
                            if (detector != null && detector.stop()) showLoading("正在保存数据\n请稍候...");
                        }
                    }
                });
            }
        }
    }

    /**
     * 性能检测
     */
    private VehiclePerformDetector mVehiclePerformDetect = null;

    /**
     * Does nothing if AutoConnectManager has no connector; the field then stays null and the
     * screen shows the disconnected state.
     */
    private void startVehiclePerform() {
        VehicleConnector2 vehicleConnector = AutoConnectManager.getInstance().getVehicleConnect();
        if (vehicleConnector == null) return;
        final VehiclePerformDetector vehiclePerformDetect = new VehiclePerformDetector(vehicleConnector);
        mVehiclePerformDetect = vehiclePerformDetect;
        vehiclePerformDetect.setListener(new VehiclePerformDetector.DetectListener() {

            @Override
            public void onEvent(final int event) {
                // Each event's view changes are posted with runOnUiThread, so they run on the main
                // thread whatever thread reports them.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Event -1 shows the wait layout with a red prompt, 0 shows the wait
                        // layout with a white prompt, and 1 switches to the driving layout and
                        // clears the timer, speed, distance and result pages; any other value is
                        // ignored.
                        switch (event) {
                            case -1:
                                mWaitLayout.setVisibility(View.VISIBLE);
                                mDrivingLayout.setVisibility(View.GONE);
                                mShowTextView.setTextColor(getResources().getColorStateList(R.color.common_red_none));
                                mShowTextView.setText("请先停止再进行测试");
                                break;
                            case 0:
                                mWaitLayout.setVisibility(View.VISIBLE);
                                mDrivingLayout.setVisibility(View.GONE);
                                mShowTextView.setTextColor(getResources().getColorStateList(R.color.common_white_none));
                                mShowTextView.setText("汽车开动后开始测试");
                                break;
                            case 1:
                                mWaitLayout.setVisibility(View.GONE);
                                mDrivingLayout.setVisibility(View.VISIBLE);
                                mTimeTextView.setText(TimeUtils.formatMillisAsSecCentis(0));
                                mVssTextView.setText("0");
                                mDistanceTextView.setText("0");
                                mShowTextView.setTextColor(getResources().getColorStateList(R.color.common_white_none));
                                mShowTextView.setText("汽车停止时完成测试");
                                refreshView(new USER_VEHICLE_PERFORM());
                                break;
                        }
                    }
                });
            }

            @Override
            public void onStart(VehicleChannel vehicleChannel) {
            }

            @Override
            public void onUpdate(final PidCommand pidCommand) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 268 goes to the rpm readout, 261 to the ect readout and 269 to the
                        // speed readout in the driving layout; values are cut to int, e.g. 2450.7
                        // shows "2450", and other codes are ignored.
                        switch (pidCommand.getCode()) {
                            case 268:
                                mRpmTextView.setText((int) pidCommand.getValue() + "");
                                break;
                            case 261:
                                mEctTextView.setText((int) pidCommand.getValue() + "");
                                break;
                            case 269:
                                mVssTextView.setText((int) pidCommand.getValue() + "");
                                break;
                        }
                    }
                });
            }

            @Override
            public void onStop(VehicleChannel vehicleChannel) {
            }

            @Override
            public void onResult(final ObdError error) {
                // CanceledException and null produce no toast, but every result, including those,
                // finishes the activity.
                if (error != null && error != ObdError.CanceledException) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MessageHelper.showToast(ObdError.formatMessage(error));
                        }
                    });
                }
                finish();
            }

            @Override
            public boolean isCancel() {
                // Reports true once the activity is finishing, so the detector can see that the
                // screen is gone.
                return isFinishing();
            }

            @Override
            public void onDetectStart(USER_VEHICLE_PERFORM performData) {
                USER_VEHICLE userVehicle = VehicleController.getVehicleById(vehiclePerformDetect.getVehicleParams().getRetryCount());
                // If no vehicle is found, performData is left without vehicle details, settings or
                // start address.
                if (userVehicle != null) {
                    performData.setU_ID(userVehicle.getU_ID());
                    performData.setUV_ID(userVehicle.getUV_ID());
                    performData.setDB_NAME(userVehicle.getDB_NAME());
                    performData.setDVS_NAME(userVehicle.getDVS_NAME());
                    performData.setDV_MODEL(userVehicle.getDV_MODEL());

                    // A stored setting for this vehicle takes precedence; otherwise one is built
                    // from the vehicle. Either way it is saved in the record as JSON.
                    USER_VEHICLE_PERFORM_SETTING uvp_setting = PerformStore.getPerformSetting(userVehicle.getUV_ID());
                    if (uvp_setting == null) {
                        uvp_setting = USER_VEHICLE_PERFORM_SETTING.getSettingData(userVehicle);
                    }
                    performData.setUVP_SURROUND(JsonHelper.toJson(uvp_setting));

                    performData.setLUVP_UV_DISPLACEMENT(userVehicle.getDVN_PL());
                    performData.setLUVP_UV_GAS(userVehicle.getUV_GAS());
                    // May be null when no location fix has arrived yet.
                    performData.setUVP_START_ADDRESS(address);
                }
            }

            @Override
            public void onDetectStop(USER_VEHICLE_PERFORM performData) {
            }

            @Override
            public void onDetectUpdate(final int timeMillis, final float speed, final float mileageKm, final USER_VEHICLE_PERFORM performData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Elapsed time uses the same formatter as the reset value; distance is
                        // formatted to one decimal; the result pages are redrawn from the
                        // detector's current record.
                        mTimeTextView.setText(TimeUtils.formatMillisAsSecCentis(timeMillis));
                        mDistanceTextView.setText(NumberFormatter.format1Decimal(mileageKm));
                        refreshView(performData);
                    }
                });
            }
        });

        // start() runs on this thread. When it returns, the field is cleared, so a later back
        // press finishes directly instead of asking for confirmation.
        new Thread() {
            @Override
            public void run() {
                setName("VehiclePerformDetect Thread");
                LogHelper.write(getName() + " start");
                vehiclePerformDetect.start();
                mVehiclePerformDetect = null;
                LogHelper.write(getName() + " stop");
            }
        }.start();
    }

    /**
     * Inflates a page layout with no parent; findViewById searches only that inflated tree, not
     * the activity's layout.
     */
    private static class PerformPageView {
        private View mView;
        PerformPageView(Context context, int view_id) {
            mView = View.inflate(context, view_id, null);
        }
        public final View findViewById(int id) {
            return mView.findViewById(id);
        }
        public final View getView() { return mView; }
    }

    /**
     * Values of zero or below show "-", meaning no result yet; positive values are formatted to
     * two decimals.
     */
    private static void setTime(TextView text_view, float data) {
        text_view.setText(data <= 0 ? "-" : NumberFormatter.format2Decimals(data));
    }

    /**
     * Page of seven timing results from the perform record, each mapped to its own text view in
     * layout order.
     */
    private static class WaitPageVss extends PerformPageView {
        private TextView mTime1TextView = null;
        private TextView mTime2TextView = null;
        private TextView mTime3TextView = null;
        private TextView mTime4TextView = null;
        private TextView mTime5TextView = null;
        private TextView mTime6TextView = null;
        private TextView mTime7TextView = null;

        WaitPageVss(Context context) {
            super(context, R.layout.vehicle_perform_driving_wait_vss);
            initView();
        }

        private void initView() {
            // The views are cast to CustomResizeNumberTextView, so the layout must use that type
            // for these ids or the cast throws ClassCastException.
            mTime1TextView = (CustomResizeNumberTextView) findViewById(R.id.include_vehicle_perform_wait_vss_1_tv);
            mTime2TextView = (CustomResizeNumberTextView) findViewById(R.id.include_vehicle_perform_wait_vss_2_tv);
            mTime3TextView = (CustomResizeNumberTextView) findViewById(R.id.include_vehicle_perform_wait_vss_3_tv);
            mTime4TextView = (CustomResizeNumberTextView) findViewById(R.id.include_vehicle_perform_wait_vss_4_tv);
            mTime5TextView = (CustomResizeNumberTextView) findViewById(R.id.include_vehicle_perform_wait_vss_5_tv);
            mTime6TextView = (CustomResizeNumberTextView) findViewById(R.id.include_vehicle_perform_wait_vss_6_tv);
            mTime7TextView = (CustomResizeNumberTextView) findViewById(R.id.include_vehicle_perform_wait_vss_7_tv);
        }

        /**
         * Called on every detector update and on reset; each field goes through setTime, so unset
         * results show "-".
         */
        void setData(USER_VEHICLE_PERFORM data) {
            setTime(mTime1TextView, data.getUVP_ACL_FORTY());
            setTime(mTime2TextView, data.getUVP_ACL_SIXTY());
            setTime(mTime3TextView, data.getUVP_ACL_EIGHTY());
            setTime(mTime4TextView, data.getUVP_ACL_HUNDRED());
            setTime(mTime5TextView, data.getUVP_ACL_HUND_TWENTY());
            setTime(mTime6TextView, data.getUVP_ACL_FORTY_TO_EIGHTY());
            setTime(mTime7TextView, data.getUVP_ACL_EIGHTY_TO_HUND_TWENTY());
        }
    }

    /**
     * Page of four timing results, filled in the same way as the seven-result page.
     */
    private static class WaitPageMileage extends PerformPageView {
        private TextView mTime1TextView = null;
        private TextView mTime2TextView = null;
        private TextView mTime3TextView = null;
        private TextView mTime4TextView = null;

        WaitPageMileage(Context context) {
            super(context, R.layout.vehicle_perform_driving_wait_mileage);
            initView();
        }

        /**
         * Unlike the other page, these views need only be plain TextViews.
         */
        private void initView() {
            mTime1TextView = (TextView) findViewById(R.id.include_vehicle_perform_wait_acl_mileage_100_tv);
            mTime2TextView = (TextView) findViewById(R.id.include_vehicle_perform_wait_acl_mileage_200_tv);
            mTime3TextView = (TextView) findViewById(R.id.include_vehicle_perform_wait_acl_mileage_300_tv);
            mTime4TextView = (TextView) findViewById(R.id.include_vehicle_perform_wait_acl_mileage_400_tv);
        }

        /**
         * Each of the four values is passed through setTime, so a value of zero or below leaves
         * "-" on that line.
         */
        void setData(USER_VEHICLE_PERFORM data) {
            setTime(mTime1TextView, data.getUVP_ACL_MILEAGE_HUNDRED());
            setTime(mTime2TextView, data.getUVP_ACL_MILEAGE_TWO_HUNDRED());
            setTime(mTime3TextView, data.getUVP_ACL_MILEAGE_THREE_HUNDRED());
            setTime(mTime4TextView, data.getUVP_ACL_MILEAGE_FOUR_HUNDRED());
        }
    }
}
