/*
 * Runs a live vehicle performance test screen: on creation it takes the current vehicle connection
 * from AutoConnectManager, starts a VehiclePerformDetector on a background thread, and shows a
 * connected or not-connected state. The detector's listener switches between a waiting panel and a
 * driving panel, and shows elapsed time, distance and live readings. It also refreshes two
 * swipeable pages of timing results from the USER_VEHICLE_PERFORM record it is handed, and UI work
 * from these callbacks is posted with runOnUiThread. When detection starts, the record is filled
 * with the matching vehicle's details, its saved settings as JSON and the last address from a
 * Baidu location lookup. The detector field is shared between the background thread, which clears
 * it when start() returns, and the back handling, which uses it to choose between finishing at
 * once and asking to stop.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.perform;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.h.JsonTextUtils;
import com.prirevan.gooddriver.h.LogWriter;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.h.TimeFormatUtils;
import com.prirevan.gooddriver.i.DecimalFormatUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM_SETTING;
import com.prirevan.gooddriver.module.baidu.map.location.BaiduLocationNowHelper;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.PidCommand;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.obd.perform.VehiclePerformDetector;
import com.prirevan.gooddriver.ui.activity.base.BaseLoadingActivity;
import com.prirevan.gooddriver.ui.adapter.CommonPagerAdapter;
import com.prirevan.gooddriver.ui.custom.CustomResizeNumberTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for the back view; onBackPressed routes through the same
 * onClick, so the hardware back key and the on-screen back view follow one set of rules.
 */
public class VehiclePerformMainActivity extends BaseLoadingActivity implements View.OnClickListener {

    private TextView mConnectStatusTextView = null;

    private TextView mBackTextView = null;

    private TextView mShowTextView = null;/* 等待状态下 与 测试完成下 显示的文字 */

    /**
     * Panel shown while waiting for the car to move; hidden and replaced by mDrivingLinearLayout
     * when the detector reports event 1.
     */
    private LinearLayout mWaitLinearLayout = null;

    private TextView mRpmTextView = null;

    private TextView mEctTextView = null;

    private WaitPageVss mWaitPageVss = null;

    private WaitPageMileage mWaitPageMileage = null;

    /**
     * One indicator per page of the waiting ViewPager; the one at the current page index is kept
     * selected.
     */
    private TextView[] mIndicatorTextViews = null;

    /**
     * Panel with elapsed time, speed and distance, shown only while a run is in progress (event
     * 1).
     */
    private LinearLayout mDrivingLinearLayout = null;

    private TextView mTimeTextView = null;

    private TextView mVssTextView = null;

    private TextView mDistanceTextView = null;

    /**
     * Created only when a connection exists, so it stays null on the not-connected path and the
     * resume and stop hooks skip it.
     */
    private BaiduLocationNowHelper mBaiduLocationNowHelper = null;

    /**
     * Last address from the location callback; stays null until the first fix arrives, and
     * whatever value it holds when detection starts is copied into the record.
     */
    private String address = null;

    /**
     * Non-null from startVehiclePerform until the detection thread's start() call returns; the
     * back handling treats null as nothing left to stop.
     */
    private VehiclePerformDetector mVehiclePerformDetect = null;

