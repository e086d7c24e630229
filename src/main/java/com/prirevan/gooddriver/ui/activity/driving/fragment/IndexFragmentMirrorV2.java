/*
 * Drives a PageBlueMirror index page from the current driving recorder. Each show enables the tire
 * panel when the device check passes, fills every gauge, and calls startWithCallback until the
 * recorder's index-started flag is set; each refresh repeats only the fill. Taps on the tire panel
 * open a tire's detail screen, fall back to the tire screen, or show the tool view. Taps on the
 * trouble-code panel open the error screen when codes exist. Both click paths and the fill read
 * the recorder through getLocalRoute and handle a null result.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirevan.gooddriver.f.tire.pressure.TireGroup;
import com.prirevan.gooddriver.f.tire.pressure.TirePressure;
import com.prirevan.gooddriver.driving.ui.view.index.AbsIndexLayout;
import com.prirevan.gooddriver.driving.ui.view.index.PageBlueMirror;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.module.rearview.StubProvider;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.ui.activity.driving.DrivingMainFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.tire.fragment.VehicleTireDetailFragment_;

public class IndexFragmentMirrorV2 extends BaseChildFragment {

    public static Fragment newInstance() {
        return new IndexFragmentMirrorV2();
    }

    @Override
    protected DrivingChildFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page view is created with the inflater's context; container and saved state are not
        // used.
        return new FragmentView(new PageBlueMirror(inflater.getContext()));
    }

    private class FragmentView extends DrivingChildFragmentView {

        private PageBlueMirror mIndexPage;

        public FragmentView(PageBlueMirror indexPage) {
            super(indexPage);

            mIndexPage = indexPage;

            initView();
        }

        private void initView() {
            //胎压界面
            mIndexPage.getTireLayout().setOnRectClickListener(new AbsIndexLayout.OnRectClickListener() {

                // Rectangles 0–3 map to tire slots 0–3; any other rectangle gives -1, which skips
                // the detail screen below.
                private int toIndex(int rectIndex) {
                    switch (rectIndex) {
                        case 0:
                            return 0;
                        case 1:
                            return 1;
                        case 2:
                            return 2;
                        case 3:
                            return 3;
                    }
                    return -1;
                }

                @Override
                public boolean onRectClick(int rectIndex) {
                    // A hidden tire panel or a missing recorder sends the tap straight to
                    // showTool.
                    if (mIndexPage.getTireLayout().isTireShown()) {
                        DrivingRecorder recorder = IndexFragmentMirrorV2.this.getLocalRoute();

                        if (recorder != null) {
                            //传感器是否支持
                            int tireIndex = toIndex(rectIndex);
                            if (tireIndex >= 0) {
                                TireGroup tireGroup = recorder.getSensors().getResult();
                                // Only a slot holding a TirePressure opens the detail screen, and
                                // the vehicle's UV_ID is set on that object before it is passed
                                // on.
                                if (tireGroup != null && tireGroup.getTire(tireIndex) != null) {
                                    TirePressure tirePressure = tireGroup.getTire(tireIndex);
                                    tirePressure.setUvId(recorder.getVehicle().getUV_ID());
                                    VehicleTireDetailFragment_.startVehicleTireDetailFragment(getContext(), tirePressure);
                                    return true;
                                }
                            }

                            //跳转至胎压页面
                            DrivingMainFragmentActivity activity = IndexFragmentMirrorV2.this.getDrivingActivity();
                            if (activity != null) {
                                activity.toTire();
                            }
                            return true;
                        }
                    }

                    // The tool view's result decides whether the tap is reported as handled.
                    return showTool();
                }
            });

            //故障码界面
            mIndexPage.getDtcLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DrivingRecorder recorder = IndexFragmentMirrorV2.this.getLocalRoute();
                    if (recorder != null) {
                        VEHICLE_ROUTE_TROUBLE vehicleRouteTrouble = recorder.getTroubles().getTrouble();
                        // Opens the error screen with argument 2 only when the trouble has at
                        // least one code and the activity is present; every other case shows the
                        // tool view instead.
                        if (vehicleRouteTrouble != null && vehicleRouteTrouble.getVRT_CODE_COUNT() > 0) {
                            DrivingMainFragmentActivity activity = IndexFragmentMirrorV2.this.getDrivingActivity();
                            if (activity != null) {
                                activity.toError(2);
                                return;
                            }
                        }
                    }

                    showTool();
                }
            });
        }

        /**
         * Runs on every show. The tire panel is switched on when isDeviceOk passes and, with a
         * recorder, gets its unit suffix; nothing here switches it off, so it stays shown after a
         * later failed check.
         */
        private void initView(final DrivingRecorder recorder) {
            if (DrivingRecorder.DeviceFlags.isDeviceOk(recorder)) {
                mIndexPage.getTireLayout().setShowTire(true);
                if (recorder != null) {
                    mIndexPage.getTireLayout().setUnit(recorder.getObdData().getTireSetting().getUnitSuffix());
                }
            }
            setData(recorder);
            // The flag is set only when the callback reports success and a recorder exists at that
            // moment, so a failed start is tried again on the next show.
            if (recorder == null || !recorder.getFlags().isIndexStarted()) {
                mIndexPage.startWithCallback(new Callback<Boolean>() {
                    @Override
                    public void callback(Boolean isOk) {
                        if (isOk) {
                            DrivingRecorder localRecorder = IndexFragmentMirrorV2.this.getLocalRoute();
                            if (localRecorder != null) {
                                localRecorder.getFlags().setIndexStarted(true);
                            }
                        }
                    }
                });
            }
        }

        private void setData(DrivingRecorder recorder) {
            // A null recorder leaves every field on the page as it was.
            if (recorder != null) {
                //导航数据
                StubProvider provider = recorder.getObdState().getRearviewData();
                // Present rearview data takes over, and none of the trip, gauge, tire, trouble,
                // bottom-text or cost fields below are set.
                if (provider != null) {
                    setNaviData(provider);
                    return;
                }

                //行程
                mIndexPage.updateRoute(recorder.getTrip().getDrivingTime(), recorder.getTrip().getTotalDistance(),
                        recorder.getTrip().getTotalFuel());

                // The value stored under -269 feeds the center gauge and also picks which fuel
                // figure is shown.
                float VSS = recorder.getParams().getValue(-269);

                mIndexPage.getCenterLayout().setVssValue(VSS);
                mIndexPage.getCenterLayout().setRpmValue(recorder.getParams().getValue(268));
                // A VSS of exactly 0 shows idle fuel; any other value shows instant fuel.
                if (VSS == 0.0f) {
                    mIndexPage.getCenterLayout().setFuelValueWhileIdle(recorder.getTrip().getIdleFuel());
                } else {
                    mIndexPage.getCenterLayout().setFuelValue(recorder.getTrip().getInstantFuel());
                }
                mIndexPage.getCenterLayout().setAvgFuel(recorder.getTrip().getAverageFuel());

                // Tire values are written only while the tire panel is shown, which initView
                // decides.
                if (mIndexPage.getTireLayout().isTireShown()) {
                    //胎压
                    TireGroup tireGroup = recorder.getSensors().getResult();
                    if (tireGroup != null) {
                        // Checks slots 0–3, skipping empty slots and those with a data issue; the
                        // wheel is placed by the tire's own index, not by i, and marked when its
                        // state code is nonzero.
                        for (int i = 0; i < 4; i++) {
                            TirePressure tirePressure = tireGroup.getTire(i);
                            if (tirePressure != null && !tirePressure.hasDataIssue()) {
                                mIndexPage.getTireLayout().setWheel(tirePressure.getIndex(), tirePressure.getPressureText(),
                                        tirePressure.getStateCode() != 0);
                            }
                        }
                    }
                }

                //故障码
                mIndexPage.setDtcCount(recorder.getTroubles().getCodeCount());

                //水温
                if (recorder.getParams().hasFlag(261)) {
                    mIndexPage.getMirrorBottomTextView().setEctValue(recorder.getParams().getValue(261));
                }
                //续航
                if (recorder.getParams().hasFlag(303)) {
                    float oilVolume = recorder.getVehicle().getUV_OIL_VOLUME();
                    // Range needs a positive oil volume. With a volume of 50 and FLI 40, the first
                    // argument is 50 × 40 / 100 = 20, passed together with the trip's remaining
                    // fuel.
                    if (oilVolume > 0) {
                        float FLI = recorder.getParams().getValue(303);
                        mIndexPage.getMirrorBottomTextView().setFuelRange(
                                oilVolume * FLI / 100.0f,
                                recorder.getTrip().getRemainingFuel());
                    }
                }
                //花费金额
                mIndexPage.getMirrorBottomTextView().setCost(recorder.getTrip().getFuelCost());
            }
        }

        private void setNaviData(StubProvider stubProvider) {
            stubProvider.getValue();
            throw null;
        }

        /**
         * The parent fragment must be a MainIndexFragment for this cast. Returns false only when
         * no driving activity is attached, so callers can report the tap as unhandled.
         */
        private boolean showTool() {
            DrivingMainFragmentActivity activity = IndexFragmentMirrorV2.this.getDrivingActivity();
            if (activity != null) {
                activity.showToolView((MainIndexFragment) IndexFragmentMirrorV2.this.getParentFragment(), null);
                return true;
            }
            return false;
        }

        @Override
        protected void onRefreshView(DrivingRecorder recorder) {
            // Refresh does not re-run initView, so tire-panel visibility and the start call change
            // only on show.
            setData(recorder);
        }

        @Override
        protected void onShow() {
            super.onShow();

            // Reads the recorder again on each show, so a recorder created after construction is
            // picked up here.
            initView(IndexFragmentMirrorV2.this.getLocalRoute());
        }
    }

}
