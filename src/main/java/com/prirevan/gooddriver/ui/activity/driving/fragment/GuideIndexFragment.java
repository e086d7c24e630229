/*
 * A driving dashboard page whose whole view is a PageBlack built in code. On each show it picks
 * the vehicle, from the recorder or else the connected device channel, and chooses between tire
 * and route panels by device type. It also sets the vehicle mileage, may start a background lookup
 * for the maintenance recommendation, and then fills live values. Periodic refreshes only refill
 * the live values through setData.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirevan.gooddriver.cache.user.MaintainRecommendStore;
import com.prirevan.gooddriver.driving.ui.view.index.PageBlack;
import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.f.tire.pressure.TirePressure;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.task.ResultTask;

import java.util.Date;

/**
 * 主页
 */

public class GuideIndexFragment extends BaseChildFragment {
    public static Fragment newInstance() {
        return new GuideIndexFragment();
    }

    private class FragmentView extends DrivingChildFragmentView {
        private PageBlack mPageBlack;

        FragmentView(Context context) {
            // The PageBlack itself is the fragment's root view; no layout is inflated.
            super(new PageBlack(context, 1));

            initView();
        }

        private void initView() {
            mPageBlack = (PageBlack) getView();

            // These start at zero, hidden values until the first data arrive.
            mPageBlack.setRpmValue(0);
            mPageBlack.setDtcCount(0);
            mPageBlack.setShowTireLayout(false);
        }

        private void initView(DrivingRecorder drivingRecorder) {
            USER_VEHICLE vehicle;
            // With no recorder, the vehicle comes from the connected channel's data config, looked
            // up by getRetryCount(); with no channel, it is null.
            if (drivingRecorder == null) {
                ObdChannel obdChannel = AutoConnectManager.getInstance().getDeviceConnect();
                vehicle = (obdChannel != null) ? VehicleController.getVehicleById(obdChannel.getDataConfig().getRetryCount()) : null;
            } else {
                vehicle = drivingRecorder.getVehicle();
            }
            // A null vehicle gives a null device; flag-B device types show the tire panel, and its
            // unit is only set when a recorder exists.
            if (DeviceTypes.isTypeWithFlagB(DeviceTypes.getDeviceType(vehicle != null ? vehicle.getDEVICE() : null))) {
                mPageBlack.setShowTireLayout(true);

                if (drivingRecorder != null) {
                    mPageBlack.getTireLayout().setUnit(drivingRecorder.getObdData().getTireSetting().getUnitSuffix());
                }
            } else {
                mPageBlack.setShowTireLayout(false);
            }
            if (vehicle != null) {
                float vehicleMileage = VehicleDataHelper.getMileage(getContext(), vehicle);
                // A mileage of 0 is left unset, and it also skips the maintenance lookup.
                if (vehicleMileage != 0) {
                    mPageBlack.getMileageView().setVehicleMileage(vehicleMileage);
                    // The lookup starts only while no maintenance mileage is set.
                    if (!mPageBlack.getMileageView().hasMaintainMileage()) {
                        setMaintainMileage(vehicle.getUV_ID(), vehicleMileage);
                    }
                }
            }
            setData(drivingRecorder);
        }