    /**
     * Binds all views and starts with the waiting panel visible, the driving panel gone and the
     * first page indicator selected; must run before refreshView or loadData, which write to these
     * views.
     */
    private void initView() {
        mConnectStatusTextView = (TextView) super.findViewById(R.id.vehicle_perform_main_connect_status_tv);
        mBackTextView = (TextView) super.findViewById(R.id.vehicle_perform_main_back_tv);
        mBackTextView.setOnClickListener(this);
        mShowTextView = (TextView) super.findViewById(R.id.vehicle_perform_main_show_tv);
        mWaitLinearLayout = (LinearLayout) super.findViewById(R.id.vehicle_perform_main_wait_ll);
        mWaitLinearLayout.setVisibility(View.VISIBLE);
        mRpmTextView = (TextView) super.findViewById(R.id.vehicle_perform_main_rpm_tv);
        mEctTextView = (TextView) super.findViewById(R.id.vehicle_perform_main_ect_tv);
        ViewPager mWaitViewPager = (ViewPager) super.findViewById(R.id.vehicle_perform_main_wait_vp);
        int[] indicatorIds = {R.id.vehicle_perform_main_wait_indicator1_tv, R.id.vehicle_perform_main_wait_indicator2_tv};
        mIndicatorTextViews = new TextView[indicatorIds.length];
        // The indicator count comes from indicatorIds, so it must match the two pages added to the
        // ViewPager below for onPageSelected to mark the right one.
        for (int i = 0; i < indicatorIds.length; i++) {
            mIndicatorTextViews[i] = (TextView) super.findViewById(indicatorIds[i]);
            mIndicatorTextViews[i].setSelected(i == 0);
        }
        mDrivingLinearLayout = (LinearLayout) super.findViewById(R.id.vehicle_perform_main_driving_ll);
        mDrivingLinearLayout.setVisibility(View.GONE);
        mTimeTextView = (TextView) super.findViewById(R.id.vehicle_perform_main_time_tv);
        mVssTextView = (TextView) super.findViewById(R.id.vehicle_perform_main_vss_tv);
        mDistanceTextView = (TextView) super.findViewById(R.id.vehicle_perform_main_distance_tv);
        mWaitPageVss = new WaitPageVss(this);
        mWaitPageMileage = new WaitPageMileage(this);
        List<View> mViewPageList = new ArrayList<>();
        mViewPageList.add(mWaitPageVss.mMainView);
        mViewPageList.add(mWaitPageMileage.mMainView);
        // Page order here sets the index that onPageSelected receives: 0 is the first timing page,
        // 1 the second.
        mWaitViewPager.setAdapter(new CommonPagerAdapter(mViewPageList));
        mWaitViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one indicator is selected after each page change, e.g. swiping to page 1
                // deselects index 0 and selects index 1.
                for (int i = 0; i < mIndicatorTextViews.length; i++)
                    mIndicatorTextViews[i].setSelected(i == position);
            }
        });
    }

    /**
     * Sets the connection label and prompt from whether startVehiclePerform created a detector,
     * then resets every live reading to "-" and the timer to zero.
     */
    private void loadData(boolean isConnected) {
        if (isConnected) {
            // The location helper is created only on the connected path; its listener keeps
            // overwriting address with each formatted fix.
            mBaiduLocationNowHelper = new BaiduLocationNowHelper(this);
            mBaiduLocationNowHelper.setOnMyLocationKnowListener(new BaiduLocationNowHelper.OnMyLocationKnowListener() {
                @Override
                public void onMyLocationKnow(BDLocation mMyLocation) {
                    address = BaiduLocationNowHelper.formatAddress(mMyLocation);
                }
            });
            mConnectStatusTextView.setText("已连接");
            // Selection state on the status label is used to style connected (false) versus not
            // connected (true).
            mConnectStatusTextView.setSelected(false);
            mShowTextView.setVisibility(View.VISIBLE);
            mShowTextView.setText("汽车开动后开始测试");
            // Blinks the prompt by toggling its selected state every 800 ms; the runnable reposts
            // itself until the activity is finishing, then removes itself and stops.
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
        mRpmTextView.setText("-");
        mEctTextView.setText("-");
        mTimeTextView.setText(TimeFormatUtils.formatSecondsAndHundredths(0));
        mVssTextView.setText("-");
        mDistanceTextView.setText("-");
    }

    /**
     * Pushes one performance record into both timing pages; called with an empty record on
     * creation and when a run begins, and with the detector's record on each update.
     */
    private void refreshView(USER_VEHICLE_PERFORM mVehiclePerform) {
        mWaitPageVss.setData(mVehiclePerform);
        mWaitPageMileage.setData(mVehiclePerform);
    }

    /**
     * First timing page: seven cells, each filled from one acceleration field of the record.
     */
    private class WaitPageVss {

        private View mMainView = null;

        private CustomResizeNumberTextView mTime1TextView = null;

        private CustomResizeNumberTextView mTime2TextView = null;

        private CustomResizeNumberTextView mTime3TextView = null;

        private CustomResizeNumberTextView mTime4TextView = null;

        private CustomResizeNumberTextView mTime5TextView = null;

        private CustomResizeNumberTextView mTime6TextView = null;

        private CustomResizeNumberTextView mTime7TextView = null;

        WaitPageVss(Context mContext) {
            initView(mContext);
        }

        @SuppressLint("InflateParams")
        private void initView(Context mContext) {
            // Inflated without a parent because the ViewPager adapter attaches the view later.
            mMainView = LayoutInflater.from(mContext).inflate(R.layout.layout_vehicle_perform_wait_page_vss, null);
            mTime1TextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.layout_vehicle_perform_wait_page_vss_time1_tv);
            mTime2TextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.layout_vehicle_perform_wait_page_vss_time2_tv);
            mTime3TextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.layout_vehicle_perform_wait_page_vss_time3_tv);
            mTime4TextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.layout_vehicle_perform_wait_page_vss_time4_tv);
            mTime5TextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.layout_vehicle_perform_wait_page_vss_time5_tv);
            mTime6TextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.layout_vehicle_perform_wait_page_vss_time6_tv);
            mTime7TextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.layout_vehicle_perform_wait_page_vss_time7_tv);
        }

        /**
         * Each cell is written through setTime, so values of zero or below show "-".
         */
        void setData(USER_VEHICLE_PERFORM mVehiclePerform) {
            setTime(mTime1TextView, mVehiclePerform.getUVP_ACL_FORTY());
            setTime(mTime2TextView, mVehiclePerform.getUVP_ACL_SIXTY());
            setTime(mTime3TextView, mVehiclePerform.getUVP_ACL_EIGHTY());
            setTime(mTime4TextView, mVehiclePerform.getUVP_ACL_HUNDRED());
            setTime(mTime5TextView, mVehiclePerform.getUVP_ACL_HUND_TWENTY());
            setTime(mTime6TextView, mVehiclePerform.getUVP_ACL_FORTY_TO_EIGHTY());
            setTime(mTime7TextView, mVehiclePerform.getUVP_ACL_EIGHTY_TO_HUND_TWENTY());
        }

    }

    /**
     * Second timing page: four cells filled from the record's mileage-based acceleration fields.
     */
    private class WaitPageMileage {

        private View mMainView = null;

        private CustomResizeNumberTextView mTime1TextView = null;

        private CustomResizeNumberTextView mTime2TextView = null;

        private CustomResizeNumberTextView mTime3TextView = null;

        private CustomResizeNumberTextView mTime4TextView = null;

        WaitPageMileage(Context context) {
            init(context);
        }

        @SuppressLint("InflateParams")
        private void init(Context mContext) {
            // Inflated without a parent for the same reason as the first page; CommonPagerAdapter
            // attaches it.
            mMainView = LayoutInflater.from(mContext).inflate(R.layout.layout_vehicle_perform_wait_page_mileage, null);
            mTime1TextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.layout_vehicle_perform_wait_page_mileage_time1_tv);
            mTime2TextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.layout_vehicle_perform_wait_page_mileage_time2_tv);
            mTime3TextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.layout_vehicle_perform_wait_page_mileage_time3_tv);
            mTime4TextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.layout_vehicle_perform_wait_page_mileage_time4_tv);
        }

        void setData(USER_VEHICLE_PERFORM mVehiclePerform) {
            setTime(mTime1TextView, mVehiclePerform.getUVP_ACL_MILEAGE_HUNDRED());
            setTime(mTime2TextView, mVehiclePerform.getUVP_ACL_MILEAGE_TWO_HUNDRED());
            setTime(mTime3TextView, mVehiclePerform.getUVP_ACL_MILEAGE_THREE_HUNDRED());
            setTime(mTime4TextView, mVehiclePerform.getUVP_ACL_MILEAGE_FOUR_HUNDRED());
        }

    }

    /**
     * Shows "-" for any value of 0 or less (e.g. 0 or -1.5), otherwise the value formatted by
     * DecimalFormatUtils.format2Decimals.
     */
    private void setTime(TextView mTimeTextView, float value) {
        if (value <= 0)
            mTimeTextView.setText("-");
        else
            mTimeTextView.setText(DecimalFormatUtils.format2Decimals(value));
    }

    /**
     * Does nothing when AutoConnectManager has no connection, leaving mVehiclePerformDetect null
     * so onCreate shows the not-connected state; otherwise it wires the listener and runs the
     * detector on its own thread.
     */
    private void startVehiclePerform() {
        VehicleConnector2 mConnect = AutoConnectManager.getInstance().getVehicleConnect();
        if (mConnect != null) {
            final VehiclePerformDetector vehiclePerformDetect = new VehiclePerformDetector(mConnect);
            // Assigned before the thread starts so onCreate's loadData call right after sees a
            // non-null detector.
            mVehiclePerformDetect = vehiclePerformDetect;
            vehiclePerformDetect.setListener(new VehiclePerformDetector.DetectListener() {
                @Override
                public boolean isCancel() {
                    // The detector is told to cancel once the activity is finishing.
                    return isFinishing();
                }

                @Override
                public void onStart(VehicleChannel detect) {
                }

                @Override
                public void onStop(VehicleChannel detect) {
                }

                @Override
                public void onDetectStart(USER_VEHICLE_PERFORM vehiclePerform) {
                    // Record fields below are filled only when a matching vehicle is found;
                    // otherwise the record keeps whatever the detector set.
                    USER_VEHICLE mVehicle = VehicleLookupUtils.getVehicleById(vehiclePerformDetect.getVehicleParams().getRetryCount());
                    if (mVehicle != null) {
                        vehiclePerform.setU_ID(mVehicle.getU_ID());
                        vehiclePerform.setUV_ID(mVehicle.getUV_ID());
                        vehiclePerform.setDB_NAME(mVehicle.getDB_NAME());
                        vehiclePerform.setDVS_NAME(mVehicle.getDVS_NAME());
                        vehiclePerform.setDV_MODEL(mVehicle.getDV_MODEL());
                        // 还原设置的环绕度
                        {
                            // Uses the saved performance setting for this vehicle if one exists,
                            // else builds default settings from the vehicle, and stores it on the
                            // record as JSON.
                            USER_VEHICLE_PERFORM_SETTING mVehiclePerformSetting = com.prirevan.gooddriver.f.b.PerformDao.getPerformSetting(mVehicle.getUV_ID());
                            if (mVehiclePerformSetting == null)
                                mVehiclePerformSetting = USER_VEHICLE_PERFORM_SETTING.getSettingData(mVehicle);
                            vehiclePerform.setUVP_SURROUND(JsonTextUtils.toJson(mVehiclePerformSetting));
                        }
                        vehiclePerform.setLUVP_UV_DISPLACEMENT(mVehicle.getDVN_PL()); // 排量
                        vehiclePerform.setLUVP_UV_GAS(mVehicle.getUV_GAS()); // 燃油类型
                        // Copies the address known at this moment, which may still be null if no
                        // location fix has arrived yet.
                        vehiclePerform.setUVP_START_ADDRESS(address);
                    }
                }

                @Override
                public void onDetectStop(USER_VEHICLE_PERFORM vehiclePerform) {
                }

                @Override
                public void onDetectUpdate(final int time, float speed, final float mileage, final USER_VEHICLE_PERFORM vehiclePerform) {
                    // time, mileage and the record are final so the posted runnable can use them;
                    // speed is not shown here because live speed comes through onUpdate.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The same formatter gives the "0" time shown by loadData and event 1,
                            // so the display stays consistent.
                            mTimeTextView.setText(TimeFormatUtils.formatSecondsAndHundredths(time));
                            mDistanceTextView.setText(DecimalFormatUtils.format1Decimal(mileage));
                            refreshView(vehiclePerform);
                        }
                    });
                }

                // Events drive the panel state: -1 shows the waiting panel with a red prompt, 0
                // shows the waiting panel with the normal white prompt, 1 switches to the driving
                // panel and zeroes all readings; other values are ignored.
                @Override
                public void onEvent(final int event) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (event) {
                                case -1:
                                    mWaitLinearLayout.setVisibility(View.VISIBLE);
                                    mDrivingLinearLayout.setVisibility(View.GONE);
                                    mShowTextView.setTextColor(getResources().getColorStateList(R.color.common_red_none));
                                    mShowTextView.setText("请先停止再进行测试");
                                    break;
                                case 0:
                                    mWaitLinearLayout.setVisibility(View.VISIBLE);
                                    mDrivingLinearLayout.setVisibility(View.GONE);
                                    mShowTextView.setTextColor(getResources().getColorStateList(R.color.common_white_none));
                                    mShowTextView.setText("汽车开动后开始测试");
                                    break;
                                case 1:
                                    mWaitLinearLayout.setVisibility(View.GONE);
                                    mDrivingLinearLayout.setVisibility(View.VISIBLE);
                                    mTimeTextView.setText(TimeFormatUtils.formatSecondsAndHundredths(0));
                                    mVssTextView.setText("0");
                                    mDistanceTextView.setText("0");
                                    mShowTextView.setTextColor(getResources().getColorStateList(R.color.common_white_none));
                                    mShowTextView.setText("汽车停止时完成测试");
                                    // Clears both timing pages with an empty record so results
                                    // from an earlier run are not shown during the new one.
                                    refreshView(new USER_VEHICLE_PERFORM());
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }

                @Override
                public void onUpdate(final PidCommand obdCmd) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (obdCmd.getCode()) {
                                case 261:
                                    mEctTextView.setText("" + (int) obdCmd.getValue());
                                    break;
                                case 268:
                                    mRpmTextView.setText("" + (int) obdCmd.getValue());
                                    break;
                                case 269:
                                    mVssTextView.setText("" + (int) obdCmd.getValue());
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }

                // Called once detection ends: a failure other than cancellation is shown as a
                // toast, and the screen is finished in every case, including a null failure.
                @Override
                public void onResult(ObdError obdError) {
                    final com.prirevan.gooddriver.obd.e.ObdFailure connectError = com.prirevan.gooddriver.obd.e.ObdFailure.of(obdError);
                    if ((connectError != null) && (connectError != com.prirevan.gooddriver.obd.e.ObdFailure.CanceledException)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PromptUtils.showToast(com.prirevan.gooddriver.obd.e.ObdFailure.getMessage(connectError));
                            }
                        });
                    }
                    finish();
                }
            });
            // start() blocks this thread for the whole detection; only after it returns is the
            // field cleared, so the back view then finishes immediately.
            new Thread() {
                @Override
                public void run() {
                    super.setName("VehiclePerformDetect Thread");
                    LogWriter.write(super.getName() + " start");
                    vehiclePerformDetect.start();
                    mVehiclePerformDetect = null;
                    LogWriter.write(super.getName() + " stop");
                }
            }.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Reuses the back view logic instead of the default, so back during a run asks for
        // confirmation rather than closing the screen.
        onClick(mBackTextView);
    }

    @Override
    public void onClick(View view) {
        if (view == mBackTextView) {
            // With no detector, either never connected or already finished on its thread, back
            // closes the screen at once.
            if (mVehiclePerformDetect == null)
                finish();
            else {
                // While isDoing() returns false, back does nothing, so the screen cannot be left in
                // that state except by detection ending.
                if (mVehiclePerformDetect.isDoing()) {
                    // Button index 1 is the confirm choice; any other value leaves the run going.
                    PromptUtils.showOkCancelDialog(getContext(), "退出", "汽车熄火后会自动退出！\r\n确定退出性能测试?", new PromptUtils.TwoButtonCallback() {
                        @Override
                        public void onCallback(int which) {
                            switch (which) {
                                case 1:
                                    // If stop() returns true, the screen stays open showing the
                                    // saving message; it closes later through onResult.
                                    VehiclePerformDetector detector = mVehiclePerformDetect;
                                    if (detector != null && detector.stop())
                                        showLoading("正在保存数据\n请稍候...");
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Order matters: views must exist before refreshView, and startVehiclePerform must run before
     * loadData because loadData's argument is whether a detector was created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_vehicle_perform_main);
        initView();
        refreshView(new USER_VEHICLE_PERFORM());
        startVehiclePerform();
        loadData(mVehiclePerformDetect != null);
    }

    @Override
    protected void onResume() {
        // The helper exists only if loadData took the connected path in onCreate, which runs
        // before the first onResume, so listening starts on the first resume.
        if (mBaiduLocationNowHelper != null)
            mBaiduLocationNowHelper.startListener();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops location updates while hidden; onResume restarts them, so address keeps updating
        // only while the screen is visible.
        if (mBaiduLocationNowHelper != null)
            mBaiduLocationNowHelper.stopListener();
    }

}
