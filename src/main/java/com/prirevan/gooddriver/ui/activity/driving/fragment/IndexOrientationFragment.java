/*
 * Drives a PageBlack index page in portrait (0) or landscape (1), chosen through the two factory
 * methods and passed in the orientation argument. Each show sets tire-panel visibility from the
 * device check. It also loads vehicle mileage and, while none is set, fetches a maintenance
 * recommendation in the background. It then fills the clock, trouble count, gauges, fuel and tire
 * or route data, and refreshes repeat only that fill. Taps on the left layout open the error
 * screen for rectangle 2 when the value under 261 is above threshold, and otherwise show the tool
 * view. Taps on the trouble view open the error screen when codes exist.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirevan.gooddriver.cache.user.MaintainRecommendStore;
import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.f.tire.pressure.TirePressure;
import com.prirevan.gooddriver.driving.ui.view.index.AbsIndexLayout;
import com.prirevan.gooddriver.driving.ui.view.index.PageBlack;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.ui.activity.driving.DrivingMainFragmentActivity;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.Date;

public class IndexOrientationFragment extends BaseChildFragment {

    /**
     * Private, so the orientation is only ever 0 or 1, through portrait and landscape.
     */
    private static Fragment newInstance(int orientation) {
        Fragment fragment = new IndexOrientationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("orientation", orientation);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Fragment portrait() {
        return newInstance(0);
    }

    public static Fragment landscape() {
        return newInstance(1);
    }

    private static String getNowTime() {
        // Formats the current time as 24-hour hours and minutes, for example 14:05.
        return DateUtils.formatDate(new Date(), "HH:mm");
    }

    @Override
    protected DrivingChildFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires arguments set by the factory methods; the stored orientation picks the
        // PageBlack layout.
        return new FragmentView(inflater.getContext(), getArguments().getInt("orientation"));
    }

    private class FragmentView extends DrivingChildFragmentView implements View.OnClickListener {

        private PageBlack mPageBlack;

        FragmentView(Context context, int orientation) {
            super(new PageBlack(context, orientation));
            initView();
        }

        private void initView() {
            // The page given to super is read back through getView; the field must be set before
            // the listeners below can use it.
            mPageBlack = (PageBlack) getView();

            mPageBlack.getDtcView().setOnClickListener(this);

            mPageBlack.getLeftLayout().setOnRectClickListener(new AbsIndexLayout.OnRectClickListener() {

                @Override
                public boolean onRectClick(int rectIndex) {
                    // Only rectangle 2 can open the error screen (argument 1), and only when
                    // parameter 261 is present and above the recorder's threshold; every other tap
                    // or failed check falls through to the tool view.
                    if (rectIndex == 2) {
                        //跳转至水温
                        DrivingRecorder recorder = IndexOrientationFragment.this.getLocalRoute();
                        if (recorder != null && recorder.getParams().hasFlag(261)) {
                            float ect = recorder.getParams().getValue(261);

                            if (recorder.getThresholds().isAboveThreshold(ect)) {
                                DrivingMainFragmentActivity activity = IndexOrientationFragment.this.getDrivingActivity();
                                if (activity != null) {
                                    activity.toError(1);
                                    return true;
                                }
                            }
                        }
                    }

                    DrivingMainFragmentActivity activity = IndexOrientationFragment.this.getDrivingActivity();
                    if (activity != null) {
                        activity.showToolView((MainIndexFragment) IndexOrientationFragment.this.getParentFragment(), null);
                        return true;
                    }
                    // False only when no driving activity is attached.
                    return false;
                }
            });

            // Starting state until the first show: rpm at 0 and the tire panel hidden.
            mPageBlack.setRpmValue(0);
            mPageBlack.setShowTireLayout(false);
        }

        private void initView(DrivingRecorder recorder) {
            // Visibility follows isDeviceOk on every show, and the panel is hidden again when the
            // check fails.
            if (DrivingRecorder.DeviceFlags.isDeviceOk(recorder)) {
                mPageBlack.setShowTireLayout(true);

                if (recorder != null) {
                    mPageBlack.getTireLayout().setUnit(recorder.getObdData().getTireSetting().getUnitSuffix());
                }
            } else {
                mPageBlack.setShowTireLayout(false);
            }

            USER_VEHICLE userVehicle;
            // Without a recorder the vehicle is looked up through the auto-connected channel; when
            // there is no channel either, no mileage is shown.
            if (recorder == null) {
                ObdChannel obdChannel = AutoConnectManager.getInstance().getDeviceConnect();
                if (obdChannel != null) {
                    userVehicle = VehicleController.getVehicleById(obdChannel.getDataConfig().getRetryCount());
                } else {
                    userVehicle = null;
                }
            } else {
                userVehicle = recorder.getVehicle();
            }
            if (userVehicle != null) {
                float distance = VehicleDataHelper.getMileage(getContext(), userVehicle);
                // A mileage of exactly 0 sets neither mileage nor maintenance; the background
                // lookup starts only while hasMaintainMileage is false.
                if (distance != 0.0f) {
                    mPageBlack.getMileageView().setVehicleMileage(distance);

                    if (!mPageBlack.getMileageView().hasMaintainMileage()) {
                        setMaintainMileage(userVehicle.getUV_ID(), distance);
                    }
                }
            }

            setData(recorder);
        }

        private void setData(DrivingRecorder recorder) {
            //时间
            mPageBlack.setNowTime(new Date());

            if (recorder != null) {
                //故障码
                VEHICLE_ROUTE_TROUBLE routeTrouble = recorder.getTroubles().getTrouble();
                // -1 stands for an unknown count. It becomes the trouble's code count when a
                // trouble exists, or 0 when there is no trouble but flag 257 is set.
                int dtcCount = -1;
                if (routeTrouble != null) {
                    dtcCount = routeTrouble.getVRT_CODE_COUNT();
                } else if (recorder.getParams().hasFlag(257)) {
                    dtcCount = 0;
                }
                mPageBlack.setDtcCount(dtcCount);

                //行驶时长
                mPageBlack.setTimeLength(recorder.getTrip().getDrivingTime());

                float VSS = recorder.getParams().getValue(-269);

                //车速 / 水温
                mPageBlack.getLeftLayout().setVssValue((int) VSS);
                if (recorder.getParams().hasFlag(261)) {
                    mPageBlack.getLeftLayout().setEctValue(recorder.getParams().getValue(261));
                }

                //油量 / 续航
                if (recorder.getParams().hasFlag(303)) {
                    float FLI = recorder.getParams().getValue(303);
                    float oilVolume = recorder.getVehicle().getUV_OIL_VOLUME();
                    // With a positive oil volume, the range is volume × FLI / 100 (60 × 25 / 100 =
                    // 15), passed with the remaining fuel; otherwise only the percentage is shown.
                    if (oilVolume > 0) {
                        mPageBlack.getLeftLayout().setFliValues(
                                FLI,
                                oilVolume * FLI / 100.0f,
                                recorder.getTrip().getRemainingFuel());
                    } else {
                        mPageBlack.getLeftLayout().setFliPercent(FLI);
                    }
                }

                //油耗
                float avgFuel = recorder.getTrip().getFuelReference() * 3.0f / 4.0f;
                float nowFuel;
                String nowFuelUnit;
                // A VSS of exactly 0 selects idle fuel in L/h; any other value uses instant fuel
                // in L/100km.
                if (VSS == 0.0f) {
                    nowFuel = recorder.getTrip().getIdleFuel();
                    nowFuelUnit = "L/h";
                } else {
                    nowFuel = recorder.getTrip().getInstantFuel();
                    nowFuelUnit = "L/100km";
                }
                mPageBlack.setNowFuel(avgFuel, nowFuel, nowFuelUnit);

                //转速
                mPageBlack.setRpmValue(recorder.getParams().getValue(268));
                //胎压 / 行程
                if (mPageBlack.getTireLayout().getVisibility() == View.VISIBLE) {
                    //胎压
                    TireGroup tireGroup = recorder.getSensors().getResult();
                    if (tireGroup != null) {
                        // Walks slots 0 through 4 inclusive, skipping empty slots and those with a
                        // data issue; the tire's own index picks the position, and a nonzero state
                        // code marks it.
                        for (int i = 0; i <= 4; i++) {
                            TirePressure tirePressure = tireGroup.getTire(i);
                            if (tirePressure != null && !tirePressure.hasDataIssue()) {
                                mPageBlack.getTireLayout().setTireData(tirePressure.getIndex(),
                                        tirePressure.getPressureText(), tirePressure.getStateCode() != 0);
                            }
                        }
                    }
                } else {
                    //行程
                    mPageBlack.setRouteData(recorder.getTrip().getTotalDistance(), recorder.getTrip().getTotalFuel(), recorder.getTrip().getFuelCost());
                }
                //车辆总里程
                if (mPageBlack.getMileageView().hasVehicleMileage() || recorder.getParams().hasFlag(4096)) {
                    mPageBlack.getMileageView().setVehicleMileage(recorder.getThresholds().getSpeedLimit() + recorder.getTrip().getTotalDistance());
                }
            }
        }

        private void setMaintainMileage(final int UV_ID, final float currentMileage) {
            // The recommendation is loaded by doInBackground, and the result is applied in
            // onPostExecute, which returns early if the view is finishing.
            new ResultTask<USER_MAINTAIN_RECOMMEND>() {

                @Override
                protected USER_MAINTAIN_RECOMMEND doInBackground() {
                    return MaintainRecommendStore.getMaintainRecommend(UV_ID);
                }

                @Override
                protected void onPostExecute(USER_MAINTAIN_RECOMMEND recommend) {
                    if (FragmentView.this.isFinishing()) {
                        return;
                    }

                    // No recommendation sets -1 with false. Otherwise remaining = estimate −
                    // current: estimate 10000 and current 9200 give 800 with false; current 10300
                    // gives -300, shown as 300 with true.
                    if (recommend == null) {
                        mPageBlack.getMileageView().setMaintainMileage(-1, false);
                    } else {
                        float estimateMileage = recommend.getUMR_ESTIMATE_MILEAGE();
                        float lastMileage = estimateMileage - currentMileage;

                        if (lastMileage >= 0.0f) {
                            mPageBlack.getMileageView().setMaintainMileage(lastMileage, false);
                        } else {
                            mPageBlack.getMileageView().setMaintainMileage(-lastMileage, true);
                        }
                    }
                }
            }.execute();
        }

        @Override
        protected void onRefreshView(DrivingRecorder recorder) {
            // Refresh only refills data; tire-panel visibility and the mileage lookup change only
            // on show.
            setData(recorder);
        }

        @Override
        public void onClick(View v) {
            // Only the trouble view is handled. A missing recorder, zero codes or a missing
            // activity makes the click do nothing, with no tool-view fallback.
            if (v == mPageBlack.getDtcView()) {
                //跳转至故障码
                DrivingRecorder recorder = IndexOrientationFragment.this.getLocalRoute();
                if (recorder != null) {
                    VEHICLE_ROUTE_TROUBLE routeTrouble = recorder.getTroubles().getTrouble();
                    if (routeTrouble != null && routeTrouble.getVRT_CODE_COUNT() > 0) {
                        DrivingMainFragmentActivity activity = IndexOrientationFragment.this.getDrivingActivity();
                        if (activity != null) {
                            activity.toError(2);
                        }
                    }
                }
            }
        }

        @Override
        protected void onShow() {
            super.onShow();

            // Fetches the recorder on each show, so visibility, mileage and data follow the
            // current route.
            initView(IndexOrientationFragment.this.getLocalRoute());
        }
    }
}