        private void setData(DrivingRecorder drivingRecorder) {
            // The clock is updated even when there is no recorder.
            mPageBlack.setNowTime(new Date());
            if (drivingRecorder != null) {
                VEHICLE_ROUTE_TROUBLE vehicleRouteTrouble = drivingRecorder.getTroubles().getTrouble();
                // The DTC count comes from the trouble record. Without a record it is 0 if
                // parameter 257 is flagged, else -1.
                int dtcCount = vehicleRouteTrouble != null ? vehicleRouteTrouble.getVRT_CODE_COUNT() : (drivingRecorder.getParams().hasFlag(257) ? 0 : -1);
                mPageBlack.setDtcCount(dtcCount);
                mPageBlack.setTimeLength(drivingRecorder.getTrip().getDrivingTime());
                // The value is truncated when cast for the display, so 42.7 shows as 42.
                float vssValue = drivingRecorder.getParams().getValue(-269);
                mPageBlack.getLeftLayout().setVssValue((int) vssValue);
                // When the flag is absent, the earlier ECT value stays on screen.
                if (drivingRecorder.getParams().hasFlag(261)) {
                    mPageBlack.getLeftLayout().setEctValue(drivingRecorder.getParams().getValue(261));
                }
                if (drivingRecorder.getParams().hasFlag(303)) {
                    float fli = drivingRecorder.getParams().getValue(303);
                    float oilVolume = drivingRecorder.getVehicle().getUV_OIL_VOLUME();
                    // With a known tank volume the percent is turned into litres, for example a 50
                    // L tank at 40 gives 20 L. Otherwise only the percent is shown.
                    if (oilVolume > 0) {
                        mPageBlack.getLeftLayout().setFliValues(fli, oilVolume * fli / 100F, drivingRecorder.getTrip().getAverageFuel());
                    } else {
                        mPageBlack.getLeftLayout().setFliPercent(fli);
                    }
                }
                // Three quarters of the fuel reference is used, for example 8 gives 6.
                float fuel = drivingRecorder.getTrip().getFuelReference() * 3F / 4F;
                // When the value is 0, consumption is per hour; otherwise it is per 100 km.
                if (vssValue == 0) {
                    mPageBlack.setNowFuel(fuel, drivingRecorder.getTrip().getAvgFuelConsumptionH(), "L/h");
                } else {
                    mPageBlack.setNowFuel(fuel, drivingRecorder.getTrip().getAverageFuel(), "L/100km");
                }
                mPageBlack.setRpmValue(drivingRecorder.getParams().getValue(268));
                // The tire panel and the route data are exclusive. Tires 0..3 are filled; a null
                // tire or one with a data issue keeps its old value, and a non-zero state code
                // marks the tire.
                if (mPageBlack.getTireLayout().getVisibility() == View.VISIBLE) {
                    TireGroup tireGroup = drivingRecorder.getSensors().getResult();
                    if (tireGroup != null) {
                        for (int i = 0; i < 4; i++) {
                            TirePressure tire = tireGroup.getTire(i);
                            if (tire != null && !tire.hasDataIssue()) {
                                mPageBlack.getTireLayout().setTireData(tire.getIndex(), tire.getPressureText(), tire.getStateCode() != 0);
                            }
                        }
                    }
                } else {
                    mPageBlack.setRouteData(drivingRecorder.getTrip().getTotalDistance(), drivingRecorder.getTrip().getTotalFuel(), drivingRecorder.getTrip().getFuelCost());
                }
                // Mileage is the sum of getSpeedLimit() and the trip distance, applied once
                // mileage is shown or flag 4096 is set.
                if (mPageBlack.getMileageView().hasVehicleMileage() || drivingRecorder.getParams().hasFlag(4096)) {
                    mPageBlack.getMileageView().setVehicleMileage(drivingRecorder.getThresholds().getSpeedLimit() + drivingRecorder.getTrip().getTotalDistance());
                }
            }
        }

        /**
         * A null result shows -1, not overdue. Otherwise remaining = estimate - current, and a
         * negative result is shown as positive and flagged, for example 10000 - 10500 gives 500
         * overdue.
         */
        private void setMaintainMileage(final int UV_ID, final float currentMileage) {
            new ResultTask<USER_MAINTAIN_RECOMMEND>() {
                @Override
                protected USER_MAINTAIN_RECOMMEND doInBackground() {
                    return MaintainRecommendStore.getMaintainRecommend(UV_ID);
                }

                @Override
                protected void onPostExecute(USER_MAINTAIN_RECOMMEND result) {
                    // Nothing is written when the fragment is finishing and its view may be gone.
                    if (isFinishing()) return;
                    if (result == null) {
                        mPageBlack.getMileageView().setMaintainMileage(-1, false);
                    } else {
                        float mileage = result.getUMR_ESTIMATE_MILEAGE() - currentMileage;
                        if (mileage >= 0) {
                            mPageBlack.getMileageView().setMaintainMileage(mileage, false);
                        } else {
                            mPageBlack.getMileageView().setMaintainMileage(-mileage, true);
                        }
                    }
                }
            }.execute();
        }

        @Override
        protected void onRefreshView(DrivingRecorder drivingRecorder) {
            // Refreshes do not re-pick the vehicle or the tire panel; that happens only on show.
            setData(drivingRecorder);
        }

        @Override
        protected void onShow() {
            super.onShow();

            // Everything is rebuilt on each show, with the current recorder, which may be null.
            initView(getLocalRoute());
        }
    }

    @Override
    protected DrivingChildFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater only supplies the context; container and saved state are not used.
        return new FragmentView(inflater.getContext());
    }
}
